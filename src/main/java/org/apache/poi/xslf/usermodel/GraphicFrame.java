/*
 * Holds a frame whose content comes from a parsed Graphic child and whose position comes from a
 * Transform child, both picked out in addChild2 as the children arrive. The graphic's object
 * decides whether the frame is a table, a chart or an OLE object. For tables, the table
 * properties' effect list supplies the outer shadow and the reflection, and these widen the areas
 * that getRectF, getContentRect and getShadowRect report. On finishing, the frame registers itself
 * with its shape group, and it writes the transform and graphic back after its inherited children.
 */
package org.apache.poi.xslf.usermodel;

import android.graphics.Rect;
import android.graphics.RectF;

import com.qo.android.quickpoint.QPUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.TableProperties;
import org.apache.poi.xslf.model.effect.EffectList;
import org.apache.poi.xslf.model.effect.InnerShdw;
import org.apache.poi.xslf.model.effect.OuterShdw;
import org.apache.poi.xslf.model.effect.Reflection;
import org.apache.poi.xslf.model.nonvisual.CNonVisualSpPicPr;
import org.apache.poi.xslf.model.nonvisual.NonVisualPropSpPic;
import org.apache.poi.xslf.model.xfrm.Transform;
import org.xmlpull.v1.XmlPullParser;

import unnamed.SlideNames;

public class GraphicFrame extends Frame {
  /**
   * Last Graphic child seen during parsing, or null; every content query below reads it.
   */
  private Graphic graphic;
  /**
   * Last Transform child seen, or the one created by setBounds or given to setTransform.
   */
  private Transform transform;

  /**
   * Builds an empty frame with fresh non-visual properties, so getNvSpPr() is not null before
   * anything is set.
   */
  public GraphicFrame() {
    super(SlideNames.GRAPHIC_FRAME);
    setNvSpPr(new NonVisualPropSpPic(SlideNames.NON_VISUAL_PROPERTIES));
    getNvSpPr().setCNvSpPicPr(new CNonVisualSpPicPr(SlideNames.C_NON_VISUAL_PROPERTIES));
  }

  public GraphicFrame(final XmlPullParser parser) {
    super(parser);
  }

  // Drawing rectangle grown by the outer shadow, doubled in height when a reflection is shown.
  @Override
  public final RectF getRectF() {
    final RectF shapeRect = getDrawItem().getTransformedBounds();
    final RectF rect = QPUtils.expandRectByShadow(getOuterShadow(), shapeRect);
    if (getReflection() != null) {
      // Only the bottom moves: a rect from 0 to 100 becomes 0 to 200, leaving room for the
      // mirrored copy under the frame.
      rect.bottom += rect.height();
    }
    return rect;
  }

  @Override
  protected final void addChild2(final XPOIStubObject child) {
    // The superclass handles the child first; afterwards a later Transform or Graphic replaces an
    // earlier one.
    super.addChild2(child);
    if (child instanceof Transform) {
      transform = (Transform) child;
    }
    if (child instanceof Graphic) {
      final Graphic g = (Graphic) child;
      graphic = g;
    }
  }

  /**
   * Callers should confirm isChart() first, because any other graphic content makes this cast fail.
   */
  public final Chart getChart() {
    if (graphic != null) {
      final Chart chart = (Chart) graphic.getGraphicObject();
      return chart;
    }
    return null;
  }

  /**
   * Unlike getOleObjectContent(), this checks the type first and returns null for other content.
   */
  public final OleObject getOleObject() {
    OleObject oObject = null;

    // Reads the graphic's fallback, not getGraphicObject(), which isOleObject() and
    // getOleObjectContent() use.
    if (graphic != null && graphic.getFallback() instanceof OleObject) {
      oObject = (OleObject) graphic.getFallback();
    }
    return oObject;
  }

  @Override
  public final void finishElement() {
    super.finishElement();
    // shapeGroup is inherited and is null for a frame outside a group, so the frame is then not
    // registered anywhere.
    if (shapeGroup != null) {
      shapeGroup.addFrame(this);
    }
  }

  @Override
  public final InnerShdw getInnerShadow() {
    InnerShdw shadow = null;
    // Only table content carries shadows here; for a chart, an OLE object, or a missing table,
    // properties or effect list, the result is null.
    if (graphic != null && graphic.getGraphicObject() instanceof Table) {
      final Table tbl = getTable();
      if (tbl != null) {
        final TableProperties tblProps = tbl.getTableProperties();
        if (tblProps != null) {
          final EffectList eprops = tblProps.getEffectList();

          if (eprops != null) {
            shadow = eprops.getInnerShadow();
          }
        }
      }
    }
    return shadow;
  }

  public final OleObject getOleObjectContent() {
    if (graphic != null) {
      // The cast assumes OLE content, so confirm isOleObject() first; a table or chart makes it
      // fail.
      return (OleObject) graphic.getGraphicObject();
    } else {
      return null;
    }
  }

