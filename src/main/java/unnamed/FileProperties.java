package unnamed;

/**
 * Summary properties of a document shown in its properties dialog: the author and subject.
 */
public class FileProperties {
    protected String author;
    protected String subject;

    public String getAuthor() {
        return this.author;
    }

    public String getSubject() {
        return this.subject;
    }
}
