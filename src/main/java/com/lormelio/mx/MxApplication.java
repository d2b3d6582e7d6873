/*
 * Holds the objects shared by the whole app. onCreate builds the account manager, the recent-docs
 * history and the file-system manager while holding initLock, wakes any threads waiting on that
 * lock, and then starts a ClipboardLoadTask. getFileSystems builds a fresh array of browsable
 * roots on every call, from those accounts, the local storage devices and a few fixed roots. The
 * static file cache is created on its first request and shared by every caller. onTerminate drops
 * the managers, closes the file-system manager and shuts down the shared HTTP client's connection
 * manager.
 */
package com.lormelio.mx;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.lormelio.mx.engine.Account;
import com.lormelio.mx.engine.FileSystem;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.engine.gdrive.GDriveAccount;
import com.lormelio.mx.engine.gdrive.GDriveService;

import java.io.File;
import java.util.ArrayList;

import unnamed.AccountManager2;
import unnamed.ApiClient;
import unnamed.ClipboardLoadTask;
import unnamed.GDriveFileSystem;
import unnamed.FileCache;
import unnamed.FileSystemManager;
import unnamed.LocalFileSystem;
import unnamed.MxFileSystem;
import unnamed.QoCacheDirectory;
import unnamed.RecentDocsFileSystem;
import unnamed.RecentDocsManager;
import unnamed.ResourceIds;
import unnamed.SearchResultFileSystem;
import unnamed.StorageManager;

/**
 * Provides a central access point for utilities like the FileStore and Clipboard.
 */
public class MxApplication extends android.app.Application {

  private Intent launchIntent;

  /**
   * Kept by reference: getSelection returns the same list that was passed to setSelection, so
   * changes made by one caller are seen by all.
   */
  private ArrayList<MxFile> selection;
  /**
   * Static, so one cache serves every component in the process. It stays null until the first
   * getFileCache call.
   */
  private static FileCache fileCache = null;

  public final ArrayList<MxFile> getSelection() {
    return selection;
  }

  public final void setSelection(ArrayList<MxFile> selection) {
    this.selection = selection;
  }

  public final void setLaunchIntent(Intent launchIntent) {
    this.launchIntent = launchIntent;
  }

  /**
   * Threads that wait() on this object are woken by onCreate once accountManager, history and
   * appStore are all assigned.
   */
  public final Object getInitLock() {
    return initLock;
  }

  /**
   * Returns a FileCache shared by the whole app.
   */
  public static FileCache getFileCache(Context context) {
    // Created on the first call only. The folder is "fileCache" under the cache dir of the context
    // passed on that call, and contexts passed on later calls are ignored.
    if (null == fileCache) {
      File cacheFolder = new File(context.getCacheDir(), "fileCache");
      fileCache = new FileCache(cacheFolder);
    }
    return fileCache;

  }

  private boolean extraFileSystemEnabled = false;

  public final boolean isExtraFileSystemEnabled() {
    return this.extraFileSystemEnabled;
  }

  /**
   * Returns true only when the flag actually changes. For example, false then true returns true,
   * while true then true returns false. This tells the caller whether getFileSystems would now
   * return a different list.
   */
  public final boolean setExtraFileSystemEnabled(boolean enabled) {
    boolean notifyFS = extraFileSystemEnabled != enabled;
    extraFileSystemEnabled = enabled;
    return notifyFS;
  }

