/*
 * Abstract base for a shape on a slide that is parsed from slide XML and written back to it. It
 * holds the shape's non-visual properties, its extension list, and links to its nearest enclosing
 * group and its slide; finishElement fills those links after parsing. The geometry methods map
 * rectangles between a shape's own coordinates and slide coordinates through every enclosing
 * ShapeGroup: transformRect goes outward, transformRectByGroups goes inward, and setBoundingBox
 * uses the inward mapping and then refits each group with applyGroupTransforms. markDirty drops
 * the cached FillableFrame, which getDrawItem rebuilds on demand. Rotations are stored in 60000ths
 * of a degree.
 */
package org.apache.poi.xslf.usermodel;

import android.graphics.Rect;
import android.graphics.RectF;

import com.qo.android.quickpoint.resizer.ViewPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.ExtLst;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.apache.poi.xslf.model.effect.InnerShdw;
import org.apache.poi.xslf.model.effect.OuterShdw;
import org.apache.poi.xslf.model.nonvisual.NonVisualPropSpPic;
import org.apache.poi.xslf.model.xfrm.Transform;
import org.xmlpull.v1.XmlPullParser;

import unnamed.FillableFrame;
import unnamed.ViewRect;

public abstract class Frame extends XSLFFullRoundtripContainer
{
	protected NonVisualPropSpPic nvSpPr;
	protected ExtLst extLst;
	public AbstractSlide abstractSlide;
	/**
	 * Nearest enclosing group, set by finishElement or setShapeGroup; upward walks through this
	 * field stop at a ShapeTree.
	 */
	AbstractShapeGroup shapeGroup;
	private boolean renderOnly;
	protected boolean isDirty = false;
	boolean isFrame2003 = false;
	boolean modifyReflection = false;
	boolean modifyShadow = false;
	/**
	 * Lazily built drawing wrapper; markDirty(true) clears it so the next getDrawItem builds it
	 * again from current state.
	 */
	protected FillableFrame drawItem;

	public Frame(XPOIFullName model)
	{
		super(model);
	}

	public Frame(XmlPullParser xpp)
	{
		super(xpp);
	}

	public abstract void setBounds(Rect bounds);

	public final int getShapeId()
	{
		// Gives -1 when the shape has no non-visual properties or no id holder.
		return nvSpPr != null && nvSpPr.getNonVisualProps() != null ? nvSpPr.getNonVisualProps().getId() : -1;
	}

	/**
	 * The holder is in points and is scaled by 12700 EMU per point, so a left edge of 10 pt
	 * becomes 127000 EMU before any group mapping.
	 */
	public final void setBoundingBox(RectF holder)
	{
		// get bounding box of the untransformed shape (points to EMU)
		Rect box = new Rect(Math.round(holder.left * 12700.0F),
				Math.round(holder.top * 12700.0F), Math.round(holder.right * 12700.0F),
				Math.round(holder.bottom * 12700.0F));
		// unapply group transforms
		if (shapeGroup instanceof ShapeGroup)
		{
			// Inside a group the slide-space box is first mapped into the group's child space,
			// then stored, and then every enclosing group is refitted to its children.
			box = transformRectByGroups(box);
			setBounds(box);
			applyGroupTransforms();
		}
		else
		{
			setBounds(box);
		}
	}

