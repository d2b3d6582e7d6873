/*
 * Builds the runtime animations for one parsed timing behavior on a slide. createAnimations finds
 * the target frame by shape id in the shape tree and rejects a paragraph range that runs past the
 * frame's paragraphs. It then dispatches on the behavior's subtype and, for property behaviors, on
 * each lowercased attribute name, choosing one animation class per attribute. Each animation it
 * builds passes through applyBehaviorSettings, which copies delay, step, skip flag and speed from
 * the behavior, before it is added to the returned list. An empty list comes back when the frame
 * is missing, the range is invalid or nothing matches.
 */
package unnamed;

import com.qo.android.quickpoint.QPUtils;

import java.util.ArrayList;

import org.apache.poi.xslf.model.NoFill;
import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.ShapeTree;
import org.apache.poi.xslf.usermodel.animation.Animate;
import org.apache.poi.xslf.usermodel.animation.AnimateColorBehavior;
import org.apache.poi.xslf.usermodel.animation.AnimateEffect;
import org.apache.poi.xslf.usermodel.animation.AnimateMotion;
import org.apache.poi.xslf.usermodel.animation.AnimateRotation;
import org.apache.poi.xslf.usermodel.animation.AnimateScale;
import org.apache.poi.xslf.usermodel.animation.AnimationBehavior;
import org.apache.poi.xslf.usermodel.animation.CommonBehavior;
import org.apache.poi.xslf.usermodel.animation.SetTimeNodeBehavior;

public final class AnimationFactory {
    /**
     * The keys are lowercased once so they can be compared with attribute names, which are
     * lowercased before each test. The other attribute literals in this class are already written
     * in lower case.
     */
    private static final String fontStyleKey = "style.fontStyle".toLowerCase();
    private static final String textDecorationKey = "style.textDecorationUnderline".toLowerCase();
    private static final String fontFamilyKey = "style.fontFamily".toLowerCase();
    private static final String fontWeightKey = "style.fontWeight".toLowerCase();
    private static final String fontSizeKey = "style.fontSize".toLowerCase();

