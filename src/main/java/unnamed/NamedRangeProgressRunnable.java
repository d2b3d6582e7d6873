/*
 * Carries a byte-level progress update for one file, with the bytes read so far and the total,
 * onto the handler and hands it unchanged to the forwarder's delegate.
 */
package unnamed;

final class NamedRangeProgressRunnable implements Runnable
{
    NamedRangeProgressRunnable(ProgressForwarder owner2, String fileName2, long bytesRead2, long bytesTotal2) {
        this.owner = owner2;
        this.fileName = fileName2;
        this.bytesRead = bytesRead2;
        this.bytesTotal = bytesTotal2;
    }

    private ProgressForwarder owner;
    private String fileName;
    private long bytesRead;
    private long bytesTotal;

    @Override
    public void run() {
        owner.delegate.onFileByteProgress(fileName, bytesRead, bytesTotal);
    }
}
