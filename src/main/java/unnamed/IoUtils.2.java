package unnamed;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.net.Uri;
import android.os.StatFs;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.qo.android.quicksheet.autofill.instrumentation.IncrementType;
import com.lormelio.mx.MxContentProvider;
import com.lormelio.mx.engine.Account;
import com.lormelio.mx.engine.MxFile;
import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.Buffer;
import java.nio.CharBuffer;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * A collection of static helpers for searching, date stepping, character copying, record
 * factories, dialogs, intents and bitmaps. None of the static methods read or write the instance
 * fields.
 */
@Deprecated
public final class IoUtils implements HttpInitializer
{
    public int height;
    public int flags;
    public int index;
    public int count;

    public IoUtils parent;
    IoUtils owner;
    public ArrayList<Fragment> fragments;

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

            fileSize = getFileSizeFallback(resolver, uri);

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
     * Codes 20 and 32 to 40 map to their own style classes. Every other code falls back to
     * CharacterStyle20, so this never returns null.
     */
    public static CharacterStyle createCharacterStyle(final int code) {

        CharacterStyleBase iRecord;

        switch (code) {

            case 32: {

                iRecord = new CharacterStyle32();
                break;
            }

            case 33: {

                iRecord = new CharacterStyle33();
                break;
            }

            case 34: {

                iRecord = new CharacterStyle34();
                break;
            }

            case 35: {

                iRecord = new CharacterStyle35();
                break;
            }

            case 36: {

                iRecord = new CharacterStyle36();
                break;
            }

            case 37: {

                iRecord = new CharacterStyle37();
                break;
            }

            case 38: {

                iRecord = new CharacterStyle38();
                break;
            }

            case 39: {

                iRecord = new CharacterStyle39();
                break;
            }

            case 40: {

                iRecord = new CharacterStyle40();
                break;
            }

            case 20: {

                iRecord = new CharacterStyle20();
                break;
            }

            default: {

                iRecord = new CharacterStyle20();
                break;
            }
        }

        return iRecord;
    }

