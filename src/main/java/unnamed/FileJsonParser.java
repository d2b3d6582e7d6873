/*
 * Turns server JSON describing a file into an MxFileBuilder and converts the server's fixed-width
 * UTC timestamps into Date values. parseFile copies only the keys present in the object, so absent
 * keys leave the builder's defaults. parseDate writes into one shared UTC calendar under a lock,
 * and that calendar's milliseconds were zeroed once when the class loaded.
 */
package unnamed;

import com.lormelio.mx.engine.MxFile;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

import org.json.JSONObject;

public final class FileJsonParser {
  /**
   * Shared by every parseDate call; set(year, month, day, hour, minute, second) never touches
   * MILLISECOND, so every result lands on a whole second.
   */
  private final static GregorianCalendar utcCalendar;

  static {
    utcCalendar = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
    utcCalendar.set(Calendar.MILLISECOND, 0);
  }
  
  /**
   * Creates a MxFileBuilder from a JSONObject instance.
   * Does not set parentUri or resolve URI
   * 
   * @param folderItem JSONObject that represents file info
   * @return MxFileBuilder instance, or null if folderItem is null
   */
  public static MxFileBuilder parseFile(final JSONObject folderItem) {
    MxFileBuilder infoBuilder = null;
    
    if (null != folderItem) {
      infoBuilder = new MxFileBuilder();
      
      if (folderItem.has("name")) {
        infoBuilder.name = folderItem.optString("name");
      }
      
      if (folderItem.has("id")) {
        infoBuilder.fileId = folderItem.optString("id");
      }
      
      if (folderItem.has("type")) {
        infoBuilder.mimeType = folderItem.optString("type");
      }
      
      if (folderItem.has("created")) {
        infoBuilder.created = parseDate(folderItem.optString("created"));
      }
      
      if (folderItem.has("modified")) {
        infoBuilder.modified = parseDate(folderItem.optString("modified"));
      }
      
      if (folderItem.has("size")) {
        final String size = folderItem.optString("size");
        // new Long parses decimal text, so a non-numeric size throws NumberFormatException out of
        // parseFile instead of leaving size unset.
        infoBuilder.size = (null == size ? null : new Long(size));
      }
      
      if (folderItem.has("description")) {
        infoBuilder.description = folderItem.optString("description");
      }
      
      if (folderItem.has("restrictions")) {
        final String restrictions = folderItem.optString("restrictions");
        if (null != restrictions) {
          infoBuilder.restrictions = MxFile.splitPermissions(restrictions);
        }
      }
      
    }
    
    return infoBuilder;
  }
  
  public static Date parseDate(final String dateString) {
    if (dateString == null) {
      return null;
    }
    // Only 20-character text is accepted: a four-digit year, then two-digit month, day, hour,
    // minute and second, each after one separator, plus one trailing character. Digits are read at
    // fixed offsets, and the separators are never checked.
    if (dateString.length() != 20) {
      return null;
    }

    try {
      final int year = Integer.parseInt(dateString.substring(0, 4));
      final int month1To12 = Integer.parseInt(dateString.substring(5, 7));
      final int day = Integer.parseInt(dateString.substring(8, 10));
      final int hour = Integer.parseInt(dateString.substring(11, 13));
      final int minute = Integer.parseInt(dateString.substring(14, 16));
      final int second = Integer.parseInt(dateString.substring(17, 19));

      synchronized (utcCalendar) {
        // Calendar months are zero-based, so month text 12 becomes 11. The calendar is lenient by
        // default, so month 13 rolls into January of the next year instead of failing.
        utcCalendar.set(year, month1To12 - 1, day, hour, minute, second);
        return utcCalendar.getTime();
      }
    } catch (Exception exc) {
      // Non-digit text in any field ends here as null rather than as an error.
      return null;
    }
  }
}
