/*
 * Base activity that takes the shared clipboard and document store from MxApplication in onCreate
 * and exposes them, along with the history, through MxActivity's getters. Its helper methods hand
 * file opening, picking and pasting to OpenActivity, PickActivity and PasteActivity.
 */
package com.lormelio.mx.tablet;

import android.net.Uri;
import android.os.Bundle;

import com.lormelio.mx.Clipboard;
import com.lormelio.mx.MxActivity;
import com.lormelio.mx.MxApplication;
import com.lormelio.mx.OpenActivity;
import com.lormelio.mx.PasteActivity;
import com.lormelio.mx.PickActivity;
import com.lormelio.mx.engine.MxFile;

import unnamed.FileSystemManager;
import unnamed.IoUtils;
import unnamed.RecentDocsManager;

public class FileOperationsActivity extends MxActivity
{

  /**
   * Stays null until onCreate runs, so getAppStore returns null if it is called earlier.
   */
  public FileSystemManager documentStore;

  private Clipboard clipboard;
  private int appNameIndex;

  @Override
    public final Clipboard getClipboard()
    {
      return clipboard;
    }

  @Override
    public final FileSystemManager getAppStore()
    {
      return documentStore;
    }

  @Override
    public final RecentDocsManager getFileHistory()
    {
      // Asked for on every call instead of being cached in onCreate like the clipboard and the
      // store.
      return ((MxApplication) getApplication()).getHistory();
    }

  public final void openFile(final MxFile file)
  {
    OpenActivity.open(this, file, 14);
  }

  public final void pickFiles(final MxFile[] files)
  {
    PickActivity.launch(this, files);
  }

  public final boolean hasIntentFlag()
  {
    return IoUtils.isPickIntent(getIntent());
  }

  /**
   * Paste from Uri
   */
  public final void pasteFromUri(final Uri pasteUri)
  {
    PasteActivity.start(this, pasteUri, null);
  }

  @Override
    public void onItemClick(int position)
  {
    // do nothing
  }

  @Override
    public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    clipboard = ((MxApplication) getApplication()).getClipboard();
    documentStore = ((MxApplication)getApplication()).getAppStore();
    // Holds -1 when the launching intent has no "app_name_index" extra.
    appNameIndex = getIntent().getIntExtra("app_name_index", -1);
  }
}
