package org.apache.poi.xslf.usermodel;

import android.graphics.Rect;
import android.graphics.RectF;

import com.qo.android.quickpoint.painter.XBlipFill;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.Fill;
import org.apache.poi.xslf.model.ShapeProperties;
import org.apache.poi.xslf.model.Style;
import org.apache.poi.xslf.model.effect.EffectList;
import org.apache.poi.xslf.model.effect.InnerShdw;
import org.apache.poi.xslf.model.effect.OuterShdw;
import org.apache.poi.xslf.model.nonvisual.HlinkClick;
import org.apache.poi.xslf.model.nonvisual.NonVisualPropSpPic;
import org.apache.poi.xslf.model.xfrm.Transform;
import org.xmlpull.v1.XmlPullParser;

import unnamed.ImageCache;
import unnamed.ShapePicture;
import unnamed.ImagePart;
import unnamed.PlaceholderShape;
import unnamed.ShapeProperties2;
import unnamed.SlideNames;
import unnamed.XShapeDrawItem;

/**
 * A shape of a slide: an ordinary or text shape (sp), a connector (cxnSp) or a picture (pic),
 * and the base of shape groups. It holds the shape properties (geometry, transform, fill, line,
 * effects), the style references, the text body and, for a picture, its picture fill; shapes read
 * from binary presentations also carry their converted binary properties.
 */
public class AbstractShape extends Frame {

	public ShapeProperties shapeProperties;
	public Style style;
	public XBlipFill pictureBlipFill;
	private TextBody textBody;
	private ShapeProperties2 properties2;
	private Integer textDirection;

	public AbstractShape(XPOIFullName name) {
		super(name);
	}

	public AbstractShape(XmlPullParser xpp) {
		super(xpp);
	}

	// ---- children

	/**
	 * A parsed shape joins the frames of the group it stands in, as a graphic frame does.
	 */
	@Override
	public void finishElement() {
		super.finishElement();
		if (shapeGroup != null) {
			shapeGroup.addFrame(this);
		}
	}

	@Override
	protected void addChild2(XPOIStubObject child) {
		super.addChild2(child);
		if (child instanceof ShapeProperties) {
			shapeProperties = (ShapeProperties) child;
		} else if (child instanceof Style) {
			style = (Style) child;
		} else if (child instanceof TextBody) {
			textBody = (TextBody) child;
		} else if (child instanceof XBlipFill) {
			pictureBlipFill = (XBlipFill) child;
		}
	}

	/**
	 * Children in schema order: non-visual properties, picture fill, shape properties, style,
	 * text body, extension list.
	 */
	@Override
	public List<XPOIStubObject> getChildren2() {
		List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();
		if (nvSpPr != null) {
			children.add(nvSpPr);
		}
		if (pictureBlipFill != null) {
			children.add(pictureBlipFill);
		}
		if (shapeProperties != null) {
			children.add(shapeProperties);
		}
		if (style != null) {
			children.add(style);
		}
		if (textBody != null) {
			children.add(textBody);
		}
		if (extLst != null) {
			children.add(extLst);
		}
		return children;
	}

	/**
	 * A clone gets its own children through addChild2.
	 */
	@Override
	public void resetState() {
		super.resetState();
		nvSpPr = null;
		extLst = null;
		shapeProperties = null;
		style = null;
		textBody = null;
		pictureBlipFill = null;
	}

	// ---- properties

	/**
	 * The shape properties, created empty when the shape has none yet.
	 */
	public final ShapeProperties getShapeProperties() {
		if (shapeProperties == null) {
			shapeProperties = new ShapeProperties(SlideNames.SHAPE_PROPERTIES);
			shapeProperties.setParent(this);
		}
		return shapeProperties;
	}

	public final void setShapeProperties(ShapeProperties shapeProperties) {
		this.shapeProperties = shapeProperties;
		if (shapeProperties != null) {
			shapeProperties.setParent(this);
		}
	}

	public final Style getStyle() {
		return style;
	}

	public final TextBody getTextBody() {
		return textBody;
	}

	public final void setTextBody(TextBody textBody) {
		this.textBody = textBody;
		if (textBody != null) {
			textBody.setParent(this);
		}
	}

	/**
	 * The paragraphs of the text body; an empty list for a shape without text.
	 */
	public final List<Paragraph> getParagraphs() {
		return textBody != null ? textBody.getParagraphs() : new ArrayList<Paragraph>();
	}

	public final Paragraph getParagraph(int index) {
		return getParagraphs().get(index);
	}

	public final Paragraph getParagraphByUid(int uid) {
		return textBody != null ? textBody.getParagraphByUid(uid) : null;
	}

	public final void insertParagraph(Paragraph paragraph, int index) {
		textBody.insertParagraph(paragraph, index);
	}

	public final void setParagraph(Paragraph paragraph, int index) {
		textBody.setParagraph(paragraph, index);
	}

	public final Paragraph removeParagraph(int index) {
		return textBody.removeParagraph(index);
	}

