/*
 * Draws one presentation slide from an Apache POI XSLF model, scaled to fit inside the view's
 * padding, and turns touch and key input into in-place text editing through the Quickpoint host.
 * The public touch handlers map a view point to a slide frame. They then move the caret, start or
 * end editing through Quickpoint, or open a hyperlink under the point. startEditing binds the
 * shared TextEditor singleton to this view, and a non-null textEditor field is what marks editing
 * mode until endEditing clears it. Paste, cut, delete, paragraph merge and Enter are built as
 * undoable actions and handed to UndoRedoManager. setSlide must run before the view is attached or
 * measured, because both of those steps throw IllegalStateException without a slide.
 */
package com.qo.android.quickpoint;

import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.provider.Browser;
import android.text.Spannable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

import com.qo.android.quickpoint.resizer.ViewPoint;
import com.qo.android.quickpoint.resizer.ViewUtils;
import com.qo.android.text.LinkSpec;
import com.qo.android.utils.QOSpannableStringBuilder;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.Paragraph;
import org.apache.poi.xslf.usermodel.Slide;
import org.apache.poi.xslf.usermodel.paragraphproperties.ParagraphProperties;

import unnamed.IoUtils;
import unnamed.TouchGestureDetector;
import unnamed.UndoableAction;
import unnamed.LayoutSizeProvider;
import unnamed.TextPosition;
import unnamed.TouchListener;
import unnamed.LinkTouchListener;
import unnamed.RefreshRunnable;
import unnamed.SelectMenuListener;
import unnamed.SelectionRunnable;
import unnamed.SelectionHandleTask;
import unnamed.SelectionTimeoutTask;
import unnamed.ActionFactory;
import unnamed.UndoRedoManager;
import unnamed.ShapeContextMenu;
import unnamed.TextEditor;
import unnamed.TextInputListenerImpl;
import unnamed.WindowViewFinder;
import unnamed.DeviceUtils;
import unnamed.AppLog;
import unnamed.ResourceIds;

public class SlideView extends View
{
  private static boolean assertionsDisabled;

  /**
   * Width divided by height of the slide rectangle, set in setSlide. onMeasure and computeFitScale
   * use it to keep the slide's proportions; for example, a 720 by 540 slide gives 1.333.
   */
  private float slideAspect;
  private Quickpoint quickpoint;
  private AbstractSlide slide;
  /**
   * Slide size in slide units, read from the document adapter in setSlide. getScaleX and getScaleY
   * divide the view's inner pixel size by these values.
   */
  private float slideWidth, slideHeight;
  private LayoutSizeProvider screenMetrics;
  /**
   * Non-null only between startEditing and endEditing; isEditing and getTextEditor both read this
   * field.
   */
  private TextEditor textEditor = null;
  /**
   * A single Rect reused by every draw and reset to the inner, padding-free size in onDraw.
   * startEditing assigns this same object to the editor's viewBounds, so the editor sees the size
   * from the latest draw.
   */
  private Rect clipRect = new Rect();
  /**
   * Touches go to gestureDetector when not editing and to linkGestureDetector while editing. Each
   * stays null until its init method runs, and until then onTouchEvent returns false.
   */
  private TouchGestureDetector gestureDetector;
  private TouchGestureDetector linkGestureDetector;
  /**
   * The frame passed to startEditing and cleared by endEditing. onDraw draws it as the selection,
   * and onLongPressAt compares against its shape id.
   */
  private Frame selectedFrame = null;
  private SelectionRunnable selectionRunnable;
  private SelectionHandleTask selectionHandleTask;
  private SelectionTimeoutTask selectionTimeoutTask;
  /**
   * Starts from device editing support and can only be switched off, through disableCursor. It is
   * passed to the slide's draw call.
   */
  private boolean cursorEnabled = DeviceUtils.isEditingSupported();
  private boolean fillEnabled = true;
  private boolean fullScreen = false;

  /**
   * Once markTipShown sets this, a long press of the centre key outside editing no longer opens
   * the shape context menu.
   */
  private boolean tipShown;
  private boolean selectionChanged;

  /**
   * initView leaves the view disabled, so after disableDefaultEnable clears this flag,
   * isInteractive depends only on isEnabled.
   */
  private boolean interactionAllowed = true;
  private boolean touchActive;

  static
  {
    assertionsDisabled = !SlideView.class.desiredAssertionStatus();
  }

  /**
   * Returns the shape id of the shape being edited, or -1 when not editing. onTapAt and onPressAt
   * compare a touched frame against it to tell whether the touch lands in the shape already open
   * for editing.
   */
  private int getEditingSlideId()
  {
    return isEditing() ? textEditor.shape.getShapeId() : -1;
  }

  public static Quickpoint getQuickpoint(SlideView view)
  {
    return view.quickpoint;
  }

  /**
   * Converts a view point to slide coordinates by removing the left and top padding and dividing
   * by the current scale, truncating to int. For example, with 10 px padding, x = 210 and scaleX =
   * 0.5, the result is (210 - 10) / 0.5 = 400.
   */
  private Frame findFrameAt(float x, float y)
  {
    int paddingTop = getPaddingTop();
    int paddingLeft = getPaddingLeft();
    float scaleX = getScaleX();
    float scaleY = getScaleY();
    int targetX = (int)((x - paddingLeft)/scaleX);
    int targetY = (int)((y - paddingTop)/scaleY);
    return slide.findFrameAt(targetX, targetY, true);
  }

