/*
 * Keeps an in-memory table of MIME types, their file extensions and an icon resource, and answers
 * lookups between MIME types, extensions and icons. The static initializer fills two maps through
 * putEntry: entriesByMime holds one FileTypeEntry per MIME type, and mimeByExtension holds the
 * reverse lookup. Both maps are only written during class initialization, so later lookups read
 * fixed data. The icon resource IDs also serve as type IDs: the document, sheet, slides, PDF, text
 * and zip checks compare an entry's typeId against these constants, and typeId 0 means no icon of
 * its own. MIME types and extensions missing from the table fall back to Android's MimeTypeMap,
 * and icons for them fall back to the package manager; icons and per-type extension sets are
 * cached in lazily filled maps under locks.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.qo.android.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Table-driven MIME type database.
 */
public final class FileTypes {

  /**
   * Table of file type entries, keyed by source MIME type.
   */
  private static final Map<String, FileTypeEntry> entriesByMime = new HashMap<>();
  /** Lookup of extension to source MIME type. */
  private static final Map<String, String> mimeByExtension = new HashMap<>();
  /** Lookup of MIME type to icon. */
  private static final Map<String, Drawable> iconCache = new HashMap<>();
  /** Resource ID to drawable cache to avoid reloading */
  private static final Map<Integer, Drawable> resourceIconCache = new HashMap<>();
  /** Cache for extension sets per file type to avoid recomputation */
  private static final Map<Integer, Set<String>> extensionsCache = new HashMap<>();
  /**
   * Read only by isSkipped, which looks up the normalized extension (lowercase, no leading dot).
   */
  private static final Set<String> skippedExtensions = new HashSet<>();
  /**
   * Each icon resource ID below doubles as a type ID stored in FileTypeEntry.typeId; entries
   * registered with 0 have no type and get their icon from the package manager path in iconFor.
   */
  private static final int unknownIconRes = R.drawable.unknown;

  private static final int folderIconRes = R.drawable.folder;
  private static final int sdCardIconRes = R.drawable.external_samsung_sd;
  private static final int zipIconRes = R.drawable.zip;
  private static final int docIconRes = R.drawable.doc;
  private static final int xlsIconRes = R.drawable.xls;
  private static final int pptIconRes = R.drawable.ppt;
  private static final int pdfIconRes = R.drawable.pdf;

  /**
   * Shares its value with unknownIconRes, so text/plain shows the unknown icon, and isTextType and
   * isTextExtension match entries whose typeId equals that resource.
   */
  private static final int textIconRes = R.drawable.unknown;
  private static final int imageIconRes = R.drawable.type_image_gd;
  private static final int gdocIconRes = R.drawable.type_document_gd;
  private static final int gsheetIconRes = R.drawable.type_spreadsheet_gd;
  private static final int gslidesIconRes = R.drawable.type_presentation_gd;

  private static String unusedMimeTypes[] = {
      "application/vnd.google-apps.brix",
      "application/vnd.google-apps.fusiontable",
      "application/vnd.google-apps.kix",
      "application/vnd.google-apps.script",
      "application/vnd.google-apps.sites",
  };

