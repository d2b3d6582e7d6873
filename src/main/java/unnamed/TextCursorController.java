package unnamed;

import android.app.AlertDialog;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.SpannableStringBuilder;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;

import com.qo.android.quickword.PageControl;
import com.qo.android.quickword.Quickword;
import com.qo.android.quickword.editors.MVBaseEditor;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.SortedMap;

import org.apache.poi.xwpf.interfaces.IListProperties;
import org.apache.poi.xwpf.usermodel.IndentationProperties;
import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.apache.poi.xwpf.usermodel.XCharacterRun;
import org.apache.poi.xwpf.usermodel.XParagraph;
import org.apache.poi.xwpf.usermodel.XParagraphProperties;
import org.apache.poi.xwpf.usermodel.XSectionProperties;
import org.apache.poi.xwpf.usermodel.XTableCell;

/**
 * Responsible for the behaviour of the text cursor.
 * Contains code for manipulating DocumentBlocks.
 */
public class TextCursorController implements PairListener {

	private static final AbstractLogger LOG = AbstractLogger.getInstanceForClass(TextCursorController.class);

	private static TextEditListener sharedListener = new NoOpTextListener();

	TextPosition cursorPosition;

	/**
	 * Whether the composing text at the cursor is underlined
	 */
	boolean composing;

	private int lastHistoryMark = -1;

	private Quickword quickword;

  PageControl pageControl = Quickword.getInstance().getPageControl();

	boolean active = false;

	boolean modified = false;

	boolean caretVisible;

	private CursorBlinkHandler caretBlinkTask = new CursorBlinkHandler(this, (byte) 0);

	/**
	 * Paint for the caret and the composing text underline
	 */
	private Paint paint = new Paint();

	private volatile boolean pasting = false;

	final TextInputSession composingState = new TextInputSession(this, (byte) 0);

	CharacterFormat currentStyle = null;
	TextPosition selectionStart, selectionEnd;

	public TextCursorController() {
    quickword = Quickword.getInstance();

		// pageControl is already set by its field initializer at this point.
		if (!DocumentFormatUtils.isSupported()) {
			reset();
		}
	}

	private String resolveString(String key) {
		return pageControl.getContext().getString(ResourceIds.getStringId(key));
	}

	/**
	 * Returns null when the cursor cannot move in the requested direction.
	 */
	private static TextPosition moveToParagraph(TableCursor cursor, boolean forward) {
		TextPosition paragraphPosition = null;
		if (forward) {
			if (cursor.hasNext()) {
				cursor.nextParagraph();
				paragraphPosition = cursor.currentPosition();
			}
		} else {
			// Going back needs both hasPrevious and hasLast. The cursor jumps to lastPath, clears
			// lastPath and previousPath, and points nextPath and previousAnchorPath at the new
			// current path.
			if (cursor.hasPrevious() && cursor.hasLast()) {
        if (cursor.hasLast()) {
          cursor.currentPath = cursor.lastPath;
          cursor.lastPath = null;
          cursor.previousPath = null;
          cursor.previousAnchorPath = cursor.currentPath;
          cursor.nextPath = cursor.currentPath;
          cursor.blockAt(cursor.currentPath);
          paragraphPosition = cursor.currentPosition();
        } else {
          throw new NoSuchElementException("There are no previuos paragraphs");
        }
			}
		}
		return paragraphPosition;
	}

	/**
	 * Finds the position of the first paragraph after or before the one
	 * described by position.
	 * 
	 * @param position
	 *            a position of the paragraph to start from
	 * @param forward
	 *            direction of the search
	 * @return position of the found paragraph, or <code>null</code> if there
	 *         is none
	 */
	private static TextPosition findParagraphPosition(TextPosition position, boolean forward) {
		TextPosition paragraphPosition = null;
		TableCursor cursor = Quickword.getInstance().getDocument().createCursor(position);
		if (forward) {
			// A forward search calls nextParagraph here and again inside moveToParagraph whenever
			// hasNext allows, so it moves up to two steps from the cursor created at position.
			if (cursor.hasNext()) {
				cursor.nextParagraph();
			}
		}
		paragraphPosition = moveToParagraph(cursor, forward);
		return paragraphPosition;
	}

	/**
	 * Shows a dialog for choosing the text encoding among the available
	 * charsets.
	 */
	static void showEncodingDialog(TextCursorController controller) {
		SortedMap<String, Charset> charsets = Charset.availableCharsets();
		String[] names = new String[charsets.size()];
		// Values come in the SortedMap's key order, so names stays aligned with the sorted charset
		// list.
		Iterator<Charset> iterator = charsets.values().iterator();
		int index = 0;
		while (iterator.hasNext()) {
			names[index] = iterator.next().name();
			index++;
		}
		String title = controller.pageControl.getContext().getString(ResourceIds.getStringId("change_encoding"));
		String currentEncoding = Quickword.getInstance().getEncoding();
		// Falls back to item 0 when the current encoding is null or not among the names.
		int selected = 0;
		while (true) {
			if (selected >= names.length) {
				selected = 0;
				break;
			}
			if (names[selected].equals(currentEncoding)) {
				break;
			}
			selected++;
		}
		new AlertDialog.Builder(controller.pageControl.getContext()).setTitle(title)
				.setSingleChoiceItems(names, selected, new EncodingSelectionListener(controller, names)).create().show();
	}

	static void notifyCursorMoved(TextCursorController controller, TextPosition position) {
		controller.notifyListeners(position);
	}

	private void moveToTableCell(boolean forward) {
		commitPendingUndo();
		TextPosition oldTextPosition = getCursorPosition();
		DocumentBlocks docBlocks = Quickword.getInstance().getDocument();
		XTableCell cell = TextPositionNode.getCell(oldTextPosition, docBlocks);
		TextPosition first;
		if (forward) {
			// Forward starts from index cell.getBlockCount() inside the cell and backward from index 0.
			// moveToParagraph then steps one paragraph in that direction.
			first = new TextPosition(oldTextPosition, cell.getBlockCount(), 0);
		} else {
			first = new TextPosition(oldTextPosition, 0, 0);
		}
		TableCursor cursor = docBlocks.createCursor(first);

		TextPosition paragraphPosition = moveToParagraph(cursor, forward);
		// check reachable
		if (paragraphPosition != null) {
			// A result nested less deeply than the old position cannot be in the same table, so it
			// is rejected.
			if (paragraphPosition.getLevelCount() < oldTextPosition.getLevelCount()) {
				paragraphPosition = null; // too few nesting - error
			}
			if (paragraphPosition != null) {
				// Every level above the table must agree in getItemIdx(), getRowIdx() and getCellIdx(). For example, an old
				// position with getLevelCount() of 5 compares levels 0 and 1.
				for (int d = 0; d < oldTextPosition.getLevelCount() - 3; d++) {
					if (paragraphPosition.getItemIdx(d) != oldTextPosition.getItemIdx(d)
							|| paragraphPosition.getRowIdx(d) != oldTextPosition.getRowIdx(d)
							|| paragraphPosition.getCellIdx(d) != oldTextPosition.getCellIdx(d)) {
						paragraphPosition = null; // up-level index must match
						break;
					}
				}
			}
			if (paragraphPosition != null) {
				int depth = oldTextPosition.getLevelCount() - 2;
				// Because && binds tighter than ||, any forward result passes this test. A
				// backward result passes only when its getRowIdx() and getCellIdx() at this depth equal getParentRowIdx() and getParentCellIdx()
				// of the old position. Any other backward result is moved to the first paragraph
				// of the cell it landed in.
				if (paragraphPosition.getItemIdx(depth) != oldTextPosition.getItemIdx(depth)) {
					paragraphPosition = null; // table must match
				} else if (paragraphPosition.getRowIdx(depth) == oldTextPosition.getParentRowIdx()
						&& paragraphPosition.getCellIdx(depth) == oldTextPosition.getParentCellIdx() || forward) {
					// ok
				} else {
					// only vertical jumps are allowed
					TextPosition cellStart = new TextPosition(0, 0);
					// Each pass hands the previous result in as the last constructor argument, so
					// the index, row and column of level 0 are applied last.
					for (int d = depth; d >= 0; --d) {
						int ii = paragraphPosition.getItemIdx(d);
						int rr = paragraphPosition.getRowIdx(d);
						int cc = paragraphPosition.getCellIdx(d);
						cellStart = new TextPosition(ii, rr, cc, cellStart);
					}
					cursor = docBlocks.createCursor(cellStart);
					cursor.nextParagraph();
					paragraphPosition = cursor.currentPosition();
				}
			}
		}
		if (paragraphPosition != null) {
			// ok
			setCursorPosition(paragraphPosition);
			pageControl.scrollToCursor();
      logCursorMoved(paragraphPosition);
		} else if (forward) {
			// When no cell qualifies, only a test point is logged and the cursor stays where it
			// was.
			AppLog.logVerbose("TESTPOINT: QW_LAST_TABLE_CELL");
		} else {
			AppLog.logVerbose("TESTPOINT: QW_FIRST_TABLE_CELL");
		}
	}

