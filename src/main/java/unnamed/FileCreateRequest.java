package unnamed;

import com.google.api.services.drive.model.File;

/** Creates a Drive file (POST files) from its metadata, uploading its content when there is one. */
public final class FileCreateRequest extends DriveRequest<File> {

    /** Whether to convert the file to the matching Google Docs format. */
    @QueryParam
    private Boolean convert;

    FileCreateRequest(DriveClient files, File metadata) {
        super(files.client, "POST", "files", metadata, File.class);
    }

    /** The content goes to the upload path; the metadata travels with the upload. */
    FileCreateRequest(DriveClient files, File metadata, StreamContent content) {
        super(files.client, "POST", "/upload/" + files.client.getServicePath() + "files", metadata, File.class);
        initializeMediaUpload(content);
    }

    public FileCreateRequest setConvert(Boolean convert) {
        this.convert = convert;
        return this;
    }
}
