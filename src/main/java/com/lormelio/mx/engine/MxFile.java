/*
 * Represents one file or folder from any storage: its URI, optional parent URI, FileInfo (name,
 * MIME type, modified date, size), creation date, description, permission tokens, labels and
 * several user-specific dates, plus a UI selection flag. Static helpers format sizes for display
 * and decide whether a permission list allows a Service.Action. Custom serialization writes the
 * two URIs and the permissions as strings after the default fields, and readObject reads them back
 * in that order: URI, parent URI, then optional permissions. equals and hashCode rest on creation
 * date, description, FileInfo, URI and permissions.
 */
package com.lormelio.mx.engine;

import android.content.res.Resources;
import android.net.Uri;
import android.os.Environment;

import com.qo.android.R;

import java.io.File;
import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Set;

import com.lormelio.mx.engine.Service.Action;

import unnamed.IoUtils;

/**
 *
 * Class representing a file from any file system
 */
public class MxFile implements Serializable {
  /**
   * Default (class) serial version UID
   */
  private static final long serialVersionUID = 3197699063143788036L;
  private transient Uri m_uri;
  private transient Uri m_parentUri = null;
  private final FileInfo m_info;
  private final Date m_created;
  private final String m_description;
  /**
   * Not serialized; readObject resets it to false.
   */
  private transient boolean m_selected;
  /**
   * Holds the last formatDates result; cleared on deserialization.
   */
  private transient String m_formattedDate;
  /**
   * Permission tokens such as "no_read" or "write_locked"; serialized as one comma-joined string.
   */
  private transient String[] m_permissions;
  private Date m_modifiedByMeDate = null;
  private Date m_lastViewedByMeDate = null;
  private Date m_lastOpened = null;
  /**
   * Not transient, so the set travels through default serialization with the other non-transient
   * fields.
   */
  private Set<MxLabel> m_lables;

  /**
   * Shared formatter created lazily by getSizeFormat, using the default locale at its first call.
   */
  private static NumberFormat sizeFormat;

  private static String externalStoragePath = null;

  /**
   * Initialize a file from the local file system.
   *
   * @param ifile The file from the local file system.
   */
  public MxFile(File ifile) {
    m_uri = Uri.fromFile(ifile);
    m_info = new FileInfo(ifile);
    m_created = null;
    m_description = null;
    m_selected = false;
    m_formattedDate = null;
    // A file with no parent, such as a file system root, keeps a null parent URI.
    if (ifile.getParentFile() != null) {
      m_parentUri = Uri.fromFile(ifile.getParentFile());
    }
  }

  /**
   * Leaves parent URI, dates, size, description and permissions null.
   */
  public MxFile(String name, String mimeType, Uri uri) {
    m_uri = uri;
    m_info = new FileInfo(name, mimeType, null, null);
    m_created = null;
    m_description = null;
    m_selected = false;
    m_formattedDate = null;
  }

  public MxFile(String name, String mimeType, Uri uri, Uri parentUri, Date created, Date modified, Long size, String description) {
    this(name, mimeType, uri, created, modified, size, description);
    m_parentUri = parentUri;
  }

  public MxFile(String name, String mimeType, Uri uri, Uri parentUri, Date created, Date modified, Long size, String description, Set<MxLabel> labels, String[] permissions, Date modifiedByMeDate, Date lastViewedByMeDate) {
    this(name, mimeType, uri, parentUri, created, modified, size, description);
    m_permissions = permissions;
    m_modifiedByMeDate = modifiedByMeDate;
    m_lastViewedByMeDate = lastViewedByMeDate;
    m_lables = labels;
  }

  private MxFile(String name, String mimeType, Uri uri, Date created, Date modified, Long size, String description) {
    m_uri = uri;
    m_info = new FileInfo(name, mimeType, modified, size);
    m_created = created;
    m_description = description;
    m_selected = false;
    m_formattedDate = null;
  }

  /**
   * The same fixed value, -100, on every call.
   */
  public static int getInvalidId() {
    return -100;
  }

  /**
   * Thresholds are decimal but divisors binary: above 900 bytes the value is shown in kilobytes,
   * above 900,000 in megabytes and above 900,000,000 in gigabytes. For 1,500,000 the megabyte
   * branch divides by 1,048,576, giving 1.43 with the unit string concatenated directly; 900 stays
   * in bytes as "900.00", and any negative size returns the unknown-size string.
   */
  public static String formatSize(long size, Resources resources) {
    String unit;
    float value = size;
    if (size < 0) {
      return resources.getString(R.string.unknown_size);
    } else if (size > 9 * 100 * 1000 * 1000) {
      unit = resources.getString(R.string.gigabytes);
      value /= 1024 * 1024 * 1024;
    } else if (size > 9 * 100 * 1000) {
      unit = resources.getString(R.string.megabytes);
      value /= 1024 * 1024;
    } else if (size > 9 * 100) {
      unit = resources.getString(R.string.kilobytes);
      value /= 1024;
    } else {
      unit = resources.getString(R.string.bytes);
      // No change
    }
    return getSizeFormat().format(value).concat(unit);
  }

