/*
 * Robolectric tests of the start screen: its full-screen grid of six scans, the rate and help
 * images, the ad banner and the exit flow on back. launch resolves whichever activity the manifest
 * marks as launcher, takes it through setup, and idles the main looper so startup work has run.
 * Each test then clicks views or presses back and checks what Robolectric's shadows recorded:
 * started intents, toasts and dialogs.
 */
package com.daltalix.xrayscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.ironsource.mobilcore.MobileCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainClassTest
{
	static final String MARKET_URL="market://details?id=com.daltalix.xrayscanner";

	/** Starts the app as Android does: the manifest's launcher activity. */
	static MainClass launch() throws Exception
	{
		Application app=RuntimeEnvironment.getApplication();
		Intent intent=app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// asSubclass fails the test at once if the manifest's launcher is not a MainClass or a
		// subclass of it.
		Class<? extends MainClass> launcher=Class.forName(intent.getComponent().getClassName()).asSubclass(MainClass.class);
		MainClass main=Robolectric.buildActivity(launcher, intent).setup().get();
		// Runs whatever the activity posted to the main looper while starting, so later assertions
		// see the finished screen.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	@Test
	public void opensFullScreenGridOfSixScansWithAdsAsked() throws Exception
	{
		MainClass main=launch();
		// The FLAG_FULLSCREEN bit must be set among the window's layout flags.
		assertTrue((main.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN)!=0);
		// These two arrays run in parallel and in grid order, so child i must show images[i]
		// captioned names[i].
		int[] images={R.drawable.feet,R.drawable.hand,R.drawable.head,R.drawable.leg,R.drawable.teeth,R.drawable.upperbody};
		String[] names={"Feet scan","Hand scan","Head scan","Leg scan","Teeth scan","Chest scan"};
		GridView grid=main.findViewById(R.id.gridView1);
		// All six items must have been laid out as children of the grid.
		assertEquals(6, grid.getChildCount());
		for(int i=0;i<6;i++)
		{
			View item=grid.getChildAt(i);
			ImageView img=item.findViewById(R.id.imageV);
			// The drawable is matched by the resource id it was created from, not by its pixels.
			assertEquals(images[i], shadowOf(img.getDrawable()).getCreatedFromResId());
			assertEquals(names[i], ((TextView) item.findViewById(R.id.textV)).getText().toString());
		}
		assertEquals(R.drawable.rateus, shadowOf(((ImageView) main.findViewById(R.id.grid_Rate)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.help, shadowOf(((ImageView) main.findViewById(R.id.grid_Help)).getDrawable()).getCreatedFromResId());
		AdView adView=main.findViewById(R.id.adView);
		assertTrue(adView.isShown());
		// assertSame holds only if the banner was loaded with the very request object the activity
		// keeps in adRequest.
		assertSame(main.adRequest, adView.getRequest());
		// getInitActivity returns the activity passed to the last MobileCore.init.
		assertSame(main, MobileCore.getInitActivity());
	}

	@Test
	public void rateViewsTheMarketPage() throws Exception
	{
		Application app=RuntimeEnvironment.getApplication();
		ComponentName market=new ComponentName("market.app", "market.app.Details");
		// Registers an activity that answers VIEW intents with the market scheme, so the rate
		// click has somewhere to go.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(market);
		IntentFilter filter=new IntentFilter(Intent.ACTION_VIEW);
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("market");
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(market, filter);
		// With activity checking on, startActivity throws ActivityNotFoundException when nothing
		// resolves the intent.
		shadowOf(app).checkActivities(true);
		MainClass main=launch();
		main.findViewById(R.id.grid_Rate).performClick();
		Intent started=shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(Uri.parse(MARKET_URL), started.getData());
		// When the market is found, no toast may appear as well.
		assertNull(ShadowToast.getLatestToast());
	}

	@Test
	public void rateWithoutMarketToasts() throws Exception
	{
		// No market handler is registered here, so the rate click's startActivity throws and the
		// app must answer with its toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		MainClass main=launch();
		main.findViewById(R.id.grid_Rate).performClick();
		assertEquals("market not installed", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void helpShowsHowItWorksUntilGotIt() throws Exception
	{
		MainClass main=launch();
		main.findViewById(R.id.grid_Help).performClick();
		Dialog dialog=ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("HOW IT WORKS", shadowOf(dialog).getTitle().toString());
		TextView button=dialog.findViewById(R.id.dialogButton);
		assertEquals(main.getString(R.string.gotitok), button.getText().toString());
		// The help text is taken to be the first child of the button's parent layout.
		TextView text=(TextView) ((ViewGroup) button.getParent()).getChildAt(0);
		assertEquals(main.getString(R.string.howitworks), text.getText().toString());
		button.performClick();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void backAsksOfferWallThenExitAlert() throws Exception
	{
		MainClass main=launch();
		main.onBackPressed();
		AlertDialog alert=ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Exit", shadowOf(alert).getTitle().toString());
		// The negative button dismisses the alert and the activity keeps running.
		alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Lets any work the click posted run before isFinishing is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(main.isFinishing());

		main.onBackPressed();
		// A second back press brings up the alert again; its positive button must finish the
		// activity.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
	}
}
