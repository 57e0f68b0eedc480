/*
 * Robolectric tests of the scan flow. A grid tap stores the chosen index under "setvalue" in the
 * "setting" preferences and starts ScannerClass. The scanner opens camera 0 into its surface,
 * plays a looping sound, steps tv1 through textscan on its own thread, then starts ResultClass and
 * finishes. ResultClass picks its X-ray background from the stored index. showSurface plays the
 * host's part by firing the surface callbacks, and awaitNextActivity polls because the scan thread
 * sleeps in real time. Further tests cover a camera that cannot open, back during a scan, and a
 * result with nothing stored.
 */
package com.daltalix.xrayscanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.SurfaceHolder;
import android.view.animation.ScaleAnimation;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder;

@RunWith(RobolectricTestRunner.class)
public class ScanTest
{
	/** The scan thread sleeps for real: idles the main looper until the activity starts the next one. */
	static Intent awaitNextActivity(ScannerClass scanner) throws InterruptedException
	{
		// The 30-second cap makes a scan that never ends return null instead of hanging the test.
		long deadline=System.currentTimeMillis()+30000;
		Intent next;
		while((next=shadowOf(scanner).getNextStartedActivity())==null && System.currentTimeMillis()<deadline)
		{
			// Each pass runs the tasks the scan thread posted to the main looper, such as text
			// changes and the start of the result. The 50 ms sleep gives that thread time to move
			// on.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		// One last idle, so anything posted just after the start, such as finishing, has run
		// before the caller checks.
		shadowOf(Looper.getMainLooper()).idle();
		return next;
	}

	/** The host's part: the scanner's surface is created, then sized. */
	static FakeSurfaceHolder showSurface(ScannerClass scanner)
	{
		FakeSurfaceHolder holder=shadowOf(scanner.sv).getFakeSurfaceHolder();
		for(SurfaceHolder.Callback callback : holder.getCallbacks())
		{
			// Robolectric does not create the surface by itself, so every registered callback is
			// told by hand before the size change.
			callback.surfaceCreated(holder);
		}
		holder.emitSurfaceChanged(PixelFormat.RGBA_8888, 320, 480);
		return holder;
	}

	static int backgroundOf(ResultClass result)
	{
		// Returns the resource id of the drawable behind llresult's background.
		return shadowOf(((LinearLayout) result.findViewById(R.id.llresult)).getBackground()).getCreatedFromResId();
	}

	@Test
	public void headScanTapScansThenShowsHeadXray() throws Exception
	{
		MainClass main=MainClassTest.launch();
		GridView grid=main.findViewById(R.id.gridView1);
		// Position 2 is the third item, the head scan.
		grid.performItemClick(grid.getChildAt(2), 2, 0);
		// The default of -1 tells a missing value apart from a stored 0.
		assertEquals(2, main.getSharedPreferences("setting", Context.MODE_PRIVATE).getInt("setvalue", -1));
		Intent toScanner=shadowOf(main).getNextStartedActivity();
		assertEquals(ScannerClass.class.getName(), toScanner.getComponent().getClassName());

		// The host's part: the sound's media info and the surface callbacks.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(500, 0));
		ActivityController<ScannerClass> controller=Robolectric.buildActivity(ScannerClass.class, toScanner).setup();
		ScannerClass scanner=controller.get();
		List<String> shown=new ArrayList<>();
		// Records every text tv1 takes, in order.
		scanner.tv1.addTextChangedListener(new TextWatcher()
		{
			@Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override public void afterTextChanged(Editable s) { shown.add(s.toString()); }
		});
		FakeSurfaceHolder holder=showSurface(scanner);
		Camera camera=scanner.camera;
		// Camera 0 must be open, turned 90 degrees and previewing into the holder that showSurface
		// used.
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		assertEquals(90, shadowOf(camera).getDisplayOrientation());
		assertTrue(shadowOf(camera).isPreviewing());
		assertSame(holder, shadowOf(camera).getPreviewDisplay());

		Intent toResult=awaitNextActivity(scanner);
		// tv1 must show every textscan entry exactly once, in order, with nothing else between
		// them.
		assertEquals(Arrays.asList(scanner.textscan), shown);
		// tv2 ends on entry 9, so textscan has at least ten entries.
		assertEquals(scanner.textscan[9], scanner.tv2.getText().toString());
		assertTrue(scanner.isFinishing());
		assertEquals(ResultClass.class.getName(), toResult.getComponent().getClassName());

		MediaPlayer player=scanner.mp_Scanner;
		assertTrue(player.isPlaying());
		assertTrue(player.isLooping());
		// Pausing must release the player, leaving it in END, and clear the field.
		controller.pause();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
		assertNull(scanner.mp_Scanner);
		// Destroying the surface by hand must release the camera.
		for(SurfaceHolder.Callback callback : holder.getCallbacks())
		{
			callback.surfaceDestroyed(holder);
		}
		assertTrue(shadowOf(camera).isReleased());

		// The intent comes from the scanner, and the stored index 2 selects the head X-ray.
		ResultClass result=Robolectric.buildActivity(ResultClass.class, toResult).setup().get();
		assertEquals(R.drawable.xray_of_head, backgroundOf(result));
		// The zoomin animation ran on llresult as it was drawn.
		assertTrue(result.resultAnim instanceof ScaleAnimation);
		assertTrue(result.resultAnim.hasStarted());
		result.onBackPressed();
		assertTrue(result.isFinishing());
	}

	/** Camera 0 is in use by another app. */
	@Implements(Camera.class)
	public static class ShadowCameraInUse extends ShadowCamera
	{
		/**
		 * Every open call throws, as the platform does when the camera cannot be reached.
		 */
		@Implementation
		protected static Camera open(int cameraId)
		{
			throw new RuntimeException("Fail to connect to camera service");
		}
	}

	@Test
	@Config(shadows=ShadowCameraInUse.class)
	public void soundAndCameraThatCannotOpenStillLeadToResult() throws Exception
	{
		// No media info provider is set here, so the sound cannot play either; the scan must still
		// reach the result.
		ScannerClass scanner=Robolectric.buildActivity(ScannerClass.class).setup().get();
		FakeSurfaceHolder holder=showSurface(scanner);
		assertNull(scanner.camera);
		Intent toResult=awaitNextActivity(scanner);
		assertNull(scanner.mp_Scanner);
		// tv1 never took a scan text on this path.
		assertEquals("", scanner.tv1.getText().toString());
		assertTrue(scanner.isFinishing());
		assertEquals(ResultClass.class.getName(), toResult.getComponent().getClassName());
	}

	@Test
	public void backDuringScanShowsNoResult() throws Exception
	{
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(500, 0));
		ActivityController<ScannerClass> controller=Robolectric.buildActivity(ScannerClass.class).setup();
		ScannerClass scanner=controller.get();
		scanner.onBackPressed();
		// Full teardown follows back; join waits for the scan thread to end, and the idle then
		// runs whatever it posted.
		controller.pause().stop().destroy();
		scanner.thread.join();
		shadowOf(Looper.getMainLooper()).idle();
		// Back during a scan must keep the result from ever starting.
		assertNull(shadowOf(scanner).getNextStartedActivity());
	}

	@Test
	public void resultWithNothingStoredShowsFoot()
	{
		// Built with no intent and no stored setting, the result falls back to the foot X-ray.
		ResultClass result=Robolectric.buildActivity(ResultClass.class).setup().get();
		assertEquals(R.drawable.xray_of_foot, backgroundOf(result));
	}
}
