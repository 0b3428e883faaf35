/*
 * Robolectric tests for three screens of the saved-image flow: ShareActivity shows the just-saved
 * image and shares it, StorageActivity lists the files in the app's Pictures folder, and
 * ViewActivity pages through them. The screens share data through the AdManager singleton (its
 * bitmap and paths list), so setUp drops that singleton before each test. Sharing is checked by
 * taking the chooser that a click starts and reading the intent it wraps, whose file must arrive
 * as a FileProvider content URI under the app's folder.
 */
package com.live.photolive3deffect;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import java.io.File;
import java.lang.reflect.Field;
import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareStorageViewTest {
    private File dir;
    private String savedPath;

    @Before
    public void setUp() throws Exception {
        // A new AdManager per test keeps one test's bitmap and paths out of the next, and ads are
        // switched off for these screens.
        AdManager.instance = null;
        AdManager.getInstance().adEnabled = false;
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // As on a device, Pictures lies in external storage, the root of the shared addresses.
        ShadowEnvironment.setExternalStorageDirectory(pictures.getParentFile().toPath());
        // The app's folder is created only in the storage test, because sharing needs nothing but
        // the path.
        dir = new File(pictures, "3D Live Effect");
        // FileProvider keeps the roots it read for the process; each test has its own storage.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // ShareActivity receives this path as its Path extra, and no file is written for it.
        savedPath = new File(dir, "a.jpg").getPath();
    }

    /**
     * Consumes the next started activity, which must be a chooser, and returns the intent it wraps
     * after checking that intent's action, so each call checks one share and a second call sees
     * the next one.
     */
    private static Intent inner(Activity a, String action) {
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent i = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(action, i.getAction());
        return i;
    }

    /** Another app gets the saved file through the app's content address, not a file address. */
    private static void assertSharesFile(String path, Object uri) {
        Uri u = (Uri) uri;
        // Scheme, authority and path are joined into one string so that a single assertion shows
        // all three. For savedPath the expected value is "content
        // com.live.photolive3deffect.provider /pictures/3D Live Effect/a.jpg", where pictures is
        // the provider's root name for the Pictures folder.
        assertEquals("content com.live.photolive3deffect.provider /pictures/3D Live Effect/" + new File(path).getName(),
                u.getScheme() + " " + u.getAuthority() + " " + u.getPath());
    }

    private ShareActivity share() {
        return Robolectric.buildActivity(ShareActivity.class, new Intent().putExtra("Path", savedPath)).setup().get();
    }

    /** The saved image is shown, share sends the file with the store link, close returns RESULT_OK. */
    @Test
    public void shareShowsImageSharesAndCloses() {
        Bitmap bitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // The bitmap reaches the screen through AdManager, not through the intent, and assertSame
        // below proves the screen shows that very object.
        AdManager.getInstance().bitmap = bitmap;
        ShareActivity a = share();
        assertSame(bitmap, ((BitmapDrawable) ((ImageView) a.findViewById(R.id.image)).getDrawable()).getBitmap());
        a.findViewById(R.id.share_btn2).performClick();
        Intent send = inner(a, Intent.ACTION_SEND);
        assertSharesFile(savedPath, send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("http://play.google.com/store/apps/details?id=com.live.photolive3deffect",
                send.getStringExtra(Intent.EXTRA_TEXT));
        a.findViewById(R.id.close).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertTrue(a.isFinishing());
    }

    /** WhatsApp tap toasts when it is missing and offers "Set As" to WhatsApp when installed. */
    @Test
    public void whatsAppSetAsOnlyWhenInstalled() {
        ShareActivity a = share();
        a.findViewById(R.id.share_btn1).performClick();
        assertEquals("Whatsapp is not installed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());

        PackageInfo wa = new PackageInfo();
        wa.packageName = "com.whatsapp";
        shadowOf(a.getPackageManager()).installPackage(wa);
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("jpg", "image/jpeg");
        a.findViewById(R.id.share_btn1).performClick();
        Intent set = inner(a, "android.intent.action.ATTACH_DATA");
        assertEquals("com.whatsapp", set.getPackage());
        assertSharesFile(savedPath, set.getData());
        assertEquals("image/jpeg", set.getType());
    }

    /** No files shows "no data" and clears stale paths; files are listed reversed and a tap opens the viewer at its index. */
    @Test
    public void storageListsFilesAndOpensViewer() throws Exception {
        // A path left over from before must be removed, not shown, when the folder has no files.
        AdManager.getInstance().paths.add("stale");
        StorageActivity empty = Robolectric.buildActivity(StorageActivity.class).setup().get();
        assertEquals(View.VISIBLE, empty.findViewById(R.id.nodata).getVisibility());
        assertEquals(View.GONE, empty.findViewById(R.id.gridView1).getVisibility());
        assertTrue(AdManager.getInstance().paths.isEmpty());

        // mkdirs must return true, which proves the folder did not survive from an earlier test's
        // storage.
        assertTrue(dir.mkdirs());
        for (String n : new String[] {"a.jpg", "b.jpg", "c.jpg"}) {
            assertTrue(new File(dir, n).createNewFile());
        }
        List<String> expected = new ArrayList<>();
        // Inserting each entry at index 0 reverses whatever order listFiles returns, so a listing
        // of a, b, c gives an expected list of c, b, a without relying on the file system's order.
        for (File f : dir.listFiles()) {
            expected.add(0, f.getAbsolutePath());
        }
        StorageActivity a = Robolectric.buildActivity(StorageActivity.class).setup().get();
        assertEquals(expected, AdManager.getInstance().paths);
        assertEquals(View.GONE, a.findViewById(R.id.nodata).getVisibility());
        GridView grid = a.findViewById(R.id.gridView1);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(3, grid.getAdapter().getCount());
        // Clicking the view built for position 1 acts as a tap on the second tile, and the viewer
        // must then receive INDEX 1.
        grid.getAdapter().getView(1, null, grid).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(ViewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("INDEX", -1));
    }

    /** The viewer opens at INDEX, next/previous move the pager with currentPath following, share sends the current file, home leaves. */
    @Test
    public void viewerPagesFromIndex() {
        // The viewer reads its list from AdManager, and the files need not exist for paging to
        // work.
        List<String> paths = AdManager.getInstance().paths;
        for (int i = 0; i < 3; i++) {
            paths.add(new File(dir, i + ".jpg").getPath());
        }
        ViewActivity a = Robolectric.buildActivity(ViewActivity.class,
                new Intent().putExtra("INDEX", 1)).setup().get();
        ViewPager pager = a.findViewById(R.id.pager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(paths.get(1), a.currentPath);
        // From index 1, next moves to 2, then two previous clicks move 2 → 1 → 0, and currentPath
        // must follow each move.
        a.findViewById(R.id.next).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(paths.get(2), a.currentPath);
        a.findViewById(R.id.previous).performClick();
        a.findViewById(R.id.previous).performClick();
        assertEquals(0, pager.getCurrentItem());
        assertEquals(paths.get(0), a.currentPath);
        a.findViewById(R.id.share_btn2).performClick();
        // Sharing in the viewer sends currentPath, which at this point is paths.get(0).
        assertSharesFile(a.currentPath, inner(a, Intent.ACTION_SEND).getParcelableExtra(Intent.EXTRA_STREAM));
        a.findViewById(R.id.home).performClick();
        assertTrue(a.isFinishing());
    }
}
