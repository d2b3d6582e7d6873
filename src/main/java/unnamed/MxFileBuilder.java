/*
 * Mutable builder for MxFile. Fields are set directly or through chained setters, or copied from
 * an existing file, and build2 turns them into an MxFile. Name, MIME type and URI are required,
 * and building without any of them throws IllegalStateException. A missing last-opened date is
 * filled with the current time at build time and applied after construction.
 */
package unnamed;

import android.net.Uri;

import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.engine.MxLabel;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Set;

public final class MxFileBuilder {
    /**
     * The id is neither copied from a file nor passed to MxFile; it only feeds appendIdToUri and
     * toString.
     */
    public String fileId;
    public String name;
    public String mimeType;
    public Date modified;
    public Date created;
    /**
     * Private, unlike the other fields; set it through setLastOpened or the copy constructor.
     */
    private Date lastOpened;
    public Uri uri;
    public Uri parentUri;
    public String[] restrictions;
    public String description;
    public Set<MxLabel> labels;
    public Long size;
    /**
     * These two dates are passed to MxFile, but the copy constructor does not copy them, so a file
     * rebuilt from another keeps them only if they are set again.
     */
    public Date modifiedByMeDate;
    public Date lastViewedByMeDate;

    public MxFileBuilder() {
    }

    /**
     * Copies every field except fileId, modifiedByMeDate and lastViewedByMeDate.
     */
    public MxFileBuilder(MxFile file) {
        this.name = file.getName();
        this.mimeType = file.getMimeType();
        this.uri = file.getUri();
        this.parentUri = file.getParentUri();
        this.created = file.getCreated();
        this.modified = file.getModified();
        this.size = file.getSize();
        this.description = file.getDescription();
        this.labels = file.getLabels();
        this.lastOpened = file.getLastOpened();
        this.restrictions = file.getPermissions();
    }

    public final MxFile build2() {
        if (hasRequiredFields()) {
            // The default date is written back into the builder, so a second build2 reuses the
            // same time instead of taking a fresh one.
            if (this.lastOpened == null) {
                this.lastOpened = Calendar.getInstance().getTime();
            }
            MxFile file = new MxFile(this.name, this.mimeType, this.uri, this.parentUri, this.created, this.modified, this.size, this.description, this.labels, this.restrictions, this.modifiedByMeDate, this.lastViewedByMeDate);
            // The constructor call above takes no last-opened date, so it is applied afterwards.
            MxFile.setLastOpened(file, this.lastOpened);
            return file;
        } else {
            throw new IllegalStateException("Missing a required parameter MxFile.");
        }
    }

    /**
     * Each setter returns this so calls can be chained.
     */
    public final MxFileBuilder setUri(Uri uri2) {
        this.uri = uri2;
        return this;
    }

    public final MxFileBuilder setSize(Long size2) {
        this.size = size2;
        return this;
    }

    public final MxFileBuilder setName(String name2) {
        this.name = name2;
        return this;
    }

    public final MxFileBuilder setCreated(Date created2) {
        this.created = created2;
        return this;
    }

    public final boolean hasRequiredFields() {
        // True only when name, MIME type and URI are all non-null; every other field may be null.
        return (this.name == null || this.mimeType == null || this.uri == null) ? false : true;
    }

    public final MxFileBuilder setParentUri(Uri uri) {
        this.parentUri = uri;
        return this;
    }

    public final MxFileBuilder setMimeType(String mimeType2) {
        this.mimeType = mimeType2;
        return this;
    }

    public final MxFileBuilder setModified(Date modified2) {
        this.modified = modified2;
        return this;
    }

    /**
     * Replaces uri with the given base plus fileId as a new last path segment; for example, base
     * /files and id 42 give /files/42. Throws when no id is set.
     */
    public final MxFileBuilder appendIdToUri(Uri uri2) {
        if (this.fileId != null) {
            this.uri = uri2.buildUpon().appendPath(this.fileId).build();
            return this;
        }
        throw new RuntimeException("no id set");
    }

    public final MxFileBuilder setDescription(String description2) {
        this.description = description2;
        return this;
    }

    public final MxFileBuilder setLastOpened(Date lastOpened2) {
        this.lastOpened = lastOpened2;
        return this;
    }

    @Override
    public final String toString() {
        // Prints every builder field, including fileId. Restrictions are printed as a list, or as
        // null when absent.
        StringBuilder sb = new StringBuilder();
        sb.append("Builder");
        sb.append('{');
        sb.append("m_id='").append(this.fileId).append('\'');
        sb.append(", m_name='").append(this.name).append('\'');
        sb.append(", m_mimeType='").append(this.mimeType).append('\'');
        sb.append(", m_uri=").append(this.uri);
        sb.append(", m_parent=").append(this.parentUri);
        sb.append(", m_created=").append(this.created);
        sb.append(", m_modified=").append(this.modified);
        sb.append(", m_lastOpened=").append(this.lastOpened);
        sb.append(", m_size=").append(this.size);
        sb.append(", m_modifiedByMeDate=").append(this.modifiedByMeDate);
        sb.append(", m_lastViewedByMeDate=").append(this.lastViewedByMeDate);
        sb.append(", m_description='").append(this.description).append('\'');
        sb.append(", m_lables=").append(this.labels);
        sb.append(", m_restrictions=").append(this.restrictions == null ? "null" : Arrays.asList(this.restrictions).toString());
        sb.append('}');
        return sb.toString();
    }

}
