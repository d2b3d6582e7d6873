package unnamed;

import com.google.api.services.drive.model.File;

/** The "files" collection of the Drive client: builds the requests on Drive files. */
public final class DriveClient {

    /** The Drive client the requests are sent through. */
    public final DriveService client;

    DriveClient(DriveService client) {
        this.client = client;
    }

    public FilesListRequest list() {
        return new FilesListRequest(this);
    }

    public Get get(String fileId) {
        return new Get(this, fileId);
    }

    /** Creates a file from its metadata only (a folder, or an empty file). */
    public FileCreateRequest insert(File metadata) {
        return new FileCreateRequest(this, metadata);
    }

    /** Creates a file from its metadata and uploads its content. */
    public FileCreateRequest insert(File metadata, StreamContent content) {
        return new FileCreateRequest(this, metadata, content);
    }

    /** Replaces a file's content. */
    public FileUpdateRequest update(String fileId, StreamContent content) {
        return new FileUpdateRequest(this, fileId, content);
    }

    /** Replaces a file's metadata. */
    public FileUpdateRequest update(String fileId, File metadata) {
        return new FileUpdateRequest(this, fileId, metadata);
    }

    /** Changes only the metadata fields that are set. */
    public Patch patch(String fileId, File metadata) {
        return new Patch(this, fileId, metadata);
    }

    public FilesTrashRequest trash(String fileId) {
        return new FilesTrashRequest(this, fileId);
    }

    /** Deletes a file for good, skipping the trash. */
    public Delete delete(String fileId) {
        return new Delete(this, fileId);
    }

    /** GET files/{fileId}: a file's metadata. */
    public static final class Get extends DriveRequest<File> {
        @QueryParam
        private String fileId;

        Get(DriveClient files, String fileId) {
            super(files.client, "GET", "files/{fileId}", null, File.class);
            this.fileId = IoUtils.checkNotNull(fileId, "Required parameter fileId must be specified.");
        }

        @Override
        public Get setFields(String fields) {
            return (Get) super.setFields(fields);
        }
    }

    /** PATCH files/{fileId} with the changed metadata. */
    public static final class Patch extends DriveRequest<File> {
        @QueryParam
        private String fileId;

        Patch(DriveClient files, String fileId, File metadata) {
            super(files.client, "PATCH", "files/{fileId}", metadata, File.class);
            this.fileId = IoUtils.checkNotNull(fileId, "Required parameter fileId must be specified.");
        }
    }

    /** DELETE files/{fileId}; the reply has no body. */
    public static final class Delete extends DriveRequest<Void> {
        @QueryParam
        private String fileId;

        Delete(DriveClient files, String fileId) {
            super(files.client, "DELETE", "files/{fileId}", null, Void.class);
            this.fileId = IoUtils.checkNotNull(fileId, "Required parameter fileId must be specified.");
        }
    }
}
