package unnamed;

/**
 * The bullet or list number drawn before a paragraph: its text, font, colour and size. Sizes are
 * in half-points (a 12 pt bullet has size 24), as Word stores font sizes; the text styles halve
 * them when they set up the paint. Bullets are never highlighted or underlined.
 */
public class BulletSpan {
    private final int color;
    private final float textSize;
    private final String text;
    private final String fontFamily;
    private final boolean legalNumbering;
    private final boolean roundBullets;

    /** A bullet of the slides' paragraphs: colour, size in half-points, text and font. */
    public BulletSpan(int color, int textSize, String text, String fontFamily) {
        this(color, (float) textSize, text, fontFamily, false, false);
    }

    /**
     * A bullet of a Word list level; legalNumbering is the level's legal-numbering flag and
     * roundBullets asks for round dots in place of the font's bullet glyph.
     */
    public BulletSpan(int color, float textSize, String text, String fontFamily, boolean legalNumbering,
            boolean roundBullets) {
        this.color = color;
        this.textSize = textSize;
        this.text = text;
        this.fontFamily = fontFamily;
        this.legalNumbering = legalNumbering;
        this.roundBullets = roundBullets;
    }

    public int getColor() {
        return color;
    }

    /** The size in half-points. */
    public float getTextSize() {
        return textSize;
    }

    public String getText() {
        return text;
    }

    public String getFontFamily() {
        return fontFamily;
    }

    public boolean isLegalNumbering() {
        return legalNumbering;
    }

    public boolean isRoundBullets() {
        return roundBullets;
    }

    /** Whether the bullet font is a bold face, named so ("Arial Bold"). */
    public boolean isBold() {
        return fontFamily != null && fontFamily.toLowerCase(java.util.Locale.ROOT).contains("bold");
    }

    /** Bullets have no highlight: the background is transparent. */
    public static int getBackgroundColor() {
        return 0;
    }

    /** Bullets are drawn without underline. */
    public static boolean isUnderline() {
        return false;
    }

    /**
     * The least height of the line holding the bullet, for the given pixels per point: the
     * bullet's own size, or the given height when that is larger.
     */
    public float getMinimumHeight(float defaultHeight) {
        return Math.max(defaultHeight, textSize / 2f * defaultHeight);
    }
}
