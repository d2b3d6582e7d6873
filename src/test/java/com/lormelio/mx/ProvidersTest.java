/*
 * Drives the app's content providers and broadcast receivers the way other apps and the system
 * reach them: through the ContentResolver of Program.context() and through sendBroadcast. Test
 * files are written under external storage by sdFile. Providers are then queried, opened or
 * written by URI, and the answers are asserted. The recent-documents tests share the rows built by
 * recent and read back by recentNames, and the preview-cache tests share assertOpenFails. Before
 * each test, a static field on the storage manager is reset by reflection.
 */
package com.lormelio.mx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.OpenableColumns;

import com.lormelio.mx.engine.recentdocs.RecentDocsProvider;
import com.qo.android.Program;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The content providers and receivers, reached through ContentResolver and broadcasts as the system sends them. */
@RunWith(RobolectricTestRunner.class)
public class ProvidersTest {

    /**
     * Robolectric gives each test a new application but keeps the classes' static fields: the
     * process-wide storage manager would stay registered with an earlier test's application.
     */
    @Before
    public void forgetEarlierStorageManager() throws Exception {
        // The field is looked up by its declared name, so renaming it makes this setup throw
        // NoSuchFieldException before any test body runs.
        java.lang.reflect.Field instance = unnamed.StorageManager.class.getDeclaredField("instance");
        // Needed so the write below goes through even when the field is not public.
        instance.setAccessible(true);
        // The first null is the receiver, which a static field ignores; the second is the value
        // stored.
        instance.set(null, null);
    }

    /**
     * Resolved anew on each call, so every helper uses the resolver of whatever context Program
     * gives at that moment.
     */
    private static ContentResolver resolver() {
        return Program.context().getContentResolver();
    }

