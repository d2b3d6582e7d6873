package unnamed;

/**
 * Receives the records of a record stream one at a time, in stream order.
 */
interface RecordListener {

    void accept(Record record);
}
