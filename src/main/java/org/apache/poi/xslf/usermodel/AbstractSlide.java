/*
 * Holds one parsed slide-like part: its common slide data with the shape tree and background,
 * timing, transition, extension list and alternate content. It also lets the editor add shapes and
 * pictures to that part. Parsing fills the fields through addChild2 and addParsedAttribute, and
 * getChildren2 and getAttributes hand them back out. Images are tracked by relationship id:
 * putImageRelation maps ids to cache keys, and registerImagePart puts parts into or releases them
 * from an image cache, which is the document package's cache or the adapter's. Per-transition
 * drawing values live in a TransitionRenderState that the setters create on first use; while it is
 * absent, each getter returns a default. Edits that add shapes or change images set the dirty
 * flag.
 */
package org.apache.poi.xslf.usermodel;

import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Shader;

import com.qo.android.quickpoint.PointImageUtil;
import com.qo.android.quickpoint.painter.XBlipFill;
import com.qo.android.quickpoint.resizer.ViewPoint;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.poi.commonxml.XPOIFullName;
import org.apache.poi.commonxml.container.XPOIRelationship;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.hslf.model.ShapeTypes;
import org.apache.poi.xslf.model.Blip;
import org.apache.poi.xslf.model.Color;
import org.apache.poi.xslf.model.ExtLst;
import org.apache.poi.xslf.model.Fill;
import org.apache.poi.xslf.model.FillReference;
import org.apache.poi.xslf.model.HeadEnd;
import org.apache.poi.xslf.model.Line;
import org.apache.poi.xslf.model.NoFill;
import org.apache.poi.xslf.model.PresetDash;
import org.apache.poi.xslf.model.ShapeProperties;
import org.apache.poi.xslf.model.SolidFill;
import org.apache.poi.xslf.model.SrgbColor;
import org.apache.poi.xslf.model.TailEnd;
import org.apache.poi.xslf.model.XSLFRootObject;
import org.apache.poi.xslf.model.effect.color.ColorEffect;
import org.apache.poi.xslf.model.effect.color.Shade;
import org.apache.poi.xslf.model.geom.PrstGeom;
import org.apache.poi.xslf.model.nonvisual.CNonVisualSpPicPr;
import org.apache.poi.xslf.model.nonvisual.NonVisualPropSpPic;
import org.apache.poi.xslf.model.nonvisual.NvPr;
import org.apache.poi.xslf.usermodel.animation.Timing;
import org.apache.poi.xslf.usermodel.transition.Transition;
import org.xmlpull.v1.XmlPullParser;

import unnamed.SlideColorHelper;
import unnamed.ColorMap;
import unnamed.ElementNames;
import unnamed.ExternalImagePart;
import unnamed.FillableFrame;
import unnamed.ImageCache;
import unnamed.ImageData;
import unnamed.ShapePicture;
import unnamed.ImagePart;
import unnamed.IoUtils;
import unnamed.PackageSaver;
import unnamed.PresentationController;
import unnamed.PresentationDocument;
import unnamed.PptxDocument;
import unnamed.RelationshipManager;
import unnamed.ShapeData;
import unnamed.ShapeIdGenerator;
import unnamed.ShapeProperties2;
import unnamed.SlideNames;
import unnamed.SlideshowModel;
import unnamed.TransitionRenderState;
import unnamed.ViewRect;
import unnamed.Worksheet;
import unnamed.AppLog;

/**
 * Subclasses must supply getExtraProperties. Several members here return null, -1 or false, or do
 * nothing, and are not final: getMasterSlide, getSlideNotes, getSlideNumber, getLayoutId,
 * isGroupable and onStateChanged.
 */
public abstract class AbstractSlide extends XSLFRootObject implements ColorMap
{
    /**
     * Common slide data holding the shape tree and background. Most methods use it without a null
     * check, so parsing (addChild2) or setShapeTree must set it before shapes are touched.
     */
    protected CommonSlideData cSld;
    protected AlternateContent alternateContent;
    /**
     * Background fill set through setBackgroundFill. While it is non-null, getBackgroundFill
     * returns it ahead of every other source.
     */
    private Fill backgroundFill2003;
    protected Timing timing;
    protected Transition transition;
    protected ExtLst extLst;
    /**
     * Both flags stay null when the attribute was absent. getAttributes then writes nothing for
     * them, and isShowMasterSp treats null as true.
     */
    protected Boolean showMasterPhAnim;
    protected Boolean showMasterSp;
    protected RectF highlightedLink;
    /**
     * Render-time transition values. It stays null until a transition setter creates it, and
     * clearTransitionInfo sets it back to null. Each transition getter returns a fixed default
     * while it or its field is null.
     */
    private TransitionRenderState transitionInfo;
    /**
     * Package-private. It resolves relationship targets for external images and is scanned and
     * changed by removeRelationships and hasRelationshipEndingWith, so those paths need it set.
     */
    RelationshipManager relationshipManager;
    /**
     * Maps a relationship id to the key the image cache uses. registerImagePart and getImagePart
     * translate ids through it, except that registerImagePart on a PPT slide uses the id directly.
     */
    private final HashMap<String, String> imagesRelToFile = new HashMap<String, String>();
    /**
     * Maps a relationship id to the chart name that getChartPart passes to the document.
     */
    private final HashMap<String, String> chartsRelToFile = new HashMap<String, String>();
    protected SlideshowModel documentAdapter;
    /**
     * putPlaceholder stores each placeholder in both maps. getPlaceholder consults the idx map
     * first, and findPlaceholder consults the type map first.
     */
    private Map<String, AbstractShape> placeholdersByIdx = new HashMap<String, AbstractShape>();
    private HashMap<String, AbstractShape> placeholdersByType = new HashMap<String, AbstractShape>();
    /**
     * Set by shape and image edits. Only setDirty clears it.
     */
    private boolean dirty;
    private ShapeData slideProperties2003;
    PptxDocument document;
    private String humanReadableName;
    /**
     * Set by markAsPPTSlide and never cleared. It makes registerImagePart skip the id mapping and
     * routes insertImageFitted through insertPictureIntoFrame.
     */
    private boolean isPPTSlide = false;

    /*-----------------------------------------------------------------------*
     * Constructor
     *-----------------------------------------------------------------------*/
    public AbstractSlide(XmlPullParser parser)
    {
        super(parser);
    }

    public AbstractSlide(XPOIFullName name)
    {
        // Creates an empty element with the given qualified name. cSld stays null until
        // setShapeTree or addChild2 supplies it.
        super(name);
    }

    public static void noOp()
    {
    }

    /**
     * Builds a new picture shape named Picture with the given id. Its blip fill embeds imageRelId,
     * and its frame is given by corners in points. The shape is not added to any shape tree;
     * callers do that themselves.
     */
    private static AbstractShape createPictureShape(int x0, int y0, int x1, int y1, String imageRelId, int id)
    {
        // Points become EMUs at 12700 per point, so x0 = 10 gives a left edge of 127000 EMUs.
        final int emusPerPt = 12700;
        int left = x0 * emusPerPt;
        int top = y0 * emusPerPt;
        int right = x1 * emusPerPt;
        int bottom = y1 * emusPerPt;

        ShapeIdGenerator.reset();
        AbstractShape frame = new AbstractShape(SlideNames.PICTURE);

        NonVisualPropSpPic props = frame.getNvSpPr();
        // Reuses any non-visual properties the fresh shape already carries and creates them only
        // when they are absent.
        if (props == null)
        {
            props = new NonVisualPropSpPic(SlideNames.PICTURE_NV_PROPERTIES);
        }
        props.setId(id);
        props.setName("Picture");

        final XPOIFullName tag = SlideNames.PICTURE_C_NV_PROPERTIES;
        CNonVisualSpPicPr pr = new CNonVisualSpPicPr(tag);
        props.setCNvSpPicPr(pr);
        props.setNvPr(new NvPr());
        frame.setNvSpPr(props);

        XBlipFill blipFill = new XBlipFill(SlideNames.BLIP_FILL);
        Blip blip = new Blip();
        blip.setEmbed(imageRelId);
        blipFill.setBlip(blip);
        // A stretch with a new FillRectangle makes the embedded picture fill the frame.
        Stretch st = new Stretch();
        st.setFillRect(new FillRectangle());
        blipFill.setStretch(st);
        frame.setFill(blipFill);

        ShapeProperties shapeProperties = frame.getShapeProperties();
        shapeProperties.setTransformBounds(left, top, right, bottom);
        // give 'rect' geometry by default
        PrstGeom geom = new PrstGeom();
        geom.prst = "rect";
        shapeProperties.setPrstGeom(geom);
        // The image comes from the blip fill set on the frame above, so the shape properties carry
        // no fill of their own.
        shapeProperties.setFill(new NoFill());
        frame.setShapeProperties(shapeProperties);
        return frame;
    }

