/*
 * Abstract, serializable description of a storage or repository service: subclasses supply its
 * type, icon, display name, summary, properties, JSON form, availability, editability and which
 * Actions it supports. The non-abstract methods give defaults a subclass may override: no extras
 * (null), visible, accepting no MIME type, no thumbnail and no URL.
 */
package com.lormelio.mx.engine;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public abstract class Service implements Serializable {

  /**
   * Default (class) serial version UID
   */
  private static final long serialVersionUID = 6790778624019697737L;

  public abstract int getType();

  public abstract Bitmap getIcon(Context context, boolean small);

  public abstract String getDisplayName();

  public ArrayList<String> getExtras(){
    return null;
  }

  public abstract Map getProperties();

  public abstract JSONObject toJson();

  public boolean isVisible() {
    return true;
  }

  public abstract boolean isActionSupported(Action action);

  public boolean accepts(String mime) {
    return false;
  }

  public Bitmap getThumbnail(Context context, boolean small) {
    return null;
  }

  public abstract String getSummary();

  public abstract boolean isAvailable();

  public String getUrl() {
    return null;
  }

  public abstract boolean isEditable();

  /**
   * A repository action a service may support (see isActionSupported); the names are the
   * service description's action names.
   */
  public enum Action {
    /**
     * MxFile.isActionAllowed maps ten of these fourteen constants to permission checks; the two
     * searches, explore_root and explore_preview always yield false there.
     */
    explore_searchFilename, explore_searchContent, explore_root, explore_preview, explore_copy,
    explore_read, explore_move, explore_write, explore_write_locked, explore_addFolder,
    explore_delete, explore_download, explore_list, explore_rename
  }
}
