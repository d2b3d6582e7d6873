/*
 * Wraps an Android IntentFilter holding a set of MIME types and tests types against it, with a
 * null filter accepting everything. writeToParcel writes the filter as a Parcel value and the
 * Parcel constructor reads it back.
 */
package com.lormelio.mx.engine;

import android.content.IntentFilter;
import android.os.Parcel;
import android.os.Parcelable;

import unnamed.AppLog;
import unnamed.MimeTypeFilterCreator;

public class MimeTypeFilter implements Parcelable {
  private static final String TAG = MimeTypeFilter.class.getSimpleName();

  private final IntentFilter m_filter;

  public static final Parcelable.Creator<MimeTypeFilter> CREATOR = new MimeTypeFilterCreator();

  private MimeTypeFilter(Parcel in) {
    m_filter = (IntentFilter) in.readValue(null);
  }

  public MimeTypeFilter(Parcel in, byte unused) {
    this(in);
  }

  /**
   * A null array builds a filter that matches every type; malformed entries are logged and
   * skipped, so the rest still apply.
   */
  public MimeTypeFilter(String[] mimeTypes) {
    if (mimeTypes == null) {
      m_filter = null;
    } else {
      m_filter = new IntentFilter();

      for(String type : mimeTypes) {
        try {
          m_filter.addDataType(type.toLowerCase());
        } catch (IntentFilter.MalformedMimeTypeException e) {
          AppLog.logException("Not adding invalid MIME type to filter: " + type, e);
        }
      }
    }
  }

  public final boolean matches(String mime) {
    // Both sides are lower-cased, so "Text/PLAIN" matches a filter built from "text/plain".
    return (m_filter == null) || m_filter.hasDataType(mime.toLowerCase());
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeValue(m_filter);
  }
}
