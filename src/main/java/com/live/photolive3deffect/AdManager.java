/*
 * Central singleton that picks which ad to show, loads ad and photo images into views, and holds
 * the lists and indexes that drive them. maybeShowAd gates on adEnabled and random draws, then
 * hands off to showInterstitial or showRandomInterstitial, which try in turn an AdMob
 * interstitial, a local-image interstitial activity, a Unity video or an Appnext interstitial. The
 * AdMob and local paths call startAdTimer, which clears adEnabled and starts an 18-second
 * countdown. Banners and native ads go into a caller's FrameLayout; showNativeAd falls back to a
 * remote thumbnail and always requests the next native ad. The photo, local and banner indexes
 * start at -1 and must be advanced before their load methods read them.
 */
package com.live.photolive3deffect;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.appnext.ads.interstitial.Interstitial;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.squareup.picasso.Picasso;
import com.unity3d.ads.UnityAds;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Random;

public class AdManager
{
    /**
     * Holds the one shared manager; getInstance fills it on first use, so every screen sees the
     * same lists, indexes and loaded ads.
     */
    public static AdManager instance;
    /**
     * designWidth and designHeight start equal to the 720 by 1280 constants used in scaleWidth and
     * scaleHeight, so scaling returns its input unchanged until they are set to the real screen
     * size.
     */
    public int designWidth = 720;
    public int designHeight = 1280;
    public final String appName = "3D Live Effect";
    public Bitmap bitmap;
    int defaultCount = 100;
    // Paths
    public ArrayList<String> paths = new ArrayList<String>();
    public int adCounter = 0;
    public int adInterval = 35;
    public static String sharedText = "";

    // AdMob IDs
    public String bannerAdUnitId = "YOUR_BANNER_AD_UNIT_ID";
    public String interstitialAdUnitId = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public String rewardedAdUnitId = "YOUR_REWARDED_AD_UNIT_ID";
    public String nativeAdUnitId = "";

    // Photo list
    int photoIndex = -1;
    /**
     * photoList's size bounds photoIndex in advancePhoto, while loadPhoto reads photoPaths at that
     * same index and prefixes baseUrl.
     */
    public ArrayList<String> photoList = new ArrayList<String>();
    public ArrayList<String> photoPaths = new ArrayList<String>();
    public String baseUrl = "";

    // Local images
    int localIndex = -1;
    public ArrayList<String> cachedPaths = new ArrayList<String>();
    public ArrayList<String> tempPaths = new ArrayList<String>();
    public ArrayList<String> localPaths = new ArrayList<String>();

    // Ad timer
    boolean adEnabled = true;
    /**
     * Only one countdown is kept: startAdTimer cancels and drops any running timer before creating
     * a new one.
     */
    CountDownTimer adTimer = null;

    // AdMob interstitial
    InterstitialAd admobInterstitial = null;

    // Banner images
    int nativeIndex = -1;
    /**
     * adUrls' size bounds nativeIndex in advanceBanner, while loadThumb reads thumbUrls at that
     * index.
     */
    public ArrayList<String> adUrls = new ArrayList<String>();
    public ArrayList<String> thumbUrls = new ArrayList<String>();

    // Appnext
    Interstitial appnextAd;

    int lastIndex = -1;
    public ArrayList<String> extraList = new ArrayList<String>();
    public ArrayList<String> fallbackList = new ArrayList<String>();

    // Native ad from AdMob
    UnifiedNativeAd nativeAd;
    /**
     * Name of the asset that readAssetFile opens; it must be set before that call.
     */
    String assetFileName = "";

    /**
     * Creates the manager lazily on the first call; every later call returns the same object.
     */
    public static AdManager getInstance()
    {
        if (instance == null)
        {
            instance = new AdManager();
        }
        return instance;
    }

    // Scale helpers
    public int scaleWidth(int value)
    {
        return value * designWidth / 720;
    }

    /**
     * Same scaling against the 1280-high design: with designHeight 1920, 80 gives 120 and 100
     * gives 150.
     */
    public int scaleHeight(int value)
    {
        return value * designHeight / 1280;
    }