	static void notifyContentChanged(TextCursorController controller) {
		for (CursorListener listener : controller.listeners) {
			listener.onFinish();
		}
	}

  private void logCursorMoved(TextPosition paragraphPosition) {
    // Table positions (isNested() true) are logged in full. Others log only getLastItemIdx().
    AppLog.logVerbose(String.format("TESTPOINT cursor is moved to [%d:%d:%d] in paragraph (%s)",
      getCaretRect().left,
      getCaretRect().top,
      getCaretRect().bottom,
      paragraphPosition.isNested()
        ? paragraphPosition.toString()
        : paragraphPosition.getLastItemIdx()));
  }

  private void moveCursorHorizontal(boolean forward) {
		commitPendingUndo();
		TextPosition nextTextPosition;
		if (forward) {
			TextPosition current = getCursorPosition();
			// Forward stays in the paragraph while getCursorPos() is below the paragraph's getTextLength(). Past that it
			// jumps to the next paragraph, or stays put when there is none.
			if (current.getCursorPos() < TextPositionNode.getParagraph(current).getTextLength()) {
				nextTextPosition = new TextPosition(current, current.getCursorPos() + 1);
			} else {
				nextTextPosition = findParagraphPosition(current, true);
				if (nextTextPosition == null) {
					nextTextPosition = current;
				}
			}
		} else {
			nextTextPosition = getCursorPosition();
			if (nextTextPosition.getCursorPos() > 0) {
				nextTextPosition = new TextPosition(nextTextPosition, nextTextPosition.getCursorPos() - 1);
			} else {
				TextPosition paragraphPosition = findParagraphPosition(nextTextPosition, false);
				if (paragraphPosition != null) {
					nextTextPosition = new TextPosition(paragraphPosition,
							TextPositionNode.getParagraph(paragraphPosition).getTextLength());
				}
			}
		}
    // An unchanged position fires no listeners, scroll or log.
    if (!getCursorPosition().equals(nextTextPosition)) {
      setCursorPosition(nextTextPosition);
      pageControl.scrollToCursor();
      logCursorMoved(nextTextPosition);
    }
	}

	static boolean markModified(TextCursorController controller) {
		controller.modified = true;
		// Typed or deleted text leaves the document changed since it was last saved.
		Quickword.notifyFileNotSaved();
		return true;
	}

	private void notifyListeners(TextPosition textPosition) {
		for (CursorListener listener : listeners) {
			listener.onCursorMoved(textPosition);
		}
	}

	private void moveCursorVertical(boolean forward) {
		commitPendingUndo();
		TextPosition textPosition = getCursorPosition();
		TextPosition nextTextPosition = null;
		// The lines as the paragraph is drawn: at its cell's width in a table.
		LineLayout para = pageControl.getDrawDelegate().getCursorRect(textPosition);
		int lineIndex = para.getLineForOffset(textPosition.getCursorPos());
		// The horizontal pixel offset is kept, truncated to int, so the caret lands in roughly the
		// same column on the new line.
		int offset = (int) para.getCharX(textPosition.getCursorPos());
		if ((forward && lineIndex == para.getLineCount() - 1) || (!forward && lineIndex == 0)) {
			TextPosition paragraphPosition = findParagraphPosition(textPosition, forward);
			if (paragraphPosition != null) {
				LineLayout nextPara = pageControl.getDrawDelegate().getCursorRect(paragraphPosition);
				if (forward) {
					nextTextPosition = new TextPosition(paragraphPosition, nextPara.getOffsetForHorizontal(0, (float) offset));
				} else {
					nextTextPosition = new TextPosition(paragraphPosition,
							nextPara.getOffsetForHorizontal(nextPara.getLineCount() - 1, (float) offset));
				}
			}
		} else {
			if (forward) {
				lineIndex++;
			} else {
				lineIndex--;
			}
			nextTextPosition = new TextPosition(textPosition, para.getOffsetForHorizontal(lineIndex, (float) offset));
		}
		// A null or unchanged target counts as reaching the top or bottom of the document.
		if (nextTextPosition != null && !textPosition.equals(nextTextPosition)) {
			setCursorPosition(nextTextPosition);
			pageControl.scrollToCursor();
      logCursorMoved(nextTextPosition);
		} else {
			if (forward) {
				AppLog.logVerbose("TESTPOINT Bottom of the document is reached - editor");
			} else {
				AppLog.logVerbose("TESTPOINT Top of the document is reached - editor");
			}
		}
	}

	/**
	 * Checks whether the previous paragraph carries numbering properties
	 */
	private boolean isInList() {
		int index = pageControl.findAdjacentParagraph(getCursorPosition(), true);
		// -1 means there is no previous paragraph. The result is true only when the previous
		// paragraph's getProps() has a non-null getSectProps().
		if (index != -1) {
			TextPosition tp = new TextPosition(getCursorPosition(), index, 0);
			XParagraph para = TextPositionNode.getParagraph(tp);
			XParagraphProperties prop = para.getProps();
			if (prop != null && prop.getSectProps() != null) {
				return true;
			}
		}
    return false;
  }

  private boolean mergeParagraphsAtCursor() {
    int index = pageControl.findAdjacentParagraph(getCursorPosition(), true);
    // A merge happens only when the previous paragraph index is exactly getLastItemIdx() - 1. A result of -1 or
    // any other gap returns false and changes nothing.
    if ((index == -1) || (index != (cursorPosition.getLastItemIdx()) - 1)) {
      return false;
    }
		TextPosition cp = new TextPosition(getCursorPosition(), index, 0);
		commitPendingUndo();
		currentStyle = null;
		XParagraph para = TextPositionNode.getParagraph(cp);
		XParagraph curr = TextPositionNode.getParagraph(getCursorPosition());

		Object[] para1 = MVBaseEditor.getParagraphContent(para);
		Object[] para2 = MVBaseEditor.getParagraphContent(curr);
		Object[] merged = MVBaseEditor.concatContent((char[]) para1[0], (XCharacterRun[]) para1[1], (char[]) para2[0],
				(XCharacterRun[]) para2[1]);
		XParagraph resultParagraph = MVBaseEditor.createParagraph((char[]) merged[0], (XCharacterRun[]) merged[1], para);
		// The caret goes where the two texts join. For "abc" followed by "de" the merged text is
		// "abcde" and the offset is 3.
		TextPosition newCaretPos = new TextPosition(cp, ((char[]) para1[0]).length);
		Quickword.getUndoRedoManager().openTransaction(getCursorPosition());
		// The earlier paragraph is replaced before the current one is removed, and the undo state
		// is saved before either change.
		MVBaseEditor.replaceParagraph2(cp, resultParagraph, cp);

		MVBaseEditor.removeParagraph(getCursorPosition(), newCaretPos);

		markSaved(true);

		setCursorPosition(newCaretPos);
		pageControl.scrollToCursor();
		pageControl.postInvalidate();
		AppLog.logVerbose("TESTPOINT: Paragraphs at cursor are merged");

    return true;
	}

