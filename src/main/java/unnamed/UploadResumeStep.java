package unnamed;

import com.google.api.client.googleapis.media.MediaHttpUploader;

import java.io.IOException;

/**
 * Before the next retry delay, asks the server how much of the upload arrived and moves the stream
 * to match.
 */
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

        IoUtils.checkNotNull( uploader.a_3, "The current request should not be null" );

        HttpRequestBuilder putContent = uploader.a_14.put( uploader.a_3.url );

        new MethodOverrideFilter().handle( putContent );

        putContent.headers.setContentRange( ("bytes */" + uploader.a()) );

        // The status reply is not a success code, so it must not throw.
        putContent.throwExceptionOnError = false;
        putContent.retryOnIoException = true;

        HttpResponse2 response = putContent.execute();
        try
        {
            long totalBytesServerReceived =
                    MediaHttpUploader.a( response.connection.getRange() );

            String updatedUrl = response.connection.getLocation();
            if (updatedUrl != null)
            {
                uploader.a_3.setUrl( new GenericUrl( updatedUrl ) );
            }

            uploader.a_4.reset();
            long bytesToSkip = totalBytesServerReceived - uploader.a_5;
            // Fails the step unless the stream skips exactly the computed count.
            IoUtils.checkState( bytesToSkip == uploader.a_4.skip( bytesToSkip ) );

            uploader.a( totalBytesServerReceived );
        }
        finally
        {
            // Closed even when reading the reply headers fails.
            response.close();
        }

        return super.nextDelay();
    }


}
