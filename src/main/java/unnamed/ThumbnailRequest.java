/*
 * Fetches a PNG preview of a file. It POSTs a JSON request naming the file's URI, the image format
 * and the wanted size to the cover URL. The response body is then decoded directly into a Bitmap.
 * The base request class drives the order: buildRequest, then parseResponse on success.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lormelio.mx.engine.MxFile;

import java.io.BufferedInputStream;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public final class ThumbnailRequest extends ApiRequest {
    private final MxFile mxFile;
    private final int width;
    private final int height;

    public ThumbnailRequest(Context context, MxFile file, int width, int height) {
        super(context);
        this.mxFile = file;
        this.width = width;
        this.height = height;
    }

    private static Bitmap decodeBitmap(ApiResponse response) {
        // Wraps the response stream in an 8 KB buffer. BitmapFactory returns null when the bytes
        // are not a decodable image, and that null is passed on as the result.
        BufferedInputStream bis = new BufferedInputStream(response.getContent(), 8 * 1024);
        try {
            return BitmapFactory.decodeStream(bis);
        } finally {
            IoUtils.closeQuietly(bis);
        }
    }

    private HttpEntity buildRequestEntity() {
        try
        {
            JSONObject json = new JSONObject();
            json.put("source", this.mxFile.getUri().toString());
            json.put("format", "image/png");
            // Size is sent as "WIDTHxHEIGHT", so 128 by 96 becomes "128x96".
            json.put("size", String.format("%dx%d", this.width, this.height));
            String str = json.toString();

            StringEntity entity = new StringEntity(str);
            // The content type carries a custom "name" parameter in addition to application/json.
            entity.setContentType("application/json; name=com.qo.mx.server.request");
            return entity;
        }
        catch (UnsupportedEncodingException e)
        {
            AppLog.logException("Unsupported encoding. Not adding POST entity.", e);
        }
        catch (JSONException e)
        {
            AppLog.logException("Not adding POST entity.", e);
        }
        // Returns null on failure, and buildRequest then sends the POST with no body.
        return null;
    }

    @Override
    protected final Object parseResponse(ApiResponse response) {
        return decodeBitmap(response);
    }

    @Override
    protected final HttpUriRequest buildRequest() {
        HttpPost post = new HttpPost(ApiClient.getCoverUrl());

        HttpEntity requestEntity = buildRequestEntity();
        post.setEntity(requestEntity);

        return post;
    }
}
