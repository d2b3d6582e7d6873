package com.qo.android.quickpoint;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.provider.MediaStore;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.qo.android.quickcommon.OfficeActivity;
import com.qo.android.quickcommon.actionbar.QOStaticActionBar;
import com.qo.android.quickpoint.autosaverestore.actions.NotesEditAction;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.poi.xslf.model.Fill;
import org.apache.poi.xslf.model.SolidFill;
import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.CharacterRun;
import org.apache.poi.xslf.usermodel.CharacterRunProperties;
import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.Slide;

import unnamed.ActionDispatcher;
import unnamed.aop;
import unnamed.ActionFactory;
import unnamed.ActionReaderRegistryHolder;
import unnamed.AppLog;
import unnamed.AutoRestoreManagerHolder;
import unnamed.CameraCaptureTask;
import unnamed.ChangeImageClickListener;
import unnamed.ColorSelectionListener;
import unnamed.DeviceUtils;
import unnamed.DiscardChangesDialog;
import unnamed.DocumentView;
import unnamed.FileProperties;
import unnamed.FontFormatSettings;
import unnamed.InsertImageTask;
import unnamed.InsertShapesPanel;
import unnamed.InsertSlidePanel;
import unnamed.LayoutUpdateTask;
import unnamed.IoUtils;
import unnamed.LoadCallback;
import unnamed.MdvStateUtils;
import unnamed.PresentationController;
import unnamed.PresentationDocument;
import unnamed.QuickpointActionBarController;
import unnamed.QuickpointConfirmDialog;
import unnamed.QuickpointLayoutRefresher;
import unnamed.PageLayoutCalculator;
import unnamed.PlayServicesErrorHandler;
import unnamed.ParagraphFormatListener;
import unnamed.ParagraphFormatPanel;
import unnamed.QuickpointMessageHandler;
import unnamed.QuickpointUndoRedoListener;
import unnamed.ResourceIds;
import unnamed.ScaleGestureListener;
import unnamed.ScrollCallback;
import unnamed.TextSelectionListener;
import unnamed.ShapeFormatPanel;
import unnamed.ShapeHolder;
import unnamed.SlideListener;
import unnamed.SlideOptionsClickListener;
import unnamed.SlideRemoveDialogListener;
import unnamed.SlideSelectClickListener;
import unnamed.SlideshowCallbacks;
import unnamed.SlideshowModel;
import unnamed.SlideshowState;
import unnamed.SmartphoneToolboxController;
import unnamed.SpanScaleDetector;
import unnamed.TabletToolboxController;
import unnamed.TempStorage;
import unnamed.TextEditor;
import unnamed.TextChangeListener;
import unnamed.TextPosition;
import unnamed.ToolboxController;
import unnamed.TouchState;
import unnamed.UndoRedoManager;
import unnamed.UndoableAction;
import unnamed.UriUtils;
import unnamed.ZoomLevels;
import unnamed.ZoomOverlay;

/**
 * Slides editor and slideshow activity. It shows the slides of a presentation one under the other
 * in a two-way scroll view, lets the user select and edit shapes and text on them, and plays the
 * presentation full screen as a slideshow.
 */