  static {
    // Order of registration matters: the first call for a MIME type keeps its entry, and the first
    // MIME type to claim an extension owns it in mimeByExtension. Typed registrations come first,
    // so their entries survive later plain register calls for the same type.
    registerWithType("application/directory", null, folderIconRes);
    registerWithType("text/plain", "txt,java,jsf,jspf", textIconRes);
    registerWithType("application/vnd.openxmlformats-officedocument.wordprocessingml.document",
        "docx", docIconRes);
    registerWithType("application/vnd.ms-word.document.macroenabled.12", "docm", docIconRes);
    registerWithType("application/vnd.ms-word.template.macroenabled.12", "dotm", docIconRes);
    // Registered before application/vnd.ms-word, so mimeTypeFromName("doc") returns
    // application/msword, while mimeTypesFor("doc") returns both types.
    registerWithType("application/msword", "doc,dot", docIconRes);
    registerWithType("application/vnd.ms-word", "doc,dot", docIconRes);
    registerWithType("application/vnd.openxmlformats-officedocument.wordprocessingml.template",
        "dotx", docIconRes);
    registerWithType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "xlsx",
        xlsIconRes);
    registerWithType("application/vnd.ms-excel.sheet.binary.macroenabled.12", "xlsb", xlsIconRes);
    registerWithType("application/vnd.ms-excel.sheet.macroenabled.12", "xlsm", xlsIconRes);
    registerWithType("application/vnd.ms-excel", "xls,xla,xlt", xlsIconRes);
    registerWithType("application/vnd.ms-excel.addin.macroenabled.12", "xlam", xlsIconRes);
    register("application/vnd.ms-xpsdocument", "xps");
    registerWithType("application/vnd.ms-excel.template.macroenabled.12", "xltm", xlsIconRes);
    registerWithType("application/vnd.openxmlformats-officedocument.spreadsheetml.template", "xltx",
        xlsIconRes);
    registerWithType("application/vnd.openxmlformats-officedocument.presentationml.presentation",
        "pptx", pptIconRes);
    registerWithType("application/vnd.openxmlformats-officedocument.presentationml.slideshow",
        "ppsx", pptIconRes);
    registerWithType("application/vnd.ms-powerpoint.slideshow.macroenabled.12", "ppsm",
        pptIconRes);
    registerWithType("application/vnd.ms-powerpoint.presentation.macroenabled.12", "pptm",
        pptIconRes);
    registerWithType("application/vnd.ms-powerpoint", "ppt,pps,pot,ppa", pptIconRes);
    registerWithType("application/vnd.openxmlformats-officedocument.presentationml.template",
        "potx", pptIconRes);
    registerWithType("application/vnd.ms-powerpoint.template.macroenabled.12", "potm",
        pptIconRes);
    register("application/vnd.ms-powerpoint.addin.macroenabled.12", "ppam");
    // Passing empty extensions keeps these types out of mimeByExtension, because putEntry only
    // maps extensions when the string is non-empty.
    registerWithType("application/vnd.google-apps.document", "", gdocIconRes);
    registerWithType("application/vnd.google-apps.spreadsheet", "", gsheetIconRes);
    registerWithType("application/vnd.google-apps.presentation", "", gslidesIconRes);
    registerWithType("application/pdf", "pdf", pdfIconRes);
    registerWithType("application/zip", "zip", zipIconRes);

    // Others
    putEntry("application/rtf", "rtf", 0);
    putEntry("text/csv", "csv", 0);

    // Images
    registerWithType("image/jpeg", "jpg,jpeg", imageIconRes);
    registerWithType("image/png", "png", imageIconRes);
    registerWithType("image/bmp", "bmp", imageIconRes);
    registerWithType("image/x-ms-bmp", "x-ms-bmp", imageIconRes);
    registerWithType("image/gif", "gif", imageIconRes);

    // Other file types
    register("video/3gpp", "3gp");
    register("audio/3ga", "3ga");
    register("application/vnd.android.package-archive", "apk");
    register("audio/amr", "amr");
    register("video/x-flv", "flv");
    register("text/x-vcard", "vcard,vcf");
    register("application/vnd.google-earth.kml+xml", "kml");
    register("application/vnd.sun.xml.writer", "sxw");
    // mp3 is claimed here first, so mimeTypeFromName("mp3") gives audio/mpeg, while the
    // audio/x-mpeg and audio/x-mp3 entries below still list mp3 and appear in mimeTypesFor("mp3").
    register("audio/mpeg", "mp3");
    register("audio/x-mpeg", "mpega,mpa,mp1,mp2,mp3,abs");
    register("audio/x-mp3", "mp3");

