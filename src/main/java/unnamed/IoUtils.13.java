package unnamed;
import android.graphics.Shader;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TypefaceSpan;
import android.text.style.UnderlineSpan;
import com.qo.android.quickpoint.painter.XBlipFill;
import com.qo.android.quickpoint.spans.QPClickableSpan;
import com.qo.android.quickpoint.spans.QPForegroundColorSpan;
import com.qo.android.quickpoint.spans.QPTextbreakSpan;
import com.qo.android.spans.QOSubscriptSpan;
import com.qo.android.spans.QOSuperscriptSpan;
import java.io.IOException;
import java.util.ArrayList;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.ddf.EscherContainerRecord;
import org.apache.poi.ddf.EscherOptRecord;
import org.apache.poi.xslf.model.Fill;
import org.apache.poi.xslf.model.GradientFill;
import org.apache.poi.xslf.model.NoFill;
import org.apache.poi.xslf.model.SolidFill;
import org.apache.poi.xslf.model.SrgbColor;
import org.apache.poi.xslf.model.nonvisual.HlinkClick;
import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.BodyProperties;
import org.apache.poi.xslf.usermodel.CharacterRun;
import org.apache.poi.xslf.usermodel.CharacterRunProperties;
import org.apache.poi.xslf.usermodel.FillToRectangle;
import org.apache.poi.xslf.usermodel.GradientStop;
import org.apache.poi.xslf.usermodel.GradientStopList;
import org.apache.poi.xslf.usermodel.ListStyle;
import org.apache.poi.xslf.usermodel.ShapeAutoFit;
import org.apache.poi.xslf.usermodel.TextBody;
import org.apache.poi.xslf.usermodel.transition.Blinds;
import org.apache.poi.xslf.usermodel.transition.Checker;
import org.apache.poi.xslf.usermodel.transition.Comb;
import org.apache.poi.xslf.usermodel.transition.Cover;
import org.apache.poi.xslf.usermodel.transition.Cut;
import org.apache.poi.xslf.usermodel.transition.Diamond;
import org.apache.poi.xslf.usermodel.transition.Dissolve;
import org.apache.poi.xslf.usermodel.transition.Fade;
import org.apache.poi.xslf.usermodel.transition.Newsflash;
import org.apache.poi.xslf.usermodel.transition.Plus;
import org.apache.poi.xslf.usermodel.transition.Pull;
import org.apache.poi.xslf.usermodel.transition.Push;
import org.apache.poi.xslf.usermodel.transition.RandomBar;
import org.apache.poi.xslf.usermodel.transition.Split;
import org.apache.poi.xslf.usermodel.transition.Strips;
import org.apache.poi.xslf.usermodel.transition.Transition;
import org.apache.poi.xslf.usermodel.transition.TransitionEffect;
import org.apache.poi.xslf.usermodel.transition.TransitionWithDirection;
import org.apache.poi.xslf.usermodel.transition.Wedge;
import org.apache.poi.xslf.usermodel.transition.Wheel;
import org.apache.poi.xslf.usermodel.transition.Wipe;
import org.apache.poi.xslf.usermodel.transition.Zoom;
import org.apache.poi.xwpf.usermodel.XHeaderFooter;

@Deprecated
public final class IoUtils implements HttpInitializer {
    IoUtils owner;
    public int flags;
    public int count;
    public int flags2;
    public int index;
    public IoUtils parent;
    public Fragment fragment;
    public int height;

