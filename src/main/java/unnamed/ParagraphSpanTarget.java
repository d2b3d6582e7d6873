/*
 * Span target that holds the paragraph applySpans builds, and the builder whose shape receives
 * that paragraph.
 */
package unnamed;

import android.text.Editable;

import org.apache.poi.xslf.usermodel.Paragraph;

public final class ParagraphSpanTarget extends SpanTarget {

    final TextSpanBuilder textOwner;

    public Paragraph paragraph;

   
    public ParagraphSpanTarget(final TextSpanBuilder owner, final Editable text) {
        super(owner, text);
        this.textOwner = owner;
    }
}
