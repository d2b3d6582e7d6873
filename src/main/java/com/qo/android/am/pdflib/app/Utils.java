/*
 * Static helpers for the viewer: unit conversion, literal string replacement, alerts and toasts
 * built from named resources, centred multi-line text drawing, stream copy and close, path
 * splitting and link normalizing. One static flag, set before alerts are shown, decides whether
 * later alerts confirm on the Enter key.
 */
package com.qo.android.am.pdflib.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Pattern;

import unnamed.DialogOkListener;
import unnamed.ConfirmOnEnterKeyListener;
import unnamed.FinishOnCancelListener;
import unnamed.ResourceIds;
import unnamed.DocumentActions;

public class Utils {

	public static int dipToPx(Context context, int dpi) {
		DisplayMetrics displayMetrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// The value is converted as TypedValue.COMPLEX_UNIT_DIP, so the result follows the screen
		// density.
		return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpi, displayMetrics));
	}

	/**
	 * Looks up a string resource by name, then replaces every literal placeHolder in it with value
	 * through replaceAll.
	 */
	public static String getFormattedString(Context context, String name, String placeHolder, String value) {
    	return replaceAll(context.getResources().getString(ResourceIds.getStringId(name)), 
    			placeHolder, value);
    }

	/*
	 * Replaces all non-file-system-friendly characters with "_".
	 */
	public static String sanitizeFileName(String name) {
		// Example: "a:b/c?" becomes "a_b_c_".
		return name.replaceAll("[:\\\\/*?|<>]", "_");
	}
	
	/**
	 * Replaces every literal occurrence of a substring with a new value.
	 */
	public static String replaceAll(String input, String match, String replaceWith) {
		
		// A null input returns the empty string.
		String outString = "";
		
		if (input != null) {
	        int matchLength = match.length();
	        StringBuffer buffer = new StringBuffer();
	        int n = 0;
	        while (true) {
	            int pos = input.indexOf(match, n);
	            if (pos == -1) {
	                break;
	            }
	            buffer.append(input.substring(n, pos));
	            buffer.append(replaceWith);
	            // Searching resumes after the inserted text, so replacements are never rescanned;
	            // e.g. input "aa", match "a", value "aa" gives "aaaa".
	            n = pos + matchLength;
	        }
	
	        buffer.append(input.substring(n));
	        outString = buffer.toString();
		}
        return outString;
	}
	
	public static void doNothing() {
		
	}
	
	/**
	 * A DocumentActions is built for the context before its static showAbout is called.
	 */
	public static void initLibrary(Context context) {
		new DocumentActions(context);
		DocumentActions.showAbout();
	}
	
    /**
     * Shows a titled alert with one OK button; finish goes to the OK listener and, when true,
     * cancelling also goes to FinishOnCancelListener.
     */
    public static void showAlert(Context context, int messageResourceId, boolean finish) {
        String message = context.getResources().getString(messageResourceId);

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        int id = ResourceIds.getDrawableId("cer_ic_dialog_menu_generic");
        // The icon is set only when the drawable lookup does not return -1.
        if (id != -1)
        	builder.setIcon(id);
        builder.setTitle(ResourceIds.getStringId("cer_app_name"));
        builder.setMessage(message);
        builder.setPositiveButton(ResourceIds.getStringId("cer_misc_ok"), new DialogOkListener(finish, context));
        // Enter-key confirmation is added only after setKeyListenerEnabled(true), and the static
        // flag then holds for every later alert.
        if (keyListenerEnabled) {
            builder.setOnKeyListener(new ConfirmOnEnterKeyListener(context));
        }
        if (finish) {
        	 builder.setOnCancelListener(new FinishOnCancelListener(context));
        }
        builder.show();

    }
    
    public static void drawCenteredText(Canvas canvas, Rect bounds, String text) {
    	String[] colors = Pattern.compile("\n").split(text);
    	
    	Paint paint = new Paint();
    	 paint.setColor(0xffcccccc);
    	 paint.setAntiAlias(true);
    	 paint.setTextAlign(Paint.Align.CENTER);
  
    	 float fontHeight = paint.getFontSpacing();
    	 
    	 float x = bounds.centerX();
    	 // The first baseline sits half the block height above centre; e.g. 3 lines with spacing
    	 // 20 and centerY 100 start at 70, then 90 and 110.
    	 float y = bounds.centerY() - fontHeight * colors.length / 2.0f;    	 	 
    	 
    	 for (int loop = 0; loop < colors.length; loop++) {
    		 canvas.drawText(colors[loop], x, y + loop * fontHeight, paint);
    	 }
     
    }
    
    /**
     * Null is allowed and an IOException on close is swallowed.
     */
    public static void closeInputStream(InputStream is) {
    	if (is != null) {
    		try {
				is.close();
			} catch (IOException e) {
				// Ignore.
			}
    	}
    }
    
	/**
	 * Copies an input stream to an output stream. Does not close the input
	 * stream.
	 * 
	 * @param is input stream.
	 * @param os output stream.
	 * @throws IOException
	 */
	public static void copyStream(InputStream is, OutputStream os)
			throws IOException {
		byte[] b = new byte[1024];
		// Copies up to 1024 bytes a pass until read returns a count of 0 or less; the output is
		// neither flushed nor closed.
		for (int i = 0; (i = is.read(b)) > 0;) {
			os.write(b, 0, i);
		}
	}
    
    public static void closeOutputStream(OutputStream os) {
    	if (os != null) {
    		try {
    			os.close();
    		} catch (IOException e) {
    			//Ignore
    		}
    	}
    }
    
    /**
     * Process-wide flag read by showAlert; off until set.
     */
    private static boolean keyListenerEnabled = false;

	public static void setKeyListenerEnabled(boolean keyListenerEnabled) {
		Utils.keyListenerEnabled = keyListenerEnabled;
	}

	public static boolean isKeyListenerEnabled() {
		return keyListenerEnabled;
	}
	
	public static boolean hasMultitouch(Context context) {
	  boolean r = true;
	  
	  // Below Eclair the feature is not queried and multitouch is assumed.
	  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
	      r = context.getPackageManager().hasSystemFeature(
	              PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH);
	  }
	  
	  return r;
	}
	
	 /**
	  * True once any char above 0x7F is found; an empty string gives false.
	  */
	 public static boolean containsNonAscii ( String s ) {
		  boolean has = false;
		  int size = s.length();
		  for ( int i = 0 ; i < size ; i ++ ) {
		   char c = s.charAt(i);
		   if ( 0x7f < (int) c ) {
		    has = true;
		    break;
		   }
		  }
		  return has;
		 }
	 
		/**
		 *  Separates path into directory name, name, and extension.
		 */
	 public static String[] splitPath(String path) {
		// Returns directory, name and extension; a path with no separator has an empty directory.
		String[] s = new String[3];
		
		int lastSlash = path.lastIndexOf(File.separatorChar);
		if (lastSlash != -1) {
			s[0] = path.substring(0, lastSlash);
		}
		else {
			s[0] = "";
		}
		
		int lastDot = path.lastIndexOf('.');
		// The dot must come after the first name character: ".profile" gives name ".profile" and
		// no extension, and "a.b/c" gives name "c", since that dot lies in the directory.
		if (lastDot > lastSlash + 1) {
			s[1] = path.substring(lastSlash + 1, lastDot);
			s[2] = path.substring(lastDot + 1);
		}
		else {
			s[1] = path.substring(lastSlash + 1);
			s[2] = "";
		}
		
		return s;
	 }


	public static String normalizeLink(String link) {
		String lowerCase = link.toLowerCase();
		if (lowerCase.startsWith("http:") ||
			lowerCase.startsWith("https:") ||
			lowerCase.startsWith("mailto:") ||
			lowerCase.startsWith("tel:")) {
			return link;
		}

		//Don't blindly prepend "http://" to email addresses and phone numbers.
		if (link.indexOf(':') == -1) {
			if (link.indexOf('@') != -1) {
				return "mailto:" + link;
			}

			boolean isPhoneNumber = true;
			for (int i = 0, len = link.length(); i < len; i++) {
				char ch = link.charAt(i);
				if (!Character.isDigit(ch) && ch != ' ' && ch != '-' && ch != '.' &&
					ch != '(' && ch != ')') {
					isPhoneNumber = false;
					break;
				}
			}

			// The check passes when no character fails it, so "1.5" becomes "tel:1.5" and an empty
			// link becomes "tel:".
			if (isPhoneNumber) {
				return "tel:" + link;
			}

			//Should be a URL.
			return "http://" + link;
		}

		//Any other scheme is not supported.
		return null;
	}
	
	/**
	 * Same construct-then-static pattern as initLibrary, ending with reset.
	 */
	public static void releaseLibrary(Context context) {
		new DocumentActions(context);
		DocumentActions.reset();
	}
	
	/**
	 * Short toast with the page-load wait string, centred on screen.
	 */
	public static void showWaitToast(Context context) {
		Toast toast = Toast.makeText(context, 
				ResourceIds.getStringId("cer_wait_page_load"), 
				Toast.LENGTH_SHORT);
		
		toast.setGravity(Gravity.CENTER,0,0);
		toast.show();
	}
}
