package org.apache.poi.xslf.usermodel;

import android.graphics.Canvas;
import android.graphics.Rect;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;

import unnamed.ActionFactory;
import unnamed.DocumentPart;
import unnamed.HandlerRegistry;
import unnamed.PptxDocument;
import unnamed.SlideNames;
import unnamed.SlideRenderer;
import unnamed.SlideshowModel;
import unnamed.TextEditor;
import unnamed.TextSpanBuilder;

/**
 * Models part for a slide.
 * <p>
 * To resolve and obtain inherit properties for this slide, it uses the associated {@link SlideLayout}.
 * </p>
 */
public class Slide extends AbstractSlide {

	/**
	 * This holds the raw attribute text; null means the attribute was absent and it is not written
	 * back.
	 */
	private String show;
	private SlideLayout slideLayout;
	private SlideNotes slideNotes;
	private int slideIndex;

	private ColorSchemeMapOverride clrMapOvr;

	/**
	 * One renderer is shared by all slides.
	 */
	private static SlideRenderer slideRenderer = new SlideRenderer();

	public Slide() {
		super(SlideNames.SLIDE);
	}

	/**
	 * Construct a new and empty slide
	 * 
	 * @param book
	 *            ppt to which attach the slide
	 */
	public Slide(PptxDocument book) {
		super(SlideNames.SLIDE);
		document = book;
		setShapeTree(new ShapeTree());
		getShapeTree().setShapeProperties(new org.apache.poi.xslf.model.ShapeProperties(SlideNames.GRP_SP_PR));
	}

	/**
	 * Construct an existing slide on file
	 * 
	 * @param xpp
	 *            parser to be used to read the slide
	 */
	public Slide(XmlPullParser xpp) {
		super(xpp);
	}

	public Slide(XPOIFullName name) {
		super(name);
	}

	/**
	 * Retrieve the map used for identify colors within document
	 * 
	 * @param clr
	 *            color to be found
	 * @return color index within the themne when finished the mapping
	 */
	@Override
	public final int mapColor(String clr) {

		// Retrieve the color map from this slide
		HashMap<String, String> colorMap = clrMapOvr != null ? clrMapOvr.getColorMap() : null;

		// Exist an unique mapping. Try to resolve it
		if (colorMap != null) {

			// Exist a mapping for the color
			String mapped = colorMap.get(clr);
			if (mapped != null)
				clr = mapped;
			// Once an override exists the layout is never consulted; names missing from the
			// override go to the theme unchanged.
			return getTheme().mapColor(clr);
		}
		else
			return slideLayout.mapColor(clr);
	}

	/*
	 * Whether a notes slide is loaded or related to this slide
	 */
	private boolean hasNotesSlide() {
		// A notes slide counts when it is already loaded, or when a notesSlide relationship exists
		// even though it has not been read yet.
		return slideNotes != null || relationshipManager != null
				&& relationshipManager.getRelationshipByType(
						"http://schemas.openxmlformats.org/officeDocument/2006/relationships/notesSlide") != null;
	}

	/*
	 * Retrieve a text builder for the notes
	 */
	public final TextSpanBuilder getNotesAdapter() {

		// Obtain the slides notas and body shape on notas
		SlideNotes notes = getSlideNotes();
		if (notes != null) {
			AbstractShape shape = notes.getBodyShape();
			if (shape != null) return new TextSpanBuilder(shape, slideIndex);
		}
		return null;
	}

	@Override
	public final Hashtable<String, String> getAttributes() {
		Hashtable<String, String> attrs = new Hashtable<String, String>(super.getAttributes());
		if (show != null) attrs.put("show", show);
		return attrs;
	}

	@Override
	public final List<XPOIStubObject> getChildren2() {
		// Children are listed in a fixed order; timing is left out when it has no content.
		List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();
		if (cSld != null) children.add(cSld);
		if (clrMapOvr != null) children.add(clrMapOvr);
		if (alternateContent != null) children.add(alternateContent);
		if (transition != null) children.add(transition);
		if (timing != null && timing.hasChildren()) children.add(timing);
		if (extLst != null) children.add(extLst);
		return children;
	}

	/*
	 * Obtain the slide notes
	 */
	@Override
	public final SlideNotes getSlideNotes() {

		// Retrieve the notes associated to the slide
		if (slideNotes == null && hasNotesSlide()) {
			DocumentPart notesPart = relationshipManager
					.getPartByType("http://schemas.openxmlformats.org/officeDocument/2006/relationships/notesSlide");
			if (notesPart != null)
				try {
					// A read failure is swallowed, so the method returns null and the next call
					// tries to read the part again.
					slideNotes = (SlideNotes) document.readPart(notesPart, (HandlerRegistry) null);
				}
				catch (IOException e) {
				}
		}
		return slideNotes;
	}

	public final Integer getTransitionDuration2() {
		return transition == null ? null : transition.getDuration();
	}

