/*
 * Keeps a package's content type entries in one ordered list, filled from the XML file when it
 * exists and written back to the same file by save(). Default entries map a file extension to a
 * type, and Override entries map a single part name to a type. Callers edit the list with
 * addOverride, removeOverride and addDefault before calling save(), and hasContentType answers
 * lookups from the same list. The list is handed out directly, so changes callers make to it are
 * also written by save().
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.poi.commonxml.container.XPOIDefaultContentType;
import org.apache.poi.commonxml.container.XPOIOverrideContentType;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import android.util.Xml;

/**
 * The content types of a package ([Content_Types].xml): the default type of each file extension
 * and the override types of single parts, read from the package's file and written back to it.
 */
public class ContentTypes implements ContentTypesContainer {

    private final File file;
    /**
     * Holds Default and Override entries in file order, and save() writes them in this order.
     */
    private final List<XPOIStubObject> contentTypes = new ArrayList<XPOIStubObject>();

    /** Reads the content types file; a file that does not exist yet gives an empty list. */
    public ContentTypes(File file) throws IOException, XmlPullParserException {
        this.file = file;
        // A missing file leaves the list empty, so a new package can start from nothing and create
        // the file on save().
        if (file.exists()) {
            InputStream in = new FileInputStream(file);
            try {
                read(in);
            } finally {
                IoUtils.closeQuietly(in);
            }
        }
    }

    private void read(InputStream in) throws IOException, XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(in, null);
        // Namespaces are processed, so getName() returns local names, and any element named
        // Default or Override adds an entry whatever its parent is.
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG) {
                if ("Default".equals(parser.getName())) {
                    contentTypes.add(new XPOIDefaultContentType(parser));
                } else if ("Override".equals(parser.getName())) {
                    contentTypes.add(new XPOIOverrideContentType(parser));
                }
            }
        }
    }

    /** The Default and Override entries in order. */
    public final List<XPOIStubObject> getContentTypes() {
        // This is the live list, not a copy.
        return contentTypes;
    }

    @Override
    public final List<XPOIStubObject> getObjects() {
        return getContentTypes();
    }

    /** Gives the part its own content type, replacing an earlier override of the part. */
    public final void addOverride(String partName, String contentType) {
        // Removing every earlier override of the part first means that overrides added here leave
        // at most one entry for that part.
        removeOverride(partName);
        contentTypes.add(new XPOIOverrideContentType(partName, contentType));
    }

    /** Same as {@link #addOverride}. */
    public final void addContentType(String partName, String contentType) {
        addOverride(partName, contentType);
    }

    public final void removeOverride(String partName) {
        Iterator<XPOIStubObject> it = contentTypes.iterator();
        // Removing through the iterator lets matches be dropped during the walk without a
        // ConcurrentModificationException, and it removes every matching override, not just the
        // first.
        while (it.hasNext()) {
            XPOIStubObject entry = it.next();
            if (entry instanceof XPOIOverrideContentType
                    && partName.equals(((XPOIOverrideContentType) entry).getPartName())) {
                it.remove();
            }
        }
    }

    /** Adds the default type of a file extension unless the extension has one. */
    public final void addDefault(String extension, String contentType) {
        // Extensions compare case-insensitively, so adding "PNG" when "png" exists adds nothing,
        // and the type of the existing entry is kept.
        for (XPOIStubObject entry : contentTypes) {
            if (entry instanceof XPOIDefaultContentType
                    && extension.equalsIgnoreCase(((XPOIDefaultContentType) entry).getExtension())) {
                return;
            }
        }
        contentTypes.add(new XPOIDefaultContentType(extension, contentType));
    }

    /** True when the part has the content type, by an override or by its extension's default. */
    public final boolean hasContentType(String partName, String contentType) {
        // For "/word/document.xml", lastIndexOf('.') finds the last dot and the extension is
        // "xml". A name without a dot gives -1 + 1 = 0, so the whole name is used as the
        // extension.
        String extension = partName.substring(partName.lastIndexOf('.') + 1);
        for (XPOIStubObject entry : contentTypes) {
            if (entry instanceof XPOIOverrideContentType) {
                XPOIOverrideContentType override = (XPOIOverrideContentType) entry;
                // The first override for the part decides the answer, even when its type differs,
                // and the extension default is then not consulted.
                if (partName.equals(override.getPartName())) {
                    return contentType.equals(override.getContentType());
                }
            }
        }
        // Defaults are checked only when no override names the part.
        for (XPOIStubObject entry : contentTypes) {
            if (entry instanceof XPOIDefaultContentType) {
                XPOIDefaultContentType def = (XPOIDefaultContentType) entry;
                if (extension.equalsIgnoreCase(def.getExtension())) {
                    return contentType.equals(def.getContentType());
                }
            }
        }
        return false;
    }

    public final OutputStream openOutputStream() throws IOException {
        // FileOutputStream truncates an existing file, so save() replaces the whole file.
        return new FileOutputStream(file);
    }

    /** Writes the entries back to the package's content types file. */
    public final void save() throws IOException {
        OutputStream out = openOutputStream();
        try {
            // The bytes are UTF-8 to match the declared encoding.
            out.write("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>".getBytes("UTF-8"));
            out.write("<Types xmlns=\"http://schemas.openxmlformats.org/package/2006/content-types\">".getBytes("UTF-8"));
            // Entries that are neither Default nor Override are not written.
            for (XPOIStubObject entry : contentTypes) {
                if (entry instanceof XPOIDefaultContentType) {
                    XPOIDefaultContentType def = (XPOIDefaultContentType) entry;
                    out.write(("<Default Extension=\"" + escape(def.getExtension()) + "\" ContentType=\""
                            + escape(def.getContentType()) + "\"/>").getBytes("UTF-8"));
                } else if (entry instanceof XPOIOverrideContentType) {
                    XPOIOverrideContentType override = (XPOIOverrideContentType) entry;
                    out.write(("<Override PartName=\"" + escape(override.getPartName()) + "\" ContentType=\""
                            + escape(override.getContentType()) + "\"/>").getBytes("UTF-8"));
                }
            }
            out.write("</Types>".getBytes("UTF-8"));
        } finally {
            IoUtils.closeQuietly(out);
        }
    }

    private static String escape(String value) {
        // For each character, the five XML special characters become entity references, so a value
        // containing a quote cannot end the double-quoted attribute early. For example, a&b
        // becomes a&amp;b.
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
