/*
 * Robolectric tests that start the launcher's dispatcher activity with MAIN, VIEW, EDIT and
 * GET_CONTENT intents, then check which activity it starts or what result it returns. Most tests
 * start an intent through Program, accept the licence agreement and follow or inspect the next
 * started activity. The agreement is taken from ShadowDialog's latest dialog. One test registers a
 * content provider that gives no name for its file. Another reads the app's own manifest to check
 * that the dispatcher is the only exported component.
 */
package com.qo.android.lormelio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.qo.android.Program;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The launcher's jobs: dispatch of MAIN, VIEW, EDIT and GET_CONTENT behind the licence agreement. */
@RunWith(RobolectricTestRunner.class)
public class DispatcherJobsTest {

    /**
     * MIME type of the sample spreadsheet fixture, sent as the intent type and also reported by
     * the nameless provider for every uri.
     */
    static final String XLSX = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";

    /**
     * Starts the dispatcher the way a home screen does, with MAIN and the LAUNCHER category.
     */
    private static Activity startLauncher() {
        return Program.start(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
    }

    /**
     * Fails the test unless the latest dialog exists and is showing, and treats it as the licence
     * agreement; the cast throws if that dialog is not an AlertDialog.
     */
    private static AlertDialog eula() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue("licence agreement shows", dialog != null && dialog.isShowing());
        return dialog;
    }

    @Test
    public void launchOpensHome() {
        Activity home = Program.launch();
        assertEquals("com.lormelio.mx.home_screen.HomeActivity", home.getClass().getName());
    }

    @Test
    public void viewOpensDocumentInItsEditor() throws Exception {
        Uri uri = Program.fixture("sample.xlsx");
        Activity editor = Program.open(uri, XLSX);
        assertEquals("com.qo.android.quicksheet.Quicksheet", editor.getClass().getName());
        assertEquals(uri, editor.getIntent().getData());
    }

