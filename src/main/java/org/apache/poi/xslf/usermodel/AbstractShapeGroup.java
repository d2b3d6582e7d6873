/*
 * Keeps an ordered list of child frames for a shape group and links each child back to it:
 * insertFrame rejects duplicates, passes the child's shape id to Presentation and sets the child's
 * group and parent. removeFrame takes a child out. When changePatriarch is set and the group is
 * not a ShapeTree, a group left with one child is dissolved: that child's bounds, rotation and
 * flips are rebuilt in the parent's space and the child moves up into the parent. On write the
 * content part comes first, then inherited children, then the frames, and getRectF widens the
 * group's rectangle to cover every child.
 */
package org.apache.poi.xslf.usermodel;

import android.graphics.Rect;
import android.graphics.RectF;

import com.qo.android.quickpoint.painter.XBlipFill;
import com.qo.android.quickpoint.resizer.ViewPoint;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Set;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFRoundtripObject;
import org.apache.poi.xslf.model.xfrm.Transform;
import org.xmlpull.v1.XmlPullParser;

import unnamed.IoUtils;
import unnamed.ImageCache;
import unnamed.ViewRect;
import unnamed.SlideNames;

public abstract class AbstractShapeGroup extends AbstractShape {
    ArrayList<Frame> frames = new ArrayList<Frame>();
    /**
     * When true, removeFrame takes the scale from the IoUtils-scaled bounds rather than from
     * getScaleX/getScaleY, and scales the rebuilt child box by 1587.5 on both axes.
     */
    public boolean patriarch;
    private XSLFRoundtripObject contentPart;

    public AbstractShapeGroup(XmlPullParser xmlParser) {
        super(xmlParser);
    }

    public AbstractShapeGroup(XPOIFullName name) {
        super(name);
    }

    @Override
    public void resetState() {
        super.resetState();
        // A new list is assigned rather than the old one cleared, so a list returned earlier by
        // getFrames keeps its entries.
        frames = new ArrayList<Frame>();
    }

    @Override
    public final void collectIds(Set<String> ids) {
        for (Frame f : frames) {
            f.collectIds(ids);
        }
    }

    public final void addFrame(Frame frame) {
        insertFrame(frame, frames.size());
    }

    public final void insertFrame(Frame frame, int index) {
        if (frames.contains(frame)) {
            throw new IllegalArgumentException("Can't put a frame into the group twice.");
        }

        // Recorded before the list changes, so it happens even if add then throws
        // IndexOutOfBoundsException for an index outside 0..size().
        Presentation.setMaxSlideIdCounter(frame.getShapeId());

        // The frame is put into the list before it is linked back to this group as its parent.
        frames.add(index, frame);
        frame.shapeGroup = this;
        frame.setParent(this);
    }

    public void removeFrame(Frame frame, boolean changePatriarch) {
        if (frames.contains(frame))
            ;
        frames.remove(frame);

        // Without changePatriarch no group is dissolved and no transforms are applied; only the
        // removal and the slide bookkeeping run.
        if (changePatriarch) {
            // A group left with a single child is dissolved into its parent group.
            if (frames.size() == 1 && !(this instanceof ShapeTree)) {
                AbstractShapeGroup patriarch = this instanceof AbstractShapeGroup ? this : shapeGroup;
                Transform oldTrans = patriarch.getShapeProperties().getTransform();

                for (Frame child : patriarch.frames) {
                    Rect childRect = child.getBounds();
                    AbstractShapeGroup parent = child.shapeGroup;
                    Rect parentRect = parent.getBounds();
                    Rect parentChRect = parent.getTransformRect();
                    float sx = parent.getScaleX();
                    float sy = parent.getScaleY();
                    if (parent.patriarch) {
                        parentRect.set(IoUtils.scaleRect(parentRect));
                        sx = parentRect.width() / (float) parentChRect.width();
                        sy = parentRect.height() / (float) parentChRect.height();
                    }
                    // Child-space offsets become outer offsets: childRect.left 150,
                    // parentChRect.left 100, sx 2 and parentRect.left 10 give l = round(50*2)+10 =
                    // 110, and a child width of 40 gives w = 80.
                    int l = Math.round((childRect.left - parentChRect.left) * sx) + parentRect.left;
                    int t = Math.round((childRect.top - parentChRect.top) * sy) + parentRect.top;
                    int w = Math.round(sx * childRect.width());
                    int h = Math.round(sy * childRect.height());

                    childRect.set(new Rect(l, t, l + w, t + h));
                    ViewRect bounds = new ViewRect(childRect);

                    Transform tran = parent.getShapeProperties().getTransform();
                    ViewPoint transformCenter = new ViewPoint(parentRect.centerX(), parentRect.centerY());

                    // The box is flipped about the parent's centre, then rotated about that centre
                    // by the transform rotation divided by 60000 (5400000 gives 90), then rotated
                    // by the negated angle.
                    bounds.flipAround(tran.isFlipH(), tran.isFlipV(), transformCenter);
                    double radSlideRotation = parent.getShapeProperties().getTransform().getRotation() / 60000F;
                    bounds.rotateAround((float) (radSlideRotation), transformCenter);
                    bounds.rotate((float) (-radSlideRotation));

                    if (parent.patriarch) {
                        bounds.scale(1587.5F, 1587.5F);
                    }
                    Rect slideRectAfterRotation = bounds.toRect();
                    Transform transform = child.getTransform();
                    transform.setBounds(slideRectAfterRotation);

                    // An odd number of group flips reverses the rotation sense, so the child's
                    // rotation is subtracted: group 30 and child 10 give 40 unflipped and 20 with
                    // flipH alone.
                    boolean flip = oldTrans.isFlipH() ^ oldTrans.isFlipV();
                    transform.setRotation(flip ? oldTrans.getRotation() - transform.getRotation() : oldTrans.getRotation()
                            + transform.getRotation());
                    transform.setFlipH(transform.isFlipH() ^ oldTrans.isFlipH());
                    transform.setFlipV(transform.isFlipV() ^ oldTrans.isFlipV());

                    child.markDirty(true);
                }

                AbstractShapeGroup parent = shapeGroup;
                for (Frame child : frames) {
                    if (child instanceof AbstractShape) {
                        ((AbstractShape) child).getShapeProperties().mergeFrom(shapeProperties);
                    }

                    // Inserting at the group's index puts the child just before the group in the
                    // parent's list, and insertFrame rejects it if the parent already holds it.
                    parent.insertFrame(child, parent.frames.indexOf(this));
                    child.shapeGroup = parent;

                    child.setParent(parent);
                    if (isFrame2003 && parent instanceof ShapeTree && child instanceof ShapeGroup) {
                        ((ShapeGroup) child).patriarch = true;
                    }
                }

                // The list is emptied before the group removes itself from the parent; that call
                // may in turn dissolve the parent if it is left with one child and is not a
                // ShapeTree.
                frames.clear();
                parent.removeFrame(this, true);
            }

            frame.applyGroupTransforms();
        }

        attachToSlide(frame);
    }

