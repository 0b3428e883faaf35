/*
 * Shows one loaded photo through a two-color shift filter, lets the user set the shift direction
 * and strength, and saves the full-size result as a PNG before opening a share screen. onCreate
 * lays out the views and builds a strip of fifty gradient swatches. It then loads the photo named
 * in the launching intent's extras and renders a half-size preview through GPUImage with
 * AxisShiftFilter. The direction buttons set mode, the seek bar supplies strength, and firstColor
 * and secondColor supply the colors; renderPreview and saveFilteredImage turn these into the same
 * filter arguments. Saving runs in SaveImageTask, and savepath carries the outcome from the worker
 * thread back to the UI thread, which triggers a media scan and starts the share screen with
 * request code 121.
 */
package com.live.photolive3deffect;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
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

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import jp.co.cyberagent.android.gpuimage.GPUImage;

import filter.AxisShiftFilter;
import color.ColorVector;
import color.GradientPair;
import utils.BitmapLoader;
import utils.PreferenceManager;

/**
 * Acts as its own click listener for the toolbar, capture and direction buttons, while the swatch
 * images use itemClickListener instead.
 */
public class GalleryScreen extends Activity implements View.OnClickListener {

    /**
     * backBtn and backButton are different views; in onClick only backButton (R.id.back) closes
     * the screen.
     */
    ImageView backBtn, saveBtn, previewImage, backButton;
    SeekBar seekBar;
    FrameLayout photoFrame, adBar, topFrame, drawFrame;
    HorizontalScrollView horizontalScroll;
    LinearLayout mainLinear, linearScroll, bottomLinear;
    TextView titleText, captureText;
    LinearLayout captureBtn, leftRightBtn, diagonalBtn, upDownBtn;
    ProgressBar progressBar;
    /**
     * Parallel arrays with one entry per gradientPairs entry: the swatch container, its gradient
     * image, and the overlay that shows either the lock or the arrows drawable. Index i in each
     * matches index i in gradientPairs and PreferenceManager.lockStates.
     */
    FrameLayout[] frameItems;
    ImageView[] objectImages;
    ImageView[] downloadImages;
    /**
     * Full path of the last PNG written by saveFilteredImage, or null when writing failed. It is
     * set on the worker thread and read in onPostExecute on the UI thread, and it is the only way
     * the save result comes back, since doInBackground always returns null.
     */
    String savepath;

    // Gradient colors passed to the 3D filter
    ColorVector firstColor = new ColorVector(0.0f, 1.0f, 1.0f);
    ColorVector secondColor = new ColorVector(1.0f, 0.0f, 0.0f);

    /**
     * Filled once by buildGradientPairs. Its first entry uses the same component values as
     * firstColor and secondColor, so the swatch marked at startup matches the colors the filter
     * starts with.
     */
    ArrayList<GradientPair> gradientPairs = new ArrayList<>();
    /**
     * Shift direction as wired from onClick: 0 for leftRightBtn (horizontal only), 1 for
     * diagonalBtn (both axes), 2 for upDownBtn (vertical only). Any other value leaves both
     * offsets at zero in the filter calls.
     */
    int mode = 0;

    Handler handle;
    ProgressDialog dialog;
    /**
     * Set to true while renderPreview or saveFilteredImage computes a filtered bitmap, and back to
     * false after the filter call returns.
     */
    boolean isrender = false;
    /**
     * Set by the first back press; a later press while it is still true closes the screen.
     */
    boolean doubleBackToExitPressedBefore = false;
    AdManager adManager = AdManager.getInstance();
    /**
     * bitmap is the full-size photo used for saving, and previewBitmap is its half-size copy used
     * for on-screen renders. Both stay null when loading fails, which renderPreview and the
     * capture branch of onClick check.
     */
    Bitmap bitmap, previewBitmap;

    int currentIndex = -1;
    boolean selectionChanged = false;

