package org.apache.poi.xslf.usermodel;

import org.xmlpull.v1.XmlPullParser;

import unnamed.ShapeTreeIterable;
import unnamed.SlideNames;

/**
 * Represents the tree of frames of a slide.
 * <p>
 * The flat sequence {@link ShapeTree#iterateFrames()} has all frames, for direct access
 * </p>
 */
public class ShapeTree extends AbstractShapeGroup {

	public ShapeTree() {
		super(SlideNames.SHAPE_TREE);
	}

	public ShapeTree(XmlPullParser xpp) {
		super(xpp);
	}

	/**
	 * Creates an {@link Iterable} that represents all {@link Frame} tree on a flat structure.
	 * 
	 * @return {@link Iterable#iterator()} of all children {@link Frame}
	 */
	public final Iterable<Frame> iterateFrames() {
		return new ShapeTreeIterable(this, (byte) 0);
	}

	/**
	 * Puts the draw item of every frame in the tree back to its state before any animation ran.
	 */
	public final void resetDrawItems() {
		for (Frame frame : iterateFrames()) {
			frame.getDrawItem().reset(frame);
		}
	}

	/**
	 * Finds the frame with the given id
	 * 
	 * @param id
	 *            the id of the frame to retrieve
	 * @return the frame found, null otherwise
	 */
	public final Frame findFrameById(int id) {

		// Traverse through all frames searching for the id provided
		for (Frame frame : iterateFrames()) {
			// Tree nodes are skipped, so only other frames match; when ids repeat, the first one
			// met in iteration order wins.
			if (frame instanceof ShapeTree)
				continue;
			if (frame.getShapeId() == id)
				return frame;
		}
		// Null only when no frame has the id.
		return null;
	}

	/*
	 * Remove a frame from the tree
	 */
	@SuppressWarnings("unused")
	@Override
	public final void removeFrame(Frame frame, boolean forced) {

		// Remove the frame from this tree
		frames.contains(frame);
		// Only the first equal entry is removed, and nothing is removed if the frame is absent;
		// attachToSlide runs either way.
		frames.remove(frame);

		attachToSlide(frame);
	}

	/**
	 * Returns the {@link Frame} with the given id
	 * 
	 * @param id
	 *            id to retrieve
	 * @return frame found
	 * @throws IndexOutOfBoundsException
	 *             when the frame is not found
	 */
	public final Frame getFrameById(int id) {
		// This is the same lookup as findFrameById, but a missing id throws instead of returning
		// null.
		Frame frame = findFrameById(id);
		if (frame == null)
			throw new IndexOutOfBoundsException();
		return frame;
	}

	/**
	 * Detach every frame of the tree from the item that holds it
	 */
	public final void removeAllFrames() {
		for (Frame frame : iterateFrames()) {
			// Detaching goes through each frame's own draw item, not through this tree.
			frame.getDrawItem().clear(frame);
		}
	}
}
