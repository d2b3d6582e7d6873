package com.lormelio.mx.coverflow;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.tablet.FileManagerActivity;
import com.lormelio.mx.tablet.RelativeVerticalLayoutExt;

import unnamed.CoverFlowAdapter;
import unnamed.CoverFlowSelectionListener;
import unnamed.CoverFlowTouchListener;
import unnamed.ResourceIds;

/**
 * The CoverFlowPanel handles laying out the pointer for the CoverFlow view, as
 * well as the filename text view. The actual CoverFlow view is a component of
 * this panel.
 * 
 */
public class CoverFlowPanel extends RelativeVerticalLayoutExt {
  /**
   * Main CoverFlow view component.
   */
  private CoverFlowView coverFlowView;

  /**
   * Uri of file used to center the CoverFlow.
   */
  private Uri selectedUri;

  /**
   * TextView indicating name of current file which is centered in CoverFlow.
   */
  private TextView fileNameTextView;

  /**
   * TextView indicating no files exist in current folder.
   */
  private TextView noFilesTextView;

  /**
   * FileBrowser activity which contains this view.
   */
  private FileManagerActivity fileManagerActivity;

  /**
   * View that contains the pointer logo and the file name text view.
   */
  private View fileNameLayout;

  /**
   * ImageView displaying the pointer that sits above the filename text view.
   */
  private ImageView arrowPointer;

  /**
   * Boolean indicating whether a selection is pending.
   */
  private boolean pendingSelection;

