/*
 * Holds serializable metadata for one file: its name, MIME type, modification date, size and a
 * conversion flag. Instances are built either from a java.io.File or from explicit values. Generic
 * octet-stream types are replaced by a type guessed from the name, and deserialization rejects
 * data that lacks a name or a type.
 */
package com.lormelio.mx.engine;

import java.io.File;
import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Date;

import unnamed.FileTypes;

public class FileInfo implements Serializable {
  private static final long serialVersionUID = 7243104108004908210L;
  public final String m_name;
  public final String m_mimeType;
  public final Date m_modified;
  public final Long m_size;
  public final Boolean m_convert;

  public FileInfo(File f) {
    m_name = f.getName();
    m_mimeType = FileTypes.mimeTypeOfFile(f);
    m_modified = new Date(f.lastModified());
    // Directories get a null size.
    m_size = f.isDirectory() ? null : f.length();
    m_convert = false;
  }

  public FileInfo(String name, String mimeType, Date modified, Long size) {
    this(name, mimeType, modified, size, false);
  }

  public FileInfo(String name, String mimeType, Date modified, Long size,
      Boolean convert) {
    m_name = name;
    // A null mimeType throws NullPointerException here. The match ignores case, so
    // "Application/Octet-Stream" is replaced, while any other type keeps its original casing.
    String typ = mimeType.toLowerCase();
    if (typ.equals("binary/octet-stream")
        || typ.equals("application/octet-stream"))
      m_mimeType = FileTypes.mimeTypeOfFileName(name);
    else
      m_mimeType = mimeType;

    m_modified = modified;
    m_size = size;
    m_convert = convert;
  }

  private void readObject(ObjectInputStream stream) throws IOException,
      ClassNotFoundException {
    stream.defaultReadObject();

    // Both checks run after default reading, so a stream missing either field fails with
    // InvalidObjectException.
    if (m_name == null)
      throw new InvalidObjectException("No name");

    if (m_mimeType == null)
      throw new InvalidObjectException("No MIME type");
  }

  private void writeObject(ObjectOutputStream stream) throws IOException {
    stream.defaultWriteObject();
  }

  public final boolean isDirectory() {
    // The comparison is case-sensitive and requires an exact match.
    return m_mimeType.equals("application/directory");
  }

  public final boolean needsConversion() {
    return m_convert;
  }

  @Override
  public boolean equals(Object obj) {

    if (this == obj)
      return true;

    // Because classes are compared with getClass, a subclass instance never equals a FileInfo.
    if (obj == null || (getClass() != obj.getClass())) {
      return false;
    }

    FileInfo other = (FileInfo) obj;

    if (!m_mimeType.equals(other.m_mimeType))
      return false;
    if (m_modified == null) {
      if (other.m_modified != null)
        return false;
    } else if (!m_modified.equals(other.m_modified))
      return false;

    if (!m_name.equals(other.m_name))
      return false;

    if (!m_convert.equals(other.m_convert))
      return false;

    if (m_size == null) {
      if (other.m_size != null)
        return false;
    } else if (!m_size.equals(other.m_size))
      return false;

    return true;
  }

  @Override
  public int hashCode() {
    int hash;
    // Uses the same five fields as equals, and each tolerates null.
    hash = 31 + ((m_mimeType == null) ? 0 : m_mimeType.hashCode());
    hash = 31 * hash + ((m_modified == null) ? 0 : m_modified.hashCode());
    hash = 31 * hash + ((m_name == null) ? 0 : m_name.hashCode());
    hash = 31 * hash + ((m_size == null) ? 0 : m_size.hashCode());
    hash = 31 * hash + ((m_convert == null) ? 0 : m_convert.hashCode());
    return hash;
  }
}
