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

/**
 * Keeps all children for output and records a picture shape child when one arrives.
 */
public class OleObject extends XSLFFullRoundtripContainer {

  private AbstractSlide abstractSlide;

  private String id;
  private AbstractShape pictureShape;
  private ArrayList<XPOIStubObject> roundtrip = new ArrayList<XPOIStubObject>();
  private String spid;

  public OleObject(final XmlPullParser parser) {
    super(parser);
  }

  // The relationship id is written back with its "r:" prefix.
  @Override
  public final Hashtable<String, String> getAttributes() {
    // This renames the key in the stored map itself. A second call finds no "id" and returns the
    // map unchanged.
    final String id = a_5.get("id");
    if (id != null) {
      a_5.remove("id");
      a_5.put("r:id", id);
    }
    return a_5;
  }

  @Override
  public final List<XPOIStubObject> getChildren2() {
    final List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();

    children.addAll(roundtrip);

    return children;
  }

  /**
   * This getter and a_23(), b() and a(int, int) all go through abstractSlide, so they work only
   * after a_32() has run.
   */
  public final Float a_22() {
    return abstractSlide.a_34().a_32(spid);
  }

  public final String b_3() {
    return id;
  }

  public final Integer a_23() {
    return abstractSlide.a_34().a_33(spid);
  }

  public final AbstractShape a_26() {
    return pictureShape;
  }

  public final String a_24() {
    return spid;
  }

  public final Integer b() {
    return this.abstractSlide.a_34().b_11(this.spid);
  }

  public final Drawable a(final int drawingMode, final int hCondition) {
    final ImageCache cache = abstractSlide.a_34().a_30();
    final String key = this.spid;
    // Images are looked up by spid. A missing entry gives null rather than a Drawable.
    final ImagePart imagePart = cache.images.get(key);
    Drawable tmp = null;
    if (imagePart != null) {
      tmp = PointImageUtil.getDrawable(imagePart, drawingMode, hCondition);
    }
    return tmp;
  }

  // Finds the enclosing slide before finishing the element.
  @Override
  public final void finishElement() {
    // Precondition: the object must sit somewhere beneath an AbstractSlide.
    XPOIStubObject parent = a_20();

    while (!(parent instanceof AbstractSlide)) {
      parent = parent.getParent();
    }
    abstractSlide = (AbstractSlide) parent;
    super.finishElement();
  }

  @Override
  protected final void addChild2(final XPOIStubObject child) {
    if (child instanceof AbstractShape) {
      pictureShape = (AbstractShape) child;
    }
    // Every child is kept for output, including the picture shape.
    roundtrip.add(child);
  }

  @Override
  protected final void addParsedAttribute(final String local, final String attrValue,
      final String namespace) {
    if (a_5 == null) {
      a_5 = new Hashtable<String, String>();
    }
    if (local.equals("spid")) {
      spid = attrValue;
    }
    if (local.equals("id")) {
      id = attrValue;
    }
    // Every attribute is stored under its local name. The "id" key is renamed to "r:id" only on
    // output.
    a_5.put(local, attrValue);
  }

}