public class Quickpoint extends OfficeActivity implements TextSelectionListener, TextChangeListener, ShapeHolder, SlideListener,
    SlideshowCallbacks, DocumentView, ParagraphFormatListener, ScrollCallback {

  /** Request code of the gallery image picker. */
  private static final int REQUEST_PICK_IMAGE = 41;

  /** Request code of the camera capture. */
  private static final int REQUEST_CAPTURE_IMAGE = 9;

  /**
   * The font panel controls slide text has no format for (superscript, subscript, highlight and
   * no fill, by the panel's flag bits): the panel hides them.
   */
  private static final int FONT_PANEL_HIDDEN_CONTROLS = 0x80 | 0x100 | 0x200 | 0x400;

  /**
   * System UI flags of the slideshow: immersive full screen with hidden navigation.
   */
  public static int apiLevelMode = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
      | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
      | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

  /**
   * Horizontal scale applied to runs of the listed font families so that their text width matches
   * the width it has in the presentation.
   */
  public static final FontWidthFactors fontFaceSizes = new FontWidthFactors();

  /** The activity that runs now; set in onCreate. */
  private static Quickpoint instance;

  /**
   * True while the on-screen keyboard covers the lower half of a phone screen, so that scrolling
   * to a slide only uses the upper half.
   */
  public boolean halfHeightScroll;

  /** Set when the slide options were asked for while the keyboard was still shown. */
  public boolean optionsPending;

  private SlideshowModel slideDocument;
  private boolean editableDocument;

  private ViewGroup rootView;
  private BiScrollView scrollView;
  private FilmLayout filmLayout;
  private ResizerView shapeController;
  private SlideshowView slideshowView;
  private SlideshowControls slideshowControls;
  private SlideshowState slideshowState;
  private TextView noSlidesView;
  private Button insertSlideButton;
  private Button removeSlideButton;
  private SlideNumberView slideNumberView;
  private InsertShapesPanel insertShapesPanel;
  private QuickpointActionBarController actionBarController;
  private ToolboxController toolboxController;
  private SlideFrame borderLayout;
  private EditToolbar editToolbar;
  private FontControl fontFaceSizeControl;
  private SlideList slideListView;
  private InsertMenuController insertMenuController;
  private ZoomLevels zoomLevels;
  private PageLayoutCalculator screenLayout;
  private ZoomOverlay overlayController;
  private SpanScaleDetector gestureState;
  private aop pinchHandler;
  private ImeResultReceiver imeReceiver;
  private Menu optionsMenu;

  private int currentSlideIndex;
  private Integer pendingSlideIndex;
  private Integer pendingImageId;
  private boolean changingImage;
  private File captureFile;
  private Uri captureUri;
  private Frame editedShape;
  private SlideView editedSlideView;
  private boolean textEditing;
  private boolean editDialogActive;
  private boolean imeVisible;
  private boolean slideshowStarting;
  private boolean slideshowRunning;
  private boolean loaded;
  /** Where the slide list last came to rest; see onScrollStopped. */
  private int restingScrollX, restingScrollY;

  /**
   * Returns the running slides activity.
   */
  public static Quickpoint getInstance() {
    return instance;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    instance = this;
    screenLayout = new PageLayoutCalculator(this);
    ActionFactory.getInstance().setQuickpoint(this);
    // Each presentation starts with its own undo history, not one left in the process by another.
    UndoRedoManager.setInstance(null);
    UndoRedoManager.getInstance().addListener(new QuickpointUndoRedoListener(this));
    imeReceiver = new ImeResultReceiver(this);
    handler = new QuickpointMessageHandler(this);
    initActivity(handler, "quickpoint_viewer");
  }

  @Override
  public void onDestroy() {
    if (instance == this) {
      instance = null;
    }
    super.onDestroy();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    optionsMenu = menu;
    setMenu(menu);
    addMenuItems(menu);
    return true;
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    updateUndoRedoItems(menu);
    return super.onPrepareOptionsMenu(menu);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == REQUEST_PICK_IMAGE || requestCode == REQUEST_CAPTURE_IMAGE) {
      Uri imageUri = requestCode == REQUEST_PICK_IMAGE ? (data != null ? data.getData() : null) : captureUri;
      if (resultCode == RESULT_OK && imageUri != null) {
        new InsertImageTask(this, this, imageUri, currentSlideIndex).execute();
      }
      return;
    }
    // The save (5) or Save as (6) screen stored the presentation that prepareFileForSave wrote:
    // that is the saved state now (image undo and redo run onSaveFinished too, so it is taken here).
    if ((requestCode == 5 || requestCode == 6) && resultCode == RESULT_OK) {
      savedEdit = UndoRedoManager.getInstance().peekUndo();
      savedNotesEdits = notesEdits();
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  /** The pinch detector of the slides' pinch handler; the slide views read whether a pinch goes on. */
  @Override
  public SpanScaleDetector createSession(Context ctx, ScaleGestureListener gestureListener) {
    gestureState = super.createSession(ctx, gestureListener);
    return gestureState;
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    if (pinchHandler != null && isTouchAllowed() && pinchHandler.onTouchEvent(ev)) {
      overlayController.show();
    }
    return super.dispatchTouchEvent(ev);
  }

  @Override
  public void onBackPressed() {
    if (slideshowRunning) {
      stopSlideshow();
      return;
    }
    if (toolboxController != null && toolboxController.isToolboxExpanded()) {
      toolboxController.hideToolbox();
      return;
    }
    View insertToolbox = findViewById(ResourceIds.getId("tablet_insert_slide_toolbox"));
    if (insertToolbox != null && insertToolbox.isShown()) {
      insertToolbox.setVisibility(View.GONE);
      return;
    }
    if (insertShapesPanel != null && insertShapesPanel.isShowing()) {
      insertShapesPanel.dismiss();
      return;
    }
    if (textEditing) {
      exitTextEditing();
      return;
    }
    // Back closes the presentation through finish(), which asks first when it was edited.
    if (isMultiDocumentIntent()) {
      super.onBackPressed();
    } else {
      finish();
    }
  }

  // ---------------------------------------------------------------- OfficeActivity

  @Override
  public void applyDocumentType(String mimeType) {
    // OOXML presentations (pptx, ppsx, potx) have their own model; the rest are binary ppt files.
    if (mimeType != null && mimeType.contains("openxmlformats")) {
      slideDocument = new PresentationController();
    } else {
      slideDocument = new PresentationDocument();
    }
    // The model reports slides read and the end of its load to this activity, the slide edits
    // report changes of the slide list and of single slides.
    slideDocument.setListener(this);
    slideDocument.callbacks = this;
    slideDocument.documentView = this;
  }

  @Override
  public void setupViews() {
    // The dispatcher reads the pid from the "qp" storage (a slot of the multi-document view has its own).
    TempStorage.initialize(this, isMultiDocumentIntent() ? getClass().getSimpleName() : "qp");
    TempStorage.writePidFile();
    rootView = (ViewGroup) findViewById(ResourceIds.getId("qpRootView"));
    zoomLevels = new ZoomLevels(this);

    scrollView = new BiScrollView(this, null);
    scrollView.setScrollCallback(this);
    filmLayout = new FilmLayout(this, null);
    filmLayout.setController(zoomLevels);
    // The film strip lays its slides out again at each new zoom scale.
    zoomLevels.zoomListener = filmLayout;
    // Two fingers zoom the film strip within its zoom levels; the pinch handler asks for its
    // detector through createSession.
    pinchHandler = new aop();
    pinchHandler.setListener(new TouchState(filmLayout, null));
    pinchHandler.init(this, filmLayout);
    scrollView.addView(filmLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));
    // The slides fill the main view of the film strip, under the shape resizer of the layout,
    // which draws the selection handles; the strip's side panel holds the slide controls.
    ((ViewGroup) findViewById(ResourceIds.getId("qp_slides_frame"))).addView(scrollView,
        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    ViewGroup slideControls = (ViewGroup) findViewById(ResourceIds.getId("qp_slide_controls"));
    // The slide number opens the speaker notes of the current slide.
    slideNumberView = (SlideNumberView) findViewById(ResourceIds.getId("qp_slide_number"));
    slideNumberView.setOnSlideClickListener(new SlideOptionsClickListener(this, (byte) 0));
    shapeController = (ResizerView) findViewById(ResourceIds.getId("qp_filmstrip")).getParent();
    // The picture toolbar of a selected picture offers to replace it.
    shapeController.setChangeImageListener(new ChangeImageClickListener(this, true));

    // The zoom buttons over the slides: the overlay shows them while the slides are pinched and
    // hides them a while later; they step through the zoom levels.
    ZoomControls zoomControls = new ZoomControls(this);
    zoomControls.setVisibility(View.GONE);
    zoomControls.setOnZoomInClickListener(new ZoomStepClick(this, 1));
    zoomControls.setOnZoomOutClickListener(new ZoomStepClick(this, -1));
    rootView.addView(zoomControls, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    zoomLevels.zoomOverlay = new ZoomOverlay();
    zoomLevels.zoomOverlay.zoomControls = zoomControls;
    zoomLevels.zoomOverlay.zoomView = zoomControls;
    overlayController = zoomLevels.zoomOverlay;

    noSlidesView = new TextView(this);
    noSlidesView.setText(ResourceIds.getStringId("insert_slide"));
    noSlidesView.setGravity(Gravity.CENTER);
    noSlidesView.setVisibility(View.GONE);
    rootView.addView(noSlidesView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT));

    insertSlideButton = new Button(this);
    insertSlideButton.setText(ResourceIds.getStringId("insert_slide"));
    insertSlideButton.setEnabled(false);
    insertSlideButton.setOnClickListener(new InsertSlideClick(this));
    insertSlideButton.setVisibility(editableDocument ? View.VISIBLE : View.GONE);
    // Each as wide as its words (not as the slide number) up to the least button width, past which
    // it wraps between words, so the slides keep their room beside the controls.
    insertSlideButton.setMaxWidth(insertSlideButton.getMinWidth());
    slideControls.addView(insertSlideButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));
    removeSlideButton = new Button(this);
    removeSlideButton.setText(ResourceIds.getStringId("remove_slide"));
    removeSlideButton.setOnClickListener(new SlideSelectClickListener(this, (byte) 0));
    removeSlideButton.setVisibility(View.GONE);
    removeSlideButton.setMaxWidth(removeSlideButton.getMinWidth());
    slideControls.addView(removeSlideButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));

    slideshowView = new SlideshowView(this, null);
    slideshowView.setVisibility(View.GONE);
    slideshowControls = new SlideshowControls(this, slideshowView);
    slideshowControls.setVisibility(View.GONE);
    borderLayout = new SlideFrame(this);
    // The slideshow view joins the frame only while a slideshow runs: it needs its first slide
    // before it is attached.
    borderLayout.addView(slideshowControls, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    // The pointer hint that a long press on the slideshow shows and the finger then moves.
    ImageView hintView = new ImageView(this);
    hintView.setImageResource(ResourceIds.getDrawableId("qp_marker_selection_point"));
    borderLayout.addView(hintView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT));
    slideshowView.setHintView(hintView);
    borderLayout.setVisible(false);
    rootView.addView(borderLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT));

    editToolbar = new EditToolbar(this);
    editToolbar.setToolbarVisible(false);
    rootView.addView(editToolbar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
    fontFaceSizeControl = new FontControl(editToolbar);
    slideListView = new SlideList(this);
    insertMenuController = new InsertMenuController();

    // Tablets drive the editor from the static action bar; phones use the options menu.
    actionBar = (QOStaticActionBar) findViewById(ResourceIds.getId("static_action_bar"));
    if (DeviceUtils.isTablet(getResources())) {
      actionBarController = new QuickpointActionBarController(this);
    } else {
      actionBar.setVisibility(View.GONE);
    }
    // The format toolbox (font, paragraph and shape panels): on tablets it opens under the action
    // bar's font item, on phones it is the drawer at the bottom of the screen.
    View phoneToolbox = findViewById(ResourceIds.getId("drag_toolbox_layout_id"));
    if (DeviceUtils.isTablet(getResources())) {
      phoneToolbox.setVisibility(View.GONE);
      toolboxController = new TabletToolboxController(this, FONT_PANEL_HIDDEN_CONTROLS,
          actionBar.findItemView(ResourceIds.getId("menu_font_format")));
    } else {
      toolboxController = new SmartphoneToolboxController(this, FONT_PANEL_HIDDEN_CONTROLS);
      // The slides and their controls end where the drawer's handle bar begins, not under it.
      View handle = phoneToolbox.findViewById(ResourceIds.getId("drag_toolbox_handle"));
      handle.measure(0, 0);
      ((ViewGroup.MarginLayoutParams) shapeController.getLayoutParams()).bottomMargin = phoneToolbox.getVisibility() == View.VISIBLE ? handle.getMeasuredHeight() : 0;
    }
  }

  @Override
  public void onDocumentSetup() {
    editableDocument = isWritable() && !getIntent().getBooleanExtra("read-only", false) && DeviceUtils.isEditingEnabled();
    insertSlideButton.setVisibility(editableDocument ? View.VISIBLE : View.GONE);
    removeSlideButton.setVisibility(editableDocument ? View.VISIBLE : View.GONE);
  }

  @Override
  public void loadStream(InputStream is) throws IOException {
    if (canUseAsr()) {
      AutoRestoreManagerHolder.manager.setPersistUri(documentUri);
    }
    // The model calls onRefresh when it has read the document.
    slideDocument.loadFromStream(is, new LoadCallback(this, this));
  }

  // ---------------------------------------------------------------- SlideListener

  /**
   * A slide the model has read (a .pptx model reads its slides after the first refresh): the view
   * that shows it, if any, is redrawn on the UI thread.
   */
  @Override
  public void onSlideReady(final AbstractSlide slide) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        SlideView slideView = getSlideView(slideDocument.getSlides().indexOf(slide));
        if (slideView != null) {
          slideView.invalidate();
        }
      }
    });
  }

  /** The model has read the document: the slide views are built and the editor made ready. */
  @Override
  public void onRefresh() {
    runOnUiThread(new QuickpointLayoutRefresher(this));
  }

  // ---------------------------------------------------------------- SlideshowCallbacks, DocumentView

  /** A slide is about to be inserted, duplicated or moved: text editing ends first. */
  @Override
  public void onStart2() {
    exitTextEditing();
  }

  /**
   * A slide was inserted or duplicated at the index: the slide views are rebuilt and it is shown.
   * The insert and duplicate workers call this from their own thread.
   */
  @Override
  public void onSlideChanged(final int page) {
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        onSlidesChanged();
        setSingleSlideView(Quickpoint.this, page);
      }
    });
  }

  /** The slide at the index is about to be removed (an insert or duplicate undone). */
  @Override
  public void onProgress(int current) {
    exitTextEditing();
  }

  /** A slide move is about to be undone: text editing ends first. */
  @Override
  public void onEnd() {
    exitTextEditing();
  }

  /** A slide was removed: the slide views are rebuilt and the slide now at the position shown. */
  @Override
  public void onZoomChanged(int position) {
    onSlidesChanged();
    if (slideDocument.getSlideCount() > 0) {
      setSingleSlideView(this, Math.min(position, slideDocument.getSlideCount() - 1));
    }
  }

  /** A slide was moved from the first index to the second: the views are rebuilt, it is shown. */
  @Override
  public void onSlideRangeChanged(int firstVisible, int lastVisible) {
    onSlidesChanged();
    setSingleSlideView(this, lastVisible);
  }

  /** A slide's shapes changed (or it was shown or hidden): its view is redrawn. */
  @Override
  public void onSlideStateChanged(int slideIndex, boolean visible) {
    SlideView slideView = getSlideView(slideIndex);
    if (slideView != null) {
      refreshSlideView(this, slideView);
    }
  }

  @Override
  public void onDocumentReady() {
    refreshSlides();
  }

  @Override
  public String getDocumentTitle() {
    // Before the presentation is named, the title is the file name.
    return getDocumentName() != null ? getDocumentName() : fileName;
  }

  @Override
  public String getEditorType() {
    return "Quickpoint";
  }

  @Override
  public ArrayList<String> getFileTypes() {
    ArrayList<String> types = new ArrayList<String>();
    types.add("ppt");
    types.add("pptx");
    types.add("pps");
    types.add("ppsx");
    types.add("potx");
    return types;
  }

  /**
   * Rebuilds the options menu: its items, less what the device or the document does not support.
   */
  @Override
  public void populateMenu(Menu menu) {
    if (menu != null) {
      buildOptionsMenu(menu, !loaded, null);
    }
  }

  private void addMenuItems(Menu menu) {
    addMenuItem(menu, "menu_start_slideshow", "start_slideshow", android.R.drawable.ic_media_play);
    addMenuItem(menu, "menu_quickpoint_undo", "undo", android.R.drawable.ic_menu_revert);
    addMenuItem(menu, "menu_quickpoint_redo", "redo", 0);
    if (editableDocument) {
      addMenuItem(menu, "menu_quickpoint_insert", "insert_slide", android.R.drawable.ic_menu_add);
      addMenuItem(menu, "menu_quickpoint_insert_shape", "insert_shape", 0);
      addMenuItem(menu, "menu_quickpoint_insert_image", "insert_image", 0);
      addMenuItem(menu, "menu_quickpoint_hide_slide", "hide_slide", 0);
      addMenuItem(menu, "menu_quickpoint_move_slide_up", "move_slide_up", 0);
      addMenuItem(menu, "menu_quickpoint_move_slide_down", "move_slide_down", 0);
      addMenuItem(menu, "menu_quickpoint_keyboard", "InputMethod", 0);
    }
    addMenuItem(menu, "menu_quickpoint_save", "save", android.R.drawable.ic_menu_save);
    addMenuItem(menu, "menu_quickpoint_save_as", "SaveAs", 0);
    addMenuItem(menu, "menu_quickpoint_send_file", "cer_menu_send", android.R.drawable.ic_menu_send);
    // The shell's items: buildOptionsMenu drops the picker where the document came from outside.
    if (isMultiDocumentIntent()) {
      addMenuItem(menu, "menu_multidoc", "menu_multidoc", 0);
    }
    addMenuItem(menu, "menu_picker", "cer_menu_open", 0);
    addMenuItem(menu, "menu_pin_favorites", "cer_menu_add_to_favorites", 0);
    addMenuItem(menu, "menu_properties", "cer_menu_properties", 0);
    addMenuItem(menu, "menu_help", "cer_menu_help", 0);
    addMenuItem(menu, "menu_about", "cer_menu_about", 0);
  }

  /**
   * Adds an item of the given id name with the given string (or none) and icon (or none).
   */
  private void addMenuItem(Menu menu, String idName, String titleName, int icon) {
    MenuItem item = menu.add(Menu.NONE, ResourceIds.getId(idName), Menu.NONE,
        titleName != null ? getString(ResourceIds.getStringId(titleName)) : "");
    if (icon != 0) {
      item.setIcon(icon);
    }
  }

  /** The document menu's actions, with the chooser for a new presentation. */
  @Override
  protected void initMenuActions() {
    menuActions = new PlayServicesErrorHandler(this);
  }

  @Override
  protected void onMenuAction(int id) {
    if (id == ResourceIds.getId("menu_quickpoint_undo")) {
      UndoRedoManager.getInstance().undo();
    } else if (id == ResourceIds.getId("menu_quickpoint_redo")) {
      UndoRedoManager.getInstance().redo();
    } else if (id == ResourceIds.getId("menu_start_slideshow")) {
      startSlideshow(currentSlideIndex);
    } else if (id == ResourceIds.getId("menu_quickpoint_keyboard")) {
      showKeyboardForSlide();
    } else if (id == ResourceIds.getId("menu_font_format")) {
      toolboxController.showToolbox();
    } else if (id == ResourceIds.getId("menu_quickpoint_insert")) {
      insertSlide(currentSlideIndex, null);
    } else if (id == ResourceIds.getId("menu_quickpoint_insert_shape")) {
      if (!DeviceUtils.isTablet(getResources())) {
        new unnamed.ShapeCategoriesDialog(this, true).mainDialog.show();
      } else if (insertShapesPanel == null) {
        // The panel opens its categories tab in the tablet toolbox when it is made.
        insertShapesPanel = new InsertShapesPanel(this, false, null);
      } else {
        insertShapesPanel.showFor(null);
      }
    } else if (id == ResourceIds.getId("menu_quickpoint_insert_image")) {
      new ChangeImageClickListener(this, false).onClick(null);
    } else if (id == ResourceIds.getId("menu_quickpoint_hide_slide")) {
      exitTextEditing();
      UndoRedoManager.getInstance().addAction(ActionFactory.getInstance().createSlideHideAction(currentSlideIndex));
    } else if (id == ResourceIds.getId("menu_quickpoint_move_slide_up") && currentSlideIndex > 0) {
      exitTextEditing();
      UndoRedoManager.getInstance().addAction(
          ActionFactory.getInstance().createSlideReorderAction(currentSlideIndex, currentSlideIndex - 1));
    } else if (id == ResourceIds.getId("menu_quickpoint_move_slide_down")
        && currentSlideIndex < slideDocument.getSlideCount() - 1) {
      exitTextEditing();
      UndoRedoManager.getInstance().addAction(
          ActionFactory.getInstance().createSlideReorderAction(currentSlideIndex, currentSlideIndex + 1));
    } else if (id == ResourceIds.getId("menu_quickpoint_save")) {
      // The common save: prepareFileForSave writes the presentation, SaveFileTask stores it.
      exitTextEditing();
      showCloseConfirm(false);
    } else if (id == ResourceIds.getId("menu_quickpoint_save_as")) {
      exitTextEditing();
      showCloseConfirm(true);
    } else if (id == ResourceIds.getId("menu_quickpoint_send_file")) {
      shareDocument();
    } else if (id == ResourceIds.getId("menu_properties")) {
      File file = getDocumentFile();
      FileProperties properties = IoUtils.createSummaryHelper(slideDocument.getSelection());
      menuActions.showPropertiesDialog(file, properties, getFileSize(file), fileName);
    } else if (id == ResourceIds.getId("menu_picker")) {
      menuActions.showDocumentInfo(this);
      if (isMultiDocumentIntent()) {
        MdvStateUtils.setEdited(this, getIntent().getDataString(), isDocumentDirty());
      }
    } else {
      AppLog.logVerbose("Quickpoint: no action for menu item " + id);
    }
  }

  @Override
  protected Bitmap renderBitmap(Rect thumbnailBounds) {
    SlideView slideView = getSlideView(currentSlideIndex);
    if (slideView == null || slideView.getWidth() == 0 || slideView.getHeight() == 0) {
      return null;
    }
    Bitmap bitmap = Bitmap.createBitmap(slideView.getWidth(), slideView.getHeight(), Bitmap.Config.ARGB_8888);
    slideView.draw(new Canvas(bitmap));
    thumbnailBounds.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
    return bitmap;
  }

  @Override
  public File prepareFileForSave(File file) throws IOException {
    saveDocument();
    // The model writes itself to the given path.
    slideDocument.loadFromPath(file.getAbsolutePath());
    return file;
  }

  @Override
  public void prepareSave() {
    hideKeyboardIfShown();
  }

  @Override
  public void saveDocument() {
    // Text typed into the shape being edited goes into the model before it is written.
    if (editedSlideView != null) {
      editedSlideView.commitEditorText();
    }
  }

  @Override
  public void onDataSaved() {
    updateActionBarState();
  }

  @Override
  public void onSaveFinished() {
    slideDocument.dirty = false;
    updateActionBarState();
  }

  /** The last edit (top of the undo stack) when the presentation was saved, or null. */
  private UndoableAction savedEdit;

  /** The notes edits the undo manager had recorded when the presentation was saved. */
  private int savedNotesEdits;

  /** The notes edits that the undo manager records: they change the presentation but stay off the undo stack. */
  private static int notesEdits() {
    int count = 0;
    for (UndoableAction action : UndoRedoManager.getInstance().getSnapshot().actions) {
      if (action instanceof NotesEditAction) {
        count++;
      }
    }
    return count;
  }

  @Override
  public boolean isDocumentDirty() {
    return slideDocument != null && (slideDocument.dirty || UndoRedoManager.getInstance().peekUndo() != savedEdit
        || notesEdits() != savedNotesEdits);
  }

  @Override
  protected boolean isTouchAllowed() {
    return loaded && !slideshowStarting;
  }

  @Override
  public void onFinishAction(int action) {
    exitTextEditing();
    finish();
  }

  /** True while handleFinishIntent runs; its own finish() calls then wait for the save it starts. */
  private boolean handlingFinishIntent;

  /** Set when the user chose to close the edited presentation without saving it. */
  private boolean changesDiscarded;

  /**
   * A changed presentation closed from the multi-document view is handled by the finish code of
   * the view, one closed otherwise asks first; then the auto-restore session and the temporary
   * files go with the editor.
   */
  @Override
  public void finish() {
    if (handlingFinishIntent) {
      // Called back from handleFinishIntent: the presentation is saved first (saveDocument only
      // commits the text being edited) and the save-done message (mode 1) finishes the editor.
      if (activityState.mode != 1) {
        activityState.mode = 1;
        showCloseConfirm(false);
      }
    } else if (isDocumentDirty() && isMultiDocumentIntent() && activityState.mode != 1) {
      handlingFinishIntent = true;
      handleFinishIntent();
      handlingFinishIntent = false;
    } else if (isDocumentDirty() && !changesDiscarded) {
      // An edited presentation asks first: Discard closes it as it is on disk; Save and Save as
      // write it and the save-done message (mode 1) closes the editor; Cancel keeps it open.
      DialogInterface.OnClickListener choice = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();
          if (which == 0) {
            changesDiscarded = true;
            finish();
          } else if (which == 1 || which == 2) {
            exitTextEditing();
            activityState.mode = 1;
            showCloseConfirm(which == 2);
          }
        }
      };
      new DiscardChangesDialog(this, choice, getString(ResourceIds.getStringId("FileDiscardDlgTitle"),
          UriUtils.getFileName(this, documentUri))).dialog.show();
    } else {
      if (canUseAsr() && !isFinishRequested()) {
        AutoRestoreManagerHolder.manager.clearState();
      }
      TempStorage.clearAll();
      super.finish();
    }
  }

  @Override
  protected void onFinishPrevious() {
    exitTextEditing();
  }

  @Override
  protected void onRestartRequested() {
    Intent intent = new Intent(getIntent());
    finish();
    startActivity(intent);
  }

  @Override
  protected void onLocaleChanged() {
    if (noSlidesView != null) {
      noSlidesView.setText(ResourceIds.getStringId("insert_slide"));
      insertSlideButton.setText(ResourceIds.getStringId("insert_slide"));
    }
    updateActionBarState();
  }

  // ---------------------------------------------------------------- document and slides

  public final SlideshowModel getSlideDocumentRef() {
    return slideDocument;
  }

  public static SlideshowModel getSlideDocument(Quickpoint quickpoint) {
    return quickpoint.slideDocument;
  }

  public final boolean isEditableDocument() {
    return editableDocument;
  }

  /**
   * Rebuilds the slide views of the film strip from the slides of the document.
   */
  public final void refreshSlides() {
    filmLayout.removeAllViews();
    List<AbstractSlide> slides = slideDocument.getSlides();
    for (int i = 0; i < slides.size(); i++) {
      SlideView slideView = new SlideView(this, null);
      slideView.setQuickpoint(this);
      slideView.setScreenMetrics(screenLayout.widthSizer);
      slideView.setSlide(slides.get(i));
      // added with its touch and link gesture detectors
      new unnamed.QuickpointSlideAdder(this, slideView).run();
    }
    noSlidesView.setVisibility(slides.isEmpty() ? View.VISIBLE : View.GONE);
    // the shape resizer scales its handles from the slide size
    shapeController.setSlideSize(slideDocument);
    if (currentSlideIndex >= slides.size()) {
      currentSlideIndex = Math.max(0, slides.size() - 1);
    }
    filmLayout.requestLayout();
  }

  /**
   * Redraws the slide that is selected now.
   */
  public final void refreshCurrentSlide() {
    SlideView slideView = getSlideView(currentSlideIndex);
    if (slideView != null) {
      slideView.invalidate();
    }
  }

  /**
   * Redraws the current slide and the slides the list shows; pictures are decoded only while the
   * list rests.
   */
  public final void refreshShownSlides() {
    refreshCurrentSlide();
    int top = scrollView.getScrollY() - filmLayout.getTop(), bottom = top + scrollView.getHeight();
    for (int i = 0; i < filmLayout.getChildCount(); i++) {
      View slide = filmLayout.getChildAt(i);
      if (Math.min(bottom, slide.getBottom()) > Math.max(top, slide.getTop())) {
        slide.invalidate();
      }
    }
  }

  public final void refresh() {
    refreshCurrentSlide();
    shapeController.refreshSelection();
  }

  /**
   * The selected shape's handles are drawn where the scrolled slide now shows it. With no shape
   * selected, the slide that shows most of itself becomes the current one (the current one on a
   * tie), so the slide number, Insert and Remove go with the slide in view.
   */
  @Override
  public void onScrollStopped() {
    restingScrollX = scrollView.getScrollX();
    restingScrollY = scrollView.getScrollY();
    int top = scrollView.getScrollY() - filmLayout.getTop(), bottom = top + scrollView.getHeight();
    View current = getSlideView(currentSlideIndex);
    int shown = current == null ? Integer.MIN_VALUE : Math.min(bottom, current.getBottom()) - Math.max(top, current.getTop());
    int index = currentSlideIndex;
    for (int i = 0; editedSlideView == null && i < filmLayout.getChildCount(); i++) {
      View slide = filmLayout.getChildAt(i);
      if (Math.min(bottom, slide.getBottom()) - Math.max(top, slide.getTop()) > shown) {
        shown = Math.min(bottom, slide.getBottom()) - Math.max(top, slide.getTop());
        index = i;
      }
    }
    if (index != currentSlideIndex) {
      setCurrentSlide(index);
    }
    refresh();
    refreshShownSlides();
  }

  public final void refreshDisplay() {
    filmLayout.requestLayout();
    refresh();
  }

  public final void invalidateView() {
    filmLayout.invalidate();
    refreshCurrentSlide();
  }

  public final void invalidateState() {
    slideDocument.dirty = true;
    refresh();
  }

  public static void refreshSlideView(Quickpoint quickpoint, SlideView slideView) {
    slideView.invalidate();
    if (slideView == quickpoint.getSlideView(quickpoint.currentSlideIndex)) {
      quickpoint.shapeController.refreshSelection();
    }
  }

  public static void refreshSlideControls(Quickpoint quickpoint) {
    int count = quickpoint.slideDocument.getSlideCount();
    quickpoint.slideshowControls.setPreviousEnabled(quickpoint.slideshowView.getCurrentIndex() > 0);
    quickpoint.slideshowControls.setNextEnabled(quickpoint.slideshowView.getCurrentIndex() < count - 1);
  }

  /**
   * Re-reads the images and drawings of the slides after shapes came or went.
   */
  public final void initResources() {
    slideDocument.getImageCache().removeUnusedImages();
    invalidateView();
  }

  /** Restoring calls this from its own thread; the views are refreshed on the UI thread. */
  public final void onSlidesChanged() {
    slideDocument.dirty = true;
    runOnUiThread(new Runnable() {
      @Override
      public void run() {
        refreshSlides();
        updateActionBarState();
      }
    });
  }

  public final SlideView getSlideView(int slideIndex) {
    if (slideIndex < 0 || slideIndex >= filmLayout.getChildCount()) {
      return null;
    }
    return (SlideView) filmLayout.getChildAt(slideIndex);
  }

  public final int getCurrentSlideIndex() {
    return currentSlideIndex;
  }

  public static int getCurrentSlideIndex(Quickpoint quickpoint) {
    return quickpoint.currentSlideIndex;
  }

  public static int getSlideIndex(Quickpoint quickpoint) {
    return quickpoint.currentSlideIndex;
  }

  public final void setCurrentSlide(int slideIndex) {
    currentSlideIndex = slideIndex;
    slideDocument.selectSlide(slideIndex);
    slideListView.selectSlide(slideIndex);
    AbstractSlide slide = slideIndex < slideDocument.getSlideCount() ? slideDocument.getSlide(slideIndex) : null;
    slideNumberView.setNumberText(slide != null ? (slideIndex + 1) + " / " + slideDocument.getSlideCount() : "");
    // The note icon shows on slides that have speaker notes to open.
    slideNumberView.setNoteVisible(slide instanceof Slide && ((Slide) slide).getNotesAdapter() != null);
  }

  /**
   * Makes the given slide the current one and scrolls it into view.
   */
  public final void showSlide(SlideView slideView) {
    int index = filmLayout.indexOfChild(slideView);
    if (index >= 0) {
      setCurrentSlide(index);
      showSlideView(slideView);
    }
  }

  public final void showSlideView(SlideView slideView) {
    scrollView.post(new unnamed.QuickpointSlideLayoutRunner(this, slideView, filmLayout));
  }

  public static void setSingleSlideView(Quickpoint quickpoint, int slideIndex) {
    quickpoint.setCurrentSlide(Math.max(0, slideIndex));
    SlideView slideView = quickpoint.getSlideView(quickpoint.currentSlideIndex);
    if (slideView != null) {
      quickpoint.showSlideView(slideView);
    }
  }

  /**
   * Shows the given action bar again, e.g. when a slide is shown after the slideshow.
   */
  public final void showActionBar(QOStaticActionBar actionBar) {
    if (actionBar != null) {
      actionBar.setVisibility(View.VISIBLE);
    }
  }

  public static void onSlideSelected(Quickpoint quickpoint) {
    quickpoint.updateActionBarState();
    quickpoint.updateInsertMenu();
  }

  public static void onSlideActivated(Quickpoint quickpoint) {
    quickpoint.textEditing = true;
    quickpoint.updateActionBarState();
  }

  public final void onSlideChanged() {
    updateActionBarState();
  }

  @Override
  public final void onTextChanged() {
    refreshCurrentSlide();
  }

  @Override
  public final void onFormatChanged() {
    slideDocument.dirty = true;
    refreshCurrentSlide();
    updateFormatPanels();
    updateActionBarState();
  }

  @Override
  public final void onSelectionCleared() {
    refreshCurrentSlide();
    updateActionBarState();
  }

  @Override
  public final void onSelectionChanged() {
    refreshCurrentSlide();
    updateFormatPanels();
    updateActionBarState();
  }

  @Override
  public final void beforeTextInput() {
    insertMenuController.collapse();
    if (!textEditing) {
      onShapeEditStart();
    }
  }

  @Override
  public final void onCaretChanged() {
    refreshCurrentSlide();
    updateFormatPanels();
  }

  /** The slide whose deletion is being confirmed, or null. */
  public static Integer getPendingSlideIndex(Quickpoint quickpoint) {
    return quickpoint.pendingSlideIndex;
  }

  public static void setPendingSlideIndex(Quickpoint quickpoint, Integer slideIndex) {
    quickpoint.pendingSlideIndex = slideIndex;
  }

  /**
   * Shows the panel of slide layouts to insert after the given slide, next to the anchor view (or
   * centred when there is none).
   */
  public final void insertSlide(int slideIndex, View anchor) {
    exitTextEditing();
    new InsertSlidePanel(this, slideDocument).show(slideIndex, anchor);
  }

  /**
   * Asks whether the slide should be deleted and deletes it when the user agrees.
   */
  public final void deleteSlideWithConfirm(int slideIndex) {
    exitTextEditing();
    pendingSlideIndex = Integer.valueOf(slideIndex);
    slideListView.setListEnabled(false);
    new QuickpointConfirmDialog(this, this, new SlideRemoveDialogListener(this, slideIndex), slideIndex + 1).dialog.show();
  }

  /**
   * The text editor of the edited shape, or null when no shape's text is edited.
   */
  private TextEditor getEditedTextEditor() {
    return editedSlideView != null && editedShape != null ? editedSlideView.getTextEditor() : null;
  }

  /** Gives the paragraphs of the selection, or of the caret, the list style (0: no list). */
  public final void setListStyle(int style) {
    TextEditor editor = getEditedTextEditor();
    if (editor == null) {
      return;
    }
    // The actions take the caret first, then the selection's ends when there is a selection.
    UndoableAction action = ActionFactory.getInstance().createTextBulletTypeChangeAction(currentSlideIndex,
        editedShape.getShapeId(), editor.caret, editor.hasSelection() ? editor.getStartSelection() : null,
        editor.hasSelection() ? editor.getEndSelection() : null, style);
    UndoRedoManager.getInstance().addAction(action);
  }

  public final void applyFontSettings(FontFormatSettings settings) {
    TextEditor editor = getEditedTextEditor();
    if (editor == null) {
      return;
    }
    UndoableAction action = ActionFactory.getInstance().createTextFormatAction(currentSlideIndex,
        editedShape.getShapeId(), editor.caret, editor.hasSelection() ? editor.getStartSelection() : null,
        editor.hasSelection() ? editor.getEndSelection() : null, settings);
    UndoRedoManager.getInstance().addAction(action);
  }

  // ---------------------------------------------------------------- format toolbox

  /** The paragraph panel's alignment: of the selected paragraphs, and of the text in its shape. */
  @Override
  public final void setAlignmentByName(String horizontal, String vertical) {
    TextEditor editor = getEditedTextEditor();
    if (editor == null) {
      return;
    }
    UndoRedoManager.getInstance().addAction(ActionFactory.getInstance().createTextAlignmentChangeAction(
        currentSlideIndex, editedShape.getShapeId(), horizontal, vertical, editor.caret,
        editor.hasSelection() ? editor.getStartSelection() : null, editor.hasSelection() ? editor.getEndSelection() : null));
  }

  @Override
  public final void onListTypeChanged(int listKind) {
    setListStyle(listKind);
  }

  /** The paragraph panel's indent buttons: one level in (1) or out (-1). */
  @Override
  public final void onIndentChanged(int indentLevel) {
    TextEditor editor = getEditedTextEditor();
    if (editor == null) {
      return;
    }
    TextPosition from = editor.hasSelection() ? editor.getStartSelection() : editor.caret;
    TextPosition to = editor.hasSelection() ? editor.getEndSelection() : editor.caret;
    UndoRedoManager.getInstance().addAction(ActionFactory.getInstance().createParagraphLevelAction(currentSlideIndex,
        editedShape.getShapeId(), from, to, indentLevel));
  }

  /**
   * Shows the format of the edited text and shape in the toolbox's panels and hands their changes
   * to this editor; with no shape edited the panels are disabled.
   */
  private void updateFormatPanels() {
    if (toolboxController == null || !DeviceUtils.isEditingEnabled()) {
      return;
    }
    TextEditor editor = getEditedTextEditor();
    if (editor == null || !(editedShape instanceof AbstractShape)) {
      toolboxController.hideFontPanel();
      toolboxController.hideParagraphPanel();
      toolboxController.hideShapePanel();
      return;
    }
    AbstractShape shape = (AbstractShape) editedShape;
    toolboxController.getFontPanel().bind(getFontSettings(shape, editor), new ActionDispatcher(this, (byte) 0),
        editor.getSelectedFonts());
    ParagraphFormatPanel paragraphPanel = toolboxController.getParagraphPanel();
    paragraphPanel.listener = this;
    paragraphPanel.setAlignmentByName(editor.getAlignmentName(),
        shape.getTextBody() != null ? shape.getTextBody().getVerticalAnchor() : null);
    paragraphPanel.setIndentEnabled(editor.isIndentable(), editor.isOutdentable());
    ShapeFormatPanel shapePanel = toolboxController.getShapePanel();
    shapePanel.selectedShape = shape;
    shapePanel.colorListener = new ColorSelectionListener(this, shape, editedSlideView.getSlide());
    shapePanel.setFillEnabled(true);
    // the fill button shows the shape's fill colour, which the colour panel then starts from
    Fill fill = shape.getShapeProperties() != null ? shape.getShapeProperties().getFill() : null;
    Integer fillColor = fill instanceof SolidFill ? ((SolidFill) fill).getColor().getColorValue() : null;
    shapePanel.fillColorButton.setColor(fillColor != null ? fillColor.intValue() : 0);
  }

  /**
   * The font of the selected text (or of the word at the caret) as its first run has it; the size
   * in the points the slide shows.
   */
  private static FontFormatSettings getFontSettings(AbstractShape shape, TextEditor editor) {
    FontFormatSettings settings = new FontFormatSettings();
    List<CharacterRun> runs = editor.getSelectedRuns();
    CharacterRunProperties props = runs.isEmpty() ? null : runs.get(0).getProps();
    if (props != null) {
      settings.bold = props.getBold();
      settings.italic = props.getItalic();
      settings.underline = props.getUnderline() != null ? Boolean.valueOf(!"none".equals(props.getUnderline())) : null;
      settings.strikethrough = props.getSingleStrike();
      settings.fontFace = props.getLatinTypeface();
      // sizes are kept in hundredths of a point of the unscaled shape
      settings.fontSize = props.getFloatFontSize() != null
          ? Float.valueOf(props.getFloatFontSize() / 100f * IoUtils.shapeFontScale(shape)) : null;
      settings.fontColor = props.getSolidColor() != null ? props.getSolidColor().getColorValue() : null;
    }
    return settings;
  }

  // ---------------------------------------------------------------- shapes and text editing

  public final boolean isShapeSelected() {
    return shapeController != null && shapeController.hasFrame();
  }

  public final boolean isShapeEditable() {
    return editableDocument && isShapeSelected();
  }

  public final boolean isTextEditing() {
    return textEditing;
  }

  public static Frame getEditedShape(Quickpoint quickpoint) {
    return quickpoint.editedShape;
  }

  /**
   * Selects the frame on the given slide and starts editing its text at the touched point.
   */
  public final void editFrame(int slideIndex, Frame frame, float x, float y) {
    SlideView slideView = getSlideView(slideIndex);
    if (slideView == null) {
      return;
    }
    setCurrentSlide(slideIndex);
    editedSlideView = slideView;
    editedShape = frame;
    shapeController.setSlideView(slideView);
    // the slide view's text editor starts first: the resizer reads its selection state; a shape
    // without a text body (its taps look up no link either) is only selected, with no caret
    if (frame instanceof AbstractShape && ((AbstractShape) frame).getTextBody() != null) {
      slideView.startEditing(frame, x, y);
    } else {
      slideView.endEditing();
    }
    shapeController.setFrame(frame);
    textEditing = slideView.isEditing();
    if (textEditing) {
      takeKeyboardFocus(slideView);
    }
    updateFormatPanels();
    updateActionBarState();
  }

  /**
   * Shows a frame again on its slide, for example when a deletion is undone.
   */
  public final void showFrame(int slideIndex, Frame frame, float width, float height) {
    SlideView slideView = getSlideView(slideIndex);
    if (slideView == null) {
      return;
    }
    setCurrentSlide(slideIndex);
    shapeController.setSlideView(slideView);
    shapeController.setFrame(frame);
    slideView.invalidate();
  }

  public final void exitTextEditing() {
    if (editedSlideView != null) {
      editedSlideView.endEditing();
    }
    textEditing = false;
    editedSlideView = null;
    editedShape = null;
    if (shapeController != null) {
      shapeController.clearSelection();
    }
    updateFormatPanels();
    hideKeyboardIfShown();
  }

  public final boolean checkEditState() {
    return editableDocument && !slideshowRunning && !editDialogActive;
  }

  public final void clearSelection() {
    if (editedSlideView != null) {
      editedSlideView.cancelSelection();
    }
  }

  public final void onShapeEditStart() {
    textEditing = true;
    updateActionBarState();
  }

  public final void onShapeEditEnd() {
    textEditing = false;
    updateActionBarState();
  }

  public final void onEditFinished() {
    editDialogActive = false;
    refreshCurrentSlide();
    updateActionBarState();
  }

  public final void setEditDialogActive(boolean active) {
    editDialogActive = active;
  }

  public final void insertShape(String shapePath) {
    exitTextEditing();
    UndoableAction action = ActionFactory.getInstance().createShapeInsertAction(currentSlideIndex, shapePath);
    UndoRedoManager.getInstance().addAction(action);
  }

  public final void handleTouch(MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN) {
      insertMenuController.collapse();
    }
  }

  public final void onSlideTouched() {
    insertMenuController.collapse();
    dismissOptions();
  }

  public final boolean dismissPopup(boolean animate) {
    if (insertShapesPanel != null && insertShapesPanel.isShowing()) {
      insertShapesPanel.dismiss();
      return true;
    }
    if (insertMenuController.isExpanded()) {
      insertMenuController.collapse();
      return true;
    }
    return false;
  }

  public final void dismissOptions() {
    optionsPending = false;
    closeOptionsMenu();
  }

  public final InsertMenuController getInsertMenuController() {
    return insertMenuController;
  }

  public final void updateInsertMenu() {
    if (optionsMenu == null) {
      return;
    }
    MenuItem insertItem = optionsMenu.findItem(ResourceIds.getId("menu_quickpoint_insert"));
    if (insertItem != null) {
      insertItem.setEnabled(editableDocument && loaded && !slideshowRunning);
    }
  }

  public final void updateActionBarState() {
    if (actionBarController != null) {
      if (textEditing) {
        actionBarController.showTextMenu(false);
        // the home menu refreshes the undo and redo items itself; the text menu does not
        actionBarController.refreshState();
      } else {
        actionBarController.showHomeMenu(false);
      }
    }
    if (optionsMenu != null) {
      updateUndoRedoItems(optionsMenu);
      updateInsertMenu();
    }
    invalidateOptionsMenu();
  }

  private void updateUndoRedoItems(Menu menu) {
    MenuItem undo = menu.findItem(ResourceIds.getId("menu_quickpoint_undo"));
    if (undo != null) {
      undo.setEnabled(UndoRedoManager.getInstance().canUndo());
    }
    MenuItem redo = menu.findItem(ResourceIds.getId("menu_quickpoint_redo"));
    if (redo != null) {
      redo.setEnabled(UndoRedoManager.getInstance().canRedo());
    }
  }

  /** True while a slideshow starts or runs: the action bar's start item is off then. */
  public final boolean isSlideshowActive() {
    return slideshowStarting || slideshowRunning;
  }

  public final boolean isNotOpenedFromQO() {
    return isExternallyOpened();
  }

  public final ClipboardManager getClipboardManager() {
    return (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
  }

  public final SpanScaleDetector getGestureState() {
    return gestureState;
  }

  public final ZoomOverlay getOverlayController() {
    return overlayController;
  }

  // ---------------------------------------------------------------- keyboard

  public final boolean isKeyboardShown() {
    return imeVisible;
  }

  public final void setImeVisible(boolean visible) {
    imeVisible = visible;
    halfHeightScroll = visible;
  }

  public final void setKeyboardShown(boolean shown) {
    setImeVisible(shown);
  }

  public final void showKeyboardForSlide() {
    SlideView slideView = editedSlideView != null ? editedSlideView : getSlideView(currentSlideIndex);
    if (slideView == null) {
      return;
    }
    takeKeyboardFocus(slideView);
    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    imm.showSoftInput(slideView, 0, imeReceiver);
  }

  /**
   * Gives the slide view, which hands the input method its connection, the focus: it starts
   * disabled (SlideView.initView), and a disabled or, in touch mode, a touch-unfocusable view
   * takes none, so keys and typed text would not reach the edited shape.
   */
  private static void takeKeyboardFocus(SlideView slideView) {
    slideView.setEnabled(true);
    slideView.setFocusableInTouchMode(true);
    slideView.requestFocus();
  }

  public final void hideKeyboardIfShown() {
    if (!imeVisible || rootView == null) {
      return;
    }
    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    imm.hideSoftInputFromWindow(rootView.getWindowToken(), 0, imeReceiver);
  }

  /**
   * True while the slide list rests where it last stopped, false while it is being scrolled; the
   * picture loader decodes only then, and onScrollStopped redraws the slides in view.
   */
  public final boolean isScrollAtTop() {
    return scrollView == null || scrollView.getScrollX() == restingScrollX && scrollView.getScrollY() == restingScrollY;
  }

  // ---------------------------------------------------------------- images

  /** Picks a picture from the gallery; ChangeImageClickListener has set whether it replaces one. */
  public final void insertFromGallery() {
    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    startActivityForResult(intent, REQUEST_PICK_IMAGE);
  }

  public final void insertFromCamera() {
    new CameraCaptureTask(this).execute();
  }

  public static boolean isReplacingImage(Quickpoint quickpoint) {
    return quickpoint.changingImage;
  }

  public static void setChangingImage(Quickpoint quickpoint, boolean changingImage) {
    quickpoint.changingImage = changingImage;
  }

  public static Integer getPendingImageId(Quickpoint quickpoint) {
    return quickpoint.pendingImageId;
  }

  public static void setPendingImageId(Quickpoint quickpoint, Integer imageId) {
    quickpoint.pendingImageId = imageId;
  }

  public static File getCaptureFile(Quickpoint quickpoint) {
    return quickpoint.captureFile;
  }

  public static void setCaptureFile(Quickpoint quickpoint, File file) {
    quickpoint.captureFile = file;
  }

  public static void setCaptureUri(Quickpoint quickpoint, Uri uri) {
    quickpoint.captureUri = uri;
  }

  /**
   * Returns the file path of a picked image, or null when it has none.
   */
  public static String resolveImagePath(Quickpoint quickpoint, Uri imageUri) {
    if (imageUri == null) {
      return null;
    }
    if ("file".equals(imageUri.getScheme())) {
      return imageUri.getPath();
    }
    Cursor cursor = null;
    try {
      cursor = quickpoint.getContentResolver().query(imageUri, new String[] { MediaStore.Images.Media.DATA },
          null, null, null);
      if (cursor != null && cursor.moveToFirst()) {
        return cursor.getString(0);
      }
      return null;
    } finally {
      if (cursor != null) {
        cursor.close();
      }
    }
  }

  // ---------------------------------------------------------------- loading

  public static void onDocumentLoaded(Quickpoint quickpoint) {
    quickpoint.refreshSlides();
    quickpoint.setCurrentSlide(0);
  }

  public static void finishLoading(Quickpoint quickpoint) {
    quickpoint.loaded = true;
    // Auto-restore follows the undo history once the slides are read; an earlier session of this
    // file is offered for restore, else a new one starts.
    if (canUseAsr()) {
      AutoRestoreManagerHolder.manager.setDataSource(UndoRedoManager.getInstance());
      ActionReaderRegistryHolder.getRegistry().registerReaderFactory("com.qo.android.quickpoint.autosaverestore.actions",
          ActionFactory.getInstance());
      quickpoint.restoreOrDiscardAsr();
    }
    quickpoint.enableMenu();
    quickpoint.updateActionBarState();
  }

  public static void updateDocumentState(Quickpoint quickpoint) {
    quickpoint.updateActionBarState();
    quickpoint.refreshCurrentSlide();
  }

  public static void showFatalError(Quickpoint quickpoint, String message) {
    quickpoint.showMessageDialog(message);
  }

  // ---------------------------------------------------------------- slideshow

  /**
   * Plays the presentation full screen from the given slide.
   */
  public final void startSlideshow(int slideIndex) {
    if (!slideDocument.hasSlides()) {
      return;
    }
    exitTextEditing();
    slideshowStarting = true;
    getHandler().post(new LayoutUpdateTask(this, (byte) 0));
    slideshowState = new SlideshowState(this, slideDocument, slideshowView);
    slideshowView.setActivity(this);
    slideshowView.setSlideList(slideDocument);
    slideshowView.setControls(slideshowControls);
    slideshowView.setState(slideshowState);
    slideshowView.showSlide(Math.max(slideIndex, slideDocument.findFirstVisibleSlide(false)));
    borderLayout.addView(slideshowView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT));
    enterFullScreen(this);
    borderLayout.setVisible(true);
    slideshowView.setVisibility(View.VISIBLE);
    slideshowView.requestFocus();
    slideshowRunning = true;
    slideshowStarting = false;
  }

  public final void stopSlideshow() {
    if (!slideshowRunning) {
      return;
    }
    slideshowRunning = false;
    if (slideshowState != null) {
      slideshowState.stop();
    }
    int shown = slideshowView.getCurrentIndex();
    slideshowView.setVisibility(View.GONE);
    borderLayout.removeView(slideshowView);
    slideshowControls.setVisibility(View.GONE);
    borderLayout.setVisible(false);
    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
    if (shown >= 0 && shown < slideDocument.getSlideCount()) {
      setSingleSlideView(this, shown);
    }
    updateActionBarState();
  }

  public static void enterFullScreen(Quickpoint quickpoint) {
    quickpoint.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
        | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    quickpoint.slideshowView.setSystemUiVisibility(apiLevelMode);
  }

  public final void onSlideShown(int index) {
    slideDocument.selectSlide(index);
  }

  public final void onSlideshowTouch(MotionEvent event) {
    if (event.getAction() == MotionEvent.ACTION_DOWN && slideshowControls.getVisibility() != View.VISIBLE) {
      slideshowControls.setVisibility(View.VISIBLE);
    }
  }

  public static void onSystemUiShown(Quickpoint quickpoint) {
    quickpoint.slideshowControls.setVisibility(View.VISIBLE);
  }

  public static void stopSlideshowControls(Quickpoint quickpoint) {
    if (quickpoint.slideshowState != null) {
      quickpoint.slideshowState.cancelPending();
    }
  }

  public static void hideView(Quickpoint quickpoint) {
    quickpoint.slideshowControls.setVisibility(View.GONE);
  }

  public static void onPlay(Quickpoint quickpoint) {
    quickpoint.slideshowView.onPlay();
  }

  public static void onPause(Quickpoint quickpoint) {
    quickpoint.slideshowView.onPause();
  }

  public static boolean isSlideshowStarting(Quickpoint quickpoint) {
    return quickpoint.slideshowStarting;
  }

  public static int getSlideshowPosition(Quickpoint quickpoint) {
    return quickpoint.slideshowView.getCurrentIndex();
  }

  public static SlideshowView getSlideshowView(Quickpoint quickpoint) {
    return quickpoint.slideshowView;
  }

  public static SlideshowView getSlideshow(Quickpoint quickpoint) {
    return quickpoint.slideshowView;
  }

  public static SlideshowControls getSlideshowControls(Quickpoint quickpoint) {
    return quickpoint.slideshowControls;
  }

  // ---------------------------------------------------------------- views

  public static SlideFrame getBorderLayout(Quickpoint quickpoint) {
    return quickpoint.borderLayout;
  }

  public static EditToolbar getEditToolbar(Quickpoint quickpoint) {
    return quickpoint.editToolbar;
  }

  public static EditToolbar getToolbar(Quickpoint quickpoint) {
    return quickpoint.editToolbar;
  }

  public static FontControl getFontFaceSizes(Quickpoint quickpoint) {
    return quickpoint.fontFaceSizeControl;
  }

  public static FilmLayout getFilmLayout(Quickpoint quickpoint) {
    return quickpoint.filmLayout;
  }

  public static FilmLayout getSlideEditor(Quickpoint quickpoint) {
    return quickpoint.filmLayout;
  }

  public static FilmLayout getMainView(Quickpoint quickpoint) {
    return quickpoint.filmLayout;
  }

  public static BiScrollView getScrollView(Quickpoint quickpoint) {
    return quickpoint.scrollView;
  }

  public static BiScrollView getSlidePanel(Quickpoint quickpoint) {
    return quickpoint.scrollView;
  }

  public static View getInsertSlideButton(Quickpoint quickpoint) {
    return quickpoint.insertSlideButton;
  }

  public static View getNoSlidesView(Quickpoint quickpoint) {
    return quickpoint.noSlidesView;
  }

  public static SlideList getSlideListView(Quickpoint quickpoint) {
    return quickpoint.slideListView;
  }

  public final SlideList getSlideListViewRef() {
    return slideListView;
  }

  public static ResizerView getShapeController(Quickpoint quickpoint) {
    return quickpoint.shapeController;
  }

  public static ZoomLevels getZoomLevels(Quickpoint quickpoint) {
    return quickpoint.zoomLevels;
  }

  public static MenuItems getUndoMenu(Quickpoint quickpoint) {
    return new MenuItems(quickpoint.optionsMenu);
  }

  public static MenuItems getRedoMenu(Quickpoint quickpoint) {
    return new MenuItems(quickpoint.optionsMenu);
  }

  public static MenuItems getTabletUndoMenu(Quickpoint quickpoint) {
    return new MenuItems(quickpoint.optionsMenu);
  }

  public static MenuItems getTabletRedoMenu(Quickpoint quickpoint) {
    return new MenuItems(quickpoint.optionsMenu);
  }

  // ---------------------------------------------------------------- nested classes

  /**
   * Float factors keyed by exact font family name; lookups must match spelling exactly.
   */
  public static final class FontWidthFactors extends HashMap<String, Float> {

    FontWidthFactors() {
      put("Times New Roman", Float.valueOf(0.81F));
      put("Arial", Float.valueOf(0.94F));
      put((new StringBuilder()).append('\uAD74').append('\uB9BC').toString(), Float.valueOf(0.8F));
      put("Calibri", Float.valueOf(0.88F));
      put("Tw Cen MT", Float.valueOf(0.87F));
    }
  }

  /**
   * Codes 0 and 2 mark the IME as shown; 1 and 3 as hidden.
   */
  static final class ImeResultReceiver extends ResultReceiver {

    private Quickpoint quickpoint;

    ImeResultReceiver(Quickpoint quickpoint1) {
      // With a null Handler, results arrive on whichever thread sends them.
      super(null);
      quickpoint = quickpoint1;
    }

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData) {
      switch (resultCode) {
      default:
        AppLog.logErrorMessage((new StringBuilder()).append("Unexpected resultCode from IME ").append(resultCode).toString());
        return;

      case 0:
      case 2:
        quickpoint.setImeVisible(true);
        return;

      case 1:
      case 3:
        quickpoint.setImeVisible(false);
        break;
      }
    }
  }

  /**
   * The full-screen frame that holds the slideshow and its controls.
   */
  public static final class SlideFrame extends FrameLayout {

    SlideFrame(Quickpoint quickpoint) {
      super(quickpoint);
      setBackgroundColor(0xFF000000);
    }

    public void setVisible(boolean visible) {
      setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void refresh() {
      invalidate();
    }

    public void reset() {
      for (int i = 0; i < getChildCount(); i++) {
        getChildAt(i).invalidate();
      }
      requestLayout();
    }

    public void update(boolean immediately) {
      if (immediately) {
        invalidate();
      } else {
        postInvalidate();
      }
    }
  }

  /**
   * The row of editing buttons above the slides: keyboard, insert slide and start slideshow.
   */
  public static final class EditToolbar extends LinearLayout {

    private boolean expanded;

    EditToolbar(Quickpoint quickpoint) {
      super(quickpoint);
      setOrientation(LinearLayout.HORIZONTAL);
    }

    public void setToolbarVisible(boolean visible) {
      setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setToolbarExpanded(boolean expand) {
      expanded = expand;
      for (int i = 1; i < getChildCount(); i++) {
        getChildAt(i).setVisibility(expand ? View.VISIBLE : View.GONE);
      }
    }

    public boolean isToolbarExpanded() {
      return expanded;
    }

    public void show() {
      setToolbarVisible(true);
      setToolbarExpanded(true);
    }
  }

  /**
   * The font face and size controls of the tablet edit toolbar.
   */
  public static final class FontControl {

    private final EditToolbar toolbar;
    private boolean active;

    FontControl(EditToolbar toolbar) {
      this.toolbar = toolbar;
    }

    public void setActive(boolean active) {
      this.active = active;
      toolbar.setActivated(active);
    }

    public void setEnabled(boolean enabled) {
      for (int i = 0; i < toolbar.getChildCount(); i++) {
        toolbar.getChildAt(i).setEnabled(enabled);
      }
    }

    /** Back to the state of a fresh control: active and enabled. */
    public void reset() {
      setActive(true);
      setEnabled(true);
    }

    public boolean isActive() {
      return active;
    }
  }

  /**
   * Selection and refreshing of the slides in the film strip.
   */
  public static final class SlideList {

    private final Quickpoint quickpoint;
    private boolean listEnabled = true;
    private int selected = -1;

    SlideList(Quickpoint quickpoint) {
      this.quickpoint = quickpoint;
    }

    public void selectSlide(int index) {
      clearSelection();
      SlideView slideView = quickpoint.getSlideView(index);
      if (slideView != null) {
        slideView.setSelected(true);
        selected = index;
      }
    }

    public void clearSelection() {
      SlideView slideView = quickpoint.getSlideView(selected);
      if (slideView != null) {
        slideView.setSelected(false);
      }
      selected = -1;
    }

    public void setListEnabled(boolean enabled) {
      listEnabled = enabled;
      quickpoint.filmLayout.setEnabled(enabled);
    }

    public boolean isListEnabled() {
      return listEnabled;
    }

    public void setDataChanged(boolean changed) {
      if (changed) {
        quickpoint.refreshSlides();
      }
    }

    public void refreshSlide(int index) {
      SlideView slideView = quickpoint.getSlideView(index);
      if (slideView != null) {
        slideView.setSlide(quickpoint.slideDocument.getSlide(index));
        slideView.invalidate();
      }
    }

    public void scrollToSlide(int index) {
      SlideView slideView = quickpoint.getSlideView(index);
      if (slideView != null) {
        quickpoint.scrollView.post(new unnamed.QuickpointLayoutRunnerFalse(quickpoint, slideView, quickpoint.filmLayout));
      }
    }

    public void centerSlide(int index) {
      SlideView slideView = quickpoint.getSlideView(index);
      if (slideView != null) {
        quickpoint.showSlideView(slideView);
      }
    }
  }

  /**
   * State of the insert menu (shapes, pictures, slides) of the editor.
   */
  public static final class InsertMenuController {

    private boolean expanded;
    private boolean dialogShown;

    public boolean isExpanded() {
      return expanded;
    }

    public boolean isDialogShown() {
      return dialogShown;
    }

    public void expand() {
      expanded = true;
    }

    public void collapse() {
      expanded = false;
    }

    public void setDialogShown(boolean shown) {
      dialogShown = shown;
    }
  }

  /**
   * Enables and disables items of the options menu by id.
   */
  public static final class MenuItems {

    private final Menu menu;

    MenuItems(Menu menu) {
      this.menu = menu;
    }

    public void setItemEnabled(int id, boolean enabled) {
      if (menu == null) {
        return;
      }
      MenuItem item = menu.findItem(id);
      if (item != null) {
        item.setEnabled(enabled);
      }
    }
  }

  /**
   * Zooms the slides to the next zoom level up (1) or down (-1) from the current one.
   */
  private static final class ZoomStepClick implements View.OnClickListener {

    private final Quickpoint quickpoint;
    private final int direction;

    ZoomStepClick(Quickpoint quickpoint, int direction) {
      this.quickpoint = quickpoint;
      this.direction = direction;
    }

    @Override
    public void onClick(View v) {
      float current = quickpoint.zoomLevels.defaultZoomScale;
      float[] scales = quickpoint.zoomLevels.zoomScales;
      for (int i = direction > 0 ? 0 : scales.length - 1; i >= 0 && i < scales.length; i += direction) {
        if (direction > 0 ? scales[i] > current : scales[i] < current) {
          ZoomLevels.notifyZoom(scales[i], true);
          quickpoint.overlayController.reshow();
          return;
        }
      }
    }
  }

  /**
   * Inserts a slide after the current one.
   */
  private static final class InsertSlideClick implements View.OnClickListener {

    private final Quickpoint quickpoint;

    InsertSlideClick(Quickpoint quickpoint) {
      this.quickpoint = quickpoint;
    }

    @Override
    public void onClick(View v) {
      quickpoint.insertSlide(quickpoint.currentSlideIndex, v);
    }
  }
}
