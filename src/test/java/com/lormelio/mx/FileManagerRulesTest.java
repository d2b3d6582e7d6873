/*
 * Robolectric tests of the file manager's rules for names, extension changes, existing targets,
 * free space, archive overwrite, SD-card drags and list dates. Shared helpers from
 * FileManagerJobsTest put fixture files into the emulated external storage, open that storage's
 * folder list, tick rows and tap toolbar items. Each test then checks the dialog that shows and
 * the files left on disk. Free space is registered before every test, and one test takes it away
 * again mid-test. Files have to be on disk before the folder is browsed, so that the listing shows
 * them.
 */
package com.lormelio.mx;

import static com.lormelio.mx.FileManagerJobsTest.answer;
import static com.lormelio.mx.FileManagerJobsTest.browseStorage;
import static com.lormelio.mx.FileManagerJobsTest.dragOnto;
import static com.lormelio.mx.FileManagerJobsTest.put;
import static com.lormelio.mx.FileManagerJobsTest.storage;
import static com.lormelio.mx.FileManagerJobsTest.texts;
import static com.lormelio.mx.FileManagerJobsTest.tick;
import static com.lormelio.mx.FileManagerJobsTest.toolbar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.widget.Button;
import android.widget.EditText;

import com.lormelio.mx.engine.MxFile;
import com.qo.android.Program;
import com.qo.android.R;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

/** The file manager's rules: name checks, extension prompts and the error paths of its jobs. */
@RunWith(RobolectricTestRunner.class)
public class FileManagerRulesTest {

    @Before
    public void freeSpace() {
        // Registers 51200 blocks for the storage, 25600 of them free and available, so that jobs
        // which check free space find room; pasteWithoutFreeSpaceShowsAnErrorAndWritesNothing
        // overrides this with zero later.
        ShadowStatFs.registerStats(storage(), 51200, 25600, 25600);
    }

