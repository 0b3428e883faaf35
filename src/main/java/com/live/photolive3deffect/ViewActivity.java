/*
 * Full-screen pager over the image paths held by AdManager, opened at the INDEX extra. onCreate
 * binds and sizes the views, counts a photo view that may show an ad, attaches ImagePagerAdapter
 * and sets up a banner bar. onClick routes the three share buttons, the home button and the arrow
 * buttons. Arrow taps and back presses update the shared adHelper counters before moving or
 * leaving. Share actions read currentPath, and all sizes are scaled from a 720×1280 design to
 * adHelper.designWidth and designHeight.
 */
package com.live.photolive3deffect;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

public class ViewActivity
        extends Activity
        implements View.OnClickListener {

    LinearLayout mainLayout;
    LinearLayout buttonLayout;
    FrameLayout topLayout;
    FrameLayout imageFrame;
    ImageView homeButton;
    TextView titleView;
    ViewPager pager;
    LinearLayout shareButton1;
    LinearLayout shareButton2;
    LinearLayout shareButton3;
    ImageView shareIcon1;
    ImageView shareIcon2;
    ImageView shareIcon3;
    TextView shareText1;
    TextView shareText2;
    TextView shareText3;
    ImageView previousButton;
    ImageView nextButton;
    /**
     * Shared singleton; paths, ad counters and design sizes are read from it, and VideoScreen uses
     * the same instance.
     */
    AdManager adHelper = AdManager.getInstance();

    /**
     * Must run after setContentView, because every lookup reads the inflated R.layout.view; it
     * also sizes the text and registers this activity as the one click handler.
     */
    private void bindViews(){
        mainLayout = (LinearLayout)findViewById(R.id.main_linear);

        topLayout = (FrameLayout)findViewById(R.id.top_linear);

        homeButton = (ImageView)findViewById(R.id.home);
        titleView = (TextView)findViewById(R.id.title);

        imageFrame = (FrameLayout)findViewById(R.id.image_frame);
        pager = (ViewPager)findViewById(R.id.pager);
        adBar = (FrameLayout)findViewById(R.id.adbar);

        buttonLayout = (LinearLayout)findViewById(R.id.button_linear);

        shareButton1 = (LinearLayout)findViewById(R.id.share_btn1);
        shareIcon1 = (ImageView)findViewById(R.id.shareicon1);
        shareText1 = (TextView)findViewById(R.id.sharetext1);

        shareButton2 = (LinearLayout)findViewById(R.id.share_btn2);
        shareIcon2 = (ImageView)findViewById(R.id.shareicon2);
        shareText2 = (TextView)findViewById(R.id.sharetext2);

        shareButton3 = (LinearLayout)findViewById(R.id.share_btn3);
        shareIcon3 = (ImageView)findViewById(R.id.shareicon3);
        shareText3 = (TextView)findViewById(R.id.sharetext3);

        previousButton = (ImageView) findViewById(R.id.previous);
        nextButton = (ImageView) findViewById(R.id.next);

        // scaleWidth is applied to design sizes of 40 for the title and 25 for the share labels.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, adHelper.scaleWidth(40));
        shareText1.setTextSize(TypedValue.COMPLEX_UNIT_PX, adHelper.scaleWidth(25));
        shareText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, adHelper.scaleWidth(25));
        shareText3.setTextSize(TypedValue.COMPLEX_UNIT_PX, adHelper.scaleWidth(25));

        applyLayout();

        shareButton1.setOnClickListener(this);
        shareButton2.setOnClickListener(this);
        shareButton3.setOnClickListener(this);

        homeButton.setOnClickListener(this);

        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
    }

    /**
     * Converts design sizes to pixels with integer division, so results are truncated; the
     * examples below assume a 1080×1920 design size.
     */
    private void applyLayout(){
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, 80 * adHelper.designHeight / 1280);
        this.topLayout.setLayoutParams(layoutParams);

        // Share icons are 80 * 1080 / 720 = 120 px squares, with a 7 px bottom gap (7.5
        // truncated).
        int size = 80 * adHelper.designWidth / 720;
        layoutParams = new LinearLayout.LayoutParams(size, size);
        layoutParams.setMargins(0, 0, 0, 5 * adHelper.designWidth / 720);
        // One params object serves all three icons, so any later change to it affects each of
        // them.
        this.shareIcon1.setLayoutParams(layoutParams);

        this.shareIcon2.setLayoutParams(layoutParams);

        this.shareIcon3.setLayoutParams(layoutParams);


        // Weight 1 lets the image frame take the space left by the top bar and button row, with a
        // 7 px margin on each side.
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT, 1);
        layoutParams1.setMargins(5 * adHelper.designWidth / 720, 5 * adHelper.designWidth / 720,
                5 * adHelper.designWidth / 720, 5 * adHelper.designWidth / 720);
        this.imageFrame.setLayoutParams(layoutParams1);


        // The home button is a 120 px square, aligned left in the top bar.
        int size1 = 80 * adHelper.designHeight / 1280;

        FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(
                size1,
                size1, Gravity.LEFT | Gravity.CENTER_VERTICAL);
        layoutParams2.setMargins(0, 0, 10 * adHelper.designWidth / 720, 0);
        this.homeButton.setLayoutParams(layoutParams2);



        // Arrows are 180 px tall and 120 px wide, which keeps an 80:120 width-to-height ratio.
        int size2 = 120 * adHelper.designHeight / 1280;
        int size3 = size2 * 80 / 120;

        FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(size3, size2, Gravity.LEFT | Gravity.CENTER_VERTICAL);
        this.previousButton.setLayoutParams(layoutParams3);

        // Opposite the previous arrow.
        FrameLayout.LayoutParams layoutParams4 = new FrameLayout.LayoutParams(size3, size2, Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        this.nextButton.setLayoutParams(layoutParams4);

        LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The button row gets 22 px above and 7 px below, plus 22 px inner padding at top and
        // bottom.
        layoutParams5.setMargins(0, 15 * adHelper.designHeight / 1280, 0, 5 * adHelper.designHeight / 1280);
        this.buttonLayout.setLayoutParams(layoutParams5);

        this.buttonLayout.setPadding(0, 15 * adHelper.designHeight / 1280, 0, 15 * adHelper.designHeight / 1280);
    }

    /**
     * Starting page taken from INDEX; onClick moves the pager directly and does not update this
     * field.
     */
    int currentIndex = 0;
    /**
     * Each view is compared by identity; a view not listed here falls through with no action.
     */
    @Override
    public void onClick(View view) {
        if (view == this.shareButton1){
            if (isWhatsappInstalled()){
                try {
                    String path = this.currentPath;

                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);

                    // Takes the text after the last dot, so "a.jpg" gives "jpg"; with no dot
                    // lastIndexOf is -1 and the whole path is used.
                    String extension = path.substring(path.lastIndexOf('.') + 1);

                    // Returns null for an extension it does not know, and the intent then carries
                    // a null type.
                    String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

                    // The authority must match a FileProvider declared for this package and the
                    // file must lie under one of its paths; otherwise getUriForFile throws and the
                    // catch shows the not-installed toast.
                    intent.setDataAndType(FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(path)), mimetype);

                    intent.putExtra("mimeType", mimetype);

                    intent.setPackage("com.whatsapp");

                    // Lets the receiving app read the content URI without holding storage
                    // permission.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                    startActivity(Intent.createChooser(intent, "Set As"));
                }catch (Exception e){
                    e.printStackTrace();

                    Toast.makeText(getApplicationContext(), "Whatsapp is not installed", Toast.LENGTH_SHORT).show();
                }
            }else {
                Toast.makeText(getApplicationContext(), "Whatsapp is not installed", Toast.LENGTH_SHORT).show();
            }
        }else if (view == this.shareButton2){
            // Sends the current image as EXTRA_STREAM, with this app's store listing as
            // EXTRA_TEXT, through a chooser.
            Intent i = new Intent();
            i.setAction(Intent.ACTION_SEND);
            i.setType("image/text");
            i.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + getPackageName());
            i.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, getPackageName() + ".provider", new File(this.currentPath)));
            startActivity(Intent.createChooser(i, "Share Image by..."));
        }else if (view == this.shareButton3){
            Intent intent;
            try {
                // Tries the store app's details page first; when nothing handles that scheme, the
                // catch opens the web listing instead.
                intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=" + getPackageName()));

                startActivity(intent);
            }catch (ActivityNotFoundException e){
                intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName()));

                startActivity(intent);
            }
        }else if (view == this.homeButton){
            onBackPressed();
        }else if (view == this.previousButton){
            // The tap is counted before the page moves, so an ad may appear on the same tap.
            advanceImage();

            // ViewPager clamps the target, so on the first or last page the tap moves nothing but
            // still counts toward the ad.
            this.pager.setCurrentItem(this.pager.getCurrentItem() - 1);
        }else if (view == this.nextButton){
            advanceImage();

            this.pager.setCurrentItem(this.pager.getCurrentItem() + 1);
        }
    }

    /**
     * Looks up the package by name; NameNotFoundException means it is absent, so the result is
     * false.
     */
    private boolean isWhatsappInstalled(){
        PackageManager pm = getPackageManager();
        boolean isInstall;
        try {
            pm.getPackageInfo("com.whatsapp", PackageManager.GET_ACTIVITIES);
            isInstall = true;
        }catch (PackageManager.NameNotFoundException e){
            isInstall = false;
        }
        return isInstall;
    }

    /**
     * Every step raises the shared counter. When it passes adInterval it resets to 0 and asks for
     * an ad; with adInterval 2, the third step asks.
     */
    private void advanceImage(){
        this.adHelper.adCounter++;
        if (this.adHelper.adCounter > this.adHelper.adInterval){
            this.adHelper.adCounter = 0;
            this.adHelper.maybeShowAd(this, true);
        }
    }

    FrameLayout adBar;
    Handler handler;

    /**
     * The bar starts hidden, and the handler built from ViewActivityHandlerCallback is passed with
     * it to addBannerAd.
     */
    private void setupBannerAd() {
        this.adBar.setVisibility(View.GONE);

        this.handler = new Handler(new ViewActivityHandlerCallback(this));

        this.adHelper.addBannerAd(getApplicationContext(), this.adBar, this.handler);
    }

    @Override
    public void onBackPressed() {
        // Counts the visit and may show an ad before super.onBackPressed finishes the activity.
        this.adHelper.advancePhoto();
        this.adHelper.maybeShowAd(this, true);
        super.onBackPressed();
    }


    /**
     * Inner class, so it can reach adHelper and the layout inflater; it makes one page view per
     * path.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        ImagePagerAdapter(){}

        @Override
        public int getCount() {
            // Read on each call, so a change to paths needs notifyDataSetChanged before the pager
            // sees it.
            return adHelper.paths.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position){
            // Inflated without attaching, then added to the container below.
            View view = getLayoutInflater().inflate(R.layout.storage_list, container, false);
            FrameLayout mainLayout = (FrameLayout)view.findViewById(R.id.main_frame);
            ImageView imageView = (ImageView)view.findViewById(R.id.image);

            mainLayout.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER));

            FrameLayout.LayoutParams imageLayout = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            // A margin of 7/1280 of designHeight on every side, for example 10 px at 1920 (10.5
            // truncated).
            imageLayout.setMargins(adHelper.designHeight * 7 / 1280,
                    adHelper.designHeight * 7 / 1280,
                    adHelper.designHeight * 7 / 1280,
                    adHelper.designHeight * 7 / 1280);
            imageView.setLayoutParams(imageLayout);

            // fit waits until the image view is measured and resizes the image to it; centerCrop
            // then fills the view and crops the overflow.
            RequestCreator mRequestBuilder = Picasso.with(getApplicationContext()).load(new File(adHelper.paths.get(position)));
            mRequestBuilder.fit();
            mRequestBuilder.centerCrop();
            mRequestBuilder.into(imageView);

            // The returned view serves as its own page key, which isViewFromObject checks by
            // equality.
            container.addView(view, 0);

            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key is the page view itself, so removing it drops the page.
            View view = (View) object;
            container.removeView(view);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.view);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        bindViews();

        // Counts this opening, which may show an ad; false is passed here, while back and arrow
        // taps pass true.
        this.adHelper.advancePhoto();
        this.adHelper.maybeShowAd(this, false);

        // The adapter is set before setCurrentItem so that the pager has pages to move to.
        this.adapter = new ImagePagerAdapter();
        this.pager.setAdapter(this.adapter);

        // The launching intent must carry extras. A missing INDEX reads as 0, and the index must
        // be valid for adHelper.paths or get throws.
        this.currentIndex = getIntent().getExtras().getInt("INDEX");

        this.pager.setCurrentItem(this.currentIndex);

        this.currentPath = this.adHelper.paths.get(this.currentIndex);

        // ViewPagerPageListener receives this activity and is notified on each page change.
        this.pager.setOnPageChangeListener(new ViewPagerPageListener(this));

        // Done last, after the views it uses are bound.
        setupBannerAd();
    }

    /**
     * Set in onCreate from the starting index; the share buttons read it, so it must name an
     * existing file inside the provider's paths.
     */
    String currentPath;
    ImagePagerAdapter adapter;

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, and reloads the banner_ad
        // image view through adHelper.loadPhoto.
        this. adHelper.loadPhoto((ImageView) findViewById(R.id.banner_ad), getApplicationContext());

    }

}