    // Photo advance
    public void advancePhoto()
    {
        // photoIndex starts at -1, so the first call yields 0; with 3 photos, index 2 wraps back
        // to 0. On an empty list the index stays 0, and loadPhoto's lookup then fails inside its
        // try.
        photoIndex++;
        if (photoIndex >= photoList.size()) photoIndex = 0;
    }

    // 50/50 logic: check if local interstitial should show
    public boolean showLocalInterstitial(Activity activity)
    {
        // Only half the calls can show anything: a 0 from nextInt(2) returns false at once, and
        // the caller moves on to its other ad sources.
        Random r = new Random();
        int choice = r.nextInt(2);
        if (choice == 0) return false;
        // Show local image interstitial activity
        if (localPaths != null && localPaths.size() > 0)
        {
            // Needs at least one entry in localPaths; launching the activity also starts the
            // cooldown, and true tells the caller to stop trying other sources.
            activity.startActivity(new Intent(activity, AdsInterstitial.class));
            startAdTimer();
            return true;
        }
        return false;
    }

    // AdMob interstitial
    public void loadAdmobInterstitial(Activity activity)
    {
        try
        {
            // Each call builds a fresh InterstitialAd and starts its load, replacing the previous
            // one; exceptions are swallowed, and showAdmobInterstitial shows it only once isLoaded
            // reports true.
            admobInterstitial = new InterstitialAd(activity);
            admobInterstitial.setAdUnitId(interstitialAdUnitId);
            admobInterstitial.loadAd(new AdRequest.Builder().build());
            admobInterstitial.setAdListener(new AdCloseListener(this, activity));
        }
        catch (Exception e)
        {
        }
    }

    // Banner ad
    public void addBannerAd(Context context, FrameLayout layout, Handler handler)
    {
        AdView adView = new AdView(context);
        adView.setAdUnitId(bannerAdUnitId);
        // SMART_BANNER lets the ad's size follow the screen width; the view is created anew on
        // each call and added to the given layout.
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdListener(new AdLoadListener(context, handler));
        // The banner sits at the bottom, centred horizontally.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        layout.addView(adView, params);
        adView.loadAd(new AdRequest.Builder().build());
    }

    // Show interstitial with 50/50
    public void showInterstitial(Activity activity)
    {
        try
        {
            // Fallback chain: a loaded AdMob interstitial first (a not-ready one is reloaded for a
            // later call), then the coin-flip local interstitial, then another coin flip between
            // Unity's "video" placement and an Appnext interstitial, with Appnext also used when
            // that placement isn't ready. Any exception ends the chain silently.
            boolean shown = showAdmobInterstitial(activity);
            if (!shown)
            {
                shown = showLocalInterstitial(activity);
            }
            if (!shown)
            {
                Random r = new Random();
                if (r.nextInt(2) == 0)
                {
                    // Video ad
                    if (UnityAds.isReady("video"))
                    {
                        UnityAds.show(activity, "video");
                    }
                    else
                    {
                        loadAppnextInterstitial(activity);
                    }
                }
                else
                {
                    loadAppnextInterstitial(activity);
                }
            }
        }
        catch (Exception e)
        {
        }
    }