	private Rect transformRectByGroups(Rect toTransform)
	{
		List<ShapeGroup> groups = getShapeGroups();
		// getShapeGroups lists the nearest group first, so this fresh list is reversed to undo the
		// outermost group first, the inverse of the order transformRect uses.
		Collections.reverse(groups);
		float childShapeX = toTransform.left, childShapeY = toTransform.top;
		float childShapeWidth = toTransform.width();
		float childShapeHeight = toTransform.height();
		boolean isVertical = isVerticalOrientation();
		for (ShapeGroup group : groups)
		{
			Rect groupBounds = group.getBounds();
			Rect transform = group.getTransformRect();
			// The ratio is the group's slide extent over its child extent; a group 200 wide on the
			// slide with a child extent of 100 gives 2.
			float parentXSizeRatio = groupBounds.width()
					/ (float) transform.width();
			float parentYSizeRatio = groupBounds.height()
					/ (float) transform.height();
			// For a shape turned near 90 or 270 degrees its width lies along the group's y axis,
			// so each scale is applied crosswise while the shape's centre is kept fixed.
			if (isVertical)
			{
				// adjust the scaling for portrait orientations
				float oldWidth;
				float oldHeight;
				if (parentXSizeRatio != 1)
				{
					oldWidth = childShapeWidth;
					oldHeight = childShapeHeight;
					childShapeWidth = oldWidth * parentXSizeRatio;
					childShapeHeight = oldHeight / parentXSizeRatio;
					// need to adjust x,y so the centre of the shape still stays
					// in the
					// same place
					childShapeX -= (childShapeWidth - oldWidth) / 2;
					childShapeY -= (childShapeHeight - oldHeight) / 2;
				}

				if (parentYSizeRatio != 1)
				{
					oldWidth = childShapeWidth;
					oldHeight = childShapeHeight;
					childShapeWidth = oldWidth / parentYSizeRatio;
					childShapeHeight = oldHeight * parentYSizeRatio;
					// need to adjust x,y so the centre of the shape still stays
					// in the
					// same place
					childShapeX -= (childShapeWidth - oldWidth) / 2;
					childShapeY -= (childShapeHeight - oldHeight) / 2;
				}
			}
			// Example: group left 50, ratio 2, child offset 0, slide x 250 gives 0 + (250 - 50) /
			// 2 = 100 in child space.
			float centredChildShapeX = childShapeX - groupBounds.left;
			float centredChildShapeY = childShapeY - groupBounds.top;
			childShapeX = transform.left + centredChildShapeX
					/ parentXSizeRatio;
			childShapeY = transform.top + centredChildShapeY
					/ parentYSizeRatio;
			childShapeHeight /= parentYSizeRatio;
			childShapeWidth /= parentXSizeRatio;
		}
		return new Rect(Math.round(childShapeX), Math.round(childShapeY), Math.round(childShapeWidth + childShapeX), Math.round(childShapeHeight + childShapeY));
	}

	public abstract void setRotation(float rotation);

	public abstract void setTransform(Transform transform2d);

	public abstract void collectIds(Set<String> names);

	public abstract boolean isConnector();

	public abstract boolean isPicture();

	public abstract boolean isFlipped();

	public abstract boolean hasText();

	public abstract Transform getTransform();

	public final float getRotation()
	{
		float theta = 0;
		Transform xfrm = getTransform();
		if (xfrm != null)
		{
			// When a group flips on exactly one axis, the child's turn is mirrored: a shape at 30
			// degrees in a group at 90 degrees flipped horizontally gives 90 - 30 = 60.
			theta = xfrm.getRotation() / 60000f;
		}

		// now walk up shapegroups
		AbstractShapeGroup parent = shapeGroup;
		if (parent instanceof ShapeGroup)
		{
			do
			{
				Transform groupTransform = parent.getShapeProperties().getTransform();
				if (groupTransform != null)
				{
					if (groupTransform.isFlipH()
							^ groupTransform.isFlipV())
					{
						// inverted rotation
						theta = groupTransform.getRotation()
								/ 60000f
								- theta;
					}
					else
					{
						theta = theta
								+ groupTransform.getRotation()
								/ 60000f;
					}
				}
				parent = parent.shapeGroup;
			}
			while (!(parent instanceof ShapeTree));
			// Java's remainder keeps the sign, so a negative sum stays negative here.
			theta = theta % 360;
		}
		return theta;
	}

	public abstract RectF getRectF();

	public abstract RectF getContentRect();

	public final float getEffectiveRotation()
	{
		float effectiveRotation = getRotation();
		Transform xfrm = getTransform();
		// A shape with no transform of its own reports 0 whatever its groups do.
		if (xfrm == null)
		{
			return 0;
		}
		boolean flippedVertical = xfrm.isFlipV();
		// Each vertical flip among the shape and its groups toggles the flag; an odd count adds
		// 180, so 100 degrees becomes 280.
		for (ShapeGroup group : getShapeGroups())
		{
			if (group.getTransform().isFlipV())
			{
				flippedVertical = !flippedVertical;
			}
		}
		// swap for odd flipped shapes
		if (flippedVertical)
		{
			effectiveRotation = effectiveRotation + 180;
		}
		return effectiveRotation % 360;
	}