    /**
     * The latest dialog has to be an AlertDialog that is still showing; otherwise the test fails
     * with the message, and the cast below cannot throw.
     */
    private static AlertDialog shownAlert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no dialog shows", dialog instanceof AlertDialog && dialog.isShowing());
        return (AlertDialog) dialog;
    }

    /**
     * Puts the file, browses the storage, ticks the file's row and taps Rename, then returns the
     * activity that Rename started, which holds the name field and OK button.
     */
    private static Activity renameScreen(String name) throws Exception {
        put(name, null);
        Activity root = browseStorage();
        tick(root, name);
        toolbar(root, R.id.menu_item_rename_file);
        return Program.next(root);
    }

    @Test
    public void renameChecksNamesAndAsksAboutAChangedExtension() throws Exception {
        Activity editor = renameScreen("sample.txt");
        EditText field = editor.findViewById(R.id.file_name);
        Button ok = editor.findViewById(R.id.file_name_editor_ok_button);
        // The OK button is enabled or disabled as the text changes, so each setText is checked
        // straight away: a case-only change, a leading dot and an all-blank name all leave it
        // disabled.
        field.setText("SAMPLE.TXT");
        assertFalse("the same name differing in case only", ok.isEnabled());
        field.setText(".hidden");
        assertFalse("a name starting with a dot", ok.isEnabled());
        field.setText("  ");
        assertFalse("a blank name", ok.isEnabled());

        field.setText("notes.doc");
        assertTrue(ok.isEnabled());
        // sample.txt renamed to notes.doc changes the extension, so OK shows a question instead of
        // renaming at once.
        Program.tap(ok);
        AlertDialog ask = shownAlert();
        // Keeping the old format puts the original extension back.
        Program.tap(ask.getButton(DialogInterface.BUTTON_POSITIVE));
        // After the positive answer only notes.txt exists; the typed .doc is dropped and the old
        // name is gone.
        assertTrue(new File(storage(), "notes.txt").isFile());
        assertFalse(new File(storage(), "notes.doc").exists());
        assertFalse(new File(storage(), "sample.txt").exists());
    }

    @Test
    public void renameOntoAnExistingFileFailsAndKeepsBoth() throws Exception {
        put("sample.doc", null);
        Activity editor = renameScreen("sample.txt");
        // The target is written after the rename screen is open, so the clash exists only at the
        // moment OK is tapped.
        Files.writeString(new File(storage(), "taken.txt").toPath(), "already here");
        ((EditText) editor.findViewById(R.id.file_name)).setText("taken.txt");
        Program.tap(editor.findViewById(R.id.file_name_editor_ok_button));
        // The clash shows an error; the next asserts check that neither file changed and that the
        // rename screen stayed open for another try.
        shownAlert();
        assertTrue(new File(storage(), "sample.txt").isFile());
        assertEquals("already here", Files.readString(new File(storage(), "taken.txt").toPath()));
        assertFalse(editor.isFinishing());
    }

    @Test
    public void createFolderOverAnExistingNameShowsAnError() {
        // An empty folder named Plans already exists, so creating Plans must fail.
        new File(storage(), "Plans").mkdirs();
        Activity root = browseStorage();
        toolbar(root, R.id.menu_item_create_folder);
        Activity editor = Program.next(root);
        ((EditText) editor.findViewById(R.id.file_name)).setText("Plans");
        Program.tap(editor.findViewById(R.id.file_name_editor_ok_button));
        shownAlert();
        assertTrue(new File(storage(), "Plans").isDirectory());
        // The folder is still there with no entries, so nothing was created inside it or made in
        // its place.
        assertEquals(0, new File(storage(), "Plans").list().length);
    }

    @Test
    public void pasteWithoutFreeSpaceShowsAnErrorAndWritesNothing() throws Exception {
        put("sample.txt", null);
        new File(storage(), "Inbox").mkdirs();
        Activity root = browseStorage();
        tick(root, "sample.txt");
        toolbar(root, R.id.menu_item_copy_multiple_selection);
        Activity inbox = FileManagerJobsTest.tapRow(root, "Inbox");
        FileManagerJobsTest.waitForListing(inbox);
        // Free space drops to zero only after the copy was chosen and Inbox listed, so only the
        // paste meets a full disk.
        ShadowStatFs.registerStats(storage(), 51200, 0, 0);
        toolbar(inbox, R.id.menu_item_paste);
        Program.next(inbox);
        // The paste runs in the background, so the test waits for the error dialog rather than
        // checking it at once.
        Program.waitUntil("an error shows", () -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(texts(shownAlert().getWindow().getDecorView()).toString(),
                texts(shownAlert().getWindow().getDecorView()).contains(inbox.getString(R.string.error_no_disk_space)));
        assertFalse(new File(storage(), "Inbox/sample.txt").exists());
    }

    @Test
    public void compressOntoAnExistingArchiveAsksBeforeOverwriting() throws Exception {
        put("sample.txt", null);
        // A plain-text file takes the archive's name, so a real overwrite can be told apart from
        // an untouched file.
        Files.writeString(new File(storage(), "sample.zip").toPath(), "not yet an archive");
        Activity root = browseStorage();
        tick(root, "sample.txt");
        toolbar(root, R.id.menu_item_compress);
        Program.next(root);
        Dialog name = ShadowDialog.getLatestDialog();
        // The suggested archive name is the ticked file's name with .zip in place of .txt.
        assertEquals("sample.zip", ((EditText) name.findViewById(R.id.file_name)).getText().toString());
        Program.tap(name.findViewById(R.id.file_name_editor_ok_button));
        // The wait needs a dialog other than the name dialog, because that dialog may still count
        // as the latest one.
        Program.waitUntil("the overwrite question shows", () -> ShadowDialog.getLatestDialog() != name
                && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        // Until the question is answered, the old content is still in place.
        assertEquals("not yet an archive", Files.readString(new File(storage(), "sample.zip").toPath()));
        Program.tap(shownAlert().getButton(DialogInterface.BUTTON_POSITIVE));
        // The old content is 18 bytes, and a zip file's local header alone is 30 bytes, so a
        // length over 30 shows the file has been rewritten.
        Program.waitUntil("the archive is replaced", () -> new File(storage(), "sample.zip").length() > 30);
        Program.settle();
        try (java.util.zip.ZipFile zip = new java.util.zip.ZipFile(new File(storage(), "sample.zip"))) {
            assertNotNull(zip.getEntry("sample.txt"));
        }
    }

    /** A drag of a file of a removable SD card (storage not built in) offers the move too; Copy keeps the file. */
    @Test
    @Config(qualifiers = "w800dp-h1280dp-xlarge-port")
    public void dragFromAnSdCardOffersMoveAndCopyKeepsTheFile() throws Exception {
        // Turning emulation off makes the external storage count as a removable card, which is
        // what lets Move be offered.
        ShadowEnvironment.setIsExternalStorageEmulated(false);
        File file = put("sample.txt", null);
        new File(storage(), "dest").mkdirs();
        AlertDialog choices = dragOnto("sample.txt", "dest");
        // Three choices show; only the first two, Copy and Move, are checked by their text.
        assertEquals(3, shadowOf(choices).getItems().length);
        assertEquals("Copy to dest", shadowOf(choices).getItems()[0].toString());
        assertEquals("Move to dest", shadowOf(choices).getItems()[1].toString());
        // Item 0 is Copy, so the source must still exist once dest/sample.txt appears.
        answer(choices, 0);
        Program.waitUntil("sample.txt is copied into dest", () -> new File(storage(), "dest/sample.txt").exists());
        assertTrue(file.exists());
    }

    /** A file's list row shows the date asked for: its last-opened date after its modified date. */
    @Test
    public void lastOpenedDateIsShownAfterTheModifiedDate() {
        // Both formats use UTC, so the expected strings do not depend on the machine's time zone.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        SimpleDateFormat time = new SimpleDateFormat("HH:mm", Locale.US);
        day.setTimeZone(TimeZone.getTimeZone("UTC"));
        time.setTimeZone(TimeZone.getTimeZone("UTC"));
        MxFile file = new MxFile("notes.txt", "text/plain", Uri.fromFile(new File(storage(), "notes.txt")),
                Uri.fromFile(storage()), null, new Date(0L), 3L, null);
        // Date 0 is the epoch, which reads 1970-01-01 00:00 in UTC.
        assertEquals("1970-01-01 00:00", file.getModifiedText(day, time));
        // 365 days of milliseconds plus 90 minutes lands on 1971-01-01 01:30 UTC, since 1970 has
        // no leap day.
        MxFile.setLastOpened(file, new Date(365L * 24 * 3600 * 1000 + 90 * 60 * 1000));
        assertEquals("1971-01-01 01:30", file.getLastOpenedText(day, time));
    }
}