    /**
     * Takes ownership of the stream and closes it even when reading throws; callers must not reuse
     * it afterwards.
     */
    private static byte[] read(InputStream in) throws Exception {
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    /**
     * The name is relative to external storage and may hold folders; for "Docs/letter.txt" the
     * Docs folder is made first. FileOutputStream truncates, so an existing file is overwritten.
     */
    private static File sdFile(String name, String text) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes("UTF-8"));
        }
        return file;
    }

    /** H1: another app opens and queries a local file through the content URI the program hands out. */
    @Test
    public void contentProviderServesLocalFileWithNameSizeAndType() throws Exception {
        File file = sdFile("Docs/letter.txt", "hello provider");
        // The content URI carries the file URI together with the display name and MIME type that
        // getType and query report back below.
        Uri uri = unnamed.LormeLioUris.buildContentUri(Uri.fromFile(file), "letter.txt", "text/plain");

        assertEquals("text/plain", resolver().getType(uri));
        assertEquals("hello provider", new String(read(resolver().openInputStream(uri)), "UTF-8"));
        try (Cursor cursor = resolver().query(uri, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("letter.txt", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            // The reported size must equal the bytes on disk: 14 for "hello provider" in UTF-8.
            assertEquals(file.length(), cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    /** H1 rules: the app's private data is never served; a missing MIME type reads as octet-stream. */
    @Test
    public void contentProviderRefusesPrivateDataAndDefaultsType() throws Exception {
        // The file goes in the app's private files folder, which the provider is expected to
        // refuse.
        File secret = new File(Program.context().getFilesDir(), "secret.txt");
        try (OutputStream out = new FileOutputStream(secret)) {
            out.write(1);
        }
        Uri uri = unnamed.LormeLioUris.buildContentUri(Uri.fromFile(secret), "secret.txt", null);
        // A refused file still gives a cursor, but one with no rows; opening its descriptor gives
        // null rather than throwing.
        try (Cursor cursor = resolver().query(uri, null, null, null, null)) {
            assertEquals(0, cursor.getCount());
        }
        assertNull(resolver().openFileDescriptor(uri, "r"));
        // Built by hand with only a file segment and a name segment, leaving out the MIME type
        // that buildContentUri takes.
        Uri noType = unnamed.LormeLioUris.BASE_URI.buildUpon().appendPath("file:///x").appendPath("x").build();
        assertEquals("application/octet-stream", resolver().getType(noType));
    }

    /** H2: the system's search box asks for suggestions; files of document types that match come back. */
    @Test
    public void searchSuggestionsFindMatchingDocuments() throws Exception {
        // Both names contain "budget", but only the .xlsx one is expected back, so the zip is
        // filtered out by type.
        sdFile("Reports/budget2026.xlsx", "x");
        sdFile("Reports/budget-notes.zip", "x");
        Program.launch();
        // The term appears both as the last path segment and, at the query below, as the selection
        // argument.
        Uri uri = Uri.parse("content://com.lormelio.mx.search/" + SearchManager.SUGGEST_URI_PATH_QUERY + "/budget");
        assertEquals(SearchManager.SUGGEST_MIME_TYPE, resolver().getType(uri));
        List<String> names = new ArrayList<>();
        try (Cursor cursor = resolver().query(uri, null, null, new String[] {"budget"}, null)) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(cursor.getColumnIndex(SearchManager.SUGGEST_COLUMN_TEXT_1)));
            }
        }
        assertEquals(List.of("budget2026.xlsx"), names);
    }

    /**
     * Only uri, name and last-opened time vary between rows; the MIME type and rd_type stay fixed.
     */
    private static ContentValues recent(String uri, String name, long opened) {
        ContentValues values = new ContentValues();
        values.put("rd_uri", uri);
        values.put("rd_name", name);
        values.put("rd_mime_type", "text/plain");
        values.put("rd_last_opened", opened);
        values.put("rd_type", 0);
        return values;
    }

    /**
     * Projects rd_name alone, so column 0 is the name; the list keeps the provider's row order.
     */
    private static List<String> recentNames(Uri uri) {
        List<String> names = new ArrayList<>();
        try (Cursor cursor = resolver().query(uri, new String[] {"rd_name"}, null, null, null)) {
            while (cursor.moveToNext()) {
                names.add(cursor.getString(0));
            }
        }
        return names;
    }

    /** H3: recent documents are listed newest first; re-adding updates the row; delete with count keeps the newest. */
    @Test
    public void recentDocumentsDatabaseListsUpdatesAndTrims() {
        resolver().insert(RecentDocsProvider.CONTENT_URI, recent("file:///a.txt", "a.txt", 1000));
        resolver().insert(RecentDocsProvider.CONTENT_URI, recent("file:///b.txt", "b.txt", 2000));
        resolver().insert(RecentDocsProvider.CONTENT_URI, recent("file:///c.txt", "c.txt", 3000));
        // Re-adding a.txt with 4000 updates its row rather than adding one, so three rows come
        // back, newest first: a (4000), c (3000), b (2000).
        resolver().insert(RecentDocsProvider.CONTENT_URI, recent("file:///a.txt", "a.txt", 4000));
        assertEquals(List.of("a.txt", "c.txt", "b.txt"), recentNames(RecentDocsProvider.RECENT_DOCS_URI));

        // count=2 keeps the two newest rows, a.txt and c.txt, and drops b.txt.
        resolver().delete(RecentDocsProvider.DELETE_URI.buildUpon().appendQueryParameter("count", "2").build(),
                null, null);
        assertEquals(List.of("a.txt", "c.txt"), recentNames(RecentDocsProvider.RECENT_DOCS_URI));

        // A plain selection delete removes only the row whose rd_uri matches.
        resolver().delete(RecentDocsProvider.DELETE_URI, "rd_uri=?", new String[] {"file:///c.txt"});
        assertEquals(List.of("a.txt"), recentNames(RecentDocsProvider.RECENT_DOCS_URI));
    }

    /** H4: a preview written under a file's key reads back; an uncached key fails; delete removes it. */
    @Test
    public void previewCacheWritesReadsAndDeletes() throws Exception {
        // The cache key is the "file" query parameter; the rest of the URI is the provider's base.
        Uri uri = com.qo.android.previews.FilePreviewProvider.CONTENT_URI.buildUpon()
                .appendQueryParameter("file", "file:///sdcard/a.docx").build();
        try (OutputStream out = resolver().openOutputStream(uri, "w")) {
            out.write(new byte[] {1, 2, 3});
        }
        assertEquals(3, read(resolver().openInputStream(uri)).length);
        Uri other = com.qo.android.previews.FilePreviewProvider.CONTENT_URI.buildUpon()
                .appendQueryParameter("file", "file:///sdcard/b.docx").build();
        // b.docx was never written, so opening it must fail.
        assertOpenFails(other);
        // The provider reports 0 for this delete; the open that follows shows the entry is gone
        // anyway.
        assertEquals(0, resolver().delete(uri, null, null));
        assertOpenFails(uri);
    }

    /** H4 rule: the cache keeps the 200 most recently used previews and drops the oldest. */
    @Test
    public void previewCacheEvictsTheLeastRecentlyUsed() throws Exception {
        Uri base = com.qo.android.previews.FilePreviewProvider.CONTENT_URI;
        // Writes 201 one-byte previews, doc0 to doc200, each holding its index. The last write
        // goes past 200 entries and evicts the least recently used one.
        for (int i = 0; i <= 200; i++) {
            Uri uri = base.buildUpon().appendQueryParameter("file", "file:///doc" + i).build();
            try (OutputStream out = resolver().openOutputStream(uri, "w")) {
                out.write(i);
            }
            // Reading doc0 at i == 100 moves it ahead of doc1 to doc100. When doc200 arrives, doc1
            // is therefore the oldest entry and is dropped, not doc0.
            if (i == 100) {
                // Reading the first preview again makes it recent.
                resolver().openInputStream(base.buildUpon().appendQueryParameter("file", "file:///doc0").build()).close();
            }
        }
        // doc0 survived the eviction, so this open must succeed.
        resolver().openInputStream(base.buildUpon().appendQueryParameter("file", "file:///doc0").build()).close();
        assertOpenFails(base.buildUpon().appendQueryParameter("file", "file:///doc1").build());
        // write(200) stored the low byte, which reads back as -56; masking with 0xff restores 200.
        assertEquals(200, read(resolver().openInputStream(
                base.buildUpon().appendQueryParameter("file", "file:///doc200").build()))[0] & 0xff);
    }

    /**
     * A missing entry has to surface as an IOException. If the open succeeds, the AssertionError
     * thrown is not an IOException and so escapes the catch.
     */
    private static void assertOpenFails(Uri uri) {
        try {
            resolver().openInputStream(uri).close();
            throw new AssertionError("opened " + uri);
        } catch (java.io.IOException expected) {
            // not cached
        }
    }

    /**
     * The key itself is passed as the selection string, not as a column=? clause. The method
     * returns null when no row matches.
     */
    private static String keyValue(String key) {
        try (Cursor cursor = resolver().query(
                com.qo.android.quickcommon.keyvalueprovider.KeyValueProvider.contentUri,
                new String[] {"value"}, key, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /** H5: the editors' key/value store: inserted, updated in place and deleted by key. */
    @Test
    public void keyValueStorePutsUpdatesAndDeletes() {
        unnamed.IoUtils.putKeyValue(Program.context(), "docxCounter", 3);
        // The second put for docxCounter replaces 3 with 4 rather than adding a row.
        unnamed.IoUtils.putKeyValue(Program.context(), "docxCounter", 4);
        unnamed.IoUtils.putKeyValue(Program.context(), "xlsCounter", 7);
        assertEquals("4", keyValue("docxCounter"));
        assertEquals("7", keyValue("xlsCounter"));
        // Deleting takes the key as the selection and reports one removed row; xlsCounter stays.
        assertEquals(1, resolver().delete(
                com.qo.android.quickcommon.keyvalueprovider.KeyValueProvider.contentUri, "docxCounter", null));
        assertNull(keyValue("docxCounter"));
        assertEquals("7", keyValue("xlsCounter"));
    }

    /** H6: the multi-document state store: rows by document, by activity name, and the whole list in order. */
    @Test
    public void mdvStateStoreKeepsDocumentRows() {
        Uri mdv = com.qo.android.quickcommon.mdv.state.MDVStateStoreProvider.mdvUri;
        // Each row is keyed by its document URI, with the activity that shows it and an edited
        // flag kept as a string.
        for (String[] row : new String[][] {{"file:///one.docx", "Quickword1"}, {"file:///two.xlsx", "Quicksheet2"}}) {
            ContentValues values = new ContentValues();
            values.put("documentUri", row[0]);
            values.put("activityName", row[1]);
            values.put("edited", "false");
            assertNotNull(resolver().insert(mdv, values));
        }
        ContentValues edited = new ContentValues();
        edited.put("edited", "true");
        // The selection is the document URI itself; exactly one row is updated.
        assertEquals(1, resolver().update(mdv, edited, "file:///two.xlsx", null));
        // On activityNameUri, the selection is matched against the activity name instead.
        try (Cursor cursor = resolver().query(com.qo.android.quickcommon.mdv.state.MDVStateStoreProvider.activityNameUri,
                new String[] {"documentUri", "edited"}, "Quicksheet2", null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("file:///two.xlsx", cursor.getString(0));
            assertEquals("true", cursor.getString(1));
        }
        assertEquals(1, resolver().delete(mdv, "file:///one.docx", null));
        // After deleting one.docx, the list of all documents holds only two.xlsx.
        try (Cursor cursor = resolver().query(com.qo.android.quickcommon.mdv.state.MDVStateStoreProvider.documentListUri,
                new String[] {"documentUri"}, null, null, null)) {
            assertEquals(1, cursor.getCount());
        }
    }

    /** H7: the storage mount/unmount broadcasts reach the file manager's storage listeners. */
    @Test
    public void storageBroadcastsReachListeners() {
        List<String> heard = new ArrayList<>();
        // Records each callback in arrival order, so the assertion below also checks that mount
        // came before unmount.
        unnamed.FileSystemListener listener = new unnamed.FileSystemListener() {
            @Override
            public void onMediaMounted(Uri directory) {
                heard.add("mounted " + directory);
            }

            @Override
            public void onMediaUnmounted(Uri directory) {
                heard.add("unmounted " + directory);
            }
        };
        unnamed.StorageManager.getInstance(Program.context()).addListener(listener);
        Uri card = Uri.parse("file:///mnt/sdcard2");
        Program.context().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, card));
        // An eject broadcast reaches listeners as onMediaUnmounted.
        Program.context().sendBroadcast(new Intent(Intent.ACTION_MEDIA_EJECT, card));
        // Waits for both callbacks rather than assuming the broadcasts are delivered
        // synchronously.
        Program.waitUntil("both broadcasts heard", () -> heard.size() == 2);
        assertEquals(List.of("mounted " + card, "unmounted " + card), heard);
    }

    /** H8: an open document closes when the storage it lives on is ejected. */
    @Test
    public void editorClosesWhenItsStorageIsEjected() throws Exception {
        Uri doc = Program.fixture("sample.txt");
        Activity editor = Program.open(doc, "text/plain");
        assertFalse(editor.isFinishing());
        Uri other = Uri.parse("file:///mnt/usb");
        // The eject is for a different mount point, so the editor must stay open.
        Program.context().sendBroadcast(new Intent(Intent.ACTION_MEDIA_EJECT, other));
        Program.settle();
        assertFalse(editor.isFinishing());
        // Ejecting the folder that holds the document finishes the editor.
        Program.context().sendBroadcast(new Intent(Intent.ACTION_MEDIA_EJECT, Uri.fromFile(new File(doc.getPath()).getParentFile())));
        Program.settle();
        assertTrue(editor.isFinishing());
    }

    /** H9: the widget's pin button broadcast takes the document off the recent list; the icon copies its URI. */
    @Test
    public void widgetBroadcastsRemoveAndCopyDocuments() {
        resolver().insert(RecentDocsProvider.CONTENT_URI, recent("file:///w.txt", "w.txt", 1000));
        String prefix = "com.qo.android.widgets.homewidget.";
        // ACTION_SOURCE 1 copies the file URI to the clipboard; the URI goes in as a string extra.
        Intent copy = new Intent(prefix + "FM_ACTION").setPackage(Program.context().getPackageName())
                .putExtra(prefix + "ACTION_SOURCE", 1).putExtra(prefix + "EXTRA_FILE_URI", "file:///w.txt");
        Program.context().sendBroadcast(copy);
        Program.settle();
        ClipboardManager clipboard = (ClipboardManager) Program.context().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(Uri.parse("file:///w.txt"), clipboard.getPrimaryClip().getItemAt(0).getUri());

        Intent unpin = new Intent(prefix + "FM_ACTION").setPackage(Program.context().getPackageName())
                .putExtra(prefix + "ACTION_SOURCE", 2).putExtra(prefix + "EXTRA_FILE_URI", "file:///w.txt");
        Program.context().sendBroadcast(unpin);
        Program.settle();
        assertEquals(List.of(), recentNames(RecentDocsProvider.RECENT_DOCS_URI));
    }
}
