package com.lormelio.mx.engine.gdrive;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lormelio.mx.engine.Service;
import com.qo.android.R;

/**
 * The Google Drive service. Its display name "gdrive" is the scheme of every Drive account and
 * file URI.
 */
public final class GDriveService extends Service {

    private static final long serialVersionUID = 1L;

    /** The URI scheme and tag of the service. */
    public static final String NAME = "gdrive";

    /** What a Drive account can do: browse, read and download, and the file operations. */
    private static final EnumSet<Action> ACTIONS = EnumSet.of(Action.explore_root, Action.explore_list,
            Action.explore_read, Action.explore_download, Action.explore_write, Action.explore_addFolder,
            Action.explore_delete, Action.explore_rename, Action.explore_searchFilename);

    @Override
    public int getType() {
        // Listed before the services of the repository list, whose types are their indexes.
        return -1;
    }

    @Override
    public Bitmap getIcon(Context context, boolean small) {
        return BitmapFactory.decodeResource(context.getResources(), R.drawable.gdocs_service_icon);
    }

    @Override
    public String getDisplayName() {
        return NAME;
    }

    @Override
    public Map getProperties() {
        return new HashMap<String, String>();
    }

    @Override
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("name", NAME);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    @Override
    public boolean isActionSupported(Action action) {
        return ACTIONS.contains(action);
    }

    @Override
    public String getSummary() {
        return "Google Drive";
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public boolean isEditable() {
        return true;
    }
}
