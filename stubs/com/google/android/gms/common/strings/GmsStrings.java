package com.google.android.gms.common.strings;

import java.util.ListResourceBundle;

/**
 * Stands in for the string bundle of the Google Play services client library (not served by any
 * registry): the texts of the dialogs that ask the user to install, update or enable Play
 * services, looked up by key through LocalizedStringLoader.
 */
public class GmsStrings extends ListResourceBundle {

    @Override
    protected Object[][] getContents() {
        return new Object[][] {
            {"installPlayServicesTitle", "Get Google Play services"},
            {"installPlayServicesTextPhone", "This app needs Google Play services, which is not on your phone."},
            {"installPlayServicesTextTablet", "This app needs Google Play services, which is not on your tablet."},
            {"installPlayServicesButton", "Get Google Play services"},
            {"updatePlayServicesTitle", "Update Google Play services"},
            {"updatePlayServicesText", "This app needs a newer version of Google Play services."},
            {"updatePlayServicesButton", "Update"},
            {"enablePlayServicesTitle", "Enable Google Play services"},
            {"enablePlayServicesText", "This app needs Google Play services, which is disabled."},
            {"enablePlayServicesButton", "Enable Google Play services"},
        };
    }
}