    /**
     * Private helper, called only from insertImageFitted on PPT slides. A negative frameId makes
     * it build, add and return a new picture shape read from the file. Otherwise it replaces the
     * image of the picture frame with that id and returns null. Read errors are logged and also
     * give null.
     */
    private AbstractShape insertPictureIntoFrame(File imageFile, BitmapFactory.Options options, int x0, int y0, int x1, int y1, int frameId)
    {
        try
        {
            ImageCache imageCache = documentAdapter.getImageCache();
            Frame frame;
            if (frameId < 0)
            {
                // The format factor derived from the MIME type is passed to readImageInfo. A file
                // that cannot be read throws IOException, which the catch below logs.
                int factor = PointImageUtil.getFormatFactor(options.outMimeType);
                ImageData mediaData = PointImageUtil.readImageInfo(imageFile, factor);
                // The new shape takes its id from Presentation.nextSlideId and embeds the image
                // under the media name. The media name is also its image cache key further down.
                frame = createPictureShape(x0, y0, x1, y1, mediaData.name, Presentation.nextSlideId());
                ((AbstractShape) frame).setProperties2(new ShapeProperties2());
                ((AbstractShape) frame).setFill(new XBlipFill(mediaData, false, 1f));
                ((AbstractShape) frame).getBlipFill().getBlip().setEmbed(mediaData.name);
                // The frame joins the shape tree before it is pointed at this slide. The image
                // goes into the cache last, and the returned index is stored as imageIndex on the
                // shape's second property set.
                cSld.getShapeTree().addFrame(frame);
                frame.setAbstractSlide(this);
                ((AbstractShape) frame).getProperties2().imageIndex = imageCache.putImage(mediaData.name, mediaData);
                dirty = true;
                return (AbstractShape) frame;
            }

            else
            {
                int factor = PointImageUtil.getFormatFactor(options.outMimeType);
                ImageData mediaData = PointImageUtil.readImageInfo(imageFile, factor);
                // The file is read before the frame is checked, so a read error is logged even
                // when frameId names no picture.
                frame = getFrame(frameId);
                // Only picture AbstractShape frames have their image replaced; any other frame is
                // left alone.
                if ((frame instanceof AbstractShape) && frame.isPicture())
                {
                    // When readImageInfo gave null, the frame keeps its old image and only an
                    // error is logged.
                    if (mediaData != null)
                    {
                        ShapePicture id = new ShapePicture();
                        // The new picture is keyed by the cache's next id written as text, so id 7
                        // becomes "7".
                        id.key = Integer.toString(imageCache.getNextId());
                        id.imageData = mediaData;
                        id.options = options;
                        ((AbstractShape) frame).setImageData(id, imageCache);
                        dirty = true;
                    }
                    else
                    {
                        AppLog.logErrorMessage("Cannot create MediaHolder to change image.");
                    }
                }
            }
        }
        catch (IOException e)
        {
            AppLog.logErrorMessage("Insert image error" + e.getMessage());
        }
        return null;
    }

    /**
     * Puts an image into the image cache when selected is true, or releases it when selected is
     * false. key is a relationship id. On PPT slides it is used as the cache id as it is;
     * otherwise it is mapped through imagesRelToFile, and an unmapped key changes nothing after
     * the lookup.
     */
    private void registerImagePart(String key, boolean selected)
    {
        String imageRelId = isPPTSlide ? key : imagesRelToFile.get(key);

        // The document's package is used whenever a document is set; the adapter's cache is used
        // only without one.
        ImageCache imageCache = (document != null) ? document.getPackage() : documentAdapter.getImageCache();
        ImagePart imagePart = imageCache.getImage(imageRelId);

        if (imageRelId != null)
        {
            // An id that still contains rId is treated as a relationship id. Its part is loaded
            // through loadVmlDrawing, and the original key becomes the cache id in its place.
            if (imageRelId.contains("rId"))
            {
                imagePart = PptxDocument.loadVmlDrawing(relationshipManager, imageRelId);
                imageRelId = key;
            }
            if (selected)
            {
                ImagePart resultImagePart;
                // When no part was found, an ExternalImagePart is built from the relationship
                // target of key and cached instead.
                if (imagePart == null)
                {
                    resultImagePart = new ExternalImagePart(relationshipManager.getTargetById(key));
                }
                else
                {
                    resultImagePart = imagePart;
                }

                imageCache.putImage(imageRelId, resultImagePart);
            }
            else
            {
                // Releasing uses the same resolved id that a put for this key would use.
                imageCache.releaseImage(imageRelId);
            }
        }
    }

    /**
     * Registers the embedded image of each blip fill in the list and skips every other fill kind.
     * registerAllImages uses it for the theme's fill style lists.
     */
    private void registerFillImages(List<Fill> fills)
    {
        for (Fill fill : fills)
        {
            if (fill instanceof XBlipFill)
            {
                String embedId = ((XBlipFill) fill).getBlip().getEmbed();
                registerImagePart(embedId, true);
            }
        }
    }

    /**
     * Detaches the frame from its group.
     */
    public static void removeFromGroup(Frame frame)
    {
        // The true flag is passed straight to the group's removeFrame. The frame's slide and its
        // cached images are not changed here.
        frame.getShapeGroup().removeFrame(frame, true);
    }

    /**
     * Walks the frame tree depth first. For each OLE graphic frame it maps the embed id to the
     * draw item's transformed bounds, and a later frame with the same embed id replaces the
     * earlier entry.
     */
    private void collectGraphicFrameBounds(Frame frame, HashMap<String, RectF> bounds)
    {
        if ((frame instanceof AbstractShape))
        {
            AbstractShape shape = (AbstractShape) frame;
            // Only groups have children to visit. Every frame still falls through to the
            // GraphicFrame test below.
            if ((shape instanceof AbstractShapeGroup))
            {
                Iterator iterator = ((AbstractShapeGroup) shape).getFrames().iterator();

                while (iterator.hasNext())
                {
                    Frame f = (Frame) iterator.next();
                    collectGraphicFrameBounds(f, bounds);
                }
            }
        }
        if ((frame instanceof GraphicFrame))
        {
            GraphicFrame gf = (GraphicFrame) frame;
            if (gf.isOleObject())
            {
                bounds.put(gf.getOleObject().getEmbed(), frame.getDrawItem().getTransformedBounds());
            }
        }
    }

    /**
     * Points the frame, and through groups every frame below it, at slide. Children are set before
     * their group.
     */
    private void attachFrame(Frame frame, AbstractSlide slide)
    {
        if ((frame instanceof AbstractShapeGroup))
        {
            for (Iterator iterator = ((AbstractShapeGroup) frame).getFrames().iterator(); iterator.hasNext(); )
            {
                Frame f = (Frame) iterator.next();
                attachFrame(f, slide);
            }
        }
        frame.setAbstractSlide(slide);
    }