    /**
     * Builds the fill used to paint a shape from its escher properties.
     * @param spContainer - shape's escher container
     * @param master - shape's master slide
     * @param shapeType - shape's type
     * @param shape - shape to decorate
     * @param override - fill the shape even when it is not visible
     * @return the fill, or null if none applies
     */
    public static Fill convertFill(EscherContainerRecord spContainer, MasterSlide master, int shapeType, AbstractShape shape, boolean override) {
        final EscherOptRecord opt = (EscherOptRecord) PropertyLookup.getEscherChild(spContainer, -4085);

        final CharProperty prop = shape.a_43().a_8.get((short) 384);
        // A missing fill type property counts as type 0.
        final int fillType = (prop == null) ? 0 : ((EscherOptProperty) prop).getPropertyValue();
        // This check comes before the override test below. As a result, an invisible shape whose
        // property 447 has bit 1048576 or bit 65536 set always gets a NoFill, even when override
        // is false. Property 447 is read from a_8 first and from b_4 only when a_8 lacks it.
        if (!isShapeVisible(shape, spContainer)) {
            CharProperty p = shape.a_43().a_8.get((short) 447);
            if (p==null)
                p = shape.a_43().b_4.get((short) 447);
            boolean NoFill = false;
            if (p!=null) {
                int data = ((EscherOptProperty) p).getPropertyValue();
                if ((data & 1048576) == 1048576 || (data & 65537) == 65537 || ((data & 65536) == 65536))
                    NoFill = true;
            }
            if (NoFill)
                return  new NoFill();
        }
        // Allow fill only for visible shapes, unless overridden
        if (!override && !isShapeVisible(shape, spContainer))
            return null;

        final ShapeRectangle b = master.getColorScheme();
        String path = null;

        switch (fillType) {
            case 1:
            case 2:
            case 3: {
                CharProperty p2 = shape.a_43().a_8.get((short)390);
                if (p2!=null) {
                    final int idx = ((EscherOptProperty) p2).getPropertyValue();
                    ImageData pda = PictureUtils.getPictureData(master.getSlideShow(), idx);
                    if (pda!=null) {
                        int pctIdx = master.getSlideShow().a_2().a(pda.getId(), pda);
                        final boolean isScaled = (fillType == 1) || (fillType == 2);

                        // Opacity is the value from fillColorOf divided by 255. 255 gives 1.0 and
                        // 128 gives about 0.502.
                        final XBlipFill spb = new XBlipFill(pda, isScaled, fillColorOf(opt) / 255f);
                        shape.a_43().d_2 = pctIdx;
                        shape.a_43().b_2  = fillType;
                        // Rotation with the shape is always on for type 3. For type 2 it is on
                        // only when shape flag 32 is set, and for type 1 it is never on.
                        spb.setRotWithShape(
                                (fillType == 3) ||
                                (fillType == 2) && hasShapeFlag(shape, 32));
                        shape.a_43().b_3 = hasShapeFlag(shape, 64);
                        return spb;
                    }
                }
                // Picture types 1 to 3 whose picture property or picture data is missing fall
                // through to the solid fill at the end. They do not return null.
                break;
            }
            // Fall-through is intended. Type 5 sets "rect" and type 6 picks "rect" or "shape" from
            // shapeType, and both then share the gradient code of types 4 and 7. Types 4 and 7
            // keep path null, so they get no FillToRectangle. A break added here would drop the
            // gradient for 5 and 6.
            case 5:
                path = "rect";
            case 6:
                if (fillType==6)
                    if (shapeType == 1 || shapeType == 5 || shapeType == 6 || shapeType == 2)
                        path = "rect";
                    else
                        path = "shape";
            case 4:
            case 7:
            {
                shape.a_43().b_2 = fillType;
                // Without adjust values the stops are spaced evenly,
                // otherwise the adjust values give their positions.
                ArrayList<GradientStop> PointArray = new ArrayList<GradientStop>();

                GradientStop Point;
                final int FillBackColor[] = getFillColors(opt, b);
                final int propAdjustValue[] = getAdjustValues(opt);
                // Stops are spaced evenly over 0..100000. With three colors a is 50000, giving
                // stops at 0, 50000 and 100000. getFillColors must return at least two colors, or
                // this divides by zero. When adjust values are given they must have at least as
                // many entries as there are colors.
                int a = 100000 / (FillBackColor.length - 1);
                for (int i = 0; i < FillBackColor.length; i++) {
                    Point = new GradientStop();
                    Point.a(new SrgbColor(FillBackColor[i]));
                    Point.a((propAdjustValue == null) ? i * a : propAdjustValue[i]);
                    PointArray.add(Point);
                }
                GradientStopList ArrayFillColor = new GradientStopList();
                ArrayFillColor.a(PointArray);
                GradientFill Filling = new GradientFill();
                Filling.a(ArrayFillColor);
                Filling.a(hasShapeFlag(shape, 32));

                final EscherOptProperty p3 = (EscherOptProperty) PropertyLookup.getEscherProperty(opt, 395);
                // The high 16 bits of property 395 hold the angle in degrees. It is measured from
                // 90 and wrapped once into 0..359, then scaled by 60000 per degree. A stored 135
                // gives 90 - 135 = -45, wrapped to 315, so 18900000.
                int fillAngle = 90 - ((p3 == null) ? 0 : (p3.getPropertyValue()  >> 16));
                if (fillAngle<0)
                    fillAngle+=360;
                Filling.a_28(fillAngle*60000);

                CharProperty p2 = shape.a_43().a_8.get((short)396);
                // A value of 50 or -50 for property 396 selects a mirrored gradient. Any other
                // value leaves the tile mode unchanged.
                if (Math.abs((p2==null) ? 0 : ((EscherOptProperty) p2).getPropertyValue())==50)
                    Filling.a(Shader.TileMode.MIRROR);

                if (path!=null) {
                    org.apache.poi.xslf.model.geom.Path pat = new org.apache.poi.xslf.model.geom.Path();
                    pat.a_27(path);
                    FillToRectangle rect = new FillToRectangle();

                    CharProperty p4 = shape.a_43().a_8.get((short)397);
                    // Each edge is scaled from a 16-bit fraction to 0..100000. 65535 gives 100000
                    // and 32768 gives 50000. The cast truncates. Properties 397 to 400 feed
                    // setters b, d, a and c in that order.
                    rect.b((p4==null) ? null : (int) (((EscherOptProperty)p4).getPropertyValue() * 100000f / 65535f));
                    p4 = shape.a_43().a_8.get((short)398);
                    rect.d((p4==null) ? null : (int) (((EscherOptProperty)p4).getPropertyValue() * 100000f / 65535f));
                    p4 = shape.a_43().a_8.get((short)399);
                    rect.a((p4==null) ? null : (int) (((EscherOptProperty)p4).getPropertyValue() * 100000f / 65535f));
                    p4 = shape.a_43().a_8.get((short)400);
                    rect.c((p4==null) ? null : (int) (((EscherOptProperty)p4).getPropertyValue() * 100000f / 65535f));
                    // If all four are missing, default two of them to 100000
                    if ((rect.b()==null) && (rect.d()==null) && (rect.c()==null) && (rect.a_22()==null)) {
                        rect.c(100000);
                        rect.a(100000);
                    }
                    // If b is above 50000 and all the others are set, a and c are cleared
                    if ((rect.b()!=null) && (rect.b() > 50000) && (rect.d()!=null) && (rect.c()!=null) && (rect.a_22()!=null)) {
                        rect.a((Integer) null);
                        rect.c((Integer) null);
                    }

                    pat.a(rect);
                    Filling.a(pat);
                }
                return Filling;
            }

            default:
        }
        org.apache.poi.xslf.model.Color FillColor;
        // A solid fill is produced only when property 385 is present. Without it the method
        // returns null.
        final CharProperty p2 = (EscherOptProperty) PropertyLookup.getEscherProperty(opt, 385);
        FillColor = (p2 == null) ? null : new SrgbColor(resolveLineColor(opt, b));
        return FillColor == null ? null : new SolidFill(FillColor.a_22());
    }

