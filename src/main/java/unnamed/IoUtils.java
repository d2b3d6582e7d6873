package unnamed;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.RectF;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import com.lormelio.mx.engine.MxFile;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import org.apache.poi.ddf.EscherDgRecord;
import org.apache.poi.ddf.EscherDggRecord;
import org.apache.poi.ddf.EscherOptRecord;
import org.apache.poi.hpsf.IllegalPropertySetDataException;
import org.apache.poi.hssf.record.formula.eval.EvaluationException;
import org.apache.poi.xslf.model.Fill;
import org.apache.poi.xslf.model.SolidFill;
import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.TextBody;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.ParagraphStyle;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.TypefaceSpan;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import com.google.api.client.util.GenericData;
import com.lormelio.mx.FileListModel;
import com.lormelio.mx.MxContentProvider;
import com.lormelio.mx.engine.Account;
import com.lormelio.mx.engine.FileSystem;
import com.lormelio.mx.engine.MxLabel;
import com.lormelio.mx.engine.recentdocs.RecentDocsProvider;
import com.qo.android.R;
import com.qo.android.am.pdflib.app.Utils;
import com.qo.android.am.pdflib.cpdf.PdfColor;
import com.qo.android.am.pdflib.render.XYRect;
import com.qo.android.metafile.wmf.WmfParseException;
import com.qo.android.quickcommon.OfficeActivity;
import com.qo.android.quickcommon.PdfActivity;
import com.qo.android.quickcommon.actionbar.QOStaticActionBar;
import com.qo.android.quickcommon.dragtoolbox.ui.content.colorpicker.ColorPickerView;
import com.qo.android.quickcommon.dragtoolbox.ui.content.colorpicker.ColorPickerViewTablet;
import com.qo.android.quickcommon.dragtoolbox.ui.content.tabs.TabGroupView;
import com.qo.android.quickcommon.keyvalueprovider.KeyValueProvider;
import com.qo.android.quickpoint.BiScrollView;
import com.qo.android.quickpoint.QPUtils;
import com.qo.android.quickpoint.Quickpoint;
import com.qo.android.quickpoint.painter.XBlipFill;
import com.qo.android.quickpoint.painter.pptx.PPTXPainterUtil;
import com.qo.android.quickpoint.resizer.ViewPoint;
import com.qo.android.quickpoint.resizer.ViewUtils;
import com.qo.android.quickpoint.spans.QPBulletSpan;
import com.qo.android.quickpoint.spans.QPClickableSpan;
import com.qo.android.quickpoint.spans.QPGradientFillSpan;
import com.qo.android.quickpoint.spans.QPForegroundColorSpan;
import com.qo.android.quickpoint.spans.QPLeadingMarginSpan;
import com.qo.android.quickpoint.spans.QPTextbreakSpan;
import com.qo.android.quickpoint.spans.QPTextFieldSpan;
import com.qo.android.quicksheet.autofill.instrumentation.CellSubType;
import com.qo.android.quicksheet.autofill.instrumentation.CellType;
import com.qo.android.quicksheet.autofill.instrumentation.IncrementType;
import com.qo.android.spans.QOAlignmentSpan;
import com.qo.android.spans.QOSubscriptSpan;
import com.qo.android.spans.QOSuperscriptSpan;
import com.qo.android.utils.QOSpannableStringBuilder;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.GenericDeclaration;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.EnumSet;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Map;
import java.util.Stack;
import java.util.TimeZone;
import java.util.Vector;
import java.util.concurrent.ExecutionException;
import java.util.zip.Deflater;
import java.util.TreeMap;
import org.apache.poi.xwpf.model.Numbering;
import org.apache.poi.commonxml.container.XPOIDefaultContentType;
import org.apache.poi.commonxml.container.XPOIOverrideContentType;
import org.apache.poi.commonxml.model.SummaryInformation;
import org.apache.poi.commonxml.model.Tab;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.ddf.EscherBSERecord;
import org.apache.poi.ddf.EscherBlipRecord;
import org.apache.poi.ddf.EscherChildAnchorRecord;
import org.apache.poi.ddf.EscherClientAnchorRecord;
import org.apache.poi.ddf.EscherClientDataRecord;
import org.apache.poi.ddf.EscherContainerRecord;
import org.apache.poi.ddf.EscherRecord;
import org.apache.poi.ddf.EscherSpRecord;
import org.apache.poi.ddf.EscherSpgrRecord;
import org.apache.poi.ddf.EscherSplitMenuColorsRecord;
import org.apache.poi.ddf.EscherTertiaryOptRecord;
import org.apache.poi.hpsf.MarkUnsupportedException;
import org.apache.poi.hpsf.NoPropertySetStreamException;
import org.apache.poi.hpsf.UnexpectedPropertySetTypeException;
import org.apache.poi.hslf.exceptions.CorruptPowerPointFileException;
import org.apache.poi.hslf.exceptions.HSLFException;
import org.apache.poi.hslf.model.textproperties.BitMaskTextProp;
import org.apache.poi.hslf.model.textproperties.TextProp;
import org.apache.poi.hslf.model.textproperties.TextPropCollection;
import org.apache.poi.hssf.record.RecordFormatException;
import org.apache.poi.hssf.util.CellReference;
import org.apache.poi.hwpf.sprm.SprmBuffer;
import org.apache.poi.hwpf.usermodel.BorderCode;
import org.apache.poi.hwpf.usermodel.BorderCode2000;
import org.apache.poi.hwpf.usermodel.CellSpacing;
import org.apache.poi.hwpf.usermodel.CharacterProperties;
import org.apache.poi.hwpf.usermodel.ColorRef;
import org.apache.poi.hwpf.usermodel.DateAndTime;
import org.apache.poi.hwpf.usermodel.ShadingDescriptor;
import org.apache.poi.hwpf.usermodel.ShadingDescriptor2000;
import org.apache.poi.hwpf.usermodel.TableCellDescriptor;
import org.apache.poi.hwpf.usermodel.TableProperties;
import org.apache.poi.ss.formula.FormulaParser;
import org.apache.poi.xslf.model.GradientFill;
import org.apache.poi.xslf.model.HeadEnd;
import org.apache.poi.xslf.model.Line;
import org.apache.poi.xslf.model.NoFill;
import org.apache.poi.xslf.model.SrgbColor;
import org.apache.poi.xslf.model.TailEnd;
import org.apache.poi.xslf.model.nonvisual.CNvPr;
import org.apache.poi.xslf.model.nonvisual.HlinkClick;
import org.apache.poi.xslf.model.nonvisual.NonVisualPropSpPic;
import org.apache.poi.xslf.usermodel.AbstractShapeGroup;
import org.apache.poi.xslf.usermodel.AbstractSlide;
import org.apache.poi.xslf.usermodel.BodyProperties;
import org.apache.poi.xslf.usermodel.CharacterRun;
import org.apache.poi.xslf.usermodel.CharacterRunProperties;
import org.apache.poi.xslf.usermodel.EndParagraphProperties;
import org.apache.poi.xslf.usermodel.FillToRectangle;
import org.apache.poi.xslf.usermodel.Frame;
import org.apache.poi.xslf.usermodel.GradientStop;
import org.apache.poi.xslf.usermodel.GradientStopList;
import org.apache.poi.xslf.usermodel.ListStyle;
import org.apache.poi.xslf.usermodel.Paragraph;
import org.apache.poi.xslf.usermodel.ShapeAutoFit;
import org.apache.poi.xslf.usermodel.ShapeGroup;
import org.apache.poi.xslf.usermodel.Slide;
import org.apache.poi.xslf.usermodel.TextBreak;
import org.apache.poi.xslf.usermodel.TextField;
import org.apache.poi.xslf.usermodel.paragraphproperties.BuAutoNum;
import org.apache.poi.xslf.usermodel.paragraphproperties.BuBlip;
import org.apache.poi.xslf.usermodel.paragraphproperties.BuChar;
import org.apache.poi.xslf.usermodel.paragraphproperties.BuNone;
import org.apache.poi.xslf.usermodel.paragraphproperties.BuSzPct;
import org.apache.poi.xslf.usermodel.paragraphproperties.ParagraphProperties;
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
import org.apache.poi.xwpf.interfaces.IListProperties;
import org.apache.poi.xwpf.model.DefaultStyle;
import org.apache.poi.xwpf.model.Revision;
import org.apache.poi.xwpf.model.RevisionPprChange;
import org.apache.poi.xwpf.model.RevisionRprChange;
import org.apache.poi.xwpf.model.RevisionSectPrChange;
import org.apache.poi.xwpf.model.ShapeProperties$Line;
import org.apache.poi.xwpf.model.Style;
import org.apache.poi.xwpf.model.XInternalObject;
import org.apache.poi.xwpf.model.XPOIBlock;
import org.apache.poi.xwpf.usermodel.BorderProperties;
import org.apache.poi.xwpf.usermodel.ColumnDefinition;
import org.apache.poi.xwpf.usermodel.IndentationProperties;
import org.apache.poi.xwpf.usermodel.PageBorders;
import org.apache.poi.xwpf.usermodel.PageMarginsInfo;
import org.apache.poi.xwpf.usermodel.PageSizeInfo;
import org.apache.poi.xwpf.usermodel.Shading;
import org.apache.poi.xwpf.usermodel.SingleColumn;
import org.apache.poi.xwpf.usermodel.TableCellProperties;
import org.apache.poi.xwpf.usermodel.TypedWidth;
import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.apache.poi.xwpf.usermodel.XCharacterRun;
import org.apache.poi.xwpf.usermodel.XFootnote;
import org.apache.poi.xwpf.usermodel.XFootnoteProperties;
import org.apache.poi.xwpf.usermodel.XHeaderFooter;
import org.apache.poi.xwpf.usermodel.XHeaderFooterReference;
import org.apache.poi.xwpf.usermodel.XListProperties;
import org.apache.poi.xwpf.usermodel.XParagraph;
import org.apache.poi.xwpf.usermodel.XParagraphProperties;
import org.apache.poi.xwpf.usermodel.XPicture;
import org.apache.poi.xwpf.usermodel.XSectionProperties;
import org.apache.poi.xwpf.usermodel.XTable;
import org.apache.poi.xwpf.usermodel.XTableCell;
import org.apache.poi.xwpf.usermodel.XTableProperties;
import org.apache.poi.xwpf.usermodel.XTableRow;
import org.apache.poi.xwpf.usermodel.XTextBox;
import org.apache.poi.xwpf.usermodel.endnotes.XEndnoteProperties;
import org.json.JSONException;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@Deprecated
public final class IoUtils implements HttpInitializer {
    public int kind;
    public IoUtils next;
    public Fragment fragment;
    public ArrayList<Fragment> fragments;
    public int first;
    IoUtils previous;
    public int second;
    public int third;
    public int fourth;

    private static byte colorNameToIndex(String colorName) {
        if (colorName == null || colorName.length() < 0) {
            // Null and unknown names give 0. Both six-digit hex and names match without regard to
            // case, with no '#' prefix. The indexes match indexedColor.
            return 0;
        } else if (colorName.equalsIgnoreCase("000000") || colorName.equalsIgnoreCase("black")) {
            return 1;
        } else if (colorName.equalsIgnoreCase("0000FF") || colorName.equalsIgnoreCase("blue")) {
            return 2;
        } else if (colorName.equalsIgnoreCase("00FFFF") || colorName.equalsIgnoreCase("cyan")) {
            return 3;
        } else if (colorName.equalsIgnoreCase("00FF00") || colorName.equalsIgnoreCase("green")) {
            return 4;
        } else if (colorName.equalsIgnoreCase("FF00FF") || colorName.equalsIgnoreCase("magenta")) {
            return 5;
        } else if (colorName.equalsIgnoreCase("FF0000") || colorName.equalsIgnoreCase("red")) {
            return 6;
        } else if (colorName.equalsIgnoreCase("FFFF00") || colorName.equalsIgnoreCase("yellow")) {
            return 7;
        } else if (colorName.equalsIgnoreCase("FFFFFF") || colorName.equalsIgnoreCase("white")) {
            return 8;
        } else if (colorName.equalsIgnoreCase("000080") || colorName.equalsIgnoreCase("darkblue")) {
            return 9;
        } else if (colorName.equalsIgnoreCase("008080") || colorName.equalsIgnoreCase("darkcyan")) {
            return 10;
        } else if (colorName.equalsIgnoreCase("008000") || colorName.equalsIgnoreCase("darkgreen")) {
            return 11;
        } else if (colorName.equalsIgnoreCase("800080") || colorName.equalsIgnoreCase("darkmagenta")) {
            return 12;
        } else if (colorName.equalsIgnoreCase("800000") || colorName.equalsIgnoreCase("darkred")) {
            return 13;
        } else if (colorName.equalsIgnoreCase("808000") || colorName.equalsIgnoreCase("darkyellow")) {
            return 14;
        } else if (colorName.equalsIgnoreCase("808080") || colorName.equalsIgnoreCase("darkgray")) {
            return 15;
        } else if (colorName.equalsIgnoreCase("C0C0C0") || colorName.equalsIgnoreCase("lightgray")) {
            return 16;
        } else {
            return 0;
        }
    }

    public static double annuityValue(double ratePerPeriod, double periods, double payment, double presentValue, boolean type) {
        double result;
        if (ratePerPeriod == 0.0) {
            // Payments at period start and end are the same when the rate is zero. With 10
            // periods, payment -100 and present value 0, the result is 1000.
            result = -1.0 * (periods * payment + presentValue);
        } else {
            double rpp = ratePerPeriod + 1.0;
            // When type is true, payments fall at the start of each period and grow one extra
            // period. With rate 0.1, 2 periods, payment -100, present value 0 and type false, the
            // result is 210.
            result = (type ? rpp : 1.0) * (1.0 - Math.pow(rpp, periods)) * payment / ratePerPeriod - Math.pow(rpp, periods) * presentValue;
        }
        return result;
    }

    /**
     * Truncates d toward zero to nDigits decimal places; returns NaN for non-finite input.
     */
    public static double roundTo(double d, int nDigits) {
        if (Double.isNaN(d) || Double.isInfinite(d)) {
            return Double.NaN;
        } else if (nDigits == 0) {
            // The long cast also truncates, and it clamps magnitudes beyond the long range.
            return (long) d;
        } else {
            double pow10 = Math.pow(10.0, nDigits);
            // Math.round(x - 0.5) equals floor(x) for x >= 0, so the magnitude is truncated and
            // sign(d) is applied afterwards. roundTo(2.567, 2) gives 2.56 and roundTo(-2.567, 2)
            // gives -2.56. A negative nDigits truncates to tens, hundreds and so on.
            return sign(d) * Math.round(Math.abs(d) * pow10 - 0.5) / pow10;
        }
    }

    public static double factorial(int val) {
        double result;
        if (val < 0) {
            return Double.NaN;
        } else if (val > 170) {
            return Double.POSITIVE_INFINITY;
        } else {
            result = 1.0;
            for (int n = 1; n <= val; n++) {
                result *= (double) n;
            }
            return result;
        }
    }

    /**
     * Converts an evaluation into a number, converting blank values to zero.
     *
     * @throws org.apache.poi.hssf.record.formula.eval.EvaluationException
     *          if the evaluation is an error, or it is not possible to convert a string
     *          evaluation to a number.
     */
    public static double argumentToNumber(EvalArgument arg) throws EvaluationException {
        double result;
        if (arg == BlankArgument.INSTANCE) {
            result = 0.0;
        } else if (arg == ErrorArgument.INSTANCE) {
            throw EvaluationException.invalidValue();
        } else if (arg instanceof NumberArgument) {
            result = ((NumberArgument) arg).getNumberValue();
        } else if (arg instanceof StringArgument) {
            Double d = parseDoubleOrNull(((StringArgument) arg).getStringValue());
            if (d == null) {
                throw EvaluationException.invalidValue();
            }
            result = d.doubleValue();
        } else {
            throw new RuntimeException("Unexpected arg eval type (" + arg.getClass().getName() + ")");
        }
        return result;
    }

    public static double minimum(double[] temp) {
        // An empty array returns Infinity, and any NaN element makes the result NaN.
        double min = Double.POSITIVE_INFINITY;
        for (double arg : temp) {
            min = Math.min(min, arg);
        }
        return min;
    }

    public static float pointsToEmu(float value) {
        // 360000 EMU per centimetre divided by 28.346457 points per centimetre gives about 12700
        // EMU per point.
        return (360000.0f * value) / 28.346457f;
    }

    public static float dipToPixels(float dipValue, Resources r) {
        DisplayMetrics metrics = r.getDisplayMetrics();
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, metrics);
    }

    public static float loadDrawingWidth(Context context) {
        return getAppPreferences(context).getFloat("cer_drawing_width", 3.0f);
    }

    public static float rotateBoundingBox(RectF out, RectF in, float degree) {
        float width = in.width();
        float height = in.height();
        double angle = Math.toRadians((double) degree);
        double sin = Math.sin(angle);
        double cos = Math.cos(angle);
        float a = (float) (height * Math.abs(sin));
        float b = (float) (height * Math.abs(cos));
        float c = (float) (width * Math.abs(sin));
        float d = (float) (width * Math.abs(cos));
        // These are the half-growth of the box that bounds the rectangle rotated about its centre.
        // A 4x2 box rotated 90 degrees gives deltaX -1 and deltaY 1, so out is 2 wide and 4 tall.
        float deltaX = (d + a - width) / 2.0f;
        float deltaY = (b + c - height) / 2.0f;
        out.set(in.left - deltaX, in.top - deltaY, deltaX + in.right, deltaY + in.bottom);
        // This is the ratio of the unrotated input. A zero-height input gives Infinity or NaN.
        return width / height;
    }

    /**
     * Returns the font scale stored with the shape's text body, or 1 when there is none
     */
    public static float shapeFontScale(AbstractShape shape) {
        TextBody body = shape.getTextBody();
        if (body != null && body.getBodyProperties() != null && body.getBodyProperties().getFontScale() != null) {
            // The stored value is scaled by 100000, so 62500 gives 0.625.
            return body.getBodyProperties().getFontScale().intValue() / 100000.0f;
        } else {
            return 1.0f;
        }
    }

    private static int randomId() {
        // The generator is seeded with the current time, so calls within the same millisecond
        // return the same id. The range is 0..1879048190.
        return new Random(System.currentTimeMillis()).nextInt(1879048191);
    }

    /**
     * Convert inches to twips
     */
    public static int inchesToTwips(float inches) {
        // 566.92914 twips per centimetre times 2.54 gives about 1440 twips per inch. 0.5 inch
        // gives about 720, and the cast truncates toward zero.
        return (int) (566.92914f * inches * 2.54f);
    }

    /**
     * Twips to centimetres, the unit of Word's table sizes on screen: 567 gives about 1.
     */
    public static float toUnits(float twips) {
        return twips / 566.92914f;
    }

    /**
     * Centimetres to twips, rounded: 1 gives 567, 4.5 gives 2551.
     */
    public static int cmToTwips(float cm) {
        return Math.round(566.92914f * cm);
    }

    public static int mapAlignment(int alignment) {
        int result;
        switch (alignment) {
            case 0:
                result = 6;
                break;
            case 1:
                result = 4;
                break;
            case 2:
                result = 7;
                break;
            case 3:
                result = 5;
                break;
            case 4:
                result = 3;
                break;
            case 6:
                result = 2;
                break;
            case 7:
                result = 1;
                break;
            // Input 5 and any unlisted value map to 0.
            default:
                result = 0;
                break;
        }
        return result;
    }

    /**
     * Maps a color index as returned by colorNameToIndex to its RGB value; other indexes
     * return colorValue.
     */
    public static int indexedColor(int index, int colorValue) {
        final int colorRGB;
        switch (index) {
            case 1:
                colorRGB = 0x000000;
                break;
            case 2:
                colorRGB = 0x0000ff;
                break;
            case 3:
                colorRGB = 0x00ffff;
                break;
            case 4:
                colorRGB = 0x00ff00;
                break;
            case 5:
                colorRGB = 0xff00ff;
                break;
            case 6:
                colorRGB = 0xff0000;
                break;
            case 7:
                colorRGB = 0xffff00;
                break;
            case 8:
                colorRGB = 0xffffff;
                break;
            case 9:
                colorRGB = 0x000080;
                break;
            case 10:
                colorRGB = 0x008080;
                break;
            case 11:
                colorRGB = 0x008000;
                break;
            case 12:
                colorRGB = 0x800080;
                break;
            case 13:
                colorRGB = 0x800000;
                break;
            case 14:
                colorRGB = 0x808000;
                break;
            case 15:
                colorRGB = 0x808080;
                break;
            case 16:
                colorRGB = 0xc0c0c0;
                break;
            default:
                colorRGB = colorValue;
        }
        return colorRGB;
    }

    private static int resolveArgb(int colorRef, int fillColor, ShapeRectangle context) {
        int colorValue;
        // Values below 134217728, including all negative ones, are used as the color directly.
        // Above that, a remainder of 0..7 selects a scheme color.
        if (colorRef < 134217728) {
            colorValue = colorRef;
        } else if ((colorRef % 134217728) >= 0 && (colorRef % 134217728) <= 7) {
            colorValue = context.getSchemeColor(colorRef % 134217728);
        } else {
            colorValue = colorRef;
        }
        // fillColor becomes the alpha channel, and red and blue are exchanged in the same way as
        // in resolveRgb.
        return Color.argb(fillColor, Color.blue(colorValue), Color.green(colorValue), Color.red(colorValue));
    }

    public static int dipToPixelSize(int args, Resources resources) {
        // The cast truncates, so 1 dip at density 1.5 gives 1 pixel.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, args, resources.getDisplayMetrics());
    }

    private static int resolveRgb(int colorRef, ShapeRectangle context) {
        int colorValue;
        // Only a value whose low 24 bits are zero and whose top byte is 0..7 is looked up as a
        // scheme color. This includes 0 itself, which looks up scheme color 0. Negative values
        // never match.
        if (((colorRef % 16777216) == 0) && ((colorRef >> 24) >= 0) && ((colorRef >> 24) <= 7)) {
            colorValue = context.getSchemeColor(colorRef >> 24);
        } else {
            colorValue = colorRef;
        }
        // The input keeps red in the low byte, so red and blue are exchanged. An input of 0x0000FF
        // gives 0xFFFF0000. Color.rgb always produces an opaque result.
        int swappedRgb = Color.rgb(Color.blue(colorValue), Color.green(colorValue), Color.red(colorValue));
        if (colorValue == 0xFFFFFF) {
            return 0xFFFFFFFF;
        } else if (colorValue == 0x0) {
            return 0xFF000000;
        } else {
            return swappedRgb;
        }
    }

    private static int spacingOffset(int percent, boolean firstLine) {
        if (!firstLine) {
            // Integer division applies in both branches. Percent 150 on a later line gives -12,
            // and 1500 on a first line gives 1.
            return -((8 * percent) / 100);
        } else {
            return percent / 1000;
        }
    }

    /**
     * Stores the drawing pen width and colour in effect (the saved ones, else their defaults), so that the
     * annotation a drawing tool is about to create reads the same values the tool drew with.
     */
    public static void resetState(Context context) {
        SharedPreferences.Editor edit = getAppPreferences(context).edit();
        edit.putFloat("cer_drawing_width", loadDrawingWidth(context));
        edit.putInt("cer_drawing_color", loadDrawingColor(context));
        edit.commit();
    }

    public static int loadDrawingColor(Context context) {
        // Android colour ints are ARGB, so the default is opaque blue.
        return getAppPreferences(context).getInt("cer_drawing_color", 0xff0000ff);
    }

    public static int loadIntPreference(Context context, String key, int defaultVal) {
        KeyValueColumns kv = queryKeyValue(context, key);
        // A stored value that is not an integer makes parseInt throw NumberFormatException instead
        // of falling back to defaultVal.
        return kv != null ? Integer.parseInt(kv.getValueColumn()) : defaultVal;
    }

    /**
     * Checks for spans that overlap the range and potentially trims the end of the range
     */
    private static int trimSpanRange(Editable editable, int start, int end, Class spanType) {
        int intervalEnd = end;

        // Both loops only shrink intervalEnd, to the nearest supported span end inside the range
        // and to the nearest span start after start. With spans [0,5) and [3,10) over 0..10, the
        // result is 3.
        Object[] spans = editable.getSpans(start, intervalEnd, spanType);
        for (int i = 0; i < spans.length; i++) {
            int se = editable.getSpanEnd(spans[i]);

            if (isSupportedSpan(spans[i]) && intervalEnd > se && se > 0) {
                // A span ending exactly at start is only logged. It still trims the range, so the
                // result can equal start.
                if (se == start) {
                    AppLog.logErrorMessage(spans[i].getClass() + "has zero length");
                }
                intervalEnd = se;
            }
        }

        for (int i = 0; i < spans.length; i++) {
            int ss = editable.getSpanStart(spans[i]);
            if (isSupportedSpan(spans[i]) && ss > start && ss < intervalEnd) {
                intervalEnd = ss;
            }
        }

        return intervalEnd;
    }

    public static int fileTypeCode(MxFile file) {
        final String mimeType = file.getMimeType();

        int fileType;
        // Checks run in order and the first match wins. The codes are 0 for word or text, 2 for
        // spreadsheet, 1 for presentation, 3 for PDF and 4 for anything else.
        if (FileTypes.isWordType(mimeType) || FileTypes.isTextType(mimeType) ||
                FileTypes.isGoogleDocument(mimeType)) {
            fileType = 0;
        } else if (FileTypes.isSpreadsheetType(mimeType) || FileTypes.isGoogleSpreadsheet(mimeType)) {
            fileType = 2;
        } else if (FileTypes.isPresentationType(mimeType) || FileTypes.isGooglePresentation(mimeType)) {
            fileType = 1;
        } else if (FileTypes.isPdfType(mimeType)) {
            fileType = 3;
        } else {
            fileType = 4;
        }
        return fileType;
    }

    public static int measureChars(CharWidthMeter wc, float textSize, CharSequence chs, int start, int end, float[] widths) {
        int count;
        int index = start;
        // At most widths.length characters are measured. A return value below end - start means
        // the text was cut short.
        for (count = 0; index < end && count < widths.length; ++count, ++index) {
            widths[count] = wc.getCharWidth(chs.charAt(index), textSize);
        }
        return count;
    }

    public static int greenChannel(SimpleProperty p) {
        int color;
        if (p == null) {
            color = 0xff;
        } else {
            color = (p.getValue() >> 8) & 0xff;
        }
        // When bits 8..15 are zero but bits 16..23 are not, 0xff is returned in place of 0.
        // 0x00120000 gives 0xff and 0x00003400 gives 0x34. A missing property also gives 0xff.
        if (p != null && ((p.getValue() >> 16) & 0xff) != 0x0 && color == 0) {
            return 0xff;
        }
        return color;
    }

    public static int countMatchingCells(CellGrid cg, CellPredicate p) {
        int result = 0;
        int height = cg.getHeight();
        int width = cg.getWidth();
        for (int row = 0; row < height; row++) {
            for (int column = 0; column < width; column++) {
                if (p.matches(cg.getCell(row, column))) {
                    result++;
                }
            }
        }
        return result;
    }

    public static int matchesCell(RefValue cr, CellPredicate p) {
        return p.matches(cr.getInnerValue()) ? 1 : 0;
    }

    public static int toIntValue(EvalArgument arg) throws EvaluationException {
        // Math.floor rounds toward negative infinity, so -1.5 gives -2. The int cast clamps values
        // outside the int range.
        return arg == BlankArgument.INSTANCE ? 0 : (int) Math.floor(argumentToNumber(arg));
    }

    /**
     * Returns a valid 0-based index into ss of the item matching arg.
     *
     * @throws org.apache.poi.hssf.record.formula.eval.EvaluationException if no item matches
     */
    public static int findMatchIndex(EvalArgument arg, SearchSequence ss, boolean isForward)
            throws EvaluationException {
        ValueRef tsa = createValueRef((EvalValue) arg);
        int result;
        if (isForward) {
            SearchState ts = new SearchState(ss.size());
            forLoop:
            while (true) {
                // A negative index from nextIndex() means the search state has run out of
                // candidates; lastIndex() then supplies the result, and a negative result becomes
                // NOT_AVAILABLE at the end.
                int targetIx = ts.nextIndex();
                if (targetIx < 0) {
                    result = ts.lastIndex();
                    break;
                }
                SearchStep ti = tsa.compare(ss.get(targetIx));
                // An item that cannot be ordered against arg is skipped by scanning right for the
                // next item that can. Reaching endIndex() narrows the range at targetIx instead of
                // failing.
                if (ti.isMismatch()) {
                    int maxLength = ts.endIndex();
                    int i = targetIx;
                    while (true) {
                        if (++i == maxLength) {
                            ts.narrow(targetIx, true);
                            targetIx = -1;
                            break;
                        }
                        SearchStep ti2 = tsa.compare(ss.get(i));
                        // A smaller item in the last slot of the range also ends the scan,
                        // narrowing at the original targetIx.
                        if (ti2.isLess() && i == maxLength - 1) {
                            ts.narrow(targetIx, true);
                            targetIx = -1;
                            break;
                        }
                        if (ti2.isMismatch()) {
                            continue;
                        }
                        if (ti2.isEqual()) {
                            targetIx = i;
                        } else {
                            ts.narrow(i, ti2.isLess());
                            targetIx = -1;
                        }
                        break;
                    }
                    if (targetIx < 0) {
                        continue;
                    }
                    ti = tsa.compare(ss.get(targetIx));
                }
                // Once a match is found, the loop keeps walking right so that the last of a run of
                // equal items is returned, never stopping past endIndex() - 1.
                if (ti.isEqual()) {
                    int maxLength = ts.endIndex();
                    for (result = targetIx + 1; result < maxLength; result++) {
                        if (!tsa.compare(ss.get(result)).isEqual()) {
                            result--;
                            break forLoop;
                        }
                    }
                    result = maxLength - 1;
                    break;
                }
                ts.narrow(targetIx, ti.isLess());
            }
        } else {
            // The non-forward search is a plain linear scan returning the first exact match, so
            // unsorted input is fine here.
            int maxLength = ss.size();
            result = -1;
            for (int i = 0; i < maxLength; i++) {
                SearchStep ti = tsa.compare(ss.get(i));
                if (ti.isEqual()) {
                    result = i;
                    break;
                }
            }
        }
        if (result < 0) {
            throw new EvaluationException(EvalErrorCode.NOT_AVAILABLE);
        }
        return result;
    }

    public static int solidFillColor(XShapeDrawItem shape) {
        Fill fill = shape.getFill();
        if (fill != null && fill instanceof SolidFill) {
            return ((SolidFill) fill).getColor().getColorValue().intValue();
        }
        return 0xFFFFFF;
    }

    private static int skipWithProgress(InputStream is, ProgressListener pl, int prevSize, int step,
                                        int totalBytesSkipped) throws IOException {
        // This is the number of bytes consumed since available() reported prevSize. One
        // onProgress() fires per whole step beyond totalBytesSkipped, and the remainder carries
        // into the next call. With prevSize 1000, available 700, step 100 and total 0, it fires
        // twice and returns 200. Because the test is strict, an exact multiple leaves one step
        // pending. step must be positive or the loop never ends.
        int avail = prevSize - is.available();

        if (avail - totalBytesSkipped > step) {
            while (avail - totalBytesSkipped > step) {
                totalBytesSkipped += step;
                if (pl != null) {
                    pl.advance();
                }
            }
        }
        return totalBytesSkipped;
    }

    public static int copyStream(InputStream in, OutputStream out) throws IOException {
        long count = 0L;

        byte[] buffer = new byte[4096];

        while (true) {
            int readCount = in.read(buffer);
            if (-1 == readCount) {
                break;
            }
            // The interrupt check comes after a read and before the write, so the chunk just read
            // is dropped. Thread.interrupted() clears the flag, so the caller sees only the -100
            // result.
            if (Thread.interrupted()) {
                count = -100L;
                break;
            }

            out.write(buffer, 0, readCount);
            count += readCount;
        }
        // Totals beyond Integer.MAX_VALUE cannot be returned as int and are reported as -1. An
        // empty stream returns 0.
        if (count > 0x7fffffff) {
            return -1;
        }
        return (int) count;
    }

    /**
     * Writes a double as 8 bytes to stream <code>out</code>.
     *
     * @throws IOException If an I/O failure occurs.
     */
    public static int writeDouble(OutputStream out, double d) throws IOException {
        final int LEN = 8;
        byte[] buf = new byte[LEN];
        if (Double.isNaN(d)) {
            // Every NaN is written as this one fixed bit pattern, so different NaN payloads
            // produce identical bytes.
            PptConversionUtils.writeBytesLE(buf, 0, -276939487313920L, LEN);
        } else {
            PptConversionUtils.writeBytesLE(buf, 0, Double.doubleToLongBits(d), LEN);
        }
        out.write(buf, 0, LEN);
        return LEN;
    }

    /**
     * Writes an int as 4 bytes to stream <code>out</code>.
     *
     * @throws IOException If an I/O failure occurs.
     */
    public static int writeInt(OutputStream out, int i) throws IOException {
        final int LEN = 4;
        byte[] buf = new byte[LEN];
        PptConversionUtils.writeInt(buf, 0, i);
        out.write(buf, 0, LEN);

        return LEN;
    }

    /**
     * Writes a 4-byte unsigned integer to stream <code>out</code>.
     *
     * @throws IOException If an I/O failure occurs.
     */
    public static int writeUnsignedInt(OutputStream out, long l) throws IOException {
        // The upper 32 bits must be all zero or all one. This accepts 0..0xFFFFFFFF and
        // -4294967296..-1, and only the low 32 bits are written: both 0xFFFFFFFFL and -1L write
        // the same four bytes.
        if ((l & 0xFFFFFFFF00000000L) != 0 && (l & 0xFFFFFFFF00000000L) != 0xFFFFFFFF00000000L) {
            throw new IllegalPropertySetDataException(
                    "Value " + l + " cannot be represented by 4 bytes.");
        }
        return writeInt(out, (int) l);
    }

    /**
     * Writes a class id as 16 bytes to stream <code>out</code>.
     *
     * @throws IOException If an I/O failure occurs.
     */
    public static int writeClassId(OutputStream out, ClassIdValue classId)
            throws IOException {
        final byte[] buf = new byte[16];
        classId.writeTo(buf, 0);
        out.write(buf, 0, buf.length);
        return buf.length;
    }

    /**
     * Writes a short as 2 bytes to stream <code>out</code>.
     *
     * @throws IOException If an I/O failure occurs.
     */
    public static int writeShort(OutputStream out, short s) throws IOException {
        final int LEN = 2;
        byte[] buf = new byte[LEN];
        PptConversionUtils.writeShortField(buf, 0, s);
        out.write(buf, 0, LEN);
        return LEN;
    }

    public static int parseColor(String value) {
        int result = 0xFFFFFFFF;
        // An empty value gives opaque white, as do "none" and "white". value must not be null,
        // since it is lower-cased next.
        if (!"".equals(value)) {
            if ("black".equals(value.toLowerCase())) {
                result = 0xFF000000;
            } else if ("blue".equals(value.toLowerCase())) {
                result = 0xFF0000FF;
            } else if ("cyan".equals(value.toLowerCase())) {
                result = 0xFF00FFFF;
            } else if ("darkblue".equals(value.toLowerCase())) {
                result = 0xFF000080;
            } else if ("darkcyan".equals(value.toLowerCase())) {
                result = 0xFF008080;
            } else if ("darkgray".equals(value.toLowerCase())) {
                result = 0xFF808080;
            } else if ("darkgreen".equals(value.toLowerCase())) {
                result = 0xFF008000;
            } else if ("darkmagenta".equals(value.toLowerCase())) {
                result = 0xFF800080;
            } else if ("darkred".equals(value.toLowerCase())) {
                result = 0xFF800000;
            } else if ("darkyellow".equals(value.toLowerCase())) {
                result = 0xFF808000;
            } else if ("green".equals(value.toLowerCase())) {
                result = 0xFF00FF00;
            } else if ("lightgray".equals(value.toLowerCase())) {
                result = 0xFFC0C0C0;
            } else if ("magenta".equals(value.toLowerCase())) {
                result = 0xFFFF00FF;
            } else if ("none".equals(value.toLowerCase())) {
                result = 0xFFFFFFFF;
            } else if ("red".equals(value.toLowerCase())) {
                result = 0xFFFF0000;
            } else if ("white".equals(value.toLowerCase())) {
                result = 0xFFFFFFFF;
            } else if ("yellow".equals(value.toLowerCase())) {
                result = 0xFFFFFF00;
            } else if ("auto".equals(value.toLowerCase())) {
                result = 0xFF000000;
            } else {
                // Anything not named is read as hex and made opaque. "FF8000" gives 0xFFFF8000.
                // Text that is not hex throws NumberFormatException.
                result = Integer.decode("0x" + value).intValue() + 0xFF000000;
            }
        }

        return result;
    }

    /**
     * Skips trailing zeros in the given buffer, walking left from rightPos. Returns the index
     * just after the rightmost non-zero character, or throws if there is none.
     */
    public static int trimTrailingZeros(StringBuffer b, int rightPos) {
        // rightPos must be a valid index. Any character other than '0', including '.', stops the
        // walk. For "1.2300" with rightPos 5 the result is 4.
        while (b.charAt(rightPos) == '0') {
            rightPos--;
            // Panic if we hit the start
            if (rightPos < 0) {
                throw new RuntimeException("No non-zero digits found");
            }
        }
        rightPos++;
        return rightPos;
    }

    public static int cStringLength(final char[] str) {
        // str must contain a 0 char. Otherwise the scan runs past the end and throws
        // ArrayIndexOutOfBoundsException.
        int l = 0;
        while (str[l] != 0) l++;
        return l;
    }

    private static int findInsertPoint(List records) {
        // The result is the index just after the matching record, so an insertion there lands
        // behind it. Records that are not BiffRecords are never matches.
        int LAYOUT = indexOfDimensionsRecord(records);

        // Walk back from before that index to the nearest record of one of the listed types
        for (int i = LAYOUT - 2; i >= 0; i--) {
            Object r = records.get(i);

            boolean isGutsRelated = false;
            if (r instanceof BiffRecord) {
                switch (((BiffRecord) r).getSid()) {
                    case 12:
                    case 13:
                    case 14:
                    case 15:
                    case 16:
                    case 17:
                    case 34:
                    case 42:
                    case 43:
                    case 94:
                    case 95:
                    case 129:
                    case 130:
                    case 523:
                    case 549:
                    case 2057:
                        isGutsRelated = true;
                        break;
                }
            }

            if (isGutsRelated) {
                return i + 1;
            }
        }

        throw new RuntimeException("Did not find insert point for GUTS");
    }

    private static int allocateShapeId(EscherDggRecord dgg, EscherDgRecord dg) {
        dgg.setNumShapesSaved(dgg.getNumShapesSaved() + 1);

        // How we allocate it depends on if this is the first shape or not
        int shapeId = -1;
        if (dgg.getFileIdClusters() != null) {
            for (int i = 0; i < dgg.getFileIdClusters().length; i++) {
                DrawingShapeEntry dgl = dgg.getFileIdClusters()[i];
                if (dgl.getGroupId() == dg.getDrawingGroupId() && dgl.getUsedCount() != 1024) {
                    // Each drawing-group entry owns a block of 1024 ids, so entry i hands out (i +
                    // 1) * 1024 + usedCount. Entry index 1 with 5 used gives 2053, and a full
                    // entry (1024 used) is passed over.
                    shapeId = (i + 1) * 1024 + dgl.getUsedCount();
                    dgl.incrementUsedCount();
                    dg.setNumShapes(dg.getNumShapes() + 1);
                    dg.setLastMSOSPID(shapeId);
                    if (shapeId >= dgg.getShapeIdMax()) {
                        dgg.setShapeIdMax(shapeId + 1);
                    }
                    break;
                }
            }
        }

        // For a new drawing, allocate a new drawing group
        if (shapeId == -1) {
            dgg.addCluster(dg.getDrawingGroupId(), 0, false);
            dgg.getFileIdClusters()[dgg.getFileIdClusters().length - 1].incrementUsedCount();
            dg.setNumShapes(dg.getNumShapes() + 1);

            // The new entry is the last one, so its first id is length * 1024. After the append
            // makes three entries, that is 3072.
            shapeId = dgg.getFileIdClusters().length * 1024;
            dg.setLastMSOSPID(shapeId);
            if (shapeId >= dgg.getShapeIdMax()) {
                dgg.setShapeIdMax(shapeId + 1);
            }
        }

        return shapeId;
    }

    private static int fillColorOf(EscherOptRecord shapeOpt) {
        SimpleProperty fillColor = (SimpleProperty) shapeOpt.lookup(386);

        return greenChannel(fillColor);
    }

    private static int resolveLineColor(EscherOptRecord shapeOpt, ShapeRectangle context) {
        SimpleProperty fillColor = (SimpleProperty) shapeOpt.lookup(385);
        int fillOpacity = fillColorOf(shapeOpt);

        if (fillColor != null) {
            return resolveArgb(fillColor.getValue(), fillOpacity, context);
        } else {
            return 0;
        }
    }

    /**
     * Returns a line style flag for the shape
     */
    public static int lineStyleFlag(AbstractShape currentXSlfShape) {
        if (currentXSlfShape.getDrawItem().isPlaceholderShape()) {
            return 0;
        } else if (currentXSlfShape.getProperties2() == null) {
            return 8;
        } else {
            return 4;
        }
    }

    public static int evaluateIndex(Aligner arg0, int srcRowIndex, int srcColumnIndex)
            throws EvaluationException {
        if (arg0 == null) {
            throw new IllegalArgumentException("argument must not be null");
        }
        // Columns above 32767 wrap when cast to short.
        short column = (short) srcColumnIndex;

        EvalArgument arg;
        try {
            arg = dereference(arg0, srcRowIndex, column);
        } catch (EvaluationException e) {
            // Any failure while resolving the argument is replaced by this exception, and the
            // original error is discarded.
            throw EvaluationException.invalidReference();
        }
        // If arg is a string check that it is actually a number
        if ((arg instanceof StringArgument) && parseDoubleOrNull(((StringArgument) arg).getStringValue()) == null) {
            throw EvaluationException.invalidReference();
        }
        int oneBasedIndex = toIntValue(arg);
        if (oneBasedIndex <= 0) {
            throw EvaluationException.invalidValue();
        }
        // Converts the 1-based formula index to 0-based, so 1 gives 0. Zero or negative values
        // were rejected above.
        return oneBasedIndex - 1;
    }

    public static int countMatches(Aligner eval, CellPredicate predicate) {
        if (eval == null) {
            throw new IllegalArgumentException("eval must not be null");
        }
        // Grids are counted cell by cell and single references by their inner value. Anything else
        // is handed to the predicate as is.
        if (eval instanceof CellGrid) {
            return countMatchingCells((CellGrid) eval, predicate);
        }
        if (eval instanceof RefValue) {
            return matchesCell((RefValue) eval, predicate);
        }

        if (predicate.matches(eval)) {
            return 1;
        }
        return 0;
    }

    public static int indexOfBytes(byte[] search, byte[] target) {
        int[] prefix = new int[target.length];
        int k = 0;
        // Builds the prefix table of the Knuth-Morris-Pratt search. For "abab" it is [0, 0, 1, 2].
        for (int i = 1; i < target.length; ++i) {
            while (k > 0 && target[k] != target[i]) {
                k = prefix[k - 1];
            }
            if (target[k] == target[i]) {
                ++k;
            }
            prefix[i] = k;
        }

        // A search array shorter than target cannot contain it and returns -1 without scanning, and
        // an empty target matches nothing. Otherwise the result is the start of the first occurrence.
        if (target.length > 0 && search.length >= target.length) {
            k = 0;
            for (int i = 0; i < search.length; ++i) {
                while (k > 0 && target[k] != search[i]) {
                    k = prefix[k - 1];
                }
                if (target[k] == search[i]) {
                    ++k;
                }
                if (k == target.length) {
                    return i - target.length + 1;
                }

            }
        }
        return -1;
    }

    /*
     * A collection of static helpers for searching, date stepping, character copying, record
     * factories, dialogs, intents and bitmaps. None of the static methods read or write the instance
     * fields.
     */

    /**
     * a must be sorted in the order given by f.compareTo. Returns the index of a matching element,
     * or -1 when there is none or the array is empty. With duplicate keys, any one of the matching
     * indexes may be returned.
     */
    public static int binarySearchSortKey(final SortKey[] a, final SortKey f)
    {
        int index = -1;

        int low = 0;
        int high = a.length - 1;
        int middle;

        while (low <= high) {
            middle = (high + low) / 2;
            final int comparison = f.compareTo(a[middle]);
            if (comparison < 0) {
                high = middle - 1;
            } else if (comparison > 0) {
                low = middle + 1;
            } else {
                index = middle;
                break;
            }
        }

        return index;
    }

    // Converts points to EMUs (12700 per point).
    private static long toEmu(final float points)
    {
        return Math.round(points * 12700);
    }

    /**
     * Steps timestampIn by incrementQty[0] * multiplier units of incrementUnit[0]. Only the first
     * element of each array is read. A negative multiplier steps backwards. The time of day is
     * carried over to the nearest second.
     */
    public static long addIncrement(final long timestampIn, final IncrementType[] incrementUnit, final long[] incrementQty, final int multiplier, final boolean adjustToEndOfMonth)
    {
        long timestamp = 0;

        // MSECOND is plain addition on the epoch value, with no calendar rounding.
        if (incrementUnit[0] == IncrementType.MSECOND) {
            timestamp = timestampIn + (incrementQty[0] * multiplier);
        } else if (incrementUnit[0] == IncrementType.MONTH) {
            final long monthIncrement = incrementQty[0] * multiplier;
            final Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(timestampIn);
            final int year = cal.get(Calendar.YEAR);
            final int month = cal.get(Calendar.MONTH);
            int day = cal.get(Calendar.DATE);
            final int hour = cal.get(Calendar.HOUR_OF_DAY);
            final int min = cal.get(Calendar.MINUTE);
            final int sec = cal.get(Calendar.SECOND);

            // Months are counted on one running scale so that adding them carries into years. For
            // example, month index 10 plus 3 months gives 13 past the same year base, which splits
            // into the next year and month index 1.
            final long rightNow = year * 12 + month;

            final long future = rightNow + monthIncrement;

            int futureYear;
            int futureMonth;

            futureYear = (int) future / 12;
            futureMonth = (int) future % 12;

            // When the day does not exist in the target month, step it back and try again.
            boolean success = false;
            final int MAX_LOOPS = 4;
            int loopCounter = 0;
            while (!success) {
                final Calendar futureCal = Calendar.getInstance();
                futureCal.set(Calendar.YEAR, futureYear);
                futureCal.set(Calendar.MONTH, futureMonth);
                // The Calendar starts at the current instant. Pinning the day to 1 first keeps
                // today's day number from rolling the month over before getActualMaximum reads the
                // length of the target month.
                futureCal.set(Calendar.DATE, 1);

                // With adjustToEndOfMonth the day is always the last valid day of the target
                // month, so the first pass always succeeds and the source day is ignored.
                if (adjustToEndOfMonth) {
                    final int lastDayOfFutureMonth = futureCal.getActualMaximum(Calendar.DATE);
                    futureCal.set(Calendar.DATE, lastDayOfFutureMonth);
                } else {
                    futureCal.set(Calendar.DATE, day);
                }

                futureCal.set(Calendar.HOUR_OF_DAY, hour);
                futureCal.set(Calendar.MINUTE, min);
                futureCal.set(Calendar.SECOND, sec);

                timestamp = futureCal.getTimeInMillis();

                final Calendar headRush = Calendar.getInstance();
                headRush.setTimeInMillis(timestamp);
                final int trueYear = headRush.get(Calendar.YEAR);
                final int trueMonth = headRush.get(Calendar.MONTH);

                // Calendar is lenient, so a day past the end of the target month rolls into the
                // next month. For example, day 31 in a 28-day month becomes the 3rd of the
                // following month. The month check catches that, and the day is stepped back by
                // one: 31, 30, 29, then 28 lands back in the target month after three passes.
                if (trueYear != futureYear || trueMonth != futureMonth) {
                    --day;
                    ++loopCounter;
                    // The loop stops after four passes even if the month still differs, and the
                    // last computed timestamp is returned. Four steps back from day 31 reach day
                    // 27, which exists in every month.
                    if (loopCounter >= MAX_LOOPS) {
                        success = true;
                    }
                } else {
                    success = true;
                }
            }
        } else {
            // Any unit other than MSECOND and MONTH is rejected with an unchecked exception.
            throw new RuntimeException("Sorry, this is unknown increment type");
        }

        return timestamp;
    }

    public static long getFileSize(final ContentResolver resolver, final Uri uri)
    {
        long fileSize = -1;

        // Column 1 of this projection is SIZE. DISPLAY_NAME is requested but not read.
        final Cursor querySize = resolver.query(uri, new String[] { OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE }, null, null, null);

        if (querySize != null) {
            try {

                if (querySize.moveToFirst()) {
                    fileSize = querySize.getInt(1);
                }

            } finally {
                // The cursor is closed even if reading the size throws.
                querySize.close();
            }
        }

        // A missing cursor, an empty result and a reported size of zero or less all go to the
        // fallback.
        if (fileSize <= 0) {

            fileSize = getStreamSize(resolver, uri);

        }

        return fileSize;
    }

    public static long getAvailableBytes(final Uri path)
    {
        // StatFs takes a file system path, so the Uri must carry a path component.
        final StatFs stats = new StatFs(path.getPath());
        // Both factors are widened before multiplying, so large volumes do not overflow int. For
        // example, 2,000,000 blocks of 4096 bytes is about 8.2 billion.
        return (long) stats.getAvailableBlocks() * (long) stats.getBlockSize();
    }

    /**
     * Copies until end of input and returns the number of chars copied. Neither stream is flushed
     * or closed here.
     */
    private static long copyChars(final Reader from, final Writer to) throws IOException {
        final char[] buffer = new char[0x1000]; // 4K
        long count = 0;
        for (int n; (n = from.read(buffer)) != -1;) {
            to.write(buffer, 0, n);
            count += n;
        }
        return count;
    }

    private static long copyCharBuffers(final Readable from, final Appendable to) throws IOException {
        final CharBuffer buf = CharBuffer.allocate(2048);
        long total = 0;
        while (from.read(buf) != -1) {
            ((Buffer) buf).flip();
            to.append(buf);
            long remaining = buf.remaining();
            total += remaining;
            ((Buffer) buf).clear();
        }
        return total;
    }

    /**
     * Codes 20 and 32 to 40 map to their own geometry classes. Every other code falls back to
     * BinaryConnectorGeometry20, so this never returns null.
     */
    public static ShapeGeometry createBinaryConnectorGeometry(final int code) {

        BinaryConnectorGeometry iRecord;

        switch (code) {

            case 32: {

                iRecord = new BinaryConnectorGeometry32();
                break;
            }

            case 33: {

                iRecord = new BinaryConnectorGeometry33();
                break;
            }

            case 34: {

                iRecord = new BinaryConnectorGeometry34();
                break;
            }

            case 35: {

                iRecord = new BinaryConnectorGeometry35();
                break;
            }

            case 36: {

                iRecord = new BinaryConnectorGeometry36();
                break;
            }

            case 37: {

                iRecord = new BinaryConnectorGeometry37();
                break;
            }

            case 38: {

                iRecord = new BinaryConnectorGeometry38();
                break;
            }

            case 39: {

                iRecord = new BinaryConnectorGeometry39();
                break;
            }

            case 40: {

                iRecord = new BinaryConnectorGeometry40();
                break;
            }

            case 20: {

                iRecord = new BinaryConnectorGeometry20();
                break;
            }

            default: {

                iRecord = new BinaryConnectorGeometry20();
                break;
            }
        }

        return iRecord;
    }

    /**
     * Returns null for any code without a case, for example 0, 14, 17, 18, 20, 24 to 40, 75, 100,
     * 129, 136 to 175, 201, 205 and anything above 209. Callers must handle null.
     */
    public static BinaryShapeGeometry createBinaryShapeGeometry(final int code) {

        BinaryShapeGeometry iRecord = null;

        switch (code) {

            case 1: {

                iRecord = new BinaryShapeGeometry1();
                break;
            }

            case 2: {

                iRecord = new BinaryShapeGeometry2();
                break;

            }

            case 3: {

                iRecord = new BinaryShapeGeometry3();
                break;

            }

            case 4: {

                iRecord = new BinaryShapeGeometry4();
                break;

            }

            case 5: {

                iRecord = new BinaryShapeGeometry5();
                break;

            }

            case 6: {

                iRecord = new BinaryShapeGeometry6();
                break;

            }

            case 7: {

                iRecord = new BinaryShapeGeometry7();
                break;

            }

            case 8: {

                iRecord = new BinaryShapeGeometry8();
                break;

            }

            case 9: {

                iRecord = new BinaryShapeGeometry9();
                break;

            }

            case 10: {

                iRecord = new BinaryShapeGeometry10();
                break;

            }

            case 11: {

                iRecord = new BinaryShapeGeometry11();
                break;

            }

            case 12: {
                iRecord = new BinaryShapeGeometry12();
                break;

            }

            case 13: {

                iRecord = new BinaryShapeGeometry13();
                break;

            }

            case 15: {

                iRecord = new BinaryShapeGeometry15();
                break;

            }

            case 16: {

                iRecord = new BinaryShapeGeometry16();
                break;

            }

            case 19: {

                iRecord = new BinaryShapeGeometry19();
                break;

            }

            case 21: {

                iRecord = new BinaryShapeGeometry21();
                break;

            }

            case 22: {

                iRecord = new BinaryShapeGeometry22();
                break;

            }

            case 23: {

                iRecord = new BinaryShapeGeometry23();
                break;

            }

            case 41: {

                iRecord = new BinaryShapeGeometry41();
                break;

            }

            case 42: {

                iRecord = new BinaryShapeGeometry42();
                break;

            }

            case 43: {

                iRecord = new BinaryShapeGeometry43();
                break;

            }

            case 44: {

                iRecord = new BinaryShapeGeometry44();
                break;

            }

            case 45: {

                iRecord = new BinaryShapeGeometry45();
                break;

            }

            case 46: {

                iRecord = new BinaryShapeGeometry46();
                break;

            }

            case 47: {

                iRecord = new BinaryShapeGeometry47();
                break;

            }

            case 48: {

                iRecord = new BinaryShapeGeometry48();
                break;

            }

            case 49: {

                iRecord = new BinaryShapeGeometry49();
                break;

            }

            case 50: {

                iRecord = new BinaryShapeGeometry50();
                break;

            }

            case 51: {

                iRecord = new BinaryShapeGeometry51();
                break;

            }

            case 52: {

                iRecord = new BinaryShapeGeometry52();
                break;

            }

            case 53: {

                iRecord = new BinaryShapeGeometry53();
                break;

            }

            case 54: {

                iRecord = new BinaryShapeGeometry54();
                break;

            }

            case 55: {

                iRecord = new BinaryShapeGeometry55();
                break;

            }

            case 56: {

                iRecord = new BinaryShapeGeometry56();
                break;

            }

            case 57: {

                iRecord = new BinaryShapeGeometry57();
                break;

            }

            case 58: {

                iRecord = new BinaryShapeGeometry58();
                break;

            }

            case 59: {

                iRecord = new BinaryShapeGeometry59();
                break;

            }

            case 60: {

                iRecord = new BinaryShapeGeometry60();
                break;

            }

            case 61: {

                iRecord = new BinaryShapeGeometry61();
                break;

            }

            case 62: {

                iRecord = new BinaryShapeGeometry62();
                break;

            }

            case 63: {

                iRecord = new BinaryShapeGeometry63();
                break;

            }

            case 64: {

                iRecord = new BinaryShapeGeometry64();
                break;

            }

            case 65: {

                iRecord = new BinaryShapeGeometry65();
                break;

            }

            case 66: {

                iRecord = new BinaryShapeGeometry66();
                break;

            }

            case 67: {

                iRecord = new BinaryShapeGeometry67();
                break;

            }

            case 68: {

                iRecord = new BinaryShapeGeometry68();
                break;

            }

            case 69: {

                iRecord = new BinaryShapeGeometry69();
                break;

            }

            case 70: {

                iRecord = new BinaryShapeGeometry70();
                break;

            }

            case 71: {

                iRecord = new BinaryShapeGeometry71();
                break;

            }

            case 72: {

                iRecord = new BinaryShapeGeometry72();
                break;

            }

            case 73: {

                iRecord = new BinaryShapeGeometry73();
                break;

            }

            case 74: {

                iRecord = new BinaryShapeGeometry74();
                break;

            }

            case 76: {

                iRecord = new BinaryShapeGeometry76();
                break;

            }

            case 77: {

                iRecord = new BinaryShapeGeometry77();
                break;

            }

            case 78: {

                iRecord = new BinaryShapeGeometry78();
                break;

            }

            case 79: {

                iRecord = new BinaryShapeGeometry79();
                break;

            }

            case 80: {

                iRecord = new BinaryShapeGeometry80();
                break;

            }

            case 81: {

                iRecord = new BinaryShapeGeometry81();
                break;

            }

            case 82: {

                iRecord = new BinaryShapeGeometry82();
                break;

            }

            case 83: {

                iRecord = new BinaryShapeGeometry83();
                break;

            }

            case 84: {

                iRecord = new BinaryShapeGeometry84();
                break;

            }

            case 85: {

                iRecord = new BinaryShapeGeometry85();
                break;

            }

            case 86: {

                iRecord = new BinaryShapeGeometry86();
                break;

            }

            case 87: {

                iRecord = new BinaryShapeGeometry87();
                break;

            }

            case 88: {

                iRecord = new BinaryShapeGeometry88();
                break;

            }

            case 89: {

                iRecord = new BinaryShapeGeometry89();
                break;

            }

            case 90: {

                iRecord = new BinaryShapeGeometry90();
                break;

            }

            case 91: {

                iRecord = new BinaryShapeGeometry91();
                break;

            }

            case 92: {

                iRecord = new BinaryShapeGeometry92();
                break;

            }

            case 93: {

                iRecord = new BinaryShapeGeometry93();
                break;

            }

            case 94: {

                iRecord = new BinaryShapeGeometry94();
                break;

            }

            case 95: {

                iRecord = new BinaryShapeGeometry95();
                break;

            }

            case 96: {

                iRecord = new BinaryShapeGeometry96();
                break;

            }

            case 97: {

                iRecord = new BinaryShapeGeometry97();
                break;

            }

            case 98: {

                iRecord = new BinaryShapeGeometry98();
                break;

            }

            case 99: {

                iRecord = new BinaryShapeGeometry99();
                break;

            }

            case 101: {

                iRecord = new BinaryShapeGeometry101();
                break;

            }

            case 102: {

                iRecord = new BinaryShapeGeometry102();
                break;

            }

            case 103: {

                iRecord = new BinaryShapeGeometry103();
                break;

            }

            case 104: {

                iRecord = new BinaryShapeGeometry104();
                break;

            }

            case 105: {

                iRecord = new BinaryShapeGeometry105();
                break;

            }

            case 106: {

                iRecord = new BinaryShapeGeometry106();
                break;

            }

            case 107: {

                iRecord = new BinaryShapeGeometry107();
                break;

            }

            case 108: {

                iRecord = new BinaryShapeGeometry108();
                break;

            }

            case 109: {

                iRecord = new BinaryShapeGeometry109();
                break;

            }

            case 110: {

                iRecord = new BinaryShapeGeometry110();
                break;

            }

            case 111: {

                iRecord = new BinaryShapeGeometry111();
                break;

            }

            case 112: {

                iRecord = new BinaryShapeGeometry112();
                break;

            }

            case 113: {

                iRecord = new BinaryShapeGeometry113();
                break;

            }

            case 114: {

                iRecord = new BinaryShapeGeometry114();
                break;

            }

            case 115: {

                iRecord = new BinaryShapeGeometry115();
                break;

            }

            case 116: {

                iRecord = new BinaryShapeGeometry116();
                break;

            }

            case 117: {

                iRecord = new BinaryShapeGeometry117();
                break;

            }

            case 118: {

                iRecord = new BinaryShapeGeometry118();
                break;

            }

            case 119: {

                iRecord = new BinaryShapeGeometry119();
                break;

            }

            case 120: {

                iRecord = new BinaryShapeGeometry120();
                break;

            }

            case 121: {

                iRecord = new BinaryShapeGeometry121();
                break;

            }

            case 122: {

                iRecord = new BinaryShapeGeometry122();
                break;

            }

            case 123: {

                iRecord = new BinaryShapeGeometry123();
                break;

            }

            case 124: {

                iRecord = new BinaryShapeGeometry124();
                break;

            }

            case 125: {

                iRecord = new BinaryShapeGeometry125();
                break;

            }

            case 126: {

                iRecord = new BinaryShapeGeometry126();
                break;

            }

            case 127: {

                iRecord = new BinaryShapeGeometry127();
                break;

            }

            case 128: {

                iRecord = new BinaryShapeGeometry128();
                break;

            }

            case 130: {

                iRecord = new BinaryShapeGeometry130();
                break;

            }

            case 131: {

                iRecord = new BinaryShapeGeometry131();
                break;

            }

            case 132: {

                iRecord = new BinaryShapeGeometry132();
                break;

            }

            case 133: {

                iRecord = new BinaryShapeGeometry133();
                break;

            }

            case 134: {

                iRecord = new BinaryShapeGeometry134();
                break;

            }

            case 135: {

                iRecord = new BinaryShapeGeometry135();
                break;

            }

            case 177: {

                iRecord = new BinaryShapeGeometry177();
                break;

            }

            case 176: {

                iRecord = new BinaryShapeGeometry176();
                break;

            }

            case 178: {

                iRecord = new BinaryShapeGeometry178();
                break;

            }

            case 179: {

                iRecord = new BinaryShapeGeometry179();
                break;

            }

            case 180: {

                iRecord = new BinaryShapeGeometry180();
                break;

            }

            case 181: {

                iRecord = new BinaryShapeGeometry181();
                break;

            }

            case 182: {

                iRecord = new BinaryShapeGeometry182();
                break;

            }

            case 183: {

                iRecord = new BinaryShapeGeometry183();
                break;

            }

            case 184: {

                iRecord = new BinaryShapeGeometry184();
                break;

            }

            case 185: {

                iRecord = new BinaryShapeGeometry185();
                break;

            }

            case 186: {

                iRecord = new BinaryShapeGeometry186();
                break;

            }

            case 187: {

                iRecord = new BinaryShapeGeometry187();
                break;

            }

            case 188: {

                iRecord = new BinaryShapeGeometry188();
                break;

            }

            case 189: {

                iRecord = new BinaryShapeGeometry189();
                break;

            }

            case 190: {

                iRecord = new BinaryShapeGeometry190();
                break;

            }

            case 191: {

                iRecord = new BinaryShapeGeometry191();
                break;

            }

            case 192: {

                iRecord = new BinaryShapeGeometry192();
                break;

            }

            case 193: {

                iRecord = new BinaryShapeGeometry193();
                break;

            }

            case 194: {

                iRecord = new BinaryShapeGeometry194();
                break;

            }

            case 195: {

                iRecord = new BinaryShapeGeometry195();
                break;

            }

            case 196: {

                iRecord = new BinaryShapeGeometry196();
                break;

            }

            case 197: {

                iRecord = new BinaryShapeGeometry197();
                break;

            }

            case 198: {

                iRecord = new BinaryShapeGeometry198();
                break;

            }

            case 199: {

                iRecord = new BinaryShapeGeometry199();
                break;

            }

            case 200: {

                iRecord = new BinaryShapeGeometry200();
                break;

            }

            case 203: {

                iRecord = new BinaryShapeGeometry203();
                break;

            }

            case 204: {

                iRecord = new BinaryShapeGeometry204();
                break;

            }

            case 206: {

                iRecord = new BinaryShapeGeometry206();
                break;

            }

            case 207: {

                iRecord = new BinaryShapeGeometry207();
                break;

            }

            case 208: {

                iRecord = new BinaryShapeGeometry208();
                break;

            }

            case 209: {

                iRecord = new BinaryShapeGeometry209();
                break;

            }

            case 202: {

                // Case order does not matter to a switch, so 202 and 177 may sit out of sequence.
                iRecord = new BinaryShapeGeometry202();
                break;

            }

        }

        return iRecord;

    }

    public static Dialog createAboutDialog(final Context context) {

        final LayoutInflater inflater = LayoutInflater.from(context);
        final View contentView = inflater.inflate(ResourceIds.getLayoutId("about_base"), null);

        // This value is in pixels, not density-independent units.
        contentView.setMinimumWidth(280);

        // Setup listener on website link TextView
        final TextView website = (TextView) contentView.findViewById(ResourceIds.getViewId("about_url"));
        // The layout must contain about_url. The about_version view is optional and checked for
        // null.
        website.setOnClickListener(new AboutUrlClickListener(website, context));

        // Setup version display TextView
        final TextView version = (TextView) contentView.findViewById(ResourceIds.getViewId("about_version"));
        if (version != null) {
            final String versionText = version.getText().toString();
            // Underscores in the version text are shown as spaces.
            version.setText(versionText.replaceAll("_", " "));
        }

        // Build the dialog
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(contentView);
        // A null listener makes OK just dismiss the dialog.
        builder.setPositiveButton(android.R.string.ok, null);
        builder.setTitle(context.getResources().getString(ResourceIds.getStringId("home_screen_qo_label")));
        builder.setIcon(android.R.drawable.ic_dialog_info);
        builder.setOnKeyListener(KeyListeners.getDialogKeyListener());

        return builder.create();
    }

    public static Dialog createRenameDialog(final Context context, final Account document, final View view,
            final EditText editText, final DialogInterface.OnClickListener onClickListener) {
        final String originalName = document.getDisplayName(context);

        final Dialog dialog = createDialogBuilder(context).setView(view)
                .setTitle(ResourceIds.getStringId("dlg_title_rename"))
                .setPositiveButton(android.R.string.ok, onClickListener)
                .setNegativeButton(android.R.string.cancel, new HideKeyboardClickListener(editText))
                .create();

        // The original name is filled in after the dialog is built. The same editText is handed to
        // the cancel listener.
        editText.setText(originalName);

        // The runnable is queued on view. It runs on the UI thread no sooner than 200 ms later,
        // after the caller has had the chance to show the dialog.
        view.postDelayed(new EditTextFocusRunnable(editText), 200L);

        return dialog;
    }

    public static ContentValues createRecentDocumentValues(final MxFile file, final int type) {
        final ContentValues values = new ContentValues();

        values.put("rd_name", file.getName());
        values.put("rd_mime_type", file.getMimeType());
        Uri uri = file.getUri();
        try {
            // If decoding the file's own URI throws, the provider's content URI is tried instead.
            // If that also throws, uri keeps the file's undecoded URI, not null.
            uri = LormeLioUris.decodeEmbeddedUri(uri);
        } catch (final Exception ignore) {
            try {
                uri = LormeLioUris.decodeEmbeddedUri(MxContentProvider.getContentUri(file));
            } catch (final Exception ignore2) {
            }
        }
        // Missing parent, created and modified values are stored as explicit nulls, not left out
        // of the values.
        values.put("rd_uri", uri != null ? uri.toString() : null);
        values.put("rd_parent", file.getParentUri() != null ? file.getParentUri().toString() : null);
        values.put("rd_created", file.getCreated() != null ? Long.valueOf(file.getCreated().getTime()) : null);
        values.put("rd_modified", file.getModified() != null ? Long.valueOf(file.getModified().getTime()) : null);
        values.put("rd_size", file.getSize());

        // A file never opened before is stamped with the current time, so rd_last_opened is never
        // null.
        if (file.getLastOpened() == null) {
            values.put("rd_last_opened", Long.valueOf(Calendar.getInstance().getTimeInMillis()));
        } else {
            values.put("rd_last_opened", Long.valueOf(file.getLastOpened().getTime()));
        }
        values.put("rd_type", type);

        return values;
    }

    public static Intent createHelpIntent(final Context context) {
        // The version string is appended with no separator, so any separator must already end the
        // resource string.
        final Uri helpUrl = Uri.parse(context.getResources().getString(ResourceIds.getStringId("QO_HELP_URL")) + AndroidVersion.getVersionParam());
        return new Intent(Intent.ACTION_VIEW, helpUrl);
    }

    public static Intent createImageCaptureIntent(final File tempPhoto) {
        // camera capture intent that writes the photo to the given file
        final Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempPhoto));
        cameraIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        return cameraIntent;
    }

    public static Intent createAppDetailsIntent(final String sPackage){
        final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Gives a package: URI with no fragment, the form the app details settings screen expects.
        final Uri uri = Uri.fromParts("package", sPackage, null);
        intent.setData(uri);
        return intent;
    }

    public static SharedPreferences getAppPreferences(final Context context)
    {
        // Mode 0 is MODE_PRIVATE. Every caller shares this one file name, so renaming it leaves
        // earlier values behind.
        return context.getSharedPreferences("QOPrefs", 0);
    }

    /**
     * Returns a new bitmap twice as tall as denomSource, with the source on top and a vertically
     * flipped, fading copy below. For example, a 100x40 source gives a 100x80 result with the
     * reflection in rows 40 to 79. The caller owns the result, and none of the three inputs is
     * recycled here.
     */
    public static Bitmap reflectBitmap(final Bitmap denomSource, final Bitmap background, final Bitmap foreground) {
        final int bottomPadding = 0;
        final int topPadding = 0;

        final int width = denomSource.getWidth();
        final int height = denomSource.getHeight();

        final Matrix flipMatrix = new Matrix();
        flipMatrix.preScale(1, -1);

        final Bitmap reflectedBitmap = Bitmap.createBitmap(denomSource, 0, 0, width, height, flipMatrix, false);
        final Bitmap source = Bitmap.createBitmap(width, height + height + topPadding + bottomPadding, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(source);

        canvas.drawBitmap(denomSource, 0, topPadding, null);

        // Both paddings are zero, so this rectangle has no height and draws nothing.
        if (background == null) {
            canvas.drawRect(0, height, width, height + bottomPadding, new Paint());
        }

        canvas.drawBitmap(reflectedBitmap, 0, height + bottomPadding, null);

        // The foreground is drawn before the fade, so it fades with the reflection and is
        // stretched over the whole lower half.
        if (foreground != null) {
            canvas.drawBitmap(foreground, null, new Rect(0, height + bottomPadding, width, source.getHeight()), null);
        }

        // fade the reflection out from opaque to transparent
        final Paint paint = new Paint();
        // The DST_IN gradient multiplies the alpha already in the lower half by the gradient
        // alpha. The reflection is fully kept at its top edge and fully transparent at the bottom
        // of the output.
        final LinearGradient shader = new LinearGradient(0, denomSource.getHeight(), 0, source.getHeight() + bottomPadding, 0xFFFFFFFF, 0x00FFFFFF, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawRect(0, height, width, source.getHeight() + bottomPadding, paint);

        // The background is drawn after the fade, so it stays opaque and is drawn at its own
        // height, not scaled to the reflection.
        if (background != null) {
            canvas.drawBitmap(background, null, new Rect(0, height + bottomPadding, width, height + bottomPadding + background.getHeight()),
                    null);
        }

        // The flipped copy is only an intermediate. It is recycled once it has been painted into
        // the result.
        reflectedBitmap.recycle();

        return source;
    }

	/**
	 * Decodes with inSampleSize starting at initialSize and doubles it after each
	 * OutOfMemoryError. Retries continue while attempts is at most 8. Starting from attempt 0 and
	 * size 1, that is at most ten decodes, with sizes 1, 2, 4 up to 512. Returns null when every
	 * attempt runs out of memory or the decoder cannot read the data. Other errors propagate.
	 */
	public static Bitmap decodeSampledBitmap(byte[] bitmapData, final int initialSize, final int initialAttempt) {
		Bitmap bm = null;
		boolean retry = true;
		int sampleSize = initialSize;
		
		int attempts = initialAttempt;
		while (retry) {
			retry = false;

			final BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = sampleSize;
		
			try {
				if (bitmapData != null)
					bm = BitmapFactory.decodeByteArray(bitmapData, 0, bitmapData.length, options);
				else
					bm = BitmapFactory.decodeStream(null, null, options);
			} catch (final OutOfMemoryError e) {
				// try again with a coarser sample size
				if (attempts <= 8) {
					// The decoder works in powers of two, so doubling moves to the next coarser
					// level and quarters the pixel count.
					sampleSize *= 2;
					retry = true;
					attempts++;
				}
			}
			
		}
		
		return bm;
	}

    public static Matrix buildTransformMatrix(final Rect bounds, final Camera3d rotation) {
        final double lat = rotation.rotationX;
        final double longy = rotation.rotationY;
        final double rev = rotation.rotationZ;
        final double pers = rotation.fieldOfView;
        // depth is divided by 12700, the inverse of toEmu, so the z offset is in the same units as
        // the points.
        final double depth = rotation.depth / 12700;

        // Corners go top-left, bottom-left, bottom-right, top-right. orig and dest below must list
        // them in this same order, or the mapping twists.
        final Vector3 pt0 = new Vector3(new double[] { bounds.left, bounds.top, -depth});
        final Vector3 pt1 = new Vector3(new double[] { bounds.left, bounds.bottom, -depth});
        final Vector3 pt2 = new Vector3(new double[] { bounds.right, bounds.bottom, -depth});
        final Vector3 pt3 = new Vector3(new double[] { bounds.right, bounds.top, -depth});

        final RotationMatrix latMat = RotationMatrix.rotationX((float) Math.toRadians(lat));
        final RotationMatrix longMat = RotationMatrix.rotationY((float) Math.toRadians(longy));
        final RotationMatrix revMat = RotationMatrix.rotationZ((float) Math.toRadians(-rev));
        // Rotations do not commute, so the nesting order of these products fixes how the three
        // angles combine. Revolution is negated before use.
        final RotationMatrix xform = revMat.multiply(latMat.multiply(longMat));

        Vector3 sca0 = xform.multiply(pt0);
        Vector3 sca1 = xform.multiply(pt1);
        Vector3 sca2 = xform.multiply(pt2);
        Vector3 sca3 = xform.multiply(pt3);

        // Perspective is applied only for a positive angle. It uses the largest z among the four
        // rotated corners as its reference.
        if (pers > 0) {
            final double perspectiveRadians = Math.toRadians(pers);
            final double max = Math.max(Math.max(sca0.get(2), sca1.get(2)), Math.max(sca2.get(2), sca3.get(2)));
            sca0 = sca0.project(perspectiveRadians, max, bounds);
            sca1 = sca1.project(perspectiveRadians, max, bounds);
            sca2 = sca2.project(perspectiveRadians, max, bounds);
            sca3 = sca3.project(perspectiveRadians, max, bounds);
        }

        // the original points will be transformed into sca
        final float[] orig = { pt0.get(0), pt0.get(1), pt1.get(0), pt1.get(1),
                pt2.get(0), pt2.get(1), pt3.get(0), pt3.get(1) };
        final float[] dest = { sca0.get(0), sca0.get(1), sca1.get(0), sca1.get(1),
                sca2.get(0), sca2.get(1), sca3.get(0), sca3.get(1) };

        final Matrix mat = new Matrix();
        // Four point pairs let setPolyToPoly build a full perspective matrix, mapping the flat
        // bounds onto the projected corners with z dropped.
        mat.setPolyToPoly(orig, 0, dest, 0, 4);

        return mat;

    }

    private static final int BUF_SIZE = 32768;

    /**
     * (left, top) is the tip for tags 1, 2 and 5, and the centre for tags 3 and 4. The shape
     * extends to left+width, and ±height/2 around top. Any other tag yields an empty path.
     */
    public static Path buildShapePath(int tag, int left, int top, float width,
            float height, float thickness) {
        float xTail;
        float yTail;
        Path path = new Path();
        switch (tag) {
        case 1: {

            // This is the hypotenuse of width and height/2. With width 4 and height 6 the length
            // is 5, so xTail is 0.6*thickness and yTail is 0.8*thickness.
            float length = (float) Math.sqrt((double) (width * width
                    + height * height / 4));

            xTail = thickness * height / (2 * length);
            yTail = thickness * width / (length);

            float arr1X = left + width + xTail / 2;
            float arr1Y = top + height / 2 - yTail / 2;

            float arr2X = arr1X;
            float arr2Y = top - height / 2 + yTail / 2;

            RectF theRectTopArc = new RectF(arr1X - thickness / 2, arr1Y
                    - thickness / 2, arr1X + thickness / 2, arr1Y + thickness
                    / 2);
            RectF theRectBottomArc = new RectF(arr2X - thickness / 2, arr2Y
                    - thickness / 2, arr2X + thickness / 2, arr2Y + thickness
                    / 2);

            // This is asin(width/length) converted to degrees, about 53.13 in the example above.
            // Each arc then sweeps a half circle of diameter thickness at a rear corner.
            float intStartAngle = (float) (360
                    * Math.asin(width / length)
                    / (2 * Math.PI));

            path.moveTo(left + width, top + height / 2);
            path.lineTo(left, top);
            path.lineTo(left + width, top - height / 2);
            path.arcTo(theRectBottomArc, 270 - intStartAngle, 180);
            path.lineTo(left + width + xTail - width + 2 * yTail * width / height,
                    top);
            path.lineTo(left + width + xTail, top + height / 2 - yTail);
            path.arcTo(theRectTopArc, 360 - intStartAngle, 180);
            path.close();

            break;
        }
        case 2: {

            path.moveTo(left + width, top - height / 2);
            path.lineTo(left, top);
            path.lineTo(left + width, top + height / 2);
            path.lineTo(left + width / 2, top);
            path.close();
            break;
        }
        case 3: {

            path.moveTo(left, top - height / 2);
            path.lineTo(left + width / 2, top);
            path.lineTo(left, top + height / 2);
            path.lineTo(left - width / 2, top);
            path.close();
            break;
        }
        case 4: {

            RectF theRect = new RectF(left - width / 2, top - height / 2, left
                    + width / 2, top + height / 2);
            path = new Path();
            path.addOval(theRect, Path.Direction.CW);

            break;
        }
        case 5: {
            path.moveTo(left + width, top - height / 2);
            path.lineTo(left, top);
            path.lineTo(left + width, top + height / 2);
            path.close();
            break;
        }
        default: {
            break;
        }
        }
        return path;
    }

    @SuppressWarnings("unused")
    private static Path buildRectPath(int sX, int sY, int eX, int eY) {
        Path path = new Path();
        path.moveTo(sX, sY);
        path.lineTo(eX, sY);
        path.lineTo(eX, eY);
        path.lineTo(sX, eY);
        path.close();
        return path;
    }

    /**
     * Returns a rectangle that starts at the tip and runs thickness*width/height along +x, with a
     * half height of thickness/2 and 2 px of padding on every side. It is then rotated about
     * (left, top). With thickness 4, width 6 and height 3, coef is 8. height must be non-zero, or
     * coef becomes infinite or NaN. Only tags 1, 2 and 5 produce a path.
     */
    public static Path buildRotatedRectPath(int tag, int left, int top,
            int rotation, float width, float height, float thickness) {
        Matrix matr;
        float coef;
        float x1;
        Path path = new Path();
        switch (tag) {
        case 1:
        case 2:
        case 5: {
            matr = new Matrix();
            matr.setRotate(rotation, left, top);
            coef = 2 * (thickness / 2) * width / height;
            x1 = thickness / 2;

            path.moveTo(left - 2, top - x1 - 2);
            path.lineTo(left + coef + 2, top - x1 - 2);
            path.lineTo(left + coef + 2, top + x1 + 2);
            path.lineTo(left - 2, top + x1 + 2);
            path.lineTo(left - 2, top - x1 - 2);
            path.close();

            path.transform(matr);
            break;
        }
        default: {
            break;
        }
        }
        return path;
    }

    
    /**
     * The stream is always closed, on success as well as on failure, so callers must not reuse it.
     * I/O and parse errors are logged and give null.
     */
    public static Picture loadMetafilePicture(final InputStream is,
            final float xScale, final float yScale) {
        final MetafileCanvas canvas = new MetafileCanvas();
        WmfParserBase parser;

        try {
            parser = parseMetafile(is);
            parser.play(canvas, xScale, yScale);
        } catch (IOException e) {
            AppLog.logException("Metafile I/O exception: ", e);
            return null;
        } catch (WmfParseException e) {
            AppLog.logException("Metafile parsing exception: ", e);
            return null;
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                // we don't care about exceptions thrown during closing file.
            }
        }

        return canvas.toPicture();
    }
    private static WmfParserBase parseMetafile(final InputStream is)
            throws WmfParseException, IOException {

        BinaryReader reader;
        long fileFormat;
        WmfParserBase parser;

        try {
            // The stream is wrapped in a 32 KB buffer before it is read.
            reader = new BinaryReader(new BufferedInputStream(is, BUF_SIZE));

            fileFormat = reader.readUnsignedInt();

            // The parser is chosen by the first unsigned 32-bit value of the stream. Two values
            // select WmfRecordParser, 1 selects SimpleMetafileParser, and anything else is
            // rejected.
            if (fileFormat == 2596720087L
                    || fileFormat == 589825L) {
                parser = new WmfRecordParser();
            } else if (fileFormat == 1L) {
                parser = new SimpleMetafileParser();
            } else {
                throw new WmfParseException("invalid file format.");
            }
            
            parser.parse(reader);
            parser.setFormat(fileFormat);
            return parser;
        } catch (EOFException e) {
            throw new WmfParseException("input file size is zero.");
        }
    }
    
    /**
     * Each edge is multiplied by 1587.5 and rounded. For example, left 2 becomes 3175.
     */
    public static Rect scaleRect(Rect r) {
        float coef = 1587.5F;
        return new Rect(Math.round(r.left * coef), Math.round(r.top * coef),
                Math.round(r.right * coef), Math.round(r.bottom * coef));
    }

    /**
     * Scales a copy, then offsets it, leaving the input unchanged. For example, left 10 with
     * xRatio 2 and xOffset 5 becomes 25.
     */
    public static RectF transformRect(RectF rect, float xRatio, float yRatio,
            int xOffset, int yOffset) {
        RectF rectOut = new RectF(rect);
        rectOut.left *= xRatio;
        rectOut.top *= yRatio;
        rectOut.right *= xRatio;
        rectOut.bottom *= yRatio;
        rectOut.offset(xOffset, yOffset);
        return rectOut;
    }
    

    private static Shader createGradientShader(final int width,
            final int height, final int angle, final int[] colors,
            final float[] pos, final int alphaLeft, final int alphaTop,
            final boolean scaled, final Shader.TileMode tile) {
        // The gradient vector is (width*cos, height*sin), truncated to int. For width 100, height
        // 50 and angle 135 that gives x=-70 and y=35. The negative x then moves the start to
        // (70,0) and the end to (0,35).
        final double rad = Math.toRadians(angle);
        final int x = (int) (width * Math.cos(rad));
        final int y = (int) (height * Math.sin(rad));

        int p_x0 = 0;
        int p_y0 = 0;
        int p_x1 = x;
        int p_y1 = y;
        // correcting borders
        if (p_x1 < 0) {
            p_x0 = -p_x1;
            p_x1 = 0;
        }
        if (p_y1 < 0) {
            p_y0 = -p_y1;
            p_y1 = 0;
        }
        if (tile == Shader.TileMode.MIRROR) {
            // MIRROR repeats the gradient reversed, so halving the vector lets one forward and one
            // mirrored pass span the original length.
            p_x1 = p_x0 + (p_x1 - p_x0) / 2;
            p_y1 = p_y0 + (p_y1 - p_y0) / 2;
        }
        final Shader shader = new LinearGradient(p_x0, p_y0, p_x1, p_y1,
                colors, pos, tile);
        final Matrix matrix = new Matrix();
        // Off-axis angles are stretched by 1/|cos| and 1/|sin|. Multiples of 90 are skipped
        // because one of those terms is zero or near zero there, which would make the factor
        // infinite or huge. Passing scaled=true also skips the stretch.
        if (!scaled && ((angle % 90) != 0)) {
            final float m_x = (float) Math.abs(1 / Math.cos(rad));
            final float m_y = (float) Math.abs(1 / Math.sin(rad));
            matrix.setScale(m_x, m_y);
        }
        // The offset is applied after the scale, so alphaLeft and alphaTop are not stretched.
        matrix.postTranslate(alphaLeft, alphaTop);
        shader.setLocalMatrix(matrix);
        return shader;
    }
    
  /**
   * Replaces only exactly opaque black pixels with old_color. Near-black or translucent pixels are
   * kept. When old_color is black, the same drawable is returned unchanged.
   */
  public static Drawable recolorDrawable(BitmapDrawable d, int old_color) {
  if (old_color != Color.BLACK) {
    final Bitmap originalBitmap = d.getBitmap();

   
    // Working on a mutable ARGB_8888 copy allows setPixel and leaves the original bitmap
    // untouched.
    Bitmap bitmap = originalBitmap.copy( Bitmap.Config.ARGB_8888, true);

    for ( int x=0 ; x < bitmap.getWidth(); x++) {
        for ( int y=0; y<bitmap.getHeight(); y++) {
        if (Color.BLACK == bitmap.getPixel(x, y)) {
          bitmap.setPixel(x,y, old_color);
           }
          }
         }
    d=new BitmapDrawable(bitmap);
     // Keeps the original density so the new drawable is drawn at the same size.
     d.setTargetDensity(originalBitmap.getDensity());
    }
    
    return(d);
    
    }
    
    
    public static Bundle createFilePickerArgs(Activity activity,
            ArrayList<String> filter) {

        Bundle args = new Bundle();
        args.putString("application_name", activity.getString(ResourceIds.stringId("app_name1")));
               
        args.putInt("viewType", 0);
        args.putBoolean("showPath", true);
        args.putString("title", activity.getString(ResourceIds.stringId("PICKER_TITLE")));
        String rootPath = Environment.getExternalStorageDirectory().getPath();

        String[] s = new String[filter.size()];
        args.putStringArray("filter",
                filter.toArray(s));

        args.putString(
                "com.lormelio.android.AboutVersion",
                AndroidVersion.formatVersion(
                        AndroidVersion.getVersion(activity),
                        activity));

        args.putString(
                "com.lormelio.android.AboutNotice",
                activity.getString(ResourceIds.stringId("APACHE_INFO"))
                        + "\n"
                        + activity.getString(ResourceIds.stringId("ICU_INFO"))
                        + "\n"
                        + activity.getString(ResourceIds.stringId("LICENSE_INFO"))
                );

        args.putString("no_file_found_text",
                activity.getString(ResourceIds.stringId("NO_FILES_WERE_FOUND_ON_DEVICE")));

        args.putString("root_path", rootPath);
        return args;
    }
    
     /**
      * mode indexes both colour arrays, so it must be within both. Each entry must be parseable by
      * Color.parseColor, or IllegalArgumentException is thrown. The preferences are written before
      * the bundle is built.
      */
     public static Bundle createNightModeBundle(final Context context, int mode) {
        String[] bgColors, textColors;
        bgColors = context.getResources().getStringArray(
                ResourceIds.arrayId("night_mode_bg_colors"));
        textColors = context.getResources().getStringArray(
                ResourceIds.arrayId("night_mode_text_colors"));

        PrefsHelper.putInt(context, "NightMode", mode);
        PrefsHelper.putInt(context, "BG",
                Color.parseColor(bgColors[mode]));
        PrefsHelper.putInt(context, "FG",
                Color.parseColor(textColors[mode]));

        Bundle data = new Bundle();
        data.putInt("BG", Color.parseColor(bgColors[mode]));
        data.putInt("FG", Color.parseColor(textColors[mode]));
        return data;
    }
     
          /**
           * The licence agreement view to show before the launch goes on, or null once it was
           * accepted.
           */
          public static View acceptEula(final Activity activity) {
        if (PrefsHelper.getBooleanOrFalse(activity,
                "eula.accepted", "eula")) {
            return null;
        }
        return LayoutInflater.from(activity).inflate(ResourceIds.getLayout("eula_content"), null);
    }
  
     
     /**
      * Row 4 is skipped unless fromFileListDlvCall is set. categories must have at least
      * icons.length() entries. Each row's tag is its original index, so a click still maps to the
      * right category after a skip.
      */
     public static View createShareView(Activity act, TypedArray icons,
            String[] categories, boolean fromFileListDlvCall,
            CategoryClickBase listener) {
        View convertView;
        View text;
        LinearLayout mainLayout = new LinearLayout(act);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = LayoutInflater.from(act);

        for (int i = 0; i < icons.length(); i++) {
            if (!fromFileListDlvCall && (i == 4)) {
                continue;
            }
            // LinearLayout, which provides the
            // appropriate layout for a row
            convertView = (LinearLayout) inflater.inflate(
                    ResourceIds.layoutId("file_item_share_view"), null);


            ImageView image = (ImageView) convertView
                    .findViewById(ResourceIds.viewId("file_icon"));
            image.setTag("Category number:" + i);

            text = (TextView) convertView
                    .findViewById(ResourceIds.viewId("file_name"));
            KeyListeners.setDrawable(image, icons.getDrawable(i));

            ((TextView) text).setText(categories[i]);
            ((TextView) text).setTextColor(Color.BLACK);
            ((TextView) text).setPadding(20, 0, 0, 0);
            text.setTag(categories[i]);

          
            convertView.measure(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            convertView.setTag(i);
            convertView.setOnClickListener(listener);

            mainLayout.addView(convertView);

            // A divider follows every row except the one at the last icon index.
            if (i < icons.length() - 1) {
                ImageView splitBar = new ImageView(act);

                splitBar.setBackgroundResource(ResourceIds.drawableId("ged_actionbar_devider"));
                mainLayout.addView(splitBar);

            }
        }

        mainLayout.measure(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Sets a minimum width of 300 dp in pixels, e.g. 600 px at density 2.
        mainLayout.setMinimumWidth((int) (act.getResources().getDisplayMetrics().density * 300));
        mainLayout.setPadding(5, 0, 0, 0);
        return mainLayout;
    }
    
    /**
     * Inflating with a null parent means the layout parameters on the XML root are not applied.
     */
    public static View createToolbarCustomView(Context ctx, int drawableId) {

        Drawable shotButtonBg = ctx.getResources().getDrawable(drawableId);
        final View buttonCustomView = ((LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(ResourceIds.layoutId("sm_toolbar_custom_view"), null);
        
        KeyListeners.setDrawable(buttonCustomView, shotButtonBg);

        return buttonCustomView;
    }
    /**
     * Builds the shape picker for the one category whose resolved name equals categoryCaption.
     * Buttons are grouped four per row, and each button's tag is its shape tag. On an XML or I/O
     * error the layout built so far is returned.
     */
    public static View createInsertShapesView(final Context context,
            final String categoryCaption, final boolean useOffice2007,
            final int resId, ShapeClickBase listener) {
        View view;
        int index;
        
        XmlResourceParser xmlResourceParser = context.getResources().getXml(
                ResourceIds.xmlId("qp_insert_shapes"));
        LinearLayout mainLayout = createClickableLinearLayout(context,
                LinearLayout.VERTICAL);
        mainLayout.setBackgroundColor(Color.WHITE);
        try {
            xmlResourceParser.setFeature(
                    XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
            int eventType = xmlResourceParser.getEventType();
            LinearLayout shapesLayout = null;
            int shapesCounter = 0;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String tagName = null;
                if (eventType == XmlPullParser.START_TAG) {
                    tagName = xmlResourceParser.getName();
                    if ("category".equals(tagName)) {
                        String resourceId = xmlResourceParser.getAttributeValue(
                                "http://schemas.android.com/apk/res/android", "name");
                        // Only "@" followed by a decimal resource id is accepted. A non-numeric id
                        // throws NumberFormatException, which the catch blocks below do not
                        // handle.
                        if (resourceId.startsWith("@")) {
                            int id = Integer.valueOf(resourceId.substring(1))
                                    .intValue();
                            String categoryName = context.getResources()
                                    .getString(id);
                            if (categoryCaption.equals(categoryName)) {
                                String officeVersion = xmlResourceParser
                                        .getAttributeValue(null,
                                                "type");
                                // A category marked "2007" is used only when useOffice2007 is set,
                                // and one marked "2003" only when it is not. Any other or absent
                                // type always matches. While no category has matched, shapesLayout
                                // stays null, so shape tags are ignored.
                                if (("2007".equals(officeVersion) && !useOffice2007)
                                        || ("2003".equals(officeVersion) && useOffice2007)) {
                                    eventType = xmlResourceParser.next();
                                    continue;
                                }
                                shapesLayout = createClickableLinearLayout(
                                        context, LinearLayout.HORIZONTAL);
                                if (resId == -1) {
                                    shapesLayout.setPadding(6, 0, 0, 6);
                                }
                            } else {
                                eventType = xmlResourceParser.next();
                                continue;
                            }
                        } else {
                            throw new XmlPullParserException("@id expected but got "
                                    + resourceId);
                        }
                    } else if ("shape".equals(tagName) && shapesLayout != null) {
                        String shapeTag = xmlResourceParser.getAttributeValue(
                                null, "tag");
                        String officeVersion = xmlResourceParser
                                .getAttributeValue(null, "type");
                        String resourceId = xmlResourceParser.getAttributeValue(
                                "http://schemas.android.com/apk/res/android", "src");
                        int imageResourceId = 0;
                        if (resourceId.startsWith("@")) {
                            imageResourceId = Integer.valueOf(resourceId
                                    .substring(1));

                        } else {
                            throw new XmlPullParserException("@id expected but got "
                                    + resourceId);
                        }

                        if (("2007".equals(officeVersion) && !useOffice2007)
                                || ("2003".equals(officeVersion)
                                        && useOffice2007)) {
                            eventType = xmlResourceParser.next();
                            continue;
                        }

                        shapesCounter++;

                        ImageButton shapeButton = new ImageButton(context);
                        shapeButton
                                .setBackgroundResource(ResourceIds.drawableId("ged_actionbar_item_background"));
                        shapeButton.setTag(shapeTag);
                        shapeButton.setImageResource(imageResourceId);
                        shapeButton.setOnClickListener(listener);

                        View verticalSeparator = new View(context);
                        verticalSeparator.setBackgroundColor(Color.LTGRAY);
                        // The index value is the separator thickness in pixels. It is 6 when resId
                        // is -1, 1 when resId is over 70, and 0 otherwise, which leaves the
                        // vertical separators zero wide. It is also passed as the height of the
                        // horizontal separator below.
                        index = 0;
                        if (resId == -1) {
                            index = 6;
                            verticalSeparator.setBackgroundColor(Color.WHITE);
                        } else if (resId > 70) {
                            index = 1;
                        } else {
                            shapeButton.setPadding(-1, -1, (shapesCounter % 4) == 0 ? -1 : 0, 0);
                        }

                        shapesLayout.addView(shapeButton);

                        // A row is closed after every fourth button, so the last button of a row
                        // gets no vertical separator after it. A fresh horizontal row is then
                        // started.
                        if ((shapesCounter % 4) == 0) {
                            mainLayout.addView(shapesLayout,
                                    new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.MATCH_PARENT,
                                            LinearLayout.LayoutParams.WRAP_CONTENT));

                            View horizontalSeparator = new View(context);
                            horizontalSeparator.setBackgroundColor(Color.LTGRAY);
                            if (resId == -1)
                                horizontalSeparator.setBackgroundColor(Color.WHITE);
                            // These are the width and height arguments of addView. For resId 80
                            // the width is 4*80 + 3*1 = 323 and the height is 1, i.e. four buttons
                            // plus three separators. For resId -1 the width is 4*70 + 3*6 = 298
                            // and the height is 6.
                            mainLayout.addView(horizontalSeparator,
                                    (resId == -1) ? ((4 * 70) + (3 * index))
                                            : ((4 * resId) + (3 * index)),
                                    index);

                            shapesLayout = createClickableLinearLayout(context,
                                    LinearLayout.HORIZONTAL);
                            if (resId == -1)
                                shapesLayout.setPadding(6, 0, 0, 6);
                        } else {
                            shapesLayout.addView(verticalSeparator, index,
                                    LinearLayout.LayoutParams.MATCH_PARENT);
                        }
                    }
                } else if (eventType == XmlPullParser.END_TAG
                        && "category".equals(xmlResourceParser.getName())
                        && shapesLayout != null) {
                    // The partly filled row is appended when the matched category ends, and the
                    // scan stops there. If the count was a multiple of 4, this appends an empty
                    // row.
                    mainLayout.addView(shapesLayout,
                            new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT));
                    break;
                }
                eventType = xmlResourceParser.next();
            }
        } catch (XmlPullParserException e) {
            AppLog.logException("getLayoutInsertShapes:", e);
        } catch (IOException e) {
            AppLog.logException("getLayoutInsertShapes:", e);
        }
        view = mainLayout;
        return view;
    }
    

    /**
     * These layouts are made clickable and focusable so rows can take clicks and focus.
     */
    private static LinearLayout createClickableLinearLayout(Context ctx,
            int mode) {
        LinearLayout clickableShapesLayout = new LinearLayout(ctx);
        clickableShapesLayout.setOrientation(mode);
        clickableShapesLayout.setClickable(true);
        clickableShapesLayout.setFocusable(true);
        return clickableShapesLayout;
    }
  
    
    /**
     * Top-level items go to onItemsLoaded, or to addItemToGroup when the menu is a
     * QOStaticActionBar. A nested menu that follows an item routes its items to onItemChanged with
     * that item's id until the nested menu ends. Any exception stops parsing, and the menu is
     * returned with whatever was loaded.
     */
    public static DocumentListener inflateMenu(final Context androidContext,
            final DocumentListener menu, final int xmlResourceId) {
        try {
            int eventType;
            XmlResourceParser parser = androidContext.getResources()
                    .getLayout(xmlResourceId);
            eventType = parser.getEventType();
            boolean extractingMenuItemData = false;
            int currentMenuItemId = -1;
            int currentGroupId = -1;

            boolean isAndroid3xStaticActionBar = menu instanceof QOStaticActionBar;

            boolean done = false;
            while (!done) {
                String name = parser.getName();
                if (eventType == XmlPullParser.END_TAG && name.equals("menu")) {
                    extractingMenuItemData = false;
                } else if (eventType == XmlPullParser.END_TAG
                        && name.equals("group")) {
                    currentGroupId = -1;
                } else if (eventType == XmlPullParser.START_TAG
                        && name.equals("group")) {
                    String groupId = null;
                    for (int i = parser.getAttributeCount() - 1; i >= 0; --i) {
                        if ("id".equals(parser.getAttributeName(i))) {
                            groupId = parser.getAttributeValue(i);
                            if (groupId != null) {
                                groupId = groupId.replaceAll("@", "");
                            }
                            break;
                        }
                    }

                    if (groupId != null) {
                        // Group ids must be "@" plus a decimal int. A group with no id gets a
                        // random one.
                        currentGroupId = Integer.parseInt(groupId);
                    } else {
                        currentGroupId = randomId();
                    }
                } else if (eventType == XmlPullParser.START_TAG
                        && name.equals("menu") && currentMenuItemId != -1) {
                    extractingMenuItemData = true;
                } else if (eventType == XmlPullParser.START_TAG) {
                    ToolboxItem data;
                    data = parseMenuItem(androidContext, parser);
                    if (data != null) {
                        if (extractingMenuItemData) {
                            menu.onItemChanged(currentMenuItemId, data);
                        } else {
                            if (isAndroid3xStaticActionBar) {

                                // Ungrouped items share one random group until a group end resets
                                // it to -1. Items after that get a new random group.
                                if (currentGroupId == -1) {
                                    currentGroupId = IoUtils.randomId();
                                }
                                ((QOStaticActionBar) menu).addItemToGroup(
                                        currentGroupId, data);

                            } else {
                                menu.onItemsLoaded(data);
                            }
                            // Only top-level items update this, so a nested menu applies to the
                            // most recent top-level item.
                            currentMenuItemId = data.getId();
                        }
                    }
                }
                // This is computed before next(), so the END_DOCUMENT event is handled once and
                // the loop then ends.
                done = eventType == XmlPullParser.END_DOCUMENT;

                eventType = parser.next();

            }

        } catch (Exception e) {
            AppLog.logErrorMessage("Exception while parsing xml menu:" + e);
        }

        return menu;
    }
     
       /**
        * Returns null only for a tag with no attributes. Attributes are applied in document order.
        * A checkable item gets its icon on the checkbox only if "icon" appears before "checkable".
        */
       private static ToolboxItem parseMenuItem(Context androidContext,
            XmlResourceParser parser) {
        ToolboxItem item = new ToolboxItem();
        int numberOfAttributes = parser.getAttributeCount();
        for (int i = 0; i < numberOfAttributes; ++i) {
            String attributeName = parser.getAttributeName(i);
            if (attributeName.equals("checkable")) {
                // if actionmenu item is declared as checkable then it has to
                // have an over-ridden layout in addition to the xml layout
                // where the attribute is declared
                if (Boolean.parseBoolean(parser.getAttributeValue(i))) {
                    LayoutInflater inflater = (LayoutInflater) androidContext
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    CheckBox checkBox = (CheckBox) inflater
                        .inflate(ResourceIds.layoutId("ged_actionbar_checkable_item"), null);
                    if (item.getIcon() != null) {
                        checkBox.setButtonDrawable(item.getIcon());
                    }

                    item.setAnchorView(checkBox);
                }
            } else if (attributeName.equals("icon")) {
                try {
                    // "@" is stripped and the rest parsed as a decimal resource id. A missing or
                    // non-numeric value is logged and the icon is left unset.
                    String id = parser.getAttributeValue(i);
                    if (id != null) {
                        id = id.replaceAll("@", "");
                    }
                    // using the attribute to get drawable from the parent
                    // package
                    item.setIcon(androidContext.getResources().getDrawable(
                            Integer.parseInt(id)));
                } catch (Exception e) {
                    AppLog.logErrorMessage("Exception while extracting menu item icon resource id:"
                            + e);
                }
            } else if (attributeName.equals("title")) {
                try {
                    // using the attribute to get string resources from the
                    // parent package
                    String lormelioStringId = parser.getAttributeValue(i);

                    // A title without "@" is used literally as the label.
                    if ((lormelioStringId != null)
                            && lormelioStringId.contains("@")) {
                        lormelioStringId = lormelioStringId.replaceAll(
                                "@", "");
                        item.setLabel(androidContext.getResources().getString(
                                Integer.parseInt(lormelioStringId)));
                    } else {
                        item.setLabel(lormelioStringId);
                    }
                } catch (Exception e) {
                    AppLog.logErrorMessage("Exception while extracting menu item title resource id:"
                            + e);
                }
            } else if (attributeName.equals("id")) {
                try {
                    String id = parser.getAttributeValue(i);
                    if (id != null) {
                        id = id.replaceAll("@", "");
                    }
                    item.setId(Integer.parseInt(id));
                } catch (Exception e) {
                    AppLog.logErrorMessage("Exception while extracting menu item id:"
                            + e);
                }
            } else if (attributeName.equals("visible")) {
                // Any value other than a case-insensitive "true" hides the item with GONE.
                item.setVisibility(Boolean.parseBoolean(parser
                        .getAttributeValue(i)) ? View.VISIBLE : View.GONE);
            } else if (attributeName.equals("enabled")) {
                item.setEnabled(Boolean.parseBoolean(parser
                        .getAttributeValue(i)));
            }
        }

        return numberOfAttributes > 0 ? item : null;
    }
    

    public static ToolbarContainer createHiddenToolbar(final Context context) {
        ToolbarContainer toolbar = new ToolbarContainer(context);
        toolbar.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        toolbar.setVisibility(View.GONE);
        return toolbar;
    }

    /**
     * key is passed as the selection clause. Every row is read, but only the first is returned, or
     * null if there are none. The cursor is closed only when the query returned one.
     */
    private static KeyValueColumns queryKeyValue(Context context, String key) {
        Cursor cursor = context.getContentResolver().query(
                KeyValueProvider.contentUri,
                new String[] { "key", "value" },
                key, null, null);

        KeyValueColumns keyValue = null;
        if (cursor != null) {
            int keyindex = cursor.getColumnIndex("key");
            int valueindex = cursor.getColumnIndex("value");
            List<KeyValueColumns> list = new ArrayList<KeyValueColumns>();
            if (cursor.moveToFirst()) {
                do {
                    KeyValueColumns item = new KeyValueColumns();
                    item.setKeyColumn(cursor.getString(keyindex));
                    item.setValueColumn(cursor.getString(valueindex));
                    list.add(item);
                } while (cursor.moveToNext());
            }

            if (list.size() > 0) {
                keyValue = list.get(0);
            }
            cursor.close();
        }

        return keyValue;
    }

    public static PageNavigator createDismissDialog(Activity act,
            DialogInterface.OnDismissListener dismissListener) {

        PageNavigator iSearchBar = new SearchReplaceBar(act, dismissListener);

        return iSearchBar;
    }

  /**
   * Maps a flat character position to a paragraph index and an offset inside that paragraph. Each
   * TextBreak counts as 1 character, and each paragraph end counts as 1 more. For example, with
   * paragraphs "abc" and "de", position 3 gives paragraph 0, offset 3, and position 5 gives
   * paragraph 1, offset 1.
   */
  private static TextPosition findTextPosition(List<Paragraph> paragraphs, int textPosition)
  {
    int posSum = 0;
    int posPrevSum = 0;
    TextPosition result = new TextPosition();
    for (int i = 0; i < paragraphs.size(); i++)
    {
      Paragraph next = paragraphs.get(i);
      Iterator<CharacterRun> iter = next.getRuns().iterator();
      while (iter.hasNext())
      {
        CharacterRun currChar = iter.next();
        if (currChar instanceof TextBreak)
        {
          posSum++;
        }
        else
        {
          String textChar = currChar.getText();
          posSum += textChar.length();
        }
        if (posSum >= textPosition)
        {
          result.paragraph = i;
          result.offset = textPosition - posPrevSum;
          return result;
        }
      }
      // for newline character
      posSum++;
      posPrevSum = posSum;
    }
    // A position past the end of all runs falls through here, so the fields of the result are not
    // set by this method.
    return result;
  }

  // Missing values count as 0.
  public static Camera3d createPaddingInfo(Float top, Float right, Float bottom, Float left,
                                                                           int textMode)
  {
    if (top == null)
    {
      top = 0f;
    }

    if (right == null)
    {
      right = 0f;
    }

    if (bottom == null)
    {
      bottom = 0f;
    }

    if (left == null)
    {
      left = 0f;
    }
    Camera3d ret = new Camera3d(top, right, bottom, left, textMode);
    return ret;
  }

  /**
   * fills shapeInfo matching frames
   * 
   * @param frame
   * @param appliedToFrame -- whether getText() of each shape is applied as well
   */
  public static ViewRect buildShapeBounds(Frame frame, boolean appliedToFrame)
  {
    FillableFrame exactShape = frame.getDrawItem();
    ViewRect sInfo = new ViewRect(exactShape.getTransformedBounds());
    sInfo.flip(exactShape.isFlippedHorizontally(), exactShape.isFlippedVertically());
    if (appliedToFrame == true)
    {
      sInfo.rotate(exactShape.getAnimatedRotation());
    }
    sInfo.rotate(exactShape.getRotation());
    // The shape's own flip and rotations come first. Each group is then applied in list order,
    // pivoting on the centre of that group's own bounds.
    Iterator<ShapeGroup> iter = frame.getShapeGroups().iterator();
    while (iter.hasNext() == true)
    {
      FillableFrame next = iter.next().getDrawItem();
      // Need to transform rect, flip and rotate.
      ViewRect nextRect = new ViewRect(next.getTransformedBounds());
      ViewPoint rotatePt = nextRect.center;
      sInfo.flipAround(next.isFlippedHorizontally(), next.isFlippedVertically(), rotatePt);
      if (appliedToFrame == true)
      {
        sInfo.rotate(next.getAnimatedRotation());
      }
      sInfo.rotateAround(next.getRotation(), rotatePt);
    }
    return sInfo;
  }

  /**
   * try to parse given value to date/time
   */
  public static CellValueInfo parseDateCell(String value)
  {
    // Formats are tried from FULL down to SHORT, dates before times, and the first that parses
    // wins. The subtype records which one matched. DateFormat.parse uses the default locale and
    // may stop before the end of the string, so trailing text does not make a format fail. Any
    // Throwable, including one from a null value, moves on to the next format. Null is returned
    // when none parses.
    CellValueInfo result = null;
    try
    {
      DateFormat formatter = DateFormat.getDateInstance(DateFormat.FULL);
      Date date = formatter.parse(value);
      result = new CellValueInfo(CellType.DATE, CellSubType.FULL, date.getTime(), (byte) 0);
    }
    catch (Throwable t1)
    {
      try
      {
        DateFormat formatter = DateFormat.getDateInstance(DateFormat.LONG);
        Date date = formatter.parse(value);
        result = new CellValueInfo(CellType.DATE, CellSubType.LONG, date.getTime(), (byte) 0);
      }
      catch (Throwable t2)
      {
        try
        {
          DateFormat formatter = DateFormat.getDateInstance(DateFormat.MEDIUM);
          Date date = formatter.parse(value);
          result = new CellValueInfo(CellType.DATE, CellSubType.MEDIUM, date.getTime(), (byte) 0);
        }
        catch (Throwable t3)
        {
          try
          {
            DateFormat formatter = DateFormat.getDateInstance(DateFormat.SHORT);
            Date date = formatter.parse(value);
            result = new CellValueInfo(CellType.DATE, CellSubType.SHORT, date.getTime(), (byte) 0);
          }
          catch (Throwable t5)
          {
            try
            {
              DateFormat formatter = DateFormat.getTimeInstance(DateFormat.FULL);
              Date date = formatter.parse(value);
              result = new CellValueInfo(CellType.TIME, CellSubType.FULL, date.getTime(), (byte) 0);
            }
            catch (Throwable t6)
            {
              try
              {
                DateFormat formatter = DateFormat.getTimeInstance(DateFormat.LONG);
                Date date = formatter.parse(value);
                result = new CellValueInfo(CellType.TIME, CellSubType.LONG, date.getTime(), (byte) 0);
              }
              catch (Throwable t7)
              {
                try
                {
                  DateFormat formatter = DateFormat.getTimeInstance(DateFormat.MEDIUM);
                  Date date = formatter.parse(value);
                  result = new CellValueInfo(CellType.TIME, CellSubType.MEDIUM, date.getTime(), (byte) 0);
                }
                catch (Throwable t8)
                {
                  try
                  {
                    DateFormat formatter = DateFormat.getTimeInstance(DateFormat.SHORT);
                    Date date = formatter.parse(value);
                    result = new CellValueInfo(CellType.TIME, CellSubType.SHORT, date.getTime(), (byte) 0);
                  }
                  catch (Throwable t9)
                  {
                    // ignore value
                  }
                }
              }
            }
          }
        }
      }
    }
    return result;
  }

  /**
   * Get cell bounds using find FRC by hash algorithm.
   */
  public static CellBorder getCellBounds(SpreadsheetController controller, int hash, int typeId)
  {
    // Worksheet bounds (if FRC was found)
    Worksheet wsBounds = controller.regionHelper.findSeries(hash, typeId);
    if (wsBounds == null)
    {
      // An unknown hash still yields a border carrying that hash, at row 0, column 0 with zero
      // times, never null.
      return new CellBorder(hash, 0, 0, 0L, 0L);
    }
    // Worksheet cell
    return new CellBorder(hash, wsBounds.getFromRow(), wsBounds.getFromCol(), wsBounds.getFromX(),
                          wsBounds.getFromY());
  }

  /**
   * Get position instance for given entry into typed document.
   * 
   * @return null if element is unknown
   */
  public static CellBorder getTypedCellPosition(SpreadsheetController controller, int hash,
                                                                                        int typeId, int token)
  {
    CellBorder result = null;
    switch (typeId)
    {
      // Only typeId 1 is resolved. Every other type returns null.
      case 1:
        result = lookupCellInfo(controller, hash, token);
        break;
      default:
        break;
    }
    return result;
  }

  public static CellBorder computeCellPosition(SpreadsheetController controller,
                                                                               DrawingPosition location)
  {
    // Calculate row and it's offset.
    int row = 1;
    int rowOffset = location.x;
    // The loop needs getColumnPosition to reach rowOffset at some index, or it never ends.
    // Starting at 1 and stepping back once gives the last index whose position is below the
    // offset.
    while (rowOffset > controller.getColumnOffset(row))
    {
      row++;
    }
    row--;
    // Correct row, if it's below 0.
    if (row < 0)
    {
      row = 0;
    }
    // Offset.
    int offsetY = 0;
    if (row != 0)
    {
      offsetY = controller.getColumnOffset(row);
    }
    // Calculate column and it's offset.
    int column = 1;
    int columnOffset = location.y;
    while (columnOffset > controller.getRowOffset(column))
    {
      column++;
    }
    column--;
    // Correct column, if it's below 0.
    if (column < 0)
    {
      column = 0;
    }
    // Offset.
    int offsetX = 0;
    if (column != 0)
    {
      offsetX = controller.getRowOffset(column);
    }
    long startTime = 0;
    long endTime = 0;
    // Without a workbook both times stay 0, so the result only carries the cell indices.
    if (controller.getWorkbook() != null)
    {
      rowOffset -= offsetY;
      columnOffset -= offsetX;
      float zoomFactor = controller.getScaleProvider().getScale();
      boolean isDoc = controller.getWorkbook() instanceof WorkbookDocument;

      if (isDoc)
      {
        startTime = toEmu(rowOffset / zoomFactor);
        endTime = toEmu(columnOffset / zoomFactor);
      }
      else
      {
        // For non-document workbooks the offset inside the cell is stored as a fraction of the
        // cell size: thousandths here, 256ths for the other axis. For example, 20 px into an 80 px
        // cell gives 250, and 10 px into a 40 px cell gives 64. A zero-size cell makes the float
        // division infinite or NaN, which Math.round turns into Integer.MAX_VALUE or 0.
        int cny = controller.getColumnOffset(row + 1) - offsetY;
        int cnx = controller.getRowOffset(column + 1) - offsetX;
        startTime = Math.round(1000.0F * rowOffset / cny);
        endTime = Math.round(256.0F * columnOffset / cnx);
      }
    }
    else
    {
      startTime = 0;
    }

    CellBorder result = new CellBorder(location.sheetIndex, column, row, startTime, endTime);
    return result;
  }

  /**
   * Get cell location using find FRC by hash algorithm.
   */
  public static DrawingPosition getCellLocation(SpreadsheetController controller, int hash,
                                                                              int typeId)
  {
    CellBorder bounds = getCellBounds(controller, hash, typeId);
    return convertToLocation(controller, bounds);
  }

  /**
   * Get position instance for given entry into typed document.
   * 
   * @return null if element is unknown
   */
  public static DrawingPosition getTypedCellLocation(SpreadsheetController controller, int hash,
                                                                                       int typeId, int token)
  {
    DrawingPosition result = null;
    switch (typeId)
    {
      case 1:
        result = lookupCellLayout(controller, hash, token);
        break;

      default:
        break;
    }
    return result;
  }

  /**
   * Convert border to position
   */
  private static DrawingPosition convertToLocation(SpreadsheetController controller,
                                                                                 CellBorder bounds)
  {
    float zoomFactor = controller.getScaleProvider().getScale();
    // Offset.
    int offsetX = controller.getColumnOffset(bounds.getColumn());
    // Now add calculate short offset.
    int nextColumnOffset = 0;
    // A hidden column adds no offset inside the cell, so the result is the column's start position
    // alone.
    if (controller.getWorkbook().getActiveSheet().isColumnHidden(bounds.getColumn()) == false)
    {
      boolean isDoc = controller.getWorkbook() instanceof WorkbookDocument;
      if (isDoc)
      {

        // Document case: for example, startTime 25400 at zoom 1.5 gives round(2 * 1.5) = 3 px.
        nextColumnOffset = Math.round((bounds.getStartTime() / 12700.0F) * zoomFactor);
      }
      else
      {
        nextColumnOffset = controller.getColumnOffset(bounds.getColumn() + 1) - offsetX;
        // Inverse of the non-document branch in computeCellPosition: 250 thousandths of an 80 px
        // cell gives back 20 px.
        nextColumnOffset = Math.round((bounds.getStartTime() * nextColumnOffset) / 1000.0F);
      }
    }

    // Offset.
    int offsetY = controller.getRowOffset(bounds.getRow());
    // Now add calculate short offset.
    int nextRowOffset = 0;
    if (controller.getWorkbook().getActiveSheet().getHiddenRows().contains(bounds.getRow()) == false)
    {
      boolean isDoc = controller.getWorkbook() instanceof WorkbookDocument;
      if (isDoc)
      {
        nextRowOffset = Math.round((bounds.getEndTime() / 12700.0F) * zoomFactor);
      }
      else
      {
        nextRowOffset = controller.getRowOffset(bounds.getRow() + 1) - offsetY;
        nextRowOffset = Math.round((bounds.getEndTime() * nextRowOffset) / 256.0F);
      }
    }
    // Create result.
    int y = offsetX + nextColumnOffset;
    int x = offsetY + nextRowOffset;
    return new DrawingPosition(bounds.getKind(), y, x);
  }

  /**
   * Builds an integer rectangle from two corners in either order, grown by hit on every side. The
   * extra 1 makes the span inclusive, and 0.5 rounds the width when it is cast. For example, left
   * 10, right 20, hit 2 gives x 8 and width (int)15.5 = 15. The cast truncates toward zero, so
   * negative x values round up.
   */
  public static XYRect createRect(float left, float top, float right, float bottom, float hit)
  {
    XYRect border = new XYRect();
    if (left < right)
    {
      border.x = (int)(left - hit);
      border.width = (int)((right - left) + 1 + 0.5f + (2 * hit));
    }
    else
    {
      border.x = (int)(right - hit);
      border.width = (int)((left - right) + 1 + 0.5f + (2 * hit));
    }
    if (top < bottom)
    {
      border.y = (int)(top - hit);
      border.height = (int)((bottom - top) + 1 + 0.5f + (2 * hit));
    }
    else
    {
      border.y = (int)(bottom - hit);
      border.height = (int)((top - bottom) + 1 + 0.5f + (2 * hit));
    }
    return border;
  }

  public static ColorPickerView createColorPicker(Context context)
  {
    ColorPickerView colorPicker = new ColorPickerView(context, null);
    colorPicker.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                              LinearLayout.LayoutParams.WRAP_CONTENT));
    colorPicker.setColorMode(ColorMode.SWATCHES);
    // Starts hidden, so the caller must make it visible.
    colorPicker.setVisibility(View.GONE);
    return colorPicker;
  }
  public static ColorPickerViewTablet createColorPickerTablet(Context context)
  {
    ColorPickerViewTablet colorPicker = new ColorPickerViewTablet(context, null);
    colorPicker.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                                                              LinearLayout.LayoutParams.WRAP_CONTENT));
    colorPicker.setColorMode(ColorMode.SWATCHES);
    colorPicker.setVisibility(View.GONE);
    return colorPicker;
  }
  
  public static TabGroupView createTabGroupView(Context context)
  {
    TabGroupView tabs = new TabGroupView(context, null);
    tabs.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
    LinearLayout.LayoutParams.WRAP_CONTENT));
    return tabs;
  }

  public static PPTXPainterUtil.RectAlignment parseRectAlignment(String alignValue)
  {
    if ("b".equals(alignValue))
    {
      return PPTXPainterUtil.RectAlignment.BOTTOM;
    }
    else if ("bl".equals(alignValue))
    {
      return PPTXPainterUtil.RectAlignment.BOTTOM_LEFT;
    }
    else if ("br".equals(alignValue))
    {
      return PPTXPainterUtil.RectAlignment.BOTTOM_RIGHT;
    }
    else if ("ctr".equals(alignValue))
    {
      return PPTXPainterUtil.RectAlignment.CENTER;
    }
    else if ("l".equals(alignValue))
    {
      return PPTXPainterUtil.RectAlignment.LEFT;
    }
    else if ("r".equals(alignValue))
    {
      return PPTXPainterUtil.RectAlignment.RIGHT;
    }
    else if ("t".equals(alignValue))
    {
      return PPTXPainterUtil.RectAlignment.TOP;
    }
    else if ("tl".equals(alignValue))
    {
      return PPTXPainterUtil.RectAlignment.TOP_LEFT;
    }
    else if ("tr".equals(alignValue))
    {
      return PPTXPainterUtil.RectAlignment.TOP_RIGHT;
    }
    // Null and unrecognised values fall back to BOTTOM, the same as "b".
    return PPTXPainterUtil.RectAlignment.BOTTOM;
  }

  /**
   * Maps an anchor point from view coordinates back into the shape's own frame. Each group's
   * transform is undone, then the shape's: the rotation is negated and applied before the mirror,
   * which is the reverse of how buildShapeBounds applies them. Every step pivots on the centre of
   * the bounds from transformRect.
   */
  public static ViewPoint computeFrameViewPoint(Frame frame, float anchorX, float anchorY,
                                                                                float viewW, float viewH, final int correctX,
                                                                                final int correctY, final ViewUtils.Element type,
                                                                                boolean applyText)
  {
    // anchor point, around which operations will be performed
    ViewPoint viewPoint = new ViewPoint(anchorX, anchorY, 0f);
    // now process each group
    List<ShapeGroup> groups = frame.getShapeGroups();
    // Collections.reverse works in place on the list returned by frame.getShapeGroups(). The groups are then
    // undone in the opposite order from the one buildShapeBounds applies them in.
    Collections.reverse(groups);
    for (Iterator<ShapeGroup> iter = groups.iterator(); iter.hasNext(); /* */)
    {
      FillableFrame next = iter.next().getDrawItem();
      RectF groupBounds = transformRect(next.getTransformedBounds(), viewW, viewH, correctX,
                                        correctY);
      ViewPoint rotatePt = new ViewPoint(groupBounds.centerX(), groupBounds.centerY());
      // do rotation for group -- from current point into initial
      // coordinates
      viewPoint.rotateAround(-next.getRotation(), rotatePt);
      if (applyText == true)
      {
        viewPoint.rotateAround(next.getAnimatedRotation(), rotatePt);
      }
      if (ViewUtils.Element.TEXT == type)
      {
        if (next.isFlippedVertically() == true)
        {
          // reverse view in front of user -- select it
          viewPoint.mirror(true, true, rotatePt);
        }
      }
      else
      {
        viewPoint.mirror(next.isFlippedHorizontally(), next.isFlippedVertically(), rotatePt);
      }
    } // for each group
    // we have frame without all bounds applied
    FillableFrame drawShape = frame.getDrawItem();
    // now rotate point into 0,0 for final adjusting
    // we've got view point in local coordinates
    RectF shapeBounds = transformRect(drawShape.getTransformedBounds(), viewW, viewH, correctX,
                                      correctY);
    // now rotate between two points accroding to given text
    ViewPoint rotatePt = new ViewPoint(shapeBounds.centerX(), shapeBounds.centerY());
    viewPoint.rotateAround(-drawShape.getRotation(), rotatePt);
    if (applyText == true)
    {
      viewPoint.rotateAround(drawShape.getAnimatedRotation(), rotatePt);
    }
    if (ViewUtils.Element.TEXT == type)
    {
      if (drawShape.isFlippedVertically() == true)
      {
        // reverse view in front of user -- select it
        viewPoint.mirror(true, true, rotatePt);
      }
    }
    else
    {
      viewPoint.mirror(drawShape.isFlippedHorizontally(), drawShape.isFlippedVertically(), rotatePt);
    }
    // Kinds 1 and 2 get an extra turn about the same centre, after the mirror. Other kinds get
    // none.
    if (drawShape.getTextDirection() == 1)
    {
      viewPoint.rotateAround(-90, rotatePt);
    }
    else if (drawShape.getTextDirection() == 2)
    {
      viewPoint.rotateAround(-270, rotatePt);
    }
    return viewPoint;
  }

  public static ViewPoint computeFrameViewPoint(Frame frame, float anchorX, float anchorY,
                                                                                float viewW, float viewH, final ViewUtils.Element type)
  {
    // Uses no correction offset and always applies the text rotation.
    return computeFrameViewPoint(frame, anchorX, anchorY, viewW, viewH, 0, 0, type, true);
  }

  /**
   * Converts the resource id of a menu item to an {@link FileListModel.SortBy} value.
   */
  public static FileListModel.SortBy toSortBy(final int resId)
  {
    if (resId == R.string.list_item_sort_name)
    {
      return FileListModel.SortBy.NAME;
    }
    else if (resId == R.string.list_item_sort_type)
    {
      return FileListModel.SortBy.TYPE;
    }
    else if (resId == R.string.list_item_sort_size)
    {
      return FileListModel.SortBy.SIZE;
    }
    else if (resId == R.string.list_item_sort_date_lastviewedbyme)
    {
      return FileListModel.SortBy.LAST_VIEWED_BY_ME_DATE;
    }
    else if (resId == R.string.list_item_sort_date_modifiedbyme)
    {
      return FileListModel.SortBy.MODIFIED_BY_ME_DATE;
    }
    // Unknown ids fall back to NAME.
    return FileListModel.SortBy.NAME;
  }

  public static MxFile cursorToMxFile(Cursor cursor)
  {
    // Every column except rd_size must exist, or getColumnIndexOrThrow throws
    // IllegalArgumentException. Only rd_size is checked for SQL NULL and may give a null size.
    return new MxFileBuilder().setName(cursor.getString(cursor.getColumnIndexOrThrow("rd_name")))
        .setMimeType(cursor.getString(cursor.getColumnIndexOrThrow("rd_mime_type")))
        .setUri(Uri.parse(cursor.getString(cursor.getColumnIndexOrThrow("rd_uri"))))
        .setParentUri(Uri.parse(cursor.getString(cursor.getColumnIndexOrThrow("rd_parent"))))
        .setCreated(new Date(cursor.getLong(cursor.getColumnIndexOrThrow("rd_created"))))
        .setModified(new Date(cursor.getLong(cursor.getColumnIndexOrThrow("rd_modified"))))
        .setSize(cursor.isNull(cursor.getColumnIndexOrThrow("rd_size")) ? null
            : cursor.getLong(cursor.getColumnIndexOrThrow("rd_size")))
        .setLastOpened(new Date(cursor.getLong(cursor.getColumnIndexOrThrow("rd_last_opened"))))
        .setDescription(cursor.getString(cursor.getColumnIndexOrThrow("rd_description"))).build2();
  }

  /**
   * Factory method that returns a summary information helper for a file or a
   * stream or a document.
   * 
   * @param obj
   *          A {@link File} or a {@link SummarySource} or an {@link AbstractDocument}.
   * @return A {@link FileProperties}.
   */
  public static FileProperties createSummaryHelper(Object obj)
  {
    FileProperties result = null;

    // Null and unsupported types both throw IllegalArgumentException. The types are checked in
    // this order, so an object matching several gets the first helper.
    if (obj == null)
    {
      throw new IllegalArgumentException("obj can't be null");
    }
    else if (obj instanceof File)
    {
      result = new FileSummaryHelper((File)obj);
    }
    else if (obj instanceof SummarySource)
    {
      result = new DocumentSummaryHelper((SummarySource)obj);
    }
    else if (obj instanceof AbstractDocument)
    {
      result = new StreamSummaryHelper((AbstractDocument)obj);
    }
    else
    {
      throw new IllegalArgumentException("unsupported type " + obj.getClass().getName()
                                         + " for creating SummaryInformationHelper");
    }
    return result;
  }

  public static CharProperty findOptProperty(EscherOptRecord opts, int id)
  {
    if (opts != null)
    {
      List<CharProperty> props = opts.getEscherProperties();
      // Searching from the end means the last property with a matching id wins. Null opts or no
      // match gives null.
      for (int i = props.size() - 1; i >= 0; i--)
      {
        try
        {
          CharProperty prop = props.get(i);
          if (prop.getId() == id)
          {
            return prop;
          }
        }
        catch (IndexOutOfBoundsException e)
        {
          // skip
        }
      }
    }
    return null;
  }

  public static PropertySetStream createPropertySetStream(InputStream in)
                                                                         throws IOException,
                                                                         MarkUnsupportedException,
                                                                         NoPropertySetStreamException
  {
    PropertySetStream tmp = new PropertySetStream(in);
    PropertySetStream result = null;
    try
    {
      if (tmp.isDocumentPropertySet())
      {
        result = new DocumentPropertySet(tmp);
      }
      else if (tmp.isSummaryPropertySet())
      {
        result = new SummaryPropertySet(tmp);
      }
      else
      {
        result = tmp;
      }
    }
    catch (UnexpectedPropertySetTypeException ex)
    {
      // result stays null
    }

    return result;
  }

    public static EscherPropertyTable createShapeProperties(EscherGroupProperties parent, AbstractShape abstractshape, DrawingContext drawingContext) {
        EscherPropertyTable escherpropertytable;
        // Group shapes get only the four common steps in the else branch, with no client data,
        // text, fill, line or picture properties.
        if (!(abstractshape instanceof AbstractShapeGroup)) {
            // The parent is passed on only when the owner is a ShapeGroup. Other shapes get a
            // table with no parent.
            if (abstractshape.getShapeGroup() instanceof ShapeGroup) escherpropertytable = new EscherSpProperties(parent);
            else escherpropertytable = new EscherSpProperties(null);
            escherpropertytable.setDrawingContext(drawingContext);
            writeShapeOptions(escherpropertytable, abstractshape);
            applyShapeGeometry(escherpropertytable, abstractshape);
            applyShapeColor(escherpropertytable, abstractshape);
            applyShapeRotation(escherpropertytable, abstractshape);
            if (!(abstractshape instanceof AbstractShapeGroup)) {
                if (abstractshape.isPicture()) {
                    escherpropertytable.setShapeType(75);
                } else {
                    escherpropertytable.setShapeType(abstractshape.getProperties2().shapeType);
                    int k = abstractshape.getProperties2().shapeType;
                    // Only these shape type codes get head and tail end properties. Other types
                    // skip them even when the line defines ends.
                    if (k == 20 || k == 32 || k == 33 || k == 34 || k == 35 || k == 36 || k == 37 || k == 38 || k == 39 || k == 40) {
                        HeadEnd headend = abstractshape.getShapeProperties().getLine().getHeadEnd();
                        if (headend != null) {
                            escherpropertytable.setProperty((short) 464, parseLineType(headend.getType()));
                            escherpropertytable.setProperty((short) 466, parseEndWidth(headend.getWidth()));
                            escherpropertytable.setProperty((short) 467, parseEndLength(headend.getLength()));
                        }
                        TailEnd tailend = abstractshape.getShapeProperties().getLine().getTailEnd();
                        if (tailend != null) {
                            escherpropertytable.setProperty((short) 465, parseLineType(tailend.getType()));
                            escherpropertytable.setProperty((short) 468, parseEndWidth(tailend.getWidth()));
                            escherpropertytable.setProperty((short) 469, parseEndLength(tailend.getLength()));
                        }
                    }
                }
            }
            // The client data record is reused when the container already has one and added
            // otherwise. The two later blocks repeat this lookup.
            if (abstractshape.getProperties2() != null && abstractshape.getProperties2().placeholderId != -1) {
                escherpropertytable.spContainer.getShapeRecord().setFlags(544);
                EscherClientDataRecord escherclientdatarecord;
                if (escherpropertytable.getRecordContainer().getChildById((short) -4079) != null) escherclientdatarecord = (EscherClientDataRecord) escherpropertytable.getRecordContainer().getChildById((short) -4079);
                else {
                    escherclientdatarecord = new EscherClientDataRecord();
                    escherclientdatarecord.setOptions((short) 15);
                    escherpropertytable.getRecordContainer().getChildRecords().add(escherclientdatarecord);
                }
                String s1 = abstractshape.getPlaceholderType();
                PlaceholderInfoRecord efxatom = new PlaceholderInfoRecord();
                // Names are matched exactly and are case-sensitive. An unlisted name leaves the id
                // at the record's default. "masterHalfBody" and "object" both map to 19.
                if (("title").equals(s1)) efxatom.setPlaceholderId((byte) 13);
                else if (("ctrTitle").equals(s1)) efxatom.setPlaceholderId((byte) 15);
                else if (("subTitle").equals(s1)) efxatom.setPlaceholderId((byte) 16);
                else if (("masterTitle").equals(s1)) efxatom.setPlaceholderId((byte) 1);
                else if (("dt").equals(s1)) efxatom.setPlaceholderId((byte) 7);
                else if (("ftr").equals(s1)) efxatom.setPlaceholderId((byte) 9);
                else if (("sldNum").equals(s1)) efxatom.setPlaceholderId((byte) 8);
                else if (("masterBody").equals(s1)) efxatom.setPlaceholderId((byte) 2);
                else if (("masterHalfBody").equals(s1)) efxatom.setPlaceholderId((byte) 19);
                else if (("masterCenteredTitle").equals(s1)) efxatom.setPlaceholderId((byte) 3);
                else if (("masterSubTitle").equals(s1)) efxatom.setPlaceholderId((byte) 4);
                else if (("masterNotesSlideImage").equals(s1)) efxatom.setPlaceholderId((byte) 5);
                else if (("masterNotesBody").equals(s1)) efxatom.setPlaceholderId((byte) 6);
                else if (("masterHeader").equals(s1)) efxatom.setPlaceholderId((byte) 10);
                else if (("notesSlideImage").equals(s1)) efxatom.setPlaceholderId((byte) 11);
                else if (("NotesBody").equals(s1)) efxatom.setPlaceholderId((byte) 12);
                else if (("body").equals(s1)) efxatom.setPlaceholderId((byte) 14);
                else if (("verticalTextTitle").equals(s1)) efxatom.setPlaceholderId((byte) 17);
                else if (("verticalTextBody").equals(s1)) efxatom.setPlaceholderId((byte) 18);
                else if (("object").equals(s1)) efxatom.setPlaceholderId((byte) 19);
                else if (("Graph").equals(s1)) efxatom.setPlaceholderId((byte) 20);
                else if (("Table").equals(s1)) efxatom.setPlaceholderId((byte) 21);
                else if (("ClipArt").equals(s1)) efxatom.setPlaceholderId((byte) 22);
                else if (("OrganizationChart").equals(s1)) efxatom.setPlaceholderId((byte) 23);
                else if (("MediaClip").equals(s1)) efxatom.setPlaceholderId((byte) 24);
                efxatom.setPosition(drawingContext.getPosition());
                RoundTripHFPlaceholder escherlistplaceholderatom = null;
                // With a header/footer placeholder id, its atom is written right after the placeholder record,
                // and the position is forced to -1 in place of the drawing context position.
                if (abstractshape.getProperties2().hfPlaceholderId != -1) {
                    escherlistplaceholderatom = new RoundTripHFPlaceholder(abstractshape.getProperties2().hfPlaceholderId);
                    efxatom.setPosition(-1);
                }
                ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream();
                // Write failures are rethrown as the unchecked HSLFException, so callers see no
                // checked exception.
                try {
                    efxatom.writeTo(bytearrayoutputstream);
                    if (escherlistplaceholderatom != null) escherlistplaceholderatom.writeTo(bytearrayoutputstream);
                } catch (Exception exception) {
                    throw new HSLFException(exception);
                }
                escherclientdatarecord.setRemainingData(bytearrayoutputstream.toByteArray());
            }
            if (abstractshape.getProperties2().animation != 0) {
                EscherClientDataRecord escherclientdatarecord1;
                if (escherpropertytable.getRecordContainer().getChildById((short) -4079) != null) escherclientdatarecord1 = (EscherClientDataRecord) escherpropertytable.getRecordContainer().getChildById((short) -4079);
                else {
                    escherclientdatarecord1 = new EscherClientDataRecord();
                    escherclientdatarecord1.setOptions((short) 15);
                    escherpropertytable.getRecordContainer().getChildRecords().add(escherclientdatarecord1);
                }
                RecordContainer user_escherclienttextboxrecord = new RecordContainer(org.apache.poi.hslf.record.RecordTypes.AnimationInfo.typeID);
                AnimationDetail escherclienttextboxatom = new AnimationDetail();
                escherclienttextboxatom.setAnimation(abstractshape.getProperties2().animation);
                user_escherclienttextboxrecord.setChildren(new DocumentRecord2[]{escherclienttextboxatom});
                ByteArrayOutputStream bytearrayoutputstream1 = new ByteArrayOutputStream();
                try {
                    user_escherclienttextboxrecord.writeTo(bytearrayoutputstream1);
                } catch (Exception exception1) {
                    throw new HSLFException(exception1);
                }
                escherclientdatarecord1.setRemainingData(bytearrayoutputstream1.toByteArray());
            }
            addShapeText(escherpropertytable, abstractshape);
            // Fill is written only for non-group shapes whose getAbstractSlide() is a Slide. The flag says
            // whether the shape has a line fill.
            if (!(abstractshape instanceof AbstractShapeGroup) && (abstractshape.getAbstractSlide() instanceof Slide)) applyFill(escherpropertytable, abstractshape.getShapeProperties().getFill(), abstractshape.getDrawItem().getLineFill() != null, abstractshape.getProperties2());
            Line line = abstractshape.getShapeProperties().getLine();
            if (line != null) {
                if (line.getPrstDash() != null && line.getPrstDash().getVal() != null) {
                    String s2 = line.getPrstDash().getVal();
                    byte byte0 = 0;
                    // Unlisted dash names, including "solid", leave byte0 at 0, which is written
                    // as -1.
                    if (("dash").equals(s2)) byte0 = 6;
                    else if (("sysDash").equals(s2)) byte0 = 1;
                    else if (("dot").equals(s2)) byte0 = 2;
                    else if (("sysDot").equals(s2)) byte0 = 5;
                    else if (("dashDot").equals(s2)) byte0 = 3;
                    else if (("sysDashDot").equals(s2)) byte0 = 8;
                    else if (("sysDashDotDot").equals(s2)) byte0 = 4;
                    else if (("lgDash").equals(s2)) byte0 = 7;
                    else if (("lgDashDot").equals(s2)) byte0 = 9;
                    else if (("lgDashDotDot").equals(s2)) byte0 = 10;
                    escherpropertytable.setProperty((short) 462, byte0 == 0 ? -1 : byte0);
                }
                if (line.getFill() instanceof NoFill) {
                    escherpropertytable.setProperty((short) 511, 0x80000);
                } else if (line.getFill() != null) {
                    // Any non-null line fill other than NoFill must be a SolidFill, or this cast
                    // fails.
                    int i = ((SolidFill) line.getFill()).getColorValue();
                    // The red and blue channels are swapped and alpha is zeroed. For example,
                    // 0xFF112233 becomes 0x00332211.
                    escherpropertytable.setProperty((short) 448, Color.argb(0, Color.blue(i), Color.green(i), Color.red(i)));
                    // The value differs from the NoFill case by bit 0x8, which is set only when a
                    // line colour was written.
                    escherpropertytable.setProperty((short) 511, 0x80008);
                }
                // The width is rescaled by 12700/9525 and rounded. For example, 9525 becomes 12700
                // and 19050 becomes 25400.
                escherpropertytable.setProperty((short) 459, Math.round(((float) line.getWidth() / 9525f) * 12700f));
            }
            if (abstractshape.isPicture()) {
                escherpropertytable.setProperty((short) 127, 0x800080);
                escherpropertytable.setProperty((short) 16644, abstractshape.getProperties2().imageIndex);
                if (abstractshape.getBlipFill().getSourceRect() != null) {
                    // A crop side that converts to 0 is skipped, so the property stays unset
                    // rather than being written as 0.
                    int l = toFixedPoint(abstractshape.getBlipFill().getSourceRect().getLeftOffset().intValue());
                    if (l != 0) escherpropertytable.setProperty((short) 258, l);
                    int i1 = toFixedPoint(abstractshape.getBlipFill().getSourceRect().getTopOffset().intValue());
                    if (i1 != 0) escherpropertytable.setProperty((short) 256, i1);
                    int k1 = toFixedPoint(abstractshape.getBlipFill().getSourceRect().getRightOffset().intValue());
                    if (k1 != 0) escherpropertytable.setProperty((short) 259, k1);
                    int l1 = toFixedPoint(abstractshape.getBlipFill().getSourceRect().getBottomOffset().intValue());
                    if (l1 != 0) escherpropertytable.setProperty((short) 257, l1);
                }
                // The value is rescaled from a 100000 range to 32768. For example, 50000 becomes
                // 16384.
                if (abstractshape.getBlipFill().getBlip() != null && abstractshape.getBlipFill().getBlip().getLuminance() != null) escherpropertytable.setProperty((short) 265, Math.round(abstractshape.getBlipFill().getBlip().getLuminance().intValue() * 32768.0F / 100000.0F));
                if (abstractshape.getProperties2() != null && abstractshape.getProperties2().oleObjectId != 0) {
                    escherpropertytable.setProperty((short) 267, abstractshape.getProperties2().oleObjectId);
                    escherpropertytable.setProperty((short) 319, 0x10000);
                    EscherClientDataRecord escherclientdatarecord3;
                    if (escherpropertytable.getRecordContainer().getChildById((short) -4079) != null) escherclientdatarecord3 = (EscherClientDataRecord) escherpropertytable.getRecordContainer().getChildById((short) -4079);
                    else {
                        escherclientdatarecord3 = new EscherClientDataRecord();
                        escherclientdatarecord3.setOptions((short) 15);
                        escherpropertytable.getRecordContainer().getChildRecords().add(escherclientdatarecord3);
                    }
                    TextDataRecord tdata = new TextDataRecord();
                    tdata.setValue(abstractshape.getProperties2().oleObjectId);
                    PlaceholderInfoRecord efxatom = new PlaceholderInfoRecord();
                    // This placeholder record always uses id 19, whatever the shape's placeholder
                    // name.
                    efxatom.setPlaceholderId((byte) 19);
                    efxatom.setPosition(drawingContext.getPosition());
                    ByteArrayOutputStream bytearrayoutputstream2 = new ByteArrayOutputStream();
                    try {
                        // The text data record is written before the placeholder record, in that
                        // order, into one byte array.
                        tdata.writeTo(bytearrayoutputstream2);
                        efxatom.writeTo(bytearrayoutputstream2);
                    } catch (Exception exception2) {
                        throw new HSLFException(exception2);
                    }
                    escherclientdatarecord3.setRemainingData(bytearrayoutputstream2.toByteArray());
                }
            }
        } else {
            if (abstractshape.getShapeGroup() instanceof ShapeGroup) escherpropertytable = new EscherGroupProperties(parent);
            else escherpropertytable = new EscherGroupProperties(null);
            escherpropertytable.setDrawingContext(drawingContext);
            writeShapeOptions(escherpropertytable, abstractshape);
            applyShapeGeometry(escherpropertytable, abstractshape);
            applyShapeColor(escherpropertytable, abstractshape);
            applyShapeRotation(escherpropertytable, abstractshape);
        }
        NonVisualPropSpPic nonvisualpropsppic = abstractshape.getNvSpPr();
        if (nonvisualpropsppic != null) {
            CNvPr _cnvpr = nonvisualpropsppic.getNonVisualProps();
            // This property is set only when the non-visual properties exist and mark the shape hidden.
            if (_cnvpr != null && _cnvpr.isHidden()) escherpropertytable.setProperty((short) 959, 131074);
        }
        return escherpropertytable;
    }

    private static PptTextBody createTextBody(AbstractShape abstractshape, DrawingContext drawingContext, LinkedList<Integer> linkedlist) {
        List<Paragraph> list = abstractshape.getTextBody().getParagraphs();
        LinkedList<TextPropCollection> linkedlist1 = new LinkedList<TextPropCollection>();
        LinkedList<TextPropCollection> linkedlist2 = new LinkedList<TextPropCollection>();
        PptTextBody customtextbody = new PptTextBody(new TextHeaderRecord(), new TextCharsRecord(), new TextStyleRecord(1));
        customtextbody.setDrawingContext(drawingContext);
        String s = "";
        for (int k = 0; k < list.size(); k++) {
            Paragraph _paragraph = list.get(k);
            Paragraph _paragraph1 = QPUtils.inheritParagraphStyle(abstractshape, _paragraph);
            ParagraphProperties _paragraphproperties = _paragraph.getProps();
            // A paragraph without properties gets a fresh default set, so later calls never see
            // null.
            if (_paragraphproperties == null) _paragraphproperties = new ParagraphProperties();
            if (_paragraphproperties.hasBullet()) {
                BuAutoNum buautonum = _paragraphproperties.getBuAutoNum();
                if (buautonum != null) {
                    int i1 = -1;
                    int j1 = -1;
                    int l1 = linkedlist.size();
                    if (l1 > 0) {
                        int j2 = linkedlist.get(l1 - 1).intValue();
                        i1 = j2 & 0xffff;
                        // The arithmetic shift keeps the sign, so a -1 entry decodes as low half
                        // 65535 and high half -1, and the next numbered paragraph always adds a
                        // fresh entry.
                        j1 = (j2 & 0xffff0000) >> 16;
                    }
                    // Each entry packs the start number into the high 16 bits and the numbering
                    // type into the low 16. For example, start 3 and type 5 give 196613. A new
                    // entry is added only when the previous one's low half differs from the type
                    // or its high half differs from startAt.
                    if (i1 != buautonum.getTypeIndex() || j1 != buautonum.startAt.intValue()) linkedlist.add(Integer.valueOf(buautonum.getStartAt() << 16 | buautonum.getTypeIndex() & 0xffff));
                } else {
                    BuBlip bublip = _paragraphproperties.getBuBlip();
                    linkedlist.add(Integer.valueOf(bublip == null ? -1 : bublip.getPictureIndex()));
                }
            } else if (linkedlist.size() > 0) linkedlist.add(Integer.valueOf(-1));
            List<CharacterRun> list1 = _paragraph.getRuns();
            for (int i2 = 0; i2 < list1.size(); i2++) {
                CharacterRun characterrun = list1.get(i2);
                // A null run text is replaced with "" so the length below cannot fail.
                if (characterrun.getText() == null) characterrun.setText("");
                // A TextBreak adds char 11 to the text, but its length is still counted from the
                // run's own text.
                if (characterrun instanceof TextBreak) s += new String(new char[]{11});
                else s += characterrun.getText();
                int k2 = characterrun.getText().length();
                // The last run of every paragraph but the last counts one extra character for the
                // "\r" appended after the run loop. The paragraph length below gets the same +1.
                if (i2 == list1.size() - 1 && k < list.size() - 1) k2++;
                CharacterRunProperties characterrunproperties = characterrun.getProps();
                if (characterrunproperties == null) characterrunproperties = new CharacterRunProperties();
                TextPropCollection textpropcollection = characterrunproperties.getCStyleCollection();
                TextPropCollection textpropcollection1 = new TextPropCollection(k2);
                if (textpropcollection != null && textpropcollection.getTextPropList().size() > 0) {
                    // A non-empty run collection is copied and resized to the run length.
                    // Otherwise an empty collection of that length is used.
                    textpropcollection1 = new TextPropCollection(textpropcollection);
                    textpropcollection1.updateTextSize(k2);
                }
                CustomTextRun customtextrun = new CustomTextRun(customtextbody, 0, k2, null, textpropcollection1, false, false);
                // Bold, italic and underline are cleared before defaults, then set again only from
                // this run's properties.
                customtextrun.setBold(false);
                customtextrun.setItalic(false);
                customtextrun.setUnderline(false);
                customtextrun.applyDefaults();
                customtextrun.setSheet(drawingContext.getSheet());
                Fill fill = characterrunproperties.getFill();
                if (fill != null) {
                    customtextrun.setFontColor(resolveLineColor(createFillOptRecord(fill, drawingContext.getColorScheme()), drawingContext.getColorScheme()));
                } else {
                    // Without its own fill, the run takes its colour from the inherited
                    // paragraph's run at the same index. The inherited paragraph must have at
                    // least i2+1 runs, each with properties.
                    customtextrun.setFontColor(resolveLineColor(createFillOptRecord(_paragraph1.getRuns().get(i2).getProps().getFill(), drawingContext.getColorScheme()), drawingContext.getColorScheme()));
                }
                if (characterrunproperties.isBold()) customtextrun.setBold(true);
                if (characterrunproperties.isItalic()) customtextrun.setItalic(true);
                String s1 = characterrunproperties.getUnderline();
                if (s1 != null && !s1.equals("none")) customtextrun.setUnderline(true);
                String s2 = characterrunproperties.getLatinTypeface();
                if (s2 != null && s2.length() != 0) customtextrun.setFontName(s2);
                Float Float = characterrunproperties.getFloatFontSize();
                // Integer division drops the fraction. For example, 1800 and 1850 both give 18.
                if (Float != null) customtextrun.setFontSize(Float.intValue() / 100);
                String s3 = characterrunproperties.getVerticalString();
                // A zero offset falls back to 30000 for superscript and -25000 for subscript.
                if ("super".equalsIgnoreCase(s3)) customtextrun.setBaselineOffset(characterrunproperties.getBaseline() == 0 ? 30000 : characterrunproperties.getBaseline());
                else if ("sub".equalsIgnoreCase(s3)) customtextrun.setBaselineOffset(characterrunproperties.getBaseline() == 0 ? -25000 : characterrunproperties.getBaseline());
                // The offset grows with the number of entries so far, across all paragraphs. For
                // example, 3 entries give 2048.
                if (linkedlist.size() > 0) customtextrun.setBulletOffset((linkedlist.size() - 1) * 1024);
                TextPropCollection textpropcollection2 = customtextrun.getCharacterStyle();
                // Only collections with getCharactersCovered() > 0 are collected, which keeps empty styles out of the
                // run build.
                if (textpropcollection2.getCharactersCovered() > 0) linkedlist2.add(textpropcollection2);
            }
            if (k < list.size() - 1) s += "\r";
            TextPropCollection textpropcollection3 = _paragraphproperties.getPStyleCollection();
            int j2 = _paragraphproperties.getLvl();
            int l2 = _paragraph.getText().length();
            if (k < list.size() - 1) l2++;
            TextPropCollection textpropcollection4 = new TextPropCollection(l2);
            // The paragraph style carries the indent level j2 unless a non-empty paragraph
            // collection replaces it.
            TextPropCollection textpropcollection5 = new TextPropCollection(l2, (short) j2);
            if (textpropcollection3 != null && textpropcollection3.getTextPropList().size() > 0) {
                textpropcollection5 = new TextPropCollection(textpropcollection3);
                textpropcollection5.updateTextSize(l2);
            }
            if (_paragraphproperties.getBuNone() != null) ((BitMaskTextProp) textpropcollection5.addWithName("paragraph_flags")).setSubValue(false, 0);
            CustomTextRun customtextrun1 = new CustomTextRun(customtextbody, 0, l2, textpropcollection5, textpropcollection4, false, false);
            customtextrun1.setBullet(false);
            customtextrun1.setSheet(drawingContext.getSheet());
            if (_paragraphproperties.hasBullet()) {
                customtextrun1.setBullet(true);
                // Only the first character of the bullet string is used.
                if (_paragraphproperties.getBuChar() != null && _paragraphproperties.getBuChar().getChar() != null) customtextrun1.setBulletChar(_paragraphproperties.getBuChar().getChar().charAt(0));
                if (_paragraphproperties.getBuFont() != null && _paragraphproperties.getBuFont().getTypeface() != null && _paragraphproperties.getBuFont().getTypeface().length() != 0) customtextrun1.setBulletFont(_paragraphproperties.getBuFont().getTypeface(), _paragraphproperties.getBuFont().getCharset(), _paragraphproperties.getBuFont().getPitchFamily());
                if (_paragraphproperties.getBuClr() != null) {
                    int l3 = _paragraphproperties.getBuClr().getColorValue();
                    // Bullet colour is enabled only when it differs from the run's current colour.
                    if (l3 != customtextrun1.getBulletColor()) {
                        customtextrun1.enableBulletColor();
                        customtextrun1.setBulletColor(l3);
                    }
                }
                // For example, 75000 becomes a bullet size of 75.
                if (_paragraphproperties.getBuSzPct() != null) customtextrun1.setBulletSize(_paragraphproperties.getBuSzPct().val.intValue() / 1000);
            }
            customtextrun1.setIndentLevel(j2);
            if (_paragraphproperties.hasAlgn()) {
                String s4 = _paragraphproperties.getAlgn();
                byte byte0 = 0;
                // Unlisted alignment names fall back to 0, the same as "l".
                if (("l").equals(s4)) byte0 = 0;
                else if (("ctr").equals(s4)) byte0 = 1;
                else if (("r").equals(s4)) byte0 = 2;
                else if (("just").equals(s4)) byte0 = 3;
                customtextrun1.setAlignment(byte0);
            }
            if (_paragraphproperties.hasLineSpacing()) customtextrun1.setLineSpacing(spacingOffset(_paragraphproperties.getLineSpacing().intValue(), _paragraphproperties.isLineSpacingPercent()));
            if (_paragraphproperties.hasSpaceBefore()) customtextrun1.setSpaceBefore(spacingOffset(_paragraphproperties.getSpaceBefore().intValue(), _paragraphproperties.isSpaceBeforePercent()));
            if (_paragraphproperties.hasSpaceAfter()) customtextrun1.setSpaceAfter(spacingOffset(_paragraphproperties.getSpaceAfter().intValue(), _paragraphproperties.isSpaceAfterPercent()));
            TextPropCollection textpropcollection6 = customtextrun1.getParagraphStyle();
            if (textpropcollection6.getCharactersCovered() > 0) linkedlist1.add(textpropcollection6);
        }
        // "\n" is swapped one-for-one with "\r", so the run lengths computed above still match.
        customtextbody.setText(s.replaceAll("\n", "\r"));
        customtextbody.setRuns(customtextbody.buildRuns(linkedlist1, linkedlist2, s));
        customtextbody.applyStyles(linkedlist1, linkedlist2);
        customtextbody.setSheet(drawingContext.getSheet());
        CustomTextRun customtextrun2[] = customtextbody.getRuns();
        // Only the last run's character and paragraph styles cover one more character (the text's
        // closing return).
        if (customtextrun2.length > 0) {
            TextPropCollection textpropcollection7 = customtextrun2[customtextrun2.length - 1].getCharacterStyle();
            if (textpropcollection7 != null) textpropcollection7.updateTextSize(textpropcollection7.getCharactersCovered() + 1);
            TextPropCollection textpropcollection8 = customtextrun2[customtextrun2.length - 1].getParagraphStyle();
            if (textpropcollection8 != null) textpropcollection8.updateTextSize(textpropcollection8.getCharactersCovered() + 1);
        }
        return customtextbody;
    }

    private static EditDetailsAtom findEditDetails(PptDocument hslfslideshow) {
        CurrentUserAtom currentuseratom = hslfslideshow.getCurrentUser();
        // An edit offset of 0 means there are no edit details, which is not treated as an error.
        if (currentuseratom.getOffset() == 0L) return null;
        // An offset past the end of the contents is treated as corruption, not as absence.
        if (currentuseratom.getOffset() > hslfslideshow.getContents().getLength()) throw new CorruptPowerPointFileException("The CurrentUserAtom claims that the offset of last edit details are past the end of the file");
        DocumentRecord2 escherrecord = null;
        try {
            // A read that runs past the array is swallowed, and the method returns null.
            escherrecord = hslfslideshow.readRecordAt((int) currentuseratom.getOffset());
        } catch (ArrayIndexOutOfBoundsException arrayindexoutofboundsexception) {
        }
        if (escherrecord == null) return null;
        if (!(escherrecord instanceof UserEditAtom)) return null;
        UserEditAtom documentatom = (UserEditAtom) escherrecord;
        escherrecord = hslfslideshow.readRecordAt(documentatom.getPersistPtrOffset());
        if (!(escherrecord instanceof PersistPointerRecord)) return null;
        PersistPointerRecord persistptrholder = (PersistPointerRecord) escherrecord;
        int[] ai = persistptrholder.getSlideIds();
        int i = -1;
        // The highest slide id is chosen. An empty id list, or ids that are all -1 or lower, give
        // null.
        for (int l = 0; l < ai.length; l++) {
            if (ai[l] > i) i = ai[l];
        }
        if (i == -1) return null;
        // The offsets map must hold the highest id, or intValue() is called on null.
        int j = persistptrholder.getSlideOffsets().get(new Integer(i)).intValue();
        DocumentRecord2 escherrecord1 = hslfslideshow.readRecordAt(j);
        if (escherrecord1 instanceof EditDetailsAtom) return (EditDetailsAtom) escherrecord1;
        else return null;
    }

    /**
     * Resolves a reference to one value, using row i and column word0 to pick a cell from a
     * one-row or one-column area.
     */
    public static EvalValue dereference(Aligner ref, int i, short word0) throws EvaluationException {
        Aligner value;
        if (ref instanceof RefValue) {
            value = ((RefValue) ref).getInnerValue();
        } else if (ref instanceof AreaValue) {
            AreaValue area = (AreaValue) ref;
            if (area.isColumn()) {
                // When both flags are set, the area's single cell is read relative to its origin.
                if (area.isRow()) {
                    value = area.getRelativeValue(0, 0);
                } else {
                    // Row i must lie inside the area, or an evaluation error is thrown.
                    if (!area.containsRow(i)) throw EvaluationException.invalidValue();
                    value = area.getAbsoluteValue(i, area.getFirstColumn());
                }
            } else if (!area.isRow()) {
                // Both row i and column word0 must lie inside the area, yet the top-left cell is
                // returned.
                if (!area.containsRow(i) || !area.containsColumn(word0)) throw EvaluationException.invalidValue();
                value = area.getAbsoluteValue(area.getFirstRow(), area.getFirstColumn());
            } else {
                // Column word0 must lie inside the area, and the cell is taken from the first row.
                if (!area.containsColumn(word0)) throw EvaluationException.invalidValue();
                value = area.getAbsoluteValue(area.getFirstRow(), word0);
            }
            // An empty cell is read as blank, not null.
            if (value == null) value = BlankArgument.INSTANCE;
            if (value instanceof ErrorValue) throw new EvaluationException((ErrorValue) value);
        } else {
            value = ref;
        }
        if (value instanceof ErrorValue) throw new EvaluationException((ErrorValue) value);
        // Anything that is neither an error nor an EvalValue is treated as an internal failure,
        // not a user error.
        if (!(value instanceof EvalValue)) throw new RuntimeException("Unexpected eval type (" + value.getClass().getName() + ")");
        return (EvalValue) value;
    }

    public static ValueRef createValueRef(EvalValue ev) {
        BaseValueRef valueRef;
        // Blank is detected by identity and looks up as number zero.
        if (ev == BlankArgument.INSTANCE) valueRef = new NumberValueRef(NumberArgument.ZERO);
        else if (ev instanceof StringArgument) valueRef = new StringValueRef((StringArgument) ev);
        else if (ev instanceof NumberArgument) valueRef = new NumberValueRef((NumberArgument) ev);
        else {
            // Only string, number, boolean and blank values are accepted.
            if (!(ev instanceof BooleanArgument)) throw new IllegalArgumentException("Bad lookup value type (" + ev.getClass().getName() + ")");
            valueRef = new BooleanValueRef((BooleanArgument) ev);
        }
        return valueRef;
    }

    public static SearchSequence indexedRefOf(AreaValue av) {
        // isColumn() is checked first, so an area with both flags takes the column path. An area
        // with neither flag gives null.
        return av.isColumn() ? createWrapper(av, 0) : av.isRow() ? createIndexedRef(av, 0) : null;
    }

    public static SearchSequence createIndexedRef(AreaValue av, int i) {
        return new RowIndexedRef(av, i);
    }

  public static PropertyStore convertParagraph(XParagraph xpar, boolean isRun,
      DocumentBlocks docBlocks, DocumentModel documentModel,
      HeaderFooterRange range, int tx, ParagraphWriterState dirtyContext)
      throws IOException {
    CharacterPropertiesData paragraphPropertiesOfPar = convertParagraphProperties(xpar
        .getProps());
    if (dirtyContext.isEnabled()) {
      paragraphPropertiesOfPar.setFlagV((byte) 1);
      paragraphPropertiesOfPar.setFlagA(dirtyContext.getStyleIndex());
    }

    int styleIndex;
    styleIndex = DocumentBlocks.getInstance().getStyleRegistry().indexOfStyle(xpar.getStyleId());
    if (styleIndex == -1) {
      styleIndex = DocumentBlocks.getInstance().
          getStyleRegistry().indexOfStyle("Normal");
    }

    boolean multiPar = false;
    IListProperties prop = xpar.getListProps();
    XListProperties prop2 = null;

    if (xpar.getProps().getStyleId() != null) {
      prop2 = (XListProperties) DocumentBlocks.getInstance()
          .getStyleRegistry()
          .getStyle(xpar.getProps().getStyleId())
          .getListProperties();
    } else {
      String nam = DocumentBlocks.getInstance().
          getStyleRegistry().getDefaultParagraphStyle();
      Style style = DocumentBlocks.getInstance()
          .getStyleRegistry()
          .getStyle(nam);

      if (style != null) {
        prop2 = (XListProperties) style
            .getListProperties();
      }
    }
    if (prop2 != null && prop != null
        && prop2.getNumberingId() == prop.getNumberingId()
        && prop2.getLevelOffset() == prop.getLevelOffset()
        ) {
      multiPar = true;
    }

    PropertyStore paragraphPropertyStore;
    if (paragraphPropertiesOfPar.getListData() != null
        && paragraphPropertiesOfPar.getListData().getListIndex() != null) {
      if (paragraphPropertiesOfPar.getListData().getListIndex().intValue()
          != styleIndex) {
        paragraphPropertiesOfPar.setListIndex(Integer.valueOf(styleIndex));
        styleIndex = paragraphPropertiesOfPar.getListData().getListIndex();
      }
    }
    //If not part of a multi-part list
    if (prop != null && !multiPar) {
      if (((XListProperties) prop).getInsRevision() != null) {
        XListProperties p = (XListProperties) prop;
        byte[] b = p.getInsRevision().getRoundtrip();
        ListLevelData listLv = new ListLevelData(b, 0);
        if (paragraphPropertiesOfPar.getListData() != null)
          paragraphPropertiesOfPar.getListData().setLevelData(listLv);
      }
      paragraphPropertyStore = range.createParagraph(
          paragraphPropertiesOfPar, xpar.getListProps().getNumberingId(),
          prop.getLevelOffset(), styleIndex);

    } else {

      if (xpar.isNonExistentList()) {
        paragraphPropertyStore = range.createParagraph(
            paragraphPropertiesOfPar, 0, 0, styleIndex);
      } else {
        paragraphPropertyStore = range.createParagraph(
            paragraphPropertiesOfPar, styleIndex);
      }
    }

    for (XCharacterRun run : xpar.getRuns()) {
      CharacterProperties characterProperties = toCharacterProperties(run
          .getProperties());
      if (run.getInsRevision() != null) {
        Revision inrev = run.getInsRevision();
        String author = inrev.getAuthor();
        DateAndTime date = DateAndTime.fromIsoString(inrev.getDate());

        characterProperties
            .setRevisionAuthor((short) DocumentBlocks.getInstance().getHeaderFooterState()
                       .indexOf(author));
        characterProperties.setRevisionDate((date));
        characterProperties.setMarkedInserted(true);
      }
      if (run.getDelRevision() != null) {

        Revision delrev = run.getDelRevision();
        String author = delrev.getAuthor();
        DateAndTime date = DateAndTime.fromIsoString(delrev.getDate());

        characterProperties.setDeletionAuthor((short) DocumentBlocks.getInstance()
            .getHeaderFooterState().indexOf(author));
        characterProperties.setDeletionDate((date));
        characterProperties.setMarkedDeleted(true);
      }
      String s = run.getText();
      if (run.isFootnoteReferenceMark()) {
        characterProperties.setSpecial(true);
        PropertyStore docTextPropertyStore = paragraphPropertyStore;
        org.apache.poi.hwpf.usermodel.CharacterRun characterRun = docTextPropertyStore.appendText(
            "\u0002", characterProperties);
        documentModel.getFootnotes().addFootnoteReference(
            characterRun.getStartOffset());
        continue;
      } else if (run.isFootnoteRefPlaceHolder()) {
        characterProperties.setSpecial(true);
        PropertyStore docTextPropertyStore = paragraphPropertyStore;
        docTextPropertyStore.appendText("\u0002", characterProperties);
      } else if (run.isTab()) {
        PropertyStore docTextPropertyStore = paragraphPropertyStore;
        docTextPropertyStore.appendText("\t", characterProperties);
      } else if (run.getFieldType() != -1) {
        TextRange tr = null;
        int offst = 0;
        if (tx == 2) {
          if (documentModel.getHeaderRange() == null) {
            documentModel.setHeaderRange(new TextRange());
          }
          tr = documentModel.getHeaderRange();
          offst = documentModel.getHeaderOffset();
        } else if (tx == 1) {
          if (documentModel.getFooterRange() == null) {
            documentModel.setFooterRange(new TextRange());
          }
          tr = documentModel.getFooterRange();
          offst = 0;
        } else if (tx == 3) {
          if (documentModel.getFootnoteRange() == null) {
            documentModel.setFootnoteRange(new TextRange());
          }
          tr = documentModel.getFootnoteRange();
          offst = documentModel.getFootnoteOffset();
        } else if (tx == 4) {
          if (documentModel.getEndnoteRange() == null) {
            documentModel.setEndnoteRange(new TextRange());
          }
          tr = documentModel.getEndnoteRange();
          offst = documentModel.getFootnoteOffset();
        }
        FieldMark fm = docBlocks.getFieldTracker().getField(
            run.getFieldId());
        switch (run.getFieldType()) {
          case 0: {
            characterProperties.setSpecial(true);
            org.apache.poi.hwpf.usermodel.CharacterRun characterRun = paragraphPropertyStore
                .appendText(String.valueOf('\u0013'),
                    characterProperties);
            if (fm.beginBytes != FieldMark.EMPTY) {
              tr.addRange(characterRun.getStartOffset() - offst,
                  characterRun.getEndOffset() - offst, fm.beginBytes);
            }
            break;
          }
          case 1: {
            characterProperties.setSpecial(true);
            org.apache.poi.hwpf.usermodel.CharacterRun characterRun = paragraphPropertyStore
                .appendText(String.valueOf('\u0014'),
                    characterProperties);
            if (fm.separatorBytes != FieldMark.EMPTY) {
              tr.addRange(characterRun.getStartOffset() - offst,
                  characterRun.getEndOffset() - offst,
                  fm.separatorBytes);
            }
            break;
          }
          case 2: {
            characterProperties.setSpecial(true);
            org.apache.poi.hwpf.usermodel.CharacterRun characterRun = paragraphPropertyStore
                .appendText(String.valueOf('\u0015'),
                    characterProperties);
            if (fm.endBytes != FieldMark.EMPTY) {
              tr.addRange(characterRun.getStartOffset() - offst,
                  characterRun.getEndOffset() - offst, fm.endBytes);
            }
            break;
          }
          case 3: {

            if (!s.equals("")) {
              if (s.contains("\001") || s.contains("\u0008")) {
                writePictureRun(run, characterProperties,
                    documentModel,
                    paragraphPropertyStore, tx);
              } else {
                paragraphPropertyStore.appendText(s,
                    characterProperties);
              }
            }
            break;
          }
          case 4: {
            if (!s.equals("")) {
              if (s.contains("\001") || s.contains("\u0008")) {
                writePictureRun(run, characterProperties,
                    documentModel,
                    paragraphPropertyStore,
                    tx);
              } else {
                paragraphPropertyStore.appendText(s, characterProperties);
              }
            }
          }
        }
      } else if (s != null) {

        String originalText = run.getText();
        String replacementText = "";
        if (("\u0001".equals(s)) || ("\u0008".equals(s))) {
          writePictureRun(run, characterProperties, documentModel,
              paragraphPropertyStore, tx);
        } else {

          if (run.isPageBreak()) {
            replacementText = originalText.replaceAll("\n", "\f");
          } else if (run.isColumnBreak()) {
            byte[] dt = {0xE};
            replacementText = originalText.replaceAll("\n",
                new String(dt));
          } else {
            replacementText = originalText.replaceAll("\n", "\u000b");
          }

          if (!replacementText.equals("")) {
            paragraphPropertyStore.appendText
                (replacementText, characterProperties);
          }
        }
      }
    }
    if (!isRun) {
      if (xpar.getProps().getSectProps() == null) {
        if (xpar.getProps() != null
            && xpar.getProps().getCharacterProperties() != null)
          paragraphPropertyStore.setParagraphCharacterProperties(
              toCharacterProperties(xpar.getProps()
                  .getCharacterProperties()));
        else
          paragraphPropertyStore.closeParagraph();
      }
      if (xpar.getProps().getSectProps() != null) {
        paragraphPropertyStore.flushRuns();
        SectionPropertiesData ps2 = convertSectionProperties(xpar
            .getProps().getSectProps());
        SectionEntry se2 = documentModel.getSections().getEntries()
            .get(documentModel.getSections().getEntries().size() - 1);
        se2.setProperties(ps2);
        se2.setEndPosition(paragraphPropertyStore.getEndPosition());
        documentModel.startNewSection();
        SectionPropertiesData p2 = new SectionPropertiesData();
        SectionEntry se3 = new SectionEntry(p2);
        se3.setStartPosition(se2.getStartPosition());
        se3.setEndPosition(se2.getStartPosition());
        documentModel.getSections().getEntries().add(se3);
      }
    }
    return paragraphPropertyStore;
  }

  public static CharacterPropertiesData convertParagraphProperties(
      XParagraphProperties xParagraphProperties) {
    CharacterPropertiesData paragraphPropertiesOfPar = new CharacterPropertiesData();

    String parStyleName = xParagraphProperties.getStyleId();
    int styleIndex = DocumentBlocks.getInstance()
        .getStyleRegistry().indexOfStyle(parStyleName);
    if (styleIndex == -1) {
      styleIndex = DocumentBlocks.getInstance()
          .getStyleRegistry().indexOfStyle("Normal");
    }

    paragraphPropertiesOfPar.updateIstd(styleIndex);

    if (xParagraphProperties.getStringAlignment() != null) {
      if (xParagraphProperties.getStringAlignment()
          .equalsIgnoreCase("LEFT")) {
        paragraphPropertiesOfPar.setJustification((byte) 0);
      } else if (xParagraphProperties.getStringAlignment()
          .equalsIgnoreCase("CENTER")) {
        paragraphPropertiesOfPar.setJustification((byte) 1);
      } else if (xParagraphProperties.getStringAlignment()
          .equalsIgnoreCase("RIGHT")) {
        paragraphPropertiesOfPar.setJustification((byte) 2);
      } else if (xParagraphProperties.getStringAlignment()
          .equalsIgnoreCase("BOTH")) {
        paragraphPropertiesOfPar.setJustification((byte) 3);
      }
    }
    if (xParagraphProperties.getStringFontAlignment() != null) {
      if (xParagraphProperties.getStringFontAlignment()
          .equalsIgnoreCase("LEFT")) {
        paragraphPropertiesOfPar.setTextAlignment(0);
      } else if (xParagraphProperties.getStringFontAlignment()
          .equalsIgnoreCase("CENTER")) {
        paragraphPropertiesOfPar.setTextAlignment(1);
      } else if (xParagraphProperties.getStringFontAlignment()
          .equalsIgnoreCase("RIGHT")) {
        paragraphPropertiesOfPar.setTextAlignment(2);
      } else if (xParagraphProperties.getStringFontAlignment()
          .equalsIgnoreCase("BOTH")) {
        paragraphPropertiesOfPar.setTextAlignment(3);
      }
    }
    if (xParagraphProperties.getOutlineLvl() != null) {
      paragraphPropertiesOfPar.setOutlineLevel(
          Byte.valueOf(xParagraphProperties.getOutlineLvl()).byteValue());
    }
    if (xParagraphProperties.getSpacingBefore() >= 0) {
      paragraphPropertiesOfPar.setDyaBefore(xParagraphProperties
          .getSpacingBefore());
    }
    if (xParagraphProperties.getSpacingAfter() >= 0) {
      paragraphPropertiesOfPar.setDyaAfter(xParagraphProperties
          .getSpacingAfter());
    }
    if (xParagraphProperties.isSpacingFlagB()) {
      paragraphPropertiesOfPar.setFlagE((byte) 1);
    }
    if (xParagraphProperties.isSpacingFlagA()) {
      paragraphPropertiesOfPar.setFlagF((byte) 1);
    }

    int val = xParagraphProperties.getSpacingLine();
    if (val != -1) {
      String spacingType = xParagraphProperties.getSpacingValueText();
      LineSpacingDescriptor spacing = new LineSpacingDescriptor();
      if (spacingType != null && spacingType.equals("exact")) {
        spacing.setLineHeight((short) (-val));
        spacing.setLineRule((short) 0);
      } else if (spacingType != null && spacingType.equals("atLeast")) {
        spacing.setLineHeight((short) val);
        spacing.setLineRule((short) 0);
      } else {
        spacing.setLineHeight((short) val);
        spacing.setLineRule((short) 1);
      }
      paragraphPropertiesOfPar.setLineSpacing(spacing);
    }

    if (xParagraphProperties.getFlag2() != null) {
      if (xParagraphProperties.getFlag2()) {
        paragraphPropertiesOfPar.setFlagD((byte) 1);
      } else {
        paragraphPropertiesOfPar.setFlagD((byte) 0);
      }
    }

    applyIndentation(paragraphPropertiesOfPar,
        xParagraphProperties.getIndProperties());
    ArrayList<Tab> tabList = xParagraphProperties.getTabs();
    if (tabList != null) {
      ArrayList<Tab> clearTabs = new ArrayList<Tab>();
      ArrayList<Tab> tabsReal = new ArrayList<Tab>();
      for (int i = 0; i < tabList.size(); i++) {
        if ("clear".equals(tabList.get(i).getValue())) {
          clearTabs.add(tabList.get(i));
        } else {
          tabsReal.add(tabList.get(i));
        }
      }
      int[] listClearPositions = new int[clearTabs.size()];
      int[] listPositions = new int[tabsReal.size()];
      byte[] listCodes = new byte[tabsReal.size()];

      for (int i = 0; i < clearTabs.size(); i++)
        listClearPositions[i] = clearTabs.get(i).getPosition();
      for (int i = 0; i < tabsReal.size(); i++) {
        listPositions[i] = tabsReal.get(i)
            .getPosition();
        String type = tabsReal.get(i)
            .getValue();
        String leader = tabsReal.get(i)
            .getLeader();
        byte code = 0;
        if ("left".equals(type))
          code = 0;
        else if ("center".equals(type))
          code = 1;
        else if ("right".equals(type))
          code = 2;
        else if ("decimal".equals(type))
          code = 3;
        else if ("bar".equals(type))
          code = 4;
        else if ("list".equals(type))
          code = 6;

        if ("dot".equals(leader))
          code |= 8;
        else if ("hyphen".equals(leader))
          code |= 16;
        else if ("underscore".equals(leader))
          code |= 24;
        listCodes[i] = code;
      }
      paragraphPropertiesOfPar
          .setDeletedTabPositions(listClearPositions);
      paragraphPropertiesOfPar.setTabPositions(listPositions);
      paragraphPropertiesOfPar.setTabDescriptors(listCodes);
    }
    if (xParagraphProperties.getPropRevision() != null) {
      CharacterPropertiesData prevP = convertParagraphProperties(xParagraphProperties.getPropRevision().getPrevParProps());
      RevisionPprChange revision2 = xParagraphProperties.getPropRevision();
      String author = revision2.getAuthor();
      DateAndTime date = DateAndTime.fromIsoString(revision2.getDate());
      int authorIndex = DocumentBlocks.getInstance()
          .getHeaderFooterState().indexOf(author);
      RevisionInfo rinfo = new RevisionInfo(authorIndex, date);

      prevP.setRevisionMark(rinfo);
      prevP.setRevisionMarked(Boolean.valueOf(true));
      paragraphPropertiesOfPar.setPreviousProperties(prevP);
    }
    if (xParagraphProperties.getNumListAppliedRevision() != null) {
      if (xParagraphProperties.getNumListAppliedRevision()) {
        paragraphPropertiesOfPar.setNumListApplied(Byte.valueOf((byte) 1));
      } else {
        paragraphPropertiesOfPar.setNumListApplied(Byte.valueOf((byte) 0));
      }
    }

    return paragraphPropertiesOfPar;
  }

	/**
	 * Applies paragraph property records from documentStream, beginning at startOffset, to a new
	 * result. Only records whose getType() is 1 (paragraph records) are applied. A startOffset of 2 also takes the
	 * style index from the first two bytes. Records with unknown opcodes are ignored.
	 */
	public static CharacterPropertiesData parseParagraphProperties(final byte[] documentStream, final int startOffset,
			final PptInputStream mainDocumentStream) {
		CharacterPropertiesData result = new CharacterPropertiesData();

		int pos = startOffset;

		// the style index precedes the properties
		if (pos == 2) {
			result.updateIstd((int) PptConversionUtils.readShortFromBytes(documentStream, 0));
		}

		final RecordIterator it = new RecordIterator(documentStream, pos);
		while (it.hasMore()) {
			final Sprm s = it.nextRecord();
			if (s.getType() != 1) {
				continue;
			}

			// The operand is an offset into mainDocumentStream, which holds a 2-byte signed length
			// followed by that many bytes of records. When this read succeeds, the result parsed
			// so far is replaced and every later record is ignored. When it fails, parsing goes on
			// with the next record.
			if (s.getOpcode() == 70) {
				// the properties are stored in the data stream
				if (mainDocumentStream == null) {
					continue;
				}
				int offset = s.getIntValue();
				try {
					// Rewinds first, so available() is the count from the start of the stream that
					// the offset checks are measured against.
					mainDocumentStream.seek(0);
					final int available = mainDocumentStream.available();
					// Two bytes must remain for the length. With available 10, offset 9 is skipped
					// and offset 8 reads bytes 8 and 9.
					if (offset >= available - 1) {
						continue;
					}
					final short size = PptConversionUtils.readShort(mainDocumentStream, offset);
					// A length above 32767 reads as negative and is skipped. The body must also
					// end within the stream: with offset 8, size 4 and available 12, 8 + 2 + 4 =
					// 14 > 12, so the record is skipped.
					if (size < 0 || offset + 2 + size > available) {
						continue;
					}
					final byte[] hugePapx = new byte[size];
					offset += 2;
					mainDocumentStream.readAt(offset, hugePapx, size);
					// Passing a null stream means a nested indirection record is skipped, so the
					// recursion goes at most one level deep.
					result = parseParagraphProperties(hugePapx, 0, null);
					// Table properties come from the same bytes.
					result.tableProperties = parseTableProperties(hugePapx, 0);
				} catch (final IOException e) {
					continue;
				}
				break;
			}

			if (s.getOpcode() == 107) {
				continue;
			}

			switch (s.getOpcode()) {
			case 0:
				result.setIstd(Integer.valueOf(s.getIntValue()));
				break;
			case 2:
				// change of the heading level, kept within levels 1 to 9
				if (result.getIstd() != null && (result.getIstd().intValue() <= 9 && result.getIstd().intValue() > 0)) {
					final byte levelChange = (byte) s.getIntValue();
					result.updateIstd(result.getIstd().intValue() + levelChange);
					result.setOutlineLevel((byte) (result.getOutlineLevel().byteValue() + levelChange));
					// Bit 7 marks a negative change, which is clamped at 1. A positive change is
					// clamped at 9. For example, index 3 with 0xFB (-5) gives -2, clamped to 1;
					// index 8 with +3 gives 11, clamped to 9.
					if ((levelChange >> 7 & 1) == 1) {
						result.updateIstd(Math.max(result.getIstd().intValue(), 1));
						break;
					}
					result.updateIstd(Math.min(result.getIstd().intValue(), 9));
				}
				break;
			case 3:
				result.setJustification((byte) s.getIntValue());
				break;
			case 4:
				result.setSideBySide((byte) s.getIntValue());
				break;
			case 5:
				result.setKeep((byte) s.getIntValue());
				break;
			case 6:
				result.setKeepFollow((byte) s.getIntValue());
				break;
			case 7:
				result.setPageBreakBefore((byte) s.getIntValue());
				break;
			case 8:
				result.setBorderLineStyle((byte) s.getIntValue());
				break;
			case 9:
				result.setBorderPosition((byte) s.getIntValue());
				break;
			case 10:
				result.setListLevel((byte) s.getIntValue());
				break;
			case 11:
				result.setListFormatOverride(s.getIntValue());
				break;
			case 12:
				result.setNoLineNumbers((byte) s.getIntValue());
				break;
			case 13: {
				// tab stops: a list of deleted positions followed by a list of added positions and descriptors
				final byte[] tabBytes = s.getOperandBytes();
				final int tabOffset = s.getOperandOffset();
				if (tabOffset < 0 || tabOffset >= tabBytes.length) {
					break;
				}
				int readPos = tabOffset + 1;
				final byte deleteCount = tabBytes[tabOffset];
				// Uses >= so the add count byte must still follow the deleted positions. A
				// negative count is treated as zero in the checks, and its loop does not run.
				if (readPos + 2 * Math.max(deleteCount, 0) >= tabBytes.length) {
					break;
				}
				int[] positions;
				if (result.getTabPositions() != null) {
					positions = result.getTabPositions();
				} else {
					positions = new int[0];
				}
				if (result.getDeletedTabPositions() != null) {
					result.getDeletedTabPositions();
				}
				final ArrayList<Integer> deleted = new ArrayList<>();
				final byte[] descriptors = result.getTabDescriptors() != null ? result.getTabDescriptors() : new byte[0];
				final HashMap<Integer, Byte> tabs = new HashMap<>();
				// The current positions and descriptors must be parallel arrays of equal length.
				// They are merged through a map keyed by position, so an added position replaces
				// an existing descriptor and a deleted one drops it.
				for (int k = 0; k < positions.length; k++) {
					tabs.put(positions[k], descriptors[k]);
				}
				for (int k = 0; k < deleteCount; k++) {
					final Integer position = new Integer(PptConversionUtils.readShortFromBytes(tabBytes, readPos));
					deleted.add(position);
					tabs.remove(position);
					readPos += 2;
				}
				final int addStart = readPos + 1;
				final byte addCount = tabBytes[readPos];
				// Worked layout with 1 deletion and 2 additions at tabOffset 0: the deleted
				// position is at bytes 1–2, the add count at 3, positions at 4–7 and descriptors
				// at 8 and 9. That needs 4 + 3 * 2 = 10 bytes.
				if (addStart + 3 * Math.max(addCount, 0) > tabBytes.length) {
					break;
				}
				int addPos = addStart;
				for (int k = 0; k < addCount; k++) {
					tabs.put(new Integer(PptConversionUtils.readShortFromBytes(tabBytes, addPos)),
							new Byte(tabBytes[addCount * 2 + k + addStart]));
					addPos += 2;
				}
				final int[] newPositions = new int[tabs.size()];
				final byte[] newDescriptors = new byte[newPositions.length];
				final ArrayList<Integer> keys = new ArrayList<>();
				for (final Integer key : tabs.keySet()) {
					keys.add(key);
				}
				// Positions are written in ascending order, with descriptors kept aligned to them.
				// Deleted positions are sorted too.
				Collections.sort(keys);
				for (int k = 0; k < newPositions.length; k++) {
					final Integer key = keys.get(k);
					newPositions[k] = key;
					newDescriptors[k] = tabs.get(key);
				}
				Collections.sort(deleted);
				final int[] deletedPositions = new int[deleted.size()];
				for (int k = 0; k < deleted.size(); k++) {
					deletedPositions[k] = deleted.get(k);
				}
				result.setDeletedTabPositions(deletedPositions);
				result.setTabPositions(newPositions);
				result.setTabDescriptors(newDescriptors);
				break;
			}
			case 14:
				result.setDxaRight80(s.getIntValue());
				break;
			case 15:
				result.setDxaLeft80(s.getIntValue());
				break;
			case 16: {
				final int nest = s.getIntValue();
				result.setDxaLeft80((result.getLeftIndent80().intValue() != 0 ? result.getLeftIndent80().intValue() : 0) + nest);
				break;
			}
			case 17:
				result.setDxaLeft180(s.getIntValue());
				break;
			case 18:
				result.setLineSpacing(new LineSpacingDescriptor(s.getOperandBytes(), s.getOperandOffset()));
				break;
			case 19:
				result.setDyaBefore(s.getIntValue());
				break;
			case 20:
				result.setDyaAfter(s.getIntValue());
				break;
			case 22:
				result.setInTable((byte) s.getIntValue());
				break;
			case 23:
				result.setTableTerminatingParagraph((byte) s.getIntValue());
				break;
			case 24:
				result.setDxaAbs(s.getIntValue());
				break;
			case 25:
				result.setDyaAbs(s.getIntValue());
				break;
			case 26:
				result.setDxaWidth(s.getIntValue());
				break;
			case 27:
				final byte table = (byte) s.getIntValue();

				// Bits 2–3 give the vertical anchor and bits 0–1 the horizontal anchor. A value of
				// 3 leaves the current anchor unchanged. For example, 0x09 sets vertical 2 and
				// horizontal 1.
				final byte dyaBeforeRaw = (byte) ((table & 0xC) >> 2);
				final byte dyaAfterRaw = (byte) (table & 0x3);
				if (dyaBeforeRaw != 3) {
					result.setVerticalAnchor(dyaBeforeRaw);
				}

				if (dyaAfterRaw != 3) {
					result.setHorizontalAnchor(dyaAfterRaw);
				}
				break;
			case 34:
				result.setDxaFromText(s.getIntValue());
				break;
			case 35:
				result.setWrap((byte) s.getIntValue());
				break;
			case 36:
				result.setBorderTop(new BorderCode(s.getOperandBytes(), s.getOperandOffset()));
				break;
			case 37:
				result.setBorderLeft(new BorderCode(s.getOperandBytes(), s.getOperandOffset()));
				break;
			case 38:
				result.setBorderBottom(new BorderCode(s.getOperandBytes(), s.getOperandOffset()));
				break;
			case 39:
				result.setBorderRight(new BorderCode(s.getOperandBytes(), s.getOperandOffset()));
				break;
			case 40:
				result.setBorderBetween(new BorderCode(s.getOperandBytes(), s.getOperandOffset()));
				break;
			case 41:
				result.setBorderBar(new BorderCode(s.getOperandBytes(), s.getOperandOffset()));
				break;
			case 42:
				result.setNoAutoHyphenation((byte) s.getIntValue());
				break;
			case 43:
				result.setHeightAbs(s.getIntValue());
				break;
			case 44:
				result.setDropCap(new DropCapInfo((short) s.getIntValue()));
				break;
			case 45:
				result.setShading80(new ShadingDescriptor((short) s.getIntValue()));
				break;
			case 46:
				result.setDyaFromText(s.getIntValue());
				break;
			case 47:
				result.setDxaFromText(s.getIntValue());
				break;
			case 48:
				result.setLocked((byte) s.getIntValue());
				break;
			case 49:
				result.setWidowControl((byte) s.getIntValue());
				break;
			case 51:
				result.setKinsoku((byte) s.getIntValue());
				break;
			case 52:
				result.setWordWrap((byte) s.getIntValue());
				break;
			case 53:
				result.setOverflowPunctuation((byte) s.getIntValue());
				break;
			case 54:
				result.setTopLinePunctuation((byte) s.getIntValue());
				break;
			case 55:
				result.setAutoSpaceDE((byte) s.getIntValue());
				break;
			case 56:
				result.setAutoSpaceDN((byte) s.getIntValue());
				break;
			case 57:
				result.setFontAlignment(s.getIntValue());
				break;
			case 58:
				result.setTextFlow((short) s.getIntValue());
				break;
			case 62: {
				// The operand length is the record size less 3. For example, size 10 copies 7
				// bytes. The record is skipped if those bytes would run past the operand array.
				final int numberingLength = s.getSize() - 3;
				if (numberingLength < 0 || s.getOperandOffset() < 0
						|| s.getOperandOffset() + numberingLength > s.getOperandBytes().length) {
					break;
				}
				final byte[] numberingData = new byte[numberingLength];
				System.arraycopy(s.getOperandBytes(), s.getOperandOffset(), numberingData, 0, numberingData.length);
				result.setAutoNumberData(numberingData);
				break;
			}
			case 64:
				// heading styles keep their own outline level
				if (result.getIstd().intValue() > 0 && result.getIstd().intValue() <= 9) {
					break;
				}
				result.setOutlineLevel((byte) s.getIntValue());
				break;
			case 67:
				result.setNumberingRevisionInsert(Byte.valueOf((byte) s.getIntValue()));
				break;
			case 69: {
				byte[] ilsto = s.getOperandBytes();
				int iIlsto = s.getOperandOffset();
				result.setNumberingRevision(new ListLevelData(ilsto, iIlsto));
				break;
			}
			case 71:
				result.setUsePageSettings((byte) s.getIntValue());
				break;
			case 72:
				result.setAdjustRight((byte) s.getIntValue());
				break;
			case 73:
				result.setTableDepth((byte) s.getIntValue());
				break;
			case 75:
				result.setInnerTableCell((byte) s.getIntValue());
				break;
			case 76:
				result.setInnerTableTerminatingParagraph((byte) s.getIntValue());
				break;
			case 77:
				result.setShading(new ShadingDescriptor2000(s.getOperandBytes(), s.getOperandOffset()));
				break;
			case 85:
				result.setDxcRight(s.getIntValue());
				break;
			case 86:
				result.setDxcLeft(s.getIntValue());
				break;
			case 87:
				result.setDxcLeft1(s.getIntValue());
				break;
			case 91:
				result.setDyaBeforeAuto((byte) s.getIntValue());
				break;
			case 92:
				result.setDyaAfterAuto((byte) s.getIntValue());
				break;
			case 93:
				result.setDxaRight(s.getIntValue());
				break;
			case 94:
				result.setDxaLeft(s.getIntValue());
				break;
			case 96:
				result.setDxaLeft1(s.getIntValue());
				break;
			case 97:
				result.setJustification((byte) s.getIntValue());
				break;
			case 100:
				// A nonzero value snapshots the properties built so far as the previous,
				// revision-marked set. The copy is taken before the revision fields are cleared,
				// so the snapshot keeps them. Later records then apply on top of the cleared
				// current set.
				if (s.getIntValue() != 0) {
					final CharacterPropertiesData sprmList = result.copy();
					sprmList.setRevisionMarked(Boolean.valueOf(true));
					result.setPreviousProperties(sprmList);
					result.setRevisionMark((RevisionInfo) null);
					result.setNumberingRevisionInsert((Byte) null);
					result.setNumberingRevision((ListLevelData) null);
				}
				break;
			case 109:
				result.setContextualSpacing((byte) s.getIntValue());
				break;
			case 111: {
				byte[] revisionBytes = s.getOperandBytes();
				int revisionOffset = s.getOperandOffset();
				result.setRevisionMark(new RevisionInfo(revisionBytes, revisionOffset));
				break;
			}
			default:
				break;
			}
		}
		return result;
	}

	/**
	 * Converts section properties to the binary representation.
	 * 
	 * @param paragraph
	 *            the section properties to convert
	 * @return the converted section properties
	 */
	public static SectionPropertiesData convertSectionProperties(final XSectionProperties paragraph) {
		SectionPropertiesData sectionProperties = new SectionPropertiesData();

		final String sectionBreak = paragraph.getType();

		if (sectionBreak != null) {
			if ("continuous".equals(sectionBreak)) {
				sectionProperties.setBreakCode((byte) 0);
			} else if ("nextColumn".equals(sectionBreak)) {
				sectionProperties.setBreakCode((byte) 1);
			} else if ("nextPage".equals(sectionBreak)) {
				sectionProperties.setBreakCode((byte) 2);
			} else if ("evenPage".equals(sectionBreak)) {
				sectionProperties.setBreakCode((byte) 3);
			} else if ("oddPage".equals(sectionBreak)) {
				sectionProperties.setBreakCode((byte) 4);
			}
		}

		final PageSizeInfo pageSize = paragraph.getPageSizeInfo();
		if ((pageSize != null) && (pageSize.getWidth() > 0)) {
			sectionProperties.setPageWidth(Integer.valueOf(pageSize.getWidth()));
		}

		if ((pageSize != null) && (pageSize.getHeight() > 0)) {
			sectionProperties.setPageHeight(Integer.valueOf(pageSize.getHeight()));
		}

		// Section orientation
		final String orientation = pageSize != null ? pageSize.getOrientation() : null;
		if (orientation != null) {
			// Portrait maps to 1 and landscape to 2. Any other value leaves the orientation unset.
			if (orientation.equals("portrait")) {
				sectionProperties.setOrientation(Byte.valueOf((byte) 0x01));
			} else if (orientation.equals("landscape")) {
				sectionProperties.setOrientation(Byte.valueOf((byte) 0x02));
			}
		}

		if (pageSize != null) {
			sectionProperties.setPaperCode(Integer.valueOf(pageSize.getPaperCode()));
		}

		final PageMarginsInfo pageMarginsInfo = paragraph.getPageMarginsInfo();

		if ((pageMarginsInfo != null) && (pageMarginsInfo.getLeftMargin() != null)) {
			sectionProperties.setLeftMargin(pageMarginsInfo.getLeftMargin());
		}

		if ((pageMarginsInfo != null) && (pageMarginsInfo.getRightMargin() != null)) {
			sectionProperties.setRightMargin(pageMarginsInfo.getRightMargin());
		}

		if ((pageMarginsInfo != null) && (pageMarginsInfo.getTopMargin() != null)) {
			sectionProperties.setTopMargin(pageMarginsInfo.getTopMargin());
		}

		if ((pageMarginsInfo != null) && (pageMarginsInfo.getBottomMargin() != null)) {
			sectionProperties.setBottomMargin(pageMarginsInfo.getBottomMargin());
		}

		if ((pageMarginsInfo != null) && (pageMarginsInfo.getHeader() != null)) {
			sectionProperties.setHeaderDistance(pageMarginsInfo.getHeader());
		}

		if ((pageMarginsInfo != null) && (pageMarginsInfo.getFooter() != null)) {
			sectionProperties.setFooterDistance(pageMarginsInfo.getFooter());
		}

		if ((pageMarginsInfo != null) && (pageMarginsInfo.getGutter() != null)) {
			sectionProperties.setGutter(pageMarginsInfo.getGutter());
		}

		sectionProperties.setTitlePage(Boolean.valueOf(paragraph.isTitlePg()));

		if ((paragraph.getColumnDefinition() != null) && (paragraph.getColumnDefinition().getColumnCount() > 0)) {
			// Stored as count minus one, so 3 columns give 2. A count of 0 is not stored.
			sectionProperties.setColumnCountMinusOne(Integer.valueOf(paragraph.getColumnDefinition().getColumnCount() - 1));
		}

		if (paragraph.getColumnDefinition() != null) {
			sectionProperties.setEvenlySpaced(paragraph.getColumnDefinition().getEqualWidth());
			// Column spacing is taken only for evenly spaced columns.
			if (paragraph.getColumnDefinition().getEqualWidth()) {
				sectionProperties.setColumnSpacing(Integer.valueOf(paragraph.getColumnDefinition().getSpacingBetweenEqualWidthColumns()));
			}
		}

		if ((paragraph.getColumnDefinition() != null) && (paragraph.getColumnDefinition().getColumns() != null)) {
			final ArrayList<SingleColumn> columns = paragraph.getColumnDefinition().getColumns();

			// Widths and spacings are keyed by column index. 3 columns yield 3 widths but only 2
			// spacings.
			for (int i = 0; i < columns.size(); i++) {
				final SingleColumn col = columns.get(i);

				final ColorValue columnWidth = new ColorValue(i, col.getColumnWidth());

				final ColorValue columnSpace = new ColorValue(i, col.getColumnSpace());

				sectionProperties.columnWidths.add(columnWidth);

				// The last column has no column space.
				if (i < (columns.size() - 1)) {
					sectionProperties.columnSpacings.add(columnSpace);
				}
			}
		}

		if ((paragraph.getColumnDefinition() != null) && (paragraph.getColumnDefinition().getColumnCount() > 0)) {
			sectionProperties.setColumnCountMinusOne(Integer.valueOf(paragraph.getColumnDefinition().getColumnCount() - 1));
		}

		if (paragraph.getPropRevision() != null) {
			// The earlier section properties are converted recursively and stamped with the author
			// index and date to form the previous, revision-marked set.
			SectionPropertiesData revInfo = convertSectionProperties(paragraph.getPropRevision().getPrevSectionProps());

			final RevisionSectPrChange revision = paragraph.getPropRevision();
			final String pAuthor = revision.getAuthor();
			final DateAndTime pDate = DateAndTime.fromIsoString(revision.getDate());

			// index of the revision author
			final int iAuthor = DocumentBlocks.getInstance().getHeaderFooterState()
					.indexOf(pAuthor);

			final RevisionInfo rmPpc = new RevisionInfo(iAuthor, pDate);
			revInfo.setRevisionMark(rmPpc);
			revInfo.setRevisionMarked(Boolean.valueOf(true));
			sectionProperties.setPreviousProperties(revInfo);
		}

		if ((paragraph.getColumnDefinition() != null) && (paragraph.getColumnDefinition().getDrawLineBetweenColumns() != null)
				&& paragraph.getColumnDefinition().getDrawLineBetweenColumns()) {
			sectionProperties.setLineBetween(Boolean.valueOf(true));
		}

		return sectionProperties;
	}

	/**
	 * Unlike paragraph parsing, every record is applied here whatever its getSpra() value. Unknown
	 * opcodes are ignored.
	 */
	public static SectionPropertiesData parseSectionProperties(final byte[] data) {
		final SectionPropertiesData sectionProperties = new SectionPropertiesData();

		final RecordIterator iter = new RecordIterator(data, 0);
		while (iter.hasMore()) {
			final Sprm sprm = iter.nextRecord();
			switch (sprm.getOpcode()) {
			case 0:
				sectionProperties.setPageNumberSeparator(Byte.valueOf((byte) sprm.getIntValue()));
				break;
			case 1:
				sectionProperties.setHeadingPageNumberLevel(Byte.valueOf((byte) sprm.getIntValue()));
				break;
			case 2:
				// The operand length is the record size less 3. The record is skipped if the copy
				// would run past the operand array.
				final int brcLength = sprm.getSize() - 3;
				if (brcLength < 0 || sprm.getOperandOffset() < 0
						|| sprm.getOperandOffset() + brcLength > sprm.getOperandBytes().length) {
					break;
				}
				final byte[] brc = new byte[brcLength];
				final int bOffset = 0;
				System.arraycopy(sprm.getOperandBytes(), sprm.getOperandOffset(), brc, bOffset, brc.length);
				sectionProperties.setOutlineNumbering(brc);
				break;
			case 3:
				byte[] d = sprm.getOperandBytes();
				int oDxa = sprm.getOperandOffset();
				ColorValue dxa = new ColorValue(d, oDxa);
				// Column widths and spacings are appended in record order, so their list positions
				// follow the order of the records.
				sectionProperties.columnWidths.add(dxa);
				break;
			case 4:
				d = sprm.getOperandBytes();
				oDxa = sprm.getOperandOffset();
				dxa = new ColorValue(d, oDxa);
				sectionProperties.columnSpacings.add(dxa);
				break;
			case 5:
				sectionProperties.setEvenlySpaced(Boolean.valueOf(sprm.getIntValue() != 0));
				break;
			case 6:
				sectionProperties.setProtected(Boolean.valueOf(sprm.getIntValue() != 0));
				break;
			case 7:
				sectionProperties.setFirstPageTray(Integer.valueOf(sprm.getIntValue()));
				break;
			case 8:
				sectionProperties.setOtherPagesTray(Integer.valueOf(sprm.getIntValue()));
				break;
			case 9:
				sectionProperties.setBreakCode((byte) sprm.getIntValue());
				break;
			case 10:
				sectionProperties.setTitlePage(Boolean.valueOf(sprm.getIntValue() != 0));
				break;
			case 11:
				sectionProperties.setColumnCountMinusOne(Integer.valueOf(sprm.getIntValue()));
				break;
			case 12:
				sectionProperties.setColumnSpacing(Integer.valueOf(sprm.getIntValue()));
				break;
			case 13:
				sectionProperties.setAutoPageNumbers(Boolean.valueOf(sprm.getIntValue() != 0));
				break;
			case 14:
				sectionProperties.setPageNumberFormat(Byte.valueOf((byte) sprm.getIntValue()));
				break;
			case 15:
				sectionProperties.setPageNumberY(Integer.valueOf(sprm.getIntValue()));
				break;
			case 16:
				sectionProperties.setPageNumberX(Integer.valueOf(sprm.getIntValue()));
				break;
			case 17:
				sectionProperties.setRestartPageNumbers(Boolean.valueOf(sprm.getIntValue() != 0));
				break;
			case 18:
				sectionProperties.setEndnotes(Boolean.valueOf(sprm.getIntValue() != 0));
				break;
			case 19:
				sectionProperties.setLineNumberingMode(Byte.valueOf((byte) sprm.getIntValue()));
				break;
			case 20:
				sectionProperties.setHeaderFooterFlags(Byte.valueOf((byte) sprm.getIntValue()));
				break;
			case 21:
				sectionProperties.setLineNumberInterval(Integer.valueOf(sprm.getIntValue()));
				break;
			case 22:
				sectionProperties.setLineNumberDistance(Integer.valueOf(sprm.getIntValue()));
				break;
			case 23:
				sectionProperties.setHeaderDistance(Integer.valueOf(sprm.getIntValue()));
				break;
			case 24:
				sectionProperties.setFooterDistance(Integer.valueOf(sprm.getIntValue()));
				break;
			case 25:
				sectionProperties.setLineBetween(Boolean.valueOf(sprm.getIntValue() != 0));
				break;
			case 26:
				sectionProperties.setVerticalAlignment(Byte.valueOf((byte) sprm.getIntValue()));
				break;
			case 27:
				sectionProperties.setLineNumberStart(Integer.valueOf(sprm.getIntValue()));
				break;
			case 28:
				sectionProperties.setPageNumberStart(Integer.valueOf(sprm.getIntValue()));
				break;
			case 29:
				sectionProperties.setOrientation(Byte.valueOf((byte) sprm.getIntValue()));
				break;
			case 31:
				sectionProperties.setPageWidth(Integer.valueOf(sprm.getIntValue()));
				break;
			case 32:
				sectionProperties.setPageHeight(Integer.valueOf(sprm.getIntValue()));
				break;
			case 33:
				sectionProperties.setLeftMargin(Integer.valueOf(sprm.getIntValue()));
				break;
			case 34:
				sectionProperties.setRightMargin(Integer.valueOf(sprm.getIntValue()));
				break;
			case 35:
				sectionProperties.setTopMargin(Integer.valueOf(sprm.getIntValue()));
				break;
			case 36:
				sectionProperties.setBottomMargin(Integer.valueOf(sprm.getIntValue()));
				break;
			case 37:
				sectionProperties.setGutter(Integer.valueOf(sprm.getIntValue()));
				break;
			case 38:
				sectionProperties.setPaperCode(Integer.valueOf(sprm.getIntValue()));
				break;
			case 43:
				final BorderCode topBorder = new BorderCode(sprm.getOperandBytes(), sprm.getOperandOffset());
				sectionProperties.setBorderTop(topBorder);
				break;
			case 44:
				final BorderCode leftBorder = new BorderCode(sprm.getOperandBytes(), sprm.getOperandOffset());
				sectionProperties.setBorderLeft(leftBorder);
				break;
			case 45:
				final BorderCode bottomBorder = new BorderCode(sprm.getOperandBytes(), sprm.getOperandOffset());
				sectionProperties.setBorderBottom(bottomBorder);
				break;
			case 46:
				final BorderCode rightBorder = new BorderCode(sprm.getOperandBytes(), sprm.getOperandOffset());
				sectionProperties.setBorderRight(rightBorder);
				break;
			case 47:
				sectionProperties.setPageBorderOptions(Integer.valueOf(sprm.getIntValue()));
				break;
			case 48:
				sectionProperties.setCharacterSpace(Integer.valueOf(sprm.getIntValue()));
				break;
			case 49:
				sectionProperties.setLinePitch(Integer.valueOf(sprm.getIntValue()));
				break;
			case 51:
				sectionProperties.setTextFlow(Integer.valueOf(sprm.getIntValue()));
				break;
			case 57:
				// Same order as in paragraph parsing: copy first, mark the copy as revised, then
				// clear the current revision mark.
				if (sprm.getIntValue() != 0) {
					final SectionPropertiesData revInfo = sectionProperties.copy();
					revInfo.setRevisionMarked(Boolean.valueOf(true));
					sectionProperties.setPreviousProperties(revInfo);
					sectionProperties.setRevisionMark((RevisionInfo) null);
				}
				break;
			case 67:
				byte[] revisionBytes = sprm.getOperandBytes();
				int revisionOffset = sprm.getOperandOffset();
				final RevisionInfo ppc = new RevisionInfo(revisionBytes, revisionOffset);
				sectionProperties.setRevisionMark(ppc);
				break;
			default:
				break;
			}
		}
		return sectionProperties;
	}

	/**
	 * Builds a table one level deeper than the current table level. Any Throwable is logged and
	 * yields null, so callers must handle a null table.
	 */
	private static Table createTable(final ParagraphWriterState runData, final PropertyStore paragraphHandle,
			final HeaderFooterRange range) {

		Table ret = null;
		try {
			ret = range.buildTable(paragraphHandle, (runData.getTableLevel() + 1));
		}

		catch (final Throwable e) {
			AppLog.logException("Could not create table: ", e);
		}
		return ret;
	}

	/**
	 * Converts an evaluation result to an area value.
	 * 
	 * @param evalResult
	 *            the value to convert
	 * @return an area value
	 * @throws EvaluationException
	 *             if the value isn't of a supported type
	 */
	public static AreaValue toAreaReference(final Aligner evalResult) throws EvaluationException {
		final AreaValue result;
		if (evalResult instanceof AreaValue) {
			result = (AreaValue) evalResult;
		} else if (evalResult instanceof RefValue) {
			final RefValue refInstance = (RefValue) evalResult;
			// A single cell reference becomes an area with zero offsets on all four sides.
			result = refInstance.toAreaValue(0, 0, 0, 0);

		} else {
			throw EvaluationException.invalidValue();
		}
		return result;
	}

	/**
	 * Creates a cell range spanning a list of cell references, from the first to the last reference after sorting.
	 * 
	 * @param spreadsheetController
	 *            the controller
	 * @param cellReferences
	 *            the cell references; the list is sorted in place
	 * @return the cell range, or null if the list is null or empty
	 */
	@Deprecated
	public static CellRange3 createCellRange(final SpreadsheetController spreadsheetController, final List<CellReference> cellReferences) {
		final CellRange3 cellRange;

		if ((cellReferences == null) || (cellReferences.size() == 0)) {
			cellRange = null;
		} else {

			// References are ordered by row, then by column.
			Collections.sort(cellReferences, new Comparator<CellReference>() {
				@Override
				public int compare(CellReference a, CellReference b) {
					if (a.getRow() != b.getRow()) {
						return a.getRow() < b.getRow() ? -1 : 1;
					}
					return a.getCol() - b.getCol();
				}
			});
			final CellReference firstCR = cellReferences.get(0);
			final CellReference lastCR = cellReferences.get(cellReferences.size() - 1);
			// The sheet comes from the first reference after sorting. The last reference's sheet
			// is never consulted.
			final String sheetName = firstCR.getSheetName();
			final int sheetReference = spreadsheetController.getWorkbook().sheetIndexByName(sheetName);

			if (sheetReference < 0) {
				// Cannot determine sheet of range. Assume range is on the active sheet.
				cellRange = new CellRange3(firstCR.getRow(), firstCR.getCol(),
						lastCR.getRow(), lastCR.getCol(), spreadsheetController.getActiveSheetIndex());
			} else {
				cellRange = new CellRange3(firstCR.getRow(), firstCR.getCol(), lastCR.getRow(), lastCR.getCol(),
						sheetReference);
			}
		}
		return cellRange;
	}

    /** Finds the picture of the given sheet whose hash code matches the given one. */
    private static SeriesPoint findSheetItem(SpreadsheetController holder, int sheetIndex, int hash) {
        ChartWorkbook workbook = holder.getWorkbook();
        // A missing sheet gives an empty iteration and so a null result. Items are matched by hash
        // code alone, so the first match wins.
        Iterator iterator = (workbook.getSheet(sheetIndex) != null
                ? workbook.getSheet(sheetIndex).getPictures()
                : new ArrayList<>()).iterator();
        while (iterator.hasNext()) {
            SeriesPoint item = (SeriesPoint) iterator.next();
            if (item != null && item.hashCode() == hash) {
                return item;
            }
        }
        return null;
    }

    /**
     * Returns the file for a new camera photo.
     */
    public static File getCameraPhotoFile() {
        File result = null;
        // Only the older branch creates the camera directory itself; the public DCIM path is
        // returned without creating it.
        if (AndroidVersion.getSdkVersion() > 8) {
            result = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM + "/Camera/"
                            + createImageFileName());
        } else {
            File destDir = new File(
                    Environment.getExternalStorageDirectory() + "/DCIM/Camera");
            destDir.mkdirs();
            result = new File(destDir, createImageFileName());
        }
        return result;
    }

    /** Creates an empty file with the given name in a new timestamped session directory. */
	public static File createTimestampedFile(String param) {
		File result = null;
		try {
			long timeStamp = System.currentTimeMillis();
			StringBuilder u = new StringBuilder();
			String timeStampStr =Long.toString(timeStamp);
			Environment.getExternalStorageDirectory().getAbsolutePath();
			String destPath = TempStorage.getSessionDirectory();
			
			if (timeStampStr != null) {
				destPath = destPath + File.separator + timeStampStr;
			}
			File destDir = new File(destPath);
			// The file is created inside a new directory named after the current milliseconds. An
			// IOException is swallowed, and the File is still returned even if it was not created.
			destDir.mkdirs();
			destDir.mkdir();
			String dest = u.append(destPath).append(File.separator)
					.append(Utils.sanitizeFileName(param)).toString();
			result = new File(dest);
			result.createNewFile();
		} catch (IOException e) {
		}
		return result;
	}

    /** Decodes a boolean option byte relative to the given initial value. */
    private static Boolean decodeBooleanOption(byte val, Boolean initialValue) {
        boolean initial = false;
        if (initialValue != null) {
            initial = initialValue;
        }
        // Byte -0x80 is 0x80 and -0x7F is 0x81. A null initial value counts as false, and any
        // unknown byte decodes to false.
        switch (val) {
        case -0x80: /* Default */
            return initial;

        case -0x7F: /* toggle from Default */
            return !initial;

        case 0x00: /* Off */
            return false;

        case 0x01: /* On */
            return true;

        default:
            return false;
        }
    }

    /** Converts the given {@link EvalArgument} to java.lang.Boolean. */
    public static Boolean evalToBoolean(EvalArgument arg, boolean ignoreStrings) throws EvaluationException {
        Boolean obj = null;
        // Blank and null give null, as does a string when ignoreStrings is set.
        if (arg == null || arg == BlankArgument.INSTANCE) {
            obj = null;
        } else if (arg instanceof BooleanArgument) {
            obj = ((BooleanArgument) arg).getBooleanValue();
        } else {
            if (arg == BlankArgument.INSTANCE) {
                obj = null;
            } else if (arg instanceof StringArgument) {
                if (!ignoreStrings) {
                    String str = ((StringArgument) arg).getStringValue();
                    if (str.equalsIgnoreCase("true")) {
                        obj = Boolean.TRUE;
                    } else if (str.equalsIgnoreCase("false")) {
                        obj = Boolean.FALSE;
                    } else {
                        throw new EvaluationException(EvalErrorCode.VALUE_INVALID);
                    }
                }
            } else if (arg instanceof NumberArgument) {
                double dArg = ((NumberArgument) arg).getNumberValue();
                if (Double.isNaN(dArg)) {
                    throw new EvaluationException(EvalErrorCode.VALUE_INVALID);
                }
                // Any non-zero number is true; NaN is an error rather than false.
                obj = Boolean.valueOf(dArg != 0.0);
            } else if (arg instanceof EvalErrorCode) {
                throw new EvaluationException((EvalErrorCode) arg);
            } else {
                throw new RuntimeException("Unexpected eval ("
                        + arg.getClass().getName() + ")");
            }
        }
        return obj;
    }

    /** Get the RawClass object out of a ParameterizedType object. */
    public static Class<?> getRawClass(ParameterizedType type) {
        return (Class<?>) type.getRawType();
    }

    public static Class<?> resolveRawClass(List<Type> context, Type type) {
        // First resolve actual type.
        if (type instanceof TypeVariable) {
            type = resolveTypeVariable(context, (TypeVariable) type);
        }

        Class<?> result;
        // The array class is obtained by creating a zero-length array of the resolved component.
        // For example, T[] with T resolved to String gives String[].class.
        if (type instanceof GenericArrayType) {
            type = resolveRawClass(context, getArrayComponentType(type));
            result = Array.newInstance(
                    (Class<?>) type, 0).getClass();
        } else if (type instanceof Class) {
            result = (Class<?>) type;
        } else if (type instanceof ParameterizedType) {
            result = getRawClass((ParameterizedType) type);
        } else {
            // A null type falls through to Object; any other remaining kind, such as a wildcard,
            // fails the check.
            checkArgument(
                    type == null,
                    "wildcard type is not supported: %s",
                    new Object[] { type });
            result = Object.class;
        }
        return result;
    }

    /** Parses a number with optional leading minus sign, or returns null if it is not a number. */
    public static Double parseDoubleOrNull(String id) {
        double dbuId = 0.0;
        Double obj = null;
        // A null id throws a NullPointerException.
        String asString = id.trim();
        int len = asString.length();
        boolean isPositive = true;
        if (len <= 0) {
            obj = null;
        } else {
            if (asString.charAt(0) == '-') {
                isPositive = false;
                asString = asString.substring(1).trim();
            }
            // A digit must follow the optional minus. So ".5", "+5" and "-" give null, while " -
            // 12 " gives -12.0.
            if (asString.length() == 0 || !Character.isDigit(asString.charAt(0))) {
                obj = null;
            } else {
                try {
                    // Double.parseDouble also accepts exponents and a trailing type suffix. So
                    // "1e3" gives 1000.0 and "12d" gives 12.0, while "12abc" gives null.
                    dbuId = Double.parseDouble(asString);
                    if (!isPositive) {
                        dbuId = -dbuId;
                    }
                    obj = new Double(dbuId);
                } catch (NumberFormatException e) {
                    obj = null;
                }
            }
        }
        return obj;
    }

    private static IllegalArgumentException instantiationException(Exception cause, Class<?> clazz) {
        StringBuilder msg = new StringBuilder(
                "unable to create new instance of class ").append(clazz.getName());

        // The reasons are joined with " and", giving for example "... because it is abstract and
        // possibly because it is not public".
        List<String> reasons = new ArrayList<String>();
        if (clazz.isArray()) {
            reasons.add("because it is an array");
        } else if (clazz.isPrimitive()) {
            reasons.add("because it is primitive");
        } else if (clazz == Void.class) {
            reasons.add("because it is void");
        } else {
            if (Modifier.isInterface(clazz.getModifiers())) {
                reasons.add("because it is an interface");
            } else if (Modifier.isAbstract(clazz.getModifiers())) {
                reasons.add("because it is abstract");
            }

            if (clazz.getEnclosingClass() != null
                    && !Modifier.isStatic(clazz.getModifiers())) {
                reasons.add("because it is not static");
            }

            if (!Modifier.isPublic(clazz.getModifiers())) {
                reasons.add("possibly because it is not public");
            } else {
                boolean hasDefaultConstructor = false;
                // Only a public class is checked for a public no-argument constructor; a
                // non-public one just gets the "possibly" reason.
                try {
                    clazz.getConstructor();
                    hasDefaultConstructor = true;
                } catch (NoSuchMethodException e) {
                    /*ignore*/
                }
                if (!hasDefaultConstructor) {
                    reasons.add("because it has no accessible default constructor");
                }
            }
        }

        boolean isFirst = true;
        for (String reason : reasons) {
            if (isFirst) {
                isFirst = false;
            } else {
                msg.append(" and");
            }
            msg.append(" ").append(reason);
        }
        return new IllegalArgumentException(msg.toString(), cause);
    }

    public static Integer packRgb(int red, int green, int blue) {
        // Components are not masked, so each must be 0..255 or the bits overlap. For example,
        // (255, 128, 0) gives 0xFF8000 = 16744448.
        return Integer.valueOf(red << 16 | green << 8 | blue);
    }

    public static Integer getIntProperty(Map<Short, CharProperty> options, Short id) {
        CharProperty property = options.get(id);
        // Complex properties are rejected. Any other non-null property is assumed to be an
        // SimpleProperty, and an absent id gives null.
        if (property instanceof EscherComplexProperty) {
            throw new IllegalArgumentException(
                    "ShapeFactory: the specified property ID from complex property");
        }
        return (property != null)
               ? Integer.valueOf(((SimpleProperty) property).getValue())
               : null;
    }

    private static Integer findIntProperty(EscherOptRecord r, short id) {
        Integer result;
        // The first property with a matching id wins; no match gives null.
        for (CharProperty pr : r.getEscherProperties()) {
            if (pr.getId() == id) {
                result = Integer.valueOf(((SimpleProperty) pr).getValue());
                return result;
            }
        }
        result = null;
        return result;
    }

    public static <T> Iterable<T> toIterable(Object target) {
        Iterable<T> iterable;
        if (target instanceof Iterable<?>) {
            iterable = (Iterable<T>) target;
        } else {
            // A null target fails here with a NullPointerException.
            Class<?> arrayType = target.getClass();
            checkArgument(
                    arrayType.isArray(),
                    "not an array or Iterable: %s",
                    new Object[] { arrayType });
            // Primitive arrays cannot be cast to T[], so they are wrapped. Object arrays go
            // through Arrays.asList, which is a fixed-size view backed by the array itself.
            iterable = arrayType.getComponentType().isPrimitive()
                       ? new PrimitiveArrayIterable(target)
                       : Arrays.asList((T[]) target);
        }
        return iterable;
    }

    /**
     * Like ObjectInput.readObject(), but wraps ClassNotFoundException in an
     * IOException.
     */
    public static Object readObject(ObjectInput in)
            throws IOException {
        try {
            return in.readObject();
        } catch (ClassNotFoundException e) {
            // Wrapping lets callers deal with a single checked exception type.
            throw (IOException) new IOException("ClassNotFoundException ").initCause(e);
        }
    }

    public static <T> T newInstanceOf(Class<T> clazz) {
        try {
            return clazz.newInstance();
        } catch (IllegalAccessException e) {
            throw instantiationException(e, clazz);
        } catch (InstantiationException e) {
            throw instantiationException(e, clazz);
        }
    }

    public static <T> T requireNonNull(T obj) {
        if (obj == null) {
            throw new NullPointerException();
        }
        return obj;
    }

    public static <T> T requireNonNullWithMessage(T obj, Object message) {
        if (obj == null) {
            throw new NullPointerException((String.valueOf(message)));
        } else {
            return obj;
        }
    }

    /** Resolves the given type in the context and parses the string as a value of it. */
    private static Object getFieldValue(Type clazz, List<Type> context, String fieldName) {
        return DataTypes.parseValue(TypeResolver.resolve(context, clazz), fieldName);
    }

    public static Object toTypedArray(Collection<?> from, Class<?> comp) {
        Object destArr;
        // Collection.toArray cannot fill a primitive array, so elements are unboxed one by one.
        // Array.set throws IllegalArgumentException for a null or mismatched element.
        if (comp.isPrimitive()) {
            destArr = Array.newInstance(comp, from.size());
            int i = 0;
            for (Object src : from) {
                Array.set(destArr, i++, src);
            }
        } else {
            // The array has exactly the collection's size, so toArray fills and returns this same
            // array. An element of the wrong type raises ArrayStoreException.
            Object[] obs = (Object[]) Array.newInstance(comp, from.size());
            destArr = from.toArray(obs);
        }
        return destArr;
    }

    /** Rethrows errors and runtime exceptions as they are, anything else wrapped. */
    public static RuntimeException propagate(Throwable pE) {
        Throwable throwable = requireNonNull(pE);
        throwIfInstanceOf(throwable, Error.class);
        throwIfInstanceOf(throwable, RuntimeException.class);
        throw new RuntimeException(pE);
    }

    /** Creates a timestamped jpeg file name. */
    private static String createImageFileName() {
        long timeStamp = System.currentTimeMillis();
        Date today = new Date(timeStamp);
        // Names follow IMG_yyyyMMdd_HHmmss.<ext>, so two calls within the same second give the
        // same name.
        String timeStampStr = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss")
                .format(today);

        String ext = FileTypes.extensionOf("image/jpeg");

        StringBuilder u = new StringBuilder();
        u.append(timeStampStr).append(".").append(ext);
        return u.toString();
    }

    /** Formats a number, dropping a trailing ".0". */
    public static String formatFloat(float value, int digits) {
        String numeric = formatFloat2(value, digits);
        // Only an exact ".0" ending is dropped: 3.0 gives "3" and 10.0 gives "10", while "3.50"
        // stays unchanged.
        if (numeric.endsWith(".0")) {
            numeric = numeric.substring(0, numeric.indexOf('.'));
        }
        return numeric;
    }

    /**
     * Resolves the vertical alignment keyword from a numeric value.
     */
    public static String toVerticalAlign(int align) {
        String valign;
        // Values in 1..12 are grouped in threes: 1, 4, 7, 10 are top and 3, 6, 9, 12 are bottom.
        // Everything else, including 2, 5, 8, 11 and out-of-range values, is centred.
        switch (align) {
        case 1:
        case 4:
        case 7:
        case 10:
            valign = "t";
            break;
        case 3:
        case 6:
        case 9:
        case 12:
            valign = "b";
            break;
        default:
            valign = "ctr";
            break;
        }
        return valign;
    }

    public static String formatNumber(int numerator, int tensPlace, int hundredsPlace) {
        String str = formatRatio(numerator, tensPlace, hundredsPlace);
        return str.endsWith(".0") ? str.substring(0, str.indexOf('.')) : str;
    }

    /**
     * Formats a Date to be used in the Pdf dictionary. It creates a string
     * formatted as D:yyyyMMddHHmmss[offset]'00' where the time zone offset is
     * written as [+-]HH'00', or Z for no offset.
     *
     * @param param time in milliseconds to be converted.
     * @return String with formatted date.
     */
    public static String formatPdfDate(long param) {
        StringBuffer result = new StringBuffer();
        try {
            Date date = new Date(param);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            String pdfDateFormat = new SimpleDateFormat("'D:'yyyyMMddHHmmss")
                    .format(date);
            result.append(pdfDateFormat);
            final int k = 3600000; // milliseconds in an hour
            // The offset is taken in whole hours. For example, a zone two hours ahead gives
            // "+02'00'" after the digits.
            int offset = TimeZone.getDefault().getOffset(1, cal.get(Calendar.YEAR),
                    cal.get(Calendar.MONTH), cal.get(Calendar.DATE),
                    cal.get(Calendar.DAY_OF_WEEK), cal.get(Calendar.MILLISECOND))
                    / k;
            if (offset == 0) {
                result.append('Z');
            } else if (offset > 0) {
                result.append('+');
            } else {
                result.append('-');
            }
            offset = Math.abs(offset);
            // Single-digit hours are zero-padded so the offset is always two digits.
            if (offset < 10) {
                result.append('0');
            }

            result.append(offset);

            result.append("'00'");
        } catch (Exception e) {
            // no impact
        }
        return result.toString();
    }

    /** Returns the display name of the content at the given uri. */
    public static String getDisplayName(ContentResolver resolver, Uri uri) {
        String descName = null;
        Cursor cursor = resolver.query(uri, new String[] {
                                           "_display_name", "_size"
                                       },
                null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    // Column 0 is the display name because of the projection order. If the query
                    // fails to give one, the last path segment is used, which may itself be null.
                    descName = cursor.getString(0);
                }
            } finally {
                cursor.close();
            }
        }

        if (descName == null) {
            descName = uri.getLastPathSegment();
        }
        return descName;
    }

    /** Get MIME type based on descName if unknown from resolver */
    public static String getMimeType(ContentResolver resolver, Uri uri, String descName) {
        String mimeType = resolver.getType(uri);
        if (mimeType == null) {
            mimeType = FileTypes.mimeTypeOfFileName(descName);
        }
        return mimeType;
    }

    /** Helper method to take the document's name */
    public static String getPdfFileName(Context context, Uri uri) {
        String name = context.getResources().getString(ResourceIds.getStringId("cer_unknown_name"));

        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, new String[] {
                                        "_display_name"
                                    }, null, null,
                    null);
            // A missing column gives index -1, and reading it throws. The exception is logged and
            // the lookup continues with the URI itself.
            if (cursor != null && cursor.moveToFirst()) {
                String display_name = cursor.getString(cursor
                        .getColumnIndex("_display_name"));
                if (display_name != null) {
                    return display_name;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        Cursor mailCursor = null;
        try {
            String uriString = uri.toString();
            // For non-mail URIs, only a path ending in ".pdf" replaces the localized unknown name.
            if (!uriString.startsWith("content://mail/")) {
                if (uriString.toLowerCase().endsWith(".pdf")) {
                    name = uri.getLastPathSegment();
                }
                return name;
            } else {
                mailCursor = resolver.query(uri, null, null, null, null);
                if (mailCursor != null) {
                    int display_nameIdx = mailCursor
                            .getColumnIndex("_display_name");
                    if (display_nameIdx != -1 && mailCursor.moveToFirst()) {
                        String display_name = mailCursor.getString(display_nameIdx);
                        // For mail URIs, the display name is accepted only when it contains ".pdf"
                        // anywhere.
                        if (display_name != null
                                && display_name.toLowerCase().contains(".pdf")) {
                            name = display_name;
                        }
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            try {
                if (mailCursor != null) {
                    mailCursor.close();
                }
            } catch (Exception ex) {
            }
        }
        return name;
    }

    /** get Output File from Intent Data */
    public static String getOutputPath(Intent intent) {
        String outputFileName = null;
        if (intent != null) {
            String[] outputParam = intent.getStringArrayExtra("output");
            // Only the first entry of the "output" array is used; a missing or empty array gives
            // null.
            if (outputParam != null && outputParam.length > 0) {
                outputFileName = outputParam[0];
            }
        }
        return outputFileName;
    }

    /**
     * @param color input color
     * @return string representation with PDF fill color operator
     */
    public static String toFillColorOperator(PdfColor color) {
        StringBuffer result = new StringBuffer();

        if (color.isGray()) {
            result.append(color.formatRed());
            result.append(" g");
        } else {
            result.append(color.toString());
            result.append(" rg");
        }
        return result.toString();
    }

    /**
     * @param color input color
     * @param isStroke whether the stroke operator is wanted instead of the fill one
     * @return string representation with PDF stroke or fill color operator
     */
    public static String toColorOperator(PdfColor color, boolean isStroke) {
        StringBuffer result = new StringBuffer();

        // Lowercase operators set the fill colour and uppercase ones the stroke colour. Gray uses
        // g/G, and other colours use rg/RG.
        if (color.isGray()) {
            result.append(color.formatRed());
            if(isStroke) {
                result.append(" G");
            }
            else {
                result.append(" g");
            }
        } else {
            result.append(color.toString());
            if(isStroke) {
                result.append(" RG");
            }
            else {
                result.append(" rg");
            }
        }
        return result.toString();
    }

    /** Converts the given {@link EvalArgument} to its string value. */
    public static String evalToString(EvalArgument ev) {
        String obj;
        if (ev instanceof StringValueArgument) {
            obj = ((StringValueArgument) ev).getStringValue();
        } else {
            // A blank argument reads as an empty string. A null argument fails with a
            // NullPointerException when building the message.
            if (ev == BlankArgument.INSTANCE) {
                obj = "";
            } else {
                throw new IllegalArgumentException("Unexpected eval class (" +
                        ev.getClass().getName() + ")");
            }
        }
        return obj;
    }

    /** Builds a sheet qualified reference for the given external sheet index. */
    public static String buildSheetReference(FormulaBook book, int externSheetIndex, String cellRef) {
        StringBuffer sb;
        ExternalSheetRef externalSheet = book.getExternalSheet(externSheetIndex);
        if (externalSheet != null) {
            String wbName = externalSheet.getWorkbookName();
            String sheetName = externalSheet.getSheetName();
            sb = new StringBuffer(wbName.length() + sheetName.length() + cellRef.length()
                                  + 4);
            SheetNames.appendFormatted(sb, wbName, sheetName);
        } else {
            String sheetName = book.getSheetName(externSheetIndex);
            sb = new StringBuffer(sheetName.length() + cellRef.length() + 4);
            // An empty sheet name is rendered as "#REF", giving for example "#REF!A1".
            if (sheetName.length() > 0) {
                SheetNames.appendFormatted(sb, sheetName);
            } else {
                sb.append("#REF");
            }
        }
        sb.append('!').append(cellRef);
        return sb.toString();
    }

    /**
     * Converts a formula in RPN token order to a standard
     * infix notation formula.
     *
     * @param book may be <code>null</code> if the formula is known to not reference external
     *  names
     *
     */
    public static String formulaToString(FormulaBook book, FormulaToken[] f) {
        if (f == null || f.length == 0) {
            throw new IllegalArgumentException("ptgs must not be null");
        }
        // Tokens are in reverse Polish order. Operands are pushed as strings, and functions and
        // sum attributes pop their operands and push the combined text.
        Stack<String> viewStack = new Stack<String>();
        for (int i = 0; i < f.length; i++) {
            FormulaToken ptg = f[i];
            if (ptg instanceof MemAreaToken) {
                continue;
            }
            if (ptg instanceof MemFuncToken) {
                continue;
            }
            if (ptg instanceof ParenthesisToken) {
                continue;
            }
            // A group token wraps the expression already on top of the stack in parentheses.
            if (ptg instanceof GroupToken) {
                String contents = viewStack.pop();
                viewStack.push("(" + contents + ")");
                continue;
            }
            if (ptg instanceof AttrToken) {
                AttrToken attrib = (AttrToken) ptg;
                // These attribute kinds only steer evaluation or spacing, so they add nothing to
                // the text.
                if (attrib.isOptimizedIf() || attrib.isOptimizedChoose() || attrib.isSkip()
                        || attrib.isSpace() || attrib.isSemiVolatile()) {
                    // these attributes have no rendered form
                    continue;
                }
                if (attrib.isSum()) {
                    int numArgs = AttrToken.getSumOperandCount();
                    String[] operands = popOperands(viewStack, numArgs);
                    viewStack.push(attrib.toFormulaString(operands));
                    continue;
                }
                // Any other attribute kind is rejected, not silently dropped.
                throw new RuntimeException("Unexpected tAttr: " + attrib.toString());
            }
            if (ptg instanceof ExternalNameToken) {
                ExternalNameToken nameXptg = (ExternalNameToken) ptg;
                // Only external names use the book, which is why a null book works for formulas
                // without them.
                viewStack.push(nameXptg.toFormulaString(book));
                continue;
            }
            if (ptg instanceof FunctionToken) {
                FunctionToken fptg = (FunctionToken) ptg;
                int numArgs = fptg.getOperandCount();
                String[] ops = popOperands(viewStack, numArgs);
                String formulaString = fptg.toFormulaString(ops);
                viewStack.push(formulaString);
                continue;
            }
            viewStack.push(ptg.toFormulaString());
        }
        // A well-formed formula leaves exactly one string on the stack; none or more than one is
        // an error.
        if(viewStack.isEmpty()) {
            throw new IllegalStateException("Stack underflow");
        }
        String result = viewStack.pop();
        if(!viewStack.isEmpty()) {
            throw new IllegalStateException("too much stuff left on the stack");
        }
        return result;
    }

    public static String formulaToStringForSheet(ChartWorkbook workbook, FormulaToken[] formulaTokens)
    {
        // Unlike formulaToString, null or empty tokens give an empty string here instead of an
        // exception.
        if(formulaTokens == null || formulaTokens.length == 0)
            return "";
        if(workbook == null)
            return formulaToString((FormulaBook)null, formulaTokens);
        else
            return formulaToString(workbook, formulaTokens);
    }

    /**
     * Given a Reader, reads and returns its entire contents.
     */
    public static String readAll(java.io.Reader reader) throws IOException {
        StringWriter stringWriter = new StringWriter();
        copyChars(reader, stringWriter);
        return stringWriter.toString();
    }

    /**
     * PDF decoding:
     * 1. check if string begins with the 0xfeff byte order mark. Then decode as UTF-16BE
     * 2. handle EOL sequence "\n", "\r", "\r\n". All has to be replaced with single "\n"
     */
    public static String decodeTextString(String source) {
        String str = source;
        // A null source is returned as null.
        if (source != null) {
            if (str.startsWith("\u00fe\u00ff")) {// Case UTF - 16BE
                // we need to decode UTF-16BE char bytes (we received the raw
                // bytes of the chars).
                StringBuffer ret = new StringBuffer();
                for (int i = 2; i < str.length(); i += 2) {
                    ret.append((char) (((str.charAt(i) & 0xff) << 8)
                            | (str.charAt(i + 1) & 0xff)));
                }
                str = ret.toString();
            }
            // next, EOL handling
            str = Utils
                    .replaceAll(Utils.replaceAll(str, "\r\n", "\n"),
                            "\r", "\n");
        }
        return str;
    }

    /** Reads a string attribute, resolving "@string/" references to their resource value. */
    public static String getStringAttribute(String namespacegiven, String customedString,
                                            Context context, AttributeSet attrs, String logTAG) {
        String result = null;
        if (attrs == null) {
            result = null;
        } else {
            result = attrs.getAttributeValue(namespacegiven, customedString);
        }
        // The reference is looked up in the context's own package. If lookup fails, the raw
        // "@string/..." value is returned after a warning.
        if (result != null && result.startsWith("@string/")) {
            String resName = result.substring("@string/".length());
            String namespace = context.getPackageName();
            TypedValue v = new TypedValue();
            try {
                context.getResources().getValue(namespace + ":string/" + resName,
                        v, true);
            } catch (Resources.NotFoundException e) {
                Log.w(logTAG, "Could not find resource for " + customedString
                        + ": " + result);
            }
            if (v.string != null) {
                result = v.string.toString();
            } else {
                Log.w(logTAG, "Resource " + customedString
                        + " was not a string: " + v);
            }
        }
        return result;
    }

    /** Converts source string to pdf string: either literal or hexadecimal
     * @param source original java string
     * @param fontSpec font of the object to which the string belongs, may be null
     * @param addByteOrderMark whether hexadecimal output starts with the FEFF byte order mark
     * @return string with parentheses or angle brackets
     */
    public static String toPdfString(String source, FontSpec fontSpec, boolean addByteOrderMark) {
        StringBuffer result = new StringBuffer();
        String pdfString;
        try {
            char[] bytes;
            if (fontSpec == null) {
                bytes = source.toCharArray();
            } else {
                bytes = mapToFontChars(source, fontSpec);
            }
            boolean isUnicode = true;
            // non latin-1 character present, put as hexadecimal
            // UTF-16BE Unicode byte ordering: high byte followed by low byte
            if (fontSpec == null || fontSpec.program == null
                    || fontSpec.program instanceof SimpleFontProgram) {
                isUnicode = false;
                for (int i = 0, len = bytes.length; i < len; ++i) {
                    // Hex is forced when the font requires it or when any char is above 0xFF. For
                    // example, 'Ω' (U+03A9) cannot be written as one Latin-1 byte.
                    if ((bytes[i] & 0xff00) != 0) { // upper byte should be 0, otherwise it is not a latin-1 char
                        isUnicode = true;
                        break;
                    }
                }
            }
            if (isUnicode) {// UTF-16BE
                // The hex form always encodes the source chars, not the font-mapped ones, as four
                // hex digits each. For example, 'Ω' becomes "03A9" and "AB" becomes "<00410042>"
                // without the mark.
                bytes = source.toCharArray(); // UTF - 16BE encoding does not use FontSpecific bytes
                result.append('<');
                if (addByteOrderMark) {
                    result.append("FEFF"); // big endian identifier
                }
                for (int i = 0, len = bytes.length; i < len; ++i) {
                    int theR;
                    if (bytes[i] != '\n') {
                        // line feeds are left out
                        theR = ((bytes[i] >> 12) & 0x0F); // high 4 bits
                        theR = (theR > 9 ? 'A' - 10 : '0') + theR;
                        result.append((char) theR);
                        theR = ((bytes[i] >> 8) & 0x0F); // 2 byte: 4 bits
                        theR = (theR > 9 ? 'A' - 10 : '0') + theR;
                        result.append((char) theR);
                        theR = ((bytes[i] >> 4) & 0x0F); // 3 byte: 4 bits
                        theR = (theR > 9 ? 'A' - 10 : '0') + theR;
                        result.append((char) theR);
                        theR = (bytes[i] & 0x0F); // low 4 bits
                        theR = (theR > 9 ? 'A' - 10 : '0') + theR;
                        result.append((char) theR);
                    }
                }
                result.append('>');
            } else { // use Octal character encoding
                result.append('(');
                for (int i = 0, len = bytes.length; i < len; ++i) {
                    // Only the low byte matters here, since reaching this branch means every upper
                    // byte was zero.
                    int intValue = bytes[i] & 0xff;
                    if (intValue <= 0x7f && intValue != '(' && intValue != ')'
                            && intValue != '\\') {
                        // Without a font a line feed becomes the "\r" escape; with a font it
                        // becomes a space.
                        if (intValue == (10 & 0xFF)) {
                            if (fontSpec == null) { //  new line character substitution
                                result.append("\\r");
                            } else {
                                result.append(' ');
                            }
                        } else {
                            result.append((char) intValue);
                        }
                    } else {
                        // Non-ASCII bytes, parentheses and backslash become three-digit octal
                        // escapes. For example, 'é' (0xE9 = 233) gives "\351" and '(' (40) gives
                        // "\050".
                        result.append("\\");
                        result.append((char) (((intValue >> 6) & 0x07) + '0'));
                        result.append((char) (((intValue >> 3) & 0x07) + '0'));
                        result.append((char) (((intValue) & 0x07) + '0'));
                    }
                }
                result.append(')');
            }
            pdfString = result.toString();
        } catch (Exception e1) {
            // unable to convert string, escape parentheses and line feeds instead
            pdfString = Utils.replaceAll(Utils.replaceAll(
                    Utils.replaceAll(source, "(", "\\050"), ")", "\\051"), "\n", "\\r");
        }
        return pdfString;
    }

    /*
     * Static helpers for message formatting, UTF-16 decoding, generic type resolution, character run
     * lookup and property record lists. None of these methods reads the instance fields.
     */

    public static String appendStyleSuffix(String value, boolean bold, boolean italic) {
        // The extra 4 fits both suffixes; ("Arial", true, true) gives "Arial,b,i", with bold
        // always before italic.
        StringBuilder sb = new StringBuilder(value.length() + 4);
        sb.append(value);
        if (bold) sb.append(",b");
        if (italic) sb.append(",i");
        return sb.toString();
    }

    public static String formatMessage(String template, Object... args) {
        // A null template is formatted as the text "null" instead of throwing.
        template = String.valueOf(template);

        // The capacity guesses 16 chars per argument; the builder grows when that is exceeded.
        StringBuilder sb = new StringBuilder(template.length() + 16 * args.length);
        int templateStart = 0;
        int i = 0;
        while (i < args.length) {
            // Only the literal "%s" is replaced and other format specifiers are copied through, so
            // formatMessage("a %s b %s", 1) gives "a 1 b %s".
            int placeholderStart = template.indexOf("%s", templateStart);
            if (placeholderStart == -1) {
                break;
            }
            sb.append(template.substring(templateStart, placeholderStart));
            sb.append(args[i++]);
            templateStart = placeholderStart + 2;
        }
        sb.append(template.substring(templateStart));

        // Arguments left without a placeholder are appended in brackets: formatMessage("x", 1, 2)
        // gives "x [1, 2]".
        if (i < args.length) {
            sb.append(" [");
            sb.append(args[i++]);
            while (i < args.length) {
                sb.append(", ");
                sb.append(args[i++]);
            }
            sb.append(']');
        }

        return sb.toString();
    }

    public static String decodeUtf16Le(byte[] source) {
        // An empty array returns "" here because decodeUtf16LeRange rejects offset 0 on an empty
        // source. An odd trailing byte is dropped: 5 bytes decode to 2 chars.
        return source.length == 0 ? "" : decodeUtf16LeRange(source, 0, source.length / 2);
    }

    public static String decodeUtf16BeChars(byte[] source, int charCount) {
        // An empty source is rejected even when charCount is 0.
        if (source.length <= 0) {
            throw new ArrayIndexOutOfBoundsException("Illegal offset");
        }
        // charCount counts chars of 2 bytes each, read from offset 0; a 7-byte source allows at
        // most 3.
        if (charCount < 0 || (source.length + 0) / 2 < charCount) {
            throw new IllegalArgumentException("Illegal length");
        }
        try {
            return new String(source, 0, charCount * 2, "UTF-16BE");
        } catch (UnsupportedEncodingException uee) {
            // UTF-16BE is a charset every Java platform must support, so this branch is not
            // expected to run.
            throw new InternalError();
        }
    }

    public static String decodeUtf16LeRange(byte[] source, int offset, int charCount) {
        // offset is in bytes and charCount in chars. With a 10-byte source and offset 3, at most
        // (10 - 3) / 2 = 3 chars are read, from bytes 3 to 8.
        if (offset < 0 || offset >= source.length) {
            throw new ArrayIndexOutOfBoundsException("Illegal offset");
        }
        if (charCount < 0 || (source.length - offset) / 2 < charCount) {
            throw new IllegalArgumentException("Illegal length " + charCount);
        }
        try {
            return new String(source, offset, charCount * 2, "UTF-16LE");
        } catch (UnsupportedEncodingException uee) {
            // UTF-16LE is a charset every Java platform must support, so this branch is not
            // expected to run.
            throw new InternalError();
        }
    }

    public static String toTrimmedString(char[] value) {
        // Only the first cStringLength(value) chars are kept.
        return new String(value, 0, cStringLength(value));
    }

    /**
     * Returns the ParameterizedType of targetClass reached from type along superclasses and, for
     * an interface target, along matching interfaces.
     */
    private static ParameterizedType findParameterizedSupertype(Type type, Class<?> targetClass) {
        // Type variables, wildcards and generic array types are never searched and give null.
        if (!(type instanceof Class<?>) && !(type instanceof ParameterizedType)) {
            return null;
        }
        Type current = type;
        search:
        while (current != null && current != Object.class) {
            Class<?> rawType;
            if (current instanceof Class<?>) {
                rawType = (Class<?>) current;
            } else {
                ParameterizedType parameterizedType = (ParameterizedType) current;
                rawType = getRawClass(parameterizedType);
                // Only a parameterized level can match, so a raw targetClass in the chain is never
                // returned.
                if (rawType == targetClass) {
                    return parameterizedType;
                }
                // Interfaces are examined only at levels reached as a ParameterizedType; from a
                // plain Class the walk goes straight to its generic superclass. The first
                // interface assignable to targetClass is followed, even when it is only a subtype
                // of it.
                if (targetClass.isInterface()) {
                    for (Type genericInterface : rawType.getGenericInterfaces()) {
                        Class<?> genericInterfaceType = genericInterface instanceof Class<?>
                                ? (Class<?>) genericInterface
                                : getRawClass((ParameterizedType) genericInterface);
                        if (targetClass.isAssignableFrom(genericInterfaceType)) {
                            // Continue the search along the matching interface instead of the superclass
                            current = genericInterface;
                            continue search;
                        }
                    }
                }
            }
            current = rawType.getGenericSuperclass();
        }
        return null;
    }

    /**
     * Anything that is not a GenericArrayType must be a Class; a Class that is not an array gives
     * null.
     */
    public static Type getArrayComponentType(Type arrayType) {
        return arrayType instanceof GenericArrayType
                ? ((GenericArrayType) arrayType).getGenericComponentType()
                : ((Class<?>) arrayType).getComponentType();
    }

    private static Type getTypeArgument(Type type, Class<?> rawClass, int argIndex) {
        ParameterizedType parameterizedSupertype = findParameterizedSupertype(type, rawClass);
        // type must have a parameterized supertype for rawClass, and argIndex must be within its
        // arguments.
        Type argument = parameterizedSupertype.getActualTypeArguments()[argIndex];
        // A variable argument is resolved against type alone and kept unchanged when that fails.
        if (argument instanceof TypeVariable<?>) {
            Type resolvedType = resolveTypeVariable(Arrays.asList(new Type[]{type}),
                    (TypeVariable<?>) argument);
            if (resolvedType != null) {
                argument = resolvedType;
            }
        }
        return argument;
    }

    public static Type getWildcardBound(WildcardType wildcardType) {
        Type[] lowerBounds = wildcardType.getLowerBounds();
        // A lower bound wins, so "? super Number" gives Number; otherwise the first upper bound is
        // used, which is Object for a plain "?".
        return lowerBounds.length != 0 ? lowerBounds[0] : wildcardType.getUpperBounds()[0];
    }

    /**
     * Finds the actual type that the types in chain bind to typeVariable, or null when none of
     * them binds it.
     */
    public static Type resolveTypeVariable(List<Type> chain, TypeVariable<?> typeVariable) {
        GenericDeclaration declaration = typeVariable.getGenericDeclaration();
        // Variables declared by a method or constructor are never resolved and give null.
        if (declaration instanceof Class<?>) {
            Class<?> declaringClass = (Class<?>) declaration;
            ParameterizedType parameterizedSupertype = null;
            // The chain is searched from its last entry backwards, so later entries take
            // precedence over earlier ones.
            for (int i = chain.size(); parameterizedSupertype == null && --i >= 0; ) {
                parameterizedSupertype = findParameterizedSupertype(chain.get(i), declaringClass);
            }
            if (parameterizedSupertype != null) {
                TypeVariable<?>[] typeParameters = declaration.getTypeParameters();
                int index = 0;
                // The position of typeVariable among its declaration's parameters selects the
                // matching actual argument; typeVariable is expected to be one of them.
                while (index < typeParameters.length && !typeParameters[index].equals(typeVariable)) {
                    ++index;
                }
                Type argument = parameterizedSupertype.getActualTypeArguments()[index];
                // An argument that is itself a type variable is resolved again against the same
                // chain; if that fails the variable is returned as it stands.
                if (argument instanceof TypeVariable<?>) {
                    Type resolvedType = resolveTypeVariable(chain, (TypeVariable<?>) argument);
                    if (resolvedType != null) {
                        return resolvedType;
                    }
                }
                return argument;
            }
        }
        return null;
    }

    /**
     * Collects the runs touched by the span from start to end, in paragraph order and run order
     * within each paragraph.
     */
    public static ArrayList<CharacterRun> getCharacterRunsInRange(
            TextPosition start, TextPosition end, AbstractShape shape) {
        ArrayList<CharacterRun> characterRuns;
        // An empty selection is treated as a caret and yields the run at that position, since an
        // overlap search over an empty span would find nothing.
        if (start.equals(end)) {
            characterRuns = getCharacterRunsAtStart(start, shape);
        } else {
            characterRuns = new ArrayList<>();
            for (int textIndex = start.paragraph; textIndex <= end.paragraph; ++textIndex) {
                Paragraph paragraph =
                        shape.getDrawItem().getOrCreateParagraph(shape.getParagraph(textIndex).uid, shape);
                // Only the first paragraph starts at start.offset and only the last stops at
                // end.offset; paragraphs in between are taken whole, up to
                // paragraph.getText().length().
                int startPosition = textIndex == start.paragraph ? start.offset : 0;
                int endPosition = textIndex == end.paragraph
                        ? end.offset
                        : paragraph.getText().length();
                for (int i = 0; i < paragraph.getRuns().size(); i++) {
                    CharacterRun characterRun = paragraph.getRuns().get(i);
                    // A run is kept when it overlaps [startPosition, endPosition) by at least one
                    // position. With start 5 and length 3 it is kept for 7..10 (8 > 7, 5 < 10) but
                    // not for 8..10, so runs that only touch a boundary are left out.
                    if (characterRun.getStartAt() + characterRun.getTextLength() > startPosition
                            && characterRun.getStartAt() < endPosition) {
                        characterRuns.add(characterRun);
                    }
                }
            }
        }
        return characterRuns;
    }

    public static ArrayList<CharacterRun> getCharacterRunsAtStart(
            TextPosition cursor, AbstractShape shape) {
        // Returns at most one run, or an empty list when no run covers the offset.
        ArrayList<CharacterRun> characterRuns = new ArrayList<>();
        List<CharacterRun> runs = shape.getDrawItem()
                .getOrCreateParagraph(shape.getParagraph(cursor.paragraph).uid, shape)
                .getRuns();
        for (CharacterRun characterRun : runs) {
            int runEnd = characterRun.getStartAt() + characterRun.getTextLength();
            if (cursor.offset > 0) {
                // For a positive offset the match excludes the run's start and includes its end,
                // so a cursor on a boundary belongs to the run that ends there. With runs at
                // start 0, length 4 and start 4, length 5, offset 4 picks the first run.
                if (cursor.offset > characterRun.getStartAt() && cursor.offset <= runEnd) {
                    characterRuns.add(characterRun);
                    break;
                }
            } else if (cursor.offset >= characterRun.getStartAt() && cursor.offset <= runEnd) {
                characterRuns.add(characterRun);
                break;
            }
        }
        return characterRuns;
    }

    /**
     * Builds property records from paragraphFormat in a fixed order, adding each only when its
     * field is set. Variable-length records pass 0 as the value and carry their bytes in the third
     * argument.
     */
    private static ArrayList toTextRunPropertyList(CharacterPropertiesData paragraphFormat) {
        ArrayList textRunProperties = new ArrayList();

        if (paragraphFormat.getIstd() != null)
            PptConversionUtils.addPropertyRecord((short) 17920, paragraphFormat.getIstd().intValue(), null, textRunProperties);
        // When hugePapxOffset is set, only the style index record and this one are produced, and
        // every other field of the format is skipped.
        if (paragraphFormat.hugePapxOffset != null) {
            PptConversionUtils.addPropertyRecord((short) 26182, paragraphFormat.hugePapxOffset.intValue(), null, textRunProperties);
        } else {
            if (paragraphFormat.getJustification() != null) {
                PptConversionUtils.addPropertyRecord((short) 9219, paragraphFormat.getJustification().byteValue(), null, textRunProperties);
                PptConversionUtils.addPropertyRecord((short) 9313, paragraphFormat.getJustification().byteValue(), null, textRunProperties);
            }
            if (paragraphFormat.getKeepTogether() != null)
                PptConversionUtils.addPropertyRecord((short) 9221, paragraphFormat.getKeepTogether().byteValue(), null, textRunProperties);
            if (paragraphFormat.getKeepWithNext() != null)
                PptConversionUtils.addPropertyRecord((short) 9222, paragraphFormat.getKeepWithNext().byteValue(), null, textRunProperties);
            if (paragraphFormat.getPageBreakBefore() != null)
                PptConversionUtils.addPropertyRecord((short) 9223, paragraphFormat.getPageBreakBefore().byteValue(), null, textRunProperties);
            if (paragraphFormat.getBorderLineStyle() != null)
                PptConversionUtils.addPropertyRecord((short) 9224, paragraphFormat.getBorderLineStyle().byteValue(), null, textRunProperties);
            if (paragraphFormat.getBorderPlacement() != null)
                PptConversionUtils.addPropertyRecord((short) 9225, paragraphFormat.getBorderPlacement().byteValue(), null, textRunProperties);
            if (paragraphFormat.getListLevel() != null)
                PptConversionUtils.addPropertyRecord((short) 9738, paragraphFormat.getListLevel().byteValue(), null, textRunProperties);
            if (paragraphFormat.getListFormatOverride() != null)
                PptConversionUtils.addPropertyRecord((short) 17931, paragraphFormat.getListFormatOverride().intValue(), null, textRunProperties);
            if (paragraphFormat.getNoLineNumbering() != null)
                PptConversionUtils.addPropertyRecord((short) 9228, paragraphFormat.getNoLineNumbering().byteValue(), null, textRunProperties);
            if (paragraphFormat.getSideBySide() != null)
                PptConversionUtils.addPropertyRecord((short) 9220, paragraphFormat.getSideBySide().byteValue(), null, textRunProperties);
            if (paragraphFormat.getNoAutoHyphenation() != null)
                PptConversionUtils.addPropertyRecord((short) 9258, paragraphFormat.getNoAutoHyphenation().byteValue(), null, textRunProperties);
            if (paragraphFormat.getWidowControl() != null)
                PptConversionUtils.addPropertyRecord((short) 9265, paragraphFormat.getWidowControl().byteValue(), null, textRunProperties);
            if (paragraphFormat.getWidowControl() != null)
                PptConversionUtils.addPropertyRecord((short) 9265, paragraphFormat.getWidowControl().byteValue(), null, textRunProperties);
            if (paragraphFormat.getTabPositions() != null || paragraphFormat.getDeletedTabPositions() != null) {
                int[] explicitRuleProperties = paragraphFormat.getDeletedTabPositions();
                int[] implicitRuleProperties = paragraphFormat.getTabPositions();
                byte[] rest = paragraphFormat.getTabDescriptors();
                // Layout: deleted count and positions, added count and positions, then the added descriptors
                int offset = 1 + (explicitRuleProperties != null ? explicitRuleProperties.length : 0) * 2 + 1 + (implicitRuleProperties != null ? implicitRuleProperties.length : 0) * 2;
                byte[] phpData = new byte[offset + rest.length];
                int pos = 0;
                if (explicitRuleProperties != null) {
                    phpData[pos++] = (byte) explicitRuleProperties.length;
                    for (int i = 0; i < explicitRuleProperties.length; i++) {
                        PptConversionUtils.writeShortField(phpData, pos, (short) explicitRuleProperties[i]);
                        pos += 2;
                    }
                } else {
                    phpData[pos++] = 0;
                }
                if (implicitRuleProperties != null) {
                    phpData[pos++] = (byte) implicitRuleProperties.length;
                    for (int i = 0; i < implicitRuleProperties.length; i++) {
                        PptConversionUtils.writeShortField(phpData, pos, (short) implicitRuleProperties[i]);
                        pos += 2;
                    }
                    // Descriptor bytes are copied only when added positions are present; with
                    // deleted positions alone the data ends right after the zero count byte for
                    // added positions.
                    for (int i = 0; i < rest.length; i++) {
                        phpData[pos++] = rest[i];
                    }
                } else {
                    phpData[pos++] = 0;
                }
                PptConversionUtils.addPropertyRecord((short) -14835, 0, phpData, textRunProperties);
            }
            if (paragraphFormat.getLeftIndent80() != null)
                PptConversionUtils.addPropertyRecord((short) -31729, paragraphFormat.getLeftIndent80().intValue(), null, textRunProperties);
            if (paragraphFormat.getFirstLineIndent80() != null)
                PptConversionUtils.addPropertyRecord((short) -31727, paragraphFormat.getFirstLineIndent80().intValue(), null, textRunProperties);
            if (paragraphFormat.getRightIndent80() != null)
                PptConversionUtils.addPropertyRecord((short) -31730, paragraphFormat.getRightIndent80().intValue(), null, textRunProperties);
            if (paragraphFormat.getLeftIndent() != null)
                PptConversionUtils.addPropertyRecord((short) -31650, paragraphFormat.getLeftIndent().intValue(), null, textRunProperties);
            if (paragraphFormat.getFirstLineIndent() != null)
                PptConversionUtils.addPropertyRecord((short) -31648, paragraphFormat.getFirstLineIndent().intValue(), null, textRunProperties);
            if (paragraphFormat.getRightIndent() != null)
                PptConversionUtils.addPropertyRecord((short) -31651, paragraphFormat.getRightIndent().intValue(), null, textRunProperties);
            if (paragraphFormat.getLineSpacing() != null) {
                // The line spacing is written into a 4-byte buffer and read back as the int value
                // the record takes.
                byte[] colorArray = new byte[4];
                paragraphFormat.getLineSpacing().writeTo(colorArray);
                PptConversionUtils.addPropertyRecord((short) 25618, PptConversionUtils.readInt(colorArray), null, textRunProperties);
            }
            if (paragraphFormat.getSpaceBefore() != null)
                PptConversionUtils.addPropertyRecord((short) -23533, paragraphFormat.getSpaceBefore().intValue(), null, textRunProperties);
            if (paragraphFormat.getSpaceAfter() != null)
                PptConversionUtils.addPropertyRecord((short) -23532, paragraphFormat.getSpaceAfter().intValue(), null, textRunProperties);
            if (paragraphFormat.getSpaceBefore() != null)
                PptConversionUtils.addPropertyRecord((short) -23533, paragraphFormat.getSpaceBefore().intValue(), null, textRunProperties);
            if (paragraphFormat.getKinsoku() != null)
                PptConversionUtils.addPropertyRecord((short) 9267, paragraphFormat.getKinsoku().intValue(), null, textRunProperties);
            if (paragraphFormat.getWordWrap() != null)
                PptConversionUtils.addPropertyRecord((short) 9268, paragraphFormat.getWordWrap().byteValue(), null, textRunProperties);
            if (paragraphFormat.getOverflowPunctuation() != null)
                PptConversionUtils.addPropertyRecord((short) 9269, paragraphFormat.getOverflowPunctuation().byteValue(), null, textRunProperties);
            if (paragraphFormat.getTopLinePunctuation() != null)
                PptConversionUtils.addPropertyRecord((short) 9270, paragraphFormat.getTopLinePunctuation().byteValue(), null, textRunProperties);
            if (paragraphFormat.getAutoSpaceDE() != null)
                PptConversionUtils.addPropertyRecord((short) 9271, paragraphFormat.getAutoSpaceDE().byteValue(), null, textRunProperties);
            if (paragraphFormat.getAutoSpaceDN() != null)
                PptConversionUtils.addPropertyRecord((short) 9272, paragraphFormat.getAutoSpaceDN().byteValue(), null, textRunProperties);
            if (paragraphFormat.getFontAlignment() != null)
                PptConversionUtils.addPropertyRecord((short) 17465, paragraphFormat.getFontAlignment().intValue(), null, textRunProperties);
            // The record is written only when at least one flag is set; all three together give 2
            // | 1 | 4 = 7.
            if (paragraphFormat.isBackwardTextFlow() || paragraphFormat.isVerticalTextFlow() || paragraphFormat.isRotatedFont()) {
                int flags = 0;
                if (paragraphFormat.isBackwardTextFlow())
                    flags |= 2;
                if (paragraphFormat.isVerticalTextFlow())
                    flags |= 1;
                if (paragraphFormat.isRotatedFont())
                    flags |= 4;
                PptConversionUtils.addPropertyRecord((short) 17466, flags, null, textRunProperties);
            }
            if (paragraphFormat.getAutoNumberingData() != null)
                PptConversionUtils.addPropertyRecord((short) -14786, 0, paragraphFormat.getAutoNumberingData(), textRunProperties);
            if (paragraphFormat.getInTable() != null)
                PptConversionUtils.addPropertyRecord((short) 9238, paragraphFormat.getInTable().byteValue(), null, textRunProperties);
            if (paragraphFormat.getTableRowEnd() != null)
                PptConversionUtils.addPropertyRecord((short) 9239, paragraphFormat.getTableRowEnd().byteValue(), null, textRunProperties);
            if (paragraphFormat.getWrapMode() != null)
                PptConversionUtils.addPropertyRecord((short) 9251, paragraphFormat.getWrapMode().byteValue(), null, textRunProperties);
            if (paragraphFormat.getLocked() != null)
                PptConversionUtils.addPropertyRecord((short) 9264, paragraphFormat.getLocked().byteValue(), null, textRunProperties);
            if (paragraphFormat.getAbsoluteX() != null)
                PptConversionUtils.addPropertyRecord((short) -31720, paragraphFormat.getAbsoluteX().intValue(), null, textRunProperties);
            if (paragraphFormat.getAbsoluteY() != null)
                PptConversionUtils.addPropertyRecord((short) -31719, paragraphFormat.getAbsoluteY().intValue(), null, textRunProperties);
            if (paragraphFormat.getFrameWidth() != null)
                PptConversionUtils.addPropertyRecord((short) -31718, paragraphFormat.getFrameWidth().intValue(), null, textRunProperties);
            if (paragraphFormat.getTopBorder() != null)
                PptConversionUtils.addPropertyRecord((short) 25636, paragraphFormat.getTopBorder().toInt(), null, textRunProperties);
            if (paragraphFormat.getLeftBorder() != null)
                PptConversionUtils.addPropertyRecord((short) 25637, paragraphFormat.getLeftBorder().toInt(), null, textRunProperties);
            if (paragraphFormat.getBottomBorder() != null)
                PptConversionUtils.addPropertyRecord((short) 25638, paragraphFormat.getBottomBorder().toInt(), null, textRunProperties);
            if (paragraphFormat.getRightBorder() != null)
                PptConversionUtils.addPropertyRecord((short) 25639, paragraphFormat.getRightBorder().toInt(), null, textRunProperties);
            if (paragraphFormat.getBetweenBorder() != null)
                PptConversionUtils.addPropertyRecord((short) 25640, paragraphFormat.getBetweenBorder().toInt(), null, textRunProperties);
            if (paragraphFormat.getHorizontalDistanceFromText() != null)
                PptConversionUtils.addPropertyRecord((short) -31697, paragraphFormat.getHorizontalDistanceFromText().intValue(), null, textRunProperties);
            if (paragraphFormat.getVerticalDistanceFromText() != null)
                PptConversionUtils.addPropertyRecord((short) -31698, paragraphFormat.getVerticalDistanceFromText().intValue(), null, textRunProperties);
            if (paragraphFormat.getFrameHeight() != null) {
                short wrapValue = paragraphFormat.getFrameHeight().shortValue();
                // A positive min-height flag sets the top bit, so a height of 300 (0x012C) becomes
                // 0x812C. Heights above 0x7FFF already carry that bit.
                if (paragraphFormat.getMinHeightFlag().byteValue() > 0) {
                    wrapValue = (short) (wrapValue | 0x8000);
                }
                PptConversionUtils.addPropertyRecord((short) 17451, wrapValue, null, textRunProperties);
            } else {
                paragraphFormat.getMinHeightFlag();
            }
            if (paragraphFormat.getShading() != null)
                PptConversionUtils.addPropertyRecord((short) 17453, paragraphFormat.getShading().toShort(), null, textRunProperties);
            if (paragraphFormat.getDropCap() != null)
                PptConversionUtils.addPropertyRecord((short) 17452, paragraphFormat.getDropCap().getEncodedValue(), null, textRunProperties);
            if (paragraphFormat.getOutlineLevel() != null)
                PptConversionUtils.addPropertyRecord((short) 9792, paragraphFormat.getOutlineLevel().byteValue(), null, textRunProperties);
            if (paragraphFormat.getNumberingRevisionInserted() != null)
                PptConversionUtils.addPropertyRecord((short) 9283, paragraphFormat.getNumberingRevisionInserted().byteValue(), null, textRunProperties);
            if (paragraphFormat.getNumberingRevision() != null)
                PptConversionUtils.addPropertyRecord((short) -14779, 0, paragraphFormat.getNumberingRevision().toByteArray(), textRunProperties);
            if (paragraphFormat.getTableDepth() != null)
                PptConversionUtils.addPropertyRecord((short) 26185, paragraphFormat.getTableDepth().byteValue(), null, textRunProperties);
            if (paragraphFormat.getInnerTableCell() != null)
                PptConversionUtils.addPropertyRecord((short) 9291, paragraphFormat.getInnerTableCell().byteValue(), null, textRunProperties);
            if (paragraphFormat.getInnerTableRowEnd() != null)
                PptConversionUtils.addPropertyRecord((short) 9292, paragraphFormat.getInnerTableRowEnd().byteValue(), null, textRunProperties);
            if (paragraphFormat.getContextualSpacing() != null)
                PptConversionUtils.addPropertyRecord((short) 9325, paragraphFormat.getContextualSpacing().byteValue(), null, textRunProperties);
            if (paragraphFormat.getAutoSpaceAfter() != null)
                PptConversionUtils.addPropertyRecord((short) 9308, paragraphFormat.getAutoSpaceAfter().byteValue(), null, textRunProperties);
            if (paragraphFormat.getAutoSpaceBefore() != null)
                PptConversionUtils.addPropertyRecord((short) 9307, paragraphFormat.getAutoSpaceBefore().byteValue(), null, textRunProperties);
            if (paragraphFormat.getRevisionMark() != null)
                PptConversionUtils.addPropertyRecord((short) -14737, 0, paragraphFormat.getRevisionMark().toByteArray(), textRunProperties);
            // Only a true value produces a record, always with value 1; false and null write
            // nothing.
            if (paragraphFormat.getMirrorIndents() != null && paragraphFormat.getMirrorIndents())
                PptConversionUtils.addPropertyRecord((short) 9828, 1, null, textRunProperties);
        }

        return textRunProperties;
    }

    /**
     * Builds section property records in a fixed order, each only when its field is set, with
     * boolean fields written as 1 or 0. columnWidths and columnSpacings must be non-null; empty
     * lists add nothing.
     */
    public static ArrayList toParagraphPropertyList(SectionPropertiesData sectionProperties) {
        ArrayList paragraphProperties = new ArrayList();

        if (sectionProperties.getChapterSeparator() != null)
            PptConversionUtils.addPropertyRecord((short) 12288, sectionProperties.getChapterSeparator().byteValue(), null, paragraphProperties);
        if (sectionProperties.getHeadingLevelForPageNumber() != null)
            PptConversionUtils.addPropertyRecord((short) 12289, sectionProperties.getHeadingLevelForPageNumber().byteValue(), null, paragraphProperties);
        if (sectionProperties.getOutlineNumbering() != null)
            PptConversionUtils.addPropertyRecord((short) -11774, 0, sectionProperties.getOutlineNumbering(), paragraphProperties);
        if (sectionProperties.getEvenlySpaced() != null)
            PptConversionUtils.addPropertyRecord((short) 12293, sectionProperties.getEvenlySpaced().booleanValue() ? 1 : 0, null, paragraphProperties);
        // One record per entry, in list order, each carrying the 3 bytes that ColorValue.writeTo
        // fills.
        if (!sectionProperties.columnWidths.isEmpty())
            for (int i = 0; i < sectionProperties.columnWidths.size(); i++) {
                ColorValue color = sectionProperties.columnWidths.get(i);
                byte[] colorBytes = new byte[3];
                color.writeTo(colorBytes);
                PptConversionUtils.addComplexPropertyRecord((short) -3581, colorBytes, paragraphProperties);
            }
        if (!sectionProperties.columnSpacings.isEmpty())
            for (int i = 0; i < sectionProperties.columnSpacings.size(); i++) {
                ColorValue color = sectionProperties.columnSpacings.get(i);
                byte[] colorBytes = new byte[3];
                color.writeTo(colorBytes);
                PptConversionUtils.addComplexPropertyRecord((short) -3580, colorBytes, paragraphProperties);
            }
        if (sectionProperties.getProtected() != null)
            PptConversionUtils.addPropertyRecord((short) 12294, sectionProperties.getProtected().booleanValue() ? 1 : 0, null, paragraphProperties);
        if (sectionProperties.getFirstPageTray() != null)
            PptConversionUtils.addPropertyRecord((short) 20487, sectionProperties.getFirstPageTray().intValue(), null, paragraphProperties);
        if (sectionProperties.getOtherPagesTray() != null)
            PptConversionUtils.addPropertyRecord((short) 20488, sectionProperties.getOtherPagesTray().intValue(), null, paragraphProperties);
        if (sectionProperties.getBreakCode() != null)
            PptConversionUtils.addPropertyRecord((short) 12297, sectionProperties.getBreakCode().byteValue(), null, paragraphProperties);
        if (sectionProperties.getTitlePage() != null)
            PptConversionUtils.addPropertyRecord((short) 12298, sectionProperties.getTitlePage().booleanValue() ? 1 : 0, null, paragraphProperties);
        if (sectionProperties.getColumnCount() != null)
            PptConversionUtils.addPropertyRecord((short) 20491, sectionProperties.getColumnCount().intValue(), null, paragraphProperties);
        if (sectionProperties.getColumnSpacing() != null)
            PptConversionUtils.addPropertyRecord((short) -28660, sectionProperties.getColumnSpacing().intValue(), null, paragraphProperties);
        if (sectionProperties.getAutoPageNumbering() != null)
            PptConversionUtils.addPropertyRecord((short) 12301, sectionProperties.getAutoPageNumbering().booleanValue() ? 1 : 0, null, paragraphProperties);
        if (sectionProperties.getPageNumberFormat() != null)
            PptConversionUtils.addPropertyRecord((short) 12302, sectionProperties.getPageNumberFormat().byteValue(), null, paragraphProperties);
        if (sectionProperties.getPageNumberY() != null)
            PptConversionUtils.addPropertyRecord((short) -20465, sectionProperties.getPageNumberY().intValue(), null, paragraphProperties);
        if (sectionProperties.getPageNumberX() != null)
            PptConversionUtils.addPropertyRecord((short) -20464, sectionProperties.getPageNumberX().intValue(), null, paragraphProperties);
        if (sectionProperties.getRestartPageNumbering() != null)
            PptConversionUtils.addPropertyRecord((short) 12305, sectionProperties.getRestartPageNumbering().booleanValue() ? 1 : 0, null, paragraphProperties);
        if (sectionProperties.getEndnote() != null)
            PptConversionUtils.addPropertyRecord((short) 12306, sectionProperties.getEndnote().booleanValue() ? 1 : 0, null, paragraphProperties);
        if (sectionProperties.getLineNumberRestart() != null)
            PptConversionUtils.addPropertyRecord((short) 12307, sectionProperties.getLineNumberRestart().byteValue(), null, paragraphProperties);
        if (sectionProperties.getHeaderFooterFlags() != null)
            PptConversionUtils.addPropertyRecord((short) 12308, sectionProperties.getHeaderFooterFlags().byteValue(), null, paragraphProperties);
        if (sectionProperties.getLineNumberModulus() != null)
            PptConversionUtils.addPropertyRecord((short) 20501, sectionProperties.getLineNumberModulus().intValue(), null, paragraphProperties);
        if (sectionProperties.getLineNumberDistance() != null)
            PptConversionUtils.addPropertyRecord((short) -28650, sectionProperties.getLineNumberDistance().intValue(), null, paragraphProperties);
        if (sectionProperties.getHeaderTop() != null)
            PptConversionUtils.addPropertyRecord((short) -20457, sectionProperties.getHeaderTop().intValue(), null, paragraphProperties);
        if (sectionProperties.getFooterBottom() != null)
            PptConversionUtils.addPropertyRecord((short) -20456, sectionProperties.getFooterBottom().intValue(), null, paragraphProperties);
        if (sectionProperties.getLineBetween() != null)
            PptConversionUtils.addPropertyRecord((short) 12313, sectionProperties.getLineBetween().booleanValue() ? 1 : 0, null, paragraphProperties);
        if (sectionProperties.getVerticalAlignment() != null)
            PptConversionUtils.addPropertyRecord((short) 12314, sectionProperties.getVerticalAlignment().byteValue(), null, paragraphProperties);
        if (sectionProperties.getLineNumberStart() != null)
            PptConversionUtils.addPropertyRecord((short) 20507, sectionProperties.getLineNumberStart().intValue(), null, paragraphProperties);
        if (sectionProperties.getPageNumberStart() != null)
            PptConversionUtils.addPropertyRecord((short) 20508, sectionProperties.getPageNumberStart().intValue(), null, paragraphProperties);
        if (sectionProperties.getOrientation() != null)
            PptConversionUtils.addPropertyRecord((short) 12317, sectionProperties.getOrientation().byteValue(), null, paragraphProperties);
        if (sectionProperties.getPageWidth() != null)
            PptConversionUtils.addPropertyRecord((short) -20449, sectionProperties.getPageWidth().intValue(), null, paragraphProperties);
        if (sectionProperties.getPageHeight() != null)
            PptConversionUtils.addPropertyRecord((short) -20448, sectionProperties.getPageHeight().intValue(), null, paragraphProperties);
        if (sectionProperties.getLeftMargin() != null)
            PptConversionUtils.addPropertyRecord((short) -20447, sectionProperties.getLeftMargin().intValue(), null, paragraphProperties);
        if (sectionProperties.getRightMargin() != null)
            PptConversionUtils.addPropertyRecord((short) -20446, sectionProperties.getRightMargin().intValue(), null, paragraphProperties);
        if (sectionProperties.getTopMargin() != null)
            PptConversionUtils.addPropertyRecord((short) -28637, sectionProperties.getTopMargin().intValue(), null, paragraphProperties);
        if (sectionProperties.getBottomMargin() != null)
            PptConversionUtils.addPropertyRecord((short) -28636, sectionProperties.getBottomMargin().intValue(), null, paragraphProperties);
        if (sectionProperties.getGutter() != null)
            PptConversionUtils.addPropertyRecord((short) -20443, sectionProperties.getGutter().intValue(), null, paragraphProperties);
        if (sectionProperties.getPaperSize() != null)
            PptConversionUtils.addPropertyRecord((short) 20518, sectionProperties.getPaperSize().intValue(), null, paragraphProperties);
        if (sectionProperties.getTopBorder() != null)
            PptConversionUtils.addPropertyRecord((short) 28715, sectionProperties.getTopBorder().toInt(), null, paragraphProperties);
        if (sectionProperties.getLeftBorder() != null)
            PptConversionUtils.addPropertyRecord((short) 28716, sectionProperties.getLeftBorder().toInt(), null, paragraphProperties);
        if (sectionProperties.getBottomBorder() != null)
            PptConversionUtils.addPropertyRecord((short) 28717, sectionProperties.getBottomBorder().toInt(), null, paragraphProperties);
        if (sectionProperties.getRightBorder() != null)
            PptConversionUtils.addPropertyRecord((short) 28718, sectionProperties.getRightBorder().toInt(), null, paragraphProperties);
        if (sectionProperties.getPageBorderOptions() != null)
            PptConversionUtils.addPropertyRecord((short) 21039, sectionProperties.getPageBorderOptions().intValue(), null, paragraphProperties);
        if (sectionProperties.getCharacterSpacing() != null)
            PptConversionUtils.addPropertyRecord((short) 28720, sectionProperties.getCharacterSpacing().intValue(), null, paragraphProperties);
        if (sectionProperties.getLinePitch() != null)
            PptConversionUtils.addPropertyRecord((short) -28623, sectionProperties.getLinePitch().intValue(), null, paragraphProperties);
        if (sectionProperties.getTextFlow() != null)
            PptConversionUtils.addPropertyRecord((short) 20531, sectionProperties.getTextFlow().intValue(), null, paragraphProperties);
        if (sectionProperties.getRevisionMark() != null)
            PptConversionUtils.addPropertyRecord((short) -11709, 0, sectionProperties.getRevisionMark().toByteArray(), paragraphProperties);
        // Only true produces a record, with value 1; false and null write nothing.
        if (sectionProperties.getRightToLeft() != null && sectionProperties.getRightToLeft())
            PptConversionUtils.addPropertyRecord((short) 12857, 1, null, paragraphProperties);

        return paragraphProperties;
    }

    /*
     * Static helpers that turn character and table properties into byte records, read the
     * recent-documents list, build header/footer paragraphs and read a record stream.
     */

    /**
     * Builds one byte[] record per character property that is set. Null means unset, and nothing
     * is written for it. Records appear in the order of the checks below. Boolean properties are
     * written as 0 or 1 when set.
     */
    private static ArrayList characterSprms(CharacterProperties characterProperties)
    {
        ArrayList<byte[]> sprms = new ArrayList<byte[]>();
        if (characterProperties.getMarkedDeleted() != null)
            PptConversionUtils.addPropertyRecord((short)2048, (characterProperties.getMarkedDeleted().booleanValue() ? 1 : 0), null, sprms);
        if (characterProperties.getMarkedInserted() != null)
            PptConversionUtils.addPropertyRecord((short)2049, (characterProperties.getMarkedInserted().booleanValue() ? 1 : 0), null, sprms);
        if (characterProperties.getFieldVanish() != null)
            PptConversionUtils.addPropertyRecord((short)2050, (characterProperties.getFieldVanish().booleanValue() ? 1 : 0), null, sprms);
        // The picture offset is written only for a special character, even if it is set.
        if ((characterProperties.isSpecial()) && (characterProperties.getPictureOffset() != null))
            PptConversionUtils.addPropertyRecord((short)27139, characterProperties.getPictureOffset().intValue(), null, sprms);
        if (characterProperties.getRevisionAuthor() != null)
            PptConversionUtils.addPropertyRecord((short)18436, characterProperties.getRevisionAuthor().shortValue(), null, sprms);
        if (characterProperties.getRevisionDate() != null)
        {
            // The value is serialized into 4 bytes and read back as an int so it can use the
            // integer form of addPropertyRecord.
            byte[] dateBytes = new byte[4];
            characterProperties.getRevisionDate().serialize(dateBytes, 0);
            PptConversionUtils.addPropertyRecord((short)26629, PptConversionUtils.readInt(dateBytes), null, sprms);
        }
        if (characterProperties.getDeletionAuthor() != null)
            PptConversionUtils.addPropertyRecord((short)18531, characterProperties.getDeletionAuthor().shortValue(), null, sprms);
        if (characterProperties.getDeletionDate() != null)
        {
            byte[] dateBytes = new byte[4];
            characterProperties.getDeletionDate().serialize(dateBytes, 0);
            PptConversionUtils.addPropertyRecord((short)26724, PptConversionUtils.readInt(dateBytes), null, sprms);
        }
        if (characterProperties.getData() != null)
            PptConversionUtils.addPropertyRecord((short)2054, (characterProperties.getData().booleanValue() ? 1 : 0), null, sprms);
        // Also written only for a special character. The symbol character must be set whenever
        // the symbol font is, or unboxing throws. The pair goes into a 4-byte operand, font at
        // offset 0 and character at offset 2, with the integer value left at 0.
        if ((characterProperties.isSpecial()) && (characterProperties.getSymbolFont() != null))
        {
            byte[] arrayOfByte = new byte[4];
            PptConversionUtils.writeShortField(arrayOfByte, 0, characterProperties.getSymbolFont().shortValue());
            PptConversionUtils.writeShortField(arrayOfByte, 2, characterProperties.getSymbolChar().shortValue());
            PptConversionUtils.addPropertyRecord((short)27145, 0, arrayOfByte, sprms);
        }
        if (characterProperties.getOle2() != null)
            PptConversionUtils.addPropertyRecord((short)2058, (characterProperties.getOle2().booleanValue() ? 1 : 0), null, sprms);
        if (characterProperties.getHighlightColor() != null)
            PptConversionUtils.addPropertyRecord((short)10764, characterProperties.getHighlightColor().byteValue(), null, sprms);
        if (characterProperties.getObjectOffset() != null)
            PptConversionUtils.addPropertyRecord((short)26638, characterProperties.getObjectOffset().intValue(), null, sprms);
        if (characterProperties.getIstd() != null)
            PptConversionUtils.addPropertyRecord((short)18992, characterProperties.getIstd().shortValue(), null, sprms);
        if (characterProperties.getBold() != null)
            PptConversionUtils.addPropertyRecord((short)2101, (characterProperties.getBold().booleanValue() ? 1 : 0), null, sprms);
        if (characterProperties.getRightToLeft() != null)
            PptConversionUtils.addPropertyRecord((short)2138, (characterProperties.getRightToLeft().booleanValue() ? 1 : 0), null, sprms);
        if (characterProperties.getItalic() != null)
            PptConversionUtils.addPropertyRecord((short)2102, (characterProperties.getItalic().booleanValue() ? 1 : 0), null, sprms);
        if (characterProperties.getStrike() != null)
            PptConversionUtils.addPropertyRecord((short)2103, (characterProperties.getStrike().booleanValue() ? 1 : 0), null, sprms);
        if (characterProperties.getOutline() != null)
            PptConversionUtils.addPropertyRecord((short)2104, (characterProperties.getOutline().booleanValue() ? 1 : 0), null, sprms);
        if (characterProperties.getShadow() != null)
            PptConversionUtils.addPropertyRecord((short)2105, (characterProperties.getShadow().booleanValue() ? 1 : 0), null, sprms);
        if (characterProperties.getSmallCaps() != null)
            PptConversionUtils.addPropertyRecord((short)2106, (characterProperties.getSmallCaps().booleanValue() ? 1 : 0), null, sprms);
        if (characterProperties.getCaps() != null)
            PptConversionUtils.addPropertyRecord((short)2107, (characterProperties.getCaps().booleanValue() ? 1 : 0), null, sprms);
        if (characterProperties.getVanish() != null)
            PptConversionUtils.addPropertyRecord((short)2108, (characterProperties.getVanish().booleanValue() ? 1 : 0), null, sprms);
        if (characterProperties.getUnderline() != null)
            PptConversionUtils.addPropertyRecord((short)10814, characterProperties.getUnderline().byteValue(), null, sprms);
        if (characterProperties.getSuperSubscript() != null)
            PptConversionUtils.addPropertyRecord((short)10824, characterProperties.getSuperSubscript().byteValue(), null, sprms);
        if (characterProperties.getSpacing() != null)
            PptConversionUtils.addPropertyRecord((short)-30656, characterProperties.getSpacing().shortValue(), null, sprms);
        if (characterProperties.getColorIndex() != null)
            PptConversionUtils.addPropertyRecord((short)10818, characterProperties.getColorIndex().byteValue(), null, sprms);
        if (characterProperties.getFontSize() != null)
            PptConversionUtils.addPropertyRecord((short)19011, characterProperties.getFontSize().shortValue(), null, sprms);
        if (characterProperties.getPosition() != null)
            PptConversionUtils.addPropertyRecord((short)18501, characterProperties.getPosition().shortValue(), null, sprms);
        if (characterProperties.getKerning() != null)
            PptConversionUtils.addPropertyRecord((short)18507, characterProperties.getKerning().shortValue(), null, sprms);
        if (characterProperties.getHyphenation() != null)
            PptConversionUtils.addPropertyRecord((short)18510, characterProperties.getHyphenation().byteValue(), null, sprms);
        if (characterProperties.getAsciiFont() != null)
            PptConversionUtils.addPropertyRecord((short)19023, characterProperties.getAsciiFont().shortValue(), null, sprms);
        if (characterProperties.getFarEastFont() != null)
            PptConversionUtils.addPropertyRecord((short)19024, characterProperties.getFarEastFont().shortValue(), null, sprms);
        if (characterProperties.getOtherFont() != null)
            PptConversionUtils.addPropertyRecord((short)19025, characterProperties.getOtherFont().shortValue(), null, sprms);
        if (characterProperties.getBiDiFont() != null)
            PptConversionUtils.addPropertyRecord((short)19038, characterProperties.getBiDiFont().shortValue(), null, sprms);
        if (characterProperties.getBiDiFontSize() != null)
            PptConversionUtils.addPropertyRecord((short)19041, characterProperties.getBiDiFontSize().shortValue(), null, sprms);
        if (characterProperties.getDoubleStrike() != null)
            PptConversionUtils.addPropertyRecord((short)10835, (characterProperties.getDoubleStrike().booleanValue() ? 1 : 0), null, sprms);
        if (characterProperties.getImprint() != null)
            PptConversionUtils.addPropertyRecord((short)2132, (characterProperties.getImprint().booleanValue() ? 1 : 0), null, sprms);
        if (characterProperties.getSpecial() != null)
            PptConversionUtils.addPropertyRecord((short)2133, (characterProperties.getSpecial().booleanValue() ? 1 : 0), null, sprms);
        if (characterProperties.getObject() != null)
            PptConversionUtils.addPropertyRecord((short)2134, (characterProperties.getObject().booleanValue() ? 1 : 0), null, sprms);
        if (characterProperties.getEmboss() != null)
            PptConversionUtils.addPropertyRecord((short)2136, (characterProperties.getEmboss().booleanValue() ? 1 : 0), null, sprms);
        if (characterProperties.getTextEffect() != null)
            PptConversionUtils.addPropertyRecord((short)10329, characterProperties.getTextEffect().byteValue(), null, sprms);
        if (characterProperties.getColor() != null)
            PptConversionUtils.addPropertyRecord((short)26736, characterProperties.getColor().getRawColor(), null, sprms);
        if ((characterProperties.getShading() != null) && (characterProperties.getShading() != null))
            PptConversionUtils.addPropertyRecord((short)18534, characterProperties.getShading().toShort(), null, sprms);
        if (characterProperties.getBiDiLanguage() != null)
            PptConversionUtils.addPropertyRecord((short)18527, characterProperties.getBiDiLanguage().shortValue(), null, sprms);
        // The same language value is written under two codes.
        if (characterProperties.getLanguage() != null)
        {
            PptConversionUtils.addPropertyRecord((short)18541, characterProperties.getLanguage().shortValue(), null, sprms);
            PptConversionUtils.addPropertyRecord((short)18547, characterProperties.getLanguage().shortValue(), null, sprms);
        }
        if (characterProperties.getFarEastLanguage() != null)
            PptConversionUtils.addPropertyRecord((short)18542, characterProperties.getFarEastLanguage().shortValue(), null, sprms);
        if (characterProperties.getBoldBi() != null)
            PptConversionUtils.addPropertyRecord((short)2140, (characterProperties.getBoldBi().booleanValue() ? 1 : 0), null, sprms);
        if (characterProperties.getItalicBi() != null)
            PptConversionUtils.addPropertyRecord((short)2141, (characterProperties.getItalicBi().booleanValue() ? 1 : 0), null, sprms);
        if (characterProperties.getRevisionData() != null)
            PptConversionUtils.addPropertyRecord((short)-13687, 0, characterProperties.getRevisionData().toByteArray(), sprms);
        // Only a true value is written; false produces no record, unlike the boolean properties
        // above.
        if ((characterProperties.getPropertyRevisionMark() != null) && (characterProperties.getPropertyRevisionMark().booleanValue()))
            PptConversionUtils.addPropertyRecord((short)10883, 1, null, sprms);
        return sprms;
    }

    /**
     * Builds the table property records in the order of the checks below. Unset (null) properties
     * and empty color lists produce nothing.
     */
    private static ArrayList tableSprms(TableProperties tableProperties, DocumentModel documentModel)
    {
        // Non-zero selects the newer shading codes below.
        int i = 0;
        ArrayList sprms = new ArrayList();
        if (tableProperties.getAutoFit() != null)
            PptConversionUtils.addPropertyRecord((short)13845, tableProperties.getAutoFit().intValue(), null, sprms);
        if (tableProperties.getGapHalf() != null)
            PptConversionUtils.addPropertyRecord((short)-27134, tableProperties.getGapHalf().intValue(), null, sprms);
        if (tableProperties.getJustification() != null)
            PptConversionUtils.addPropertyRecord((short)21504, tableProperties.getJustification().intValue(), null, sprms);
        // These flags, like the one at 224, are written only when true.
        if ((tableProperties.getCantSplit() != null) && (tableProperties.getCantSplit().booleanValue()))
            PptConversionUtils.addPropertyRecord((short)13315, 1, null, sprms);
        if ((tableProperties.getTableHeader() != null) && (tableProperties.getTableHeader().booleanValue()))
            PptConversionUtils.addPropertyRecord((short)13316, 1, null, sprms);
        // All six values must be set; if any one is null, none are written. Each takes 4 bytes,
        // giving a 24-byte operand.
        if ((tableProperties.getTopBorder() != null) && (tableProperties.getLeftBorder() != null) && (tableProperties.getBottomBorder() != null) && (tableProperties.getRightBorder() != null) && (tableProperties.getInsideHorizontalBorder() != null) && (tableProperties.getInsideVerticalBorder() != null))
        {
            byte[] arrayOfByte2 = new byte[24];
            tableProperties.getTopBorder().serialize(arrayOfByte2, 0);
            tableProperties.getLeftBorder().serialize(arrayOfByte2, 4);
            tableProperties.getBottomBorder().serialize(arrayOfByte2, 8);
            tableProperties.getRightBorder().serialize(arrayOfByte2, 12);
            tableProperties.getInsideHorizontalBorder().serialize(arrayOfByte2, 16);
            tableProperties.getInsideVerticalBorder().serialize(arrayOfByte2, 20);
            PptConversionUtils.addPropertyRecord((short)-10747, 0, arrayOfByte2, sprms);
        }
        if (tableProperties.getRowHeight() != null)
            PptConversionUtils.addPropertyRecord((short)-27641, tableProperties.getRowHeight().intValue(), null, sprms);
        if (tableProperties.getCellCount() != null)
        {
            short s = tableProperties.getCellCount().shortValue();
            // Operand layout is one count byte, then s+1 shorts of column boundaries, then 20
            // bytes per cell descriptor. For s = 3 that is 1 + 8 + 60 = 69 bytes. The cell widths
            // and descriptors must not hold more than s entries, or the writes below run past the
            // array.
            byte[] arrayOfByte4 = new byte[1 + 2 * (s + 1) + 20 * s];
            arrayOfByte4[0] = (byte)s;
            short[] arrayOfShort2 = tableProperties.getCellWidths();
            // Boundaries start at the left boundary and each later one adds the next cell width.
            // With start 0 and widths 100 and 200, the boundaries are 0, 100 and 300. The running
            // sum is an int, but each boundary is cut to a short, so sums above 32767 wrap.
            int i3 = tableProperties.getLeftBoundary().shortValue();
            PptConversionUtils.writeShortField(arrayOfByte4, 1, (short)i3);
            for (int i4 = 0; i4 < arrayOfShort2.length; i4++)
            {
                PptConversionUtils.writeShortField(arrayOfByte4, 1 + 2 * (i4 + 1), (short)(i3 + arrayOfShort2[i4]));
                i3 += arrayOfShort2[i4];
            }
            TableCellDescriptor[] arrayOfTableCellDescriptor2 = tableProperties.getCellDescriptors();
            int i5 = 0;
            while (true)
            {
                if (i5 >= arrayOfTableCellDescriptor2.length)
                {
                    // This record is built by hand rather than through addPropertyRecord. It has a
                    // 4-byte header with the code at offset 0 and a length short at offset 2,
                    // which is set to one more than the payload length. The payload follows from
                    // offset 4, so a 69-byte payload gives a 73-byte record with length field 70.
                    byte[] arrayOfByte5 = new byte[4 + arrayOfByte4.length];
                    System.arraycopy(arrayOfByte4, 0, arrayOfByte5, 4, arrayOfByte4.length);
                    PptConversionUtils.writeShortAtStart(arrayOfByte5, (short)-10744);
                    PptConversionUtils.writeShortField(arrayOfByte5, 2, (short)(1 + arrayOfByte4.length));
                    sprms.add(arrayOfByte5);
                    break;
                }
                // Cell descriptor i5 goes right after the boundary table, at 1 + 2*(s+1) + 20*i5.
                arrayOfTableCellDescriptor2[i5].serialize(arrayOfByte4, 1 + 20 * i5 + 2 * (s + 1));
                i5++;
            }
        }
        if ((tableProperties.getRightToLeft() != null) && (tableProperties.getRightToLeft().booleanValue()))
            PptConversionUtils.addPropertyRecord((short)22027, 1, null, sprms);
        if (tableProperties.getTableLook() != null)
            PptConversionUtils.addPropertyRecord((short)29706, tableProperties.getTableLook().intValue(), null, sprms);
        ShadingDescriptor2000[] arrayOfShadingDescriptor2000 = tableProperties.getCellShading();
        // Shading is written only when the first descriptor is non-null. A null descriptor later
        // in the array still has writeTo() called on it.
        if ((arrayOfShadingDescriptor2000 != null) && (arrayOfShadingDescriptor2000.length > 0) && (arrayOfShadingDescriptor2000[0] != null))
        {
            // files above version 217 get the newer shading sprm codes
            if ((documentModel == null) || (documentModel.getFileVersion() <= 217))
                i = 0;
            else
                i = 1;
            // shading is written in chunks of at most 22 cells per sprm
            int j = Math.min(arrayOfShadingDescriptor2000.length, 22);
            byte[] arrayOfByte1 = new byte[j * 10];
            for (int k = 0; k < j; k++)
                arrayOfShadingDescriptor2000[k].writeTo(arrayOfByte1, k * 10);
            // The first record holds up to 22 cells at 10 bytes each, so 22 cells give 220 bytes.
            PptConversionUtils.addPropertyRecord((short)(i != 0 ? 54896 : 54802), 0, arrayOfByte1, sprms);
            if (arrayOfShadingDescriptor2000.length > 22)
            {
                int m = Math.min(arrayOfShadingDescriptor2000.length, 44) - 22;
                byte[] arrayOfByte3 = new byte[m * 10];
                for (int i1 = 0; i1 < m; i1++)
                    arrayOfShadingDescriptor2000[i1 + 22].writeTo(arrayOfByte3, i1 * 10);
                PptConversionUtils.addPropertyRecord((short)(i != 0 ? 54897 : 54806), 0, arrayOfByte3, sprms);
            }
            if (arrayOfShadingDescriptor2000.length > 44)
            {
                // Only the first 63 cells are written; any shading entries past index 62 are
                // dropped. For 50 cells the three records hold 22, 22 and 6 entries.
                int n = Math.min(arrayOfShadingDescriptor2000.length, 63) - 44;
                byte[] arrayOfByte6 = new byte[n * 10];
                for (int i2 = 0; i2 < n; i2++)
                    arrayOfShadingDescriptor2000[i2 + 44].writeTo(arrayOfByte6, i2 * 10);
                PptConversionUtils.addPropertyRecord((short)(i != 0 ? 54898 : 54796), 0, arrayOfByte6, sprms);
            }
        }
        // Writes one 6-byte record per CellSpacing entry, in list order.
        if (tableProperties.getCellSpacings() != null)
        {
            ArrayList cellSpacings = tableProperties.getCellSpacings();
            for (int j = 0; j < cellSpacings.size(); j++)
            {
                CellSpacing cellSpacing = (CellSpacing)cellSpacings.get(j);
                byte[] arrayOfByte = new byte[6];
                cellSpacing.writeTo(arrayOfByte);
                PptConversionUtils.addPropertyRecord((short)-10700, 0, arrayOfByte, sprms);
            }
        }
        if (tableProperties.getTableWidth() != null)
        {
            // Serialized to 4 bytes and read back as an int for the integer form of
            // addPropertyRecord.
            byte[] arrayOfByte = new byte[4];
            tableProperties.getTableWidth().writeTo(arrayOfByte);
            PptConversionUtils.addPropertyRecord((short)-2540, PptConversionUtils.readInt(arrayOfByte), null, sprms);
        }
        if (tableProperties.getPositionCode() != null)
            PptConversionUtils.addPropertyRecord((short)13837, tableProperties.getPositionCode().byteValue(), null, sprms);
        if (tableProperties.getAbsoluteX() != null)
            PptConversionUtils.addPropertyRecord((short)-27634, tableProperties.getAbsoluteX().intValue(), null, sprms);
        if (tableProperties.getAbsoluteY() != null)
            PptConversionUtils.addPropertyRecord((short)-27633, tableProperties.getAbsoluteY().intValue(), null, sprms);
        if (tableProperties.getDistanceFromTextLeft() != null)
            PptConversionUtils.addPropertyRecord((short)-27632, tableProperties.getDistanceFromTextLeft().intValue(), null, sprms);
        if (tableProperties.getDistanceFromTextTop() != null)
            PptConversionUtils.addPropertyRecord((short)-27631, tableProperties.getDistanceFromTextTop().intValue(), null, sprms);
        if (tableProperties.getDistanceFromTextRight() != null)
            PptConversionUtils.addPropertyRecord((short)-27618, tableProperties.getDistanceFromTextRight().intValue(), null, sprms);
        if (tableProperties.getDistanceFromTextBottom() != null)
            PptConversionUtils.addPropertyRecord((short)-27617, tableProperties.getDistanceFromTextBottom().intValue(), null, sprms);
        // All six values must be set. Each takes 8 bytes, giving a 48-byte operand.
        if ((tableProperties.getTopBorder2000() != null) && (tableProperties.getLeftBorder2000() != null) && (tableProperties.getBottomBorder2000() != null) && (tableProperties.getRightBorder2000() != null) && (tableProperties.getInsideHorizontalBorder2000() != null) && (tableProperties.getInsideVerticalBorder2000() != null))
        {
            byte[] arrayOfByte = new byte[48];
            tableProperties.getTopBorder2000().writeTo(arrayOfByte, 0);
            tableProperties.getLeftBorder2000().writeTo(arrayOfByte, 8);
            tableProperties.getBottomBorder2000().writeTo(arrayOfByte, 16);
            tableProperties.getRightBorder2000().writeTo(arrayOfByte, 24);
            tableProperties.getInsideHorizontalBorder2000().writeTo(arrayOfByte, 32);
            tableProperties.getInsideVerticalBorder2000().writeTo(arrayOfByte, 40);
            PptConversionUtils.addPropertyRecord((short)-10733, 0, arrayOfByte, sprms);
        }
        // Each ColorRef takes 4 bytes, so three colors give a 12-byte operand.
        if (!tableProperties.getTopBorderColors().isEmpty())
        {
            byte[] arrayOfByte = new byte[4 * tableProperties.getTopBorderColors().size()];
            for (int i7 = 0; i7 < tableProperties.getTopBorderColors().size(); i7++)
                tableProperties.getTopBorderColors().get(i7).writeTo(arrayOfByte, 0 + i7 * 4);
            PptConversionUtils.addPropertyRecord((short)-10726, 0, arrayOfByte, sprms);
        }
        if (!tableProperties.getLeftBorderColors().isEmpty())
        {
            byte[] arrayOfByte = new byte[4 * tableProperties.getLeftBorderColors().size()];
            for (int i7 = 0; i7 < tableProperties.getLeftBorderColors().size(); i7++)
                tableProperties.getLeftBorderColors().get(i7).writeTo(arrayOfByte, 0 + i7 * 4);
            PptConversionUtils.addPropertyRecord((short)-10725, 0, arrayOfByte, sprms);
        }
        if (!tableProperties.getBottomBorderColors().isEmpty())
        {
            byte[] arrayOfByte = new byte[4 * tableProperties.getBottomBorderColors().size()];
            for (int i7 = 0; i7 < tableProperties.getBottomBorderColors().size(); i7++)
                tableProperties.getBottomBorderColors().get(i7).writeTo(arrayOfByte, 0 + i7 * 4);
            PptConversionUtils.addPropertyRecord((short)-10724, 0, arrayOfByte, sprms);
        }
        if (!tableProperties.getRightBorderColors().isEmpty())
        {
            byte[] arrayOfByte = new byte[4 * tableProperties.getRightBorderColors().size()];
            for (int i7 = 0; i7 < tableProperties.getRightBorderColors().size(); i7++)
                tableProperties.getRightBorderColors().get(i7).writeTo(arrayOfByte, 0 + i7 * 4);
            PptConversionUtils.addPropertyRecord((short)-10723, 0, arrayOfByte, sprms);
        }
        return sprms;
    }

    /**
     * Returns each distinct hyperlink with offsets into the body text. Each paragraph break counts
     * as one character. A link spanning several runs keeps the text and start of its first run,
     * and its end moves to the end of its last run.
     */
    private static ArrayList<Hyperlink> collectTextProperties(TextBody textBody)
    {
        ArrayList hyperlinks = new ArrayList();
        List<Paragraph> paragraphs = textBody.getParagraphs();
        int i = 0;
        for (int j = 0; j < paragraphs.size(); ++j)
        {
            List<CharacterRun> runs = paragraphs.get(j).getRuns();
            for (int m = 0; m < runs.size(); ++m)
            {
                CharacterRun run = runs.get(m);
                String str = run.getText();
                // A run with no text or no properties ends the current paragraph. Its remaining
                // runs are skipped and add nothing to the offset, and the next paragraph still
                // starts at i.
                if (str == null)
                    break;
                int k = str.length();
                // the last run of every paragraph but the last one also covers the paragraph break
                if ((m == runs.size() - 1) && (j < (paragraphs.size() - 1)))
                    k++;
                CharacterRunProperties runProperties = run.getProps();
                if (runProperties == null)
                    break;
                Hyperlink hyperlink = runProperties.getHyperlink();
                if (hyperlink != null)
                {
                    // contains() uses equals(), so a link seen in an earlier run only has its end
                    // extended.
                    if (hyperlinks.contains(hyperlink))
                    {
                        hyperlink.setEndIndex(i + k);
                    }
                   else
                    {
                        hyperlink.setText(run.getText());
                        hyperlink.setStartIndex(i);
                        hyperlink.setEndIndex(i + k);
                        hyperlinks.add(hyperlink);
                    }
                }
               // For paragraphs "ab" and "cd" in one run each, the first run covers 0 to 3
               // including the break, and the second starts at 3.
               i += k;
            }
        }
        return hyperlinks;
    }

    /**
     * Runs the query on an AsyncTask and blocks on get() until it finishes, so the calling thread
     * waits for the query. If it is interrupted or the task fails, the cursor stays null and an
     * empty list is returned.
     */
    private static List<PreviewItem> queryRecentDocs(ContentResolver contentResolver, Uri uri)
    {
        ArrayList items = new ArrayList();
        Cursor cursor =null;
        try
        {
            try {
                cursor = (Cursor) new CursorQueryTask(contentResolver, uri).execute((new Void[0])).get();
            } catch(InterruptedException e){
                AppLog.logException("InterruptedException in AsyncTask ",e);
            } catch(ExecutionException e){
                AppLog.logException("ExecutionException in AsyncTask ",e);
            }

            // All rows are copied out before the finally block closes the cursor, so the returned
            // items do not depend on it.
            items.addAll(IoUtils.readRecentDocs(cursor));
        }
        finally
        {
            if (cursor != null)
                cursor.close();
        }
        return items;
    }

    public static List<PreviewItem> getRecentDocuments(Context context)
    {
        List items = new ArrayList();
        ContentResolver contentResolver = context.getContentResolver();
        // RECENT_DOCS_URI is queried only when PINNED_DOCS_URI gives no rows; the two
        // results are never merged.
        items = IoUtils.queryRecentDocs(contentResolver, RecentDocsProvider.PINNED_DOCS_URI);
        if (items.isEmpty())
            items = IoUtils.queryRecentDocs(contentResolver, RecentDocsProvider.RECENT_DOCS_URI);
        return items;
    }

    private static List<PreviewItem> readRecentDocs(Cursor cursor)
    {
        ArrayList items = new ArrayList();
        if (cursor != null)
        {
            while (cursor.moveToNext())
            {
                // getColumnIndexOrThrow throws IllegalArgumentException if a column is missing, so
                // every rd_ column is required.
                String str1 = cursor.getString(cursor.getColumnIndexOrThrow("rd_parent"));
                // A missing parent becomes a placeholder URI so that Uri.parse always gets a
                // non-null string.
                if (str1 == null)
                    str1 = "error://no_parent_available";
                PreviewItem item = new PreviewItem(cursor.getString(cursor.getColumnIndexOrThrow("rd_name")), cursor.getString(cursor.getColumnIndexOrThrow("rd_mime_type")), Uri.parse(cursor.getString(cursor.getColumnIndexOrThrow("rd_uri"))), new Date(cursor.getLong(cursor.getColumnIndexOrThrow("rd_modified"))), Uri.parse(str1), cursor.getLong(cursor.getColumnIndexOrThrow("rd_size")));
                // Only a status of exactly 1 marks the item selected; any other value leaves it
                // unselected.
                item.setSelected(cursor.getShort(cursor.getColumnIndexOrThrow("rd_status")) == 1);
                items.add(item);
            }
        }
        return items;
    }

    public static List<Paragraph> buildParagraphs(StyleContext styleContext)
    {
        List<Paragraph> paragraphs = new ArrayList<Paragraph>();
        PptText pptText = styleContext.getText();
        if (pptText == null)
        {
            // With no header/footer info there is no text to parse, so a single empty paragraph is
            // returned.
            addEmptyParagraph(paragraphs);
        }
        else
        {
            String str = pptText.getText();
            str = QPUtils.replaceSymbolFontChars(str);
            int i = str.length();
            LinkedList<TextPropCollection> characterStyles = pptText.getCharacterStyles();
            LinkedList<TextPropCollection> paragraphStyles = pptText.getParagraphStyles();
            int j =0;
            for (TextPropCollection paragraphStyle : paragraphStyles)
            {
                int l = j + paragraphStyle.getCharactersCovered();
                ParagraphProperties paragraphProperties = new ParagraphProperties();
                paragraphProperties.setPStyleCollection(paragraphStyle);
                applyParagraphProperties(paragraphProperties, paragraphStyle, styleContext);
                Paragraph paragraph = new Paragraph(paragraphProperties);
                int k = 0;
                // add the parts of every character run that overlap this paragraph's range
                for (TextPropCollection characterStyle : characterStyles)
                {
                    int m = k + characterStyle.getCharactersCovered();
                    // A run that starts exactly at the end of the text and runs past it is skipped
                    // for every paragraph. i is the length after symbol-font replacement.
                    if ((i > 0) && (k == i) && (m > i))
                    {
                        k = m;
                        continue;
                    }
                    if ((k >= j) && (m <= l))
                        IoUtils.appendTextRun(paragraph, characterStyle, styleContext, str, k, m);
                    if ((k >= j) && (k < l) && (m > l))
                        IoUtils.appendTextRun(paragraph, characterStyle, styleContext, str, k, l);
                    if ((k < j) && (m > j) && (m < l))
                        IoUtils.appendTextRun(paragraph, characterStyle, styleContext, str, j, m);
                    if ((k < j) && (m > j) && (m >= l))
                        IoUtils.appendTextRun(paragraph, characterStyle, styleContext, str, j, l);
                    k = m;
                }
                paragraphs.add(paragraph);
                j = l;
            }
            // The list is replaced by the split result, so numbering and hyperlinks are applied to
            // the split paragraphs.
            paragraphs = splitParagraphsOnReturns(paragraphs);
            splitLineBreaks(paragraphs);
            applyAutoNumbering(paragraphs, styleContext);
            applyHyperlinks(paragraphs, pptText.getHyperlinks());
            // Callers always get at least one paragraph. If nothing was built, a paragraph holding
            // one empty run with empty property collections is added.
            if (paragraphs.isEmpty())
            {
                ParagraphProperties paragraphProperties = new ParagraphProperties();
                paragraphProperties.setPStyleCollection(new TextPropCollection(0, (short) 0));
                Paragraph emptyParagraph = new Paragraph(paragraphProperties);
                CharacterRun run = new CharacterRun();
                CharacterRunProperties runProperties = new CharacterRunProperties();
                runProperties.setCStyleCollection(new TextPropCollection(0, (short) 0));
                run.applyProps(runProperties);
                run.setText("");
                emptyParagraph.addRun(run);
                paragraphs.add(emptyParagraph);
            }
        }
        return paragraphs;
    }

    public static List readRecords(InputStream inputStream, ProgressListener progressListener, CancelCheck cancelCheck)
            throws IOException
    {
        ArrayList records = new ArrayList(512);
        RecordInputStream recordStream = new RecordInputStream(inputStream);
        BiffRecord previousRecord = null;

        int j = inputStream.available();
        // Progress is reported in about 30 steps of the bytes available at the start. 3000 bytes
        // gives a step of 100. Fewer than 30 bytes gives a step of 1.
        int k = Math.max(j / 30, 1);
        int i = 0;

        // previousRecord only changes at the bottom of the loop. Records that
        // are merged, skipped, split into several, or are continue records never become previous.
        // A run of such records therefore all relate to the last plain record before them.
        while (recordStream.hasNextRecord())
        {
            // readWithProgress returns the updated progress position, which is passed back in on
            // the next record.
            i = IoUtils.skipWithProgress(inputStream, progressListener, j, k, i);
            // Cancellation is reported by throwing OutOfMemoryError, not a checked exception.
            // Callers that want to tell cancel apart must catch that error.
            if ((cancelCheck != null) && (cancelCheck.isLowMemory()))
                throw new OutOfMemoryError();

            recordStream.nextRecord();
            // Records with sid 0 are skipped before createRecords is called.
            if (recordStream.getSid() == 0)
                continue;
            BiffRecord[] arrayOfRecord = IoUtils.createRecords(recordStream);
            if (arrayOfRecord == null)
                continue;
            // an EOF record ends the stream
            if (((arrayOfRecord.length > 0) && (arrayOfRecord[0] != null)) && (arrayOfRecord[0].getSid() == 10))
            {
                records.add(arrayOfRecord[0]);
                return records;
            }
            // A multi-record result is added whole, including any null entries, and does not
            // update previous.
            if (arrayOfRecord.length > 1)
            {
                for (int m = 0; m < arrayOfRecord.length; ++m)
                    records.add(arrayOfRecord[m]);
                continue;
            }
            BiffRecord record = arrayOfRecord[0];
            // A lone null record adds nothing and keeps the earlier previous record.
            if (record == null)
            {
                record = previousRecord;
            }
            else
            {
                // SkipRecords are dropped and do not replace previous.
                if (record instanceof SkipRecord)
                    continue;

                short s = record.getSid();
                // A sid 235 record that follows a DrawingGroupRecord is merged into it and not
                // added to the list. The group record stays as previous, so every following 235
                // record joins the same group record.
                if ((s == 235) && ((previousRecord instanceof DrawingGroupRecord)))
                {
                    ((DrawingGroupRecord)previousRecord).appendRecord((DrawingGroupRecord)record);
                    continue;
                }
                // Where a continue record ends up depends on the previous record. After Obj
                // or TextObject records, and after Object, ContinueMarker or EOF records, it is
                // added as is. After a DrawingGroupRecord its data is merged in. Any other
                // previous record, including none at all, raises RecordFormatException.
                if (s == 60)
                {
                    ContinueRecord continueRecord = (ContinueRecord)record;
                    if (!((previousRecord instanceof ObjRecord)) && !((previousRecord instanceof TextObjectRecord)))
                    {
                        if ((previousRecord instanceof DrawingGroupRecord))
                        {
                            ((DrawingGroupRecord)previousRecord).appendContinueData(continueRecord.getData());
                            continue;
                        }
                        if ((previousRecord instanceof DrawingRecord))
                        {
                            records.add(record);
                            continue;
                        }
                        if ((previousRecord instanceof UnknownRecord))
                        {
                            records.add(record);
                            continue;
                        }
                        if (!((previousRecord instanceof EOFRecord)))
                            throw new RecordFormatException("Unhandled Continue Record");
                        records.add(record);
                        continue;
                    }
                    records.add(record);
                    continue;
                }
                records.add(record);
            }
            previousRecord = record;
        }
        return records;
    }

    /*
     * Static helpers for fills, anchors, recent files and character properties. The public fields hold
     * per-instance state, and next chains instances together.
     */

    /**
     * Always returns exactly one centered paragraph holding one empty run. The text color is set
     * only when textTransparent is false.
     */
    public static List<Paragraph> createCenteredParagraphs(boolean textTransparent) {
        List<Paragraph> result = new ArrayList<>();

        ParagraphProperties pparaprops = new ParagraphProperties();
        pparaprops.setAlgn("ctr");

        Paragraph ppara = new Paragraph(pparaprops);

        CharacterRun prun = QPUtils.createDefaultRun();
        if (!textTransparent) {
            prun.getProps().setFill(new SolidFill(new SrgbColor(SlideColorHelper.DEFAULT_TEXT_COLOR)));
        }
        prun.setText("");

        ppara.addRun(prun);
        result.add(ppara);
        return result;
    }

    /**
     * Each "\r" ends a paragraph and is removed. For "ab\rcd" the result is "ab" and "cd". A
     * trailing "\r" adds no empty paragraph after it, while "\r\r" inside the text yields an empty
     * one.
     */
    private static List<Paragraph> splitParagraphsOnReturns(List<Paragraph> paragraphs) {
        List<Paragraph> result = new ArrayList<>();
        for (Paragraph paragraph : paragraphs) {
            String text = paragraph.getText();
            while (text.contains("\r")) {
                int indexOfWhereToSplit = text.indexOf("\r");
                Paragraph[] splits = QPUtils.splitParagraphAtOffset(paragraph, indexOfWhereToSplit);
                result.add(splits[0]);

                text = splits[1].getText();
                // A remainder of just "\r" ends the source paragraph here, so nothing more is
                // added after the loop.
                if ("\r".equals(text)) {
                    paragraph = null;
                    break;
                }

                // drop the leading return of the remainder
                splits = QPUtils.splitParagraphAtOffset(splits[1], 1);

                paragraph = splits[1];
                text = paragraph.getText();
            }
            if (paragraph != null) {
                result.add(paragraph);
            }
        }

        return result;
    }

    public static Vector<Shader> gradientFillToShaders(GradientFill gradientFill, Rect rect, boolean bl) {
        Vector<Shader> vector = new Vector<Shader>();
        int n = gradientFill.getStopCount();
        int[] nArray = new int[n];
        float[] fArray = new float[n];
        for (int i = n - 1; i >= 0; --i) {
            // Positions arrive in 1/100000ths, so 50000 becomes 0.5.
            fArray[i] = gradientFill.getStop(i).getPos() / 100000.0f;
            nArray[i] = gradientFill.getStop(i).getColor().getColorValue();
        }
        // sort the gradient stops by position
        for (int i = 0; i < n; ++i) {
            for (int j = i + 1; j < n; ++j) {
                float f;
                int n2;
                // The strict comparison leaves equal positions in their order. Colors move with
                // their positions so each stop keeps its color, since Android gradients expect
                // ascending positions.
                if (!(fArray[i] > fArray[j])) continue;
                f = fArray[i];
                n2 = nArray[i];
                fArray[i] = fArray[j];
                nArray[i] = nArray[j];
                fArray[j] = f;
                nArray[j] = n2;
            }
        }
        String string = gradientFill.getPathType();
        if (string == null) {
            // The angle is in 60000ths of a degree and is truncated: 5400000 gives 90.
            int n3 = gradientFill.getLinearAngle() != null ? gradientFill.getLinearAngle().intValue() : 0;
            vector.add(IoUtils.createGradientShader(rect.width(), rect.height(), n3 / 60000, nArray, fArray, rect.left, rect.top, false, gradientFill.getTileMode()));
        } else if (bl && (string.equals("rect") || string.equals("shape")) || !bl && string.equals("rect")) {
            int n4;
            int n5;
            int n6;
            // Only reached for "rect", or for "shape" when bl is set. gradientFillToPaths applies
            // the same test, so change both together or the shaders and paths will disagree.
            n6 = gradientFill.getFillToRectLeft() != null ? gradientFill.getFillToRectLeft().intValue() : 0;
            n4 = gradientFill.getFillToRectTop() != null ? gradientFill.getFillToRectTop().intValue() : 0;
            n5 = gradientFill.getFillToRectRight() != null ? gradientFill.getFillToRectRight().intValue() : 0;
            int n7 = gradientFill.getFillToRectBottom() != null ? gradientFill.getFillToRectBottom().intValue() : 0;
            // Each inset is a 1/100000 share of its side: 25000 on a 200-wide rect gives 50.
            int n8 = n6 * rect.width() / 100000;
            int n9 = n4 * rect.height() / 100000;
            int n10 = n5 * rect.width() / 100000;
            int n11 = n7 * rect.height() / 100000;
            Shader.TileMode tileMode = gradientFill.getTileMode();
            // One linear shader is added per positive inset, in the order 0, 90, 180, 270 degrees.
            // With all insets at zero the vector stays empty.
            if (n10 > 0) {
                vector.add(IoUtils.createGradientShader(rect.width(), rect.height(), 0, nArray, fArray, rect.left, rect.top, true, tileMode));
            }
            if (n11 > 0) {
                vector.add(IoUtils.createGradientShader(rect.width(), rect.height(), 90, nArray, fArray, rect.left, rect.top, true, tileMode));
            }
            if (n8 > 0) {
                vector.add(IoUtils.createGradientShader(rect.width(), rect.height(), 180, nArray, fArray, rect.left, rect.top, true, tileMode));
            }
            if (n9 > 0) {
                vector.add(IoUtils.createGradientShader(rect.width(), rect.height(), 270, nArray, fArray, rect.left, rect.top, true, tileMode));
            }
        } else {
            int n12 = gradientFill.getFillToRectLeft() != null ? gradientFill.getFillToRectLeft().intValue() : 0;
            int n13 = gradientFill.getFillToRectTop() != null ? gradientFill.getFillToRectTop().intValue() : 0;
            int n14 = n12 * rect.width() / 100000;
            int n15 = n13 * rect.height() / 100000;
            // For "circle" the radius runs from the rect corner to the center, so offsets 100 and
            // 50 give 111. Any other path uses half the longer side. The radius is computed before
            // negative offsets are clamped to 0 below.
            int radius = string.equals("circle") ? (int)Math.sqrt(n14 * n14 + n15 * n15) : Math.max(rect.width(), rect.height()) / 2;
            n14 = n14 < 0 ? 0 : n14;
            n15 = n15 < 0 ? 0 : n15;
            // RadialGradient rejects a radius of zero or less. In that case a radius of 1 is used
            // with every color equal to the first sorted stop, which draws as a solid fill.
            if (radius > 0) {
                vector.add(new RadialGradient((float)(rect.left + n14), (float)(rect.top + n15), (float)radius, nArray, fArray, Shader.TileMode.CLAMP));
            } else {
                int[] nArray2 = new int[nArray.length];
                for (int i = 0; i < nArray2.length; ++i) {
                    nArray2[i] = nArray[0];
                }
                vector.add(new RadialGradient((float)(rect.left + n14), (float)(rect.top + n15), 1.0f, nArray2, fArray, Shader.TileMode.CLAMP));
            }
        }
        return vector;
    }

    public static Vector<RecentFileEntry> loadRecentDocuments(Context context) {
        Vector<RecentFileEntry> vector = new Vector<>();
        SharedPreferences preferences = IoUtils.getAppPreferences(context);
        String prefix = "cer_recent_doc_info_";
        int n = 1;
        // Keys are numbered from 1, and reading stops at the first missing number. A gap hides
        // every later entry, and a missing key 1 gives an empty vector.
        while (preferences.contains(prefix + n)) {
            RecentFileEntry entry = new RecentFileEntry(preferences.getString(prefix + n, ""));
            vector.add(entry);
            ++n;
        }
        return vector;
    }

    public static Vector<Path> gradientFillToPaths(GradientFill gradientFill, int n, int n2, int n3, int n4, boolean bl) {
        int n6;
        int n7;
        int n8;
        int n9;
        String string = gradientFill.getPathType();
        Vector<Path> vector = new Vector<>();
        n9 = gradientFill.getFillToRectLeft() != null ? gradientFill.getFillToRectLeft().intValue() : 0;
        n7 = gradientFill.getFillToRectTop() != null ? gradientFill.getFillToRectTop().intValue() : 0;
        n8 = gradientFill.getFillToRectRight() != null ? gradientFill.getFillToRectRight().intValue() : 0;
        int n10 = gradientFill.getFillToRectBottom() != null ? gradientFill.getFillToRectBottom().intValue() : 0;
        // Uses the same 1/100000 scaling as the shader insets, with n as the width and n2 as the
        // height.
        n9 = n9 * n / 100000;
        n7 = n7 * n2 / 100000;
        n8 = n8 * n / 100000;
        n6 = n10 * n2 / 100000;
        // A null path type, which the shader side draws as a linear gradient, produces no paths.
        if (string != null) {
            if (bl) {
                if (string.equals("rect") || string.equals("shape")) {
                    IoUtils.addTriangleBorderPaths(vector, n9, n8, n7, n6, n, n2, n3, n4);
                } else {
                    vector.add(IoUtils.buildRectPath(0, 0, n, n2));
                }
            } else if (string.equals("rect")) {
                IoUtils.addTriangleBorderPaths(vector, n9, n8, n7, n6, n, n2, n3, n4);
            } else {
                // The scaled values are passed straight through as the buildRectPath arguments.
                vector.add(IoUtils.buildRectPath(n9, n7, n8, n6));
            }
        }
        return vector;
    }

    /**
     * Paths are matched ignoring case and the first match wins. Returns null when nothing matches
     * or the vector is empty.
     */
    public static RecentFileEntry findRecentDocument(Vector<RecentFileEntry> vector, String string) {
        Enumeration<RecentFileEntry> enumeration = vector.elements();
        RecentFileEntry recentFileEntry = null;
        RecentFileEntry recentFileEntry2 = enumeration.hasMoreElements() ? enumeration.nextElement() : null;
        while (recentFileEntry2 != null) {
            if (recentFileEntry2.path.equalsIgnoreCase(string)) {
                recentFileEntry = recentFileEntry2;
                break;
            }
            recentFileEntry2 = enumeration.hasMoreElements() ? enumeration.nextElement() : null;
        }
        return recentFileEntry;
    }

    public static List readRecords(DataBlock[] blocks) throws IOException {
        int n;
        int n2;
        byte[] arrby;
        List<Object> list = new ArrayList<>();
        // Entries are numbered across all blocks in order, and each receives its index in the list
        // as its id.
        for (n2 = 0; n2 < blocks.length; n2++) {
            arrby = new byte[blocks[n2].length()];
            blocks[n2].copyTo(arrby);
            // 128-byte entries, the entry type is stored at offset 66
            n = arrby.length / 128;
            int n3 = 0;
            for (int i = 0; i < n; ++i) {
                switch (arrby[n3 + 66]) {
                    case 1: {
                        list.add(new StorageEntry(list.size(), arrby, n3));
                        break;
                    }
                    case 2:
                        list.add(new StreamEntry(list.size(), arrby, n3));
                        break;
                    case 5:
                        list.add(new RootEntry(list.size(), arrby, n3));
                        break;
                    // Unknown types still take a null slot, so every later entry keeps an index
                    // equal to its position.
                    default:
                        list.add(null);
                }
                n3 += 128;
            }
        }
        return list;
    }

    private static EscherOptRecord createFillOptRecord(Fill fill, ShapeRectangle shapeRectangle) {
        EscherOptRecord escherOptRecord = new EscherOptRecord();
        // -4085 is 0xF00B as a signed short.
        escherOptRecord.setRecordId((short)-4085);
        // Fill types other than NoFill and SolidFill produce a record with only this id set.
        if (fill instanceof NoFill) {
            escherOptRecord.addEscherProperty(new SimpleProperty((short)447, 1048576));
        } else if (fill instanceof SolidFill) {
            org.apache.poi.xslf.model.Color fillColor = ((SolidFill)fill).getColor();
            // A solid fill starts over from a fresh record with the same id.
            escherOptRecord = new EscherOptRecord();
            escherOptRecord.setRecordId((short)-4085);
            int n = fillColor.getColorValue();
            // The color is stored with red and blue swapped and a zero alpha byte, so 0xFF112233
            // becomes 0x00332211.
            int n2 = Color.argb(0, Color.blue(n), Color.green(n), Color.red(n));
            int n3 = Color.alpha(n);
            if (shapeRectangle != null) {
                for (int i = 0; i < 7; ++i) {
                    int n4 = shapeRectangle.getSchemeColor(i);
                    // getColor values are compared in the same swapped order. The loop does not
                    // stop at a match, so among indices 0 to 6 the last match wins, giving
                    // 0x08000000 + i.
                    if (Color.red(n) != Color.blue(n4) || Color.green(n) != Color.green(n4) || Color.blue(n) != Color.red(n4)) continue;
                    // refer to the matching indexed color instead of the literal value
                    n2 = 134217728 + i;
                }
            }
            escherOptRecord.addEscherProperty(new SimpleProperty((short)385, n2));
            escherOptRecord.addEscherProperty(new SimpleProperty((short)447, 1048592));
            // Opacity is written only when the color is not fully opaque, as alpha shifted left by
            // 8: alpha 128 gives 32768.
            if (n3 != 255) {
                escherOptRecord.addEscherProperty(new SimpleProperty((short)386, n3 << 8));
            }
        }
        return escherOptRecord;
    }

    public static EscherRecord createAnchorRecord(ShapeAnchor anchor) {
        EscherRecord record;
        // -4080 and -4081 are 0xF010 and 0xF00F as signed shorts. Any anchor that is not a
        // ClientAnchor is cast to ChildAnchor.
        if (anchor instanceof ClientAnchor) {
            ClientAnchor clientAnchor = (ClientAnchor) anchor;
            EscherClientAnchorRecord clientRecord = new EscherClientAnchorRecord(18);
            record = clientRecord;
            clientRecord.setRecordId((short) -4080);
            clientRecord.setOptions((short) 0);
            clientRecord.setFlag((short) 0);
            // Min and max put the smaller column and row first, whatever order they were given in.
            // Values above 32767 wrap when cast to short.
            clientRecord.setCol1((short) Math.min(clientAnchor.getCol1(), clientAnchor.getCol2()));
            clientRecord.setDx1((short) clientAnchor.getDx1());
            clientRecord.setRow1((short) Math.min(clientAnchor.getRow1(), clientAnchor.getRow2()));
            clientRecord.setDy1((short) clientAnchor.getDy1());
            clientRecord.setCol2((short) Math.max(clientAnchor.getCol1(), clientAnchor.getCol2()));
            clientRecord.setDx2((short) clientAnchor.getDx2());
            clientRecord.setRow2((short) Math.max(clientAnchor.getRow1(), clientAnchor.getRow2()));
            clientRecord.setDy2((short) clientAnchor.getDy2());
        } else {
            ChildAnchor childAnchor = (ChildAnchor) anchor;
            EscherChildAnchorRecord childRecord = new EscherChildAnchorRecord();
            record = childRecord;
            childRecord.setRecordId((short) -4081);
            childRecord.setOptions((short) 0);
            // The offsets are ordered the same way, so the first corner always holds the smaller
            // values.
            childRecord.setDx1((short) Math.min(childAnchor.left, childAnchor.right));
            childRecord.setDy1((int) (short) Math.min(childAnchor.top, childAnchor.bottom));
            childRecord.setDx2((short) Math.max(childAnchor.right, childAnchor.left));
            childRecord.setDy2((short) Math.max(childAnchor.bottom, childAnchor.top));
        }
        return record;
    }

    /**
     * Returns the first child whose getRecordId() equals recordId, or null when there is none.
     */
    public static EscherRecord findChildRecord(EscherContainerRecord container, int recordId) {
        Iterator iterator = container.getChildRecords().iterator();
        while (iterator.hasNext()) {
            EscherRecord child = (EscherRecord) iterator.next();
            if (child.getRecordId() == recordId) {
                return child;
            }
        }
        return null;
    }

    public static CharacterProperties readCharacterProperties(int istd, byte[] grpprl, NumberTable styles) {
        CharacterProperties newProperties = new CharacterProperties();

        // Operations are applied in grpprl order, so a later one overrides an earlier one on the
        // same property. Case 51 replaces everything applied before it, keeping only the getSpecial() flag.
        RecordIterator iterator = new RecordIterator(grpprl, 0);
        while (iterator.hasMore()) {
            Sprm sprm = iterator.nextRecord();
            CharacterProperties baseStyle = null;
            // The base style is looked up again for every operation. istd -1 means there is no
            // base, so empty properties stand in.
            if (istd != -1) {
                baseStyle = styles.getCharacterStyle(istd);
            } else {
                baseStyle = new CharacterProperties();
            }

            CharacterProperties currStyle = null;
            // Toggle operands are resolved against the style named by getIstd() when the stylesheet
            // has it, otherwise the base style, otherwise empty properties. This is evaluated per
            // operation, so it follows the current style index.
            if ((newProperties.getIstd() != null) && (styles.getCharacterStyle(newProperties.getIstd().shortValue()) != null)) {
                currStyle = styles.getCharacterStyle(newProperties.getIstd().shortValue());
            } else if (baseStyle != null) {
                currStyle = baseStyle;
            } else {
                currStyle = new CharacterProperties();
            }

            switch (sprm.getOpcode()) {
                case 0:
                    newProperties.setMarkedDeleted(sprm.getOperand() != 0);
                    break;

                case 1:
                    newProperties.setMarkedInserted(sprm.getOperand() != 0);
                    break;

                case 2:
                    newProperties.setFieldVanish(sprm.getOperand() != 0);
                    break;

                case 3:
                    newProperties.setPictureOffset(sprm.getOperand());
                    newProperties.setSpecial(true);
                    break;

                case 4:
                    newProperties.setRevisionAuthor((short) sprm.getOperand());
                    break;

                case 5:
                    newProperties.setRevisionDate(new DateAndTime(sprm.getGrpprl(), sprm.getGrpprlOffset()));
                    break;

                case 6:
                    newProperties.setData(sprm.getOperand() != 0);
                    break;

                case 8: {
                    int val = sprm.getOperand();
                    byte fontCode = (byte) (val & 0x000000ff);
                    // The cast to short keeps only bits 8 to 15. For 0x012345 the font flag byte
                    // is 0x45 and pos becomes 0x2300.
                    short pos = (short) (val & 0xffff00);
                    newProperties.setCharsetDifferent((fontCode != 0));
                    newProperties.setCharset(pos);
                    break;
                }

                case 9:
                    newProperties.setSpecial(true);
                    newProperties.setSymbolFont(PptConversionUtils.readShortFromBytes(sprm.getGrpprl(), sprm.getGrpprlOffset()));
                    newProperties.setSymbolChar(PptConversionUtils.readShortFromBytes(sprm.getGrpprl(), sprm.getGrpprlOffset() + 2));
                    break;

                case 10:
                    newProperties.setOle2(sprm.getOperand() != 0);
                    break;

                case 12:
                    newProperties.setHighlightColor((byte) sprm.getOperand());
                    newProperties.setHighlighted(sprm.getOperand() != 0);
                    break;

                case 14:
                    newProperties.setObjectOffset(sprm.getOperand());
                    break;

                case 48:
                    newProperties.setIstd((short) sprm.getOperand());
                    break;

                case 50:
                    newProperties.setBold(false);
                    newProperties.setItalic(false);
                    newProperties.setOutline(false);
                    newProperties.setStrike(false);
                    newProperties.setShadow(false);
                    newProperties.setSmallCaps(false);
                    newProperties.setCaps(false);
                    newProperties.setVanish(false);
                    newProperties.setUnderline((byte) 0);
                    newProperties.setColorIndex((byte) 0);
                    break;

                case 51: {
                    // reset to the base style, keeping the current flag if it was set
                    Boolean usePredefinedText = newProperties.getSpecial();
                    newProperties = baseStyle.copy();
                    if (usePredefinedText != null) {
                        newProperties.setSpecial(usePredefinedText.booleanValue());
                        break;
                    }
                    newProperties.clearSpecial();
                    break;
                }

                case 53:
                    newProperties.setBold(decodeBooleanOption((byte) sprm.getOperand(), currStyle.getBold()).booleanValue());
                    break;

                case 54:
                    newProperties.setItalic(decodeBooleanOption((byte) sprm.getOperand(), currStyle.getItalic()).booleanValue());
                    break;

                case 55:
                    newProperties.setStrike(decodeBooleanOption((byte) sprm.getOperand(), currStyle.getStrike()).booleanValue());
                    break;

                case 56:
                    newProperties.setOutline(decodeBooleanOption((byte) sprm.getOperand(), currStyle.getOutline()).booleanValue());
                    break;

                case 57:
                    newProperties.setShadow(decodeBooleanOption((byte) sprm.getOperand(), currStyle.getShadow()).booleanValue());
                    break;

                case 58:
                    newProperties.setSmallCaps(decodeBooleanOption((byte) sprm.getOperand(), currStyle.getSmallCaps()).booleanValue());
                    break;

                case 59:
                    newProperties.setCaps(decodeBooleanOption((byte) sprm.getOperand(), currStyle.getCaps()).booleanValue());
                    break;

                case 60:
                    newProperties.setVanish(decodeBooleanOption((byte) sprm.getOperand(), currStyle.getVanish()).booleanValue());
                    break;

                case 61:
                    newProperties.setAsciiFont((short) sprm.getOperand());
                    break;

                case 62:
                    newProperties.setUnderline((byte) sprm.getOperand());
                    break;

                case 63: {
                    int val = sprm.getOperand();
                    int size = val & 0xff;
                    // A zero low byte keeps the current size.
                    if (size != 0) {
                        newProperties.setFontSize((short) size);
                    }
                    // Bits 9 to 15 give the size change. The mask drops the sign, so it is always
                    // 0 to 127. Each step adds 2, so 0x0400 on size 20 gives 24, and the size
                    // never goes below 2.
                    byte sizeDelta = (byte) ((0xff00 & val) >>> 9);
                    if (sizeDelta != 0 && newProperties.getFontSize() != null) {
                        newProperties.setFontSize((short) Math.max(sizeDelta * 2 + newProperties.getFontSize().shortValue(), 2));
                    }
                    // Bits 16 to 23 hold the position. 128 means leave it unchanged, and the byte
                    // reads it back as -128, hence the masked compare.
                    byte position = (byte) ((0xff0000 & val) >>> 16);
                    if ((position & 0xff) != 128) {
                        newProperties.setPosition((short) position);
                    }
                    // Bit 8 makes the size follow the position change. Moving off a zero base
                    // position shrinks the size by 2, and returning to zero over a nonzero base
                    // grows it by 2, with 2 as the floor.
                    boolean adjustSize = (val & 0x100) > 0;
                    short basePosition;
                    if (baseStyle.getPosition() != null) {
                        basePosition = baseStyle.getPosition();
                    } else {
                        basePosition = 0;
                    }
                    if (newProperties.getFontSize() != null && adjustSize && (position & 0xff) != 128 && position != 0 && basePosition == 0) {
                        newProperties.setFontSize((short) Math.max(newProperties.getFontSize().shortValue() - 2, 2));
                    }
                    if (newProperties.getFontSize() != null && adjustSize && position == 0 && basePosition != 0) {
                        newProperties.setFontSize((short) Math.max(newProperties.getFontSize().shortValue() + 2, 2));
                    }
                    break;
                }

                case 64:
                    newProperties.setSpacing((short) sprm.getOperand());
                    break;

                case 65:
                    newProperties.setLanguage((short) sprm.getOperand());
                    break;

                case 66:
                    newProperties.setColorIndex((byte) sprm.getOperand());
                    break;

                case 67:
                    newProperties.setFontSize((short) sprm.getOperand());
                    break;

                case 68: {
                    byte sizeDelta = (byte) sprm.getOperand();
                    if (newProperties.getFontSize() != null) {
                        // A signed delta counted in steps of 2, with a floor of 2: delta -3 on
                        // size 10 gives 4. While no size is set, nothing changes.
                        newProperties.setFontSize((short) Math.max(sizeDelta * 2 + newProperties.getFontSize().shortValue(), 2));
                    }
                    break;
                }

                case 69:
                    newProperties.setPosition((short) sprm.getOperand());
                    break;

                case 70: {
                    short basePosition;
                    if (baseStyle.getPosition() != null) {
                        basePosition = baseStyle.getPosition();
                    } else {
                        basePosition = 0;
                    }
                    // Uses the same size rule as bit 8 of case 63, driven by a plain on/off
                    // operand.
                    if (sprm.getOperand() != 0) {
                        if (basePosition == 0 && newProperties.getFontSize() != null) {
                            newProperties.setFontSize((short) Math.max(newProperties.getFontSize().shortValue() - 2, 2));
                        }
                        break;
                    }
                    if (basePosition != 0 && newProperties.getFontSize() != null) {
                        newProperties.setFontSize((short) Math.max(newProperties.getFontSize().shortValue() + 2, 2));
                    }
                    break;
                }

                case 72:
                    newProperties.setSuperSubscript((byte) sprm.getOperand());
                    break;

                case 73:
                    newProperties.setFontSize(PptConversionUtils.readShortFromBytes(sprm.getGrpprl(), sprm.getGrpprlOffset()));
                    break;

                case 74: {
                    short sizeDelta = PptConversionUtils.readShortFromBytes(sprm.getGrpprl(), sprm.getGrpprlOffset());
                    if (newProperties.getFontSize() != null) {
                        // Unlike case 68, this 16-bit delta is added unscaled and the floor is 8:
                        // delta -5 on size 10 gives 8.
                        newProperties.setFontSize((short) Math.max(sizeDelta + newProperties.getFontSize().shortValue(), 8));
                    }
                    break;
                }

                case 75:
                    newProperties.setKerning((short) sprm.getOperand());
                    break;

                case 77:
                    // operand is a percentage of the current size
                    if (newProperties.getFontSize() != null) {
                        // The fraction is truncated before adding and there is no floor. Operand
                        // 50 on size 15 gives 7 + 15 = 22, and operand -100 gives 0.
                        newProperties.setFontSize((short) ((int) (sprm.getOperand() / 100.0F * newProperties.getFontSize().shortValue())
                                + newProperties.getFontSize().shortValue()));
                    }
                    break;

                case 78:
                    newProperties.setHyphenation((byte) sprm.getOperand());
                    break;

                case 79:
                    newProperties.setAsciiFont((short) sprm.getOperand());
                    break;

                case 80:
                    newProperties.setFarEastFont((short) sprm.getOperand());
                    break;

                case 81:
                    newProperties.setOtherFont((short) sprm.getOperand());
                    break;

                case 83:
                    newProperties.setDoubleStrike(decodeBooleanOption((byte) sprm.getOperand(), currStyle.getDoubleStrike()).booleanValue());
                    break;

                case 84:
                    newProperties.setImprint(sprm.getOperand() != 0);
                    break;

                case 85:
                    newProperties.setSpecial(sprm.getOperand() != 0);
                    break;

                case 86:
                    newProperties.setObject(sprm.getOperand() != 0);
                    break;

                case 88:
                    newProperties.setEmboss(sprm.getOperand() != 0);
                    break;

                case 89:
                    newProperties.setTextEffect((byte) sprm.getOperand());
                    break;

                case 90:
                    newProperties.setRightToLeft(decodeBooleanOption((byte) sprm.getOperand(), currStyle.getRightToLeft()).booleanValue());
                    break;

                case 92:
                    newProperties.setBoldBi(decodeBooleanOption((byte) sprm.getOperand(), currStyle.getBoldBi()));
                    break;

                case 93:
                    newProperties.setItalicBi(decodeBooleanOption((byte) sprm.getOperand(), currStyle.getItalicBi()));
                    break;

                case 94:
                    newProperties.setBiDiFont((short) sprm.getOperand());
                    break;

                case 95:
                    newProperties.setBiDiLanguage((short) sprm.getOperand());
                    break;

                case 97: {
                    int val = sprm.getOperand() & 0xff;
                    // A zero low byte leaves the value unchanged.
                    if (val != 0) {
                        newProperties.setBiDiFontSize((short) val);
                    }
                    break;
                }

                case 98: {
                    byte[] ordBytes = sprm.getGrpprl();
                    int offset = sprm.getGrpprlOffset();

                    // The layout is fixed from the operand offset: one byte, a short at +1, a
                    // 4-byte date at +3 and 32 bytes at +7. At least 39 bytes must follow the
                    // offset or arraycopy throws.
                    byte properties = ordBytes[offset];
                    short istdCharRules = PptConversionUtils.readShortFromBytes(ordBytes, offset + 1);

                    offset += 3;
                    DateAndTime dttm = new DateAndTime(ordBytes, offset);
                    offset += 4;

                    byte[] shdAuto = new byte[32];
                    System.arraycopy(ordBytes, offset, shdAuto, 0, 32);

                    newProperties.setDisplayFieldFlags(properties);
                    newProperties.setDisplayFieldAuthor(istdCharRules);
                    newProperties.setDisplayFieldDate(dttm);
                    newProperties.setDisplayFieldText(shdAuto);
                    break;
                }

                case 99:
                    newProperties.setDeletionAuthor((short) sprm.getOperand());
                    break;

                case 100:
                    newProperties.setDeletionDate(new DateAndTime(sprm.getGrpprl(), sprm.getGrpprlOffset()));
                    break;

                case 101:
                    newProperties.setBorder(new BorderCode(sprm.getGrpprl(), sprm.getGrpprlOffset()));
                    break;

                case 102:
                    newProperties.setShading(new ShadingDescriptor(sprm.getGrpprl(), sprm.getGrpprlOffset()));
                    break;

                case 109:
                    newProperties.setLanguage((short) sprm.getOperand());
                    break;

                case 110:
                    newProperties.setFarEastLanguage((short) sprm.getOperand());
                    break;

                case 111:
                    newProperties.setFontHint((byte) sprm.getOperand());
                    break;

                case 112:
                    newProperties.setColor(new ColorRef(sprm.getGrpprl(), sprm.getGrpprlOffset()));
                    break;

                case 113:
                    newProperties.setShading2000(new ShadingDescriptor2000(sprm.getGrpprl(), sprm.getGrpprlOffset()));
                    break;

                case 114:
                    newProperties.setBorder2000(new BorderCode2000(sprm.getGrpprl(), sprm.getGrpprlOffset()));
                    break;

                case 115:
                    newProperties.setLanguage((short) sprm.getOperand());
                    break;

                case 116:
                    newProperties.setFarEastLanguage((short) sprm.getOperand());
                    break;

                case 131: {
                    boolean fPropRMark = sprm.getOperand() != 0;
                    // Only a nonzero operand acts, and it sets the revision data to null. A case
                    // 137 earlier in the same grpprl is therefore dropped, while one after it
                    // survives.
                    if (fPropRMark) {
                        CharacterProperties grpprlIstd = newProperties.copy();
                        grpprlIstd.setPropertyRevisionMark(Boolean.valueOf(true));
                        newProperties.setPreviousProperties(grpprlIstd);
                        newProperties.setRevisionData((RevisionInfo) null);
                    }
                    break;
                }

                case 137: {
                    byte[] data = sprm.getGrpprl();
                    int offsetD = sprm.getGrpprlOffset();
                    newProperties.setRevisionData(new RevisionInfo(data, offsetD));
                    break;
                }

                default:
                    break;
            }
        }
        return newProperties;
    }

    public static CharacterProperties toCharacterProperties(
            XCharacterProperties c) {
        CharacterProperties res = new CharacterProperties();

        String styleName = c.getStyleId();
        if (styleName != null && !styleName.equals("")) {
            int sti = DocumentBlocks.getInstance().getStyleRegistry().indexOfStyle(styleName);
            if (sti == -1) {
                sti = DocumentBlocks.getInstance().getStyleRegistry().indexOfStyle("DefaultParagraphFont");
            }
            res.setIstd((short) sti);
        }

        if (c.getBit1() != null) {
            res.setBold(c.getBit1());
        }
        if (c.getBit2() != null) {
            res.setRightToLeft(c.getBit2());
        }
        if (c.getBCs() != null) {
            res.setBoldBi(c.getBCs());
        }
        if (c.getICs() != null) {
            res.setItalicBi(c.getICs());
        }
        if (c.getBit4() != null) {
            res.setItalic(c.getBit4());
        }
        if (c.getBit8() != null) {
            res.setCaps(c.getBit8());
        }
        if (c.getBit16() != null) {
            res.setSmallCaps(c.getBit16());
        }
        String underline = c.getStringUnderline();
        if (underline != null) {
            if (underline.equals("single")) {
                res.setUnderline((byte) 1);
            }
            else if (underline.equals("double")) {
                res.setUnderline((byte) 3);
            }
            else if (underline.equals("dotted")) {
                res.setUnderline((byte) 4);
            }
            else if (underline.equals("thick")) {
                res.setUnderline((byte) 6);
            }
            else if (underline.equals("dash")) {
                res.setUnderline((byte) 7);
            }
            else if (underline.equals("dotDash")) {
                res.setUnderline((byte) 9);
            }
            else if (underline.equals("dotDotDash")) {
                res.setUnderline((byte) 10);
            }
            else if (underline.equals("wave")) {
                res.setUnderline((byte) 11);
            }

        }

        if (c.getBit32() != null) {
            res.setStrike(c.getBit32());
        }
        if (c.getBit64() != null) {
            res.setDoubleStrike(c.getBit64());
        }
        if (c.getBit512() != null) {
            res.setEmboss(c.getBit512());
        }
        if (c.getBit1024() != null) {
            res.setImprint(c.getBit1024());
        }
        if (c.getBit128() != null) {
            res.setOutline(c.getBit128());
        }
        if (c.getBit256() != null) {
            res.setShadow(c.getBit256());
        }
        if (c.getBit2048() != null) {
            res.setVanish(c.getBit2048());
        }
        String vAlign = c.getStringVerticalAlign();
        if (vAlign != null && vAlign.length() > 0) {
            if (XCharacterProperties.VERTICAL_ALIGN_SUPERSCRIPT.equals(vAlign)) {
                res.setSuperSubscript((byte) 1);
            }
            if (XCharacterProperties.VERTICAL_ALIGN_SUBSCRIPT.equals(vAlign)) {
                res.setSuperSubscript((byte) 2);
            }
            if (XCharacterProperties.VERTICAL_ALIGN_BASELINE.equals(vAlign)) {
                res.setSuperSubscript((byte) 0);
            }
        }
        String fontName = c.getStringFontName();
        if (fontName != null && fontName.length() > 0) {

            int fontIndex = DocumentBlocks.getInstance().getSettings().indexOf(fontName);
            if (fontIndex != -1) {
                res.setAsciiFont((short) fontIndex);
            }
        }

        fontName = c.getStringFontNameFe();
        if (fontName != null && fontName.length() > 0) {

            int fontIndex = DocumentBlocks.getInstance().getSettings().indexOf(fontName);
            if (fontIndex != -1) {
                res.setFarEastFont((short) fontIndex);
            }
        }

        fontName = c.getStringFontNameOther();
        if (fontName != null && fontName.length() > 0) {

            int fontIndex = DocumentBlocks.getInstance().getSettings().indexOf(fontName);
            if (fontIndex != -1) {
                res.setOtherFont((short) fontIndex);
            }
        }

        fontName = c.getStringFontNameBi();
        if (fontName != null && fontName.length() > 0) {

            int fontIndex = DocumentBlocks.getInstance().getSettings().indexOf(fontName);
            if (fontIndex != -1) {
                res.setBiDiFont((short) fontIndex);
            }
        }

        String fontColor = c.getStringFontColor();
        if (fontColor != null && fontColor.length() > 0) {
            if (fontColor.equals(XCharacterProperties.AUTO)) {
                ColorRef cr = new ColorRef();
                cr.setAuto();
                res.setColor(cr);
            }
            else {
                byte colorIndex = colorNameToIndex(fontColor);
                int rgb = 0;
                if (colorIndex != 0) {
                    int color = indexedColor(colorIndex, 0);
                    rgb = ((color & 0xFF) << 16) | (((color & 0xFF00) >> 8) << 8) |
                            (((color & 0xFF0000) >> 16));

                }
                else {
                    // hex colour string: its first byte goes to the low byte of the value
                    String rs = "0x" + fontColor.substring(2 * 2);
                    int vr = Integer.decode(rs);
                    String gs = "0x" + fontColor.substring(2, 2 * 2);
                    int vg = Integer.decode(gs);
                    String bs = "0x" + fontColor.substring(0, 2);
                    int vb = Integer.decode(bs);
                    rgb = vb | (vg << 8) | (vr << 16);
                }

                ColorRef cr = new ColorRef();
                cr.setRawColor(rgb);
                res.setColor(cr);
            }
        }

        float sz = c.getFloatFontSize();
        if (sz > 0) {
            res.setFontSize((short) sz);
        }

        sz = c.getFloatFontSizeBi();
        if (sz > 0) {
            res.setBiDiFontSize((short) sz);
        }

        if (c.getSpacing() != null) {
            res.setSpacing(c.getSpacing().shortValue());
        }

        Shading shd = c.getShading();
        if (shd != null) {
            int pat;
            try {
                pat = Integer.parseInt(shd.getVal());
            }
            catch (NumberFormatException nfe) {
                AppLog.logException(" error parsing shading pattern ", nfe);
                pat = 0;
            }

            String sc = shd.getColor();
            byte cv = 0;
            if (sc != null) {
                cv = colorNameToIndex(sc.toLowerCase());
            }
            String fc = shd.getFill();
            byte fv = 0;
            if (fc != null) {
                fv = colorNameToIndex(fc.toLowerCase());
            }

            ShadingDescriptor sd = new ShadingDescriptor(pat, fv, cv);
            res.setShading(sd);
        }

        String hlc = c.getStringHighlightColor();
        if (hlc != null && hlc.length() > 0) {
            byte iHlc = colorNameToIndex(hlc);
            res.setHighlightColor(iHlc);
        }

        if (c.getLidBi() != null) {
            res.setBiDiLanguage(c.getLidBi().shortValue());
        }
        if (c.getLidFe() != null) {
            res.setFarEastLanguage(c.getLidFe().shortValue());
        }
        if (c.getLidDefault() != null) {
            res.setLanguage(c.getLidDefault().shortValue());
        }

        if (c.getM_pict() != null) {
            res.setPictureOffset(c.getM_pict().intValue());
        }
        if (c.getM_fcObj() != null) {
            res.setObjectOffset(c.getM_fcObj().intValue());
        }

        if (c.getM_FSpec() != null) {
            res.setSpecial(c.getM_FSpec());
        }
        if (c.getM_FOle2() != null) {
            res.setOle2(c.getM_FOle2());
        }
        if (c.getM_FObj() != null) {
            res.setObject(c.getM_FObj());
        }

        RevisionRprChange rr = c.getPropRevision();
        if (rr != null) {
            CharacterProperties cp = toCharacterProperties(rr.getPrevCharProps());

            String aut = rr.getAuthor();

            DateAndTime dnt = DateAndTime.fromIsoString(rr.getDate());
            int aind = DocumentBlocks.getInstance().getHeaderFooterState().indexOf(aut);

            RevisionInfo rs = new RevisionInfo(aind, dnt);
            cp.setRevisionData(rs);
            cp.setPropertyRevisionMark(Boolean.valueOf(true));
            res.setPreviousProperties(cp);
        }

        Revision runins = c.getInsRevision();
        if (runins != null) {
            String aut = runins.getAuthor();
            DateAndTime dnt = DateAndTime.fromIsoString(runins.getDate());
            int aind = DocumentBlocks.getInstance().getHeaderFooterState().indexOf(aut);
            res.setRevisionAuthor((short) aind);
            res.setRevisionDate(dnt);
            res.setMarkedInserted(true);

        }

        Revision rd = c.getDelRevision();
        if (rd != null) {
            String aut = rd.getAuthor();
            DateAndTime dnt = DateAndTime.fromIsoString(rd.getDate());
            int aind = DocumentBlocks.getInstance().getHeaderFooterState().indexOf(aut);
            res.setDeletionAuthor((short) aind);
            res.setDeletionDate(dnt);
            res.setMarkedDeleted(true);

        }

        return res;
    }

    private static ShadingDescriptor2000 toShadingDescriptor2000(Shading sh) {
        int fill = -1;
        if (sh != null) {
            try {
                if (!"auto".equals(sh.getFill())) {
                    String c = "0x" + sh.getFill();
                    fill = Integer.decode(c);
                }
            }
            catch (Exception e) {
                // unreadable colour: fill stays -1
            }
        }
        ShadingDescriptor2000 sd2k = new ShadingDescriptor2000();
        sd2k.setBackColor(fill);

        return sd2k;
    }


    private static TableProperties applyTableSprm(TableProperties tp, Sprm sprm) {
        switch (sprm.getOpcode()) {
            case 0:
                tp.setJustification(Integer.valueOf(sprm.getOperand()));
                break;
            case 1:
                tp.setLeftIndent(Integer.valueOf(sprm.getOperand()));
                break;
            case 2:
                tp.setGapHalf(Integer.valueOf(sprm.getOperand()));
                break;
            case 3:
                tp.setCantSplit(Boolean.valueOf(sprm.getOperand() == 0 ? false : true));
                break;
            case 4:
                tp.setTableHeader(Boolean.valueOf(sprm.getOperand() == 0 ? false : true));
                break;
            case 5:
            {
                byte[] sprmValue = sprm.getData();
                int loc = sprm.getOffset();
                BorderCode borderCode = new BorderCode(sprmValue, loc);
                tp.setTopBorder(borderCode);
                borderCode = new BorderCode(sprmValue, loc + 4);
                tp.setLeftBorder(borderCode);
                borderCode = new BorderCode(sprmValue, loc + 8);
                tp.setBottomBorder(borderCode);
                borderCode = new BorderCode(sprmValue, loc + 12);
                tp.setRightBorder(borderCode);
                borderCode = new BorderCode(sprmValue, loc + 16);
                tp.setInsideHorizontalBorder(borderCode);
                borderCode = new BorderCode(sprmValue, loc + 20);
                tp.setInsideVerticalBorder(borderCode);
                break;
            }
            case 7:
                tp.setRowHeight(Integer.valueOf(sprm.getOperand()));
                break;
            case 8:
            {
                byte[] data = sprm.getData();
                int offset = sprm.getOffset();
                if (offset < 0 || offset >= data.length) {
                    break;
                }
                byte itcMac = data[offset];
                if (itcMac < 0 || 1 + (itcMac + 1) * 2 + offset > data.length) {
                    break;
                }
                short[] rgdxaCenter = new short[itcMac + 1];
                TableCellDescriptor[] tableCellDescriptors = new TableCellDescriptor[itcMac];

                tp.setCellCount(Short.valueOf((short) itcMac));
                tp.setCellWidths(rgdxaCenter);
                tp.setCellDescriptors(tableCellDescriptors);

                for (int x = 0; x < itcMac; x++) {
                    rgdxaCenter[x] = PptConversionUtils.readShortFromBytes(data, 1 + x * 2 + offset);
                }

                // cell descriptors are read only if they fit in the operand
                boolean fallback = 1 + (itcMac + 1) * 2 + offset < offset + sprm.getSize() - 6;
                for (int c = 0; c < itcMac; c++) {
                    if (fallback && 1 + (itcMac + 1) * 2 + (c * 20) + offset + 20 <= data.length)
                    {
                        tableCellDescriptors[c] = TableCellDescriptor.read(data, 1 + (itcMac + 1) * 2 + (c * 20) + offset);
                    }
                    else {
                        tableCellDescriptors[c] = new TableCellDescriptor();
                    }
                }

                rgdxaCenter[itcMac] = PptConversionUtils.readShortFromBytes(data, 1 + itcMac * 2 + offset);
                short[] rgdxaCenterPrev = new short[itcMac];
                tp.setLeftBoundary(Short.valueOf(rgdxaCenter[0]));
                for (int c = 0; c < itcMac; c++) {
                    rgdxaCenterPrev[c] = (short) (rgdxaCenter[c + 1] - rgdxaCenter[c]);
                }
                tp.setCellWidths(rgdxaCenterPrev);
                break;
            }
            case 9:
                try {
                    byte[] data = sprm.getData();
                    int offset = sprm.getOffset();
                    // the length is in the byte before the offset
                    short length = (short) data[offset - 1];
                    ShadingDescriptor[] shadingDescriptors = new ShadingDescriptor[length >> 1];
                    for (int x = 0; x < length; x += 2) {
                        shadingDescriptors[x >> 1] = new ShadingDescriptor(data, offset + x);
                    }
                    tp.setCellShading80(shadingDescriptors);
                }
                catch (Throwable t) {
                    AppLog.logException("Error getting table shading descriptor", t);
                }
                break;


            case 11:
                tp.setRightToLeft(Boolean.valueOf(sprm.getOperand() == 0 ? false : true));
                break;
            case 12:
            case 114:
            {
                readShadingDescriptors(sprm, tp, 44);
                break;
            }
            case 13:
            {
                tp.setPositionCode(Byte.valueOf(sprm.getData()[sprm.getOffset()]));
                break;
            }
            case 14:
                int val = sprm.getOperand();
                tp.setAbsoluteX(Integer.valueOf(val));
                break;
            case 15:
                int twidth = sprm.getOperand();
                tp.setAbsoluteY(Integer.valueOf(twidth));
                break;
            case 16:
                int wwidthauto = sprm.getOperand();
                tp.setDistanceFromTextLeft(Integer.valueOf(wwidthauto));
                break;
            case 17:
            {
                int difborders = sprm.getOperand();
                tp.setDistanceFromTextTop(Integer.valueOf(difborders));
                break;
            }
            case 18:
            case 112:
            {
                readShadingDescriptors(sprm, tp, 0);
                break;
            }
            case 19:
            {
                byte[] sprmValue = sprm.getData();
                int loc = sprm.getOffset();
                BorderCode2000 bc = new BorderCode2000(sprmValue, loc);
                tp.setTopBorder2000(bc);
                bc = new BorderCode2000(sprmValue, loc + 8);
                tp.setLeftBorder2000(bc);
                bc = new BorderCode2000(sprmValue, loc + 16);
                tp.setBottomBorder2000(bc);
                bc = new BorderCode2000(sprmValue, loc + 24);
                tp.setRightBorder2000(bc);
                bc = new BorderCode2000(sprmValue, loc + 32);
                tp.setInsideHorizontalBorder2000(bc);
                bc = new BorderCode2000(sprmValue, loc + 40);
                tp.setInsideVerticalBorder2000(bc);
                break;
            }
            case 20:
                CtWidth darf = new CtWidth(sprm.getData(), sprm.getOffset());
                tp.setTableWidth(darf);
                break;
            case 21:
                tp.setAutoFit(Integer.valueOf(sprm.getOperand()));
                break;
            case 22:
            case 113:
            {
                readShadingDescriptors(sprm, tp, 22);
                break;
            }
            case 26:
            {
                byte[] sp = sprm.getData();
                int offset = sprm.getOffset();
                for (int x = 0; x < tp.getCellCount().shortValue(); x++) {
                    ColorRef cf = new ColorRef(sp, offset + x * 4);
                    tp.getTopBorderColors().add(cf);
                }
                break;
            }
            case 27:
            {
                byte[] sp = sprm.getData();
                int offset = sprm.getOffset();
                for (int x = 0; x < tp.getCellCount().shortValue(); x++) {
                    ColorRef cf = new ColorRef(sp, offset + x * 4);
                    tp.getLeftBorderColors().add(cf);
                }
                break;
            }
            case 28:
            {
                byte[] sp = sprm.getData();
                int offset = sprm.getOffset();
                for (int x = 0; x < tp.getCellCount().shortValue(); x++) {
                    ColorRef cf = new ColorRef(sp, offset + x * 4);
                    tp.getBottomBorderColors().add(cf);
                }
                break;
            }
            case 29:
            {
                byte[] sp = sprm.getData();
                int offset = sprm.getOffset();
                for (int x = 0; x < tp.getCellCount().shortValue(); x++) {
                    ColorRef cf = new ColorRef(sp, offset + x * 4);
                    tp.getRightBorderColors().add(cf);
                }
                break;
            }
            case 30:
            {
                int difborders = sprm.getOperand();
                tp.setDistanceFromTextRight(Integer.valueOf(difborders));
                break;
            }

            case 31:
            {

                int t31 = sprm.getOperand();
                tp.setDistanceFromTextBottom(Integer.valueOf(t31));

                break;
            }
            case 33:
            {
                int textFlow = sprm.getOperand();

                int firstCell = (textFlow & 0xFF000000) >> 24;
                int linesWide = (textFlow & 0x00FF0000) >> 16;
                int cellWidth = (textFlow & 0x0000FFFF);

                tp.field_33_1_first_cell_index = firstCell;
                tp.field_33_2_new_cell_count = linesWide;
                tp.field_33_3_cell_width = cellWidth;

                setCellProperties(tp, firstCell, linesWide, cellWidth);
                break;
            }
            case 34:
            case 35:
            {
                int textFlow = sprm.getOperand();

                int firstCell = (textFlow & 0xFF000000) >> 24;
                int linesWide = (textFlow & 0x00FF0000) >> 16;
                int cellWidth = (textFlow & 0x0000FFFF);

                setCellProperties(tp, firstCell, linesWide - firstCell, cellWidth);
                break;
            }
            case 52:
            {
                tp.addCellSpacing(sprm.getData(), sprm.getOffset());
                break;
            }
            case 103:
            {
                byte[] vals = sprm.getData();
                int offs = sprm.getOffset();

                RevisionInfo ri = new RevisionInfo(vals, offs);
                tp.setRevisionMark(ri);
                break;
            }
            case 104:
            {
                int b = sprm.getOperand();
                if (b != 0) {
                    TableProperties ntp = tp.copy();
                    ntp.setRevisionMarked(Boolean.valueOf(true));
                    tp.setPreviousProperties(ntp);
                    tp.setRevisionMark((RevisionInfo) null);

                }

            }
            break;
            default:
                break;

        }

        return tp;
    }

    public static TableProperties parseTableProperties(byte[] buf, int offset) {
        TableProperties tp = new TableProperties();
        RecordIterator rit = new RecordIterator(buf, offset);
        while (rit.hasMore()) {
            Sprm sprm = rit.nextRecord();
            if (sprm.getType() == 5) {
                tp = applyTableSprm(tp, sprm);
            }
        }
        return tp;
    }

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
        final EscherOptRecord opt = (EscherOptRecord) spContainer.getChildById((short) -4085);

        final CharProperty prop = shape.getProperties2().charProps.get((short) 384);
        // A missing fill type property counts as type 0.
        final int fillType = (prop == null) ? 0 : ((SimpleProperty) prop).getValue();
        // This check comes before the override test below. As a result, an invisible shape whose
        // property 447 has bit 1048576 or bit 65536 set always gets a NoFill, even when override
        // is false. Property 447 is read from charProps first and from lineProps only when
        // charProps lacks it.
        if (!isShapeVisible(shape, spContainer)) {
            CharProperty p = shape.getProperties2().charProps.get((short) 447);
            if (p==null)
                p = shape.getProperties2().lineProps.get((short) 447);
            boolean NoFill = false;
            if (p!=null) {
                int data = ((SimpleProperty) p).getValue();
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
                CharProperty p2 = shape.getProperties2().charProps.get((short)390);
                if (p2!=null) {
                    final int idx = ((SimpleProperty) p2).getValue();
                    ImageData pda = PptConversionUtils.getPictureData(master.getDocument(), idx);
                    if (pda!=null) {
                        int pctIdx = master.getDocument().getImageCache().putImage(pda.getImageName(), pda);
                        final boolean isScaled = (fillType == 1) || (fillType == 2);

                        // Opacity is the value from fillColorOf divided by 255. 255 gives 1.0 and
                        // 128 gives about 0.502.
                        final XBlipFill spb = new XBlipFill(pda, isScaled, fillColorOf(opt) / 255f);
                        shape.getProperties2().imageIndex = pctIdx;
                        shape.getProperties2().fillType = fillType;
                        // Rotation with the shape is always on for type 3. For type 2 it is on
                        // only when shape flag 32 is set, and for type 1 it is never on.
                        spb.setRotWithShape(
                                (fillType == 3) ||
                                (fillType == 2) && hasShapeFlag(shape, 32));
                        shape.getProperties2().recolorFillAsPicture = hasShapeFlag(shape, 64);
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
                shape.getProperties2().fillType = fillType;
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
                    Point.setColor(new SrgbColor(FillBackColor[i]));
                    Point.setPos((propAdjustValue == null) ? i * a : propAdjustValue[i]);
                    PointArray.add(Point);
                }
                GradientStopList ArrayFillColor = new GradientStopList();
                ArrayFillColor.setGradientStops(PointArray);
                GradientFill Filling = new GradientFill();
                Filling.setStopList(ArrayFillColor);
                Filling.setRotWithShape(hasShapeFlag(shape, 32));

                final SimpleProperty p3 = (SimpleProperty) opt.lookup(395);
                // The high 16 bits of property 395 hold the angle in degrees. It is measured from
                // 90 and wrapped once into 0..359, then scaled by 60000 per degree. A stored 135
                // gives 90 - 135 = -45, wrapped to 315, so 18900000.
                int fillAngle = 90 - ((p3 == null) ? 0 : (p3.getValue()  >> 16));
                if (fillAngle<0)
                    fillAngle+=360;
                Filling.setLinearAngle(fillAngle*60000);

                CharProperty p2 = shape.getProperties2().charProps.get((short)396);
                // A value of 50 or -50 for property 396 selects a mirrored gradient. Any other
                // value leaves the tile mode unchanged.
                if (Math.abs((p2==null) ? 0 : ((SimpleProperty) p2).getValue())==50)
                    Filling.setTileMode(Shader.TileMode.MIRROR);

                if (path!=null) {
                    org.apache.poi.xslf.model.geom.Path pat = new org.apache.poi.xslf.model.geom.Path();
                    pat.setPathType(path);
                    FillToRectangle rect = new FillToRectangle();

                    CharProperty p4 = shape.getProperties2().charProps.get((short)397);
                    // Each edge is scaled from a 16-bit fraction to 0..100000. 65535 gives 100000
                    // and 32768 gives 50000. The cast truncates. Properties 397 to 400 feed
                    // the left, top, right and bottom offsets.
                    rect.setLeftOffset((p4==null) ? null : (int) (((SimpleProperty)p4).getValue() * 100000f / 65535f));
                    p4 = shape.getProperties2().charProps.get((short)398);
                    rect.setTopOffset((p4==null) ? null : (int) (((SimpleProperty)p4).getValue() * 100000f / 65535f));
                    p4 = shape.getProperties2().charProps.get((short)399);
                    rect.setRightOffset((p4==null) ? null : (int) (((SimpleProperty)p4).getValue() * 100000f / 65535f));
                    p4 = shape.getProperties2().charProps.get((short)400);
                    rect.setBottomOffset((p4==null) ? null : (int) (((SimpleProperty)p4).getValue() * 100000f / 65535f));
                    // If all four are missing, default two of them to 100000
                    if ((rect.getLeftOffset()==null) && (rect.getTopOffset()==null) && (rect.getBottomOffset()==null) && (rect.getRightOffset()==null)) {
                        rect.setBottomOffset(100000);
                        rect.setRightOffset(100000);
                    }
                    // If the left offset is above 50000 and all the others are set, right and bottom are cleared
                    if ((rect.getLeftOffset()!=null) && (rect.getLeftOffset() > 50000) && (rect.getTopOffset()!=null) && (rect.getBottomOffset()!=null) && (rect.getRightOffset()!=null)) {
                        rect.setRightOffset((Integer) null);
                        rect.setBottomOffset((Integer) null);
                    }

                    pat.setFillToRectangle(rect);
                    Filling.setPath(pat);
                }
                return Filling;
            }

            default:
        }
        org.apache.poi.xslf.model.Color FillColor;
        // A solid fill is produced only when property 385 is present. Without it the method
        // returns null.
        final CharProperty p2 = (SimpleProperty) opt.lookup(385);
        FillColor = (p2 == null) ? null : new SrgbColor(resolveLineColor(opt, b));
        return FillColor == null ? null : new SolidFill(FillColor.getColorValue());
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

        CharacterRunProperties cprops = mRealChar.getProps();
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
                if (curSpan instanceof QPGradientFillSpan) {
                    cprops.setFill(((QPGradientFillSpan)curSpan).getFill());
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
                        cprops.setFill(c);
                } else if (curSpan instanceof ForegroundColorSpan) {
                    int clr = ((ForegroundColorSpan)curSpan).getForegroundColor();
                    org.apache.poi.xslf.model.SolidFill spb = new org.apache.poi.xslf.model.SolidFill(clr);
                    cprops.setSolidColor(spb.getColor());
                    cprops.setFill((Fill) spb);
                } else  if (curSpan instanceof TypefaceSpan) {
                    fontFamily = ((TypefaceSpan)curSpan).getFamily();
                    cprops.setLatinTypeface(fontFamily);
                } else if (curSpan instanceof AbsoluteSizeSpan) {
                    fontSize = (float) ((AbsoluteSizeSpan) curSpan).getSize();
                    // The size is scaled by 100, so 18 becomes 1800.
                    cprops.setFloatFontSize(Float.valueOf(fontSize * 100f));
                } else if (curSpan instanceof StyleSpan) {
                    int style = ((StyleSpan) curSpan).getStyle();
                    // Negative styles clear a single attribute; others set bold and italic from the bits
                    switch (style) {
                        case -3: {
                            cprops.onStringChanged4("none");
                            continue;
                        }
                        case -2: {
                            isItalic = false;
                            cprops.onBooleanChanged2(Boolean.valueOf(isItalic));
                            continue;
                        }
                        case -1: {
                            isBold = false;
                            cprops.onBooleanChanged(Boolean.valueOf(isBold));
                            continue;
                        }
                        // Bit 1 sets bold and bit 2 sets italic, so a style of 3 sets both and 0
                        // clears both.
                        default: {
                            isBold = (style & 1) == 1;
                            isItalic = (style & 2) == 2;
                            cprops.onBooleanChanged(Boolean.valueOf(isBold));
                            cprops.onBooleanChanged2(Boolean.valueOf(isItalic));
                            continue;
                        }
                    }
                } else if (curSpan instanceof UnderlineSpan) {
                    cprops.onStringChanged4("sng");
                } else if (curSpan instanceof StrikethroughSpan) {
                    cprops.onBooleanChanged5(Boolean.valueOf(true));
                } else if (curSpan instanceof QPClickableSpan) {
                    QPClickableSpan linkSpan = (QPClickableSpan)curSpan;
                    HlinkClick c = new HlinkClick();
                    c.setTarget(linkSpan.getHyperlinkTarget());
                    c.setId(linkSpan.getHyperlinkId());
                    cprops.setHlinkClick(c);
                    cprops.setHyperlink(linkSpan.getLinkStyle());
                    cprops.setLinkColor(linkSpan.getLinkColor());
                } else if ((curSpan instanceof QOSuperscriptSpan)||(curSpan instanceof SuperscriptSpan)) {
                    cprops.onStringChanged7("super");
                    // A baseline of 0 counts as unset, and only then is the default applied: 30000
                    // for super, -25000 for sub. If both kinds of span cover the run, the second
                    // one keeps the first one's baseline and only the "super"/"sub" value changes.
                    int baseline = cprops.getBaseline();
                    if (baseline == 0){
                        baseline = 30000;
                    }
                    cprops.setBaseline(baseline);
                } else if ((curSpan instanceof QOSubscriptSpan)||(curSpan instanceof SubscriptSpan)) {
                    cprops.onStringChanged7("sub");
                    int baseline = cprops.getBaseline();
                    if (baseline == 0){
                        baseline = -25000;
                    }
                    cprops.setBaseline(baseline);
                }
            }
        }
        // A text break span replaces the run built above. The spans' properties are still applied
        // to it, but the buffer text is not. Only the first break span in range is used.
        QPTextbreakSpan[] breakSpans = editable.getSpans(startPos, endPos, QPTextbreakSpan.class);
        if (breakSpans.length > 0){
            mRealChar = breakSpans[0].getCharacterRun();
            mRealChar.applyProps(cprops);
        } else{
            mRealChar.applyProps(cprops);
            mRealChar.setText(buffer);
        }
        return mRealChar;
    }

    public static TextBody createTextBody(boolean checkList) {
        TextBody mpTextBody = new TextBody();

        BodyProperties props = new BodyProperties();
        // Only when checkList is false is "ctr" set on the body properties.
        if (!checkList){
            props.setAnchor("ctr");
        }
        props.setRtlCol(false);
        ShapeAutoFit autoFit = new ShapeAutoFit();
        props.setShapeAutoFit(autoFit);
        mpTextBody.setBodyProperties(props);

        ListStyle style = new ListStyle();
        mpTextBody.setListStyle(style);
        mpTextBody.setParagraphs(createCenteredParagraphs(true));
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
                    cut.setThruBlk(flags == 1);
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
                    blackFade.setThruBlk(true);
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
                    whiteFade.setThruBlk(false);
                    effect = whiteFade;
                    break;
                case 26:
                    final Wheel wheel = new Wheel(SlideNames.WHEEL);
                    wheel.setSpokes((Integer)flags);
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
                dirEffect.setDir(directionEnum);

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
                    split.setOrientation(orientationEnum);
                }
            }

            // A Transition is created only for a recognised effect. A null transitionInfo also
            // yields null.
            if (effect != null) {
                transition = new Transition(effect, speedEnum);
                transition.setAdvTm(transitionInfo.getAdvanceTime());
                transition.setSoundRef(transitionInfo.getSoundRef());
                transition.setTransitionsFlags(transitionInfo.getTransitionFlags());
            }
        }
        return transition;
    }

    private static XHeaderFooter createHeaderFooter(DocumentModel document, DocumentBlocks model,
            CharacterRunData character) {
        XHeaderFooter hf = new XHeaderFooter(model);
        // Both ends are offset by the document base position. The exclusive end becomes inclusive
        // through the -1 below.
        int startMemento = document.getBasePosition() + character.getStart();
        int endMemento = document.getBasePosition() + character.getEnd();

        // An empty range yields null rather than an empty header or footer.
        if (startMemento != endMemento) {
            endMemento -= 1;
            HeaderFooterRange htype = new HeaderFooterRange(startMemento, endMemento, document);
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

    // ═══════════════════════════════════════════════════════════════════════════════════════
    //  METHODS
    // ═══════════════════════════════════════════════════════════════════════════════════════

    /**
     * Builds a {@link XSectionProperties} from a {@link SectionPropertiesData}, resolving
     * every header/footer reference for the given section and, for a revised section,
     * the properties of its previous version.
     * 
     * @param docContext the document context
     * @param blockSource the block source
     * @param sectionIndex the section index
     * @param sectionProps the parsed section properties
     * @return the populated XSectionProperties
     */
    private static XSectionProperties buildSectionProperties(DocumentModel docContext, DocumentBlocks blockSource, int sectionIndex, SectionPropertiesData sectionProps)
    {
        // When a revised section exists, this method recurses through getPreviousProperties(), so the
        // nesting depth of the result follows the length of that chain.
        XSectionProperties sectionProperties = new XSectionProperties();
        Byte sectionType = sectionProps.getBreakCode();
        // A missing section type defaults to "nextPage". A code outside 0..4 leaves the type unset
        // instead.
        if (sectionType == null)
        {
            sectionProperties.setType("nextPage");
        }
        else
        {
            switch (sectionType.byteValue())
            {
                case 0:
                    sectionProperties.setType("continuous");
                    break;
                case 1:
                    sectionProperties.setType("nextColumn");
                    break;
                case 2:
                    sectionProperties.setType("nextPage");
                    break;
                case 3:
                    sectionProperties.setType("evenPage");
                    break;
                case 4:
                    sectionProperties.setType("oddPage");
                    break;
                default:
                    break;
            }
        }
        PageSizeInfo pageSizeInfo = new PageSizeInfo();
        if (sectionProps.getPageWidth() != null)
            pageSizeInfo.setWidth(sectionProps.getPageWidth().intValue());
        if (sectionProps.getPageHeight() != null)
            pageSizeInfo.setHeight(sectionProps.getPageHeight().intValue());
        if (sectionProps.getOrientation() != null)
        {
            byte b = sectionProps.getOrientation().byteValue();
            if (b == 1)
                pageSizeInfo.setOrientation("portrait");
            else
            if (b == 2)
                pageSizeInfo.setOrientation("landscape");
        }
        if (sectionProps.getPaperSize() != null)
            pageSizeInfo.setPaperCode(sectionProps.getPaperSize().intValue());
        sectionProperties.setPageSizeInfo(pageSizeInfo);
        PageMarginsInfo pageMarginsInfo = new PageMarginsInfo();
        if (sectionProps.getLeftMargin() != null)
            pageMarginsInfo.setLeftMargin(sectionProps.getLeftMargin());
        if (sectionProps.getRightMargin() != null)
            pageMarginsInfo.setRightMargin(sectionProps.getRightMargin());
        if (sectionProps.getTopMargin() != null)
            pageMarginsInfo.setTopMargin(sectionProps.getTopMargin());
        if (sectionProps.getBottomMargin() != null)
            pageMarginsInfo.setBottomMargin(sectionProps.getBottomMargin());
        if (sectionProps.getHeaderTop() != null)
            pageMarginsInfo.setHeader(sectionProps.getHeaderTop());
        if (sectionProps.getFooterBottom() != null)
            pageMarginsInfo.setFooter(sectionProps.getFooterBottom());
        if (sectionProps.getGutter() != null)
            pageMarginsInfo.setGutter(sectionProps.getGutter());
        sectionProperties.setPageMarginsInfo(pageMarginsInfo);
        if (sectionProps.getTitlePage() != null)
            sectionProperties.setTitlePg(sectionProps.getTitlePage().booleanValue());
        if (sectionProps.getColumnCount() != null)
        {
            ColumnDefinition columnDefinition = new ColumnDefinition();
            // The stored column number is one less than the count written out. For example, a
            // value of 1 produces 2 columns.
            columnDefinition.setNumberOfEqualWidthColumns(1 + sectionProps.getColumnCount().intValue());
            if (sectionProps.getColumnSpacing() != null)
                columnDefinition.setSpacingBetweenEqualWidthColumns(sectionProps.getColumnSpacing());
            sectionProperties.setColumnDefinition(columnDefinition);
        }
        // This step relies on the column-number block above having run first: the flag only lands
        // on an existing column definition and never creates one.
        if (sectionProps.getLineBetween() != null)
        {
            ColumnDefinition columnDefinition = sectionProperties.getColumnDefinition();
            if (columnDefinition != null)
                columnDefinition.setDrawLineBetweenColumns(true);
        }
        // Per-column entries are written only when both lists are non-empty. The widths list sets
        // the column count. A missing space defaults to 0, so 3 widths with 2 spaces give a third
        // space of 0, and surplus spaces are ignored.
        if (!sectionProps.columnWidths.isEmpty() && !sectionProps.columnSpacings.isEmpty())
        {
            if (sectionProperties.getColumnDefinition() == null)
                sectionProperties.setColumnDefinition(new ColumnDefinition());
            for (int i = 0; i < sectionProps.columnWidths.size(); i++)
            {
                short columnWidth = sectionProps.columnWidths.get(i).getValue();
                short columnSpace = 0;
                if (i < sectionProps.columnSpacings.size())
                    columnSpace = sectionProps.columnSpacings.get(i).getValue();
                SingleColumn singleColumn = new SingleColumn(columnWidth, columnSpace);
                sectionProperties.getColumnDefinition().addColumn(singleColumn);
            }
        }
        // Equal width is applied to whichever column definition exists by this point, whether it
        // came from the column number or from the width list.
        if (sectionProperties.getColumnDefinition() != null)
            sectionProperties.getColumnDefinition().setEqualWidth(sectionProps.getEvenlySpaced());
        // Without header/footer data in the context, none of the six header/footer slots are set.
        if (docContext.getHeaderFooters() != null)
        {
            sectionProperties.setFirstHeader(createHeaderFooter(docContext, blockSource, docContext.getHeaderFooters().getFirstHeader(sectionIndex)));
            sectionProperties.setOddHeader(createHeaderFooter(docContext, blockSource, docContext.getHeaderFooters().getOddHeader(sectionIndex)));
            sectionProperties.setEvenHeader(createHeaderFooter(docContext, blockSource, docContext.getHeaderFooters().getEvenHeader(sectionIndex)));
            sectionProperties.setFirstFooter(createHeaderFooter(docContext, blockSource, docContext.getHeaderFooters().getFirstFooter(sectionIndex)));
            sectionProperties.setOddFooter(createHeaderFooter(docContext, blockSource, docContext.getHeaderFooters().getOddFooter(sectionIndex)));
            sectionProperties.setEvenFooter(createHeaderFooter(docContext, blockSource, docContext.getHeaderFooters().getEvenFooter(sectionIndex)));
        }
        if (sectionProps.getPreviousProperties() != null)
        {
            // A previous section must carry revision info, because it is dereferenced on the next
            // lines.
            RevisionInfo revisionInfo = sectionProps.getPreviousProperties().getRevisionMark();
            // The previous version is built with the same section index, so it resolves the same
            // header/footer references as the current one.
            XSectionProperties xSectionProperties = buildSectionProperties(docContext, blockSource, sectionIndex, sectionProps.getPreviousProperties());
            short authorId = revisionInfo.getAuthorIndex();
            String author = docContext.getAuthorTable().getName(authorId);
            String date = revisionInfo.getDate().toIsoString();
            // Every section change is written with revision id "0".
            RevisionSectPrChange revisionSectPrChange = new RevisionSectPrChange("sectPrChange", "0", author, date);
            revisionSectPrChange.setPrevSectionProps(xSectionProperties);
            sectionProperties.setPropRevision(revisionSectPrChange);
        }
        return sectionProperties;
    }

    /**
     * Parses a JSON string into a {@link JSONObject}.
     * 
     * @param json the JSON source text
     * @return the parsed object
     * @throws JSONException if the input is not valid JSON
     */
    public static JSONObject parseJson(String json)
        throws JSONException
    {
        return new JSONObject(json);
    }

    /**
     * Creates a print manager for the activity's application type (or the PDF
     * printer for the PDF viewer screen).
     * 
     * @param activity the host activity
     * @return the print manager, or null if not available
     */
    public static ClientCallback createPrintManager(Activity activity)
    {
        ClientCallback printManager = null;
        try
        {
            // Each print manager is loaded by class name and needs a public no-argument
            // constructor. A missing class or a failed cast lands in the catch below and yields
            // null.
            switch(OfficeActivity.getAppType(activity))
            {
            case QW:
                printManager = (ClientCallback)Class.forName("com.qo.android.printing.quickword.PrintManager").newInstance();
                break;

            case QS:
                printManager = (ClientCallback)Class.forName("com.qo.android.printing.quicksheet.PrintManager").newInstance();
                break;

            case QP:
                printManager = (ClientCallback)Class.forName("com.qo.android.printing.quickpoint.PrintManager").newInstance();
                break;

            default:
                break;
            }
            // This check runs after the switch, so an activity class whose name contains
            // "RenderScreen" always gets the PDF print manager, whatever its app type.
            if(activity.getClass().getName().contains("RenderScreen"))
                printManager = (ClientCallback)Class.forName("com.qo.android.printing.quickpdf.PrintManager").newInstance();
        }
        catch(Exception e)
        {
            AppLog.logException("Can't create print manager: ", e);
        }
        if(printManager == null)
            AppLog.logErrorMessage("Print manager not available!");
        return printManager;
    }

    /**
     * Clears what an earlier print job left in the session's spool directory, so that the
     * activity's next job spools into an empty one (the caller creates it again).
     * 
     * @param activity the activity about to print
     */
    public static void prepareSpool(OfficeActivity activity)
    {
        File spoolDir = new File(TempStorage.getSessionDirectory() + "/spool");
        if (spoolDir.exists())
        {
            TempStorage.deleteRecursive(spoolDir);
        }
    }

    /**
     * Maps a metafile stock-object id to a graphics object. Brush and region ids
     * carry fixed colors; the font ids map to a 12-unit Arial font.
     * 
     * @param dc the drawing target
     * @param objectId the stock object id (negative)
     * @return the object, or null for unsupported or unknown ids
     */
    public static GdiObject getStockObject(DrawTarget dc, int objectId)
    {
        // Ids not listed here, including -2147483639, which sits inside the covered range, fall
        // through to the "unknown" message.
        switch(objectId)
        {
        case -2147483648: 
            return dc.createBrush(0, 0xffffff, 0);

        case -2147483647: 
            return dc.createBrush(0, 12632256, 0);

        case -2147483646: 
            return dc.createBrush(0, 8421504, 0);

        case -2147483645: 
            return dc.createBrush(0, 4210752, 0);

        case -2147483644: 
            return dc.createBrush(0, 0, 0);

        case -2147483643: 
            return dc.createBrush(1, 0, 0);

        case -2147483642: 
            return dc.createPen(0, 0, 0xffffff, false);

        case -2147483641: 
            return dc.createPen(0, 0, 0, false);

        case -2147483640: 
            return dc.createPen(5, 0, 0, false);

        case -2147483638: 
        case -2147483637: 
        case -2147483636: 
        case -2147483635: 
        case -2147483634: 
        case -2147483632: 
        case -2147483631: 
            // Every Java platform must support UTF-8, so the null return below is reached only if
            // that guarantee fails.
            try
            {
                return dc.createFontWithProps(12, 10, 0, 0, 0, false, false, false, 0, 0, 0, 0, 0, "Arial".getBytes("UTF-8"));
            }
            catch(UnsupportedEncodingException unsupportedencodingexception)
            {
                return null;
            }

        case -2147483633: 
            return dc.createPalette();

        case -2147483630: 
        case -2147483629: 
            // Long.toHexString sign-extends the negative int. For example, -2147483630 logs as
            // "ffffffff80000012".
            AbstractLogger.getInstance().errorMessage((new StringBuilder("Metafile: unsupported DC_PEN/DC_BRUSH stock object type=")).append(Long.toHexString(objectId)).toString());
            return null;
        }
        AbstractLogger.getInstance().errorMessage((new StringBuilder("Metafile: unknown stock object type=")).append(Long.toHexString(objectId)).toString());
        return null;
    }

    /**
     * Creates a Builder.
     * 
     * @param context the context
     * @return the builder
     */
    public static DialogBuilder createDialogBuilder(Context context)
    {
        return new DialogBuilder(context);
    }

    /**
     * Returns -1, 0 or +1 according to the sign of the given double.
     * 
     * @param d the value
     * @return the short
     */
    public static short sign(double d)
    {
        // -0.0 compares equal to 0.0 and returns 0. NaN fails both comparisons and returns 1.
        return (short)(d == 0.0D ? 0 : d < 0.0D ? -1 : 1);
    }

    /**
     * Reads a little-endian signed 16-bit integer.
     * 
     * @param b the byte array
     * @param i the index
     * @return the short
     */
    public static short readShortLE(byte b[], int i)
    {
        // The byte at i is the low byte. For example, {0x34, 0x12} reads as 0x1234 (4660) and
        // {0xFF, 0xFF} reads as -1. The array needs at least i + 2 bytes.
        return (short)((b[i + 1] & 0xff) << 8 | b[i] & 0xff);
    }

    /**
     * Checks serial version.
     * 
     * @param l the expected version
     * @param obj the object being read
     * @param objectinput the objectinput
     * @throws IOException Signals that an I/O exception has occurred.
     */
    public static void checkSerialVersion(long l, Object obj, ObjectInput objectinput)
        throws IOException
    {
        // The long is consumed whether or not it matches, so the stream has already advanced past
        // it before any exception.
        long l1 = objectinput.readLong();
        if(l != l1)
            throw new InvalidClassException(obj.getClass().getName());
        else
            return;
    }

    /**
     * Loads eula text.
     * 
     * @param activity the activity
     * @param view the view
     */
    public static void loadEulaText(Activity activity, View view)
    {
        BufferedReader bufferedreader = null;
        try
        {
            int i = ResourceIds.getRawId("eula");
            // readLine strips line terminators and the loop re-adds '\n', so CRLF text comes out
            // with plain newlines. On an IOException the text view is left unchanged.
            bufferedreader = new BufferedReader(new InputStreamReader(activity.getResources().openRawResource(i), "UTF-8"));
            StringBuilder stringbuilder = new StringBuilder();
            String s1;
            while((s1 = bufferedreader.readLine()) != null) 
                stringbuilder.append(s1).append('\n');
            ((TextView)view.findViewById(R.id.eula_text)).setText(stringbuilder.toString());
            ((TextView)view.findViewById(R.id.support_url)).setOnClickListener(new SupportLinkListener(activity));
            return;
        }
        catch(IOException e)
        {
            return;
        }
        finally
        {
            try
            {
                if(bufferedreader != null)
                    bufferedreader.close();
            }
            catch(IOException closeException)
            {
                closeException.printStackTrace();
            }
        }
    }

    /**
     * Shows unsupported format dialog.
     * 
     * @param ctx the ctx
     * @param prompt the prompt
     */
    public static void showUnsupportedFormatDialog(Activity ctx, AnnotationPrompt prompt)
    {
        // The cancel listener is attached after show(). Both the OK path and the cancel path
        // report back to the same prompt.
        Dialog dialog = createDialogBuilder(ctx).setMessage(ResourceIds.getStringId("format_not_supported")).setPositiveButton(android.R.string.ok, new PromptOkListener(prompt)).create();
        dialog.show();
        dialog.setOnCancelListener(new PromptCancelListener(prompt));
    }

    /**
     * Opens the in-app file manager, either to pick a file for a result or as
     * the main screen.
     * 
     * @param activity the host activity
     * @param saveAsDialog when true, starts the picker for a result
     * @param openableExtensions extensions passed to the picker in pick mode
     */
    public static void openFileManager(Activity activity, boolean saveAsDialog, ArrayList<String> openableExtensions)
    {
        DeviceUtils.initialize(activity);
        Intent intent = new Intent();
        Intent currentIntent = activity.getIntent();
        // All extras of the calling intent are copied first, so any key set later on the new
        // intent overrides a copied value of the same name.
        Bundle bundle = currentIntent.getExtras();
        if(bundle != null)
            intent.putExtras(bundle);
        boolean isHome = activity.getClass().getName().equals("com.lormelio.mx.home_screen.HomeActivity");
        String altActivity = DeviceUtils.isTablet(activity.getResources()) ? ".tablet.FileManagerActivity" : ".FileSystemListActivity";
        // The home screen and the save-as picker always target the file-list screen for the device
        // class. Other callers go to the tablet file manager or the home screen.
        if(isHome || saveAsDialog)
            intent.setClassName(activity.getPackageName(), (new StringBuilder("com.lormelio.mx")).append(altActivity).toString());
        else
        if(DeviceUtils.isTablet(activity.getResources()))
            intent.setClassName(activity.getPackageName(), "com.lormelio.mx.tablet.FileManagerActivity");
        else
            intent.setClassName(activity.getPackageName(), "com.lormelio.mx.home_screen.HomeActivity");
        intent.setAction(saveAsDialog ? "android.intent.action.PICK" : "android.intent.action.MAIN");
        if(saveAsDialog)
            intent.addCategory("android.intent.category.DEFAULT");
        ArrayList<String> extensions = openableExtensions;
        // Outside pick mode and the home screen, the caller's extension list is replaced by the
        // wildcard list.
        if(!saveAsDialog && !isHome)
            extensions = FileTypes.wildcardList();
        intent.putExtras(createFilePickerArgs(activity, extensions));
        Intent hostIntentRef = activity.getIntent();
        int appTypeHint = hostIntentRef.getIntExtra("app_name_index", -1);
        intent.putExtra("app_name_index", appTypeHint);
        String searchText = hostIntentRef.getStringExtra("tablet_search_text");
        if(searchText != null)
        {
            intent.putExtra("tablet_search_text", searchText);
            // The search text is removed from the host intent, so it is forwarded only once.
            hostIntentRef.removeExtra("tablet_search_text");
        }
        boolean fullScreen = hostIntentRef.getBooleanExtra("full_screen", false);
        intent.putExtra("full_screen", fullScreen);
        String supportedTypes[] = getNewDocumentMimeTypes(isHome, appTypeHint);
        if(supportedTypes != null)
            intent.putExtra("com.lormelio.android.SupportedNewDocuments", supportedTypes);
        else
            intent.removeExtra("com.lormelio.android.SupportedNewDocuments");
        intent.putExtra("com.lormelio.mx.CallingPackage", activity.getPackageName());
        // This flag is set only for non-picker launches when new documents are supported.
        if(DeviceUtils.supportsNewDocument() && !saveAsDialog)
            intent.setFlags(0x20000);
        if(saveAsDialog)
        {
            // A PDF activity uses request code 10000 instead of 1. Its result handler must check
            // for that value.
            int requestCode = 1;
            if(activity instanceof PdfActivity)
                requestCode = 10000;
            activity.startActivityForResult(intent, requestCode);
        } else
        {
            // setClassName was called on every path above, so the component is non-null here.
            ComponentName cn = intent.getComponent();
            if(cn.getClassName().equals("com.lormelio.mx.tablet.FileManagerActivity") || cn.getClassName().equals("com.lormelio.mx.home_screen.HomeActivity"))
            {
                activity.getClass().getName().equals("com.qo.android.quickcommon.mdv.ui.MultiDocumentViewActivity");
            }
            (new StartActivityRunnable(activity, intent, isHome)).run();
        }
    }

    /**
     * De-focuses the dialog's list and shows the dialog.
     * 
     * @param dialog the dialog
     */
    public static void showDialogWithoutFocus(AlertDialog dialog)
    {
        // The dialog must be a list dialog. The list is made non-focusable in both modes before
        // show() so that it does not take focus on display.
        ListView list = dialog.getListView();
        list.setFocusable(false);
        list.setFocusableInTouchMode(false);
        list.invalidateViews();
        dialog.show();
    }

    /**
     * Persists the drawing pen color across sessions.
     * 
     * @param context the context
     * @param color the pen color
     */
    public static void saveDrawingColor(Context context, int color)
    {
        SharedPreferences.Editor edit = getAppPreferences(context).edit();
        edit.putInt("cer_drawing_color", color);
        // commit() writes synchronously on the calling thread.
        edit.commit();
    }

    /**
     * Adds a recently opened document.
     * 
     * @param context the context
     * @param currentDocument the doc
     */
    public static void addRecentDocument(Context context, MxFile currentDocument)
    {
        ContentValues values = createRecentDocumentValues(currentDocument, fileTypeCode(currentDocument));
        context.getContentResolver().insert(RecentDocsProvider.CONTENT_URI, values);
    }

    /**
     * Appends the contents of file2 to the end of file1.
     * 
     * @param context the context
     * @param file1 the file
     * @param file2 the file2
     */
    public static void appendFile(Context context, File file1, File file2)
    {
        try
        {
            // file1 is opened in append mode, so its existing content is kept, and it is created
            // if it does not exist. read() returns -1 at end of stream, which ends the loop.
            FileOutputStream file1stream = new FileOutputStream(file1, true);
            FileInputStream file2stream = new FileInputStream(file2);
            byte readdata[] = new byte[1024];
            int i;
            while((i = file2stream.read(readdata)) > 0) 
                file1stream.write(readdata, 0, i);
            file2stream.close();
            file1stream.close();
        }
        catch(Exception e)
        {
            // Any failure, including a missing file2, shows an alert instead of propagating.
            Utils.showAlert(context, ResourceIds.getStringId("cer_err_operation_failed"), false);
        }
    }

    /**
     * Inserts or updates an integer value in the key-value provider.
     * 
     * @param context the context
     * @param key the key
     * @param value the value
     */
    public static void putKeyValue(Context context, String key, int value)
    {
        // The value is always stored as its decimal string. An existing key is updated, and a new
        // key is inserted as a key/value pair.
        if(queryKeyValue(context, key) != null)
        {
            ContentValues values = new ContentValues();
            values.put("value", String.valueOf(value));
            context.getContentResolver().update(KeyValueProvider.contentUri, values, key, null);
        } else
        {
            ContentValues values = new ContentValues();
            values.put("key", key);
            values.put("value", String.valueOf(value));
            context.getContentResolver().insert(KeyValueProvider.contentUri, values);
        }
    }

    /**
     * Sends a widget update broadcast.
     * 
     * @param context the context
     * @param ids the ids
     */
    public static void notifyHomeWidgets(Context context, int ids[])
    {
        try
        {
            Bundle bundle = new Bundle();
            bundle.putInt("com.qo.android.widgets.homewidget.ACTION_SOURCE", 3);
            // With null ids, the broadcast carries no widget id array, only the action source.
            if(ids != null)
                bundle.putIntArray("com.qo.android.widgets.homewidget.WIDGET_IDS", ids);
            Intent intent = new Intent();
            intent.putExtras(bundle);
            intent.setClassName(context.getPackageName(), "com.qo.android.widgets.homewidget.QOHomeWidgetProvider");
            intent.setAction("com.qo.android.widgets.homewidget.FM_ACTION");
            context.sendBroadcast(intent);
        }
        catch(Exception e)
        {
            // Any failure while building or sending the broadcast is silently dropped.
            return;
        }
    }

    /**
     * Records the document as opened (pinned) in the recent documents, which the home-screen
     * widget lists.
     */
    public static void markOpened(Context context, MxFile file)
    {
        new RecentDocsManager(context).markOpened(file);
    }

    /**
     * Brings the recent documents up to date before the widgets reload them: entries of deleted
     * local files are dropped and changed dates and sizes are stored.
     */
    public static void refreshWidgets(Context context)
    {
        new RecentDocsManager(context).refreshFiles();
    }

    /**
     * The rows of the home-screen widget: the recent documents with name, MIME type, URI, time of
     * last opening (else modification), parent folder and size. Empty when they cannot be read.
     */
    public static List<PreviewItem> listPreviewItems(Context context)
    {
        List<PreviewItem> items = new ArrayList<PreviewItem>();
        MxFile[] files = new RecentDocsManager(context).loadFiles();
        if (files == null)
            return items;
        for (MxFile file : files)
        {
            Date date = file.getLastOpened() != null ? file.getLastOpened() : file.getModified();
            items.add(new PreviewItem(file.getName(), file.getMimeType(), file.getUri(),
                    date != null ? date : new Date(0L), file.getParentUri() != null ? file.getParentUri() : file.getUri(),
                    file.getSize() != null ? file.getSize() : Long.valueOf(0L)));
        }
        return items;
    }

    /**
     * Adds the arcs.
     * 
     * @param path the path
     * @param q the current point, set to the last arc's center
     * @param arcs groups of six values: center x/y, radius x/y, start and sweep angle
     */
    public static void addArcsToPath(Path path, PointF q, Vector<Integer> arcs)
    {
        // The vector must hold a multiple of six entries, or elementAt throws on the last group.
        int j = arcs.size();
        int i = 0;
        while(i < j) 
        {
            float centerX = arcs.elementAt(i).intValue();
            float centerY = arcs.elementAt(i + 1).intValue();
            float radiusX = arcs.elementAt(i + 2).intValue();
            float radiusY = arcs.elementAt(i + 3).intValue();
            // Both angles are negated before being passed to arcTo, which measures degrees
            // clockwise.
            float angleStart = -arcs.elementAt(i + 4).intValue();
            float angleSweep = -arcs.elementAt(i + 5).intValue();
            RectF rectf = new RectF(centerX - radiusX, centerY - radiusY, centerX + radiusX, centerY + radiusY);
            // With forceMoveTo false, a line is drawn from the current point to the start of each
            // arc.
            path.arcTo(rectf, angleStart, angleSweep, false);
            // q is set to the arc's center, not to the end of the arc.
            q.x = arcs.elementAt(i).intValue();
            q.y = arcs.elementAt(i + 1).intValue();
            i += 6;
        }
    }

    /**
     * Moves to point.
     * 
     * @param path the path
     * @param q the q
     * @param r the r
     */
    public static void moveToPoint(Path path, PointF q, float r[])
    {
        path.moveTo(r[0], r[1]);
        q.x = r[0];
        q.y = r[1];
    }

    /**
     * Adds the lines to path.
     * 
     * @param path the path
     * @param q the q
     * @param apoint the apoint
     * @param i the i
     */
    public static void addLinesToPath(Path path, PointF q, float apoint[], int i)
    {
        // i is a count of floats, not of points. It must be even and at least 2, because with i ==
        // 0 the reads of apoint[i - 2] below go out of bounds.
        for(int j = 0; j < i; j += 2)
            path.lineTo(apoint[j], apoint[j + 1]);

        q.x = apoint[i - 2];
        q.y = apoint[i - 1];
    }

    /**
     * Rotate rect.
     * 
     * @param rect the rect
     * @param rotation the rotation
     */
    public static void rotateRect(Rect rect, float rotation)
    {
        // Width and height are swapped only for rotations in [45, 135) or [225, 315) and their
        // negative mirrors. A value such as 450 is not normalized and leaves the rect unchanged.
        boolean rotated = rotation < -45F && rotation >= -135F || rotation < -225F && rotation >= -315F || rotation >= 45F && rotation < 135F || rotation >= 225F && rotation < 315F;
        if(rotated)
        {
            // rect.height() / 2 is integer division, so an odd size loses half a pixel. For
            // example, (0,0,100,40) becomes (30,-30,70,70) about the center (50,20).
            float halfheight = rect.height() / 2;
            float halfwidth = rect.width() / 2;
            float middlex = rect.left + halfwidth;
            float middley = rect.top + halfheight;
            rect.set(Math.round(middlex - halfheight), Math.round(middley - halfwidth), Math.round(middlex + halfheight), Math.round(middley + halfwidth));
        }
    }

    /**
     * Posts delayed layout.
     * 
     * @param view the view
     */
    public static void postDelayedLayout(View view)
    {
        // The runnable is posted on the root view with a 400 ms delay, not run immediately.
        view.getRootView().postDelayed(new ViewLayoutRunnable(view), 400L);
    }

    /**
     * Hides the soft keyboard for the window.
     * 
     * @param window the window
     */
    public static void hideSoftInput(Window window)
    {
        ((InputMethodManager)window.getContext().getSystemService("input_method")).hideSoftInputFromWindow(window.getDecorView().getWindowToken(), 0);
    }

    /**
     * Posts an update of the star icon to the view.
     * 
     * @param starImageView the star image view
     * @param isStarred whether the star is set
     */
    public static void postStarIconUpdate(ImageView starImageView, boolean isStarred)
    {
        // The icon change is posted to the view's queue, so it runs later on the UI thread.
        starImageView.post(new StarIconUpdater(isStarred, starImageView));
    }

    /**
     * Scrolls the view by the smallest adjustment necessary to make the child
     * visible, centering it within the viewport when it is shorter than
     * the viewport.
     * 
     * @param scroller the scroll view
     * @param child the child
     * @param parent the parent
     * @param smooth the smooth
     */
    public static void scrollViewToChild(BiScrollView scroller, View child, ViewParent parent, boolean smooth)
    {
        int scrollX = 0;
        int scrollY = 0;
        Rect rect = new Rect(child.getLeft(), child.getTop(), child.getRight(), child.getBottom());
        int leftPadding = 0;
        int rightPadding = 0;
        // Only vertical scrolling is computed here. scrollX stays 0.
        int topPadding = ((ViewGroup)parent).getPaddingTop();
        int bottomPadding = ((ViewGroup)parent).getPaddingBottom();
        Quickpoint quickpoint = Quickpoint.getInstance();
        int viewHeight;
        // On a phone in landscape with halfHeightScroll set, only the upper half of the scroller
        // counts as the viewport.
        if(!DeviceUtils.isTablet(quickpoint.getResources()) && quickpoint.halfHeightScroll && quickpoint.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
            viewHeight = scroller.getHeight() / 2;
        else
            viewHeight = scroller.getHeight();
        int scrollTop = scroller.getScrollY();
        int scrollBottom = scrollTop + viewHeight;
        // A child that starts above the viewport top and ends below its bottom matches neither
        // branch and causes no scroll.
        if(rect.bottom > scrollBottom && rect.top > scrollTop)
        {
            // A child shorter than the viewport is centered. For example, with viewHeight 800,
            // scrollTop 1000 and a child at 1500..1700, scrollY = 500 - 300 = 200, which leaves
            // 300 px above and below it.
            if(rect.height() < viewHeight)
                scrollY += (rect.top - scrollTop - ((viewHeight - rect.height()) / 2 - leftPadding));
            else
                scrollY += rect.top - scrollTop - topPadding;
            View view = scroller.getChildAt(scroller.getChildCount() - 1);
            int maxScroll = view.getBottom() - scrollBottom;
            // This clamp keeps the scroll from going past the bottom of the last child.
            scrollY = Math.min(scrollY, maxScroll);
        } else
        if(rect.top < scrollTop && rect.bottom < scrollBottom)
        {
            if(rect.height() < viewHeight)
            {
                int centerOffset = (viewHeight - rect.height()) / 2;
                scrollY -= scrollBottom - rect.bottom - (centerOffset - rightPadding);
            } else
            {
                scrollY -= scrollBottom - rect.bottom + bottomPadding;
            }
            // This clamp keeps the scroll from going above position 0.
            scrollY = Math.max(scrollY, -scroller.getScrollY());
        }
        if(scrollY != 0)
            if(smooth)
                scroller.smoothScrollBy(scrollX, scrollY);
            else
                scroller.scrollBy(scrollX, scrollY);
    }

    /**
     * Scrolls the view by the smallest adjustment necessary to make the rect
     * visible, centering it within the viewport when it is smaller than
     * the viewport.
     * 
     * @param scroller the scroll view
     * @param parent the parent
     * @param rect the rect
     */
    public static void scrollToRect(BiScrollView scroller, ViewParent parent, Rect rect)
    {
    	int scrollY = 0;
        int scrollX = 0;
        ViewGroup viewgroup = (ViewGroup) parent;
        int leftPadding = viewgroup.getPaddingLeft();
        int rightPadding = viewgroup.getPaddingRight();
        int topPadding = viewgroup.getPaddingTop();
        int bottomPadding = viewgroup.getPaddingBottom();
        int viewWidth = scroller.getWidth();
        int scrollLeft = scroller.getScrollX();
        int scrollRight = scrollLeft + viewWidth;
        // Horizontal and vertical adjustments are computed independently. When a rect overflows on
        // both sides of an axis, both corrections are added.
        if(rect.left < scrollLeft)
        {
            if(rect.width() < viewWidth)
                scrollX += rect.left - scrollLeft - (viewWidth - rect.width()) / 2;
            else
                scrollX += rect.left - scrollLeft - leftPadding;
        }
        if(rect.right > scrollRight)
            if(rect.width() < viewWidth)
                scrollX -= scrollRight - rect.right - (viewWidth - rect.width()) / 2;
            else
                scrollX -= rightPadding + (scrollRight - rect.right);
        int viewHeight;
        // Orientation value 2 is Configuration.ORIENTATION_LANDSCAPE, the same half-height
        // condition used in scrollViewToChild.
        if(DeviceUtils.isTablet(Quickpoint.getInstance().getResources()) || !Quickpoint.getInstance().halfHeightScroll || Quickpoint.getInstance().getResources().getConfiguration().orientation != 2)
            viewHeight = 0 + scroller.getHeight();
        else
            viewHeight = 0 + scroller.getHeight() / 2;
        int scrollTop = 0 + scroller.getScrollY();
        int scrollBottom = scrollTop + viewHeight;
        if(rect.top < scrollTop)
        {
            if(rect.height() < viewHeight)
                scrollY += rect.top - scrollTop - (viewHeight - rect.height()) / 2;
            else
                scrollY += rect.top - scrollTop - topPadding;
        }
        if(rect.bottom > scrollBottom)
            if(rect.height() < viewHeight)
            {
                scrollY -= scrollBottom - rect.bottom - (viewHeight - rect.height()) / 2;
            } else
            {
                scrollY -= scrollBottom - rect.bottom + bottomPadding;
            }
        // Unlike scrollViewToChild, this method does not clamp the result and always scrolls
        // smoothly.
        if(scrollX != 0 || scrollY != 0)
            scroller.smoothScrollBy(scrollX, scrollY);
    }

    /**
     * Fills Android {@link Paint.FontMetrics} from a font's metrics scaled to the font size.
     * 
     * @param charwidthmeter the font
     * @param fontSize the font size
     * @param destination the destination
     */
    public static void fillFontMetrics(CharWidthMeter charwidthmeter, float fontSize, Paint.FontMetrics destination)
    {
        // The font's ascent, descent, top and bottom are negated, but leading is not. For example,
        // fontSize 12, ascent 800 and unitsPerEm 1000 give -9.6. The arithmetic is done in float,
        // so a zero unitsPerEm yields infinities or NaN rather than an exception.
        destination.ascent = -fontSize * charwidthmeter.ascent / charwidthmeter.unitsPerEm;
        destination.descent = -fontSize * charwidthmeter.descent / charwidthmeter.unitsPerEm;
        destination.top = -fontSize * charwidthmeter.top / charwidthmeter.unitsPerEm;
        destination.bottom = -fontSize * charwidthmeter.bottom / charwidthmeter.unitsPerEm;
        destination.leading = (fontSize * charwidthmeter.leading) / charwidthmeter.unitsPerEm;
    }

    /**
     * Updates the star state icon for a list row.
     * 
     * @param fileSystemResolver the file system resolver
     * @param mxFile the file item
     * @param starImageView the star image view
     * @param isSelected the is selected
     */
    public static void updateStarIcon(FileSystemManager fileSystemResolver, MxFile mxFile, ImageView starImageView, boolean isSelected)
    {
        // A null image view makes this a no-op.
        if(starImageView != null)
        {
            FileSystem fs = fileSystemResolver.getFileSystem(mxFile.getUri());
            // The star is hidden when the row is selected, when the URI has no file system, or
            // when that file system cannot store the starred label.
            if(isSelected || fs == null || !fs.setLabel(MxLabel.STARRED))
            {
                starImageView.setVisibility(View.GONE);
            } else
            {
                // When the labels are null, the current image is kept, but the touch listener is
                // still attached.
                if(mxFile.getLabels() != null)
                    if(mxFile.getLabels().contains(MxLabel.STARRED))
                        starImageView.setImageResource(ResourceIds.getDrawableId("star_starred"));
                    else
                        starImageView.setImageResource(ResourceIds.getDrawableId("star_unpressed"));
                
                StarTouchListener listener = new StarTouchListener(fileSystemResolver, starImageView, mxFile);
                starImageView.setOnTouchListener(listener);
            }
        }
    }

	/**
	 * Entries are written in list order. Null items and items of other types are skipped. The
	 * stream is flushed but not closed, so the caller still owns it.
	 */
	public static void writeContentTypes(ContentTypesContainer itemContainer, OutputStream outputStream) throws IOException {
		List<XPOIStubObject> list = itemContainer.getObjects();

		outputStream.write("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>".getBytes());
		// write content types xml
		outputStream.write("<Types xmlns=\"http://schemas.openxmlformats.org/package/2006/content-types\">".getBytes());
		for (XPOIStubObject item : list) {
			if ((item != null) && item instanceof XPOIOverrideContentType) {
				XPOIOverrideContentType caItem = (XPOIOverrideContentType) item;
				outputStream.write("<Override".getBytes());
				outputStream.write((" PartName=\"" + caItem.getPartName() + "\"").getBytes());
				outputStream.write((" ContentType=\"" + caItem.getContentType() + "\"").getBytes());
				outputStream.write("/>".getBytes());
			} else if ((item != null) && item instanceof XPOIDefaultContentType) {
				XPOIDefaultContentType caItem = (XPOIDefaultContentType) item;
				outputStream.write("<Default".getBytes());
				outputStream.write((" Extension=\"" + caItem.getExtension() + "\"").getBytes());
				outputStream.write((" ContentType=\"" + caItem.getContentType() + "\"").getBytes());
				outputStream.write("/>".getBytes());
			}
		}
		outputStream.write("</Types>".getBytes());
		outputStream.flush();
	}

	/**
	 * ORs bestFlags into property 447 of the tertiary option record and never clears bits, so
	 * repeated calls accumulate. When that record is missing, one is inserted directly after every
	 * EscherOptRecord child, keeping the order of the other children.
	 */
	private static void applyShapeFlags(PropertyLookup edt, int BestFlags) {
		EscherTertiaryOptRecord edtEscher = (EscherTertiaryOptRecord) edt.getContainer().getChildById((short) -3806);
		if (edtEscher == null) {
			// insert a tertiary option record after each option record
			List records = new ArrayList();
			for (int i = 0; i < edt.getContainer().getChildRecords().size(); i++) {
				records.add(edt.getContainer().getChild(i));
				if (edt.getContainer().getChild(i) instanceof EscherOptRecord) {
					edtEscher = new EscherTertiaryOptRecord();
					edtEscher.setRecordId((short) -3806);
					records.add(edtEscher);
				}
			}
			edt.getContainer().setChildRecords(records);

		}

		// A missing property counts as 0, so the result is just the new flags.
		int n = 0;
		edtEscher = (EscherTertiaryOptRecord) edt.getContainer().getChildById((short) -3806);
		SimpleProperty property = (SimpleProperty) edtEscher.lookup(447);
		if (property != null) {
			n = property.getValue();
		}
		n = n | BestFlags;
		setOptProperty(edtEscher, (short) 447, n);
	}

	/**
	 * Null or empty properties leave the container untouched and no option record is created.
	 * Otherwise the existing option record is reused, or a new one is appended, and every property
	 * is added to it in map order.
	 */
	public static void applyShapeOptions(PropertyLookup edt, ShapeProperties2 properties) {
		if (properties == null || properties.charProps.size() == 0) {
			return;
		}

		EscherOptRecord opt = (EscherOptRecord) edt.getContainer().getChildById((short) -4085);
		if (opt == null) {
			opt = new EscherOptRecord();
			opt.setRecordId((short) -4085);
			edt.getContainer().addChildRecord(opt);
		}
		// add shape options
		for (Map.Entry<Short, CharProperty> entry : properties.charProps.entrySet()) {
			opt.addEscherProperty(entry.getValue());
		}
	}

	/**
	 * An empty offset list changes nothing. Otherwise the client data bytes are parsed into
	 * records, a new text sub-container is appended to the anchor record, and the whole set is
	 * written back.
	 */
	private static void writeClientTextData(PropertyLookup edt, LinkedList<Integer> OffsetsClientData) {
		// client data
		if (OffsetsClientData.size() == 0) {
			return;
		}

		EscherClientDataRecord clientData = null;
		if (edt.getContainer().getChildById((short) -4079) != null) {
			clientData = (EscherClientDataRecord) edt.getContainer().getChildById((short) -4079);
		}
		if (clientData == null) {
			clientData = new EscherClientDataRecord();
			clientData.setOptions((short) 0x000F);
			edt.getContainer().addChildRecord(clientData);
		}

		byte[] data = clientData.getRemainingData();
		DocumentRecord2[] children = new DocumentRecord2[0];
		RecordContainer anchorData = null;
		if (data != null) {
			// split data into chunks
			children = DocumentRecord2.parse(data, 0, data.length);
			// If several anchor records exist, the last one found is used.
			for (int i = 0; i < children.length; i++) {
				if (children[i].getRecordType() == RecordContainer.PROG_TAGS) {
					anchorData = (RecordContainer) children[i];
				}
			}
		}

		// if it doesn't exist, create the anchor record and add it to
		// the children of this record

		if (anchorData == null) {
			// A new anchor goes at the end, after the records already parsed.
			anchorData = new RecordContainer(RecordContainer.PROG_TAGS);
			DocumentRecord2[] tmp = new DocumentRecord2[children.length + 1];
			System.arraycopy(children, 0, tmp, 0, children.length);
			tmp[tmp.length - 1] = anchorData;
			children = tmp;
		}

		DocumentRecord2[] anchorDataOld = anchorData.getChildren();
		if (anchorDataOld == null) {
			anchorDataOld = new DocumentRecord2[0];
			anchorData.setChildren(anchorDataOld);
		}

		RecordContainer txobj = new RecordContainer(RecordContainer.PROG_BINARY_TAG);
		// Existing anchor children are kept and the new sub-container is added after them, so each
		// call adds one more.
		DocumentRecord2[] tmp = new DocumentRecord2[anchorDataOld.length + 1];
		System.arraycopy(anchorDataOld, 0, tmp, 0, anchorDataOld.length);
		tmp[tmp.length - 1] = txobj;
		anchorData.setChildren(tmp);

		CStringRecord type = new CStringRecord();
		type.setText("___PPT9");
		BinaryTagDataRecord cod = new BinaryTagDataRecord();
		DocumentRecord2[] txx = new DocumentRecord2[] { type, cod };
		txobj.setChildren(txx);

		cod.setTextIndex(new TextIndexList(OffsetsClientData));

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			for (int i = 0; i < children.length; i++) {
				children[i].writeTo(out);
			}
		} catch (Exception e) {
			throw new HSLFException(e);
		}
		clientData.setRemainingData(out.toByteArray());

	}

	public static void applyFill(PropertyLookup edt, Fill fill, boolean hasOutline, ShapeProperties2 shape_props) {
		if (fill == null) {
			// Bits already set in property 447 are kept. Only 1 << 16 (with an outline) or 1 << 20
			// (without one) is ORed in.
			edt.setProperty((short) 447, (hasOutline ? 65536 : 1048576) | edt.getProperty((short) 447));
		} else if (fill instanceof NoFill) {
			// The whole value of property 447 is replaced here, so bits set earlier are dropped.
			edt.setProperty((short) 447, 1114112);
		} else if (fill instanceof SolidFill) {
			edt.setProperty((short) 384, 0);

			int color = ((SrgbColor) ((SolidFill) fill).getColor()).getColorValue();
			// swap red and blue, alpha goes to the opacity property
			int r = Color.red(color);
			int g = Color.green(color);
			int b = Color.blue(color);
			int a = Color.alpha(color);
			// The alpha byte is dropped and red and blue trade places. For example, 0xFF112233
			// becomes 0x00332211.
			int fillcolor = Color.argb(0, b, g, r);
			edt.setProperty((short) 385, fillcolor);

			edt.setProperty((short) 447, 1048592);

			// apply opacity from the alpha channel
			edt.setProperty((short) 386, ratioToFixed(a, 255));

		}

		else if (fill instanceof XBlipFill) {
			XBlipFill pic_fill = (XBlipFill) fill;

			edt.setProperty((short) 384, shape_props.fillType);

			edt.setFillBlip(shape_props.imageIndex);

			edt.setProperty((short) 447, 1310740);

			// apply opacity of the picture
			edt.setProperty((short) 386, ratioToFixed(pic_fill.getBlipAlpha(), 100000));

			// Property 388 is written only when lineColor equals 1.
			if (shape_props.fillType == 0x1) {
				edt.setProperty((short) 388, ratioToFixed(pic_fill.getBlipAlpha(), 100000));
			}
			
			// Bit 21 is always ORed in. Bit 5 is added only when the picture rotates with the
			// shape.
			applyShapeFlags(edt, pic_fill.isRotWithShape() ? 1 << 21 | 1 << 5 : 1 << 21);
			applyShapeFlags(edt, shape_props.recolorFillAsPicture ? 1 << 22 | 1 << 6 : 1 << 22);

		} else if (fill instanceof GradientFill) {
			GradientFill grad_fill = (GradientFill) fill;
			edt.setProperty((short) 384, shape_props.fillType);

			applyShapeFlags(edt, grad_fill.isRotWithShape() ? 1 << 21 | 1 << 5 : 1 << 21);
		}

	}

	private static void applyShapeColor(PropertyLookup edt, AbstractShape sh) {
		// Property 769 is set only when the shape supplies a value.
		if (sh.getProperties2().masterId != null) {
			edt.setProperty((short) 769, sh.getProperties2().masterId);
		}
	}

	/**
	 * The table that starts at the paragraph: it lies one level below the tables being converted
	 * now (the document's nesting level), or null when none starts there.
	 */
	private static Table findTable(DocumentBlocks scratch, ConvertedParagraph para, HeaderFooterRange hf) {
		return hf.buildTable(para, scratch.getNestingLevel() + 1);
	}

	/** Converts the paragraphs of a table cell (with the tables nested in it) into the cell. */
	private static void convertCell(DocumentModel document, DocumentBlocks scratch, XTableCell cell,
			TableCellModel tblCell, int mode) throws IOException {
		if (tblCell.getCount() == 0) {
			return;
		}
		HeaderFooterRange range = new HeaderFooterRange(tblCell.getParagraph(0).getStart(),
				tblCell.getParagraph(tblCell.getCount() - 1).getStart(), document);
		convertParagraphs(document, scratch, cell, range, mode);
	}

	/**
	 * Gives the target the section properties of the section the range starts in (the last section
	 * that starts at or before it); with no such section the target is left as it is.
	 */
	private static void addSectionFromRange(HeaderFooterRange range, DocumentBlocks blockSource, DocumentModel model,
			DocumentBlocks target) {
		ArrayList<SectionEntry> entries = model.getSections().getEntries();
		for (int i = entries.size() - 1; i >= 0; i--) {
			if (entries.get(i).getStartPosition() <= range.startOffset()) {
				target.setSectionProperties(buildSectionProperties(model, blockSource, i, entries.get(i).getProperties()));
				return;
			}
		}
	}

	private static void convertParagraphs(DocumentModel document, DocumentBlocks scratch, DocumentContext context,
			HeaderFooterRange hf, int mode) throws IOException {
		int size = hf.getCount();
		for (int p = 0; p < size; p++) {
			final ConvertedParagraph para = hf.getParagraph(p);
			XParagraph pgrf = new XParagraph(context);

			// A change of owner id marks the start of a table. On this branch, output is produced
			// only when a table is found.
			if (context.getNestingLevel() != para.getOwnerId()) {
				Table tbl = findTable(scratch, para, hf);
				if (tbl != null) {
					XTable table = new XTable(context);

					for (int r = 0; r < tbl.getRowCount(); r++) {
						XTableRow row = new XTableRow();
						final TableRowModel tblRow = tbl.getRow(r);

						for (int c = 0; c < tblRow.getCellCount(); c++) {
							final TableCellModel tblCell = tblRow.getCell(c);
							XTableCell cell = new XTableCell(context);

							convertCell(document, scratch, cell, tblCell, mode);
							cell.finishElement();

							cell.setWidth(tblCell.getWidth());

							ShadingDescriptor shd = tblCell.getShading();
							ShadingDescriptor2000 shd2000 = tblCell.getShading2000();

							// Shading priority is the 2000 descriptor when its flag is set, then
							// the indexed color from the older descriptor, and otherwise white.
							cell.setShadingColor(shd2000 != null && shd2000.isCustomized() ? shd2000.getBackColor()
									: shd != null && !shd.isEmpty() ? indexedColor(shd.getForeColor(), 0x00FFFFFF) : 0x00FFFFFF);

							if (tblCell.isVerticalMergeRestart()) {
								cell.setVerticalMerge("restart");
							} else if (tblCell.isVerticalMergeContinue()) {
								cell.setVerticalMerge("continue");
							}

							if (tblCell.getVerticalAlignment() == 1) {
								cell.setVerticalAlignment(TableCellProperties.CENTER);
							} else if (tblCell.getVerticalAlignment() == 2) {
								cell.setVerticalAlignment(TableCellProperties.BOTTOM);
							} else {
								cell.setVerticalAlignment(TableCellProperties.TOP);
							}

							if (tblCell.getBottomBorder() != null) {
								cell.setBottomBorder(new BorderProperties(tblCell.getBottomBorder()));
							}

							if (tblCell.getTopBorderDefault() != null) {
								if (tblCell.getTopBorderDefault().isNilStyle()) {
									cell.getTopBorder().setNilStyle();
								} else {
									cell.getTopBorder().setColor(tblCell.getTopBorderDefault().getColor());
								}

							}

							if (tblCell.getBorders() != null) {
								cell.setBorders(new BorderProperties(tblCell.getBorders()));
							}

							if (tblCell.getBordersDefault() != null) {
								if (tblCell.getBordersDefault().isNilStyle()) {
									cell.getBorders().setNilStyle();
								} else {
									cell.getBorders().setColor(tblCell.getBordersDefault().getColor());
								}

							}

							if (tblCell.getLeftBorder() != null) {
								cell.setLeftBorder(new BorderProperties(tblCell.getLeftBorder()));
							}

							if (tblCell.getBottomBorderDefault() != null) {
								if (tblCell.getBottomBorderDefault().isNilStyle()) {
									cell.getBottomBorder().setNilStyle();
								} else {
									cell.getBottomBorder().setColor(tblCell.getBottomBorderDefault().getColor());
								}

							}

							if (tblCell.getTopBorder() != null) {
								cell.setTopBorder(new BorderProperties(tblCell.getTopBorder()));

							}

							if (tblCell.getLeftBorderDefault() != null) {
								if (tblCell.getLeftBorderDefault().isNilStyle()) {
									cell.getLeftBorder().setNilStyle();
								} else {
									cell.getLeftBorder().setColor(tblCell.getLeftBorderDefault().getColor());
								}
							}

							// revision marks are taken from the last run of the cell
							ConvertedParagraph last_celpara = tblCell.getParagraph(tblCell.getCount() - 1);
							org.apache.poi.hwpf.usermodel.CharacterRun lastCharRun = last_celpara.getRun(last_celpara.getRunCount() - 1);
							// The flag is a Boolean, so the null check is needed before unboxing.
							if (lastCharRun.getProperties().getMarkedInserted() != null
									&& lastCharRun.getProperties().getMarkedInserted()) {
								short insAuthId = lastCharRun.getProperties().getRevisionAuthor();
								String author = document.getAuthorTable().getName(insAuthId);
								String date = lastCharRun.getProperties().getRevisionDate().toIsoString();

								Revision rev = new Revision("ins", "0", author, date);
								cell.getProperties().setInsRevision(rev);
							}

							if (lastCharRun.getProperties().getMarkedDeleted() != null
									&& lastCharRun.getProperties().getMarkedDeleted()) {
								short delAuthId = lastCharRun.getProperties().getDeletionAuthor();
								String author = document.getAuthorTable().getName(delAuthId);
								String date = lastCharRun.getProperties().getDeletionDate().toIsoString();

								Revision rev = new Revision("del", "0", author, date);
								cell.getProperties().setDelRevision(rev);
							}

							row.getCells().add(cell);
						}

						if (tblRow.getProperties().getRowHeight() != null) {
							row.setColBandSize(tblRow.getProperties().getRowHeight());
						}

						ConvertedParagraph last_rowpara = tblRow.getParagraph(tblRow.getCount() - 1);
						org.apache.poi.hwpf.usermodel.CharacterRun lastCharRun = last_rowpara.getRun(last_rowpara.getRunCount() - 1);
						if (lastCharRun.getProperties().getMarkedInserted() != null
								&& lastCharRun.getProperties().getMarkedInserted()) {
							short insAuthId = lastCharRun.getProperties().getRevisionAuthor();
							String author = document.getAuthorTable().getName(insAuthId);
							String date = lastCharRun.getProperties().getRevisionDate().toIsoString();
							Revision rev = new Revision("ins", "0", author, date);
							row.getProps().setInsRevision(rev);
						}

						if (lastCharRun.getProperties().getMarkedDeleted() != null
								&& lastCharRun.getProperties().getMarkedDeleted()) {
							short delAuthId = lastCharRun.getProperties().getDeletionAuthor();
							String author = document.getAuthorTable().getName(delAuthId);
							String date = lastCharRun.getProperties().getDeletionDate().toIsoString();
							Revision rev = new Revision("del", "0", author, date);
							row.getProps().setDelRevision(rev);
						}

						// Table borders are taken from every row, so a later row overwrites an
						// earlier one. An explicit border is preferred over a default.
						if (tblRow.getProperties().getBottomBorder() != null) {
							table.setBottomBorder(new BorderProperties(tblRow.getProperties().getBottomBorder()));
						} else if (tblRow.getProperties().getBottomBorder2000() != null) {
							table.setBottomBorder(new BorderProperties(tblRow.getProperties().getBottomBorder2000()));
						}

						if (tblRow.getProperties().getInsideHorizontalBorder() != null) {
							table.setTableBorders(new BorderProperties(tblRow.getProperties().getInsideHorizontalBorder()));
						} else if (tblRow.getProperties().getInsideHorizontalBorder2000() != null) {
							table.setTableBorders(new BorderProperties(tblRow.getProperties().getInsideHorizontalBorder2000()));
						}

						if (tblRow.getProperties().getLeftBorder() != null) {
							table.setLeftBorder(new BorderProperties(tblRow.getProperties().getLeftBorder()));
						} else if (tblRow.getProperties().getLeftBorder2000() != null) {
							table.setLeftBorder(new BorderProperties(tblRow.getProperties().getLeftBorder2000()));
						}

						if (tblRow.getProperties().getTopBorder() != null) {
							table.setTopBorder(new BorderProperties(tblRow.getProperties().getTopBorder()));

						} else if (tblRow.getProperties().getTopBorder2000() != null) {
							table.setTopBorder(new BorderProperties(tblRow.getProperties().getTopBorder2000()));
						}

						if (tblRow.getProperties().getRightBorder() != null) {
							table.setRightBorder(new BorderProperties(tblRow.getProperties().getRightBorder()));
						} else if (tblRow.getProperties().getRightBorder2000() != null) {
							table.setRightBorder(new BorderProperties(tblRow.getProperties().getRightBorder2000()));
						}

						if (tblRow.getProperties().getInsideVerticalBorder() != null) {
							table.setInsideBorder(new BorderProperties(tblRow.getProperties().getInsideVerticalBorder()));
						} else if (tblRow.getProperties().getInsideVerticalBorder2000() != null) {
							table.setInsideBorder(new BorderProperties(tblRow.getProperties().getInsideVerticalBorder2000()));
						}

						if (tblRow.getProperties().getLeftBoundary() != null) {
							row.setRowBandSize(tblRow.getProperties().getLeftBoundary().shortValue());
						}

						if (tblRow.getProperties().getFixedLayout() != null) {
							// The stored flag is the inverse of the fixed-layout value.
							table.getTableProperties().setAutoFit(!tblRow.getProperties().getFixedLayout().booleanValue());
						}

						if (tblRow.getProperties().getAutoFit() != null) {
							// Auto-fit modes other than 0 and 1 leave the table setting unchanged.
							if (tblRow.getProperties().getAutoFit() == 1) {
								table.setAutoFit(true);
							} else if (tblRow.getProperties().getAutoFit() == 0) {
								table.setAutoFit(false);
							}
						}

						if (tblRow.getProperties().getTableWidth() != null) {
							table.setTableWidth(new TypedWidth(tblRow.getProperties().getTableWidth()));
						}

						if (tblRow.getProperties().getCellSpacings() != null) {
							ArrayList<CellSpacing> cellSpc = tblRow.getProperties().getCellSpacings();
							for (int i = 0; i < cellSpc.size(); i++) {
								CellSpacing cellSpcL = cellSpc.get(i);
								CtWidth ftstagCellSpacing = new CtWidth(cellSpcL.getFtsWidth(), cellSpcL.getWWidth());

								TypedWidth typedWidth = new TypedWidth(ftstagCellSpacing);
								// Spacing types other than 10 and 5 are ignored.
								if (cellSpcL.getGrfbrc() == 10) {
									table.getTableProperties().setLeftMargin(typedWidth);
									table.getTableProperties().setRightMargin(typedWidth);

								} else if (cellSpcL.getGrfbrc() == 5) {
									table.getTableProperties().setTopMargin(typedWidth);
									table.getTableProperties().setBottomMargin(typedWidth);
								}
							}

							// The width is applied again after the spacings have been set.
							if (tblRow.getProperties().getTableWidth() != null) {
								table.setTableWidth(new TypedWidth(tblRow.getProperties().getTableWidth()));
							}

						}

						if (tblRow.getProperties().getLeftIndent() != null) {
							table.getTableProperties().setTableIndent(tblRow.getProperties().getLeftIndent());
						}

						if (tblRow.getProperties().getMarginTop() != null) {
							table.getTableProperties().setTopMargin(new TypedWidth(tblRow.getProperties().getMarginTop()));
						}

						if (tblRow.getProperties().getMarginBottom() != null) {
							table.getTableProperties().setBottomMargin(new TypedWidth(tblRow.getProperties().getMarginBottom()));
						}

						if (tblRow.getProperties().getMarginLeft() != null) {
							table.getTableProperties().setLeftMargin(new TypedWidth(tblRow.getProperties().getMarginLeft()));
						}

						if (tblRow.getProperties().getMarginRight() != null) {
							table.getTableProperties().setRightMargin(new TypedWidth(tblRow.getProperties().getMarginRight()));
						}

						table.getRows().add(row);
					}

					ArrayList<Integer> rowBandSizes = new ArrayList<Integer>();

					for (final XTableRow rowx : table.getRows()) {
						rowBandSizes.add(rowx.getRowBandSize());
					}

					// shift all rows by the smallest band size and move it to the table indent
					Integer rowBndSz = Collections.min(rowBandSizes);
					for (final XTableRow rowx : table.getRows()) {
						int rowBndSzL = rowx.getRowBandSize();
						rowx.setRowBandSize(rowBndSzL - rowBndSz);
					}

					int bgsize = table.getTableIndent();
					table.getTableProperties().setTableIndent(Integer.valueOf(bgsize + rowBndSz));

					table.createTableGrid2();
					// Table mode is switched off before the table is finished.
					context.changeNestingLevel(false);
					table.addToDocument();
					// This skips the paragraphs covered by the table. With p = 4 and a span of 3,
					// p becomes 6 and the loop continues at 7.
					p += tbl.getSpan() - 1;
				}
			} else {
				convertParagraphBlock(pgrf, scratch, document, para, mode);
				context.addBlock(pgrf);
			}
		}
	}

	private static void readShadingDescriptors(Sprm sprm, TableProperties tp, int cellCount) {
		try {
			byte[] grpprl = sprm.getOperandBytes();
			int offset = sprm.getOffset();
			// each descriptor takes 10 bytes
			short len = (short) ((0xff & grpprl[offset - 1]) / 10);
			ShadingDescriptor2000[] sds = tp.getCellShading();
			// The array is rebuilt to cellCount + len entries when the existing one is missing or
			// not longer than that. Old entries are copied into the front and the new descriptors
			// fill slots cellCount through cellCount + len - 1. With cellCount 2 and len 3, the
			// array has length 5 and slots 2 to 4 are written.
			if (sds == null || sds.length <= cellCount + len) {
				sds = new ShadingDescriptor2000[cellCount + len];
			}
			if (tp.getCellShading() != null) {
				for (int i = 0; i < tp.getCellShading().length; i++) {
					sds[i] = tp.getCellShading()[i];
				}
			}
			for (int x = 0; x < len; x++) {
				ShadingDescriptor2000 sd = new ShadingDescriptor2000(grpprl, offset + x * 10);
				sds[x + cellCount] = sd;
			}
			tp.setCellShading(sds);
		} catch (Exception err) {
			AppLog.logException("ShadingDescriptor2000 error by POI", err);
		}

	}

	/**
	 * A null argument changes nothing, and null fields leave the matching values alone. Each
	 * present value is stored both as the indent and as the character count.
	 */
	public static void applyIndentation(CharacterPropertiesData paragraphProperties, IndentationProperties in) {

		if (in == null) {
			return;
		}
		if (in.getFirstLine() != null) {

			Integer firstLineIndent = in.getFirstLine();
			paragraphProperties.setDxaLeft1(firstLineIndent);
			paragraphProperties.setDxcLeft1(firstLineIndent);

		}

		if (in.getLeft() != null) {

			Integer leftIndent = in.getLeft();
			paragraphProperties.setDxaLeft(leftIndent);
			paragraphProperties.setDxcLeft(leftIndent);

		}

		if (in.getRight() != null) {

			Integer rightIndent = in.getRight();
			paragraphProperties.setDxaRight(rightIndent);
			paragraphProperties.setDxcRight(rightIndent);
		}
	}

	/**
	 * All paragraphs of the range are merged into one paragraph in mode 1. That paragraph is added
	 * even when the range is empty.
	 */
	private static void convertTextBody(HeaderFooterRange hf, DocumentBlocks scratch, DocumentModel document,
			DocumentContext context) {
		final XParagraph xparagraph = new XParagraph(context);
		final int count = hf.getParagraphCount();
		for (int i = 0; i < count; i++) {
			convertParagraphBlock(xparagraph, scratch, document, hf.getParagraphAt(i), 1);
		}

		context.addBlock(xparagraph);
	}

    public static void writeDocument(DocumentBlocks doc, DocumentModel model) throws IOException {
        model.buildTables();
        model.buildRanges();

        doc.setFileStore(model.getFileStore());

        // text past the last paragraph node gets a node with empty properties
        List paragraphNodes = model.getParagraphTable().getNodes();
        // When paragraph nodes exist, the text table must hold at least one piece, or get(size -
        // 1) throws.
        if (paragraphNodes.size() != 0) {
            List textPieces = model.getTextTable().getPieces();
            CharacterRunData lastPiece = (CharacterRunData) textPieces.get(textPieces.size() - 1);
            int paragraphEnd = ((PropertyStore) paragraphNodes.get(paragraphNodes.size() - 1)).getEnd();
            int textEnd = lastPiece.getEnd();
            if (textEnd > paragraphEnd) {
                byte[] grpprl = computeDigest(new CharacterPropertiesData());
                model.getParagraphTable().insert(paragraphNodes.size(), paragraphEnd, textEnd,
                        new SprmBuffer(grpprl, (byte) 0));
            }
        }

        FootnoteTable txt = model.getFootnotes();
        if (txt != null) {
            ArrayList<CharacterRunData> foot = txt.getEntries();
            // Every entry except the last becomes a footnote, numbered by its position x. Entry
            // offsets are relative and are shifted by the footnote offset into document positions.
            for (int x = 0; x < foot.size() - 1; x++) {
                CharacterRunData pcd = foot.get(x);
                int start = model.getFootnoteOffset() + pcd.getStart();
                int offset = model.getFootnoteOffset();
                int end = pcd.getEnd() + offset;
                HeaderFooterRange r = new HeaderFooterRange(start, end, model);
                XFootnote pr = new XFootnote(doc);
                convertParagraphs(model, doc, pr, r, 3);
                pr.setFootnoteId(x);
                doc.getTableProperties().addFootnote(pr);
            }
        }

        TextBoxTable annoteText = model.getTextBoxes();
        if (annoteText != null) {
            ArrayList<CharacterRunData> annote = annoteText.getEntries();
            for (int x = 0; x < annote.size(); x++) {
                CharacterRunData pcd = annote.get(x);
                HeaderFooterRange r =
                    new HeaderFooterRange(model.getTextBoxOffset()+pcd.getStart(), model.getTextBoxOffset()+pcd.getEnd(), model);
                XTextBox pr = new XTextBox(doc);
                convertParagraphs(model, doc, pr, r, 4);
                pr.setTextBoxData(new TextBoxData(pcd.getData()));
                doc.getFieldProperties().addPrimary(pr);
            }
        }

        TextBoxTable endnoteText = model.getHeaderTextBoxes();
        if (endnoteText != null) {
            ArrayList<CharacterRunData> endnote = endnoteText.getEntries();
            for (int x = 0; x < endnote.size(); x++) {
                CharacterRunData pcd = endnote.get(x);
                HeaderFooterRange r = new HeaderFooterRange
                        (model.getHeaderTextBoxOffset()+pcd.getStart(), model.getHeaderTextBoxOffset()+pcd.getEnd(), model);
                XTextBox pr = new XTextBox(doc);
                convertParagraphs(model, doc, pr, r, 5);
                pr.setTextBoxData(new TextBoxData(pcd.getData()));
                doc.getFieldProperties().addSecondary(pr);
            }
        }

        FontTable ft = FontTable.fromFontData(model.getFontNames());
        doc.setSettings(ft);

        if (model.getStrings() != null)
            doc.setHeaderFooterState( new StringList(model.getStrings()));

        doc.createStyles();

        StyleRegistry style = doc.getStyleRegistry();

        NumberTable nft = model.getNumberTable();
        FontData fontTable = model.getFontNames();

        XCharacterProperties docProps = new XCharacterProperties();
        docProps.setStringFontName(
                fontTable.getFontName(
                        nft.getAsciiFontIndex()));
        docProps.setStringFontNameFe(
                fontTable.getFontName(
                        nft.getFarEastFontIndex()));
        docProps.setStringFontNameOther(
                fontTable.getFontName(
                        nft.getOtherFontIndex()));

        DefaultStyle docStyle = new DefaultStyle();
        docStyle.setCharacterProperties(docProps);
        style.setDefaultStyle(docStyle);
        style.rawData = nft.rawData;

        if (nft != null) {
            for (int x = 0; x < nft.getStyleCount(); x++) {
                StyleSheetEntry fi = nft.getStyle(x);
                if (fi != null) {
                    int styleType = fi.getType();
                    Style unifiedStyle = new Style();

                    // Style types other than 1 to 4 leave the type unset.
                    switch (styleType) {
                        case 1:
                            unifiedStyle.setType(Style.PARAGRAPH);
                            break;
                        case 2:
                            unifiedStyle.setType(Style.CHARACTER);
                            break;
                        case 3:
                            unifiedStyle.setType(Style.TABLE);
                            break;
                        case 4:
                            unifiedStyle.setType(Style.NUMBERING);
                            break;
                    }

                    unifiedStyle.setStyleName(fi.getName());
                    unifiedStyle.setStyleId(StyleRegistry.resolveStyleId(fi.getName(), fi.getIndex()));


                    if (fi.getName().equals(Style.DEFAULT_PARAGRAPH_STYLE) ||
                            fi.getName().equals(Style.DEFAULT_CHARACTER_STYLE) ||
                            fi.getName().equals(Style.DEFAULT_TABLE_STYLE)) {
                        unifiedStyle.setDefault();
                    }

                    // Only the style at index 4094 is marked custom.
                    if (fi.getIndex() == 4094) {
                        unifiedStyle.setCustomStyle();
                    }

                    int parentStyle = fi.getBaseStyle();

                    // A base of 4095 clears the parent id. Any other base is looked up and used
                    // only when that style exists.
                    if (parentStyle == 4095) {
                        unifiedStyle.setBasedOn((String)null);
                    }

                    if (parentStyle != 4095 && nft.getStyle(parentStyle) != null) {
                        StyleSheetEntry pfi = nft.getStyle(parentStyle);
                        unifiedStyle.setBasedOn(StyleRegistry.resolveStyleId(pfi.getName(), pfi.getIndex()));
                    }

                    //
                    // Next style
                    //
                    StyleSheetEntry ns = nft.getStyle(fi.getNextStyle());
                    unifiedStyle.setNextStyle(StyleRegistry.resolveStyleId(ns.getName(), ns.getIndex()));

                    if (fi.getAutoRedefine() > 0) {
                        unifiedStyle.setAutoRedefine();
                    }
                    if (fi.getHidden() > 0) {
                        unifiedStyle.setHidden();
                    }
                    if (fi.getSemiHidden() > 0) {
                        unifiedStyle.setSemiHidden();
                    }
                    if (fi.getLocked() > 0) {
                        unifiedStyle.setLocked();
                    }
                    if (fi.getPersonal() > 0) {
                        unifiedStyle.setPersonal();
                    }
                    if (fi.getQuickFormat() > 0) {
                        unifiedStyle.setQuickFormat(true);
                    }

                    if (fi.getTableProperties() != null) {
                        XTableProperties xtp = new XTableProperties();
                        xtp.setLeftToRight(true);
                        unifiedStyle.setTableProperties(xtp);
                    }

                    CharacterPropertiesData cp = fi.getPropertiesData();
                    if (cp != null) {
                        ParagraphPropsConverter converter = 
                            new ParagraphPropsConverter (model);
                        unifiedStyle.setParagraphProperties( converter.convert(cp) );

                        // List properties are attached only for a positive list id. A missing
                        // level counts as 0.
                        if (cp.getListFormatOverride() != null && cp.getListFormatOverride() > 0) {
                            XListProperties ccList = new XListProperties();
                            ccList.setLevel(cp.getListLevel() == null ? 0
                                                     : cp.getListLevel());
                            ccList.setNumId(cp.getListFormatOverride());
                            unifiedStyle.setListProps( (IListProperties) ccList);
                        }
                    }

                    CharacterProperties pab = fi.getCharacterProperties();
                    if (pab != null) {
                        CharacterPropertiesConverter pc =
                            new CharacterPropertiesConverter(model);
                        unifiedStyle.setCharacterProperties(pc.convert(pab));
                    }

                    // resolve style id conflicts.
                    String styleId = unifiedStyle.getStyleId();
                    if( style.getStyle(styleId) != null )
                    {
                        // On an id clash the loop index is appended to the id, so "Heading1" at x
                        // = 12 becomes "Heading112". The name, the id and the source StyleSheetEntry all
                        // take the new value.
                        String newStyleId = styleId + x;
                        fi.setName(newStyleId);
                        unifiedStyle.setStyleName(newStyleId);
                        unifiedStyle.setStyleId(newStyleId);
                    }

                    style.addStyle(unifiedStyle);
                }
            }
        }

        TreeMap<Integer, Numbering> auo = model.getNumberings();
        if (auo != null) {
            ListConverter convert = new ListConverter(doc, model);
            convert.convert(auo);

        }

        if (doc.getThumbnail() == null) {
            doc.createThumbnail();
        }
        
        HeaderFooterRange docRange = model.getDocumentRange();
        int sectionNum = docRange.getSectionCount();

        // document level properties 
        SummaryInformation info = new SummaryInformation();
        // every section starts a page, so the section count is the least page count
        info.setPages(sectionNum);
        int nCurrentDate;

        FileHeader header = model.getFileHeader();
        DocumentProperties dop = model.getDocumentProperties();
        nCurrentDate = header.getCreatedDate();
        Calendar currentTime = Calendar.getInstance();

        // set the day of the week.
        currentTime.set(Calendar.DAY_OF_WEEK, (nCurrentDate >>> 0x1d) + 1);
        // set the date.
        currentTime.set( ((nCurrentDate >>> 0x14) & 0x1ff) + 1900,     // year
                ((nCurrentDate >>> 0x10) & 0x0f) - 1,       // month
                (nCurrentDate >>> 0x0b) & 0x1f,             // date                
                (nCurrentDate >>> 0x06) & 0x1f,             // hr of day
                nCurrentDate & 0x3f );                      // minutes
        info.setCreated(currentTime.getTime());

        // comments                
        String tmp = header.getComments();
        info.setDescription(tmp);
        
        if (dop != null) {            
            tmp = dop.getTitle();
            info.setTitle(tmp);

            tmp = dop.getSubject();
            info.setSubject(tmp);

            tmp = dop.getAuthor();
            info.setCreator(tmp);

            tmp = dop.getKeywords();
            info.setKeywords(tmp);

            tmp = dop.getCategory();
            info.setCategory(tmp);
        
            if (dop.getModifiedDate() != null) {
                info.setCreated(dop.getModifiedDate());
            }

            tmp = dop.getCompany();
            info.setCompany(tmp);
        }

        if (doc.getThumbnailPart() != null) {
            doc.setThumbnailImage(header.getThumbnailImage());
        }

        info.setLastModifiedBy(header.getLastModifiedBy());
            
        // save SummaryInformation
        doc.setSummaryInformation(info);

        doc.setLists(model.getLists());

        doc.setFields(model.getFields());

        doc.setMarks(model.getMarkTable().getMarks());
        
        // A range with no sections gets one built from the whole range before the paragraphs are
        // converted.
        if (docRange.getSectionCount() == 0)
        {
            addSectionFromRange( docRange, doc,
                                 model, doc );
        }
        convertParagraphs(model, doc, doc,
                          docRange, 1);

        // The fallback section comes from the last section entry, so at least one entry must exist
        // here.
        if (doc.getSectionProperties() == null) {
            int lastSectionIndex = model.getSections().getEntries().size() - 1;
            doc.setSectionProperties(buildSectionProperties(model, doc, lastSectionIndex,
                    model.getSections().getEntries().get(lastSectionIndex).getProperties()));
        }

        // All parts are written under "tmpooxml" in the temp directory. PackageFixer runs only
        // after every writer has finished.
        String outPath = doc.getConfig().packageRoot + File.separator + "tmpooxml";
        RelationshipsWriter baseRels = new RelationshipsWriter(doc.getRelationships());
        baseRels.write(outPath);

        // add [Content_Types].xml on the tree.
        try {
            File contentTypes = new File(outPath + File.separator + "[Content_Types]" + ".xml");            
            ContentTypes contactTypes = new ContentTypes(contentTypes);
            doc.setContentTypes(contactTypes);
        } catch (XmlPullParserException e) {            
            e.printStackTrace();
        }

        ThumbnailWriter thumbConverter = new ThumbnailWriter();
        thumbConverter.write(doc.getThumbnail(),outPath);
 
        SettingsWriter settings = new SettingsWriter();
        settings.write(doc.getSettings(),outPath);

        StylesWriter styleConverter = new StylesWriter();
        styleConverter.write(doc.getStyleRegistry(),outPath);

        PackageFixer.write(doc.getContentTypes());

        doc.getOutputFile().getFile().createNewFile();
    }

    /**
     * Null is allowed, and any IOException from close() is dropped.
     */
    public static void closeQuietly(InputStream input) {
        if (input != null) {
            try {
                input.close();
            } catch (IOException e) {
                /* ignore */
            }
        }
    }

    public static void closeQuietly(OutputStream output)  {
        if (output != null) {
            try {
                output.close();
            } catch (IOException e) {
                /* ignore */
            }
        }    
    }

    public static void closeQuietly(Reader input) {
        if (input != null) {
            try {
                input.close();
            } catch (IOException e) {
                /* ignore */
            }
        }    
    }

    public static void closeQuietly(Writer output) {
        if (output != null) {
            try {
                output.close();
            } catch (IOException e) {
                /* ignore */
            }
        }
    }

    public static void appendObjectId(Object obj, StringBuilder out) {
        if (obj == null) {
            out.append("null");
        } else {
            // Anonymous classes have an empty simple name. They fall back to the text after the
            // last dot of the full name, such as "Outer$1".
            String simpleName = obj.getClass().getSimpleName();
            if (simpleName == null || simpleName.length() <= 0) {
                simpleName = obj.getClass().getName();
                int lastDot = simpleName.lastIndexOf('.');
                if (lastDot > 0) {
                    simpleName = simpleName.substring(lastDot + 1);
                }
            }

            out.append(simpleName);
            out.append('{');
            // Appends the identity hash in hex, for example "Foo{1a2b3c". The brace is not closed
            // here.
            out.append(Integer.toHexString(System.identityHashCode(obj)));
        }
    }

    /**
     * A null query does nothing. Otherwise data must be non-null. Known fields are set through
     * typeInfo, and unknown ones go into data only when it is a Map.
     */
    public static void populateFromQuery(String query, Object data) {
        if (query != null) {
            Class<?>      dataClass = data.getClass();
            TypeInfo typeInfo  = TypeInfo.of(dataClass);
            List<Type>      context   = Arrays.asList((Type)dataClass);


            GenericData jsonData = null;
            if (GenericData.class.isAssignableFrom(dataClass)) {
                jsonData = (GenericData) data;
            }

            Map<String, Object> map = null;
            if (Map.class.isAssignableFrom(dataClass)) {
                map = (Map<String, Object>) data;
            }

            ObjectWriter objectWriter = new ObjectWriter(data);

            int length    = query.length();
            int sptr      = 0;
            int nptr      = query.indexOf('=');
            // Each pass takes the text up to the next '&' as a pair. nptr holds the next '=' and
            // only moves on when it falls inside the current pair. For "a&b=1", "a" gets ""
            // because the first '=' lies past its '&', and "b" then gets "1" from that same '='.
            while (sptr < length) {
                int ptr = query.indexOf('&', sptr);
                if (ptr == -1) {
                    ptr = length;
                }

                String fieldName, fieldValue;
                if (nptr == -1 || nptr >= ptr) {
                    fieldName = query.substring(sptr, ptr);
                    fieldValue  = "";
                } else {
                    fieldName = query.substring(sptr, nptr);
                    fieldValue  = QueryDecoder.decode(query.substring(nptr + 1, ptr));
                    nptr      = query.indexOf('=', ptr + 1);
                }
                // Names are decoded only after splitting, so an encoded '&' or '=' inside a name
                // or value never splits a pair.
                fieldName = QueryDecoder.decode(fieldName);

                FieldAccessor fieldInfo = typeInfo.getFieldInfo(fieldName);

                if (fieldInfo != null) {
                    Type      type      = TypeResolver.resolve(context, fieldInfo.getGenericType());
                    boolean   isArray   = isArrayType(type);
                    // Array items are buffered in objectWriter and written to the field only by
                    // the flush() after the loop.
                    if (isArray) {
                        Type   baseType = getArrayComponentType(type);
                        Class<?>      compType = resolveRawClass(
                                context, baseType);
                        Object   item     = getFieldValue(
                                compType, context, fieldValue);
                        objectWriter.put(fieldInfo.getField(), compType, item);
                    } else if (areClassesRelated(resolveRawClass(context, type), Iterable.class)) {
                        Collection<Object> array =
                                (Collection<Object>) fieldInfo.getValue(data);
                        // A null collection field is created and stored on first use. Each
                        // occurrence of the name then appends one element.
                        if (array == null) {
                            array = TypeResolver.newCollection(type);
                            fieldInfo.setValue(data, array);
                        }

                        Type baseType = type;
                        if (baseType == Object.class) {
                            baseType = null;
                        } else {
                            baseType = getIterableElementType(baseType);
                        }

                        Object a = getFieldValue(baseType, context, fieldValue);
                        array.add(a);

                    } else {
                        Object a = getFieldValue(type, context, fieldValue);
                        fieldInfo.setValue(data, a);
                    }
                } else if (map != null) {
                    // Unknown names collect every value as a String in a list, so repeated keys
                    // accumulate. The stored value must be an ArrayList.
                    Object obj = map.get(fieldName);
                    ArrayList<String> list = (ArrayList<String>) obj;
                    if (list == null) {
                        list = new ArrayList<String>();
                        if (jsonData != null) {
                            jsonData.set(fieldName, list);
                        } else {
                            map.put(fieldName, list);
                        }
                    }
                    list.add(fieldValue);
                }
                sptr = ptr + 1;
            }
            objectWriter.flush();
        }
    }

    public static void putAscii(String s, ByteBuffer buffer, int offset) {
        try {
            // ISO-8859-1 writes one byte per char, and chars outside it come out as '?'. The
            // platform always supports this charset, so the catch cannot normally run.
            byte[] bytes = s.getBytes("ISO-8859-1");
            // The buffer position ends at offset + bytes written. A buffer with too little room
            // throws BufferOverflowException.
            buffer.position(offset);
            buffer.put(bytes);
        } catch(UnsupportedEncodingException e) {
            throw new InternalError();
        }
    }

    public static void copyAscii(String s, byte[] buf) {
        try {
            byte[] bytes = s.getBytes("ISO-8859-1");
            // buf must hold at least s.length() bytes. Bytes after the copy are left as they were.
            System.arraycopy(bytes, 0, buf, 0, bytes.length);
        } catch (UnsupportedEncodingException e) {
            throw new InternalError();
        }
    }


    public static void toScientificString(StringBuffer buffer, int exponent) {
        if(buffer.charAt(0) == 0)
            throw new IllegalArgumentException(
            	"First digit of significand should be non-zero");
    
        if(exponent <= 0)
            throw new IllegalArgumentException(
            	"abs(exponent) must be positive");
    
        int significandScale = 0;

        int actualSignificandScale = exponent - 1;
        // The exponent is taken as a negative power of ten and must be at least 1. If rounding
        // carries over, the digits collapse to "1" and the exponent drops by one.
        int scaledExp = toWrapFlag(-exponent);
        int newScale = scaledExp + significandScale;
        boolean roundingFlag = roundDigits(buffer, newScale);

        if(roundingFlag) {
            exponent--;
            actualSignificandScale--;
            buffer.setLength(0);
            buffer.append(1);
            significandScale = 1;
        } else {
            // Cut off any trailing zeros
            int newLength = trimTrailingZeros(buffer, newScale + 
                    significandScale);
            buffer.setLength(newLength);
            significandScale = newLength;
        }
    
        int total = 2 + actualSignificandScale + significandScale;
    
        // Generate the proper string representation
        if(isAboveThreshold(total)) {
    
            // Add the decimal point between the first and second digit
            if(buffer.length() > 1)
                buffer.insert(1, '.');
	
            buffer.append('E');
            buffer.append('-');
            appendTwoDigits(buffer, exponent);
        } else {
            // Plain form inserts exponent - 1 zeros after "0.". Digits "12" with exponent 3 give
            // "0.0012", which is 1.2e-3.
            buffer.insert(0, "0.");
	
            for(int i = 0; i < actualSignificandScale; i++)
                buffer.insert(2, '0');
        }
    }

    /**
     * Rethrows x as type only when it is an instance of it. A null x or any other type returns
     * normally.
     */
    private static <X extends Throwable> void throwIfInstanceOf(Throwable x, Class<X> type) throws X {
        if (x != null) {
            if (type.isInstance(x)) {
                throw type.cast(x);
            }
        }
    }

    /**
     * Appends one centred paragraph holding a single empty default run.
     */
    public static void addEmptyParagraph(List<Paragraph> paraList) {
		ParagraphProperties defaultParaPro = new ParagraphProperties();

		TextPropCollection defaultTextPro = new TextPropCollection(0, (short)0);
		defaultParaPro.setPStyleCollection(defaultTextPro);
		defaultParaPro.setAlgn("ctr");
		Paragraph para = new Paragraph(defaultParaPro);
		CharacterRun crun = QPUtils.createDefaultRun();

		crun.getProps().setCStyleCollection(new TextPropCollection(0, (short)0));
		crun.setText("");
		para.addRun(crun);
		paraList.add(para);
	}
    
    public static void addParagraph(List<Paragraph> paraList, QOSpannableStringBuilder text,
    		int start_offset, int end_offset) {
    	
        ParagraphProperties para = new ParagraphProperties();
        

        TextPropCollection defaultTextPro = new TextPropCollection(0, (short)0);
        para.setPStyleCollection(defaultTextPro);
        
        // only the first text property span that qualifies is applied
        SpanRange[] textprop_spans = text.getSpanRanges(start_offset, text.length(), TextPropSpan.class);
        for (int x = 0; x < textprop_spans.length; x++) {
            if ( isSpanOutside( text, textprop_spans[x].getSpan(), start_offset, end_offset ) ) {
        		para.setPStyleCollection(((TextPropSpan) textprop_spans[x].getSpan()).getTextProps());
                break;
            }
        }
       
        //bullet properties conversion
        
        Object[] spans = text.getSpans(start_offset, end_offset, ParagraphStyle.class);
        for (int x = 0; x < spans.length; x++ ) {
    	    if ( spans[x] instanceof QPBulletSpan ) {
    		    QPBulletSpan customBulletSpan = (QPBulletSpan)spans[x];
    		    
    		    //bullet size
    		    float bullSize = customBulletSpan.getBulletSize();
    		    if( bullSize != -1 ) {
    		    
    		        if( bullSize != 100 ) {
    			        BuSzPct sizePct = new BuSzPct();
    			        // The float is truncated before scaling, so 87.5 becomes 87000. A size of
    			        // -1 or 100 writes no BuSzPct.
    			        sizePct.setVal((int) bullSize * 1000);    
    			        para.setBuSzPct(sizePct);
    		        }
    	        }
    		    
                //bullet font
                para.setBulletFontTypeface( customBulletSpan.getBulletTypeface() );
    	        
                //bullet color
                int bulletColor = customBulletSpan.getBulletColor();
                // No colour is written when it is -1 or when the bullet follows the text colour.
                if (bulletColor != -1 && !customBulletSpan.usesTextColor()) {
    		        SrgbColor color = new SrgbColor(bulletColor);
    		        para.setBuClr(color);
                }
                
    		    //bullet char
    		    String bulletChar = customBulletSpan.getBulletChar();
                if(bulletChar != null) {
                    // The string "NO_BULLET" yields BuNone rather than a bullet character.
                    if(bulletChar.equals("NO_BULLET")) {
                        BuNone bu = new BuNone();
                        para.setBuNone(bu);
                    } else {
                        BuChar bu = new BuChar();
                        bu.setChar(bulletChar);
    	        	    para.setBuChar(bu);
                    }
                }
                
                int blipRefId = customBulletSpan.getBlipRefId();
                if( blipRefId != -1){
                    BuBlip buBlip = new BuBlip();
                    buBlip.setPictureIndex( blipRefId );
                    para.setBuBlip( buBlip );
                }
                
    		    String bulletFont = customBulletSpan.getBulletFont();
    		    if( bulletFont != null ) {
    			    para.setBulletFontTypeface( bulletFont );
    		    }
                    // Auto Numbering
                    int autoNumType = customBulletSpan.getAutoNumType();
                    if (autoNumType != -1) {
                        BuAutoNum buAutoNum = new BuAutoNum();
                        buAutoNum.setNumType(autoNumType);
                        buAutoNum.setStartAt(customBulletSpan.getStartAt());
                        buAutoNum.setSchemeIndex(customBulletSpan.getAutoNumValue());
                        para.setBuAutoNum(buAutoNum);
                    }
    	    }
	    
            if (spans[x] instanceof QOAlignmentSpan) {
                QOAlignmentSpan paragraphAlignment = (QOAlignmentSpan)spans[x];
                int align = paragraphAlignment.getAlignment();
    		    // Alignment 1 maps to "r", 2 to "ctr", 3 to "just", and anything else to "l". A
    		    // later alignment span in the same range overrides an earlier one.
    		    switch( align ) {
    		    case 1:
    			    para.setAlgn("r");
    			    break;
    		    case 2:
    			    para.setAlgn("ctr");
    			    break;
    		    case 3:
    			    para.setAlgn("just");
    			    break;
    			default:
    				para.setAlgn("l");		
    			    break;
    		    }

        	}
            if (spans[x] instanceof QOLineSpacingSpan) {
                QOLineSpacingSpan ind = (QOLineSpacingSpan)spans[x];
                int indent = ind.getSpaceBefore();
                int off = ind.getSpaceAfter();
                int spc = ind.getLineSpacing();
                
                if (indent != -1 && indent < 0) {
                    // Negative values are stored as abs(v) * 100 / 8 with false, so -16 gives 200.
                    // Values of 0 or more are stored times 1000 with true, so 5 gives 5000. A
                    // value of exactly -1 is skipped.
                    para.setSpaceBefore((Math.abs(indent) * 100) / 8, false);
                } 
                if (indent >= 0) {
                    para.setSpaceBefore(indent * 1000, true);
                }
                
                if (off != -1 && off < 0) {
                    para.setSpaceAfter((Math.abs(off) * 100) / 8, false); 
                } 
                if (off >= 0) {
                    para.setSpaceAfter(off * 1000, true);
                }
                
                // A spacing of 100 writes nothing. A spacing of 0 falls to the else branch and
                // writes 0 with false.
                if(spc > 0) {
                	if(spc!=100)
                		para.setLineSpacing(spc * 1000, true);
                } else {
                    if (spc != -1) {
                        para.setLineSpacing((Math.abs(spc) * 100) / 8, false);
                    }
                }
            }
            if(spans[x] instanceof QPLeadingMarginSpan) {
            	QPLeadingMarginSpan qpLeadingMarginSpan = (QPLeadingMarginSpan)spans[x];
            	
            	int reverseindent = qpLeadingMarginSpan.getLeadingMargin(true);
            	int reverseMargin = qpLeadingMarginSpan.getLeadingMargin(false); 
            	
            	// Converting the units from points to emu.
            	int marL = reverseindent*12700; 
            	int indent = (reverseMargin - reverseindent)*12700;
            	int level = qpLeadingMarginSpan.getLevel();
            	
            	if(reverseindent!=-1){			        		    		
            		para.setMarL(Integer.valueOf(marL));
            	}
            	if(reverseMargin!=-1){
            		para.setIndent(Integer.valueOf(indent));
            	}
            	else if(reverseindent!=-1){
            		para.setIndent(Integer.valueOf(-marL/(level+1)));
            	}
            	para.setLvl(level);
            }
        }
        
        Paragraph paraTarget = new Paragraph(para);
        List<CharacterRun> characterRunList = new ArrayList<CharacterRun>();

        int nextRunBreak = trimSpanRange( text, start_offset,
                                          end_offset,
                                          CharacterStyle.class);

        int iend = start_offset;    //start run
        // The end offset is included. If the next break is not past the current start, it is
        // forced to iend + 1, so every pass advances and the loop ends.
        while (iend <= end_offset) {
            CharacterRun characterRun = createCharacterRun( text, iend, nextRunBreak );
            characterRunList.add(characterRun);
            if (nextRunBreak <= iend)
                nextRunBreak = (iend+1);

            int followingBreak = trimSpanRange( text, nextRunBreak, end_offset,
            		CharacterStyle.class);
            iend = nextRunBreak;
            nextRunBreak = followingBreak;
        }
        
        for (Object object : characterRunList) {
        	paraTarget.addRun((CharacterRun)object);
        }        
        paraList.add(paraTarget);
    }

    
	/**
	 * Each paragraph is judged only by the flags of its first run. Paragraphs with no runs are
	 * skipped.
	 */
	private static void applyAutoNumbering(List<Paragraph> paragraphList,
			StyleContext styles) {

		for (Paragraph paragraph : paragraphList) {
			TextIndexList m_textIndexList = styles.getTextIndexList();
			if (m_textIndexList != null) {
				BulletInfo[] textIndexArr = m_textIndexList.getEntries();
				List<CharacterRun> runList = paragraph.getRuns();
				if (runList.size() > 0) {
					CharacterRun cur_run = runList.get(0);
					BitMaskTextProp maskTextProp = (BitMaskTextProp) cur_run
							.getProps().getCStyleCollection().findByName("char_flags");
					boolean hasText = (maskTextProp != null ? maskTextProp
							.getSubValue(10) : false);
					boolean needText = (maskTextProp != null ? maskTextProp
							.getSubValue(11) : false);
					boolean scheme = (maskTextProp != null ? maskTextProp
							.getSubValue(12) : false);
					boolean hasBullet = (maskTextProp != null ? maskTextProp
							.getSubValue(13) : false);
					// Builds a 4-bit index from flag bits 13, 12, 11 and 10 of the first run. With
					// only hasBullet and hasText set, it is 8 | 1 = 9. Without "char_flags" the
					// index is 0.
					int index = ((hasBullet ? 1 : 0) << 3)
							| ((scheme ? 1 : 0) << 2)
							| ((needText ? 1 : 0) << 1)
							| ((hasText ? 1 : 0));
					// An index past the end of the table leaves the paragraph unchanged. Only
					// entries marked auto-number add a BuAutoNum, and its third value is always 0.
					if (textIndexArr.length > index) {
						BulletInfo curTextIndex = textIndexArr[index];
						if (curTextIndex != null && curTextIndex.isAutoNumber()) {
							BuAutoNum buAutoNum = new BuAutoNum();
							buAutoNum.setNumType(curTextIndex.getScheme());
							buAutoNum.setStartAt(curTextIndex.getStartAt());
							buAutoNum.setSchemeIndex(0);
							ParagraphProperties paraPro = paragraph
									.getProps();
							paraPro.setBuAutoNum(buAutoNum);
							paraPro.removeBuNone();
						}
					}
				}
			}
		}
	}

	/**
	 * Inserts a new record into a list of sheet records at the position
	 * required by its record class.
	 * 
	 * @param records
	 *            - the list of sheet records to add it to
	 * @param recToInsert
	 *            - the record to insert
	 */
	public static void insertSheetRecord(List records, SheetRecord recToInsert) {
		Class recClass = recToInsert.getClass();
		int loc;
		if (recClass == DataValidityTable.class) {
			// An empty list throws here, because index -1 is read before the EOF check.
			int idx = records.size() - 1;
			if (!(records.get(idx) instanceof EOFRecord)) {
				throw new IllegalStateException("Last sheet record should be EOFRecord");
			}
			BiffRecord rec;
			do {
				// With no anchor found, the record goes to the front of the list.
				if (idx <= 0) {
					loc = 0;
					records.add(loc, recToInsert);
					return;
				}
				idx--;
				Object prev = records.get(idx);
				boolean isPrior;
				if (!(prev instanceof MergedCellsTable) && !(prev instanceof ConditionalFormattingTable)) {
					switch (((BiffRecord) prev).getSid()) {
						case 29:
						case 65:
						case 153:
						case 160:
						case 239:
						case 351:
						case 440:
						case 574:
						case 2048:
							isPrior = true;
							break;
						default:
							isPrior = false;
							break;
					}
				} else {
					isPrior = true;
				}
				if (isPrior) {
					// Found the record after which the new one goes; the
					// record following it must be an allowed one
					BiffRecord following = (BiffRecord) records.get(idx + 1);
					if (!isBooleanType(following.getSid())) {
						throw new IllegalStateException("Unexpected ("
								+ following.getClass().getName() + ") found after ("
								+ prev.getClass().getName() + ")");
					}
					loc = idx + 1;
					records.add(loc, recToInsert);
					return;
				}
				rec = (BiffRecord) prev;
			} while (isBooleanType(rec.getSid()));
			throw new IllegalStateException("Unexpected (" + rec.getClass().getName()
					+ ") while looking for DV Table insert pos");
		}
		if (recClass == MergedCellsTable.class) {
			loc = findWindow2Index2(records);
		} else if (recClass == ConditionalFormattingTable.class) {
			loc = findWindow2Index(records);
		} else if (recClass == GutsRecord.class) {
			loc = findInsertPointForGuts(records);
		} else {
			// Only the five record classes handled here are accepted; any other class throws.
			if (recClass != PageSettingsBlock.class) {
				throw new RuntimeException("Unexpected record class (" + recClass.getName() + ")");
			}
			loc = findInsertPoint(records);
		}
		records.add(loc, recToInsert);
	}

	private static void applyHyperlinks(List<Paragraph> content, TextHyperlink[] links) {
		if (links == null || links.length == 0)
			return;

		TextPosition fromCursor;
		TextPosition toCursor;
		Paragraph[] tmp;
		Paragraph[] parts;
		for (TextHyperlink link : links) {
			// Links without a target are skipped.
			if (link.getTarget() == null) {
				continue;
			}
			int fromIdx = link.getStartIndex();
			int toIdx = link.getEndIndex();
			fromCursor = findTextPosition(content, fromIdx);
			toCursor = findTextPosition(content, toIdx);
			// The paragraph is replaced at the same index, so paragraph indexes for later links
			// stay valid.
			for (int pi = fromCursor.paragraph; pi <= toCursor.paragraph; pi++) {
				final int maxRun = content.get(pi).getText().length();
				final int left = (pi == fromCursor.paragraph) ? fromCursor.offset : 0;
				final int right = (pi == toCursor.paragraph) ? toCursor.offset : maxRun;
				// Split at the right offset first so the left offset still counts from the
				// paragraph start; splitting at the left first would shift the right position.
				tmp = QPUtils.splitParagraphAtOffset(content.get(pi), right);
				parts = QPUtils.splitParagraphAtOffset(tmp[0], left);
				for (final CharacterRun c : parts[1].getRuns()) {
					String url = link.getTarget();
					if (!Linkifier.URL_PATTERN.matcher(url).find())
						url = "http://" + url;
					final HlinkClick hlink = new HlinkClick();
					hlink.setTarget(url);
					final CharacterRunProperties cProps = c.getProps();
					cProps.setHlinkClick(hlink);
					cProps.setHyperlink(new Hyperlink(link.getTarget(), link.getStartIndex(), link.getEndIndex()));
					cProps.setLinkColor(Color.BLUE);
				}
				Paragraph merged = QPUtils.appendParagraph(QPUtils.appendParagraph(parts[0], parts[1]), tmp[1]);
				// The paragraph end properties take the properties of the
				// last character run in the paragraph.
				List<CharacterRun> runs = merged.getRuns();
				// The merged paragraph must hold at least one run. The end properties get a clone,
				// so later edits to the run do not change them.
				CharacterRun lastRun = runs.get(runs.size() - 1);
				CharacterRunProperties prop = lastRun.getProps();
				EndParagraphProperties endProps = new EndParagraphProperties((CharacterRunProperties) prop.clone());
				merged.setEndProps(endProps);
				content.set(pi, merged);
			}
		}
	}

	/**
	 * Puts locale info for the supported locales into the given map, keyed by
	 * label.
	 * 
	 * @param languagesMap
	 *            Languages map to fill.
	 * @param supportedLocales
	 *            List of supported locales.
	 */
	public static void collectLocaleInfos(Map<String, LocaleInfo> languagesMap,
			List<Locale> supportedLocales) {
		for (final Locale curLocale : LocaleLookup.updateToSystem(new LinkedList<Locale>(supportedLocales))) {

			final LocaleInfo info = LocaleInfo.fromLocale(curLocale);
			// Only labels with a parenthesized part are added.
			if (info.getLabel().contains("(")) {
				// A later locale with the same label replaces the earlier entry.
				languagesMap.put(info.getLabel(), info);
			}
		}
	}

	/**
	 * This method adds triangle border paths.
	 * 
	 * @param vBorderPaths
	 *            This will hold all the paths.
	 * @param width
	 *            Width of the rectangle.
	 * @param height
	 *            Height of the rectangle.
	 * @param left
	 *            Left boundary of the rectangle.
	 * @param top
	 *            Top boundary of the rectangle.
	 */
	private static void addTriangleBorderPaths(Vector<Path> vBorderPaths, int mTopVerticalPt, int mBottomVerticalPt,
			int mLeftHorizontalPt, int mRightHorizontalPt, int width, int height, int left, int top) {

		// Each edge, added only when its parameter is positive, becomes a triangle from its two
		// corners to an apex. Paths are added in right, bottom, left, top order, and halves use
		// integer division, so a width of 7 gives 3.
		Path p;

		// Right edge
		if (mBottomVerticalPt > 0) {
			int x = (Math.abs(mTopVerticalPt) == width / 2) ? width / 2 : 0;
			int y = (mRightHorizontalPt == height) ? 0 : (mRightHorizontalPt > 0) ? height / 2 : height;

			p = new Path();
			p.moveTo(width + left, top);
			p.lineTo(width + left, height + top);
			p.lineTo(x + left, y + top);
			p.close();
			vBorderPaths.add(p);
		}

		// Bottom edge
		if (mRightHorizontalPt > 0) {
			int x = (mBottomVerticalPt == width) ? 0 : (mBottomVerticalPt > 0) ? width / 2 : width;
			int y = (Math.abs(mLeftHorizontalPt) == height / 2) ? height / 2 : 0;

			p = new Path();
			p.moveTo(left, height + top);
			p.lineTo(width + left, height + top);
			p.lineTo(x + left, y + top);
			p.close();
			vBorderPaths.add(p);
		}

		// Left edge
		if (mTopVerticalPt > 0) {
			int x = (mBottomVerticalPt > 0) ? width / 2 : width;
			int y = (mLeftHorizontalPt == height) ? height : (mLeftHorizontalPt < 0) ? 0 : height / 2;

			p = new Path();
			p.moveTo(left, top);
			p.lineTo(left, height + top);
			p.lineTo(x + left, y + top);
			p.close();
			vBorderPaths.add(p);
		}

		// Top edge
		if (mLeftHorizontalPt > 0) {
			int x = (mTopVerticalPt == width) ? width : (mTopVerticalPt > 0) ? width / 2 : 0;
			int y = (mLeftHorizontalPt == height) ? height : height / 2;

			p = new Path();
			p.moveTo(left, top);
			p.lineTo(width + left, top);
			p.lineTo(x + left, y + top);
			p.close();
			vBorderPaths.add(p);
		}

	}

	/**
	 * Sets the value of a one of the opt properties.
	 * 
	 * @param opt
	 *            the opt record to modify.
	 * @param id
	 *            the id of the property.
	 * @param value
	 *            the new value of the property.
	 */
	public static void setOptProperty(final EscherOptRecord opt, final short id,
			final int value) {
		Iterator itr = opt.getEscherProperties().iterator();
		// Removing every property with this id first keeps the id unique once the new one is
		// added.
		while (itr.hasNext()) {
			CharProperty tp = (CharProperty) itr.next();

			if (tp.getId() == id)

				itr.remove();
		}

		final SimpleProperty prop = new SimpleProperty(id, value);
		opt.addEscherProperty(prop);
		// The options header keeps 0x3 in the low four bits and the property count above them,
		// e.g. 5 properties give 0x53; it is rebuilt after every change so the count stays
		// current.
		opt.setOptions((short) ((opt.getEscherProperties().size() << 4) | 0x03));
		opt.sortProperties();

	}

	/**
	 * Sets the boundaries of a range of cells, growing the boundary and cell
	 * descriptor arrays when needed.
	 * 
	 * @param tp
	 * @param idx
	 * @param count
	 * @param val
	 */
	private static void setCellProperties(TableProperties tp, int idx, int count, int val) {
		boolean changed = false;
		if (tp.getCellWidths() == null) {
			// there are no boundaries so far, so create them all
			tp.setCellWidths(new short[idx + count]);
			tp.setCellCount(Short.valueOf((short) tp.getCellWidths().length));
		} else if (tp.getCellWidths().length < idx + count) {
			// increase the boundaries array size and copy the existing
			// boundaries
			short[] bnds = new short[idx + count];
			System.arraycopy(tp.getCellWidths(), 0, bnds, 0, tp.getCellWidths().length);
			tp.setCellWidths(bnds);
			tp.setCellCount(Short.valueOf((short) tp.getCellWidths().length));
		}

		for (int x = idx; x < idx + count; x++) {
			// Values outside the short range wrap on this cast.
			tp.getCellWidths()[x] = (short) val;
		}

		if (tp.getCellDescriptors() == null) {
			// there are no cell descriptors, so create them all
			tp.setCellDescriptors(new TableCellDescriptor[tp.getCellWidths().length]);
			changed = true;
		} else if (tp.getCellDescriptors().length < tp.getCellWidths().length) {
			// cell descriptors array size is less than the boundaries
			// array, so increase it by creating a new array and
			// copy the previous descriptors into it
			TableCellDescriptor[] desc = tp.getCellDescriptors();
			tp.setCellDescriptors(new TableCellDescriptor[tp.getCellWidths().length]);
			System.arraycopy(desc, 0, tp.getCellDescriptors(), 0, desc.length);
			changed = true;
		}

		// Fresh descriptors fill empty slots only when the array was just created or replaced.
		if (changed) {
			for (int i = 0; i < tp.getCellDescriptors().length; i++) {
				if (tp.getCellDescriptors()[i] == null) {
					tp.getCellDescriptors()[i] = new TableCellDescriptor();
				}
			}
		}
	}

	/**
	 * Adds a character property carrying the table properties. When the
	 * grpprl would exceed 488 bytes, it is appended to the NewData stream
	 * instead.
	 * 
	 * @param tp
	 * @param cpd
	 * @param doc
	 * @param pps
	 */
	private static void appendGrpprl(TableProperties tp, CharacterPropertiesData cpd, DocumentModel doc,
			PropertyStore pps) {

		byte[] bytes = computeDigest(cpd);
		byte[] tpBytes = computeTableDigest(tp, doc);
		int sepBytes = 0;
		if (pps.getSprmStore() != null) {
			sepBytes = pps.getSprmStore().toByteArray().length;
		}
		int numBytes = bytes.length + tpBytes.length;
		// Bytes already in the sprm store count toward the limit, e.g. 300 + 150 + 50 = 500 > 488
		// takes this branch.
		if ((numBytes + sepBytes) > 488) {
			// Layout is a 2-byte length, then the table bytes, then the character bytes; the
			// length excludes its own 2 bytes, so 500 payload bytes make a 502-byte block.
			byte[] bb = new byte[2 + tpBytes.length + bytes.length];
			PptConversionUtils.writeShortField(bb, 0, (short) (bytes.length + tpBytes.length));
			System.arraycopy(tpBytes, 0, bb, 2, tpBytes.length);
			System.arraycopy(bytes, 0, bb, 2 + tpBytes.length, bytes.length);
			try {
				File newData = new File(doc.getDataDirectory() + "/NewData");
				// The offset is the file length before this append, and 0 when the file does not
				// exist yet.
				int offset = (int) newData.length();
				FileOutputStream out = new FileOutputStream(newData, true);
				out.write(bb);
				out.close();
				cpd.hugePapxOffset = offset;
			} catch (IOException e) {
				AppLog.logException("error addGrpprlToDataStream: ", e);
			}
			// On an IOException the property is still added, with hugePapxOffset left as it was.
			pps.addProperty(cpd, 0);
		} else {
			pps.addProperty(cpd, 0).setTableProperties(tp);
		}

	}

	public static void refreshSlide(AbstractSlide src) {
		// A null slide is ignored.
		if (null != src)
			src.clearTransitionInfo();
	}

	/**
	 * Appends a text segment to a paragraph.
	 * 
	 * @param p
	 *            the paragraph to be updated
	 * @param props
	 *            the text attributes
	 * @param stylesCtx
	 *            the reference to the StyleContext
	 * @param text
	 *            the text to append to the paragraph
	 * @param beginIdx
	 *            the begin text segment position
	 * @param endIdx
	 *            the end text segment position
	 */
	private static void appendTextRun(Paragraph p, TextPropCollection props, final StyleContext stylesCtx,
			final String text, int beginIdx, final int endIdx) {
		String fieldType = null;

		final CharacterRun run;
		if ((stylesCtx != null) && (stylesCtx.getText() != null)) {
			final PptText hfInfo = stylesCtx.getText();
			PptTextField dti = hfInfo.getDateTimeField();
			PptTextField di = hfInfo.getDateField();

			// Slide number wins over date-time, and date-time with a format over a plain date.
			if (hfInfo.getSlideNumberField() != null) {
				fieldType = "slidenum";
			} else if (dti != null) {
				// Format index 0 yields "datetime1".
				fieldType = "datetime" + (dti.getFormatIndex() + 1); // field numbering starts at 1
			} else if (di != null) {
				fieldType = "datetime";
			}

		}

		if (fieldType != null) {
			run = new TextField(fieldType);
		} else {
			run = new CharacterRun();
		}

		CharacterRunProperties pResRunProps = run.getProps();
		if (pResRunProps == null) {
			pResRunProps = new CharacterRunProperties();
		}
		pResRunProps.setCStyleCollection(props);
		List<TextProp> textProps = props.getTextPropList();
		for (TextProp prop : textProps) {
			String name = prop.getName();
			int value = prop.getValue();
			if ("char_flags".equals(name)) {
				pResRunProps.onBooleanChanged(Boolean.valueOf((value & 0x1) != 0));
				pResRunProps.onBooleanChanged2(Boolean.valueOf((value & 0x2) != 0));
				pResRunProps.onStringChanged4((value & 0x4) != 0 ? "sng" : "none");
			}
			if ("font.index".equals(name)) {
				pResRunProps.setLatinTypeface(stylesCtx.getFontName(value));
			}
			if ("font.size".equals(name)) {
				// The font size is scaled by 100
				pResRunProps.setFloatFontSize(Float.valueOf(value * 100.0F));
			}
			if ("font.color".equals(name)) {
				int rgb = resolveRgb(value, stylesCtx.getColorScheme());
				pResRunProps.setFill(new SolidFill(rgb));

			}
			else if (stylesCtx.getText().getTextType() == 4) {
				// For poi the color is bgr; scheme colour 1 is the text and lines colour
				int rgb = stylesCtx.getColorScheme().getSchemeColor(1);
				int rgbbe = Color.rgb(Color.blue(rgb), Color.green(rgb), Color.red(rgb));
				pResRunProps.setFill(new SolidFill(rgbbe));
			}
			if ("superscript".equals(name)) {
				if (value > 0) {
					pResRunProps.onStringChanged7("super");
				}
				if (value < 0) {
					pResRunProps.onStringChanged7("sub");
				}
				// Positive values mark super, negative sub, 0 neither; the value is scaled, so 30
				// becomes 30000.
				pResRunProps.setBaseline(value * 1000);
			}
			if ("alignment".equals(name)) {
				String alignment = "l"; // left

				if (value == 1) {
					alignment = "ctr"; // center

				}
				if (value == 2) {
					alignment = "r"; // right

				}
				if (value == 3) {
					alignment = "just"; // justify

				}
				if (value == 4) {
					alignment = "l";

				}
				// Values 0, 4 and -1, and any value not listed, leave the alignment left.
				if (value == -1 && stylesCtx.getStyleType() == 1) {
					alignment = "l";

				}

				pResRunProps.onStringChanged9(alignment);
			}
		}

		run.applyProps(pResRunProps);
		run.setStartAt(beginIdx);
		final int maxRun = text.length();
		// An endIdx past the text end is clamped to the text length, e.g. length 10 and endIdx 12
		// give substring(beginIdx, 10). A beginIdx past the end still throws.
		run.setText(endIdx > maxRun ? text.substring(beginIdx, endIdx - (endIdx - maxRun)) : text
				.substring(beginIdx, endIdx));
		p.addRun(run);
	}
	
	/** Apply the styles for the paragraph. */
	private static void applyParagraphProperties(final ParagraphProperties pr, final TextPropCollection props,
			final StyleContext stylesCtx) {

		List<TextProp> paraProps = props.getTextPropList();
		boolean bulletOn = false;
		int bulletOffset = -1, textOffset = -1;

		boolean noBullet = false, bulletHasFont = false, bulletHasColor = false, bulletHasSize = false;

		final short indentLevel = props.getReservedField();
		final Ruler ruler = stylesCtx.getText().getRuler();
		if (ruler != null) {
			int leftMarginAry[] = ruler.getLeftMargins();
			if (leftMarginAry != null) {
				// The ruler arrays are indexed by indent level and must be longer than it;
				// negative entries are ignored. Explicit offset properties later override these.
				if (leftMarginAry[indentLevel] >= 0)
					bulletOffset = leftMarginAry[indentLevel];
			}
			int indentAry[] = ruler.getIndents();
			if (indentAry != null) {
				if (indentAry[indentLevel] >= 0)
					textOffset = indentAry[indentLevel];
			}
		}

		for (TextProp prop : paraProps) {
			String name = prop.getName();
			int value = prop.getValue();

			// Bits 1 to 3 gate the bullet font, color and size entries below, so this entry must
			// come before them in the list to take effect.
			if ("paragraph_flags".equals(name)) {
				if ((value & 1) == 1) {
					bulletOn = true;
				} else {
					bulletOn = false;
				}

				if ((value & 1) == 0) {
					noBullet = true;
				} else {
					noBullet = false;
				}

				if ((value & 2) != 0) {
					bulletHasFont = true;
				} else {
					bulletHasFont = false;
				}

				if ((value & 4) != 0) {
					bulletHasColor = true;
				} else {
					bulletHasColor = false;
				}

				if ((value & 8) != 0) {
					bulletHasSize = true;
				} else {
					bulletHasSize = false;
				}
			}
			if ("alignment".equals(name)) {
				String alignment = "l"; // left

				switch (value) {
					case 1:
						alignment = "ctr"; // center
						break;
					case 2:
						alignment = "r"; // right
						break;
					case 3:
						alignment = "just"; // justify
						break;
					default:
						break;
				}
				pr.setAlgn(alignment);

			}

			// Set on.
			pr.setBulletOn(bulletOn);

			if ("bullet.char".equals(name)) {
				BuChar uc = new BuChar();
				// Only the low 16 bits of the value survive the char cast.
				uc.setChar(String.valueOf((char) value));
				pr.setBuChar(uc);
			}
			if (bulletHasFont && ("bullet.font".equals(name))) {
				// The value is a font index; look up the font name in the
				// font table
				pr.setBulletFontTypeface(stylesCtx.getFontName(value));
			}
			if (bulletHasSize && ("bullet.size".equals(name))) {
				BuSzPct uc = new BuSzPct();
				uc.setVal(value * 1000);
				pr.setBuSzPct(uc);
			}
			if (bulletHasColor && ("bullet.color".equals(name))) {
				int rgb = resolveRgb(value, stylesCtx.getColorScheme());
				SrgbColor col = new SrgbColor(rgb);
				pr.setBuClr(col);
			}

			if ("text.offset".equals(name)) {
				textOffset = value;
			}
			if ("bullet.offset".equals(name)) {
				bulletOffset = value;
			}
			// Negative values give abs * 100 / 8, e.g. -96 gives 1200 with the flag false;
			// nonnegative values are scaled by 1000 with the flag true. The value 100 is skipped
			// only for line spacing.
			if ("linespacing".equals(name) && value != 100) {
				if (value < 0) {
					pr.setLineSpacing((Math.abs(value) * 100) / 8, false);
				}
				if (value >= 0) {
					pr.setLineSpacing(value * 1000, true);
				}
			}
			if ("spaceafter".equals(name)) {
				if (value < 0) {
					pr.setSpaceAfter((Math.abs(value) * 100) / 8, false);
				}
				if (value >= 0) {
					pr.setSpaceAfter(value * 1000, true);
				}
			}
			if ("spacebefore".equals(name)) {
				if (value < 0) {
					pr.setSpaceBefore((Math.abs(value) * 100) / 8, false);
				}
				if (value >= 0) {
					pr.setSpaceBefore(value * 1000, true);
				}
			}
		}

		if (noBullet) {
			pr.setBuNone(new BuNone());

		}
		// Arial is used for the round bullet character.
		if (pr.getBuChar() != null && (pr.getBuChar()).getChar().equals("\u2022")) {
			String name = "Arial";
			pr.setBulletFontTypeface(name);
		}

		pr.setLvl(indentLevel);
		// Offsets are in 576 units per inch; convert to EMU (12700 per point).
		int marL = bulletOffset * 12700 * 72 / 576;
		int indent = (textOffset - bulletOffset) * 12700 * 72 / 576;

		if (bulletOffset != -1) {
			pr.setMarL(Integer.valueOf(marL));
		}

		if (textOffset != -1) {
			pr.setIndent(Integer.valueOf(indent));
		} else if (bulletOffset != -1) {
			// Without a text offset the indent hangs by marL divided by level + 1, e.g. 914400 at
			// level 1 gives -457200.
			pr.setIndent(Integer.valueOf(-marL / (indentLevel + 1)));
		}
	}
	
	/**
	 * This constructs the column xml for Apache poi document columns.
	 *
	 * @param dfn
	 *            The ColumnDefinition of Apache doc model.
	 * @param fos
	 *            The stream the xml is written to.
	 * @throws IOException
	 *             If any error occurs writing to the stream.
	 */
	private static void writeColumnXml(final ColumnDefinition dfn, final OutputStream fos) throws IOException {
		// A null definition writes nothing.
		if (dfn != null) {

			final StringBuilder columns = new StringBuilder("<w:");
			final String NAMESPACE = "cols ";
			columns.append(NAMESPACE);

			// parsing NUMBER_OF_EQUAL_WIDTH_COLUMNS attribute
			int no_of_equal_width_columns = dfn.getColumnCount();
			if (no_of_equal_width_columns > 0) {
				columns.append("w:num");
				columns.append("=\"").append(no_of_equal_width_columns).append("\"");
			}
			// parsing DRAW_LINE_BETWEEN_COLUMNS attribute
			boolean draw_line_between_columns = dfn.getDrawLineBetweenColumns().booleanValue();
			boolean draw_line_between_columns_bit = draw_line_between_columns == true ? true : false;
			if (draw_line_between_columns_bit == true) {
				columns.append(" w:sep");
				columns.append("=\"").append("1").append("\"");
			}
			// parsing SPACING_BETWEEN_EQUAL_WIDTH_COLUMNS attribute
			int spacing_between_equal_width_columns = dfn.getSpacingBetweenEqualWidthColumns();
			// Zero spacing is still written; only negative values are omitted.
			if (spacing_between_equal_width_columns >= 0) {
				columns.append(" w:space");
				columns.append("=\"").append(spacing_between_equal_width_columns).append("\"");
			}
			// parsing EQUAL_WIDTH attribute
			Boolean equal_width = dfn.getEqualWidth();
			if (equal_width != null) {
				columns.append(" w:equalWidth");
				columns.append("=\"").append(equal_width).append("\"");
			}

			columns.append(">");

			// parsing SEPARATE_COLUMNS attribute
			ArrayList<SingleColumn> list = dfn.getColumns();
			if (list != null) {
				for (SingleColumn singleColumn : list) {
					// setting SINGLE_COLUMN XML
					columns.append("<w:col ");

					// parsing COLUMN_WIDTH attribute
					columns.append("w:w");
					columns.append("=\"").append(singleColumn.getColumnWidth()).append("\" ");

					// parsing COLUMN_SPACE attribute
					columns.append("w:space");
					columns.append("=\"").append(singleColumn.getColumnSpace()).append("\" ");

					columns.append("/>");
				}
			}
			columns.append("</w:" + "cols" + ">");
			// The bytes use the platform default charset. For example: <w:cols w:num="2" w:sep="1"
			// w:space="720">...</w:cols>.
			fos.write(columns.toString().getBytes());
		}
	}
  
	private static void writePictureRun(XCharacterRun run, CharacterProperties charProps, DocumentModel model, PropertyStore store, int sectionId) 
  	throws IOException {
		
		FieldDataList fieldData = null;
		int position = 0;
		if (sectionId == 2) {
			if (model.getSubdocumentFieldData() == null) {
				model.setSubdocumentFieldData(new FieldDataList());
			}
			fieldData = model.getSubdocumentFieldData();
			position = model.getSubdocumentOffset();
		} else if (sectionId == 1) {  
			if (model.getMainFieldData() == null) {
				model.setMainFieldData(new FieldDataList());
			}
			fieldData = model.getMainFieldData();
		}			
		
		XInternalObject object = run.getInternalObject();
		if (object != null) {
			if (object.getSpaBuff() != null) {
				XPicture picture = (XPicture)object.getPicture();
				int rotation = picture.getShapeProperties().getRotation();
				if (rotation != 0 && picture.getShapeId() != null) {
					DocumentWriter.setShapeOptValue(model.getFileStore(), Integer
							.valueOf(picture.getShapeId()), rotation);
				}
				DocumentWriter.unhideShape(model.getFileStore(), Integer.valueOf(picture.getShapeId()));

				charProps.setSpecial(true);
				org.apache.poi.hwpf.usermodel.CharacterRun charRun = store.appendRun("", charProps);
				fieldData.add(object.getSpaBuff(), charRun.getStartOffset() - position);
			} else if (object.getSprm() != null) {
				charProps.setSpecial(true);
				if (object.getOldPicOffset() != -1) {
					final int blipId = object.getOldPicOffset();
					final String dataFileName = model.getDataDirectory() + "/Data";
					final File dataFile = new File(dataFileName);
					FileInputStream dataStream = new FileInputStream(dataFile);
					byte[] meta = PictureSpec.readData(blipId, dataStream);
					String noteDirName = model.getDataDirectory(); 
					String newDataFile = noteDirName + "/NewData"; 
					File newFileName = new File(newDataFile);
					final int dataPos = (int) newFileName.length();
					FileOutputStream newDataStream = new FileOutputStream(newFileName,
							true);
					newDataStream.write(meta);
					charProps.setPictureOffset(dataPos);
					dataStream.close();
					newDataStream.close();
				}
				store.appendRun("", charProps);
			} else {
				XPicture picture = (XPicture) object.getPicture();
				String fileName = picture.getFileName();
				if (fileName != null) {
					boolean isBitm = false;
					int dot = fileName.lastIndexOf(".");
					if (dot != -1) {
						final String ext = fileName.substring(dot + 1).toLowerCase();
						isBitm = "jpg".equals(ext) || "jpeg".equals(ext)
								|| "png".equals(ext);
					}
	
					byte[] bytes = null;
	
					if (!isBitm) {
						PictureEncoder encoder = DocumentBlocks.getInstance().getOwner().pictureEncoder;
						bytes =
								encoder.encodePng(picture);
					} else {
						final File bitmFile = new File(fileName);
						final int nBytes = (int) bitmFile.length();
						bytes = new byte[nBytes];
						final FileInputStream fileStream = new FileInputStream(bitmFile);
						fileStream.read(bytes);
						fileStream.close();
					}
					
					if (bytes != null) {
						final int rotation = picture.getShapeProperties().getRotation(); 
						int pictureWidth = emuToTwips(picture.getWidth());
						int pictureHeight = emuToTwips(picture.getHeight());
						final EscherBSERecord bse = new EscherBSERecord();
						
						final BlipCompressor compressor = new BlipCompressor();
						compressor.update(bytes, 0, bytes.length);
						byte[] compressed = compressor.finish();

						final PictureSpec spec = new PictureSpec(bytes);
						byte type = (byte) spec.getBlipType();
						int recType = 0;
						int recVer = 0;
						switch (type) {
						case 2:
							recType = -4070;
							recVer = 15680;
							break;
						case 3:
							recType = -4069;
							recVer = 8544;
							break;
						case 4:
							recType = -4068;
							recVer = 21536;
							break;
						case 5:
							recType = -4067;
							recVer = 18080;
							break;
						case 6:
							recType = -4066;
							recVer = 28160;
							break;
						case 7:
							recType = -4065;
							recVer = 31360;
							break;
						default:
							recType = 0;
							recVer = 0;
							AppLog.logErrorMessage("DefaultEscherRecordFactory: unknown blip type " + type);
						}
						EscherBlipRecord blip;
						switch (type) {
						case 2:
						case 3:
						case 4:
							MetafileBlipRecord metaBlip = new MetafileBlipRecord();
							metaBlip.setUid(compressed);
							blip = metaBlip;
							break;
						case 5:
						case 6:
						case 7:
							BitmapBlipRecord bitmapBlip = new BitmapBlipRecord();
							bitmapBlip.setUid(compressed);
							blip = bitmapBlip;
							break;
						default:
							blip = new EscherBlipRecord();
						}
						blip.setPictureData(bytes);
						blip.setRecordId((short) recType);
						blip.setOptions((short) recVer);
	
						bse.setBlipTypeWin32(type);
						bse.setBlipTypeMacOS(type);
						bse.setUid(compressed);
						bse.setTag((short) 0xFF);
						bse.setSize(blip.getRecordSize());
						bse.setRef(1);
						bse.setRecordId((short) -4089);
						bse.setOptions((short) ((type << 4) | 0x2));
						String targetData = model.getPictureDataPath();
						File targetDataFile = new File(targetData);
						bse.setOffset((int) targetDataFile.length());
						final FileStore fs = model.getFileStore();
						EscherContainerRecord dggContainer = 
								(EscherContainerRecord) fs.findRecord((short) -4096);
						if (dggContainer == null) {
							dggContainer = new EscherContainerRecord();
							dggContainer.setRecordId((short) -4096);
							dggContainer.setOptions((short) 0xF);
							fs.getRecords().add(dggContainer);
						}
	
						EscherContainerRecord e4095 = 
								(EscherContainerRecord) fs.findChildRecord((short) -4095, dggContainer.getChildRecords());
						
						if (e4095 == null) {
							e4095 = new EscherContainerRecord();
							e4095.setRecordId((short) -4095);
							dggContainer.addChildRecord((EscherRecord) e4095);
						}
						final int nextEntry = (e4095.getOptions() >>> 4) + 1;
						e4095.setOptions((short) ((nextEntry << 4) | 0xF));
						e4095.addChildRecord(bse);
	
						EscherDggRecord dgg = (EscherDggRecord) fs.findChildRecord((short) -4090, dggContainer.getChildRecords());
						if (dgg == null) {
							dgg = new EscherDggRecord();
							dgg.setRecordId((short) -4090);
	
							dgg.setFileIdClusters(new DrawingShapeEntry[] { new DrawingShapeEntry(1, 2) });
							dgg.setNumShapesSaved(1);
							dgg.setDrawingsSaved(1);
							dgg.setShapeIdMax(2050);
							dgg.setMaxDrawingGroupId(1);
							dggContainer.addChildRecord(dgg);
						}
	
						EscherSplitMenuColorsRecord colorsRecord = 
								(EscherSplitMenuColorsRecord) fs.findChildRecord((short) -3810, dggContainer.getChildRecords());
						if (colorsRecord == null) {
							colorsRecord = new EscherSplitMenuColorsRecord();
							colorsRecord.setRecordId((short) -3810);
							colorsRecord.setOptions((short) 0x40);
							colorsRecord.setColor1(0x0800000D);
							colorsRecord.setColor2(0x0800000C);
							colorsRecord.setColor3(0x08000017);
							colorsRecord.setColor4(0x100000F7);
							dggContainer.addChildRecord(colorsRecord);
						}
						
						EscherContainerRecord dgContainer = null;
						if (sectionId == 2) {
							dgContainer = fs.getSubdocumentDrawing();
							if (dgContainer == null) {
								dgContainer = fs.createSubdocumentDrawing();
							}
						} else if (sectionId == 1) {
							dgContainer = fs.getMainDrawing();
							if (dgContainer == null) {
								dgContainer = fs.createMainDrawing();
							}
						}
						
						EscherDgRecord dg = (EscherDgRecord) fs.findChildRecord((short) -4088, dgContainer.getChildRecords());
						if (dg == null) {
							dg = new EscherDgRecord();
							dg.setRecordId((short) -4088);
							dg.setNumShapes(1);
							dg.setLastMSOSPID(1025);
							dg.setOptions((short) (1 + 15));
							dgContainer.addChildRecord(dg);
						}
	
						EscherContainerRecord spgrContainer = 
								(EscherContainerRecord) fs.findChildRecord((short) -4093, dgContainer.getChildRecords());
						
						if (spgrContainer == null) {
							spgrContainer = new EscherContainerRecord();
							spgrContainer.setRecordId((short) -4093);
							spgrContainer.setOptions((short) 0xF);
							dgContainer.addChildRecord((EscherRecord) spgrContainer);
							EscherContainerRecord spContainer = new EscherContainerRecord();
							spContainer.setRecordId((short) -4092);
							spContainer.setOptions((short) 0xF);
							spgrContainer.addChildRecord((EscherRecord) spContainer);
							
							EscherSpgrRecord spgr = new EscherSpgrRecord();
							spgr.setRecordId((short) -4087);
							spgr.setOptions((short) 0x1);
							spgr.setRectX1(0);
							spgr.setRectX2(0);
							spgr.setRectY1(0);
							spgr.setRectY2(0);
							spContainer.addChildRecord(spgr);
							EscherSpRecord sp = new EscherSpRecord();
							sp.setRecordId((short) -4086);
							sp.setOptions((short) 0x2);
							int shapeId = allocateShapeId(dgg, dg);
							sp.setShapeId(shapeId);
							sp.setFlags(5);
							spContainer.addChildRecord(sp);
						}
	
						int shapeId = allocateShapeId(dgg, dg);
						EscherContainerRecord spContainer = new EscherContainerRecord();
						spContainer.setRecordId((short) -4092);
						spContainer.setOptions((short) 0xF);
						spgrContainer.addChildRecord((EscherRecord) spContainer);
	
						EscherSpRecord sp = new EscherSpRecord();
						sp.setRecordId((short) -4086);
						sp.setOptions((short) 0x4B2);
						sp.setShapeId(shapeId);
						sp.setFlags(0xa00);
						spContainer.addChildRecord(sp);
	
						EscherOptRecord opt = new EscherOptRecord();
						opt.setRecordId((short) -4085);
						
						setOptProperty(opt, (short) 127, 20971840);
						setOptProperty(opt, (short) 319, 0x60000);
						setOptProperty(opt, (short) 191, 0x40004);
						setOptProperty(opt, (short) 447, 0x100000);
						setOptProperty(opt, (short) 511, 0x80000);
						setOptProperty(opt, (short) 959, 0x220000);
						setOptProperty(opt, (short) 4, rotation << 16);
						
						setOptProperty(opt, (short) 16644, nextEntry);
						spContainer.addChildRecord(opt);
	
						EscherTertiaryOptRecord propertyTable = 
								new EscherTertiaryOptRecord();
						propertyTable.setRecordId((short) -3806);
						setOptProperty(propertyTable, (short) 912, 3);
						setOptProperty(propertyTable, (short) 914, 3);
						setOptProperty(propertyTable, (short) 959, 33554944);
						setOptProperty(propertyTable, (short) 1343, 0x10001);
						spContainer.addChildRecord(propertyTable);
	
						EscherClientAnchorRecord anchor = new EscherClientAnchorRecord(4);
						anchor.setRecordId((short) -4080);
						spContainer.addChildRecord(anchor);
	
						final FileOutputStream os = new FileOutputStream(targetDataFile, true);
						os.write(blip.serialize());
						os.close();
						ShapeRecord shapeRecord = new ShapeRecord(shapeId); 
						if ((rotation >= 45 && rotation < 135)
								|| (rotation >= 225 && rotation < 315)) {
							shapeRecord.setWidth(pictureHeight);
							shapeRecord.setHeight(pictureWidth);
						} else {
							shapeRecord.setWidth(pictureWidth);
							shapeRecord.setHeight(pictureHeight);
						}
	
						shapeRecord.update();
						picture.setShapeId(String.valueOf(shapeRecord.getShapeId()));
						
						TextRange fieldRanges = null;
						if (sectionId == 2) {
							if (model.getSubdocumentFieldData() == null) {
								model.setSubdocumentFieldData(new FieldDataList());
							}
							if (model.getSubdocumentFieldRanges() == null) {
								model.setSubdocumentFieldRanges(new TextRange());
							}
							fieldData = model.getSubdocumentFieldData();
							fieldRanges = model.getSubdocumentFieldRanges();
							position = model.getSubdocumentOffset();
						} else if (sectionId == 1) {  
							if (model.getMainFieldData() == null) {
								model.setMainFieldData(new FieldDataList());
							}
							if (model.getMainFieldRanges() == null) {
								model.setMainFieldRanges(new TextRange());
							}
							fieldData = model.getMainFieldData();
							fieldRanges = model.getMainFieldRanges();
						}
						
						// Field begin (0x13), separator (0x14) and end (0x15) characters around a SHAPE field
						charProps = new CharacterProperties();
						charProps.setSpecial(true);
						org.apache.poi.hwpf.usermodel.CharacterRun charRun = 
								store.appendRun(String.valueOf((char)19), charProps);
						fieldRanges.addRange(
								charRun.getStartOffset() - position, 
								charRun.getEndOffset() - position, 
								new byte[] {0x13,0x5F}
									);
						
						charRun = 
								charRun.appendRun(" SHAPE \\*MERGEFORMAT", new CharacterProperties());

						charProps = new CharacterProperties();
						charProps.setSpecial(true);
						charRun = charRun.appendRun(String.valueOf((char)20), charProps);
						fieldRanges.addRange(
								charRun.getStartOffset() - position, 
								charRun.getEndOffset() - position, new byte[] {});
						
						charProps = new CharacterProperties();
						charProps.setSpecial(true);
						charRun = charRun.appendRun("", charProps);
						fieldData.add(shapeRecord.toFieldData(), charRun.getStartOffset() - position);
						
						charProps = new CharacterProperties();
						charProps.setSpecial(true);
						charRun = charRun.appendRun("", charProps);
						// A 68-byte picture header (PICF): its length, header size and the shape
						// mapping mode, then the goal size and scale of the shape.
						byte[] shapeSpec = new byte[68];
						PptConversionUtils.writeInt(shapeSpec, 0, shapeSpec.length);
						PptConversionUtils.writeShortField(shapeSpec, 4, (short) shapeSpec.length);
						PptConversionUtils.writeShortField(shapeSpec, 6, (short) 0x64);
						short shapeWidth = (short) shapeRecord.getWidth();
						short shapeHeight = (short) shapeRecord.getHeight();
						
						PptConversionUtils.writeShortField(shapeSpec, 28, shapeWidth);
						PptConversionUtils.writeShortField(shapeSpec, 30, shapeHeight);
						PptConversionUtils.writeShortField(shapeSpec, 32, (short) 1000);
						PptConversionUtils.writeShortField(shapeSpec, 34, (short) 1000);
						String newDataFile = model.getDataDirectory() + "/NewData"; 
						File newFileName = new File(newDataFile);
						final int newDataPos = (int) newFileName.length();
						FileOutputStream newDataStream = new FileOutputStream(newFileName, true);
						newDataStream.write(shapeSpec);
						charRun.setPictureOffset(newDataPos);
						newDataStream.close();

						charProps = new CharacterProperties();
						charProps.setSpecial(true);
						charRun = charRun.appendRun(String.valueOf((char)21), charProps);
						fieldRanges.addRange(
								charRun.getStartOffset() - position, 
								charRun.getEndOffset() - position, new byte[] {});
					}
				}
			}
		}
	}

  private static void setRunRevisions(final XCharacterRun xRun, 
  	Revision insertRevision, 
  	Revision deleteRevision) {
	if (insertRevision != null) {
	  xRun.setInsRevision(insertRevision);
	}
	if (deleteRevision != null) {
	  xRun.setDelRevision(deleteRevision);
	}
  }
  
  private static void writeHeaderFooterReference(final XHeaderFooterReference ref,
	  OutputStream stream) throws IOException {
	
	if (ref != null) {
	  stream.write(("" + ref.getReferenceName()).getBytes());
	  stream.write((" w:type=\"" + ref.getType() + "" + ref.getReferenceId() + "\"").getBytes()); 
	  stream.write("/>".getBytes());
	}
  }
  	
	private static void convertParagraphBlock(XParagraph xParagraph,
			DocumentBlocks blocks, DocumentModel model, PropertyStore store,
			int sectionId) {

		ParagraphPropsConverter pr = new ParagraphPropsConverter(model);
		XParagraphProperties pp = pr.convert(store.getParagraphProperties());
		if (store.getParagraphProperties().getPreviousProperties() != null) {
			final RevisionInfo revisionInfo = store.getParagraphProperties().getPreviousProperties().getRevisionMark();
			XParagraphProperties changeProperties = pr.convert(store
					.getParagraphProperties().getPreviousProperties());
			short oldRevisionId = revisionInfo.getAuthorIndex();
			String oldRevisionType = model.getAuthorTable().getName(
					oldRevisionId);
			String author = revisionInfo.getDate().toIsoString();
			final RevisionPprChange revisionPprChange = 
					new RevisionPprChange("pPrChange", "0", oldRevisionType, author);
			revisionPprChange.setPrevParProps(changeProperties);
			pp.setPropRevision(revisionPprChange);
		}

		if (store.getEnd() == model.getTextEnd()) {
			final int index = model.getSectionTable().getEntries().size() - 1;
			blocks.setSectionProperties(buildSectionProperties(model, blocks,
					index, model.getSectionTable().getEntries().get(index).getProperties()));
		} else {
			SectionEntry pa_s = model.getSectionTable().findByEnd(
					store.getEnd());
			if (pa_s != null) {
				pp.setSectProps(buildSectionProperties(
						model, blocks, model.getSectionTable().indexOf(pa_s
								.getStartPosition()), pa_s.getProperties()));
			}
		}

		xParagraph.setProps(pp);
		if (store instanceof NumberedPropertyStore) {
			String numStr = store.getText();
			if (numStr.length() > 0 && numStr.charAt(0) != 0x0c) {
				XListProperties xListProperties = new XListProperties(
						blocks.getListCounters());
				xListProperties.setParagraphProperties(xParagraph.getProps());

				xListProperties.setLevel(store.getListLevel());
				xListProperties.setNumId(store.getListId());
				if (store.getParagraphProperties().getPreviousProperties() != null) {
					final ListLevelData levelData =
							store.getParagraphProperties().getPreviousProperties().getNumberingRevision();
					if (levelData != null) {
						final short oldRevisionId = levelData.getAuthorIndex();
						final String oldRevisionType = model.getAuthorTable().getName(
								oldRevisionId);
						final String author = levelData.getDate().toIsoString();
						final Revision listPropsRevision = 
								new Revision("", "0", oldRevisionType, author, levelData.getPreviousValue());
						xListProperties.setInsRevision(listPropsRevision);
					}
				}
				xParagraph.setListProps((IListProperties) xListProperties);
			}
		}
		if (store.getListId() != null
				&& store.getListId() == 0) {
			xParagraph.markNonExistentList();
		}
		xParagraph.ensureListProps();
		final int nRuns = store.getRunCount();
		for (int i = 0; i < nRuns; i++) {
			appendRun(xParagraph, blocks, model, 
					store.getRun(i), sectionId);
		}
  }

    private static void appendText(XParagraph paragraph, XCharacterProperties props, String text, DocumentBlocks blocks, Revision insRevision, Revision delRevision) {
        XCharacterRun paragraphRun = new XCharacterRun(text, props);
        setRunRevisions(paragraphRun, insRevision, delRevision);
        blocks.getFieldTracker().accumulateText(paragraphRun);
        paragraph.appendRun(paragraphRun);
    }

    private static void appendRun(XParagraph paragraph, DocumentBlocks blocks, DocumentModel document, org.apache.poi.hwpf.usermodel.CharacterRun run, int storyType) {
        StringBuilder pending = new StringBuilder();
        Revision insRevision = null;
        Revision delRevision = null;
        CharacterPropertiesConverter charConverter = new CharacterPropertiesConverter(document);
        XCharacterProperties propertyPr = charConverter.convert(run.getProperties());
        if (run.getProperties().getPreviousProperties() != null) {
            RevisionInfo characterProperties = run.getProperties().getPreviousProperties().getRevisionData();
            XCharacterProperties convertCharacterProperties = charConverter.convert(run.getProperties().getPreviousProperties());
            short id = characterProperties.getAuthorIndex();
            String author = document.getAuthorTable().getName(id);
            String dateUtc = characterProperties.getDate().toIsoString();
            RevisionRprChange revisionRprChange = new RevisionRprChange("rPrChange", "0", author, dateUtc);
            revisionRprChange.setPrevCharProps(convertCharacterProperties);
            propertyPr.setPropRevision(revisionRprChange);
        }

        if (run.getProperties().getMarkedInserted() != null && run.getProperties().getMarkedInserted()) {
            short id = run.getProperties().getRevisionAuthor();
            String author = document.getAuthorTable().getName(id);
            String dateUtc = run.getProperties().getRevisionDate().toIsoString();
            insRevision = new Revision("ins", "0", author, dateUtc);
        }

        if (run.getProperties().getMarkedDeleted() != null && run.getProperties().getMarkedDeleted()) {
            short id = run.getProperties().getDeletionAuthor();
            String author = document.getAuthorTable().getName(id);
            String dateUtc = run.getProperties().getDeletionDate().toIsoString();
            delRevision = new Revision("del", "0", author, dateUtc);
        }

        String text = run.getText();
        pending.setLength(0);

        for (int offset = 0; offset < text.length(); offset++) {
            char character = text.charAt(offset);

            if (character != '\r' && character != '\u0007') {
                if (character == '\u000e') {
                    if (pending.length() > 0) {
                        appendText(paragraph, propertyPr, pending.toString(), blocks, insRevision, delRevision);
                        pending.setLength(0);
                    }

                    XCharacterRun breakRun = new XCharacterRun("\n", new XCharacterProperties());
                    breakRun.setColumnBreak();
                    blocks.getFieldTracker().accumulateText(breakRun);
                    paragraph.appendRun(breakRun);
                } else {
                    // A form feed followed by a section start is a section break, otherwise a page break
                    boolean sectionBreak;
                    if (character == '\f') {
                        int position = run.getStartOffset() + offset;
                        sectionBreak = document.getSectionTable().getSection(position + 1) != null;
                    } else {
                        sectionBreak = false;
                    }

                    if (sectionBreak) {
                        if (pending.length() > 0) {
                            appendText(paragraph, propertyPr, pending.toString(), blocks, insRevision, delRevision);
                            pending.setLength(0);
                        }
                    } else {
                        boolean pageBreak;
                        if (character == '\f') {
                            int position = run.getStartOffset() + offset;
                            pageBreak = document.getSectionTable().getSection(position + 1) == null;
                        } else {
                            pageBreak = false;
                        }

                        if (pageBreak) {
                            if (pending.length() > 0) {
                                appendText(paragraph, propertyPr, pending.toString(), blocks, insRevision, delRevision);
                                pending.setLength(0);
                            }

                            XCharacterRun pageBreakRun = new XCharacterRun("\n", new XCharacterProperties());
                            setRunRevisions(pageBreakRun, insRevision, delRevision);
                            pageBreakRun.setPageBreak(true);
                            blocks.getFieldTracker().accumulateText(pageBreakRun);
                            paragraph.appendRun(pageBreakRun);
                        } else if (character == '\u000b') {
                            if (pending.length() > 0) {
                                appendText(paragraph, propertyPr, pending.toString(), blocks, insRevision, delRevision);
                                pending.setLength(0);
                            }

                            XCharacterRun lineBreakRun = new XCharacterRun("\n", new XCharacterProperties());
                            setRunRevisions(lineBreakRun, insRevision, delRevision);
                            lineBreakRun.setLineBreak(true);
                            blocks.getFieldTracker().accumulateText(lineBreakRun);
                            paragraph.appendRun(lineBreakRun);
                        } else if (character == '\t') {
                            if (pending.length() > 0) {
                                appendText(paragraph, propertyPr, pending.toString(), blocks, insRevision, delRevision);
                                pending.setLength(0);
                            }

                            XCharacterRun tabRun = new XCharacterRun("\t", new XCharacterProperties());
                            setRunRevisions(tabRun, insRevision, delRevision);
                            tabRun.setTab(true);
                            blocks.getFieldTracker().accumulateText(tabRun);
                            paragraph.appendRun(tabRun);
                        } else {
                            boolean fieldMark = character == '\u0013' || character == '\u0014' || character == '\u0015';
                            if (fieldMark && storyType != 5) {
                                if (pending.length() > 0) {
                                    appendText(paragraph, propertyPr, pending.toString(), blocks, insRevision, delRevision);
                                    pending.setLength(0);
                                }

                                int start = run.getStartOffset();
                                XCharacterRun fieldRun = new XCharacterRun();
                                setRunRevisions(fieldRun, insRevision, delRevision);
                                fieldRun.setText("");
                                TextRange fields = null;
                                int position = -1;
                                switch (storyType) {
                                    case 1:
                                        fields = document.getMainFields();
                                        position = start + offset;
                                        break;
                                    case 2:
                                        fields = document.getHeaderFields();
                                        position = start + offset - document.getHeaderOffset();
                                        break;
                                    case 3:
                                        fields = document.getFootnoteFields();
                                        position = start + offset - document.getFootnoteOffset();
                                        break;
                                    case 4:
                                        fields = document.getEndnoteFields();
                                        position = start + offset - document.getEndnoteOffset();
                                        break;
                                    default:
                                        break;
                                }

                                CharacterRunData fieldData = fields.findEntry(position);
                                byte[] data;
                                if (fieldData != null) {
                                    data = fieldData.getData();
                                } else {
                                    data = FieldMark.EMPTY;
                                }

                                switch (character) {
                                    case '\u0013':
                                        blocks.getFieldTracker().beginField(fieldRun).beginBytes = data;
                                        break;
                                    case '\u0014':
                                        blocks.getFieldTracker().markSeparator(fieldRun).separatorBytes = data;
                                        break;
                                    case '\u0015':
                                        blocks.getFieldTracker().endField(fieldRun).endBytes = data;
                                        break;
                                    default:
                                        break;
                                }

                                paragraph.appendRun(fieldRun);
                            } else {
                                boolean objectMark = character == '\u0001' || character == '\b';
                                if (objectMark) {
                                    if (pending.length() > 0) {
                                        appendText(paragraph, propertyPr, pending.toString(), blocks, insRevision, delRevision);
                                        pending.setLength(0);
                                    }

                                    XCharacterProperties objectProps = propertyPr.cloneProperties();
                                    XCharacterRun objectRun = new XCharacterRun(String.valueOf(character), objectProps);
                                    setRunRevisions(objectRun, insRevision, delRevision);
                                    blocks.getFieldTracker().accumulateText(objectRun);
                                    String sessionDir = TempStorage.getSessionDirectory();
                                    byte[] pictureData = null;
                                    PictureSpec pictureSpec;
                                    switch (storyType) {
                                        case 1:
                                            pictureSpec = document.getPictures().findMainPicture(run, offset);
                                            break;
                                        case 2:
                                            pictureSpec = document.getPictures().findHeaderPicture(run, offset);
                                            break;
                                        case 3:
                                            pictureSpec = document.getPictures().findFootnotePicture(run);
                                            break;
                                        default:
                                            pictureSpec = null;
                                            break;
                                    }

                                    boolean added;
                                    if (character == '\b' && pictureSpec == null) {
                                        ShapeRecord shape = null;
                                        switch (storyType) {
                                            case 1:
                                                shape = document.getPictures().findMainShape(run, offset);
                                                break;
                                            case 2:
                                                shape = document.getPictures().findHeaderShape(run, offset);
                                                break;
                                            default:
                                                break;
                                        }

                                        if (shape != null) {
                                            int shapeWidth = shape.getWidth();
                                            int shapeHeight = shape.getHeight();
                                            XInternalObject option = new XInternalObject(run.getSprmBuffer());
                                            option.setSpaBuff(shape.toFieldData());
                                            XPicture image = new XPicture();
                                            // twips to points, then points to EMU
                                            image.setWidth((int) ((int) (shapeWidth / 20.0F) * 12700.0F));
                                            image.setHeight((int) ((int) (shapeHeight / 20.0F) * 12700.0F));
                                            image.setShapeId(String.valueOf(shape.getShapeId()));
                                            option.setPicture((ImageSource) image);
                                            objectRun.setInternalObject(option);
                                            added = true;
                                        } else {
                                            added = false;
                                        }
                                    } else {
                                        if (pictureSpec != null) {
                                            pictureData = pictureSpec.getData();
                                        }

                                        if (pictureData != null) {
                                            ShapeRecord shape = null;
                                            switch (storyType) {
                                                case 1:
                                                    shape = document.getPictures().findMainShape(run, offset);
                                                    break;
                                                case 2:
                                                    shape = document.getPictures().findHeaderShape(run, offset);
                                                    break;
                                                default:
                                                    break;
                                            }

                                            blocks.setHasPictures(true);
                                            int widthTwips = -1;
                                            int heightTwips = -1;
                                            if (pictureSpec.hasSize()) {
                                                widthTwips = pictureSpec.getWidth();
                                                heightTwips = pictureSpec.getHeight();
                                            }

                                            if (shape != null && shape.getWidth() > 0) {
                                                widthTwips = shape.getWidth();
                                                heightTwips = shape.getHeight();
                                            }

                                            int widthPt = (int) (widthTwips / 20.0F);
                                            int heightPt = (int) (heightTwips / 20.0F);
                                            float scaleX = pictureSpec.getScaleX();
                                            float scaleY = pictureSpec.getScaleY();
                                            int widthEmu = (int) (widthPt * 12700.0F * scaleX / 100.0F);
                                            int heightEmu = (int) (heightPt * 12700.0F * scaleY / 100.0F);
                                            String format = pictureSpec.getFormat();
                                            if (format != null && !format.equals("")) {
                                                int pictureIndex = DocumentBlocks.getInstance().getCurrentIndex();
                                                XPicture image = new XPicture(pictureData, widthEmu, heightEmu, format, sessionDir, pictureIndex);
                                                DocumentBlocks.getInstance().setCurrentIndex(pictureIndex + 1);
                                                image.setAspectRatioX(scaleX);
                                                image.setAspectRatioY(scaleY);
                                                if (shape != null) {
                                                    image.setShapeId(String.valueOf(shape.getShapeId()));
                                                    image.setBehindDoc(shape.isBehindText());
                                                    int offsetX = shape.getOffsetX();
                                                    int offsetY = shape.getOffsetY();
                                                    image.setHorizontalOffset((int) convertToMm((float) offsetX));
                                                    image.setVerticalOffset((int) convertToMm((float) offsetY));
                                                    switch (shape.getHorizontalRelation()) {
                                                        case 0:
                                                            image.setHorizontalRelativeFrom("margin");
                                                            break;
                                                        case 1:
                                                            image.setHorizontalRelativeFrom("page");
                                                            break;
                                                        case 2:
                                                            image.setHorizontalRelativeFrom("column");
                                                            break;
                                                        default:
                                                            break;
                                                    }

                                                    switch (shape.getVerticalRelation()) {
                                                        case 0:
                                                            image.setVerticalRelativeFrom("topMargin");
                                                            break;
                                                        case 1:
                                                            image.setVerticalRelativeFrom("page");
                                                            break;
                                                        case 2:
                                                            image.setVerticalRelativeFrom("paragraph");
                                                            break;
                                                        default:
                                                            break;
                                                    }

                                                    switch (shape.getWrapType()) {
                                                        case 1:
                                                            image.setWrapType("wrapTopAndBottom");
                                                            break;
                                                        case 2:
                                                            image.setWrapType("wrapSquare");
                                                            break;
                                                        case 3:
                                                            image.setWrapType("wrapNone");
                                                            break;
                                                        case 4:
                                                            image.setWrapType("wrapTight");
                                                            break;
                                                        case 5:
                                                            image.setWrapType("wrapThrough");
                                                            break;
                                                        default:
                                                            break;
                                                    }

                                                    EscherOptRecord options = DocumentWriter.findOrCreateOpt(document.getFileStore(), shape.getShapeId());
                                                    if (options != null) {
                                                        Integer lineColor = findIntProperty(options, (short) 448);
                                                        Integer lineWidth = findIntProperty(options, (short) 459);
                                                        Integer lineStyle = findIntProperty(options, (short) 461);
                                                        if (lineColor != null) {
                                                            image.setLineStyle(swapRedBlue(lineColor.intValue()));
                                                        }

                                                        if (lineWidth != null) {
                                                            image.setLineWidth(lineWidth.intValue());
                                                        }

                                                        if (lineStyle != null) {
                                                            image.setLineColor(ShapeProperties$Line.compoundName(lineStyle.intValue()));
                                                        }

                                                        Integer rotationValue = findIntProperty(options, (short) 4);
                                                        if (rotationValue != null) {
                                                            int rotation = (short) (rotationValue.intValue() >>> 16);
                                                            if (rotation < 0) {
                                                                rotation += 360;
                                                                rotation = (short) rotation;
                                                            }

                                                            image.setRotation(rotation);
                                                            // Quarter turns swap the displayed width and height
                                                            if (rotation >= 45 && rotation < 135 || rotation >= 225 && rotation < 315) {
                                                                image.setWidth(heightEmu);
                                                                image.setHeight(widthEmu);
                                                            }
                                                        }

                                                        Integer cropTop = findIntProperty(options, (short) 256);
                                                        Integer cropBottom = findIntProperty(options, (short) 257);
                                                        Integer cropLeft = findIntProperty(options, (short) 258);
                                                        Integer cropRight = findIntProperty(options, (short) 259);
                                                        if (cropTop != null) {
                                                            image.setBlipTop((int) (cropTop.intValue() / 65536.0F * 100.0F * 1000.0F));
                                                        }

                                                        if (cropBottom != null) {
                                                            image.setBlipBottom((int) (cropBottom.intValue() / 65536.0F * 100.0F * 1000.0F));
                                                        }

                                                        if (cropLeft != null) {
                                                            image.setBlipLeft((int) (cropLeft.intValue() / 65536.0F * 100.0F * 1000.0F));
                                                        }

                                                        if (cropRight != null) {
                                                            image.setBlipRight((int) (cropRight.intValue() / 65536.0F * 100.0F * 1000.0F));
                                                        }
                                                    }
                                                }

                                                XInternalObject pictureObject = new XInternalObject(run.getSprmBuffer(), image);
                                                if (shape != null) {
                                                    pictureObject.setSpaBuff(shape.toFieldData());
                                                }

                                                if (shape == null) {
                                                    pictureObject.setOldPicOffset(run.getProperties().getPictureOffset());
                                                    BorderCode border = pictureSpec.getBorder();
                                                    if (border != null) {
                                                        image.setLineWidth((int) pointsToEmu(border.getLineWidth() / 8.0F));
                                                        if (pictureSpec.getBorderColor() != null) {
                                                            image.setLineStyle(swapRedBlue(pictureSpec.getBorderColor().intValue()));
                                                        }
                                                    }

                                                    Integer cropTop = pictureSpec.getCropTop();
                                                    Integer cropBottom = pictureSpec.getCropBottom();
                                                    Integer cropLeft = pictureSpec.getCropLeft();
                                                    Integer cropRight = pictureSpec.getCropRight();
                                                    if (cropTop != null) {
                                                        image.setBlipTop((int) (cropTop.intValue() / 65536.0F * 100.0F * 1000.0F));
                                                    }

                                                    if (cropBottom != null) {
                                                        image.setBlipBottom((int) (cropBottom.intValue() / 65536.0F * 100.0F * 1000.0F));
                                                    }

                                                    if (cropLeft != null) {
                                                        image.setBlipLeft((int) (cropLeft.intValue() / 65536.0F * 100.0F * 1000.0F));
                                                    }

                                                    if (cropRight != null) {
                                                        image.setBlipRight((int) (cropRight.intValue() / 65536.0F * 100.0F * 1000.0F));
                                                    }

                                                    Integer rotationValue = pictureSpec.getRotation();
                                                    if (rotationValue != null) {
                                                        int rotation = (short) (rotationValue.intValue() >>> 16);
                                                        if (rotation < 0) {
                                                            rotation += 360;
                                                            rotation = (short) rotation;
                                                        }

                                                        image.setRotation(rotation);
                                                        if (rotation >= 45 && rotation < 135 || rotation >= 225 && rotation < 315) {
                                                            image.setWidth(heightEmu);
                                                            image.setHeight(widthEmu);
                                                        }
                                                    }
                                                }

                                                objectRun.setInternalObject(pictureObject);
                                                added = true;
                                            } else {
                                                XInternalObject embeddedObject = new XInternalObject(run.getSprmBuffer());
                                                if (character == '\b' && shape != null) {
                                                    embeddedObject.setSpaBuff(shape.toFieldData());
                                                } else if (character == '\u0001') {
                                                    embeddedObject.setOldPicOffset(run.getProperties().getPictureOffset());
                                                }

                                                objectRun.setInternalObject(embeddedObject);
                                                if (character == '\u0001' && objectRun.getFieldId() != -1) {
                                                    objectRun.getInternalObject().markPictureStub();
                                                } else {
                                                    XPicture placeholder = new XPicture();
                                                    placeholder.setWidth(widthEmu);
                                                    placeholder.setHeight(heightEmu);
                                                    if (shape != null) {
                                                        placeholder.setShapeId(String.valueOf(shape.getShapeId()));
                                                    }

                                                    objectRun.getInternalObject().setPicture((ImageSource) placeholder);
                                                }

                                                added = true;
                                            }
                                        } else {
                                            added = false;
                                        }
                                    }

                                    if (added) {
                                        if (objectRun.getFieldType() != -1) {
                                            XPicture imagePart = (XPicture) objectRun.getPicture();
                                            if (imagePart != null && imagePart.getAnchor() != null) {
                                                imagePart.clearAnchor();
                                            }
                                        }

                                        paragraph.appendRun(objectRun);
                                    }
                                } else {
                                    boolean footnoteReference;
                                    if (storyType == 1 && character == '\u0002') {
                                        int position = run.getStartOffset() + offset;
                                        footnoteReference = document.getFootnoteReferences() != null && document.getFootnoteReferences().indexOf(position) != -1;
                                    } else {
                                        footnoteReference = false;
                                    }

                                    if (footnoteReference) {
                                        if (pending.length() > 0) {
                                            appendText(paragraph, propertyPr, pending.toString(), blocks, insRevision, delRevision);
                                            pending.setLength(0);
                                        }

                                        XCharacterProperties referenceProps = propertyPr.cloneProperties();
                                        XCharacterRun referenceRun = new XCharacterRun(String.valueOf('\u0002'), referenceProps);
                                        setRunRevisions(referenceRun, insRevision, delRevision);
                                        int position = run.getStartOffset() + offset;
                                        int referenceIndex = document.getFootnoteReferences().indexOf(position);
                                        referenceRun.setFootnoteReference();
                                        referenceRun.setFootnoteId(referenceIndex);
                                        paragraph.appendRun(referenceRun);
                                    } else {
                                        boolean footnoteMark;
                                        if (storyType == 3 && character == '\u0002') {
                                            int position = run.getStartOffset() - document.getMainTextLength() + offset;
                                            footnoteMark = document.getFootnoteTexts() != null && document.getFootnoteTexts().indexOf(position) != -1;
                                        } else {
                                            footnoteMark = false;
                                        }

                                        if (footnoteMark) {
                                            if (pending.length() > 0) {
                                                appendText(paragraph, propertyPr, pending.toString(), blocks, insRevision, delRevision);
                                                pending.setLength(0);
                                            }

                                            XCharacterProperties markProps = propertyPr.cloneProperties();
                                            XCharacterRun markRun = new XCharacterRun(String.valueOf('\u0002'), markProps);
                                            setRunRevisions(markRun, insRevision, delRevision);
                                            markRun.setFootnoteRefPlaceHolder();
                                            paragraph.appendRun(markRun);
                                        } else {
                                            pending.append(character);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                if (pending.length() > 0) {
                    appendText(paragraph, propertyPr, pending.toString(), blocks, insRevision, delRevision);
                    pending.setLength(0);
                }

                if (character == '\r') {
                    if (insRevision != null) {
                        propertyPr.setInsRevision(insRevision);
                    }

                    if (delRevision != null) {
                        propertyPr.setDelRevision(delRevision);
                    }

                    paragraph.getProps().setCharacterProperties(propertyPr);
                }
            }
        }

        if (pending.length() > 0) {
            appendText(paragraph, propertyPr, pending.toString(), blocks, insRevision, delRevision);
        }
    }

    /**
     * Writes the section properties as one w:sectPr element straight to output. Child elements
     * appear in the order written here, so moving a block changes the element order in the file.
     */
    public static void writeSectionProperties(XSectionProperties sectionProperties, OutputStream output) throws IOException {
        sectionProperties.saveHeadersAndFooters();
        output.write("<w:sectPr>".getBytes());
        if (sectionProperties != null) {
            // Up to six header and footer references are written, each only when present.
            if (sectionProperties.getFirstHeaderReference() != null) {
                writeHeaderFooterReference(sectionProperties.getFirstHeaderReference(), output);
            }
            if (sectionProperties.getOddHeaderReference() != null) {
                writeHeaderFooterReference(sectionProperties.getOddHeaderReference(), output);
            }
            if (sectionProperties.getEvenHeaderReference() != null) {
                writeHeaderFooterReference(sectionProperties.getEvenHeaderReference(), output);
            }
            if (sectionProperties.getFirstFooterReference() != null) {
                writeHeaderFooterReference(sectionProperties.getFirstFooterReference(), output);
            }
            if (sectionProperties.getOddFooterReference() != null) {
                writeHeaderFooterReference(sectionProperties.getOddFooterReference(), output);
            }
            if (sectionProperties.getEvenFooterReference() != null) {
                writeHeaderFooterReference(sectionProperties.getEvenFooterReference(), output);
            }
        }
        XEndnoteProperties endnoteProperties = sectionProperties.getEndnoteProperties();
        if (endnoteProperties != null) {
            XmlElement endnotePrElement = new XmlElement("w", "endnotePr");
            String endnotePosVal = endnoteProperties.getPos();
            String endnoteNumFmtVal = endnoteProperties.getNumFmt();
            String endnoteNumStart = endnoteProperties.getNumStart();
            String endnoteNumRestart = endnoteProperties.getNumRestart();
            // Empty strings are treated like null and produce no child element.
            if (endnotePosVal != null && !"".equals(endnotePosVal)) {
                endnotePrElement.addElement("w", "pos").addAttribute("w", "val", endnotePosVal);
            }
            if (endnoteNumFmtVal != null && !"".equals(endnoteNumFmtVal)) {
                XmlElement numFmtElement = endnotePrElement.addElement("w", "numFmt").addAttribute("w", "val", endnoteNumFmtVal);
                String endnoteNumFmtFormat = endnoteProperties.getNumFmtFormat();
                if (endnoteNumFmtFormat != null && !"".equals(endnoteNumFmtFormat)) {
                    numFmtElement.addAttribute("w", "format", endnoteNumFmtFormat);
                }
            }
            // Only a missing numStart is skipped; an empty value is still written.
            if (endnoteNumStart != null) {
                endnotePrElement.addElement("w", "numStart").addAttribute("w", "val", endnoteNumStart.toString());
            }
            if (endnoteNumRestart != null && !"".equals(endnoteNumRestart)) {
                endnotePrElement.addElement("w", "numRestart").addAttribute("w", "val", endnoteNumRestart);
            }
            output.write(endnotePrElement.render().getBytes("UTF-8"));
        }
        PageSizeInfo pageSizeInfo = sectionProperties.getPageSizeInfo();
        if (pageSizeInfo != null) {
            output.write("<w:pgSz".getBytes());
            // A zero width, height or code counts as unset and its attribute is omitted. A page
            // size with all three at zero and no orientation still writes an empty <w:pgSz/>.
            if (pageSizeInfo.getWidth() != 0) {
                output.write((" w:w=\"" + String.valueOf(pageSizeInfo.getWidth()) + "\"").getBytes());
            }
            if (pageSizeInfo.getHeight() != 0) {
                output.write((" w:h=\"" + String.valueOf(pageSizeInfo.getHeight()) + "\"").getBytes());
            }
            if (pageSizeInfo.getPaperCode() != 0) {
                output.write((" w:code=\"" + String.valueOf(pageSizeInfo.getPaperCode()) + "\"").getBytes());
            }
            if (pageSizeInfo.getOrientation() != null && pageSizeInfo.getOrientation().length() > 0) {
                output.write((" w:orient=\"" + pageSizeInfo.getOrientation() + "\"").getBytes());
            }
            output.write("/>".getBytes());
        }
        PageMarginsInfo pageMarginsInfo = sectionProperties.getPageMarginsInfo();
        if (pageMarginsInfo != null) {
            output.write("<w:pgMar".getBytes());
            // Margins are checked only for null, so an empty string is still written as an empty
            // attribute.
            if (pageMarginsInfo.getBottomMargin() != null) {
                output.write((" w:bottom=\"" + pageMarginsInfo.getBottomMargin() + "\"").getBytes());
            }
            if (pageMarginsInfo.getTopMargin() != null) {
                output.write((" w:top=\"" + pageMarginsInfo.getTopMargin() + "\"").getBytes());
            }
            if (pageMarginsInfo.getRightMargin() != null) {
                output.write((" w:right=\"" + pageMarginsInfo.getRightMargin() + "\"").getBytes());
            }
            if (pageMarginsInfo.getLeftMargin() != null) {
                output.write((" w:left=\"" + pageMarginsInfo.getLeftMargin() + "\"").getBytes());
            }
            if (pageMarginsInfo.getHeader() != null) {
                output.write((" w:header=\"" + pageMarginsInfo.getHeader() + "\"").getBytes());
            }
            if (pageMarginsInfo.getFooter() != null) {
                output.write((" w:footer=\"" + pageMarginsInfo.getFooter() + "\"").getBytes());
            }
            if (pageMarginsInfo.getGutter() != null) {
                output.write((" w:gutter=\"" + pageMarginsInfo.getGutter() + "\"").getBytes());
            }
            output.write("/>".getBytes());
        }
        PageBorders pageBorders = sectionProperties.getPageBorders();
        if (pageBorders != null) {
            output.write("<w:pgBorders".getBytes());
            if (pageBorders.getOffsetFrom() != null) {
                output.write((" w:offsetFrom=\"" + pageBorders.getOffsetFrom() + "\"").getBytes());
            }
            if (pageBorders.getZOrder() != null) {
                output.write((" w:zOrder=\"" + pageBorders.getZOrder() + "\"").getBytes());
            }
            if (pageBorders.getDisplay() != null) {
                output.write((" w:display=\"" + pageBorders.getDisplay() + "\"").getBytes());
            }
            // The closing tag is always written, so a border set with no sides still yields a
            // well-formed, empty pgBorders element.
            output.write(">".getBytes());
            // Sides are written in the order left, right, bottom, top. Each is a self-closing tag
            // whose attributes come from writeBorder.
            if (pageBorders.getLeftBorder() != null) {
                output.write("<w:left".getBytes());
                ParagraphPropertiesWriter.writeBorder(pageBorders.getLeftBorder(), output);
                output.write("/>".getBytes());
            }
            if (pageBorders.getRightBorder() != null) {
                output.write("<w:right".getBytes());
                ParagraphPropertiesWriter.writeBorder(pageBorders.getRightBorder(), output);
                output.write("/>".getBytes());
            }
            if (pageBorders.getBottomBorder() != null) {
                output.write("<w:bottom".getBytes());
                ParagraphPropertiesWriter.writeBorder(pageBorders.getBottomBorder(), output);
                output.write("/>".getBytes());
            }
            if (pageBorders.getTopBorder() != null) {
                output.write("<w:top".getBytes());
                ParagraphPropertiesWriter.writeBorder(pageBorders.getTopBorder(), output);
                output.write("/>".getBytes());
            }
            output.write("</w:pgBorders>".getBytes());
        }
        // Column settings go between the page borders and the footnote properties.
        writeColumnXml(sectionProperties.getColumnDefinition(), output);
        XFootnoteProperties footnoteProperties = sectionProperties.getFootnoteProperties();
        if (footnoteProperties != null) {
            XmlElement footnotePrElement = new XmlElement("w", "footnotePr");
            String footnotePosVal = footnoteProperties.getPos();
            String footnoteNumFmtVal = footnoteProperties.getNumFmt();
            String footnoteNumRestart = footnoteProperties.getNumRestart();
            String footnoteNumStart = footnoteProperties.getNumStart();
            if (footnotePosVal != null && !"".equals(footnotePosVal)) {
                footnotePrElement.addElement("w", "pos").addAttribute("w", "val", footnotePosVal);
            }
            if (footnoteNumFmtVal != null && !"".equals(footnoteNumFmtVal)) {
                XmlElement numFmtElement = footnotePrElement.addElement("w", "numFmt").addAttribute("w", "val", footnoteNumFmtVal);
                String footnoteNumFmtFormat = footnoteProperties.getNumFmtFormat();
                if (footnoteNumFmtFormat != null && !"".equals(footnoteNumFmtFormat)) {
                    numFmtElement.addAttribute("w", "format", footnoteNumFmtFormat);
                }
            }
            if (footnoteNumRestart != null && !"".equals(footnoteNumRestart)) {
                footnotePrElement.addElement("w", "numRestart").addAttribute("w", "val", footnoteNumRestart);
            }
            // Unlike the endnote start value, the footnote start is a string, and an empty one is
            // skipped.
            if (footnoteNumStart != null && !"".equals(footnoteNumStart)) {
                footnotePrElement.addElement("w", "numStart").addAttribute("w", "val", footnoteNumStart);
            }
            output.write(footnotePrElement.render().getBytes("UTF-8"));
        }
        if (sectionProperties.getType() != null) {
            output.write(("<w:type w:val=\"" + sectionProperties.getType() + "\"/>").getBytes());
        }
        if (sectionProperties.getVAlign() != null) {
            output.write(("<w:vAlign w:val=\"" + sectionProperties.getVAlign() + "\"/>").getBytes());
        }
        // titlePg is written only when the flag is true. False writes nothing.
        if (sectionProperties.isTitlePg()) {
            output.write("<w:titlePg/>".getBytes());
        }
        // The getPropRevision() object writes its own XML into output before the section is closed.
        if (sectionProperties.getPropRevision() != null) {
            sectionProperties.getPropRevision().writeTo(output);
        }
        output.write("</w:sectPr>".getBytes());
    }

    /**
     * Converts each row into a TableProperties record plus cell and row end marks, recursing into
     * tables nested in cells. The cell loop expects a paragraph to have been converted before the
     * first cell end mark is appended.
     */
    public static void writeTable(XTable table, DocumentBlocks documentBlocks, DocumentModel docModel, HeaderFooterRange headerFooter, int sectionStart, ParagraphWriterState context) throws IOException {
        PropertyStore ppConverter = null;
        context.setInTable(true);
        ArrayList<XTableRow> rows = table.getRows();
        for (int rowIndex = 0; rowIndex < rows.size(); rowIndex++) {
            XTableRow row = rows.get(rowIndex);
            ArrayList<XTableCell> cells = row.getCells();
            short[] cellWidths = new short[cells.size()];
            TableCellDescriptor[] tableCellDescriptors = new TableCellDescriptor[cells.size()];
            ShadingDescriptor2000[] shadingDescriptors = new ShadingDescriptor2000[cells.size()];
            // Each of the four color lists gains exactly one entry per cell: the border's color,
            // or an automatic color when that side is absent. Every list therefore stays as long
            // as cells, and index i matches cell i.
            ArrayList<ColorRef> borderTopColor = new ArrayList<>();
            ArrayList<ColorRef> borderBottomColor = new ArrayList<>();
            ArrayList<ColorRef> borderLeftColor = new ArrayList<>();
            ArrayList<ColorRef> borderRightColor = new ArrayList<>();
            for (int cellIndex = 0; cellIndex < cells.size(); cellIndex++) {
                XTableCell cell = cells.get(cellIndex);
                if (cell.extractedCharacterProperties != null) {
                    applyRunProperties(cell, cell.extractedCharacterProperties);
                }
                // Widths are narrowed to short, so a value above 32767 wraps to a negative number.
                cellWidths[cellIndex] = (short) cell.getWidth();
                // Fall back to the table grid width when the cell has none
                if (cellWidths[cellIndex] == 0 && table.getGridColWidths() != null && table.getGridColWidths().size() > cellIndex) {
                    cellWidths[cellIndex] = table.getGridColWidths().get(cellIndex).shortValue();
                }
                tableCellDescriptors[cellIndex] = new TableCellDescriptor();
                BorderProperties[] borders;
                if (cell.extractedBorderProperties != null) {
                    borders = cell.extractedBorderProperties;
                } else {
                    borders = cell.getProperties().getCellBorders();
                }
                TableCellDescriptor cellDescriptor = tableCellDescriptors[cellIndex];
                // The border array is read as top, bottom, left, right at indices 0 to 3, so it
                // must hold at least four entries. Any of them may be null.
                BorderProperties bottomBorder = borders[1];
                BorderProperties topBorder = borders[0];
                BorderProperties rightBorder = borders[3];
                BorderProperties leftBorder = borders[2];
                if (bottomBorder != null) {
                    cellDescriptor.setBottomBorder(bottomBorder.toBorderCode());
                    if (bottomBorder.isNone()) {
                        ColorRef cRef = new ColorRef();
                        cRef.setNil();
                        borderBottomColor.add(cRef);
                    } else if (bottomBorder.isAutoColor()) {
                        ColorRef cRef = new ColorRef();
                        cRef.setAuto();
                        borderBottomColor.add(cRef);
                    } else {
                        ColorRef cRef = new ColorRef();
                        cRef.setRgb(bottomBorder.getColor());
                        borderBottomColor.add(cRef);
                    }
                } else {
                    ColorRef autoColor = new ColorRef();
                    autoColor.setAuto();
                    borderBottomColor.add(autoColor);
                }
                if (topBorder != null) {
                    cellDescriptor.setTopBorder(topBorder.toBorderCode());
                    if (topBorder.isNone()) {
                        ColorRef cRef = new ColorRef();
                        cRef.setNil();
                        borderTopColor.add(cRef);
                    } else if (topBorder.isAutoColor()) {
                        ColorRef cRef = new ColorRef();
                        cRef.setAuto();
                        borderTopColor.add(cRef);
                    } else {
                        ColorRef cRef = new ColorRef();
                        cRef.setRgb(topBorder.getColor());
                        borderTopColor.add(cRef);
                    }
                } else {
                    ColorRef autoColor = new ColorRef();
                    autoColor.setAuto();
                    borderTopColor.add(autoColor);
                }
                if (rightBorder != null) {
                    cellDescriptor.setRightBorder(rightBorder.toBorderCode());
                    if (rightBorder.isNone()) {
                        ColorRef cRef = new ColorRef();
                        cRef.setNil();
                        borderRightColor.add(cRef);
                    } else if (rightBorder.isAutoColor()) {
                        ColorRef cRef = new ColorRef();
                        cRef.setAuto();
                        borderRightColor.add(cRef);
                    } else {
                        ColorRef cRef = new ColorRef();
                        cRef.setRgb(rightBorder.getColor());
                        borderRightColor.add(cRef);
                    }
                } else {
                    ColorRef autoColor = new ColorRef();
                    autoColor.setAuto();
                    borderRightColor.add(autoColor);
                }
                if (leftBorder != null) {
                    cellDescriptor.setLeftBorder(leftBorder.toBorderCode());
                    if (leftBorder.isNone()) {
                        ColorRef cRef = new ColorRef();
                        cRef.setNil();
                        borderLeftColor.add(cRef);
                    } else if (leftBorder.isAutoColor()) {
                        ColorRef cRef = new ColorRef();
                        cRef.setAuto();
                        borderLeftColor.add(cRef);
                    } else {
                        ColorRef cRef = new ColorRef();
                        cRef.setRgb(leftBorder.getColor());
                        borderLeftColor.add(cRef);
                    }
                } else {
                    ColorRef autoColor = new ColorRef();
                    autoColor.setAuto();
                    borderLeftColor.add(autoColor);
                }
                // The three TableCellProperties constants map to codes 0, 1 and 2. Any other value
                // of the vertical alignment leaves the descriptor's default.
                if (TableCellProperties.TOP.equals(cell.getVerticalAlignment())) {
                    tableCellDescriptors[cellIndex].setVerticalAlignment((byte) 0);
                }
                if (TableCellProperties.CENTER.equals(cell.getVerticalAlignment())) {
                    tableCellDescriptors[cellIndex].setVerticalAlignment((byte) 1);
                }
                if (TableCellProperties.BOTTOM.equals(cell.getVerticalAlignment())) {
                    tableCellDescriptors[cellIndex].setVerticalAlignment((byte) 2);
                }
                // "restart" marks the first cell of a vertical merge and sets both flags.
                // "continue" marks a cell merged into the one above and sets only the first.
                if ("restart".equals(cell.getVerticalMerge())) {
                    tableCellDescriptors[cellIndex].setVerticallyMerged();
                    tableCellDescriptors[cellIndex].setVerticalMergeStart();
                }
                if ("continue".equals(cell.getVerticalMerge())) {
                    tableCellDescriptors[cellIndex].setVerticallyMerged();
                }
                shadingDescriptors[cellIndex] = toShadingDescriptor2000(cell.extractedCellShading != null ? cell.extractedCellShading : cell.getShading());
                CharacterProperties cellCharacterProperties = null;
                Iterator<XPOIStubObject> blocksIterator = cell.iterator();
                while (blocksIterator.hasNext()) {
                    XPOIBlock block = (XPOIBlock)blocksIterator.next();
                    if (block instanceof XParagraph) {
                        boolean isLastParagraph = !blocksIterator.hasNext();
                        // The cell end, and after the loop the row end, go to the converter
                        // returned by the last paragraph converted in this call. A cell whose last
                        // block is a nested table keeps the converter from an earlier paragraph.
                        ppConverter = convertParagraph((XParagraph)block, isLastParagraph, documentBlocks, docModel, headerFooter, sectionStart, context);
                        // Only the cell's last paragraph carries the cell end mark, so only its
                        // paragraph mark properties are merged with the cell's values.
                        if (!blocksIterator.hasNext()) {
                            XCharacterProperties chProps = ((XParagraph)block).getProps().getCharacterProperties();
                            // A fresh property set is created only when the cell has a value to
                            // put on it. Otherwise cellCharacterProperties stays null.
                            if (chProps == null && (cell.getProperties().getInsRevision() != null || cell.getProperties().getDelRevision() != null)) {
                                chProps = new XCharacterProperties();
                            }
                            if (chProps != null) {
                                if (cell.getProperties().getInsRevision() != null) {
                                    chProps.setInsRevision(cell.getProperties().getInsRevision());
                                }
                                if (cell.getProperties().getDelRevision() != null) {
                                    chProps.setDelRevision(cell.getProperties().getDelRevision());
                                }
                                cellCharacterProperties = toCharacterProperties(chProps);
                            }
                        }
                        continue;
                    }
                    if (block instanceof XTable) {
                        writeTable((XTable)block, documentBlocks, docModel, headerFooter, sectionStart, context);
                    }
                }
                // Only the outermost table (depth 1) ends a cell with the plain cell mark. Inside
                // a nested table the cell gets the nested mark and its paragraph is then closed
                // explicitly.
                if (context.getTableDepth() == 1) {
                    ppConverter.appendCellEnd(cellCharacterProperties);
                    continue;
                }
                ppConverter.appendNestedCellEnd(cellCharacterProperties);
                ppConverter.finishParagraph();
            }
            TableProperties tableProperties = new TableProperties(cells.size());
            tableProperties.setLeftBoundary(Short.valueOf((short)(row.getRowBandSize() + table.getTableIndent())));
            tableProperties.setCellWidths(cellWidths);
            tableProperties.setCellDescriptors(tableCellDescriptors);
            tableProperties.setCellShading(shadingDescriptors);
            tableProperties.setRowHeight(Integer.valueOf(row.getColBandSize()));
            StyleRegistry styleRegistry = documentBlocks.getStyleRegistry();
            if (styleRegistry != null && table.getTableProperties().getStyleId() != null) {
                Style tableStyle = styleRegistry.getStyle(table.getTableProperties().getStyleId());
                if (tableStyle != null && tableStyle.getTableProperties() != null) {
                    XTableProperties tableProps = tableStyle.getTableProperties();
                    if (tableProps.getLeftBorder() != null) {
                        tableProperties.setLeftBorder(tableProps.getLeftBorder().toBorderCode());
                    }
                    if (tableProps.getTopBorder() != null) {
                        tableProperties.setTopBorder(tableProps.getTopBorder().toBorderCode());
                    }
                    if (tableProps.getRightBorder() != null) {
                        tableProperties.setRightBorder(tableProps.getRightBorder().toBorderCode());
                    }
                    if (tableProps.getBottomBorder() != null) {
                        tableProperties.setBottomBorder(tableProps.getBottomBorder().toBorderCode());
                    }
                    if (tableProps.getInsideHBorder() != null) {
                        tableProperties.setInsideHorizontalBorder(tableProps.getInsideHBorder().toBorderCode());
                    }
                    if (tableProps.getInsideVBorder() != null) {
                        tableProperties.setInsideVerticalBorder(tableProps.getInsideVBorder().toBorderCode());
                    }
                }
            }
            // Direct table values are applied after the style's, so for each setter the table's
            // own value replaces the style value.
            if (table.getLeftBorder() != null) {
                tableProperties.setLeftBorder(table.getLeftBorder().toBorderCode());
            }
            if (table.getTopBorder() != null) {
                tableProperties.setTopBorder(table.getTopBorder().toBorderCode());
            }
            if (table.getRightBorder() != null) {
                tableProperties.setRightBorder(table.getRightBorder().toBorderCode());
            }
            if (table.getBottomBorder() != null) {
                tableProperties.setBottomBorder(table.getBottomBorder().toBorderCode());
            }
            if (table.getTableBorders() != null) {
                tableProperties.setInsideHorizontalBorder(table.getTableBorders().toBorderCode());
            }
            if (table.getInsideBorder() != null) {
                tableProperties.setInsideVerticalBorder(table.getInsideBorder().toBorderCode());
            }
            // This second pass uses the same sources and order, style first and table last, for
            // the toBorderCode2000 values.
            StyleRegistry stylesReg = documentBlocks.getStyleRegistry();
            if (stylesReg != null && table.getTableProperties().getStyleId() != null) {
                Style tableStyle = stylesReg.getStyle(table.getTableProperties().getStyleId());
                if (tableStyle != null && tableStyle.getTableProperties() != null) {
                    XTableProperties tableProps = tableStyle.getTableProperties();
                    if (tableProps.getLeftBorder() != null) {
                        tableProperties.setLeftBorder2000(tableProps.getLeftBorder().toBorderCode2000());
                    }
                    if (tableProps.getTopBorder() != null) {
                        tableProperties.setTopBorder2000(tableProps.getTopBorder().toBorderCode2000());
                    }
                    if (tableProps.getRightBorder() != null) {
                        tableProperties.setRightBorder2000(tableProps.getRightBorder().toBorderCode2000());
                    }
                    if (tableProps.getBottomBorder() != null) {
                        tableProperties.setBottomBorder2000(tableProps.getBottomBorder().toBorderCode2000());
                    }
                    if (tableProps.getInsideHBorder() != null) {
                        tableProperties.setInsideHorizontalBorder2000(tableProps.getInsideHBorder().toBorderCode2000());
                    }
                    if (tableProps.getInsideVBorder() != null) {
                        tableProperties.setInsideVerticalBorder2000(tableProps.getInsideVBorder().toBorderCode2000());
                    }
                }
            }
            if (table.getLeftBorder() != null) {
                tableProperties.setLeftBorder2000(table.getLeftBorder().toBorderCode2000());
            }
            if (table.getTopBorder() != null) {
                tableProperties.setTopBorder2000(table.getTopBorder().toBorderCode2000());
            }
            if (table.getRightBorder() != null) {
                tableProperties.setRightBorder2000(table.getRightBorder().toBorderCode2000());
            }
            if (table.getBottomBorder() != null) {
                tableProperties.setBottomBorder2000(table.getBottomBorder().toBorderCode2000());
            }
            if (table.getTableBorders() != null) {
                tableProperties.setInsideHorizontalBorder2000(table.getTableBorders().toBorderCode2000());
            }
            if (table.getInsideBorder() != null) {
                tableProperties.setInsideVerticalBorder2000(table.getInsideBorder().toBorderCode2000());
            }
            tableProperties.setTopBorderColors(borderTopColor);
            tableProperties.setBottomBorderColors(borderBottomColor);
            tableProperties.setLeftBorderColors(borderLeftColor);
            tableProperties.setRightBorderColors(borderRightColor);
            if (table.getTableProperties().getLeftMargin() != null) {
                CtWidth top = table.getTableProperties().getLeftMargin().toCtWidth();
                CellSpacing topSpacing = new CellSpacing((byte) 10, top.getType(), top.getValue());
                tableProperties.getCellSpacings().add(topSpacing);
            }
            if (table.getTableProperties().getTopMargin() != null) {
                CtWidth bottom = table.getTableProperties().getTopMargin().toCtWidth();
                CellSpacing bottomSpacing = new CellSpacing((byte) 5, bottom.getType(), bottom.getValue());
                tableProperties.getCellSpacings().add(bottomSpacing);
            }
            if (table.isAutoFit()) {
                tableProperties.setAutoFit(Integer.valueOf(1));
            }
            tableProperties.setTableWidth(table.getTableWidth().toCtWidth());
            if (table.getTableProperties().getPositionCode() != null) {
                tableProperties.setPositionCode(table.getTableProperties().getPositionCode());
            }
            if (table.getTableProperties().getFtpTblpX() != null) {
                tableProperties.setAbsoluteX(table.getTableProperties().getFtpTblpX());
            }
            if (table.getTableProperties().getFtpTblpY() != null) {
                tableProperties.setAbsoluteY(table.getTableProperties().getFtpTblpY());
            }
            if (table.getTableProperties().getFtpLeftFromText() != null) {
                tableProperties.setDistanceFromTextLeft(table.getTableProperties().getFtpLeftFromText());
            }
            if (table.getTableProperties().getFtpRightFromText() != null) {
                tableProperties.setDistanceFromTextRight(table.getTableProperties().getFtpRightFromText());
            }
            XCharacterProperties xrcProperties = new XCharacterProperties();
            if (row.getProps().getInsRevision() != null) {
                xrcProperties.setInsRevision(row.getProps().getInsRevision());
            }
            if (row.getProps().getDelRevision() != null) {
                xrcProperties.setDelRevision(row.getProps().getDelRevision());
            }
            CharacterProperties rowCharacterProperties = toCharacterProperties(xrcProperties);
            // The row's table properties are appended before its row end mark, on the converter
            // left by the row's last cell.
            if (context.getTableDepth() == 1) {
                CharacterPropertiesData cpd = new CharacterPropertiesData();
                cpd.setInTable((byte) 1);
                cpd.setTableDepth(context.getTableDepth());
                cpd.setTableTerminatingParagraph((byte) 1);
                appendGrpprl(tableProperties, cpd, docModel, ppConverter);
                ppConverter.appendRowEnd(rowCharacterProperties);
                continue;
            }
            // Nested table rows use the inner cell and inner row end markers
            CharacterPropertiesData cpd = new CharacterPropertiesData();
            cpd.setInTable((byte) 1);
            cpd.setTableDepth(context.getTableDepth());
            cpd.setInnerTableCell((byte) 1);
            cpd.setInnerTableTerminatingParagraph((byte) 1);
            appendGrpprl(tableProperties, cpd, docModel, ppConverter);
            ppConverter.appendNestedRowEnd(rowCharacterProperties);
        }
        context.setInTable(false);
    }

    private static void applyRunProperties(XTableCell cell, XCharacterProperties xtcProperties) {
        // Only paragraphs directly inside the cell are visited. Runs in paragraphs of nested
        // tables keep their own properties.
        for (XPOIBlock block : (Iterable<XPOIBlock>) (Iterable) cell) {
            if (null != block && block instanceof XParagraph) {
                XParagraph paragraph = (XParagraph) block;
                Iterator<XCharacterRun> runIt = paragraph.getRuns().iterator();
                while (runIt.hasNext()) {
                    XCharacterRun run = runIt.next();
                    XCharacterProperties origProperties = run.getProperties();
                    // Style.a merges the cell-level properties into the run's own. The fields
                    // copied back below then restore the run's own values, so for those fields the
                    // run wins, and only the remaining fields come from the cell.
                    XCharacterProperties temp = Style.merge(origProperties, xtcProperties);
                    temp.transientObject1 = origProperties.transientObject1;
                    temp.transientObject2 = origProperties.transientObject2;
                    temp.color = origProperties.color;
                    temp.bgColor = origProperties.bgColor;
                    temp.bold = origProperties.bold;
                    temp.italic = origProperties.italic;
                    temp.transientObject3 = origProperties.transientObject3;
                    temp.typefaceFontName = origProperties.typefaceFontName;
                    temp.effectiveFontSize = origProperties.effectiveFontSize;
                    temp.underlined = origProperties.underlined;
                    temp.strikedThru = origProperties.strikedThru;
                    temp.verticalAlign = origProperties.verticalAlign;
                    run.setProperties(temp);
                }
            }
        }
    }

    /**
     * Throws IllegalArgumentException with no message when the expression is false.
     */
    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }

    public static void checkArgument(boolean expression, Object errorMessage) {
        // A null message becomes the text "null" through String.valueOf.
        if (!expression) {
            throw new IllegalArgumentException(String.valueOf(errorMessage));
        }
    }

    public static void checkArgument(boolean expression, String errorMessageTemplate, Object... errorMessageArgs) {
        if (!expression) {
            throw new IllegalArgumentException(formatMessage(errorMessageTemplate, errorMessageArgs));
        }
    }

    // Writes the int little-endian
    public static void putInt2(byte[] array, int offset, int value) {
        // Example: 0x12345678 at offset 0 gives 0x78, 0x56, 0x34, 0x12. The array needs room for
        // offset + 4 bytes. If it is too short, the bytes before the failing store are already
        // written when ArrayIndexOutOfBoundsException is thrown.
        array[offset] = (byte) (value);
        array[offset + 1] = (byte) (value >> 8);
        array[offset + 2] = (byte) (value >> 16);
        array[offset + 3] = (byte) (value >> 24);
    }

    // Writes the short little-endian
    public static void putShort(byte[] array, int offset, short value) {
        // Example: 0x1234 gives 0x34, 0x12. The shift sign-extends a negative short, but the byte
        // cast keeps only the low eight bits, so -2 still gives 0xFE, 0xFF.
        array[offset] = (byte) (value);
        array[offset + 1] = (byte) (value >> 8);
    }

    public static boolean isRightToLeftLocale() {
        // Locale may report Hebrew under the legacy code iw, so both iw and he are checked. Only
        // the language is compared; country and script are ignored.
        String language = Locale.getDefault().getLanguage();
        return "ar".equals(language)
            || "fa".equals(language)
            || "iw".equals(language)
            || "he".equals(language)
            || "ur".equals(language);
    }

    public static boolean isSuccessCode(int statusCode) {
        // True for 200 through 299 inclusive. 300 and any 1xx code return false.
        return (statusCode >= 200) && (statusCode < 300);
    }

    public static boolean isBeforeLimit(int pos, int end) {
        // -1 means no position for pos and no limit for end. Examples: (5, -1) and (5, 9) are
        // true, while (9, 9) and (-1, 9) are false.
        return pos != -1 && (end == -1 || pos < end);
    }

    /**
     * True only for the shape types 14, 17, 18, 75, 100 and 129 or their subclasses. Null returns false, as
     * instanceof does.
     */
    public static boolean isKnownShape(ShapeGeometry element) {
        return element instanceof BinaryShapeGeometry14
            || element instanceof BinaryShapeGeometry17
            || element instanceof BinaryShapeGeometry18
            || element instanceof BinaryShapeGeometry75
            || element instanceof BinaryShapeGeometry100
            || element instanceof BinaryShapeGeometry129;
    }

    /**
     * Returns false when the connectivity service is unavailable or there is no active network. A
     * network that is still connecting counts as not connected.
     */
    public static boolean isNetworkConnected(final Context context) {
        NetworkInfo.State state = NetworkInfo.State.DISCONNECTED;

        boolean connected = false;
        ConnectivityManager connMgr =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connMgr != null) {
            NetworkInfo active = connMgr.getActiveNetworkInfo();
            if (active != null) {
                connected = active.getState() == NetworkInfo.State.CONNECTED;
            }
        }
        return connected;
    }

  public static boolean deleteRecentDocument(Context context1, Uri uri1) {
		boolean flag = true;
		// Falls back to the given uri when it cannot be decoded
		try {
			uri1 = LormeLioUris.decodeEmbeddedUri(uri1);
		} catch (Exception e) {
		}

		// A row matches only when the stored rd_uri equals the decoded uri's string exactly.
		int i = context1.getContentResolver().delete(
				RecentDocsProvider.CONTENT_URI, "rd_uri=?",
				new String[]{uri1.toString()});
		// If we deleted at least 1 doc return true
		if (i != 0) {
			return flag;
		} else {
			return false;
		}
  }

  public static boolean isSaveIntent(Intent intent) {
    return (isPickIntent(intent) || intent.hasExtra("com.lormelio.SAVE"));
  }

  public static boolean isLormelioUri(Uri uri1) {
    // The authority with the app suffix and a slash may match anywhere in the string, not only in
    // the authority part.
    return uri1.toString().contains((new StringBuilder()).append("//com.lormelio.mx").append(AuthoritySuffixes.suffix).append("/").toString());
  }
  
  public static boolean isSameDocument(Uri uri1, Uri uri2) {
	  // Two nulls also compare unequal. Unwrapping and stripping a trailing slash make "a/" and
	  // "a" the same document.
	  if(uri1 == null || uri2== null)
		  return false;
	  else{
		  uri1 = LormeLioUris.unwrapUriSafely(uri1);
		  uri2 = LormeLioUris.unwrapUriSafely(uri2);
		  String s1 = stripTrailingSlash(uri1.toString());
		  String s2 = stripTrailingSlash(uri2.toString());
		  return s1.equals(s2);
	  }
	  
  }
  
  private static boolean isSpanOutside(Editable editable, Object obj, int i, int j) {
	    int k = editable.getSpanStart(obj);
	    int l = editable.getSpanEnd(obj);
	    int i1 = editable.getSpanFlags(obj);
	    // Returns false only for a span that starts at j with an exclusive start, or ends at i
	    // with an exclusive end. Every other span gives true.
	    return (k != j || (i1 != Spanned.SPAN_EXCLUSIVE_INCLUSIVE && i1 != Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)) && (l != i || (i1 != Spanned.SPAN_INCLUSIVE_EXCLUSIVE && i1 != Spanned.SPAN_EXCLUSIVE_EXCLUSIVE));
	  }
  
  public static boolean isEncrypted(PptDocument pptDocument) {
	  boolean encrypted = true;
	  BufferStream power = pptDocument.getStream();
	    try {
	      power.getRoot().getEntry("EncryptedSummary"); // encryption summary exists; document is encrypted
		} catch (FileNotFoundException ffe) {
			// Without the entry, the document counts as encrypted only if encryption info can be
			// read. Any failure while reading means not encrypted.
			try {
				if (findEditDetails(pptDocument) != null) {
					return encrypted;
				}
			} catch (Exception e) {
			}
			encrypted = false;
		}
	    return encrypted;
  }
  
  public static boolean isSameBounds(AreaRef areaRef, AreaRef areaRef2) {
		int topRow = areaRef2.getFirstColumn();
		int topCol = areaRef2.getLastColumn();
		int botRow = areaRef2.getFirstRow();
		int botCol = areaRef2.getLastRow();

		return matchesOrInRange(areaRef.getFirstColumn(), topRow)
				&& isOutsideRange(areaRef.getLastColumn(), topCol)
				&& matchesOrInRange(areaRef.getFirstRow(), botRow)
				&& isOutsideRange(areaRef.getLastRow(), botCol);
	}
  
  
  public static boolean areClassesRelated(Class<?> class1, Class<?> class2) {
		// True when either class is assignable from the other, in either direction.
		return class1.isAssignableFrom(class2) || class2.isAssignableFrom(class1);
	}
  
  private static boolean isSupportedSpan(Object obj) {
		Class class1 = obj.getClass();
		// Classes must match exactly, so subclasses of these spans are not supported.
		return class1.equals(QPForegroundColorSpan.class)
				|| class1.equals(ForegroundColorSpan.class)
				|| class1.equals(StyleSpan.class)
				|| class1.equals(QPClickableSpan.class)
				|| class1.equals(UnderlineSpan.class)
				|| class1.equals(TypefaceSpan.class)
				|| class1.equals(AbsoluteSizeSpan.class)
				|| class1.equals(QPTextbreakSpan.class)
				|| class1.equals(QPTextFieldSpan.class);
	}
  
  public static boolean areEqual(Object obj1, Object obj2) {
		// Two nulls are equal; a null and a non-null are not.
		return obj1 == obj2 || obj1 != null && (obj1.equals(obj2));
	}
  
  /**
   * True for any char above 255. Null and empty strings give false.
   */
  public static boolean hasWideChar(String s) {
	    if(s != null) {
	      for(int i = 0; i < s.length(); i++) {
	        if(s.charAt(i) > 255) {
	          return true;
	        }
	      }
	    }
	    return false;
	  }
  
  
  public static boolean roundDigits(StringBuffer buffer, int i) {
	    boolean flag = false;
	    i += 0;
	    // An i equal to the length leaves the buffer untouched and returns false. A larger i
	    // throws.
	    if(i != buffer.length()) {
	        if(i > buffer.length()) {
	          throw new RuntimeException("Buffer too small to fit all significant digits");
	        }
	        // A digit of 5 or more at i carries into the digits before it, and incrementDigits'
	        // result is returned. Then at most five digits from i are zeroed, so "12345678" with i
	        // = 3 becomes "12300000".
	        if(buffer.charAt(i) >= '5') {
	          flag = incrementDigits(buffer, i);
	        }
	        int min = Math.min(i + 5, buffer.length());
	        for(; i < min; i++) {
	          buffer.setCharAt(i, '0');
	        }
	    }
	    return flag;
  }
  
  /**
   * Checks the inclusive range i..j and stops at the buffer end. An empty range or a start past
   * the end gives true.
   */
  public static boolean isZeroRange(StringBuffer stringbuffer, int i, int j) {
    int k = i;
    do {
      if (k > j || k >= stringbuffer.length()) {
        return true;
      }
      if (stringbuffer.charAt(k) != '0') {
        return false;
      }
      k++;
    } while (true);
  }
  
  public static boolean isArrayType(Type type) {
	    return (type instanceof GenericArrayType) || (type instanceof Class) && ((Class)type).isArray();
	  }
  
  
  private static boolean hasShapeFlag(AbstractShape abstractshape, int i) {
    short word0 = 447;
    CharProperty eopgroup = abstractshape.getProperties2().lineProps.get(word0);
    if(eopgroup == null)
      return false;
    int j = ((SimpleProperty) (eopgroup)).getValue();
    // Both the flag bit and its copy 16 bits higher must be set. For i = 0x10, j needs 0x100010.
    return ((i << 0x10) & j) > 0 && (j & i) > 0;
  }
  
  /**
   * Shape properties win over group properties. With neither, the shape counts as visible only if
   * the record has no text flag.
   */
  private static boolean isShapeVisible(AbstractShape abstractshape, EscherContainerRecord record) {
	    short word0 = 447;
	    CharProperty prop = abstractshape.getProperties2().charProps.get(word0);
	    if(prop == null)
	      prop = abstractshape.getProperties2().lineProps.get(word0);
	    if(prop != null) {
	      int i = ((SimpleProperty)prop).getValue();
	      // Only a value with 0x100000 set and 0x10 clear reports hidden. 0x100000 gives false,
	      // while 0x100010 and 0 give true.
	      return (i & 0x100010) == 0x100010 || (i & 0x100000) == 0;
	    } else {
	    	boolean hasText = QPUtils.hasShapeFlag(record);
	    	return !hasText;
	    }
	  }
  
  /**
   * A null listener counts as true and a blank argument as false. Numbers are true when nonzero.
   * An empty or unrecognized string raises EvaluationException, and any other type raises a
   * RuntimeException.
   */
  public static boolean evaluateBoolean(Aligner selecListener, int i, short word) throws EvaluationException {
			if (selecListener == null)
				return true;
			EvalArgument evalresult = dereference(selecListener, i, word);
			if (evalresult instanceof BlankArgument)
				return false;
			if (evalresult instanceof BooleanArgument)
				return ((BooleanArgument) evalresult).getBooleanValue();
			if (evalresult instanceof StringArgument) {
				String s = ((StringArgument) evalresult).getStringValue();
				if (s.length() <= 0)
					throw EvaluationException.invalidValue();
				java.lang.Boolean boolean1 = BooleanLiterals.parseBoolean(s);
				if (boolean1 == null)
					throw EvaluationException.invalidValue();
				return boolean1.booleanValue();
			}
			if (evalresult instanceof NumberArgument) {
				double d = ((NumberArgument) evalresult).getNumberValue();
				return 0.0D != d;
			}
			throw new RuntimeException(
					(new StringBuilder("Unexpected eval type ("))
							.append(evalresult.getClass().getName()).append(")")
							.toString());
		}
  
  private static boolean isBooleanType(short word0) {
	    switch(word0)
	    {
	    default:
	      return false;

	    case 10: // '\n'
	    case 2146: 
	    case 2151: 
	    case 2152: 
	         return true;
	   }
	   
	  }
  
  
  public static boolean byteArraysEqual(byte abyte0[], byte abyte1[]) {
    // Both arrays must be non-null. Arrays of different length are unequal at once.
    if (abyte0.length != abyte1.length) {
      return false;
    } else {
        for (int i = 0; i < abyte0.length; i++) {
           if(abyte0[i] != abyte1[i])
                return false;
        }
    }
    return true;
  }
  
  public static boolean arraysEqual(Object aobj[], Object aobj1[]) {
	    // Shallow copies are passed, so containsSameElements never gets the callers' arrays.
	    return containsSameElements(aobj.clone(), aobj1.clone());
	  }

  public static byte[] computeDigest(CharacterPropertiesData textrunproperties) {
    ArrayList arraylist = new ArrayList();
    // Base properties are added before the run's own, so the digest bytes follow that order.
    if(textrunproperties.getPreviousProperties() != null)
    {
        arraylist.addAll(toTextRunPropertyList(textrunproperties.getPreviousProperties()));
    }
      arraylist.addAll(toTextRunPropertyList(textrunproperties));
    return PptConversionUtils.joinByteChunks(arraylist, PptConversionUtils.totalLength(arraylist));
  }
  
  public static byte[] computeCharDigest(CharacterProperties characterproperties) {
		java.util.ArrayList arraylist = new ArrayList();
		if (characterproperties.getPreviousProperties() != null)
			arraylist.addAll(characterSprms(characterproperties.getPreviousProperties()));
		arraylist.addAll(characterSprms(characterproperties));
		return PptConversionUtils.joinByteChunks(arraylist, PptConversionUtils.totalLength(arraylist));
	}
  
  public static byte[] computeTableDigest(TableProperties tableproperties, DocumentModel documentmodel) {
		java.util.ArrayList arraylist = new ArrayList();
		if (tableproperties.getPreviousProperties() != null)
			arraylist.addAll(tableSprms(tableproperties.getPreviousProperties(), documentmodel));
		arraylist.addAll(tableSprms(tableproperties, documentmodel));
		return PptConversionUtils.joinByteChunks(arraylist, PptConversionUtils.totalLength(arraylist));
	}
  
  public static byte[] deflate(byte abyte0[]) {
    try {
      Deflater deflater = new Deflater();
      deflater.setInput(abyte0);
      deflater.finish();
      ByteArrayOutputStream bytearrayoutputstream = new ByteArrayOutputStream(abyte0.length);
      byte abyte1[] = new byte[1024];
      // Deflates in 1024-byte chunks until the stream is finished, since the output may be larger
      // than one chunk. Any failure is rethrown unchecked.
      while(!deflater.finished())  {
        int i = deflater.deflate(abyte1);
        bytearrayoutputstream.write(abyte1, 0, i);
      }
      bytearrayoutputstream.close();
      deflater.end();
      return bytearrayoutputstream.toByteArray();
    }
    catch(Throwable throwable) {
      throw rethrow$(throwable);
    }
  }
  
  private static char[] mapToFontChars(String s, FontSpec fontspec) {
	    char ac[] = s.toCharArray();
	    int i = s.length();
	    GlyphMap charmap = fontspec.program.getGlyphMap();
	    for(int j = 0; j < i; j++) {
	      // Latin-1 characters stay as they are. Higher ones go through the font's char map, and
	      // unmapped ones (0) become '\244'. The string itself is not changed because toCharArray
	      // returns a copy.
	      if(ac[j] > '\u00ff') {
	        int k = charmap.lookup(ac[j]);
	        if(k != 0)
	          ac[j] = (char)k;
	        else
	          ac[j] = '\244';
	      }
	    }
	    return ac;
	  }
  
  /**
   * Takes channels 0..255 and returns hue in degrees, with saturation and lightness in percent.
   * Pure red (255, 0, 0) gives {0, 100, 50}. A gray has equal max and min, so hue and saturation
   * stay 0.
   */
  public static double[] rgbToHsl(int red, int green, int blue) {
	    double hsl[] = {
	        0.0D, 0.0D, 0.0D
	    };
	     float tred = (float)red / 255F;
	     float tgreen = (float)green / 255F;
	     float tblue = (float)blue / 255F;
	     float tmax = tred <= tgreen ? tgreen : tred;
	    if(tblue > tmax)
	      tmax = tblue;
	    float tmin;
	    if(tred > tgreen)
	      tmin = tgreen;
	    else
	      tmin = tred;
	    if(tblue < tmin)
	      tmin = tblue;
	    float tdpo = tmax - tmin;
	    float tswap = 0.0F;
	    float tl = (tmax + tmin) / 2.0F;
	    float ts = 0.0F;
	    if(tdpo != 0.0F) {
	      if(tl >= 0.5D)
	        ts = tdpo / (2.0F - tmax - tmin);
	      else
	        ts = tdpo / (tmin + tmax);
	      float tcor = (tmax - tred) / 6F + tdpo / 2.0F;
	      float tdpg = (tmax - tgreen) / 6F + tdpo / 2.0F;
	      float tdpb = (tmax - tblue) / 6F + tdpo / 2.0F;
	      tcor /= tdpo;
	      tdpg /= tdpo;
	      tdpb /= tdpo;
	      if(Math.abs(tred - tmax) < 1e-07)
	        tswap = tdpb - tdpg;
	      else
	      if(Math.abs(tgreen - tmax) < 1e-07)
	        tswap = 0.33333334F + tcor - tdpb;
	      else
	      if(Math.abs(tblue - tmax) < 1e-07)
	        tswap = 0.6666667F + tdpg - tcor;
	      // Hue wraps into 0..1 before being scaled to degrees.
	      if(tswap < 0.0F)
	        tswap++;
	      if(tswap > 1.0F)
	        tswap--;
	    }
	    hsl[0] = 360F * tswap;
	    hsl[1] = 100F * ts;
	    hsl[2] = 100F * tl;
	    
	    return hsl;
	  }
  
  /**
   * Returns on/off lengths in units of f, so style 1 with f = 2 gives {6, 2}. Unknown styles fall
   * back to {f, f}, the same as style 2.
   */
  public static float[] dashPattern(int i, float f) {
	    Object obj;
	    switch(i)
	    {
	    case 1: // '\001'
	      obj = (new float[] {
	        3F * f, f
	      });
	      break;

	    case 2: // '\002'
	      obj = (new float[] {
	        f, f
	      });
	      break;

	    case 3: // '\003'
	      obj = (new float[] {
	        3F * f, f, f, f
	      });
	      break;

	    case 4: // '\004'
	      obj = (new float[] {
	        3F * f, f, f, f, 
	        f, f
	      });
	      break;

	    case 5: // '\005'
	      obj = (new float[] {
	        4F * f, f * 2.0F
	      });
	      break;

	    case 6: // '\006'
	      obj = (new float[] {
	        f, 3F * f
	      });
	      break;

	    case 7: // '\007'
	      obj = (new float[] {
	        4F * f, f * 2.0F, f, f * 2.0F
	      });
	      break;

	    case 8: // '\b'
	      obj = (new float[] {
	        8F * f, f * 2.0F
	      });
	      break;

	    case 9: // '\t'
	      obj = (new float[] {
	        8F * f, f * 2.0F, f, f * 2.0F
	      });
	      break;

	    default:
	      obj = (new float[] {
	        f, f
	      });
	      break;

	    case 10: // '\n'
	      obj = (new float[] {
	        8F * f, f * 2.0F, f, f * 2.0F, 
	        f, f * 2.0F
	      });
	      break;
	    }
	    return ((float []) (obj));
	  }
  
  public static int[] wordBounds(String s, TextPosition textposition) {
		int ai[];
		// A position on a space that starts the string or follows another space gives the empty
		// range {offset, offset}.
		if (textposition.offset < s.length()
				&& (textposition.offset == 0 && s
						.charAt(textposition.offset) == ' '
				|| textposition.offset > 0
				&& s.charAt(textposition.offset - 1) == ' '
				&& s.charAt(textposition.offset) == ' '))
			ai = (new int[] { textposition.offset,
					textposition.offset });
		else {
			// Forward bounds are tried first. Backward bounds are used when there is no forward
			// match or the position is on a space. An empty range is returned when that also fails
			// or a space precedes the position.
			ai = WordBoundary.findForward(s, textposition.offset);
			if (ai == WordBoundary.NOT_FOUND
					|| s.charAt(textposition.offset) == ' ') {
				ai = WordBoundary.findBackward(s, textposition.offset);
				if (ai == WordBoundary.NOT_FOUND
						|| s.charAt(textposition.offset - 1) == ' ')
					ai = (new int[] { textposition.offset,
							textposition.offset });
			}
		}
		return ai;
	}
  
  private static int[] getAdjustValues(EscherOptRecord escheroptrecord) {
	    int ai[] = null;
	    short word0 = 16791;
	    ArrayProperty earrayproperty = (ArrayProperty)escheroptrecord.lookup(word0);
	    if(earrayproperty == null)
	    {
	      short word1 = 407;
	      earrayproperty = (ArrayProperty)escheroptrecord.lookup(word1);
	    }
	    int i;
	    if(earrayproperty != null)
	      i = earrayproperty.getNumElements();
	    else
	      i = -1;
	    // A missing property, or an array of 0 or 2 elements, gives null. The first property is
	    // tried before the second.
	    if(earrayproperty != null && i != 0 && i != 2)
	    {
	      ai = new int[i];
	      int j = 0;
	      do
	      {
	        if(j >= i)
	          break;
	        int k = (int)PptConversionUtils.readLong(earrayproperty.getElement(j), 4, 4);
	        // Scales a 16-bit fraction to a 0..100000 range, so 32768 becomes 50000.
	        ai[j] = (int)(k * 100000.0F / 65535F);
	        j++;
	      } while(true);
	    }
	    return ai;
	  }
  
  private static int[] getFillColors(EscherOptRecord escheroptrecord, ShapeRectangle shaperectangle) {
	    int ai[] = null;
	    short word0 = 16791;
	    ArrayProperty earrayproperty = (ArrayProperty)escheroptrecord.lookup(word0);
	    if(earrayproperty == null)
	    {
	      short word1 = 407;
	      earrayproperty = (ArrayProperty)escheroptrecord.lookup(word1);
	    }
	    int i;
	    if(earrayproperty != null)
	      i = earrayproperty.getNumElements();
	    else
	      i = -1;
	    if(earrayproperty != null && i != 0 && i != 2)
	    {
	      ai = new int[i];
	      int j = 0;
	      do
	      {
	        if(j >= i)
	          break;
	        int i1 = (int)PptConversionUtils.readLong(earrayproperty.getElement(j), 0, 4);
	        // Array elements store the channels in reverse order, so red is read from the blue
	        // byte and blue from the red byte. Alpha comes from fillColorOf for every entry.
	        ai[j] = Color.argb(fillColorOf(escheroptrecord), Color.blue(i1), Color.green(i1), Color.red(i1));
	        j++;
	      } while(true);
	    } else
	    {
	      // When the array is absent or holds 0 or 2 elements, the result is the line color
	      // followed by one computed color.
	      ai = new int[2];
	      ai[0] = resolveLineColor(escheroptrecord, shaperectangle);
	      short word2 = 387;
	      SimpleProperty eopsimple = (SimpleProperty)escheroptrecord.lookup(word2);
	      short word3 = 447;
	      SimpleProperty eopsimple1 = (SimpleProperty)escheroptrecord.lookup(word3);
	      short word4 = 388;
	      SimpleProperty eopsimple2 = (SimpleProperty)escheroptrecord.lookup(word4);
	      int j1 = -1;
	      if(eopsimple1 != null)
	        j1 = eopsimple1.getValue();
	      int l;
	      if(eopsimple2 == null)
	        l = 255;
	      else
	        l = eopsimple2.getValue() >> 8 & 0xff;
	      // Opacity defaults to 255 and comes from bits 8 to 15. A zero there still counts as 255
	      // when bits 16 to 23 are nonzero.
	      if(eopsimple2 != null && (eopsimple2.getValue() >> 16 & 0xff) != 0 && l == 0)
	        l = 255;
	      int l1;
	      if(eopsimple != null && (j1 & 0x10) != 0)
	      {
	        int k1 = eopsimple.getValue();
	        l1 = resolveArgb(k1, l, shaperectangle);
	        if(k1 >= 0x8000000)
	        {
	          // The remainder below 0x8000000 holds a scale in bits 16 and up and a mode in bits 8
	          // to 15. Mode 1 darkens the line color and mode 2 lightens it. With scale 128 and a
	          // channel of 200, f1 is about 0.498, so darkening gives 100 and lightening gives
	          // 227.
	          int i2 = k1 % 0x8000000;
	          if(i2 < 0 || i2 > 7)
	          {
	            float f = i2 >> 16;
	            int j2 = (i2 & 0xff00) >> 8;
	            int k2 = resolveLineColor(escheroptrecord, shaperectangle);
	            float f1 = 1.0F - f / 255F;
	            int l2 = Color.blue(k2);
	            int i3 = Color.green(k2);
	            int j3 = Color.red(k2);
	            // With zero opacity the mode is always forced to lighten.
	            if(l == 0)
	              j2 = 2;
	            if(j2 == 1)
	            {
	              float f2 = Math.min(255F, (float)l2 - (float)l2 * f1);
	              float f5 = Math.min(255F, (float)i3 - (float)i3 * f1);
	              float f8 = Math.min(255F, (float)j3 - (float)j3 * f1);
	              l1 = Color.argb(l, (int)f8, (int)f5, (int)f2);
	            }
	            if(j2 == 2)
	            {
	              float f3 = Math.min(255F, (float)l2 + (float)(255 - l2) * f1);
	              float f6 = Math.min(255F, (float)i3 + (float)(255 - i3) * f1);
	              float f9 = Math.min(255F, (float)j3 + (float)(255 - j3) * f1);
	              l1 = Color.argb(l, (int)f9, (int)f6, (int)f3);
	            }
	          }
	        }
	      } else
	      {
	        // Without the 0x10 flag the second color is 0x00FFFFFF, whose alpha byte is zero.
	        l1 = 0xffffff;
	      }
	      ai[1] = l1;
	    }
	    return ai;
	  }
    
    /**
     * Builds the record for the sid of the stream. RK, MulRK and MulBlank records are expanded
     * into single-cell records; sid 215 and a MulBlank without cells give a single null entry.
     */
    public static BiffRecord[] createRecords(RecordInputStream record) {
        // Each listed sid builds its matching record type; any other sid becomes an UnknownRecord.
        // EOF, WriteProtect, InterfaceEnd, Begin and End records are built without reading the
        // stream.
        BiffRecord record2;
        switch (record.getSid()) {
            case 6:
                record2 = new FormulaRecord(record);
                break;
            case 10:
                record2 = new EOFRecord((byte) 0);
                break;
            case 12:
                record2 = new CalcCountRecord(record);
                break;
            case 13:
                record2 = new CalcModeRecord(record);
                break;
            case 14:
                record2 = new PrecisionRecord(record);
                break;
            case 15:
                record2 = new RefModeRecord(record);
                break;
            case 16:
                record2 = new DeltaRecord(record);
                break;
            case 17:
                record2 = new IterationRecord(record);
                break;
            case 18:
                record2 = new ProtectRecord(record);
                break;
            case 19:
                record2 = new PasswordRecord(record);
                break;
            case 20:
                record2 = new HeaderRecord(record);
                break;
            case 21:
                record2 = new FooterRecord(record);
                break;
            case 23:
                record2 = new ExternSheetRecord(record);
                break;
            case 24:
                record2 = new NameRecord(record);
                break;
            case 25:
                record2 = new WindowProtectRecord(record);
                break;
            case 26:
                record2 = new VerticalPageBreakRecord(record);
                break;
            case 27:
                record2 = new HorizontalPageBreakRecord(record);
                break;
            case 28:
                record2 = new NoteRecord(record);
                break;
            case 29:
                record2 = new SelectionRecord(record);
                break;
            case 34:
                record2 = new DateWindow1904Record(record);
                break;
            case 35:
                record2 = new ExternalNameRecord(record);
                break;
            case 38:
                record2 = new LeftMarginRecord(record);
                break;
            case 39:
                record2 = new RightMarginRecord(record);
                break;
            case 40:
                record2 = new TopMarginRecord(record);
                break;
            case 41:
                record2 = new BottomMarginRecord(record);
                break;
            case 42:
                record2 = new PrintHeadersRecord(record);
                break;
            case 43:
                record2 = new PrintGridlinesRecord(record);
                break;
            case 47:
                record2 = new FilePassRecord(record);
                break;
            case 49:
                record2 = new FontRecord(record);
                break;
            case 60:
                record2 = new ContinueRecord(record);
                break;
            case 61:
                record2 = new WindowOneRecord(record);
                break;
            case 64:
                record2 = new BackupRecord(record);
                break;
            case 65:
                record2 = new PaneRecord(record);
                break;
            case 66:
                record2 = new CodepageRecord(record);
                break;
            case 85:
                record2 = new DefaultColWidthRecord(record);
                break;
            case 89:
                record2 = new CRNCountRecord(record);
                break;
            case 90:
                record2 = new CRNRecord(record);
                break;
            case 91:
                record2 = new FileSharingRecord(record);
                break;
            case 92:
                record2 = new WriteAccessRecord(record);
                break;
            case 93:
                record2 = new ObjRecord(record);
                break;
            case 94:
                record2 = new UncalcedRecord(record);
                break;
            case 95:
                record2 = new SaveRecalcRecord(record);
                break;
            case 99:
                record2 = new ObjectProtectRecord(record);
                break;
            case 125:
                record2 = new ColumnInfoRecord(record);
                break;
            case 128:
                record2 = new GutsRecord(record);
                break;
            case 129:
                record2 = new WSBoolRecord(record);
                break;
            case 130:
                record2 = new GridsetRecord(record);
                break;
            case 131:
                record2 = new HCenterRecord(record);
                break;
            case 132:
                record2 = new VCenterRecord(record);
                break;
            case 133:
                record2 = new BoundSheetRecord(record);
                break;
            case 134:
                record2 = new WriteProtectRecord((byte) 0);
                break;
            case 140:
                record2 = new CountryRecord(record);
                break;
            case 141:
                record2 = new HideObjRecord(record);
                break;
            case 146:
                record2 = new PaletteRecord(record);
                break;
            case 156:
                record2 = new FnGroupCountRecord(record);
                break;
            case 161:
                record2 = new PrintSetupRecord(record);
                break;
            case 189:
                record2 = new MulRKRecord(record);
                break;
            case 190:
                record2 = new MulBlankRecord(record);
                break;
            case 193:
                record2 = new MMSRecord(record);
                break;
            case 215:
                record2 = new SkipRecord(record);
                break;
            case 218:
                record2 = new BookBoolRecord(record);
                break;
            case 221:
                record2 = new ScenarioProtectRecord(record);
                break;
            case 224:
                record2 = new ExtendedFormatRecord(record);
                break;
            case 225:
                record2 = new InterfaceHdrRecord(record);
                break;
            case 226:
                record2 = new InterfaceEndRecord((byte) 0);
                break;
            case 229:
                record2 = new MergeCellsRecord(record);
                break;
            case 235:
                record2 = new DrawingGroupRecord(record);
                break;
            case 236:
                record2 = new DrawingRecord(record);
                break;
            case 237:
                record2 = new DrawingSelectionRecord(record);
                break;
            case 252:
                record2 = new SSTRecord(record);
                break;
            case 253:
                record2 = new LabelSSTRecord(record);
                break;
            case 255:
                record2 = new ExtSSTRecord(record);
                break;
            case 317:
                record2 = new TabIdRecord(record);
                break;
            case 352:
                record2 = new UseSelFSRecord(record);
                break;
            case 353:
                record2 = new DSFRecord(record);
                break;
            case 430:
                record2 = new SupBookRecord(record);
                break;
            case 431:
                record2 = new ProtectionRev4Record(record);
                break;
            case 432:
                record2 = new CFHeaderRecord(record);
                break;
            case 433:
                record2 = new CFRuleRecord(record);
                break;
            case 434:
                record2 = new DVALRecord(record);
                break;
            case 438:
                record2 = new TextObjectRecord(record);
                break;
            case 439:
                record2 = new RefreshAllRecord(record);
                break;
            case 440:
                record2 = new HyperlinkRecord(record);
                break;
            case 444:
                record2 = new PasswordRev4Record(record);
                break;
            case 446:
                record2 = new DVRecord(record);
                break;
            case 449:
                record2 = new RecalcIdRecord(record);
                break;
            case 512:
                record2 = new DimensionsRecord(record);
                break;
            case 513:
                record2 = new BlankRecord(record);
                break;
            case 515:
                record2 = new NumberRecord(record);
                break;
            case 516:
                record2 = new LabelRecord(record);
                break;
            case 517:
                record2 = new BoolErrRecord(record);
                break;
            case 519:
                record2 = new StringRecord(record);
                break;
            case 520:
                record2 = new RowRecord(record);
                break;
            case 545:
                record2 = new ArrayRecord(record);
                break;
            case 549:
                record2 = new DefaultRowHeightRecord(record);
                break;
            case 566:
                record2 = new TableRecord(record);
                break;
            case 574:
                record2 = new WindowTwoRecord(record);
                break;
            case 638:
                record2 = new RKRecord(record);
                break;
            case 659:
                record2 = new StyleRecord(record);
                break;
            case 1054:
                record2 = new FormatRecord(record);
                break;
            case 1212:
                record2 = new SharedFormulaRecord(record);
                break;
            case 2057:
                record2 = new BOFRecord(record);
                break;
            case 2128:
                record2 = new ChartFRTInfoRecord(record);
                break;
            case 2134:
                record2 = new CatLabRecord(record);
                break;
            case 2215:
                record2 = new CrtLayout12ARecord(record);
                break;
            case 4097:
                record2 = new UnitsRecord(record);
                break;
            case 4098:
                record2 = new ChartRecord(record);
                break;
            case 4099:
                record2 = new SeriesRecord(record);
                break;
            case 4102:
                record2 = new DataFormatRecord(record);
                break;
            case 4103:
                record2 = new LineFormatRecord(record);
                break;
            case 4105:
                record2 = new MarkerFormatRecord(record);
                break;
            case 4106:
                record2 = new AreaFormatRecord(record);
                break;
            case 4107:
                record2 = new PieFormatRecord(record);
                break;
            case 4108:
                record2 = new AttachedLabelRecord(record);
                break;
            case 4109:
                record2 = new SeriesTextRecord(record);
                break;
            case 4116:
                record2 = new ChartFormatRecord(record);
                break;
            case 4117:
                record2 = new LegendRecord(record);
                break;
            case 4118:
                record2 = new SeriesListRecord(record);
                break;
            case 4119:
                record2 = new BarRecord(record);
                break;
            case 4120:
                record2 = new LineRecord(record);
                break;
            case 4121:
                record2 = new PieRecord(record);
                break;
            case 4122:
                record2 = new AreaRecord(record);
                break;
            case 4123:
                record2 = new ScatterRecord(record);
                break;
            case 4124:
                record2 = new ChartLineRecord(record);
                break;
            case 4125:
                record2 = new ChartAxisRecord(record);
                break;
            case 4126:
                record2 = new TickRecord(record);
                break;
            case 4127:
                record2 = new ValueRangeRecord(record);
                break;
            case 4128:
                record2 = new CategorySeriesAxisRecord(record);
                break;
            case 4129:
                record2 = new AxisLineFormatRecord(record);
                break;
            case 4132:
                record2 = new DefaultDataLabelTextPropertiesRecord(record);
                break;
            case 4133:
                record2 = new TextRecord(record);
                break;
            case 4134:
                record2 = new FontIndexRecord(record);
                break;
            case 4135:
                record2 = new ObjectLinkRecord(record);
                break;
            case 4146:
                record2 = new FrameRecord(record);
                break;
            case 4147:
                record2 = new BeginRecord((byte) 0);
                break;
            case 4148:
                record2 = new EndRecord((byte) 0);
                break;
            case 4149:
                record2 = new PlotAreaRecord(record);
                break;
            case 4157:
                record2 = new DropBarRecord(record);
                break;
            case 4158:
                record2 = new RadarRecord(record);
                break;
            case 4159:
                record2 = new SurfaceRecord(record);
                break;
            case 4160:
                record2 = new RadarAreaRecord(record);
                break;
            case 4161:
                record2 = new AxisParentRecord(record);
                break;
            case 4164:
                record2 = new SheetPropertiesRecord(record);
                break;
            case 4165:
                record2 = new SeriesToChartGroupRecord(record);
                break;
            case 4166:
                record2 = new AxisUsedRecord(record);
                break;
            case 4174:
                record2 = new NumberFormatIndexRecord(record);
                break;
            case 4175:
                record2 = new PositionRecord(record);
                break;
            case 4176:
                record2 = new TextRunsRecord(record);
                break;
            case 4177:
                record2 = new LinkedDataRecord(record);
                break;
            case 4189:
                record2 = new SeriesFormatRecord(record);
                break;
            case 4192:
                record2 = new FontBasisRecord(record);
                break;
            case 4193:
                record2 = new BarOfPieRecord(record);
                break;
            case 4194:
                record2 = new AxisOptionsRecord(record);
                break;
            case 4195:
                record2 = new DatRecord(record);
                break;
            case 4196:
                record2 = new PlotGrowthRecord(record);
                break;
            case 4197:
                record2 = new SeriesIndexRecord(record);
                break;
            case 4198:
                record2 = new GelFrameRecord(record);
                break;
            default:
                record2 = new UnknownRecord(record);
                break;
        }
        BiffRecord[] records;
        // The expansion below keys on the sid of the built record, not on the stream's.
        short recordId = record2.getSid();
        if (recordId == 638) {
            RKRecord rowRecord = (RKRecord) record2;
            NumberRecord cell = new NumberRecord();
            cell.setColumn(rowRecord.getColumn());
            cell.setRow(rowRecord.getRow());
            cell.setXFIndex(rowRecord.getXFIndex());
            cell.setValue(rowRecord.getRKNumber());
            records = new BiffRecord[] { cell };
        } else if (recordId == 215) {
            records = new BiffRecord[] { null };
        } else if (recordId == 189) {
            MulRKRecord dvalRecord = (MulRKRecord) record2;
            // One NumberRecord per column, at the first column plus i. Zero columns give an empty
            // array, not a null entry.
            records = new BiffRecord[dvalRecord.getNumColumns()];
            for (int i = 0; i < dvalRecord.getNumColumns(); i++) {
                NumberRecord cell2 = new NumberRecord();
                cell2.setColumn((short) (dvalRecord.getFirstColumn() + i));
                cell2.setRow(dvalRecord.getRow());
                cell2.setXFIndex(dvalRecord.getXFAt(i));
                cell2.setValue(dvalRecord.getRKNumberAt(i));
                records[i] = cell2;
            }
        } else if (recordId == 190) {
            MulBlankRecord mulrkRecord = (MulBlankRecord) record2;
            ArrayList<BlankRecord> blankCells = new ArrayList<BlankRecord>();
            for (int i = 0; i < mulrkRecord.getNumColumns(); i++) {
                short xfIndex = mulrkRecord.getXFAt(i);
                // Cells whose XF index is 15 produce no BlankRecord.
                if (xfIndex != 15) {
                    BlankRecord blankCellRecord = new BlankRecord();
                    blankCellRecord.setColumn((short) (mulrkRecord.getFirstColumn() + i));
                    blankCellRecord.setRow(mulrkRecord.getRow());
                    blankCellRecord.setXFIndex(xfIndex);
                    blankCells.add(blankCellRecord);
                }
            }
            // Keeps at least one entry in the result; it is null when every cell was skipped.
            if (blankCells.size() == 0) {
                blankCells.add(null);
            }
            records = new BiffRecord[blankCells.size()];
            blankCells.toArray(records);
        } else {
            records = new BiffRecord[] { record2 };
        }
        return records;
    }

    public static FormulaToken[] parseFormula(String text, WorkbookDocument doc) {
        // A null document passes a null workbook to the parser.
        return FormulaParser.parseWithOptionalBook(text, doc);
    }

    public static Integer[] getSortOptionIds(EnumSet<FileListModel.SortBy> sortables) {
        // The result follows the order of these checks, not the enum's. An empty set gives an
        // empty array.
        final ArrayList<Integer> sortOptions = new ArrayList<Integer>();
        if (sortables.contains(FileListModel.SortBy.NAME)) {
            sortOptions.add(R.string.list_item_sort_name);
        }
        if (sortables.contains(FileListModel.SortBy.TYPE)) {
            sortOptions.add(R.string.list_item_sort_type);
        }
        if (sortables.contains(FileListModel.SortBy.SIZE)) {
            sortOptions.add(R.string.list_item_sort_size);
        }
        if (sortables.contains(FileListModel.SortBy.LAST_VIEWED_BY_ME_DATE)) {
            sortOptions.add(R.string.list_item_sort_date_lastviewedbyme);
        }
        if (sortables.contains(FileListModel.SortBy.MODIFIED_BY_ME_DATE)) {
            sortOptions.add(R.string.list_item_sort_date_modifiedbyme);
        }
        return sortOptions.toArray(new Integer[sortOptions.size()]);
    }

    private static String[] popOperands(Stack stack, int numOperands) {
        // Fills from the end so operands come back in push order. After pushing "a", "b", "c",
        // popping 2 gives {"b", "c"} and leaves "a". Zero operands give an empty array. Every
        // popped element must be a String or the cast throws ClassCastException.
        final String[] temp = new String[numOperands];
        for (int jj = numOperands; jj > 0; --jj) {
            if (stack.isEmpty()) {
                // numOperands - jj is how many were popped before the stack ran out. Those
                // operands are not pushed back.
                throw new IllegalStateException("Too few arguments supplied to operation. Expected (" + numOperands
                        + ") operands but got (" + (numOperands - jj) + ")");
            }
            temp[jj - 1] = (String) stack.pop();
        }
        return temp;
    }

    public static String[] getMappedStrings(DocumentField field) {
        // Returns null when the field has no settings or no source value. The source is the value
        // list when there is one; otherwise it is a single entry taken from the macro name or,
        // failing that, the text. Without display values, without display labels, or with a null
        // first label, those source values come back unmapped.
        final FieldSettings fieldSettings = field.getSettings();
        String[] values = null;
        if (fieldSettings == null) {
            return values;
        }
        final String macro;
        String[] savedValues;
        if (fieldSettings.hasValueList()) {
            if ((savedValues = fieldSettings.getValueList()) == null) {
                return values;
            }
            values = savedValues;
        } else {
            if (fieldSettings.hasMacro()) {
                if ((macro = fieldSettings.getMacro().getName()) == null) {
                    return values;
                }
            } else if ((macro = fieldSettings.hasText() ? fieldSettings.getText() : null) == null) {
                return values;
            }
            values = (savedValues = new String[] {macro});
        }
        final Object[] savedDisplayValues;
        if ((savedDisplayValues = field.getDisplayValues()) == null) {
            return values;
        }
        final String[] savedDisplayLabels;
        if ((savedDisplayLabels = field.getDisplayLabels()) == null) {
            return values;
        }
        if (savedDisplayLabels[0] == null) {
            return values;
        }
        // Maps each saved value to the display value at the index of its matching label.
        final Vector goodValues = new Vector();
        // A saved value that matches no label is dropped, so the result can be shorter than the
        // source, or empty. With duplicate labels the first match wins. Example: labels {"A","B"},
        // display values {"1","2"} and saved {"B","C"} give {"2"}.
        for (int ii = 0, n = savedValues.length; ii < n; ii++) {
            final String savedValue = savedValues[ii];
            int count = 0;
            for (int jj = 0, k = savedDisplayLabels.length; jj < k; jj++) {
                final String label = savedDisplayLabels[jj];
                if (label.equals(savedValue)) {
                    break;
                }
                count++;
            }
            // count reaches the label count only when no label matched. Display values are read at
            // the label's index, so there must be at least as many display values as labels.
            if (count < savedDisplayLabels.length) {
                goodValues.addElement((String) savedDisplayValues[count]);
            }
        }
        final String[] valueArray = new String[goodValues.size()];
        return values = ((String[]) goodValues.toArray(valueArray));
    }

    public static String[] getNewDocumentMimeTypes(boolean isSdCard, int typeMask) {
        // Returns null when new documents cannot be created. Results are flat pairs: each even
        // index holds a template name and the next odd index its MIME type.
        if (!DeviceUtils.canCreateNewDocuments()) {
            return null;
        }

        // Pairs of template name and MIME type.
        final String[] topMimes = {"new_document_2010",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "new_document_2007",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "new_spreadsheet_2010",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "new_spreadsheet_2007",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "new_presentation_2010",
                "application/vnd.openxmlformats-officedocument.presentationml.presentation",
                "new_presentation_2007",
                "application/vnd.openxmlformats-officedocument.presentationml.presentation"};

        // Off the SD card the full list is returned whatever typeMask is.
        if (!isSdCard) {
            return topMimes;
        }

        // Masks 0, 1 and 2 select the document, presentation and spreadsheet pairs, and 5 the full
        // list. Any other value gives null.
        switch (typeMask) {
            case 0:
                return new String[] {"new_document_2010",
                        "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                        "new_document_2007",
                        "application/vnd.openxmlformats-officedocument.wordprocessingml.document"};
            case 1:
                return new String[] {"new_presentation_2010",
                        "application/vnd.openxmlformats-officedocument.presentationml.presentation",
                        "new_presentation_2007",
                        "application/vnd.openxmlformats-officedocument.presentationml.presentation"};
            case 2:
                return new String[] {"new_spreadsheet_2010",
                        "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "new_spreadsheet_2007",
                        "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"};
            case 5:
                return topMimes;
            default:
                return null;
        }
    }

    public static short[] hslToRgb(double h, double s, double l) {
        // h is in degrees, s and l in percent. Each channel comes out in 0–255, truncated by the
        // short cast. Example: h 0, s 100, l 50 gives temp1 1, temp2 0 and (255, 0, 0).
        final short[] rgb = { 0, 0, 0 };

        if (s == 0) {
            // Zero saturation is grey; l 50 gives 127 in every channel.
            rgb[0] = (short) (l / 100 * 255);
            rgb[1] = (short) (l / 100 * 255);
            rgb[2] = (short) (l / 100 * 255);

        } else {
            double temp1;
            if (l < 50) {
                temp1 = l / 100 * (1 + (s / 100));
            } else {
                temp1 = ((l / 100) + (s / 100)) - ((l / 100) * (s / 100));
            }

            final double temp2 = 2 * (l / 100) - temp1;

            // Red, green and blue sample the hue a third of a turn ahead of h, at h, and a third
            // behind it. For h in 0–360 a single wrap step brings each into 0–1.
            double temp3 = (h / 360) + ((double) 1 / (double) 3);

            if (temp3 < 0) {
                temp3 += 1;
            } else if (temp3 > 1) {
                temp3 -= 1;
            }

            double temp4 = h / 360;

            if (temp4 < 0) {
                temp4 += 1;
            } else if (temp4 > 1) {
                temp4 -= 1;
            }

            double temp5 = (h / 360) - ((double) 1 / (double) 3);

            if (temp5 < 0) {
                temp5 += 1;
            } else if (temp5 > 1) {
                temp5 -= 1;
            }

            double red;
            // Piecewise ramp over sixths of the wrapped hue: rising below 1/6, flat at temp1 below
            // 1/2, falling below 2/3, and temp2 beyond.
            if (6 * temp3 < 1) {
                red = temp2 + (temp1 - temp2) * 6 * temp3;
            } else if (2 * temp3 < 1) {
                red = temp1;
            } else if (3 * temp3 < 2) {
                red = temp2 + (temp1 - temp2) * ((double) 2 / (double) 3 - temp3) * 6;
            } else {
                red = temp2;
            }

            double green;
            if (6 * temp4 < 1) {
                green = temp2 + (temp1 - temp2) * 6 * temp4;
            } else if (2 * temp4 < 1) {
                green = temp1;
            } else if (3 * temp4 < 2) {
                green = temp2 + (temp1 - temp2) * ((double) 2 / (double) 3 - temp4) * 6;
            } else {
                green = temp2;
            }

            double blue;
            if (6 * temp5 < 1) {
                blue = temp2 + (temp1 - temp2) * 6 * temp5;
            } else if (2 * temp5 < 1) {
                blue = temp1;
            } else if (3 * temp5 < 2) {
                blue = temp2 + (temp1 - temp2) * ((double) 2 / (double) 3 - temp5) * 6;
            } else {
                blue = temp2;
            }

            rgb[0] = (short) (red * 255);
            rgb[1] = (short) (green * 255);
            rgb[2] = (short) (blue * 255);

        }

        return rgb;

    }

    public static double solveRate(double rate, double nper, double pmt, double pv, boolean fole) {
        // Computes rate × (pmt × (1+rate)^nper + pv) / (1 − (1+rate)^nper), further divided by 1 +
        // rate when fole is true. Example: rate 0.1, nper 2, pmt 100, pv 0 gives 12.1 / −0.21 ≈
        // −57.62, or ≈ −52.38 with fole.
        double pre = 0.0;
        // At rate 0 the denominator above would be 1 − 1 = 0, so the linear form is used instead.
        // Here nper 0 divides by zero and yields an infinity or NaN.
        if (rate == 0) {
            pre = (-1 * (pv + pmt)) / nper;
        } else {
            final double temp = rate + 1;
            pre = (rate * (((java.lang.Math.pow(temp, nper)) * pmt) + pv))
                    / ((fole ? temp : 1) * (1 - (java.lang.Math.pow(temp, nper))));
        }

        return pre;
    }

    // Bit 1 marks an integer value, bit 0 a value scaled by 100.
    public static double decodeFixedPoint(int val) {

        // The two low bits are flags and the other 30 carry the value. Integer example: 403 has
        // both flags set, 403 >> 2 = 100, and dividing by 100 gives 1.0.
        long bits = val;
        // The arithmetic shift keeps the sign, so a negative integer value stays negative.
        bits >>= 2;
        double num;
        if ((val & 2) == 2) {
            num = bits;
        } else {
            // Shifting back by 34 puts the original 32 bits in the high half of the double, with
            // both flag bits cleared and the low 32 bits zero. For example, 0x3FF00000 decodes to
            // 1.0.
            bits <<= 34;
            num = Double.longBitsToDouble(bits);
        }
        if ((val & 1) == 1) {
            num = num / 100.0;
        }
        return num;
    }

    public static double max(double[] vals) {
        // Empty input gives negative infinity, and a NaN element makes the result NaN.
        double max = Double.NEGATIVE_INFINITY;

        for (double d : vals)
            max = Math.max(max, d);

        return max;
    }

    public static float convertToMm(float emuVal) {
        // 360000 / 566.92914 is about 635, so the result is about emuVal × 635; an input of 1
        // gives ≈ 635.
        return (emuVal * 360000) / 566.92914f;
    }

    public static float getFreehandWidth(Context context) {
        return getAppPreferences(context).getFloat("cer_freehand_width", 2.0f);
    }

    public static int fixedToPercent(int value) {
        // Divides by 65536 and scales by 100000: 65536 gives 100000 and 32768 gives 50000.
        return Math.round(value / 65536f * 1000 * 100);
    }

    private static int findWindow2Index(List records) {
        // Scans backwards from the second-to-last record, so the last one is never examined.
        // Returns the slot just after the nearest aggregate or listed sid. The factory above maps
        // 0x1d, 0x41 and 0x23e to SelectionRecord, PaneRecord and WindowTwoRecord. Any element
        // that is not an aggregate must be a BiffRecord or the cast throws.
        for (int i = records.size() - 2; i >= 0; i--) {
            Object rec = records.get(i);
            if (rec instanceof RecordAggregate) {
                return i + 1;
            }

            switch (((BiffRecord) rec).getSid()) {
                case 0x1d:
                case 0x41:
                case 0x99:
                case 0xa0:
                case 0xef:
                case 0x15f:
                case 0x23e:
                    return i + 1;
            }
        }

        // Also reached when the list holds fewer than two records.
        throw new RuntimeException("Did not find Window2 record");
    }

    public static int emuToTwips(float emuVal) {
        // 12700 EMU make one point and 20 twips make one point, so 127000 gives 200. The int cast
        // truncates toward zero.
        return (int) ((emuVal / 12700) * 20);
    }

    private static int ratioToFixed(int numerator, int denominator) {
        // Equal inputs, including 0/0, give exactly 0x10000 without going through the scaling
        // below.
        if (numerator == denominator) {
            return 0x10000;
        }

        double maxPercent = .9999999;

        // This is float division, so a zero denominator gives an infinity that the int cast clamps
        // to the int range, not an ArithmeticException. Example: 1/2 gives 0.5 × 65535 / 0.9999999
        // ≈ 32767.5, truncated to 32767.
        return (int) (((float) numerator / denominator) * (0xfffe + 1) / maxPercent);
    }

    public static int getFreehandColor(Context context) {
        // 0xFF0000FF is opaque blue as an Android ARGB colour int.
        return getAppPreferences(context).getInt("cer_freehand_color", 0xFF0000FF);
    }

    /**
     * Parses the line end element type.
     *
     * @param type the type
     * @return the line end type code, 0 for "none" or an unknown type
     */

    public static int parseLineEndType(String type) {
        int lineEndType = 0;
        // Null also gives 0. Matching is case-sensitive. Codes are not assigned in the order
        // tested: arrow 1, stealth 2, diamond 3, oval 4, triangle 5.
        if (type != null) {
            if (type.equals("arrow")) {
                lineEndType = 1;
            } else if (type.equals("diamond")) {
                lineEndType = 3;
            } else if (type.equals("none")) {
                // "none" keeps 0
            } else if (type.equals("oval")) {
                lineEndType = 4;
            } else if (type.equals("stealth")) {
                lineEndType = 2;
            } else if (type.equals("triangle")) {
                lineEndType = 5;
            }
        }
        return lineEndType;
    }

	private static long getStreamSize(ContentResolver cr, Uri uri) {
		InputStream is = null;
		try {
			is = cr.openInputStream(uri);
			if (is instanceof FileInputStream)
				return ((FileInputStream) is).getChannel().size();

			long size = 0;
			byte[] buffer = new byte[8 * 1024];
			int len;
			while ((len = is.read(buffer, 0, buffer.length)) != -1) {
				size += len;
			}
			return size;
		} catch (IOException e) {
			return 0;
		} finally {
			closeQuietly(is);
		}
	}

	public static Intent createMarketIntent(String packageName) {
		Intent marketIntent = new Intent(Intent.ACTION_VIEW);
		Uri pack = Uri.parse("market://details");
		pack = pack.buildUpon().appendQueryParameter("id", packageName).build();
		marketIntent.setData(pack);
		marketIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		return marketIntent;
	}

	public static Rect toPixelRect(Rect rect) {
		return new Rect(Math.round(rect.left / 1587.5f),
				Math.round(rect.top / 1587.5f),
				Math.round(rect.right / 1587.5f),
				Math.round(rect.bottom / 1587.5f));
	}

	private static CellBorder lookupCellInfo(SpreadsheetController model, int sheetIndex, int fugueId) {
		Worksheet worksheet = model.regionHelper.findSeries(sheetIndex, fugueId);
		if (worksheet == null) {
			return new CellBorder(sheetIndex, 0, 0, 0, 0);
		}
		return new CellBorder(sheetIndex, worksheet.getToRow(), worksheet.getToCol(), worksheet.getToX(), worksheet.getToY());
	}

	public static DrawingPosition lookupCellLayout(SpreadsheetController model, int sheetIndex, int fugueId) {
		CellBorder cell = lookupCellInfo(model, sheetIndex, fugueId);
		if (cell == null) {
			return new DrawingPosition(sheetIndex, 0, 0);
		}
		return convertToLocation(model, cell);
	}

	public static SearchSequence createWrapper(AreaValue area, int fugueId) {
		return new AreaSearchSequence(area, fugueId);
	}

	public static File createUniqueFile(String fileName) {
		File dstFile = null;
		try {
			int count = 0;
			int extPos = fileName.lastIndexOf('.');

			boolean done = false;
			while (!done) {
				String currentName = fileName;
				if (count != 0) {
					if (extPos != -1)
						currentName = fileName.substring(0, extPos) + " (" + Integer.toString(count) + ")" + fileName.substring(extPos);
					else
						currentName = "(" + Integer.toString(count) + ") " + fileName;
				}

				dstFile = new File(TempStorage.getSessionDirectory() + File.separator + Utils.sanitizeFileName(currentName));

				done = dstFile.createNewFile();
				count++;
			}
		} catch (IOException e) {
		}

		return dstFile;
	}

	public static <T> T checkNotNull(T reference, Object errorMessage) {
		if (reference == null) {
			throw new NullPointerException(String.valueOf(errorMessage));
		}
		return reference;
	}

	public static String formatFloat2(float val, int decCount) {
		String res = Float.toString(val);
		int max = res.length();
		int start = 1 + res.indexOf('.');
		int end = Math.min(max, start + decCount);
		int pos = start;
		int zcount = 0;
		// stops at the second zero in a row
		while (pos < end) {
			char c = res.charAt(pos++);
			if (c != '0') {
				zcount = 0;
				continue;
			}
			zcount++;
			if (zcount == 2) {
				break;
			}
		}
		int cut = pos - zcount;
		if (cut == start) {
			cut++;
		}
		return res.substring(0, cut);
	}

	public static String getAlignmentName(int alignment) {
		switch (alignment) {
			case 1: {
				return "l";
			}
			case 2: {
				return "l";
			}
			case 7: {
				return "r";
			}
			case 8: {
				return "r";
			}
			case 9: {
				return "r";
			}
			case 4:
			case 5:
			case 6: {
				return "ctr";
			}
			case 3: {
				return "l";
			}
			case 13: {
				return "just";
			}
			case 10: {
				return "just";
			}
			case 12: {
				return "just";
			}
		}
		return "ctr";
	}

	public static String formatRatio(int n, int decCount, int d) {
		return n == d ? "1.0" : IoUtils.formatFloat2(((float) n) / d, decCount);
	}

	public static String getDisplayName(Context context, Uri uri) {
		DisplayNameTask displayNameTask = new DisplayNameTask(context, uri);

		String result = null;
		try {
			result = displayNameTask.execute(new Void[0]).get();
		} catch (InterruptedException e) {
			AppLog.logException("InterruptedException in AsyncTask ", e);
		} catch (ExecutionException e) {
			AppLog.logException("ExecutionException in AsyncTask ", e);
		}

		return decodeEncodedWord(result != null ? result : "");

	}

	public static String escapeName(String name) {
		int ch;
		StringBuffer buf = new StringBuffer();
		try {
			char chars[] = name.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				ch = chars[i];
				if (ch == '#' || ch == '/' || ch == '\t' || ch == '\n' || ch == '\r' || ch == ' ') {
					buf.append('#');
					buf.append(Integer.toHexString(ch));
				} else {
					buf.append((char) ch);
				}
			}
			name = buf.toString();
		} catch (Exception exception) {
		}
		return name;
	}

	public static String decodeLatin1(byte[] bytes, int offset, int length) {
		try {
			int count = Math.min(length, bytes.length - offset);
			return new String(bytes, offset, count, "ISO-8859-1");
		} catch (UnsupportedEncodingException e) {
			throw new InternalError();
		}
	}

	public static Type getIterableElementType(Type iterableType) {
		return getTypeArgument(iterableType, Iterable.class, 0);
	}

	public static ArrayList<Paragraph> getParagraphs(TextPosition textRange, TextPosition end, AbstractShape xslfBodyShape) {
		ArrayList<Paragraph> paragraphs = new ArrayList<Paragraph>(end.paragraph - textRange.paragraph + 1);
		for (int i = textRange.paragraph; i <= end.paragraph; ++i) {
			paragraphs.add(xslfBodyShape.getParagraph(i));
		}

		return paragraphs;
	}

	public static List readRecords2(InputStream ms, ProgressListener progListener, CancelCheck abortTest) throws IOException {
		List records = new ArrayList(512);
		RecordInputStream iter = new RecordInputStream(ms);
		BiffRecord prevRecord = null;
		int totalSize = ms.available();
		int progressStep = Math.max(totalSize / 30, 1);
		int progress = 0;
		int objRecordCount = 0;
		while (iter.hasNextRecord()) {
			progress = skipWithProgress(ms, progListener, totalSize, progressStep, progress);
			if (abortTest != null && abortTest.isLowMemory()) {
				throw new OutOfMemoryError();
			}

			iter.nextRecord();
			if (iter.getSid() == 0) {
				continue;
			}

			BiffRecord[] recs = createRecords(iter);

			if (recs == null) {
				continue;
			}

			// 2057 opens and 10 closes a nested block; reading ends when the outermost block closes
			if (recs.length > 0 && recs[0] != null && recs[0].getSid() == 2057) {
				objRecordCount++;
			}

			if (recs.length > 0 && recs[0] != null && recs[0].getSid() == 10) {
				objRecordCount--;
			}

			if (recs.length > 0 && recs[0] != null && recs[0].getSid() == 10 && objRecordCount == 0) {
				records.add(recs[0]);
				break;
			}

			if (recs.length > 1) {
				for (int i = 0; i < recs.length; ++i) {
					records.add(recs[i]);
				}
				continue;
			}

			BiffRecord record = recs[0];
			if (record == null) {
				continue;
			} else if (record instanceof SkipRecord) {
				continue;
			}

			short recId2 = record.getSid();
			if (recId2 == 235 && prevRecord instanceof DrawingGroupRecord) {
				((DrawingGroupRecord) prevRecord).appendRecord((DrawingGroupRecord) record);
				continue;
			} else if (recId2 == 60) {
				ContinueRecord crec = (ContinueRecord) record;
				if (prevRecord instanceof ObjRecord || prevRecord instanceof ObjectLinkRecord) {
					records.add(record);
					continue;
				} else if (prevRecord instanceof DrawingGroupRecord) {
					((DrawingGroupRecord) prevRecord).appendContinueData(crec.getData());
					continue;
				} else if (prevRecord instanceof DrawingRecord) {
					records.add(record);
					continue;
				} else if (prevRecord instanceof UnknownRecord) {
					records.add(record);
					continue;
				} else if (prevRecord instanceof EOFRecord) {
					records.add(record);
					continue;
				}
				throw new RecordFormatException("Unhandled Continue Record");
			}
			records.add(record);
			prevRecord = record;
		}
		return records;
	}

	private static void writeShapeOptions(PropertyLookup opts, AbstractShape autoshape) {
		applyShapeOptions(opts, autoshape.getProperties2());
	}

	public static void copyShapeOptions(PropertyLookup opt, ShapeProperties2 props) {
		if (props == null || props.lineProps.size() == 0) {
			return;
		}

		EscherTertiaryOptRecord opt3 = (EscherTertiaryOptRecord) opt.getContainer().getChildById((short) -3806);

		if (opt3 == null) {
			opt3 = new EscherTertiaryOptRecord();
			opt3.setRecordId((short) -3806);
			opt.getContainer().addChildRecord(opt3);
		}

		for (Map.Entry<Short, CharProperty> kvp : props.lineProps.entrySet()) {
			opt3.addEscherProperty(kvp.getValue());
		}
	}

	public static void setTextBoxTextColor(Context context, int value) {
		SharedPreferences preferences = getAppPreferences(context);
		preferences.edit().putInt("cer_text_box_text_color", value).commit();

	}

	public static void appendArcs(Path path, PointF p, Vector<Integer> paramsf) {
		int length = paramsf.size();
		for (int i = 0; i < length; i += 6) {
			int startAngle = paramsf.elementAt(i + 4);
			int sweepAngle = paramsf.elementAt(i + 5);
			float centerX = paramsf.elementAt(i + 0);
			float centerY = paramsf.elementAt(i + 1);
			float rx = paramsf.elementAt(i + 2);
			float ry = paramsf.elementAt(i + 3);
			RectF oval = new RectF(centerX - rx, centerY - ry, centerX + rx, centerY + ry);
			path.arcTo(oval, -startAngle, -sweepAngle, i == 0);
			p.x = paramsf.elementAt(i + 0);
			p.y = paramsf.elementAt(i + 1);
		}
	}

	public static void appendLines(Path path, PointF p, float[] params) {
		int i = 2 - 2;
		{
			float x = params[i + 0];
			float y = params[i + 1];
			path.rLineTo(x, y);
			p.x += x;
			p.y += y;
		}
	}

	public static void appendCubics(Path path, PointF p, float[] params, int paramsCount) {
		for (int i = 0; i < paramsCount; i += 6) {
			path.cubicTo(params[i + 0], params[i + 1], params[i + 2], params[i + 3], params[i + 4], params[i + 5]);
		}
		p.x = params[paramsCount - 2];
		p.y = params[paramsCount - 1];
	}

	public static void putUtf16(String str, ByteBuffer buf, int offset) {
		try {
			byte[] buffer = str.getBytes("UTF-16LE");
			buf.position(offset);
			buf.put(buffer);
		} catch (UnsupportedEncodingException e) {
			throw new InternalError();
		}
	}

	public static void copyUtf16(String str, byte[] buf) {
		try {
			byte[] buffer = str.getBytes("UTF-16LE");
			System.arraycopy(buffer, 0, buf, 0, buffer.length);
		} catch (UnsupportedEncodingException e) {
			throw new InternalError();
		}
	}

	public static void appendTwoDigits(StringBuffer buf, int val) {
		if (val < 10) {
			buf.append('0');
			buf.append((char) ('0' + val));
		} else {
			buf.append(val);
		}
	}

	private static void splitLineBreaks(List<Paragraph> paragraphs) {
		for (Paragraph paragraph : paragraphs) {
			if (!paragraph.getText().contains("\u000b")) {
				continue;
			}
			List<CharacterRun> newRuns = new ArrayList<CharacterRun>();
			for (CharacterRun run : paragraph.getRuns()) {
				String runText = run.getText();
				if (runText.indexOf("\u000b", 0) == -1) {
					newRuns.add(run);
					continue;
				}
				int rawTextLen = 0;
				int rawIndex = 0;
				while ((rawIndex = runText.indexOf("\u000b", rawIndex)) != -1) {
					if (rawIndex - rawTextLen > 0) {
						CharacterRun tempRun = new CharacterRun(run);
						tempRun.setText(runText.substring(rawTextLen, rawIndex));
						tempRun.setStartAt(rawTextLen + run.getStartAt());
						newRuns.add(tempRun);
					}
					TextBreak sb = new TextBreak(run);
					sb.setStartAt(run.getStartAt() + rawIndex);
					newRuns.add(sb);
					rawTextLen = rawIndex + 1;
					rawIndex = rawTextLen;
				}

				if (runText.length() - rawTextLen > 0) {
					CharacterRun tempRun = new CharacterRun(run);
					tempRun.setText(runText.substring(rawTextLen, runText.length()));
					tempRun.setStartAt(run.getStartAt() + rawTextLen);
					newRuns.add(tempRun);
				}
			}
			paragraph.setRuns(newRuns);
		}
	}

	public static void addLocales(Map<String, LocaleInfo> map, List<Locale> localeList) {
		for (Locale locale : localeList) {

			LocaleInfo li = LocaleInfo.fromLocale(locale);
			if (!map.containsKey(li.getIdentifier())) {
				map.put(li.getIdentifier(), li);
			}

		}
	}

	public static void checkState(boolean b) {
		if (!b) {
			throw new IllegalStateException();
		}
	}

	public static boolean isValidLevel(int level) {
		boolean valid = 0 < level && level <= 10;
		return valid;
	}

	private static boolean matchesOrInRange(int cur, int requested) {
		return cur == requested || isBeforeLimit(cur, requested);
	}

	public static boolean isPickIntent(Intent intent) {
		return (intent.getAction() != null) && (intent.getAction().equals(Intent.ACTION_PICK) || intent.getAction().equals(Intent.ACTION_GET_CONTENT));
	}

	public static boolean isTitleType(String type) {
		return "ctrTitle".equals(type) || "title".equals(type) || "masterTitle".equals(type) || "masterCenteredTitle".equals(type) || "verticalTextTitle".equals(type);
	}

	private static boolean incrementDigits(final StringBuffer digits, final int index) {
		boolean carryOut = false;
		int i = index - 1;
		while (digits.charAt(i) == '9') {
			digits.setCharAt(i, '0');
			i--;
			if (i < 0) {
				carryOut = true;
				break;
			}
		}
		if (!carryOut) {
			digits.setCharAt(i, (char) (digits.charAt(i) + 1));
		}

		return carryOut;
	}

	public static boolean containsSameElements(Object[] arr1, Object[] arr2) {
		boolean result = true;

		for (int idx1 = 0; idx1 < arr1.length; idx1++) {
			Object obj1 = arr1[idx1];
			boolean found = false;
			for (int idx2 = 0; !found && idx2 < arr2.length; idx2++) {
				if (obj1.equals(arr2[idx2])) {
					arr2[idx2] = null;
					found = true;
				}
			}
			if (!found) {
				result = false;
				break;
			}
		}

		return result;
	}

	public static double standardDeviation(double[] numArr) {
		if (numArr != null && numArr.length > 1) {
			double result = Math.sqrt(variance(numArr) / (numArr.length - 1));
			return result;
		} else {
			// NULL or only one value in the array => return 'Not a numeric value' value
			return Double.NaN;
		}
	}

	public static float convertToCm(float value) {
		float pt = value / 566.92914f;
		return pt / 2.54f;
	}

	public static float getTextBoxBorderWidth(Context context) {
		SharedPreferences preferences = getAppPreferences(context);
		float borderWidthDefault = 5f;
		return preferences.getFloat("cer_text_box_border_width", borderWidthDefault);
	}

	public static int toPixels(float value) {
		return Math.round(4.6296296f * value);
	}

	/**
	 * The inverse of toPixels: a length in pixels back in the unit toPixels takes.
	 */
	public static float toFraction(float value) {
		return value / 4.6296296f;
	}

	public static int getRotationDegrees(int rotAndFlags) {
		int rot = (rotAndFlags >> 16) % 360;
		return rot;
	}

	public static int getTextBoxTextColor(Context context) {
		SharedPreferences preferences = getAppPreferences(context);
		Integer textColorDefault = Integer.valueOf(-0x10000); // red
		Integer textColor = preferences.getInt("cer_text_box_text_color", textColorDefault.intValue());
		return textColor.intValue();
	}

	public static int getFontSizeFromName(String name) {
		if (name == null) {
			return 16;
		} else if (name.equals("sm")) {
			return 12;
		} else if (name.equals("lg")) {
			return 24;
		} else
			return 16;
	}

	private static int findWindow2Index2(List recs) {
		for (int i = recs.size() - 2; i >= 0; --i) {
			Object record = recs.get(i);
			if (!(record instanceof BiffRecord)) {
				continue;
			}
			switch (((BiffRecord) record).getSid()) {
				case 29:
				case 65:
				case 153:
				case 160:
				case 574:
					return i + 1;
			}
		}
		throw new RuntimeException("Did not find Window2 record");
	}
	
	public static String getAnchorName(int linePosition) {
		switch(linePosition) {
			case 0:
				return "t";
			case 1:
				return "ctr";
			case 3:
				return "tCtr";
			case 4:
				return "mCtr";
			case 5:
				return "bCtr";
			case 2:
				return "b";
			case 6:
				return "tBaseline";
			case 7:
				return "bBaseline";
			case 8:
				return "tCtrBaseline";
			case 9:
				return "bCtrBaseline";
		}
		
		return "t";
	}

	public static String getAttachmentFileName(Context context, Uri uri) {

		String displayName = uri.toString();
		String filename = "";
		Intent intent = ((Activity) context).getIntent();
		if (displayName.contains("/bodyparts/")) {
			filename = intent.getStringExtra("com.motorola.blur.email.attachment.extra.FILENAME");
			if (filename == null)
				return "";
		}

		if (displayName.contains("/mail/part") || displayName.contains("/mail/easparts")) {
			Cursor cursor = context.getContentResolver().query(uri, null, null, null,
					null);
			if (cursor != null) {
				int columns = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
				if (columns != -1) {
					cursor.moveToFirst();
					filename = cursor.getString(columns);
				}
				cursor.close();
			}
		}
		if (displayName.contains("com.android.email.attachmentprovider")
				|| displayName.contains("com.moxier.mail.providers.email")
				|| displayName.contains("com.sec.android.app.email.attachmentprovider")) {
			filename = intent.getStringExtra("VIEW_REQUEST");
			if (filename != null)
				return filename;

			String[] projection = new String[] { OpenableColumns.DISPLAY_NAME };
			Cursor cursor;
			try {
				cursor = context.getContentResolver().query(uri, projection, null,
						null, null);
			} catch (SecurityException e) {
				return "";
			}
			if (cursor != null) {
				int columns = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
				if (columns != -1) {
					cursor.moveToFirst();
					filename = cursor.getString(columns);
				}
				cursor.close();
				return filename;
			} else {
				AppLog.logErrorMessage("Failed to get K9 _display_name info");
			}
		}
		if (displayName.lastIndexOf("/attachments") != -1) {

			String[] projection = new String[] { OpenableColumns.DISPLAY_NAME };
			Cursor cursor = context.getContentResolver().query(uri, projection, null,
					null, null);

			if (cursor != null) {
				int columns = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
				if (columns != -1) {
					long startTime = System.currentTimeMillis();
					long currentTime = 0;
					// wait up to 8 seconds for the provider to fill the cursor
					while (cursor.getCount() == 0 && (currentTime - startTime) < 8000) {
						cursor.requery();
						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						currentTime = System.currentTimeMillis();
					}

					cursor.moveToFirst();
					filename = cursor.getString(columns);
				}
				cursor.close();
			}

		}
		if (displayName.contains("borqs-mail/messages")) {
			String[] projection = new String[] { "_filename" };
			Cursor cursor = context.getContentResolver().query(uri, projection, null,
					null, null);
			if (cursor != null) {
				int columns = cursor.getColumnIndex("_filename");
				if (columns != -1) {
					cursor.moveToFirst();
					filename = cursor.getString(columns);
				}
				cursor.close();
			}
		}

		if (displayName.contains("com.remoba.eas.AttachmentProvider")) {
			String uriStr = uri.toString();
			int position = Integer.parseInt(uriStr
					.substring(uriStr.lastIndexOf('/') + 1));
			String[] projection = new String[] { "ID",
					"ATT_NAME" };
			Cursor cursor = context.getContentResolver().query(uri, projection, null,
					null, null);
			if (cursor != null) {
				int columns = cursor.getColumnIndex("ATT_NAME");
				int idColumn = cursor.getColumnIndex("ID");
				if (columns != -1 && idColumn != -1) {
					cursor.moveToFirst();
					for (int i = 0; i < cursor.getCount(); i++) {
						int id = cursor.getInt(idColumn);
						if (id == position) {
							filename = cursor.getString(columns);
							break;
						}
						cursor.moveToNext();
					}
				}
				cursor.close();
			}
		}

		if (LormeLioUris.isContentUri(uri)) {
			filename = intent.getStringExtra("com.lormelio.android.DisplayedDocumentName");
			if (filename != null)
				return filename;

			filename = uri.getLastPathSegment();
			String contentType = "text/plain";
			try {
				contentType = context.getContentResolver().getType(uri);
				if (contentType == null) {
					contentType = "text/plain";
				}
			} catch (Exception e) {
				AppLog.logException("Can't get content type, trying text/plain: ", e);
			}
			String fileExt = FileTypes.extensionFromName(filename);
			if (!FileTypes.matchesExtension(contentType,
					(fileExt.length() != 0 ? fileExt : "txt"))) {
				filename += "." + FileTypes.extensionOf(contentType);
			}
		}

		if (filename == null)
			filename = "";
		return filename;

	}

	public static String normalizeAnchor(String anchor) {
		if ("t".equals(anchor) || "tBaseline".equals(anchor) || "tCtr".equals(anchor) || "tCtrBaseline"
				.equals(anchor)) {
			return "t";
		}

		if ("b".equals(anchor) || "bBaseline".equals(anchor) || "bCtr".equals(anchor) || "bCtrBaseline"
				.equals(anchor)) {
			return "b";
		}

		if ("mCtr".equals(anchor) || "ctr".equals(anchor)) {
			return "ctr";
		}

		// Unknown
		return anchor;
	}

	public static Type getMapValueType(Type type) {
		return getTypeArgument(type, Map.class, 1);
	}

	public static void setTextBoxFillColor(Context context, int value) {
		SharedPreferences preferences = getAppPreferences(context);
		preferences.edit().putInt("cer_text_box_fill_color", value).commit();

	}

    /*
     * Static helpers for building Android paths from arc and curve values, escaping XML, converting
     * drawing shapes into records, and mapping style names to codes. The methods keep no state between
     * calls.
     */

    /**
     * Reads eight values per arc: the bounding rect (left, top, right, bottom), then the start
     * point and the end point. The size must be a multiple of 8, or elementAt throws past the end.
     * The sweep always lands in (-360, 0], so each arc runs toward decreasing angles.
     */
    public static void addArcsFromIntList(Path path, PointF currentPoint, Vector<Integer> values) {
        int length = values.size();
        PointF ptStart;
        float startAngle;
        float endAngle;
        for (int i = 0; i < length; i += 8) {
            float left = values.elementAt(i);
            float top = values.elementAt(i + 1);
            float right = values.elementAt(i + 2);
            float bottom = values.elementAt(i + 3);
            float ptStartX = values.elementAt(i + 4);
            float ptStartY = values.elementAt(i + 5);
            float ptEndX = values.elementAt(i + 6);
            float ptEndY = values.elementAt(i + 7);
            RectF rect = new RectF(left, top, right, bottom);
            ptStart = new PointF(ptStartX, ptStartY);
            PointF ptEnd = new PointF(ptEndX, ptEndY);
            PointF center = new PointF(left + (right - left) / 2, top + (bottom - top) / 2);
            // Each offset is divided by its semi-axis before atan2, so the result is the ellipse's
            // parametric angle rather than the geometric angle of the point. For a 200x100 rect
            // centred at 0,0, the point (100, 50) gives atan2(1, 1) = 45. A zero-width or
            // zero-height rect makes a divisor zero. Float division does not throw, so the angle
            // then comes from infinite or NaN operands.
            startAngle = (float) Math.toDegrees(Math.atan2((ptStart.y - center.y) / ((bottom - top) / 2), (ptStart.x - center.x)
                    / ((right - left) / 2)));
            endAngle = (float) Math.toDegrees(Math.atan2((ptEnd.y - center.y) / ((bottom - top) / 2), (ptEnd.x - center.x)
                    / ((right - left) / 2)));
            // normalize
            startAngle = (startAngle < 0 ? startAngle + 360 : startAngle);
            endAngle = (endAngle < 0 ? endAngle + 360 : endAngle);
            // Both angles are now in [0, 360). A positive difference is shifted down by 360. Start
            // 10 and end 100 give 90, which becomes -270. Start 100 and end 10 keep -90. Equal
            // angles give a zero sweep.
            float angleSweep = endAngle - startAngle;
            angleSweep = (angleSweep > 0 ? angleSweep - 360 : angleSweep);
            // With forceMoveTo false, Android joins the arc to the path's last point with a
            // straight line.
            path.arcTo(rect, startAngle, angleSweep, false);
            currentPoint.x = ptEnd.x;
            currentPoint.y = ptEnd.y;
        }
    }

    /**
     * The loop body runs exactly once and reads only values[0] through values[5]. The curve is
     * relative to the path's last point, so currentPoint advances by the end-point offset in
     * values[4] and values[5].
     */
    public static void addRelativeCubics(Path path, PointF currentPoint, float[] values) {
        for (int i = 0; i < 6; i += 6) {
            path.rCubicTo(values[0], values[1], values[2], values[3], values[4], values[5]);
            currentPoint.x += values[4];
            currentPoint.y += values[5];
        }
    }

    /**
     * Same as addArcsFromIntList, but reads from an array. It reads only the first length entries,
     * which must be a multiple of 8 and no more than values.length.
     */
    public static void addArcsFromFloats(Path path, PointF currentPoint, float[] values, int length) {
        PointF ptStart;
        PointF ptEnd;
        float startAngle;
        float endAngle;
        for (int i = 0; i < length; i += 8) {
            float left = values[i];
            float top = values[i + 1];
            float right = values[i + 2];
            float bottom = values[i + 3];
            float ptStartX = values[i + 4];
            float ptStartY = values[i + 5];
            float ptEndX = values[i + 6];
            float ptEndY = values[i + 7];
            RectF rect = new RectF(left, top, right, bottom);
            ptStart = new PointF(ptStartX, ptStartY);
            ptEnd = new PointF(ptEndX, ptEndY);
            PointF center = new PointF(left + (right - left) / 2, top + (bottom - top) / 2);
            startAngle = (float) Math.toDegrees(Math.atan2((ptStart.y - center.y) / ((bottom - top) / 2), (ptStart.x - center.x)
                    / ((right - left) / 2)));
            endAngle = (float) Math.toDegrees(Math.atan2((ptEnd.y - center.y) / ((bottom - top) / 2), (ptEnd.x - center.x)
                    / ((right - left) / 2)));
            // normalize
            startAngle = (startAngle < 0 ? startAngle + 360 : startAngle);
            endAngle = (endAngle < 0 ? endAngle + 360 : endAngle);
            float angleSweep = endAngle - startAngle;
            angleSweep = (angleSweep > 0 ? angleSweep - 360 : angleSweep);
            path.arcTo(rect, startAngle, angleSweep, false);
            currentPoint.x = ptEnd.x;
            currentPoint.y = ptEnd.y;
        }
    }

    /**
     * Copies the shape's options into the delegate.
     *
     * @param delegate
     * @param shape
     */
    private static void applyShapeGeometry(PropertyLookup delegate, AbstractShape shape) {
        copyShapeOptions(delegate, shape.getProperties2());
    }


    /** @return True if colorIndex is within 101..110. */
    public static boolean isPresetColorIndex(int colorIndex) {
        return colorIndex >= 101 && colorIndex <= 110;
    }

    /** Returns the negation of the limit check for the given pair. */
    private static boolean isOutsideRange(int length, int range) {
        return !isBeforeLimit(length, range);
    }

    /** Returns true if the intent was generated from "Save As". */
    public static boolean isSaveAsIntent(Intent intent) {
          return (intent.getAction() != null && intent.getAction().equals("com.lormelio.action.SAVE_FILE_AS"))
                || intent.hasExtra("tablet_save_as_mode");
    }

    /** @return Whether a placeholder is footer specific. */
    public static boolean isFooterPlaceholder(String phType) {
        return "ftr".equals(phType) || "dt".equals(phType) || "sldNum".equals(phType);
    }

    /**
     * Returns NaN for null or fewer than two elements.
     */
    public static double standardDeviation2(double arr[]) {
        if (arr == null || arr.length <= 1)
            return Double.NaN;
        return Math.sqrt(variance(arr) / arr.length);
    }

    public static float quantizeToTwentieths(float value) {
        return (value / 20) * 20;
    }

    /** Returns 15, or 14 when the value lies outside -98..99. */
    public static int toWrapFlag(int wrap) {
        int flags = 0xf;
        if (wrap > 99 || wrap < -98)
            flags &= ~1;
        return flags;
    }

    /** Gets the color of a plain text box from application preferences. */
    public static int getTextBoxFillColor(Context context) {
        return getAppPreferences(context).getInt("cer_text_box_fill_color", -1);
    }

    /** Parses a text size name into a text size. */
    public static int parseTextSize(String textSize) {
        int size = 16;
        if (textSize != null) {
            if (textSize.equals("sm")) {
                size = 12;
            } else if (textSize.equals("lg")) {
                size = 24;
            }
        }
        return size;
    }
  
    /** @return Index of the first {@link DimensionsRecord}. */
    private static int indexOfDimensionsRecord(List escherChildRecords) {
        final int length = escherChildRecords.size();
        for (int i = 0; i < length; i++) {
            if (!(escherChildRecords.get(i) instanceof DimensionsRecord))
                continue;
            return i;
        }
        throw new RuntimeException("DimensionsRecord not found");
    }

    /** Converts a text size constant to text size name. */
    public static String textSizeName(int textSize) {
        switch (textSize) {
        case 0:
            return "sm";
        case 2:
            return "lg";
        default:
            return "med";
        }
    }

    /** Applies XML attribute escaping to a string. */
    public static String escapeXmlAttribute(String str) {
        if (needsXmlEscape(str)) {
            StringBuilder sb = new StringBuilder(str.length());
            for (int i = 0; i < str.length(); i++) {
                char ch = str.charAt(i);
                switch (ch) {
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '&':
                    sb.append("&amp;");
                    break;
                case '\"':
                    sb.append("&quot;");
                    break;
                default:
                    sb.append(ch);
                    break;
                }
            }

            str = sb.toString();
        }

        return str;
    }

    /**
     * Like addArcsFromIntList, except that the first arc begins a new contour. Later arcs are
     * joined to the previous point.
     */
    public static void addArcsSweepFlagFromInts(Path path, PointF currentPoint, Vector<Integer> values) {
        int length = values.size();

        for (int i = 0; i < length; i += 8) {
            float left = values.elementAt(i);
            float top = values.elementAt(i + 1);
            float right = values.elementAt(i + 2);
            float bottom = values.elementAt(i + 3);
            float ptStartX = values.elementAt(i + 4);
            float ptStartY = values.elementAt(i + 5);
            float ptEndX = values.elementAt(i + 6);
            float ptEndY = values.elementAt(i + 7);
            RectF rect = new RectF(left, top, right, bottom);
            PointF ptStart = new PointF(ptStartX, ptStartY);
            PointF ptEnd = new PointF(ptEndX, ptEndY);
            PointF center = new PointF(left + (right - left) / 2, top + (bottom - top) / 2);
            // need to use the ellipse equations to figure out what angle the lines cross
            // the ellipse bounds. Start with decomposing ellipse equation to x and y,
            // with t representing the angle.
            // y = b sin(t) + k
            // x = a cos(t) + h
            // k and h are the center of the ellipse
            // a and b is the half height and width of the ellipse
            // then we use the ellipse equations to figure out what t is, ie:
            // t = atan((y-k)/b / (x-h)/a)
            float startAngle = (float) Math.toDegrees(Math.atan2((ptStart.y - center.y) / ((bottom - top) / 2), (ptStart.x - center.x)
                    / ((right - left) / 2)));
            float endAngle = (float) Math.toDegrees(Math.atan2((ptEnd.y - center.y) / ((bottom - top) / 2), (ptEnd.x - center.x)
                    / ((right - left) / 2)));
            // normalize
            startAngle = (startAngle < 0 ? startAngle + 360 : startAngle);
            endAngle = (endAngle < 0 ? endAngle + 360 : endAngle);
            float angleSweep = endAngle - startAngle;
            angleSweep = (angleSweep > 0 ? angleSweep - 360 : angleSweep);
            // forceMoveTo is true only for i == 0. The first arc therefore starts at its own start
            // angle, with no line drawn from the earlier current point.
            path.arcTo(rect, startAngle, angleSweep, i == 0 ? true
                    : false);
            currentPoint.x = ptEnd.x;
            currentPoint.y = ptEnd.y;
        }
    }

    /**
     * Always draws exactly two arcs, so core needs at least 12 values. Each group of six is centre
     * x, centre y, radius x, radius y, start angle and sweep.
     */
    public static void addRelativeArcs(Path path, PointF currentPoint, float[] core) {
        // radius of an ellipse is the distance from point to the center
        // angles are counter clockwise
        for (int i = 0; i < 12; i += 6) {
            float centerX = core[i];
            float centerY = core[i + 1];
            float radiusX = core[i + 2];
            float radiusY = core[i + 3];
            float angleStart = core[i + 4];
            float angleSweep = core[i + 5];

            // Both angles are negated, because the input treats angles as counter-clockwise and
            // Android's arcTo measures them the other way. The first arc starts a new contour.
            path.arcTo(
                    new RectF(centerX - radiusX, centerY - radiusY, centerX + radiusX, centerY + radiusY),
                    -angleStart, -angleSweep, i == 0 ? true : false);
            // currentPoint takes the first two values of each group.
            currentPoint.x = core[i];
            currentPoint.y = core[i + 1];
        }
    }

    /**
     * Array form of addArcsSweepFlagFromInts. length must be a multiple of 8 and within the array.
     */
    public static void addArcsSweepFlag(Path path, PointF currentPoint, float[] values, int length) {
        PointF ptStart;
        PointF ptEnd;
        float startAngle;
        float endAngle;
        for (int i = 0; i < length; i += 8) {
            float left = values[i];
            float top = values[i + 1];
            float right = values[i + 2];
            float bottom = values[i + 3];
            float ptStartX = values[i + 4];
            float ptStartY = values[i + 5];
            float ptEndX = values[i + 6];
            float ptEndY = values[i + 7];
            RectF rect = new RectF(left, top, right, bottom);
            ptStart = new PointF(ptStartX, ptStartY);
            ptEnd = new PointF(ptEndX, ptEndY);
            PointF center = new PointF(left + (right - left) / 2, top + (bottom - top) / 2);
            // need to use the ellipse equations to figure out what angle the lines cross
            // the ellipse bounds. Start with decomposing ellipse equation to x and y,
            // with t representing the angle.
            // y = b sin(t) + k
            // x = a cos(t) + h
            // k and h are the center of the ellipse
            // a and b is the half height and width of the ellipse
            // then we use the ellipse equations to figure out what t is, ie:
            // t = atan((y-k)/b / (x-h)/a)
            startAngle = (float) Math.toDegrees(Math.atan2((ptStart.y - center.y) / ((bottom - top) / 2), (ptStart.x - center.x)
                    / ((right - left) / 2)));
            endAngle = (float) Math.toDegrees(Math.atan2((ptEnd.y - center.y) / ((bottom - top) / 2), (ptEnd.x - center.x)
                    / ((right - left) / 2)));
            // normalize
            startAngle = (startAngle < 0 ? startAngle + 360 : startAngle);
            endAngle = (endAngle < 0 ? endAngle + 360 : endAngle);
            float angleSweep = endAngle - startAngle;
            angleSweep = (angleSweep > 0 ? angleSweep - 360 : angleSweep);
            path.arcTo(rect, startAngle, angleSweep, i == 0 ? true
                    : false);
            currentPoint.x = ptEnd.x;
            currentPoint.y = ptEnd.y;
        }
    }

    /**
     * Applies the shape's bounds, flips and rotation to the delegate.
     *
     * @param delegate
     * @param shape
     */
    private static void applyShapeRotation(PropertyLookup delegate, AbstractShape shape) {
        boolean fFlipH = shape.getShapeProperties().getTransform().isFlipH();
        boolean fFlipV = shape.getShapeProperties().getTransform().isFlipV();
        // Integer division truncates, so 5430000 gives 90.
        int rotation = shape.getShapeProperties().getTransform().getRotation() / 60000;
        Rect bounds = shape.getBounds();
        // For groups, the delegate must be an EscherGroupProperties, or the cast below throws. The
        // bounds are converted with toPixelRect only for the patriarch.
        if (shape instanceof AbstractShapeGroup) {
            Rect clientAnchor = shape.getTransformRect();
            if (((AbstractShapeGroup) shape).patriarch)
                bounds.set(toPixelRect(bounds));

            rotateRect(bounds, rotation);
            rotateRect(clientAnchor, rotation);

            EscherGroupProperties escherGroupProperties = (EscherGroupProperties) delegate;

            escherGroupProperties.setBounds(bounds);
            escherGroupProperties.setChildBounds(clientAnchor);
        }
        else {
            // a shape outside any group is placed by its client anchor, in master units
            if (!(shape.getShapeGroup() instanceof ShapeGroup))
                bounds.set(toPixelRect(bounds));
            rotateRect(bounds, rotation);
            delegate.setBounds(bounds);
        }

        if (fFlipH)
            delegate.flipHorizontal();
        if (fFlipV)
            delegate.flipVertical();

        // a single flip mirrors the rotation
        if (fFlipH != fFlipV && rotation != 0)
            rotation = 360 - rotation;
        delegate.setRotation(rotation);
    }

    /**
     * Strictly greater, so 20 itself returns false.
     */
    public static boolean isAboveThreshold(int fileSize) {
        return fileSize > 20;
    }

    /**
     * Returns false for null or empty strings.
     */
    private static boolean needsXmlEscape(String str) {
        boolean needsEscaping = false;
        if (str != null && str.length() > 0) {
            for (int i = 0; i < str.length(); i++) {
                switch (str.charAt(i)) {
                case '&':
                case '<':
                case '>':
                case '\"':
                    needsEscaping = true;
                    break;
                default:
                    break;
                }
            }
        }

        return needsEscaping;
    }

    /** Calculates the sample variance of an array. */
    public static double sampleVariance(double arr[]) {
        if (arr == null || arr.length <= 1)
            return Double.NaN;
        return variance(arr) / (arr.length - 1);
    }

    /** Converts a value in 1/100000 units into a rounded 16.16 fixed point value. */
    private static int toFixedPoint(int v) {
        return Math.round((float) v * (1 << 16) / 100000);
    }

    /** Deletes entries from the recent documents provider. */
    public static int clearRecentDocs(Context context) {
        // The count of 15 is passed to the provider as a query parameter. The result is the number
        // of rows that ContentResolver.delete reports.
        Uri uri = Uri.parse(RecentDocsProvider.CONTENT_URI + "?count=15");
        return context.getContentResolver().delete(uri, null, null);
    }

    /** Parses a dash style. */
    public static int parseDashStyle(String dashStyle) {
        int style = 0;

        if (dashStyle != null) {
            if (dashStyle.equals("sysDash")) {
                style = 1;
            } else if (dashStyle.equals("sysDot")) {
                style = 2;
            } else if (dashStyle.equals("sysDashDot")) {
                style = 3;
            } else if (dashStyle.equals("dash")) {
                style = 5;
            } else if (dashStyle.equals("dashDot")) {
                style = 7;
            } else if (dashStyle.equals("lgDash")) {
                style = 8;
            } else if (dashStyle.equals("lgDashDot")) {
                style = 9;
            } else if (dashStyle.equals("lgDashDotDot")) {
                style = 10;
            } else if (dashStyle.equals("dot")) {
                style = 6;
            } else if (dashStyle.equals("sysDashDotDot")) {
                style = 4;
            }
        }

        return style;
    }

    /**
     * The search starts one before the DimensionsRecord, and each step decrements before reading.
     * With the DimensionsRecord at index 5, indices 3, 2, 1 and 0 are checked, and the result is
     * the index just after the first match. It throws if nothing matches, including when the
     * DimensionsRecord sits at index 0 or 1.
     */
    private static int findInsertPointForGuts(List escherChildRecords) {
        int escherInsertPoint = indexOfDimensionsRecord(escherChildRecords);

        --escherInsertPoint;

        while (escherInsertPoint > 0) {
            Object record = escherChildRecords.get(--escherInsertPoint);
            boolean beforeInsertPoint = false;

            if (record instanceof BiffRecord) {
                switch (((BiffRecord) record).getSid()) {
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 34:
                case 42:
                case 43:
                case 94:
                case 95:
                case 130:
                case 523:
                case 2057:
                    beforeInsertPoint = true;
                    break;
                }
            }

            if (beforeInsertPoint)
                return escherInsertPoint + 1;
        }

        throw new RuntimeException("Did not find insert point for GUTS");
    }

    /** Gets the name of an arrow head style. */
    public static String arrowHeadName(int headStyle) {
        switch (headStyle) {
        case 1:
            return "triangle";
        case 2:
            return "stealth";
        case 3:
            return "diamond";
        case 4:
            return "oval";
        case 5:
            return "arrow";
        default:
            return null;
        }
    }

    /** Applies XML text string escaping to a string. */
    public static String escapeXmlText(String str) {
        if (needsXmlEscape(str)) {
            StringBuilder sb = new StringBuilder(str.length());
            for (int i = 0; i < str.length(); i++) {
                char ch = str.charAt(i);
                switch (ch) {
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '&':
                    sb.append("&amp;");
                    break;
                default:
                    sb.append(ch);
                    break;
                }
            }

            str = sb.toString();
        }

        return str;
    }
    /**
     * Same input layout as addArcsFromIntList, but the sweep is kept in [0, 360), so arcs run
     * toward increasing angles.
     */
    public static void addArcsNoWrapFromInts(Path path, PointF currentPoint, Vector<Integer> values) {
        int length = values.size();

        for (int i = 0; i < length; i += 8) {
            float left = values.elementAt(i);
            float top = values.elementAt(i + 1);
            float right = values.elementAt(i + 2);
            float bottom = values.elementAt(i + 3);
            float ptStartX = values.elementAt(i + 4);
            float ptStartY = values.elementAt(i + 5);
            float ptEndX = values.elementAt(i + 6);
            float ptEndY = values.elementAt(i + 7);
            RectF rect = new RectF(left, top, right, bottom);
            PointF ptStart = new PointF(ptStartX, ptStartY);
            PointF ptEnd = new PointF(ptEndX, ptEndY);
            PointF center = new PointF(left + (right - left) / 2, top + (bottom - top) / 2);
            // need to use the ellipse equations to figure out what angle the lines cross
            // the ellipse bounds. Start with decomposing ellipse equation to x and y,
            // with t representing the angle.
            // y = b sin(t) + k
            // x = a cos(t) + h
            // k and h are the center of the ellipse
            // a and b is the half height and width of the ellipse
            // then we use the ellipse equations to figure out what t is, ie:
            // t = atan((y-k)/b / (x-h)/a)
            float startAngle = (float) Math.toDegrees(Math.atan2((ptStart.y - center.y) / ((bottom - top) / 2), (ptStart.x - center.x)
                    / ((right - left) / 2)));
            float endAngle = (float) Math.toDegrees(Math.atan2((ptEnd.y - center.y) / ((bottom - top) / 2), (ptEnd.x - center.x)
                    / ((right - left) / 2)));
            // normalize
            startAngle = (startAngle < 0 ? startAngle + 360 : startAngle);
            endAngle = (endAngle < 0 ? endAngle + 360 : endAngle);
            // A negative difference is wrapped up by 360. Start 100 and end 10 give -90, which
            // becomes 270. Start 10 and end 100 keep 90.
            float angleSweep = endAngle - startAngle;
            angleSweep = (angleSweep < 0 ? angleSweep + 360 : angleSweep);
            path.arcTo(rect, startAngle, angleSweep, false);
            currentPoint.x = ptEnd.x;
            currentPoint.y = ptEnd.y;
        }
    }

    /**
     * Array form of addArcsNoWrapFromInts. length must be a multiple of 8 and within the array.
     */
    public static void addArcsNoWrapFloats(Path path, PointF currentPoint, float[] values, int length) {
        for (int i = 0; i < length; i += 8) {
            float left = values[i];
            float top = values[i + 1];
            float right = values[i + 2];
            float bottom = values[i + 3];
            float ptStartX = values[i + 4];
            float ptStartY = values[i + 5];
            float ptEndX = values[i + 6];
            float ptEndY = values[i + 7];
            RectF rect = new RectF(left, top, right, bottom);
            PointF ptStart = new PointF(ptStartX, ptStartY);
            PointF ptEnd = new PointF(ptEndX, ptEndY);
            PointF center = new PointF(left + (right - left) / 2, top + (bottom - top) / 2);
            // need to use the ellipse equations to figure out what angle the lines cross
            // the ellipse bounds. Start with decomposing ellipse equation to x and y,
            // with t representing the angle.
            // y = b sin(t) + k
            // x = a cos(t) + h
            // k and h are the center of the ellipse
            // a and b is the half height and width of the ellipse
            // then we use the ellipse equations to figure out what t is, ie:
            // t = atan((y-k)/b / (x-h)/a)
            float startAngle = (float) Math.toDegrees(Math.atan2((ptStart.y - center.y) / ((bottom - top) / 2), (ptStart.x - center.x)
                    / ((right - left) / 2)));
            float endAngle = (float) Math.toDegrees(Math.atan2((ptEnd.y - center.y) / ((bottom - top) / 2), (ptEnd.x - center.x)
                    / ((right - left) / 2)));
            // normalize
            startAngle = (startAngle < 0 ? startAngle + 360 : startAngle);
            endAngle = (endAngle < 0 ? endAngle + 360 : endAngle);
            float angleSweep = endAngle - startAngle;
            angleSweep = (angleSweep < 0 ? angleSweep + 360 : angleSweep);
            path.arcTo(rect, startAngle, angleSweep, false);
            currentPoint.x = ptEnd.x;
            currentPoint.y = ptEnd.y;
        }
    }


    /**
     * This method converts shape's text to the corresponding OfficeDrawing objects and
     * applies the text to the delegate.
     *
     * @param delegate
     * @param shape
     */
    private static void addShapeText(PropertyLookup delegate, AbstractShape shape) {
        // The client text box is registered with the container before the early return. The
        // container therefore gets an entry even for shapes that stop at hasHyperlink().
        if (shape.getTextBody() != null) {
            List<ClientTextBoxRecord> gutsRecord = delegate.getTextBoxes();

            ClientTextBoxRecord clientTextBoxRecord = new ClientTextBoxRecord();
            clientTextBoxRecord.setShapeId(shape.getShapeId());
            gutsRecord.add(clientTextBoxRecord);

            if (shape.hasHyperlink())
                return;

            LinkedList<Integer> fields = new LinkedList<Integer>();
            final PptTextBody docRecord = createTextBody(shape, delegate.getDrawingContext(), fields);

            docRecord.headerRecord.setTextType(shape.getTextBody().getTextBoxType());

            clientTextBoxRecord.addChild(docRecord.headerRecord);

            // The primary text record is preferred, and the fallback record is added only when the
            // primary one is null.
            if (docRecord.primaryTextRecord != null)
                clientTextBoxRecord.addChild(docRecord.primaryTextRecord);
            else if (docRecord.fallbackTextRecord != null)
                clientTextBoxRecord.addChild(docRecord.fallbackTextRecord);

            String rawText = docRecord.getRawText();
            // Both length fields are the raw text length plus one, so "abc" gives 4.
            StyleTextRecord styleTextRecord = new StyleTextRecord(rawText.length() + 1);
            styleTextRecord.setParagraphStyles(docRecord.getParagraphStyles());
            styleTextRecord.setCharacterStyles(docRecord.getCharacterStyles());

            clientTextBoxRecord.addChild(styleTextRecord);

            TextSpecInfoRecord escherNewPowerPointWrapperRecord = new TextSpecInfoRecord();
            escherNewPowerPointWrapperRecord.setLength(rawText.length() + 1);
            clientTextBoxRecord.addChild(escherNewPowerPointWrapperRecord);

            if (shape.getTextBody().getRuler() != null)
                clientTextBoxRecord.addChild(shape.getTextBody().getRuler());

            for (Hyperlink hyperlink : collectTextProperties(shape.getTextBody())) {
                // The hyperlink must be registered first, because the id it gets back is stored on
                // it before the field records are built.
                int id = delegate.getDrawingContext().getSheet().getHyperlinks().register(hyperlink);
                hyperlink.setId(id);
                HyperlinkInfoRecord fdptRecord = new HyperlinkInfoRecord();
                TextActionRecord fldRecord = fdptRecord.getActionRecord();
                fldRecord.setAction(hyperlink.getValue());
                fldRecord.setJump((byte) hyperlink.getJump());
                fldRecord.setHyperlinkType(hyperlink.getType());
                fldRecord.setFlags(hyperlink.getFlags());
                fldRecord.setSoundRef(hyperlink.getSound());
                fldRecord.setHyperlinkRef(hyperlink.getLinkId());
                fldRecord.setHyperlinkRef(hyperlink.getExtraId());

                TextInteractiveInfoRecord escherHCLWrapperRecord = new TextInteractiveInfoRecord();
                escherHCLWrapperRecord.setStart(hyperlink.getStart());
                escherHCLWrapperRecord.setEnd(hyperlink.getEnd());

                clientTextBoxRecord.addChild(fdptRecord);
                clientTextBoxRecord.addChild(escherHCLWrapperRecord);
           }

           writeClientTextData(delegate, fields);

           // Serialized only after every child is attached, so children added to
           // clientTextBoxRecord after this point are not in the stored bytes.
           delegate.getContainer().getChildRecords().add(clientTextBoxRecord.serialize());

           // Vertical Anchor
           String vertAnchor = shape.getTextBody().getVerticalAnchor();
           // Default Text anchor

           int vertAnchorInt = 0;
           if ("t".equals(vertAnchor)) {
               vertAnchorInt = 0;
           }
           else if ("tBaseline".equals(vertAnchor)) {
               vertAnchorInt = 6;
           }
           else if ("tCtr".equals(vertAnchor)) {
               vertAnchorInt = 3;
           }
           else if ("tCtrBaseline".equals(vertAnchor)) {
               vertAnchorInt = 8;
           }
           else if ("b".equals(vertAnchor)) {
               vertAnchorInt = 2;
           }
           else if ("bBaseline".equals(vertAnchor)) {
               vertAnchorInt = 7;
           }
           else if ("bCtr".equals(vertAnchor)) {
               vertAnchorInt = 5;
           }
           else if ("bCtrBaseline".equals(vertAnchor)) {
               vertAnchorInt = 9;
           }
           else if ("mCtr".equals(vertAnchor)) {
               vertAnchorInt = 4;
           }
           else if ("ctr".equals(vertAnchor)) {
               vertAnchorInt = 1;
           }

           delegate.setProperty((short) 135, vertAnchorInt);
        }
    }

    /**
     * Returns NaN for null and for arrays with fewer than two elements.
     */
    public static double mean(double arr[]) {
        if (arr == null || arr.length <= 1)
            return Double.NaN;
        return variance(arr) / (arr.length);
    }

    /**
     * Swaps the low and high bytes of the 24-bit colour and drops the top byte. 0xAA112233 gives
     * 0x332211.
     */
    private static int swapRedBlue(int color) {
        return (color & 0xff) << 16
                | ((color & 0xff00) >> 8) << 8
                | ((color & 0xff0000) >> 16);
    }

    /**
     * text must not be null, because equals is called on it directly. Unknown values give 0.
     */
    public static int parseVerticalText(String text) {
        int mode = 0;
        if (text.equals("vert")||text.equals("eaVert")){
            mode = 1;
        } else if (text.equals("vert270")) {
            mode = 2;
        }
        return mode;
    }

    /** Gets the name of a color. */
    public static String colorName(int color) {

        // Matches exact ARGB values, so the alpha byte must be 0xFF. 0x00FFFFFF, for example,
        // falls through to "auto".
        if (0xFFFFFFFF == color) {
            return "white";
        }
        else if (0xFF000000 == color) {
            return "black";
        }
        else if (0xFF0000FF == color) {
            return "blue";
        }
        else if (0xFF00FFFF == color) {
            return "cyan";
        }
        else if (0xFF000080 == color) {
            return "darkBlue";
        }
        else if (0xFF008080 == color) {
            return "darkCyan";
        }
        else if (0xFF808080 == color) {
            return "darkGray";
        }
        else if (0xFF008000 == color) {
            return "darkGreen";
        }
        else if (0xFF800080 == color) {
            return "darkMagenta";
        }
        else if (0xFF800000 == color) {
            return "darkRed";
        }
        else if (0xFF808000 == color) {
            return "darkYellow";
        }
        else if (0xFF00FF00 == color) {
            return "green";
        }
        else if (0xFFC0C0C0 == color) {
            return "lightGray";
        }
        else if (0xFFFF00FF == color) { 
            return "magenta";
        }
        else if (0xFFFF0000 == color) {
            return "red";
        }
        else if (0xFFFFFFFF == color) {
            return "white"; 
        }
        else if (0xFFFFFF00 == color) {
            return "yellow";
        }
        else {
            return "auto"; // default
        }   
    }

    /** Applies XML attribute value escaping to a string. */
    public static String escapeXmlAttributeValue(String str) {
        if (needsXmlEscape(str)) {
            StringBuilder sb = new StringBuilder(str.length());
            for (int i = 0; i < str.length(); i++) {
                char ch = str.charAt(i);
                switch (ch) {
                case '<':
                    sb.append("&lt;");
                    break;
                case '>':
                    sb.append("&gt;");
                    break;
                case '&':
                    sb.append("&amp;");
                    break;
                case '\"':
                    sb.append("&quot;");
                    break;
                default:
                    sb.append(ch);
                    break;
                }
            }

            str = sb.toString();
        }

        return str;
    }

    /**
     * Draws one quarter-ellipse arc from sp to each (x, y) pair in list, then leaves sp on the
     * last point. The list size must be even, or elementAt throws on the missing y. A pair level
     * with sp on either axis draws nothing, but sp still moves to it.
     */
    public static void addCornersFromVector(Path path, PointF sp, Vector<Integer> list) {
        boolean inside = true;
        int s = list.size();
        for (int i = 0; i < s; i += 2) {
            float x0 = sp.x;
            float y0 = sp.y;
            float x1 = list.elementAt(i);
            float y1 = list.elementAt(i + 1);
            float dx = Math.abs(x1 - x0);
            float dy = Math.abs(y1 - y0);
            // Both branches join the same two points and differ only in which side the arc bulges.
            // Example: sp (10,0) to (0,10) with i == 0 gives RectF(0,0,20,20), 270 swept -90,
            // running from (10,0) to (0,10). Later segments with inside still true use
            // RectF(-10,-10,10,10), 0 swept +90, between the same points.
            if (x0 > x1 && y0 < y1) {
                if ((i > 0) && inside) {
                    // arcTo without forceMoveTo adds a line from the path's last point to the arc
                    // start, so sp must match the path's current point for the curve to stay
                    // unbroken.
                    path.arcTo(new RectF(x1 - dx, y0 - dy, x0, y1), 0, +90);
                } else {
                    path.arcTo(new RectF(x1, y0, x0 + dx, y1 + dy), 270, -90);
                }
                // Only the first segment can clear inside, so its direction fixes the arc
                // orientation for every later segment.
                if (i == 0) inside = false;
            }
            if (x0 < x1 && y0 < y1) {
                if ((i > 0) && !inside) {
                    path.arcTo(new RectF(x0, y0 - dy, x1 + dx, y1), 180, -90);
                } else {
                    path.arcTo(new RectF(x0 - dx, y0, x1, y1 + dy), 270, +90);
                }
            }
            if (x0 > x1 && y0 > y1) {
                if ((i > 0) && !inside) {
                    path.arcTo(new RectF(x1 - dx, y1, x0, y0 + dy), 0, -90);
                } else {
                    path.arcTo(new RectF(x1, y1 - dy, x0 + dx, y0), 90, +90);
                }
            }
            if (x0 < x1 && y0 > y1) {
                if ((i > 0) && inside) {
                    path.arcTo(new RectF(x0, y1, x1 + dx, y0 + dy), 180, +90);
                } else {
                    path.arcTo(new RectF(x0 - dx, y1 - dy, x1 , y0), 90, -90);
                }
                if (i == 0) inside = false;
            }
            sp.set(x1, y1);
        }
    }

    /**
     * Same as addCornersFromVector, reading the first c floats. c must be even and no larger than
     * floats.length.
     */
    public static void addCornersFromFloats(Path path, PointF sp, float[] floats, int c) {
        boolean inside = true;
        for (int i = 0; i < c; i += 2) {
            float x0 = sp.x;
            float y0 = sp.y;
            float x1 = floats[i];
            float y1 = floats[i + 1];
            float dx = Math.abs(x1 - x0);
            float dy = Math.abs(y1 - y0);
            if (x0 > x1 && y0 < y1) {
                if ((i > 0) && inside) {
                    path.arcTo(new RectF(x1 - dx, y0 - dy, x0, y1), 0, +90);
                } else {
                    path.arcTo(new RectF(x1, y0, x0 + dx, y1 + dy), 270, -90);
                }
                if (i == 0) inside = false;
            }
            if (x0 < x1 && y0 < y1) {
                if ((i > 0) && !inside) {
                    path.arcTo(new RectF(x0, y0 - dy, x1 + dx, y1), 180, -90);
                } else {
                    path.arcTo(new RectF(x0 - dx, y0, x1, y1 + dy), 270, +90);
                }
            }
            if (x0 > x1 && y0 > y1) {
                if ((i > 0) && !inside) {
                    path.arcTo(new RectF(x1 - dx, y1, x0, y0 + dy), 0, -90);
                } else {
                    path.arcTo(new RectF(x1, y1 - dy, x0 + dx, y0), 90, +90);
                }
            }
            if (x0 < x1 && y0 > y1) {
                if ((i > 0) && inside) {
                    path.arcTo(new RectF(x0, y1, x1 + dx, y0 + dy), 180, +90);
                } else {
                    path.arcTo(new RectF(x0 - dx, y1 - dy, x1 , y0), 90, -90);
                }
                if (i == 0) inside = false;
            }
            sp.set(x1, y1);
        }
    }

    /**
     * Like the corner helpers, but the first segment clears inside on the other two directions
     * (down-right and up-left), so later arcs bulge the opposite way to addCornersFromVector for
     * the same points.
     */
    public static void addBendsFromVector(Path path, PointF sp, Vector<Integer> list) {
        boolean inside = true;
        int s = list.size();
        for (int i = 0; i < s; i += 2) {
            float x0 = sp.x;
            float y0 = sp.y;
            float x1 = list.elementAt(i);
            float y1 = list.elementAt(i + 1);
            float dx = Math.abs(x1 - x0);
            float dy = Math.abs(y1 - y0);
            if (x0 > x1 && y0 < y1) {
                if ((i > 0) && !inside) {
                    path.arcTo(new RectF(x1, y0, x0 + dx, y1 + dy), 270, -90);
                } else {
                    path.arcTo(new RectF(x1 - dx, y0 - dy, x0, y1), 0, +90);
                }
            }
            if (x0 < x1 && y0 < y1) {
                if ((i > 0) && inside) {
                    path.arcTo(new RectF(x0 - dx, y0, x1, y1 + dy), 270, +90);
                } else {
                    path.arcTo(new RectF(x0, y0 - dy, x1 + dx, y1), 180, -90);
                }
                if (i == 0) inside = false;
            }
            if (x0 > x1 && y0 > y1) {
                if ((i > 0) && inside) {
                    path.arcTo(new RectF(x1, y1 - dy, x0 + dx, y0), 90, +90);
                } else {
                    path.arcTo(new RectF(x1 - dx, y1, x0, y0 + dy), 0, -90);
                }
                if (i == 0) inside = false;
            }
            if (x0 < x1 && y0 > y1) {
                if ((i > 0) && !inside) {
                    path.arcTo(new RectF(x0 - dx, y1 - dy, x1, y0), 90, -90);
                } else {
                    path.arcTo(new RectF(x0, y1, x1 + dx, y0 + dy), 180, +90);
                }
            }
            sp.set(x1, y1);
        }
    }

    /**
     * Same as addBendsFromVector, reading the first c floats. c must be even and no larger than
     * floats.length.
     */
    public static void addBendsFromFloats(Path path, PointF sp, float[] floats, int c) {
        boolean inside = true;
        for (int i = 0; i < c; i += 2) {
            float x0 = sp.x;
            float y0 = sp.y;
            float x1 = floats[i];
            float y1 = floats[i + 1];
            float dx = Math.abs(x1 - x0);
            float dy = Math.abs(y1 - y0);
            if (x0 > x1 && y0 < y1) {
                if ((i > 0) && !inside) {
                    path.arcTo(new RectF(x1, y0, x0 + dx, y1 + dy), 270, -90);
                } else {
                    path.arcTo(new RectF(x1 - dx, y0 - dy, x0, y1), 0, +90);
                }
            }
            if (x0 < x1 && y0 < y1) {
                if ((i > 0) && inside) {
                    path.arcTo(new RectF(x0 - dx, y0, x1, y1 + dy), 270, +90);
                } else {
                    path.arcTo(new RectF(x0, y0 - dy, x1 + dx, y1), 180, -90);
                }
                if (i == 0) inside = false;
            }
            if (x0 > x1 && y0 > y1) {
                if ((i > 0) && inside) {
                    path.arcTo(new RectF(x1, y1 - dy, x0 + dx, y0), 90, +90);
                } else {
                    path.arcTo(new RectF(x1 - dx, y1, x0, y0 + dy), 0, -90);
                }
                if (i == 0) inside = false;
            }
            if (x0 < x1 && y0 > y1) {
                if ((i > 0) && !inside) {
                    path.arcTo(new RectF(x0 - dx, y1 - dy, x1, y0), 90, -90);
                } else {
                    path.arcTo(new RectF(x0, y1, x1 + dx, y0 + dy), 180, +90);
                }
            }
            sp.set(x1, y1);
        }
    }

    /**
     * Groups of 4 values: control point, then end point. The list must not be empty, since sp is
     * read from the last two entries.
     */
    public static void addQuadsFromVector(Path path, PointF sp, Vector<Integer> list) {
        int s = list.size();
        for (int i = 0; i < s; i += 4) {
            float x0 = list.elementAt(i);
            float y0 = list.elementAt(i + 1);
            float x1 = list.elementAt(i + 2);
            float y1 = list.elementAt(i + 3);
            path.quadTo(x0, y0, x1, y1);
        }
        sp.x = list.elementAt(list.size() - 2);
        sp.y = list.elementAt(list.size() - 1);
    }

    /**
     * Each group of 8 values is the oval bounds (left, top, right, bottom), then a start point,
     * then an end point. The size must be a multiple of 8.
     */
    public static void addArcsFromVector(Path path, PointF sp, Vector<Integer> list) {
        int s = list.size();
        for (int i = 0; i < s; i += 8) {
            float x0 = list.elementAt(i);
            float y0 = list.elementAt(i + 1);
            float x1 = list.elementAt(i + 2);
            float y1 = list.elementAt(i + 3);
            float xs = list.elementAt(i + 4);
            float ys = list.elementAt(i + 5);
            float xe = list.elementAt(i + 6);
            float ye = list.elementAt(i + 7);
            RectF oval = new RectF(x0, y0, x1, y1);
            float ox = ((x1 - x0) / 2 + x0);
            float oy = ((y1 - y0) / 2 + y0);
            float rx = (x1 - x0) / 2;
            float ry = (y1 - y0) / 2;
            // Dividing by the radii maps points to the unit circle, giving the ellipse's
            // parametric angle rather than the raw angle of the point.
            float controlAngleS = (float) Math.toDegrees(Math.atan2(((ys - oy) / ry), ((xs - ox) / rx)));
            float controlAngleE = (float) Math.toDegrees(Math.atan2(((ye - oy) / ry), ((xe - ox) / rx)));
            // atan2 yields (-180, 180]; shifting keeps both angles in [0, 360).
            if (controlAngleS < 0.0) controlAngleS += 360.0;
            if (controlAngleE < 0.0) controlAngleE += 360.0;
            // Sweep is always in [0, 360), so each arc runs clockwise on screen. Example: oval
            // (0,0,20,10), start (20,5) gives 0, end (10,10) gives 90, so the sweep is 90. Equal
            // angles give an empty arc.
            float sweep = controlAngleE - controlAngleS;
            if (sweep < 0.0) sweep += 360.0;
            // Only the first arc starts a new contour; later arcs are joined to the previous point
            // by a line if needed.
            path.arcTo(oval, controlAngleS, sweep, i == 0);
            sp.x = xe;
            sp.y = ye;
        }
    }

    /**
     * Same as addArcsFromVector, reading the first c floats.
     */
    public static void addArcsFromFloats2(Path path, PointF sp, float[] floats, int c) {
        for (int i = 0; i < c; i += 8) {
            float x0 = floats[i];
            float y0 = floats[i + 1];
            float x1 = floats[i + 2];
            float y1 = floats[i + 3];
            float xs = floats[i + 4];
            float ys = floats[i + 5];
            float xe = floats[i + 6];
            float ye = floats[i + 7];
            RectF oval = new RectF(x0, y0, x1, y1);
            float ox = ((x1 - x0) / 2 + x0);
            float oy = ((y1 - y0) / 2 + y0);
            float rx = (x1 - x0) / 2;
            float ry = (y1 - y0) / 2;
            float controlAngleS = (float) Math.toDegrees(Math.atan2(((ys - oy) / ry), ((xs - ox) / rx)));
            float controlAngleE = (float) Math.toDegrees(Math.atan2(((ye - oy) / ry), ((xe - ox) / rx)));
            if (controlAngleS < 0.0) controlAngleS += 360.0;
            if (controlAngleE < 0.0) controlAngleE += 360.0;
            float sweep = controlAngleE - controlAngleS;
            if (sweep < 0.0) sweep += 360.0;
            path.arcTo(oval, controlAngleS, sweep, i == 0);
            sp.x = xe;
            sp.y = ye;
        }
    }

    /**
     * Handles the form =?charset?encoding?text?=. Any malformed part, bad escape or unknown
     * charset returns the input unchanged, because txt is only reassigned after a full decode.
     */
    private static String decodeEncodedWord(String txt) {
        if (txt.startsWith("=?") && txt.endsWith("?=")) {
            int length = txt.length();
            int charsetPos = txt.indexOf("?", 2);
            // The only '?' after "=?" is the closing one, so no charset section exists.
            if (charsetPos == length - 2) return txt;
            String charset = txt.substring(2, charsetPos);
            if (charset.equals("")) return txt;
            int encoderPos = txt.indexOf("?", charsetPos + 1);
            if (encoderPos == length - 2) return txt;
            String encoding = txt.substring(charsetPos + 1, encoderPos);
            // result ignored: every encoding is decoded as quoted-printable
            encoding.equalsIgnoreCase("Q");
            int endPos = txt.indexOf("?", encoderPos + 1);
            String encodedText = txt.substring(encoderPos + 1, endPos);
            byte[] encodedTextBytes;
            try {
                encodedTextBytes = encodedText.getBytes("US-ASCII");
            } catch (UnsupportedEncodingException e) {
                AppLog.logErrorMessage("US-ASCII encoding not supported");
                return txt;
            }
            try {
                ByteArrayOutputStream decodedTextBytes = new ByteArrayOutputStream();
                for (int i = 0; i < encodedTextBytes.length; i++) {
                    // 61 is '='. The two hex digits after it form one byte, so "=41" writes 0x41.
                    // An '=' too near the end runs past the array and is caught below.
                    if (encodedTextBytes[i] != 61) {
                        decodedTextBytes.write(encodedTextBytes[i]);
                    } else {
                        try {
                            int digit1 = Character.digit(((char) encodedTextBytes[++i]), 16);
                            int digit2 = Character.digit(((char) encodedTextBytes[++i]), 16);
                            if (digit1 == -1 || digit2 == -1) {
                                AppLog.logErrorMessage("Invalid quoted-printable encoding");
                                return txt;
                            } else {
                                decodedTextBytes.write((char) ((digit1 << 4) + digit2));
                            }
                        } catch (ArrayIndexOutOfBoundsException e) {
                            AppLog.logErrorMessage("Invalid quoted-printable encoding");
                            return txt;
                        }
                    }
                }
                txt = decodedTextBytes.toString(charset);
            } catch (UnsupportedEncodingException e) {
                return txt;
            }
        }
        return txt;
    }

    /**
     * Maps a line-end type name to codes 1 to 5. Null or any other name throws.
     */
    private static int parseLineType(String lineType) {
        if ("triangle".equals(lineType)) {
            return 1;
        } else if ("stealth".equals(lineType)) {
            return 2;
        } else if ("diamond".equals(lineType)) {
            return 3;
        } else if ("oval".equals(lineType)) {
            return 4;
        } else if ("arrow".equals(lineType)) {
            return 5;
        } else {
            throw new IllegalArgumentException("get2003LineTypeBy2007(): unsupported type: " + lineType);
        }
    }

    /**
     * sm, med and lg map to 0, 1 and 2. Null or any other value throws.
     */
    private static int parseEndWidth(String width) {
        if ("sm".equals(width)) {
            return 0;
        } else if ("med".equals(width)) {
            return 1;
        } else if ("lg".equals(width)) {
            return 2;
        } else {
            throw new IllegalArgumentException("get2003EndWidthby2007(): unsupported width: " + width);
        }
    }

    /**
     * sm, med and lg map to 0, 1 and 2. Null or any other value throws.
     */
    private static int parseEndLength(String len) {
        if ("sm".equals(len)) {
            return 0;
        } else if ("med".equals(len)) {
            return 1;
        } else if ("lg".equals(len)) {
            return 2;
        } else {
            throw new IllegalArgumentException("get2003EndLenBy2007(): unsupported len: " + len);
        }
    }

    /**
     * Removes at most one slash, so "a//" becomes "a/".
     */
    private static String stripTrailingSlash(String key) {
        return (key.endsWith("/") ? key.substring(0, key.length() - 1) : key);
    }

    // Sum of squared deviations from the mean; NaN for no values, 0 for one value.
    public static double variance(double[] a) {
        if (a == null || a.length <= 0) return Double.NaN;
        double sum = 0.0;
        int s = a.length;
        for (double x : a) {
            sum += x;
        }
        double mean = sum / s;
        double sum2 = 0.0;
        for (int i = 0; i < s; i++) {
            sum2 += (a[i] - mean) * (a[i] - mean);
        }
        if (s == 1) {
            return 0.0;
        }
        return sum2;
    }

    /**
     * Ignores the alpha byte and pads each channel to two lowercase hex digits: 0xFF0A0B0C gives
     * "0a0b0c".
     */
    public static String colorToHex(int c) {
        int r = (c & 0xFF0000) >> 16;
        int g = (c & 0xFF00) >> 8;
        int b = (c & 0xFF);
        String sr = (r > 15 ? Integer.toHexString(r) : ("0" + Integer.toHexString(r)));
        String sg = (g > 15 ? Integer.toHexString(g) : ("0" + Integer.toHexString(g)));
        String sb = (b > 15 ? Integer.toHexString(b) : ("0" + Integer.toHexString(b)));
        return sr + sg + sb;
    }

    /**
     * Reads the whole stream into memory, then fills a new instance of dataType from it as a query
     * string.
     */
    @Override
    public final <T> T read(InputStream is, Charset charset,
                    Class<T> dataType) throws IOException {
        InputStreamReader reader = new InputStreamReader(is, charset);
        checkArgument(dataType instanceof Class, "dataType has to be of type Class<?>");
        Object currentObject = newInstanceOf((Class) dataType);
        StringBuilder sb = new StringBuilder();
        copyCharBuffers(reader, sb);
        populateFromQuery(sb.toString(), currentObject);
        return (T) currentObject;
    }

    /**
     * The cast to T is unchecked and erased, so any Throwable, checked ones included, propagates
     * unwrapped. This method never returns; the return type lets callers write "throw
     * rethrow$(e)".
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /** Keeps the screen on while the window is shown. */
    public static void keepScreenOn(Window window) {
        window.addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /** Opens the soft keyboard for the given view, which should already hold the focus. */
    public static void showKeyboard(View view) {
        ((InputMethodManager) view.getContext().getSystemService("input_method")).showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    /** Stores the border width that getTextBoxBorderWidth reads back. */
    public static void setBorderWidth(Context context, int value) {
        SharedPreferences preferences = getAppPreferences(context);
        preferences.edit().putFloat("cer_text_box_border_width", value).commit();
    }

    /** Builds the numbering picker of the tablet toolbox; like the color picker it starts hidden. */
    public static NumberingPickerView createNumberingPicker(Context context) {
        NumberingPickerView numberingPicker = new NumberingPickerView(context, null);
        numberingPicker.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        numberingPicker.setVisibility(View.GONE);
        return numberingPicker;
    }

    /** List types 1 to 100 are bullet lists; 0 means no list. */
    public static boolean isBulletListType(int listType) {
        return listType > 0 && listType < 101;
    }

    /** List types from 101 up are numbered lists. */
    public static boolean isNumberedListType(int listType) {
        return listType >= 101;
    }

    /** Whether a placeholder type is a body placeholder (half and quarter bodies are not). */
    public static boolean isBodyPlaceholder(String type) {
        return "body".equals(type) || "masterBody".equals(type) || "verticalTextBody".equals(type);
    }

    /** Whether a bullet character comes from a symbol font, whose glyphs sit at U+F000 to U+F0FF. */
    public static boolean isSymbolFont(int bulletCode) {
        return (bulletCode & 0xFFFFFF00) == 0xF000;
    }

    /** True for null or "". */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * The binary transition direction of a drawingML direction code (see
     * TransitionWithDirection.getDirectionCode): 0 left, 1 up, 2 right, 3 down, 4 left-up,
     * 5 right-up, 6 left-down, 7 right-down, the inverse of convertTransition. Null and the codes
     * of the other directions give 0.
     */
    public static int toDirection(Integer directionCode) {
        if (directionCode == null) {
            return 0;
        }
        switch (directionCode.intValue()) {
            case 0: // ld
                return 6;
            case 1: // lu
                return 4;
            case 2: // rd
                return 7;
            case 3: // ru
                return 5;
            case 4: // d
                return 3;
            case 6: // r
                return 2;
            case 7: // u
                return 1;
            default: // l and the rest
                return 0;
        }
    }
}
