package unnamed;

/**
 * The preview image of a Word document as a package part: the part name it is stored under
 * (docProps/thumbnail.wmf) and its image bytes, null until an image is set.
 */
public final class DocumentThumbnail {

    /** The type of the package relationship that names the thumbnail part. */
    public static final String RELATIONSHIP_TYPE =
            "http://schemas.openxmlformats.org/package/2006/relationships/metadata/thumbnail";

    private final String partName;
    private byte[] image;

    public DocumentThumbnail(String partName) {
        this.partName = partName;
    }

    /** The part name, relative to the package root. */
    public String getPartName() {
        return partName;
    }

    public byte[] getImage() {
        return image;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }
}