    register("application/postscript", "ps,ai,eps");
    register("audio/x-aiff", "aif,aifc,aiff");
    register("application/x-aim", "aim");
    register("image/x-jg", "art");
    register("video/x-ms-asf", "asf,asx");
    register("video/x-msvideo", "avi");
    register("video/x-rad-screenplay", "avx");
    register("application/x-bcpio", "bcpio");
    // image/bmp already has an entry with only bmp. This call maps dib to image/bmp in
    // mimeByExtension, but matchesExtension("image/bmp", "dib") stays false because the stored
    // entry is unchanged.
    register("image/bmp", "bmp,dib");
    register("text/html", "html,htm,body");
    register("application/x-cdf", "cdf");
    register("application/x-x509-ca-cert", "cer");
    register("application/java", "class");
    register("application/x-cpio", "cpio");
    register("application/x-csh", "csh");
    register("text/css", "css");
    register("video/divx", "divx");
    register("application/xml-dtd", "dtd");
    register("video/x-dv", "dv");
    register("application/x-dvi", "dvi");
    register("text/x-setext", "etx");
    register("application/x-gtar", "gtar");
    register("application/x-gzip", "gz");
    register("application/x-hdf", "hdf");
    register("application/mac-binhex40", "hqx");
    register("text/x-component", "htc");
    register("image/ief", "ief");
    register("text/vnd.sun.j2me.app-descriptor", "jad");
    register("application/java-archive", "jar");
    register("application/x-java-jnlp-file", "jnlp");
    register("image/jpeg", "jpeg,jpg,jpe");
    register("text/javascript", "js");
    register("application/x-latex", "latex");
    register("audio/x-mpegurl", "m3u");
    register("image/x-macpaint", "mac,pnt");
    register("application/x-troff-man", "man");
    register("application/mathml+xml", "mathml");
    register("application/x-troff-me", "me");
    register("audio/x-midi", "mid,midi,smf,kar");
    register("application/x-mif", "mif");
    register("video/quicktime", "qt,mov");
    register("video/x-sgi-movie", "movie");
    register("video/mp4", "mp4");
    register("video/mpeg", "mpeg,mpg,mpe");
    register("video/mpeg2", "mpv2");
    register("application/x-wais-source", "src,ms");
    register("application/x-netcdf", "nc");
    register("application/oda", "oda");
    register("application/vnd.oasis.opendocument.database", "odb");
    register("application/vnd.oasis.opendocument.chart", "odc");
    register("application/vnd.oasis.opendocument.formula", "odf");
    register("application/vnd.oasis.opendocument.graphics", "odg");
    register("application/vnd.oasis.opendocument.image", "odi");
    register("application/vnd.oasis.opendocument.text-master", "odm");
    register("application/vnd.oasis.opendocument.presentation", "odp");
    register("application/vnd.oasis.opendocument.spreadsheet", "ods");
    register("application/vnd.oasis.opendocument.text", "odt");
    register("application/vnd.oasis.opendocument.graphics-template", "otg");
    register("application/vnd.oasis.opendocument.text-web", "oth");
    register("application/vnd.oasis.opendocument.presentation-template", "otp");
    register("application/vnd.oasis.opendocument.spreadsheet-template", "ots");
    register("application/vnd.oasis.opendocument.text-template", "ott");
    // ods is already owned by application/vnd.oasis.opendocument.spreadsheet, so this only adds a
    // separate MIME entry listing ods.
    register("application/x-vnd.oasis.opendocument.spreadsheet", "ods");

    register("application/ogg", "ogx");
    register("video/ogg", "ogg,ogv,oga,spx");
    register("audio/flac", "flac");
    register("application/annodex", "anx,axa,axv");
    register("application/xspf+xml", "xspf");

