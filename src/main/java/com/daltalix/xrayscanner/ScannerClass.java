package com.daltalix.xrayscanner;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceHolder.Callback;
import android.view.SurfaceView;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class ScannerClass extends Activity implements Callback
{
	SurfaceHolder sh;
	SurfaceView sv;
	TextView tv1,tv2;
	Camera camera;
	boolean previewing=false;
	int index;
	Thread thread;
	boolean destroyed=false;
	/**
	 * Ten entries at one per second give a scan of about ten seconds.
	 */
	String[] textscan={"...",".....",".......",".........","...........","...",".....",".......",".........","..........."};
	MediaPlayer mp_Scanner;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.scanner);
		getWindow().setFormat(PixelFormat.UNKNOWN);
		sv=findViewById(R.id.surfaceView1);
		tv1=findViewById(R.id.textView1);
		tv2=findViewById(R.id.textView2);
		sh=sv.getHolder();
		sh.addCallback(this);
		// Push buffers are needed for camera preview on old Android versions. Newer versions
		// ignore this.
		sh.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

		// Shows one scan text per second, then opens the result screen
		thread=new Thread(new Runnable() 
		{
			@Override
			public void run() 
			{
				try
				{
					startMedia();
					for(index=0;index<textscan.length;index++)
					{
						Thread.sleep(1000);
						// index is a field that the loop keeps changing, so each UI update copies
						// its own value.
						final int current=index;
						runOnUiThread(new Runnable() 
						{
							@Override
							public void run() 
							{
								try
								{
									tv1.setText(textscan[current]);
									tv2.setText(textscan[current]);
								}
								catch(Exception ex)
								{
									ex.printStackTrace();
								}
							}
						});
					}			
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
				finally
				{
					// finally runs even after an exception, so the result screen follows, including
					// when the sound fails to load, unless the scanner was closed meanwhile.
					if(!destroyed)
					{
						finish();
						startActivity(new Intent(getApplicationContext(),ResultClass.class));
					}
				}
			}
		});
		thread.start();
	}
	private void startMedia() 
	{
		// create returns null on failure. start then throws, which ends the loop early.
		mp_Scanner=MediaPlayer.create(getApplicationContext(), R.raw.scanner);
		mp_Scanner.start();
		mp_Scanner.setLooping(true);
	}
	@Override
	protected void onPause() 
	{ 
		// This stops and releases the player that the background thread started. Nulling it
		// prevents a second release.
		if(mp_Scanner!=null)
		{
			mp_Scanner.stop();
			mp_Scanner.release();
			mp_Scanner=null;
		}
		super.onPause();
	}
	@Override
	protected void onDestroy() 
	{
		// Closing the scanner ends its scan, so no result screen follows it.
		destroyed=true;
		thread.interrupt();
		super.onDestroy();
	}
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,int height) 
	{
		startPreview();
	}
	public void startPreview()
	{
		// The flag keeps repeated surfaceChanged calls from starting the preview again.
		if(camera!=null && !previewing)
		{
			try
			{
				camera.setPreviewDisplay(sh);
				camera.startPreview();
				previewing=true;
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
				camera.release();
				camera=null;
				previewing=false;
			}
		}
	}
	public void stopCamera()
	{
		try
		{
			if(camera!=null && previewing)
			{
				camera.stopPreview();
				camera.release();
				camera=null;
				previewing=false;
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	@Override
	public void surfaceCreated(SurfaceHolder holder) 
	{
		// Camera 0 opens as soon as the surface exists. The 90-degree rotation suits a portrait
		// screen. Open throws when the camera is absent, in use or not permitted: the scan goes on
		// without a preview.
		try
		{
			camera=Camera.open(0);
			
			camera.setDisplayOrientation(90);
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
	}
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) 
	{
		stopCamera();
	}
}