    public boolean showAdmobInterstitial(Activity activity)
    {
        try
        {
            // Shows only an ad that has already loaded; otherwise, or when show throws, it starts
            // a new load and returns false so the caller tries the next source. The cooldown
            // starts only after a successful show.
            if (admobInterstitial != null && admobInterstitial.isLoaded())
            {
                admobInterstitial.show();
                startAdTimer();
                return true;
            }
            else
            {
                loadAdmobInterstitial(activity);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            loadAdmobInterstitial(activity);
        }
        return false;
    }

    public void advanceBanner()
    {
        // nativeIndex starts at -1, so the first call gives 0, and it wraps to 0 at adUrls' size:
        // with 4 URLs, index 3 becomes 0.
        nativeIndex++;
        if (nativeIndex >= adUrls.size()) nativeIndex = 0;
    }

    public void advanceLocal()
    {
        // Same wrap for localIndex over localPaths. loadLocalImage reads at localIndex, so this
        // must run at least once first: get(-1) throws, and that failure is swallowed, leaving the
        // view empty.
        localIndex++;
        if (localIndex >= localPaths.size()) localIndex = 0;
    }

    // Load photo
    public void loadPhoto(ImageView imageView, Context context)
    {
        try
        {
            // Remote photo URL is baseUrl plus the relative path at photoIndex; fit() sizes the
            // decoded image to the ImageView's measured bounds, and the click listener is attached
            // after the load starts.
            String url = baseUrl + photoPaths.get(photoIndex);
            Picasso.with(context).load(url).fit().into(imageView);
            imageView.setOnClickListener(new PhotoClickListener(this, context));
        }
        catch (Exception e)
        {
        }
    }

    // Native ad
    public void loadNativeAd(Context context)
    {
        // Every call starts a new native ad request whose result goes to NativeAdLoadedListener,
        // which is given this manager. Videos start muted. new Handler() binds to the calling
        // thread's Looper, so this must run on a thread that has one, such as the main thread.
        AdLoader.Builder builder = new AdLoader.Builder(context, nativeAdUnitId);
        builder.forUnifiedNativeAd(new NativeAdLoadedListener(this));
        VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(true).build();
        NativeAdOptions options = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
        builder.withNativeAdOptions(options);
        builder.withAdListener(new AdLoadListener(context, new Handler())).build().loadAd(new AdRequest.Builder().build());
    }

    // Load local image
    public void loadLocalImage(ImageView imageView, Activity activity)
    {
        try
        {
            String path = localPaths.get(localIndex);
            // Loads a file from the device rather than a URL; without fit() Picasso decodes the
            // bitmap at its full size.
            Picasso.with(activity).load(new File(path)).into(imageView);
            imageView.setOnClickListener(new LocalImageClickListener(this, activity));
        }
        catch (Exception e)
        {
        }
    }

    // Load banner thumb
    public void loadThumb(ImageView imageView, Context context)
    {
        try
        {
            // Thumbnails are remote: baseUrl plus thumbUrls at nativeIndex. An out-of-range index,
            // including the initial -1, is caught and printed.
            String url = baseUrl + thumbUrls.get(nativeIndex);
            Picasso.with(context).load(url).fit().into(imageView);
            imageView.setOnClickListener(new ThumbClickListener(this, context));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    // Appnext interstitial
    public void loadAppnextInterstitial(Context context)
    {
        try
        {
            // Builds a new Appnext interstitial on each call, with its ID taken from string
            // resources, wires all five callbacks to listeners holding this manager, then loads
            // it; nothing in this method calls show.
            appnextAd = new Interstitial(context, context.getResources().getString(R.string.interstitial_id_appnext));
            appnextAd.setBackButtonCanClose(true);
            appnextAd.setOnAdLoadedCallback(new AppnextLoadedListener(this));
            appnextAd.setOnAdOpenedCallback(new AppnextOpenedListener(this));
            appnextAd.setOnAdClickedCallback(new AppnextClickedListener(this));
            appnextAd.setOnAdClosedCallback(new AppnextClosedListener(this));
            appnextAd.setOnAdErrorCallback(new AppnextErrorListener(this));
            appnextAd.loadAd();
        }
        catch (Exception e)
        {
        }
    }

    // Ad timer
    public void startAdTimer()
    {
        try
        {
            // Cancelling before replacing keeps two countdowns from running at once.
            if (adTimer != null)
            {
                adTimer.cancel();
                adTimer = null;
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        // Clearing adEnabled makes maybeShowAd return at once. The new UnlockTimer is given this
        // manager, 18000 ms in total and 1000 ms ticks: 18 seconds with one tick per second.
        adEnabled = false;
        adTimer = new UnlockTimer(this, 18000L, 1000L).start();
    }

    // Show native ad into view
    public void showNativeAd(Context context, FrameLayout frameLayout, int layoutRes)
    {
        try
        {
            Random r = new Random();
            // nextInt(3) < 1 is a 1-in-3 chance of showing the thumbnail fallback even when a
            // native ad is ready; a null nativeAd also takes the fallback. Both paths still
            // request the next native ad.
            int pick = r.nextInt(3);
            if (pick < 1)
            {
                showFallbackBanner(context, frameLayout, layoutRes);
                loadNativeAd(context);
                return;
            }
            if (nativeAd == null)
            {
                showFallbackBanner(context, frameLayout, layoutRes);
                loadNativeAd(context);
                return;
            }
            LayoutInflater inflater = LayoutInflater.from(context);
            // layoutRes must inflate to a UnifiedNativeAdView root that holds views with the ad_*
            // ids used below. A wrong root or a missing view throws, and the outer catch then
            // shows the fallback banner.
            UnifiedNativeAdView adView = (UnifiedNativeAdView) inflater.inflate(layoutRes, null);
            ImageView icon = adView.findViewById(R.id.ad_app_icon);
            TextView headline = adView.findViewById(R.id.ad_headline);
            TextView body = adView.findViewById(R.id.ad_body);
            TextView price = adView.findViewById(R.id.ad_price);
            Button cta = adView.findViewById(R.id.ad_call_to_action);
            // Sizes are raw pixels scaled from the 720-wide design.
            headline.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(32));
            body.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(21));
            price.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(25));
            cta.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(25));
            // Worked example: at designHeight 1280 the button is 100 px tall, and at 1920 it is
            // 150 px.
            int ctaHeight = scaleHeight(100);
            // The button spans the full width at a scaled height.
            cta.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ctaHeight));
            cta.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaleWidth(30));
            int iconSize = scaleHeight(80);
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
            iconParams.leftMargin = scaleWidth(5);
            iconParams.rightMargin = scaleWidth(5);
            icon.setLayoutParams(iconParams);
            try
            {
                // Video and media setup has its own try, so an ad whose video controller or media
                // view fails is still shown with its text and icon.
                VideoController controller = nativeAd.getVideoController();
                controller.setVideoLifecycleCallbacks(new VideoEndListener(this));
                MediaView mediaView = adView.findViewById(R.id.ad_media);
                adView.setMediaView(mediaView);
                adView.getMediaView().setMediaContent(nativeAd.getMediaContent());
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // Removes whatever the container held, a fallback image or an earlier native ad,
            // before adding the new view.
            frameLayout.removeAllViews();
            frameLayout.addView(adView);
            // Asset views are registered on the ad view before setNativeAd, which the SDK uses to
            // tie clicks and impressions to those views.
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            adView.setBodyView(adView.findViewById(R.id.ad_body));
            adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
            adView.setIconView(adView.findViewById(R.id.ad_app_icon));
            adView.setPriceView(adView.findViewById(R.id.ad_price));
            adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            adView.getMediaView().setMediaContent(nativeAd.getMediaContent());
            if (nativeAd.getIcon() == null)
            {
                // INVISIBLE keeps the slot's space in the layout.
                adView.getIconView().setVisibility(View.INVISIBLE);
            }
            else
            {
                ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }
            // Price and star rating are optional in a native ad; like the icon, each is hidden
            // with INVISIBLE when the ad has none.
            if (nativeAd.getPrice() == null)
            {
                adView.getPriceView().setVisibility(View.INVISIBLE);
            }
            else
            {
                adView.getPriceView().setVisibility(View.VISIBLE);
                ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
            }
            if (nativeAd.getStarRating() == null)
            {
                adView.getStarRatingView().setVisibility(View.INVISIBLE);
            }
            else
            {
                ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            }
            // After binding, the next native ad is requested so that a later call finds a fresh
            // one.
            adView.setNativeAd(nativeAd);
            loadNativeAd(context);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            showFallbackBanner(context, frameLayout, layoutRes);
            loadNativeAd(context);
        }
    }

    // Try to show ad with 50/50
    public void maybeShowAd(Activity activity, boolean force)
    {
        // Cooldown check first; then a coin flip skips half the calls. Of the rest, nextInt(3) >=
        // 1 sends two thirds to showInterstitial and one third to showRandomInterstitial: overall
        // 1/3 and 1/6 of enabled calls.
        if (!adEnabled) return;
        Random r = new Random();
        if (r.nextInt(2) != 0) return;
        Random r2 = new Random();
        if (r2.nextInt(3) >= 1)
        {
            showInterstitial(activity);
        }
        else
        {
            showRandomInterstitial(activity);
        }
    }

    // Show a random interstitial (local vs online)
    public void showRandomInterstitial(Activity activity)
    {
        try
        {
            // Same as showInterstitial without the AdMob step: the local interstitial (itself a
            // coin flip), then Unity video or Appnext.
            boolean shown = showLocalInterstitial(activity);
            if (!shown)
            {
                Random r = new Random();
                if (r.nextInt(2) == 0)
                {
                    if (UnityAds.isReady("video"))
                    {
                        UnityAds.show(activity, "video");
                    }
                    else
                    {
                        loadAppnextInterstitial(activity);
                    }
                }
                else
                {
                    loadAppnextInterstitial(activity);
                }
            }
        }
        catch (Exception e)
        {
        }
    }

    // Fallback banner image when no native ad is shown
    public void showFallbackBanner(Context context, FrameLayout frameLayout, int layoutRes)
    {
        try
        {
            // Replaces the container's content with a black-backed ImageView, moves to the next
            // banner index and loads that thumbnail into it.
            frameLayout.removeAllViews();
            ImageView img = new ImageView(context);
            img.setBackgroundColor(android.graphics.Color.BLACK);
            frameLayout.addView(img);
            advanceBanner();
            loadThumb(img, context);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    // Network check
    public boolean isNetworkConnected(Context ctx)
    {
        // A null context counts as offline. Only the mobile and Wi-Fi entries are checked, each by
        // its CONNECTED state; any other network type counts as offline.
        if (ctx == null) return false;
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only mobile and Wi-Fi are checked.
        NetworkInfo ni1 = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (ni1 != null && ni1.getState() == NetworkInfo.State.CONNECTED) return true;
        NetworkInfo ni2 = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (ni2 != null && ni2.getState() == NetworkInfo.State.CONNECTED) return true;
        return false;
    }

    // Decrypt
    public static String decrypt(String encrypted)
    {
        String result = "";
        try
        {
            // Delegates to utils.CryptoHelper with a fixed key string; if the helper throws, the
            // empty result is returned, so callers can't tell a failure from an empty plaintext.
            result = utils.CryptoHelper.decrypt("YourSecKey", encrypted);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return result;
    }

    // Read asset file
    public String readAssetFile(Context context)
    {
        try
        {
            // Decodes the asset's bytes as UTF-8; an IOException, such as from a missing asset,
            // yields an empty string.
            AssetManager am = context.getAssets();
            InputStream is = am.open(assetFileName);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            return new String(buffer, "UTF-8");
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Opens the store page of packageName: the store app first, the web page if no app takes
     * market: links.
     */
    static void openStorePage(Context context, String packageName)
    {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        // FLAG_ACTIVITY_NEW_TASK is needed for startActivity from a context that isn't an
        // Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try
        {
            context.startActivity(intent);
        }
        catch (ActivityNotFoundException e)
        {
            // The same intent, flags kept, is pointed at the web page so a browser can open it.
            intent.setData(Uri.parse("http://play.google.com/store/apps/details?id=" + packageName));
            context.startActivity(intent);
        }
    }

    /**
     * Banner and native ad listener: a loaded ad sends message 123 to the screen's handler, which
     * shows that screen's ad bar.
     */
    static class AdLoadListener extends AdListener
    {
        final Handler handler;

        AdLoadListener(Context context, Handler handler)
        {
            this.handler = handler;
        }

        @Override
        public void onAdLoaded()
        {
            super.onAdLoaded();
            handler.sendEmptyMessage(123);
        }
    }
}
