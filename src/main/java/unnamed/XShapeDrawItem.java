/*
 * Turns one parsed slide shape into the state its painter draws from: geometry, fill and line
 * fill, line dash and arrow ends, 3D camera, picture crop, and text insets, anchor and direction.
 * Values the shape lacks are taken from its parent or master placeholder, its group, or its theme
 * style. The constructor reads shapeRect and centerX/centerY, which only updateFrame sets, so
 * those must be set before it runs. Paragraph text is built lazily: getOrCreateParagraph caches
 * inherited paragraphs by uid, and getOrCreateLayout builds LineLayouts from them. fillStyles
 * holds per-paragraph animation state that the setParagraph* methods write and getShader and
 * getParagraphRect read.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.qo.android.quickpoint.QPUtils;
import com.qo.android.quickpoint.painter.XBlipFill;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import org.apache.poi.xslf.model.Camera;
import org.apache.poi.xslf.model.Fill;
import org.apache.poi.xslf.model.GradientFill;
import org.apache.poi.xslf.model.GroupFill;
import org.apache.poi.xslf.model.HeadEnd;
import org.apache.poi.xslf.model.Rot;
import org.apache.poi.xslf.model.Scene3d;
import org.apache.poi.xslf.model.ShapeProperties;
import org.apache.poi.xslf.model.Sp3D;
import org.apache.poi.xslf.model.TailEnd;
import org.apache.poi.xslf.model.geom.CustGeom;
import org.apache.poi.xslf.model.geom.PrstGeom;
import org.apache.poi.xslf.model.xfrm.Transform;
import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.AbstractShapeGroup;
import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.CharacterRun;
import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.Paragraph;
import org.apache.poi.xslf.usermodel.ShapeGroup;
import org.apache.poi.xslf.usermodel.ShapeTree;
import org.apache.poi.xslf.usermodel.Slide;
import org.apache.poi.xslf.usermodel.TextField;
import org.apache.poi.xslf.usermodel.paragraphproperties.ParagraphProperties;

public final class XShapeDrawItem extends FillableFrame {
    /**
     * shape bounds in points, centred on the origin
     */
    private Rect shapeRect;
    /**
     * Position and size in EMU, as set by updateFrame after anim.transformRect(); 12700 EMU make
     * one point.
     */
    int offsetX;
    int offsetY;
    public int height;
    public int width;
    /**
     * Raw adjust-value strings from the shape's own preset or custom geometry; applyGeometry
     * parses them.
     */
    private Vector<String> presetAdjustments;
    /**
     * Centre of the shape in points, used to move insetRect into page position for drawingRect.
     */
    private int centerX;
    private int centerY;
    /**
     * Text insets in whole points, produced by integer division of EMU values by 12700.
     */
    public int leftInset;
    private int topInset;
    private int rightInset;
    private int bottomInset;
    /**
     * Outline width in points (EMU divided by 12700).
     */
    public float lineWidth;
    public int lineDash;
    /**
     * True when the body's wrap is not "none"; it selects the wrap width in getLayoutExtent and
     * turns off extraWidth tracking.
     */
    private boolean hasOutline;
    /**
     * Normalized vertical text anchor; getVerticalAnchor returns it.
     */
    public String relationId;
    /**
     * 0 for horizontal text; any other value makes drawingRect swap its width and height and makes
     * layout use the inset height as its width.
     */
    public int textDirection;
    public ShapeGeometry geometry;
    public boolean flipHorizontal;
    public boolean flipVertical;
    public String presetName;
    /**
     * Geometry bounds shrunk by the insets, still centred on the origin.
     */
    private Rect insetRect;
    /**
     * insetRect moved by the shape centre into page coordinates, turned for vertical text.
     */
    private Rect drawingRect;
    /**
     * LineLayouts keyed by paragraph uid, filled by getOrCreateLayout.
     */
    public HashMap<Integer, LineLayout> layoutCache;
    /**
     * Inherited, hyperlinked and list-numbered paragraphs keyed by uid, filled by
     * getOrCreateParagraph.
     */
    private HashMap<Integer, Paragraph> paragraphCache;
    public boolean inheritsFromPlaceholder;
    public boolean inheritsStyle;
    public boolean isSpecialPlaceholder;
    /**
     * Fill found by resolveFill; getFill returns it only when the superclass has no fill.
     */
    private Fill fill;
    /**
     * Line fill found in the constructor; getLineFill returns it only when the superclass has
     * none.
     */
    private Fill styleFill;
    /**
     * Null unless the shape's scene3d has a camera.
     */
    public Camera3d camera3d;
    /**
     * Cache for getTransformMatrix; set to null whenever the camera or the frame changes so the
     * next call rebuilds it.
     */
    private Matrix transformMatrix;
    private XBlipFill pictureFill;
    /** Transparency of the picture, 0 (opaque) to 255. */
    public float transparency;
    /** Fractions of the picture cropped away at each side (srcRect). */
    public float cropTop;
    public float cropBottom;
    public float cropRight;
    public float cropLeft;
    /** Line end decorations: type (0 none, 1 triangle, 2 stealth, 3 diamond, 4 oval, 5 arrow) and size. */
    public int headEndType;
    public int headEndWidth;
    public int headEndLength;
    public int tailEndType;
    public int tailEndWidth;
    public int tailEndLength;
    public int geometryType;
    public int flipMode;
    public int wrapMode;
    public int fillMode;
    public int alignMode;
    public int anchorMode;
    /**
     * Per-paragraph animation state keyed by paragraph uid.
     */
    public HashMap<Integer, ShapeState> fillStyles = new HashMap<Integer, ShapeState>();
    /** Width in EMU the text needs beyond the shape's width; the painter adds it when over 10%. */
    public int extraWidth;

    public XShapeDrawItem(AbstractShape shape) {
        super(shape);
        this.insetRect = new Rect();
        this.drawingRect = new Rect();
        this.layoutCache = new HashMap<Integer, LineLayout>();
        this.paragraphCache = new HashMap<Integer, Paragraph>();

        // Placeholder inheritance needs a type from getPlaceholderType() and isPicture() false. When
        // shape.getProperties2() exists, its onMaster flag decides. Otherwise the shape must sit on a
        // Slide.
        boolean isPlaceholder = shape.getPlaceholderType() != null && !shape.isPicture()
                && (!"dt".equals(shape.getPlaceholderType()) && !"ftr".equals(shape.getPlaceholderType()) && !"sldNum".equals(shape.getPlaceholderType())) ? true : false;
        // The binary-format properties, when present, decide on their own whether the placeholder
        // inherits, whatever slide the shape sits on.
        if (shape.getProperties2() != null) {
            this.inheritsFromPlaceholder = isPlaceholder && shape.getProperties2().onMaster;
        } else {
            this.inheritsFromPlaceholder = isPlaceholder && (shape.abstractSlide instanceof Slide);
        }

        // Must run before the text-direction block below, which may read a parent's fields.
        this.isSpecialPlaceholder = IoUtils.isFooterPlaceholder(shape.getPlaceholderType());

        // An explicit text direction wins. Otherwise the vertical-text attribute is used, and only
        // when that is absent is the parent shape's text direction copied.
        if (shape.getTextDirection() != null) {
            this.textDirection = shape.getTextDirection();
        } else {
            String vertText = (shape.getTextBody() == null || shape.getTextBody().getBodyProperties() == null) ? null
                    : shape.getTextBody().getBodyProperties().getVert();
            // Text direction comes from the parent placeholder's draw item only when the shape has
            // neither a direction nor a vert attribute; with no parent it stays 0.
            if (vertText == null) {
                AbstractShape parentShape = shape.getParentPlaceholder();
                if (parentShape != null) {
                    this.textDirection = parentShape.getDrawItem().textDirection;
                }
            } else {
                this.textDirection = TextDirectionParser.parse(vertText);
            }
        }

        AbstractShape parentShape = shape.getParentPlaceholder();

        if (shape.getTextBody() != null && shape.getTextBody().getBodyProperties() != null) {
            if (shape.getTextBody().getVerticalAnchor() != null) {
                this.relationId = IoUtils.normalizeAnchor(shape.getTextBody().getVerticalAnchor());
            } else {
                AbstractShape masterShape = shape.getMasterPlaceholder();

                if (masterShape != null) {
                    this.relationId = IoUtils.normalizeAnchor(masterShape.getTextBody().getVerticalAnchor());
                }
            }

            // Default insets in EMU. After the divisions below, 90000 gives 7 points and 46800
            // gives 3 points, since integer division drops the remainder.
            final int DEFAULT_TOP_INSET     = 46800;
            final int DEFAULT_LEFT_INSET    = 90000;
            final int DEFAULT_RIGHT_INSET   = 90000;
            final int DEFAULT_BOTTOM_INSET  = 46800;

            leftInset = DEFAULT_LEFT_INSET;
            if (shape.getTextBody().getInsetLeft() != null) {
                leftInset = shape.getTextBody().getInsetLeft();
            }
            leftInset /= 12700;

            topInset = DEFAULT_TOP_INSET;
            if (shape.getTextBody().getInsetTop() != null) {
                topInset = shape.getTextBody().getInsetTop();
            }
            topInset /= 12700;

            rightInset = DEFAULT_RIGHT_INSET;
            if (shape.getTextBody().getInsetRight() != null) {
                rightInset = shape.getTextBody().getInsetRight();
            }
            rightInset /= 12700;

            bottomInset = DEFAULT_BOTTOM_INSET;
            if (shape.getTextBody().getInsetBottom() != null) {
                bottomInset = shape.getTextBody().getInsetBottom();
            }
            bottomInset /= 12700;

            hasOutline = !"none".equals(shape.getTextBody().getBodyProperties().getWrap());

            // A parent's draw-item values are already in points, so overriding them after the
            // division above keeps every inset in the same unit. Only the sides the shape leaves
            // unset are taken.
            if (parentShape != null && parentShape.getTextBody() != null
                    && parentShape.getTextBody().getBodyProperties() != null) {
                if (shape.getTextBody().getInsetLeft() == null) {
                    leftInset = parentShape.getDrawItem().leftInset;
                }
                if (shape.getTextBody().getInsetTop() == null) {
                    topInset = parentShape.getDrawItem().topInset;
                }
                if (shape.getTextBody().getInsetRight() == null) {
                    rightInset = parentShape.getDrawItem().rightInset;
                }
                if (shape.getTextBody().getInsetBottom() == null) {
                    bottomInset = parentShape.getDrawItem().bottomInset;
                }
                if (shape.getTextBody().getBodyProperties().getWrap() == null) {
                    hasOutline = parentShape.getDrawItem().hasOutline;
                }
            }
        }

        if (relationId == null && parentShape != null) {
            relationId = parentShape.getDrawItem().relationId;
        }

        // This runs after the text-direction resolution above, so a value from
        // the shape's binary properties always override it.
        if (shape.getProperties2() != null) {
            this.textDirection = TextDirectionParser.parse(shape.getProperties2().textVert);
        }

        // Style inheritance is off for shapes where isPicture() is true, for "dt" and "sldNum"
        // placeholders, and for shapes with no text body.
        inheritsStyle = !shape.isPicture() && !"dt".equals(shape.getPlaceholderType()) && !"sldNum".equals(shape.getPlaceholderType());
        // A shape without a text body never inherits style, even when it passes the checks above.
        inheritsStyle = inheritsStyle && shape.getTextBody() != null;

        // Binary-imported shapes take their geometry from properties2; all others read prstGeom or
        // custGeom.
        if (shape.getProperties2() != null) {
            applyPresetGeometry(shape);
        } else {
            applyGeometry(shape);
        }
        resolveFill(shape);

        /* Line style */
        Fill lineFill = null;
        if (shape.shapeProperties.getLine() != null) {
            lineFill = shape.shapeProperties.getLineFill();
        }

        // Line fill order: the shape's own line, then the parent placeholder's draw item, then the
        // theme style.
        AbstractShape groupShape = shape.getParentPlaceholder();
        if (groupShape != null && groupShape.getDrawItem().getLineFill() != null && lineFill == null) {
            lineFill = groupShape.getDrawItem().getLineFill();
        }

        if(lineFill == null && shape.style != null) {
            lineFill = shape.style.getLineFill();
        }

        styleFill = lineFill;

        final ShapeProperties properties = shape.shapeProperties;
        final Scene3d scene3d = properties.getScene3d();
        final Sp3D sp3D = properties.getSp3d();
        // The camera preset sets rotation about x, y and z, field of view and extrusion depth;
        // explicit rot and fov values in the file then replace the preset's. depth is the sp3d
        // extrusion height, or 0 without one.
        if (scene3d != null) {
            final Camera camera = scene3d.getCamera();
            if (camera != null) {
                final String prst = camera.getPrst();

                final Rot rot = camera.getRot();
                Float rotX = null, rotY = null, rotZ = null;
                if(rot != null) {
                    rotX = rot.getLatitudeDegrees();
                    rotY = rot.getLongitudeDegrees();
                    rotZ = rot.getRevolutionDegrees();
                }
                final Float fov = camera.getFov();
                final int depth = sp3D == null || sp3D.getExtrusionHeight() == null ? 0 : sp3D.getExtrusionHeight();

                Camera3d cam3d;

                if("isometricBottomDown".equals(prst)) {
                    cam3d = new Camera3d(
                            35.4f, 314.7f, 299.8f, 0f, depth);
                } else if("isometricLeftDown".equals(prst)) {
                    cam3d = new Camera3d(
                            (float) 35, (float) 45, (float) 0, (float) 0, depth);
                } else if("isometricOffAxis1Left".equals(prst)) {
                    cam3d = new Camera3d(
                            18f, 64f, 0f, 0f, depth);
                } else if("isometricOffAxis1Right".equals(prst)) {
                    cam3d = new Camera3d(
                            18f, 334f, 0f, 0f, depth);
                } else if("isometricOffAxis1Top".equals(prst)) {
                    cam3d = new Camera3d(
                            301.3f, 306.5f, 57.6f, 0f, depth);
                } else if("isometricOffAxis2Left".equals(prst)) {
                    cam3d = new Camera3d(
                            18f, 26f, 0f, 0f, depth);
                } else if("isometricOffAxis2Right".equals(prst)) {
                    cam3d = new Camera3d(
                            18f, 296f, 0f, 0f, depth);
                } else if("isometricOffAxis2Top".equals(prst)) {
                    cam3d = new Camera3d(
                            301.3f, 53.5f, 302.4f, 0f, depth);
                } else if("isometricRightUp".equals(prst)) {
                    cam3d = new Camera3d(
                            (float) 35, (float) 315, (float) 0, (float) 0, depth);
                } else if("isometricTopUp".equals(prst)) {
                    cam3d = new Camera3d(
                            324.6f, 314.7f, 60.2f, 0f, depth);
                } else if("obliqueBottomLeft".equals(prst)) {
                    cam3d = new Camera3d(
                            (float) 0, (float) 0, (float) 0, (float) 0, depth);
                } else if("obliqueBottomRight".equals(prst)) {
                    cam3d = new Camera3d(
                            (float) 0, (float) 0, (float) 0, (float) 0, depth);
                } else if("obliqueTopLeft".equals(prst)) {
                    cam3d = new Camera3d(
                            (float) 0, (float) 0, (float) 0, (float) 0, depth);
                } else if("obliqueTopRight".equals(prst)) {
                    cam3d = new Camera3d(
                            (float) 0, (float) 0, (float) 0, (float) 0, depth);
                } else if("perspectiveAbove".equals(prst)) {
                    cam3d = new Camera3d(
                            340f, 0f, 0f, 45f, depth);
                } else if("perspectiveBelow".equals(prst)) {
                    cam3d = new Camera3d(
                            20f, 0f, 0f, 45f, depth);
                } else if("perspectiveContrastingLeftFacing".equals(prst)) {
                    cam3d = new Camera3d(
                            10.4f, 43.9f, 356.4f, 45f, depth);
                } else if("perspectiveContrastingRightFacing".equals(prst)) {
                    cam3d = new Camera3d(
                            10.4f, 316.1f, 3.6f, 45f, depth);
                } else if("perspectiveFront".equals(prst)) {
                    cam3d = new Camera3d(
                            0f, 0f, 0f, 45f, depth);
                } else if("perspectiveHeroicExtremeLeftFacing".equals(prst)) {
                    cam3d = new Camera3d(
                            8.1f, 34.5f, 357.1f, 80f, depth);
                } else if("perspectiveHeroicExtremeRightFacing".equals(prst)) {
                    cam3d = new Camera3d(
                            8.1f, 325.5f, 2.9f, 80f, depth);
                } else if("perspectiveLeft".equals(prst)) {
                    cam3d = new Camera3d(
                            0f, 20f, 0f, 45f, depth);
                } else if("perspectiveRelaxed".equals(prst)) {
                    cam3d = new Camera3d(
                            309.6f, 0f, 0f, 45f, depth);
                } else if("perspectiveRelaxedModerately".equals(prst)) {
                    cam3d = new Camera3d(
                            324.8f, 0f, 0f, 45f, depth);
                } else if("perspectiveRight".equals(prst)) {
                    cam3d = new Camera3d(
                            0f, 340f, 0f, 45f, depth);
                } else {
                    // all other presets use a neutral camera
                    cam3d = new Camera3d(
                            0f, 0f, 0f, 0f, depth);
                }

                // Any rotation axis absent from the file keeps the preset value.
                if (rotX != null) cam3d.rotationX = rotX;
                if (rotY != null) cam3d.rotationY = rotY;
                if (rotZ != null) cam3d.rotationZ = rotZ;
                if (fov != null) cam3d.fieldOfView = fov;
                camera3d = cam3d;
                // The camera has changed, so the cached matrix must be rebuilt from it.
                transformMatrix = null;
            }

            scene3d.getLightRig();
        }

        pictureFill = shape.pictureBlipFill;
        if(pictureFill != null) {
            // Picture values are in 1/100000 parts. Transparency becomes 0 to 255: 50000 gives
            // 127.5. A crop of 25000 gives 0.25 of that side.
            final float max = 100000.0f;

            transparency = 0;
            if(pictureFill.getBlipTransparency() != null) {
                transparency = pictureFill.getBlipTransparency() / max * 255.0f;
            }

            cropTop = 0;
            if(pictureFill.getSourceRectTop() != null) {
                cropTop = pictureFill.getSourceRectTop() / max;
            }

            cropBottom = 0;
            if(pictureFill.getSourceRectBottom() != null) {
                cropBottom = pictureFill.getSourceRectBottom() / max;
            }

            cropRight = 0;
            if(pictureFill.getSourceRectRight() != null) {
                cropRight = pictureFill.getSourceRectRight() / max;
            }

            cropLeft = 0;
            if(pictureFill.getSourceRectLeft() != null) {
                cropLeft = pictureFill.getSourceRectLeft() / max;
            }
        }

        /* Prepare the drawing rects */
        Rect shapeRect = geometry.getBounds();
        // Both rects are in points. The geometry bounds were set to shapeRect, so insetRect is
        // centred on the origin until drawingRect adds the centre.
        insetRect.set(shapeRect.left + leftInset, shapeRect.top + topInset,
                shapeRect.right - rightInset, shapeRect.bottom - bottomInset);
        drawingRect = getInsetRect();
        int dx = centerX;
        int dy = centerY;
        drawingRect.set(drawingRect.left + dx, drawingRect.top + dy,
                dx + drawingRect.right, dy + drawingRect.bottom);

        // Vertical text swaps the box about its centre. Width 100 and height 40 give cwShift 30,
        // and the box becomes 40 wide and 100 high with the same centre.
        if (textDirection != 0) {
            int cwShift = (drawingRect.width() - drawingRect.height()) / 2;
            drawingRect.set(drawingRect.left + cwShift, drawingRect.top - cwShift,
                    drawingRect.right - cwShift, drawingRect.bottom + cwShift);
        }

        // Without a line element the width is 9525 EMU, which is 0.75 points after the float
        // division below.
        lineWidth = properties.getLine() == null ? 9525 : properties.getLine().getWidth();
        lineWidth /= 12700;

        // A missing line or prstDash gives dash code 0, the same as solid.
        lineDash = properties.getLine() != null && properties.getLine().getPrstDash() != null
                ? lineDashOf(properties.getLine().getPrstDash().getVal()) : 0;

        if (properties.getLine() != null && properties.getLine().getHeadEnd() != null) {
            HeadEnd headEnd = properties.getLine().getHeadEnd();
            headEndType = lineEndType(headEnd.getType());
            headEndWidth = lineEndSize(headEnd.getWidth());
            headEndLength = lineEndSize(headEnd.getLength());
        }
        if (properties.getLine() != null && properties.getLine().getTailEnd() != null) {
            TailEnd tailEnd = properties.getLine().getTailEnd();
            tailEndType = lineEndType(tailEnd.getType());
            tailEndWidth = lineEndSize(tailEnd.getWidth());
            tailEndLength = lineEndSize(tailEnd.getLength());
        }

        geometryType = properties.getLineWidth();
        flipMode = properties.getLineStrokeWidth();
        wrapMode = properties.getLeftMargin();
        alignMode = properties.getRightMargin();
        fillMode = properties.getTopMargin();
        anchorMode = properties.getBottomMargin();
    }

    private void applyPresetGeometry(AbstractShape shape) {
        // Only fills geometry when none is set yet, and then always names the preset "rect", even
        // when properties2 supplies a geometry or a connector geometry is built.
        if (geometry == null) {
            presetName = "rect";
            if (shape.getProperties2().geometry != null) {
                geometry = shape.getProperties2().geometry;
            } else {
                geometry = IoUtils.createBinaryConnectorGeometry(shape.getProperties2().shapeType);
                if (geometry == null) geometry = PresetGeometryFactory.create(presetName);
            }
        }

        // Bounds must be set before adjustments, so the geometry works in the shape's centred
        // point rect.
        geometry.setBounds(getShapeRect());

        if (shape.getProperties2().adjustValues != null) {
            for (int i = 0; i < shape.getProperties2().adjustValues.length; i++) {
                int adj = shape.getProperties2().adjustValues[i];
                // A zero adjust value is skipped, so the geometry keeps its default for that
                // index; the index itself is still used for the following values.
                if (adj != 0) {
                    geometry.setAdjustment(i, adj);
                }
            }
        }
    }

    /**
     * The dash code of IoUtils.dashPattern for a preset dash name; the inverse of the table the
     * binary import uses (PptConversionUtils). Solid and unknown names give 0.
     */
    public static int lineDashOf(String prstDash) {
        String[] names = { "solid", "sysDash", "dot", "dashDot", "sysDashDotDot", "sysDot", "dash", "lgDash",
                "sysDashDot", "lgDashDot", "lgDashDotDot" };
        // Starts at 1 so "solid" falls through to 0. For example "dash" sits at index 6 and
        // returns 6; a null or unknown name returns 0.
        for (int i = 1; i < names.length; i++) {
            if (names[i].equals(prstDash)) {
                return i;
            }
        }
        return 0;
    }

    /** The painter's code of a line end type (see headEndType). */
    private static int lineEndType(String type) {
        if ("triangle".equals(type)) return 1;
        if ("stealth".equals(type)) return 2;
        if ("diamond".equals(type)) return 3;
        if ("oval".equals(type)) return 4;
        if ("arrow".equals(type)) return 5;
        return 0;
    }

    /** The size of a line end ("sm", "med", "lg") in units the painter scales by the line width. */
    private static int lineEndSize(String size) {
        // Any size other than "sm" or "lg", including null and "med", gives 15.
        if ("sm".equals(size)) return 10;
        if ("lg".equals(size)) return 25;
        return 15;
    }

    /** The picture of the shape as a drawable of the given size, or null when it has none. */
    public final Drawable renderPreview(int width, int height) {
        return pictureFill != null ? pictureFill.getDrawable(width, height) : null;
    }

    /**
     * Fills slide-number field with slide-index
     */
    public static void updateSlideNumberField(Paragraph paragraph, int slideNumber) {
        // A negative slide number leaves the runs unchanged. Otherwise both the "*" mark and the
        // "‹#›" mark in a slidenum field become the number, so slideNumber 7 turns "‹#›" into "7".
        if (slideNumber >= 0) {
            for (CharacterRun characterRun : paragraph.getRuns()) {
                if (characterRun instanceof TextField) {
                    TextField textField = (TextField)characterRun;
                    if("slidenum".equalsIgnoreCase(textField.getType())) {
                        textField.setText(textField.getText().replace("*", Integer.toString(slideNumber)));
                        textField.setText(textField.getText().replace("\u2039#\u203a", Integer.toString(slideNumber)));
                    }
                }
            }
        }
    }

    private void applyGeometry(AbstractShape shape) {
        PrstGeom geom = shape.shapeProperties.getPrstGeom();
        CustGeom custom = shape.shapeProperties.getCustGeom();

        // As in applyPresetGeometry, an existing geometry is kept and only its bounds and
        // adjustments are refreshed.
        if (geometry == null) {
            if (geom != null) {
                presetName = geom.prst;
                presetAdjustments = geom.getAdjustValues();
            } else if (custom != null) {
                presetName = "custom";
                presetAdjustments = custom.getAdjustValues();
            }

            // Without its own geometry a shape takes the parent's preset name. Failing that,
            // a custom geometry picks "custom" over "rect".
            if (presetName == null) {
                // Adjustments are not taken from the parent; only its preset name is, so the
                // parent's preset is built with its default adjust values.
                AbstractShape parentShape = shape.getParentPlaceholder();
                if (parentShape != null) {
                    presetName = parentShape.getDrawItem().presetName;
                }
                if (presetName == null && !shape.shapeProperties.hasCustGeom()) {
                    presetName = "rect";
                }
                if (presetName == null && shape.shapeProperties.hasCustGeom()) {
                    presetName = "custom";
                }
            }

            if(!"custom".equals(presetName)) {
                geometry = PresetGeometryFactory.create(presetName);
            } else if("custom".equals(presetName)) {
                geometry = new CustomGeometry(shape.shapeProperties.getCustGeom());
            }
        }

        geometry.setBounds(getShapeRect());

        if (presetAdjustments != null) {
            for (int i = 0; i < presetAdjustments.size(); i++) {
                // Each entry loses its first four characters before parsing, so a value like "val
                // 50000" gives 50000. A value that is not a number there throws
                // NumberFormatException.
                geometry.setAdjustment(i, Integer.parseInt(presetAdjustments.get(i).substring(4)));
            }
        }
    }

    private void resolveFill(AbstractShape shape) {
        Fill fill = shape.shapeProperties.getFill();

        // Placeholder fill search order: master placeholder, then parent placeholder, then the
        // parent's own parent placeholder. The first non-null fill wins.
        if (fill == null && inheritsFromPlaceholder) {
            AbstractShape master = shape.getMasterPlaceholder();
            if (master != null) {
                fill = master.getShapeProperties().getFill();
            }

            AbstractShape parent = shape.getParentPlaceholder();
            if (fill == null && parent != null) {
                fill = parent.shapeProperties.getFill();
                if (fill == null) {
                    AbstractShape superParent = parent.getParentPlaceholder();
                    if (superParent != null) {
                        fill = superParent.shapeProperties.getFill();
                    }
                }
            }
        }

        // A group fill takes the fill of the enclosing groups. The walk goes outward and
        // overwrites on each group that has a fill, so the outermost ShapeGroup with a fill wins.
        // The chain of groups must end in a ShapeTree, which is not itself read.
        if (fill instanceof GroupFill) {
            AbstractShapeGroup parent = shape.getShapeGroup();
            if (parent instanceof ShapeGroup) {
                do {
                    ShapeProperties groupfill = parent.getShapeProperties();
                    if (groupfill != null && groupfill.getFill() != null) {
                        fill = groupfill.getFill();
                    }

                    parent = parent.getShapeGroup();
                } while (!(parent instanceof ShapeTree));
            }
        }

        // The style fill is used when nothing was found. It is also used for a GradientFill whose
        // has no stops.
        if (fill == null || (fill instanceof GradientFill && ((GradientFill) fill).getStopCount() == 0)) {
            if (shape.style != null && shape.style.getFillRef() != null) {
                // The theme fill reference is resolved against the slide of the shape's parent,
                // which must be an AbstractShape.
                AbstractSlide slide = ((AbstractShape) shape.getParent()).getAbstractSlide();
                fill = shape.style.getFillRef().resolve(slide.getTheme(), slide);
            }
        }

        this.fill = fill;
    }

    public final int getLayoutExtent() {
        // Text that does not wrap gets a wide extent of 10000 so lines do not break; wrapping text
        // uses the inset width, or the inset height for vertical text.
        int layoutExtent = 10000;

        if (hasOutline) {
            Rect r = getInsetRect();
            layoutExtent = this.textDirection == 0 ? r.width() : r.height();
        }

        return layoutExtent;
    }

    public final Matrix getTransformMatrix() {
        // Needs camera3d to be non-null on first call. The matrix is built without field of view,
        // then each of its nine values is rounded half-up to six decimals, so 0.70710677 becomes
        // 0.707107.
        if (transformMatrix == null) {
            final Camera3d cam = camera3d;

            // same camera without field of view
            final Camera3d flatCamera = new Camera3d(cam.rotationX, cam.rotationY, cam.rotationZ, 0f, cam.depth);
            transformMatrix = IoUtils.buildTransformMatrix(getShapeRect(), flatCamera);

            final float[] m = new float[9];
            transformMatrix.getValues(m);

            for (int i = 0; i < m.length; i++) {
                BigDecimal bd = new BigDecimal(m[i]).setScale(6, BigDecimal.ROUND_HALF_UP);
                m[i] = bd.floatValue();
            }

            transformMatrix.setValues(m);
        }

        return transformMatrix;
    }

    /**
     * shape bounds in points, centred on the origin
     */
    public final Rect getShapeRect() {
        // Returns a copy, so callers cannot change the shape rect.
        return new Rect(shapeRect);
    }

    public final RectF getParagraphRect(int pos, AbstractShape shape) {
        // pos is a paragraph uid, the same key used by fillStyles and layoutCache. Without
        // animation state the result is a copy of the frame bounds.
        ShapeState styles = fillStyles.get(pos);
        RectF boundsAlignedStart;
        if (styles != null) {
            LineLayout layout = getOrCreateLayout(pos, shape);
            boundsAlignedStart = AnimUtils.computeBounds(bounds, styles, layout);
        } else {
            boundsAlignedStart = new RectF(bounds);
        }

        return boundsAlignedStart;
    }

    public final Shader getShader(int pos) {
        Shader shader;
        // The state's transform is set on the shared Shader object each call, so the last caller's
        // matrix is the one it carries.
        if (fillStyles.get(pos) == null) {
            shader = null;
        } else {
            if (fillStyles.get(pos).shader == null) {
                shader = null;
            } else {
                shader = fillStyles.get(pos).shader;
                shader.setLocalMatrix(fillStyles.get(pos).transform);
            }
        }

        return shader;
    }

    public final Drawable getPictureDrawable(int width, int height) {
        return pictureFill != null ? pictureFill.getDrawable(width, height) : null;
    }

    public final ShapeState getFillStyle(int pos) {
        return fillStyles.get(pos);
    }

    /**
     * A new state is not stored here; each setter puts it into fillStyles afterwards, or it is
     * lost.
     */
    public final ShapeState getOrCreateFillStyle(Integer pos) {
        final ShapeState fillStyle;
        if (fillStyles.containsKey(pos)) {
            fillStyle = fillStyles.get(pos);
        } else {
            fillStyle = new ShapeState();
        }
        return fillStyle;
    }

    @Override
    public final Camera3d getCamera3d() {
        return camera3d;
    }

    public final LineLayout getParagraphLayoutByIndex(int index, AbstractShape shape) {
        // Turns a paragraph index into its uid, which is the layout cache key.
        return getOrCreateLayout(shape.getParagraphs().get(index).uid, shape);
    }

    @Override
    public final String getVerticalAnchor() {
        return relationId;
    }

    @Override
    public final Fill getFill() {
        return super.getFill() != null ? super.getFill() : fill;
    }

    /**
     * Gets or creates the inherited paragraph with the given uid
     */
    public final Paragraph getOrCreateParagraph(int uid, AbstractShape shape) {
        // On a miss the whole text body is rebuilt: cached paragraphs are reused, the rest are
        // inherited from the master style, linked and merged, and their links are written back to
        // the shape's paragraph at the same index. List numbers depend on earlier paragraphs, so
        // they are reassigned over the full list before all are cached. A uid not in the body
        // returns null.
        if (paragraphCache.get(uid) == null) {
            ArrayList<Paragraph> paragraphs2 = new ArrayList<Paragraph>();

            for (int i = 0; i < shape.getTextBody().getParagraphs().size(); i++) {
                Paragraph paragraph = shape.getTextBody().getParagraphs().get(i);
                Paragraph inherited;
                if (paragraphCache.get(paragraph.uid) != null) {
                    inherited = paragraphCache.get(paragraph.uid);
                } else {
                    // inherit style from shape master style
                    inherited = QPUtils.inheritParagraphStyle(shape, paragraph);
                    inherited = QPUtils.applyHyperlinks(inherited, shape.getAbstractSlide());
                    QPUtils.mergeAdjacentRuns(inherited);
                    shape.getParagraph(i).setLinks(inherited.getLinks());
                }
                paragraphs2.add(inherited);
            }

            // assign list numbers based on inherited style
            QPUtils.assignListNumbers(paragraphs2);
            // add the inherited paragraphs into our cache for later renderings
            for (Paragraph paragraph : paragraphs2) {
                paragraphCache.put(paragraph.uid, paragraph);
            }
        }
        return paragraphCache.get(uid);
    }

    public final void clearCaches() {
        this.layoutCache.clear();
        this.paragraphCache.clear();
        // extraWidth only grows in getOrCreateLayout, so this is where it goes back to 0.
        this.extraWidth = 0;
    }

    /**
     * remove cached paragraph and layout info
     *
     * @param uid the paragraph uid to remove
     */
    public final void removeCaches(int uid) {
        // Only one paragraph is dropped; the next getOrCreateParagraph call rebuilds it and
        // renumbers the list.
        this.layoutCache.remove(uid);
        this.paragraphCache.remove(uid);
    }

    /**
     * Sets or clears the bullet of an empty bulleted paragraph
     */
    public final void updateParagraphFill(int position, boolean invalidate, AbstractShape shape) {
        // The layout for this paragraph must already be in layoutCache, since its params are
        // written below.
        final int index = shape.getParagraphs().get(position).uid;
        LineLayout layout = layoutCache.get(index);
        Paragraph inherited = shape.getTextBody().getParagraphs().get(position);
        Paragraph merged = getOrCreateParagraph(index, shape);
        ParagraphProperties paragraphProperties = merged.getProps();
        // This acts only on empty paragraphs that have a bullet. Passing invalidate false clears
        // the layout's bullet.
        if (inherited.getText().length() == 0 && paragraphProperties.hasBullet()) {
            if (paragraphProperties.hasBuAutoNum()) {
                // Auto-numbered bullets need the number for this position, so every paragraph is
                // fetched and renumbered before the bullet is built from the renumbered paragraph.
                ArrayList<Paragraph> inheritParas = new ArrayList<Paragraph>();
                for (Paragraph paragraph : shape.getTextBody().getParagraphs()) {
                    inheritParas.add(getOrCreateParagraph(paragraph.uid, shape));
                }
                // re-assign list numbers based on inherited style
                QPUtils.assignListNumbers(inheritParas);
                Paragraph numbered = inheritParas.get(position);
                layout.getParams().bullet = invalidate ? numbered.createBulletSpan(numbered.getProps(), true)
                        : null;
            } else {
                layout.getParams().bullet = invalidate ? inherited.createBulletSpan(paragraphProperties, true)
                                : null;
            }
        }
    }

    public final void copyDrawingRect(Rect rect) {
        rect.set(drawingRect);
        // sort() puts left at or below right and top at or below bottom, so a rect flipped by the
        // inset arithmetic comes out normalized.
        rect.sort();
    }

    @Override
    public final void applyShader(Shader shader, Matrix matrix, Frame frame, float opacity, float rotation, boolean invalidate) {
        AbstractShape shape = (AbstractShape) frame;
        super.applyShader(shader, matrix, shape, opacity, rotation, invalidate);
        // Since && binds tighter than ||, this runs for any shape inside a ShapeGroup, and for a
        // top-level ShapeTree shape only when invalidate is true. Each paragraph gets the shape's
        // shader and transform, with no rotation undone.
        if ((shape.getShapeGroup() instanceof ShapeGroup || shape.getShapeGroup() instanceof ShapeTree && invalidate) && shape.getParagraphs() != null) {
            for (Paragraph paragraph : shape.getParagraphs()) {
                setParagraphShader(paragraph.uid, fillProperties.shader, fillProperties.transform, shape, false, true);
            }
        }

    }

    public final void setParagraphFloatStyle(Integer pos, float f, boolean validate) {
        ShapeState state = getOrCreateFillStyle(pos);
        state.rotationOffset = f;
        state.relativeToText = validate;
        this.fillStyles.put(pos, state);
    }

    @Override
    public final void setAnimatedCenterX(Integer step, Frame shape, Frame animation) {
        // After the superclass update, shapes inside a ShapeGroup copy the new pivotX into the
        // state of every paragraph.
        super.setAnimatedCenterX(step, (AbstractShape) shape, animation);
        AbstractShape s = (AbstractShape) shape;
        if (s.getShapeGroup() instanceof ShapeGroup && s.getParagraphs() != null) {
            for (Paragraph para : s.getParagraphs()) {
                setParagraphIntStyle(para.uid, fillProperties.pivotX.intValue(), false);
            }
        }
    }

    public final void setParagraphIntStyle(Integer pos, int i, boolean validate) {
        ShapeState state = getOrCreateFillStyle(pos);
        state.pivotX = i;
        state.relativeToText = validate;
        this.fillStyles.put(pos, state);
    }

    public final void setParagraphShader(Integer pos, Shader shader, Matrix m,
            AbstractShape shape, boolean fromEffect, boolean noRotation) {
        // A matrix copy is stored, so later changes to m do not reach the paragraph.
        ShapeState state = fillStyles.get(pos);
        if (state == null) {
            state = getOrCreateFillStyle(pos);
        }
        state.shader = shader;
        state.transform = new Matrix(m);
        // Unless noRotation is set, the shape's own rotation is undone on the paragraph's
        // transform.
        if (!noRotation) {
            state.transform.postRotate(-shape.getDrawItem().getRotation());
        }
        state.relativeToText = fromEffect;
        this.fillStyles.put(pos, state);
    }

    @Override
    public final void setAnimatedCenterY(Integer step, Frame shape, Frame animation) {
        super.setAnimatedCenterY(step, (AbstractShape) shape, animation);
        AbstractShape s = (AbstractShape) shape;
        // Same as setAnimatedCenterX, but pivotY is copied to every paragraph.
        if (s.getShapeGroup() instanceof ShapeGroup && s.getParagraphs() != null) {
            for (Paragraph para : s.getParagraphs()) {
                setParagraphIntStyle(para.uid, fillProperties.pivotY.intValue(), false);
            }
        }

    }

    /**
     * Updates the frame's offsets x, y, width, and height.
     */
    @Override
    protected final void updateFrame(Frame anim) {
        final Transform xfrm = anim.getTransform();
        if (xfrm != null) {
            offsetX = xfrm.getOffsetX();
            offsetY = xfrm.getOffsetY();
            width = xfrm.getExtentX();
            height = xfrm.getExtentY();
            // Transform rotation is in 60000ths of a degree, so 5400000 gives 90. A missing flip
            // flag counts as false.
            rotation = xfrm.getRotation() / 60000f;

            final Boolean flipH = xfrm.isFlipH();
            flipHorizontal = flipH != null ? flipH : false;

            final Boolean flipV = xfrm.isFlipV();
            flipVertical = flipV != null ? flipV : false;
        } else {
            // Without a transform, position, size, rotation and flips come from the parent
            // placeholder's draw item. With no parent either, the previous field values are kept.
            AbstractShape parentShape = ((AbstractShape) anim).getParentPlaceholder();
            if (parentShape != null) {
                offsetX = parentShape.getDrawItem().offsetX;
                offsetY = parentShape.getDrawItem().offsetY;
                width = parentShape.getDrawItem().width;
                height = parentShape.getDrawItem().height;
                rotation = parentShape.getDrawItem().getRotation();
                flipHorizontal = parentShape.getDrawItem().flipHorizontal;
                flipVertical = parentShape.getDrawItem().flipVertical;
            }
        }

        // Position and size come from anim.transformRect(), so the fields hold its result rather than the raw
        // transform values.
        Rect pos = anim.transformRect(offsetX, offsetY, width, height);

        offsetX = pos.left;
        offsetY = pos.top;
        width = pos.width();
        height = pos.height();

        /* shape rect in points, centred on the origin */
        shapeRect = new Rect(-width / 2 / 12700, -height / 2 / 12700,
                width / 2 / 12700, height / 2 / 12700);
        // Size may have changed, so the camera matrix built from shapeRect must be rebuilt.
        transformMatrix = null;
        bounds.set(offsetX / 12700f, offsetY / 12700f, (offsetX + (width)) / 12700f,
                (offsetY + (height)) / 12700f);

        /* center of the bounds rect */
        centerX = (offsetX + width / 2) / 12700;
        centerY = (offsetY + height / 2) / 12700;
    }

    public final void cacheParagraph(Paragraph paragraph) {
        // The cached paragraph is replaced and its layout dropped, so the next getOrCreateLayout
        // lays out the new text.
        QPUtils.mergeAdjacentRuns(paragraph);
        paragraphCache.put(paragraph.uid, paragraph);
        layoutCache.remove(paragraph.uid);
        frame.setModifyShadow(true);
        frame.setModifyReflection(true);
    }

    public final boolean isPlaceholderShape() {
        return this.isSpecialPlaceholder;
    }

    @Override
    public final int getTextDirection() {
        return textDirection;
    }

    public final void setParagraphFlag(Integer pos, boolean hidden) {
        ShapeState state = getOrCreateFillStyle(pos);
        state.visible = hidden;
        this.fillStyles.put(pos, state);
    }

    public final RectF getParagraphBounds(int position, AbstractShape shape) {
        LineLayout layout = getOrCreateLayout(position, shape);
        RectF r = new RectF(bounds);
        float max = 0;
        // Each line's width is the x distance from its first to its last character. The widest
        // line and the layout height give a rect centred on the frame bounds.
        for (int i = 0; i < layout.getLineCount(); i++) {
            float start = layout.getCharX(layout.getLineStart(i));
            float end = layout.getCharX(layout.getLineEnd(i) - 1);
            if (end - start > max) {
                max = end - start;
            }
        }
        r.left = bounds.centerX() - (max / 2.0f);
        r.right = bounds.centerX() + (max / 2.0f);
        r.top = bounds.centerY() - layout.getHeight() / 2.0f;
        r.bottom = bounds.centerY() + layout.getHeight() / 2.0f;
        return r;
    }

    /**
     * The Insets in local bounds units
     */
    public final Rect getInsetRect() {
        return new Rect(insetRect);
    }

    @Override
    public final boolean isFlippedHorizontally() {
        return flipHorizontal;
    }

    public final LineLayout getOrCreateLayout(int position, AbstractShape shape) {
        // position is a paragraph uid; the layout is built from the inherited paragraph and wraps
        // at getLayoutExtent().
        if (layoutCache.get(position) == null) {
            LineLayout layout = QPUtils.createLineLayout(shape.getTextBody(), getOrCreateParagraph(position, shape), shape.getTextBody().getParagraphIndex(position), getLayoutExtent());
            layoutCache.put(position, layout);
            // Text that does not wrap may be wider than the shape: the widest paragraph sets the
            // width in EMU it needs beyond the shape's own.
            if (!hasOutline) {
                float widest = 0;
                for (int line = 0; line < layout.getLineCount(); line++) {
                    widest = Math.max(widest, layout.getLineWidth(line));
                }
                // Widest line in points times 12700 gives EMU. A 120-point line gives 1524000, and
                // with width 1270000 extraWidth becomes 254000. The maximum over all laid-out
                // paragraphs is kept.
                extraWidth = Math.max(extraWidth, Math.round(widest * 12700) - width);
            }
        }
        return layoutCache.get(position);
    }

    @Override
    public final Fill getLineFill() {
        return super.getLineFill() != null ? super.getLineFill() : styleFill;
    }

    public final void setParagraphSpacing(Integer pos, int i, boolean fromAntialias) {
        // Like the other setters, this updates or creates the paragraph's state, sets
        // relativeToText to the flag, and puts the state back so a new one is kept.
        ShapeState state = getOrCreateFillStyle(pos);
        state.pivotY = i;
        state.relativeToText = fromAntialias;
        this.fillStyles.put(pos, state);
    }

    @Override
    public final boolean isFlippedVertically() {
        return flipVertical;
    }

    public final void setParagraphColor(Integer pos, int i, boolean fromAntialias) {
        ShapeState state = getOrCreateFillStyle(pos);
        state.width = i;
        state.relativeToText = fromAntialias;
        this.fillStyles.put(pos, state);
    }

    public final void setParagraphSize(Integer pos, int i, boolean fromAntialias) {
        ShapeState state = getOrCreateFillStyle(pos);
        state.height = i;
        state.relativeToText = fromAntialias;
        this.fillStyles.put(pos, state);
    }

    @Override
    public final void clear(Frame frame) {
        super.clear(frame);
        // Per-paragraph animation state is dropped along with the superclass state.
        fillStyles.clear();
    }

    @Override
    public final void reset(Frame frame) {
        // Caches are emptied before the superclass reset, so text is laid out again from scratch
        // afterwards.
        clearCaches();
        super.reset(frame);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("XShapeDrawItem{").append("id=").append(shapeId).append("x=").append(offsetX).append(", y=").append(offsetY);
        sb.append(", width=").append(width).append(", height=").append(height);
        sb.append(", leftOffset=").append(centerX).append(", topOffset=").append(centerY);
        sb.append(", leftInset=").append(leftInset).append(", rightInset=").append(rightInset);
        sb.append(", anchorRect=").append(bounds);
        sb.append(", drawingRect=").append(insetRect);
        sb.append(", topInset=").append(topInset).append(", bottomInset=").append(bottomInset);
        sb.append('}');
        return sb.toString();
    }

}