    /**
     * Casts this to Slide, so it throws ClassCastException on any other subclass. The duration is
     * clamped: missing or non-positive gives 5000, and any value up to 1000 becomes 1000. Larger
     * values are kept, so 800 gives 1000 and 3000 stays 3000.
     */
    public final int getAutoAdvanceDuration()
    {
        Integer duration = ((Slide) this).getTransitionDuration2();
        if (duration == null)
        {
            duration = 5000;
        }
        else if (duration <= 0)
        {
            duration = 5000;
        }
        else if (duration <= 1000)
        {
            duration = 1000;
        }
        return duration;
    }

    /**
     * Gives 0.5 when there is no render state or no duration was set.
     */
    public final float getTransitionDuration()
    {
        return (transitionInfo != null && transitionInfo.duration != null) ? transitionInfo.duration : 0.5f;
    }

    public final int getSlideWidthEmu()
    {
        // The cast binds to width() before the multiply, so the width is truncated to a whole
        // number first. A width of 720.6 gives 720 * 12700 = 9144000 EMUs.
        return (int) documentAdapter.getSlideRect().width() * 12700;
    }

    /**
     * Applies the stored matrix to the shader again on every call, replacing any other local
     * matrix set on it since. Returns null when no shader was set.
     */
    public final Shader getBackgroundShader()
    {
        Shader result = null;
        if (transitionInfo != null && transitionInfo.shader != null)
        {
            transitionInfo.shader.setLocalMatrix(transitionInfo.shaderMatrix);
            result = transitionInfo.shader;
        }
        return result;
    }

    /**
     * Translates rId through imagesRelToFile and looks the part up in the document package, so
     * document must be set whenever the id is mapped. Unlike registerImagePart, it ignores the PPT
     * flag.
     */
    public final ImagePart getImagePart(String rId)
    {
        String imageRelId = imagesRelToFile.get(rId);
        return imageRelId != null ? document.getPackage().getImage(imageRelId) : null;
    }

    public final SlideshowModel getDocumentAdapter()
    {
        return documentAdapter;
    }

    public final RelationshipManager getRelationshipManager()
    {
        return relationshipManager;
    }

    /**
     * Translates rId through chartsRelToFile and asks the document for the chart. An unmapped id
     * gives null without touching the document.
     */
    public final Worksheet getChartPart(String rId)
    {
        String chartRelId = chartsRelToFile.get(rId);
        return chartRelId != null ? document.getChart(chartRelId) : null;
    }

    /**
     * With a PresentationController the file is added through the presentation and its key is
     * used. Otherwise the key is the cache's next id and the image is read here. Both paths only
     * touch a picture AbstractShape frame and return null otherwise.
     */
    public final ShapePicture insertImage(File imageFile, BitmapFactory.Options options, int frameId)
    {
        ImageCache imageCache = documentAdapter.getImageCache();
        Frame frame = getFrame(frameId);
        // The frame is looked up once, before either path, and both paths require it to be a
        // picture AbstractShape.
        if (documentAdapter instanceof PresentationController)
        {
            if ((frame instanceof AbstractShape) && frame.isPicture())
            {
                // addImage returns the key under which the presentation stored the file. A null
                // key means nothing was added, and the method returns null with the frame
                // unchanged.
                String key = document.getPresentation().addImage((Slide) this, imageFile, options.outMimeType);
                if (key != null)
                {
                    // the new image joins the slide's images before the picture looks it up
                    registerImagePart(key, true);
                    AbstractShape shape = (AbstractShape) frame;
                    ShapePicture id = new ShapePicture();
                    id.key = key;
                    id.options = options;
                    shape.setImageData(id, imageCache);
                    dirty = true;
                    return id;
                }
            }
            return null;
        }

        try
        {
            // readImageInfo can throw IOException. It is logged, the frame keeps its image, the
            // dirty flag is left alone and null is returned.
            if ((frame instanceof AbstractShape) && frame.isPicture())
            {
                AbstractShape shape = (AbstractShape) frame;
                ShapePicture id = new ShapePicture();
                id.key = Integer.toString(imageCache.getNextId());
                int factor = PointImageUtil.getFormatFactor(options.outMimeType);
                id.imageData = PointImageUtil.readImageInfo(imageFile, factor);
                id.options = options;

                shape.setImageData(id, imageCache);
                dirty = true;
                return id;
            }
        }
        catch (IOException e)
        {
            AppLog.logErrorMessage("Insert image error" + e.getMessage());
        }

        return null;
    }

    public final ShapeData getSlideProperties2003()
    {
        return slideProperties2003;
    }

    public final PptxDocument getDocument()
    {
        return document;
    }

    public final String getHumanReadableName()
    {
        return humanReadableName;
    }

    /**
     * Without render state, each call returns a new empty map and nothing put into it is kept. Use
     * addClipPath to keep a clip.
     */
    public final LinkedHashMap<Path, Region.Op> getClipPaths()
    {
        return transitionInfo != null ? transitionInfo.clipPaths : new LinkedHashMap<Path, Region.Op>();
    }

    /**
     * Writes back only the flags that were parsed or set, as the text true or false.
     * addParsedAttribute reads either 1 or true as true.
     */
    @Override
    public Hashtable<String, String> getAttributes()
    {
        Hashtable<String, String> result = new Hashtable<String, String>();

        if (showMasterPhAnim != null)
        {
            result.put("showMasterPhAnim", showMasterPhAnim.toString());
        }
        if (showMasterSp != null)
        {
            result.put("showMasterSp", showMasterSp.toString());
        }

        return result;
    }

    /**
     * Lists the non-null children in a fixed order: common slide data, alternate content, timing,
     * transition, extension list.
     */
    @Override
    public List<XPOIStubObject> getChildren2()
    {
        List<XPOIStubObject> result = new ArrayList<XPOIStubObject>();
        if (cSld != null)
        {
            result.add(cSld);
        }
        if (alternateContent != null)
        {
            result.add(alternateContent);
        }
        if (timing != null)
        {
            result.add(timing);
        }
        if (transition != null)
        {
            result.add(transition);
        }
        if (extLst != null)
        {
            result.add(extLst);
        }

        return result;
    }

    /**
     * Searches for the background in priority order: the fill set by setBackgroundFill, then the
     * common slide data's fill reference resolved against the theme, then the background
     * properties' own fill, then the master slide's background. The master's background repeats
     * the same search on the master. Returns null when none of these yields a fill.
     */
    public final Fill getBackgroundFill()
    {
        Fill backgroundFill = null;
        if (backgroundFill2003 != null)
        {
            backgroundFill = backgroundFill2003;
        }
        else
        {
            FillReference fillref = cSld.getFillReference();
            if (fillref != null)
            {
                // The theme comes from the master chain and is null without a master. This slide
                // is passed along as the ColorMap.
                backgroundFill = fillref.resolve(this.getTheme(), this);
            }
            if (backgroundFill == null)
            {
                BackgroundProperties background = cSld.getBackgroundProperties();
                if (background != null && background.getFill() != null)
                {
                    backgroundFill = background.getFill();
                }
            }
            if (backgroundFill == null && this.getMasterSlide() != null)
            {
                backgroundFill = getMasterSlide().getBackgroundFill();
            }
        }
        return backgroundFill;
    }

