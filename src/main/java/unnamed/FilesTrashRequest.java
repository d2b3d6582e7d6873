/*
 * Builds a Drive API POST to files/{fileId}/trash that returns a File; the id goes through
 * IoUtils.checkNotNull with a message naming it as required.
 */
package unnamed;

import com.google.api.services.drive.model.File;

public final class FilesTrashRequest extends DriveRequest<File> {
    private DriveClient client;
    @QueryParam
    private String fileId;

    FilesTrashRequest(DriveClient driveClient, String str) {
        super(driveClient.client, "POST", "files/{fileId}/trash", null, File.class);
        this.client = driveClient;
        this.fileId = IoUtils.checkNotNull(str, "Required parameter fileId must be specified.");
    }
}
