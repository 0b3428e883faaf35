/*
 * Shows a live camera preview through an OpenGL render thread that tints it with a two-color
 * gradient effect, and saves a blended snapshot as a PNG before opening a share screen. onCreate
 * binds and sizes the views, builds fifty gradient swatches, adds the camera fragment and selects
 * the first mode; onResume then starts the GlRenderer thread once the CustomTexture surface is
 * available, and onPause shuts it down. The mode buttons and seek bar feed updateEffect, which
 * pushes strength and the shared startColor/endColor fields to the renderer. Capture runs as a
 * CaptureTask: views are read on the UI thread, blended and written on a worker, then scanned and
 * shared.
 */
package com.live.photolive3deffect;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.TextureView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import camera.CameraFragment;

import color.ColorVector;
import color.GradientPair;

import custom.CustomTexture;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageAlphaBlendFilter;

import render.GlRenderer;
import render.RenderThread;

import utils.PreferenceManager;

/**
 * Serves as its own click listener for the toolbar and mode buttons, and as the RenderThread
 * listener whose callbacks arrive off the UI thread.
 */
public class CameraScreen extends AppCompatActivity implements
		OnClickListener, RenderThread.RendererListener{
	CustomTexture textureView;
	RenderThread renderThread;
	GlRenderer glRenderer;
	CameraFragment cameraFragment;

	ProgressDialog progressDialog;
	ImageView swapCameraButton;
	ImageView backButton;
	LinearLayout mainLinear;
	HorizontalScrollView horizontalScroll;

	LinearLayout linearScroll;
	FrameLayout[] frameLayouts;
	ImageView[] downloadImages;
	ImageView[] objectImages;
	FrameLayout photoFrame;
	LinearLayout captureButton;
	LinearLayout leftRightButton;
	LinearLayout diagonalButton;
	LinearLayout upDownButton;
	FrameLayout topFrame;
	TextView titleText;
	ImageView captureIcon;
	TextView captureText;
	ImageView leftRightIcon;
	ImageView diagonalIcon;
	ImageView upDownIcon;
	LinearLayout bottomLinear;
	FrameLayout adBar;
	FrameLayout effectFrame;
	ProgressBar progressBar;
	/**
	 * Set only by stopRender, from the flag it is given; onPause passes false.
	 */
	boolean paused = false;
	ImageView saveButton;
	ImageView backBtn;
	/**
	 * These defaults equal the first swatch built by buildGradients, so the initial effect matches
	 * the swatch that initFrameList highlights at index 0.
	 */
	ColorVector startColor = new ColorVector(0f, 1f, 1f);
	ColorVector endColor = new ColorVector(1f, 0f, 0f);
	/**
	 * Filled once by buildGradients; its index is the swatch index used by frameLayouts,
	 * objectImages, downloadImages and PreferenceManager.lockStates.
	 */
	ArrayList<GradientPair> gradientPairs = new ArrayList<GradientPair>();

	int effectMode = 0; // 0 = left-right, 1 = diagonal, 2 = up-down
	/**
	 * True only while updateEffect is running.
	 */
	boolean updating = false;
	String savedPicturePath;
	/**
	 * The effect overlay and camera frame that CaptureTask takes on the UI thread.
	 */
	Bitmap effectBitmap;
	Bitmap cameraBitmap;
	/**
	 * Shared singleton that holds the design width and height used for all layout scaling, the ad
	 * counters, and the bitmap produced by saveImage.
	 */
	AdManager settings = AdManager.getInstance();

	Handler handler;
	/**
	 * Set by the first back press; while it is true, a second press leaves the screen.
	 */
	boolean exitPending = false;
	int previousSelection = -1;
	boolean selectionChanged = false;

	/**
	 * The banner bar starts hidden; the handler built on ShowViewCallback is passed to addBannerAd
	 * with the bar.
	 */
	private void setupAd()
	{
		adBar.setVisibility(View.GONE);
		handler = new Handler(new ShowViewCallback(this));
		settings.addBannerAd(getApplicationContext(), adBar, handler);
	}

	/**
	 * Counts mode changes and calls maybeShowAd once the counter passes adInterval, then restarts
	 * the count. For example, with adInterval 3 the call happens on the fourth mode change, when
	 * the counter reaches 4.
	 */
	final void advanceSettings()
	{
		settings.adCounter++;

		if (settings.adCounter > settings.adInterval) {
			settings.adCounter = 0;
			settings.maybeShowAd(this, true);
		}
	}

	/**
	 * Appends fifty start/end color pairs in a fixed order; that order decides which lockStates
	 * entry each swatch uses. Calling it again would append duplicates and push the swatches out
	 * of step with lockStates.
	 */
	private void buildGradients()
	{
		// Built from float channels directly; every other pair goes through parseHexColor.
		GradientPair pair1 = new GradientPair();
		pair1.setStartColor(new ColorVector(0f, 1f, 1f));
		pair1.setEndColor(new ColorVector(1f, 0f, 0f));
		gradientPairs.add(pair1);

		GradientPair pair2 = new GradientPair();
		pair2.setStartColor(parseHexColor("#29EDD9"));
		pair2.setEndColor(parseHexColor("#C857C8"));
		gradientPairs.add(pair2);

		GradientPair pair3 = new GradientPair();
		pair3.setStartColor(parseHexColor("#FF0000"));
		pair3.setEndColor(parseHexColor("#00FF00"));
		gradientPairs.add(pair3);

		GradientPair pair4 = new GradientPair();
		pair4.setStartColor(parseHexColor("#03A9F4"));
		pair4.setEndColor(parseHexColor("#FEEB3A"));
		gradientPairs.add(pair4);

		GradientPair pair5 = new GradientPair();
		pair5.setStartColor(parseHexColor("#0000FF"));
		pair5.setEndColor(parseHexColor("#FF0000"));
		gradientPairs.add(pair5);

		GradientPair pair6 = new GradientPair();
		pair6.setStartColor(parseHexColor("#000ff0"));
		pair6.setEndColor(parseHexColor("#fff00f"));
		gradientPairs.add(pair6);

		GradientPair pair7 = new GradientPair();
		pair7.setStartColor(parseHexColor("#98F0EE"));
		pair7.setEndColor(parseHexColor("#EE1413"));
		gradientPairs.add(pair7);

		GradientPair pair8 = new GradientPair();
		pair8.setStartColor(parseHexColor("#CC0000"));
		pair8.setEndColor(parseHexColor("#99CCFF"));
		gradientPairs.add(pair8);

		GradientPair pair9 = new GradientPair();
		pair9.setStartColor(parseHexColor("#EE1F7D"));
		pair9.setEndColor(parseHexColor("#1BED8E"));
		gradientPairs.add(pair9);

		GradientPair pair10 = new GradientPair();
		pair10.setStartColor(parseHexColor("#f000ff"));
		pair10.setEndColor(parseHexColor("#0fff00"));
		gradientPairs.add(pair10);

		GradientPair pair11 = new GradientPair();
		pair11.setStartColor(parseHexColor("#777733"));
		pair11.setEndColor(parseHexColor("#000099"));
		gradientPairs.add(pair11);

		GradientPair pair12 = new GradientPair();
		pair12.setStartColor(parseHexColor("#C11916"));
		pair12.setEndColor(parseHexColor("#28F7F6"));
		gradientPairs.add(pair12);

		GradientPair pair13 = new GradientPair();
		pair13.setStartColor(parseHexColor("#FF00FF"));
		pair13.setEndColor(parseHexColor("#00FFFF"));
		gradientPairs.add(pair13);

		GradientPair pair14 = new GradientPair();
		pair14.setStartColor(parseHexColor("#FE2AFA"));
		pair14.setEndColor(parseHexColor("#27FE2A"));
		gradientPairs.add(pair14);

		GradientPair pair15 = new GradientPair();
		pair15.setStartColor(parseHexColor("#CC0000"));
		pair15.setEndColor(parseHexColor("#777733"));
		gradientPairs.add(pair15);

		GradientPair pair16 = new GradientPair();
		pair16.setStartColor(parseHexColor("#0597F2"));
		pair16.setEndColor(parseHexColor("#F24B6A"));
		gradientPairs.add(pair16);

		GradientPair pair17 = new GradientPair();
		pair17.setStartColor(parseHexColor("#FAB33B"));
		pair17.setEndColor(parseHexColor("#F2137B"));
		gradientPairs.add(pair17);

		GradientPair pair18 = new GradientPair();
		pair18.setStartColor(parseHexColor("#41F701"));
		pair18.setEndColor(parseHexColor("#FF0000"));
		gradientPairs.add(pair18);

		GradientPair pair19 = new GradientPair();
		pair19.setStartColor(parseHexColor("#F35C5B"));
		pair19.setEndColor(parseHexColor("#0597F2"));
		gradientPairs.add(pair19);

		GradientPair pair20 = new GradientPair();
		pair20.setStartColor(parseHexColor("#FF8C00"));
		pair20.setEndColor(parseHexColor("#41F701"));
		gradientPairs.add(pair20);

		GradientPair pair21 = new GradientPair();
		pair21.setStartColor(parseHexColor("#8100FC"));
		pair21.setEndColor(parseHexColor("#92EBDC"));
		gradientPairs.add(pair21);

		GradientPair pair22 = new GradientPair();
		pair22.setStartColor(parseHexColor("#D46A99"));
		pair22.setEndColor(parseHexColor("#31DC90"));
		gradientPairs.add(pair22);

		GradientPair pair23 = new GradientPair();
		pair23.setStartColor(parseHexColor("#D9AE30"));
		pair23.setEndColor(parseHexColor("#F2137B"));
		gradientPairs.add(pair23);

		GradientPair pair24 = new GradientPair();
		pair24.setStartColor(parseHexColor("#F31919"));
		pair24.setEndColor(parseHexColor("#50F5F6"));
		gradientPairs.add(pair24);

		GradientPair pair25 = new GradientPair();
		pair25.setStartColor(parseHexColor("#0597F2"));
		pair25.setEndColor(parseHexColor("#B3DE78"));
		gradientPairs.add(pair25);

		GradientPair pair26 = new GradientPair();
		pair26.setStartColor(parseHexColor("#FF0000"));
		pair26.setEndColor(parseHexColor("#FFF833"));
		gradientPairs.add(pair26);

		GradientPair pair27 = new GradientPair();
		pair27.setStartColor(parseHexColor("#6EFA91"));
		pair27.setEndColor(parseHexColor("#FF8C00"));
		gradientPairs.add(pair27);

		GradientPair pair28 = new GradientPair();
		pair28.setStartColor(parseHexColor("#E92663"));
		pair28.setEndColor(parseHexColor("#3F51B5"));
		gradientPairs.add(pair28);

		GradientPair pair29 = new GradientPair();
		pair29.setStartColor(parseHexColor("#0F17DC"));
		pair29.setEndColor(parseHexColor("#E7E30B"));
		gradientPairs.add(pair29);

		GradientPair pair30 = new GradientPair();
		pair30.setStartColor(parseHexColor("#36216C"));
		pair30.setEndColor(parseHexColor("#41F701"));
		gradientPairs.add(pair30);

		GradientPair pair31 = new GradientPair();
		pair31.setStartColor(parseHexColor("#FAB33B"));
		pair31.setEndColor(parseHexColor("#0597F2"));
		gradientPairs.add(pair31);

		GradientPair pair32 = new GradientPair();
		pair32.setStartColor(parseHexColor("#71FFFC"));
		pair32.setEndColor(parseHexColor("#F24B6A"));
		gradientPairs.add(pair32);

		GradientPair pair33 = new GradientPair();
		pair33.setStartColor(parseHexColor("#8BC34A"));
		pair33.setEndColor(parseHexColor("#E92663"));
		gradientPairs.add(pair33);

		GradientPair pair34 = new GradientPair();
		pair34.setStartColor(parseHexColor("#8100FC"));
		pair34.setEndColor(parseHexColor("#FF0000"));
		gradientPairs.add(pair34);

		GradientPair pair35 = new GradientPair();
		pair35.setStartColor(parseHexColor("#6EFA91"));
		pair35.setEndColor(parseHexColor("#CC0000"));
		gradientPairs.add(pair35);

		GradientPair pair36 = new GradientPair();
		pair36.setStartColor(parseHexColor("#FF5722"));
		pair36.setEndColor(parseHexColor("#FF00FF"));
		gradientPairs.add(pair36);

		GradientPair pair37 = new GradientPair();
		pair37.setStartColor(parseHexColor("#03A9F4"));
		pair37.setEndColor(parseHexColor("#E92663"));
		gradientPairs.add(pair37);

		GradientPair pair38 = new GradientPair();
		pair38.setStartColor(parseHexColor("#FEEB3A"));
		pair38.setEndColor(parseHexColor("#9C27B0"));
		gradientPairs.add(pair38);

		GradientPair pair39 = new GradientPair();
		pair39.setStartColor(parseHexColor("#9C27B0"));
		pair39.setEndColor(parseHexColor("#607D8B"));
		gradientPairs.add(pair39);

		GradientPair pair40 = new GradientPair();
		pair40.setStartColor(parseHexColor("#49EB06"));
		pair40.setEndColor(parseHexColor("#B32AEC"));
		gradientPairs.add(pair40);

		GradientPair pair41 = new GradientPair();
		pair41.setStartColor(parseHexColor("#3F51B5"));
		pair41.setEndColor(parseHexColor("#FF5722"));
		gradientPairs.add(pair41);

		GradientPair pair42 = new GradientPair();
		pair42.setStartColor(parseHexColor("#8BC34A"));
		pair42.setEndColor(parseHexColor("#FF5722"));
		gradientPairs.add(pair42);

		GradientPair pair43 = new GradientPair();
		pair43.setStartColor(parseHexColor("#E74F07"));
		pair43.setEndColor(parseHexColor("#07A5EC"));
		gradientPairs.add(pair43);

		GradientPair pair44 = new GradientPair();
		pair44.setStartColor(parseHexColor("#3721DD"));
		pair44.setEndColor(parseHexColor("#D721D9"));
		gradientPairs.add(pair44);

		GradientPair pair45 = new GradientPair();
		pair45.setStartColor(parseHexColor("#6D7426"));
		pair45.setEndColor(parseHexColor("#E579FF"));
		gradientPairs.add(pair45);

		GradientPair pair46 = new GradientPair();
		pair46.setStartColor(parseHexColor("#E579FF"));
		pair46.setEndColor(parseHexColor("#03A9F4"));
		gradientPairs.add(pair46);

		GradientPair pair47 = new GradientPair();
		pair47.setStartColor(parseHexColor("#955A28"));
		pair47.setEndColor(parseHexColor("#548BB6"));
		gradientPairs.add(pair47);

		GradientPair pair48 = new GradientPair();
		pair48.setStartColor(parseHexColor("#EE810A"));
		pair48.setEndColor(parseHexColor("#2074CD"));
		gradientPairs.add(pair48);

		GradientPair pair49 = new GradientPair();
		pair49.setStartColor(parseHexColor("#6D7426"));
		pair49.setEndColor(parseHexColor("#9C27B0"));
		gradientPairs.add(pair49);

		GradientPair pair50 = new GradientPair();
		pair50.setStartColor(parseHexColor("#C857C8"));
		pair50.setEndColor(parseHexColor("#00A6F5"));
		gradientPairs.add(pair50);
	}

	/**
	 * Creates one inflated list item per gradient pair, sized from the design width, and adds it
	 * to the horizontal strip. lockStates must hold at least as many entries as there are pairs,
	 * since it is indexed by the same loop counter.
	 */
	private void initFrameList()
	{
		buildGradients();
		// The three view arrays are parallel: entry i of each belongs to the same list item.
		frameLayouts = new FrameLayout[gradientPairs.size()];
		objectImages = new ImageView[gradientPairs.size()];
		downloadImages = new ImageView[gradientPairs.size()];

		// Scales a 120-pixel size from a 720-wide design; with designWidth 1080 this gives 1080 *
		// 120 / 720 = 180 pixels.
		int frame_width = settings.designWidth * 120 / 720;

		for (int i = 0; i < frameLayouts.length; i++) {
			View view = getLayoutInflater().inflate(R.layout.frame_list_item, null);
			frameLayouts[i] = (FrameLayout) view.findViewById(R.id.frame);
			objectImages[i] = (ImageView) view.findViewById(R.id.object_image);
			downloadImages[i] = (ImageView) view.findViewById(R.id.download_image);

			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(frame_width, frame_width, Gravity.CENTER);
			layoutParams.leftMargin = layoutParams.rightMargin = settings.designWidth * 5 / 720;
			frameLayouts[i].setLayoutParams(layoutParams);

			int padding = settings.designWidth * 6 / 720;
			frameLayouts[i].setPadding(padding, padding, padding, padding);
			// The swatch image is a 200-pixel square painted by createGradientBitmap from this
			// pair's colors.
			objectImages[i].setImageBitmap(createGradientBitmap(200, gradientPairs.get(i).getStartColor(), gradientPairs.get(i).getEndColor()));

			// The entry "0" marks an unlocked swatch, which shows no icon; any other value shows
			// the lock drawable.
			if (PreferenceManager.lockStates[i].equals("0")) {
				downloadImages[i].setVisibility(View.GONE);
			} else {
				downloadImages[i].setVisibility(View.VISIBLE);
				downloadImages[i].setBackgroundResource(R.drawable.lock);
			}

			// Every swatch shares one FilterClickListener.
			objectImages[i].setOnClickListener(itemClickListener);
			linearScroll.addView(view);
		}

		// Marks the first swatch as selected; if there were no pairs, the index-0 access throws
		// and is caught here.
		try {
			downloadImages[0].setVisibility(View.VISIBLE);
			downloadImages[0].setBackgroundResource(R.drawable.arrows);
			frameLayouts[0].setBackgroundColor(getResources().getColor(R.color.colorPrimary));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs on the CaptureTask worker thread. It combines the effect overlay and the camera frame
	 * that were taken on the UI thread with GPUImage into settings.bitmap, and writes it as a PNG.
	 */
	private void saveImage()
	{
		// Uses the effect overlay as the blend layer and the camera frame as the base image, both
		// captured in onPreExecute.
		GPUImage blendFilter = new GPUImage(this);
		GPUImageAlphaBlendFilter alphaImageFilter = new GPUImageAlphaBlendFilter();
		alphaImageFilter.setBitmap(effectBitmap);

		blendFilter.setFilter(alphaImageFilter);

		// The blended result is also kept on the shared settings object.
		settings.bitmap = blendFilter.getBitmapWithFilterApplied(cameraBitmap);
		File galleryFolder = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		// Saves into a subfolder of the public Pictures directory, creating it on first use.
		File appFolder = new File(galleryFolder, "3D Live Effect");

		if (!appFolder.exists()) {
			appFolder.mkdirs();
		}

		// The timestamp has one-second resolution, for example 20240101_120000 becomes
		// 3d_live_20240101_120000.png.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
		String timestamp = dateFormat.format(new Date());
		String fileName = "3d_live_" + timestamp + ".png";
		// The path is set before writing. A failed write below sets it back to null, so
		// onPostExecute opens no share screen.
		savedPicturePath = appFolder.getPath() + File.separator
				+ fileName;
		// try-with-resources closes the stream on every path. compress returning false is turned
		// into an IOException so the same catch clears savedPicturePath.
		try (FileOutputStream fileStream = new FileOutputStream(savedPicturePath)) {
			if (!settings.bitmap.compress(CompressFormat.PNG, 100, fileStream)) {
				throw new IOException("PNG not written");
			}
			fileStream.flush();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			savedPicturePath = null;
		} catch (IOException e) {
			e.printStackTrace();
			savedPicturePath = null;
		} catch (Exception e) {
			e.printStackTrace();
			savedPicturePath = null;
		}
	}
	
	/**
	 * Looks up every view, sizes them through layoutViews, wires the click and seek-bar listeners,
	 * and builds the swatch strip. seekBar is bound before layoutViews runs because layoutViews
	 * sets its layout parameters.
	 */
	private void bindViews()
	{
		backButton = findViewById(R.id.back);
		mainLinear = (LinearLayout) findViewById(R.id.main_linear);
		backBtn = (ImageView) findViewById(R.id.back_btn);
		saveButton = findViewById(R.id.save_btn);
		photoFrame = (FrameLayout) findViewById(R.id.photo_frame);

		horizontalScroll = (HorizontalScrollView) findViewById(R.id.horizontalview);
		linearScroll = (LinearLayout) findViewById(R.id.linear_scroll);
		bottomLinear = (LinearLayout) findViewById(R.id.bottom_linear);
		adBar = (FrameLayout) findViewById(R.id.adbar);
		progressBar = (ProgressBar) findViewById(R.id.progressBar1);
		topFrame = (FrameLayout) findViewById(R.id.top_frame);
		titleText = (TextView) findViewById(R.id.title);
		swapCameraButton = (ImageView) findViewById(R.id.swap_camera);
		captureButton = (LinearLayout) findViewById(R.id.capture_btn);
		captureIcon = (ImageView) findViewById(R.id.capture_icon);
		captureText = (TextView) findViewById(R.id.capture_text);
		leftRightButton = (LinearLayout) findViewById(R.id.left_right_btn);
		leftRightIcon = (ImageView) findViewById(R.id.left_right_icon);
		diagonalButton = (LinearLayout) findViewById(R.id.diagonal_btn);
		diagonalIcon = (ImageView) findViewById(R.id.diagonal_icon);
		upDownButton = (LinearLayout) findViewById(R.id.up_down_btn);
		upDownIcon = (ImageView) findViewById(R.id.up_down_icon);
		seekBar = (SeekBar) findViewById(R.id.seekBar);
		effectFrame = (FrameLayout) findViewById(R.id.cfdraw);
		textureView = (CustomTexture) findViewById(R.id.texture_view);
		// The save button starts hidden.
		saveButton.setVisibility(View.GONE);
		layoutViews();
		backBtn.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		captureButton.setOnClickListener(this);
		leftRightButton.setOnClickListener(this);
		diagonalButton.setOnClickListener(this);
		upDownButton.setOnClickListener(this);
		swapCameraButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		// Text sizes are given in raw pixels scaled from the 720-wide design, so with designWidth
		// 1080 the title is 1080 * 42 / 720 = 63 px.
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.designWidth * 42 / 720);
		captureText.setTextSize(TypedValue.COMPLEX_UNIT_PX, settings.designWidth * 33 / 720);
		// Needs linearScroll, which is bound above, to hold the inflated items.
		initFrameList();
		// SeekBarListener receives this activity as its argument.
		seekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
	}

	/**
	 * Sizes every control from settings.designWidth and designHeight, taken as fractions of a 720
	 * by 1280 design. Integer division truncates, so on a 1080 by 1920 screen the swatch strip is
	 * 1920 * 140 / 1280 = 210 px high.
	 */
	private void layoutViews()
	{
		int scrollHeight = settings.designHeight * 140 / 1280;
		LinearLayout.LayoutParams scroll_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, scrollHeight);
		horizontalScroll.setLayoutParams(scroll_params);
		int btn_width = settings.designHeight * 80 / 1280;
		FrameLayout.LayoutParams back_btn_params = new FrameLayout.LayoutParams(btn_width, btn_width, Gravity.TOP | Gravity.LEFT);
		back_btn_params.topMargin = back_btn_params.leftMargin = settings.designHeight * 10 / 1280;
		backBtn.setLayoutParams(back_btn_params);
		FrameLayout.LayoutParams btn_params = new FrameLayout.LayoutParams(btn_width, btn_width, Gravity.TOP | Gravity.RIGHT);
		btn_params.topMargin = btn_params.rightMargin = settings.designHeight * 10 / 1280;
		saveButton.setLayoutParams(btn_params);
		int progress_width = settings.designWidth * 120 / 720;
		FrameLayout.LayoutParams progress_params = new FrameLayout.LayoutParams(progress_width, progress_width, Gravity.CENTER);
		progressBar.setLayoutParams(progress_params);
		// The photo frame spans the full design width and is 780/720 as tall, for example 1080 by
		// 1170.
		int frame_width = settings.designWidth * 720 / 720;
		int frame_height = settings.designWidth * 780 / 720;
		FrameLayout.LayoutParams frame_params = new FrameLayout.LayoutParams(frame_width, frame_height, Gravity.CENTER_HORIZONTAL);
		this.photoFrame.setLayoutParams(frame_params);
		this.photoFrame.setPadding(0, settings.designWidth * 5 / 720, 0, settings.designWidth * 5 / 720);
		int top_height = settings.designHeight * 100 / 1280;
		LinearLayout.LayoutParams top_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, top_height);
		topFrame.setLayoutParams(top_params);
		LinearLayout.LayoutParams seekbar_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		seekbar_params.leftMargin = seekbar_params.rightMargin = settings.designHeight * 10 / 1280;
		seekbar_params.gravity = Gravity.CENTER;
		seekBar.setLayoutParams(seekbar_params);
		seekBar.setPadding(settings.designWidth * 30 / 720, 0, settings.designWidth * 30 / 720, 0);
		// With designWidth 1080 the capture button is 375 by 375 * 70 / 250 = 105 px, and its icon
		// is 375 * 50 / 375 = 50 px square.
		int capture_width = settings.designWidth * 250 / 720;
		int capture_height = capture_width * 70 / 250;
		LinearLayout.LayoutParams capture_params = new LinearLayout.LayoutParams(capture_width, capture_height);
		capture_params.bottomMargin = settings.designHeight * 15 / 1280;
		capture_params.gravity = Gravity.CENTER_HORIZONTAL;
		captureButton.setLayoutParams(capture_params);
		int capture_icon_width = capture_width * 50 / 375;
		LinearLayout.LayoutParams capture_icon_params = new LinearLayout.LayoutParams(capture_icon_width, capture_icon_width);
		capture_icon_params.rightMargin = settings.designWidth * 7 / 720;
		captureIcon.setLayoutParams(capture_icon_params);
		int btn_width2 = settings.designWidth * 100 / 720;
		LinearLayout.LayoutParams mode_btn_params = new LinearLayout.LayoutParams(btn_width2, btn_width2);
		mode_btn_params.leftMargin = mode_btn_params.rightMargin = settings.designWidth * 7 / 720;
		leftRightButton.setLayoutParams(mode_btn_params);
		diagonalButton.setLayoutParams(mode_btn_params);
		upDownButton.setLayoutParams(mode_btn_params);
		// Mode icons take 80/200 of the button width, so a 150-px button holds a 60-px icon.
		int mode_icon_width = btn_width2 * 80 / 200;
		LinearLayout.LayoutParams mode_icon_params = new LinearLayout.LayoutParams(mode_icon_width, mode_icon_width);
		leftRightIcon.setLayoutParams(mode_icon_params);
		diagonalIcon.setLayoutParams(mode_icon_params);
		upDownIcon.setLayoutParams(mode_icon_params);
		int swap_width = settings.designWidth * 110 / 720;
		int swap_height = swap_width * 80 / 110;
		FrameLayout.LayoutParams swap_camera_params = new FrameLayout.LayoutParams(swap_width, swap_height, Gravity.TOP | Gravity.RIGHT);
		swap_camera_params.topMargin = swap_camera_params.rightMargin = settings.designHeight * 10 / 1280;
		swapCameraButton.setLayoutParams(swap_camera_params);
		int back_width = settings.designHeight * 80 / 1280;
		FrameLayout.LayoutParams back_button_params = new FrameLayout.LayoutParams(back_width, back_width, Gravity.LEFT);
		back_button_params.leftMargin = settings.designWidth * 5 / 720;
		backButton.setLayoutParams(back_button_params);
	}

	/**
	 * Adds the camera fragment without a view container, tagged tag_camera_frag, and hands it the
	 * texture view to draw the preview into. The guard skips the add when a fragment is already
	 * attached.
	 */
	private void addCameraFragment()
	{
		if (cameraFragment == null || !cameraFragment.isAdded()) {
			cameraFragment = CameraFragment.newInstance();
			// Camera id 0 is the starting camera; swapCamera changes it later.
			cameraFragment.setCameraId(0);
			cameraFragment.setTextureView(textureView);
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			transaction.add(cameraFragment, "tag_camera_frag");
			transaction.commit();
		}
	}
	
	/**
	 * Turns the seek bar position into effect offsets for the current mode and sends them with the
	 * two gradient colors to glRenderer. glRenderer exists only after startRender, so callers must
	 * not reach this earlier.
	 */
	public void updateEffect()
	{
		updating = true;
		float leftRight = 0.0F;
		float bottomLeft = 0.0F;

		// Mode 0 drives only the horizontal offset, mode 2 only the vertical one, and mode 1
		// drives both at a smaller rate. With progress 50, mode 0 gives 50 * 0.2 / 100 = 0.1, and
		// mode 1 gives 0.08 for each axis.
		if (effectMode == 0) {
			leftRight = seekBar.getProgress() * 0.2F / 100;
		} else if (effectMode == 1) {
			leftRight = seekBar.getProgress() * 0.16F / 100;
			bottomLeft = seekBar.getProgress() * 0.16F / 100;
		} else if (effectMode == 2) {
			bottomLeft = seekBar.getProgress() * 0.2F / 100;
		}

		// Colors are passed as float channels, as held by ColorVector.
		glRenderer.setEffectParams(bottomLeft, leftRight, startColor.getRed(), startColor.getGreen(), startColor.getBlue(), endColor.getRed(), endColor.getGreen(),
				endColor.getBlue());
		updating = false;
	}

	/**
	 * Handles results from two screens: a 701 success unlocks the swatch in selectedFrame, and a
	 * 121 success from ShareActivity closes this screen.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		if (requestCode == 701 && resultCode == RESULT_OK) {
			// Changes the shared lockStates array in place, then stores it as the text form that
			// Arrays.toString produces, such as "[0, 1, 1]".
			String[] array = PreferenceManager.lockStates;
			array[selectedFrame] = "0";
			// Hides the lock icon at once so the strip matches the stored state.
			PreferenceManager.saveLockStates(Arrays.toString(array));
			downloadImages[selectedFrame].setVisibility(View.GONE);
		} else if (requestCode == 121 && resultCode == RESULT_OK) { 
			finish();
		}
	}

	/**
	 * Needs two presses to leave. The first sets exitPending, shows a toast and posts a
	 * ClearFlagRunnable to run 2000 ms later; a press while exitPending is still true calls
	 * maybeShowAd and then the default back handling.
	 */
	@Override
	public void onBackPressed()
	{
		if (exitPending) {
			settings.maybeShowAd(this, true);
			super.onBackPressed();
		} else {
			exitPending = true;
			Toast.makeText(this, "Please click BACK again to exit!", Toast.LENGTH_SHORT).show();
			new Handler().postDelayed(new ClearFlagRunnable(this), 2000);
		}
	}
	
	/**
	 * Dispatches by comparing the clicked view with each bound field; a view that matches none is
	 * ignored.
	 */
	@Override
	public void onClick(View view)
	{
		if (view == backBtn || view == saveButton) {
			// the back and save buttons have no action here
		} else if (view == captureButton) {
			// Before the camera's first frame there is nothing to capture.
			if (textureView.isAvailable()) {
				new CaptureTask().execute();
			}
		} else if (view == leftRightButton) {
			selectMode(0, true);
		} else if (view == diagonalButton) {
			selectMode(1, true);
		} else if (view == upDownButton) {
			selectMode(2, true);
		} else if (view == swapCameraButton) {
			// Assumes the fragment was added in onCreate.
			cameraFragment.swapCamera();
		} else if (view == backButton) {
			// The top-left back button calls maybeShowAd and closes the screen at once, without
			// the double-press check of onBackPressed.
			settings.maybeShowAd(this, true);
			finish();
		}
	}

	/**
	 * Order matters: the window flags are set before setContentView, views are bound before the
	 * camera fragment and mode are set up, and rendering is left to onResume.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.main);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Called with false here, while mode buttons and the back paths pass true.
		settings.maybeShowAd(this, false);
		bindViews();
		progressDialog = new ProgressDialog(this);
		progressBar.setVisibility(View.GONE);
		addCameraFragment();
		// Passing false only updates the button backgrounds, so updateEffect is not reached before
		// glRenderer exists.
		selectMode(0, false);
		setupAd();
	}

	/**
	 * Stops rendering and closes the camera whenever the screen leaves the foreground.
	 */
	@Override
	protected void onPause()
	{
		super.onPause();
		stopRender(false);
		// Clears the listener that onResume may have installed, so no surface callback reaches
		// this screen while paused.
		textureView.setSurfaceTextureListener(null);
	}

	/**
	 * Starts rendering right away if the surface already exists; otherwise the surface listener is
	 * installed and takes over when the surface is ready.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();

		if (textureView.isAvailable()) {
			startRender(textureView.getSurfaceTexture(), textureView.getWidth(), textureView.getHeight());
		} else {
			textureView.setSurfaceTextureListener(surfaceListener);
		}
	}

	 /**
	  * -1 until a swatch sets it; onActivityResult indexes lockStates and downloadImages with it.
	  */
	 int selectedFrame = -1;
	 private OnClickListener itemClickListener = new FilterClickListener(this);
	 
	/**
	 * Creates the render thread on the given surface, links it to the camera fragment and this
	 * listener, starts it, and then sends the current effect settings. setPreviewSize uses the
	 * surface size, so the preview and surface dimensions match.
	 */
	protected void startRender(SurfaceTexture surfaceTexture, int surfaceWidth, int surfaceHeight)
	{
		renderThread = createRenderer(surfaceTexture, surfaceWidth, surfaceHeight);
		renderThread.setCameraFragment(cameraFragment);
		renderThread.setListener(this);
		renderThread.start();
		cameraFragment.setPreviewSize(surfaceWidth, surfaceHeight);
		// Sends the current mode, strength and colors to the new renderer, since none were sent
		// before it existed.
		updateEffect();
	}
	
	/**
	 * Runs the capture in three steps: onPreExecute on the UI thread, doInBackground on a worker
	 * thread, and onPostExecute back on the UI thread. The two bitmap fields pass data between
	 * them.
	 */
	private class CaptureTask extends AsyncTask<String, String, String>
	{
		/**
		 * The result is always null; the outcome is carried in savedPicturePath.
		 */
		@Override
		protected String doInBackground(String... params) 
		{
			saveImage();
			return null;
		}
		
		/**
		 * The dialog is not cancelable, so the user cannot interact with the screen until
		 * onPostExecute dismisses it.
		 */
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			progressDialog.setMessage("Capturing...");
			progressDialog.setCancelable(false);
			progressDialog.setIndeterminate(true);
			progressDialog.show();
			// Views are read on the UI thread only.
			effectBitmap = captureView(effectFrame);
			cameraBitmap = textureView.getBitmap();
		}

		/**
		 * Dismisses the dialog, has the saved file indexed, then opens the share screen with the
		 * file path.
		 */
		@Override
		protected void onPostExecute(String unused) 
		{
			super.onPostExecute(unused);
			progressDialog.dismiss();
			// Nothing was written, so there is nothing to scan or share.
			if (savedPicturePath == null) {
				return;
			}
			try {
				// From KITKAT on, only the new file is sent to the media scanner; older versions
				// get a media-mounted broadcast for the whole Pictures directory.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
					mediaScanIntent.setData(Uri.fromFile(new File(savedPicturePath)));
					sendBroadcast(mediaScanIntent);
				} else {
					Intent mountIntent = new Intent(Intent.ACTION_MEDIA_MOUNTED,
							Uri.parse("file://" + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)));
					sendBroadcast(mountIntent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The request code 121 matches the branch in onActivityResult that finishes this
			// screen on RESULT_OK.
			Intent intent = new Intent(getApplicationContext(), ShareActivity.class);
        	intent.putExtra("Path", savedPicturePath);
        	startActivityForResult(intent, 121);
		}
	}
	
	/**
	 * Hides the icon of every unlocked swatch, then shows the arrow marker on the one at index;
	 * locked swatches keep their icon visible. index must be a valid swatch index.
	 */
	void highlightFrame(int index)
	{
		for (int i = 0; i < this.frameLayouts.length; i++) {
			if (PreferenceManager.lockStates[i].equals("0")) {
				downloadImages[i].setVisibility(View.GONE);
			}
		}

		downloadImages[index].setVisibility(View.VISIBLE);
		downloadImages[index].setBackgroundResource(R.drawable.arrows);
	}
	
	/**
	 * Draws the view into a new ARGB_8888 bitmap of its current size. Bitmap.createBitmap throws
	 * if the view has zero width or height, for example before its first layout.
	 */
	public Bitmap captureView(View view)
	{
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		// Lays the view out again at its current bounds before drawing it.
		view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
		view.draw(canvas);
		return bitmap;
	}
    
	/**
	 * Stores the mode, marks only its button as selected, and, when showAd is true, advances the
	 * ad counter and sends the new mode to the renderer. A mode outside 0 to 2 leaves all three
	 * buttons unselected.
	 */
	private void selectMode(int mode, boolean showAd)
	{
		effectMode = mode;
		leftRightButton.setBackgroundResource(R.drawable.unselect_btn);
		diagonalButton.setBackgroundResource(R.drawable.unselect_btn);
		upDownButton.setBackgroundResource(R.drawable.unselect_btn);

		if (mode == 0) {
			leftRightButton.setBackgroundResource(R.drawable.capture_btn);
		} else if (mode == 1) {
			diagonalButton.setBackgroundResource(R.drawable.capture_btn);
		} else if (mode == 2) {
			upDownButton.setBackgroundResource(R.drawable.capture_btn);
		}

		// Only user clicks pass true; onCreate passes false.
		if (showAd) {
			advanceSettings();
			updateEffect();
		}
	}

	/**
	 * Called from the render thread, so the work is posted to the UI thread as a
	 * PreviewUpdateRunnable.
	 */
	@Override
	public void onPreviewUpdate() 
	{
		runOnUiThread(new PreviewUpdateRunnable(this));
	}

	/**
	 * Also arrives off the UI thread and is posted as a SurfaceRetryRunnable.
	 */
	@Override
	public void onSurfaceRetry() 
	{
		runOnUiThread(new SurfaceRetryRunnable(this));
	}

    SeekBar seekBar;  
    /**
     * Installed by onResume when the surface is not yet available and removed by onPause.
     */
    private TextureView.SurfaceTextureListener surfaceListener = new PreviewSurfaceListener(this);

    /**
     * Paints a square of side width with a horizontal linear gradient from the start to the end
     * color. Float channels are scaled to 0 to 255 and truncated, so 1.0 gives 255 and 0.5 gives
     * 127.
     */
    private Bitmap createGradientBitmap(float width, ColorVector startColor, ColorVector endColor)
    {
    	Bitmap bitmap = Bitmap.createBitmap((int) width, (int) width, Config.ARGB_8888);
    	Canvas canvas = new Canvas(bitmap);
        int[] colors;
        Paint paint = new Paint();
        colors = new int[] {Color.rgb((int) (startColor.getRed() * 255), (int) (startColor.getGreen() * 255),
				(int) (startColor.getBlue() * 255)), Color.rgb((int) (endColor.getRed() * 255), (int) (endColor.getGreen() * 255),
				(int) (endColor.getBlue() * 255))};
        // The gradient spans exactly the square's width, so MIRROR tiling never comes into play
        // inside it.
        Shader shader =  new LinearGradient(0, 0, width, 0, colors[0], colors[1], Shader.TileMode.MIRROR);
        paint.setShader(shader);  
        canvas.drawRect(0, 0, width, width, paint); 
        return bitmap;
    }
    
    /**
     * Converts a color string into a ColorVector of 0-to-1 float channels; each byte channel is
     * divided by 255, so 51 gives 0.2.
     */
    private ColorVector parseHexColor(String color)
	{
		// Color.parseColor throws IllegalArgumentException for a string it cannot parse.
		final int i = Color.parseColor(color);
		return new ColorVector(Color.red(i) / 255f, Color.green(i) / 255f, Color.blue(i) / 255f);
	}
    
	/**
	 * Closes the camera and sends a shutdown to the render thread through its handler, then drops
	 * the thread reference. The guard makes it a no-op when nothing was started, for example when
	 * onPause comes before any surface was available.
	 */
	private void stopRender(boolean paused)
	{
		if (cameraFragment != null && renderThread != null) {
			cameraFragment.closeCamera();
			this.paused = paused;
			renderThread.getRenderHandler().sendShutdown();
			renderThread = null;
		}
	}

	protected RenderThread createRenderer(SurfaceTexture surfaceTexture, int surfaceWidth, int surfaceHeight) 
	{
		// The GlRenderer is both the RenderThread returned here, which startRender starts, and the
		// object updateEffect sends parameters to.
		glRenderer = new GlRenderer(this, surfaceTexture, surfaceWidth, surfaceHeight);
		return glRenderer;
	}
}