	private boolean removeParagraphBullet() {
    pageControl.getDrawDelegate().getCursorRect(getCursorPosition());
		XParagraph para = TextPositionNode.getParagraph(getCursorPosition());
		// A null getListProps() returns false with no undo state saved. Otherwise the caret stays at the
		// same position.
		if (para.getListProps() == null) {
      return false;
    } else {
			currentStyle = null;
			Quickword.getUndoRedoManager().openTransaction(getCursorPosition());
			composingState.reset();
			Object[] newParaComponents = MVBaseEditor.getParagraphContent(para);
			XParagraph newParagraph = MVBaseEditor.paragraphFromArrays(newParaComponents, para);
			newParagraph.setListProps((IListProperties) null);
			TextPosition caretPos = getCursorPosition();
			TextPosition newCaretPos1 = caretPos;
			MVBaseEditor.replaceParagraph2(caretPos, newParagraph, newCaretPos1);
      return true;
		}

	}

	private void moveToPreviousPosition() {
		if (getCursorPosition().getCursorPos() > 0) {
			setCursorPosition(new TextPosition(getCursorPosition(), getCursorPosition().getCursorPos() - 1));
		} else {
			int index = pageControl.findAdjacentParagraph(getCursorPosition(), true);
			// At offset 0 with no previous paragraph, nothing happens.
			if (index != -1) {
				TextPosition tp = new TextPosition(cursorPosition, index, 0);
				XParagraph para = TextPositionNode.getParagraph(tp);
				TextPosition previousPosition = new TextPosition(tp, para.getTextLength());
				setCursorPosition(previousPosition);
			}
		}
	}

	/**
	 * @return <code>true</code> if there is open document which can be edited
	 *         <code>false</code> in other case
	 */
	private boolean isEditable() {
    boolean result = false;
    // When in selection mode, this closes the selection menu even when it goes on to return false.
    if (DocumentFormatUtils.isSupported() && !quickword.isReadOnly()) {
      if (pageControl.isSelectionMode()) {
				pageControl.hideContextToolbar();
      }
			// control must be ready and not readonly
			if (!pageControl.getTextSelectionHandler().isDragging() && !pageControl.getQuickword().isBusy()
					&& !(quickword.isViewMode() && !(pageControl.isSelectionMode())) && !pageControl.isLoading()
					&& pageControl.getDrawDelegate() != null) {
        // document size must be nonzero
        if (pageControl.getDrawDelegate().getPageCount() != 0) {
          result = true;
        }
      }
    }
    return result;
  }

  private void reset() {
    if (DocumentFormatUtils.isSupported()) {
      commitPendingUndo();
    }
		active = false;
		caretBlinkTask.pause();
    pageControl.endInput();

		for (Object observer : observers) {
		}
	}

	void clearSelection() {
		commitPendingUndo();
		pageControl.getTextSelectionHandler().deactivate();
	}

	final void restartCaretBlink() {
		if (caretBlinkTask == null) {
			caretBlinkTask = new CursorBlinkHandler(this, (byte) 0);
		}
		// Removing pending callbacks first keeps exactly one blink queued. The caret is shown at
		// once and the first toggle comes after 500 ms.
		caretBlinkTask.removeCallbacks(caretBlinkTask);
		int delay = 500;
		caretBlinkTask.postDelayed(caretBlinkTask, delay);

		caretVisible = true;
		pageControl.postInvalidate();
	}

	/**
	 * Returns indentation of the line where the cursor currently is in
	 * points.
	 */
	public final float getIndent() {
		XParagraph p = TextPositionNode.getParagraph(cursorPosition);
		return QWDrawUtils.getLineSpacing(p);
	}

	/**
	 * @return cursor offset within the paragraph.
	 */
	public final int getCursorOffset() {
    return getCursorPosition().getCursorPos();
	}

	/**
	 * @return caret bounding box
	 */
	public final Rect getCaretRect() {
		float[] measurements = TextPositionNode.measurePosition(getCursorPosition(), pageControl);
		// The caret is one pixel wide. For measurements {10.7, 20.2, 15.9} the Rect is (10, 20,
		// 11, 36).
		return new Rect((int) measurements[0], (int) measurements[1], (int) measurements[0] + 1, (int) (measurements[1]
				+ measurements[2]));
	}

	/**
	 * Returns tha current style under editing point. Only character
	 * formatting is included into style.
	 */
	public final CharacterFormat getStyleAtCursor() {
    TextPosition pos = getCursorPosition();
		pageControl.getDrawDelegate().getCursorRect(pos);
		XParagraph paragraph = TextPositionNode.getParagraph(pos);
		// At offset 5 the style is read over 4..5. At offset 0 the range is 0..0.
		int currentPosition = pos.getCursorPos();
		// take the style of the character before the cursor, if any
		int rangeStart = currentPosition > 0 ? currentPosition - 1 : currentPosition;
		int rangeEnd = currentPosition;
    return DocumentFormatUtils.insertProperties(MVBaseEditor.getParagraphContent(paragraph), rangeStart,
        rangeEnd, paragraph.getProps());
	}

	/**
	 * Returns current cursor position
	 */
	public final TextPosition getCursorPosition() {
		// Created lazily, so this never returns null.
		if (cursorPosition == null) {
			cursorPosition = new TextPosition(0, 0);
		}
		return cursorPosition;
	}

