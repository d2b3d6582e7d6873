/*
 * Models a picture fill in a slide: a blip that refers to an image, optional source-rectangle,
 * stretch and tile children, and dpi, rotWithShape and cstate attributes. Parsing routes children
 * through addChild2 and attributes through addParsedAttribute, and getChildren2 and getAttributes
 * return them for writing. The getters turn any missing part into a default: 0 offsets, a scale of
 * 100000, no flip, and alignment code 0. getDrawable looks up the image part from the blip's slide
 * on first use and caches it until clearImageProvider is called.
 */
package com.qo.android.quickpoint.painter;

import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.qo.android.quickpoint.PointImageUtil;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.Blip;
import org.apache.poi.xslf.model.Color;
import org.apache.poi.xslf.model.Fill;
import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.SourceRectangle;
import org.apache.poi.xslf.usermodel.Stretch;
import org.apache.poi.xslf.usermodel.Tile;
import org.xmlpull.v1.XmlPullParser;

import unnamed.ColorMap;
import unnamed.ElementNames;
import unnamed.ImagePart;

public class XBlipFill extends Fill {

  private Blip blip;
  private SourceRectangle sourceRect;
  private Stretch stretch;
  private Tile tile;

  /**
   * Boxed types keep an absent attribute null, so getAttributes leaves it out instead of writing a
   * default.
   */
  private Integer dpi;
  private Boolean rotWithShape;
  private String cstate;

  private ImagePart imageProvider;
  /**
   * Only stored by setImageOptions and returned by getImageOptions; no other method here reads it.
   */
  private BitmapFactory.Options imageOptions;

  public XBlipFill(ImagePart imageProvider, boolean isTile, float blipTransparency) {
    super(ElementNames.BLIP_FILL);
    this.imageProvider = imageProvider;
    blip = new Blip();
    // The transparency is cut to a whole percent before it is multiplied by 1000: 0.255 gives
    // 25.5, then 25, then 25000.
    blip.setAlphaAmount(Integer.valueOf(((int) (100.0F * blipTransparency) * 1000)));
    if (isTile) {
      tile = new Tile();
    }
  }

  /**
   * blip stays null here until a Blip child arrives through addChild2 or setBlip.
   */
  public XBlipFill(XPOIFullName name) {
    super(name);
  }

  public XBlipFill(XmlPullParser parser) {
    super(parser);
  }

  @Override
  public final Fill convertTo(Color color, ColorMap colorMap) {
    // can't be converted
    return null;
  }

  @Override
  protected final void addChild2(XPOIStubObject object) {
    // Children of any other type are dropped, and a later child of the same type replaces the
    // earlier one.
    if (object instanceof Blip) {
      blip = (Blip) object;
    } else if (object instanceof SourceRectangle) {
      sourceRect = (SourceRectangle) object;
    } else if (object instanceof Stretch) {
      stretch = (Stretch) object;
    } else if (object instanceof Tile) {
      tile = (Tile) object;
    }
  }

  @Override
  protected final void addParsedAttribute(String qname, String value, String uri) {
    if (qname.equals("dpi")) {
      // Integer.parseInt throws NumberFormatException on text that is not a number.
      dpi = Integer.parseInt(value);
    } else if (qname.equals("rotWithShape")) {
      // Only "true" or "1" count as true; any other text stores false rather than null.
      rotWithShape = value.equals("true") || value.equals("1");
    } else if (qname.equals("cstate")) {
      cstate = value;
    }
  }

  @Override
  public final void collectIds(Set<String> ids) {
    ids.add(blip.getEmbed());
  }

  public final Drawable getDrawable(int width, int height) {
    // The lookup runs only while no provider is cached and the blip has a slide; its result is
    // kept, so later calls skip it.
    if (imageProvider == null && blip.getSlide() != null) {
      AbstractSlide slide = blip.getSlide();
      if (slide != null) {
        imageProvider = slide.getImagePart(blip.getEmbed());
      }
    }
    if (imageProvider == null) {
      return null;
    } else {
      // The requested width and height are passed straight to PointImageUtil.
      Drawable drawable = PointImageUtil.getDrawable(imageProvider, width, height);
      return drawable;
    }
  }

  public final void setImageOptions(BitmapFactory.Options opts) {
    imageOptions = opts;
  }

  @Override
  public final Hashtable<String, String> getAttributes() {
    Hashtable<String, String> result = new Hashtable<String, String>();

    if (dpi != null) {
      result.put("dpi", dpi.toString());
    }
    if (rotWithShape != null) {
      // Boolean.toString writes "true" or "false", so a parsed "1" is written back as "true".
      result.put("rotWithShape", rotWithShape.toString());
    }
    if (cstate != null) {
      result.put("cstate", cstate);
    }
    return result;
  }

  public final Blip getBlip() {
    return blip;
  }

  public final void setBlip(Blip blip) {
    this.blip = blip;
  }

  /**
   * Without a blip, this returns 0.
   */
  public final int getBlipAlpha() {
    if (blip != null) {
      return blip.getAlphaAmount();
    } else {
      return 0;
    }
  }

