package unnamed;

import org.apache.poi.commonxml.XPOIFullName;

/**
 * Qualified names of the elements of namespace http://schemas.openxmlformats.org/drawingml/2006/chart that the presentation
 * reader registers handlers for.
 */
public final class ChartNames {

	public static final String NS_CHART = "http://schemas.openxmlformats.org/drawingml/2006/chart";

	public static final XPOIFullName CHART = XPOIFullName.valueOf(NS_CHART, "chart");

	private ChartNames() {
	}
}
