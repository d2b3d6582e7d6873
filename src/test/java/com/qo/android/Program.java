package com.qo.android;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Drives the program as a user does in the tests: launches an intent the way Android resolves it,
 * answers the licence agreement by its own Accept button, follows the activities that get started
 * and waits for the program's background tasks.
 */
public final class Program {

    private Program() {
    }

    public static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper and the background threads until nothing is left to do, at most 10 s. */
    public static void settle() {
        waitFor(() -> false, 300);
    }

    /** Runs the main looper until the condition holds; fails after the timeout. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        assertTrue("timed out waiting until " + what, waitFor(condition, 10000));
    }

    private static boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        return condition.getAsBoolean();
    }

    /** Starts the activity that the intent resolves to, brought to resumed, and waits. */
    public static Activity start(Intent intent) {
        if (intent.getComponent() == null) {
            intent.setPackage(context().getPackageName());
            List<ResolveInfo> found = context().getPackageManager().queryIntentActivities(intent, 0);
            assertTrue("no activity resolves " + intent, !found.isEmpty());
            intent.setClassName(context().getPackageName(), found.get(0).activityInfo.name);
        }
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(Activity.class);
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            settle();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Starts the program from its launcher entry and accepts the licence agreement. */
    public static Activity launch() {
        Activity dispatcher = start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        acceptEula();
        return next(dispatcher);
    }

    /** Clicks Accept on the licence agreement that shows. */
    public static void acceptEula() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no licence agreement shows", dialog);
        assertTrue(dialog.isShowing());
        tap(((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Presses and releases at the middle of the view, sent to its window as a finger does, and waits. */
    public static void tap(View at) {
        int[] xy = new int[2];
        at.getLocationInWindow(xy);
        long now = SystemClock.uptimeMillis();
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            at.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, action,
                    xy[0] + at.getWidth() / 2f, xy[1] + at.getHeight() / 2f, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration()));
        settle();
    }

    /** Starts each activity that the given one started, in turn, and returns the last. */
    public static Activity next(Activity activity) {
        Intent started;
        while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
            activity = start(started);
        }
        return activity;
    }

    /** Copies a file of src/test/resources/fixtures to the app's storage and gives its file URI. */
    public static Uri fixture(String name) throws Exception {
        File dir = new File(context().getExternalFilesDir(null), "fixtures");
        dir.mkdirs();
        File file = new File(dir, name);
        try (InputStream in = Program.class.getResourceAsStream("/fixtures/" + name);
                OutputStream out = new FileOutputStream(file)) {
            assertNotNull("no fixture " + name, in);
            in.transferTo(out);
        }
        return Uri.fromFile(file);
    }

    /** Opens a document the way another app does: VIEW of its URI, through the licence agreement. */
    public static Activity open(Uri uri, String mimeType) {
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(uri, mimeType);
        Activity dispatcher = start(view);
        acceptEula();
        return next(dispatcher);
    }
}
