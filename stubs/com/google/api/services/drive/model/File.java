// Stand-in for com.google.api.services.drive.model.File of the Drive v2 client library (the code
// builds it on the stand-in GenericData).
package com.google.api.services.drive.model;

import java.util.List;
import java.util.Map;

import com.google.api.client.util.DateTime;
import com.google.api.client.util.GenericData;

import unnamed.QueryParam;

/** The metadata of one Drive file or folder. */
public final class File extends GenericData {

    @QueryParam
    private String id;
    @QueryParam
    private String title;
    @QueryParam
    private String originalFilename;
    @QueryParam
    private String mimeType;
    @QueryParam
    private String downloadUrl;
    @QueryParam
    private Long fileSize;
    @QueryParam
    private Boolean editable;
    @QueryParam
    private List<String> ownerNames;
    @QueryParam
    private Map<String, String> exportLinks;
    @QueryParam
    private List<ParentReference> parents;
    @QueryParam
    private Labels labels;
    @QueryParam
    private DateTime createdDate;
    @QueryParam
    private DateTime modifiedDate;
    @QueryParam
    private DateTime modifiedByMeDate;
    @QueryParam
    private DateTime lastViewedByMeDate;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public File setTitle(String title) {
        this.title = title;
        return this;
    }

    /** Sets the original file name, which goes with the title of an uploaded file. */
    public File setOriginalFilename(String originalFilename) {
        this.originalFilename = originalFilename;
        return this;
    }

    public String getMimeType() {
        return mimeType;
    }

    public File setMimeType(String mimeType) {
        this.mimeType = mimeType;
        return this;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public Long getFileSize() {
        return fileSize;
    }

    public Boolean getEditable() {
        return editable;
    }

    public List<String> getOwnerNames() {
        return ownerNames;
    }

    /** Export URLs by MIME type, for documents that have no download URL. */
    public Map<String, String> getExportLinks() {
        return exportLinks;
    }

    public List<ParentReference> getParents() {
        return parents;
    }

    public File setParents(List<ParentReference> parents) {
        this.parents = parents;
        return this;
    }

    public Labels getLabels() {
        return labels;
    }

    /** When the file was created. */
    public DateTime getCreatedDate() {
        return createdDate;
    }

    /** When anyone last modified the file. */
    public DateTime getModifiedDate() {
        return modifiedDate;
    }

    /** Sets when the signed-in user last viewed the file (sent when a file is opened). */
    public File setLastViewedByMeDate(DateTime lastViewedByMeDate) {
        this.lastViewedByMeDate = lastViewedByMeDate;
        return this;
    }

    /** When the signed-in user last modified the file. */
    public DateTime getModifiedByMeDate() {
        return modifiedByMeDate;
    }

    /** When the signed-in user last viewed the file. */
    public DateTime getLastViewedByMeDate() {
        return lastViewedByMeDate;
    }

    /** The flags of a file; null means not set. */
    public static final class Labels extends GenericData {

        @QueryParam
        private Boolean hidden;
        @QueryParam
        private Boolean restricted;
        @QueryParam
        private Boolean starred;
        @QueryParam
        private Boolean trashed;
        @QueryParam
        private Boolean viewed;

        public Boolean getHidden() {
            return hidden;
        }

        public Labels setHidden(Boolean hidden) {
            this.hidden = hidden;
            return this;
        }

        public Boolean getRestricted() {
            return restricted;
        }

        public Labels setRestricted(Boolean restricted) {
            this.restricted = restricted;
            return this;
        }

        public Boolean getStarred() {
            return starred;
        }

        public Labels setStarred(Boolean starred) {
            this.starred = starred;
            return this;
        }

        public Boolean getTrashed() {
            return trashed;
        }

        public Labels setTrashed(Boolean trashed) {
            this.trashed = trashed;
            return this;
        }

        public Boolean getViewed() {
            return viewed;
        }

        public Labels setViewed(Boolean viewed) {
            this.viewed = viewed;
            return this;
        }
    }
}
