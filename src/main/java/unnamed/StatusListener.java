package unnamed;

/**
 * Receives the status of a document being opened or searched (1 error with a message id,
 * 2 opening, 3 opened with the page count, 4 password needed, 18 search results).
 */
public interface StatusListener {
    void onStatus(int status, int value);
}