	public final void setShapeId(int id)
	{
		nvSpPr.getNonVisualProps().setId(id);
	}

	public final void getDrawBounds(RectF dest)
	{
		dest.set(getDrawItem().getTransformedBounds());
	}

	public void markDirty(boolean dirty)
	{
		isDirty = dirty;
		if (dirty)
		{
			if (abstractSlide != null)
			{
				abstractSlide.setDirty(dirty);
			}
			this.drawItem = null;
		}
		// Shadow and reflection are flagged for recomputation even when dirty is false.
		modifyReflection = true;
		modifyShadow = true;
	}

	public final Rect getBounds()
	{
		Transform transform = getTransform();
		if (transform == null)
		{
			// fall back to the transforms of the parent frames
			Frame parent = getParentFrame();
			transform = parent.getTransform();
			if (transform == null)
			{
				transform = parent.getParentFrame().getTransform();
			}
		}
		int x = transform.getOffsetX();
		int y = transform.getOffsetY();
		// These are the right and bottom edges, not sizes: offset 100 with extent 50 gives an edge
		// at 150.
		int width = transform.getOffsetX() + transform.getExtentX();
		int height = transform.getOffsetY() + transform.getExtentY();
		return (new Rect(x, y, width, height));
	}

	public final Rect getTransformRect()
	{
		Transform transform = getTransform();
		// Uses the child offset and extent, the coordinate space that a group's children are
		// placed in.
		int x = transform.getChildOffsetX();
		int y = transform.getChildOffsetY();
		int width = transform.getChildOffsetX() + transform.getChildExtentX();
		int height = transform.getChildOffsetY() + transform.getChildExtentY();
		return (new Rect(x, y, width, height));
	}

	/**
	 * Outside any group the input is only rounded; otherwise it is mapped from the nearest group
	 * outward until a ShapeTree is reached.
	 */
	public final Rect transformRect(float x, float y, float width, float height)
	{
		// apply group transformations from child shapes to the enclosing groups
		if (shapeGroup instanceof ShapeGroup)
		{
			float childShapeX = x, childShapeY = y;
			float childShapeWidth = width;
			float childShapeHeight = height;
			boolean isVertical = isVerticalOrientation();
			AbstractShapeGroup parent = shapeGroup;
			do
			{
				Rect groupBounds = parent.getBounds();
				Rect transform = parent.getTransformRect();
				float parentXSizeRatio = groupBounds.width()
						/ (float) transform.width();
				float parentYSizeRatio = groupBounds.height()
						/ (float) transform.height();
				if (isVertical)
				{
					// adjust the scaling for portrait orientations
					float oldWidth;
					float oldHeight;
					if (parentXSizeRatio != 1)
					{
						oldWidth = childShapeWidth;
						oldHeight = childShapeHeight;
						childShapeWidth = oldWidth
								/ parentXSizeRatio;
						childShapeHeight = oldHeight * parentXSizeRatio;
						// need to adjust x,y so the centre of the shape
						// still stays in the
						// same place
						childShapeX += (oldWidth - childShapeWidth) / 2.0f;
						childShapeY += (oldHeight - childShapeHeight) / 2.0f;
					}

					if (parentYSizeRatio != 1)
					{
						oldWidth = childShapeWidth;
						oldHeight = childShapeHeight;
						childShapeWidth = oldWidth
								* parentYSizeRatio;
						childShapeHeight = oldHeight / parentYSizeRatio;
						// need to adjust x,y so the centre of the shape
						// still stays in the
						// same place
						childShapeX += (oldWidth - childShapeWidth) / 2.0f;
						childShapeY += (oldHeight - childShapeHeight) / 2.0f;
					}
				}
				// Example: child left 0, group left 50, ratio 2, x 30 width 10 gives x 50 + 30 * 2
				// = 110 and width 20.
				float centredChildShapeX = childShapeX - transform.left;
				float centredChildShapeY = childShapeY - transform.top;
				childShapeX = groupBounds.left + centredChildShapeX
						* parentXSizeRatio;
				childShapeY = groupBounds.top + centredChildShapeY
						* parentYSizeRatio;
				childShapeHeight *= parentYSizeRatio;
				childShapeWidth *= parentXSizeRatio;
				parent = parent.shapeGroup;
			} while (!(parent instanceof ShapeTree));
			x = childShapeX;
			y = childShapeY;
			width = childShapeWidth;
			height = childShapeHeight;
		}
		return new Rect(Math.round(x), Math.round(y), Math.round(x + width), Math.round(y + height));
	}

