package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.qo.android.metafile.wmf.WmfParseException;
import com.qo.android.quickcommon.actionbar.QOStaticActionBar;
import com.qo.android.quickcommon.keyvalueprovider.KeyValueProvider;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

@Deprecated
public final class IoUtils implements ItemState {

    private static final int BUF_SIZE = 32768;

    public IoUtils  parent;
    IoUtils  owner;

    public  int   flags;
    public int    index;
    public  int   flags2;
    public int    count;
    public int    height;
    public  Fragment fragment;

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
           * Reads the stored flag but discards it. This always returns null.
           */
          public static View acceptEula(final Activity activity) {
        PrefsHelper.getBooleanOrFalse(activity,
                "eula.accepted", "eula");

        return null;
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
                    MenuItemData data;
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
       private static MenuItemData parseMenuItem(Context androidContext,
            XmlResourceParser parser) {
        MenuItemData item = new MenuItemData();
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
}