	/**
	 * Insert clipboard contents at the cursor position. If clipboard has
	 * only one paragraph, place into existing paragraph. If it has multiple
	 * paragraphs, split current paragraph and put clipboard paragraphs in
	 * between.
	 */
	public final void paste() {
		// Calls that arrive while the flag is set return without doing anything. Every path that
		// finishes normally clears the flag again.
		if (!pasting) {
			pasting = true;
			ClipboardStore clipboard = Quickword.getCopyStore();
			if (clipboard.isEmpty()) {
				pasting = false;
			} else {
        CharacterFormat spanStyle = getStyleAtCursor();
        XCharacterProperties pasteChars = spanStyle.toCharacterProperties();
        ImageInserter.computeBounds(cursorPosition, false);
				try {
					clipboard.pasteText(pasteChars);
				} catch (IOException e) {
					AppLog.logThrowable(e);
				}
				if (clipboard.getBlockCount() == 0) {
					pasting = false;
				} else {
          // The offset is read before any edit. getCursorPosition() does not change until
          // setCursorPosition below, so every index that follows is relative to the original
          // paragraph.
          int offset = getCursorPosition().getCursorPos();
					BasePageView documentStyles = pageControl.getDrawDelegate();
					// suspendLayout is matched by the resume at the end of this branch. An
					// exception in between skips it.
					documentStyles.suspendLayout();
					commitPendingUndo();
					pageControl.getDrawDelegate().getCursorRect(getCursorPosition());
					XParagraph paragraph = TextPositionNode.getParagraph(getCursorPosition());
					Object[] current = MVBaseEditor.getParagraphContent(paragraph);
					Object[] parts = MVBaseEditor.splitContent(current, offset);

					// Direct character formatting of the new text is taken
					// from the table cell.
					XCharacterProperties props1 = null;
					// props1 stays null outside a table cell.
					if (getCursorPosition().isNested()) {
						TextPosition tp = getCursorPosition();
						DocumentBlocks blocks = pageControl.getQuickword().getDocument();
						Object[] cellFormat = TextPositionNode.getCellAndFormat(tp, blocks, pageControl.getDrawDelegate());
						CellLayout ic = (CellLayout) cellFormat[1];
						props1 = ic.getCharacterProperties();
					}

					currentStyle = null;

					XParagraph firstParagraph = (XParagraph) clipboard.getBlock(0);

					MVBaseEditor.applyCharacterProperties(firstParagraph, props1);

					Object[] pasted = MVBaseEditor.getParagraphContent(firstParagraph);
					Object[] newText = MVBaseEditor.concatContent((char[]) parts[0], (XCharacterRun[]) parts[1],
							(char[]) pasted[0], (XCharacterRun[]) pasted[1]);

					if (clipboard.getBlockCount() == 1) {
						TextPosition pos;
						if (clipboard.isCut()) {
							// Synthesize a paragraph with text at the end of the
							// copied paragraph and the text before cursor at the
							// beginning
							XParagraph lastParagraph = MVBaseEditor.paragraphFromArrays(newText, paragraph);
							lastParagraph.setListProps(MVBaseEditor.getListProperties(firstParagraph));
							// remove the paragraph formatting
							lastParagraph.getProps().extra = null;
							MVBaseEditor.clearSectionProperties(lastParagraph);
							// to place it at the cursor
							TextPosition newPosition = new TextPosition(getCursorPosition(), ((char[]) newText[0]).length);
							MVBaseEditor.replaceParagraph2(getCursorPosition(), lastParagraph, newPosition);
							// synthesize paragraph with the text after the
							// cursor
							XParagraph firstParagraph1 = MVBaseEditor.paragraphFromArrays(
									new Object[] { (char[]) parts[2], (XCharacterRun[]) parts[3] }, paragraph);
							MVBaseEditor.applyCharacterProperties(firstParagraph1, props1);
							// to place it at the end of the copied paragraph
							pos = new TextPosition(getCursorPosition(), getCursorPosition().getLastItemIdx() + 1, 0);
							MVBaseEditor.insertParagraph2(pos, firstParagraph1);

						} else {
							// Copy of one paragraph: for "ab|cd" with "XY" pasted, the result is
							// "abXYcd" and the caret sits at 4.
							pos = new TextPosition(getCursorPosition(), ((char[]) newText[0]).length);
							newText = MVBaseEditor.concatContent((char[]) newText[0], (XCharacterRun[]) newText[1],
									(char[]) parts[2], (XCharacterRun[]) parts[3]);
							XParagraph pasteParagraph = MVBaseEditor.paragraphFromArrays(newText, paragraph);
							MVBaseEditor.replaceParagraph2(getCursorPosition(), pasteParagraph, new TextPosition(getCursorPosition(),
									((char[]) newText[0]).length));
						}
						setCursorPosition(pos);
						pageControl.postInvalidate();
					} else {
						XParagraph newParaphraph = MVBaseEditor.paragraphFromArrays(newText, paragraph);
						// Paste has different meaning for the first pasted
						// paragraph with paragraph settings
						newParaphraph.setListProps(MVBaseEditor.getListProperties(firstParagraph));
						// remove the paragraph formatting
						newParaphraph.getProps().extra = null;
						MVBaseEditor.clearSectionProperties(newParaphraph);
						MVBaseEditor.insertParagraph2(getCursorPosition(), newParaphraph);
						// Clipboard paragraph i goes to index getLastItemIdx() + i. With 3 clipboard paragraphs
						// and the cursor in paragraph 5, they occupy 5, 6 and 7.
						for (int i = 1; i < clipboard.getBlockCount(); i++) {
							XParagraph addedParagraph = (XParagraph) clipboard.getBlock(i);
							XParagraph copiedParagraph = MVBaseEditor.cloneParagraph(addedParagraph);
							MVBaseEditor.applyCharacterProperties(copiedParagraph, props1);
							// remove the paragraph formatting
							copiedParagraph.getProps().extra = null;
							MVBaseEditor.clearSectionProperties(copiedParagraph);
							TextPosition insertPosition = new TextPosition(getCursorPosition(), getCursorPosition().getLastItemIdx() + i,
									0);
							MVBaseEditor.insertParagraph2(insertPosition, copiedParagraph);
						}
						XParagraph paragraph1 = (XParagraph) clipboard.getBlock(clipboard.getBlockCount() - 1);
						// The caret goes to the end of the last clipboard paragraph's text, at
						// index getLastItemIdx() + count - 1. In the example above that is paragraph 7.
						TextPosition pos = new TextPosition(getCursorPosition(), getCursorPosition().getLastItemIdx()
								+ clipboard.getBlockCount() - 1, ((char[]) paragraph1.getTextAndRuns()[0]).length);
						XParagraph newParagraph = MVBaseEditor.paragraphFromArrays(new Object[] { (char[]) parts[2],
								(XCharacterRun[]) parts[3] }, paragraph);
						MVBaseEditor.applyCharacterProperties(newParagraph, props1);
						// The text after the cursor goes to index getLastItemIdx() + count, which is 8 in the
						// example above.
						TextPosition insertPosition =
								new TextPosition(getCursorPosition(), getCursorPosition().getLastItemIdx() + clipboard.getBlockCount(), 0);
						MVBaseEditor.replaceParagraph2(insertPosition, newParagraph, pos);
						setCursorPosition(pos);
						pageControl.scrollToCursor();
					}
					pasting = false;
					markSaved(true);
					pageControl.getDrawDelegate().resume();
					AppLog.logVerbose("TESTPOINT: paste is completed");
				}
			}
		}
	}

	/**
	 * Sets given indentation to all lines within the paragraph the cursor
	 * is currently in.
	 * 
	 * @param indentInPoints
	 *            is indentation for a line measured in points.
	 */
	public final void setIndent(float indentInPoints) {
		XParagraph p = TextPositionNode.getParagraph(cursorPosition);
		XParagraph np = MVBaseEditor.cloneParagraph(p);
		if (np.getProps() == null) {
			np.setProps(new XParagraphProperties());
		}
		if (np.getProps().getIndProperties() == null) {
			np.getProps().setIndProperties(new IndentationProperties());
		}
		// The left indentation, which all lines keep, is held in twentieths of a point.
		np.getProps().getIndProperties().setLeftAndClearChars(Integer.valueOf(Math.round(indentInPoints * 20)));
    MVBaseEditor.replaceParagraph2(cursorPosition, np, cursorPosition);
	}

	public final void setAlignment(int alignment) {
    MVBaseEditor.setAlignment(alignment, cursorPosition);
	}

	/** Gives the paragraph at the cursor the list numbering of the given type (0 removes it). */
	public final void setNumbering(int numberingType) {
		MVBaseEditor.applyListLevel(numberingType, cursorPosition);
		pageControl.postInvalidate();
	}

	/** Shows the caret again at its position and redraws it. */
	public final void refresh() {
		restartCaretBlink();
	}

