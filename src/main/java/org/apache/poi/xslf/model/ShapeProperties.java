/*
 * Holds the parts of a shape's property element (transform, preset or custom geometry, fill, line,
 * effects, 3D scene and shape, extensions) plus a bwMode attribute. Parsed children are routed
 * into typed fields by addChild2, and getChildren2 emits them in a fixed order for writing.
 * Line-related getters fall back to defaults when there is no line, and mergeFrom fills gaps from
 * another instance.
 */
package org.apache.poi.xslf.model;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.effect.EffectDag;
import org.apache.poi.xslf.model.effect.EffectList;
import org.apache.poi.xslf.model.geom.CustGeom;
import org.apache.poi.xslf.model.geom.PrstGeom;
import org.apache.poi.xslf.model.xfrm.Transform;
import org.xmlpull.v1.XmlPullParser;

public class ShapeProperties extends XSLFFullRoundtripContainer {

	private String bwMode;
	private Transform transform;
	private PrstGeom prstGeom;
	private CustGeom custGeom;
	private Fill fill;
	private Line line;
	private EffectDag effectDag;
	private EffectList effectLst;
	private ExtLst extLst;
	private Scene3d scene3d;
	private Sp3D sp3d;

	public ShapeProperties(XPOIFullName qname) {
		super(qname);
	}

	public ShapeProperties(XmlPullParser parser) {
		super(parser);
	}

	/**
	 * Returns 0 when there is no line child.
	 */
	public final int getLineWidth() {
		return line == null ? 0 : line.getWidth();
	}

	@Override
	public final Hashtable<String, String> getAttributes() {
		Hashtable<String, String> attributes = new Hashtable<String, String>();
		if (bwMode != null) {
			attributes.put("bwMode", bwMode);
		}
		return attributes;
	}

	@Override
	protected final void addParsedAttribute(String prefix, String localName, String vmlns) {
		if (prefix.equals("bwMode")) {
			bwMode = localName;
		}
	}

	@Override
	public final List<XPOIStubObject> getChildren2() {
		// The order here decides the order in which children are written: transform, preset
		// geometry, custom geometry, fill, line, effect DAG, effect list, 3D scene, 3D shape,
		// extension list.
		List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();
		if (transform != null) {
			children.add(transform);
		}
		if (prstGeom != null) {
			children.add(prstGeom);
		}
		if (custGeom != null) {
			children.add(custGeom);
		}
		if (fill != null) {
			children.add(fill);
		}
		if (line != null) {
			children.add(line);
		}
		if (effectDag != null) {
			children.add(effectDag);
		}
		if (effectLst != null) {
			children.add(effectLst);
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

	public final Fill getFill() {
		return fill;
	}

	public final Line getLine() {
		return line;
	}

	public final Scene3d getScene3d() {
		return scene3d;
	}

	public final Sp3D getSp3d() {
		return sp3d;
	}

	public final EffectList getEffectList() {
		return effectLst;
	}

	public final CustGeom getCustGeom() {
		return custGeom;
	}

	public final PrstGeom getPrstGeom() {
		return prstGeom;
	}

	public final Transform getTransform() {
		return transform;
	}

	public final void setFill(Fill fill) {
		this.fill = fill;
	}

	public final void setLine(Line line) {
		this.line = line;
	}

	/**
	 * Copies transform, fill, scene3d and sp3d from props only where this instance lacks them;
	 * geometry, line and effects are never merged. props must be non-null, and the referenced
	 * objects are shared rather than copied.
	 */
	public final void mergeFrom (ShapeProperties props) {
		if (transform == null) {
			transform = props.transform;
		}
		// A GroupFill is also replaced, even by a null fill from props: a GroupFill here with a
		// SolidFill in props gives SolidFill, while a SolidFill here is kept.
		if (fill == null || fill != null && fill instanceof GroupFill) {
			fill = props.fill;
		}
		if (scene3d == null) {
			scene3d = props.scene3d;
		}
		if (sp3d == null) {
			sp3d = props.sp3d;
		}
	}

	public final void setPrstGeom(PrstGeom prstGeom) {
		this.prstGeom = prstGeom;
	}

	public final void setTransformBounds(int x, int y, int width, int height) {
		// Creates a Transform on demand so bounds can be set on properties that had none.
		if (transform == null) {
			transform = new Transform();
		}
		transform.setBounds(x, y, width, height);
	}

	public final void setTransform(Transform transform) {
		this.transform = transform;
	}

	public final boolean hasCustGeom() {
		return custGeom != null;
	}

	@Override
	protected final void addChild2(XPOIStubObject child) {
		if (child instanceof Transform) {
			transform = (Transform) child;
		} else if (child instanceof PrstGeom) {
			prstGeom = (PrstGeom) child;
		} else if (child instanceof CustGeom) {
			custGeom = (CustGeom) child;
		} else if (child instanceof Scene3d) {
			scene3d = (Scene3d) child;
		} else if (child instanceof Sp3D) {
			sp3d = (Sp3D) child;
		} else if (child instanceof Fill) {
			fill = (Fill) child;
		} else if (child instanceof Line) {
			line = (Line) child;
		} else if (child instanceof EffectDag) {
			effectDag = (EffectDag) child;
		} else if (child instanceof EffectList) {
			effectLst = (EffectList) child;
		} else if (child instanceof ExtLst) {
			extLst = (ExtLst) child;
		}
	}

	public final int getLineStrokeWidth() {
		return line == null ? 0 : line.getStrokeWidth();
	}

	/**
	 * Requires a line; unlike the other line getters, it has no fallback.
	 */
	public final Fill getLineFill() {
		return line.getFill();
	}

	public final int getLeftMargin() {
		// Each margin getter defaults to 16 when there is no line and otherwise asks the line.
		return line == null ? 16 : line.getLeftMargin();
	}

	public final int getRightMargin() {
		return line == null ? 16 : line.getRightMargin();
	}

	public final int getTopMargin() {
		return line == null ? 16 : line.getTopMargin();
	}

	public final int getBottomMargin() {
		return line == null ? 16 : line.getBottomMargin();
	}

	@Override
	public String toString() {
		return "ShapeProperties{" +
				"transform=" + transform +
				'}';
	}
}
