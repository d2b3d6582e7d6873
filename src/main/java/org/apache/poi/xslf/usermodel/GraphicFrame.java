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

/**
 * Frame holding one Graphic and its Transform. The shadow and reflection getters read effects only
 * when the graphic's content is a Table.
 */
public class GraphicFrame extends Frame {
  private Graphic graphic;
  private Transform transform;

  public GraphicFrame() {
    super(SlideNames.GRAPHIC_FRAME);
    a(new NonVisualPropSpPic(SlideNames.NON_VISUAL_PROPERTIES));
    a_28().a(new CNonVisualSpPicPr(SlideNames.C_NON_VISUAL_PROPERTIES));
  }

  public GraphicFrame(final XmlPullParser parser) {
    super(parser);
  }

  // Drawing rectangle grown by the outer shadow, doubled in height when a reflection is shown.
  @Override
  public final RectF e_2() {
    final RectF shapeRect = a_24().a_2();
    final RectF rect = QPUtils.expandRectByShadow(a_27(), shapeRect);
    if (a_39() != null) {
      // Example: a rect from top 50 to bottom 150 ends at bottom 250.
      rect.bottom += rect.height();
    }
    return rect;
  }

  @Override
  protected final void addChild2(final XPOIStubObject child) {
    // Parent bookkeeping runs first. The two checks are independent, so a child matching either
    // type is captured.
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
   * Callers should confirm b_7() first, because any other graphic content makes this cast fail.
   */
  public final Chart a_40() {
    if (graphic != null) {
      final Chart chart = (Chart) graphic.b();
      return chart;
    }
    return null;
  }

  /**
   * Unlike a_41(), this checks the type first and returns null for other content.
   */
  public final OleObject b_4() {
    OleObject oObject = null;

    if (graphic != null && graphic.c() instanceof OleObject) {
      oObject = (OleObject) graphic.c();
    }
    return oObject;
  }

  @Override
  public final void finishElement() {
    super.finishElement();
    if (shapeGroup != null) {
      shapeGroup.a(this);
    }
  }

  @Override
  public final InnerShdw a_26() {
    InnerShdw shadow = null;
    if (graphic.b() instanceof Table) {
      final Table tbl = a_42();
      if (tbl != null) {
        final TableProperties tblProps = tbl.a_23();
        if (tblProps != null) {
          final EffectList eprops = tblProps.a_23();

          if (eprops != null) {
            shadow = eprops.a_22();
          }
        }
      }
    }
    return shadow;
  }

  public final OleObject a_41() {
    if (graphic != null) {
      return (OleObject) graphic.b();
    } else {
      return null;
    }
  }

  @Override
  public final OuterShdw a_27() {
    OuterShdw shadow = null;
    if (graphic.b() instanceof Table) {
      final Table tbl = a_42();
      if (tbl != null) {
        final TableProperties tblProps = tbl.a_23();
        if (tblProps != null) {
          final EffectList eprops = tblProps.a_23();

          if (eprops != null) {
            shadow = eprops.a_23();
          }
        }
      }
    }
    return shadow;
  }

  public final Reflection a_39() {
    Reflection reflection = null;
    if (graphic.b() instanceof Table) {
      final Table tbl = a_42();
      final TableProperties tblProps = tbl.a_23();

      if (tblProps != null) {
        final EffectList eprops = tblProps.a_23();

        if (eprops == null) {
          reflection = null;
        } else {
          reflection = eprops.a_24();
        }
      }
    }
    return reflection;
  }

  public final Table a_42() {
    Table table = null;

    if (graphic != null) {
      table = (Table) graphic.b();
    }
    return table;
  }

  @Override
  public final Transform a_29() {
    return transform;
  }

  @Override
  public final boolean d_2() {
    return false;
  }

  public final boolean b_7() {
    boolean res = false;
    if (graphic != null) {
      res = graphic.b() instanceof Chart;
    }
    return res;
  }

  @Override
  public final boolean e_4() {
    return false;
  }

  @Override
  public final boolean f_4() {
    return false;
  }

  public final boolean c_8() {
    boolean res = false;
    if (graphic != null) {
      res = graphic.b() instanceof OleObject;
    }
    return res;
  }

  @Override
  public final boolean h() {
    return false;
  }

  public final boolean g_4() {
    boolean res = false;
    if (graphic != null) {
      res = graphic.b() instanceof Table;
    }
    return res;
  }

  @Override
  public final void a_36(final Rect rect) {
    final int left = rect.left;
    final int top = rect.top;
    final int right = rect.right;
    final int bottom = rect.bottom;
    if (transform == null) {
      transform = new Transform();
    }
    transform.a(left, top, right, bottom);
    b(true);
  }

  @Override
  public final void a(final Set<String> names) {}

  @Override
  public final void a(final float rot) {}

  @Override
  public final void a(final Transform t) {
    transform = t;
  }

  @Override
  public final List<XPOIStubObject> getChildren2() {
    final List<XPOIStubObject> result = new ArrayList<XPOIStubObject>();
    // Order follows the graphicFrame schema: inherited children first, then the transform, then
    // the graphic.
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
  public final RectF b_3() {
    final Reflection reflection = a_39();
    RectF rect = null;
    // With no reflection this returns an empty rect, never null.
    if (reflection == null) {
      rect = new RectF();
    } else {
      final RectF drawRect = new RectF();
      b(drawRect);
      final float left = drawRect.left;
      final float top = drawRect.bottom + reflection.a_22();
      final float right = drawRect.right;
      // Example: a frame from 10 to 60 with a_22() of 5 gives 65 to 115, keeping the height of 50.
      final float bottom = top + drawRect.height();
      rect = new RectF(left, top, right, bottom);
    }
    return rect;
  }

  // Drawing rectangle shifted horizontally by the outer shadow's offset.
  public final RectF a_38() {
    final OuterShdw shadow = a_27();
    RectF shadowBounds = null;
    // With no outer shadow this returns an empty rect, never null.
    if (shadow == null) {
      shadowBounds = new RectF();
    } else {
      shadowBounds = a_24().a_2();
      // Only x moves; the vertical offset is always 0.
      shadowBounds.offset(shadow.b_3(), 0);
    }
    return shadowBounds;
  }
}
