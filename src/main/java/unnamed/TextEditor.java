/*
 * Keeps the editing state for one shape's text and connects one paragraph of it to the Android
 * input method. The view half holds a SpannableStringBuilder that setText replaces as a whole,
 * covers with a watcher span and reports to the InputMethodManager. In landscape it also pushes
 * the whole text to the extract editor. The shape half holds the caret and two selection ends as
 * paragraph/offset positions. Arrow keys go through the pure moveCaret, taps through
 * QPUtils.findCursorAt, and caret changes end in refreshText, which loads the caret paragraph into
 * inputView. shape, inputView, viewBounds with scaleX/scaleY, selectionListener and indentListener
 * are used without null checks, so they must be set before those methods run.
 */
package unnamed;

import android.content.res.Configuration;
import android.text.InputType;
import android.text.Selection;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.TextKeyListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;
import android.graphics.Rect;
import com.qo.android.quickpoint.QPUtils;
import com.qo.android.quickpoint.autosaverestore.actions.EditTextAction;
import com.qo.android.utils.QOSpannableStringBuilder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.CharacterRun;
import org.apache.poi.xslf.usermodel.CharacterRunProperties;
import org.apache.poi.xslf.usermodel.Paragraph;
import org.apache.poi.xslf.usermodel.paragraphproperties.ParagraphProperties;

/**
 * Holds the text for a custom view and connects it to the input method. In landscape it also
 * pushes the whole text to the fullscreen extract editor.
 * <p>
 * Holds the caret, the selection and the view scaling for editing one shape's text. A position is
 * a paragraph index plus an offset into that paragraph's text.
 */
public final class TextEditor {
    /**
     * Target of every InputMethodManager call here and the source of the Context used to look that
     * service up.
     */
    View view;

    /**
     * setText swaps in a new builder instead of editing this one, so a reference taken before
     * setText no longer matches what the input method sees.
     */
    public SpannableStringBuilder editable;

    /**
     * Applies hardware key events straight to editable and capitalizes sentences; the constructor
     * sets it last, so it is non-null once construction ends.
     */
    TextKeyListener keyListener;

    /**
     * True when the last input connection was made in landscape; the push methods send text to the
     * extract editor only then.
     */
    boolean fullscreen;

    /**
     * Buffer reused for every push to the extract editor; all three push methods skip their work
     * while it is null.
     */
    ExtractedText extractedText;

    /**
     * Request token handed back with each updateExtractedText call.
     */
    int token;

    /**
     * Optional; when present it gets the selection end on the two static pushes, and
     * onCreateInputConnection turns off the extract UI.
     */
    public TextEditListener listener;

    /**
     * Span watcher that setText attaches across the whole text, so it moves to each new builder.
     */
    private final TextWatcher watcher;

    /**
     * Set true by the constructor; while true the input type also asks for sentence
     * capitalization.
     */
    private boolean suggestionsEnabled;

    public TextEditor(View v) {
        keyListener = null;
        fullscreen = false;
        // Starts empty with no watcher span and no selection; the first setText adds both.
        editable = new SpannableStringBuilder("");
        watcher = new SpanTextWatcher(this);
        view = v;
        suggestionsEnabled = true;
        keyListener = TextKeyListener.getInstance(false, TextKeyListener.Capitalize.SENTENCES);
    }

    /** A shape-text editor with no view of its own; the view-bound methods need TextEditor(View). */
    public TextEditor() {
        this(null);
    }

    /** Reports the cursor and pushes the text to the fullscreen editor, marked as selecting. */
    static void pushSelectingText(TextEditor editor) {
        // Skips the work in portrait or before an extract buffer exists, so only fullscreen
        // landscape editing pays for the push.
        if (editor.fullscreen && editor.extractedText != null) {
            if (editor.listener != null) {
                // The selection end is where the caret sits after a move, so that is what the
                // listener receives.
                editor.listener.setCursorPosition(Selection.getSelectionEnd(editor.editable));
            }
            InputMethodManager inputmethodmanager = (InputMethodManager)editor.view.getContext().getSystemService("input_method");
            editor.extractedText.text = editor.editable;
            editor.extractedText.selectionStart = Selection.getSelectionStart(editor.editable);
            editor.extractedText.selectionEnd = Selection.getSelectionEnd(editor.editable);
            editor.extractedText.partialStartOffset = 0;
            // The range 0 to 0x7fffffff covers any text length, so the sent text replaces
            // everything from the start.
            editor.extractedText.partialEndOffset = 0x7fffffff;
            // FLAG_SELECTING marks the extract editor as being in selection mode, on top of the
            // single-line flag.
            editor.extractedText.flags = ExtractedText.FLAG_SINGLE_LINE | ExtractedText.FLAG_SELECTING;
            inputmethodmanager.updateExtractedText(editor.view, editor.token, editor.extractedText);
        }
    }

