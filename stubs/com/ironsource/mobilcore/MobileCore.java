/*
 * Stand-in for the offer-wall service (not rebuilt: no offer network here). init keeps the
 * activity that started it; with no offers to show, the offer wall confirms at once.
 */
package com.ironsource.mobilcore;

import android.app.Activity;

public class MobileCore
{
	public enum LOG_TYPE
	{
		PRODUCTION
	}

	public enum AD_UNITS
	{
		ALL_UNITS
	}

	private static Activity initActivity;

	public static void init(Activity activity, String devHash, LOG_TYPE logType, AD_UNITS units)
	{
		initActivity=activity;
	}

	/** The activity of the last init, or null before init. */
	public static Activity getInitActivity()
	{
		return initActivity;
	}

	public static void showOfferWall(Activity activity, CallbackResponse callback)
	{
		callback.onConfirmation(CallbackResponse.TYPE.NO_OFFERS);
	}
}