  /**
   * Opens the link with an ACTION_VIEW intent and tags it with this app's package name as
   * Browser.EXTRA_APPLICATION_ID. Any exception, such as no activity being able to handle the URI,
   * is logged and swallowed, so a bad link never reaches the caller.
   */
  private void openLink(LinkSpec linkSpec)
  {
    try
    {
      Uri uri = Uri.parse(linkSpec.url);
      Context context = this.getContext();

      final String APP_ADDRESS = context.getPackageName();
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      intent.putExtra(Browser.EXTRA_APPLICATION_ID, APP_ADDRESS);

      context.startActivity(intent);
    }
    catch (Exception ex)
    {
      AppLog.logException("No activity found to handle link ", ex);
    }
  }

  public static boolean isTouchActive(SlideView view)
  {
    return view.touchActive;
  }

  /**
   * Stores the flag and returns the same value, so a caller can set it and test it in one
   * expression.
   */
  public static boolean setTouchActive(SlideView view, boolean touchActive)
  {
    view.touchActive = touchActive;
    return touchActive;
  }

  public static boolean isSupported()
  {
    return true;
  }

  /**
   * Editing needs both device support and an editable document. Every touch handler checks this
   * before it starts, moves or ends editing.
   */
  public final boolean canEdit()
  {
    return DeviceUtils.isEditingSupported() && slide.getDocumentAdapter().isEditable();
  }

  public SlideView(Context context, AttributeSet attrs, int defStyle)
  {
    super(context, attrs, defStyle);
    initView();
  }

  /**
   * Uses the platform editTextStyle attribute as the default style, so this view takes its theme
   * values from the EditText style.
   */
  public SlideView(Context context, AttributeSet attrs)
  {
      super(context, attrs, android.R.attr.editTextStyle);
      initView();
  }

  /**
   * The view starts disabled and without a drawing cache. Being focusable, clickable and
   * long-clickable lets it receive key events and the click handling done by View.onTouchEvent.
   */
  private void initView()
  {
    setEnabled(false);
    setDrawingCacheEnabled(false);

    setFocusable(true);
    setClickable(true);
    setLongClickable(true);
  }

  /**
   * Posts a RefreshRunnable to run one second later. It is called after the caret is placed in
   * onTapAt and in startEditing.
   */
  private void scheduleRefresh()
  {
    this.postDelayed(new RefreshRunnable(this), 1000);
  }

  /**
   * Builds a dialog whose items depend on the current state. With a selection it offers
   * stop-selecting, copy and cut; without one it offers select. Paste appears only when the
   * clipboard has text, and input method is always last. Because the count and order of items
   * vary, SelectMenuListener receives the exact array shown. Nothing happens when no edit is
   * active.
   */
  private void showTextMenu()
  {
    TextEditor textEditor = getTextEditor();

    if (textEditor != null)
    {
      final Context context = getContext();
      List<String> itemList = new ArrayList<String>();
      if (textEditor.hasSelection())
      {
        itemList.add(context.getString(ResourceIds.getStringId("StopSelectingText")));
        itemList.add(context.getString(ResourceIds.getStringId("menu_dlg_copy")));
        itemList.add(context.getString(ResourceIds.getStringId("menu_dlg_cut")));
      }
      else
      {
        itemList.add(context.getString(ResourceIds.getStringId("SelectingText")));
      }

      if (quickpoint.getClipboardManager().hasText())
      {
        itemList.add(context.getString(ResourceIds.getStringId("menu_dlg_paste")));
      }
      itemList.add(context.getString(ResourceIds.getStringId("InputMethod")));
      String[] itemArray = new String[itemList.size()];
      for (int i = 0; i < itemList.size(); i++)
      {
        itemArray[i] = itemList.get(i);
      }

      IoUtils.createDialogBuilder(context)
        .setTitle(ResourceIds.getStringId("SelectingText"))
        .setItems(itemArray, new SelectMenuListener(this, itemArray, context, textEditor))
        .create()
        .show();
      AppLog.logVerbose("TESTPOINT: Select text menu");
    }
  }

  /**
   * The second argument is treated as the available height. The fitted width is the smaller of the
   * inner width and inner height times the aspect ratio. The result is the inner width divided by
   * that width plus horizontal padding, never less than 1. For example, with width 1000, height
   * 600, no padding and aspect 4/3, the fitted width is min(1000, 800) = 800, which returns 1.25.
   */
  public final float computeFitScale(int screenWidth, int scrollWidth)
   {
       int paddingTop = getPaddingTop();
      int paddingLeft = getPaddingLeft();
       int paddingBottom = getPaddingBottom();
       int paddingRight = getPaddingRight();
      int horizontalPadding = paddingLeft + paddingRight;
      int verticalPadding = paddingTop + paddingBottom;

       int targetWidth = screenWidth - horizontalPadding;
       int targetHeight = scrollWidth - verticalPadding;

       int fittedWidth = (int) Math.min(targetWidth, targetHeight * slideAspect);
       return Math.max(1f, ((float) targetWidth)/(fittedWidth + horizontalPadding));
  }

  public final TextEditor getTextEditor()
  {
    return isEditing() ? textEditor : null;
  }

  public final AbstractSlide getSlide()
  {
    return slide;
  }

  public final void disableDefaultEnable()
  {
    interactionAllowed = false;
  }

