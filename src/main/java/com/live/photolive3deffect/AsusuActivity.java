/*
 * Home screen of the app: it sizes its views from the shared AdManager's design width and height,
 * then sends each button tap to a gallery picker, the camera screen, the saved screen, a share
 * sheet or a store page. Gallery, camera and saved taps first record their choice in `pending`,
 * and if permissions are missing they request them; onRequestPermissionsResult then replays the
 * recorded choice. A picked image's URI is resolved to a file path and an EXIF rotation, and all
 * three go to GalleryScreen. In onCreate the baseUrl is decrypted from an asset. When the network
 * is up, ConfigLoadTask posts the package name to a server in the background. On success,
 * applyRemoteConfig runs on the UI thread: it fills the promo row and sorts the returned JSON
 * entries into AdManager's lists and ad-unit IDs.
 */
package com.live.photolive3deffect;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import utils.AdPreloadTask;
import utils.CryptoHelper;
import utils.HttpHelper;

public class AsusuActivity extends AppCompatActivity implements View.OnClickListener, IUnityAdsListener {

    /**
     * All four must be granted before the gallery, camera or saved actions run, because
     * hasPermissions checks every entry and the same array is requested as a whole.
     */
    private static final String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    FrameLayout adContainer;

    LinearLayout gallery_btn, camera_btn, saved_btn, share_btn, rate_btn, more_btn;
    ImageView gallery_icon, camera_icon, saved_icon, share_icon, rate_icon, more_icon;
    TextView gallery_text, camera_text, saved_text, share_text, rate_text, more_text;

    LinearLayout linear1, linear2;

	ImageView banner;
    FrameLayout native_Ad;

    LinearLayout top_app_linear;
    TextView text2;
	ImageView app_icon;
    TextView text1;

    /**
     * readAssetText opens the asset under this name, so onCreate assigns it before that call.
     */
    public String assetName;

    /**
     * Compared against the request code in onActivityResult to pick the branch.
     */
    private final int cameraRequestCode = 100;
    private final int galleryRequestCode = 200;

    /**
     * Holds the URI that openEditor resolves; the gallery branch of onActivityResult sets it from
     * the returned intent just before calling openEditor.
     */
    private Uri imageUri;

    /**
     * promoPackage gets a built-in value in onCreate and is replaced by the first "data" entry
     * once ConfigLoadTask parses a response; a tap on the promo row opens whatever value it holds
     * at that moment.
     */
    String promoPackage = "", logoUrl = "", appName = "";
    /**
     * Written on the background thread in ConfigLoadTask and read later on the UI thread in
     * applyRemoteConfig, which runs only after onPostExecute.
     */
    JSONArray response_array;

    HttpHelper httpHelper = new HttpHelper();

    private boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    /**
     * The path is resolved first because the orientation is read from that file. A null path makes
     * getImageOrientation fall into its catch and report 0. The editor receives the URI as a
     * string, the path and the rotation in degrees, and the zero transition arguments turn off the
     * switch animation.
     */
    private void openEditor(int requestType) {
        String path = getFilePathFromUri(getApplicationContext(), imageUri);
        int gallery_orientation = getImageOrientation(getApplicationContext(), imageUri, path);

        startActivity(new Intent(getApplicationContext(), GalleryScreen.class).putExtra("imageUri", imageUri.toString()).putExtra("path", path).putExtra("orientation", gallery_orientation));
        overridePendingTransition(0, 0);
    }

