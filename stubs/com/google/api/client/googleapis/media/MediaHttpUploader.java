// Stand-in for com.google.api.client.googleapis.media.MediaHttpUploader of the Google API client
// library, written on the project's own HTTP classes (whose types its members take) and called by
// the short member names the code uses.
package com.google.api.client.googleapis.media;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import com.google.api.client.http.HttpMethod;

import unnamed.ExportableDocument;
import unnamed.GenericUrl;
import unnamed.HttpHeaders;
import unnamed.HttpRequestBuilder;
import unnamed.HttpResponse2;
import unnamed.HttpTransport;
import unnamed.IoUtils;
import unnamed.RequestFactory;
import unnamed.ResultHandler;
import unnamed.StreamContent;
import unnamed.UploadResumeStep;

/**
 * Uploads media with the resumable protocol: an initiation request (carrying the metadata) returns
 * the upload URL in its Location header, then the content is sent there with PUT. A 308 reply with
 * a Range header tells how much arrived, and the rest is sent again from there.
 */
public final class MediaHttpUploader {

    private final StreamContent mediaContent;

    /** The metadata sent with the initiation request, or null. */
    public ExportableDocument a_2;
    /** The request sending the content right now. */
    public HttpRequestBuilder a_3;
    /** The content stream, marked at the start of the current request. */
    public InputStream a_4;
    /** How many bytes the server confirmed before the current request. */
    public long a_5;
    /** The method of the initiation request, as enum and as name. */
    public HttpMethod a_7 = HttpMethod.POST;
    public String a_8 = "POST";
    /** The headers the initiation request carries. */
    public HttpHeaders a_9 = new HttpHeaders();
    /** The factory of every request of the upload. */
    public final RequestFactory a_14;

    private long length = -1;

    public MediaHttpUploader(StreamContent mediaContent, HttpTransport transport, ResultHandler initializer) {
        this.mediaContent = IoUtils.requireNonNull(mediaContent);
        this.a_14 = initializer == null ? transport.createRequestFactory() : transport.createRequestFactory(initializer);
    }

    /** The media length, or -1 when it is unknown. */
    public long a() {
        if (length == -1) {
            length = mediaContent.getSize();
        }
        return length;
    }

    /** Records that the server holds the first bytesUploaded bytes. */
    public void a(long bytesUploaded) {
        this.a_5 = bytesUploaded;
    }

    /** The number of bytes a "bytes=0-N" Range header reports (N + 1), or 0 without one. */
    public static long a(String rangeHeader) {
        if (rangeHeader == null) {
            return 0;
        }
        return Long.parseLong(rangeHeader.substring(rangeHeader.indexOf('-') + 1)) + 1;
    }

    /** Runs the whole upload and returns the reply to the last content request. */
    public HttpResponse2 a(GenericUrl initiationUrl) throws IOException {
        GenericUrl url = (GenericUrl) initiationUrl.clone();
        url.put("uploadType", "resumable");
        HttpRequestBuilder initiation = a_14.buildRequest(a_8, url, a_2);
        initiation.headers.putAll(a_9);
        initiation.headers.put("X-Upload-Content-Type", mediaContent.getMimeType());
        if (a() >= 0) {
            initiation.headers.put("X-Upload-Content-Length", Long.toString(a()));
        }
        HttpResponse2 response = initiation.execute();
        if (!IoUtils.isSuccessCode(response.statusCode)) {
            return response;
        }
        GenericUrl uploadUrl;
        try {
            uploadUrl = new GenericUrl(response.connection.getLocation());
        } finally {
            response.close();
        }

        a_4 = new BufferedInputStream(mediaContent.openStream());
        a_5 = 0;
        try {
            while (true) {
                a_4.mark(Integer.MAX_VALUE);
                a_3 = a_14.put(uploadUrl);
                a_3.content = new Remainder();
                if (a() >= 0) {
                    a_3.headers.setContentRange(a() == a_5 ? "bytes */" + a()
                            : "bytes " + a_5 + "-" + (a() - 1) + "/" + a());
                }
                a_3.backOffPolicy = new UploadResumeStep(this);
                a_3.throwExceptionOnError = false;
                response = a_3.execute();
                if (response.statusCode != 308) {
                    return response;
                }
                // Resume incomplete: continue after the bytes the server reports.
                long received = a(response.connection.getRange());
                String location = response.connection.getLocation();
                if (location != null) {
                    uploadUrl = new GenericUrl(location);
                }
                response.close();
                a_4.reset();
                IoUtils.checkState(received - a_5 == a_4.skip(received - a_5));
                a(received);
            }
        } finally {
            a_4.close();
        }
    }

    /** The content from the current position of the stream to its end. */
    private final class Remainder implements ExportableDocument {

        @Override
        public long getSize() {
            return a() < 0 ? -1 : a() - a_5;
        }

        @Override
        public String getName() {
            return null;
        }

        @Override
        public void writeTo(OutputStream os) {
            try {
                byte[] buffer = new byte[4096];
                int read;
                while ((read = a_4.read(buffer)) != -1) {
                    os.write(buffer, 0, read);
                }
                os.flush();
            } catch (IOException e) {
                throw new IllegalStateException("Upload of the media content failed", e);
            }
        }

        @Override
        public boolean isReadOnly() {
            return true;
        }

        @Override
        public String getMimeType() {
            return mediaContent.getMimeType();
        }
    }
}