	public FillableFrame getDrawItem()
	{
		if (drawItem == null)
		{
			drawItem = new FillableFrame(this);
		}
		return drawItem;
	}

	@Override
	public Hashtable<String, String> getAttributes()
	{
		return null;
	}

	/**
	 * Non-visual properties are listed before the extension list, and absent ones are skipped.
	 */
	@Override
	public List<XPOIStubObject> getChildren2()
	{
		List<XPOIStubObject> list = new ArrayList<XPOIStubObject>();

		if (nvSpPr != null)
			list.add(nvSpPr);

		if (extLst != null)
			list.add(extLst);

		return list;
	}

	public abstract InnerShdw getInnerShadow();

	public abstract OuterShdw getOuterShadow();

	public final NonVisualPropSpPic getNvSpPr()
	{
		return nvSpPr;
	}

	public final AbstractShapeGroup getShapeGroup()
	{
		return shapeGroup;
	}

	public final AbstractSlide getAbstractSlide()
	{
		return abstractSlide;
	}

	public Frame getParentFrame()
	{
		return null;
	}

	public final Presentation getPresentation()
	{
		return abstractSlide.getDocument().getPresentation();
	}

	/**
	 * Follows the master chain from this shape's slide until it reaches a SlideMaster, giving null
	 * if the chain ends first.
	 */
	public final SlideMaster getSlideMaster()
	{
		AbstractSlide slide = abstractSlide;
		while (!(slide instanceof SlideMaster))
		{
			if (slide == null)
			{
				return null;
			}
			slide = slide.getMasterSlide();
		}
		return ((SlideMaster) slide);
	}

	@Override
	public void finishElement()
	{
		// Walks up the parsed parents, keeping only the nearest group unless one was already set,
		// and stops at the first slide found.
		super.finishElement();
		XPOIStubObject parent = getParent();
		while (parent != null)
		{
			if (parent instanceof AbstractShapeGroup)
			{
				if (shapeGroup == null)
				{
					shapeGroup = (AbstractShapeGroup) parent;
				}
			}
			else if (parent instanceof AbstractSlide)
			{
				abstractSlide = (AbstractSlide) parent;
				return;
			}
			parent = parent.getParent();
		}
	}

	@Override
	protected void addParsedAttribute(String localName, String value, String namespace)
	{
	}

	public final void setNvSpPr(NonVisualPropSpPic nvSpPr)
	{
		this.nvSpPr = nvSpPr;
	}

	public final void setShapeGroup(AbstractShapeGroup shapeGroup)
	{
		this.shapeGroup = shapeGroup;
	}

	public final void setAbstractSlide(AbstractSlide drawingSlide)
	{
		this.abstractSlide = drawingSlide;
	}

	public boolean isGroupable()
	{
		return false;
	}
	
	public boolean isLocked()
	{
		return false;
	}
	
	public boolean isHidden()
	{
		// Shapes without non-visual properties count as visible.
		return nvSpPr == null || nvSpPr.getNonVisualProps() == null ? false : nvSpPr.getNonVisualProps().isHidden();
	}

	@Override
	protected void addChild2(XPOIStubObject child)
	{
		if (child instanceof NonVisualPropSpPic)
		{
			nvSpPr = (NonVisualPropSpPic) child;
		}
		else if (child instanceof ExtLst)
		{
			extLst = (ExtLst) child;
		}
	}

