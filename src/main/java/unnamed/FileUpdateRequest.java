package unnamed;

import com.google.api.services.drive.model.File;

/**
 * Updates file metadata and/or content.
 */
public final class FileUpdateRequest extends DriveRequest<File> {

    private DriveClient requestFactory;

    /**
     * The REST path of the request.
     */
    static final String REST_PATH = "files/{fileId}";

    /**
     * The ID of the file to update. (required)
     */
    @QueryParam private String fileId;

    /**
     * A language hint for OCR processing.
     */
    @QueryParam private String ocrLanguage;

    @QueryParam private Boolean pinned;

    /**
     * Target language to translate the file to.
     */
    @QueryParam private String targetLanguage;

    /**
     * The name of the timed text track.
     */
    @QueryParam private String timedTextTrackName;

    /**
     * Language of the timed text.
     */
    @QueryParam private String timedTextLanguage;

    @QueryParam private String sourceLanguage;

    /**
     * Whether to update the view date after updating the file.
     */
    @QueryParam private Boolean updateViewedDate;

    @QueryParam private Boolean newRevision;

    /**
     * Whether to set the modified date with the supplied modified date.
     */
    @QueryParam private Boolean setModifiedDate;

    @QueryParam private Boolean convert;

    /**
     * Whether to attempt OCR on uploads.
     */
    @QueryParam private Boolean ocr;

    /**
     * Constructs a new files update request with a media content.
     *
     * @param fileId The ID of the file to update. (required)
     * @param content The media HTTP content.
     */
    FileUpdateRequest(DriveClient requestFactory, String fileId,
                              StreamContent content) {
        // A media upload goes to the upload path, built from the client's service path instead of
        // REST_PATH, and sends no metadata body.
        super(requestFactory.client,
                "PUT",
                "/upload/" + requestFactory.client.getServicePath() + "files/{fileId}",
                null,
                File.class);
        this.requestFactory = requestFactory;
        // A null fileId is rejected here at construction time, with the given message, instead of
        // later when the request is built.
        this.fileId = IoUtils.checkNotNull(fileId, "Required parameter fileId must be specified.");
        // Attaches the content as the upload body. The metadata constructor below skips this step.
        initializeMediaUpload(content);
    }

    /**
     * Constructs a new files update request with a metadata.
     *
     * @param fileId The ID of the file to update. (required)
     * @param metadata The metadata HTTP content.
     */
    FileUpdateRequest(DriveClient requestFactory, String fileId,
                              File metadata) {
        // A metadata-only update uses the relative REST_PATH with the metadata as the body.
        super(requestFactory.client,
                "PUT",
                REST_PATH,
                metadata,
                File.class);
        this.requestFactory = requestFactory;
        this.fileId = IoUtils.checkNotNull(fileId, "Required parameter fileId must be specified.");
    }


    /**
     * Returns this so setters can be chained.
     */
    public FileUpdateRequest setConvert(Boolean convert) {
        this.convert = convert;
        return this;
    }

}
