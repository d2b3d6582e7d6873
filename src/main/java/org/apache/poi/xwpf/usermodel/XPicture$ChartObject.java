/*
 * Links a picture to a chart through a relationship id, a chart data path and an external
 * relationship id, and also carries an in-memory data object. Only the three strings pass through
 * read and write; data is never persisted, so it does not survive a JSON round trip. XPicture.copy
 * calls copy so a copied picture gets its own chart object.
 */
package org.apache.poi.xwpf.usermodel;

import java.io.IOException;

import unnamed.JsonObjectReader;
import unnamed.JsonPersistable;
import unnamed.JsonWriter;

public class XPicture$ChartObject implements JsonPersistable, Cloneable {
    private Object data;
    private String rId;
    private String chartDataPath;
    private String extRId;

    public final Object getData() {
        return data;
    }

    public final void setData(Object data) {
        this.data = data;
    }

    public final String getRId() {
        return rId;
    }

    public final void setRId(String rId) {
        this.rId = rId;
    }

    @Override
    public Object clone() {
        return copy();
    }

    /**
     * A shallow copy from Object.clone: the strings and the data object are shared with the
     * original, so changes made inside data show through both copies. Returns null if cloning is
     * refused.
     */
    public final XPicture$ChartObject copy() {
        XPicture$ChartObject copy;

        try {
            copy = (XPicture$ChartObject)super.clone();
            if (data != null)
                copy.data = data;
        }
        catch (CloneNotSupportedException e) {
            e.printStackTrace();
            copy = null;
        }

        return copy;
    }

    public final String getChartDataPath() {
        return chartDataPath;
    }

    public final void setChartDataPath(String chartDataPath) {
        this.chartDataPath = chartDataPath;
    }

    public final String getExtRId() {
        return extRId;
    }

    public final void setExtRId(String extRId) {
        this.extRId = extRId;
    }

    @Override
    public final void read(JsonObjectReader reader) throws IOException {
        rId = reader.readString("rId");
        chartDataPath = reader.readString("chartDataPath");
        extRId = reader.readString("extRId");
    }

    @Override
    public final void write(JsonWriter writer) throws IOException {
        writer.writeString(rId, "rId");
        writer.writeString(chartDataPath, "chartDataPath");
        writer.writeString(extRId, "extRId");
    }
}