  /**
   * Returns the list of file systems.
   * 
   * @param context Host {@link Context}
   * @return Array of {@link FileSystem}
   */
  public final FileSystem[] getFileSystems(Context context) {
    // Keeps account order. Each GDriveAccount gets a GDriveFileSystem and any other account gets
    // an MxFileSystem, and both kinds use the app-wide file cache.
    Account[] accs = getAccountManager().getAccounts();
    ArrayList<FileSystem> fileSystems = new ArrayList<FileSystem>();

    boolean foundGDrive = false;
    for (int i = 0; i < accs.length; i++) {
      if (accs[i] instanceof GDriveAccount) {
        fileSystems.add(new GDriveFileSystem(context, (GDriveAccount) accs[i], getFileCache(this)));
        foundGDrive = true;
      } else {
        fileSystems.add(new MxFileSystem(context, accs[i], getFileCache(this)));
      }
    }

    // Local storage devices come after all account roots, in the order the storage manager returns
    // them.
    StorageManager storageManager = StorageManager.getInstance(context);
    LocalFileSystem[] devices = storageManager.getDevices();
    for (LocalFileSystem localFileSystem : devices) {
      fileSystems.add(localFileSystem);
    }
    //QO Cache
    final QoCacheDirectory webDownloadsFileSystem = new QoCacheDirectory(context);
    fileSystems.add(webDownloadsFileSystem);
    final RecentDocsFileSystem recentDocsFileSystem = new RecentDocsFileSystem(context, history);
    fileSystems.add(recentDocsFileSystem);

    // With no GDrive account configured, a placeholder account is added. It has empty fields, the
    // folder id "root" and a display name taken from a string resource. So the list always holds
    // at least one GDriveFileSystem.
    if (!foundGDrive) {
      GDriveService service = new GDriveService();
      GDriveAccount account = new GDriveAccount(service, "",
          getResources().getString(ResourceIds.getStringId("text_click_to_configure_gdrive")), "",
          "root");
      fileSystems.add(new GDriveFileSystem(this, account, getFileCache(this)));
    }

    // The search-result root is added only while setExtraFileSystemEnabled(true) is in effect, and
    // it always comes last.
    if (extraFileSystemEnabled) {
      fileSystems.add(new SearchResultFileSystem(context));
    }

    // Final order: accounts, devices, cache directory, recent docs, placeholder GDrive, search
    // results.
    FileSystem[] fs = new FileSystem[fileSystems.size()];
    fileSystems.toArray(fs);
    return fs;
  }

  private AccountManager2 accountManager;

  private RecentDocsManager history;

  private FileSystemManager appStore;

  /**
   * Final and created with the instance, so it exists before onCreate locks on it.
   */
  private final Object initLock = new Object();

  private Clipboard clipboard;

  /**
   * Returns a specific {@link AccountManager2} managing the accounts collection.
   */
  public final AccountManager2 getAccountManager() {
    return accountManager;
  }

  /**
   * Returns a specific {@link RecentDocsManager} managing the recent docs collection.
   */
  public final RecentDocsManager getHistory() {
    return history;
  }

  /**
   * Keeps track of copy/pasted/cut files
   * 
   * @see Clipboard
   */
  public final Clipboard getClipboard() {
    return clipboard;
  }

  /**
   * Static accessor returning the same field as the instance getter.
   */
  public static Clipboard getClipboard(MxApplication app) {
    return app.clipboard;
  }

  /**
   * Returns the clipboard just assigned. In this class, clipboard is set only through this method.
   */
  public static Clipboard setClipboard(MxApplication app, Clipboard clipboard) {
    return app.clipboard = clipboard;
  }

  /**
   * @return the FileStore that can be used to perform Open and Save operations for the application.
   */
  public final FileSystemManager getAppStore() {
    return appStore;
  }

  @Override
  public void onCreate() {
    super.onCreate();

    // File systems loading
    synchronized (getInitLock()) {
      // Accounts are read from and kept in two files in the app's private files directory.
      accountManager = new AccountManager2(this,
          new File(getFilesDir(), "accounts.txt"), new File(getFilesDir(), "accountsGD.txt"));
      history = new RecentDocsManager(this);
      appStore = new FileSystemManager(this);
      // notifyAll must run while the monitor is held, so it stays inside the synchronized block.
      getInitLock().notifyAll();
    }

    // Started after the lock is released, so the lock is not held while this task runs.
    new ClipboardLoadTask(this).execute();
  }

  @Override
  public void onLowMemory() {
    // Only connections the shared HTTP client considers expired are closed. The client itself
    // keeps working.
    super.onLowMemory();
    // Close any idle connections
    ApiClient.getHttpClient(this).getConnectionManager().closeExpiredConnections();
  }

  @Override
  public void onTerminate() {
    accountManager = null;
    history = null;
    clipboard = null;
    // appStore is closed before its reference is cleared, so its resources are released first.
    appStore.close();
    appStore = null;
    // If the process is killed, this won't run.
    ApiClient.getHttpClient(this).getConnectionManager().shutdown();

    super.onTerminate();
  }
}