    /**
     * x1 and y1 are the image's width and height, not corners. The size is scaled down keeping its
     * aspect, first to fit the view width and then the view height, and then centred in the slide
     * rectangle. For a 720 x 540 view, a 1440 x 540 image becomes 720 x 270, placed at left 0, top
     * 135, right 720, bottom 405.
     */
    public final AbstractShape insertImageFitted(File imageFile, BitmapFactory.Options options, int x1, int y1, int shapeId)
    {
        RectF rect = documentAdapter.getSlideRect();

        int viewWidth = (int) rect.width();
        int viewHeight = (int) rect.height();
        int drawWidth = x1;
        int drawHeight = y1;
        int resultWidth = drawWidth;
        int resultHeight = drawHeight;

        if (drawWidth > viewWidth)
        {
            resultHeight = (int) ((float) viewWidth / (float) drawWidth * (float) drawHeight);
            resultWidth = viewWidth;
        }

        // The height check runs after the width step so that both limits hold. For a 720 x 540
        // view and a 600 x 1080 image, the width step changes nothing, then the width becomes 540
        // / 1080 * 600 = 300 and the height becomes 540.
        if (resultHeight > viewHeight)
        {
            resultWidth = (int) ((float) viewHeight / (float) resultHeight * (float) resultWidth);
            resultHeight = viewHeight;
        }

        // Right and bottom mirror left and top, so the box spans viewWidth - 2 * left. That equals
        // resultWidth, or one more when the leftover is odd: a view of 721 and a width of 720 give
        // 0 to 721.
        int left = (viewWidth - resultWidth) / 2;
        int top = (viewHeight - resultHeight) / 2;
        int right = viewWidth - left;
        int bottom = viewHeight - top;

        // PPT slides go through insertPictureIntoFrame, which reads the file itself. Other slides
        // add the file through the presentation and use the returned key.
        if (isPPTSlide)
        {
            return insertPictureIntoFrame(imageFile, options, left, top, right, bottom, shapeId);
        }
        ImageCache imageCache = documentAdapter.getImageCache();
        Frame frame;
        // A negative shapeId builds a new picture shape with a fresh id. Its blip is pointed at
        // this slide, and addFrameWithImages then attaches it, registers its images and sets the
        // dirty flag.
        if (shapeId < 0)
        {
            String key = document.getPresentation().addImage((Slide) this, imageFile, options.outMimeType);
            if (key != null)
            {
                frame = createPictureShape(left, top, right, bottom, key, Presentation.nextSlideId());
                ((AbstractShape) frame).getBlipFill().getBlip().setSlide(this);
                cSld.getShapeTree().addFrame(frame);
                addFrameWithImages((AbstractShape) frame);
                return (AbstractShape) frame;
            }
        }
        else
        {
            // An existing picture frame only has its image swapped. This branch, a non-picture
            // frame and a null key from addImage all end in a null return.
            frame = getFrame(shapeId);
            if ((frame instanceof AbstractShape) && frame.isPicture())
            {
                String key = document.getPresentation().addImage((Slide) this, imageFile, options.outMimeType);
                if (key != null)
                {
                    AbstractShape shape = (AbstractShape) frame;
                    ShapePicture id = new ShapePicture();
                    id.key = key;
                    id.options = options;
                    shape.setImageData(id, imageCache);
                    dirty = true;
                }
            }
        }
        return null;
    }

    /**
     * The idx lookup wins here. Because containsKey is used, an idx stored with a null shape still
     * returns null and blocks the type lookup.
     */
    public final AbstractShape getPlaceholder(String type, String idx)
    {
        if (placeholdersByIdx.containsKey(idx))
        {
            return placeholdersByIdx.get(idx);
        }
        return placeholdersByType.get(type);
    }

    /**
     * Returns null here, which ends the master chain that getTheme and getBackgroundFill follow.
     */
    public AbstractSlide getMasterSlide()
    {
        return null;
    }

    /**
     * Looks the id up in the shape tree of the common slide data, so cSld must be set.
     */
    public final Frame getFrame(int id)
    {
        return cSld.getShapeTree().getFrameById(id);
    }

    /**
     * Hit-tests the point against every frame of the shape tree in iteration order. A later hit
     * replaces an earlier one, so the last matching frame is returned. A group counts only when it
     * sits directly in the shape tree and nothing has matched yet. With fillable set, a frame
     * whose plain bounds miss gets a second test against its draw rectangle, turned the way the
     * shape is drawn.
     */
    public final Frame findFrameAt(int x, int y, boolean fillable)
    {
        Frame result = null;
        ShapeTree shapeTree = cSld.getShapeTree();
        Iterable<Frame> frames = shapeTree.iterateFrames();
        for (Iterator<Frame> iterator = frames.iterator(); iterator.hasNext(); )
        {
            Frame drawFrame = iterator.next();
            // The same bounds from buildShapeBounds serve both the group test and the plain test.
            ViewRect rect = IoUtils.buildShapeBounds(drawFrame, true);
            if (drawFrame instanceof AbstractShapeGroup)
            {
                AbstractShapeGroup group = (AbstractShapeGroup) drawFrame;
                if (group.getShapeGroup() instanceof ShapeTree && result == null && rect.contains(x, y))
                {
                    result = drawFrame;
                }
            }
            else if (rect.contains(x, y))
            {
                result = drawFrame;
            }
            else if (fillable)
            {
                FillableFrame drawItem = drawFrame.getDrawItem();
                ViewRect simpleFramationRect = new ViewRect(drawItem.getTransformedBounds());
                ViewPoint simpleFramationCenter = simpleFramationRect.center;
                ViewRect drawFrameBounds = new ViewRect(drawFrame.getDrawRect());
                float dx = 0;
                // A nonzero text direction turns the draw rectangle about the centre of the
                // transformed bounds: 90 degrees for kind 1 and 270 degrees for kind 2. Other
                // kinds are not turned, but they are still offset by a dx of 0.
                int kind = drawItem.getTextDirection();
                if (kind != 0)
                {
                    String connectionSite = drawItem.getVerticalAnchor();
                    switch (kind)
                    {
                        case 1:
                            drawFrameBounds.rotateAround(90.0F, simpleFramationCenter);
                            // For kind 1 the turned rectangle is shifted sideways. Anchor t moves
                            // its left edge to the bounds' bottom-right x, and anchor b moves its
                            // right edge to the bounds' top-left x. Any other anchor leaves dx at
                            // 0.
                            if ("t".equals(connectionSite))
                            {
                                dx = simpleFramationRect.bottomRight.x - drawFrameBounds.topLeft.x;
                            }
                            else if ("b".equals(connectionSite))
                            {
                                dx = simpleFramationRect.topLeft.x - drawFrameBounds.bottomRight.x;
                            }
                            break;
                        case 2:
                            drawFrameBounds.rotateAround(270.0F, simpleFramationCenter);
                            // For kind 2, anchor t moves the turned rectangle's top-right x to the
                            // bounds' bottom-left x, and anchor b moves its bottom-left x to the
                            // bounds' top-right x.
                            if ("t".equals(connectionSite))
                            {
                                dx = simpleFramationRect.bottomLeft.x - drawFrameBounds.topRight.x;
                            }
                            else if ("b".equals(connectionSite))
                            {
                                dx = simpleFramationRect.topRight.x - drawFrameBounds.bottomLeft.x;
                            }
                            break;
                    }
                    drawFrameBounds.offset(dx, 0);
                }
                // The shape's own flips, 3D camera rotation and 2D rotation follow, in that order,
                // all about the same centre.
                drawFrameBounds.flipAround(drawItem.isFlippedHorizontally(), drawItem.isFlippedVertically(), simpleFramationCenter);
                drawFrameBounds.applyRotationAround(drawItem.getCamera3d(), simpleFramationCenter);
                drawFrameBounds.rotateAround(drawItem.getRotation(), simpleFramationCenter);
                // Each enclosing group's flips and rotation are applied next, about that group's
                // own centre. The group's camera rotation uses applyRotation with no centre.
                List<ShapeGroup> shapeGroupList = drawFrame.getShapeGroups();
                for (Iterator groupIterator = shapeGroupList.iterator(); groupIterator.hasNext(); )
                {
                    ShapeGroup shapeGroup = (ShapeGroup) groupIterator.next();
                    FillableFrame drawItem2 = shapeGroup.getDrawItem();
                    ViewRect groupFramationRect = new ViewRect(drawItem2.getTransformedBounds());
                    ViewPoint groupFramationCenter = groupFramationRect.center;
                    drawFrameBounds.flipAround(drawItem2.isFlippedHorizontally(), drawItem2.isFlippedVertically(), groupFramationCenter);
                    drawFrameBounds.applyRotation(drawItem2.getCamera3d());
                    drawFrameBounds.rotateAround(drawItem2.getRotation(), groupFramationCenter);
                }
                if (drawFrameBounds.contains(x, y))
                {
                    result = drawFrame;
                }
            }
        }

        return result;
    }

