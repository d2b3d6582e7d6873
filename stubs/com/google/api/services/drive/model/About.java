// Stand-in for com.google.api.services.drive.model.About of the Drive v2 client library (the code
// builds it on the stand-in GenericData and calls some of its members by short names).
package com.google.api.services.drive.model;

import java.util.List;

import com.google.api.client.util.GenericData;

import unnamed.QueryParam;

/** Information about the signed-in user and the Drive account. */
public final class About extends GenericData {

    @QueryParam
    private List<Features> features;

    @QueryParam
    private String name;

    @QueryParam
    private String rootFolderId;

    public List<Features> getFeatures() {
        return features;
    }

    /** The name of the signed-in user. */
    public String c() {
        return name;
    }

    /** The id of the root folder. */
    public String b() {
        return rootFolderId;
    }

    /** One feature of the account: its featureName (and featureRate) keys. */
    public static final class Features extends GenericData {

        @QueryParam
        private String featureName;

        @QueryParam
        private Double featureRate;
    }
}
