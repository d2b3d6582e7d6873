/*
 * Holds one storage root for a file browser: its display name (either a string resource id or a
 * literal string), icon, read-only flag, root URI and optional Account. Each constructor chain
 * ends in a base constructor that classifies the URI once through detectType and stores the code
 * in m_indexToSort, which getIndexToSort returns. Java serialization carries the non-serializable
 * URI as a string after the default fields and rejects a stream without one. Equality and hashing
 * use only the account, name, name resource id and URI.
 */
package com.lormelio.mx.engine;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import unnamed.SearchResultFileSystem;
import unnamed.GDriveFileSystem;
import unnamed.RecentDocsFileSystem;

/**
 *
 * Describes a file system root and its type.
 *
 */
public class FileSystemInfo implements Serializable{

  /**
   * Default (class) serial version UID
   */
  private static final long serialVersionUID=-1711840227821817415L;
  
  /**
   * Literal display name; the resource-id constructor family sets it to null.
   */
  public final String m_name;
  /**
   * Constructors without an icon argument leave it at -1.
   */
  public int m_iconResId;
  public boolean mountedROnly;// true if the file system is mounted read-only

  /**
   * String resource id, or -1 for the literal-name constructors; getName treats any value of 0 or
   * more as a resource id.
   */
  public final int m_nameResId;

  public transient Uri m_uri;
  /**
   * isRemote and hasAccount both reduce to a null test on this field, and getAccountTags returns
   * null when it is null.
   */
  public final Account m_account;
  /**
   * Codes returned by detectType and kept in m_indexToSort; DEFAULT_TYPE (6) is the fallback for a
   * non-null URI that no check matches.
   */
  public static int TYPE_NONE=1;
  public static int TYPE_LOCAL=2;
  public static int TYPE_CLOUD=3;
  public static int TYPE_REMOTE=4;
  public static int TYPE_EXTERNAL=5;
  private static int DEFAULT_TYPE=6;
  public int m_indexToSort;

  /**
   * Private helper pairing a name resource with an icon; the public overload below adds the
   * read-only flag.
   */
  private FileSystemInfo(int nameResId, int iconResId, Uri uri) {
    this(nameResId, uri);
    m_iconResId = iconResId;
  }

  public FileSystemInfo(int nameResId, int iconResId, Uri uri, boolean readOnly) {
    this(nameResId, iconResId, uri);
    mountedROnly = readOnly;    
  }

  public FileSystemInfo(int nameResId, Uri uri) {
    m_name = null;
    m_nameResId = nameResId;
    m_iconResId = -1;
    m_uri = uri;
    m_account = null;
    // Computed only here; it is a plain int field, so default serialization keeps it and
    // readObject does not recompute it from the restored URI.
    this.m_indexToSort=detectType(m_uri);
  }

  private FileSystemInfo(String name, int iconResId, Uri uri) {
    this(name, uri, null);
    m_iconResId = iconResId;
  }

  public FileSystemInfo(String name, int iconResId, Uri uri, boolean readOnly) {
    this(name, iconResId, uri);
    mountedROnly = readOnly;    
  }

  public FileSystemInfo(String name, Uri uri, Account account) {
    m_name = name;
    m_nameResId = -1;
    m_iconResId = -1;
    m_uri = uri;
    m_account = account;
    this.m_indexToSort=detectType(m_uri);
  }


  private static int detectType(Uri uri){
    if (uri != null){
      if( RecentDocsFileSystem.isRecentUri(uri)){
        return TYPE_CLOUD;
      }
      if( SearchResultFileSystem.isSearchResultUri(uri)){
        return TYPE_EXTERNAL;
      }else if( GDriveFileSystem.isGDriveUri(uri)){
        return TYPE_REMOTE;
      }else if ("file".equals(uri.getScheme())){
        return TYPE_LOCAL;
      }
    }else{
      return TYPE_NONE;
    }
    return DEFAULT_TYPE;
  }

  /**
   * Restores the root {@link Uri}, which is not serializable, from its string form.
   */
  private void readObject(ObjectInputStream st) throws IOException, ClassNotFoundException {
    st.defaultReadObject();
    String uriString = (String) st.readObject();
    if (uriString != null) {
      m_uri = Uri.parse(uriString);
    }
    // Also rejects a stream whose string was null, so a restored instance always has a URI.
    if (m_uri == null) {
      throw new InvalidObjectException("No root URI");
    }
  }

  /**
   * Writes the root {@link Uri}, which is not serializable, as a string.
   */
  private void writeObject(ObjectOutputStream st) throws IOException {
    st.defaultWriteObject();
    // Written after the default fields, in the same position readObject reads it from.
    st.writeObject(m_uri.toString());
  }

  /**
   * A file system with an account lies on a server; the local storages have none.
   */
  public final boolean isRemote() {
    return m_account != null;
  }

  public final int getIconResId() {
    return m_iconResId;
  }

  public final String getName(Context ctx) {
    // A resource id of 0 or more wins over m_name; with -1 the literal name is returned, which may
    // itself be null.
    return m_nameResId >= 0 ? ctx.getString(m_nameResId) : m_name;
  }

  public final boolean hasAccount() {
    return (m_account != null);
  }

  public final String[] getAccountTags() {
    String[] tags = null;
    if (m_account != null) {
      tags = m_account.getRootRestrictions();
    }
    return tags;
  }

  public final int getIndexToSort() {
    return this.m_indexToSort;
  }

  /**
   * Icon, read-only flag and sort index are not compared, so two roots differing only in those are
   * equal; hashCode mixes the same four fields to stay consistent.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) {
    	return true;
    }
    if (o == null) {
    	return false;
    }
    if (getClass() != o.getClass()) {
    	return false;
    }
    FileSystemInfo other = (FileSystemInfo) o;
    if (m_account == null) {
      if (other.m_account != null) {
      	return false;
      }
    }else if (!m_account.equals(other.m_account)) {
    	return false;
    }
    if (m_name == null) {
      if (other.m_name != null) {
      	return false;
      }
    }else if (!m_name.equals(other.m_name)) {
    	return false;
    }
    if (m_nameResId != other.m_nameResId) {
    	return false;
    }
    if (m_uri == null) {
      if (other.m_uri != null) {
      	return false;
      }
    }else if (!m_uri.equals(other.m_uri)) {
    	return false;
    }
    return true;
  }

  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + ((m_account == null) ? 0 : m_account.hashCode());
    result = prime * result + ((m_name == null) ? 0 : m_name.hashCode());
    result = prime * result + m_nameResId;
    result = prime * result + ((m_uri == null) ? 0 : m_uri.hashCode());
    return result;
  }

  /**
   * The "create new document" row of the tablet's storage list: it has no root URI, so its type
   * is TYPE_NONE, which the list shows as the new-document entry.
   */
  public static class FakeFileSystemInfo extends FileSystemInfo {

    private static final long serialVersionUID = 1L;

    /**
     * Passing -1 and a null URI makes getName fall back to the null m_name and detectType return
     * TYPE_NONE.
     */
    public FakeFileSystemInfo() {
      super(-1, null);
    }
  }
}