    /**
     * Creates a new shape of preset kind xmlName centred on x, y in points, converted at 12700
     * EMUs each. Its id comes from Presentation.nextSlideId. Three kinds are handled: a text box,
     * a line or straight connector, and any other preset geometry. The second property set is
     * filled in only when the adapter is a PresentationDocument. The shape is then added to the
     * shape tree and registered.
     */
    public final Frame createShape(String xmlName, int x, int y)
    {
        AbstractShape frame;
        if ("textbox".equals(xmlName))
        {
            final int width = 70;
            final int height = 70;
            int arrowCode;
            boolean isPresentationFlag = documentAdapter instanceof PresentationDocument;
            // A text box spans 70 on each side of the point. x = 200, y = 100 gives 130, 30 to
            // 270, 170, which is 1651000, 381000 to 3429000, 2159000 EMUs.
            int left = x - width;
            int top = y - height;
            int right = x + width;
            int bottom = y + height;
            final int emusPerPt = 12700;

            arrowCode = Presentation.nextSlideId();
            frame = new AbstractShape(SlideNames.SHAPE);

            NonVisualPropSpPic props = new NonVisualPropSpPic(SlideNames.SHAPE_NV_PROPERTIES);
            props.setId(arrowCode);
            props.setName("TextBox " + arrowCode);

            CNonVisualSpPicPr pr = new CNonVisualSpPicPr(SlideNames.SHAPE_C_NV_PROPERTIES);
            // Marks the non-visual properties as a text box.
            pr.setTxBox("1");
            props.setCNvSpPicPr(pr);
            props.setNvPr(new NvPr());
            frame.setNvSpPr(props);

            ShapeProperties shapeProperties = frame.getShapeProperties();
            if (shapeProperties == null)
            {
                shapeProperties = new ShapeProperties(SlideNames.SHAPE_PROPERTIES);
            }
            shapeProperties.setTransformBounds(left * emusPerPt, top * emusPerPt, right * emusPerPt, bottom * emusPerPt);
            PrstGeom prstGeom = new PrstGeom();
            prstGeom.setPrst("rect");

            // PresentationDocument adapters also give the text box shape type 202 with no adjust
            // values, plus a line with no fill and zero width.
            if (isPresentationFlag)
            {
                ShapeProperties2 props2 = new ShapeProperties2();
                props2.shapeType = 202;
                props2.adjustValues = new int[0];
                frame.setProperties2(props2);

                final XPOIFullName tag9 = ElementNames.LINE;
                Line line = new Line(tag9);
                line.setFill(new NoFill());
                line.setWidth(0);
                PresetDash prstDash = new PresetDash();
                prstDash.setVal("solid");
                line.setPrstDash(prstDash);
                shapeProperties.setLine(line);
            }
            shapeProperties.setPrstGeom(prstGeom);
            frame.setShapeProperties(shapeProperties);
            // The fill is set after setShapeProperties, on the properties object the shape now
            // returns.
            frame.getShapeProperties().setFill(new NoFill());
            frame.setTextBody(IoUtils.createTextBody(false));
        }
        else if ("line".equals(xmlName) || xmlName.indexOf("straightConnector1") != -1)
        {
            // Reached for the exact name line or any name containing straightConnector1. The
            // suffixes _Head and _Tail are stripped from the name and become arrow ends, so
            // straightConnector1_Head_Tail yields preset straightConnector1 with both arrows.
            int width = 140;
            int height = 140;
            int headEndMask = xmlName.indexOf("_Head");
            boolean isLineEndOut = headEndMask != -1;
            if (isLineEndOut)
            {
                xmlName = xmlName.replace("_Head", "");
            }
            int tailEndMask = xmlName.indexOf("_Tail");
            boolean isLineTailEnd = tailEndMask != -1;
            if (isLineTailEnd)
            {
                xmlName = xmlName.replace("_Tail", "");
            }
            int arrowCode;
            boolean isPresentationFlag = documentAdapter instanceof PresentationDocument;
            // Half of 140 on each side, so the line's box is 140 wide and 140 high around the
            // point.
            int left = x - width / 2;
            int top = y - height / 2;
            int right = x + width / 2;
            int bottom = y + height / 2;
            final int emusPerPt = 12700;

            arrowCode = Presentation.nextSlideId();
            frame = new AbstractShape(SlideNames.CONNECTOR);

            NonVisualPropSpPic props = new NonVisualPropSpPic(SlideNames.CONNECTOR_NV_PROPERTIES);
            props.setId(arrowCode);
            props.setName(xmlName + " " + arrowCode);

            final XPOIFullName tag7 = SlideNames.CONNECTOR_C_NV_PROPERTIES;
            CNonVisualSpPicPr pr = new CNonVisualSpPicPr(tag7);
            props.setCNvSpPicPr(pr);
            props.setNvPr(new NvPr());
            frame.setNvSpPr(props);

            ShapeProperties shapeProperties = frame.getShapeProperties();
            if (shapeProperties == null)
            {
                shapeProperties = new ShapeProperties(SlideNames.SHAPE_PROPERTIES);
            }

            shapeProperties.setTransformBounds(left * emusPerPt, top * emusPerPt, right * emusPerPt, bottom * emusPerPt);
            PrstGeom prstGeom = new PrstGeom();
            prstGeom.setPrst(xmlName);

            if (isPresentationFlag)
            {
                ShapeProperties2 props2 = new ShapeProperties2();
                // The shape type is looked up from the stripped name, and the binary connector
                // geometry is built from that type.
                int shapeType = ShapeTypes.fromXmlName(xmlName);
                props2.charStyle = IoUtils.createBinaryConnectorGeometry(shapeType);
                props2.shapeType = shapeType;
                props2.adjustValues = new int[0];
                frame.setProperties2(props2);
            }
            shapeProperties.setPrstGeom(prstGeom);
            frame.setShapeProperties(shapeProperties);

            final XPOIFullName tag8 = ElementNames.LINE;
            Line line = new Line(tag8);
            ArrayList<ColorEffect> colorEffect = new ArrayList<ColorEffect>();
            Shade shade = new Shade();
            // DrawingML percentages are in thousandths of a percent, so 50000 is a 50% shade of
            // the default colour for the outline.
            shade.setAmount(50000);
            colorEffect.add(shade);
            Color color = new SrgbColor(SlideColorHelper.DEFAULT_SHAPE_COLOR);
            color.setColorEffects(colorEffect);
            line.setFill(new SolidFill(color));
            // 25400 EMUs is 2 points at 12700 EMUs per point.
            line.setWidth(25400);
            PresetDash prstDash = new PresetDash();
            prstDash.setVal("solid");
            line.setPrstDash(prstDash);

            // Each end gets a medium arrow only when its suffix was present in the name.
            if (isLineEndOut)
            {
                HeadEnd headEnd = new HeadEnd();
                headEnd.setType("arrow");
                headEnd.setLength("med");
                headEnd.setWidth("med");
                line.setHeadEnd(headEnd);
            }

            if (isLineTailEnd)
            {
                TailEnd tailEnd = new TailEnd();
                tailEnd.setType("arrow");
                tailEnd.setLength("med");
                tailEnd.setWidth("med");
                line.setTailEnd(tailEnd);
            }
            frame.getShapeProperties().setLine(line);

            Fill solidFill = new SolidFill(new SrgbColor(SlideColorHelper.DEFAULT_SHAPE_COLOR));
            frame.getShapeProperties().setFill(solidFill);
        }
        else
        {
            // The default box is 140 x 70 before the size rules below change it.
            int width = 140;
            int height = 70;
            final int emusPerPt = 12700;
            int arrowCode;
            boolean isPresentationFlag = documentAdapter instanceof PresentationDocument;

            arrowCode = Presentation.nextSlideId();
            frame = new AbstractShape(SlideNames.SHAPE);
            NonVisualPropSpPic props = new NonVisualPropSpPic(SlideNames.SHAPE_NV_PROPERTIES);
            props.setId(arrowCode);
            // The name uses xmlName as given plus the id, and it is set before the size is
            // adjusted.
            props.setName(xmlName + " " + arrowCode);
            // Brace and bracket names get a quarter width of 35. flowChartConnector gets width 70
            // and keeps height 70, and every other name has its height doubled. A bracket is
            // therefore 35 x 140, flowChartConnector 70 x 70 and most shapes 140 x 140.
            if (xmlName.equals("leftBrace") || xmlName.equals("rightBrace") ||
                    xmlName.equals("leftBracket") || xmlName.equals("rightBracket"))
            {
                width = width / 4;
            }
            if (xmlName.equals("flowChartConnector"))
            {
                width = 70;
            }
            else
            {
                height = height * 2;
            }
            final XPOIFullName tag5 = SlideNames.SHAPE_C_NV_PROPERTIES;
            CNonVisualSpPicPr pr = new CNonVisualSpPicPr(tag5);
            props.setCNvSpPicPr(pr);
            props.setNvPr(new NvPr());
            frame.setNvSpPr(props);

            ShapeProperties shapeProperties = frame.getShapeProperties();
            if (shapeProperties == null)
            {
                shapeProperties = new ShapeProperties(SlideNames.SHAPE_PROPERTIES);
            }

            // Half sizes use integer division, so a 35-wide bracket at x = 100 spans 83 to 117,
            // which is 34 wide.
            shapeProperties.setTransformBounds((x - width / 2) * emusPerPt,
                    (y - height / 2) * emusPerPt,
                    (x + width / 2) * emusPerPt,
                    (y + height / 2) * emusPerPt);

            PrstGeom prstGeom = new PrstGeom();
            prstGeom.setPrst(xmlName);

            if (isPresentationFlag)
            {
                ShapeProperties2 props2 = new ShapeProperties2();
                props2.shapeType = ShapeTypes.fromXmlName(xmlName);
                props2.adjustValues = new int[0];
                frame.setProperties2(props2);

                // The listed type codes get setFrame2003(false) and every other type gets true.
                // With true, addFrameWithImages later caches the blip fill's image provider
                // instead of calling registerImages.
                switch (props2.shapeType)
                {
                    case 19:
                    case 41:
                    case 47:
                    case 95:
                    case 99:
                    case 189:
                    case 190:
                    case 191:
                    case 192:
                    case 193:
                    case 194:
                    case 195:
                    case 196:
                    case 197:
                    case 198:
                    case 199:
                    case 200:
                        frame.setFrame2003(false);
                        break;
                    default:
                        frame.setFrame2003(true);

                }
            }
            shapeProperties.setPrstGeom(prstGeom);
            frame.setShapeProperties(shapeProperties);
            final XPOIFullName tag = ElementNames.LINE;
            Line line = new Line(tag);
            ArrayList<ColorEffect> colorEffect = new ArrayList<ColorEffect>();
            Shade shade = new Shade();
            shade.setAmount(50000);
            colorEffect.add(shade);
            Color color = new SrgbColor(SlideColorHelper.DEFAULT_SHAPE_COLOR);
            color.setColorEffects(colorEffect);
            line.setFill(new SolidFill(color));

            line.setWidth(25400);
            PresetDash prstDash = new PresetDash();
            prstDash.setVal("solid");
            line.setPrstDash(prstDash);
            frame.getShapeProperties().setLine(line);
            Fill solidFill = new SolidFill(new SrgbColor(SlideColorHelper.DEFAULT_SHAPE_COLOR));
            // Arc, brace and bracket shapes get NoFill in place of the default solid colour.
            if (xmlName.equals("arc") || xmlName.equals("bracePair") || xmlName.equals("bracketPair") ||
                    xmlName.equals("leftBrace") || xmlName.equals("rightBrace") || xmlName.equals("leftBracket") ||
                    xmlName.equals("rightBracket"))
            {
                solidFill = new NoFill();
            }
            frame.getShapeProperties().setFill(solidFill);
            TextBody body = new TextBody();
            BodyProperties bodyProperties = new BodyProperties();
            // Text is anchored at the centre (ctr) with rtlCol off.
            bodyProperties.setAnchor("ctr");
            bodyProperties.setRtlCol(false);
            body.setBodyProperties(bodyProperties);
            boolean isAdjustShapeSize_requestedMode;
            // These names pass true to createCenteredParagraphs; every other name passes false.
            if (xmlName.equals("arc") || xmlName.equals("bracePair") || xmlName.equals("bracketPair") || xmlName.equals("leftBrace") ||
                    xmlName.equals("rightBrace") || xmlName.equals("leftBracket") || xmlName.equals("rightBracket") ||
                    xmlName.equals("chevron") || xmlName.equals("pie") || xmlName.equals("donut") || xmlName.equals("noSmoking") ||
                    xmlName.equals("blockArc") || xmlName.equals("halfFrame") || xmlName.equals("diagStripe") || xmlName.equals("mathEqual") ||
                    xmlName.equals("mathNotEqual") || xmlName.equals("frame") || xmlName.equals("curvedDownArrow") ||
                    xmlName.equals("flowChartCollate") || xmlName.equals("uturnArrow") || xmlName.equals("circularArrow") ||
                    xmlName.equals("bentArrow") || xmlName.equals("curvedUpArrow") || xmlName.equals("curvedRightArrow") ||
                    xmlName.equals("curvedLeftArrow"))
            {
                isAdjustShapeSize_requestedMode = true;
            }
            else
            {
                isAdjustShapeSize_requestedMode = false;
            }
            body.setParagraphs(IoUtils.createCenteredParagraphs(isAdjustShapeSize_requestedMode));
            frame.setTextBody(body);
        }

        // All three branches end here. The frame joins the shape tree, and addFrameWithImages
        // attaches it, sets its group, registers its images and sets the dirty flag.
        cSld.getShapeTree().addFrame(frame);
        addFrameWithImages(frame);
        return frame;
    }

