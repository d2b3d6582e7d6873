package unnamed;

/**
 * The file-level facts of a Word binary document model that go into the document's summary
 * properties: the creation date (packed date-and-time value), the comments, the name of the last
 * author and the preview image; the last two are null when the model does not hold them.
 */
public final class FileHeader {
    private final int createdDate;
    private final String comments;
    private final String lastModifiedBy;
    private final byte[] thumbnailImage;

    public FileHeader(int createdDate, String comments, String lastModifiedBy, byte[] thumbnailImage) {
        this.createdDate = createdDate;
        this.comments = comments;
        this.lastModifiedBy = lastModifiedBy;
        this.thumbnailImage = thumbnailImage;
    }

    /** The creation date packed as a date-and-time value (minutes, hour, day, month, year, weekday). */
    public int getCreatedDate() {
        return createdDate;
    }

    public String getComments() {
        return comments;
    }

    public String getLastModifiedBy() {
        return lastModifiedBy;
    }

    public byte[] getThumbnailImage() {
        return thumbnailImage;
    }
}
