package com.lormelio.mx.engine.gdrive;

import org.json.JSONException;
import org.json.JSONObject;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.lormelio.mx.engine.Account;
import com.lormelio.mx.engine.Service;

/**
 * The Google Drive account. Its account name is the Google account (e-mail) the Drive token is
 * requested for; an account with an empty id is not signed in yet.
 */
public final class GDriveAccount extends Account {

    private static final long serialVersionUID = 1L;

    private String mDisplayName;
    private String mDetails;
    private boolean mEnterprise;

    public GDriveAccount(Service service, String accountId, String accountName, String accountAccess,
            String rootFolderId) {
        super(service, accountId, accountName, accountAccess, rootFolderId, false, new String[0]);
    }

    /** Restores an account written by toJson; a signed-out account (no root) gets Drive's "root". */
    public static GDriveAccount fromJson(JSONObject json) {
        String rootId = json.optString("root_id", null);
        if (rootId == null || rootId.length() == 0) {
            rootId = "root";
        }
        GDriveAccount account = new GDriveAccount(new GDriveService(), json.optString("account_id", ""),
                json.optString("account_name", ""), json.optString("account_access", null), rootId);
        account.mDisplayName = json.optString("display_name", null);
        account.mDetails = json.optString("details", null);
        account.mEnterprise = json.optBoolean("enterprise", false);
        return account;
    }

    /** Opens the system's account and sync settings for Google accounts. */
    public static void openSettings(Context context, String accountName) {
        Intent intent = new Intent(Settings.ACTION_SYNC_SETTINGS);
        intent.putExtra(Settings.EXTRA_ACCOUNT_TYPES, new String[] { "com.google" });
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("serviceTag", mService.getDisplayName());
        json.put("account_id", mAccountId);
        json.put("account_name", mAccountName);
        json.put("account_access", mAccountAccess);
        json.put("root_id", mRootFolderId);
        json.put("display_name", mDisplayName);
        json.put("details", mDetails);
        json.put("enterprise", mEnterprise);
        return json;
    }

    /** Signed in once an account id is set; signing out clears it. */
    public boolean isLoggedIn() {
        return mAccountId != null && mAccountId.length() != 0;
    }

    /**
     * Drive stays reachable whether or not it is signed in yet: a listing of an account that is not
     * signed in starts the sign-in (FileListActivity closes only a listing of an account that is
     * neither connected nor on the device).
     */
    @Override
    public boolean isConnected() {
        return true;
    }

    @Override
    public String getDisplayName(Context context) {
        return mDisplayName != null ? mDisplayName : getAccountName();
    }

    public void setDisplayName(String displayName) {
        this.mDisplayName = displayName;
    }

    /** The signed-in user's name as Drive reports it. */
    public String getDetails() {
        return mDetails;
    }

    public void setDetails(String details) {
        this.mDetails = details;
    }

    /** The Google account the token is requested for. */
    public String getUserEmail() {
        return getAccountName();
    }

    /** Marks a Google Apps for Business account. */
    public void markEnterprise() {
        this.mEnterprise = true;
    }

    public boolean isEnterprise() {
        return mEnterprise;
    }

    @Override
    public String[] getRootRestrictions() {
        return mRootRestrictions;
    }

    /**
     * True while the account still has to be signed in before Drive can be reached (its callers,
     * GDriveFileSystem.listFiles and the account lists, treat it so).
     */
    @Override
    public boolean hasRemoteAccess() {
        return !isLoggedIn();
    }
}
