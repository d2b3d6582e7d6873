/*
 * Copies a server file into a destination FileSystem. buildRequest posts the file id and account
 * access to the download endpoint. parseDownloadResponse follows the returned URL with its own
 * HTTP client and hands the body to saveStream, which writes it into the destination folder
 * through FileSystem.uploadFileWithOptions. After that it deletes the server's temporary copy. The
 * call's result is the URI from that upload, or null when the download fails.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import com.lormelio.mx.engine.FileInfo;
import com.lormelio.mx.engine.FileSystem;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.exceptions.FileAlreadyExistsException;
import com.lormelio.mx.exceptions.MxCommException;
import com.lormelio.mx.exceptions.MxException;
import com.lormelio.mx.exceptions.MxServerException;

import java.io.InputStream;
import java.net.URI;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public final class RemoteFileCopyRequest extends ApiTextRequest {
  private final Uri destination;
  private final FileOperationListener progressListener;
  private final MxFile file;
  private final boolean overwrite;
  private final FileSystem fileSystem;
  private final String accountAccess;
  
  public RemoteFileCopyRequest(final Context context, final String accountAccess, final MxFile file, final Uri destination, final FileSystem fileSystem, final boolean overwrite, final FileOperationListener progressListener) {
    super(context);
    this.accountAccess = accountAccess;
    this.file = file;
    this.destination = destination;
    this.fileSystem = fileSystem;
    this.progressListener = progressListener;
    this.overwrite = overwrite;
  }
  
  /**
   * MxException, such as FileAlreadyExistsException from saveStream, passes through. Any other
   * failure is logged and yields null, as do a non-200 status, a reply without a body and a
   * missing reply field.
   */
  private Uri parseDownloadResponse(final ApiResponse response) throws MxException {
    try {
      final JSONObject o = response.getJson();
      final String download_url = o.getString("download_url");
      final String account_access = o.getString("account_access");
      final String id = o.getString("id");
      
      DefaultHttpClient httpClient = null;
      try {
        httpClient = new DefaultHttpClient();
        final HttpGet getRequest = new HttpGet(download_url);
        final HttpResponse getResponse = httpClient.execute(getRequest);
        if (200 == getResponse.getStatusLine().getStatusCode()) {
          final HttpEntity entity = getResponse.getEntity();
          if (null != entity) {
            final InputStream inputStream = entity.getContent();
            final Uri u = saveStream(inputStream);
            
            try {
              // Runs only after the upload returns, so a failed save leaves the server copy in
              // place; a failed delete is only logged and doesn't change the result.
              new FileDeleteRequest(context, id, account_access).call();
            } catch (Exception e) {
              AppLog.logErrorMessage("Could not remove temporary downloaded file " + download_url);
            }
            
            return u;
          }
        }
        return null;
      } catch (MxException e) {
        throw e;
      } catch (Exception e) {
        AppLog.logException("Error downloading file", e);
        return null;
      } finally {
        if (null != httpClient) {
          // Shuts down this one-off client's connections on every path, including early returns
          // and rethrown exceptions.
          httpClient.getConnectionManager().shutdown();
        }
      }
    } catch (JSONException e) {
      AppLog.logException("Error in FileCopyRequest", e);
      return null;
    }
  }
  
  /**
   * Builds the target FileInfo from the source file's name, MIME type, modified time and size. The
   * stream is closed whether or not the upload succeeds.
   */
  public Uri saveStream(final InputStream stream) throws MxException {
    final String originalFileName = file.getName();
    
    String targetFileName = originalFileName;
    // Sources with a file URI keep their name unchanged; for any other scheme, FileNameUtils
    // replaces the extension based on the MIME type.
    if (!file.getUri().getScheme().equals("file")) {
      targetFileName = FileNameUtils.replaceExtension(
          originalFileName,
          file.getMimeType());
    }
    final FileInfo targetFileInfo = new FileInfo(
        targetFileName,
        file.getMimeType(),
        file.getModified(),
        file.getSize());
    
    // Only LocalFileSystem destinations get this early check of the child path; other file systems
    // go straight to the upload with the overwrite flag.
    if (this.fileSystem instanceof LocalFileSystem) {
      final Uri destinationUri = this.destination.buildUpon().appendPath(targetFileInfo.m_name).build();
      
      // file already exists locally - bail out now
      if (this.fileSystem.isDirectory(destinationUri) && !this.overwrite) {
        throw new FileAlreadyExistsException(targetFileInfo.m_name, destinationUri);
      }
    }
    
    try {
      // The folder URI, not the child URI built above, goes to uploadFileWithOptions, along with
      // the overwrite flag and the caller's listener.
      return this.fileSystem.uploadFileWithOptions(this.destination, targetFileInfo, stream, this.overwrite, this.progressListener, true);
    } finally {
      IoUtils.closeQuietly(stream);
    }
  }
  
  @Override
  protected Object parseResponse(final ApiResponse response) throws MxException {
    return parseDownloadResponse(response);
  }
  
  @Override
  protected HttpUriRequest buildRequest() throws MxCommException {
    final URI downloadURI = ApiClient.resolveUrl(ApiClient.getDownloadUrl());
    final HttpPost downloadRequest = new HttpPost(downloadURI);

    try {
      final JSONObject o = new JSONObject();
      // The server id comes from getFileName, not from getName, which names the target.
      o.put("id", file.getFileName());
      o.put("account_access", accountAccess);
      downloadRequest.setEntity(new StringEntity(o.toString()));
    } catch (Exception e) {
      throw new MxCommException(e);
    }

    return downloadRequest;
  }
  
  @Override
  protected void onServerError(final int statusCode, final JSONObject json) throws MxServerException {
    try {
      throw new MxServerException(statusCode,
          context.getString(ResourceIds.getId("dlg_title_generic_error")),
          json.getString("message"));
    } catch (JSONException e) {
      AppLog.logException("Error in FileCopyRequest", e);
    }
  }
}
