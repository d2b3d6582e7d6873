package unnamed;

import android.graphics.Rect;

import com.qo.android.quickword.PageControl;
import com.qo.android.quickword.spellcheck.SuggestionToolbar;

import org.apache.poi.xwpf.usermodel.TextPosition;

/**
 * Works out the screen rectangle around the spell checker's current word for the suggestion
 * toolbar. While layout is pending or the document is busy, or when there is no current result,
 * position or word, it returns the last rectangle built.
 */
public final class SuggestionRectProvider implements RectProvider {

	private SuggestionToolbar toolbar;
	private PageControl pageControl;
	
	private Rect cachedBounds;
	
	public SuggestionRectProvider(SuggestionToolbar r, PageControl pc) {
		this.toolbar = r;
		this.pageControl = pc;
		cachedBounds = new Rect();
	}

	@Override
	public final Rect getRect() {
		if (pageControl.isLayoutPending()) {
			return cachedBounds;
		}
		
		if (pageControl.getQuickword().isBusy()) {
			return cachedBounds;
		}
		
		if (toolbar.spellChecker.getCurrentResult() == null) {
			return cachedBounds;
		}
		
		TextPosition openedPos = toolbar.spellChecker.getSelectedPosition();
		if (openedPos == null) {
			return cachedBounds;
		}
		
		String word = toolbar.spellChecker.getCurrentWord();
		if (word == null) {
			return cachedBounds;
		}
		
		int wordStart = openedPos.getCursorPos();
		// The end offset is the start cursor plus the word length; cursor 10 and "teh" give 13.
		int wordEnd = wordStart + word.length();
		
		TextPosition wordStartPos = openedPos;
		TextPosition wordEndPos = new TextPosition(openedPos, wordEnd);
		
		float[] wordStartBounds = TextPositionNode.measurePositionFlags(wordStartPos, pageControl, false, true);
		float[] wordEndBounds = TextPositionNode.measurePositionFlags(wordEndPos, pageControl, false, true);
		
		int left = (int) wordStartBounds[0];
		int top = (int) wordStartBounds[1];
		// The first two measured values serve as x and y; one pixel is added on the right, and the
		// third value is added to the end's y for the bottom.
		int right = (int) wordEndBounds[0] + 1;
		int bottom = (int) (wordEndBounds[1] + wordEndBounds[2]);
		
		cachedBounds = new Rect(left, top, right, bottom);
		
		return cachedBounds;
	}

}