  /**
   * A tap on a render-only frame is ignored entirely. For any other frame, the point is converted
   * to frame-relative text coordinates, and those converted values are used both for caret
   * placement and for the link lookup at the end. When editing is allowed, a tap outside any frame
   * or on a locked frame ends editing, and a tap on another frame starts editing it through
   * quickpoint.editFrame. The link check runs even when editing is not allowed.
   */
  public final void onTapAt(float x, float y)
  {
    Frame frame = findFrameAt(x, y);
    if (frame != null)
    {
      if (frame.isRenderOnly()) return;
      ViewPoint viewPoint = IoUtils.computeFrameViewPoint(frame, x, y, getScaleX(), getScaleY(), ViewUtils.Element.TEXT);
      x = viewPoint.x;
      y = viewPoint.y;
    }
    if (canEdit())
    {
      // getEditingSlideId() returns -1 when not editing, so this branch runs only for the frame
      // whose getShapeId() matches the current editor's shape.
      if ((frame != null ? frame.hasText() : false) && frame.getShapeId() == getEditingSlideId())
      {
        // Places a plain caret at the point, restarts the selection timeout and tells Quickpoint
        // that shape editing has ended.
        TextEditor editor = getTextEditor();
        editor.collapseSelection(false);
        editor.selectAt(x, y, true);
        startSelectionTimeout();
        quickpoint.onShapeEditEnd();
        if (!quickpoint.getInsertMenuController().isExpanded())
        {
          quickpoint.showKeyboardForSlide();
        }

        invalidate();
        quickpoint.updateInsertMenu();
        scheduleRefresh();
      }
      else if (frame == null || frame.isLocked())
      {
        quickpoint.exitTextEditing();
      }
      else
      {
        quickpoint.editFrame(((Slide) slide).getSlideNumber(), frame, x, y);
      }
    }

    // instanceof is false for null, so a tap on empty space skips the link lookup. Whenever a
    // frame was found, x and y here are the converted frame coordinates.
    if (frame instanceof AbstractShape)
    {
      AbstractShape abstractShape = (AbstractShape) frame;
      if (abstractShape.getTextBody() != null)
      {
        LinkSpec linkSpec = QPUtils.findLinkAt((int) x, (int) y, abstractShape, getScaleX(), getScaleY());
        if (linkSpec != null)
        {
          openLink(linkSpec);
        }
      }
    }
  }

  public final void setScreenMetrics(LayoutSizeProvider screenMetrics)
  {
    this.screenMetrics = screenMetrics;
  }

  public final void setQuickpoint(Quickpoint quickpoint)
  {
    this.quickpoint = quickpoint;
  }

  /**
   * Work happens only when a different slide object is given; passing the same one again changes
   * nothing. For example, a 720 by 540 slide rect yields aspect 1.333. A zero height makes the
   * float division give Infinity or NaN rather than throwing.
   */
  public final void setSlide(AbstractSlide slide)
  {
    if (this.slide != slide)
    {
      this.slide = slide;
      RectF slideSize = slide.getDocumentAdapter().getSlideRect();
      this.slideWidth = slideSize.width();
      this.slideHeight = slideSize.height();
      this.slideAspect = slideWidth / slideHeight;
      invalidate();
    }
  }

  /**
   * Reuses the static TextEditor.instance, creating it on first use, so every SlideView shares one
   * editor whose fields are overwritten here. scaleX and scaleY receive the slide's integer width
   * and height, docId receives the slide number, and viewBounds receives this view's clipRect. The
   * selection is cleared and the caret is reset to paragraph 0, offset 0 before selectAt moves it
   * to the touch point. The Quickpoint listeners are attached after that selectAt call.
   */
  public final void startEditing(Frame frame, float x, float y)
  {
    AbstractSlide slide = this.slide;
    AbstractSlide.noOp();

    if (TextEditor.instance == null)
      TextEditor.instance = new TextEditor();
    textEditor = TextEditor.instance;

    TextEditor editor = textEditor;
    AbstractShape abstractshape = (AbstractShape) frame;

    int slideWidth = (int) this.slideWidth;
    int slideHeight = (int) this.slideHeight;
    int slideNum = ((Slide) slide).getSlideNumber();
    Rect clipRect = this.clipRect;

    editor.scaleX = slideWidth;
    editor.scaleY = slideHeight;
    editor.docId = slideNum;
    editor.viewBounds = clipRect;
    editor.shape = abstractshape;
    editor.shape.getDrawItem().copyDrawingRect(editor.caretRect);
    editor.selectionStart = null;
    editor.selectionEnd = null;
    editor.selectionActive = false;
    editor.caret = new TextPosition(0, 0);

    // A second TextEditor bound to this view becomes inputView. onCreateInputConnection, onKeyDown
    // and onKeyUp forward to it while editing.
    editor.inputView = new TextEditor(this);
    editor.inputView.listener = new TextInputListenerImpl(editor);

    textEditor.selectAt(x, y, false);
    textEditor.selectionListener = quickpoint;
    textEditor.indentListener = quickpoint;
    textEditor.shapeHolder = quickpoint;

    // selectedFrame is set here, and endEditing clears it. An existing selectionRunnable from an
    // earlier edit is started again; on the first edit one is created. The runnable is then
    // removed and posted again.
    selectedFrame = frame;
    if (selectionRunnable != null)
    {
      selectionRunnable.start();
    }

    if (selectionRunnable == null)
      selectionRunnable = new SelectionRunnable(this, (byte) 0);
    selectionRunnable.removeCallbacks(selectionRunnable);
    selectionRunnable.post(selectionRunnable);

    invalidate();
    scheduleRefresh();
  }

  public final boolean isEditing()
  {
    return this.textEditor != null;
  }

