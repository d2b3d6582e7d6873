package org.apache.poi.xssf.usermodel.chart;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xssf.usermodel.XPOIChart;
import org.xmlpull.v1.XmlPullParser;

import unnamed.Cell2;
import unnamed.ChartTitle;

/**
 * chart title
 */
public class XPOIChartTitle extends XPOIStubObject implements ChartTitle {

    private String title = "";

    public XPOIChartTitle() {
    }

    public XPOIChartTitle(XmlPullParser parser) {
        super(parser);
    }

    /**
     * Uses the displayed text, so a title that falls back to the chart entry's name also counts as
     * having text.
     */
    @Override
    public final boolean hasText() {
        return !"".equals(getText());
    }

    @Override
    public String toString() {
        return "XPOIChartTitle{" +
                "title='" + title + '\'' +
                '}';
    }

    @Override
    public Object clone() {
        // Copies only the title and the three inherited fields below; parent is not copied here.
        XPOIChartTitle clone = new XPOIChartTitle();
        clone.title = this.title;
        clone.m_FullName = this.m_FullName;
        clone.attributes = this.attributes;
        clone.children = this.children;
        return clone;
    }

    // an empty title falls back to the text of the chart's only entry
    @Override
    public final String getText() {
        // The fallback applies only when the title is exactly empty and the parent is an XPOIChart with
        // exactly one entry. That entry must be a Cell2.
        if ("".equals(this.title) && this.parent instanceof XPOIChart && ((XPOIChart) parent).getCells().size() == 1)
            return ((XPOIChart) this.parent).getCells().get(0).getFormula();
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void appendTitle(String title) {
        // Concatenates onto the current text; a null argument appends "null".
        this.title = this.title + title;
    }
}
