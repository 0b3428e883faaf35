/*
 * Gallery of saved images. loadImages fills the shared AdManager paths list from the "3D Live
 * Effect" folder in Pictures, in reverse listing order. StorageGridAdapter then shows one
 * Picasso-loaded thumbnail per entry. Tapping a cell starts ViewActivity with that cell's index
 * into paths. The banner container starts hidden and is shown by AdBarVisibilityCallback when the
 * handler passed to addBannerAd receives code 123.
 */
package com.live.photolive3deffect;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;
import java.util.Collections;

public class StorageActivity extends Activity implements View.OnClickListener {
	ImageView homeButton;
	GridView gridView;
	StorageGridAdapter adapter;
	FrameLayout topLayout;
	TextView titleView;
	TextView noDataView;
	FrameLayout adBar;
	Handler handler;
	AdManager util;

	public StorageActivity() {
		this.util = AdManager.getInstance();
	}

	private void initViews() {
		this.topLayout = (FrameLayout) findViewById(R.id.top_linear);
		this.homeButton = (ImageView) findViewById(R.id.home);
		this.titleView = (TextView) findViewById(R.id.title);
		this.adBar = (FrameLayout) findViewById(R.id.adbar);
		this.gridView = (GridView) findViewById(R.id.gridView1);
		this.noDataView = (TextView) findViewById(R.id.nodata);
		// gridView and noDataView must already be assigned, because applyLayout ends by calling
		// loadImages, which sets their visibility.
		applyLayout();
		this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.util.scaleWidth(40));
		this.noDataView.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.util.scaleWidth(40));
		this.homeButton.setOnClickListener(this);
	}

	private void applyLayout() {
		this.topLayout
				.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (this.util.designHeight * 80) / 1280));
		// The home button is a square sized from screen height, for example 80*1920/1280 = 120 px.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((this.util.designHeight * 80) / 1280,
				(this.util.designHeight * 80) / 1280, Gravity.LEFT | Gravity.CENTER_VERTICAL);
		layoutParams.rightMargin = (this.util.designWidth * 10) / 720;
		this.homeButton.setLayoutParams(layoutParams);
		this.gridView.setVerticalSpacing((this.util.designHeight * 5) / 1280);
		loadImages();
	}

	/**
	 * Reads util.paths directly and keeps no copy, so any change to that shared list shows up on
	 * the grid's next redraw.
	 */
	class StorageGridAdapter extends BaseAdapter {
		final StorageActivity storageActivity = StorageActivity.this;

		private StorageGridAdapter() {
		}

		public int getCount() {
			return StorageActivity.this.util.paths.size();
		}

		/**
		 * Returns the boxed position, not the path.
		 */
		public Object getItem(int i) {
			return Integer.valueOf(i);
		}

		public long getItemId(int i) {
			return i;
		}

		class ItemViewHolder {
			FrameLayout mainFrame;
			FrameLayout videoFrame;
			ImageView image;
			ImageView videoIcon;

			ItemViewHolder() {
			}
		}

		public View getView(int i, View view, ViewGroup viewGroup) {
			ItemViewHolder itemViewHolder;
			// Sizes are set only when a cell is inflated; a recycled cell gets its holder back
			// from the view tag.
			if (view == null) {
				view = StorageActivity.this.getLayoutInflater().inflate(R.layout.storage_list, viewGroup, false);
				itemViewHolder = new ItemViewHolder();
				itemViewHolder.mainFrame = (FrameLayout) view.findViewById(R.id.main_frame);
				itemViewHolder.image = (ImageView) view.findViewById(R.id.image);
				itemViewHolder.videoFrame = (FrameLayout) view.findViewById(R.id.video_frame);
				itemViewHolder.videoIcon = (ImageView) view.findViewById(R.id.video_icon);
				// Just under half the screen width, for example 1080/2.02 = 534 px after
				// truncation.
				int cellSize = (int) (StorageActivity.this.util.designWidth / 2.02d);
				FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(cellSize, cellSize, Gravity.CENTER);
				itemViewHolder.mainFrame.setLayoutParams(layoutParams);
				int iconSize = (StorageActivity.this.util.designWidth * 40) / 720;
				FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(iconSize, iconSize,
						Gravity.LEFT | Gravity.CENTER_VERTICAL);
				layoutParams2.leftMargin = (StorageActivity.this.util.designWidth * 8) / 720;
				itemViewHolder.videoIcon.setLayoutParams(layoutParams2);
				FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
				itemViewHolder.image.setLayoutParams(layoutParams3);
				itemViewHolder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				view.setTag(itemViewHolder);
			} else {
				itemViewHolder = (ItemViewHolder) view.getTag();
			}
			// Picasso loads the file on every bind; fit and centerCrop resize it to the
			// ImageView's measured size.
			RequestCreator request = Picasso.with(StorageActivity.this.getApplicationContext())
					.load(new File(StorageActivity.this.util.paths.get(i)));
			request.fit();
			request.centerCrop();
			request.into(itemViewHolder.image);
			itemViewHolder.videoIcon.setVisibility(View.GONE);
			// A new listener on every bind keeps a recycled cell pointing at its current position.
			view.setOnClickListener(new GridItemClickListener(this, i));
			return view;
		}
	}

	private void loadImages() {
		// Cleared first, so repeated loads do not duplicate entries in the shared list.
		this.util.paths.clear();
		File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "3D Live Effect");
		if (file.isDirectory()) {
			// listFiles returns null on an I/O error, which leaves paths empty.
			File[] listFiles = file.listFiles();
			if (listFiles != null && listFiles.length > 0) {
				for (int i = 0; i < listFiles.length; i++) {
					this.util.paths.add(listFiles[i].getAbsolutePath());
				}
			}
		}
		if (this.util.paths.size() > 0) {
			// Reverses whatever order listFiles returned, which is not guaranteed to be sorted.
			Collections.reverse(this.util.paths);
			this.gridView.setVisibility(View.VISIBLE);
			this.noDataView.setVisibility(View.GONE);
			// The adapter is created only when there are images; an empty or missing folder shows
			// the no-data text instead.
			this.adapter = new StorageGridAdapter();
			this.gridView.setAdapter(this.adapter);
			return;
		}
		this.gridView.setVisibility(View.GONE);
		this.noDataView.setVisibility(View.VISIBLE);
	}

	public void onClick(View view) {
		if (view == this.homeButton) {
			onBackPressed();
		}
	}

	private void initAds() {
		// Stays hidden until AdBarVisibilityCallback sees code 123 on this handler.
		this.adBar.setVisibility(View.GONE);
		this.handler = new Handler(new AdBarVisibilityCallback(this));
		this.util.addBannerAd(getApplicationContext(), this.adBar, this.handler);
	}

	public void onBackPressed() {
		this.util.advancePhoto();
		this.util.maybeShowAd(this, true);
		super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.storage);
		this.util.advancePhoto();
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		this.util.maybeShowAd(this, false);
		initViews();
		initAds();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloads the banner image on every resume.
		this.util.loadPhoto((ImageView) findViewById(R.id.banner_ad), getApplicationContext());
	}
}