  /**
   * Synchronized so concurrent first calls create one instance; fraction digits are fixed at two,
   * so every size shows as, say, 12.00.
   */
  private static synchronized NumberFormat getSizeFormat() {
    if (sizeFormat == null) {
      sizeFormat = NumberFormat.getNumberInstance();
      sizeFormat.setMinimumFractionDigits(2);
      sizeFormat.setMaximumFractionDigits(2);
    }
    return sizeFormat;
  }

  /**
   * Restores the URIs, which are not serializable, and the permissions from their string forms.
   */
  private void readObject(ObjectInputStream st) throws IOException, ClassNotFoundException {
    st.defaultReadObject();
    // Transient UI state starts fresh after deserialization.
    m_selected = false;
    m_formattedDate = null;

    String uriString = (String) st.readObject();
    if (uriString != null) {
      m_uri = Uri.parse(uriString);
    }
    if (m_uri == null) {
      throw new InvalidObjectException("No URI");
    }

    // Errors reading the parent string are swallowed, but a null parent then fails below, so only
    // instances written with a parent URI can be restored.
    uriString = null;
    try {
      uriString = (String) st.readObject();
    } catch (Exception e) {
    }
    if (uriString != null) {
      m_parentUri = Uri.parse(uriString);
    }
    if (m_parentUri == null) {
      throw new InvalidObjectException("No parent URI");
    }

    // Permissions are optional at the end of the stream; any read error, such as none having been
    // written, leaves m_permissions null.
    try {
      Object o = st.readObject();
      if (o != null) {
        String strPermissions = (String) o;
        m_permissions = splitPermissions(strPermissions);
      }
    } catch (Exception e) {
    }

    // m_info is restored by defaultReadObject, so this rejects a stream that carried it as null.
    if (m_info == null) {
      throw new InvalidObjectException("No FileInfo");
    }
  }

  /**
   * Writes the URIs, which are not serializable, and the permissions as strings.
   */
  private void writeObject(ObjectOutputStream st) throws IOException {
    st.defaultWriteObject();
    if (m_uri != null) {
      st.writeObject(m_uri.toString());
    }
    // Always written, possibly as null, so the permissions that follow keep a fixed position.
    st.writeObject(m_parentUri != null ? m_parentUri.toString() : null);
    // Omitted entirely when null; readObject then finds nothing and leaves permissions null.
    if(m_permissions != null) {
      // Serialize permissions
      String[] tempPermissions = m_permissions;
      String strPermissions = "";
      // Joins with commas and no spaces, e.g. {"no_read","no_write"} becomes "no_read,no_write",
      // which splitPermissions turns back into the array.
      for(int i = 0; i < tempPermissions.length; i++) {
        strPermissions += tempPermissions[i];
        if( i < (tempPermissions.length - 1)) {
            strPermissions += ",";
        }
      }
      st.writeObject(strPermissions);
    }
  }


  public final long getSizeBytes() {
    // An unknown size reads as 0 here, while getSize returns null and getSizeText an empty string.
    return m_info.m_size != null ? m_info.m_size : 0;
  }

  public final Uri getUri() {
    return m_uri;
  }

  public final String getFileName() {
    // Taken from the URI's last path segment, not from the FileInfo name that getName returns.
    return m_uri.getLastPathSegment();
  }

  public final FileInfo getInfo() {
    return m_info;
  }

  public final Long getSize() {
    return m_info.m_size;
  }

  public final String getSizeText(Resources res) {
    return m_info.m_size == null ? "" : formatSize(m_info.m_size, res);
  }

  public final String getModifiedText(DateFormat mediumDateFormat, DateFormat timeFormat) {
    return formatDates(m_info.m_modified, mediumDateFormat, timeFormat);
  }

  /**
   * The result is formatted on every call from the date and formats passed, and kept in
   * m_formattedDate. getModifiedText and getLastOpenedText share this field.
   */
  public final String formatDates(Date date, DateFormat mediumDateFormat, DateFormat timeFormat) {
    if (date == null) {
      m_formattedDate = "";
    } else {
      m_formattedDate = mediumDateFormat.format(date) + " " + timeFormat.format(date);
    }
    return m_formattedDate;
  }

  public final Date getModifiedByMeDate() {
    return m_modifiedByMeDate;
  }

  /**
   * Static setter that returns the date it stored, so callers can use it inline.
   */
  public static Date setLastOpened(MxFile f, Date d){
      f.m_lastOpened = d;
      return d;
  }

  public final Set<MxLabel> getLabels() {
	  return m_lables;
  }

  public final void setSelected(boolean selected) {
    m_selected = selected;
  }

  public final boolean isFolder() {
    return m_info.isDirectory();
  }