  @Override
  public final OuterShdw getOuterShadow() {
    OuterShdw shadow = null;
    // Follows the same table, properties and effect list chain as getInnerShadow, and is null at
    // the first missing link.
    if (graphic != null && graphic.getGraphicObject() instanceof Table) {
      final Table tbl = getTable();
      if (tbl != null) {
        final TableProperties tblProps = tbl.getTableProperties();
        if (tblProps != null) {
          final EffectList eprops = tblProps.getEffectList();

          if (eprops != null) {
            shadow = eprops.getOuterShadow();
          }
        }
      }
    }
    return shadow;
  }

  public final Reflection getReflection() {
    Reflection reflection = null;
    // The instanceof check makes getTable() non-null here, so only the properties and effect list
    // need null checks.
    if (graphic != null && graphic.getGraphicObject() instanceof Table) {
      final Table tbl = getTable();
      final TableProperties tblProps = tbl.getTableProperties();

      if (tblProps != null) {
        final EffectList eprops = tblProps.getEffectList();

        if (eprops == null) {
          reflection = null;
        } else {
          reflection = eprops.getReflection();
        }
      }
    }
    return reflection;
  }

  public final Table getTable() {
    Table table = null;

    if (graphic != null) {
      // The cast assumes table content; isTable() tells whether it holds.
      table = (Table) graphic.getGraphicObject();
    }
    return table;
  }

  @Override
  public final Transform getTransform() {
    return transform;
  }

  /**
   * A graphic frame is never a connector, picture or flipped shape and carries no text of its own,
   * whatever its graphic holds.
   */
  @Override
  public final boolean isConnector() {
    return false;
  }

  public final boolean isChart() {
    boolean res = false;
    if (graphic != null) {
      res = graphic.getGraphicObject() instanceof Chart;
    }
    return res;
  }

  @Override
  public final boolean isPicture() {
    return false;
  }

  @Override
  public final boolean isFlipped() {
    return false;
  }

  public final boolean isOleObject() {
    boolean res = false;
    if (graphic != null) {
      res = graphic.getGraphicObject() instanceof OleObject;
    }
    return res;
  }

  @Override
  public final boolean hasText() {
    return false;
  }

  public final boolean isTable() {
    boolean res = false;
    if (graphic != null) {
      res = graphic.getGraphicObject() instanceof Table;
    }
    return res;
  }

  @Override
  public final void setBounds(final Rect rect) {
    final int left = rect.left;
    final int top = rect.top;
    final int right = rect.right;
    final int bottom = rect.bottom;
    // Creates the transform lazily, so a frame parsed without one can still be sized;
    // markDirty(true) then flags the change.
    if (transform == null) {
      transform = new Transform();
    }
    transform.setBounds(left, top, right, bottom);
    markDirty(true);
  }

  /**
   * Adds no ids to the set.
   */
  @Override
  public final void collectIds(final Set<String> names) {}

  /**
   * Rotation is ignored; the transform keeps whatever rotation it already has.
   */
  @Override
  public final void setRotation(final float rot) {}

  @Override
  public final void setTransform(final Transform t) {
    transform = t;
  }

  @Override
  public final List<XPOIStubObject> getChildren2() {
    // Copies into a new list so the superclass's list is not changed; the order is inherited
    // children, then transform, then graphic.
    final List<XPOIStubObject> result = new ArrayList<XPOIStubObject>();
    final List<XPOIStubObject> children = super.getChildren2();
    result.addAll(children);
    if (transform != null) {
      result.add(transform);
    }
    if (graphic != null) {
      result.add(graphic);
    }
    return result;
  }

  // Bounds of the reflection, placed below the frame at the reflection's distance.
  @Override
  public final RectF getContentRect() {
    final Reflection reflection = getReflection();
    RectF rect = null;
    if (reflection == null) {
      // Without a reflection the result is an empty rect, not null.
      rect = new RectF();
    } else {
      final RectF drawRect = new RectF();
      getDrawBounds(drawRect);
      final float left = drawRect.left;
      final float top = drawRect.bottom + reflection.getDistance();
      final float right = drawRect.right;
      // Example: a frame from 10 to 60 with a distance of 5 gives 65 to 115, keeping the height of 50.
      final float bottom = top + drawRect.height();
      rect = new RectF(left, top, right, bottom);
    }
    return rect;
  }

  // Drawing rectangle shifted horizontally by the outer shadow's offset.
  public final RectF getShadowRect() {
    final OuterShdw shadow = getOuterShadow();
    RectF shadowBounds = null;
    // An empty rect stands for no shadow. With a shadow, bounds from 10 to 60 and a distance of 4
    // become 14 to 64, with top and bottom unchanged.
    if (shadow == null) {
      shadowBounds = new RectF();
    } else {
      shadowBounds = getDrawItem().getTransformedBounds();
      shadowBounds.offset(shadow.getDistance(), 0);
    }
    return shadowBounds;
  }
}
