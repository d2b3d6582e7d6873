/*
 * Holds text body properties. Each attribute is a nullable field, null meaning absent, and
 * getAttributes writes only the set ones, so parsed values round-trip while unknown attributes are
 * dropped. Boolean attributes are read as true for "true" or "1" and written back as "true" or
 * "false". Integer attributes go through Integer.parseInt. Known child elements are sorted into
 * one field per kind and written in a fixed order, and the normal-autofit child supplies the font
 * scale and line spacing reduction.
 */
package org.apache.poi.xslf.usermodel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.ExtLst;
import org.apache.poi.xslf.model.Scene3d;
import org.apache.poi.xslf.model.Sp3D;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

import unnamed.ElementNames;

public class BodyProperties extends XSLFFullRoundtripContainer {
    private String anchor;
    private Boolean anchorCtr;
    private Integer bIns;
    private Boolean compatLnSpc;
    private Boolean forceAA;
    private Boolean fromWordArt;
    private String horzOverflow;
    private Integer lIns;
    private Integer numCol;
    private Integer rIns;
    private Integer rot;
    private Boolean rtlCol;
    private Integer spcCol;
    private Boolean spcFirstLastPara;
    private Integer tIns;
    private Boolean upright;
    private String vert;
    private String vertOverflow;
    private String wrap;
    /**
     * Child elements, at most one of each kind.
     */
    private PresetTextWarp prstTxWarp;
    private NoAutoFit noAutofit;
    private NormalAutoFit normAutofit;
    private ShapeAutoFit shapeAutoFit;
    private FlatText flatText;
    private Scene3d scene3d;
    private Sp3D sp3d;
    private ExtLst extLst;

    public BodyProperties(XmlPullParser xmlParser) {
        super(xmlParser);
    }

    public BodyProperties() {
        // Starts with every attribute and child absent, tagged with ElementNames.BODY_PR.
        super(ElementNames.BODY_PR);
    }

    @Override
    public final Hashtable<String, String> getAttributes() {
        Hashtable<String, String> attributes = new Hashtable<String, String>();
        // Each attribute is emitted only when its field is non-null, so a default-constructed
        // instance yields an empty table.
        if (anchor != null) {
            attributes.put("anchor", anchor);
        }
        if (anchorCtr != null) {
            attributes.put("anchorCtr", anchorCtr.toString());
        }
        if (bIns != null) {
            attributes.put("bIns", bIns.toString());
        }
        if (compatLnSpc != null) {
            attributes.put("compatLnSpc", compatLnSpc.toString());
        }
        if (forceAA != null) {
            attributes.put("forceAA", forceAA.toString());
        }
        if (fromWordArt != null) {
            attributes.put("fromWordArt", fromWordArt.toString());
        }
        if (horzOverflow != null) {
            attributes.put("horzOverflow", horzOverflow);
        }
        if (lIns != null) {
            attributes.put("lIns", lIns.toString());
        }
        if (numCol != null) {
            attributes.put("numCol", numCol.toString());
        }
        if (rIns != null) {
            attributes.put("rIns", rIns.toString());
        }
        if (rot != null) {
            attributes.put("rot", rot.toString());
        }
        if (rtlCol != null) {
            attributes.put("rtlCol", rtlCol.toString());
        }
        if (spcCol != null) {
            attributes.put("spcCol", spcCol.toString());
        }
        if (spcFirstLastPara != null) {
            attributes.put("spcFirstLastPara", spcFirstLastPara.toString());
        }
        if (tIns != null) {
            attributes.put("tIns", tIns.toString());
        }
        if (upright != null) {
            attributes.put("upright", upright.toString());
        }
        // vert
        if (vert != null) {
            attributes.put("vert", vert);
        }
        if (vertOverflow != null) {
            attributes.put("vertOverflow", vertOverflow);
        }
        if (wrap != null) {
            attributes.put("wrap", wrap);
        }

        return attributes;
    }

    @Override
    public final List<XPOIStubObject> getChildren2() {
        List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();
        // Output order is fixed here (warp, the autofit variants, flatText, scene3d, sp3d,
        // extLst), regardless of the order in which the children were parsed.
        if (prstTxWarp != null) {
            children.add(prstTxWarp);
        }
        if (noAutofit != null) {
            children.add(noAutofit);
        }
        if (normAutofit != null) {
            children.add(normAutofit);
        }
        if (shapeAutoFit != null) {
            children.add(shapeAutoFit);
        }
        if (flatText != null) {
            children.add(flatText);
        }
        if (scene3d != null) {
            children.add(scene3d);
        }
        if (sp3d != null) {
            children.add(sp3d);
        }
        if (extLst != null) {
            children.add(extLst);
        }

        return children;
    }