    public final ShapeTree getShapeTree()
    {
        return cSld.getShapeTree();
    }

    public SlideNotes getSlideNotes()
    {
        return null;
    }

    /**
     * Taken from the master chain. It is null when getMasterSlide returns null, as it does in this
     * class.
     */
    public Theme getTheme()
    {
        return getMasterSlide() != null ? getMasterSlide().getTheme() : null;
    }

    public final Timing getTiming()
    {
        return timing;
    }

    /**
     * Prefers this slide's own transition. Failing that, it uses the transition of the alternate
     * content's fallback when one exists, and otherwise returns null.
     */
    public final Transition getTransition()
    {
        return transition != null ? transition : (alternateContent != null && alternateContent.getFallback() != null && alternateContent.getFallback().getTransition() != null) ? alternateContent.getFallback().getTransition() : transition;
    }

    /**
     * Like every transition setter here, it creates the render state on first use; from then on
     * the getter returns the stored value instead of its default.
     */
    public final void setTransitionDelay(float delay)
    {
        if (transitionInfo == null)
        {
            transitionInfo = new TransitionRenderState();
        }
        transitionInfo.delay = delay;
    }

    /**
     * The render state's clip map keeps insertion order. Putting the same Path again replaces its
     * op but keeps its place.
     */
    public final void addClipPath(Path clipPath, Region.Op op)
    {
        if (transitionInfo == null)
        {
            transitionInfo = new TransitionRenderState();
        }
        transitionInfo.clipPaths.put(clipPath, op);
    }

