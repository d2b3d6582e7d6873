/*
 * Base for parsed colors: subclasses supply the color value and its conversion through a ColorMap,
 * and this class keeps the ordered ColorEffect children that modify the color. Effects are added
 * during parsing, cleared by resetState, and replaced as a whole by setColorEffects or copyFrom.
 */
package org.apache.poi.xslf.model;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.effect.color.ColorEffect;
import org.xmlpull.v1.XmlPullParser;

import unnamed.ColorMap;

public abstract class Color extends XSLFFullRoundtripContainer implements Cloneable
{

  protected ArrayList<ColorEffect> colorEffects = new ArrayList<ColorEffect>();

  public Color(XmlPullParser par)
  {
    super(par);
  }

  public Color(XPOIFullName name)
  {
    super(name);
  }

  @Override
  protected void addParsedAttribute(String name, String value, String prefix)
  {
  }

  @Override
  public Hashtable<String, String> getAttributes()
  {
    // Returns null here; subclasses that carry attributes override this and addParsedAttribute.
    return null;
  }

  @Override
  public final List<XPOIStubObject> getChildren2()
  {
    // Returns a fresh list, so adding to or removing from it leaves colorEffects unchanged.
    List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();
    children.addAll(colorEffects);
    return children;
  }

  @Override
  protected final void addChild2(XPOIStubObject child)
  {
    if (child instanceof ColorEffect)
    {
      // Each kept effect is reparented to this color; children of other types are dropped.
      child.setParent(this);
      colorEffects.add((ColorEffect) child);
    }
  }

  @Override
  public final void resetState()
  {
    colorEffects = new ArrayList<ColorEffect>();
  }

  public abstract Integer getColorValue();

  public abstract Color convertTo(ColorMap colorMap);

  public final void setColorEffects(ArrayList<ColorEffect> colorEffects)
  {
    // Stores the given list itself, so the caller's later changes to that list show here.
    this.colorEffects = colorEffects;
  }

  public final void copyFrom(Color color)
  {
    Iterator<ColorEffect> ix = color.colorEffects.iterator();
    // The list is new but the effect objects are shared with the source, so editing one effect
    // changes both colors.
    colorEffects = new ArrayList<ColorEffect>();
    while (ix.hasNext())
    {
      ColorEffect obj = ix.next();
      colorEffects.add(obj);
    }
  }

}
