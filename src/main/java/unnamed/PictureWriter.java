package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.poi.xwpf.model.XInternalObject;
import org.apache.poi.xwpf.usermodel.XPicture;
import org.apache.poi.xwpf.usermodel.XPicture$Anchor;
import org.apache.poi.xwpf.usermodel.XPicture$Anchor$Position;

/**
 * Writes the internal object of a run (picture, chart, embedded object) into the run. An object
 * still holding the markup it was read from is written back as that markup: its relationships stay
 * in the unpacked package, so the ids in it still resolve. A picture without that markup (edited or
 * inserted in the editor) is written from its model as a w:drawing; an inserted picture's image is
 * first stored under word/media and related to the part being written.
 */
public final class PictureWriter {
    private static final String IMAGE_RELATIONSHIP = "http://schemas.openxmlformats.org/officeDocument/2006/relationships/image";

    private PictureWriter() {
    }

    public static void write(XInternalObject object, Utf8ByteBuffer out) throws IOException {
        String xml = object.toXmlString();
        if (xml == null && object.getPicture() instanceof XPicture) {
            XPicture picture = (XPicture) object.getPicture();
            if (picture.getBlipEmbed() == null && picture.getFileName() != null) {
                addImagePart(picture);
            }
            if (picture.getBlipEmbed() != null) {
                xml = drawing(picture).render();
            }
        }
        if (xml != null) {
            out.write(xml.getBytes("UTF-8"));
        }
    }

    /**
     * Copies the picture's image to word/media/imageN.EXT, relates it to the part being written and
     * gives the extension its content type; the picture then embeds that relationship.
     */
    private static void addImagePart(XPicture picture) throws IOException {
        DocumentBlocks document = DocumentBlocks.getInstance();
        DocumentPart part = document.getOutputFile();
        RelationshipManager relationships = part.getRelationshipManager();
        String name = picture.getFileName();
        String extension = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
        File media = new File(part.getFile().getParentFile(), "media");
        media.mkdirs();
        int number = relationships.nextRelationshipId();
        while (new File(media, "image" + number + "." + extension).exists()) {
            number++;
        }
        File image = new File(media, "image" + number + "." + extension);
        InputStream in = new FileInputStream(name);
        OutputStream copy = new FileOutputStream(image);
        try {
            IoUtils.copyStream(in, copy);
        } finally {
            IoUtils.closeQuietly(in);
            copy.close();
        }
        picture.setBlipEmbed(relationships.addRelationship(IMAGE_RELATIONSHIP, "media/" + image.getName(), false).getId());
        relationships.save();
        document.getContentTypes().addDefault(extension, "image/" + ("jpg".equals(extension) ? "jpeg" : extension));
        document.getContentTypes().save();
        picture.setFileName(image.getAbsolutePath());
    }