    /**
     * Must run after setContentView, because every lookup below needs the inflated layout;
     * setLayoutSizes is called only after all the views it touches have been found.
     */
    private void binding() {
        linear1 = (LinearLayout) findViewById(R.id.linear1);
        gallery_btn = (LinearLayout) findViewById(R.id.gallery_btn);
        gallery_icon = (ImageView) findViewById(R.id.gallery_icon);
        gallery_text = (TextView) findViewById(R.id.gallery_text);
        camera_btn = (LinearLayout) findViewById(R.id.camera_btn);
        camera_icon = (ImageView) findViewById(R.id.camera_icon);
        camera_text = (TextView) findViewById(R.id.camera_text);

        linear2 = (LinearLayout) findViewById(R.id.linear2);
        saved_btn = (LinearLayout) findViewById(R.id.saved_btn);
        saved_icon = (ImageView) findViewById(R.id.saved_icon);
        saved_text = (TextView) findViewById(R.id.saved_text);
        share_btn = (LinearLayout) findViewById(R.id.share_btn);
        share_icon = (ImageView) findViewById(R.id.share_icon);
        share_text = (TextView) findViewById(R.id.share_text);
        rate_btn = (LinearLayout) findViewById(R.id.rate_btn);
        rate_icon = (ImageView) findViewById(R.id.rate_icon);
        rate_text = (TextView) findViewById(R.id.rate_text);
        more_btn = (LinearLayout) findViewById(R.id.more_btn);
        more_icon = (ImageView) findViewById(R.id.more_icon);
        more_text = (TextView) findViewById(R.id.more_text);

		adContainer = findViewById(R.id.adbar);

		banner = (ImageView) findViewById(R.id.banner);
		native_Ad = findViewById(R.id.native_Ad);

        text1 = (TextView) findViewById(R.id.text1);

        top_app_linear = (LinearLayout) findViewById(R.id.top_app_linear);
        text2 = (TextView) findViewById(R.id.text2);
		app_icon = (ImageView) findViewById(R.id.app_icon);

        top_app_linear.setOnClickListener(this);

        // Text sizes are in raw pixels, scaled from a 720-wide design, with integer division
        // truncating; for designWidth 1080 the title gets 1080*30/720 = 45 px and the subtitle
        // 1080*23/720 = 34 px.
        text2.setTextSize(TypedValue.COMPLEX_UNIT_PX,(config.designWidth*30)/720);
        text1.setTextSize(TypedValue.COMPLEX_UNIT_PX,(config.designWidth*23)/720);

        // setLayoutSizes casts the existing params of the promo row, its icon, its title and the
        // native ad frame to LinearLayout.LayoutParams, so those views must sit inside
        // LinearLayouts in the inflated layout.
        setLayoutSizes();

		gallery_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (config.designWidth * 25) / 720);
		camera_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (config.designWidth * 25) / 720);
		saved_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (config.designWidth * 25) / 720);
		share_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (config.designWidth * 25) / 720);
		rate_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (config.designWidth * 25) / 720);
		more_text.setTextSize(TypedValue.COMPLEX_UNIT_PX, (config.designWidth * 25) / 720);

		gallery_btn.setOnClickListener(this);
		camera_btn.setOnClickListener(this);


		saved_btn.setOnClickListener(this);
		share_btn.setOnClickListener(this);
		rate_btn.setOnClickListener(this);
		more_btn.setOnClickListener(this);

		// The banner is requested only after all listeners are set, with a new Handler created on
		// the UI thread.
		config.addBannerAd(getApplicationContext(), adContainer, new Handler());

	}

    // Sizes the home screen views relative to a 720x1280 reference screen
    private void setLayoutSizes() {
        // Square icon edge from a 1280-high design: designHeight 1920 gives 1920*80/1280 = 120 px.
        int iconSize = (config.designHeight*80)/1280;
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
        iconParams.bottomMargin = (config.designHeight*5)/1280;
        // One params object is shared by these four icons, so any later change to it would affect
        // all of them together.
        saved_icon.setLayoutParams(iconParams);
        share_icon.setLayoutParams(iconParams);
        rate_icon.setLayoutParams(iconParams);
        more_icon.setLayoutParams(iconParams);

        int bigIconHeight = (config.designHeight*110)/1280;
        // Big icons fill the button width and only their height scales: designHeight 1920 gives
        // 165 px.
        LinearLayout.LayoutParams bigIconParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, bigIconHeight);
        bigIconParams.bottomMargin = (config.designHeight*5)/1280;
        gallery_icon.setLayoutParams(bigIconParams);
        camera_icon.setLayoutParams(bigIconParams);

        // Weight 1.0 with MATCH_PARENT makes buttons in the same row share the row evenly; these
        // buttons get only a left margin, while the two below get margins on both sides.
        LinearLayout.LayoutParams leftButtonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        leftButtonParams.leftMargin = (config.designWidth*5)/720;
        gallery_btn.setLayoutParams(leftButtonParams);
        share_btn.setLayoutParams(leftButtonParams);
        rate_btn.setLayoutParams(leftButtonParams);

        LinearLayout.LayoutParams middleButtonParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        middleButtonParams.leftMargin = (config.designWidth*5)/720;
        middleButtonParams.rightMargin = (config.designWidth*5)/720;
        camera_btn.setLayoutParams(middleButtonParams);
        saved_btn.setLayoutParams(middleButtonParams);

        // The banner is 710/720 of the width, and its height keeps a 720:380 ratio to that width;
        // designWidth 1080 gives 1065 x 562 px.
        int banner_width = (config.designWidth*710)/720;
        int banner_height = (banner_width*380)/720;
        FrameLayout.LayoutParams banner_layout = new FrameLayout.LayoutParams(banner_width, banner_height, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        banner_layout.bottomMargin = (config.designHeight*5)/1280;
        banner_layout.topMargin = (config.designHeight*5)/1280;
        banner.setLayoutParams(banner_layout);

        LinearLayout.LayoutParams firstRowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        firstRowParams.bottomMargin = firstRowParams.topMargin = (config.designWidth*5)/720;
        linear1.setLayoutParams(firstRowParams);

        int secondRowHeight = (config.designHeight*200)/1280;
        LinearLayout.LayoutParams secondRowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, secondRowHeight);
        secondRowParams.bottomMargin = (config.designWidth*5)/720;
        linear2.setLayoutParams(secondRowParams);

        // The promo-row params are edited in place rather than replaced, so the layout's other
        // attributes, such as weights, stay as inflated.
        LinearLayout.LayoutParams topAppParams = (LinearLayout.LayoutParams) top_app_linear.getLayoutParams();
        topAppParams.width = (config.designWidth*710)/720;
        topAppParams.height = config.scaleHeight(110);
        topAppParams.topMargin = (config.designHeight*5)/1280;
        topAppParams.gravity = Gravity.CENTER_HORIZONTAL;

        LinearLayout.LayoutParams appIconParams = (LinearLayout.LayoutParams) app_icon.getLayoutParams();
        // Width and height share one value, so the icon stays square: designHeight 1920 gives 135
        // px.
        appIconParams.width = appIconParams.height = (config.designHeight*90)/1280;
        appIconParams.leftMargin = (config.designHeight*10)/1280;
        appIconParams.rightMargin = (config.designHeight*20)/1280;

        LinearLayout.LayoutParams titleParams = (LinearLayout.LayoutParams) text2.getLayoutParams();
        titleParams.topMargin = titleParams.bottomMargin = (config.designHeight*2)/1280;

        LinearLayout.LayoutParams nativeAdParams = (LinearLayout.LayoutParams) native_Ad.getLayoutParams();
        // The native ad takes the full design width and a height of 500/720 of it, for example 750
        // px when the width is 1080.
        nativeAdParams.height = (config.designWidth*500)/720;
        nativeAdParams.width = config.designWidth;
    }

    /**
     * Uses request code 0; onRequestPermissionsResult does not look at the code.
     */
    public static void requestPermissions(Activity context, String[] permission) {
        ActivityCompat.requestPermissions(context, permission, 0);
    }

    /**
     * 1 means gallery, 2 camera and 3 saved. onClick sets it before the permission check so the
     * result handler can replay the last tapped action, and any value other than 1 or 2 leads to
     * the saved screen there.
     */
    int pending = 1;

    /**
     * An empty array returns true.
     */
    public static boolean hasPermissions(Activity context, String[] permission) {
        // Stops at the first permission that is not granted.
        for (String str : permission) {
            if (ContextCompat.checkSelfPermission(context, str) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onClick(View v) {

		// Taps are matched by view identity against the fields filled in binding.
		if (v == gallery_btn) {

			pending = 1;
			if (hasPermissions(this, permissions)) {
				// The picker opens only when external storage is mounted. Otherwise the tap does
				// nothing.
				if ((Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && !Environment.getExternalStorageState().equals(Environment.MEDIA_CHECKING))) {
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
					intent.setType("image/*");
					// The chosen image comes back through onActivityResult under
					// galleryRequestCode.
					startActivityForResult(intent, galleryRequestCode);
				}
			} else
				requestPermissions(this, permissions);

		} else if (v == camera_btn) {
            System.out.println("QQQQQQQQ 4444");
			pending = 2;

			if (hasPermissions(this, permissions)) {
                System.out.println("QQQQQQQQ 3333");
				startActivity(new Intent(getApplicationContext(), CameraScreen.class));
				overridePendingTransition(0, 0);
			} else
				requestPermissions(this, permissions);

		} else if (v == saved_btn) {

			pending = 3;
			if (hasPermissions(this, permissions)) {
				startActivity(new Intent(getApplicationContext(), StorageActivity.class));
			} else
				requestPermissions(this, permissions);

		} else if (v == share_btn) {

			// The store link is built from this app's own package name at run time.
			String ad = "Hey, Wanna make your 3D live face with best photo effect? then download it and enjoy the app."+ "\nhttp://play.google.com/store/"+ "apps/details?id=" + getPackageName();

			Intent share = new Intent(Intent.ACTION_SEND);
			share.setType("text/plain");
			share.putExtra(Intent.EXTRA_TEXT, ad);

			// If no app can take the share chooser, a toast is shown instead of the launch
			// failing.
			try {
				startActivity(Intent.createChooser(share, "Share App by..."));
			} catch (ActivityNotFoundException e) {
				Toast.makeText(getApplicationContext(), "No Application can found", Toast.LENGTH_SHORT).show();
			}

		} else if (v == rate_btn) {

			// Tries the store app's market scheme first and falls back to the web store page when
			// no activity handles it.
			try {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
			} catch (ActivityNotFoundException e) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
			}

		} else if (v == more_btn) {

			try {
				// A store publisher search, with the same market-then-web fallback as the rate
				// button.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Example%20Studio")));
			} catch (ActivityNotFoundException e) {
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=pub:Example%20Studio")));
			}

		} else if (v == top_app_linear) {
            try {
                // Uses promoPackage as it stands: the built-in value from onCreate, or the
                // server's value after a successful config load.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + promoPackage)));
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + promoPackage)));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window flags are set before setContentView so the first layout is already full screen.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.layout_asus);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		try {
			// Any exception from ad initialisation is swallowed so the home screen still loads.
			UnityAds.initialize(this, "YOUR_GAME_ID", this, false);
		} catch (Exception e) {
		}


        config.loadAppnextInterstitial(getApplicationContext());

        assetName = "getbanner.json";
        // A failed asset read passes "" to decrypt, and a failed decryption makes decrypt return
        // "", so baseUrl is never null from this line.
        config.baseUrl = decrypt(readAssetText(getApplicationContext()));

		binding(); //Init binding

        // Built-in promo content shown until, and unless, applyRemoteConfig replaces the title and
        // icon.
        text2.setText("Color Art Effect - Photo Lab Magic Effect");
        app_icon.setImageResource(R.drawable.icon_photo_color_art);
        promoPackage = "com.effect.photo.magic.art";

        // Without a connection no request is made, and the promo row keeps its built-in text, icon
        // and package.
        if (config.isNetworkConnected(getApplicationContext())) {
            new ConfigLoadTask().execute();
        }
    }

    /**
     * Runs on the UI thread from onPostExecute, and only when ConfigLoadTask succeeded, so
     * appName, logoUrl and response_array are already set.
     */
    void applyRemoteConfig() {
		text2.setText(appName);
        // assetFileName is assigned immediately before each readAssetFile call, here and in
        // ConfigLoadTask.
        config.assetFileName = "array2.json";
        //Load promo app icon
        RequestCreator load_logo = Picasso.with(getApplicationContext()).load(AdManager.decrypt(config.readAssetFile(getApplicationContext())) + logoUrl);
        load_logo.placeholder(R.drawable.loader);
        load_logo.into(app_icon,new EmptyAdListener(AsusuActivity.this));

        try {

            // Each entry is filed by the first key it has, checked in the order ads, int, ntv_big,
            // ntv_small; an entry with none of them is skipped. For example,
            // {"int":1,"package":"p","logo":"l"} adds "p" to cachedPaths and "l" to tempPaths. The
            // lists are appended to without being cleared.
            if (response_array != null && response_array.length() > 0) {

                try {

                    for (int i = 0; i < response_array.length(); i++) {

                        if (response_array.getJSONObject(i).has("ads")) {

                            // A matched entry lacking "package" or "logo" throws, which ends the
                            // loop and skips the ad-unit setup below.
                            config.photoList.add(response_array.getJSONObject(i).getString("package"));
                            config.photoPaths.add(response_array.getJSONObject(i).getString("logo"));

                        } else if (response_array.getJSONObject(i).has("int")) {

                            config.cachedPaths.add(response_array.getJSONObject(i).getString("package"));
                            config.tempPaths.add(response_array.getJSONObject(i).getString("logo"));

                        } else if (response_array.getJSONObject(i).has("ntv_big")) {

                            config.adUrls.add(response_array.getJSONObject(i).getString("package"));
                            config.thumbUrls.add(response_array.getJSONObject(i).getString("logo"));

                        } else if (response_array.getJSONObject(i).has("ntv_small")) {

                            config.extraList.add(response_array.getJSONObject(i).getString("package"));
                            config.fallbackList.add(response_array.getJSONObject(i).getString("logo"));
                        }
                    }

                    // All four ad-unit IDs come from the first entry, the same one ConfigLoadTask
                    // used for the promo app.
                    config.bannerAdUnitId = response_array.getJSONObject(0).getString("banner");
                    config.interstitialAdUnitId = response_array.getJSONObject(0).getString("interstitial");
                    config.nativeAdUnitId = response_array.getJSONObject(0).getString("native");
                    config.rewardedAdUnitId = response_array.getJSONObject(0).getString("video");

                    config.loadNativeAd(getApplicationContext());
                    config.loadAdmobInterstitial(this);

                    // Gets the logo values collected from the "int" entries.
                    new AdPreloadTask(this,config.tempPaths).execute();

                    new BannerAdTimer(this, 3000L, 1000L).start();

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        } catch (Exception e) {

        }

    }

	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == cameraRequestCode) {
            if (resultCode == Activity.RESULT_OK) {
                try {

                    // This branch uses whatever imageUri already holds.
                    openEditor(1);

                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == galleryRequestCode) {
            try {

                imageUri = intent.getData();

                openEditor(2);

            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * Instance field initialisers run at construction, before onCreate, so binding and the layout
     * code can use config even though it is declared down here.
     */
    AdManager config = AdManager.getInstance();

    @Override
    public void onBackPressed() {

        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setCancelable(true);
        dialog.setTitle("Rate this app");
        dialog.setMessage("If you enjoy this app, please take a moment to rate this app. "+ "It won't take more than a minute. Thank you for your support!"+ "\n\n- Jane Roe");
        dialog.setPositiveButton("RATE", new RatePositiveListener(AsusuActivity.this));
        dialog.setNegativeButton("NO, THANKS", new CancelDialogListener(AsusuActivity.this));
        dialog.setNeutralButton("EXIT", new HomeExitListener(AsusuActivity.this));
        AlertDialog alert = dialog.create();
        alert.show();
    }

    /**
     * Reads the whole asset into a buffer sized by available() and decodes it as UTF-8; any
     * IOException yields "".
     */
    public String readAssetText(Context context) {
        String json = "";
        try {
            InputStream is = context.getAssets().open(assetName);

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();
            return "";
        }

        return json;
    }

    /**
     * Any exception from CryptoHelper is printed and turned into "".
     */
    public String decrypt(String url) {
        String str = "";
        try {
            str = CryptoHelper.decrypt("YourSecKey", url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    @Override
    public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {

        if (placementId.equals("rewardedVideo")){
            Message message = new Message();
            message.what = 181;
            VideoScreen.handler.sendMessage(message);

        }else {
            config.startAdTimer();
        }
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError error, String message) {

    }

	/**
	 * A single denial drops the pending action, and the user must tap again. An empty result
	 * array counts as granted. The request code is not checked.
	 */
	public void onRequestPermissionsResult(int requestCode, String[] requestedPermissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, requestedPermissions, grantResults);
		for (int grantResult : grantResults) {
			if (grantResult == PackageManager.PERMISSION_DENIED) {
				return;
			}
		}

		// A pending value of 3, or any value other than 1 or 2, opens the saved screen.
		if (pending == 1) {
			if ((Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && !Environment.getExternalStorageState().equals(Environment.MEDIA_CHECKING))) {
				Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				startActivityForResult(intent, galleryRequestCode);
			}
		} else if (pending == 2) {
			startActivity(new Intent(getApplicationContext(), CameraScreen.class));
			overridePendingTransition(0, 0);
		} else {
			startActivity(new Intent(getApplicationContext(), StorageActivity.class));
		}
	}

	/**
	 * This resolves a URI to a filesystem path, or returns null. External-storage documents
	 * resolve only on the "primary" volume. A downloads ID that is not a number, "raw:" or "msf:"
	 * throws NumberFormatException, which the onActivityResult catch absorbs.
	 */
	private String getFilePathFromUri(Context context, Uri uri) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
			Uri contentUri = null;

			if (isExternalStorageDocument(uri)) {
				String[] split = DocumentsContract.getDocumentId(uri).split(":");
				if (!"primary".equalsIgnoreCase(split[0])) {
					return null;
				}

				// "primary:DCIM/a.jpg" becomes the external storage directory plus "/DCIM/a.jpg";
				// an ID with no colon throws on split[1].
				return Environment.getExternalStorageDirectory() + "/" + split[1];
			} else if (isDownloadsDocument(uri)) {
				// Newer releases give "raw:<path>" or "msf:<MediaStore id>" instead of a plain number.
				String id = DocumentsContract.getDocumentId(uri);
				if (id.startsWith("raw:")) {
					return id.substring(4);
				} else if (id.startsWith("msf:")) {
					return queryDataColumn(context, MediaStore.Files.getContentUri("external"), "_id=?", new String[]{id.substring(4)});
				}
				// A plain numeric ID such as "1234" is appended to the public downloads URI and
				// that row's "_data" is read.
				return queryDataColumn(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.parseLong(id)), null, null);
			} else if (isMediaDocument(uri)) {
				// An ID such as "image:42" selects the images table and row _id 42. A type other
				// than image, video or audio leaves contentUri null.
				String[] split = DocumentsContract.getDocumentId(uri).split(":");
				String type = split[0];
				if ("image".equals(type)) {
					contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				} else if ("video".equals(type)) {
					contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
				} else if ("audio".equals(type)) {
					contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
				}

				// A null contentUri is still passed on; any failure of the query becomes null
				// through queryDataColumn's catch.
				return queryDataColumn(context, contentUri, "_id=?", new String[]{split[1]});
			}
			return null;
		} else if ("content".equalsIgnoreCase(uri.getScheme())) {
			// A plain content URI is queried for its "_data" column directly.
			return queryDataColumn(context, uri, null, null);
		} else if ("file".equalsIgnoreCase(uri.getScheme())) {
			return uri.getPath();
		} else {
			return null;
		}
	}

	private boolean isDownloadsDocument(Uri uri) {
		return "com.android.providers.downloads.documents".equals(uri.getAuthority());
	}

	private boolean isMediaDocument(Uri uri) {
		return "com.android.providers.media.documents".equals(uri.getAuthority());
	}

	/**
	 * This returns the "_data" column of the first row, or null when there is no row or the query
	 * fails. The cursor is closed on every path.
	 */
	private String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
		Cursor cursor = null;
		String column = "_data";
		try {
			cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
			if (cursor != null && cursor.moveToFirst()) {
				// getColumnIndexOrThrow throws when the provider has no "_data" column, and the
				// catch below then closes the cursor and returns null.
				String path = cursor.getString(cursor.getColumnIndexOrThrow(column));
				cursor.close();
				return path;
			} else if (cursor != null) {
				cursor.close();
			}
			return null;
		} catch (Throwable th) {
			if (cursor != null) {
				cursor.close();
			}
			return null;
		}
	}

	/**
	 * The EXIF rotations give 180, 90 and 270 degrees. Any other value, a missing tag, a null path
	 * or an unreadable file gives 0.
	 */
	private int getImageOrientation(Context context, Uri uri, String path) {
		int degrees = 0;
		try {
			context.getContentResolver().notifyChange(uri, null);
			int orientation = new ExifInterface(new File(path).getAbsolutePath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
				degrees = 180;

			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
				degrees = 90;

			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
				degrees = 270;

			}

			return degrees;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	/**
	 * Runs the config request off the UI thread. doInBackground writes response_array, appName,
	 * promoPackage and logoUrl, and sets success only after all four are parsed; onPostExecute,
	 * back on the UI thread, applies them. An exception partway through can leave some fields
	 * assigned while success stays false.
	 */
	private class ConfigLoadTask extends AsyncTask<String, String, String> {

		boolean success = false;

		@Override
		protected String doInBackground(String... params) {

			try {

				List<NameValuePair> paramsHttp = new ArrayList<NameValuePair>();
				paramsHttp.add(new BasicNameValuePair("app", getPackageName()));
				config.assetFileName = "array1.json";
				// The endpoint is decrypted from the array1.json asset, and the only form field
				// sent is "app" with this package name.
				String response = httpHelper.makeHttpRequest(AdManager.decrypt(config.readAssetFile(getApplicationContext())), "POST", paramsHttp);

				// A plain substring test comes before parsing; a response that contains "data" but
				// is not a valid object throws and is caught, leaving success false.
				if (response.contains("data")) {
					response_array = new JSONObject(response).getJSONArray("data");
					appName = new JSONObject(response).getJSONArray("data").getJSONObject(0).getString("name");
					promoPackage = new JSONObject(response).getJSONArray("data").getJSONObject(0).getString("package");
					logoUrl = new JSONObject(response).getJSONArray("data").getJSONObject(0).getString("logo");
					success = true;
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			// On failure nothing on screen changes and no ad lists are filled.
			if (success) {

				applyRemoteConfig();

			}
		}

	}
}