	/**
	 * Starts rewriting the shape's text from an editor: every paragraph is removed, the text body
	 * with its properties stays, and the new paragraphs are appended after this.
	 */
	public final void beginEdit() {
		while (textBody != null && !textBody.getParagraphs().isEmpty()) {
			textBody.removeParagraph(textBody.getParagraphs().size() - 1);
		}
	}

	public final LevelParagraphProperties getLevelProperties(int level) {
		return textBody != null ? textBody.getLevelProperties(level) : null;
	}

	public final BodyProperties getBodyProperties() {
		return textBody != null ? textBody.getBodyProperties() : null;
	}

	/**
	 * The properties converted from a binary presentation, or null for a shape read from XML.
	 */
	public final ShapeProperties2 getProperties2() {
		return properties2;
	}

	public final void setProperties2(ShapeProperties2 properties2) {
		this.properties2 = properties2;
	}

	/**
	 * The picture fill of a picture shape, or null.
	 */
	public final XBlipFill getBlipFill() {
		return pictureBlipFill;
	}

	/**
	 * Makes the shape a picture of the fill's image.
	 */
	public final void setFill(XBlipFill blipFill) {
		this.pictureBlipFill = blipFill;
		if (blipFill != null) {
			blipFill.setParent(this);
		}
		markDirty(true);
	}

	/**
	 * Makes the shape a picture of the image: for a .ppt presentation the picture is put in the
	 * image cache under the image's key, for an XML presentation the key is the relationship id
	 * of the image part on the shape's slide.
	 */
	public final void setImageData(ShapePicture imageData, ImageCache imageCache) {
		ImagePart image = imageData.imageData != null ? imageData.imageData
				: getAbstractSlide().getImagePart(imageData.key);
		XBlipFill fill = new XBlipFill(image, false, 1f);
		fill.setFullName(SlideNames.BLIP_FILL);
		Stretch stretch = new Stretch();
		stretch.setFillRect(new FillRectangle());
		fill.setStretch(stretch);
		fill.getBlip().setEmbed(imageData.key);
		fill.setImageOptions(imageData.options);
		setFill(fill);
		if (imageData.imageData != null) {
			if (properties2 == null) {
				setProperties2(new ShapeProperties2());
			}
			properties2.imageIndex = imageCache.putImage(imageData.key, imageData.imageData);
		}
	}

	/** The .ppt shape the shape was converted from, or null for a shape of an XML presentation. */
	private PlaceholderShape pptShape;

	public final PlaceholderShape getPptShape() {
		return pptShape;
	}

	public final void setPptShape(PlaceholderShape pptShape) {
		this.pptShape = pptShape;
	}

	/**
	 * The image of the picture fill, or null when the shape shows no picture.
	 */
	public final ImagePart getImageHolder() {
		return pictureBlipFill != null ? pictureBlipFill.getImageProvider() : null;
	}

	/**
	 * Sets the fill of the shape's geometry.
	 */
	public void setFill(Fill fill) {
		getShapeProperties().setFill(fill);
		markDirty(true);
	}

	/**
	 * The placeholder type ("title", "body" ...) of a placeholder shape, "obj" for a placeholder
	 * without a type, null for other shapes.
	 */
	public final String getPlaceholderType() {
		NonVisualPropSpPic nv = getNvSpPr();
		if (nv == null || nv.getNvPr() == null || nv.getNvPr().getPh() == null) {
			return null;
		}
		String type = nv.getNvPr().getPh().getType();
		return type != null ? type : "obj";
	}

	/**
	 * The placeholder this placeholder shape inherits from on the master slide of its slide (the
	 * layout of a slide, the master of a layout), matched by index first and then by type; null
	 * for a shape that is no placeholder or has no such placeholder.
	 */
	public final AbstractShape getParentPlaceholder() {
		AbstractSlide slide = getAbstractSlide();
		return slide == null ? null : findPlaceholderOn(slide.getMasterSlide(), true);
	}

	/** A placeholder's frame is the one it inherits from (its position among others). */
	@Override
	public Frame getParentFrame() {
		return getParentPlaceholder();
	}

	/**
	 * The placeholder of the same kind on the slide master above the layout of this shape's slide,
	 * matched by type first and then by index; null when there is none.
	 */
	public final AbstractShape getMasterPlaceholder() {
		AbstractSlide slide = getAbstractSlide();
		AbstractSlide layout = slide == null ? null : slide.getMasterSlide();
		return layout == null ? null : findPlaceholderOn(layout.getMasterSlide(), false);
	}

	private AbstractShape findPlaceholderOn(AbstractSlide owner, boolean indexFirst) {
		String type = getPlaceholderType();
		if (type == null || owner == null || owner.getShapeTree() == null) {
			return null;
		}
		Integer idx = getNvSpPr().getNvPr().getPh().getIdx();
		AbstractShape byIdx = null;
		AbstractShape byType = null;
		for (Frame frame : owner.getShapeTree().iterateFrames()) {
			if (!(frame instanceof AbstractShape) || frame == this) {
				continue;
			}
			AbstractShape other = (AbstractShape) frame;
			String otherType = other.getPlaceholderType();
			if (otherType == null) {
				continue;
			}
			if (byIdx == null && idx != null && idx.equals(other.getNvSpPr().getNvPr().getPh().getIdx())) {
				byIdx = other;
			}
			if (byType == null && placeholderKind(type).equals(placeholderKind(otherType))) {
				byType = other;
			}
		}
		if (indexFirst) {
			return byIdx != null ? byIdx : byType;
		}
		return byType != null ? byType : byIdx;
	}