    /**
     * Counts calls on adManager.adCounter and asks adManager to show an ad once the count passes
     * defaultCount, then starts over from zero. With defaultCount 3, the first three calls only
     * count up and the fourth shows the ad. selectEffect calls this only when showad is true.
     */
    final void updateAdCounter() {
        adManager.adCounter++; // Increase the ad interval counter
        if (adManager.adCounter > adManager.defaultCount) {
            adManager.adCounter = 0; // Reset counter
            adManager.maybeShowAd(this, true); // Trigger ad
        }
    }

    /**
     * Appends fifty start/end color pairs to gradientPairs in display order. The list is not
     * cleared first, so a second call would add another fifty, and the swatch arrays sized from
     * the list would grow to match. The first pair is built from float components directly; the
     * rest go through parseHexColor.
     */
    private void buildGradientPairs() {
        GradientPair pair = new GradientPair();
        pair.setStartColor(new ColorVector(0.0f, 1.0f, 1.0f));
        pair.setEndColor(new ColorVector(1.0f, 0.0f, 0.0f));
        gradientPairs.add(pair);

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
     * Inflates one swatch item per gradient pair and appends it to linearScroll, so the strip
     * order equals the gradientPairs order. Sizes scale from a 720-pixel design width: with
     * designWidth 1080 each item is 120 * 1080 / 720 = 180 px square, and each side margin is 7 *
     * 1080 / 720 = 10 px after integer truncation. Multiplying before dividing keeps precision,
     * since 7 / 720 alone would be 0.
     */
    private void populateFrameList() {
        buildGradientPairs();
        frameItems = new FrameLayout[gradientPairs.size()];
        objectImages = new ImageView[gradientPairs.size()];
        downloadImages = new ImageView[gradientPairs.size()];
        int size = 120 * adManager.designWidth / 720;
        for (int i = 0; i < frameItems.length; i++) {
            View inflate = getLayoutInflater().inflate(
                    R.layout.frame_list_item, null);
            frameItems[i] = (FrameLayout) inflate.findViewById(R.id.frame);
            objectImages[i] = (ImageView) inflate
                    .findViewById(R.id.object_image);
            downloadImages[i] = (ImageView) inflate
                    .findViewById(R.id.download_image);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size,
                    Gravity.CENTER);
            params.leftMargin = 7 * adManager.designWidth / 720;
            params.rightMargin = 7 * adManager.designWidth / 720;
            frameItems[i].setLayoutParams(params);

            // Inner padding follows the same scaling, for example 10 * 1080 / 720 = 15 px per
            // side.
            int pad = 10 * adManager.designWidth / 720;
            frameItems[i].setPadding(pad, pad, pad, pad);

            objectImages[i].setImageBitmap(createGradientSwatch(200, gradientPairs.get(i).getStartColor(), gradientPairs.get(i).getEndColor()));
            // PreferenceManager.lockStates must have at least as many entries as gradientPairs, or
            // this line throws. The value "0" marks an unlocked item, whose overlay is hidden; any
            // other value shows the lock drawable.
            if (PreferenceManager.lockStates[i].equals("0")) {
                downloadImages[i].setVisibility(View.GONE);
            } else {
                downloadImages[i].setVisibility(View.VISIBLE);
                downloadImages[i].setBackgroundResource(R.drawable.lock);
            }
            objectImages[i].setOnClickListener(itemClickListener);
            linearScroll.addView(inflate);
        }

        // Marks the first item as the starting selection with the arrows overlay and the primary
        // color background, replacing its lock drawable if it had one. If gradientPairs were
        // empty, index 0 would throw and the catch would only log it.
        try {
            downloadImages[0].setVisibility(View.VISIBLE);
            downloadImages[0].setBackgroundResource(R.drawable.arrows);
            frameItems[0].setBackgroundColor(getResources().getColor(
                    R.color.colorPrimary));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Created during construction, before onCreate runs, and shared by every swatch image; the
     * listener is given this activity.
     */
    private View.OnClickListener itemClickListener = new GalleryItemClickListener(this);
    /**
     * Index of the swatch behind a request-code 701 result. onActivityResult uses it as an array
     * index, so by then it must lie between 0 and the swatch count minus one rather than the
     * initial -1.
     */
    int clickedIndex = -1;

    /**
     * Request code 701 with RESULT_OK unlocks the swatch at clickedIndex: it stores "0", saves the
     * whole array in Arrays.toString form such as [0, 1, 1], and hides that swatch's overlay.
     * Request code 121 belongs to the share screen started after a save, and RESULT_OK there
     * closes this screen too. Other codes and results change nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 701 && resultCode == RESULT_OK) {
            PreferenceManager.lockStates[clickedIndex] = "0";
            PreferenceManager.saveLockStates(Arrays.toString(PreferenceManager.lockStates));
            downloadImages[clickedIndex].setVisibility(View.GONE);
        } else if (requestCode == 121 && resultCode == RESULT_OK) {
            finish();
        }
    }

    /**
     * Needs two presses. The first sets the flag, shows a toast and posts ExitResetTask on a
     * Handler for the calling thread's looper, to run 2000 ms later. A press while the flag is
     * still set asks adManager for an ad and then performs the normal back action.
     */
    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedBefore) {
            adManager.maybeShowAd(this, true);
            super.onBackPressed();
            return;
        }
        doubleBackToExitPressedBefore = true;
        Toast.makeText(this, "Please click BACK again to exit!", Toast.LENGTH_SHORT).show();
        new Handler().postDelayed(new ExitResetTask(this), 2000);
    }