  /**
   * Works only when editing is allowed and always returns true, so the press is consumed even on
   * render-only frames or when nothing changes. Inside the shape already being edited, it clears
   * selectionActive and moves the cursor. A locked frame or empty space ends editing. Any other
   * frame starts editing, and when its draw item has inheritsStyle set, the cursor is moved to the
   * point again. Unlike onTapAt, no link lookup happens here.
   */
  public final boolean onPressAt(float x, float y)
  {
    Frame frame = findFrameAt(x, y);

    if (canEdit())
    {
      if (frame != null)
      {
        if (frame.isRenderOnly()) return true;
        ViewPoint p = IoUtils.computeFrameViewPoint(frame, x, y, getScaleX(), getScaleY(), ViewUtils.Element.TEXT);
        x = p.x;
        y = p.y;
      }

      if (frame != null && frame.hasText() && (frame.getShapeId() == getEditingSlideId()))
      {
        TextEditor editor = getTextEditor();
        editor.selectionActive = false;

        editor.moveCursorTo(x, y);
      }
      else if (frame == null || frame.isLocked())
      {
        quickpoint.exitTextEditing();
      }
      else
      {
        quickpoint.editFrame(((Slide) slide).getSlideNumber(), frame, x, y);
        if (frame instanceof AbstractShape)
        {
          if (((AbstractShape) frame).getDrawItem().inheritsStyle)
            getTextEditor().moveCursorTo(x, y);
        }
      }
    }
    return true;
  }

  /**
   * Reports a slide change first. When editing is allowed and the point is not on a render-only
   * frame, the current edit always ends before an unlocked frame under the point is opened for
   * editing. After that, the slide receives onStateChanged(false). Always returns true.
   */
  public final boolean onTapConfirmed(MotionEvent e)
  {
    quickpoint.onSlideChanged();

    if (canEdit())
    {
      float x = e.getX();
      float y = e.getY();
      Frame f = findFrameAt(x, y);
      if (f != null && f.isRenderOnly()) return true;
      quickpoint.exitTextEditing();
      if (f != null && !f.isLocked())
      {
        ViewPoint p = IoUtils.computeFrameViewPoint(f, x, y, getScaleX(), getScaleY(), ViewUtils.Element.TEXT);
        x = p.x;
        y = p.y;

        quickpoint.editFrame(((Slide) slide).getSlideNumber(), f, x, y);
        if (f instanceof AbstractShape)
        {
         if (((AbstractShape) f).getDrawItem().inheritsStyle)
            getTextEditor().moveCursorTo(x, y);
        }

        AbstractSlide slide = this.slide;
        AbstractSlide.noOp();
        this.slide.onStateChanged(false);
      }
    }

    return true;
  }

  /**
   * Must be called before touches outside editing are handled; until then onTouchEvent returns
   * false for them.
   */
  public final void initGestureDetector()
  {
    gestureDetector = new TouchGestureDetector(this.getContext(), new TouchListener(this));
  }

  /**
   * Shows the text menu only when the long press lands on the frame opened by startEditing,
   * matched by shape id. It is also skipped while Quickpoint reports a gesture in progress.
   */
  public final void onLongPressAt(float x, float y)
  {
    Frame frame = findFrameAt(x, y);
    if (canEdit() && frame != null && selectedFrame != null && frame.getShapeId() == selectedFrame.getShapeId())
    {
      if (!quickpoint.getGestureState().inProgress) showTextMenu();
    }
  }

  public final boolean hasClipboardText()
  {
    return quickpoint.getClipboardManager().hasText();
  }

  /**
   * Locked and render-only frames return before any other check, unlike in onTapAt. When editing
   * is allowed, any other frame is passed to editFrame, including the one already open. A release
   * on empty space ends editing and asks Quickpoint to show this slide when it is not the current
   * one. The link lookup matches onTapAt. Always returns true.
   */
  public final boolean onTouchRelease(MotionEvent event)
  {
    quickpoint.onSlideChanged();

    float x = event.getX();
    float y = event.getY();
    Frame f = findFrameAt(x, y);
    if (f != null && (f.isLocked() || f.isRenderOnly())) return true;

    if (f != null)
    {
      ViewPoint p = IoUtils.computeFrameViewPoint(f, x, y, getScaleX(), getScaleY(), ViewUtils.Element.TEXT);
      x = p.x;
      y = p.y;
    }
    if (canEdit())
    {
      if (f != null)
      {
        quickpoint.editFrame(((Slide) slide).getSlideNumber(), f, x, y);
      }
      else
      {
        quickpoint.exitTextEditing();
        if (quickpoint.getCurrentSlideIndex() != ((Slide) (slide)).getSlideNumber())
          quickpoint.showSlide(this);
      }
    }

    if (f instanceof AbstractShape)
    {
      AbstractShape abstractShape = (AbstractShape) f;
      if (abstractShape.getTextBody() != null)
      {
        LinkSpec linkSpec = QPUtils.findLinkAt((int) x, (int) y, abstractShape, getScaleX(), getScaleY());
        if (linkSpec != null)
        {
          openLink(linkSpec);
        }
      }
    }

    return true;
  }

  /**
   * Must be called before touches during editing are handled; until then onTouchEvent returns
   * false while editing.
   */
  public final void initLinkGestureDetector()
  {
    linkGestureDetector = new TouchGestureDetector(getContext(), new LinkTouchListener(this));
  }

  /**
   * The order of steps matters. The input method is told the selection is collapsed at the caret,
   * composing spans are removed, the selection is collapsed, the selection runnable is stopped and
   * the slide is told its state changed, all while textEditor is still set. Once it is nulled,
   * getTextEditor returns null. selectionRunnable is always non-null here, because textEditor is
   * only assigned in startEditing, which creates the runnable.
   */
  public final void endEditing()
  {
    if (isEditing())
    {
      Context context = getContext();
      InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
      TextPosition caret = getTextEditor().caret;
      // Passing -1 for both composing bounds tells the input method there is no composing region.
      imm.updateSelection(this, caret.offset, caret.offset, -1, -1);

      AbstractShape abstractshape = getTextEditor().shape;
      BaseInputConnection.removeComposingSpans(new QOSpannableStringBuilder(abstractshape.getParagraph(caret.paragraph).getText()));

      getTextEditor().collapseSelection(false);
      selectionRunnable.stop();

      slide.onStateChanged(false);

      textEditor = null;
      selectedFrame = null;
      invalidate();
    }
  }