    /**
     * Returns null for any code without a case, for example 0, 14, 17, 18, 20, 24 to 40, 75, 100,
     * 129, 136 to 175, 201, 205 and anything above 209. Callers must handle null.
     */
    public static CodedRecord createRecordByType(final int code) {

        CodedRecord iRecord = null;

        switch (code) {

            case 1: {

                iRecord = new CodedRecord1();
                break;
            }

            case 2: {

                iRecord = new CodedRecord2();
                break;

            }

            case 3: {

                iRecord = new CodedRecord3();
                break;

            }

            case 4: {

                iRecord = new CodedRecord4();
                break;

            }

            case 5: {

                iRecord = new CodedRecord5();
                break;

            }

            case 6: {

                iRecord = new CodedRecord6();
                break;

            }

            case 7: {

                iRecord = new CodedRecord7();
                break;

            }

            case 8: {

                iRecord = new CodedRecord8();
                break;

            }

            case 9: {

                iRecord = new CodedRecord9();
                break;

            }

            case 10: {

                iRecord = new CodedRecord10();
                break;

            }

            case 11: {

                iRecord = new CodedRecord11();
                break;

            }

            case 12: {
                iRecord = new CodedRecord12();
                break;

            }

            case 13: {

                iRecord = new CodedRecord13();
                break;

            }

            case 15: {

                iRecord = new CodedRecord15();
                break;

            }

            case 16: {

                iRecord = new CodedRecord16();
                break;

            }

            case 19: {

                iRecord = new CodedRecord19();
                break;

            }

            case 21: {

                iRecord = new CodedRecord21();
                break;

            }

            case 22: {

                iRecord = new CodedRecord22();
                break;

            }

            case 23: {

                iRecord = new CodedRecord23();
                break;

            }

            case 41: {

                iRecord = new CodedRecord41();
                break;

            }

            case 42: {

                iRecord = new CodedRecord42();
                break;

            }

            case 43: {

                iRecord = new CodedRecord43();
                break;

            }

            case 44: {

                iRecord = new CodedRecord44();
                break;

            }

            case 45: {

                iRecord = new CodedRecord45();
                break;

            }

            case 46: {

                iRecord = new CodedRecord46();
                break;

            }

            case 47: {

                iRecord = new CodedRecord47();
                break;

            }

            case 48: {

                iRecord = new CodedRecord48();
                break;

            }

            case 49: {

                iRecord = new CodedRecord49();
                break;

            }

            case 50: {

                iRecord = new CodedRecord50();
                break;

            }

            case 51: {

                iRecord = new CodedRecord51();
                break;

            }

            case 52: {

                iRecord = new CodedRecord52();
                break;

            }

            case 53: {

                iRecord = new CodedRecord53();
                break;

            }

            case 54: {

                iRecord = new CodedRecord54();
                break;

            }

            case 55: {

                iRecord = new CodedRecord55();
                break;

            }

            case 56: {

                iRecord = new CodedRecord56();
                break;

            }

            case 57: {

                iRecord = new CodedRecord57();
                break;

            }

            case 58: {

                iRecord = new CodedRecord58();
                break;

            }

            case 59: {

                iRecord = new CodedRecord59();
                break;

            }

            case 60: {

                iRecord = new CodedRecord60();
                break;

            }

            case 61: {

                iRecord = new CodedRecord61();
                break;

            }

            case 62: {

                iRecord = new CodedRecord62();
                break;

            }

            case 63: {

                iRecord = new CodedRecord63();
                break;

            }

            case 64: {

                iRecord = new CodedRecord64();
                break;

            }

            case 65: {

                iRecord = new CodedRecord65();
                break;

            }

            case 66: {

                iRecord = new CodedRecord66();
                break;

            }

            case 67: {

                iRecord = new CodedRecord67();
                break;

            }

            case 68: {

                iRecord = new CodedRecord68();
                break;

            }

            case 69: {

                iRecord = new CodedRecord69();
                break;

            }

            case 70: {

                iRecord = new CodedRecord70();
                break;

            }

            case 71: {

                iRecord = new CodedRecord71();
                break;

            }

            case 72: {

                iRecord = new CodedRecord72();
                break;

            }

            case 73: {

                iRecord = new CodedRecord73();
                break;

            }

            case 74: {

                iRecord = new CodedRecord74();
                break;

            }

            case 76: {

                iRecord = new CodedRecord76();
                break;

            }

            case 77: {

                iRecord = new CodedRecord77();
                break;

            }

            case 78: {

                iRecord = new CodedRecord78();
                break;

            }

            case 79: {

                iRecord = new CodedRecord79();
                break;

            }

            case 80: {

                iRecord = new CodedRecord80();
                break;

            }

            case 81: {

                iRecord = new CodedRecord81();
                break;

            }

            case 82: {

                iRecord = new CodedRecord82();
                break;

            }

            case 83: {

                iRecord = new CodedRecord83();
                break;

            }

            case 84: {

                iRecord = new CodedRecord84();
                break;

            }

            case 85: {

                iRecord = new CodedRecord85();
                break;

            }

            case 86: {

                iRecord = new CodedRecord86();
                break;

            }

            case 87: {

                iRecord = new CodedRecord87();
                break;

            }

            case 88: {

                iRecord = new CodedRecord88();
                break;

            }

            case 89: {

                iRecord = new CodedRecord89();
                break;

            }

            case 90: {

                iRecord = new CodedRecord90();
                break;

            }

            case 91: {

                iRecord = new CodedRecord91();
                break;

            }

            case 92: {

                iRecord = new CodedRecord92();
                break;

            }

            case 93: {

                iRecord = new CodedRecord93();
                break;

            }

            case 94: {

                iRecord = new CodedRecord94();
                break;

            }

            case 95: {

                iRecord = new CodedRecord95();
                break;

            }

            case 96: {

                iRecord = new CodedRecord96();
                break;

            }

            case 97: {

                iRecord = new CodedRecord97();
                break;

            }

            case 98: {

                iRecord = new CodedRecord98();
                break;

            }

            case 99: {

                iRecord = new CodedRecord99();
                break;

            }

            case 101: {

                iRecord = new CodedRecord101();
                break;

            }

            case 102: {

                iRecord = new CodedRecord102();
                break;

            }

            case 103: {

                iRecord = new CodedRecord103();
                break;

            }

            case 104: {

                iRecord = new CodedRecord104();
                break;

            }

            case 105: {

                iRecord = new CodedRecord105();
                break;

            }

            case 106: {

                iRecord = new CodedRecord106();
                break;

            }

            case 107: {

                iRecord = new CodedRecord107();
                break;

            }

            case 108: {

                iRecord = new CodedRecord108();
                break;

            }

            case 109: {

                iRecord = new CodedRecord109();
                break;

            }

            case 110: {

                iRecord = new CodedRecord110();
                break;

            }

            case 111: {

                iRecord = new CodedRecord111();
                break;

            }

            case 112: {

                iRecord = new CodedRecord112();
                break;

            }

            case 113: {

                iRecord = new CodedRecord113();
                break;

            }

            case 114: {

                iRecord = new CodedRecord114();
                break;

            }

            case 115: {

                iRecord = new CodedRecord115();
                break;

            }

            case 116: {

                iRecord = new CodedRecord116();
                break;

            }

            case 117: {

                iRecord = new CodedRecord117();
                break;

            }

            case 118: {

                iRecord = new CodedRecord118();
                break;

            }

            case 119: {

                iRecord = new CodedRecord119();
                break;

            }

            case 120: {

                iRecord = new CodedRecord120();
                break;

            }

            case 121: {

                iRecord = new CodedRecord121();
                break;

            }

            case 122: {

                iRecord = new CodedRecord122();
                break;

            }

            case 123: {

                iRecord = new CodedRecord123();
                break;

            }

            case 124: {

                iRecord = new CodedRecord124();
                break;

            }

            case 125: {

                iRecord = new CodedRecord125();
                break;

            }

            case 126: {

                iRecord = new CodedRecord126();
                break;

            }

            case 127: {

                iRecord = new CodedRecord127();
                break;

            }

            case 128: {

                iRecord = new CodedRecord128();
                break;

            }

            case 130: {

                iRecord = new CodedRecord130();
                break;

            }

            case 131: {

                iRecord = new CodedRecord131();
                break;

            }

            case 132: {

                iRecord = new CodedRecord132();
                break;

            }

            case 133: {

                iRecord = new CodedRecord133();
                break;

            }

            case 134: {

                iRecord = new CodedRecord134();
                break;

            }

            case 135: {

                iRecord = new CodedRecord135();
                break;

            }

            case 177: {

                iRecord = new CodedRecord177();
                break;

            }

            case 176: {

                iRecord = new CodedRecord176();
                break;

            }

            case 178: {

                iRecord = new CodedRecord178();
                break;

            }

            case 179: {

                iRecord = new CodedRecord179();
                break;

            }

            case 180: {

                iRecord = new CodedRecord180();
                break;

            }

            case 181: {

                iRecord = new CodedRecord181();
                break;

            }

            case 182: {

                iRecord = new CodedRecord182();
                break;

            }

            case 183: {

                iRecord = new CodedRecord183();
                break;

            }

            case 184: {

                iRecord = new CodedRecord184();
                break;

            }

            case 185: {

                iRecord = new CodedRecord185();
                break;

            }

            case 186: {

                iRecord = new CodedRecord186();
                break;

            }

            case 187: {

                iRecord = new CodedRecord187();
                break;

            }

            case 188: {

                iRecord = new CodedRecord188();
                break;

            }

            case 189: {

                iRecord = new CodedRecord189();
                break;

            }

            case 190: {

                iRecord = new CodedRecord190();
                break;

            }

            case 191: {

                iRecord = new CodedRecord191();
                break;

            }

            case 192: {

                iRecord = new CodedRecord192();
                break;

            }

            case 193: {

                iRecord = new CodedRecord193();
                break;

            }

            case 194: {

                iRecord = new CodedRecord194();
                break;

            }

            case 195: {

                iRecord = new CodedRecord195();
                break;

            }

            case 196: {

                iRecord = new CodedRecord196();
                break;

            }

            case 197: {

                iRecord = new CodedRecord197();
                break;

            }

            case 198: {

                iRecord = new CodedRecord198();
                break;

            }

            case 199: {

                iRecord = new CodedRecord199();
                break;

            }

            case 200: {

                iRecord = new CodedRecord200();
                break;

            }

            case 203: {

                iRecord = new CodedRecord203();
                break;

            }

            case 204: {

                iRecord = new CodedRecord204();
                break;

            }

            case 206: {

                iRecord = new CodedRecord206();
                break;

            }

            case 207: {

                iRecord = new CodedRecord207();
                break;

            }

            case 208: {

                iRecord = new CodedRecord208();
                break;

            }

            case 209: {

                iRecord = new CodedRecord209();
                break;

            }

            case 202: {

                // Case order does not matter to a switch, so 202 and 177 may sit out of sequence.
                iRecord = new CodedRecord202();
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
            uri = DocumentUris.decodeEmbeddedUri(uri);
        } catch (final Exception ignore) {
            try {
                uri = DocumentUris.decodeEmbeddedUri(MxContentProvider.getContentUri(file));
            } catch (final Exception ignore2) {
            }
        }
        // Missing parent, created and modified values are stored as explicit nulls, not left out
        // of the values.
        values.put("rd_uri", uri != null ? uri.toString() : null);
        values.put("rd_parent", file.getParent() != null ? file.getParent().toString() : null);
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
        final Uri helpUrl = Uri.parse(context.getResources().getString(ResourceIds.getStringId("QO_HELP_URL")) + AndroidVersion.getVersionString());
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

    public static Matrix buildTransformMatrix(final Rect bounds, final Rotation3D rotation) {
        final double lat = rotation.getLatitude();
        final double longy = rotation.getLongitude();
        final double rev = rotation.getRevolution();
        final double pers = rotation.getPerspective();
        // depth is divided by 12700, the inverse of toEmu, so the z offset is in the same units as
        // the points.
        final double depth = rotation.getDepth() / 12700;

        // Corners go top-left, bottom-left, bottom-right, top-right. orig and dest below must list
        // them in this same order, or the mapping twists.
        final Point3D pt0 = new Point3D(new double[] { bounds.left, bounds.top, -depth});
        final Point3D pt1 = new Point3D(new double[] { bounds.left, bounds.bottom, -depth});
        final Point3D pt2 = new Point3D(new double[] { bounds.right, bounds.bottom, -depth});
        final Point3D pt3 = new Point3D(new double[] { bounds.right, bounds.top, -depth});

        final RotationMatrix latMat = RotationMatrix.forLatitude(Math.toRadians(lat));
        final RotationMatrix longMat = RotationMatrix.forLongitude(Math.toRadians(longy));
        final RotationMatrix revMat = RotationMatrix.forRevolution(Math.toRadians(-rev));
        // Rotations do not commute, so the nesting order of these products fixes how the three
        // angles combine. Revolution is negated before use.
        final RotationMatrix xform = revMat.multiply(latMat.multiply(longMat));

        Point3D sca0 = xform.transform(pt0);
        Point3D sca1 = xform.transform(pt1);
        Point3D sca2 = xform.transform(pt2);
        Point3D sca3 = xform.transform(pt3);

        // Perspective is applied only for a positive angle. It uses the largest z among the four
        // rotated corners as its reference.
        if (pers > 0) {
            final double perspectiveRadians = Math.toRadians(pers);
            final double max = Math.max(Math.max(sca0.get(2), sca1.get(2)), Math.max(sca2.get(2), sca3.get(2)));
            sca0 = sca0.applyPerspective(perspectiveRadians, max, bounds);
            sca1 = sca1.applyPerspective(perspectiveRadians, max, bounds);
            sca2 = sca2.applyPerspective(perspectiveRadians, max, bounds);
            sca3 = sca3.applyPerspective(perspectiveRadians, max, bounds);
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
}