	public final void draw(Canvas canvas) {
		if (active) {
			// composing text underline (single or multi-line)
			if (composing) {
        LineLayout layout = pageControl.getDrawDelegate().getCursorRect(cursorPosition);
				// When composing is true, selectionStart and selectionEnd must be set.
				int startLine = layout.getLineForOffset(selectionStart.getCursorPos());
				int endLine = layout.getLineForOffset(selectionEnd.getCursorPos());

        pageControl.getColorScheme().applyInvertedColor(paint, 0);

				if (startLine == endLine) {
					float[] sm = TextPositionNode.measurePositionFlags(selectionStart, pageControl, false, true);
					float[] em = TextPositionNode.measurePositionFlags(selectionEnd, pageControl, false, true);
					// The underline sits at sm[1] + sm[2], drawn from the start x to the end x.
					float baselineY = sm[1] + sm[2];
					canvas.drawLine(sm[0], baselineY, em[0], baselineY, paint);
				} else {
					for (int line = startLine; line <= endLine; line++) {
						TextPosition ln2start = line == startLine ? selectionStart : new TextPosition(cursorPosition,
								layout.getLineStart(line));
						TextPosition ln2end = line == endLine ? selectionEnd : new TextPosition(cursorPosition,
								layout.getLineEnd(line));
						float[] sm = TextPositionNode.measurePositionFlags(ln2start, pageControl, false, true);
						// On lines before the last one the end is measured with the first flag set
						// to true, unlike the single-line case.
						float[] em = TextPositionNode.measurePositionFlags(ln2end, pageControl, true, true);
						float baselineY = sm[1] + sm[2];
						canvas.drawLine(sm[0], baselineY, em[0], baselineY, paint);
					}
				}
			}

			// caret drawing
			if (caretVisible) {
        if (pageControl.getVisibility() == View.VISIBLE) {
					Rect cr = getCaretRect();
					// The caret is painted only when its rectangle overlaps the view vertically.
					if (cr.top < pageControl.getHeight() && cr.bottom > 0) {
						int rightShift;
						if (cursorPosition.isNested()) {
							TextPosition currentTextPosition = cursorPosition;
							DocumentBlocks blocks = pageControl.getQuickword().getDocument();
							Object[] cellData =
									TextPositionNode.getCellAndFormat(currentTextPosition, blocks, pageControl.getDrawDelegate());

							CellLayout cell = (CellLayout) cellData[1];

							// A cell with no background passes 0 to applyInvertedColor.
							rightShift = cell.getBackgroundColor();
						} else {
							rightShift = 0;
						}
						pageControl.getColorScheme().applyInvertedColor(paint, rightShift);
						canvas.drawRect(cr, paint);
					}
				}
			}
		}
	}

	@Override
	public final void onPairChanged(final CharacterFormat oldStyle, final CharacterFormat newStyle) {
		TextPosition textPosition = getCursorPosition();
		int offset = textPosition.getCursorPos();
		pageControl.getDrawDelegate().getCursorRect(getCursorPosition());
		XParagraph paragraph = TextPositionNode.getParagraph(getCursorPosition());
    // An empty paragraph (getTextLength() of 0) gets the new style on range 0..1 and also in its
    // paragraph-level character properties getCharacterProperties(). getCharacterProperties() is created first when it is missing.
    if ((paragraph.getTextLength() == 0) && !oldStyle.equals(newStyle)) {
			Quickword.getUndoRedoManager().openTransaction(cursorPosition);
			composingState.reset();
			int rangeStart = 0;
			int rangeEnd = 1;
			Object[] oldParagraph = MVBaseEditor.getParagraphContent(paragraph);
			Object[] newParagraph =
					DocumentFormatUtils.applyFormatToRange(oldParagraph, rangeStart, rangeEnd, oldStyle, newStyle);
			paragraph = MVBaseEditor.paragraphFromArrays(newParagraph, paragraph);
			XParagraphProperties props = paragraph.getProps();

			if (props != null) {
				if (props.getCharacterProperties() == null) {
					props.setCharacterProperties(new XCharacterProperties());
				}
				DocumentFormatUtils.applyFormatChanges(props.getCharacterProperties(), oldStyle, newStyle);
			}

			paragraph.getProps().extra = null;
			modified = true;
			MVBaseEditor.replaceParagraph2(getCursorPosition(), paragraph, getCursorPosition());
			this.currentStyle = oldStyle;
			this.currentStyle.setBgColor(0);
			// Restart blinking
			restartCaretBlink();
			commitPendingUndo();
			pageControl.scrollToCursor();
			pageControl.postInvalidate();
		}
		int oldStartPosition, oldEndPosition;
		oldStartPosition = offset;
		oldEndPosition = offset;

		int start = oldStartPosition;
		int end = oldEndPosition;

		// Extend the range to the word around the cursor
		String text = paragraph.getText();
		// The word search runs only for 0 < offset < length - 1. Outside that range start equals
		// end, so only the style-name branch or the plain currentStyle update can run.
		if ((oldStartPosition > 0) && (oldStartPosition < (text.length() - 1))) {
			// For "hello world" at offset 3, start walks down to -1 and end walks up to 5 (the
			// space). Both moved, so start becomes 0 and the range 0..5 covers "hello". At offset
			// 5 neither moves and the range stays empty.
			while ((start >= 0) && ((start >= text.length()) || Character.isLetterOrDigit(text.charAt(start)))) {
				start--;
			}
			while ((end < text.length()) && Character.isLetterOrDigit(text.charAt(end))) {
				end++;
			}

			if ((start != oldStartPosition) && (end != oldEndPosition)) {
				// inside a word
				start++;
			} else {
				if ((oldEndPosition == 0) && (end > oldEndPosition)) { // at paragraph start
					start = oldEndPosition;
				} else if ((oldStartPosition == text.length()) && (start < oldStartPosition)) { // at paragraph end
					start++;
					end = oldEndPosition;
				} else {
					start = oldStartPosition;
					end = oldEndPosition;
				}
			}

			if ((start == oldStartPosition) || (end == oldEndPosition)) {
				start = oldStartPosition;
				end = oldEndPosition;
			}
		} else {
			start = oldStartPosition;
			end = oldEndPosition;
		}
		if (start < end) {
			Quickword.getUndoRedoManager().openTransaction(cursorPosition);
			composingState.reset();

			// oldStyle is changed in place here. Below it is stored as currentStyle itself, not a
			// copy, and its background colour is set to 0, so the caller's object is altered as
			// well.
			oldStyle.setBgColor(newStyle.getBgColor());

			Object[] oldText = MVBaseEditor.getParagraphContent(paragraph);
			Object[] newText = DocumentFormatUtils.applyFormatToRange(oldText, start, end, oldStyle, newStyle);
			paragraph = MVBaseEditor.paragraphFromArrays(newText, paragraph);

			// Alignment is taken from oldStyle's style name, and only when that name is non-empty
			// and differs from the new style's name.
			if (!"".equals(oldStyle.getStyleName()) && !oldStyle.getStyleName().equals(newStyle.getStyleName())) {
				int alignment = DocumentFormatUtils.indexOfAlignment(oldStyle.getStyleName());
				paragraph.getProps().onStringChanged9(DocumentFormatUtils.alignmentToString(alignment));
			}
			paragraph.getProps().extra = null;
			modified = true;
			MVBaseEditor.replaceParagraph2(getCursorPosition(), paragraph, getCursorPosition());
			// Restart blinking
			restartCaretBlink();
			commitPendingUndo();
			pageControl.scrollToCursor();
			pageControl.postInvalidate();
		} else if (!"".equals(oldStyle.getStyleName()) && !newStyle.getStyleName().equals(oldStyle.getStyleName())) {

			Quickword.getUndoRedoManager().openTransaction(cursorPosition);
			composingState.reset();

			Object[] oldText = MVBaseEditor.getParagraphContent(paragraph);
			paragraph = MVBaseEditor.paragraphFromArrays(oldText, paragraph);

			int alignment = DocumentFormatUtils.indexOfAlignment(oldStyle.getStyleName());
			paragraph.getProps().onStringChanged9(DocumentFormatUtils.alignmentToString(alignment));

			paragraph.getProps().extra = null;
			modified = true;
			MVBaseEditor.replaceParagraph2(getCursorPosition(), paragraph, getCursorPosition());
			this.currentStyle = oldStyle;
			this.currentStyle.setBgColor(0);
			// Restart blinking
			restartCaretBlink();
			commitPendingUndo();
			pageControl.scrollToCursor();
			pageControl.postInvalidate();
		} else {
			this.currentStyle = oldStyle;
			this.currentStyle.setBgColor(0);
		}
		restartCaretBlink();
	}