    /** A mail app's attachment provider that keeps no name for the attachment it serves. */
    public static class NamelessAttachments extends android.content.ContentProvider {
        /**
         * Static so the test can set the fixture file before Robolectric builds the provider;
         * openFile serves this same file read-only for any uri and mode.
         */
        static java.io.File file;
        @Override public boolean onCreate() { return true; }
        @Override public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A single row whose DISPLAY_NAME is null, whatever the projection or selection, so
            // the opener finds a name column but no name in it.
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(new String[] {android.provider.OpenableColumns.DISPLAY_NAME});
            cursor.addRow(new Object[] {null});
            return cursor;
        }
        @Override public String getType(Uri uri) { return XLSX; }
        @Override public android.os.ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            return android.os.ParcelFileDescriptor.open(file, android.os.ParcelFileDescriptor.MODE_READ_ONLY);
        }
        /**
         * Inserting, deleting and updating change nothing and report null or zero rows.
         */
        @Override public Uri insert(Uri uri, android.content.ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void viewOpensMailAttachmentThatHasNoName() throws Exception {
        NamelessAttachments.file = new java.io.File(Program.fixture("sample.xlsx").getPath());
        // Attaches the provider to the email attachment authority, so the content uri below
        // resolves to it.
        org.robolectric.Robolectric.buildContentProvider(NamelessAttachments.class).create("com.android.email.attachmentprovider");
        Uri uri = Uri.parse("content://com.android.email.attachmentprovider/1/7/RAW");
        com.qo.android.quicksheet.Quicksheet editor = (com.qo.android.quicksheet.Quicksheet) Program.open(uri, XLSX);
        // Cell text is read only after loading; "Apple" at row 1, column 0 shows that the
        // fixture's bytes reached the editor through the provider.
        Program.waitUntil("the workbook is loaded", editor::isDocumentReady);
        assertEquals("Apple", com.qo.android.quicksheet.Quicksheet.qsModelOf(editor).getCellText(1, 0));
    }

    @Test
    public void editOpensDocumentInItsEditor() throws Exception {
        Uri uri = Program.fixture("sample.xlsx");
        Activity dispatcher = Program.start(new Intent(Intent.ACTION_EDIT).setDataAndType(uri, XLSX));
        Program.acceptEula();
        // EDIT is checked through the intent the dispatcher started, not through a running editor.
        Intent started = shadowOf(dispatcher).getNextStartedActivity();
        assertEquals("com.qo.android.quicksheet.Quicksheet", started.getComponent().getClassName());
        assertEquals(uri, started.getData());
    }

    @Test
    public void getContentFromAnotherAppReturnsThePickedFile() throws Exception {
        Activity dispatcher = Program.start(new Intent(Intent.ACTION_GET_CONTENT).setType("*/*"));
        // The calling package is set so the request appears to come from another app; the
        // agreement is accepted before the picker is looked for.
        shadowOf(dispatcher).setCallingPackage("com.example.mail");
        Program.acceptEula();
        Intent picker = shadowOf(dispatcher).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        Uri picked = Program.fixture("sample.xlsx");
        // Plays the picker's answer back: RESULT_OK, with the chosen path in a String array extra
        // named "output".
        shadowOf(dispatcher).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("output", new String[] {picked.getPath()}));
        assertTrue(dispatcher.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(dispatcher).getResultCode());
        Intent result = shadowOf(dispatcher).getResultIntent();
        assertEquals(picked, result.getData());
        assertEquals(XLSX, result.getType());
        // The calling app is let read what it gets.
        assertTrue((result.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void declineLeavesWithoutOpeningAnything() {
        Activity dispatcher = startLauncher();
        // The negative button declines the agreement.
        Program.tap(eula().getButton(DialogInterface.BUTTON_NEGATIVE));
        assertTrue(dispatcher.isFinishing());
        assertNull(shadowOf(dispatcher).getNextStartedActivity());
        // not accepted: the next start asks again
        startLauncher();
        eula();
    }

    @Test
    public void cancelLeavesWithoutOpeningAnything() throws Exception {
        Activity dispatcher = Program.start(new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Program.fixture("sample.xlsx"), XLSX));
        // The user leaves the agreement by the Back key.
        for (int action : new int[] {android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.ACTION_UP}) {
            eula().getWindow().getDecorView().dispatchKeyEvent(new android.view.KeyEvent(action, android.view.KeyEvent.KEYCODE_BACK));
        }
        // Runs pending main-thread work so the cancel can finish the dispatcher before the checks.
        Program.settle();
        assertTrue(dispatcher.isFinishing());
        assertNull(shadowOf(dispatcher).getNextStartedActivity());
    }

    /**
     * G2: Android lets another app start only what the manifest exports; the launcher entry alone
     * is, so the file browser, the editors and the widget's receiver are reached through it. No
     * content provider is exported: another app reads only what it is granted.
     */
    @Test
    public void onlyTheDispatcherTakesStartsFromOtherApps() throws Exception {
        // One call asks for activities, receivers and providers; every exported one is collected
        // by class name.
        PackageInfo app = Program.context().getPackageManager().getPackageInfo(Program.context().getPackageName(),
                PackageManager.GET_ACTIVITIES | PackageManager.GET_RECEIVERS | PackageManager.GET_PROVIDERS);
        List<String> exported = new ArrayList<>();
        // Receivers are ActivityInfo as well, so both arrays go through the same loop.
        for (ActivityInfo[] components : new ActivityInfo[][] {app.activities, app.receivers}) {
            for (ActivityInfo component : components) {
                if (component.exported) {
                    exported.add(component.name);
                }
            }
        }
        for (android.content.pm.ProviderInfo provider : app.providers) {
            if (provider.exported) {
                exported.add(provider.name);
            }
        }
        // Passes only if the list is exactly one entry, the dispatcher's class name.
        assertEquals(List.of(LormelioDispatcher.class.getName()), exported);
    }

    @Test
    public void secondLaunchAfterAcceptGoesStraightOn() {
        Program.launch();
        // Forgets the dialogs of the first launch, so the null check covers only the second start.
        ShadowDialog.reset();
        Activity dispatcher = startLauncher();
        assertNull("no licence agreement the second time", ShadowDialog.getLatestDialog());
        Activity home = Program.next(dispatcher);
        assertEquals("com.lormelio.mx.home_screen.HomeActivity", home.getClass().getName());
    }

    /**
     * Starts a VIEW of the fixture, accepts the agreement only if it is showing, and returns the
     * class name of the activity started for a result. For example, sample.pdf with
     * application/pdf gives RenderScreen in the test below.
     */
    private static String routeOf(String fixture, String mimeType) throws Exception {
        Activity dispatcher = Program.start(new Intent(Intent.ACTION_VIEW)
                .setDataAndType(Program.fixture(fixture), mimeType));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Within one test the agreement may already be accepted by an earlier call, so the dialog
        // is optional here.
        if (dialog != null && dialog.isShowing()) {
            Program.acceptEula();
        }
        // VIEW starts the editor for a result, unlike the plain start that EDIT makes above.
        Intent started = shadowOf(dispatcher).getNextStartedActivityForResult().intent;
        return started.getComponent().getClassName();
    }

    @Test
    public void eachDocumentTypeGoesToItsEditor() throws Exception {
        // .docx, .doc and plain text all route to Quickword, so the route follows the MIME type
        // rather than a single format.
        assertEquals("com.qo.android.quickword.Quickword", routeOf("sample.docx",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document"));
        assertEquals("com.qo.android.quickword.Quickword", routeOf("sample.doc", "application/msword"));
        assertEquals("com.qo.android.quickword.Quickword", routeOf("sample.txt", "text/plain"));
        assertEquals("com.qo.android.quickpoint.Quickpoint", routeOf("sample.pptx",
                "application/vnd.openxmlformats-officedocument.presentationml.presentation"));
        assertEquals("com.qo.android.am.pdflib.app.RenderScreen", routeOf("sample.pdf", "application/pdf"));
    }
}