    register("image/x-portable-bitmap", "pbm");
    register("image/pict", "pict,pic,pct");
    register("image/x-portable-graymap", "pgm");
    register("audio/x-scpls", "pls");
    register("image/x-portable-anymap", "pnm");
    register("image/x-portable-pixmap", "ppm");
    register("image/x-photoshop", "psd");
    register("image/x-quicktime", "qti,qtif");
    register("image/x-cmu-raster", "ras");
    register("application/rdf+xml", "rdf");
    register("image/x-rgb", "rgb");
    register("application/vnd.rn-realmedia", "rm");
    register("application/x-troff", "roff,t,tr");
    register("text/richtext", "rtx");
    register("application/x-sh", "sh");
    register("application/x-shar", "shar");
    register("text/x-server-parsed-html", "shtml");
    register("application/x-stuffit", "sit");
    register("audio/basic", "au,snd,ulw");
    register("application/x-sv4cpio", "sv4cpio");
    register("application/x-sv4crc", "sv4crc");
    register("application/x-shockwave-flash", "swf");
    register("application/x-tar", "tar");
    register("application/x-tcl", "tcl");
    register("application/x-tex", "tex");
    register("application/x-texinfo", "texinfo,texi");
    register("image/tiff", "tiff,tif");
    register("text/tab-separated-values", "tsv,tab");
    register("application/x-ustar", "ustar");
    register("application/voicexml+xml", "vxml");

    register("image/x-xbitmap", "xbm");
    register("application/xhtml+xml", "xhtml,xht");
    register("application/xml", "xml,xsl");
    register("image/x-xpixmap", "xpm");
    register("application/xslt+xml", "xslt");
    register("application/vnd.mozilla.xul+xml", "xul");
    register("image/x-xwindowdump", "xwd");

    register("audio/x-wav", "wav");
    register("image/svg+xml", "svg,svgz");
    register("application/x-visio", "vsd");
    register("image/vnd.wap.wbmp", "wbmp");
    register("text/vnd.wap.wml", "wml");
    register("application/vnd.wap.wmlc", "wmlc");
    register("text/vnd.wap.wmlscript", "wmls");
    register("application/vnd.wap.wmlscriptc", "wmlscriptc");
    register("audio/x-ms-wma", "wma");
    register("video/x-ms-wmv", "wmv");
    register("x-world/x-vrml", "wrl");
    register("application/wspolicy+xml", "wspolicy");

    register("application/x-compress", "z");
    register("audio/x-ms-wax", "wax");
    register("video/x-ms-wvx", "wvx");
    register("video/x-ms-wm", "wm");
    register("video/x-ms-wmx", "wmx");
    register("application/x-ms-wmz", "wmz");
    register("application/x-ms-wmd", "wmd");
    register("audio/mp4a-latm", "m4a,m4b,m4p");
    register("video/vnd-mpegurl", "m4u");
    register("video/x-m4v", "m4v");
    register("audio/mobile-xmf", "mxmf");
    register("audio/xmf", "xmf");