    /**
     * Dispatches by comparing v with the stored view fields. Each direction button selects its
     * mode with showad true, which counts toward an ad and re-renders the preview; backButton asks
     * for an ad before finishing.
     */
    @Override
    public void onClick(View v) {

        if (v == backBtn || v == saveBtn) {

        } else if (v == captureBtn) {
            // With no photo loaded there is nothing to filter or save.
            if (bitmap != null) {
                new SaveImageTask().execute();
            }
        } else if (v == leftRightBtn) {
            selectEffect(0, true);
        } else if (v == diagonalBtn) {
            selectEffect(1, true);
        } else if (v == upDownBtn) {
            selectEffect(2, true);
        } else if (v == backButton) {
            adManager.maybeShowAd(this, true);
            finish();
        }
    }

    /**
     * Order matters here: requestWindowFeature must come before setContentView, the layout must be
     * set before init looks up views, and init must run before selectEffect touches the buttons.
     * selectEffect(0, false) only sets mode 0 and the button backgrounds, so the first render
     * happens after the photo loads.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.main22);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        adManager.maybeShowAd(this, false);
        init();
        dialog = new ProgressDialog(this);
        progressBar.setVisibility(View.GONE);
        selectEffect(0, false);
        try {
            // The intent must carry a "path" string and an "orientation" int. Missing extras or a
            // failed load end in the catch, which leaves bitmap null, so the screen opens without
            // a photo and capture does nothing.
            Bundle sessionExtras = getIntent().getExtras();
            String path = sessionExtras.getString("path");
            int orientation = sessionExtras.getInt("orientation");
            bitmap = BitmapLoader.loadBitmap(GalleryScreen.this, path, orientation);
            // Halving each side makes the preview filter process a quarter of the pixels; a
            // 4000x3000 photo previews at 2000x1500, integer division drops an odd pixel, and
            // filter false selects nearest-neighbour sampling. The full-size bitmap is kept for
            // saving.
            previewBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() / 2, bitmap.getHeight() / 2, false);
            renderPreview();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        setupAds();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Hides the ad container and passes it to adManager.addBannerAd together with a Handler whose
     * messages are routed to GalleryAdBarCallback.
     */
    private void setupAds() {
        adBar.setVisibility(View.GONE);
        handle = new Handler(new GalleryAdBarCallback(this));
        adManager.addBannerAd(getApplicationContext(), adBar, handle);
    }

