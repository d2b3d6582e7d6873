/*
 * Collects the rows of a document's properties dialog into one text and shows it in an AlertDialog
 * titled with the given title. Each row passes through addRow, which skips an empty value and
 * takes its label from a string resource when one exists.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.text.format.DateFormat;
import android.text.format.Formatter;

import java.io.File;
import java.util.Date;

/**
 * Shows the properties dialog of an open document: its title, location, size, last change and
 * the author and subject from its summary properties. Rows without a value are left out.
 */
public final class PropertiesLoader {
    private final Context context;
    private final File file;
    private final FileProperties properties;
    private final long size;
    private final String title;

    public PropertiesLoader(Context context, File file, FileProperties properties, long size, String title) {
        this.context = context;
        this.file = file;
        this.properties = properties;
        this.size = size;
        this.title = title;
    }

    /** Builds and shows the dialog. */
    public void showProperties() {
        StringBuilder text = new StringBuilder();
        if (this.file != null) {
            // getParent returns null for a file without a parent, and addRow then drops the row.
            addRow(text, "label_property_dialog_location", "Location", this.file.getParent());
        }
        // A size of zero or less is left out rather than shown as zero bytes.
        if (this.size > 0) {
            addRow(text, "label_property_dialog_size", "Size", Formatter.formatFileSize(this.context, this.size));
        }
        // lastModified returns 0 when the time is unknown, so this check skips that case.
        if (this.file != null && this.file.lastModified() > 0) {
            Date modified = new Date(this.file.lastModified());
            addRow(text, "label_property_dialog_last_modified", "Modified",
                    DateFormat.getDateFormat(this.context).format(modified) + " "
                            + DateFormat.getTimeFormat(this.context).format(modified));
        }
        if (this.properties != null) {
            addRow(text, "label_property_dialog_author", "Author", this.properties.getAuthor());
            addRow(text, "label_property_dialog_subject", "Subject", this.properties.getSubject());
        }
        new AlertDialog.Builder(this.context)
                .setTitle(this.title)
                .setMessage(text.toString())
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    private void addRow(StringBuilder text, String labelName, String fallback, String value) {
        if (value == null || value.length() == 0) {
            return;
        }
        // An id of zero or less means the lookup found no resource, so the English fallback is
        // used as the label.
        int id = ResourceIds.getStringId(labelName);
        // Rows are separated by newlines, with none before the first row.
        if (text.length() > 0) {
            text.append('\n');
        }
        text.append(id > 0 ? this.context.getString(id) : fallback).append(": ").append(value);
    }
}
