// Stand-in for com.google.api.services.drive.model.ParentReference of the Drive v2 client library
// (the code builds it on the stand-in GenericData).
package com.google.api.services.drive.model;

import com.google.api.client.util.GenericData;

import unnamed.QueryParam;

/** A reference to a file's parent folder. */
public final class ParentReference extends GenericData {

    @QueryParam
    private String id;

    public String getId() {
        return id;
    }

    public ParentReference setId(String id) {
        this.id = id;
        return this;
    }
}
