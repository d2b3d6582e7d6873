/*
 * Models an image reference: it keeps the embed, link and cstate attributes, an ordered list of
 * effect children with an optional ExtLst, and the enclosing slide found when the element finishes
 * parsing. Brightness and alpha are read from and written to the first Lum or AlphaModFix in that
 * list, and a new one is appended when none exists. Grayscale is reported by the presence of a
 * Grayscl child.
 */
package org.apache.poi.xslf.model;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.effect.Grayscl;
import org.apache.poi.xslf.model.effect.alpha.AlphaModFix;
import org.apache.poi.xslf.model.effect.color.Lum;
import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.xmlpull.v1.XmlPullParser;

import unnamed.ElementNames;

public class Blip extends XSLFFullRoundtripContainer
{

  private String embed;
  private String link;
  private String cstate;
  /**
   * Holds every child container except ExtLst, in the order added; resetState replaces it with an
   * empty list.
   */
  ArrayList<XSLFFullRoundtripContainer> effects = new ArrayList<XSLFFullRoundtripContainer>();
  private ExtLst extLst;
  private AbstractSlide abstractSlide;

  public Blip(XmlPullParser par)
  {
    super(par);
  }

  public Blip()
  {
    super(ElementNames.BLIP);
  }

  @Override
  protected final void addParsedAttribute(String name, String value, String prefix)
  {
    // Names are matched without their prefix, while getAttributes writes embed and link back under
    // the r: prefix.
    if (name.equals("embed")) this.embed = value;
    if (name.equals("link")) this.link = value;
    if (name.equals("cstate")) cstate = value;
  }

  @Override
  public final Hashtable<String, String> getAttributes()
  {
    Hashtable<String,String> atts = new Hashtable<String,String>();
    if (embed != null) atts.put("r:embed", embed);
    if (link != null) atts.put("r:link", link);
    if (cstate != null) atts.put("cstate", cstate);
    return atts;
  }

  @Override
  public final List<XPOIStubObject> getChildren2()
  {
    List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();
    // Effects come first, then ExtLst, whatever the source order was.
    children.addAll(effects);
    if (extLst != null) children.add(extLst);
    return children;
  }

  @Override
  protected final void addChild2(XPOIStubObject child)
  {
    if (child instanceof ExtLst)
      extLst = (ExtLst) child;
    else if (child instanceof XSLFFullRoundtripContainer)
      effects.add((XSLFFullRoundtripContainer) child);
  }

  @Override
  public final void resetState()
  {
    // extLst and the attributes are left as they were.
    effects = new ArrayList<XSLFFullRoundtripContainer>();
  }

  public final String getEmbed()
  {
    return embed;
  }

  public final void setEmbed(String embed)
  {
    this.embed = embed;
  }

  public final Integer getLuminance()
  {
    // Null when no Lum is present; otherwise the brightness of the first Lum.
    Integer result = null;
    for (XSLFFullRoundtripContainer x : effects)
    {
      if (x instanceof Lum)
      {
        result = ((Lum)x).getBright();
        break;
      }
    }
    return (result);
  }

  public final boolean hasGrayscale()
  {
    boolean result = false;
    for (XSLFFullRoundtripContainer x : effects)
    {
      if (x instanceof Grayscl)
      {
        result = true;
        break;
      }
    }
    return (result);
  }

  public final int getAlphaAmount()
  {
    // This default is returned when no AlphaModFix carries a value. An AlphaModFix with a null
    // amount is skipped, so for effects holding null and then 50000 the result is 50000.
    int maxValue = 100000;
    for (XSLFFullRoundtripContainer x : effects)
    {
      if (x instanceof AlphaModFix)
      {
        AlphaModFix mod = (AlphaModFix) x;
        if (mod.getAlphaAmount() != null)
        {
          maxValue = mod.getAlphaAmount();
          break;
        }
      }
    }
    return (maxValue);
  }

  public final void setAlphaAmount(Integer alphaAmount)
  {
    // Updates the first AlphaModFix found, even one whose amount is null; otherwise a new one is
    // appended after the other effects.
    for (XSLFFullRoundtripContainer x : effects)
    {
      if (x instanceof AlphaModFix)
      {
        AlphaModFix mod = (AlphaModFix) x;
        mod.setAlphaAmount(alphaAmount);
        return;
      }
    }
    AlphaModFix mod = new AlphaModFix();
    mod.setAlphaAmount(alphaAmount);
    effects.add(mod);
  }

  public final void setLuminance(Integer luminance)
  {
    // Follows the same pattern as setAlphaAmount: the first Lum is changed, or a new one is
    // appended.
    for (XSLFFullRoundtripContainer x : effects)
    {
      if (x instanceof Lum)
      {
        ((Lum)x).setBright(luminance);
        return;
      }
    }
    Lum lum = new Lum();
    lum.setBright(luminance);
    effects.add(lum);
  }

  public final void setSlide(AbstractSlide abstractSlide)
  {
    this.abstractSlide = abstractSlide;
  }

  public final AbstractSlide getSlide()
  {
    return (abstractSlide);
  }

  /**
   * Remembers the nearest enclosing slide before finishing the element.
   */
  @Override
  public final void finishElement()
  {
    // Walks up the parents until an AbstractSlide or the top is reached. With no slide ancestor
    // the stored slide is left unchanged, and the base class then finishes the element.
    XPOIStubObject parent = getParent();
    while (!(parent instanceof AbstractSlide) && (parent != null))
      parent = parent.getParent();
    if (parent != null)
      setSlide((AbstractSlide) parent);
    super.finishElement();
  }

}