    /**
     * Draws the view into a new ARGB_8888 bitmap of its current size, after laying it out again at
     * its existing bounds. It must run on the UI thread, and a view with zero width or height
     * makes createBitmap throw IllegalArgumentException. The local named bitmap hides the photo
     * field of the same name, which stays untouched.
     */
    public Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bitmap);
        view.layout(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
        view.draw(c);
        return bitmap;
    }

    /**
     * Runs a save in three steps: onPreExecute on the UI thread shows a non-cancelable spinner,
     * doInBackground filters and writes on a worker thread, and onPostExecute back on the UI
     * thread dismisses the spinner and acts on savepath. onClick creates a new task for every
     * save, since an AsyncTask instance can run only once.
     */
    private class SaveImageTask extends
            AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... params) {
            saveFilteredImage();
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog.setMessage("Saving...");
            dialog.setCancelable(false);
            dialog.setIndeterminate(true);
            dialog.show();
            // Views are drawn on the UI thread only. The captured bitmap is discarded; only
            // resultBitmap is written.
            captureView(drawFrame);
        }

        @Override
        protected void onPostExecute(String unused) {
            super.onPostExecute(unused);
            dialog.dismiss();
            // Nothing was written, so there is nothing to scan or share.
            if (savepath == null) {
                return;
            }
            // On KitKat and later, only the written file is scanned so it shows up in media apps;
            // older versions get a mounted broadcast for the whole Pictures directory. A failure
            // here is only logged, and the share screen still opens.
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Intent intent = new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    File file = new File(savepath);
                    Uri contentUri = Uri.fromFile(file);
                    intent.setData(contentUri);
                    sendBroadcast(intent);
                } else {
                    sendBroadcast(new Intent(
                            Intent.ACTION_MEDIA_MOUNTED, Uri
                            .parse("file://"
                                    + Environment
                                    .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES))));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The path goes under the extra key "Path", and request code 121 links to
            // onActivityResult, where a successful result closes this screen.
            Intent i = new Intent(getApplicationContext(), ShareActivity.class);
            i.putExtra("Path", savepath);
            startActivityForResult(i, 121);
        }
    }

    /**
     * Full-size filtered image from the last save; it is also handed to adManager.bitmap.
     */
    Bitmap resultBitmap;

    /**
     * Runs on the SaveImageTask worker thread. It applies the same mode-to-offset mapping as
     * renderPreview, but to the full-size bitmap, so both must change together for the saved file
     * to match the preview. The PNG goes under the public Pictures directory in "3D Live Effect",
     * named 3d_live_ plus a yyyyMMdd_HHmmss timestamp; two saves in the same second get the same
     * name, and the later one overwrites the earlier.
     */
    private void saveFilteredImage() {
        isrender = true;
        float horizontal = 0.0f;
        float vertical = 0.0f;

        // The largest factors are 0.20 for a single axis and 0.16 for each axis when diagonal.
        // With progress 50, mode 0 gives 0.20 * 50 / 100 = 0.10 horizontally and mode 1 gives 0.08
        // on both axes, while progress 0 gives no shift at all.
        if (mode == 0) {
            horizontal = 0.20f * seekBar.getProgress() / 100.0f;
            vertical = 0.0f;
        } else if (mode == 1) {
            horizontal = 0.16f * seekBar.getProgress() / 100.0f;
            vertical = 0.16f * seekBar.getProgress() / 100.0f;
        } else if (mode == 2) {
            horizontal = 0.0f;
            vertical = 0.20f * seekBar.getProgress() / 100.0f;
        }

        GPUImage gpuImage = new GPUImage(
                GalleryScreen.this);
        // A new GPUImage is built per call. The filter receives both offsets, followed by the red,
        // green and blue components of firstColor and then of secondColor, each in 0.0 to 1.0.
        gpuImage.setFilter(new AxisShiftFilter(horizontal, vertical, firstColor.getRed(), firstColor.getGreen(), firstColor.getBlue(), secondColor.getRed(), secondColor.getGreen(), secondColor.getBlue()));
        resultBitmap = gpuImage.getBitmapWithFilterApplied(bitmap);
        isrender = false;

        adManager.bitmap = resultBitmap;
        File sdCardDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File appFolder = new File(sdCardDirectory, "3D Live Effect");

        // If the directory cannot be created, the FileOutputStream below throws
        // FileNotFoundException, which is caught and leaves savepath null.
        if (!appFolder.exists()) {
            appFolder.mkdirs();
        }
        Date date = new Date();
        String timestamp = (new SimpleDateFormat("yyyyMMdd_HHmmss"))
                .format(date);
        String fileName = "3d_live_" + timestamp + ".png";

        // savepath is assigned before writing so the catches below can reset it; on success it
        // keeps the full path for onPostExecute.
        savepath = appFolder.getPath() + File.separator + fileName;

        try {
            try (FileOutputStream fileOutputStream = new FileOutputStream(
                        savepath)) {
                // compress returns false rather than throwing when encoding fails, so that case
                // becomes an IOException and reaches the same cleanup. The lossless PNG format
                // ignores the quality value 100.
                if (!resultBitmap.compress(Bitmap.CompressFormat.PNG, 100,
                        fileOutputStream)) {
                    throw new IOException("PNG not written");
                }
                fileOutputStream.flush();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                savepath = null;
            } catch (IOException e) {
                e.printStackTrace();
                savepath = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            savepath = null;
        }
    }

    /**
     * Looks up every view, so it must follow setContentView. applyLayoutSizes needs the looked-up
     * views and populateFrameList needs linearScroll, which fixes their order here. Text sizes are
     * in px scaled from the 720 design width, for example 42 * 1080 / 720 = 63 px for the title.
     */
    private void init() {
        backButton = (ImageView) findViewById(R.id.back);
        mainLinear = (LinearLayout) findViewById(R.id.main_linear);
        backBtn = (ImageView) findViewById(R.id.back_btn);
        saveBtn = (ImageView) findViewById(R.id.save_btn);
        photoFrame = (FrameLayout) findViewById(R.id.photo_frame);
        horizontalScroll = (HorizontalScrollView) findViewById(R.id.horizontalview);
        linearScroll = (LinearLayout) findViewById(R.id.linear_scroll);
        bottomLinear = (LinearLayout) findViewById(R.id.bottom_linear);
        adBar = (FrameLayout) findViewById(R.id.adbar);
        progressBar = (ProgressBar) findViewById(R.id.progressBar1);
        topFrame = (FrameLayout) findViewById(R.id.top_frame);
        titleText = (TextView) findViewById(R.id.title);
        captureBtn = (LinearLayout) findViewById(R.id.capture_btn);
        captureIcon = (ImageView) findViewById(R.id.capture_icon);
        captureText = (TextView) findViewById(R.id.capture_text);

        leftRightBtn = (LinearLayout) findViewById(R.id.left_right_btn);
        leftRightIcon = (ImageView) findViewById(R.id.left_right_icon);
        diagonalBtn = (LinearLayout) findViewById(R.id.diagonal_btn);
        diagonalIcon = (ImageView) findViewById(R.id.diagonal_icon);
        upDownBtn = (LinearLayout) findViewById(R.id.up_down_btn);
        upDownIcon = (ImageView) findViewById(R.id.up_down_icon);

        seekBar = (SeekBar) findViewById(R.id.seekBar);
        drawFrame = (FrameLayout) findViewById(R.id.cfdraw);
        previewImage = (ImageView) findViewById(R.id.iv_image);
        saveBtn.setVisibility(View.GONE);

        applyLayoutSizes();

        backBtn.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        captureBtn.setOnClickListener(this);

        leftRightBtn.setOnClickListener(this);
        diagonalBtn.setOnClickListener(this);
        upDownBtn.setOnClickListener(this);
        backButton.setOnClickListener(this);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 42 * adManager.designWidth / 720);
        captureText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 30 * adManager.designWidth / 720);

        populateFrameList();

        seekBar.setOnSeekBarChangeListener(new GallerySeekBarListener(this));
    }

    /**
     * Sizes views in pixels from adManager.designWidth and designHeight, with 720x1280 as the
     * reference: widths scale by width / 720, heights by height / 1280, and each product is taken
     * before dividing to keep integer precision. For a 1080x1920 design, the photo frame is 1080
     * wide and 1080 * 780 / 720 = 1170 high, and the swatch strip is 1920 * 140 / 1280 = 210 high.
     */
    private void applyLayoutSizes() {
        int width = adManager.designWidth, height = adManager.designHeight;
        LinearLayout.LayoutParams params;
        FrameLayout.LayoutParams framParams;
        int frameWidth = width * 720 / 720;
        int frameHeight = width * 780 / 720;

        int img = height * 140 / 1280;
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, img);
        horizontalScroll.setLayoutParams(params);

        img = height * 80 / 1280;
        framParams = new FrameLayout.LayoutParams(img, img, Gravity.LEFT | Gravity.TOP);
        framParams.topMargin = height * 10 / 1280;
        framParams.leftMargin = height * 10 / 1280;
        backBtn.setLayoutParams(framParams);

        framParams = new FrameLayout.LayoutParams(img, img, Gravity.RIGHT | Gravity.TOP);
        framParams.topMargin = height * 10 / 1280;
        framParams.rightMargin = height * 10 / 1280;
        saveBtn.setLayoutParams(framParams);

        int imgsize = width * 120 / 720;
        framParams = new FrameLayout.LayoutParams(imgsize, imgsize, Gravity.CENTER);
        progressBar.setLayoutParams(framParams);

        framParams = new FrameLayout.LayoutParams(frameWidth, frameHeight, Gravity.CENTER_HORIZONTAL);
        photoFrame.setLayoutParams(framParams);
        photoFrame.setPadding(0, width * 5 / 720, 0, width * 5 / 720);

        int frameHeight2 = height * 100 / 1280;
        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, frameHeight2);
        topFrame.setLayoutParams(params);


        params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = height * 10 / 1280;
        params.rightMargin = height * 10 / 1280;
        params.gravity = Gravity.CENTER;
        seekBar.setLayoutParams(params);
        seekBar.setPadding(width * 30 / 720, 0, width * 30 / 720, 0);

        // The capture button is 250/720 of the width with a 250:70 aspect, so at width 1080 it is
        // 375 x 105, and its icon is 375 * 50 / 375 = 50 px square.
        int captureBtnWidth = width * 250 / 720;
        int captureBtnHeight = captureBtnWidth * 70 / 250;
        params = new LinearLayout.LayoutParams(captureBtnWidth, captureBtnHeight);
        params.bottomMargin = height * 15 / 1280;
        params.gravity = Gravity.CENTER_HORIZONTAL;
        captureBtn.setLayoutParams(params);

        int capIconWidth = captureBtnWidth * 50 / 375;
        params = new LinearLayout.LayoutParams(capIconWidth, capIconWidth);
        params.rightMargin = width * 7 / 720;
        captureIcon.setLayoutParams(params);

        // One params object is shared by all three direction buttons, each 100/720 of the width
        // (150 px at 1080), and their icons are 80/200 of that, 60 px.
        int captureImg = width * 100 / 720;
        params = new LinearLayout.LayoutParams(captureImg, captureImg);
        params.leftMargin = width * 7 / 720;
        params.rightMargin = width * 7 / 720;
        leftRightBtn.setLayoutParams(params);
        diagonalBtn.setLayoutParams(params);
        upDownBtn.setLayoutParams(params);

        captureImg = captureImg * 80 / 200;
        params = new LinearLayout.LayoutParams(captureImg, captureImg);
        leftRightIcon.setLayoutParams(params);
        diagonalIcon.setLayoutParams(params);
        upDownIcon.setLayoutParams(params);

        img = height * 80 / 1280;
        framParams = new FrameLayout.LayoutParams(img, img, Gravity.LEFT);
        framParams.leftMargin = width * 5 / 720;
        backButton.setLayoutParams(framParams);

    }

    /**
     * Sets mode, then resets all three direction buttons to the unselected drawable before marking
     * the chosen one, so exactly one is highlighted for indexes 0 to 2 and none for any other.
     * With showad false, as in onCreate before the photo exists, it skips the ad counter and the
     * re-render.
     */
    private void selectEffect(int index, boolean showad) {
        mode = index;
        leftRightBtn.setBackgroundResource(R.drawable.unselect_btn);
        diagonalBtn.setBackgroundResource(R.drawable.unselect_btn);
        upDownBtn.setBackgroundResource(R.drawable.unselect_btn);
        if (index == 0) {
            leftRightBtn.setBackgroundResource(R.drawable.capture_btn);
        } else if (index == 1) {
            diagonalBtn.setBackgroundResource(R.drawable.capture_btn);
        } else if (index == 2) {
            upDownBtn.setBackgroundResource(R.drawable.capture_btn);
        }
        if (showad) {
            updateAdCounter();
            renderPreview();
        }
    }

    /**
     * Reads mode and seekBar progress, so both must be current before calling. Does nothing while
     * no photo is loaded. This runs on the calling thread.
     */
    public void renderPreview() {
        if (previewBitmap == null) {
            return;
        }

        isrender = true;
        float horizontal = 0.0f;
        float vertical = 0.0f;

        if (mode == 0) {
            horizontal = 0.20f * seekBar.getProgress() / 100.0f;
            vertical = 0.0f;
        } else if (mode == 1) {
            horizontal = 0.16f * seekBar.getProgress() / 100.0f;
            vertical = 0.16f * seekBar.getProgress() / 100.0f;
        } else if (mode == 2) {
            horizontal = 0.0f;
            vertical = 0.20f * seekBar.getProgress() / 100.0f;
        }
        GPUImage gpuImage = new GPUImage(
                GalleryScreen.this);
        gpuImage.setFilter(new AxisShiftFilter(horizontal, vertical, firstColor.getRed(), firstColor.getGreen(), firstColor.getBlue(), secondColor.getRed(), secondColor.getGreen(), secondColor.getBlue()));

        // The result replaces what previewImage shows; the full-size bitmap is not filtered here.
        Bitmap resultBitmap1 = gpuImage.getBitmapWithFilterApplied(previewBitmap);
        previewImage.setImageBitmap(resultBitmap1);
        isrender = false;

    }

    /**
     * Moves the arrows overlay to index. Unlocked items lose their overlay and locked items keep
     * theirs visible, then the item at index shows the arrows drawable even if it is locked.
     * Background colors are not changed, and index must be a valid swatch index.
     */
    void highlightFrame(int index) {
        int i;
        for (i = 0; i < frameItems.length; i++) {
            if (PreferenceManager.lockStates[i].equals("0")) {
                downloadImages[i].setVisibility(View.GONE);

            }
        }
        downloadImages[index].setVisibility(View.VISIBLE);
        downloadImages[index].setBackgroundResource(R.drawable.arrows);
    }

    /**
     * Creates a square gradient swatch from two colors for the effect.
     */
    private Bitmap createGradientSwatch(
            float w, ColorVector colorLow, ColorVector colorHigh) {
        // w is truncated to int for the bitmap size, so 200 gives a 200x200 image. The gradient
        // spans exactly 0 to w horizontally, so MIRROR tiling never shows inside the drawn square.
        // Each 0.0 to 1.0 channel is scaled by 255 and truncated, so 0.5 becomes 127.
        Bitmap bmp = Bitmap.createBitmap((int) w, (int) w, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bmp);
        Paint p = new Paint();

        p.setShader(new LinearGradient(0, 0, w, 0,
                Color.rgb((int) (colorLow.getRed() * 255), (int) (colorLow.getGreen() * 255),
                        (int) (colorLow.getBlue() * 255)),
                Color.rgb((int) (colorHigh.getRed() * 255), (int) (colorHigh.getGreen() * 255),
                        (int) (colorHigh.getBlue() * 255)),
                Shader.TileMode.MIRROR));

        canvas.drawRect(0, 0, w, w, p);

        return bmp;
    }

    /**
     * Converts a color string to a ColorVector with channels in 0.0 to 1.0 and drops alpha;
     * "#FF0000" gives (1.0, 0.0, 0.0). Color.parseColor throws IllegalArgumentException for a
     * string it cannot parse, which would abort buildGradientPairs.
     */
    private ColorVector parseHexColor(String s) {
        int k = Color.parseColor(s);
        return new ColorVector(Color.red(k) / 255.0f,
                Color.green(k) / 255.0f, Color.blue(k) / 255.0f);
    }

    /**
     * Icon views inside the capture and direction buttons, assigned in init and sized in
     * applyLayoutSizes. As instance fields they exist before onCreate, whatever their place in the
     * class.
     */
    ImageView leftRightIcon;
    ImageView diagonalIcon;
    ImageView upDownIcon;
    ImageView captureIcon;
}
