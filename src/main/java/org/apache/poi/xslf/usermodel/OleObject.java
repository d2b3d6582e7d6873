/*
 * Represents an embedded OLE object. Every attribute is kept in a map for writing back, while spid
 * and the relationship id are also held in fields, and every child is kept in arrival order, with
 * the last shape child also held as the object's picture. finishElement finds the enclosing slide,
 * whose document then resolves fill colour, stroke colour, stroke width and the image by spid.
 */
package org.apache.poi.xslf.usermodel;

import android.graphics.drawable.Drawable;

import com.qo.android.quickpoint.PointImageUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

import unnamed.ImageCache;
import unnamed.ImagePart;

public class OleObject extends XSLFFullRoundtripContainer {

  /**
   * Set only in finishElement, to the nearest AbstractSlide ancestor.
   */
  private AbstractSlide abstractSlide;

  private String id;
  private AbstractShape pictureShape;
  private ArrayList<XPOIStubObject> roundtrip = new ArrayList<XPOIStubObject>();
  private String spid;
  /**
   * Every parsed attribute under its local name; it is created on the first attribute, and a
   * repeated name keeps the last value.
   */
  private Hashtable<String, String> attributeValues;

  public OleObject(final XmlPullParser parser) {
    super(parser);
  }

  // The relationship id is written back with its "r:" prefix.
  @Override
  public final Hashtable<String, String> getAttributes() {
    // The rename changes the stored map itself, so later calls find "r:id" already in place, and
    // the embed field keeps its own copy.
    final String id = attributeValues.get("id");
    if (id != null) {
      attributeValues.remove("id");
      attributeValues.put("r:id", id);
    }
    return attributeValues;
  }

  @Override
  public final List<XPOIStubObject> getChildren2() {
    final List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();

    children.addAll(roundtrip);

    return children;
  }

  /**
   * This getter and getFillColor(), getStrokeColor() and getDrawable(int, int) all go through abstractSlide, so they work only
   * after finishElement() has run.
   */
  public final Float getStrokeWidth() {
    return abstractSlide.getDocument().findStrokeWeight(spid);
  }

  /** The relationship id of the embedded object (r:id). */
  public final String getEmbed() {
    return id;
  }

  /** The relationship id of the image shown for the object (its picture's blip), or null. */
  public final String getImageRelId() {
    if (pictureShape == null || pictureShape.getBlipFill() == null
        || pictureShape.getBlipFill().getBlip() == null) {
      return null;
    }
    return pictureShape.getBlipFill().getBlip().getEmbed();
  }

  public final Integer getFillColor() {
    return abstractSlide.getDocument().findFillColor(spid);
  }

  public final AbstractShape getPictureShape() {
    return pictureShape;
  }

  public final String getSpid() {
    return spid;
  }

  public final Integer getStrokeColor() {
    return this.abstractSlide.getDocument().findStrokeColor(this.spid);
  }

  public final Drawable getDrawable(final int width, final int height) {
    // The image is looked up by spid in the package's image cache, not by the relationship id or
    // the picture's blip; the result is null when no image part has that key.
    final ImageCache cache = abstractSlide.getDocument().getPackage();
    final String key = this.spid;
    final ImagePart imagePart = cache.images.get(key);
    Drawable tmp = null;
    if (imagePart != null) {
      tmp = PointImageUtil.getDrawable(imagePart, width, height);
    }
    return tmp;
  }

  // Finds the enclosing slide before finishing the element.
  @Override
  public final void finishElement() {
    XPOIStubObject parent = getParent();

    // Walks up through ancestors until one is an AbstractSlide, passing any groups or frames in
    // between.
    while (!(parent instanceof AbstractSlide)) {
      parent = parent.getParent();
    }
    abstractSlide = (AbstractSlide) parent;
    // The slide is recorded before the superclass finishes the element.
    super.finishElement();
  }

  @Override
  protected final void addChild2(final XPOIStubObject child) {
    // The shape stays in roundtrip as well, so it is still written back; a later shape replaces
    // the picture.
    if (child instanceof AbstractShape) {
      pictureShape = (AbstractShape) child;
    }
    roundtrip.add(child);
  }

  @Override
  protected final void addParsedAttribute(final String local, final String attrValue,
      final String namespace) {
    if (attributeValues == null) {
      attributeValues = new Hashtable<String, String>();
    }
    // spid and id are also stored in the map below, so they are written back with the other
    // attributes.
    if (local.equals("spid")) {
      spid = attrValue;
    }
    if (local.equals("id")) {
      id = attrValue;
    }
    attributeValues.put(local, attrValue);
  }

}
