/*
 * Paragraph filter that SpeechManager.speakPage uses to queue text for reading. Each top-level
 * paragraph with non-empty text is sent to SpeechManager.INSTANCE.enqueue with the stored locale.
 * Nested positions are skipped, and every paragraph returns true.
 */
package unnamed;

import java.util.Locale;

import org.apache.poi.xwpf.usermodel.TextPosition;
import org.apache.poi.xwpf.usermodel.XParagraph;

final class SpeakingRangeVisitor extends ParagraphFilter {
    private TextPosition startPos;
    private int startOffset;
    private TextPosition endPos;
    private int endOffset;
    private Locale dataId;

    SpeakingRangeVisitor(TextPosition s, int offsetS, TextPosition e, int offsetE, Locale dataId) {
        this.startPos = s;
        this.startOffset = offsetS;
        this.endPos = e;
        this.endOffset = offsetE;
        this.dataId = dataId;
    }

    // Queues each paragraph's text, cut at the start and end offsets in the first and last paragraphs.
    @Override
    public final boolean accepts(TextPosition pos, XParagraph p) {
        String text;
        int offset;
        if (!pos.isNested()) {
            text = p.getText();
            if (text != null && !text.equals("")) {
                offset = 0;
                if (pos.equals(this.startPos)) {
                    offset = this.startOffset;
                    text = text.substring(this.startOffset);
                }
                if (this.endPos != null && pos.equals(this.endPos)) {
                    // endOffset counts from the paragraph start, so the start cut is subtracted.
                    // With offsets 3 and 10 in one paragraph, "Hello wonderful" becomes "lo
                    // wonderful" and then "lo wond".
                    text = text.substring(0, this.endOffset - offset);
                }
                SpeechManager.INSTANCE.enqueue(this.dataId, text);
            }
        }
        return true;
    }
}
