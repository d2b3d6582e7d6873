package unnamed;

/**
 * Series point with display attributes: depth, level, explosion, width, label, series and shape
 * type, and smoothing.
 */
public interface ChartSeriesPoint extends SeriesPoint {

    int getDepth();

    int getLevel();

    int getExplosion();

    short getWidth();

	boolean isVisibleFlag();

	String getLabel();

	short getSeriesType();

	short getShapeType();

	boolean isSmooth();
}