	/** Centred titles inherit from titles, subtitles and content placeholders from the body. */
	private static String placeholderKind(String type) {
		if ("ctrTitle".equals(type)) {
			return "title";
		}
		if ("subTitle".equals(type) || "obj".equals(type)) {
			return "body";
		}
		return type;
	}

	/**
	 * The shape's draw item, created on first use and cleared by markDirty(true).
	 */
	@Override
	public XShapeDrawItem getDrawItem() {
		if (!(drawItem instanceof XShapeDrawItem)) {
			drawItem = new XShapeDrawItem(this);
		}
		return (XShapeDrawItem) drawItem;
	}

	// ---- geometry (Frame)

	@Override
	public Transform getTransform() {
		return shapeProperties != null ? shapeProperties.getTransform() : null;
	}

	@Override
	public void setTransform(Transform transform) {
		getShapeProperties().setTransform(transform);
	}

	@Override
	public void setBounds(Rect bounds) {
		getShapeProperties().setTransformBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
		markDirty(true);
	}

	/**
	 * Sets the rotation in degrees.
	 */
	@Override
	public void setRotation(float rotation) {
		if (getTransform() == null) {
			Rect bounds = getBounds();
			getShapeProperties().setTransformBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
		}
		getTransform().setRotation(Math.round(rotation * 60000f));
		markDirty(true);
	}

	/**
	 * Adds the relationship ids the shape refers to (its picture and fill images).
	 */
	@Override
	public void collectIds(Set<String> names) {
		if (pictureBlipFill != null) {
			pictureBlipFill.collectIds(names);
		}
		if (shapeProperties != null && shapeProperties.getFill() != null) {
			shapeProperties.getFill().collectIds(names);
		}
	}

	@Override
	public boolean isConnector() {
		return SlideNames.CONNECTOR.equals(getFullName());
	}

	@Override
	public boolean isPicture() {
		return SlideNames.PICTURE.equals(getFullName()) || pictureBlipFill != null;
	}

	@Override
	public boolean isFlipped() {
		Transform transform = getTransform();
		return transform != null && (transform.isFlipH() || transform.isFlipV());
	}

	@Override
	public boolean hasText() {
		if (textBody == null) {
			return false;
		}
		for (Paragraph paragraph : textBody.getParagraphs()) {
			if (paragraph.getText() != null && paragraph.getText().length() > 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The text direction set on the shape itself (0 horizontal, 1 turned clockwise, 2 turned
	 * counter-clockwise, as TextDirectionParser gives), or null when it follows its body properties.
	 */
	public final Integer getTextDirection() {
		return textDirection;
	}

	public final void setTextDirection(Integer textDirection) {
		this.textDirection = textDirection;
	}

	/** Whether a click on the shape follows a hyperlink (its cNvPr holds an hlinkClick). */
	public final boolean hasHyperlink() {
		NonVisualPropSpPic nv = getNvSpPr();
		if (nv == null || nv.getNonVisualProps() == null) {
			return false;
		}
		for (XPOIStubObject child : nv.getNonVisualProps().getChildren2()) {
			if (child instanceof HlinkClick || (child.getFullName() != null && "hlinkClick".equals(child.getFullName().getLocalName()))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The box the shape is drawn in, in points.
	 */
	@Override
	public RectF getRectF() {
		return new RectF(getDrawItem().getTransformedBounds());
	}

	/**
	 * The box of the shape's text: the drawing box less the text body insets.
	 */
	@Override
	public RectF getContentRect() {
		RectF rect = getRectF();
		if (textBody != null) {
			// insets are in EMU, the box in points
			rect.left += emuToPoints(textBody.getInsetLeft(), 91440);
			rect.top += emuToPoints(textBody.getInsetTop(), 45720);
			rect.right -= emuToPoints(textBody.getInsetRight(), 91440);
			rect.bottom -= emuToPoints(textBody.getInsetBottom(), 45720);
		}
		return rect;
	}

	private static float emuToPoints(Integer emu, int defaultEmu) {
		return (emu != null ? emu.intValue() : defaultEmu) / 12700f;
	}

	@Override
	public InnerShdw getInnerShadow() {
		EffectList effects = shapeProperties != null ? shapeProperties.getEffectList() : null;
		return effects != null ? effects.getInnerShadow() : null;
	}

	@Override
	public OuterShdw getOuterShadow() {
		EffectList effects = shapeProperties != null ? shapeProperties.getEffectList() : null;
		return effects != null ? effects.getOuterShadow() : null;
	}
}
