/*
 * A chart title that holds text, a start and end index and format data, and that falls back to the
 * formula of the chart's single cell when its own text is missing.
 */
package unnamed;

public final class SeriesTextInfo implements ChartTitle {
    public int startIndex;
    public int endIndex;
    public String text;
    public ChartFormat format;
    public BorderData source;
    private ChartBlock chart;
      
    public SeriesTextInfo(ChartBlock chart) {
        // Both indices are -1 until they are set.
        startIndex = -1;
        endIndex = -1;
        this.chart = chart;
	}

	@Override
	public final String getText() {
        // Non-empty own text wins. Otherwise, when the chart has exactly one cell, that cell's
        // formula is returned; when it has any other number of cells, the null or empty text is
        // returned as is.
        return text != null && !"".equals(text) ||
            chart.getCells().size() != 1 ?
            text : chart.getCells().get(0).getFormula();
    }

	@Override
	public final boolean hasText() {
        return getText() != null && !"".equals(getText());
	}
}
