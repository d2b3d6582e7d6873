// Stand-in for com.google.api.services.drive.model.About of the Drive v2 client library (the code
// builds it on the stand-in GenericData).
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
    private User user;

    public List<Features> getFeatures() {
        return features;
    }

    /** The e-mail address of the signed-in user. */
    public String getUserEmailAddress() {
        return user == null ? null : user.emailAddress;
    }

    /** The name of the signed-in user. */
    public String getName() {
        return name;
    }

    /** The signed-in user. */
    public static final class User extends GenericData {

        @QueryParam
        private String displayName;

        @QueryParam
        private String emailAddress;
    }

    /** One feature of the account: its featureName (and featureRate) keys. */
    public static final class Features extends GenericData {

        @QueryParam
        private String featureName;

        @QueryParam
        private Double featureRate;
    }
}