	/** Registered listeners for cursor change events */
	List<CursorListener> listeners = new LinkedList<CursorListener>();

	/**
	 * Registers a listener to be notified when cursor is moved
	 * 
	 * @param listener
	 */
	public final void addListener(CursorListener listener) {
		listeners.add(listener);
	}

	/**
	 * Sets new cursor position
	 * 
	 * @param pos
	 */
	public final void setCursorPosition(TextPosition pos) {
		// When the format is unsupported, the position is not stored and listeners are not
		// notified.
		if (DocumentFormatUtils.isSupported()) {
			cursorPosition = pos;
			currentStyle = null;
			XParagraph para = TextPositionNode.getParagraph(pos);
			composing = false;

			// The input text is reset to the new paragraph before the selection is set and input
			// restarts.
			pageControl.setInputText(composingState, new String((char[]) para.getTextAndRuns()[0]));
			pageControl.getInputState().setCursorPosition(pos.getCursorPos());
			composingState.reset();
			pageControl.restartInput();
			restartCaretBlink();
			notifyListeners(cursorPosition);
		}
	}

	public final void markSaved(boolean remember) {
		// Only false records the undo state id and clears modified. true leaves both unchanged.
		if (!remember) {
			lastHistoryMark = Quickword.getUndoRedoManager().getCurrentTransactionId();
			modified = false;
		}
	}

	/**
	 * Indents or resizes the paragraph at the cursor.
	 */
	public final void applyParagraphFormat(boolean doPush, boolean doResize) {
		Quickword.getInstance().getPageControl().getDrawDelegate().suspendLayout();
    DocumentBlocks blocks = pageControl.getQuickword().getDocument();
    CellLayout cell = null;
    if (cursorPosition.isNested()) {
      Object[] tuple = TextPositionNode.getCellAndFormat(cursorPosition, blocks,
          pageControl.getDrawDelegate());
      cell = (CellLayout) tuple[1];
		}
    int width = 0, margin = 0;
    if (cursorPosition.isNested()) {
			// Table cell, compute width from cell
      width = (int) ((cell.getWidth() / Quickword.getInstance().getPageControl().getZoom()) * 20);
      margin = (int) (cell.getInset(1.0f) * 20);
		} else {
			// For paragraph from section
			XSectionProperties prop = pageControl.getDrawDelegate().getSectionProperties(cursorPosition);
			width = prop.getPageWidth();
			margin = prop.getLeftMargin();

		}
		XParagraph paragraph = TextPositionNode.getParagraph(cursorPosition);
		// Despite the comment below, a list paragraph inside a text box fails the list test and
		// takes the plain indent branch. A list paragraph with doResize set is left unchanged.
		XParagraph newParagraph = MVBaseEditor.cloneParagraph(TextPositionNode.getParagraph(cursorPosition));
		// No change for textboxes' text
    if ((paragraph.getListProps() != null) && !QWDrawUtils.isInTextBox(paragraph)) {
      // List paragraph: change list level or indent
			if (!doResize) {
				ListCounters tracker = Quickword.getInstance().getDocument().getListCounters();
        CounterTracker counters = tracker.getTracker(paragraph.getListProps().getNumberingId());
				boolean si = pageControl.isSelectionMode() || cursorPosition.isNested();
        int listLevel = paragraph.getListProps().getLevelOffset();
				// Only a level-0 paragraph that is the first one counted for its list, in
				// selection mode or in a table, takes this path.
				if (si && (listLevel == 0 && counters.paragraphs.get(0) == paragraph)) {
					// indent the first paragraph of the list
          QWDrawUtils.adjustNumberingIndent(newParagraph, doPush, margin, width);
        } else if (QWDrawUtils.changeListLevel(newParagraph, doPush)) {
          Quickword.getUndoRedoManager().openTransaction(cursorPosition);
          MVBaseEditor.replaceParagraph2(cursorPosition, newParagraph, cursorPosition);
        }
			}
    } else if (QWDrawUtils.adjustParagraphIndent(newParagraph, doPush, doResize, pageControl,
        (cell == null) ? null : cell.getParagraphProperties(), margin, width)) {
			Quickword.getUndoRedoManager().openTransaction(cursorPosition);
      MVBaseEditor.replaceParagraph2(cursorPosition, newParagraph, cursorPosition);
		}
		Quickword.getInstance().getPageControl().getDrawDelegate().resume();
	}

	/**
	 * Handles long (click and hold in touch mode) user interaction. Shows
	 * formatting and cursor navigation contextual menu
	 * 
	 * @return <code>true</code> if event was handled<code>false</code> if
	 *         event was not handled
	 */
	public final boolean showContextMenu() {
		boolean handled = false;

		if (!DocumentFormatUtils.isSupported() && Quickword.getInstance().getFileType() == 2) {
			List<NamedAction> actions = new ArrayList<NamedAction>();
			if (SpeechManager.isSpeaking()) {
				actions.add(new ClearAction(this, resolveString("menu_dlg_tts_stop")));
			} else {
				actions.add(new DuplicateClipAction(this, resolveString("menu_dlg_tts_start")));
			}
			actions.add(new ChangeEncodingAction(this, resolveString("change_encoding")));
			NamedAction[] actionsArray = actions.toArray(new NamedAction[actions.size()]);
			String[] titles = NamedAction.titlesOf(actionsArray);
			ActionMenuListener chandler = new ActionMenuListener(this, actionsArray);
			new AlertDialog.Builder(Quickword.getInstance()).setItems(titles, chandler).create().show();
			handled = true;
		} else if (DocumentFormatUtils.isSupported() && (!pageControl.isSelectionMode() || DocumentFormatUtils.isSupported())) {
			if (!active) {
				return false;
			}

			List<NamedAction> actions = new ArrayList<NamedAction>();

			if (Quickword.getInstance().getFileType() != 2) {
				actions.add(new GalleryImageAction(resolveString("insert_from_gallery")));
				if (ImageInserter.hasCamera(Quickword.getInstance())) {
					actions.add(new CameraImageAction(resolveString("insert_from_camera")));
				}
			}

			actions.add(new RefreshAction2(this, resolveString("SelectingText")));
			actions.add(new InputMethodAction(this, resolveString("InputMethod")));
      if (!pageControl.clipboard.isEmpty()) {
				actions.add(new PasteAtCursorAction(this, resolveString("menu_dlg_paste")));
      }

			if (SpeechManager.isSpeaking()) {
				actions.add(new StopSpeakingAction(this, resolveString("menu_dlg_tts_stop")));
			} else {
				actions.add(new SpeakPageAction(this, resolveString("menu_dlg_tts_start")));
			}

			if (Quickword.getInstance().getFileType() == 2) {
				actions.add(new TogglePropertyAction(this, resolveString("change_encoding")));
			}

      UndoRedoManagerWithState undoRedoManager = Quickword.getUndoRedoManager();
      // Undo is offered while edits are still uncommitted, but redo is not.
      boolean undoAvail = undoRedoManager.canUndo() || modified;

			if (undoAvail) {
				actions.add(new UndoLastEditAction(this, resolveString("undo")));
			}

      boolean hasRedoableContent = undoRedoManager.canRedo() && !modified;

			if (hasRedoableContent) {
				actions.add(new RedoLastEditAction(this, resolveString("redo")));
			}

			NamedAction[] actionsArray = actions.toArray(new NamedAction[actions.size()]);
			String[] titles = NamedAction.titlesOf(actionsArray);
			ActionListListener chandler = new ActionListListener(this, actionsArray);
			new AlertDialog.Builder(Quickword.getInstance()).setItems(titles, chandler).create().show();
			String actionTitles = "[";
			for (NamedAction action : actions) {
				actionTitles += action.title + ",";
			}
			actionTitles += "]";
			AppLog.logVerbose("TESTPOINT: Long-press menu appears" + actionTitles);
			handled = true;
		}

    return handled;
  }

