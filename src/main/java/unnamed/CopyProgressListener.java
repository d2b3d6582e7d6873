package unnamed;

/**
 * Told how many bytes of a stream have been copied so far.
 */
public interface CopyProgressListener {
    void onProgress(long bytes);
}
