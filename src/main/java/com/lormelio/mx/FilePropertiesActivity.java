package com.lormelio.mx;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lormelio.mx.engine.MxFile;

import unnamed.FilePropertiesAdapter;

/**
 * Shows the properties of one file or folder (extra "file"): its name as title and the rows of
 * FilePropertiesAdapter (last modified, size). Closing the dialog closes the activity.
 */
public class FilePropertiesActivity extends Activity {

    private MxFile file;

    /** Opens the properties of the file; files also get a preview of their first page. */
    public static void launch(Activity activity, MxFile file) {
        Intent intent = new Intent(activity.getBaseContext(),
                file.isFolder() ? FilePropertiesActivity.class : FilePropertiesActivity2.class);
        intent.putExtra("file", file);
        activity.startActivity(intent);
    }

    protected final MxFile getFile() {
        return this.file;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.file = (MxFile) getIntent().getSerializableExtra("file");
        if (this.file == null) {
            finish();
            return;
        }
        ListView properties = new ListView(this);
        properties.setAdapter(new FilePropertiesAdapter(this, this, this.file));
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(this.file.getName())
                .setView(createContentView(properties))
                .setPositiveButton(android.R.string.ok, null)
                .create();
        dialog.setOnDismissListener(d -> finish());
        dialog.show();
    }

    /** The dialog's content; the plain activity shows just the property rows. */
    protected View createContentView(ListView properties) {
        return properties;
    }
}
