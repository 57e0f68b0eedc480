/*
 * Stand-in for the ad service's banner view (not rebuilt: no ad network here). It is a plain view
 * that a layout can hold; loadAd keeps the request it was asked with, and no ad ever arrives.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View
{
	private AdRequest request;

	public AdView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public void loadAd(AdRequest adRequest)
	{
		request=adRequest;
	}

	/** The request of the last loadAd, or null when none was asked for. */
	public AdRequest getRequest()
	{
		return request;
	}
}