  /**
   * Resets selectionChanged as a side effect of every call.
   */
  public final boolean isInteractive()
  {
    selectionChanged = false;
    return interactionAllowed || isEnabled();
  }

  /**
   * Pastes the clipboard into the edited shape, and returns early when not editing or when the
   * clipboard text is null. Spans are copied when the clip is Spannable. The plain text is split
   * on newlines into lines, where a trailing newline yields a final empty line. The lines are then
   * turned into paragraph ranges over the span builder. The resulting paragraphs go into a single
   * paste action spanning the selection, or the caret when there is no selection.
   */
  public final void commitEditorText()
  {
    TextEditor editor = getTextEditor();
    if (editor == null)
    {
      return;
    }

    CharSequence characterSequence = quickpoint.getClipboardManager().getText();
    if(characterSequence == null)
    {
      return;
    }

    QOSpannableStringBuilder qoSpannableStringBuilder = new QOSpannableStringBuilder(characterSequence);
    if (characterSequence instanceof Spannable)
    {
      qoSpannableStringBuilder.copySpans((Spannable) characterSequence);
    }

    List<Paragraph> paragraphList = new ArrayList<Paragraph>();
    List<String> copiedLines = new ArrayList<String>();
    String clipboardText = qoSpannableStringBuilder.toString();

    // For example, "ab\n\ncd" becomes the lines "ab", "" and "cd".
    while(clipboardText.indexOf("\n") != -1)
    {
      int newLineIndex = clipboardText.indexOf("\n");
      copiedLines.add(clipboardText.substring(0, newLineIndex));
      clipboardText = clipboardText.substring(newLineIndex + 1);
    }
    copiedLines.add(clipboardText);

    int startOffset = 0;
    for(int currentLine = 0; currentLine < copiedLines.size(); currentLine++)
    {
      String newSpanLabel = copiedLines.get(currentLine);
      // For "ab\n\ncd", the ranges come out as [0,2), [3,3) and [4,6), so spans stay aligned with
      // each paragraph.
      int endOffset = Math.min(qoSpannableStringBuilder.length(), startOffset + newSpanLabel.length());

      if(startOffset < endOffset || startOffset == endOffset)
      {
        IoUtils.addParagraph(paragraphList, qoSpannableStringBuilder, startOffset, endOffset);

        // A non-empty line skips its own characters plus the newline. An empty line has start
        // equal to end, so only the newline is skipped.
        if(startOffset != endOffset)
          startOffset = endOffset + 1;
        else
          startOffset++;
      }
      else
      {
        startOffset++;
      }
    }

    // Makes sure the paste action always receives at least one paragraph.
    if(paragraphList.size() == 0)
    {
      IoUtils.addEmptyParagraph(paragraphList);
    }

    // With no selection, both bounds are the caret position.
    TextPosition startCaret = editor.selectionStart != null ? editor.selectionStart : editor.caret;
    TextPosition endCaret = editor.selectionEnd != null ? editor.selectionEnd : editor.caret;
    UndoableAction undoableAction = ActionFactory.getInstance().createPasteAction(editor.docId, editor.shape.getShapeId(), (ArrayList<Paragraph>) paragraphList, startCaret, endCaret);
    UndoRedoManager.getInstance().addAction(undoableAction);
    invalidate();
  }

  /**
   * Acts as cut. The selected text goes to the clipboard, then a replace-selection action with
   * empty text and the false flag is recorded. Nothing happens when not editing or when there is
   * no selection.
   */
  public final void clearText()
  {
    TextEditor editor = getTextEditor();
    if (editor == null || !editor.hasSelection())
    {
      return;
    }
    quickpoint.getClipboardManager().setText(editor.getSelectedText());
    UndoableAction undoableAction = ActionFactory.getInstance().createReplaceSelectionAction(editor.docId, editor.shape.getShapeId(), "", false, editor.selectionStart, editor.selectionEnd);
    UndoRedoManager.getInstance().addAction(undoableAction);
    invalidate();
  }

  /**
   * Acts as copy. The selected text goes to the clipboard and the selection is collapsed, but the
   * text itself is left unchanged.
   */
  public final void cancelSelection()
  {
    TextEditor editor = getTextEditor();
    if (editor == null || !editor.hasSelection())
    {
      return;
    }
    quickpoint.getClipboardManager().setText(editor.getSelectedText());
    editor.collapseSelection(false);
    invalidate();
  }

  /**
   * Overrides View.getScaleX to return view pixels per slide unit across the padded width. For
   * example, width 820 with 10 px padding on each side and a slideWidth of 720 gives 800 / 720 ≈
   * 1.111. Before layout the width is 0, so this returns 0.
   */
  @Override
  public float getScaleX()
  {
    int paddingLeft = getPaddingLeft();
    int paddingRight = getPaddingRight();
    int width = getWidth() - paddingLeft - paddingRight;
    return ((float) width) / slideWidth;
  }

  /**
   * Same as getScaleX, but vertical: the inner height divided by slideHeight.
   */
  @Override
  public float getScaleY()
  {
    int paddingTop = getPaddingTop();
    int paddingBottom = getPaddingBottom();
    int height = getHeight() - paddingTop - paddingBottom;
    return ((float) height) / slideHeight;
  }

