/*
 * Marks misspelled words in a document's paragraphs, lets the user select one by touch or by
 * stepping to the next or previous one, shows suggestions for it in a toolbar and replaces it.
 * Check results live in the cache, keyed by the decimal string of a paragraph id; drawing, touch
 * handling, the searches and the paragraph visitors all read or rebuild entries there.
 * selectedPosition is shared with the cursor listener. loadDictionaries has to run first, because
 * it looks up suggestionToolbar, which clearSelection uses without a null check, and installs the
 * engine and the listeners.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.qo.android.quickword.PageControl;
import com.qo.android.quickword.Quickword;
import com.qo.android.quickword.editors.MVBaseEditor;
import com.qo.android.quickword.spellcheck.SuggestionToolbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.xwpf.model.XPOIBlock;
import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XParagraph;
import org.apache.poi.xwpf.usermodel.XTable;
import org.apache.poi.xwpf.usermodel.XTableCell;
import org.apache.poi.xwpf.usermodel.XTableRow;

public final class SpellChecker implements TableListener
{
	/**
	 * Looked up in loadDictionaries; null before that call.
	 */
	SuggestionToolbar suggestionToolbar;
	private boolean enabled = false;
	/**
	 * Red at alpha 64 of 255, used to fill the selected word in drawMisspelling.
	 */
	private static int misspellColor = Color.argb(64, 255, 0, 0);
	/**
	 * Maps dictionary key to display name in insertion order; that order is the index used by
	 * getSelectedDictionaryIndex, setDictionary and getDictionaryNames.
	 */
	private final LinkedHashMap<String, String> dictionaries = new LinkedHashMap<String, String>();
	/**
	 * The key last applied by setDictionary. It stays null until then, so the first setDictionary
	 * call always applies.
	 */
	private String currentDictionary = null;
	private Quickword editor;
	/**
	 * The paragraph and start offset of the selected misspelling, or null when nothing is
	 * selected.
	 */
	TextPosition selectedPosition;
	private SpellCheckListener suggestionListener;
	SpellCheckCache cache;

	public SpellChecker(Quickword editor) {
			this.editor = editor;
			cache = new SpellCheckCache();
	}
	
	/**
	 * Returns the misspelled word that starts exactly at the position's offset in its paragraph's
	 * cached result. An offset inside a word, such as 12 for a word at 10, gives null, as does a
	 * paragraph with no result.
	 */
	String getWordAt(TextPosition position) {
		int id = editor.getDocument().paragraphAt(position).getId();
		SpellCheckResult result = cache.getCachedResult(String.valueOf(id));
		if (result != null) {
			for (int i = 0; i < result.positions.length; i++) {
				if (result.positions[i] == position.getCursorPos())
					return result.words[i];
			}
		}
		return null;
	}

	/**
	 * Dash and gap are each as long as the line thickness. The paint's previous path effect is put
	 * back afterwards, so later drawing with this paint is not dashed.
	 */
	private static void drawUnderline(float x1, float y1, float x2, float y2,
			float thickness, Canvas canvas, Paint paint) {
		
		PathEffect added = new DashPathEffect(new float[] { thickness, thickness }, 0);
		PathEffect old = paint.getPathEffect();
		paint.setPathEffect(added);
		QWDrawUtils.drawLine(x1, y1, x2, y2, canvas, paint, Color.RED);
		paint.setPathEffect(old);
	}

	/**
	 * Shows the toolbar for the word at once, without suggestions, then asks the cache for them.
	 * They come back through ToolbarSuggestionListener and reach showSuggestionsFor with rightAway
	 * false.
	 */
	private void showWord(String word) {
		showSuggestionsFor(word, null, true);
		cache.requestSuggestions(word);
	}
	
	/**
	 * Acts only while word equals the selected word, so suggestions that arrive after the
	 * selection has moved or been cleared are dropped.
	 */
	void showSuggestionsFor(String word, String[] suggestions, boolean rightAway) {
		PageControl control = editor.getPageControl();
		if (word.equals(getCurrentWord())) {
			control.hideCursor();
			control.hideSelection();
			suggestionToolbar.showSuggestions(selectedPosition, word, suggestions, rightAway);
		}
	}

	/**
	 * Fills and frames the selected word from its start offset to start + charLen, one line at a
	 * time. Lines before visibleFirstline, and from visibleLastline on, are skipped.
	 */
	private static void drawMisspelling(TextPosition position, int charLen,
			float xOffset, float yOffset, Canvas canvas, Paint paint,
			LineLayout layout, int visibleFirstline, int visibleLastline) {
				float baseLine = layout.getLineTop(visibleFirstline);
				int firstline = layout.getLineForOffset(position.getCursorPos());
				int end = position.getCursorPos() + charLen;
				int lastline = layout.getLineForOffset(end);

				for (int i = firstline; i <= lastline; i++) {
					if (i < visibleFirstline || i >= visibleLastline)
						continue;
					int charIdx = position.getCursorPos();
					// Later lines begin at their line start. Only the last line is cut at the word
					// end; earlier lines keep the right edge of the line bounds.
					if (i != firstline)
						charIdx = layout.getLineStart(i);
					RectF lineRect = new RectF();
					layout.getLineBounds(i, lineRect);
					lineRect.left = layout.getCharX(charIdx);
					if (i == lastline)
						lineRect.right = layout.getCharX(end);
					float left = xOffset + lineRect.left;
					float top = yOffset + lineRect.top;
					float height = layout.getLineBottom(i);
					// The fill uses the line top unchanged, while the frame lines below are moved
					// up by baseLine, the top of the first visible line.
					QWDrawUtils.drawFilledRect(0.5f + left, 0.5f + top + 1,
							(lineRect.right - lineRect.left) - 1, (height - lineRect.top)
									- 1 + 1, canvas, paint, misspellColor);
					// dashed frame around the selected word: top edge, then left and right sides
					drawUnderline(left, 1 + top - baseLine, xOffset
							+ lineRect.right, 1 + top - baseLine, layout
							.getUnderlineThickness(), canvas, paint);
					drawUnderline(left, 1 + top - baseLine, left, yOffset
							+ height + 1 - baseLine, layout.getUnderlineThickness(),
							canvas, paint);
					drawUnderline(xOffset + lineRect.right, 1 + top - baseLine,
							xOffset + lineRect.right, yOffset + height + 1 - baseLine,
							layout.getUnderlineThickness(), canvas, paint);
				}
				
	}

	/**
	 * Checks the paragraphs of the document again, for example after a word was added to the
	 * lexicon, and redraws: body paragraphs are re-queued, table paragraphs are checked when
	 * nothing is cached for them.
	 */
	public final void refresh()
	{
		DocumentBlocks document = editor.getDocument();
		// A null document skips the loop, but the page is still invalidated.
		for (int i = 0; document != null && i < document.getBlockCount(); i++)
		{
			XPOIBlock block = document.getBlock(i);
			if (block instanceof XParagraph)
				cacheParagraph((XParagraph) block);
			else if (block instanceof XTable)
				TextPositionNode.walkBlock(block, new ParagraphCheckVisitor(this));
		}
		// postInvalidate rather than invalidate, so this redraw request also works off the UI
		// thread.
		editor.getPageControl().postInvalidate();
	}

	/**
	 * Queues each paragraph of the cell that has no cached result; nested tables are walked under
	 * the same rule.
	 */
	private void checkCell(XTableCell cell)
	{
		for (int i = 0; i < cell.getBlockCount(); i++)
		{
			XPOIBlock block = cell.getBlock(i);
			if (block instanceof XParagraph)
				checkParagraph((XParagraph) block);
			else if (block instanceof XTable)
				TextPositionNode.walkBlock(block, new ParagraphCheckVisitor(this));
		}
	}

	/**
	 * Drops the selection, then hands the paragraph text to the cache under its id even when a
	 * result already exists, so every caller also clears the selection.
	 */
	void cacheParagraph(XParagraph paragraph)
	{
		clearSelection();
		cache.checkText(paragraph.getText(), String.valueOf(paragraph.getId()));
	}

	/**
	 * Queues the paragraph only when no result is cached for it; an existing result is kept.
	 */
	final void checkParagraph(XParagraph paragraph)
	{
		String ID = String.valueOf(paragraph.getId());
		SpellCheckResult result = cache.getCachedResult(ID);
		if (result == null)
			cacheParagraph(paragraph);
	}

	/**
	 * The builtin engine needs API level 14 or above and SpellCheckHelper reporting that a checker
	 * is available.
	 */
	private boolean isSpellCheckSupported()
	{
		return Build.VERSION.SDK_INT > 13 && SpellCheckHelper.isSpellCheckerAvailable(editor);
	}

	/**
	 * Finds the stored key's position in insertion order; the stored key defaults to english when
	 * unset. With builtin supported, french is at 2; without it, french is at 1. A key that is not
	 * listed, such as builtin on a device without it, gives 0.
	 */
	public final int getSelectedDictionaryIndex()
	{
		String selectedDictionary = PrefsHelper.getString(editor, "SelectedDictionary", "english");
		String[] keys = dictionaries.keySet().toArray(new String[dictionaries.size()]);
		for (int i = 0; i < keys.length; i++)
			if (keys[i].equals(selectedDictionary))
				return i;
		return 0;
	}

	/** Turns checking off when on, and on when off. */
	public final void toggleChecking()
	{
		setEnabled(!enabled);
	}

	/** Opens the list of dictionaries; the one picked becomes the current dictionary. */
	public final void showDictionaryChooser()
	{
		new SpellDictionaryClickListener(editor).onClick(null);
	}

	/**
	 * The dictionaries for a two-line list: "name" is the shown name, "legal" the dictionary's
	 * key as it is stored in the preferences.
	 */
	public final List<Map<String, String>> getDictionaryEntries()
	{
		List<Map<String, String>> entries = new ArrayList<Map<String, String>>();
		for (Map.Entry<String, String> dictionary : dictionaries.entrySet())
		{
			Map<String, String> entry = new HashMap<String, String>();
			entry.put("name", dictionary.getValue());
			entry.put("legal", dictionary.getKey());
			entries.add(entry);
		}
		return entries;
	}

	/** The check result of the paragraph holding the selected misspelling, null without one. */
	public final SpellCheckResult getCurrentResult()
	{
		if (selectedPosition == null)
			return null;
		return cache.getCachedResult(String.valueOf(TextPositionNode.getParagraph(selectedPosition).getId()));
	}

	public final SpellCheckCache getCache()
	{
		return cache;
	}

	/**
	 * Null when nothing is selected, or when the selected offset is no longer a word start in the
	 * cached result.
	 */
	public final String getCurrentWord()
	{
		return selectedPosition == null ? null : getWordAt(selectedPosition);
	}

	public final TextPosition getSelectedPosition()
	{
		return selectedPosition;
	}

	public final void loadDictionaries()
	{
		// builtin goes first only when it is supported, which shifts every other dictionary's
		// index by one.
		if (isSpellCheckSupported())
			dictionaries.put("builtin", editor.getResources().getString(ResourceIds.getStringId("spell_check_dict_builtin")));
		dictionaries.put("english", editor.getResources().getString(ResourceIds.getStringId("spell_check_dict_english")));
		dictionaries.put("french", editor.getResources().getString(ResourceIds.getStringId("spell_check_dict_french")));
		dictionaries.put("italian", editor.getResources().getString(ResourceIds.getStringId("spell_check_dict_italian")));
		dictionaries.put("german", editor.getResources().getString(ResourceIds.getStringId("spell_check_dict_german")));
		dictionaries.put("spanish", editor.getResources().getString(ResourceIds.getStringId("spell_check_dict_spanish")));
		String selectedDictionary = PrefsHelper.getString(editor, "SelectedDictionary", "english");
		String dict = selectedDictionary;
		// The stored preference is not rewritten, so the fallback repeats on each load.
		if ("builtin".equals(dict) && isSpellCheckSupported())
			cache.setEngine(new SpellCheckHelper(cache, editor));
		else
		{
			// the builtin checker is not available here, fall back to English
			if ("builtin".equals(dict))
				dict = "english";
			cache.setEngine(new PropSpellingEngine(cache, editor));
			cache.checkWord(dict);
		}
		// suggestionToolbar is set here, and clearSelection and showSuggestionsFor use it
		// unchecked.
		suggestionToolbar = (SuggestionToolbar) editor.findViewById(ResourceIds.getViewId("spellchecker_suggestions"));
		suggestionToolbar.clearSuggestions();
		suggestionToolbar.setQuickword(editor);
		final PageControl control = editor.getPageControl();
		suggestionListener = new ToolbarSuggestionListener(this);
		cache.addListener(suggestionListener);
		// From now on, moving the cursor out of the selected word clears the selection.
		control.getCursorController().addListener(new SpellCheckCursorListener(this));
		// Changed and new blocks of the document are checked again as they come.
		editor.getDocument().addBlockListener(this);
	}

	/**
	 * Applies the dictionary at idx in insertion order; an index past the end throws, and picking
	 * the current key again does nothing. Applying stores the key, installs the matching engine,
	 * discards and re-queues every paragraph's result, clears the selection and redraws.
	 */
	public final void setDictionary(int idx)
	{
		String dictName = dictionaries.keySet().toArray(new String[dictionaries.size()])[idx];
		if (dictName == null || !dictName.equals(currentDictionary))
		{
			PrefsHelper.putString(editor, "SelectedDictionary", dictName);
			if ("builtin".equals(dictName))
				cache.setEngine(new SpellCheckHelper(cache, editor));
			else
			{
				cache.setEngine(new PropSpellingEngine(cache, editor));
				cache.checkWord(dictName);
			}
			TextPositionNode.walkAll(editor.getDocument(), new ParagraphRefreshVisitor(this));
			clearSelection();
			currentDictionary = dictName;
			editor.getPageControl().invalidate();
		}
	}

	/**
	 * Does nothing while checking is off. Otherwise it selects the misspelling whose range holds
	 * the touched offset, counting from start up to but not including start + length: for a
	 * 5-letter word at 4, offsets 4 to 8 hit and 9 misses. Touching the selected word again leaves
	 * the toolbar as it is; a miss clears the selection.
	 */
	public final void onTouchEvent(MotionEvent e)
	{
		if (enabled)
		{
				final TextPosition p = TextPositionNode.hitTest(e.getX(), e.getY(),
						editor.getPageControl());
				if (p == null)
					clearSelection();
				else
				{
					int charIndex = p.getCursorPos();
					TextPosition paraStart = p;
					int id = editor.getDocument().paragraphAt(paraStart).getId();
					SpellCheckResult result = cache.getCachedResult(String.valueOf(id));
					if (result == null)
						clearSelection();
					else
					{
						for (int i = 0; i < result.positions.length; i++)
						{
							if (charIndex >= result.positions[i] && charIndex < result.positions[i] + result.getWordLength(i))
							{
								TextPosition newPos = new TextPosition(paraStart, result.positions[i]);
								if (selectedPosition != null && selectedPosition.equals(newPos))
									return;
								selectedPosition = newPos;
								showWord(result.words[i]);
								return;
							}
						}
						clearSelection();
					}
				}
		}
	}

	/**
	 * Underlines each misspelling of the paragraph laid out at wrapWidth, then frames the selected
	 * word if it lies in this paragraph. The visible lines run from the first visible segment's
	 * line, or 0, up to but not including the last visible segment's line, or the line count.
	 */
	public final void drawSpellCheck(ItemLayout layout, float xOffset, float yOffset,
			Canvas canvas, Paint paint, float wrapWidth, Segment visibleFirstSegment, Segment visibleLastSegment)
	{
		if (enabled)
		{
			int id = layout.blockId;
			SpellCheckResult result = cache.getCachedResult(String.valueOf(id));
			if (result != null && !result.isClean())
			{
				// The cast means only ParagraphLayout instances may be passed here.
				final LineLayout ll = ((ParagraphLayout) layout).getLayoutForWidth(((ParagraphLayout) layout)
						.getLayoutWidth(), wrapWidth);
				int visibleFirstline = visibleFirstSegment != null ? ll
						.getLineForOffset(visibleFirstSegment.charIndex) : 0;
				int visibleLastline = visibleLastSegment != null ? ll
						.getLineForOffset(visibleLastSegment.charIndex) : ll.getLineCount();
				for (int i = 0; i < result.positions.length; i++) {
					int charIdx = result.positions[i];
					int end = result.positions[i] + result.getWordLength(i);
					// Every underline is placed from the top of the first visible line.
					float baseLine = ll.getLineTop(visibleFirstline);
					int firstline = ll.getLineForOffset(charIdx);
					int lastline = ll.getLineForOffset(end);

					for (int li = firstline; li <= lastline; li++) {
						if (li < visibleFirstline || li >= visibleLastline)
							continue;
						// charIdx is reused, so after the first line it holds the start of each
						// later line.
						if (li != firstline)
							charIdx = ll.getLineStart(li);
						RectF lineRect = new RectF();
						ll.getLineBounds(li, lineRect);
						lineRect.left = ll.getCharX(charIdx);
						if (li == lastline)
							lineRect.right = ll.getCharX(end);
						float left = lineRect.left + xOffset;
						float right = xOffset + lineRect.right;
						// The underline sits one unit below the line bottom and is moved up by
						// baseLine, like the selection frame.
						float top = 1 + (ll.getLineBottom(li) + yOffset);
						drawUnderline(left, top - baseLine, right, top - baseLine, ll.getUnderlineThickness(), canvas, paint);
					}
				}
				
				// This is reached only for a paragraph with misspellings; a selection in another
				// paragraph is framed when that paragraph is drawn.
				TextPosition pos = selectedPosition;
				if (pos != null && id == editor.getDocument().paragraphAt(pos).getId())
				{
					String word = getWordAt(pos);
					if (word != null)
						drawMisspelling(pos, word.length(), xOffset, yOffset, canvas, paint, ll, visibleFirstline, visibleLastline);
				}
			}
		}
	}

	/**
	 * Either block may be null, and its half is then skipped. The old block's results are dropped,
	 * for non-paragraph blocks through ParagraphClearVisitor. A new paragraph is re-queued, and
	 * every paragraph of a new table is re-queued through ParagraphSpellVisitor, cached or not.
	 */
	@Override
	public final void onBlock(XPOIBlock oldBlock, TextPosition oldBlockPos,
			XPOIBlock newBlock)
	{
		clearSelection();
		if (oldBlock != null)
			if (oldBlock instanceof XParagraph)
			{
				String ID = String.valueOf(oldBlock.getId());
				cache.removeResult(ID);
			}
			else
				TextPositionNode.walkBlock(oldBlock, new ParagraphClearVisitor(this));
		if (newBlock != null)
			if (newBlock instanceof XParagraph)
				cacheParagraph((XParagraph) newBlock);
			else if (newBlock instanceof XTable)
				TextPositionNode.walkBlock(newBlock, new ParagraphSpellVisitor(this));
	}

	/**
	 * Opens an undo transaction and inserts word at start + length, just after the old word. It
	 * then calls deleteText for length characters at that same offset, swaps in the edited
	 * paragraph and moves the cursor to start + word length; a word at 4 replaced by 5 letters
	 * leaves the cursor at 9.
	 */
	public final void replaceWord(TextPosition position, int length, String word)
	{
		Quickword.getUndoRedoManager().openTransaction(position);
		XParagraph oldParagraph = TextPositionNode.getParagraph(position);
		XParagraph child = MVBaseEditor.insertText(word, position.getCursorPos() + length, oldParagraph);
		child = MVBaseEditor.deleteText(length, position.getCursorPos() + length, child);
		TextPosition newCursor = new TextPosition(position, position.getCursorPos() + word.length());
		MVBaseEditor.replaceParagraph2(position, child, newCursor);
		editor.getPageControl().getCursorController().setCursorPosition(newCursor);
	}

	@Override
	public final void onTable(TextPosition position, XTable table)
	{
	}

	/**
	 * Queues the paragraphs of the cell that lack a result.
	 */
	@Override
	public final void onCell(TextPosition position, XTable table, XTableCell cell)
	{
		if (cell != null)
			checkCell(cell);
	}

	@Override
	public final void onRow(TextPosition position, XTable table, XTableRow row)
	{
		if (row != null)
			for (int i = 0; i < row.getCells().size(); i++)
				checkCell(row.getCells().get(i));
	}

	/**
	 * Shows the dictionary button only while checking is enabled. Disabling clears the selection;
	 * enabling starts the cache if it is not yet running. The page is redrawn either way, so
	 * underlines appear or vanish.
	 */
	public final void setEnabled(boolean enabled)
	{
		this.enabled = enabled;
		editor.findViewById(ResourceIds.getViewId("spell_check_dictionary")).setVisibility(enabled ? View.VISIBLE : View.GONE);
		if (!enabled)
			clearSelection();
		else if (!cache.isRunning())
			cache.start();
		editor.getPageControl().invalidate();
	}

	public final boolean isEnabled()
	{
		return enabled;
	}

	public final String[] getDictionaryNames()
	{
		return dictionaries.values().toArray(new String[dictionaries.size()]);
	}

	/**
	 * Gives how far the toolbar content plus two tablet item heights reaches past the available
	 * height, never below 0, and 0 when the toolbar is missing or hidden. Top offset 100, content
	 * bottom 500, available 520 and item height 40 give 100 + 500 - 520 + 80 = 160.
	 */
	public final int getToolbarHeight()
	{
		return suggestionToolbar != null && suggestionToolbar.getVisibility() == View.VISIBLE ? Math.max(
				editor.getTopOffset() + suggestionToolbar.getContentBottom()
						- editor.getAvailableHeight() + SuggestionToolbar.itemHeightTablet * 2,
				0) : 0;
	}

	/**
	 * Starts from the end of an active text selection, or else from the cursor. It snaps to a
	 * misspelling's start when start < offset <= start + length: for a 4-letter word at 10,
	 * offsets 11 to 14 give 10, while 10 and 15 stay as they are.
	 */
	public final TextPosition getCursorPosition()
	{
		final TextPosition originalPos;
		if (editor.getPageControl().getTextSelectionHandler().isActive())
			originalPos = editor.getPageControl().getTextSelectionHandler().getOrderedPositions()[1];
		else
			originalPos = editor.getPageControl().getCursorController().getCursorPosition();
		XParagraph oldParagraph = TextPositionNode.getParagraph(originalPos);
		SpellCheckResult result = cache.getCachedResult(String.valueOf(oldParagraph.getId()));
		if (result != null && !result.isClean())
		{
			// snap to the start of a misspelled word that contains the cursor
			for (int i = 0; i < result.positions.length; i++)
				if (result.positions[i] < originalPos.getCursorPos()
						&& originalPos.getCursorPos() <= result.positions[i]
								+ result.getWordLength(i))
					return new TextPosition(originalPos, result.positions[i]);
		}
		return originalPos;
	}

	/**
	 * Needs suggestionToolbar, so it must not run before loadDictionaries.
	 */
	public final void clearSelection()
	{
		suggestionToolbar.clearSuggestions();
		selectedPosition = null;
	}

	public final int getToolbarWidth()
	{
		return suggestionToolbar != null && suggestionToolbar.getVisibility() == View.VISIBLE ? suggestionToolbar
				.getContentHeight() : 0;
	}

	/**
	 * Walks all paragraphs with ForwardMisspellingSearch, which writes its hit into the one-slot
	 * targetPos array. Because getCursorPosition snaps to a word start, a cursor inside a word at
	 * 10 searches past offset 10 and reaches the next word. A hit is selected, shown in the
	 * toolbar and given the cursor; otherwise a toast reports that no misspelling was found.
	 */
	public final void findNextMisspelling()
	{
		final TextPosition originalPos = getCursorPosition();
		final TextPosition[] targetPos = new TextPosition[1];
		final TextPosition startPos = new TextPosition(originalPos, 0);
		TextPositionNode.walkAll(editor.getDocument(), new ForwardMisspellingSearch(this, startPos,
				originalPos, targetPos));
		if (targetPos[0] != null)
		{
			selectedPosition = targetPos[0];
			showWord(getWordAt(targetPos[0]));
			editor.getPageControl().getCursorController().setCursorPosition(targetPos[0]);
			editor.getPageControl().invalidate();
		}
		else
		{
			final Toast t = ToastCompat.makeTextToast(editor, editor.getString(ResourceIds.getStringId("spell_check_no_misspellings")), 3000);
			t.show();
		}
	}

	/**
	 * Mirrors findNextMisspelling but walks in reverse with BackwardMisspellingSearch, so a cursor
	 * inside a word at 10 picks the nearest misspelling before offset 10.
	 */
	public final void findPreviousMisspelling()
	{
		final TextPosition originalPos = getCursorPosition();
		final TextPosition[] targetPos = new TextPosition[1];
		final TextPosition startPos = new TextPosition(originalPos, 0);
		TextPositionNode.walkAllReverse(editor.getDocument(),
				new BackwardMisspellingSearch(this, startPos, originalPos, targetPos));
		if (targetPos[0] != null)
		{
			selectedPosition = targetPos[0];
			showWord(getWordAt(targetPos[0]));
			editor.getPageControl().getCursorController().setCursorPosition(targetPos[0]);
			editor.getPageControl().invalidate();
		}
		else
		{
			final Toast t = ToastCompat.makeText(editor, ResourceIds.getStringId("spell_check_no_misspellings"), 3000);
			t.show();
		}
	}

}