	public final AbstractShape getNotesBodyShape() {

		// Obtain the slides notas and body shape on notas
		SlideNotes notes = getSlideNotes();
		if (notes != null) {
			AbstractShape shape = notes.getBodyShape();
			if (shape != null) return shape;
		}
		return null;
	}

	@Override
	public final AbstractSlide getMasterSlide() {
		return slideLayout;
	}

	@Override
	public final void finishElement() {
		super.finishElement();
	}

	/**
	 * Sets the index of this slide
	 */
	public final void setSlideIndex(int index) {
		slideIndex = index;
	}

	/*
	 * Paint the given frame
	 */
	public final void draw(Canvas canvas, Rect bounds, Frame frame, boolean running, TextEditor renderer,
			boolean hideControl) {

		// If autosave is enabled, delegate the painting to the renderer
		if (ActionFactory.getInstance().isAutosaveEnabled()) {
			// Nothing is painted unless autosave is enabled; the highlighted link is drawn after
			// the slide so it lands on top.
			slideRenderer.draw(this, canvas, bounds, frame, running, renderer, hideControl);
			slideRenderer.drawHighlightedLink(canvas, highlightedLink);
		}
	}

	public final void setDocumentAdapter(SlideshowModel adapter) {
		this.documentAdapter = adapter;
	}

	@Override
	protected final void addParsedAttribute(String aName, String aValue, String aNamespace) {

		// Add attribute to slide. Defines if shown or not
		if ("show".equals(aName))
			show = aValue;
		else
			super.addParsedAttribute(aName, aValue, aNamespace);
	}

	public final void setSlideLayout(SlideLayout slide) {
		this.slideLayout = slide;
	}

	public final void setSlideNotes(SlideNotes element) {
		this.slideNotes = element;
	}

	/*
	 * Overrides the base class to store the colors map override if exist one, adding it to the list of children
	 */
	@Override
	protected final void addChild2(XPOIStubObject child) {

		// Keep the colors map and add it to the children
		if (child instanceof ColorSchemeMapOverride)
			clrMapOvr = (ColorSchemeMapOverride) child;
		// Unlike SlideLayout and SlideNotes, the override is both kept here and passed to the base
		// class.
		super.addChild2(child);
	}

	@Override
	public final void onStateChanged(boolean visible) {
		// documentAdapter must already be set, or this throws a NullPointerException.
		documentAdapter.documentView.onSlideStateChanged(slideIndex, visible);
	}

	@Override
	public final HashMap<String, String> getExtraProperties() {
		return clrMapOvr == null ? null : clrMapOvr.getColorMap();
	}

	@Override
	public final boolean isGroupable() {
		return hasNotesSlide();
	}

	@Override
	public final int getSlideNumber() {
		return slideIndex;
	}

	/**
	 * A slide can be shown or hidden when viewed. This method determines the state of the slide wrt. this aspect
	 * 
	 * @return true if slide is hidden
	 */
	public final boolean isHidden() {
		// Only "false" or "0" hide the slide; an absent attribute or any other value means it is
		// shown.
		return "false".equals(show) || "0".equals(show);
	}

	/*
	 * The number written into the slide number fields of this slide
	 */
	@Override
	public final int getLayoutId() {
		// This example shows how the number is derived: slideIndex 2 with current slide 1 writes
		// 3.
		return slideIndex + documentAdapter.getCurrentSlide();
	}

	/*
	 * Define if the slide must show layout graphics
	 */
	public final void setShowMasterShapes(boolean show) {
		showMasterSp = show;
	}

	/*
	 * Define if the slide must be shown
	 */
	public final void setShow(boolean show) {
		// Storing the text form lets isHidden and getAttributes treat it like a parsed value.
		this.show = show ? "true" : "false";
	}

	/**
	 * Update the slide number fields of this slide with the current slide number
	 */
	public final void updateSlideNumberFields() {

		// For each frame within this slide
		for (Frame frame : getShapeTree().getFrames()) {

			// Is the frame a shape? If true, get the paragraphs within the shape
			if (frame instanceof AbstractShape) {
				// Shapes with null paragraphs are skipped.
				List<Paragraph> paragraphs = ((AbstractShape) frame).getParagraphs();

				// For each paragraph in the shape
				if (paragraphs != null)
					for (Paragraph paragraph : paragraphs) {

						// For each character run in the paragraph
						for (CharacterRun run : paragraph.getRuns()) {

							// Before to continue search for a field object
							if (run instanceof TextField) {
								// Only runs whose field type equals "slidenum", ignoring case, get
								// new text from getLayoutId().
								TextField field = (TextField) run;

								// This is a slide number?
								if ("slidenum".equalsIgnoreCase(field.getType())) {

									// Change the current value for the field
									field.setText(Integer.toString(getLayoutId()));
								}
							}
						}
					}
			}
		}
	}
}