  public final boolean onKeyDown(int keycode, KeyEvent event) {
    boolean handled = false;

    if (active) {
      pageControl.stopScrolling();
      pageControl.hideContextToolbar();

      switch (keycode) {
        case KeyEvent.KEYCODE_DEL:
          // At offset 0, if the previous paragraph is not a list item, the bullet is removed, or
          // else the paragraphs are merged, and deleteBackward is skipped. Otherwise the caret may
          // step back first and deleteBackward runs with handled left false.
          if (getCursorPosition().getCursorPos() == 0) {
            if (!isInList()) {
              if (!removeParagraphBullet()) {
                mergeParagraphsAtCursor();
              }
              handled = true;
              break;
            }
            moveToPreviousPosition();
          }
          pageControl.deleteBackward();
          break;
        case KeyEvent.KEYCODE_FORWARD_DEL:
          XParagraph paragraph = TextPositionNode.getParagraph(getCursorPosition());
          // Only at the paragraph end does this act. The cursor moves into the next paragraph
          // first, and the bullet or merge logic then runs from there.
          if (getCursorPosition().getCursorPos() == paragraph.getTextLength()) {
            TextPosition nextPosition = TextPositionNode.nextPosition(getCursorPosition(), pageControl);
            if (!getCursorPosition().equals(nextPosition)) {
              setCursorPosition(nextPosition);
              if (isInList()) {
                moveToPreviousPosition();
              } else if (removeParagraphBullet()) {
                handled = true;
              } else {
                mergeParagraphsAtCursor();
                handled = true;
              }
            }
          }
          break;
        case KeyEvent.KEYCODE_ENTER:
          // Enter with Shift is left unhandled.
          if ((event.getMetaState() & KeyEvent.META_SHIFT_ON) == 0) {
            handled = splitParagraph(getActiveStyle()) || handled;
          }
          break;
        case KeyEvent.KEYCODE_DPAD_LEFT:
          currentStyle = null;
          // With Shift held, the arrow keys clear the selection instead of moving.
          if (event.isShiftPressed()) {
            clearSelection();
            handled = true;
          } else {
            moveCursorHorizontal(false);
            handled = true;
          }
          break;
        case KeyEvent.KEYCODE_DPAD_RIGHT:
          currentStyle = null;
          if (event.isShiftPressed()) {
            clearSelection();
            handled = true;
          } else {
            moveCursorHorizontal(true);
            handled = true;
          }
          break;
        case KeyEvent.KEYCODE_DPAD_UP:
          currentStyle = null;
          if (event.isShiftPressed()) {
            clearSelection();
            handled = true;
          } else {
            moveCursorVertical(false);
            handled = true;
          }
          break;
        case KeyEvent.KEYCODE_DPAD_DOWN:
          currentStyle = null;
          if (event.isShiftPressed()) {
            clearSelection();
            handled = true;
          } else {
            moveCursorVertical(true);
            handled = true;
          }
          break;
        case KeyEvent.KEYCODE_MOVE_END:
          commitPendingUndo();
          TextPosition newPosition = TextPositionNode.endOfRow(getCursorPosition(), pageControl);
          setCursorPosition(newPosition);
          pageControl.scrollToCursor();
          logCursorMoved(newPosition);
          handled = true;
          break;
        case KeyEvent.KEYCODE_TAB:
          // Tab is handled only inside a table cell.
          if (getCursorPosition().isNested()) {
            if (event.isShiftPressed()) {
              moveToTableCell(false);
            } else {
              moveToTableCell(true);
            }
            handled = true;
          }
          break;
      }
    }

    return handled;
  }

  /**
	 * Handles user interaction with touch screen.
	 * 
	 * @return <code>true</code> if event was handled
	 */
	public final boolean onTouch(MotionEvent event) {
    boolean handled = false;

		// Close the select text menu
		if (pageControl.isSelectionMode()) {
			pageControl.hideContextToolbar();
		}

		boolean notEdited;

    if (DocumentFormatUtils.isSupported()) {
			// force end of edit
      if (!quickword.isKeyboardEnabled()) {
				reset();
      } else {
				// A tap on an editable page starts edit mode.
				activate();
      }
			notEdited = !active;
		} else {
			notEdited = true;
		}

		// Move cursor if Editor goes active
		if (!notEdited) {
      TextPosition newPosition = TextPositionNode.hitTest(event.getX(), event.getY(), pageControl);
			// A null hit or the same position flushes composing text rather than moving.
			if (newPosition != null && !newPosition.equals(getCursorPosition())) {
				currentStyle = null;
				commitPendingUndo();
				setCursorPosition(newPosition);
				pageControl.postInvalidate();
				handled = true;
			} else {
				flushComposition();
				handled = true;
			}
		}
		return handled;
	}

	public final boolean splitParagraph(CharacterFormat newParagraphStyle) {
		TextPosition pos;
		// Commit pending changes before splitting
		commitPendingUndo();

		XParagraph para = TextPositionNode.getParagraph(getCursorPosition());
		Object[] texts = MVBaseEditor.getParagraphContent(para);
		int offset = getCursorPosition().getCursorPos();

		// Anything but an empty list item at which RETURN was issued
		if (para.getListProps() == null
				|| offset != 0 || ((char[]) texts[0]).length != 0) {

			// splitText yields {text before, runs before, text after, runs after}, and the indexes
			// 0 to 3 below depend on that order.
			Object[] split = MVBaseEditor.splitContent(texts, offset);

			char[] newText0 = (char[]) split[0];
			XCharacterRun[] newTextRuns0 = (XCharacterRun[]) split[1];

			char[] newText1 = (char[]) split[2];
			XCharacterRun[] newTextRuns1 = (XCharacterRun[]) split[3];

			// Compose the first paragraph.
			XParagraph firstParagraph = MVBaseEditor.createParagraph(newText0, newTextRuns0, para);
			// An empty first half gets the requested style as paragraph character properties, so
			// typing there picks it up.
			if (newText0.length == 0 && newParagraphStyle != null) {
				XCharacterProperties chprops = newParagraphStyle.toCharacterProperties();
				firstParagraph.getProps().setCharacterProperties(chprops);
			}

			MVBaseEditor.clearSectionProperties(firstParagraph);

			// Compose the second paragraph.
			XParagraph paragraph = MVBaseEditor.createParagraph(newText1, newTextRuns1, para);
			// An empty second half gets cloneProperties() of the original paragraph's getCharacterProperties(), and only when a
			// style was passed in.
			if (newText1.length == 0 && newParagraphStyle != null) {
				XCharacterProperties chprops = para.getProps().getCharacterProperties();
				if (chprops != null) {
					paragraph.getProps().setCharacterProperties(chprops.cloneProperties());
				}
			}

			// Tracked deletions go with the text that followed them.
			MVBaseEditor.keepDeletedRuns(para, firstParagraph, offset, 0, 0, offset);
			MVBaseEditor.keepDeletedRuns(para, paragraph, 0, -offset, offset + 1, para.getTextLength());

			Quickword.getUndoRedoManager().openTransaction(getCursorPosition());
			MVBaseEditor.replaceParagraph2(getCursorPosition(), firstParagraph, getCursorPosition());
			// The new paragraph goes at index getLastItemIdx() + 1 with offset 0, and the caret moves there.
			pos = new TextPosition(getCursorPosition(), getCursorPosition().getLastItemIdx() + 1, 0);
			MVBaseEditor.insertParagraph2(pos, paragraph);

		} else {
			// Remove paragraph numbering if enter has been pressed in an empty
			// item of the list.
			XParagraph newParagraph = MVBaseEditor.createParagraph((char[]) texts[0], (XCharacterRun[]) texts[1], para);
			QWDrawUtils.removeNumbering(newParagraph);
			Quickword.getUndoRedoManager().openTransaction(getCursorPosition());
			MVBaseEditor.replaceParagraph2(getCursorPosition(), newParagraph, getCursorPosition());

			// For an empty list item the numbering is cleared and the caret stays put.
			pos = getCursorPosition();
		}
		markSaved(true);
		setCursorPosition(pos);
		// This must follow setCursorPosition, which always resets currentStyle to null.
		this.currentStyle = newParagraphStyle;
		pageControl.scrollToCursor();
		pageControl.postInvalidate();

		AppLog.logVerbose("TESTPOINT: Paragraph is split in two");
		return true;
	}

