package unnamed;

import org.apache.poi.commonxml.XPOIFullName;

/**
 * Qualified names of the elements of namespace http://schemas.openxmlformats.org/markup-compatibility/2006 that the presentation
 * reader registers handlers for.
 */
public final class CompatibilityNames {

	public static final String NS_MARKUP_COMPATIBILITY = "http://schemas.openxmlformats.org/markup-compatibility/2006";

	public static final XPOIFullName ALTERNATE_CONTENT = XPOIFullName.valueOf(NS_MARKUP_COMPATIBILITY, "AlternateContent");
	public static final XPOIFullName CHOICE = XPOIFullName.valueOf(NS_MARKUP_COMPATIBILITY, "Choice");
	public static final XPOIFullName FALLBACK = XPOIFullName.valueOf(NS_MARKUP_COMPATIBILITY, "Fallback");

	private CompatibilityNames() {
	}
}
