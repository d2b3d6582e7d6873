/*
 * Declares the operations a storage backend exposes, keyed mostly by Uri. These cover listing and
 * refreshing files, resolving parents and the home location, uploading, creating, copying,
 * transferring and deleting files, searching, producing icons and thumbnails, and reporting
 * Capability sets. Most operations that reach storage declare MxException, and the copy and
 * transfer operations also declare CloneNotSupportedException.
 */
package com.lormelio.mx.engine;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

import com.lormelio.mx.exceptions.AuthorizationException;
import com.lormelio.mx.exceptions.MxException;

import java.io.InputStream;
import java.util.Date;
import java.util.EnumSet;

import unnamed.FileCopyRequest;
import unnamed.FileOperationListener;
import unnamed.FileFoundListener;
import unnamed.UriNamePair;

public interface FileSystem {

  public abstract int getTypeIcon(String mimeType);

  public abstract Bitmap getThumbnail(MxFile file, int thumbnailSize,
      int fallbackId);

  public abstract Bitmap getDefaultIcon(boolean isModern);

  public abstract Uri getHomeUri();

  public abstract Uri getParentUri(Uri uri) throws MxException;

  public abstract Uri uploadFile(Uri parent, FileInfo info,
      InputStream contentStream, FileOperationListener progress)
      throws MxException;

  /**
   * Unlike uploadFile, this variant adds a forced-conversion flag and an includeMxFields flag.
   */
  public abstract Uri uploadFileWithOptions(Uri parent, FileInfo info,
      InputStream contentStream, boolean forceConvert,
      FileOperationListener progress, boolean includeMxFields)
      throws MxException;

  public abstract Uri createFile(Uri parent, String sourcePath,
      Date timestamp, boolean convert) throws MxException;

  public abstract Account getAccount();

  public abstract FileSystemInfo getFileSystemInfo();

  public abstract MxFile refreshFile(MxFile file) throws MxException;

  /**
   * Returns a UriNamePair instead of a bare Uri and takes an overwrite flag.
   */
  public abstract UriNamePair createFileOperation(Uri parent, String name,
      String mimeType, boolean isOverwrite) throws MxException;

  public abstract FileCopyRequest copyFile(MxFile file,
      FileOperationListener progress) throws MxException,
      CloneNotSupportedException;

  public abstract String getName2();

  public abstract EnumSet<FileSystem.Capability> getCapabilities(Uri uri);

  public abstract void refresh();

  public abstract void handleAuthorizationFailure(Activity activity,
      AuthorizationException authEx);

  public abstract void unmount(Uri uri);

  /**
   * Results go to the FileFoundListener, because the method itself returns nothing.
   */
  public abstract void search(Uri uri, String fileName,
      FileFoundListener actionListener) throws MxException;

  public abstract void deleteFile(MxFile file) throws MxException;

  /**
   * Takes the target as a FileSystem object together with move and annotation flags. transferFiles
   * instead names the target with a string and passes a boxed Boolean copy flag.
   */
  public abstract void transferFile(MxFile file, Uri parent,
      FileSystem targetFileSystem, boolean move, boolean transferAnnotations,
      FileOperationListener progress) throws MxException,
      CloneNotSupportedException;

  public abstract void transferFiles(MxFile[] file, Uri parent,
      String accountSystemName2, Boolean isFileCopy,
      FileOperationListener progress) throws MxException,
      CloneNotSupportedException;

  public abstract boolean isOnline();

  public abstract boolean exists2(Uri uri);

  public abstract boolean canDelete(MxFile file);

  public abstract boolean setLabel(MxLabel label);

  public abstract MxFile[] getRecentFiles();

  public abstract MxFile[] listFiles(Uri uri) throws MxException,
      CloneNotSupportedException;

  public abstract EnumSet<FileSystem.Capability> getItemCapabilities(Uri uri);

  public abstract boolean isDirectory(Uri uri) throws MxException;


  /**
   * An operation a file system offers on a location; getCapabilities and getItemCapabilities
   * report the set of these for a Uri.
   */
  public enum Capability {
    GET_FILE, CREATE_FILE, CREATE_FOLDER, CREATE_ARCHIVE, RENAME, DELETE, SEARCH
  }

}
