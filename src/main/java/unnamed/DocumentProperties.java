package unnamed;

/** The properties of a document known only by its subject and author (e.g. a PDF's info). */
public class DocumentProperties extends FileProperties {
    public DocumentProperties(String subject, String author) {
        this.subject = subject;
        this.author = author;
    }
}
