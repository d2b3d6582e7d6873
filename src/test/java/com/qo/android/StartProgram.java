/*
 * Reads src/main/AndroidManifest.xml as text, pulls the class names of the application and of the
 * first MAIN activity out with two regexes, and fails early if either class cannot be loaded. It
 * then runs the nested Robolectric class through JUnitCore in the same JVM, prints each failure's
 * trace and turns the whole run into one assertion. The nested test resolves the launcher by
 * intent and follows each activity that gets started. It then picks the showing dialog's window,
 * or else the last activity's, prints its visible view tree and writes a PNG of it.
 */
package com.qo.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start command (README): launches the program the way Android does, from the manifest's
 * MAIN/LAUNCHER entry, lets it reach its first screen, saves a screenshot to
 * target/start-screen.png and prints the views that show. Left out of the test suite. It first
 * checks that the manifest's Application and launcher are in the compile set, and says so if not.
 */
public class StartProgram {

    @Test
    public void start() throws Exception {
        // The path is relative to the working directory, so the command has to run from the module
        // root; a missing manifest throws NoSuchFileException and the test errors.
        String manifest = new String(java.nio.file.Files.readAllBytes(
                new File("src/main/AndroidManifest.xml").toPath()), "UTF-8");
        // Takes the android:name of the first application tag; [^>]* keeps the match inside that
        // one tag, and a tag without the attribute makes find() false.
        Matcher application = Pattern.compile("<application[^>]*android:name=\"([^\"]+)\"").matcher(manifest);
        // Matches only an activity whose android:name is its first attribute and whose first
        // intent-filter opens with the MAIN action as a self-closing tag; other layouts make
        // find() false.
        Matcher launcher = Pattern.compile("<activity android:name=\"([^\"]+)\"[^>]*>\\s*<intent-filter>\\s*"
                + "<action android:name=\"android.intent.action.MAIN\"/>").matcher(manifest);
        for (Matcher m : new Matcher[] { application, launcher }) {
            // A matcher that found nothing is passed over, so only names actually read from the
            // manifest are checked.
            if (m.find()) {
                try {
                    // Passing false loads the class without running its static initializers, so
                    // this only asks whether the class was compiled.
                    Class.forName(m.group(1), false, getClass().getClassLoader());
                } catch (ClassNotFoundException e) {
                    fail(m.group(1) + " is not in the compile set yet (see compile-excludes.txt)");
                }
            }
        }
        // The outer class has no runner annotation, so the checks above run on the plain JVM; only
        // the nested class runs under RobolectricTestRunner, started here.
        Result result = new JUnitCore().run(Launch.class);
        // The assertion below only says that the run failed, so each failure's full trace is
        // printed first.
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        assertTrue("the program did not reach its first screen", result.wasSuccessful());
    }

    /** The launch itself, under Robolectric. */
    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Launch {

        @Test
        public void launch() throws Exception {
            // setPackage limits resolution to this app's own activities, as a launcher query for
            // this package would be.
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(launch, 0);
            assertFalse("the manifest declares no MAIN/LAUNCHER activity", found.isEmpty());
            // When several activities claim MAIN/LAUNCHER, the first one resolved is taken.
            String name = found.get(0).activityInfo.name;
            Class<? extends Activity> launcher;
            try {
                launcher = Class.forName(name).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                fail("the launcher " + name + " is not in the compile set yet (see compile-excludes.txt)");
                // fail() always throws; the return is there only so the compiler sees launcher
                // assigned on every path.
                return;
            }
            // The resolved class is set as the component, and NEW_TASK is added as for a start
            // from a launcher.
            launch.setClassName(launch.getPackage(), name).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // setup() takes the activity through create, start, resume and visible before it is
            // read.
            Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
            // Idling runs the tasks posted to the main looper, so any startActivity posted during
            // the start is recorded before the loop below reads it.
            shadowOf(Looper.getMainLooper()).idle();

            Intent next;
            // Each started intent is built and resumed in turn, so a chain of activities ends on
            // the last one; every followed intent must carry an explicit component, since its
            // class name is loaded directly.
            while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
                System.out.println("started: " + next);
                Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                activity = Robolectric.buildActivity(cls, next).setup().get();
                shadowOf(Looper.getMainLooper()).idle();
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            // A showing dialog covers the activity, so its decor view is the one printed and
            // drawn.
            View top = dialog != null && dialog.isShowing() ? dialog.getWindow().getDecorView()
                    : activity.getWindow().getDecorView();
            // Comparing decor views by identity tells whether the dialog's window was chosen
            // above.
            System.out.println("first screen: " + activity.getClass().getName()
                    + (top != activity.getWindow().getDecorView() ? " with a dialog" : ""));
            printViews(top, "");
            screenshot(top, new File("target/start-screen.png"));
        }

        private static void screenshot(View view, File file) throws Exception {
            // createBitmap rejects a zero width or height, which a view that was never laid out
            // would have, so each side is at least 1.
            int width = Math.max(view.getWidth(), 1);
            int height = Math.max(view.getHeight(), 1);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // Under the NATIVE graphics mode set on the class, draw() renders real pixels into the
            // bitmap.
            view.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(file)) {
                // PNG is lossless, so the quality argument of 100 has no effect on it.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("screenshot: " + file.getAbsolutePath() + " (" + width + "x" + height + ")");
        }

        private static void printViews(View view, String indent) {
            // A view that is INVISIBLE or GONE is skipped along with its whole subtree.
            if (view.getVisibility() != View.VISIBLE) {
                return;
            }
            StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
            if (view.getId() != View.NO_ID) {
                // getResourceEntryName throws a RuntimeException for an id that is not a resource
                // entry, such as one assigned at run time; the raw number is printed instead.
                try {
                    line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
                } catch (RuntimeException e) {
                    line.append(" #").append(view.getId());
                }
            }
            // Only non-empty text is printed, in quotes after the class name and id.
            if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                line.append(" \"").append(((TextView) view).getText()).append('"');
            }
            System.out.println(line);
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                // Each level adds two spaces of indent, so the printed lines show the tree's
                // nesting.
                for (int i = 0; i < group.getChildCount(); i++) {
                    printViews(group.getChildAt(i), indent + "  ");
                }
            }
        }
    }
}
