/*
 * Gives a bullet paragraph a taller minimum line height. A paragraph with indentation above zero
 * gets at least indentation/20 times the default height. Otherwise it gets the height from
 * BulletSpan, raised to 40 times the default height when IoUtils.isSymbolFont accepts the
 * paragraph's bullet code.
 */
package unnamed;

import com.qo.android.quickpoint.QPUtils;

import org.apache.poi.xslf.usermodel.Paragraph;
import org.apache.poi.xslf.usermodel.paragraphproperties.ParagraphProperties;

public final class ParagraphSpacer extends BulletSpan {
    private Paragraph paragraph;
    private ParagraphProperties paragraphProperties;

    public ParagraphSpacer(Paragraph paragraph, int leftIndent, int rightIndent,
            String text, String imagePath, ParagraphProperties paragraphProperties) {
        super(leftIndent, rightIndent, text, imagePath);
        this.paragraph = paragraph;
        this.paragraphProperties = paragraphProperties;
    }

    @Override
    public final float getMinimumHeight(float defaultHeight) {
        float minimumHeight;
        int indentation = Paragraph.indentOf(this.paragraph);

        if (indentation > 0) {
            // For example, indentation 40 and default height 10 give (40/20)*10 = 20, unless the
            // height from BulletSpan is larger.
            minimumHeight = Math.max((indentation / 20f) * defaultHeight, super.getMinimumHeight(defaultHeight));
        } else {
            minimumHeight = super.getMinimumHeight(defaultHeight);
            if (IoUtils.isSymbolFont(QPUtils.getBulletCode(paragraphProperties))) {
                float symbolHeight = 40f * defaultHeight;
                // Keeps the larger value, so default height 2 gives at least 80.
                if (!(minimumHeight > symbolHeight)) {
                    minimumHeight = symbolHeight;
                }
            }
        }

        return minimumHeight;
    }
}
