/*
 * Stand-in for the ad service's request (not rebuilt: no ad network here). It carries no targeting;
 * the app only builds one and hands it to loadAd.
 */
package com.google.android.gms.ads;

public class AdRequest
{
	public static class Builder
	{
		public AdRequest build()
		{
			return new AdRequest();
		}
	}
}