    protected final void attachToSlide(Frame frame) {
        if (abstractSlide != null) {
            // A 2003-format shape releases its blip fill's image from the package cache by its
            // cache key; any other frame has its images registered with the slide.
            if (frame instanceof AbstractShape && frame.isFrame2003) {
                ImageCache imageCache = abstractSlide.getDocument().getPackage();
                XBlipFill fill = ((AbstractShape) frame).getBlipFill();
                if (fill != null && fill.getImageProvider() != null) {
                    imageCache.releaseImage(fill.getImageProvider().getCacheKey());
                }
            } else {
                abstractSlide.registerImages(frame, false);
            }

            abstractSlide.setDirty(true);
        }
    }

    @Override
    public final void markDirty(boolean dirty) {
        super.markDirty(dirty);
        for (Frame frame : frames) {
            frame.markDirty(dirty);
        }
    }

    @Override
    public Object clone() {
        AbstractShapeGroup copy = (AbstractShapeGroup) super.clone();
        copy.frames = new ArrayList<Frame>();
        for (Frame frame : frames) {
            Frame frameCopy = (Frame) frame.clone();
            frameCopy.setParent(copy);
            frameCopy.finishElement();
        }
        return copy;
    }

    public final float getScaleY() {
        Transform transform = getShapeProperties().getTransform();
        float height1 = transform.getChildExtentY();
        float height2 = transform.getExtentY();

        // Outer extent over child extent: ext 200 over chExt 100 gives 2.0. A zero child extent
        // gives Infinity or NaN under float division, and getScaleX works the same way.
        return height2 / height1;
    }

    public final float getScaleX() {
        Transform transform = getShapeProperties().getTransform();
        float width1 = transform.getChildExtentX();
        float width2 = transform.getExtentX();

        return width2 / width1;
    }

    public final List<Frame> getFrames() {
        // Returns the live list; changes made through it skip insertFrame's duplicate check and
        // parent linking.
        return frames;
    }

    @Override
    protected final void addParsedAttribute(String name, String value, String namespace) {
    }

    /**
     * The content part is kept so getChildren2 can write it back ahead of the other children.
     */
    @Override
    protected final void addChild2(XPOIStubObject childObject) {
        super.addChild2(childObject);
        // The child also goes to the superclass. When its full name is CONTENT_PART it must be an
        // XSLFRoundtripObject, or the cast throws ClassCastException.
        if (SlideNames.CONTENT_PART.equals(childObject.getFullName())) {
            contentPart = (XSLFRoundtripObject) childObject;
        }
    }

    @Override
    public final void finishElement() {
        super.finishElement();
    }

    @Override
    public final Hashtable<String, String> getAttributes() {
        Hashtable<String, String> attributes = null;
        return attributes;
    }

    @Override
    public final List<XPOIStubObject> getChildren2() {
        List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();
        if (contentPart != null) {
            children.add(contentPart);
        }
        children.addAll(super.getChildren2());
        children.addAll(frames);
        return children;
    }

    @Override
    public final RectF getRectF() {
        RectF bounds = super.getRectF();

        for (Frame frame : frames) {
            RectF childBounds = frame.getRectF();
            RectF drawRect = frame.getDrawItem().getTransformedBounds();

            // Each child's rectangle keeps its size but moves to its draw item's transformed
            // origin, so 40x20 drawn at (5,7) becomes (5,7,45,27); the group's bounds only grow to
            // include it.
            childBounds.set(drawRect.left, drawRect.top, drawRect.left + childBounds.width(), drawRect.top + childBounds.height());

            if (childBounds.top < bounds.top) {
                bounds.top = childBounds.top;
            }

            if (childBounds.left < bounds.left) {
                bounds.left = childBounds.left;
            }

            if (childBounds.right > bounds.right) {
                bounds.right = childBounds.right;
            }

            if (childBounds.bottom > bounds.bottom) {
                bounds.bottom = childBounds.bottom;
            }
        }

        return bounds;
    }
}