    /**
     * Returns a new list on each call, which may be empty. Every entry is bound to the frame whose
     * id the behavior targets, and attribute names with no matching case are skipped without
     * notice.
     */
    public static ArrayList<ShapeAnimation> createAnimations(AnimationBehavior behavior, ShapeTree treeNode) {
        ArrayList<ShapeAnimation> result = new ArrayList<ShapeAnimation>();

        CommonBehavior commonBehavior = behavior.getCommonBehavior();
        int shapeId = behavior.getTargetShapeId();
        final Frame frame = QPUtils.findFrameById(treeNode, shapeId);
        // A missing frame is only logged. Control falls through to the final return, so the caller
        // gets an empty list rather than an exception.
        if (frame == null) {
            AppLog.logErrorMessage("Could not find frame " + shapeId + " on slide. Document might be corrupted");
        } else {
            if (frame instanceof AbstractShape) {
                Integer[] paragraphArray = behavior.getParagraphRange();
                // The second range entry is treated as the last paragraph index and must be below
                // the paragraph count. With 3 paragraphs, an end of 2 passes and an end of 3
                // returns the empty list. Frames that are not AbstractShape skip this test.
                if (paragraphArray != null && ((AbstractShape) frame).getParagraphs().size() <= paragraphArray[1]) {
                    AppLog.logErrorMessage("Could not find paragraph " + paragraphArray[1] + " in frame " + shapeId
                            + " on slide. Document might be corrupted");
                    return result;
                }
            }

            ShapeAnimation shapeAnimation = null;
            // Each branch below handles one behavior subtype; a behavior that is none of them
            // yields the empty list.
            if (behavior instanceof SetTimeNodeBehavior) {
                SetTimeNodeBehavior setBehavior = (SetTimeNodeBehavior) behavior;
                for (String s : commonBehavior.getAttributeNames()) {
                    String attrib = s.toLowerCase().toLowerCase();
                    // The value is reset for each attribute. Otherwise an attribute that matches
                    // no case would add the animation built for the previous attribute a second
                    // time.
                    shapeAnimation = null;

                    // Visibility, rotation, position and fill-on apply to any frame. The remaining
                    // attributes need an AbstractShape and are dropped otherwise.
                    if ("style.visibility".equals(attrib)) {
                        shapeAnimation = new VisibleSetBehavior(frame, setBehavior);
                    } else if ("style.rotation".equals(attrib)) {
                        shapeAnimation = new RotationSetAnimation(frame, setBehavior);
                    } else if ("ppt_x".equals(attrib)) {
                        shapeAnimation = new XPositionAnimation(frame, setBehavior);
                    } else if ("ppt_y".equals(attrib)) {
                        shapeAnimation = new YPositionAnimation(frame, setBehavior);
                    } else if ("fill.on".equals(attrib)) {
                        shapeAnimation = new FillOnSetAnimation(frame, setBehavior);
                    } else {
                        if (frame instanceof AbstractShape) {
                            AbstractShape shape = (AbstractShape) frame;
                            // fill and stroke are only animated for the whole shape
                            if (null == setBehavior.getParagraphRange()) {
                                if ("fillcolor".equals(attrib)) {
                                    // A shape with no fill, or with a NoFill fill, gets no
                                    // fill-color animation; continue moves on to the next
                                    // attribute without adding anything.
                                    if (shape.getDrawItem().getFill() instanceof NoFill || shape.getDrawItem().getFill() == null) {
                                        continue;
                                    }
                                    shapeAnimation = new SetFillAnimation(shape, setBehavior);
                                } else if ("stroke.color".equals(attrib)) {
                                    shapeAnimation = new StrokeColorSetAnimation(shape, setBehavior);
                                }
                            }
                            // This test runs after the fill and stroke cases. For "fillcolor" or
                            // "stroke.color" control falls into the else branch, where no font key
                            // matches, so the fill or stroke animation built above is kept.
                            // "style.color" on a shape with no paragraphs also lands there and
                            // yields nothing.
                            if ("style.color".equals(attrib) && shape.getParagraphs() != null
                                    && shape.getParagraphs().size() != 0) {
                                if (!setBehavior.isBackgroundTarget()) {
                                    shapeAnimation = new SetColorAnimation(shape, setBehavior);
                                }
                            } else {
                                // Font attributes are built only when the behavior does not target
                                // the background, the same test used for text color.
                                if (!setBehavior.isBackgroundTarget()) {
                                    if (fontWeightKey.equals(attrib)) {
                                        shapeAnimation = new BoldAnimation(shape, setBehavior);
                                    } else if (fontFamilyKey.equals(attrib)) {
                                        shapeAnimation = new FontFamilySetAnimation(shape, setBehavior);
                                    } else if (textDecorationKey.equals(attrib)) {
                                        shapeAnimation = new UnderlineSetAnimation(shape, setBehavior);
                                    } else if (fontStyleKey.equals(attrib)) {
                                        shapeAnimation = new FontStyleSetAnimation(shape, setBehavior);
                                    } else if (fontSizeKey.equals(attrib)) {
                                        shapeAnimation = new FontSizeSetAnimation(shape, setBehavior);
                                    }
                                }
                            }
                        }
                    }
                    if (shapeAnimation != null) {
                        applyBehaviorSettings(shapeAnimation, behavior);
                        result.add(shapeAnimation);
                    }
                }
            } else if (behavior instanceof Animate) {
                // Unlike the set branch, this one handles width and height and builds an
                // interpolating rotation. Text color and the font family, underline and style keys
                // are not handled here.
                Animate setBehavior = (Animate) behavior;
                for (String s : commonBehavior.getAttributeNames()) {
                    String attrib = s.toLowerCase();
                    shapeAnimation = null;
                    if ("ppt_y".equals(attrib)) {
                        shapeAnimation = new YPositionAnimation(frame, setBehavior);
                    } else if ("ppt_x".equals(attrib)) {
                        shapeAnimation = new XPositionAnimation(frame, setBehavior);
                    } else if ("ppt_w".equals(attrib)) {
                        shapeAnimation = new WidthAnimation(frame, setBehavior);
                    } else if ("ppt_h".equals(attrib)) {
                        shapeAnimation = new HeightAnimation(frame, setBehavior);
                    } else if ("style.rotation".equals(attrib)) {
                        shapeAnimation = new RotationAnimation(frame, setBehavior);
                    } else {
                        // Only font size and weight are animated from here, and only on
                        // AbstractShape frames when the behavior does not target the background.
                        if (!setBehavior.isBackgroundTarget()) {
                            if (frame instanceof AbstractShape) {
                                AbstractShape shape = (AbstractShape) frame;
                                if (fontSizeKey.equals(attrib)) {
                                    shapeAnimation = new FontSizeAnimation(shape, setBehavior);
                                } else if (fontWeightKey.equals(attrib)) {
                                    shapeAnimation = new FontWeightAnimation(shape, setBehavior);
                                }
                            }
                        }
                    }
                    if (shapeAnimation != null) {
                        applyBehaviorSettings(shapeAnimation, behavior);
                        result.add(shapeAnimation);
                    }
                }

            } else if (behavior instanceof AnimateColorBehavior) {
                // Color animations need an AbstractShape; for any other frame the whole behavior
                // yields nothing.
                if (frame instanceof AbstractShape) {
                    AnimateColorBehavior colorBehavior = (AnimateColorBehavior) behavior;
                    for (String s : commonBehavior.getAttributeNames()) {
                        AbstractShape shape = (AbstractShape) frame;
                        String attrib = s.toLowerCase();
                        shapeAnimation = null;
                        // Color space "hsl" selects the HSL classes, and any other value,
                        // including null, falls to the RGB classes. In both cases fill and stroke
                        // need no paragraph range, while text color needs paragraphs and a target
                        // other than the background.
                        if ("hsl".equals(colorBehavior.getColorSpace())) {
                            if (null == colorBehavior.getParagraphRange()) {
                                if ("fillcolor".equals(attrib)) {
                                    shapeAnimation = new HslFillColorAnimation(shape, colorBehavior);
                                } else if ("stroke.color".equals(attrib)) {
                                    shapeAnimation = new HslStrokeColorAnimation(shape, colorBehavior);
                                }
                            }
                            if ("style.color".equals(attrib) && shape.getParagraphs() != null
                                    && shape.getParagraphs().size() != 0) {
                                if (!colorBehavior.isBackgroundTarget()) {
                                    shapeAnimation = new ColorAnimation(shape, colorBehavior);
                                }
                            }
                        } else {
                            // RGB animation
                            if (null == colorBehavior.getParagraphRange()) {
                                if ("fillcolor".equals(attrib)) {
                                    shapeAnimation = new RgbFillColorAnimation(shape, colorBehavior);
                                } else if ("stroke.color".equals(attrib)) {
                                    shapeAnimation = new RgbStrokeColorAnimation(shape, colorBehavior);
                                }
                            }
                            if ("style.color".equals(attrib) && shape.getParagraphs() != null
                                    && shape.getParagraphs().size() != 0) {
                                if (!colorBehavior.isBackgroundTarget()) {
                                    shapeAnimation = new RgbTextColorAnimation(shape, colorBehavior);
                                }
                            }
                        }

                        if (shapeAnimation != null) {
                            applyBehaviorSettings(shapeAnimation, behavior);
                            result.add(shapeAnimation);
                        }
                    }
                }
            } else if (behavior instanceof AnimateEffect) {
                AnimateEffect e = (AnimateEffect) behavior;
                // Filters are matched by substring in this fixed order and the first hit wins, so
                // a filter containing both "wipe" and "slide" becomes a WipeTransition. A filter
                // that matches none of them adds nothing.
                if (e.getFilter().contains("wipe")) {
                    shapeAnimation = new WipeTransition(frame, e);
                } else if (e.getFilter().contains("wheel")) {
                    shapeAnimation = new WheelTransition(frame, e);
                } else if (e.getFilter().contains("fade")) {
                    shapeAnimation = new FadeTransition(frame, e);
                } else if (e.getFilter().contains("box")) {
                    shapeAnimation = new SplitWipeAnimation(frame, e);
                } else if (e.getFilter().contains("circle")) {
                    shapeAnimation = new RadialWipeAnimation(frame, e);
                } else if (e.getFilter().contains("diamond")) {
                    shapeAnimation = new DiamondTransition(frame, e);
                } else if (e.getFilter().contains("wedge")) {
                    shapeAnimation = new WedgeTransition(frame, e);
                } else if (e.getFilter().contains("plus")) {
                    shapeAnimation = new PlusTransition(frame, e);
                } else if (e.getFilter().contains("blinds")) {
                    shapeAnimation = new LinearWipeAnimation(frame, e);
                } else if (e.getFilter().contains("checkerboard")) {
                    shapeAnimation = new BlindsAnimation(frame, e);
                } else if (e.getFilter().contains("barn")) {
                    shapeAnimation = new BarnTransition(frame, e);
                } else if (e.getFilter().contains("dissolve")) {
                    shapeAnimation = new DissolveTransition(frame, e);
                } else if (e.getFilter().contains("randombar")) {
                    shapeAnimation = new RandomBarTransition(frame, e);
                } else if (e.getFilter().contains("slide")) {
                    shapeAnimation = new SlideTransition(frame, e);
                }

                if (shapeAnimation != null) {
                    applyBehaviorSettings(shapeAnimation, behavior);
                    result.add(shapeAnimation);
                }
            }

            else if (behavior instanceof AnimateRotation) {
                AnimateRotation se = (AnimateRotation) behavior;
                // Rotation and scale behaviors each produce exactly one animation, without
                // consulting attribute names.
                shapeAnimation = new SpinAnimation(frame, se);
                applyBehaviorSettings(shapeAnimation, behavior);
                result.add(shapeAnimation);
            } else if (behavior instanceof AnimateScale) {
                AnimateScale se = (AnimateScale) behavior;
                shapeAnimation = new ShapeScaleAnimation(frame, se);
                applyBehaviorSettings(shapeAnimation, behavior);
                result.add(shapeAnimation);
            }

            else if (behavior instanceof AnimateMotion) {
                AnimateMotion animateMotion = (AnimateMotion) behavior;

                // only the first three attributes are considered
                int i = 0;
                for (String s : commonBehavior.getAttributeNames()) {
                    if (i > 2) break;
                    MotionAnimation motionAnimation = null;
                    String attrib = s.toLowerCase();

                    if ("ppt_y".equals(attrib)) {
                        motionAnimation = new YMotionAnimation(frame, animateMotion, i);
                    } else if ("ppt_x".equals(attrib)) {
                        motionAnimation = new XMotionAnimation(frame, animateMotion, i);
                    }

                    if (motionAnimation != null) {
                        applyBehaviorSettings(motionAnimation, behavior);
                        result.add(motionAnimation);
                    }

                    i++;
                }

            }
        }

        return result;
    }

    /**
     * Copies the behavior's timing onto an animation; it is called for every animation before that
     * animation is added to the result.
     */
    private static void applyBehaviorSettings(ShapeAnimation animation, AnimationBehavior behavior) {
        animation.delay = behavior.getDelay();
        animation.setStep(behavior.getStep());
        animation.setSkipped(behavior.isSkipped());
        // Speed is the raw value divided by AnimUtils.fullScale, so a raw speed equal to fullScale
        // gives 1.0. When the behavior has no speed, AnimUtils.fullAlpha is used as the raw value.
        animation.speed = ((float) (behavior.getSpeed() != null ? behavior.getSpeed().intValue() : AnimUtils.fullAlpha) / AnimUtils.fullScale);
    }
}