    @Override
    protected final void addParsedAttribute(String name, String value, String namespace) {

        // Attribute names are matched exactly and the namespace is not consulted; an unmatched
        // name is dropped.
        if (name.equals("anchor")) {
            anchor = value;
        }
        else if (name.equals("anchorCtr")) {
            // Only "true" or "1" give true; "0", "false" or any other text give false, and a
            // parsed "1" is written back as "true".
            anchorCtr = value.equals("true") || value.equals("1") ? true : false;
        }
        else if (name.equals("bIns")) {
            // Integer.parseInt throws NumberFormatException for text such as "1.5", an empty value
            // or a number outside int range.
            bIns = Integer.parseInt(value);
        }
        else if (name.equals("compatLnSpc")) {
            compatLnSpc = value.equals("true") || value.equals("1") ? true : false;
        }
        else if (name.equals("forceAA")) {
            forceAA = value.equals("true") || value.equals("1") ? true : false;
        }
        else if (name.equals("fromWordArt")) {
            fromWordArt = value.equals("true") || value.equals("1") ? true : false;
        }
        else if (name.equals("horzOverflow")) {
            horzOverflow = value;
        }
        else if (name.equals("lIns")) {
            lIns = Integer.parseInt(value);
        }
        else if (name.equals("numCol")) {
            numCol = Integer.parseInt(value);
        }
        else if (name.equals("rIns")) {
            rIns = Integer.parseInt(value);
        }
        else if (name.equals("rot")) {
            // Kept as the raw integer as parsed, with no unit conversion.
            rot = Integer.parseInt(value);
        }
        else if (name.equals("rtlCol")) {
            rtlCol = value.equals("true") || value.equals("1") ? true : false;
        }
        else if (name.equals("spcCol")) {
            spcCol = Integer.parseInt(value);
        }
        else if (name.equals("spcFirstLastPara")) {
            spcFirstLastPara = value.equals("true") || value.equals("1") ? true : false;
        }
        else if (name.equals("tIns")) {
            tIns = Integer.parseInt(value);
        }
        else if (name.equals("upright")) {
            upright = value.equals("true") || value.equals("1") ? true : false;
        }
        else if (name.equals("vert")) {
            vert = value;
        }
        else if (name.equals("vertOverflow")) {
            vertOverflow = value;
        }
        else if (name.equals("wrap")) {
            wrap = value;
        }
    }

    @Override
    protected final void addChild2(XPOIStubObject child) {
        // The first matching instanceof branch wins. A child of an unknown kind is not stored and
        // so is not written back, and a repeated kind replaces the earlier one.
        if (child instanceof ExtLst) {
            extLst = (ExtLst) child;
        }
        else if (child instanceof FlatText) {
            flatText = (FlatText) child;
        }
        else if (child instanceof NoAutoFit) {
            noAutofit = (NoAutoFit) child;
        }
        else if (child instanceof NormalAutoFit) {
            normAutofit = (NormalAutoFit) child;
        }
        else if (child instanceof PresetTextWarp) {
            prstTxWarp = (PresetTextWarp) child;
        }
        else if (child instanceof Scene3d) {
            scene3d = (Scene3d) child;
        }
        else if (child instanceof Sp3D) {
            sp3d = (Sp3D) child;
        }
        else if (child instanceof ShapeAutoFit) {
            shapeAutoFit = (ShapeAutoFit) child;
        }
    }

    /**
     * Takes a primitive, so once set, rtlCol cannot be cleared back to absent through this setter.
     */
    public final void setRtlCol(boolean rtlCol) {
        this.rtlCol = rtlCol;
    }

    /**
     * Passing null removes bIns from the written attributes; the same holds for the other inset
     * setters.
     */
    public final void setBIns(Integer bIns) {
        this.bIns = bIns;
    }

    /**
     * Only shapeAutoFit is set; any parsed noAutofit or normAutofit stays and is written too.
     */
    public final void setShapeAutoFit(ShapeAutoFit fit) {
        shapeAutoFit = fit;
    }

    public final void setLIns(Integer lIns) {
        this.lIns = lIns;
    }

    public final void setRIns(Integer rIns) {
        this.rIns = rIns;
    }

    public final void setTIns(Integer tIns) {
        this.tIns = tIns;
    }

    public final boolean hasFlatText() {
        return flatText != null;
    }

    /** Fontscale for autoresizing. */

    public final Integer getFontScale() {
        // Null when there is no normAutofit child; otherwise the child's value is passed through
        // unchanged.
        return normAutofit == null ? null : normAutofit.getFontScale();
    }

    /** Linespacing reduction for autoresizing. */
    public final Integer getLineSpacingReduction() {
        // Likewise null without a normAutofit child.
        return normAutofit == null ? null : normAutofit.getLineSpacingReduction();
    }

    /**
     * Passing null removes anchor from the output.
     */
    public final void setAnchor(String anchor) {
        this.anchor = anchor;
    }

    /** Wrap text. */
    public final void setWrap(String value) {
        // Stored as given; null leaves wrap out of getAttributes.
        wrap = value;
    }

    /** Vertical text setting. */
    public final String getVert() {
        // Returned as the raw attribute text, null when absent.
        return vert;
    }

    /**
     * Getters return the stored wrappers, so callers must handle null for absent attributes.
     */
    public final Integer getBIns() {
        return bIns;
    }

    public final String getWrap() {
        return wrap;
    }

    public final Integer getRIns() {
        return rIns;
    }

    public final Integer getLIns() {
        return lIns;
    }

    public final String getAnchor() {
        return anchor;
    }

    public final Integer getTIns() {
        return tIns;
    }
}