    private static CharacterRun createCharacterRun(Editable editable, int startPos, int endPos) {
        CharacterRun mRealChar = new CharacterRun();
        // endPos must not be below startPos. When they are equal the run's text is empty.
        char[] content = new char[endPos - startPos];
        editable.getChars(startPos, endPos, content, 0);
        String buffer = new String(content);

        boolean isBold = false;
        boolean isItalic = false;

        String fontFamily = null;
        Float fontSize = 0f;

        CharacterRunProperties cprops = mRealChar.a_24();
        if (cprops == null){
            cprops = new CharacterRunProperties();
        }

        // Spans are applied in the order getSpans returns them, so a later span of the same kind
        // overwrites an earlier one. Only spans accepted by isSpanOutside are used.
        Object[] allSpans = editable.getSpans(startPos, endPos, Object.class);

        for (int j = 0; j < allSpans.length; j++) {
            Object curSpan = allSpans[j];
            if (isSpanOutside(editable,curSpan, startPos, endPos)) {
                // Each span takes only the first branch it matches. More specific color span types
                // must stay above the plain ForegroundColorSpan branch, or they would be handled
                // as plain colors.
                if (curSpan instanceof ColorCarrierSpan) {
                    cprops.a(((ColorCarrierSpan)curSpan).getColor());
                } else if (curSpan instanceof QPForegroundColorSpan) {
                    Fill c = ((QPForegroundColorSpan)curSpan).getFill();
                    if (c == null) {
                        int cc = ((QPForegroundColorSpan)curSpan).getColor();
                        // A color of -1 means no color here. Opaque white (0xFFFFFFFF) from
                        // getColor is therefore ignored unless the span carries a Fill.
                        if (cc != -1)
                            c = new org.apache.poi.xslf.model.SolidFill(cc);
                    }
                    if (c != null)
                        cprops.a(c);
                } else if (curSpan instanceof ForegroundColorSpan) {
                    int clr = ((ForegroundColorSpan)curSpan).getForegroundColor();
                    org.apache.poi.xslf.model.SolidFill spb = new org.apache.poi.xslf.model.SolidFill(clr);
                    cprops.a(spb.a_23());
                    cprops.a((XPOIStubObject) spb);
                } else  if (curSpan instanceof TypefaceSpan) {
                    fontFamily = ((TypefaceSpan)curSpan).getFamily();
                    cprops.b_12(fontFamily);
                } else if (curSpan instanceof AbsoluteSizeSpan) {
                    fontSize = (float) ((AbsoluteSizeSpan) curSpan).getSize();
                    // The size is scaled by 100, so 18 becomes 1800.
                    cprops.a(Float.valueOf(fontSize * 100f));
                } else if (curSpan instanceof StyleSpan) {
                    int style = ((StyleSpan) curSpan).getStyle();
                    // Negative styles clear a single attribute; others set bold and italic from the bits
                    switch (style) {
                        case -3: {
                            cprops.j("none");
                            continue;
                        }
                        case -2: {
                            isItalic = false;
                            cprops.b(Boolean.valueOf(isItalic));
                            continue;
                        }
                        case -1: {
                            isBold = false;
                            cprops.a(Boolean.valueOf(isBold));
                            continue;
                        }
                        // Bit 1 sets bold and bit 2 sets italic, so a style of 3 sets both and 0
                        // clears both.
                        default: {
                            isBold = (style & 1) == 1;
                            isItalic = (style & 2) == 2;
                            cprops.a(Boolean.valueOf(isBold));
                            cprops.b(Boolean.valueOf(isItalic));
                            continue;
                        }
                    }
                } else if (curSpan instanceof UnderlineSpan) {
                    cprops.j("sng");
                } else if (curSpan instanceof StrikethroughSpan) {
                    cprops.e(Boolean.valueOf(true));
                } else if (curSpan instanceof QPClickableSpan) {
                    QPClickableSpan linkSpan = (QPClickableSpan)curSpan;
                    HlinkClick c = new HlinkClick();
                    c.b_3(linkSpan.getHyperlinkTarget());
                    c.a_23(linkSpan.getHyperlinkId());
                    cprops.a(c);
                    cprops.a(linkSpan.getLinkStyle());
                    cprops.a(linkSpan.getLinkColor());
                } else if ((curSpan instanceof QOSuperscriptSpan)||(curSpan instanceof SuperscriptSpan)) {
                    cprops.m("super");
                    // A baseline of 0 counts as unset, and only then is the default applied: 30000
                    // for super, -25000 for sub. If both kinds of span cover the run, the second
                    // one keeps the first one's baseline and only the "super"/"sub" value changes.
                    int baseline = cprops.b_3();
                    if (baseline == 0){
                        baseline = 30000;
                    }
                    cprops.b(baseline);
                } else if ((curSpan instanceof QOSubscriptSpan)||(curSpan instanceof SubscriptSpan)) {
                    cprops.m("sub");
                    int baseline = cprops.b_3();
                    if (baseline == 0){
                        baseline = -25000;
                    }
                    cprops.b(baseline);
                }
            }
        }
        // A text break span replaces the run built above. The spans' properties are still applied
        // to it, but the buffer text is not. Only the first break span in range is used.
        QPTextbreakSpan[] breakSpans = editable.getSpans(startPos, endPos, QPTextbreakSpan.class);
        if (breakSpans.length > 0){
            mRealChar = breakSpans[0].getTextBreak();
            mRealChar.a(cprops);
        } else{
            mRealChar.a(cprops);
            mRealChar.a_26(buffer);
        }
        return mRealChar;
    }

