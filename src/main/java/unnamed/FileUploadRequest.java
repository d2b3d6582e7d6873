/*
 * Uploads a local file in two steps. buildRequest posts its name, MIME type and size to the upload
 * endpoint. The JSON reply supplies a URL, to which uploadFile sends the bytes with a PUT. The
 * object also serves as the entity's UploadProgressListener and relays each count to the caller's
 * FileOperationListener under the file's name. The call's result is the account access and id the
 * server returned.
 */
package unnamed;

import android.content.Context;

import com.lormelio.mx.engine.FileInfo;
import com.lormelio.mx.exceptions.MxCommException;
import com.lormelio.mx.exceptions.MxServerException;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public final class FileUploadRequest extends ApiTextRequest<String[]> implements UploadProgressListener {
  private final FileUploadEntity entity;
  private final FileInfo fileInfo;
  private final FileOperationListener progressListener;

  public FileUploadRequest(final Context context, final FileInfo fileInfo, final InputStream stream, final FileOperationListener progressListener) {
    super(context);
    // The entity's stream is read to the end and closed by copyStream, so this request can send
    // the file only once.
    this.entity = new FileUploadEntity(fileInfo, stream, this);
    this.fileInfo = fileInfo;
    this.progressListener = progressListener;
  }
  
  /**
   * Returns {account_access, id} in that order. An unparseable reply or a missing field raises
   * RuntimeException rather than a checked exception.
   */
  private String[] uploadFile(final ApiResponse response) throws MxCommException, MxServerException {
    String upload_url = null, account_access = null, id = null;

    try {
      final JSONObject o = response.getJson();
      upload_url = o.getString("upload_url");
      account_access = o.getString("account_access");
      id = o.getString("id");
    } catch (JSONException e) {
      throw new RuntimeException("Error parsing Json:" + e);
    }

    if (null == upload_url || null == account_access || null == id) {
      throw new RuntimeException("Missing response field.");
    }
    
    // Uses ApiClient's client rather than a fresh one, so no connection manager is shut down here.
    final HttpClient client = ApiClient.getHttpClient(context);
    final HttpPut put = new HttpPut(upload_url);
    put.setEntity(entity);
    put.addHeader("Content-Type", "");
    HttpResponse resp = null;

    try {
      try {
        resp = client.execute(put);
      } catch (IOException e) {
        throw new MxCommException("Error uploading file", e);
      }

      if (resp == null) {
        throw new MxCommException("Error uploading file. Did not get response.");
      }

      final int status = resp.getStatusLine().getStatusCode();

      // Status, reason and every reply header are gathered only for the log, which is written only
      // on failure.
      StringBuffer msg = new StringBuffer();
      msg.append("url: '").append(upload_url).append("', ");
      Header[] headers = resp.getAllHeaders();
      msg.append("status: " + status + ", ");
      msg.append("reason: '" + resp.getStatusLine().getReasonPhrase() + "', headers: ");
      for (Header h : headers)
        msg.append(h.getName() + "=" + h.getValue() + "; ");

      // Any status other than 200, including other 2xx codes, fails the upload.
      if (status != 200) {
        AppLog.logErrorMessage("Error Response message: " + msg.toString());
        throw new MxServerException(status, context
          .getString(ResourceIds.getId("dlg_title_generic_error")),
          "Error uploading file: " + resp.getStatusLine().getReasonPhrase());
      }

    } finally {
      try {
        // Releases the connection on every path; an exception from abort is discarded, so it can't
        // replace the result or an earlier error.
        put.abort();
      } catch (Exception e) {}
    }

    return new String[] { account_access, id };
  }
  
  @Override
  protected Object parseResponse(final ApiResponse response) throws MxCommException, MxServerException {
    return uploadFile(response);
  }
  
  @Override
  protected HttpUriRequest buildRequest() throws MxCommException {
    final URI uploadURI = ApiClient.resolveUrl(ApiClient.getUploadUrl());
    final HttpPost uploadRequest = new HttpPost(uploadURI);

    try {
      final JSONObject o = new JSONObject();
      o.put("filename", fileInfo.m_name);
      o.put("mimetype", fileInfo.m_mimeType);
      o.put("filesize", fileInfo.m_size);
      uploadRequest.setEntity(new StringEntity(o.toString(), ApiClient.getCharset()));
    } catch (Exception e) {
      throw new MxCommException(e);
    }

    return uploadRequest;
  }
  
  @Override
  protected void onServerError(final int statusCode, final JSONObject json) throws MxServerException {
    try {
      throw new MxServerException(statusCode,
          context.getString(ResourceIds.getId("dlg_title_generic_error")),
          json.getString("message"));
    } catch (JSONException e) {
      AppLog.logException("Error in FileUploadRequest", e);
    }
  }

  @Override
  public void onProgress(final FileInfo fileInfo, final long uploadedBytes) {
    if (null != progressListener) {
      progressListener.onFileProgress(fileInfo.m_name, uploadedBytes);
    }
  }
}
