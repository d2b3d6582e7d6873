/*
 * Maps label formatting parts onto the ChartAxis interface, answering each query from a single
 * field: underline from visible, title from textInfo, value scale from frameFormat.
 */
package unnamed;

public final class DataLabelFormat implements ChartAxis {
    public boolean visible;
	public FrameFormat frameFormat;
    public ChartFormat borderFormat;
    public ChartFormat fillFormat;
    public SeriesTextInfo textInfo;
    public TextFormat textFormat;
    public ChartFormat lineFormat;
	private ChartOwner owner;
	  
	public DataLabelFormat(ChartOwner owner) {
		this.owner = owner;
	}  
        
	@Override
	public final boolean isUnderlined() {
		return visible;
	}

	@Override
	public final boolean isStrikethrough() {
		// True when no text format is set or its type is anything other than 0; only a set format
		// of type 0 gives false.
		return textFormat == null || textFormat.getType() != 0;
	}

	@Override
	public final boolean hasMajorGridLines() {
        // Only checks that a fill format is present, not what it contains.
        return fillFormat != null;
	}

	@Override
	public final boolean hasTitle() {
        // A null title text and an empty one both give false.
        return textInfo != null && textInfo.getText() != null &&
            !"".equals(textInfo.getText());
	}

	@Override
	public final ChartTitle getTitle() {
        // Returns textInfo even when hasTitle is false, so the result may be null.
        return textInfo;
	}

	@Override
	public final ValueScale getValueScale() {
        return frameFormat;
	}
}
