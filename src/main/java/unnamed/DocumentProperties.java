package unnamed;

import java.util.Date;

/**
 * The summary properties of a document: its subject and author (all a PDF's info gives), and for
 * Word documents also the title, keywords, category, company and last modification date.
 */
public class DocumentProperties extends FileProperties {
    private String title;
    private String keywords;
    private String category;
    private String company;
    private Date modifiedDate;

    public DocumentProperties(String subject, String author) {
        this.subject = subject;
        this.author = author;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    /** When the document was last modified, or null when unknown. */
    public Date getModifiedDate() {
        return modifiedDate;
    }

    public void setModifiedDate(Date modifiedDate) {
        this.modifiedDate = modifiedDate;
    }
}