	/**
	 * Maps the bounds through all enclosing groups.
	 * 
	 * @return the transformed bounds.
	 */
	public final Rect getTransformedBounds()
	{
		final Rect originalBounds = getBounds();
		return transformRect(originalBounds.left, originalBounds.top, originalBounds.width(),
				originalBounds.height());
	}

	public RectF getDrawRect()
	{
		return getDrawItem().getTransformedBounds();
	}

	public final String getUniqueName()
	{
		// Example: slide name plus "_frame_" plus the id, which is -1 when the shape has no id.
		return abstractSlide.getHumanReadableName().concat("_frame_").concat(String.valueOf(getShapeId()));
	}

	public final void markRenderOnly()
	{
		this.renderOnly = true;
	}

	@Override
	public Object clone()
	{
		Frame result = (Frame) super.clone();
		// The copy keeps the slide link but has no group until setShapeGroup or finishElement sets
		// one.
		result.shapeGroup = null;
		return result;
	}

	public final void setModifyShadow(boolean modifyShadow)
	{
		this.modifyShadow = modifyShadow;
	}

	/**
	 * Gets the outer bounds required to render a shadow.
	 */
	public final RectF getShadowBounds()
	{
		OuterShdw shadow = getOuterShadow();
		RectF rectShape;
		if (shadow == null)
		{
			rectShape = new RectF();
		}
		else
		{
			// The shape's rectangle is shifted right by the shadow distance, turned about the
			// shape's centre by minus the shadow direction, then turned by the direction; with no
			// shadow an empty rectangle is returned.
			rectShape = getRectF();
			rectShape.offset(shadow.getDistance(), 0);
			ViewRect shdwRect = new ViewRect(rectShape);
			RectF shape = getRectF();
			ViewPoint centre = new ViewPoint(shape.centerX(), shape.centerY());
			float shdwAngle = shadow.getDirection();
			shdwRect.rotateAround(-shdwAngle, centre);
			shdwRect.rotate(shdwAngle);
			rectShape = shdwRect.toRectF();
		}
		return rectShape;
	}

	public final void applyGroupTransforms()
	{
		// update the transforms of all enclosing groups
		for (ShapeGroup group : getShapeGroups())
		{
			Rect bounds = group.getChildrenBounds();
			Rect transform = group.transformRect(bounds);
			group.getShapeProperties().getTransform().setBounds(transform);
			group.getShapeProperties().getTransform().setChildBounds(bounds);
			group.markDirty(true);
		}
	}

	public final List<ShapeGroup> getShapeGroups()
	{
		// Lists ShapeGroup ancestors nearest first, skipping other group kinds and stopping at a
		// ShapeTree or null; a top-level shape gets an empty list.
		List<ShapeGroup> result = new ArrayList<ShapeGroup>();
		Frame parent = shapeGroup;
		while (parent != null && !(parent instanceof ShapeTree))
		{
			if (parent instanceof ShapeGroup)
			{
				result.add(((ShapeGroup) parent));
			}
			parent = parent.shapeGroup;
		}
		return result;
	}

	public final void setFrame2003(boolean isFrame2003)
	{
		this.isFrame2003 = isFrame2003;
	}

	public final void setModifyReflection(boolean modifyReflection)
	{
		this.modifyReflection = modifyReflection;
	}

	public final boolean isFrame2003()
	{
		return isFrame2003;
	}

	public final boolean isModifyShadow()
	{
		return modifyShadow;
	}

	public final boolean isModifyReflection()
	{
		return modifyReflection;
	}

	public final boolean isRenderOnly()
	{
		return renderOnly;
	}
	
	public final boolean isVerticalOrientation()
	{
		float rotation = getTransform().getRotation() / 60000;
		// True in the bands 45 to 135 and 225 to 315 degrees and their negative mirrors: 90 and
		// -90 are vertical, 0 and 180 are not.
		return rotation < -45 && rotation >= -135 || (rotation < -225 && rotation >= -315) || (rotation >= 45 && rotation < 135) || (rotation >= 225 && rotation < 315);
	}
}
