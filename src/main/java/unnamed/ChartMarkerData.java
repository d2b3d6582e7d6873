/*
 * Holds four margins as doubles and returns them as floats through PageMargins, with the border
 * source returned as the border set.
 */
package unnamed;

public final class ChartMarkerData implements PageMargins {		        
	public ChartFormat formatInfo;
	public BorderData source;
	public ChartBlock chart;
	public double bottom;
	public double right;
	public double top;
	public double left;

    @Override
    public final float getBottom() {
        // The float cast may round away digits that the double held.
        return (float) (bottom);
    }

    @Override
    public final float getRight() {
        return (float) (right);
    }

    @Override
    public final float getTop() {
        return (float) (top);
    }

    @Override
    public final float getLeft() {
        return (float) (left);
    }
 
    @Override
    public final Borders getBorderSet() { return source; }
}
