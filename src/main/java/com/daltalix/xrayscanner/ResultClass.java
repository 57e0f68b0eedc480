/*
 * Shows the X-ray picture for the body part chosen on the grid, zooming it in, and offers an
 * interstitial ad when the user leaves. The picture index comes from the "setvalue" preference
 * written by MainClass.
 */
package com.daltalix.xrayscanner;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class ResultClass extends Activity
{
	LinearLayout llout;
	Animation resultAnim;
	AdRequest adRequest;
	InterstitialAd iAd;
	/**
	 * Same order as MainClass's tiles; index 4 reuses the tile's own teeth picture.
	 */
	int[] images={R.drawable.xray_of_foot,R.drawable.xray_of_hand,R.drawable.xray_of_head,R.drawable.xray_of_leg,R.drawable.teeth,R.drawable.xray_of_cheast};
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.resultclass);
		iAd = new InterstitialAd(this);
		iAd.setAdUnitId("YOUR_AD_UNIT_ID");
		adRequest= new AdRequest.Builder().build();
		iAd.loadAd(adRequest);
		llout=findViewById(R.id.llresult);
		resultAnim=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.zoomin);
		// Defaults to 0, the foot picture, when no tile was ever tapped.
		int index=getSharedPreferences("setting", MODE_PRIVATE).getInt("setvalue", 0);
		llout.setBackgroundResource(images[index]);
		llout.setAnimation(resultAnim);		
	}
	@Override
	public void onBackPressed() 
	{
		// The ad shows only if it has finished loading; either way, super.onBackPressed then
		// finishes this screen.
		if(iAd.isLoaded())
		{
			iAd.show();			
		}
		super.onBackPressed();
	}
}
