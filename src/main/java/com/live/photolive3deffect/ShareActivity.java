/*
 * Shows the saved image with three actions: hand it to a messaging app's "Set As" chooser, share
 * it with a store link through any app, or open the app's store page. View sizes come from the
 * AdManager singleton, whose designWidth and designHeight scale every view against a 720 by 1280
 * reference, and whose bitmap is the image displayed. onCreate reads the file path from the "Path"
 * extra, and both share actions turn it into a FileProvider content URI. Back and close both call
 * advancePhoto and maybeShowAd before leaving; only close sets RESULT_OK.
 */
package com.live.photolive3deffect;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

public class ShareActivity extends Activity implements View.OnClickListener{
	LinearLayout mainLayout;
	FrameLayout topLayout;
	ImageView backButton;
	TextView titleView;
	ImageView closeButton;
	FrameLayout imageFrame;
	ImageView imageView;
	ProgressBar progressBar;
	LinearLayout buttonLayout;
	LinearLayout shareButton1;
	ImageView shareIcon1;
	TextView shareText1;
	LinearLayout shareButton2;
	ImageView shareIcon2;
	TextView shareText2;
	LinearLayout shareButton3;
	ImageView shareIcon3;
	TextView shareText3;
	FrameLayout nativeAdFrame;
	/**
	 * Shared singleton whose size fields must already be filled in, which Splash does at startup
	 * from the display metrics.
	 */
	AdManager util;
	/**
	 * Absolute path of the image file, read from the "Path" extra in onCreate and used by both
	 * share buttons.
	 */
	String imagePath;

	public ShareActivity() {
		util = AdManager.getInstance();
	}

	/**
	 * Must run after setContentView, since every lookup searches the inflated save_dialog layout.
	 */
	private void initViews() {
		mainLayout=(LinearLayout)findViewById(R.id.main_linear);
		topLayout=(FrameLayout)findViewById(R.id.top_linear);
		backButton=(ImageView)findViewById(R.id.back);
		titleView=(TextView)findViewById(R.id.title);
		closeButton=(ImageView)findViewById(R.id.close);
		imageFrame=(FrameLayout)findViewById(R.id.image_frame);
		imageView=(ImageView)findViewById(R.id.image);
		progressBar=(ProgressBar)findViewById(R.id.progressBar1);
		buttonLayout=(LinearLayout)findViewById(R.id.button_linear);

		shareButton1=(LinearLayout)findViewById(R.id.share_btn1);
		shareIcon1=(ImageView)findViewById(R.id.shareicon1);
		shareText1=(TextView)findViewById(R.id.sharetext1);

		shareButton2=(LinearLayout)findViewById(R.id.share_btn2);
		shareIcon2=(ImageView)findViewById(R.id.shareicon2);
		shareText2=(TextView)findViewById(R.id.sharetext2);

		shareButton3=(LinearLayout)findViewById(R.id.share_btn3);
		shareIcon3=(ImageView)findViewById(R.id.shareicon3);
		shareText3=(TextView)findViewById(R.id.sharetext3);

		nativeAdFrame=(FrameLayout)findViewById(R.id.native_Ad);

		// COMPLEX_UNIT_PX makes the size raw pixels, so the text follows the width-based value
		// from scaleWidth and not the user's font scale.
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (util.scaleWidth(40)));

