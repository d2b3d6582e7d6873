package unnamed;

/**
 * Told by {@link OpenDocuments} when the reopening of the multi-document view's documents is over
 * (the list of documents to reopen was reset).
 */
public interface DocumentSwitcherListener {

    void onReset();
}
