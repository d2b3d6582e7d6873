package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import com.qo.android.R;
import com.qo.android.am.pdflib.app.Utils;
import com.qo.android.quickcommon.OfficeActivity;
import com.qo.android.quickcommon.PdfActivity;
import com.qo.android.quickcommon.keyvalueprovider.KeyValueProvider;
import com.qo.android.quickpoint.BiScrollView;
import com.qo.android.quickpoint.Quickpoint;
import com.lormelio.mx.engine.FileSystem;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.engine.MxLabel;
import com.lormelio.mx.engine.recentdocs.RecentDocsProvider;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Vector;
import org.apache.poi.xwpf.model.RevisionSectPrChange;
import org.apache.poi.xwpf.usermodel.ColumnDefinition;
import org.apache.poi.xwpf.usermodel.PageMarginsInfo;
import org.apache.poi.xwpf.usermodel.PageSizeInfo;
import org.apache.poi.xwpf.usermodel.SingleColumn;
import org.apache.poi.xwpf.usermodel.XSectionProperties;
import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public final class IoUtils implements ItemState
{
    // ═══════════════════════════════════════════════════════════════════════════════════════
    //  INSTANCE FIELDS
    // ═══════════════════════════════════════════════════════════════════════════════════════

    public int command;

    public IoUtils next;

    public Fragment fragment;

    public ArrayList<Fragment> fragments;

    public int enterAnim;

    public int exitAnim;

    public int popEnterAnim;

    public int popExitAnim;

    // ═══════════════════════════════════════════════════════════════════════════════════════
    //  METHODS
    // ═══════════════════════════════════════════════════════════════════════════════════════

    /**
     * Builds a {@link XSectionProperties} from a {@link SectionProperties}, resolving
     * every header/footer reference for the given section and, for a revised section,
     * the properties of its previous version.
     * 
     * @param docContext the document context
     * @param blockSource the block source
     * @param sectionIndex the section index
     * @param sectionProps the parsed section properties
     * @return the populated XSectionProperties
     */
    private static XSectionProperties buildSectionProperties(DocumentContext docContext, BlockSource blockSource, int sectionIndex, SectionProperties sectionProps)
    {
        // When a revised section exists, this method recurses through getPrevSection(), so the
        // nesting depth of the result follows the length of that chain.
        XSectionProperties sectionProperties = new XSectionProperties();
        Byte sectionType = sectionProps.getSectionType();
        // A missing section type defaults to "nextPage". A code outside 0..4 leaves the type unset
        // instead.
        if (sectionType == null)
        {
            sectionProperties.a("nextPage");
        }
        else
        {
            switch (sectionType.byteValue())
            {
                case 0:
                    sectionProperties.a("continuous");
                    break;
                case 1:
                    sectionProperties.a("nextColumn");
                    break;
                case 2:
                    sectionProperties.a("nextPage");
                    break;
                case 3:
                    sectionProperties.a("evenPage");
                    break;
                case 4:
                    sectionProperties.a("oddPage");
                    break;
                default:
                    break;
            }
        }
        PageSizeInfo pageSizeInfo = new PageSizeInfo();
        if (sectionProps.getPageWidth() != null)
            pageSizeInfo.a(sectionProps.getPageWidth().intValue());
        if (sectionProps.getPageHeight() != null)
            pageSizeInfo.b(sectionProps.getPageHeight().intValue());
        if (sectionProps.getOrientationCode() != null)
        {
            byte b = sectionProps.getOrientationCode().byteValue();
            if (b == 1)
                pageSizeInfo.a("portrait");
            else
            if (b == 2)
                pageSizeInfo.a("landscape");
        }
        if (sectionProps.getPaperCode() != null)
            pageSizeInfo.c(sectionProps.getPaperCode().intValue());
        sectionProperties.a(pageSizeInfo);
        PageMarginsInfo pageMarginsInfo = new PageMarginsInfo();
        if (sectionProps.getLeftMargin() != null)
            pageMarginsInfo.b(sectionProps.getLeftMargin());
        if (sectionProps.getRightMargin() != null)
            pageMarginsInfo.c(sectionProps.getRightMargin());
        if (sectionProps.getTopMargin() != null)
            pageMarginsInfo.d(sectionProps.getTopMargin());
        if (sectionProps.getBottomMargin() != null)
            pageMarginsInfo.a(sectionProps.getBottomMargin());
        if (sectionProps.getHeader() != null)
            pageMarginsInfo.g(sectionProps.getHeader());
        if (sectionProps.getFooter() != null)
            pageMarginsInfo.e(sectionProps.getFooter());
        if (sectionProps.getGutter() != null)
            pageMarginsInfo.f(sectionProps.getGutter());
        sectionProperties.a(pageMarginsInfo);
        if (sectionProps.isTitlePage() != null)
            sectionProperties.a(sectionProps.isTitlePage().booleanValue());
        if (sectionProps.getColumnNumber() != null)
        {
            ColumnDefinition columnDefinition = new ColumnDefinition();
            // The stored column number is one less than the count written out. For example, a
            // value of 1 produces 2 columns.
            columnDefinition.a_4(1 + sectionProps.getColumnNumber().intValue());
            if (sectionProps.getColumnSpacing() != null)
                columnDefinition.b_3(sectionProps.getColumnSpacing());
            sectionProperties.a(columnDefinition);
        }
        // This step relies on the column-number block above having run first: the flag only lands
        // on an existing column definition and never creates one.
        if (sectionProps.isDrawLine() != null)
        {
            ColumnDefinition columnDefinition = sectionProperties.a_4();
            if (columnDefinition != null)
                columnDefinition.A(true);
        }
        // Per-column entries are written only when both lists are non-empty. The widths list sets
        // the column count. A missing space defaults to 0, so 3 widths with 2 spaces give a third
        // space of 0, and surplus spaces are ignored.
        if (!sectionProps.columnWidths.isEmpty() && !sectionProps.columnSpaces.isEmpty())
        {
            if (sectionProperties.a_4() == null)
                sectionProperties.a(new ColumnDefinition());
            for (int i = 0; i < sectionProps.columnWidths.size(); i++)
            {
                short columnWidth = sectionProps.columnWidths.get(i).getValue();
                short columnSpace = 0;
                if (i < sectionProps.columnSpaces.size())
                    columnSpace = sectionProps.columnSpaces.get(i).getValue();
                SingleColumn singleColumn = new SingleColumn(columnWidth, columnSpace);
                sectionProperties.a_4().a(singleColumn);
            }
        }
        // Equal width is applied to whichever column definition exists by this point, whether it
        // came from the column number or from the width list.
        if (sectionProperties.a_4() != null)
            sectionProperties.a_4().z(sectionProps.isEqualWidth());
        // Without header/footer data in the context, none of the six header/footer slots are set.
        if (docContext.getHeaderFooters() != null)
        {
            sectionProperties.a(createHeaderFooter(docContext, blockSource, docContext.getHeaderFooters().getFirstHeader(sectionIndex)));
            sectionProperties.c(createHeaderFooter(docContext, blockSource, docContext.getHeaderFooters().getOddHeader(sectionIndex)));
            sectionProperties.e(createHeaderFooter(docContext, blockSource, docContext.getHeaderFooters().getEvenHeader(sectionIndex)));
            sectionProperties.b(createHeaderFooter(docContext, blockSource, docContext.getHeaderFooters().getFirstFooter(sectionIndex)));
            sectionProperties.d(createHeaderFooter(docContext, blockSource, docContext.getHeaderFooters().getOddFooter(sectionIndex)));
            sectionProperties.f(createHeaderFooter(docContext, blockSource, docContext.getHeaderFooters().getEvenFooter(sectionIndex)));
        }
        if (sectionProps.getPrevSection() != null)
        {
            // A previous section must carry revision info, because it is dereferenced on the next
            // lines.
            RevisionInfo revisionInfo = sectionProps.getPrevSection().getRevisionInfo();
            // The previous version is built with the same section index, so it resolves the same
            // header/footer references as the current one.
            XSectionProperties xSectionProperties = buildSectionProperties(docContext, blockSource, sectionIndex, sectionProps.getPrevSection());
            short authorId = revisionInfo.getAuthorId();
            String author = docContext.getRevisionAuthors().lookupAuthor(authorId);
            String date = revisionInfo.getAuthor().getDate();
            // Every section change is written with revision id "0".
            RevisionSectPrChange revisionSectPrChange = new RevisionSectPrChange("sectPrChange", "0", author, date);
            revisionSectPrChange.a(xSectionProperties);
            sectionProperties.a(revisionSectPrChange);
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
            Logger2.logException("Can't create print manager: ", e);
        }
        if(printManager == null)
            Logger2.logErrorMessage("Print manager not available!");
        return printManager;
    }

    /**
     * Maps a metafile stock-object id to a graphics object. Brush and region ids
     * carry fixed colors; the font ids map to a 12-unit Arial font.
     * 
     * @param dc the drawing target
     * @param objectId the stock object id (negative)
     * @return the object, or null for unsupported or unknown ids
     */
    public static Aligner getStockObject(DrawTarget dc, int objectId)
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
            return dc.createRegion(0, 0, 0xffffff, false);

        case -2147483641: 
            return dc.createRegion(0, 0, 0, false);

        case -2147483640: 
            return dc.createRegion(5, 0, 0, false);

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
            return dc.getState();

        case -2147483630: 
        case -2147483629: 
            // Long.toHexString sign-extends the negative int. For example, -2147483630 logs as
            // "ffffffff80000012".
            Logger3.getInstance().errorMessage((new StringBuilder("Metafile: unsupported DC_PEN/DC_BRUSH stock object type=")).append(Long.toHexString(objectId)).toString());
            return null;
        }
        Logger3.getInstance().errorMessage((new StringBuilder("Metafile: unknown stock object type=")).append(Long.toHexString(objectId)).toString());
        return null;
    }

    /**
     * Creates a Builder.
     * 
     * @param context the context
     * @return the builder
     */
    public static DialogBuilderBase createDialogBuilder(Context context)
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
        SharedPreferences.Editor edit = getPreferences(context).edit();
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
        ContentValues values = buildRecentValues(currentDocument, fileTypeCode(currentDocument));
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
            context.getContentResolver().update(KeyValueProvider.CONTENT_URI, values, key, null);
        } else
        {
            ContentValues values = new ContentValues();
            values.put("key", key);
            values.put("value", String.valueOf(value));
            context.getContentResolver().insert(KeyValueProvider.CONTENT_URI, values);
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
            float centerX = ((Integer)arcs.elementAt(i)).intValue();
            float centerY = ((Integer)arcs.elementAt(i + 1)).intValue();
            float radiusX = ((Integer)arcs.elementAt(i + 2)).intValue();
            float radiusY = ((Integer)arcs.elementAt(i + 3)).intValue();
            // Both angles are negated before being passed to arcTo, which measures degrees
            // clockwise.
            float angleStart = -((Integer)arcs.elementAt(i + 4)).intValue();
            float angleSweep = -((Integer)arcs.elementAt(i + 5)).intValue();
            RectF rectf = new RectF(centerX - radiusX, centerY - radiusY, centerX + radiusX, centerY + radiusY);
            // With forceMoveTo false, a line is drawn from the current point to the start of each
            // arc.
            path.arcTo(rectf, angleStart, angleSweep, false);
            // q is set to the arc's center, not to the end of the arc.
            q.x = ((Integer)arcs.elementAt(i)).intValue();
            q.y = ((Integer)arcs.elementAt(i + 1)).intValue();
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
    public static void updateStarIcon(UriResolver2 fileSystemResolver, MxFile mxFile, ImageView starImageView, boolean isSelected)
    {
        // A null image view makes this a no-op.
        if(starImageView != null)
        {
            FileSystem fs = fileSystemResolver.getFileSystem(mxFile.getUri());
            // The star is hidden when the row is selected, when the URI has no file system, or
            // when that file system cannot store the starred label.
            if(isSelected || fs == null || !fs.supportsLabel(MxLabel.STARRED))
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
}
