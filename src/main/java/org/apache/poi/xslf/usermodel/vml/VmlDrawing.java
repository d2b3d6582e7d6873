/*
 * Holds a parsed VML drawing, splitting its children into VmlShape objects, which it can query,
 * resize and hide, and other elements, which are only kept for writing back. Shapes are matched by
 * spid or, when that is null, by id, and the same key is used in spidToRel to remember each
 * shape's image relationship. Hiding only marks a shape; getChildren2 then leaves marked shapes
 * out of the output, after the kept elements.
 */
package org.apache.poi.xslf.usermodel.vml;

import android.graphics.RectF;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFRootObject;
import org.apache.poi.xslf.usermodel.VmlShape;
import org.xmlpull.v1.XmlPullParser;

import unnamed.RelationshipManager;

public class VmlDrawing extends XSLFRootObject {

    /**
     * Maps a shape key to the image relationship id for shapes with image data; a later shape with
     * the same key overwrites the earlier entry.
     */
    private HashMap<String, String> spidToRel = new HashMap<String, String>();
    /**
     * Only held for callers through its getter and setter.
     */
    private RelationshipManager relationshipManager;

    private ArrayList<VmlShape> shapes = new ArrayList<VmlShape>();
    private ArrayList<XPOIStubObject> roundtrip = new ArrayList<XPOIStubObject>();

    public VmlDrawing(XmlPullParser pullParser) {
        super(pullParser);
    }

    private VmlShape findShape(String shapeId) {
        // A linear scan that returns the first shape whose key equals shapeId, or null when none
        // does.
        VmlShape vmlShape = null;
        for (int i = 0; i < shapes.size(); i++) {
            VmlShape theCandidate = shapes.get(i);
            String candidateId = theCandidate.getSpid();
            if (candidateId == null) {
                candidateId = theCandidate.getId();
            }
            if (candidateId.equals(shapeId)) {
                vmlShape = theCandidate;
                break;
            }
        }
        return vmlShape;
    }

    public final RelationshipManager getRelationshipManager() {
        return relationshipManager;
    }

    public final Float getShapeStrokeWeight(String shapeId) {
        VmlShape shape = findShape(shapeId);
        if (shape != null)
            return shape.getStrokeWeight();

        return null;
    }

    public final Integer getShapeFillColor(String shapeId) {
        VmlShape shape = findShape(shapeId);
        if (shape != null)
            return shape.getFillColorValue();

        return null;
    }

    @Override
    public final Hashtable<String, String> getAttributes() {
        return null;
    }

    @Override
    public final List<XPOIStubObject> getChildren2() {
        List<XPOIStubObject> stubObjects = new ArrayList<XPOIStubObject>();
        // Non-shape elements come first and shapes after them, so their original interleaving is
        // not kept.
        stubObjects.addAll(roundtrip);
        for (int i = 0; i < shapes.size(); i++) {
            if (!shapes.get(i).isNeedRemove())
                stubObjects.add(shapes.get(i));
        }
        return stubObjects;
    }

    public final void setRelationshipManager(RelationshipManager relationshipManager) {
        this.relationshipManager = relationshipManager;
    }

    @Override
    protected final void addParsedAttribute(String reallyName, String str, String attr) {
    }

    /**
     * Shapes whose key has no entry in bounds are left unchanged.
     */
    public final void applyBounds(HashMap<String, RectF> bounds) {
        for (int i = 0; i < shapes.size(); i++) {
            VmlShape theCandidate = shapes.get(i);
            String candidateId = theCandidate.getSpid();
            if (candidateId == null) {
                candidateId = theCandidate.getId();
            }
            if (bounds.containsKey(candidateId)) {
                RectF box = bounds.get(candidateId);
                theCandidate.applyBounds(box);
            }
        }
    }

    public final boolean isAllHidden() {
        // Counts down from the number of shapes for each marked one, so the result is also true
        // when there are no shapes at all.
        int allHiddenCount = shapes.size();
        for (int i = 0; i < shapes.size(); i++) {
            if (shapes.get(i).isNeedRemove())
                allHiddenCount--;
        }
        return allHiddenCount == 0;
    }

    @Override
    protected final void addChild2(XPOIStubObject child) {
        if (child instanceof VmlShape) {
            VmlShape childShape = (VmlShape) child;
            String spid = childShape.getSpid();
            if (spid == null) {
                spid = childShape.getId();
            }
            // Shapes without image data get no spidToRel entry, so findShapeIdByRel cannot find
            // them.
            if (childShape.getImageData() != null) {
                String relId = childShape.getImageData().getRelId();
                spidToRel.put(spid, relId);
            }
            shapes.add(childShape);
        } else {
            // Other elements are kept untouched so getChildren2 can write them back.
            roundtrip.add(child);
        }
    }

    public final Integer getShapeStrokeColor(String shapeId) {
        VmlShape vmlShape = findShape(shapeId);
        if (vmlShape != null)
            return vmlShape.getStrokeColorValue();

        return null;
    }

    public final void hideShape(String shapeId) {
        for (int i = 0; i < shapes.size(); i++) {
            VmlShape theCandidate = shapes.get(i);
            String candidateId = theCandidate.getSpid();
            if (candidateId == null) {
                candidateId = theCandidate.getId();
            }
            if (candidateId.equals(shapeId)) {
                // Only the first matching shape is marked and nothing is deleted, so findShape
                // still returns it afterwards.
                theCandidate.markForRemoval();
                break;
            }
        }
    }

    public final String findShapeIdByRel(String relId) {
        // When several shapes share relId, the key returned depends on HashMap iteration order; an
        // unknown relId returns null.
        if (spidToRel.containsValue(relId)) {
            for (Map.Entry<String, String> spidRel : spidToRel.entrySet()) {
                if (spidRel.getValue().equals(relId)) {
                    return spidRel.getKey();
                }
            }
        }
        return null;
    }
}