  public final void setPermissions(String[] permissions) {
    // Null or empty input is ignored, so this cannot clear existing permissions.
    if(permissions != null && permissions.length > 0) {
        this.m_permissions = permissions;
    }
  }

  public final boolean canPerform(Action act) {
      return isActionAllowed(act, m_permissions);
  }

  public final boolean hasPermission(String permission) {
    return (containsPermission(permission,m_permissions));
  }

  public final String[] getPermissions() {
    return m_permissions;
  }

  public final Uri getParentUri() {
    return m_parentUri;
  }

  public final String getName() {
    return m_info.m_name;
  }

  public final String getLastOpenedText(DateFormat mediumDateFormat, DateFormat timeFormat) {
    return formatDates(m_lastOpened, mediumDateFormat, timeFormat);
  }

  public final Date getLastViewedByMeDate() {
    return m_lastViewedByMeDate;
  }

  public final boolean isSelected() {
    return m_selected;
  }

  public final String getMimeType() {
    return m_info.m_mimeType;
  }

  public  final Date getCreated() {
    return m_created;
  }

  public final String getDescription() {
    return m_description;
  }

  public final Date getModified() {
    return m_info.m_modified;
  }

  public final Date getLastOpened() {
    return m_lastOpened;
  }

  /**
   * Parent URI, selection, labels and the by-me and last-opened dates are not compared; hashCode
   * uses the same five fields.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    MxFile mxFile = (MxFile) o;
    return (m_created == null ? mxFile.m_created == null : m_created.equals(mxFile.m_created)) &&
      (m_description == null ? mxFile.m_description == null : m_description.equals(mxFile.m_description)) &&
      m_info.equals(mxFile.m_info) &&
      IoUtils.areEqual(m_uri, mxFile.m_uri) &&
      (m_permissions == null ? mxFile.m_permissions == null : Arrays.equals(m_permissions, mxFile.m_permissions));
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((m_created == null) ? 0 : m_created.hashCode());
    result = prime * result + ((m_description == null) ? 0 : m_description.hashCode());
    result = prime * result + ((m_info == null) ? 0 : m_info.hashCode());
    result = prime * result + ((m_uri == null) ? 0 : m_uri.hashCode());
    result = prime * result + Arrays.hashCode(m_permissions);
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    builder.append("name=").append(m_info.m_name).append(", ");
    builder.append("uri=").append(m_uri).append(", ");
    builder.append("mime=").append(m_info.m_mimeType);
    return builder.toString();
  }

  /**
   * The list holds denial tokens: an action is allowed unless its "no_..." token is present, with
   * list, download and read all governed by "no_read". explore_write_locked works the other way
   * and needs "write_locked" present. The four remaining actions (both searches, root and preview)
   * fall to default and return false. With null permissions every denial check passes, so
   * explore_copy, for example, is true.
   */
  public static boolean isActionAllowed(Action action, String[] permissions) {
    boolean result = false;
    switch(action) {
      case explore_list:
        result = !containsPermission("no_read",permissions);
        break;
      case explore_delete:
        result = !containsPermission("no_delete",permissions);
        break;
      case explore_addFolder:
        result = !containsPermission("no_addfolder",permissions);
        break;
      case explore_move:
        result = !containsPermission("no_move",permissions);
        break;
      case explore_copy:
        result = !containsPermission("no_copy",permissions);
        break;
      case explore_rename:
        result = !containsPermission("no_rename",permissions);
        break;
      case explore_download:
        result = !containsPermission("no_read",permissions);
        break;
      case explore_read:
        result = !containsPermission("no_read",permissions);
        break;
      case explore_write:
        result = !containsPermission("no_write",permissions);
        break;
      case explore_write_locked:
        result = containsPermission("write_locked",permissions);
        break;
      default:
      }
    return result;
  }

  /**
   * Exact, case-sensitive match; a null or empty list contains nothing.
   */
  public static boolean containsPermission(String permission, String[] permissions) {
    boolean result = false;
    if (permissions != null && permissions.length > 0 ) {
      List<String> arrPermission = Arrays.asList(permissions);
      if(arrPermission != null) {
        result = arrPermission.contains(permission);
      }
    }
    return result;
  }

  /**
   * Splits on commas and trims each part, so "no_read, no_write" gives {"no_read", "no_write"};
   * null input returns null.
   */
  public static String[] splitPermissions(String permissions) {
    String[] result = null;

    if (permissions != null) {
      result = permissions.split(",");
      if (result != null) {
        for (int i = 0; i < result.length; ++i) {
          result[i] = result[i].trim();
        }
      }
    }

    return result;
  }

  /**
   * Computed once from the primary external storage directory with "/external_sd" appended, then
   * cached in a static field.
   */
  public static String getExternalStoragePath() {
    if (externalStoragePath == null) {
      externalStoragePath = Environment.getExternalStorageDirectory().getPath() + "/external_sd";
    }
    return externalStoragePath;
  }
}