  /**
   * Tells the slide its state changed, then queries quickpoint.checkEditState.
   */
  public final void onSlideDetached()
  {
    AbstractSlide slide = this.slide;
    AbstractSlide.noOp();

    slide.onStateChanged(false);
    if (quickpoint.checkEditState())
    {
    }
  }

  public final void disableCursor()
  {
    cursorEnabled = false;
  }

  public final void disableFill()
  {
    fillEnabled = false;
  }

  /**
   * Must be called only while editing, because the editor is used without a null check.
   * editor.forward records which end of the selection is moving. When the end crosses the start,
   * shown by compareTo returning exactly -1, the direction flips, the old SelectionHandleTask
   * stops and a new one starts.
   */
  public final void toggleSelectionHandle()
  {
    TextEditor editor = getTextEditor();

    boolean shouldToggle = false;

    if (editor.selectionEnd != null && editor.selectionStart != null)
    {
      if ((editor.forward) && (editor.selectionEnd.compareTo(editor.selectionStart) == -1))
      {
        editor.forward = false;
        shouldToggle = true;
      }
      else if ((!editor.forward) && (editor.selectionStart.compareTo(editor.selectionEnd) == -1))
      {
        editor.forward = true;
        shouldToggle = true;
      }
    }

    if (shouldToggle)
    {
      if (selectionHandleTask != null)
      {
        selectionHandleTask.stop();
      }
      selectionHandleTask = new SelectionHandleTask(this, (byte) 0);
      selectionHandleTask.start();
    }
  }

  public final void markTipShown()
  {
    tipShown = true;
  }

  /**
   * Creates a single SelectionTimeoutTask lazily and reuses it on every later call.
   */
  public final void startSelectionTimeout()
  {
    if (selectionTimeoutTask == null)
    {
      selectionTimeoutTask = new SelectionTimeoutTask(this, (byte) 0);
    }
    selectionTimeoutTask.start();
  }

  /**
   * When no task exists yet, one is created and started first, so there is always a task to stop.
   */
  public final void stopSelectionTimeout()
  {
    if (selectionTimeoutTask == null)
    {
      startSelectionTimeout();
    }
    selectionTimeoutTask.stop();
  }

  public final void enableFullScreen()
  {
    fullScreen = true;
  }

  /**
   * Throws before super runs, so a view without a slide never completes attachment.
   */
  @Override
  protected void onAttachedToWindow()
  {
    if (slide == null)
    {
      throw new IllegalStateException("AbstractSlide should be set before use");
    }
    super.onAttachedToWindow();
  }

  /**
   * While editing, input method connections come from the editor's inputView; otherwise the View
   * default applies.
   */
  @Override
  public InputConnection onCreateInputConnection(EditorInfo editorinfo)
  {
    return isEditing() ? getTextEditor().inputView.onCreateInputConnection(editorinfo) : super.onCreateInputConnection(editorinfo);
  }

  /**
   * Draws inside the padding. The canvas is translated to the padding corner, clipped to the inner
   * rect and filled white. The slide then draws itself with the selected frame, the cursor and
   * fill flags, and the editor, which is null when not editing. save and restoreToCount keep the
   * translation and clip from leaking into later drawing.
   */
  @Override
  public void onDraw(Canvas canvas)
  {
    int paddingTop = getPaddingTop();
    int paddingLeft = getPaddingLeft();
    int paddingBottom = getPaddingBottom();
    int paddingRight = getPaddingRight();
    int w = getWidth() - paddingLeft - paddingRight;
    int h = getHeight() - paddingTop - paddingBottom;

    int restoreCount = canvas.save();
    canvas.translate(paddingLeft, paddingTop);
    clipRect.set(0, 0, w, h);
    canvas.clipRect(clipRect);
    canvas.drawColor(Color.WHITE);
    ((Slide) slide).draw(canvas, clipRect, selectedFrame, this.cursorEnabled, getTextEditor(), this.fillEnabled);
    // In full screen, when isHidden() holds, a gray layer at alpha 150 of 255 is drawn over the slide.
    if (fullScreen && ((Slide) slide).isHidden()) {
        Paint paint = new Paint();
        paint.setColor(Color.GRAY);
        paint.setAlpha(150);
        canvas.drawPaint(paint);
    }

    canvas.restoreToCount(restoreCount);
  }

