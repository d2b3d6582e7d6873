/*
 * Builds a Google Drive API request that lists files with GET on the "files" path and returns a
 * FileList. The query fields are marked @QueryParam and set through chained setters that return
 * this, so calls such as setQ(...).setPageToken(...) can be chained. getPageToken reads the paging
 * token back. setFields only narrows the return type of the superclass method.
 */
package unnamed;

import com.google.api.services.drive.model.FileList;

public final class FilesListRequest extends DriveRequest<FileList> {
    private DriveClient client;
    @QueryParam
    private Integer maxResults;
    @QueryParam
    private String pageToken;
    @QueryParam
    private String projection;
    @QueryParam
    private String q;

    FilesListRequest(DriveClient driveClient) {
        super(driveClient.client, "GET", "files", null, FileList.class);
        this.client = driveClient;
    }

    public final FilesListRequest setMaxResults(Integer integer) {
        this.maxResults = integer;
        return this;
    }

    @Override
    public final FilesListRequest setFields(String str) {
        return (FilesListRequest) super.setFields(str);
    }

    public final String getPageToken() {
        return this.pageToken;
    }

    public final FilesListRequest setQ(String str) {
        this.q = str;
        return this;
    }

    public final FilesListRequest setPageToken(String str) {
        this.pageToken = str;
        return this;
    }
}
