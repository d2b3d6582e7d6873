package unnamed;

import org.apache.poi.commonxml.XPOIFullName;

/**
 * Qualified names of the elements of namespace http://schemas.openxmlformats.org/drawingml/2006/diagram that the presentation
 * reader registers handlers for.
 */
public final class DiagramNames {

	public static final String NS_DIAGRAM = "http://schemas.openxmlformats.org/drawingml/2006/diagram";

	public static final XPOIFullName REL_IDS = XPOIFullName.valueOf(NS_DIAGRAM, "relIds");

	private DiagramNames() {
	}
}
