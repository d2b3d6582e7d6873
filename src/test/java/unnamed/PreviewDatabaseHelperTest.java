/*
 * Checks that upgrading the multi-document database empties the document table and deletes the
 * cached preview images under the app cache directory.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The multi-document state database: an upgrade drops the stored state and the cached previews. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreviewDatabaseHelperTest {

    @Test
    public void upgradeDropsDocumentsAndPreviews() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // A real file in the previews folder lets the test see whether the upgrade deletes it.
        File previews = new File(app.getCacheDir(), "file-previews");
        previews.mkdirs();
        File preview = new File(previews, "a.png");
        preview.createNewFile();
        PreviewDatabaseHelper helper = new PreviewDatabaseHelper(app);
        SQLiteDatabase db = helper.getWritableDatabase();
        ContentValues row = new ContentValues();
        row.put("documentUri", "file:///a.docx");
        // insertOrThrow makes a failed insert fail the test, so an empty table afterwards can only
        // come from the upgrade.
        db.insertOrThrow("mdvtable", null, row);

        // The test calls the upgrade directly with old version 2 and new version 3 instead of
        // reopening the database.
        helper.onUpgrade(db, 2, 3);

        // The query must still succeed, so the table exists after the upgrade, but it has no rows.
        assertEquals(0, db.rawQuery("SELECT * FROM mdvtable", null).getCount());
        assertFalse(preview.exists());
    }
}
