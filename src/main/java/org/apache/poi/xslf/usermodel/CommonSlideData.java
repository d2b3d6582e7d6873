/*
 * Models a slide's common data: an optional name attribute plus background, shape tree, custom
 * data, controls and extension-list children. addChild2 sorts parsed children into typed fields by
 * class, and getChildren2 writes them back in a fixed order. The accessors reach into the
 * background and shape tree, and applyBackgroundProperties lets callers set a background even when
 * none was parsed.
 */
package org.apache.poi.xslf.usermodel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.ExtLst;
import org.apache.poi.xslf.model.FillReference;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.apache.poi.xslf.model.nonvisual.CustDataLst;
import org.xmlpull.v1.XmlPullParser;

import unnamed.SlideNames;

public class CommonSlideData extends XSLFFullRoundtripContainer {
    private BackGround bg;
    private String name;
    private ShapeTree shapeTree;
    private CustDataLst custDataLst;
    private ControlList controls;
    private ExtLst extLst;

    public CommonSlideData() {
        super(SlideNames.CSLD);
    }

    public CommonSlideData(XmlPullParser parser) {
        super(parser);
    }

    public final String getName() {
        return name;
    }

    @Override
    public final Hashtable<String, String> getAttributes() {
        Hashtable<String, String> attributes = new Hashtable<String, String>();
        if (name != null) {
            attributes.put("name", name);
        }
        return attributes;
    }

    @Override
    public final List<XPOIStubObject> getChildren2() {
        // Output order is always background, shape tree, custom data, controls, extension list,
        // whatever order they were parsed in; absent parts are skipped.
        List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();
        if (bg != null) {
            children.add(bg);
        }
        if (shapeTree != null) {
            children.add(shapeTree);
        }
        if (custDataLst != null) {
            children.add(custDataLst);
        }
        if (controls != null) {
            children.add(controls);
        }
        if (extLst != null) {
            children.add(extLst);
        }
        return children;
    }

    public final FillReference getFillReference() {
        // Null when no background child was parsed or applied.
        return bg == null ? null : bg.getFillReference();
    }

    public final BackgroundProperties getBackgroundProperties() {
        return bg == null ? null : bg.getBackgroundProperties();
    }

    public final ShapeTree getShapeTree() {
        return shapeTree;
    }

    @Override
    protected final void addParsedAttribute(String namespace, String name, String value) {
        // The attribute key arrives in the namespace argument and its value in the name argument;
        // every other attribute is dropped.
        if ("name".equals(namespace)) {
            this.name = name;
        }
    }

    public final void applyBackgroundProperties(BackgroundProperties properties) {
        // The background is created on demand, so from then on it appears first in getChildren2
        // output.
        if (bg == null) {
            bg = new BackGround();
        }
        bg.setBackgroundProperties(properties);
    }

    @Override
    protected final void addChild2(XPOIStubObject child) {
        // There is one field per kind, so a second child of the same kind replaces the first, and
        // children of any other class are discarded.
        if (child instanceof BackGround) {
            bg = (BackGround) child;
        } else if (child instanceof ControlList) {
            controls = (ControlList) child;
        } else if (child instanceof CustDataLst) {
            custDataLst = (CustDataLst) child;
        } else if (child instanceof ExtLst) {
            extLst = (ExtLst) child;
        } else if (child instanceof ShapeTree) {
            shapeTree = (ShapeTree) child;
        }
    }

    @Override
    public final void onStringChanged16(String newValue) {
        // A name changed here is picked up by getAttributes on the next write.
        this.name = newValue;
    }
}