    /** Reports the cursor and pushes the text to the fullscreen editor as a single line. */
    static void pushSingleLineText(TextEditor editor) {
        if (editor.fullscreen && editor.extractedText != null) {
            if (editor.listener != null) {
                editor.listener.setCursorPosition(Selection.getSelectionEnd(editor.editable));
            }
            InputMethodManager inputmethodmanager = (InputMethodManager)editor.view.getContext().getSystemService("input_method");
            editor.extractedText.text = editor.editable;
            editor.extractedText.selectionStart = Selection.getSelectionStart(editor.editable);
            editor.extractedText.selectionEnd = Selection.getSelectionEnd(editor.editable);
            editor.extractedText.partialStartOffset = 0;
            editor.extractedText.partialEndOffset = 0x7fffffff;
            // Unlike pushSelectingText only the single-line flag is set, so the extract editor is
            // not told it is in selection mode.
            editor.extractedText.flags = ExtractedText.FLAG_SINGLE_LINE;
            inputmethodmanager.updateExtractedText(editor.view, editor.token, editor.extractedText);
        }
    }

    public final InputConnection onCreateInputConnection(EditorInfo editorinfo) {
        // Assigned, not OR-ed, so flags from an earlier call never carry over.
        editorinfo.inputType = InputType.TYPE_CLASS_TEXT;
        if (suggestionsEnabled) {
            editorinfo.inputType |= InputType.TYPE_TEXT_FLAG_CAP_SENTENCES;
        }
        Configuration configuration = view.getContext().getResources().getConfiguration();
        // Worked out again on every new connection, so a rotation takes effect at the next one.
        fullscreen = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE;
        // No enter action means the Enter key is not turned into an editor action by the input
        // method.
        editorinfo.imeOptions = EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        if (listener != null) {
            final TextEditListener l = listener;
            // With a listener present the input method is asked not to use its fullscreen extract
            // UI, even in landscape.
            editorinfo.imeOptions |= EditorInfo.IME_FLAG_NO_EXTRACT_UI;
        }
        // The initial selection is always reported as 0; the real one reaches the input method
        // later through updateSelection in setText.
        editorinfo.initialSelStart = 0;
        editorinfo.initialSelEnd = 0;
        return new EditorInputConnection(this, view);
    }

    /**
     * Same push as the static helpers, but it leaves flags as they were and does not notify
     * listener; setText calls it after each replacement.
     */
    final void pushExtractedText() {
        if (fullscreen && extractedText != null) {
            InputMethodManager inputmethodmanager = (InputMethodManager)view.getContext().getSystemService("input_method");
            extractedText.text = editable;
            extractedText.selectionStart = Selection.getSelectionStart(editable);
            extractedText.selectionEnd = Selection.getSelectionEnd(editable);
            extractedText.partialStartOffset = 0;
            extractedText.partialEndOffset = 0x7fffffff;
            inputmethodmanager.updateExtractedText(view, token, extractedText);
        }
    }

    public final void setCursorPosition(int position) {
        // Copying through toString drops every span on the old text, then setText places a
        // collapsed selection at position, which must lie within 0..length.
        setText(new SpannableStringBuilder(editable.toString()), position);
    }