    /**
     * Stores the shader and matrix for getBackgroundShader. It then applies the shader to the
     * shape tree's draw item with a copy of the matrix, so that call cannot alter the stored
     * matrix.
     */
    public final void setShader(Shader shader, Matrix matrix)
    {
        if (transitionInfo == null)
        {
            transitionInfo = new TransitionRenderState();
        }
        transitionInfo.shader = shader;
        transitionInfo.shaderMatrix = matrix;
        Matrix m1 = new Matrix(matrix);
        cSld.getShapeTree().getDrawItem().applyShader(shader, m1, cSld.getShapeTree(), 0, 0, true);
    }

    public final void setRelationshipManager(RelationshipManager relationshipManager)
    {
        this.relationshipManager = relationshipManager;
    }

    public final void setSlideProperties2003(ShapeData slideProperties2003)
    {
        this.slideProperties2003 = slideProperties2003;
    }

    public final void setDocument(PptxDocument document)
    {
        this.document = document;
    }

    /**
     * Accepts null, which makes getTransitionDuration return 0.5 again while the render state
     * stays.
     */
    public final void setTransitionDuration(Float duration)
    {
        if (transitionInfo == null)
        {
            transitionInfo = new TransitionRenderState();
        }
        transitionInfo.duration = duration;
    }

    /**
     * Only the values 1 and true parse as true; any other value, such as 0 or false, stores false.
     * Other attributes go on to the base class.
     */
    @Override
    protected void addParsedAttribute(String qName, String value, String localName)
    {
        if ("showMasterPhAnim".equals(qName))
        {
            showMasterPhAnim = "1".equals(value) || "true".equals(value);
        }
        else if ("showMasterSp".equals(qName))
        {
            showMasterSp = "1".equals(value) || "true".equals(value);
        }
        else
        {
            super.addParsedAttribute(qName, value, localName);
        }
    }

    /**
     * Stores the shape under both its idx and its type. A later shape with the same idx or type
     * replaces the earlier one in that map.
     */
    public final void putPlaceholder(String type, String idx, AbstractShape frame)
    {
        placeholdersByIdx.put(idx, frame);
        placeholdersByType.put(type, frame);
    }

    /**
     * For each extension, removes at most one relationship: the first whose target ends with it.
     * The manager is saved once if anything was removed. An empty set or no match saves nothing,
     * and the save may throw IOException.
     */
    public final void removeRelationships(Set<String> extensions) throws IOException
    {
        boolean needsToRemove = false;
        for (String extension : extensions)
        {
            Iterator iterator = relationshipManager.getRelationships().iterator();
            while (iterator.hasNext())
            {
                XPOIStubObject relationshipStub = (XPOIStubObject) iterator.next();
                if ((relationshipStub instanceof XPOIRelationship))
                {
                    XPOIRelationship relationship = (XPOIRelationship) relationshipStub;
                    if (relationship.getTarget().endsWith(extension))
                    {
                        relationshipManager.removeRelationship(relationship.getId());
                        needsToRemove = true;
                        // Ends the scan for this extension after one removal.
                        break;
                    }
                }
            }
        }

        if (needsToRemove)
        {
            relationshipManager.save();
        }
    }

    /**
     * Passing null brings back the normal search order in getBackgroundFill.
     */
    public final void setBackgroundFill(Fill backgroundFill2003)
    {
        this.backgroundFill2003 = backgroundFill2003;
    }

    /**
     * Registers every image a frame uses when selected is true, or releases them when it is false.
     * Groups recurse into their frames. A shape contributes its picture blip and any blip fill in
     * its shape properties. An OLE graphic frame contributes its embed id, the cache key of the
     * package image under that id and its image relationship id.
     */
    public final void registerImages(Frame frame, boolean selected)
    {
        if ((frame instanceof AbstractShape))
        {
            AbstractShape shape = (AbstractShape) frame;
            if ((shape instanceof AbstractShapeGroup))
            {
                Iterator iterator = ((AbstractShapeGroup) shape).getFrames().iterator();
                while (iterator.hasNext())
                {
                    Frame f = (Frame) iterator.next();
                    registerImages(f, selected);
                }
            }
            else
            {
                if (shape.isPicture())
                {
                    registerImagePart(shape.getBlipFill().getBlip().getEmbed(), selected);
                }
                // Every non-group shape, picture or not, also has any blip fill in its shape
                // properties registered.
                Fill fill = shape.getShapeProperties().getFill();
                if ((fill instanceof XBlipFill))
                {
                    String embedId = ((XBlipFill) fill).getBlip().getEmbed();
                    registerImagePart(embedId, selected);
                }
            }
        }
        if ((frame instanceof GraphicFrame))
        {
            GraphicFrame gf = (GraphicFrame) frame;
            if (gf.isOleObject())
            {
                String OleEmbedId = gf.getOleObject().getEmbed();
                registerImagePart(gf.getOleObject().getEmbed(), selected);
                // Reads the document package directly, so document must be set here. When no image
                // is stored under the embed id, an empty string is passed as the key.
                ImagePart oleImgPart = document.getPackage().images.get(OleEmbedId);
                String imagePath = oleImgPart != null ? oleImgPart.getCacheKey() : "";
                registerImagePart(imagePath, selected);
                registerImagePart(gf.getOleObject().getImageRelId(), selected);
            }
        }
    }

    /**
     * Creates the common slide data when it is missing. Every frame of the tree is pointed at this
     * slide before the tree is added as a child of the common slide data.
     */
    public final void setShapeTree(ShapeTree shapeTree)
    {
        if (cSld == null)
        {
            cSld = new CommonSlideData();
        }
        attachFrame(shapeTree, this);
        cSld.addChild2(shapeTree);
    }

    public final void setTiming(Timing timing)
    {
        this.timing = timing;
    }

    public final void setTransition(Transition transition)
    {
        this.transition = transition;
    }

    public final void setDirty(boolean modified)
    {
        dirty = modified;
    }

    public final boolean isDirty()
    {
        return dirty;
    }

    /**
     * Called with parsed children. Each known child type fills its field, and a repeated type
     * replaces the earlier one. Any other child is dropped.
     */
    @Override
    protected void addChild2(XPOIStubObject child)
    {
        if ((child instanceof CommonSlideData))
        {
            cSld = (CommonSlideData) child;
        }
        else if ((child instanceof Timing))
        {
            timing = (Timing) child;
        }
        else if ((child instanceof Transition))
        {
            transition = (Transition) child;
        }
        else if ((child instanceof ExtLst))
        {
            extLst = (ExtLst) child;
        }
        else if ((child instanceof AlternateContent))
        {
            alternateContent = (AlternateContent) child;
        }
    }

    /**
     * Gives 0.5 when there is no render state or no speed was set.
     */
    public final float getTransitionSpeed()
    {
        return transitionInfo != null && transitionInfo.speed != null ? transitionInfo.speed : 0.5f;
    }

    public final int getSlideHeightEmu()
    {
        // As in getSlideWidthEmu, the height is truncated to a whole number before the multiply by
        // 12700.
        return (int) documentAdapter.getSlideRect().height() * 12700;
    }

    /**
     * Builds a new map on each call from the whole shape tree, groups included, mapping each OLE
     * embed id to its frame's transformed bounds.
     */
    public final HashMap<String, RectF> getGraphicFrameBounds()
    {
        HashMap<String, RectF> bounds = new HashMap<String, RectF>();
        collectGraphicFrameBounds(cSld.getShapeTree(), bounds);
        return bounds;
    }

    /**
     * The type lookup wins here, the reverse of getPlaceholder. A type stored with a null shape
     * returns null without trying idx.
     */
    public final AbstractShape findPlaceholder(String phType, String phIdx)
    {
        if (placeholdersByType.containsKey(phType))
        {
            return placeholdersByType.get(phType);
        }
        return placeholdersByIdx.get(phIdx);
    }

