/*
 * Models one picture in a Word document: the image file on disk, its size and rotation, blip fill
 * settings, line settings, anchoring and an optional linked chart. Size, rotation and line
 * settings live in a ShapeProperties, and the relationship id and source rectangle live in a
 * BlipFill; initDefaults creates both in every constructor. Anchor objects are only created when
 * an anchor setter first needs one. A picture can be built from raw bytes, which writes the image
 * file to disk. It is saved and restored as JSON, with the file path rewritten around the session
 * directory.
 */
package org.apache.poi.xwpf.usermodel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.model.ShapeProperties;
import org.apache.poi.xwpf.model.ShapeProperties$Line;
import org.xmlpull.v1.XmlPullParser;

import unnamed.AppLog;
import unnamed.ImageSource;
import unnamed.JsonObjectReader;
import unnamed.JsonPersistable;
import unnamed.JsonWriter;
import unnamed.TempStorage;

/**
 * 图片对象
 */
public class XPicture
        extends XPOIStubObject
        implements ImageSource, JsonPersistable {
    private static final long serialVersionUID = 8340533270460788609L;
    private String m_fileName;			// file name 图片名称

    /**
     * Both ratios start at 1000 from initDefaults. If the JSON holds no value, read sets them to 0
     * instead.
     */
    private float m_aspectRatioX;		// image aspect ratio x coordinate 缩放的比例
    private float m_aspectRatioY;		// image aspect ratio y coordinate

    private int m_distT;				// distance from top
    private int m_distB;				// distance from bottom
    private int m_distL;				// distance from left
    private int m_distR;				// distance from right

    /**
     * The extra margin on each side taken by the rotated shape's bounding box. setRotation
     * computes these, and read restores them.
     */
    private int m_effectExtent_L;
    private int m_effectExtent_T;
    private int m_effectExtent_R;
    private int m_effectExtent_B;

    private boolean m_docPr_hidden;		//图片不显示
    private int m_docPr_id;				//图片id

    private boolean m_cNvPr_hidden;
    private int m_cNvPr_id;

    private String m_prstGeom_prst;		//图片的形状，圆，矩形

    private XPicture$Anchor m_anchor;			//环绕图片的方式，图片的放置位置，嵌入式或锚式图
    /**
     * Holds the relationship id and the source rectangle values that the setBlip and getBlip
     * accessors read and write.
     */
    private BlipFill blipFill;
    /**
     * Width, height, rotation and line settings are kept here. getWidth, getHeight and setRotation
     * assume it is non-null.
     */
    private ShapeProperties shapeProperties;
    /**
     * Null means the picture has no chart; hasChartObject tests exactly this.
     */
    private XPicture$ChartObject chartObject;
    private boolean isVmlObject;
    /** The id of the drawing shape the picture is written as in a Word binary file, or null. */
    private String shapeId;

    public XPicture(XmlPullParser parser) {
        super(parser);
        initDefaults();
    }

    public XPicture() {
        initDefaults();
    }

    /**
     * Writes the image bytes to baseDir/tmpooxml/word/media/image<picId>.<type> and points the
     * blip at relationship "rId<picId>". Example: picId 3, type "JPG" and baseDir "/s" give rId3
     * and /s/tmpooxml/word/media/image3.jpeg. A null image still sets the path but writes no file.
     * An IOException is logged, and the picture keeps the path.
     */
    public XPicture(byte[] image, int width, int height, String fileType, String baseDir, int picId) {
        initDefaults();
        blipFill.setBlipEmbed("rId" + picId);
        // The comparison ignores case, so "JPG" also becomes "jpeg". Other types keep the case
        // they were given.
        if(fileType.equalsIgnoreCase("jpg"))
            fileType = "jpeg";

        fileType = "." + fileType;
        m_fileName = baseDir + "/tmpooxml/word/media";
        File file = new File(m_fileName);
        // Creates the whole media directory chain first so that the FileOutputStream below can
        // open the file.
        if(!file.exists())
            file.mkdirs();
        m_fileName = m_fileName + "/image" + picId + fileType;
        shapeProperties.setWidth(width);
        shapeProperties.setHeight(height);
        if(image != null)
            try {
                FileOutputStream out = new FileOutputStream(m_fileName);
                out.write(image);
                out.flush();
                out.close();
            } catch (IOException e) {
                AppLog.logException("create new XPicture: ", e);
            }
    }

    /**
     * Sets the state every constructor relies on: both aspect ratios at 1000, a "rect" geometry,
     * and new BlipFill and ShapeProperties objects so the delegating getters and setters have
     * somewhere to write.
     */
    private void initDefaults() {
        m_aspectRatioY = 1000;
        m_aspectRatioX = 1000;
        m_prstGeom_prst = "rect";
        blipFill = new BlipFill();
        shapeProperties = new ShapeProperties();
    }

    public final int getShapeMargin() {
        return shapeProperties.getRotation();
    }

    @Override
    public final String getImagePath() {
        return m_fileName;
    }

    @Override
    public final InputStream openStream() throws FileNotFoundException {
        return new FileInputStream(m_fileName);
    }

    @Override
    public Object clone() {
        return copy();
    }

    /**
     * Replaces shapeProperties and chartObject with their own copies, so edits to size, rotation,
     * lines or chart ids on the copy do not reach the original. All other fields, including
     * blipFill and m_anchor, stay as super.clone produced them. Returns null if cloning is
     * refused.
     */
    public final XPicture copy() {
        XPicture copy;

        try {
            copy = (XPicture)super.clone();
            if (shapeProperties != null)
                copy.shapeProperties = shapeProperties.copy();
            if (chartObject != null)
                copy.chartObject= chartObject.copy();
        }
        catch (CloneNotSupportedException e) {
            e.printStackTrace();
            copy = null;
        }

        return copy;
    }

    public final boolean isVmlObject() {
        return isVmlObject;
    }

    /**
     * Only read can set the flag back to false.
     */
    public final void setVmlObject() {
        isVmlObject = true;
    }

    public final boolean hasChartObject() {
        return chartObject != null;
    }

    public final void setAspectRatioX(float x) {
        m_aspectRatioX = x;
    }

    public final void setAspectRatioY(float y) {
        m_aspectRatioY = y;
    }

    public final String getBlipEmbed() {
        return blipFill.getBlipEmbed();
    }

    public final void setBlipEmbed(String rId) {
        blipFill.setBlipEmbed(rId);
    }

    public final void setBlipLeft(int left) {
        blipFill.setSrcRectTop(left);
    }

    public final int getBlipLeft() {
        return blipFill.getSrcRectTop();
    }

    public final void setBlipRight(int right) {
        blipFill.setSrcRectLeft(right);
    }

    public final int getBlipRight() {
        return blipFill.getSrcRectLeft();
    }

    public final void setBlipTop(int blipTop) {
        blipFill.setSrcRectBottom(blipTop);
    }

    public final int getBlipTop() {
        return blipFill.getSrcRectBottom();
    }

    public final void setBlipBottom(int bottom) {
        blipFill.setSrcRectRight(bottom);
    }

    public final int getBlipBottom() {
        return blipFill.getSrcRectRight();
    }

    public final int getEffectExtentLeft() {
        return m_effectExtent_L;
    }

    public final int getEffectExtentRight() {
        return m_effectExtent_R;
    }

    public final int getEffectExtentTop() {
        return m_effectExtent_T;
    }

    public final int getEffectExtentBottom() {
        return m_effectExtent_B;
    }

    /**
     * Stores the rotation and sets each effect extent to half the growth of the rotated bounding
     * box, using the width and height already stored, so set the size first. Example: 100x50 at 45
     * degrees gives a box of about 106.07 by 106.07, truncated to 106. Left and right become
     * (106-100)/2 = 3, and top and bottom become (106-50)/2 = 28. At 90 degrees the box is 50x100,
     * which gives -25 left and right and 25 top and bottom.
     */
    public final void setRotation(int rotation) {
        shapeProperties.setRotation(rotation);

        double x = shapeProperties.getWidth();
        double y = shapeProperties.getHeight();

        // bounding box of the rotated shape; the overhang is split evenly on both sides
        double w = x * Math.abs(Math.cos(Math.toRadians(rotation))) + y * Math.abs(Math.sin(Math.toRadians(rotation)));

        double h = x * Math.abs(Math.sin(Math.toRadians(rotation))) + y * Math.abs(Math.cos(Math.toRadians(rotation)));
        // Each dimension is cast to int before subtracting, which drops fractions, and the integer
        // division rounds toward zero, so an odd growth loses half a unit.
        m_effectExtent_R = ((int) w - (int)x) / 2;
        m_effectExtent_L = m_effectExtent_R;
        m_effectExtent_T = ((int) h - (int)y) / 2;
        m_effectExtent_B = m_effectExtent_T;
    }

    /**
     * Creates the anchor and then the horizontal Position on first use, so any anchor setter can
     * be called first on a picture that has no anchor yet.
     */
    public final void setHorizontalAlign(String align) {
        if (m_anchor == null)
            m_anchor = new XPicture$Anchor();

        if (m_anchor.getPositionH() == null)
            m_anchor.setPositionH(new XPicture$Anchor$Position());

        m_anchor.getPositionH().setAlign(align);
    }

    public final void setHorizontalOffset(int posOffset) {
        if (m_anchor == null)
            m_anchor = new XPicture$Anchor();

        if (m_anchor.getPositionH() == null)
            m_anchor.setPositionH(new XPicture$Anchor$Position());

        m_anchor.getPositionH().setPosOffset(posOffset);
    }

    public final void setHorizontalRelativeFrom(String relativeFrom) {
        if (m_anchor == null)
            m_anchor = new XPicture$Anchor();

        if (m_anchor.getPositionH() == null)
            m_anchor.setPositionH(new XPicture$Anchor$Position());

        m_anchor.getPositionH().setRelativeFrom(relativeFrom);
    }

    /**
     * Uses the same on-demand creation as the horizontal setters, applied to the vertical
     * Position.
     */
    public final void setVerticalAlign(String align) {
        if (m_anchor == null)
            m_anchor = new XPicture$Anchor();

        if (m_anchor.getPositionV() == null)
            m_anchor.setPositionV(new XPicture$Anchor$Position());

        m_anchor.getPositionV().setAlign(align);
    }

    public final void setVerticalOffset(int posOffset) {
        if (m_anchor == null)
            m_anchor = new XPicture$Anchor();

        if (m_anchor.getPositionV() == null)
            m_anchor.setPositionV(new XPicture$Anchor$Position());

        m_anchor.getPositionV().setPosOffset(posOffset);
    }

    public final void setVerticalRelativeFrom(String relativeFrom) {
        if (m_anchor == null)
            m_anchor = new XPicture$Anchor();

        if (m_anchor.getPositionV() == null)
            m_anchor.setPositionV(new XPicture$Anchor$Position());

        m_anchor.getPositionV().setRelativeFrom(relativeFrom);
    }

    /**
     * Creates only the anchor here; no Position objects are made.
     */
    public final void setWrapType(String wrap) {
        if (m_anchor == null)
            m_anchor = new XPicture$Anchor();

        m_anchor.setWrap(wrap);
    }

    public final String getFileName() {
        return m_fileName;
    }

    public final void setFileName(String fileName) {
        m_fileName = fileName;
    }

    /** The id of the drawing shape the picture is written as in a Word binary file, or null. */
    public final String getShapeId() {
        return shapeId;
    }

    public final void setShapeId(String shapeId) {
        this.shapeId = shapeId;
    }

    public final ShapeProperties getShapeProperties() {
        return shapeProperties;
    }

    public final XPicture$Anchor getAnchor() {
        return m_anchor;
    }

    public final XPicture$ChartObject getChartObject() {
        return chartObject;
    }

    public final int getWidth() {
        return shapeProperties.getWidth();
    }

    public final void setWidth(int oleWidth) {
        shapeProperties.setWidth(oleWidth);
    }

    public final int getHeight() {
        return shapeProperties.getHeight();
    }

    public final void setHeight(int oleHeight) {
        shapeProperties.setHeight(oleHeight);
    }

    public final void setBehindDoc(boolean b) {
        if (m_anchor == null)
            m_anchor = new XPicture$Anchor();

        m_anchor.setBehindDoc(b);
    }

    public final void setChartObject(XPicture$ChartObject chartObject) {
        this.chartObject = chartObject;
    }

    /**
     * After this call, getAnchor returns null and write passes null for m_anchor, until some
     * anchor setter builds a new one.
     */
    public final void clearAnchor() {
        m_anchor = null;
    }

    /**
     * Creates the ShapeProperties and its Line on demand, because read may have replaced
     * shapeProperties with whatever readObject returned.
     */
    public final void setLineColor(String color) {
        if (shapeProperties == null)
            shapeProperties = new ShapeProperties();

        if (shapeProperties.getLine() == null)
            shapeProperties.setLine(new ShapeProperties$Line());

        shapeProperties.getLine().setCompound(color);
    }

    public final void setLineWidth(int width) {
        if (shapeProperties == null)
            shapeProperties = new ShapeProperties();

        if (shapeProperties.getLine() == null)
            shapeProperties.setLine(new ShapeProperties$Line());

        shapeProperties.getLine().setLineWidth(width);
    }

    public final void setLineStyle(int style) {
        if (shapeProperties == null)
            shapeProperties = new ShapeProperties();

        if (shapeProperties.getLine() == null)
            shapeProperties.setLine(new ShapeProperties$Line());

        shapeProperties.getLine().setSrgbClr(style);
    }

    @Override
    public void read(JsonObjectReader reader) throws IOException {
        String fileName = reader.readString("m_fileName");
        if (fileName != null) {
            // restore the session directory behind the stored placeholder prefix
            String sessionDir = TempStorage.getSessionDirectory();
            // Example: a stored "asr:pic:local/media/image1.png" with session directory /tmp/s
            // becomes /tmp/s/media/image1.png. With no session directory, the placeholder path is
            // kept as it is.
            if (fileName.startsWith("asr:pic:local") && (sessionDir != null))
                fileName = fileName.replaceFirst("asr:pic:local", sessionDir);
        }
        m_fileName = fileName;
        Double value = reader.readDouble("m_aspectRatioX");
        // A missing value gives 0 here, not the 1000 that initDefaults set.
        m_aspectRatioX = ((value != null) ? value.floatValue() : 0);
        value = reader.readDouble("m_aspectRatioY");
        m_aspectRatioY = ((value != null) ? value.floatValue() : 0);
        m_distT = reader.readInteger("m_distT");
        m_distB = reader.readInteger("m_distB");
        m_distL = reader.readInteger("m_distL");
        m_distR = reader.readInteger("m_distR");
        m_effectExtent_L = reader.readInteger("m_effectExtent_L");
        m_effectExtent_T = reader.readInteger("m_effectExtent_T");
        m_effectExtent_R = reader.readInteger("m_effectExtent_R");
        m_effectExtent_B = reader.readInteger("m_effectExtent_B");
        m_docPr_hidden = reader.readBoolean("m_docPr_hidden");
        m_docPr_id = reader.readInteger("m_docPr_id");
        m_cNvPr_hidden = reader.readBoolean("m_cNvPr_hidden");
        m_cNvPr_id = reader.readInteger("m_cNvPr_id");
        m_prstGeom_prst = reader.readString("m_prstGeom_prst");
        m_anchor = ((XPicture$Anchor)reader.readObject("m_anchor"));
        blipFill = ((BlipFill)reader.readObject("blipFill"));
        shapeProperties = ((ShapeProperties)reader.readObject("shapeProperties"));
        chartObject = ((XPicture$ChartObject)reader.readObject("chartObject"));
        isVmlObject = reader.readBoolean("isVmlObject");
    }

    @Override
    public void write(JsonWriter writer) throws IOException {
        String fileName = m_fileName;
        if (m_fileName != null) {
            // store the session directory as a placeholder prefix
            String sessionDir = TempStorage.getSessionDirectory();
            // Example: /tmp/s/media/image1.png with session directory /tmp/s is written as
            // asr:pic:local/media/image1.png, which read turns back into the full path. Paths
            // outside the session directory are written unchanged.
            if ((sessionDir != null) && (m_fileName.startsWith(sessionDir)))
                fileName = m_fileName.replaceFirst(sessionDir, "asr:pic:local");
        }
        writer.writeString(fileName, "m_fileName");
        // The float ratios are widened to Double here, and read narrows them back with floatValue.
        writer.writeDouble(Double.valueOf(m_aspectRatioX), "m_aspectRatioX");
        writer.writeDouble(Double.valueOf(m_aspectRatioY), "m_aspectRatioY");
        writer.writeInteger(Integer.valueOf(m_distT), "m_distT");
        writer.writeInteger(Integer.valueOf(m_distB), "m_distB");
        writer.writeInteger(Integer.valueOf(m_distL), "m_distL");
        writer.writeInteger(Integer.valueOf(m_distR), "m_distR");
        writer.writeInteger(Integer.valueOf(m_effectExtent_L), "m_effectExtent_L");
        writer.writeInteger(Integer.valueOf(m_effectExtent_T), "m_effectExtent_T");
        writer.writeInteger(Integer.valueOf(m_effectExtent_R), "m_effectExtent_R");
        writer.writeInteger(Integer.valueOf(m_effectExtent_B), "m_effectExtent_B");
        writer.writeBoolean(Boolean.valueOf(m_docPr_hidden), "m_docPr_hidden");
        writer.writeInteger(Integer.valueOf(m_docPr_id), "m_docPr_id");
        writer.writeBoolean(Boolean.valueOf(m_cNvPr_hidden), "m_cNvPr_hidden");
        writer.writeInteger(Integer.valueOf(m_cNvPr_id), "m_cNvPr_id");
        writer.writeString(m_prstGeom_prst, "m_prstGeom_prst");
        writer.writeObject(m_anchor, "m_anchor");
        writer.writeObject(blipFill, "blipFill");
        writer.writeObject(shapeProperties, "shapeProperties");
        writer.writeObject(chartObject, "chartObject");
        writer.writeBoolean(Boolean.valueOf(isVmlObject), "isVmlObject");
    }
}
