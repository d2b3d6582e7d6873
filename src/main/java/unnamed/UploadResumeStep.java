/*
 * Backoff step for a resumable media upload. Before each delay it asks the server how many bytes
 * it holds, follows any new upload URL, and moves the upload stream to match, then returns the
 * inherited delay.
 */
package unnamed;

import com.google.api.client.googleapis.media.MediaHttpUploader;

import java.io.IOException;

public final class UploadResumeStep
        extends Backoff
{

    private final MediaHttpUploader uploader;


    public UploadResumeStep( MediaHttpUploader uploader )
    {
        this.uploader = uploader;
    }

    @Override
    public final long nextDelay() throws IOException
    {
        MediaHttpUploader uploader = this.uploader;

        IoUtils.checkNotNull( uploader.currentRequest, "The current request should not be null" );

        HttpRequestBuilder putContent = uploader.requestFactory.put( uploader.currentRequest.url );

        new MethodOverrideFilter().handle( putContent );

        // The Content-Range names no byte range, only the total media length, so the request sends
        // no data and acts as a status query.
        putContent.headers.setContentRange( ("bytes */" + uploader.getMediaContentLength()) );

        // Errors do not throw, so the response is parsed whatever its status, and I/O failures are
        // retried.
        putContent.throwExceptionOnError = false;
        putContent.retryOnIoException = true;

        HttpResponse2 response = putContent.execute();
        try
        {
            long totalBytesServerReceived =
                    MediaHttpUploader.getNextByteIndex( response.connection.getRange() );

            String updatedUrl = response.connection.getLocation();
            if (updatedUrl != null)
            {
                uploader.currentRequest.setUrl( new GenericUrl( updatedUrl ) );
            }

            uploader.contentInputStream.reset();
            // For example, if the server holds 1000 bytes and the uploader counted 600, the stream
            // skips 400 after the reset, and a short skip fails the state check.
            long bytesToSkip = totalBytesServerReceived - uploader.totalBytesServerReceived;
            IoUtils.checkState( bytesToSkip == uploader.contentInputStream.skip( bytesToSkip ) );

            uploader.setTotalBytesServerReceived( totalBytesServerReceived );
        }
        finally
        {
            // Closed even when parsing or the state check throws.
            response.close();
        }

        return super.nextDelay();
    }


}
