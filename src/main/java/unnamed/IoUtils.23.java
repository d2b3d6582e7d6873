package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.provider.OpenableColumns;
import com.qo.android.am.pdflib.app.Utils;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ExecutionException;
import org.apache.poi.ddf.EscherTertiaryOptRecord;
import org.apache.poi.hssf.record.RecordFormatException;
import org.apache.poi.xslf.usermodel.AbstractShape;
import org.apache.poi.xslf.usermodel.CharacterRun;
import org.apache.poi.xslf.usermodel.Paragraph;
import org.apache.poi.xslf.usermodel.TextBreak;

@Deprecated
public final class IoUtils implements HttpInitializer {
	public int index;
	public int count;
	public int flags;
	public int flags2;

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

	private static CellBorder lookupCellInfo(SheetModel model, int sheetIndex, int fugueId) {
		Worksheet worksheet = IoUtils.findWorksheet(model, sheetIndex, fugueId);
		if (worksheet == null) {
			return new CellBorder(sheetIndex, 0, 0, 0, 0);
		}
		return new CellBorder(sheetIndex, worksheet.getColumnIndex(), worksheet.getKind(), worksheet.getStartTime(), worksheet.getEndTime());
	}

	public static CellPosition2 lookupCellLayout(SheetModel model, int sheetIndex, int fugueId) {
		CellBorder cell = lookupCellInfo(model, sheetIndex, fugueId);
		if (cell == null) {
			return new CellPosition2(sheetIndex, 0, 0);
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
			result = (String) displayNameTask.execute(new Void[0]).get();
		} catch (InterruptedException e) {
			AppLog.logException("InterruptedException in AsyncTask ", e);
		} catch (ExecutionException e) {
			AppLog.logException("ExecutionException in AsyncTask ", e);
		}

		return decodeEncodedWord(result);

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

	public static ArrayList<Paragraph> getParagraphs(ParagraphRange textRange, ParagraphRange end, AbstractShape xslfBodyShape) {
		ArrayList<Paragraph> paragraphs = new ArrayList<Paragraph>(end.index - textRange.index + 1);
		for (int i = textRange.index; i <= end.index; ++i) {
			paragraphs.add(xslfBodyShape.a_50(i));
		}

		return paragraphs;
	}

	public static List readRecords2(StreamReader ms, ProgressListener progListener, CancelCheck abortTest) throws IOException {
		List records = new ArrayList(512);
		RecordIterator iter = new RecordIterator(ms);
		new RecordMarker();
		EscherRecordType prevRecord = null;
		int totalSize = ms.available();
		int progressStep = totalSize / 30;
		int progress = 0;
		int objRecordCount = 0;
		while (iter.hasNext()) {
			progress = skipWithProgress(ms, progListener, totalSize, progressStep, progress);
			if (abortTest != null && abortTest.isCancelled()) {
				throw new OutOfMemoryError();
			}

			iter.advance();
			if (iter.getRecordCount() == 0) {
				continue;
			}

			EscherRecordType[] recs = createRecords(iter);

			if (recs == null) {
				continue;
			}

			// 2057 opens and 10 closes a nested block; reading ends when the outermost block closes
			if (recs.length > 0 && recs[0] != null && recs[0].getRecordId() == 2057) {
				objRecordCount++;
			}

			if (recs.length > 0 && recs[0] != null && recs[0].getRecordId() == 10) {
				objRecordCount--;
			}

			if (recs.length > 0 && recs[0] != null && recs[0].getRecordId() == 10 && objRecordCount == 0) {
				records.add(recs[0]);
				break;
			}

			if (recs.length > 1) {
				for (int i = 0; i < recs.length; ++i) {
					records.add(recs[i]);
				}
				continue;
			}

			EscherRecordType record = recs[0];
			if (record == null) {
				continue;
			} else if (record instanceof ObjectRecord) {
				continue;
			}

			short recId2 = record.getRecordId();
			if (recId2 == 235 && prevRecord instanceof ContinueParent) {
				((ContinueParent) prevRecord).addChild((ContinuationData) record);
				continue;
			} else if (recId2 == 60) {
				ContinueRecord crec = (ContinueRecord) record;
				if (prevRecord instanceof ObjectPropsRecord || prevRecord instanceof ObjectLinkRecord) {
					records.add(record);
					continue;
				} else if (prevRecord instanceof ContinueParent) {
					((ContinueParent) prevRecord).addData(crec.getData());
					continue;
				} else if (prevRecord instanceof CommentRecord) {
					records.add(record);
					continue;
				} else if (prevRecord instanceof RecordMarker) {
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
		applyShapeFlags(opts, autoshape.a_43());
	}

	public static void copyShapeOptions(PropertyLookup opt, ShapeProperties2 props) {
		if (props == null || props.lineProps.size() == 0) {
			return;
		}

		EscherTertiaryOptRecord opt3 = (EscherTertiaryOptRecord) PropertyLookup.findProperty(opt.getContainer(), (short) -3806);

		if (opt3 == null) {
			opt3 = new EscherTertiaryOptRecord();
			opt3.b((short) -3806);
			opt.getContainer().a(opt3);
		}

		for (Map.Entry<Short, CharProperty> kvp : props.lineProps.entrySet()) {
			opt3.a(kvp.getValue());
		}
	}

	public static void setTextBoxTextColor(Context context, int value) {
		SharedPreferences preferences = getPreferences(context);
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
			if (!paragraph.a_22().contains("\u000b")) {
				continue;
			}
			List<CharacterRun> newRuns = new ArrayList<CharacterRun>();
			for (CharacterRun run : paragraph.c()) {
				String runText = run.a_23();
				if (runText.indexOf("\u000b", 0) == -1) {
					newRuns.add(run);
					continue;
				}
				int rawTextLen = 0;
				int rawIndex = 0;
				while ((rawIndex = runText.indexOf("\u000b", rawIndex)) != -1) {
					if (rawIndex - rawTextLen > 1) {
						CharacterRun tempRun = new CharacterRun(run);
						tempRun.a_26(runText.substring(rawTextLen, rawIndex));
						tempRun.a(rawTextLen + run.a_22());
						newRuns.add(tempRun);
					}
					TextBreak sb = new TextBreak(run);
					sb.a(run.a_22() + rawIndex);
					newRuns.add(sb);
					rawTextLen = rawIndex + 1;
					rawIndex = rawTextLen;
				}

				if (runText.length() - rawTextLen > 1) {
					CharacterRun tempRun = new CharacterRun(run);
					tempRun.a_26(runText.substring(rawTextLen, runText.length()));
					tempRun.a(run.a_22() + rawTextLen);
					newRuns.add(tempRun);
				}
			}
			paragraph.a(newRuns);
		}
	}

	public static void addLocales(Map<String, LocaleInfo> map, List<Locale> localeList) {
		for (Locale locale : localeList) {

			LocaleInfo li = LocaleInfo.forLocale(locale);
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
		SharedPreferences preferences = getPreferences(context);
		float borderWidthDefault = 5f;
		return preferences.getFloat("cer_text_box_border_width", borderWidthDefault);
	}

	public static int toPixels(float value) {
		return Math.round(4.6296296f * value);
	}

	public static int getRotationDegrees(int rotAndFlags) {
		int rot = (rotAndFlags >> 16) % 360;
		return rot;
	}

	public static int getTextBoxTextColor(Context context) {
		SharedPreferences preferences = getPreferences(context);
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
			if (!(record instanceof EscherRecordType)) {
				continue;
			}
			switch (((EscherRecordType) record).getRecordId()) {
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

		if (isContentUri(uri)) {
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
		SharedPreferences preferences = getPreferences(context);
		preferences.edit().putInt("cer_text_box_fill_color", value).commit();

	}

}