  /**
   * Handled only while editing; otherwise the key goes straight to super. Back, arrows and centre
   * are resolved in the first switch and return from there. Every other key first triggers
   * beforeTextInput. Delete, forward delete and Enter become undoable actions, and any key not
   * handled by them goes to inputView.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent keyEvent)
  {
    if (isEditing())
    {
      int metaState = keyEvent.getMetaState();
      // Each modifier is read by masking its bit in the meta state.
      boolean ctrlDown = (metaState & KeyEvent.META_CTRL_ON) > 0;
      boolean shiftDown = (metaState & KeyEvent.META_SHIFT_ON) > 0;
      TextEditor textEditor = getTextEditor();

      // When hasBuAutoNum() holds for the caret paragraph, Backspace at offset 0 calls setListStyle(0) and
      // consumes the key, so the paragraph merge below never runs.
      if (keyCode == KeyEvent.KEYCODE_DEL)
      {
        Paragraph paragraph = textEditor.shape.getParagraph(textEditor.caret.paragraph);
        ParagraphProperties paragraphProperties = textEditor.shape.getDrawItem().getOrCreateParagraph(paragraph.uid, textEditor.shape).getProps();

        boolean normalizeText = paragraphProperties != null && paragraphProperties.hasBuAutoNum();
        if (textEditor.caret.offset == 0 && normalizeText)
        {
          quickpoint.setListStyle(0);
          return true;
        }
      }

      switch (keyCode)
      {
      // Returns false, leaving the key to others, when the insert menu dialog is shown or a popup
      // was just dismissed. Otherwise Back collapses an existing selection, and only when there is
      // no selection does it end editing.
      case KeyEvent.KEYCODE_BACK:

        if (quickpoint.getInsertMenuController().isDialogShown())
        {
          return false;
        }

        if (quickpoint.dismissPopup(false))
        {
          return false;
        }

        if (textEditor.hasSelection())
        {
          textEditor.collapseSelection(false);
          return true;
        }
        quickpoint.exitTextEditing();
        return true;

      case KeyEvent.KEYCODE_DPAD_DOWN:
      case KeyEvent.KEYCODE_DPAD_UP:
      case KeyEvent.KEYCODE_DPAD_LEFT:
      case KeyEvent.KEYCODE_DPAD_RIGHT:

          // Shift starts a zero-length selection at the caret when none exists. Only selectionEnd
          // moves after that, so selectionStart stays as the anchor, and toggleSelectionHandle
          // then checks whether the ends crossed.
          if (shiftDown)
          {
            if (!textEditor.hasSelection())
            {
              TextEditor editor = getTextEditor();
              editor.selectionStart = new TextPosition(editor.caret.paragraph, editor.caret.offset);
              editor.selectionEnd = new TextPosition(editor.caret.paragraph, editor.caret.offset);
              editor.selectionListener.onCaretChanged();
            }

            textEditor.selectionEnd = TextEditor.moveCaret(ctrlDown,
                shiftDown, textEditor.selectionEnd, keyCode, textEditor.shape);
            textEditor.selectionListener.onSelectionChanged();
            toggleSelectionHandle();
          }
          else if (textEditor.hasSelection())
          {
            // collapseSelection receives true for left and up. The caret moves further only for
            // Ctrl or vertical keys, so a plain left or right press just collapses the selection.
            textEditor.collapseSelection(keyCode == KeyEvent.KEYCODE_DPAD_LEFT
                    || keyCode == KeyEvent.KEYCODE_DPAD_UP);
            if (ctrlDown || keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                    || keyCode == KeyEvent.KEYCODE_DPAD_UP)
            {
              textEditor.applyCaretKey(ctrlDown, shiftDown, keyCode);
            }
          }
          else
          {
            textEditor.applyCaretKey(ctrlDown, shiftDown, keyCode);
          }

          invalidate();
          return true;

      case KeyEvent.KEYCODE_DPAD_CENTER:
        // startTracking is what lets a held centre key reach onKeyLongPress, and it is requested
        // only when the device supports editing.
        if (DeviceUtils.isEditingSupported()) {
          keyEvent.startTracking();
        }
        return super.onKeyDown(keyCode, keyEvent);
      }

      textEditor.shapeHolder.beforeTextInput();

      boolean handled = false;
      switch (keyCode)
      {
      default:
        break;
      // A selection is deleted through a replace action. Backspace at offset 0 merges this
      // paragraph into the previous one. Forward delete at the end merges the next paragraph by
      // passing caret.paragraph + 1. Both are consumed even on the first or last paragraph, where
      // no merge happens.
      case KeyEvent.KEYCODE_DEL:
      case KeyEvent.KEYCODE_FORWARD_DEL:
          if (textEditor.hasSelection())
          {
              UndoableAction replaceAction = ActionFactory.getInstance().createReplaceSelectionAction(textEditor.docId, textEditor.shape.getShapeId(), "", false, textEditor.selectionStart, textEditor.selectionEnd);
              UndoRedoManager.getInstance().addAction(replaceAction);
            handled = true;
            break;
          }
          else if (KeyEvent.KEYCODE_DEL == keyCode
                  && textEditor.caret.offset == 0)
          {
              if (textEditor.caret.paragraph != 0)
              {
                  UndoableAction mergeAction = ActionFactory.getInstance().createParagraphMergeAction(textEditor.docId, textEditor.shape.getShapeId(), textEditor.caret.paragraph);
                  UndoRedoManager.getInstance().addAction(mergeAction);
              }
            handled = true;
            break;
          }
          else if (KeyEvent.KEYCODE_FORWARD_DEL == keyCode
                  && textEditor.caret.offset == textEditor.shape.getParagraph(
                          textEditor.caret.paragraph).getText().length())
          {
              if (textEditor.caret.paragraph != textEditor.shape.getParagraphs().size() - 1)
              {
                  UndoableAction mergeAction = ActionFactory.getInstance()
                          .createParagraphMergeAction(textEditor.docId,
                                  textEditor.shape.getShapeId(),
                                  textEditor.caret.paragraph + 1);
                  UndoRedoManager.getInstance().addAction(mergeAction);
              }
              handled = true;
              break;
          }

          // In the remaining delete cases handled stays false, so after this refresh the key is
          // also passed to inputView.onKeyDown.
          textEditor.updateEditAction();
          textEditor.refreshText();
          break;

      case KeyEvent.KEYCODE_ENTER:
          if (textEditor.hasSelection())
          {
              // With a selection, Enter replaces the selection using the true flag (a paragraph
              // break). Without one, the paragraph is split at the caret.
              UndoableAction replaceAction = ActionFactory.getInstance().createReplaceSelectionAction(textEditor.docId, textEditor.shape.getShapeId(), "", true, textEditor.selectionStart, textEditor.selectionEnd);
              UndoRedoManager.getInstance().addAction(replaceAction);
          }
          else
          {
              UndoableAction editAction = ActionFactory.getInstance()
                      .createParagraphSplitAction(textEditor.docId,
                              textEditor.shape.getShapeId(),
                              textEditor.caret);
              UndoRedoManager.getInstance().addAction(editAction);
          }
          handled = true;
          break;
      }

      // Because of short-circuit evaluation, inputView sees only keys that were not handled above.
      if (handled || textEditor.inputView.onKeyDown(keyCode, keyEvent))
      {
        return true;
      }
    }

    return super.onKeyDown(keyCode, keyEvent);
  }

  /**
   * A long press of the centre key opens the text menu while editing. Otherwise it opens the shape
   * context menu unless the tip was already shown. The context is cast to Quickpoint, and any
   * Throwable from building or showing the menu is logged and swallowed. Other keys go to super.
   */
  @Override
  public boolean onKeyLongPress(int keyCode, KeyEvent keyEvent)
  {
    boolean result = true;

    if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER)
    {
        if (isEditing())
        {
            showTextMenu();
        }
        else
        {
            try
            {
                if (!tipShown)
                {
                    ShapeContextMenu menu = new ShapeContextMenu((Quickpoint) getContext(), slide);
                    menu.show();
                }
            }
            catch (Throwable e)
            {
                AppLog.logThrowable(e);
            }
        }
    }
    else
    {
        result = super.onKeyLongPress(keyCode, keyEvent);
    }