    register("audio/x-imelody", "imy,ime,imelody");
    register("audio/x-rtttl", "rtttl");
    register("audio/aac", "aac");

  }

  /**
   * Lowercases before the lookup so mixed-case input matches the table keys; an unknown MIME type
   * yields 0, which equals none of the type constants.
   */
  private static int typeOf(String mime) {
    FileTypeEntry entry = entriesByMime.get(mime.toLowerCase());
    return entry == null ? 0 : entry.typeId;
  }

  /**
   * Returns an icon for the specified file type icon resource.
   */
  private static Drawable loadIcon(int typeId, Context context) {
    // Keyed by resource ID, so every MIME type sharing a resource reuses one Drawable. The map has
    // no lock of its own; both calls come from iconFor while it holds the iconCache lock.
    Drawable icon = resourceIconCache.get(typeId);
    if (icon == null) {
      icon = context.getResources().getDrawable(typeId);
      resourceIconCache.put(typeId, icon);
    }
    return icon;
  }

  /**
   * Returns an icon for the specified MIME type.
   */
  public static Drawable iconFor(String mime, Context context) {
    // Lowercasing first means iconCache keys and table lookups are case-insensitive, e.g.
    // "Application/PDF" and "application/pdf" share a cache slot.
    mime = mime.toLowerCase();

    Drawable drawable = null;
    // One lock covers the iconCache and resourceIconCache reads and writes and the package manager
    // query, so concurrent callers load each icon at most once.
    synchronized (iconCache) {
      FileTypeEntry fileEntry = entriesByMime.get(mime);

      // Typed table entries skip iconCache and go straight to the per-resource cache.
      if (fileEntry != null && fileEntry.typeId != 0) {
        drawable = loadIcon(fileEntry.typeId, context);
      } else {
        // Untyped table entries and unknown MIME types are resolved once and cached by MIME
        // string, including the unknown-icon fallback, so the package manager is queried only once
        // per type for the life of the process.
        drawable = iconCache.get(mime);
        if (drawable == null) {
          // Fallback: load default activity icon for this mime type
          PackageManager packageManager = context.getPackageManager();

          Intent intent = new Intent();
          intent.setAction(Intent.ACTION_VIEW);
          intent.setDataAndType(Uri.parse("content://dummy"), mime);

          PackageManager pm = context.getPackageManager();
          Intent mimeIntent = new Intent(android.content.Intent.ACTION_VIEW);
          mimeIntent.setDataAndType(Uri.parse("content://dummy"), mime);

          // Resolves a view intent on a placeholder content URI with the MIME type, so only the
          // type decides which activity matches.
          ResolveInfo appInfo = pm.resolveActivity(mimeIntent, 0);
          // When no activity matches or the result is the system chooser, whose icon says nothing
          // about the type, the first activity from queryIntentActivities is used instead; an
          // empty list leaves appInfo null.
          if (appInfo == null
              || appInfo.activityInfo.name
                  .equals("com.android.internal.app.ResolverActivity")) {
            List<ResolveInfo> suggestedApps = pm.queryIntentActivities(mimeIntent,
                0);
            if (suggestedApps.size() > 0) {
              appInfo = suggestedApps.get(0);
            } else {
              appInfo = null;
            }
          }

          if (appInfo != null) {
            drawable = appInfo.loadIcon(packageManager);
          }

          // If still null, use unknown icon from resources
          if (drawable == null) {
            // Covers both no matching activity and an activity whose loadIcon returned null.
            drawable = loadIcon(unknownIconRes, context);
          }
        }
        iconCache.put(mime, drawable);
      }
    }
    return drawable;
  }

  /**
   * Returns the extension portion of the specified file's name, without the
   * leading period.
   */
  public static String extensionFromName(String name) {
    // Uses the last dot, e.g. "Report.TAR.GZ" gives "gz". A name without a dot gives "", and a
    // name ending in a dot also gives "".
    int ix = name.lastIndexOf('.');
    return ix >= 0 ? name.substring(ix + 1).toLowerCase() : "";
  }

  public static String extensionOf(String mime) {
    String extension = "";
    mime = mime.toLowerCase();
    FileTypeEntry entry = entriesByMime.get(mime);
    if (entry != null) {
      // Takes the first extension in registration order, e.g. application/msword gives "doc" and
      // audio/x-mpeg gives "mpega".
      extension = entry.extensions.iterator().next();
    } else {
      // Fall back to MimeTypeMap for types not in the table.
      extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);
      // MimeTypeMap returns null for unknown types; the empty string keeps the return value
      // non-null.
      if (extension == null) {
        extension = "";
      }
    }

    return extension.toLowerCase();
  }

  /**
   * Copies the cached set so callers can change the list without altering the cache. Entries carry
   * a leading dot, e.g. ".pdf".
   */
  public static ArrayList<String> pdfExtensions() {
    return copyList(extensionsOfType(pdfIconRes));
  }

  private static boolean hasType(String mime, int type) {
    return typeOf(mime) == type;
  }

  public static boolean isDocumentLike(String mime) {
    int id = typeOf(mime);
    // typeOf lowercases the input, but isGoogleDocumentLike compares exact strings, so an
    // uppercase Google type only counts here if it is also in the table under a matching key.
    return (id == docIconRes
      || id == xlsIconRes
      || id == pptIconRes
      || id == pdfIconRes
      || id == textIconRes
      || isGoogleDocumentLike(mime));
  }

  public static boolean isGoogleDocument(String mime) {
    return ("application/vnd.google-apps.document".equals(mime));
  }

  public static boolean isGooglePresentation(String mime) {
    return ("application/vnd.google-apps.presentation".equals(mime));
  }

  public static boolean isGoogleSpreadsheet(String mime) {
    return ("application/vnd.google-apps.spreadsheet".equals(mime));
  }

  public static boolean isGoogleDocumentLike(String mime) {
    // Exact, case-sensitive comparison. It also accepts the drawing and form types, which have no
    // table entries.
    return ("application/vnd.google-apps.document".equals(mime)
      || "application/vnd.google-apps.presentation".equals(mime)
      || "application/vnd.google-apps.spreadsheet".equals(mime)
      || "application/vnd.google-apps.drawing".equals(mime)
      || "application/vnd.google-apps.form".equals(mime)
        );
  }

  public static String mimeTypeOfFile(File file) {
    // Directories get the same type registered with the folder icon; files are typed by extension
    // only, with no content inspection.
    return file.isDirectory() ? "application/directory"
        : mimeTypeFromName(extensionFromName(file.getName()));
  }

  /**
   * Returns the MIME type for a file name, based on its extension.
   */
  public static String mimeTypeOfFileName(String name) {
    return mimeTypeFromName(extensionFromName(name));
  }

  public static boolean isPresentationExtension(String extension) {
    Set<String> extensions = extensionsOfType(pptIconRes);
    // The cached set holds dotted extensions, so ".pptx" matches while "pptx" does not; a null
    // extension gives false.
    return extension != null && extensions.contains(extension);
  }

  public static ArrayList<String> presentationExtensions() {
    return copyList(extensionsOfType(pptIconRes));
  }

  public static ArrayList<String> spreadsheetExtensions() {
    return copyList(extensionsOfType(xlsIconRes));
  }

  public static ArrayList<String> wordAndTextExtensions() {
    // Word extensions come first, then text ones. Order within each group follows HashSet
    // iteration and is not fixed.
    ArrayList<String> l = copyList(extensionsOfType(docIconRes));
    l.addAll(copyList(extensionsOfType(textIconRes)));
    return l;
  }

  /**
   * Extensions of word, spreadsheet, presentation, PDF and text files.
   */
  public static ArrayList<String> documentExtensions() {
    // addAll copies into a new list, so the shared cached sets are not exposed. The type sets do
    // not overlap, so no extension appears twice.
    ArrayList<String> l = new ArrayList<String>();
    l.addAll(extensionsOfType(docIconRes));
    l.addAll(extensionsOfType(xlsIconRes));
    l.addAll(extensionsOfType(pptIconRes));
    l.addAll(extensionsOfType(pdfIconRes));
    l.addAll(extensionsOfType(textIconRes));
    return l;
  }

  public static boolean isPdfType(String mime) {
    return hasType(mime, pdfIconRes);
  }

  public static boolean isImageMime(String mime) {
    boolean check = false;
    // Null-safe, exact and case-sensitive, limited to the five image types registered with the
    // image icon; e.g. "image/tiff" or "IMAGE/PNG" gives false.
    if (mime != null) {
      if (mime.equals("image/bmp") || mime.equals("image/x-ms-bmp") || mime.equals("image/gif")
          || mime.equals("image/jpeg") || mime.equals("image/png")) {
        check = true;
      }
    }
    return check;
  }

  public static boolean isWordType(String mime) {
    return hasType(mime, docIconRes);
  }

  public static boolean isSpreadsheetType(String mime) {
    return hasType(mime, xlsIconRes);
  }

  public static boolean isPresentationType(String mime) {
    return hasType(mime, pptIconRes);
  }

  public static boolean isTextType(String mime) {
    return hasType(mime, textIconRes);
  }

  public static boolean isPdfExtension(String extension) {
    Set<String> extensions = extensionsOfType(pdfIconRes);
    // Expects the leading dot, e.g. ".pdf" is true and "pdf" is false; the same holds for the
    // other is…Extension checks.
    return extensions.contains(extension);
  }

  public static boolean isTextExtension(String extension) {
    Set<String> extensions = extensionsOfType(textIconRes);
    return extensions.contains(extension);
  }

  public static boolean isWordExtension(String extension) {
    Set<String> extensions = extensionsOfType(docIconRes);
    return extensions.contains(extension);
  }

  public static boolean isSpreadsheetExtension(String extension) {
    Set<String> extensions = extensionsOfType(xlsIconRes);
    return extensions.contains(extension);
  }

  public static boolean isZip(String mime) {
    return hasType(mime, zipIconRes);
  }

  public static ArrayList<String> wildcardList() {
    // Returns a new mutable list holding the single pattern "*".
    return new ArrayList<String>(Collections.singleton("*"));
  }

  /**
   * Returns the MIME type of the given URI, falling back to the extension of
   * its display name.
   */
  public static String mimeTypeOfUri(String uri, Context context) {
    try {
      // If the URI lookup throws IllegalArgumentException, the type is derived from the extension
      // of the name that UriUtils reports for the URI.
      return LormeLioUris.getMimeType(Uri.parse(uri));
    } catch (IllegalArgumentException ex) {
      String fileName = UriUtils.getFileName(context, Uri.parse(uri));
      return mimeTypeFromName(extensionFromName(fileName));
    }
  }

  private static ArrayList<String> copyList(Collection<String> strings) {
    return new ArrayList<String>(strings);
  }

  /**
   * Builds, once per type ID, the set of dotted extensions of every entry with that typeId, e.g.
   * the slides type gives ".pptx", ".ppsx", ".ppt", ".pps" and so on. The table is fixed after
   * class initialization, so a cached set never goes stale.
   */
  private static Set<String> extensionsOfType(int fileTypeIconResource) {
    synchronized (extensionsCache) {
      Set<String> cached = extensionsCache.get(fileTypeIconResource);
      if (cached == null) {
        cached = new HashSet<String>();
        for (FileTypeEntry entry : entriesByMime.values()) {
          if (entry.typeId == fileTypeIconResource) {
            // Entries stored in entriesByMime are the only ones scanned, so extensions added by a
            // repeat registration (such as "jpe" or "dib") are not included.
            for (String ex : entry.extensions) {
              // Extensions are cached with a leading dot.
              cached.add("." + ex);
            }
          }
        }
        extensionsCache.put(fileTypeIconResource, cached);
      }
      // Returns the cached instance itself; public callers wrap it with copyList or addAll so it
      // is never modified.
      return cached;
    }
  }

  /**
   * Returns possible MIME types given an extension.
   */
  public static Set<String> mimeTypesFor(String extension) {
    Set<String> mimes = new HashSet<String>();
    // Always includes the extension's primary type, which may be application/octet-stream when
    // nothing matches, then adds every table type whose entry lists the extension; e.g. "mp3"
    // yields audio/mpeg, audio/x-mpeg and audio/x-mp3.
    mimes.add(mimeTypeFromName(extension));
    for (String mime : entriesByMime.keySet()) {
      if (matchesExtension(mime, extension)) {
        mimes.add(mime);
      }
    }
    return mimes;
  }

  private static String normalizeExtension(String extension) {
    extension = extension.toLowerCase();
    // Strips only one leading dot, so ".DOCX" becomes "docx", the form used as keys in
    // mimeByExtension and in FileTypeEntry.extensions.
    if (extension.startsWith(".")) {
      extension = extension.substring(1);
    }
    return extension;
  }

  /**
   * Returns whether the extension (with or without a leading dot) belongs to
   * the MIME type.
   */
  public static boolean matchesExtension(String mime, String extension) {
    extension = normalizeExtension(extension);
    mime = mime.toLowerCase();
    FileTypeEntry fileEntry = entriesByMime.get(mime);
    // For table types the answer comes only from the stored entry; MimeTypeMap is not consulted
    // even when it would agree.
    if (fileEntry != null) {
      return fileEntry.extensions.contains(extension);
    }
    MimeTypeMap mtm = MimeTypeMap.getSingleton();
    // For types outside the table the match is checked both ways through MimeTypeMap: the type's
    // main extension, then the extension's type.
    String mimeExtension = mtm.getExtensionFromMimeType(mime);
    if (extension.equalsIgnoreCase(mimeExtension)) {
      return true;
    }

    // One of these can be null.
    String extensionMime = mtm.getMimeTypeFromExtension(extension);
    // Also true when MimeTypeMap knows neither the type's extension nor the extension's type, so
    // two unknowns count as a match.
    return mime.equalsIgnoreCase(extensionMime)
        || (mimeExtension == null && extensionMime == null);
  }

  /**
   * Returns MIME type for the source extension. If the MIME type cannot be
   * identified for the source extension, this method returns
   * {@code application/octet-stream}.
   *
   * @param extension file source extension
   * @return MIME type for the source extension or {@code application/octet-stream} if
   *         no MIME type is identified for the source extension
   */
  public static String mimeTypeFromName(String extension) {
    // The argument is an extension, not a file name: "PDF" or ".pdf" both give application/pdf.
    // The table wins over MimeTypeMap, so table order decides shared extensions.
    extension = normalizeExtension(extension);
    String mime = mimeByExtension.get(extension);
    if (mime == null) {
      // Fall back to MimeTypeMap for extensions not in the table.
      mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }
    if (mime == null) {
      // Default when neither the table nor MimeTypeMap knows the extension, so callers never get
      // null.
      mime = "application/octet-stream";
    }
    return mime;
  }

  /**
   * Returns a PDF MIME type for the source MIME type. This method currently
   * returns PDF for Google native types. This method does not perform any I/O
   * and is suitable for calling from the UI thread.
   */
  public static String pdfMimeFor(String fromMime) {
    // Non-Google types, including null, give null, so callers must check the result before use.
    return isGoogleDocumentLike(fromMime) ? "application/pdf" : null;
  }

  private static void register(String mime, String exts) {
    // Type 0 marks an entry with no icon resource, so iconFor resolves its icon through the
    // package manager.
    putEntry(mime, exts, 0);
  }

  private static void registerWithType(String mime, String exts, int fid) {
    putEntry(mime, exts, fid);
  }

  private static void putEntry(String mime, String exts, int episode) {
    // The entry is built even when the MIME type is already present, because its parsed extensions
    // still feed mimeByExtension below.
    FileTypeEntry entry = new FileTypeEntry(exts, episode);
    // The first registration of a MIME type keeps its entry; later ones do not replace its type ID
    // or extensions.
    if (!entriesByMime.containsKey(mime)) {
      entriesByMime.put(mime, entry);
    }
    // Null or empty extension strings add nothing to the reverse lookup; otherwise each extension
    // goes to the first MIME type that claims it.
    if (exts != null && !"".equals(exts)) {
      for (String ext : entry.extensions) {
        if (!mimeByExtension.containsKey(ext)) {
          mimeByExtension.put(ext, mime);
        }
      }
    }
  }

  /**
   * Normalized like the other lookups, so "ZIP", ".zip" and "zip" are treated the same.
   */
  public static boolean isSkipped(String extension) {
    extension = normalizeExtension(extension);
    return skippedExtensions.contains(extension);
  }
}
