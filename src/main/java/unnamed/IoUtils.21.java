package unnamed;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TypefaceSpan;
import android.text.style.UnderlineSpan;
import com.qo.android.quickpoint.QPUtils;
import com.qo.android.quickpoint.spans.QPClickableSpan;
import com.qo.android.quickpoint.spans.QPForegroundColorSpan;
import com.qo.android.quickpoint.spans.QPTextbreakSpan;
import com.lormelio.mx.engine.recentdocs.RecentDocsProvider;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.zip.Deflater;
import org.apache.poi.ddf.EscherContainerRecord;
import org.apache.poi.ddf.EscherOptRecord;
import org.apache.poi.hssf.record.formula.eval.EvaluationException;
import org.apache.poi.hwpf.usermodel.CharacterProperties;
import org.apache.poi.hwpf.usermodel.TableProperties;
import org.apache.poi.xslf.usermodel.AbstractShape;

@Deprecated
public final class IoUtils implements ItemState {

  public Fragment fragment;
  public int index;
  public ArrayList<Fragment> fragments;
  public IoUtils parent;
  public int flags;
  public int count;
  public int height;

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
    return uri1.toString().contains((new StringBuilder()).append("//com.lormelio.mx").append(AuthoritySuffixes.appSuffix).append("/").toString());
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
				if (readEncryptionInfo(pptDocument) != null) {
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
				|| class1.equals(QPSpan.class);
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
    CharProperty eopgroup = abstractshape.a_43().groupProperties.get(word0);
    if(eopgroup == null)
      return false;
    int j = ((EscherOptProperty) (eopgroup)).getValue();
    // Both the flag bit and its copy 16 bits higher must be set. For i = 0x10, j needs 0x100010.
    return ((i << 0x10) & j) > 0 && (j & i) > 0;
  }
  
  /**
   * Shape properties win over group properties. With neither, the shape counts as visible only if
   * the record has no text flag.
   */
  private static boolean isShapeVisible(AbstractShape abstractshape, EscherContainerRecord record) {
	    short word0 = 447;
	    CharProperty prop = abstractshape.a_43().shapeProperties.get(word0);
	    if(prop == null)
	      prop = abstractshape.a_43().groupProperties.get(word0);
	    if(prop != null) {
	      int i = ((EscherOptProperty)prop).getValue();
	      // Only a value with 0x100000 set and 0x10 clear reports hidden. 0x100000 gives false,
	      // while 0x100010 and 0 give true.
	      return (i & 0x100010) == 0x100010 || (i & 0x100000) == 0;
	    } else {
	    	boolean hasText = QPUtils.hasTextFlag(record);
	    	return !hasText;
	    }
	  }
  
  /**
   * A null listener counts as true and a blank argument as false. Numbers are true when nonzero.
   * An empty or unrecognized string raises EvaluationException, and any other type raises a
   * RuntimeException.
   */
  public static boolean evaluateBoolean(SelectionListener5 selecListener, int i, short word) throws EvaluationException {
			if (selecListener == null)
				return true;
			EvalArgument evalresult = evaluateArgument(selecListener, i, word);
			if (evalresult instanceof BlankArgument)
				return false;
			if (evalresult instanceof BoolArgument)
				return ((BoolArgument) evalresult).getValue();
			if (evalresult instanceof StringArgument) {
				String s = ((StringArgument) evalresult).getString();
				if (s.length() <= 0)
					throw EvaluationException.a();
				java.lang.Boolean boolean1 = BooleanLiterals.parseBoolean(s);
				if (boolean1 == null)
					throw EvaluationException.a();
				return boolean1.booleanValue();
			}
			if (evalresult instanceof NumberArgument) {
				double d = ((NumberArgument) evalresult).getNumber();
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
	    return containsSameElements((Object[])aobj.clone(), (Object[])aobj1.clone());
	  }

  public static byte[] computeDigest(CharacterPropertiesData textrunproperties) {
    ArrayList arraylist = new ArrayList();
    // Base properties are added before the run's own, so the digest bytes follow that order.
    if(textrunproperties.getBaseProperties() != null)
    {
        arraylist.addAll(toTextRunPropertyList(textrunproperties.getBaseProperties()));
    }
      arraylist.addAll(toTextRunPropertyList(textrunproperties));
    return PptConversionUtils.joinByteChunks(arraylist, PptConversionUtils.totalLength(arraylist));
  }
  
  public static byte[] computeCharDigest(CharacterProperties characterproperties) {
		java.util.ArrayList arraylist = new ArrayList();
		if (characterproperties.b_7() != null)
			arraylist.addAll(characterSprms(characterproperties.b_7()));
		arraylist.addAll(characterSprms(characterproperties));
		return PptConversionUtils.joinByteChunks(arraylist, PptConversionUtils.totalLength(arraylist));
	}
  
  public static byte[] computeTableDigest(TableProperties tableproperties, DocumentModel documentmodel) {
		java.util.ArrayList arraylist = new ArrayList();
		if (tableproperties.b_8() != null)
			arraylist.addAll(tableSprms(tableproperties.b_8(), documentmodel));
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
      return bytearrayoutputstream.toByteArray();
    }
    catch(Throwable throwable) {
      throw rethrowUnchecked(throwable);
    }
  }
  
  private static char[] mapToFontChars(String s, FontSpec fontspec) {
	    char ac[] = s.toCharArray();
	    int i = s.length();
	    CharMap charmap = fontspec.symbolMap.getCharMap();
	    for(int j = 0; j < i; j++) {
	      // Latin-1 characters stay as they are. Higher ones go through the font's char map, and
	      // unmapped ones (0) become '\244'. The string itself is not changed because toCharArray
	      // returns a copy.
	      if(ac[j] > '\u00ff') {
	        int k = charmap.mapChar(ac[j]);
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
			ai = WordBoundaries.forwardBounds(s, textposition.offset);
			if (ai == WordBoundaries.NO_MATCH
					|| s.charAt(textposition.offset) == ' ') {
				ai = WordBoundaries.backwardBounds(s, textposition.offset);
				if (ai == WordBoundaries.NO_MATCH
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
	    ArrayProperty earrayproperty = (ArrayProperty)PropertyLookup.lookupProperty(escheroptrecord, word0);
	    if(earrayproperty == null)
	    {
	      short word1 = 407;
	      earrayproperty = (ArrayProperty)PropertyLookup.lookupProperty(escheroptrecord, word1);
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
	        int k = (int)PptConversionUtils.readLongLE(earrayproperty.getElement(j), 4, 4);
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
	    ArrayProperty earrayproperty = (ArrayProperty)PropertyLookup.lookupProperty(escheroptrecord, word0);
	    if(earrayproperty == null)
	    {
	      short word1 = 407;
	      earrayproperty = (ArrayProperty)PropertyLookup.lookupProperty(escheroptrecord, word1);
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
	        int i1 = (int)PptConversionUtils.readLongLE(earrayproperty.getElement(j), 0, 4);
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
	      EscherOptProperty eopsimple = (EscherOptProperty)PropertyLookup.lookupProperty(escheroptrecord, word2);
	      short word3 = 447;
	      EscherOptProperty eopsimple1 = (EscherOptProperty)PropertyLookup.lookupProperty(escheroptrecord, word3);
	      short word4 = 388;
	      EscherOptProperty eopsimple2 = (EscherOptProperty)PropertyLookup.lookupProperty(escheroptrecord, word4);
	      int j1 = -1;
	      if(eopsimple1 != null)
	        j1 = ((EscherOptProperty) (eopsimple1)).getValue();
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
}