    public final void setText(SpannableStringBuilder text, int selectionPos) {
        editable = text;
        // INCLUSIVE_INCLUSIVE makes the span grow with text typed at either end, so the watcher
        // keeps covering the whole text.
        editable.setSpan(watcher, 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // -1 stands for no position and becomes 0; any other value must be within 0..text.length()
        // or setSelection throws IndexOutOfBoundsException.
        int start = selectionPos == -1 ? 0 : selectionPos;
        int end = selectionPos == -1 ? 0 : selectionPos;
        Selection.setSelection(editable, start, end);
        InputMethodManager inputmethodmanager = (InputMethodManager)view.getContext().getSystemService("input_method");
        // The composing range -1,-1 tells the input method there is no composing text; the
        // selection is reported before restartInput makes it reload the view.
        inputmethodmanager.updateSelection(view, start, end, -1, -1);
        inputmethodmanager.restartInput(view);
        // Pushed last so the extract editor gets the new text together with its selection.
        pushExtractedText();
    }

    public final boolean onKeyDown(int keycode, KeyEvent event) {
        // The key listener edits editable in place; the return value says whether the key was
        // consumed.
        return keyListener.onKeyDown(view, editable, keycode, event);
    }

    public final boolean onKeyUp(int keycode, KeyEvent event) {
        return keyListener.onKeyUp(view, editable, keycode, event);
    }


  public static TextEditor instance;


  /**
   * Editor whose setText gets the caret paragraph's text in refreshText; it must be set before any
   * caret or tap method.
   */
  public TextEditor inputView;
  /**
   * Most caret updates replace this object, but setCaretPosition writes into it in place, and
   * collapseSelection makes it the same object as one selection end.
   */
  public TextPosition caret = new TextPosition();
  public ShapeHolder shapeHolder;
  /**
   * Every position here indexes this shape's paragraph list, so paragraph indices must stay below
   * its size.
   */
  public AbstractShape shape;
  /**
   * Bounds of the view. Used to scale positions between the view and the shape.
   */
  public Rect viewBounds;

  /**
   * Width and height that the view bounds are scaled against.
   */
  public int scaleX, scaleY;

  /**
   * Id passed to the undoable actions created by this editor.
   */
  public int docId;

  public int alignmentCache;

  /**
   * Gets onTextChanged after each arrow key handled by applyCaretKey.
   */
  public TextChangeListener indentListener;

  /**
   * Gets onSelectionChanged, onSelectionCleared and onCaretChanged with no null check, so
   * selection and tap methods need it set.
   */
  public TextSelectionListener selectionListener;

  public TextPosition selectionStart;
  /**
   * Stored in the order given, so start may come after end; getStartSelection and getEndSelection
   * give the ordered pair, and both null means no selection.
   */
  public TextPosition selectionEnd;

  /**
   * Offsets in the caret paragraph of the underlined (composing) text.
   */
  public int underlineStart, underlineEnd;

  public Rect caretRect = new Rect();

  /** Whether the caret is drawn now: it blinks on and off while the text is edited. */
  public boolean cursorVisible;

  /**
   * Read by collapseSelection to choose the edge the caret lands on; normalizeSelection sets it
   * true when it swaps the ends.
   */
  public boolean forward = true;

  /**
   * Set while a range of the caret paragraph is underlined (see underlineStart/underlineEnd).
   */
  public boolean underlineRange = false;
  public boolean selectionActive;

  /**
   * Pure move for one D-pad arrow: it works on a copy and leaves the caller's caret untouched. Any
   * other key code returns the unchanged copy, and shift only affects Ctrl+Down.
   */
  public static TextPosition moveCaret(final boolean ctrl, final boolean shift, final TextPosition caret,
                              final int code, final AbstractShape shape) {
    final TextPosition result = new TextPosition(caret.paragraph, caret.offset);

    switch (code) {
      case KeyEvent.KEYCODE_DPAD_LEFT:
        if (result.offset > 0) {
          if (ctrl) {
            // Ctrl jumps to bounds[0], the start of the word found before the offset; with no word
            // found it falls back to a one-character step.
            final int[] bounds = WordBoundary.findWordBefore(shape.getParagraph(result.paragraph).getText(),
                result.offset);
            if (bounds == WordBoundary.NOT_FOUND) {
              --result.offset;
            } else {
              result.offset = bounds[0];
            }
          } else {
            --result.offset;
          }
        } else if (result.offset == 0 && result.paragraph > 0) {
          // At offset 0 the caret wraps to the end of the previous paragraph, e.g. (2,0) becomes
          // (1, length of paragraph 1); at (0,0) it stays.
          --result.paragraph;
          result.offset = shape.getParagraph(result.paragraph).getText().length();
        }
        break;
      case KeyEvent.KEYCODE_DPAD_RIGHT:
        if (result.offset < shape.getParagraph(result.paragraph).getText()
            .length()) {
          if (ctrl) {
            // Ctrl jumps to bounds[1], the end of the word at the offset, or steps one character
            // when none is found.
            final int[] bounds = WordBoundary.findWordAt(
                shape.getParagraph(result.paragraph).getText(), result.offset);
            if (bounds == WordBoundary.NOT_FOUND) {
              ++result.offset;
            } else {
              result.offset = bounds[1];
            }
          } else {
            ++result.offset;
          }
        } else {
          // At a paragraph end the caret wraps to offset 0 of the next paragraph; on the last
          // paragraph it stays and only a log line is written.
          if (result.paragraph < shape.getParagraphs().size() - 1) {
            ++result.paragraph;
            result.offset = 0;
          } else {
            AppLog.logVerbose("TESTPOINT: End of shape - horizontal ");
          }
        }
        break;
      case KeyEvent.KEYCODE_DPAD_UP: {
        if (ctrl) {
          // Ctrl+Up goes to the paragraph start, then to the start of each earlier paragraph, e.g.
          // (3,5) to (3,0) to (2,0).
          if (result.offset > 0) {
            result.offset = 0;
          } else {
            if (result.paragraph > 0) {
              --result.paragraph;
              result.offset = 0;
            } else {
              AppLog.logVerbose("TESTPOINT: Last line in the shape");
            }
          }
        } else {
          // Plain Up keeps the caret's x on the laid-out lines and takes the offset nearest that x
          // on the line above.
          final LineLayout lineLayout = shape.getDrawItem().getParagraphLayoutByIndex(
              result.paragraph, shape);
          final int currentLine = lineLayout.getLineForOffset(result.offset);
          final int currentX = (int) lineLayout.getCharX(result.offset);
          if (currentLine > 0) {
            result.offset = lineLayout.getOffsetForHorizontal(currentLine - 1, currentX);
          } else {
            if (result.paragraph > 0) {
              // From the first line the caret enters the last line of the previous paragraph at
              // the same x; on the first line of paragraph 0 it does not move.
              --result.paragraph;
              final LineLayout prevLineLayout = shape.getDrawItem().getParagraphLayoutByIndex(
                  result.paragraph, shape);
              result.offset = prevLineLayout.getOffsetForHorizontal(prevLineLayout.getLineCount() - 1, currentX);
            }
          }
        }
        break;
      }
      case KeyEvent.KEYCODE_DPAD_DOWN: {
        if (ctrl) {
          if (shift) {
            // Ctrl+Shift+Down goes to the paragraph end, then to the end of each following
            // paragraph, so a selection grows a whole paragraph at a time.
            if (result.offset < shape.getParagraph(result.paragraph).getText()
                .length()) {
              result.offset = shape.getParagraph(result.paragraph).getText().length();
            } else {
              if (result.paragraph < shape.getParagraphs().size() - 1) {
                ++result.paragraph;
                result.offset = shape.getParagraph(result.paragraph).getText().length();
              } else {
                AppLog.logVerbose("TESTPOINT: Last line in the shape");
              }
            }
          } else {
            // Ctrl+Down without Shift goes to the start of the next paragraph; on the last
            // paragraph it goes to the end of the text instead.
            if (result.paragraph < shape.getParagraphs().size() - 1) {
              ++result.paragraph;
              result.offset = 0;
            } else {
              if (result.offset < shape.getParagraph(result.paragraph).getText()
                  .length()) {
                result.offset = shape.getParagraph(result.paragraph).getText().length();
              } else {
                AppLog.logVerbose("TESTPOINT: Last line in the shape");
              }
            }
          }
        } else {
          final LineLayout lineLayout = shape.getDrawItem().getParagraphLayoutByIndex(
              result.paragraph, shape);

          final int currentLine = lineLayout.getLineForOffset(result.offset);
          final int currentX = (int) lineLayout.getCharX(result.offset);

          // Plain Down keeps the x and moves to the line below; the clamp that follows keeps the
          // offset within the paragraph if the layout returns a larger one.
          if (currentLine < (lineLayout.getLineCount() - 1)) {
            // go down 1 line
            result.offset = lineLayout.getOffsetForHorizontal(currentLine + 1, currentX);
            // special handling for topmost and bottommost
            if (result.offset > shape.getParagraph(result.paragraph).getText()
                .length()) {
              result.offset = shape.getParagraph(result.paragraph).getText().length();
            }
          } else {
            if (result.paragraph < shape.getParagraphs().size() - 1) {
              // From the last line the caret enters the first line of the next paragraph at the
              // same x; on the last paragraph it stays.
              ++result.paragraph;
              final LineLayout nextLineLayout = shape.getDrawItem().getParagraphLayoutByIndex(
                  result.paragraph, shape);
              result.offset = nextLineLayout.getOffsetForHorizontal(0, currentX);
            } else {
              AppLog.logVerbose("TESTPOINT: Last line in the shape");
            }
          }
        }
        break;
      }
    }
    return result;
  }


  /**
   * Return true if given range can be indented.
   *
   * @return true if given range can be indented, false otherwise
   */
  private boolean canIndentRange(int from, int to) {
    // from and to are inclusive paragraph indices. One paragraph at or above the shape's maximum
    // level blocks the whole range. A paragraph with no properties counts as level 0, so it blocks
    // only when the maximum is 0.
    final List<Paragraph> paragraphs = shape.getParagraphs();

    for (; from <= to; from++) {
      final ParagraphProperties paraProperty = paragraphs.get(from).getProps();

      final int requiredLevel = QPUtils.getMaxParagraphLevel(shape);

      if (((paraProperty != null) && (paraProperty.getLvl() >= requiredLevel)) || ((paraProperty == null) && (requiredLevel == 0))) {
        return false;
      }
    }
    return true;
  }


  /**
   * Return true if given range can be outdented.
   * <p/>
   * Values of "from" and "to" variables need to be checked before using this method.
   *
   * @return true if given range can be outdented, false otherwise
   */
  private boolean canOutdentRange(int from, int to) {
    // Every paragraph in from..to needs a level above 0. A paragraph with no properties counts as
    // level 0 and blocks, so levels 1, 0, 2 give false.
    final List<Paragraph> paragraphs = shape.getParagraphs();

    for (; from <= to; from++) {
      final ParagraphProperties paraProperty = paragraphs.get(from).getProps();

      if ((paraProperty == null) || (paraProperty.getLvl() <= 0)) {
        return false;
      }
    }
    return true;
  }


  public final float getHorizontalScale() {
    // View width over the reference width, e.g. a 720-pixel view with scaleX 360 gives 2.0; float
    // division means scaleX 0 gives Infinity or NaN, not an exception.
    return viewBounds.width() / (float) scaleX;
  }


  public final int getAlignment() {
    // Uses the ordered selection start when there is one, and reads the alignment from the draw
    // item's paragraph with the same uid, not from the shape paragraph itself.
    final TextPosition cpBefore = hasSelection() ? getStartSelection() : caret;

    final Paragraph paragraph = shape.getParagraph(cpBefore.paragraph);
    return QPUtils.getAlignment(shape.getDrawItem().getOrCreateParagraph(paragraph.uid,
        shape).getProps());
  }


  public final Rect getRectForPosition(final TextPosition cp) {
    // Allocates a new Rect on each call, while fillCursorRect fills the caller's rect for the
    // caret only.
    final Rect result = new Rect();
    final float horizontalScale = viewBounds.width() / (float) scaleX;
    QPUtils.computeCursorRect(cp, result, shape, horizontalScale);
    return result;
  }


  public final TextPosition getStartSelection() {
    // Returns the earlier end by comparing the two with compareTo, which is taken to return -1, 0
    // or 1; equal ends give selectionStart, and both ends must be non-null.
    return selectionStart.compareTo(selectionEnd) == -1 ? selectionStart : selectionStart.compareTo(
        selectionEnd) == 1 ? selectionEnd : selectionStart;
  }


  /**
   * Prepare string contained by AbstractShape inside selected text.
   *
   * @return text of the current selection.
   */
  public final QOSpannableStringBuilder getSelectedText() {
    final TextPosition selectionStart = getStartSelection();
    final TextPosition selectionEnd = getEndSelection();
    final List<Paragraph> cacheParagraphs = shape.getTextBody().getParagraphs();
    final ArrayList<Paragraph> paragraphs = new ArrayList<>();
    // Walks the ordered paragraph range, keeping from the start offset in the first paragraph and
    // up to the end offset in the last; middle paragraphs are kept whole.
    for (int i = selectionStart.paragraph; i <= selectionEnd.paragraph; i++) {
      final Paragraph referenceParagraph = shape.getDrawItem().getOrCreateParagraph(
          cacheParagraphs.get(i).uid, shape);
      int splitAt;
      // first and last paragraphs are edited
      splitAt = (i == selectionStart.paragraph) ? selectionStart.offset : 0;
      // get last and first parts
      final Paragraph[] parts = QPUtils.splitParagraphAtOffset(referenceParagraph,
          (i == selectionEnd.paragraph) ? selectionEnd.offset : referenceParagraph.getText().length());
      // The end split comes first, so the start offset still counts from the paragraph start when
      // parts[0] is split; e.g. start (1,3) and end (1,8) keep offsets 3 to 8 of paragraph 1.
      final Paragraph paraWithRemainingRuns = QPUtils.splitParagraphAtOffset(parts[0], splitAt)[1];
      paragraphs.add(paraWithRemainingRuns);
    }
    return QPUtils.buildSpannableText(shape, paragraphs);
  }


  /**
   * Alignment of the paragraph at the selection start, or at the caret if nothing is selected.
   *
   * @return alignment name, "l" if the paragraph has no properties.
   */
  public final String getAlignmentName() {
    // Same paragraph choice as getAlignment, but it returns the raw alignment string.
    final TextPosition cpBefore = hasSelection() ? getStartSelection() : caret;

    final Paragraph paragraph = shape.getParagraph(cpBefore.paragraph);
    final ParagraphProperties alignmentBefore = shape.getDrawItem().getOrCreateParagraph(
        paragraph.uid, shape).getProps();
    final String alignmentStr = alignmentBefore == null ? "l"
        : alignmentBefore.getAlgn();
    return alignmentStr;
  }


  /**
   * Get the character runs of the selection, or of the word at the caret if nothing is selected.
   *
   * @return runs covered by the selection or the word at the caret.
   */
  public final ArrayList<CharacterRun> getSelectedRuns() {
    // A selection gives the runs between its ordered ends.
    if (hasSelection()) {
      return IoUtils.getCharacterRunsInRange(getStartSelection(), getEndSelection(), shape);
    } else {

      final Paragraph paragraph = shape.getDrawItem().getOrCreateParagraph(
          shape.getParagraph(caret.paragraph).uid, shape);
      // With no selection the word around the caret is measured in the draw item's copy of the
      // caret paragraph.
      final String text = paragraph.getText();
      // try to select word at caret
      final int[] bounds = IoUtils.wordBounds(text, caret);
      final TextPosition start = new TextPosition(caret.paragraph, bounds[0]);
      final TextPosition end = new TextPosition(caret.paragraph, bounds[1]);
      // Equal bounds mean no word around the caret, so the runs at the caret itself are returned
      // instead.
      if (start.equals(end)) {
        return IoUtils.getCharacterRunsAtStart(caret, shape);
      } else {
        return IoUtils.getCharacterRunsInRange(start, end, shape);
      }
    }
  }


  public final Set<String> getSelectedFonts() {
    // Duplicates collapse in the set, and runs whose Latin typeface is null add nothing, so an
    // empty set means no run names a font; every run must have non-null props.
    final Set<String> result = new HashSet<>();
    final ArrayList<CharacterRun> runs = getSelectedRuns();
    for (final CharacterRun cr : runs) {
      final CharacterRunProperties properties = cr.getProps();
      if (properties.getLatinTypeface() != null) {
        result.add(properties.getLatinTypeface());
      }
    }
    return result;
  }


  public final void refreshText() {
    // The input method only ever sees the caret paragraph, with the caret offset as its collapsed
    // selection.
    final Paragraph paragraph = shape.getParagraphs().get(caret.paragraph);
    final String currText = paragraph.getText();
    inputView.setText(new SpannableStringBuilder(currText), caret.offset);
    // Cleared because the text behind the underline offsets has just been replaced.
    underlineRange = false;
  }


  public final void moveCursorTo(final float x, final float y) {
    // (x, y) is in view coordinates and both scales map it into the shape; the caret must be set
    // before selectWordAtCaret, which reads it.
    caret = QPUtils.findCursorAt(x, y, shape, getHorizontalScale(), getVerticalScale());
    selectWordAtCaret();
    // Values are copied out of selectionStart, so caret and selectionStart stay separate objects.
    setCaretPosition(selectionStart);
    selectionListener.onCaretChanged();
  }


  public final void selectAt(float x, float y, boolean removeSelection) {
    // The selection fields are left as they are; only with removeSelection does the pending text
    // edit action get the new caret.
    caret = QPUtils.findCursorAt(x, y, shape, getHorizontalScale(), getVerticalScale());
    refreshText();
    if (removeSelection) {
      updateEditAction();
    }
  }


  public final void setParagraphLevel(final int level, final TextPosition cpBefore,
                                      final TextPosition cpAfter) {
    // Nothing is recorded for the footer, date and slide number placeholders.
    if (!shape.getDrawItem().isSpecialPlaceholder) {
      final UndoableAction action = ActionFactory.getInstance().createParagraphLevelAction(docId,
          shape.getShapeId(), cpBefore, cpAfter, level);
      UndoRedoManager.getInstance().addAction(action);
      AppLog.logVerbose("TESTPOINT: Paragraph level changed to : " + level);
    }
  }


  public final void fillCursorRect(final Rect cursorRect) {
    // Fills the caller's rect for the caret, using only the horizontal scale, the same way
    // getRectForPosition does.
    final float horizontalScale = viewBounds.width() / (float) scaleX;
    QPUtils.computeCursorRect(caret, cursorRect, shape, horizontalScale);
  }


  public final void setCursor(final TextPosition cursor) {
    // A clone, so later changes to the argument do not move the caret.
    caret = (TextPosition) cursor.clone();
  }


  public final void setSelection(final TextPosition from, final TextPosition to) {
    // sanity check to avoid out of bounds
    if (from.paragraph > shape.getParagraphs().size()) {
      throw new IllegalArgumentException("Start selection is out of shape bounds" + from);
    }
    // An offset past its paragraph's length throws IllegalArgumentException; negative values pass
    // here, and hasSelection later throws IllegalStateException for them.
    if (from.offset > shape.getParagraph(from.paragraph).getText().length()) {
      throw new IllegalArgumentException("Start selection is out of shape bounds" + from);
    }
    if (to.paragraph > shape.getParagraphs().size()) {
      throw new IllegalArgumentException("Stop selection is out of shape bounds" + to);
    }
    if (to.offset > shape.getParagraph(to.paragraph).getText().length()) {
      throw new IllegalArgumentException("Stop selection is out of shape bounds" + to);
    }
    // Clones are stored in the given order without sorting, so the caller can keep changing its
    // own positions.
    selectionStart = (TextPosition) from.clone();
    selectionEnd = (TextPosition) to.clone();
    selectionListener.onSelectionChanged();
  }


  public final void collapseSelection(final boolean toStart) {
    if (hasSelection()) {
      // The caret takes selectionStart when forward equals toStart and selectionEnd otherwise,
      // e.g. forward true, toStart false gives selectionEnd; with no selection nothing changes.
      caret = !forward ^ toStart ? selectionStart : selectionEnd;
      selectionStart = null;
      selectionEnd = null;
      selectionListener.onSelectionCleared();
    }
  }


  /**
   * Moves one edge of the selection to the given point, clamped to its paragraph.
   */
  public final void setSelectionEdge(final boolean start, final int x, final int y) {
    if (start) {
      // The offset is clamped into 0..paragraph length, e.g. -3 becomes 0 and 12 in a 10-character
      // paragraph becomes 10.
      selectionStart = QPUtils.findCursorAt(x, y, shape, getHorizontalScale(), getVerticalScale());
      if (selectionStart.offset < 0) {
        selectionStart.offset = 0;
      }
      if (selectionStart.offset >= shape.getParagraph(selectionStart.paragraph).getText().length()) {
        selectionStart.offset = shape.getParagraph(selectionStart.paragraph).getText().length();
      }
    } else {
      selectionEnd = QPUtils.findCursorAt(x, y, shape, getHorizontalScale(), getVerticalScale());
      if (selectionEnd.offset < 0) {
        selectionEnd.offset = 0;
      }
      if (selectionEnd.offset >= shape.getParagraph(selectionEnd.paragraph).getText().length()) {
        selectionEnd.offset = shape.getParagraph(selectionEnd.paragraph).getText().length();
      }
    }
    selectionListener.onSelectionChanged();
  }


  public final void applyCaretKey(final boolean ctrl, final boolean shift, final int code) {
    // Order matters: the new caret is computed, its paragraph is loaded, the pending edit gets the
    // new cursor, and then indentListener is told; the selection is left alone.
    caret = moveCaret(ctrl, shift, caret, code, shape);
    refreshText();
    updateEditAction();
    indentListener.onTextChanged();
  }


  /**
   * @return true if selected text (or cursor position, if selection is not active) can be indented,
   *         false otherwise
   */
  public final boolean isIndentable() {
    // With no selection the caret's paragraph alone is checked, as a one-paragraph range.
    if (hasSelection()) {
      final TextPosition startSelection = getStartSelection();
      final TextPosition endSelection = getEndSelection();
      return canIndentRange(startSelection.paragraph, endSelection.paragraph);
    } else {
      final TextPosition startSelection = caret;
      final TextPosition endSelection = caret;
      return canIndentRange(startSelection.paragraph, endSelection.paragraph);
    }
  }


  public final float getVerticalScale() {
    // Height counterpart of getHorizontalScale, e.g. a 540-pixel tall view with scaleY 270 gives
    // 2.0.
    return viewBounds.height() / (float) scaleY;
  }


  public final TextPosition getEndSelection() {
    // Mirror of getStartSelection: the later end, and selectionEnd when the two are equal.
    return selectionStart.compareTo(selectionEnd) == 1 ? selectionStart : selectionStart.compareTo(
        selectionEnd) == -1 ? selectionEnd : selectionEnd;
  }


  public final void updateEditAction() {
    // Only an edit the undo manager would merge for this paragraph, shape and document gets the
    // caret; the pending action must be an EditTextAction or the cast throws.
    if (UndoRedoManager.getInstance().isEditTextCoalescable(caret.paragraph, shape.getShapeId(), docId)) {
      final UndoableAction pendingEditTextAction = UndoRedoManager.getInstance()
          .getPendingEditTextAction();
      if (pendingEditTextAction != null) {
        ((EditTextAction) pendingEditTextAction).setCursor(caret);
      }
    }
  }


  public final void setCaretPosition(final TextPosition caretPos) {
    // Writes into the existing caret instead of replacing it, so any holder of caret sees the move
    // before refreshText reloads the paragraph.
    caret.paragraph = caretPos.paragraph;
    caret.offset = caretPos.offset;
    refreshText();
  }


  /**
   * @return true if selected text (or cursor position, if selection is not active) can be
   *         outdented, false otherwise
   */
  public final boolean isOutdentable() {
    // With no selection the caret's paragraph alone is checked.
    if (hasSelection()) {
      final TextPosition startSelection = getStartSelection();
      final TextPosition endSelection = getEndSelection();
      return canOutdentRange(startSelection.paragraph, endSelection.paragraph);
    } else {
      final TextPosition startSelection = caret;
      final TextPosition endSelection = caret;
      return canOutdentRange(startSelection.paragraph, endSelection.paragraph);
    }
  }


  /**
   * Places selection bounds in correct order.
   */
  public final void normalizeSelection() {
    // Swaps the ends when the end comes first; forward becomes true only on a swap, and both ends
    // must be non-null.
    if (selectionEnd.compareTo(selectionStart) < 0) {
      final TextPosition temp = selectionEnd;
      selectionEnd = selectionStart;
      selectionStart = temp;
      forward = true;
    }
  }


  public final boolean hasSelection() {
    // The ends are expected to be null together; with only one null the field reads throw
    // NullPointerException, and a negative value throws IllegalStateException rather than
    // returning false.
    if (selectionStart == null && selectionEnd == null) {
      return false;
    } else {
      if (selectionStart.offset >= 0 && selectionEnd.offset >= 0 && selectionStart.paragraph >= 0
          && selectionEnd.paragraph >= 0) {
        return true;
      } else {
        throw new IllegalStateException(
            "Strange from&to values. from: " + selectionStart + ", to: " + selectionEnd);
      }
    }
  }


  /**
   * Selects the word at the caret, or the whole paragraph if there is none.
   */
  public final void selectWordAtCaret() {
    // Tries the word at the caret, then the word before it, and falls back to the whole paragraph,
    // which for an empty paragraph is the collapsed range (p,0)-(p,0); each path notifies once.
    final Paragraph paragraph = shape.getParagraph(caret.paragraph);
    final String text = paragraph.getText();
    // try to select word at caret
    final int[] bounds = WordBoundary.findWordAt(text, caret.offset);
    if (bounds != WordBoundary.NOT_FOUND) {
      selectionStart = new TextPosition(caret.paragraph, bounds[0]);
      selectionEnd = new TextPosition(caret.paragraph, bounds[1]);
      selectionListener.onSelectionChanged();
      return;
    }
    final int[] bounds2 = WordBoundary.findWordBefore(text, caret.offset);
    if (bounds2 != WordBoundary.NOT_FOUND) {
      selectionStart = new TextPosition(caret.paragraph, bounds2[0]);
      selectionEnd = new TextPosition(caret.paragraph, bounds2[1]);
      selectionListener.onSelectionChanged();
      return;
    }

    selectionStart = new TextPosition(caret.paragraph, 0);
    selectionEnd = new TextPosition(caret.paragraph, shape.getParagraph(caret.paragraph).getText().length());
    selectionListener.onSelectionChanged();
  }


  public final boolean isSelectionCollapsed() {
    // Needs an existing selection, so no selection gives false, not true.
    return hasSelection() && selectionStart.equals(selectionEnd);
  }
}
