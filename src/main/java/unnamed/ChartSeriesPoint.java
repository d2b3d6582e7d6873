package unnamed;

/**
 * A drawing shape anchored to the sheet: its text with alignment and rotation, its geometry
 * type, the arrow ends of a line, and whether it is flipped.
 */
public interface ChartSeriesPoint extends SeriesPoint {

    short getFirstParagraphAlign();

    short getTextRotation();

    short getVAlign();

    String getText();

    int getShapeType();

    int getHeadArrowEnd();

    int getTailArrowEnd();

    boolean isFlipH();

    boolean isFlipV();
}