    public final void setTransitionScale(float scale)
    {
        if (transitionInfo == null)
        {
            transitionInfo = new TransitionRenderState();
        }
        // Scale is read back by getTransitionScale, which gives 1 while it is unset.
        transitionInfo.scale = scale;
    }

    /**
     * Rotation in degrees the slideshow applies to the slide during a transition; 0 by default.
     */
    public final float getTransitionRotation()
    {
        return transitionInfo != null && transitionInfo.rotation != null ? transitionInfo.rotation : 0f;
    }

    public final void setTransitionRotation(float rotation)
    {
        if (transitionInfo == null)
        {
            transitionInfo = new TransitionRenderState();
        }
        transitionInfo.rotation = rotation;
    }

    /**
     * Centre of the slide during a transition as a share of the slide width; 0.5 (in place) by
     * default.
     */
    public final float getTransitionCenterX()
    {
        return transitionInfo != null && transitionInfo.centerX != null ? transitionInfo.centerX : 0.5f;
    }

    /**
     * Centre of the slide during a transition as a share of the slide height; 0.5 (in place) by
     * default.
     */
    public final float getTransitionCenterY()
    {
        return transitionInfo != null && transitionInfo.centerY != null ? transitionInfo.centerY : 0.5f;
    }

    /**
     * Both coordinates are set together and read back by getTransitionCenterX and
     * getTransitionCenterY.
     */
    public final void setTransitionCenter(float centerX, float centerY)
    {
        if (transitionInfo == null)
        {
            transitionInfo = new TransitionRenderState();
        }
        transitionInfo.centerX = centerX;
        transitionInfo.centerY = centerY;
    }

    public final void setTransitionSpeed(Float speed)
    {
        if (transitionInfo == null)
        {
            transitionInfo = new TransitionRenderState();
        }
        transitionInfo.speed = speed;
    }

    public final void setHumanReadableName(String humanReadableName)
    {
        this.humanReadableName = humanReadableName;
    }

    /**
     * A repeated rId replaces the earlier chart name.
     */
    public final void putChartRelation(String rId, String fileName)
    {
        chartsRelToFile.put(rId, fileName);
    }

    /**
     * Attaches the frame to this slide, registers its images and sets the dirty flag. Unlike
     * addFrameWithImages, it does not set the frame's shape group and has no separate 2003 path.
     */
    public final void addFrame(Frame frame)
    {
        frame.setAbstractSlide(this);
        registerImages(frame, true);
        dirty = true;
    }

    public void onStateChanged(boolean visible)
    {
    }

    /**
     * An absent attribute counts as true.
     */
    public boolean isShowMasterSp()
    {
        return showMasterSp != null ? showMasterSp : true;
    }

    /**
     * Tests relationship targets by suffix and stops at the first match. Entries that are not
     * XPOIRelationship objects are skipped.
     */
    public final boolean hasRelationshipEndingWith(String name)
    {
        boolean result = false;
        for (XPOIStubObject relationshipStub : relationshipManager.getRelationships())
        {
            if (relationshipStub instanceof XPOIRelationship)
            {
                XPOIRelationship relationship = (XPOIRelationship) relationshipStub;
                if (relationship.getTarget().endsWith(name))
                {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    public final float getTransitionDelay()
    {
        // Gives 0 when there is no render state or no delay was set.
        return transitionInfo != null && transitionInfo.delay != null ? transitionInfo.delay : 0f;
    }

    public abstract HashMap<String, String> getExtraProperties();

    public final void setTransitionOpacity(float opacity)
    {
        if (transitionInfo == null)
        {
            transitionInfo = new TransitionRenderState();
        }
        // Opacity is read back by getTransitionOpacity, which gives 1 while it is unset.
        transitionInfo.opacity = opacity;
    }

    /**
     * Records the cache key for a relationship id. A repeated rId replaces the earlier key. On
     * non-PPT slides, registerImagePart and getImagePart find images only through these entries.
     */
    public final void putImageRelation(String rId, String fileName)
    {
        imagesRelToFile.put(rId, fileName);
    }

    /**
     * Attaches the frame to this slide and to the top shape tree as its group. For an
     * AbstractShape marked as 2003, the blip fill's image provider is put into the adapter's cache
     * under the provider's own cache key. Any other frame goes through registerImages. The dirty
     * flag is set either way.
     */
    public final void addFrameWithImages(Frame frame)
    {
        frame.setAbstractSlide(this);
        frame.setShapeGroup(cSld.getShapeTree());

        if ((frame instanceof AbstractShape) && frame.isFrame2003())
        {
            ImageCache imageCache = documentAdapter.getImageCache();
            XBlipFill blipFill = ((AbstractShape) frame).getBlipFill();
            // A 2003 shape without a blip fill or image provider caches nothing.
            if (blipFill != null && blipFill.getImageProvider() != null)
            {
                imageCache.putImage(blipFill.getImageProvider().getCacheKey(), blipFill.getImageProvider());
            }
        }
        else
        {
            registerImages(frame, true);
        }

        dirty = true;
    }

    public boolean isGroupable()
    {
        return false;
    }

    public final float getTransitionScale()
    {
        // Gives 1 when there is no render state or no scale was set.
        return transitionInfo != null && transitionInfo.scale != null ? transitionInfo.scale : 1f;
    }

    public int getSlideNumber()
    {
        return -1;
    }

    public final float getTransitionOpacity()
    {
        return transitionInfo != null && transitionInfo.opacity != null ? transitionInfo.opacity : 1f;
    }

    public int getLayoutId()
    {
        return -1;
    }

    /**
     * Registers the images of the whole shape tree. When the common slide data has background
     * properties, it also registers their blip fill and all theme background and fill style
     * images. Without background properties the theme is not visited.
     */
    public final void registerAllImages()
    {
        registerImages(cSld.getShapeTree(), true);
        if (cSld.getBackgroundProperties() != null)
        {
            Fill fill = cSld.getBackgroundProperties().getFill();
            if (fill instanceof XBlipFill)
            {
                registerImagePart(((XBlipFill) fill).getBlip().getEmbed(), true);
            }

            if (getTheme() != null)
            {
                registerFillImages(getTheme().getBackgroundFillStyles());
                registerFillImages(getTheme().getFillStyles());
            }
        }
    }

    /**
     * Gathers every id used by the shape tree and the resolved background fill into a set, so each
     * id is handled once. Each id is then passed to registerImagePart with selected false, which
     * releases it from the image cache.
     */
    public final void collectUsedRelations()
    {
        Set<String> relationships = new HashSet<String>();
        cSld.getShapeTree().collectIds(relationships);

        // Uses getBackgroundFill, so a fill set by setBackgroundFill or inherited from the master
        // also contributes its ids.
        Fill fill = getBackgroundFill();
        if (fill != null)
        {
            fill.collectIds(relationships);
        }

        for (String key : relationships)
        {
            registerImagePart(key, false);
        }
    }

    /**
     * Drops all render state at once. Every transition getter returns its default again, and
     * getClipPaths returns a new empty map on each call.
     */
    public final void clearTransitionInfo()
    {
        transitionInfo = null;
    }

    /**
     * Creates the render state when needed, so afterwards getClipPaths returns this kept, now
     * empty map.
     */
    public final void clearClipPaths()
    {
        if (transitionInfo == null)
        {
            transitionInfo = new TransitionRenderState();
        }
        transitionInfo.clipPaths.clear();
    }

    public final void setSolidBlackBackground()
    {
        // -16777216 is 0xFF000000 as a 32-bit int.
        SolidFill blackFill = new SolidFill(-16777216);
        BackgroundProperties background = new BackgroundProperties();
        background.setFill(blackFill);
        // The fill goes into the common slide data's background properties. getBackgroundFill
        // still returns a fill set by setBackgroundFill ahead of it.
        cSld.applyBackgroundProperties(background);
    }

    public final void markAsPPTSlide()
    {
        isPPTSlide = true;
    }
}