  /**
   * Default constructor.
   * 
   * @param context
   * @param attrs
   * @param defStyle
   */
  public CoverFlowPanel(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * Default constructor.
   * 
   * @param context
   * @param attrs
   */
  public CoverFlowPanel(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  /**
   * Layout the pointer and file name that sits on top of the CoverFlow. Should
   * only be called once the CoverFlow view has been drawn.
   */
  private void layoutOverlayViews() {
    // Does nothing until setupViews has found the CoverFlow view. Once it has, arrowPointer and
    // fileNameLayout are assumed to have been found too.
    if (coverFlowView != null) {
      // The CoverFlow view is stretched over the whole panel before its selected view center is
      // read below.
      coverFlowView.layout(0, 0, this.getWidth(), this.getHeight());

      RelativeLayout.LayoutParams coverFlowViewLayoutParams = (RelativeLayout.LayoutParams) coverFlowView
          .getLayoutParams();
      // The selected view center is measured inside the CoverFlow view and shifted up by that
      // view's top margin.
      int selectedViewCenterY = coverFlowView.getSelectedViewCenterY()
          - coverFlowViewLayoutParams.topMargin;

      // Centers the pointer horizontally. For example, a panel width of 800 and a pointer width of
      // 40 give a left edge of 380.
      int pointerLeft = (this.getWidth() / 2) - (arrowPointer.getWidth() / 2);
      int pointerTop = selectedViewCenterY + 6;
      int pointerRight = pointerLeft + arrowPointer.getWidth();
      int pointerBottom = pointerTop + arrowPointer.getHeight();
      arrowPointer.layout(pointerLeft, pointerTop, pointerRight, pointerBottom);

      int padding = (int) (fileNameLayout.getHeight() * 0.1f);
      int fileNameLeft = (this.getWidth() / 2)
          - (fileNameLayout.getWidth() / 2);
      int fileNameTop;
      // If the space below the center is more than 1.2 label heights, the label is centered in
      // that space. Otherwise it sits 10% of its height below the center. For example, height 600,
      // center 300 and label 50: 300 > 60, so the top is 300 + 150 - 25 = 425, and 434 after the
      // offset below.
      if (this.getHeight() - selectedViewCenterY > fileNameLayout.getHeight() * 1.2f) {
        fileNameTop = selectedViewCenterY
            + ((this.getHeight() - selectedViewCenterY) / 2)
            - (fileNameLayout.getHeight() / 2);
      } else {
        fileNameTop = selectedViewCenterY + padding;
      }
      fileNameTop = fileNameTop + 9;
      int fileNameRight = fileNameLeft + fileNameLayout.getWidth();
      int fileNameBottom = fileNameTop + fileNameLayout.getHeight();
      fileNameLayout.layout(fileNameLeft, fileNameTop, fileNameRight,
          fileNameBottom);
    }
  }

  /**
   * The overlays are placed again after every layout pass, so the positions set here replace the
   * ones RelativeLayout gave them.
   */
  @Override
  protected void onLayout(boolean changed, int left, int top, int right,
      int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    layoutOverlayViews();
  }

  /**
   * @return The CoverFlow view that this panel encapsulates
   */
  public final CoverFlowView getCoverFlowView() {
    return coverFlowView;
  }

  /**
   * @param position
   * @return Returns the MXFile at the given position in the CoverFlowView
   */
  public final MxFile getFileAt(int position) {
    // Returns null before setupViews has found the CoverFlow view. Otherwise an adapter must be
    // set and the position must be within its range.
    MxFile file = null;
    if (coverFlowView != null) {
      file = (MxFile) coverFlowView.getAdapter().getItem(position);
    }

    return file;
  }

  /**
   * Selects the MxFile by the remembered Uri. If no file matches, centers on
   * the first item and does not reset the file filter.
   * 
   */
  public final void selectFileByUri() {
    // The filter reset flag is true only when the remembered Uri matches a file. Uris are compared
    // by their string forms.
    boolean resetFileFilter = false;
    int position = 0;
    if (coverFlowView != null) {

      // In the recent documents folder, or when no Uri is remembered, the first item is centered.
      if (selectedUri != null && !fileManagerActivity.isRecentDocsFolder()) {
        for (int i = 0, iMax = coverFlowView.getAdapter().getCount(); i < iMax; i++) {
          MxFile file = (MxFile) coverFlowView.getAdapter().getItem(i);
          if (file.getUri().toString().equals(selectedUri.toString())) {
            resetFileFilter = true;
            position = i;
            // Cleared on a match, so a remembered Uri centers the list at most once.
            selectedUri = null;
            break;
          }
        }
      }

      // With an empty adapter, position 0 fails this check and setSelection is skipped.
      if (coverFlowView.getAdapter() != null && position >= 0
          && position < coverFlowView.getAdapter().getCount()) {
        coverFlowView.setSelection(position);
      }

      final MxFile file = (MxFile) coverFlowView.getAdapter().getItem(position);
      // The name label and the activity are updated only when the adapter returns a file for the
      // position.
      if (file != null) {
        fileNameTextView.setText(file.getName());
        fileManagerActivity.selectFile(file, resetFileFilter);
      }
    }
  }

  /**
   * Remembers the Uri of the file to center on.
   * 
   * @param uri
   */
  public final void setSelectedUri(Uri uri) {
    selectedUri = uri;
  }

  /**
   * Initializes the view references and listeners.
   */
  public final void setupViews(AdapterView.OnItemClickListener onItemClickListener) {
    // Call this after the layout is inflated. If coverflow_view is absent, the other references
    // stay null and the methods that test coverFlowView do nothing.
    coverFlowView = (CoverFlowView) findViewById(ResourceIds
        .getId("coverflow_view"));

    if (coverFlowView != null) {
      // AdapterView shows this view in place of the list while the adapter is empty.
      coverFlowView.setEmptyView(findViewById(ResourceIds
          .getId("empty_file_list_layout")));
      coverFlowView
          .setOnItemSelectedListener(new CoverFlowSelectionListener(this));
      coverFlowView.setOnTouchListener(new CoverFlowTouchListener(this));
      coverFlowView.setOnItemClickListener(onItemClickListener);

      arrowPointer = (ImageView) findViewById(ResourceIds.getId("arrow_pointer"));
      fileNameLayout = findViewById(ResourceIds.getId("file_name"));
      fileNameTextView = (TextView) findViewById(ResourceIds
          .getId("file_name_text_view"));
      noFilesTextView = (TextView) findViewById(ResourceIds
          .getId("no_files_text_view"));

      layoutOverlayViews();
    }
  }

  /**
   * Sets an activity to run tasks on the CoverFlowPanel.
   * 
   * @param fileManagerActivity
   */
  public final void setFileManagerActivity(
      FileManagerActivity fileManagerActivity) {
    this.fileManagerActivity = fileManagerActivity;
  }

  /**
   * Replaces the CoverFlowView's current CoverFlowAdapter.
   * 
   * @param coverFlowAdapter
   */
  public final void setAdapter(CoverFlowAdapter coverFlowAdapter) {
    if (coverFlowView != null) {
      coverFlowView.setAdapter(coverFlowAdapter);
    }
  }

  /**
   * The value of the assignment is returned, so this always returns false.
   */
  public final boolean clearPendingSelection() {
    return pendingSelection = false;
  }

  /**
   * Markers the pendingSelection variable true.
   */
  public static boolean markPendingSelection(CoverFlowPanel coverFlowPanel) {
    return coverFlowPanel.pendingSelection = true;
  }

  /**
   * @return pendingSelection
   */
  public static boolean isPendingSelection(CoverFlowPanel coverFlowPanel) {
    return coverFlowPanel.pendingSelection;
  }

  /**
   * @return fileManagerActivity
   */
  public static FileManagerActivity getFileManagerActivity(
      CoverFlowPanel coverFlowPanel) {
    return coverFlowPanel.fileManagerActivity;
  }

  /**
   * @return fileNameTextView
   */
  public static TextView getFileNameTextView(CoverFlowPanel coverFlowPanel) {
    return coverFlowPanel.fileNameTextView;
  }

  /**
   * Remembers the Uri of the currently selected file.
   */
  public final void rememberSelectedUri() {
    // Requires setupViews to have found the CoverFlow view. When nothing is selected, the
    // previously remembered Uri is kept.
    MxFile file = (MxFile) coverFlowView.getSelectedItem();
    if (file != null) {
      selectedUri = file.getUri();
    }
  }

  /**
   * Must be called whenever the coverFlowAdapter's dataSet is changed. Updates
   * the arrow and filename TextView visibility.
   */
  public final void updateEmptyState() {
    // Does nothing without an adapter. The label and pointer are visible exactly when the list has
    // files, and the no-files text only when it has none. INVISIBLE keeps their layout space.
    if (coverFlowView != null && coverFlowView.getAdapter() != null) {

      int numFiles = coverFlowView.getAdapter().getCount();

      fileNameLayout.setVisibility(numFiles > 0 ? View.VISIBLE : View.INVISIBLE);
      arrowPointer.setVisibility(numFiles > 0 ? View.VISIBLE : View.INVISIBLE);
      noFilesTextView.setVisibility(numFiles > 0 ? View.INVISIBLE : View.VISIBLE);
    }
  }
}
