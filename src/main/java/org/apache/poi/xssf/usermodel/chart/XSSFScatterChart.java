/*
 * A scatter chart whose isActive reports whether the inherited scatterStyle is a smoothed style.
 */
package org.apache.poi.xssf.usermodel.chart;

import org.apache.poi.xssf.usermodel.XPOIChart;
import org.apache.poi.xssf.usermodel.XPOISheet;

import unnamed.ProtectedSheet;

public class XSSFScatterChart extends XPOIChart implements ProtectedSheet {

	public XSSFScatterChart(XPOIChart chart, XPOISheet cf) {
		super(chart, cf);
	}

    /**
     * True for "smooth" or "smoothMarker"; null and every other style give false.
     */
    @Override
    public final boolean isActive() {
        return scatterStyle != null && "smooth".equals(scatterStyle) ||
                "smoothMarker".equals(scatterStyle);
    }
}