	public final int getLineIndex() {
		LineLayout layout = pageControl.getDrawDelegate().getCursorRect(cursorPosition);
		return layout.getLineForOffset(cursorPosition.getCursorPos());
	}

	/**
	 * Returns current style for editing
	 */
  public final CharacterFormat getActiveStyle() {
    return currentStyle != null ? currentStyle : getStyleAtCursor();
	}

	/** The style the toolbars show at the cursor: the style typed text takes. */
	public final CharacterFormat getStyle() {
		return getActiveStyle();
	}

	/** Alignment of the paragraph at the cursor: 0 left, 1 right, 2 center, 3 justified. */
	public final int getAlignment() {
		return alignmentOf(TextPositionNode.getParagraph(getCursorPosition()));
	}

	/** Alignment index of a paragraph, the inverse of DocumentFormatUtils.alignmentToString; left when unset. */
	static int alignmentOf(XParagraph paragraph) {
		String align = paragraph.getProps() != null ? paragraph.getProps().getStringAlignment() : null;
		if ("right".equals(align)) {
			return 1;
		}
		if ("center".equals(align)) {
			return 2;
		}
		if ("both".equals(align)) {
			return 3;
		}
		return 0;
	}

	/** List style of the paragraph at the cursor: 0 none, 1 bullets, 2 numbering. */
	public final int getListStyle() {
		return listStyleOf(QWDrawUtils.getNumberingFormat(TextPositionNode.getParagraph(getCursorPosition())));
	}

	/** Maps a numbering format of QWDrawUtils.getNumberingFormat (0, 1..10 bullets, 101..110 numbers) to 0, 1 or 2. */
	static int listStyleOf(int numberingFormat) {
		if (numberingFormat == 0) {
			return 0;
		}
		return numberingFormat < 100 ? 1 : 2;
	}

	/** Line spacing of the paragraph at the cursor. */
	public final float getLineSpacing() {
		return QWDrawUtils.getLineSpacing(TextPositionNode.getParagraph(getCursorPosition()));
	}

	/** True when the paragraph at the cursor has no plain multiple-of-lines spacing. */
	public final boolean isLineSpacingMixed() {
		return !QWDrawUtils.isAutoLineSpacing(TextPositionNode.getParagraph(getCursorPosition()));
	}

	/** Sets the style that typed text takes; null goes back to the style at the cursor. */
	public final void setActiveStyle(CharacterFormat style) {
		currentStyle = style;
	}

	/** Leaves edit mode: the caret stops showing and typed text no longer reaches the document. */
	public final void deactivate() {
		reset();
	}

	/** Start edit mode */
	public final void activate() {
    if (!isEditable()) {
			reset();
		} else {
			// The input text is loaded only on the first activation. Later calls just restart
			// blinking.
			if (!active) {
				// Control is not activated yet

				pageControl.setInputText(composingState, new String((char[]) TextPositionNode.getParagraph(getCursorPosition())
						.getTextAndRuns()[0]));
        pageControl.getInputState().setCursorPosition(getCursorPosition().getCursorPos());
			}
			active = true;
			caretBlinkTask.resume();
			restartCaretBlink();

			for (Object observer : observers) {
			}
		}
	}

	private Set<ClientCallback> observers = new HashSet<ClientCallback>();

	public final void removeListener(CursorListener listener) {
		// Removal swaps in a new list built from a copy, so a loop already running over the old
		// list keeps the old contents. List.remove drops only the first equal entry. addListener,
		// by contrast, changes the current list in place.
		List<CursorListener> list = new LinkedList<CursorListener>(this.listeners);
		list.remove(listener);
		this.listeners = list;
	}

	/**
	 * Sets new cursor position and notifies listeners without updating the
	 * input state; used in initial load of the document
	 * 
	 * @param textPosition
	 */
	public final void setCursorPositionSilently(TextPosition textPosition) {
		this.cursorPosition = textPosition;
		// The input state, style and blink are not touched, unlike setCursorPosition.
		notifyListeners(cursorPosition);
	}

	public final boolean canEdit() {
		return isEditable();
	}

	/**
	 * Returns offset of cursor from line start.
	 * 
	 * @return cursor offset from line start in characters.
	 */
	public final int getOffsetInLine() {
		int offset = -1;
		LineLayout layout = pageControl.getDrawDelegate().getCursorRect(cursorPosition);
    offset = cursorPosition.getCursorPos() - layout.getLineStart(layout.getLineForOffset(cursorPosition.getCursorPos()));
		return offset;
	}

	public final void commitInput() {
		commitPendingUndo();
		pageControl.getTextSelectionHandler().endDrag();

	}

  public final boolean hasUnsavedChanges() {
    // lastHistoryMark starts at -1 and changes only through markSaved(false).
    return lastHistoryMark != Quickword.getUndoRedoManager().getCurrentTransactionId() || modified;
	}

	/**
	 * Tells to save current paragraph state as a change to undo stack
	 */
	public final void commitPendingUndo() {
		// With the shown markSaved, the net effect is that modified is cleared while the history
		// mark stays. The typing step ends here: it is closed (so the journal takes it) and the
		// next key opens a new one.
		if (modified) {
			markSaved(true);
			modified = false;
			Quickword.getUndoRedoManager().closeTransaction2();
			composingState.reset();
		}
	}

	/**
	 * @return <code>true</code> if paragraph at cursor is list item<code>false</code> if paragraph at cursor is not list item
	 */
	public final boolean isListItem() {
		XParagraph p = TextPositionNode.getParagraph(cursorPosition);
    return p.hasListNumbering();
	}

	public final void flushComposition() {
		boolean oldComposing = composing;
		composing = false;

		// A start below 0 means there is no composing span, so nothing is committed.
		if (BaseInputConnection.getComposingSpanStart(pageControl.getInputState().editable) >= 0) {
			pageControl.commitComposingText(composingState, new SpannableStringBuilder(pageControl.getInputState().editable),
					cursorPosition.getCursorPos());
		}
		// The view is redrawn only if composing was on, since the underline must be erased.
		if (oldComposing != composing) {
			pageControl.postInvalidate();
		}
	}

	public final void pushUndoState() {
		Quickword.getUndoRedoManager().openTransaction(cursorPosition);
	}

	public final void updateLastTouchTime() {
		composingState.lastCommitTime = System.currentTimeMillis();
	}
}