    return result;
  }

  /**
   * Runs before the input method sees the key. On release of Back, Quickpoint records the keyboard
   * as hidden and the editor's range underline is cleared. The result from super is returned
   * unchanged.
   */
  @Override
  public boolean onKeyPreIme(int keyCode, KeyEvent event)
  {
    boolean result = super.onKeyPreIme(keyCode, event);

    if (keyCode == KeyEvent.KEYCODE_BACK
        && event.getAction() == KeyEvent.ACTION_UP)
    {
        Quickpoint.getInstance().setKeyboardShown(false);
        TextEditor editor = getTextEditor();
        if (editor != null)
        {
            editor.underlineRange = false;
        }
    }
    return result;
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent keyEvent)
  {
    // While editing, the key-up goes to inputView, and super is called only if inputView does not
    // handle it.
    return isEditing() && getTextEditor().inputView.onKeyUp(keyCode, keyEvent) ? true
           : super.onKeyUp(keyCode, keyEvent);
  }

  /**
   * screenMetrics supplies the width through getSize and the height through getOffset for the
   * current orientation. Outside full screen, the top of the visible display frame is subtracted
   * from the height. The slide is then fitted by aspect inside the padding. For example, 1000 by
   * 700 inner space at aspect 4/3 gives min(1000, 933) = 933 wide and min(700, 750) = 700 high.
   */
  @Override
  protected void onMeasure(int wSpec, int hSpec)
  {
    if (slide != null)
    {
        int screenWidth = screenMetrics.getSize(getContext().getResources().getConfiguration().orientation);
        int screenHeight = screenMetrics.getOffset(getContext().getResources().getConfiguration().orientation);
        // No wider than the slides' scroller, which the slide controls' column (the number) stands beside.
        screenWidth = Math.min(screenWidth, MeasureSpec.getSize(wSpec));

        int paddingTop = getPaddingTop();
        int paddingLeft = getPaddingLeft();
        int paddingBottom = getPaddingBottom();
        int paddingRight = getPaddingRight();
        int horizontalPadding = paddingLeft + paddingRight;
        int verticalPadding = paddingTop + paddingBottom;

        if(!fullScreen) {
            Rect rectangle= new Rect();
            Quickpoint.getInstance().getWindow().getDecorView().getWindowVisibleDisplayFrame(rectangle);
            // The visible frame's top is the height taken by the window's top decorations, which
            // the slide cannot use outside full screen.
            screenHeight-=rectangle.top;
        }
        // No taller than the slides' scroller either, which the slide controls' row stands under.
        screenHeight = Math.min(screenHeight, MeasureSpec.getSize(hSpec));

        int targetWidth = screenWidth - horizontalPadding;
        int targetHeight = screenHeight - verticalPadding;

        int measuredWidth = (int) Math.min(targetWidth, targetHeight * slideAspect);
        int measuredHeight = (int) Math.min(targetHeight, targetWidth / slideAspect);

        this.setMeasuredDimension(horizontalPadding + measuredWidth, measuredHeight + verticalPadding);
    }
    else
    {
        throw new IllegalStateException("AbstractSlide should be set before use");
    }
  }

  /**
   * super.onTouchEvent runs first for the platform's click handling, but its result is ignored.
   * After Quickpoint is notified and the visible views are logged, the event goes to the link
   * detector while editing or to the main detector otherwise. The method returns that detector's
   * result, or false when the needed detector has not been created.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    boolean result = false;

    super.onTouchEvent(event);
    Quickpoint.getInstance().onSlideTouched();

    AppLog.logVerbose("TESTPOINT: List of visible views: "
            + WindowViewFinder.describeVisibleViews());

    TextEditor textEditor = this.getTextEditor();
    if (textEditor != null)
    {
        // Any touch clears the range underline, just as a Back release does in onKeyPreIme.
        textEditor.underlineRange = false;
    }

    if (isEditing())
    {
        if (linkGestureDetector != null)
        {
            result = linkGestureDetector.onTouchEvent(event);
        }
    }
    else
    {
        if (gestureDetector != null)
        {
            result = gestureDetector.onTouchEvent(event);
        }
    }

    return result;
  }
}
