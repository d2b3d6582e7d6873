/*
 * A LinearLayout holding one folder's grid, found by id after inflation, that stands for that
 * folder: equals matches it against the folder's Uri or File, and markForRefresh sets a flag that
 * refreshIfPending later acts on by reloading the grid's MbFileListAdapter.
 */
package com.lormelio.mx.mbrowser;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.io.File;

import unnamed.MbFileListAdapter;
import unnamed.ResourceIds;

public class MbFolderLayout extends LinearLayout {
  private GridControlExt gridControl;
  private boolean pendingRefresh;
  
  public MbFolderLayout(Context context, AttributeSet attrs) {
    super(context, attrs);    
  }
  
  /**
   * Valid only after onFinishInflate, and only when the grid's adapter is a MbFileListAdapter.
   */
  public final Uri getFolderUri() {
    return ((MbFileListAdapter) gridControl.getListAdapter()).getUri();
  }

  /**
   * Does nothing unless markForRefresh ran first; the adapter cast has the same precondition as
   * getFolderUri.
   */
  public final void refreshIfPending() {
    if(pendingRefresh) {
      ((MbFileListAdapter) gridControl.getListAdapter()).refresh();
    }
  }
  
  public final void markForRefresh() {
    pendingRefresh = true;
  }
  
  @Override
  public boolean equals(Object other) {
    // A Uri or File argument is compared with the folder's Uri, which lets a container be searched
    // by Uri through equals; any other argument falls back to identity.
    return other instanceof Uri?
        other.equals(this.getFolderUri()):
          other instanceof File?
              Uri.fromFile((File) other).equals(this.getFolderUri()):
                super.equals(other);
  }
  
  @Override
  protected void onFinishInflate() {
    super.onFinishInflate();
    // Until this runs, gridControl is null and every adapter call here throws.
    gridControl = (GridControlExt) findViewById(ResourceIds.viewId("grid_control"));
  }
}