  public final Integer getBlipTransparency() {
    if (blip == null) {
      return null;
    } else {
      // Returns the blip's luminance value, or null when there is no blip.
      return blip.getLuminance();
    }
  }

  public final SourceRectangle getSourceRect() {
    return sourceRect;
  }

  public final void setSourceRect(SourceRectangle sourceRect) {
    this.sourceRect = sourceRect;
  }

  public final void setStretch(Stretch stretch) {
    this.stretch = stretch;
  }

  public final boolean isRotWithShape() {
    if (rotWithShape != null) {
      return rotWithShape.booleanValue();
    } else {
      return false;
    }
  }

  public final void setRotWithShape(boolean rotWithShape) {
    this.rotWithShape = rotWithShape;
  }

  public final boolean hasTile(){
    return tile != null;
  }

  public final int getTileOffsetX() {
    if (tile == null || tile.getTx() == null) {
      return 0;
    } else {
      return tile.getTx().intValue();
    }
  }

  public final int getTileOffsetY() {
    if (tile == null || tile.getTy() == null) {
      return 0;
    } else {
      return tile.getTy().intValue();
    }
  }

  public final int getTileScaleX() {
    if (tile == null || tile.getSx() == null) {
      // 100000 is returned when there is no tile or no sx value.
      return 100000;
    } else {
      return tile.getSx().intValue();
    }
  }

  public final int getTileScaleY() {
    if (tile == null || tile.getSy() == null) {
      return 100000;
    } else {
      return tile.getSy().intValue();
    }
  }

  public final Integer getSourceRectLeft() {
    if (sourceRect == null) {
      return null;
    } else {
      return sourceRect.getLeftOffset();
    }
  }

  public final Integer getSourceRectTop() {
    if (sourceRect == null) {
      return null;
    } else {
      return sourceRect.getTopOffset();
    }
  }

  public final Integer getSourceRectRight() {
    if (sourceRect == null) {
      return null;
    } else {
      return sourceRect.getRightOffset();
    }
  }

  public final Integer getSourceRectBottom() {
    if (sourceRect == null) {
      return null;
    } else {
      return sourceRect.getBottomOffset();
    }
  }

  public final int getFillRectLeft() {
    // A missing stretch, fill rect or offset each give 0.
    if (stretch != null && stretch.getFillRect() != null && stretch.getFillRect().getLeftOffset() != null) {
      return stretch.getFillRect().getLeftOffset().intValue();
    }
    return 0;
  }

  public final int getFillRectRight() {
    if (stretch != null && stretch.getFillRect() != null && stretch.getFillRect().getRightOffset() != null) {
      return stretch.getFillRect().getRightOffset().intValue();
    }
    return 0;
  }

  public final int getFillRectTop() {
    if (stretch != null && stretch.getFillRect() != null && stretch.getFillRect().getTopOffset() != null) {
      return stretch.getFillRect().getTopOffset().intValue();
    }
    return 0;
  }

  public final int getFillRectBottom() {
    if (stretch != null && stretch.getFillRect() != null && stretch.getFillRect().getBottomOffset() != null) {
      return stretch.getFillRect().getBottomOffset().intValue();
    }
    return 0;
  }

  public final boolean isTileFlipX() {
    if (tile != null && tile.getFlip() != null) {
      // The flip text is checked for a letter: "xy" makes both isTileFlipX and isTileFlipY true.
      return tile.getFlip().contains("x");
    }
    return false;
  }

  public final boolean isTileFlipY() {
    if (tile != null && tile.getFlip() != null) {
      return tile.getFlip().contains("y");
    }
    return false;
  }

  public final int getTileAlignX() {
    // Gives 0 for no tile, no alignment or "ctr", 1 when the text contains "l", and 2 when it
    // contains "r"; "l" is checked first. For example, "tl" gives 1 on both axes, and "t" gives 0
    // here.
    if (tile != null && tile.getAlgn() != null && !tile.getAlgn().equals("ctr")) {
      if (tile.getAlgn().contains("l")) {
        return 1;
      }
      if (tile.getAlgn().contains("r")) {
        return 2;
      }
    }
    return 0;
  }

  public final int getTileAlignY() {
    if (tile != null && tile.getAlgn() != null && !tile.getAlgn().equals("ctr")) {
      if (tile.getAlgn().contains("t")) {
        return 1;
      }
      if (tile.getAlgn().contains("b")) {
        return 2;
      }
    }
    return 0;
  }

  public final void clearImageProvider(){
    // The next getDrawable call looks the image part up again from the blip's slide.
    imageProvider = null;
  }

  public final ImagePart getImageProvider() {
    return imageProvider;
  }

  public final BitmapFactory.Options getImageOptions() {
    return imageOptions;
  }

  @Override
  public final List<XPOIStubObject> getChildren2() {
    // Children come out in the order blip, source rectangle, stretch, tile, with null ones
    // skipped.
    List<XPOIStubObject> result = new ArrayList<XPOIStubObject>();
    if (blip != null) {
      result.add(blip);
    }
    if (sourceRect != null) {
      result.add(sourceRect);
    }
    if (stretch != null) {
      result.add(stretch);
    }
    if (tile != null) {
      result.add(tile);
    }
    return result;
  }

}