		shareText1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (util.scaleWidth(25)));
		shareText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (util.scaleWidth(25)));
		shareText3.setTextSize(TypedValue.COMPLEX_UNIT_PX, (util.scaleWidth(25)));

		applyLayoutSizes();

		shareButton1.setOnClickListener(this);
		shareButton2.setOnClickListener(this);
		shareButton3.setOnClickListener(this);

		backButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
	}

	private void applyLayoutSizes()
	{
		// Multiplying before dividing keeps integer precision: on a screen 1920 pixels high this
		// gives 80*1920/1280 = 120 px.
		int topLayoutHeight=80*util.designHeight/1280;
		LinearLayout.LayoutParams topParams=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, topLayoutHeight);
		topLayout.setLayoutParams(topParams);

		// Icons are square and scale with width, for example 80*1080/720 = 120 px on a screen 1080
		// pixels wide; all three icons share this one params object.
		int buttonSize=80*util.designWidth/720;
		LinearLayout.LayoutParams shareIconParams=new LinearLayout.LayoutParams(buttonSize, buttonSize);
		// Integer division truncates, so 5*1080/720 gives 7 px, not 7.5.
		shareIconParams.bottomMargin=5*util.designWidth/720;
		shareIcon1.setLayoutParams(shareIconParams);
		shareIcon2.setLayoutParams(shareIconParams);
		shareIcon3.setLayoutParams(shareIconParams);

		// Weight 1 lets the image frame fill the height its fixed-size siblings leave in the
		// parent LinearLayout.
		LinearLayout.LayoutParams imageFrameParams=new LinearLayout.LayoutParams
				(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT,1.0f);
		imageFrameParams.setMargins(5*util.designWidth/720, 5*util.designWidth/720,5*util.designWidth/720, 5*util.designWidth/720);
		imageFrame.setLayoutParams(imageFrameParams);

		LinearLayout.LayoutParams buttonLayoutParams=new LinearLayout.LayoutParams
				(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		buttonLayoutParams.topMargin=5*util.designHeight/1280;
		buttonLayoutParams.bottomMargin=1*util.designHeight/1280;
		buttonLayout.setLayoutParams(buttonLayoutParams);
		
		buttonLayout.setPadding(0,6*util.designHeight/1280,0, 6*util.designHeight/1280);

		int sizeSmall=70*util.designHeight/1280;
		FrameLayout.LayoutParams backParams=new FrameLayout.LayoutParams(sizeSmall,sizeSmall,Gravity.LEFT|Gravity.CENTER_VERTICAL);
		backParams.leftMargin=10*util.designWidth/720;
		backButton.setLayoutParams(backParams);

		FrameLayout.LayoutParams closeParams=new FrameLayout.LayoutParams(sizeSmall,sizeSmall,Gravity.RIGHT|Gravity.CENTER_VERTICAL);
		closeParams.rightMargin=10*util.designWidth/720;
		closeButton.setLayoutParams(closeParams);

		// Edits the params that the inflated layout already holds, so the cast needs the ad
		// frame's parent to be a LinearLayout; height is 500/720 of the width, for example 750 px
		// when the width is 1080.
		LinearLayout.LayoutParams adParams=(LinearLayout.LayoutParams)nativeAdFrame.getLayoutParams();
		adParams.height=(util.designWidth*500/720);
		adParams.width=util.designWidth;
	}

	/**
	 * getPackageInfo throws NameNotFoundException when the package is absent, and that is the only
	 * way this returns false.
	 */
	private boolean isWhatsAppInstalled() {
		boolean installed = true;

		PackageManager packageManager = getPackageManager();
		try {
			packageManager.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
		}
		catch (PackageManager.NameNotFoundException nameNotFoundException) {
			installed = false;
		}

		return installed;
	}

	@Override
	public void onBackPressed() {
		// Runs before super.onBackPressed finishes the activity; the close button calls the same
		// pair.
		util.advancePhoto();
		util.maybeShowAd(ShareActivity.this, true);
		super.onBackPressed();
	}

	@Override
	public void onClick(View v)
	{
		if(v==shareButton1){
			if (isWhatsAppInstalled()) {

				try {
					String path=imagePath;
					Intent waIntent = new Intent(Intent.ACTION_ATTACH_DATA);
					// With no dot in the path, lastIndexOf gives -1, so the whole path is looked
					// up as the extension.
					String extension = path.substring(path.lastIndexOf('.')+1);
					String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
					// The authority is the package name plus ".provider" and must match the
					// declared provider; FLAG_GRANT_READ_URI_PERMISSION below lets the receiving
					// app read the URI.
					waIntent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(path)),mime);
					waIntent.putExtra("mimeType",mime);
					waIntent.setPackage("com.whatsapp");
					waIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
					Intent chooser = Intent.createChooser(waIntent, "Set As");
					startActivity(chooser);

				} catch (Exception e) {
					e.printStackTrace();
					// Any exception while building or starting the intent shows the same message
					// as a missing app.
					Toast.makeText(getApplicationContext(), "Whatsapp is not installed", Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(getApplicationContext(), "Whatsapp is not installed", Toast.LENGTH_SHORT).show();
			}
		}

		else if (v == shareButton2) {
			Intent shareIntent = new Intent();
			shareIntent.setAction(Intent.ACTION_SEND);
			// Carries both the store link as text and the image as a stream, so a receiving app
			// can use either one.
			shareIntent.setType("image/text");
			shareIntent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" 
					+ getPackageName());
			shareIntent.putExtra(Intent.EXTRA_STREAM,FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(imagePath)));
			startActivity(Intent.createChooser(shareIntent, "Share Image by..."));
		}

		else if(v==shareButton3){
			try {
				Intent rateIntent=new Intent
						(Intent.ACTION_VIEW,Uri.parse("market://details?id="+getPackageName()));
				startActivity(rateIntent);
			} catch (ActivityNotFoundException anfe) {
				Intent rateIntent=new Intent
						(Intent.ACTION_VIEW,Uri.parse("http://play.google.com/store/apps/details?id="+getPackageName()));
				startActivity(rateIntent);
			}
		}

		else if(v==backButton)
			onBackPressed();

		else if (v == closeButton) {
			// Only this exit sets RESULT_OK; back leaves the default result, which for an Activity
			// is RESULT_CANCELED.
			setResult(RESULT_OK);
			util.advancePhoto();
			util.maybeShowAd(ShareActivity.this, true);
			finish();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or it throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.save_dialog);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		util.advancePhoto();
		util.maybeShowAd(ShareActivity.this, false);

		initViews();

		progressBar.setVisibility(View.GONE);

		// Displays the bitmap shared through AdManager and does not decode the file at imagePath.
		imageView.setImageBitmap(util.bitmap);

		Bundle bundle=getIntent().getExtras();
		// getExtras returns null when the intent has no extras, so whatever starts this activity
		// must supply "Path".
		imagePath=bundle.getString("Path");

		util.showNativeAd(getApplicationContext(), nativeAdFrame,R.layout.ads_install);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Reloads the banner image into banner_ad on every resume, not only on create.
		util.loadPhoto((ImageView)findViewById(R.id.banner_ad),getApplicationContext());
	}
}
