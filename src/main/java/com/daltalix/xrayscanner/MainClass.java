/*
 * Shows six body-part tiles in a grid with a banner ad, a rate button and a help dialog. Tapping a
 * tile saves its position in the "setting" preferences under "setvalue" and opens ScannerClass,
 * which later opens ResultClass. ResultClass reads that same key to pick its X-ray picture, so the
 * tile order here and the picture order there must match. Back does not close the screen directly:
 * it shows an offer wall, and only the exit dialog's Yes button finishes the activity.
 */
package com.daltalix.xrayscanner;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ironsource.mobilcore.CallbackResponse;
import com.ironsource.mobilcore.CallbackResponse.TYPE;
import com.ironsource.mobilcore.MobileCore;

public class MainClass extends Activity
{
	GridView gd_Main;
	ImageView img_Rate,img_Help;
	/**
	 * Parallel to names: entry i of each array makes tile i. The same i is the index ResultClass
	 * uses, so reordering either array breaks the link.
	 */
	int[] images={R.drawable.feet,R.drawable.hand,R.drawable.head,R.drawable.leg,R.drawable.teeth,R.drawable.upperbody};
	String[] names={"Feet scan","Hand scan","Head scan","Leg scan","Teeth scan","Chest scan"};
	AdView adView;	AdRequest adRequest;
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		// Window features must be requested before setContentView, which is why these lines come
		// first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gridview);		
		adView=findViewById(R.id.adView);
		adRequest=new AdRequest.Builder().build();
		gd_Main=findViewById(R.id.gridView1);
		img_Rate=findViewById(R.id.grid_Rate);
		img_Help=findViewById(R.id.grid_Help);
		adView.loadAd(adRequest);
		MobileCore.init(this, "YOUR_MOBILECORE_DEV_HASH", MobileCore.LOG_TYPE.PRODUCTION,MobileCore.AD_UNITS.ALL_UNITS);
		gd_Main.setAdapter(new CustomClass(this));
		gd_Main.setOnItemClickListener(new OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
				// commit writes synchronously, so the position is stored before the scan starts.
				// For example, tapping "Leg scan" stores 3, and ResultClass later shows its fourth
				// picture.
				getSharedPreferences("setting", MODE_PRIVATE).edit().putInt("setvalue", position).commit();
				startActivity(new Intent(getApplicationContext(),ScannerClass.class));
			}
		});
		img_Rate.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				try
				{
					// When no app can open a market link, startActivity throws and the toast
					// appears instead.
					startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse("market://details?id=com.daltalix.xrayscanner")));
				}
				catch(Exception ex)
				{
					Toast.makeText(getApplicationContext(), "market not installed", Toast.LENGTH_SHORT).show();
				}
			}
		});
		img_Help.setOnClickListener(new OnClickListener() 
		{     
			@Override		
			public void onClick(View v) 
			{
				howitWorks().show();
			}
		});
	}
	/**
	 * Builds a fresh dialog on each call; the caller shows it, and its button dismisses it.
	 */
	public Dialog howitWorks()
	{
		final Dialog d=new Dialog(this);
		d.setTitle("HOW IT WORKS");
		d.setContentView(R.layout.howitworks);	
		Button btn_Dismis=d.findViewById(R.id.dialogButton);
		btn_Dismis.setOnClickListener(new OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				d.dismiss();
			}
		});
		return d;
	}
	/**
	 * The tile count comes from images.length. getItem and getItemId return fixed values, since
	 * the click handler uses only the position.
	 */
	class CustomClass extends BaseAdapter
	{
		Context mycontext;		
		public CustomClass(Context cc)
		{
			mycontext=cc;
		}
		@Override
		public int getCount() 
		{
			return images.length;
		}
		@Override
		public Object getItem(int position) 
		{
			return null;
		}
		@Override
		public long getItemId(int position) 
		{
			return 0;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			// Inflates a new row on every call instead of reusing convertView.
			View view=getLayoutInflater().inflate(R.layout.custom, null);
			ImageView img=view.findViewById(R.id.imageV);
			TextView tv=view.findViewById(R.id.textV);
			img.setImageResource(images[position]);
			tv.setText(names[position]);
			return view;
		}
	}     
	public AlertDialog exitAlert()
	{
		AlertDialog.Builder alert_Builder=new Builder(this);
		alert_Builder.setTitle("Exit");
		alert_Builder.setMessage("Are you sure you want to exit ?");

		// Yes finishes the activity; No only lets the dialog close.
		alert_Builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{
				finish();
			}
		});
		alert_Builder.setNegativeButton("No", new DialogInterface.OnClickListener() 
		{
			@Override
			public void onClick(DialogInterface dialog, int which) 
			{

			}
		});
		return alert_Builder.create();
	}     
	/**
	 * super is not called, so back leads to the exit dialog only once the offer wall fires its
	 * confirmation callback.
	 */
	@Override
	public void onBackPressed() 
	{
		MobileCore.showOfferWall(this, new CallbackResponse() 
		{     
			@Override		
			public void onConfirmation(TYPE type) 
			{
				exitAlert().show();
			}
		}); 
	}     
}
