/*
 * Static helpers that check and reshape file names: finding forbidden characters, matching
 * reserved device names, and removing or replacing an extension.
 */
package unnamed;

public final class FileNameUtils {
  private static final String[] reservedNames = { "CON", "PRN", "AUX", "NUL", "COM1", "COM2", "COM3", "COM4", "COM5", "COM6", "COM7", "COM8", "COM9", "LPT1", "LPT2", "LPT3", "LPT4", "LPT5", "LPT6", "LPT7", "LPT8", "LPT9" };
  
  /**
   * Returns the position of the first of < > : " / \ | ? * in the name, or -1 if none; "a:b" gives
   * 1.
   */
  public static int indexOfInvalidChar(String name)
  {
    String illegal = "<>:\"/\\|?*";
    String check;
    for (int n = 0; n < name.length(); n++)
    {
      check = String.valueOf(name.charAt(n));
      if (illegal.indexOf(check) >= 0) {
        return n;
      }
    }
    return -1;
  }
  
  /**
   * Cuts at the last dot only, so "a.tar.gz" becomes "a.tar"; a name without a dot comes back
   * unchanged.
   */
  public static String stripExtension(String fileName)
  {
    int dot = fileName.lastIndexOf(".");
    if (dot != -1) {
      fileName = fileName.substring(0, dot);
    }
    return fileName;
  }
  
  /**
   * Returns the name unchanged when FileTypes.matchesExtension accepts the old extension;
   * otherwise drops everything from the last dot and appends the new extension from
   * FileTypes.extensionOf, with no dot when that is empty.
   */
  public static String replaceExtension(String fileName, String newExtension)
  {
    String oldExtension = FileTypes.extensionFromName(fileName);
    if (!FileTypes.matchesExtension(newExtension, oldExtension))
    {
      StringBuilder buf = new StringBuilder();
      int dot = fileName.lastIndexOf('.');
      if (dot >= 0) {
        buf.append(fileName.substring(0, dot));
      } else {
        buf.append(fileName);
      }
      newExtension = FileTypes.extensionOf(newExtension);
      if (newExtension.length() > 0) {
        newExtension = "." + newExtension;
      }
      buf.append(newExtension);
      fileName = buf.toString();
    }
    return fileName;
  }
  
  /**
   * Compares the whole name ignoring case, so "con" is reserved but "con.txt" is not.
   */
  public static boolean isReservedName(String name)
  {
    boolean reserved = false;
    for (String reservedName : reservedNames)
    {
      if (!name.equalsIgnoreCase(reservedName)) {
        continue;
      }
      reserved = true;
      break;
    }
    return reserved;
  }
}
