/*
 * Checks the network and remote-config paths against an HttpServer on loopback with a free port.
 * The server records each request's method, raw query, content type and body in seen, and replies
 * with "served" plus the path, or 404 when the path contains "missing". home builds the splash,
 * cancels its timer and opens AsusuActivity, then drains pending AsyncTask work so tests see
 * settled state. The tests check the built-in promo row, HttpHelper's request forms, and how
 * applyRemoteConfig sorts a JSON list into the manager's lists, ad ids and preloaded images.
 */
package com.live.photolive3deffect;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import utils.HttpHelper;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
    /**
     * The server's handler thread writes this field and the test thread reads it, hence volatile.
     */
    private volatile String seen;
    private HttpServer server;

    @Before
    public void setUp() throws Exception {
        AdManager.instance = null;
        // Port 0 lets the system pick a free port, which base() reads back.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            seen = ex.getRequestMethod() + " " + ex.getRequestURI().getRawQuery() + " "
                    + ex.getRequestHeaders().getFirst("Content-Type") + " " + new String(ex.getRequestBody().readAllBytes(), UTF_8);
            byte[] out = ("served " + ex.getRequestURI().getPath()).getBytes(UTF_8);
            boolean missing = ex.getRequestURI().getPath().contains("missing");
            // For missing paths, a length of -1 sends the 404 with no body.
            ex.sendResponseHeaders(missing ? 404 : 200, missing ? -1 : out.length);
            ex.getResponseBody().write(missing ? new byte[0] : out);
            ex.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    private static AsusuActivity home() throws Exception {
        Robolectric.buildActivity(Splash.class).create().get().timer.cancel();
        AsusuActivity home = Robolectric.buildActivity(AsusuActivity.class).setup().get();
        drainAsyncTasks();
        return home;
    }

    private static void drainAsyncTasks() throws Exception {
        CountDownLatch done = new CountDownLatch(1);
        // SERIAL_EXECUTOR runs tasks one at a time in order, so when this marker runs, every
        // earlier task has finished. idle then delivers their results on the main thread, and 10 s
        // caps the wait.
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        assertTrue(done.await(10, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** decrypt gives "" under the stand-in, so home keeps its built-in promo row even with a network. */
    @Test
    public void homeKeepsBuiltInPromoRowOnline() throws Exception {
        assertEquals("", AdManager.decrypt("any"));
        AsusuActivity home = home();
        // The screen counts itself as online, so the built-in row shown below is not the result of
        // being offline.
        assertTrue(home.config.isNetworkConnected(home));
        assertEquals("Color Art Effect - Photo Lab Magic Effect", home.text2.getText().toString());
        assertEquals("com.effect.photo.magic.art", home.promoPackage);
        assertTrue(home.config.photoList.isEmpty());
    }

    /** HttpHelper sends the params as a form body for POST and as the query otherwise, and returns the body. */
    @Test
    public void httpHelperSendsParamsAndReadsBody() throws Exception {
        List<NameValuePair> params = Arrays.asList(new BasicNameValuePair("app", "a b&c"), new BasicNameValuePair("v", "1"));
        assertEquals("served /cfg", new HttpHelper().makeHttpRequest(base() + "cfg", "POST", params));
        // POST sends no query and a form body in which the space becomes + and & becomes %26.
        assertEquals("POST null application/x-www-form-urlencoded app=a+b%26c&v=1", seen);
        assertEquals("served /cfg", new HttpHelper().makeHttpRequest(base() + "cfg?k=0", "GET", params));
        // GET adds the encoded params after the existing query with &, and sends no content type
        // and an empty body.
        assertEquals("GET k=0&app=a+b%26c&v=1 null ", seen);
    }

    /** applyRemoteConfig sorts entries by first matching key, takes ad unit ids from the first, preloads "int" images, shows a native ad 3 s later. */
    @Test
    public void applyRemoteConfigFillsListsAndPreloads() throws Exception {
        AsusuActivity home = home();
        AdManager c = home.config;
        // Points the config's image fetches at the local server.
        c.baseUrl = base();
        home.appName = "Remote App";
        home.logoUrl = "l0";
        // Each entry is sorted by its first matching key. p0 and p2 have ads, which wins over p2's
        // int, so they go to the photo lists. p1 and p3 have int, p4 has ntv_big, p6 has
        // ntv_small, and p5 with other lands in no list.
        home.response_array = new JSONArray("[{ads:1,package:p0,logo:l0,banner:B,interstitial:I,native:N,video:V},"
                + "{int:1,package:p1,logo:'i1.png'},{ads:1,int:1,package:p2,logo:l2},{int:1,package:p3,logo:'missing.png'},"
                + "{ntv_big:1,package:p4,logo:l4},{other:1,package:p5,logo:l5},{ntv_small:1,package:p6,logo:l6}]");
        home.applyRemoteConfig();
        assertEquals("Remote App", home.text2.getText().toString());
        assertEquals("[p0, p2][l0, l2][p1, p3][i1.png, missing.png][p4][l4][p6][l6]", "" + c.photoList + c.photoPaths
                + c.cachedPaths + c.tempPaths + c.adUrls + c.thumbUrls + c.extraList + c.fallbackList);
        // The four ad unit ids come from p0's banner, interstitial, native and video keys, with
        // video going to the rewarded id.
        assertEquals("B I N V", c.bannerAdUnitId + " " + c.interstitialAdUnitId + " " + c.nativeAdUnitId + " " + c.rewardedAdUnitId);

        drainAsyncTasks();
        // Only i1.png is stored, holding the server's body. missing.png got a 404 and adds no
        // local path.
        assertEquals(1, c.localPaths.size());
        assertEquals("served /i1.png", new String(Files.readAllBytes(new File(c.localPaths.get(0)).toPath()), UTF_8));
        // Until 3 s pass, the banner fills the native slot. After that much looper time, the
        // loaded native ad replaces it and the slot still has one child.
        assertSame(home.banner, home.native_Ad.getChildAt(0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNotNull(c.nativeAd);
        assertEquals(1, home.native_Ad.getChildCount());
        assertNotSame(home.banner, home.native_Ad.getChildAt(0));
    }
}
