/*
 * Boots the launcher screen and lets its timer run in real time. It then prints either the dialog
 * the splash showed or the visible texts of whichever activity the splash started, built from that
 * same intent.
 */
package com.live.photolive3deffect;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start under Robolectric (README: mvn -q test -Dtest=AppStart): runs the launcher,
 * lets its 3 s timer fire, and prints the screen that opens with the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        System.out.println("Started " + splash.getClass().getSimpleName());
        // A real 3.5 s sleep gives the 3 s timer a 0.5 s margin, and idle then runs whatever work
        // it queued on the main looper.
        Thread.sleep(3500);
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        // If no activity was started, the splash stopped at a dialog instead, read here as the
        // latest AlertDialog.
        if (next == null) {
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            System.out.println("Splash shows the dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
            return;
        }
        // The class is loaded from the intent's component name, so any target screen can be built
        // with the extras the splash put in.
        Class<? extends Activity> screen = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(screen, next).setup().get();
        System.out.println("Opened " + screen.getSimpleName() + ", showing:");
        printTexts(activity.getWindow().getDecorView());
    }

    private static void printTexts(View view) {
        // A view that is not VISIBLE ends the walk for its whole subtree, and empty texts are
        // skipped. Only text a user could see is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
