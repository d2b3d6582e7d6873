package com.qo.android.widgets.homewidget;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;

import com.lormelio.mx.engine.MxFile;

import java.io.File;
import java.text.ParsePosition;
import java.util.Calendar;
import java.util.Date;

import unnamed.LormeLioUris;
import unnamed.WidgetFileTask;

/**
 * Pins a document to the home-screen widget: started by an editor's "pin" command with the
 * document's URI, name, MIME type, size and modification time, it records the document as opened
 * in the recent documents, refreshes the widgets and closes (see {@link WidgetFileTask}).
 */
public class WidgetFileActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getParcelableExtra("com.lormelio.android.DestinationUri");
        if (uri == null) {
            finish();
            return;
        }
        String name = getIntent().getStringExtra("com.lormelio.android.DestinationName");
        String mimeType = getIntent().getStringExtra("com.lormelio.android.DestinationMimeType");
        Object size = getIntent().getSerializableExtra("com.qo.android.widgets.homewidget.EXTRA_FILE_SIZE");
        Date modified = parseModified(this, getIntent().getStringExtra("com.qo.android.widgets.homewidget.EXTRA_FILE_MODIFIED"));
        // The document's folder goes with it, as with the file manager's own Pin: the recent
        // documents read each row's parent back. A document the file manager opened comes under
        // its content URI, whose first segment is the file's own.
        Uri real = LormeLioUris.isContentUri(uri) ? LormeLioUris.decodeEmbeddedUri(uri) : uri;
        Uri parent = real.buildUpon().path(new File(real.getPath()).getParent()).build();
        MxFile file = new MxFile(name != null ? name : uri.getLastPathSegment(), mimeType, uri, parent, null,
                modified, size instanceof Long ? (Long) size : null, null);
        new WidgetFileTask(this, file).execute();
    }

    /**
     * The modification time the editors send: their medium date format and time format joined by
     * a space (or milliseconds since the epoch). Now when it is missing or cannot be read.
     */
    private static Date parseModified(Context context, String modified) {
        if (modified == null) {
            return new Date();
        }
        try {
            return new Date(Long.parseLong(modified.trim()));
        } catch (NumberFormatException e) {
            // not a millisecond value: read it as date and time below
        }
        ParsePosition position = new ParsePosition(0);
        Date date = DateFormat.getMediumDateFormat(context).parse(modified, position);
        if (date == null) {
            return new Date();
        }
        while (position.getIndex() < modified.length() && modified.charAt(position.getIndex()) == ' ') {
            position.setIndex(position.getIndex() + 1);
        }
        Date time = DateFormat.getTimeFormat(context).parse(modified, position);
        if (time == null) {
            return date;
        }
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        Calendar clock = Calendar.getInstance();
        clock.setTime(time);
        day.set(Calendar.HOUR_OF_DAY, clock.get(Calendar.HOUR_OF_DAY));
        day.set(Calendar.MINUTE, clock.get(Calendar.MINUTE));
        day.set(Calendar.SECOND, clock.get(Calendar.SECOND));
        return day.getTime();
    }
}
