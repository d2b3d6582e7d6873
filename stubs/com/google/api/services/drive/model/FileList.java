// Stand-in for com.google.api.services.drive.model.FileList of the Drive v2 client library (the
// code builds it on the stand-in GenericData).
package com.google.api.services.drive.model;

import java.util.List;

import com.google.api.client.util.GenericData;

import unnamed.QueryParam;

/** One page of a file listing. */
public final class FileList extends GenericData {

    @QueryParam
    private List<File> items;

    @QueryParam
    private String nextPageToken;

    public List<File> getItems() {
        return items;
    }

    /** The token of the next page, or null on the last page. */
    public String getNextPageToken() {
        return nextPageToken;
    }
}