    /** The w:drawing of the picture: inline, or anchored where the picture has an anchor. */
    private static XmlElement drawing(XPicture picture) {
        String width = "" + picture.getWidth();
        String height = "" + picture.getHeight();
        String id = picture.getBlipEmbed().replaceAll("\\D", "");
        XmlElement drawing = new XmlElement("w", "drawing");
        XPicture$Anchor anchor = picture.getAnchor();
        XmlElement frame = drawing.addElement("wp", anchor == null ? "inline" : "anchor");
        for (String dist : new String[] { "distT", "distB", "distL", "distR" }) {
            frame.addAttribute(null, dist, "0");
        }
        if (anchor != null) {
            frame.addAttribute(null, "simplePos", "0").addAttribute(null, "relativeHeight", "0")
                    .addAttribute(null, "behindDoc", anchor.getBehindDoc() ? "1" : "0").addAttribute(null, "locked", "0")
                    .addAttribute(null, "layoutInCell", "1").addAttribute(null, "allowOverlap", "1");
            frame.addElement("wp", "simplePos").addAttribute(null, "x", "0").addAttribute(null, "y", "0");
            position(frame.addElement("wp", "positionH"), anchor.getPositionH());
            position(frame.addElement("wp", "positionV"), anchor.getPositionV(), "paragraph");
        }
        frame.addElement("wp", "extent").addAttribute(null, "cx", width).addAttribute(null, "cy", height);
        frame.addElement("wp", "effectExtent").addAttribute(null, "l", "" + picture.getEffectExtentLeft())
                .addAttribute(null, "t", "" + picture.getEffectExtentTop()).addAttribute(null, "r", "" + picture.getEffectExtentRight())
                .addAttribute(null, "b", "" + picture.getEffectExtentBottom());
        if (anchor != null) {
            String wrap = anchor.getWrap() == null ? "wrapNone" : anchor.getWrap();
            XmlElement wrapElement = frame.addElement("wp", wrap);
            if (!"wrapNone".equals(wrap) && !"wrapTopAndBottom".equals(wrap)) {
                wrapElement.addAttribute(null, "wrapText", "bothSides");
            }
            if ("wrapTight".equals(wrap) || "wrapThrough".equals(wrap)) {
                // the model keeps no wrap polygon: the picture's own box (in 21600ths) stands for it
                XmlElement polygon = wrapElement.addElement("wp", "wrapPolygon").addAttribute(null, "edited", "0");
                polygon.addElement("wp", "start").addAttribute(null, "x", "0").addAttribute(null, "y", "0");
                for (String[] point : new String[][] { { "0", "21600" }, { "21600", "21600" }, { "21600", "0" }, { "0", "0" } }) {
                    polygon.addElement("wp", "lineTo").addAttribute(null, "x", point[0]).addAttribute(null, "y", point[1]);
                }
            }
        }
        frame.addElement("wp", "docPr").addAttribute(null, "id", id).addAttribute(null, "name", "Picture " + id);
        XmlElement pic = frame.addElement("a", "graphic").addElement("a", "graphicData")
                .addAttribute(null, "uri", "http://schemas.openxmlformats.org/drawingml/2006/picture").addElement("pic", "pic");
        XmlElement nvPicPr = pic.addElement("pic", "nvPicPr");
        nvPicPr.addElement("pic", "cNvPr").addAttribute(null, "id", "0").addAttribute(null, "name", "Picture " + id);
        nvPicPr.addElement("pic", "cNvPicPr");
        XmlElement blipFill = pic.addElement("pic", "blipFill");
        blipFill.addElement("a", "blip").addAttribute("r", "embed", picture.getBlipEmbed());
        if (picture.getBlipRight() != 0 || picture.getBlipLeft() != 0 || picture.getBlipBottom() != 0 || picture.getBlipTop() != 0) {
            blipFill.addElement("a", "srcRect").addAttribute(null, "l", "" + picture.getBlipLeft())
                    .addAttribute(null, "t", "" + picture.getBlipTop()).addAttribute(null, "r", "" + picture.getBlipRight())
                    .addAttribute(null, "b", "" + picture.getBlipBottom());
        }
        blipFill.addElement("a", "stretch").addElement("a", "fillRect");
        XmlElement spPr = pic.addElement("pic", "spPr");
        XmlElement xfrm = spPr.addElement("a", "xfrm");
        if (picture.getShapeMargin() != 0) {
            // the model keeps the rotation in degrees, the markup in 60000ths of one
            xfrm.addAttribute(null, "rot", "" + picture.getShapeMargin() * 60000);
        }
        xfrm.addElement("a", "off").addAttribute(null, "x", "0").addAttribute(null, "y", "0");
        xfrm.addElement("a", "ext").addAttribute(null, "cx", width).addAttribute(null, "cy", height);
        spPr.addElement("a", "prstGeom").addAttribute(null, "prst", "rect").addElement("a", "avLst");
        return drawing;
    }

    /** A wp:positionH or wp:positionV from the anchor's position on that axis. */
    private static void position(XmlElement element, XPicture$Anchor$Position position) {
        position(element, position, "column");
    }

    /** As above, with relativeFrom taking the given default where the position has none. */
    private static void position(XmlElement element, XPicture$Anchor$Position position, String defaultFrom) {
        String relativeFrom = position == null || position.getRelativeFrom() == null ? defaultFrom : position.getRelativeFrom();
        element.addAttribute(null, "relativeFrom", relativeFrom);
        if (position != null && position.getAlign() != null) {
            element.addElement("wp", "align").addText(position.getAlign());
        } else {
            element.addElement("wp", "posOffset").addText("" + (position == null || position.getPosOffset() == null ? 0 : position.getPosOffset()));
        }
    }
}
