// Stand-in for com.google.api.client.googleapis.media.MediaHttpUploader of the Google API client
// library, written on the project's own HTTP classes (whose types its members take), with its
// fields public as the code reaches them.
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
    public ExportableDocument metadata;
    /** The request sending the content right now. */
    public HttpRequestBuilder currentRequest;
    /** The content stream, marked at the start of the current request. */
    public InputStream contentInputStream;
    /** How many bytes the server confirmed before the current request. */
    public long totalBytesServerReceived;
    /** The method of the initiation request, as enum and as name. */
    public HttpMethod initiationMethod = HttpMethod.POST;
    public String initiationRequestMethod = "POST";
    /** The headers the initiation request carries. */
    public HttpHeaders initiationHeaders = new HttpHeaders();
    /** The factory of every request of the upload. */
    public final RequestFactory requestFactory;

    private long length = -1;

    public MediaHttpUploader(StreamContent mediaContent, HttpTransport transport, ResultHandler initializer) {
        this.mediaContent = IoUtils.requireNonNull(mediaContent);
        this.requestFactory = initializer == null ? transport.createRequestFactory() : transport.createRequestFactory(initializer);
    }

    /** The media length, or -1 when it is unknown. */
    public long getMediaContentLength() {
        if (length == -1) {
            length = mediaContent.getSize();
        }
        return length;
    }

    /** Records that the server holds the first bytesUploaded bytes. */
    public void setTotalBytesServerReceived(long bytesUploaded) {
        this.totalBytesServerReceived = bytesUploaded;
    }

    /** The number of bytes a "bytes=0-N" Range header reports (N + 1), or 0 without one. */
    public static long getNextByteIndex(String rangeHeader) {
        if (rangeHeader == null) {
            return 0;
        }
        return Long.parseLong(rangeHeader.substring(rangeHeader.indexOf('-') + 1)) + 1;
    }

    /** Runs the whole upload and returns the reply to the last content request. */
    public HttpResponse2 upload(GenericUrl initiationUrl) throws IOException {
        GenericUrl url = (GenericUrl) initiationUrl.clone();
        url.put("uploadType", "resumable");
        HttpRequestBuilder initiation = requestFactory.buildRequest(initiationRequestMethod, url, metadata);
        initiation.headers.putAll(initiationHeaders);
        initiation.headers.put("X-Upload-Content-Type", mediaContent.getMimeType());
        if (getMediaContentLength() >= 0) {
            initiation.headers.put("X-Upload-Content-Length", Long.toString(getMediaContentLength()));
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

        contentInputStream = new BufferedInputStream(mediaContent.openStream());
        totalBytesServerReceived = 0;
        try {
            while (true) {
                contentInputStream.mark(Integer.MAX_VALUE);
                currentRequest = requestFactory.put(uploadUrl);
                currentRequest.content = new Remainder();
                if (getMediaContentLength() >= 0) {
                    currentRequest.headers.setContentRange(getMediaContentLength() == totalBytesServerReceived ? "bytes */" + getMediaContentLength()
                            : "bytes " + totalBytesServerReceived + "-" + (getMediaContentLength() - 1) + "/" + getMediaContentLength());
                }
                currentRequest.backOffPolicy = new UploadResumeStep(this);
                currentRequest.throwExceptionOnError = false;
                response = currentRequest.execute();
                if (response.statusCode != 308) {
                    return response;
                }
                // Resume incomplete: continue after the bytes the server reports.
                long received = getNextByteIndex(response.connection.getRange());
                String location = response.connection.getLocation();
                if (location != null) {
                    uploadUrl = new GenericUrl(location);
                }
                response.close();
                contentInputStream.reset();
                IoUtils.checkState(received - totalBytesServerReceived == contentInputStream.skip(received - totalBytesServerReceived));
                setTotalBytesServerReceived(received);
            }
        } finally {
            contentInputStream.close();
        }
    }

    /** The content from the current position of the stream to its end. */
    private final class Remainder implements ExportableDocument {

        @Override
        public long getSize() {
            return getMediaContentLength() < 0 ? -1 : getMediaContentLength() - totalBytesServerReceived;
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
                while ((read = contentInputStream.read(buffer)) != -1) {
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
