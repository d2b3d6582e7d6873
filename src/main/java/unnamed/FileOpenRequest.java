/*
 * Fetches a remote file into the local FileCache in two stages. buildRequest posts the file's id
 * and account access to the download endpoint. Its JSON reply gives a download URL, which
 * downloadFile fetches with a separate HTTP client, streams into storage through saveFile, and
 * then removes from the server with a FileDeleteRequest. The caller's FileOperationListener first
 * gets -1 when the request is built, then the expected length, then byte counts from the store via
 * onFileProgress.
 */
package unnamed;

import android.content.Context;

import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.exceptions.FileCreationException;
import com.lormelio.mx.exceptions.MxCommException;
import com.lormelio.mx.exceptions.MxServerException;
import com.lormelio.mx.exceptions.NoDiskSpaceException;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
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

public final class FileOpenRequest extends ApiTextRequest {
  private final MxFile file;
  private final FileCache storage;
  /**
   * Package-private so FileOpenProgressListener can read it; it may be null, and every use checks.
   */
  final FileOperationListener progressListener;
  private final String accountAccess;
  
  public FileOpenRequest(final Context context, final FileCache storage, final MxFile file, final String accountAccess, final FileOperationListener progressListener) {
    super(context);
    this.storage = storage;
    this.file = file;
    this.accountAccess = accountAccess;
    this.progressListener = progressListener;
  }

  /**
   * Returns null when a reply field is missing, the download status isn't 200, or the reply has no
   * entity. Any other failure during the transfer, including storage errors from saveFile, becomes
   * MxServerException.
   */
  private MxFile downloadFile(final ApiResponse response) throws MxServerException {
    MxFile downloadedFile = null;
    
    try {
      final JSONObject o = response.getJson();

      final String download_url = o.getString("download_url");
      final String account_access = o.getString("account_access");
      final String id = o.getString("id");

      // Starts at 0, so a failure before any reply arrives reports status 0 in the
      // MxServerException.
      int statusCode = 0;
      DefaultHttpClient httpClient = null;
      try {
        httpClient = new DefaultHttpClient();
        final HttpGet getRequest = new HttpGet(download_url);
        
        final HttpResponse getResponse = httpClient.execute(getRequest);

        statusCode = getResponse.getStatusLine().getStatusCode();
        if (200 == statusCode) {
          final HttpEntity entity = getResponse.getEntity();

          if (null != entity) {
            final InputStream inputStream = entity.getContent();

            // getContentLength is negative when the server sends no length, and that value is
            // passed on as both the progress total and the stored file size.
            downloadedFile = saveFile(inputStream, entity.getContentLength(), file.getMimeType());

            IoUtils.closeQuietly(inputStream);
            try {
              // A failed delete is only logged, so a saved download is still returned.
              new FileDeleteRequest(context, id, account_access).call();
            } catch (Exception e) {
              AppLog.logErrorMessage("Could not remove temporary downloaded file " + download_url);
            }
          }
        } else {
          // TODO: Throw MxServerException
          final BufferedReader reader = new BufferedReader(new InputStreamReader(getResponse.getEntity().getContent()));
          AppLog.logErrorMessage(statusCode + ": " + ApiResponse.readText(reader));
        }
      } catch (Exception e) {
        throw new MxServerException(statusCode,
            // TODO: try to extract error message from server if any
            context.getString(ResourceIds.getId("dlg_title_generic_error")),
            e.getMessage());
      } finally {
        if (null != httpClient) {
          // Shuts down this one-off client's connections on every path, including the error paths.
          httpClient.getConnectionManager().shutdown();
        }
      }
    } catch (JSONException e) {
      AppLog.logException("Error in FileOpenRequest, doCall", e);
    }
    
    return downloadedFile;
  }
  
  /**
   * Copies the requested file's metadata, replaces its MIME type and size with the download's
   * values, and hands the stream to storage. This method doesn't close the stream; downloadFile
   * closes it afterwards.
   */
  public MxFile saveFile(final InputStream inputStream, final long length, final String contentType) throws FileCreationException, NoDiskSpaceException {
    if (null != progressListener) {
      progressListener.onProgress(length);
    }
    
    final MxFileBuilder fileInfoBuilder = new MxFileBuilder(file);
    fileInfoBuilder.mimeType = contentType;
    fileInfoBuilder.size = length;
    
    final MxFile downloadedFile = fileInfoBuilder.build2();
    storage.store(downloadedFile, inputStream, new FileOpenProgressListener(this, downloadedFile));
    
    return downloadedFile;
  }
  
  @Override
  public Object parseResponse(final ApiResponse response) throws MxServerException {
    return downloadFile(response);
  }
  
  @Override
  protected HttpUriRequest buildRequest() throws MxCommException {
    if (null != progressListener) {
      // Reported before any size is known; saveFile later reports the real length.
      progressListener.onProgress(-1L);
    }
    
    final URI downloadURI = ApiClient.resolveUrl(ApiClient.getDownloadUrl());
    final HttpPost downloadRequest = new HttpPost(downloadURI);

    try {
      final JSONObject o = new JSONObject();
      // The server id comes from getFileName, not from the getName value used to label progress.
      o.put("id", file.getFileName());
      o.put("account_access", accountAccess);
      downloadRequest.setEntity(new StringEntity(o.toString(), ApiClient.getCharset()));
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
      AppLog.logException("Error in FileOpenRequest", e);
    }
  }
}