    public static TextBody createTextBody(boolean checkList) {
        TextBody mpTextBody = new TextBody();

        BodyProperties props = new BodyProperties();
        // Only when checkList is false is "ctr" set on the body properties.
        if (!checkList){
            props.a_24("ctr");
        }
        props.l(Boolean.valueOf(false));
        ShapeAutoFit autoFit = new ShapeAutoFit();
        props.a(autoFit);
        mpTextBody.a(props);

        ListStyle style = new ListStyle();
        mpTextBody.a(style);
        mpTextBody.a(createCenteredParagraphs(true));
        return mpTextBody;
    }

    public static Transition convertTransition(TransitionInfo transitionInfo) {
        Transition transition = null;

        if (transitionInfo != null) {
            String speedEnum;
            // Speed 0 is slow and 1 is med. Every other value, including negatives, maps to fast.
            switch (transitionInfo.getSpeed()) {
                case 0:
                    speedEnum = "slow";
                    break;
                case 1:
                    speedEnum = "med";
                    break;
                default:
                    speedEnum = "fast";
                    break;
            }

            final int id = transitionInfo.getEffectType();
            final int flags = transitionInfo.getEffectFlags();

            TransitionEffect effect = null;

            // Ids with no case here (12, 14 to 16, 24, 25 and above 26) leave effect null, and the
            // method then returns null.
            switch (id) {
                case 0:
                    final Cut cut = new Cut(SlideNames.CUT);
                    cut.a(flags == 1);
                    effect = cut;
                    break;
                case 1:
                    effect = new org.apache.poi.xslf.usermodel.transition.Random(SlideNames.RANDOM);
                    break;
                case 2:
                    effect = new Blinds(SlideNames.BLINDS);
                    break;
                case 3:
                    effect = new Checker(SlideNames.CHECKER);
                    break;
                case 4:
                    effect = new Cover(SlideNames.COVER);
                    break;
                case 5:
                    effect = new Dissolve(SlideNames.DISSOLVE);
                    break;
                case 6:
                    // Ids 6 and 23 both build a Fade and differ only in the flag passed: true for
                    // 6, false for 23.
                    final Fade blackFade = new Fade(SlideNames.FADE);
                    blackFade.a(true);
                    effect = blackFade;
                    break;
                case 7:
                    effect = new Pull(SlideNames.PULL);
                    break;
                case 8:
                    effect = new RandomBar(SlideNames.RANDOM_BAR);
                    break;
                case 9:
                    effect = new Strips(SlideNames.STRIPS);
                    break;
                case 10:
                    effect = new Wipe(SlideNames.WIPE);
                    break;
                case 11:
                    effect = new Zoom(SlideNames.ZOOM);
                    break;
                case 13:
                    effect = new Split(SlideNames.SPLIT);
                    break;
                case 17:
                    effect = new Diamond(SlideNames.DIAMOND);
                    break;
                case 18:
                    effect = new Plus(SlideNames.DIAMOND);
                    break;
                case 19:
                    effect = new Wedge(SlideNames.WEDGE);
                    break;
                case 20:
                    effect = new Push(SlideNames.PUSH);
                    break;
                case 21:
                    effect = new Comb(SlideNames.COMB);
                    break;
                case 22:
                    effect = new Newsflash(SlideNames.NEWSFLASH);
                    break;
                case 23:
                    final Fade whiteFade = new Fade(SlideNames.FADE);
                    whiteFade.a(false);
                    effect = whiteFade;
                    break;
                case 26:
                    final Wheel wheel = new Wheel(SlideNames.WHEEL);
                    wheel.a((Integer)flags);
                    effect = wheel;
                    break;
            }

            // A flags value that matches no case leaves directionEnum null, and null is passed on
            // as it is. Blinds maps 0 to vert, while Checker, Random bars and Comb map 0 to horz.
            if (effect instanceof TransitionWithDirection) {
                final TransitionWithDirection dirEffect = (TransitionWithDirection) effect;
                String directionEnum = null;

                switch (id) {
                    case 2: //blinds
                        switch (flags) {
                            case 0:
                                directionEnum = "vert";
                                break;
                            case 1:
                                directionEnum = "horz";
                                break;
                        }
                    break;
                    case 3: //Checker
                    case 8: //Random bars
                    case 21: //Comb
                        switch (flags) {
                            case 0:
                                directionEnum = "horz";
                                break;
                            case 1:
                                directionEnum = "vert";
                                break;
                        }
                    break;
                    case 4: //Cover
                    case 7: //Pull
                    case 9: //Strips
                        switch (flags) {
                            case 0:
                                directionEnum = "l";
                                break;
                            case 1:
                                directionEnum = "u";
                                break;
                            case 2:
                                directionEnum = "r";
                                break;
                            case 3:
                                directionEnum = "d";
                                break;
                            case 4:
                                directionEnum = "lu";
                                break;
                            case 5:
                                directionEnum = "ru";
                                break;
                            case 6:
                                directionEnum = "ld";
                                break;
                            case 7:
                                directionEnum = "rd";
                                break;
                        }
                    break;
                    case 10: //Wipe
                    case 20: //Push
                        switch (flags) {
                            case 0:
                                directionEnum = "l";
                                break;
                            case 1:
                                directionEnum = "u";
                                break;
                            case 2:
                                directionEnum = "r";
                                break;
                            case 3:
                                directionEnum = "d";
                                break;
                        }
                    break;
                    case 11: //Zoom
                        switch (flags) {
                            case 0:
                                directionEnum = "out";
                                break;
                            case 1:
                                directionEnum = "in";
                                break;
                        }
                    break;
                    // For Split, flags carry both direction and orientation: 0 is horz/out, 1 is
                    // horz/in, 2 is vert/out and 3 is vert/in. The orientation half is set further
                    // down.
                    case 13: //Split
                        switch (flags) {
                            case 0:
                            case 2:
                                directionEnum = "out";
                                break;
                            case 1:
                            case 3:
                                directionEnum = "in";
                                break;
                        }
                    break;
                }
                dirEffect.b_2(directionEnum);

                if (effect instanceof Split) {
                    final Split split = (Split) effect;
                    // This stays the empty string, not null, when the flags fall outside 0..3.
                    String orientationEnum = "";

                    switch (id) {
                        case 13: //Split
                            switch (flags) {
                                case 0:
                                case 1:
                                    orientationEnum = "horz";
                                    break;
                                case 2:
                                case 3:
                                    orientationEnum = "vert";
                                    break;
                            }
                        break;
                    }
                    split.a(orientationEnum);
                }
            }

            // A Transition is created only for a recognised effect. A null transitionInfo also
            // yields null.
            if (effect != null) {
                transition = new Transition(effect, speedEnum);
                transition.a(transitionInfo.getAdvanceTime());
                transition.b(transitionInfo.getSoundRef());
                transition.c(transitionInfo.getTransitionFlags());
            }
        }
        return transition;
    }

    private static XHeaderFooter createHeaderFooter(DocumentModel document, DocumentBlocks model,
            CharacterRunData character) {
        XHeaderFooter hf = new XHeaderFooter(model);
        // Both ends are offset by the document base position. The exclusive end becomes inclusive
        // through the -1 below.
        int startMemento = document.getBasePosition() + character.getStartPosition();
        int endMemento = document.getBasePosition() + character.getEndPosition();

        // An empty range yields null rather than an empty header or footer.
        if (startMemento != endMemento) {
            endMemento -= 1;
            HTypeRange htype = new HTypeRange(startMemento, endMemento, document);
            try {
                convertParagraphs(document, model, hf, htype, 2);
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            hf = null;
        }
        return hf;
    }

}
