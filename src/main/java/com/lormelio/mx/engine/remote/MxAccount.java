/*
 * Represents an account whose service is an MxService built from JSON, and converts the account to
 * and from a JSONObject. fromJson and toJson use the same keys, so an account written by toJson
 * can be rebuilt by fromJson. getDisplayName and onAccountUpdated share one preferences key, made
 * of the service display name plus the account id. A name saved by onAccountUpdated therefore
 * replaces the JSON account name whenever the account is displayed later.
 */
package com.lormelio.mx.engine.remote;

import android.content.Context;

import com.lormelio.mx.engine.Account;
import com.lormelio.mx.engine.Service;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PrefsHelper;

public class MxAccount extends Account {
    private static final long serialVersionUID = -5965142075292419121L;

    /**
     * Returns null when the "service" object is missing, when account_id or account_name is
     * missing, or when root_id is missing on an account that is not a publisher. A publisher
     * account may therefore have no root folder id.
     */
    public static Account fromJson(JSONObject jsonObject) {
        String serviceTag = jsonObject.optString("serviceTag", null);
        JSONObject serviceData = jsonObject.optJSONObject("service");
        if (serviceData != null) {
            Service service = new MxService(serviceTag, serviceData);
            String accountId = jsonObject.optString("account_id", null);
            String accountName = jsonObject.optString("account_name", null);
            String rootId = jsonObject.optString("root_id", null);
            // Any positive "publisher" value counts as true; a missing key gives 0 and so false.
            boolean isPublisher = jsonObject.optInt("publisher", 0) > 0 ? true : false;
            if (accountId != null && accountName != null && (rootId != null || isPublisher)) {
                String accountAccess = jsonObject.optString("account_access", null);
                JSONArray restrictionsArray = jsonObject.optJSONArray("restrictions");
                // Without a "restrictions" array the result is an empty array, never null; an
                // array ["a","b"] becomes {"a","b"} in the same order.
                String[] rootRestrictions = new String[restrictionsArray != null ? restrictionsArray.length() : 0];
                if ((restrictionsArray != null) && (restrictionsArray.length() > 0)) {

                    rootRestrictions = new String[restrictionsArray.length()];
                    for (int i = 0; i < restrictionsArray.length(); i++) {
                        rootRestrictions[i] = restrictionsArray.optString(i);
                    }
                }
                return new MxAccount(service, accountId, accountName, accountAccess, rootId, isPublisher, rootRestrictions);
            }
        }
        return null;
    }


    public MxAccount(Service service, String accountId, String accountName, String accountAccess, String rootId, boolean isPublisher, String[] restrictions) {
        super(service, accountId, accountName, accountAccess, rootId, isPublisher, restrictions);
    }


    @Override
    public final String getDisplayName(Context context) {
        // Uses the same key that onAccountUpdated writes; if nothing was stored under it, the
        // account name read from JSON is returned.
        String key = mService.getDisplayName() + getAccountId();
        return PrefsHelper.getString(context, key, getAccountName());
    }


    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // Written from the service display name, which for MxService is the tag that fromJson
        // reads back as serviceTag.
        jsonObject.put("serviceTag", mService.getDisplayName());
        jsonObject.put("service", mService.toJson());
        jsonObject.put("account_id", mAccountId);
        jsonObject.put("account_name", mAccountName);
        jsonObject.put("root_id", mRootFolderId);
        jsonObject.put("publisher", mIsPublisher ? 1 : 0);
        jsonObject.put("account_access", mAccountAccess);
        // Empty restrictions are left out; fromJson then rebuilds them as an empty array, so the
        // round trip keeps the same contents.
        if ((mRootRestrictions != null) && (mRootRestrictions.length > 0)) {
            JSONArray restrictions = new JSONArray(Arrays.asList(mRootRestrictions));
            jsonObject.put("restrictions", restrictions);
        }
        return jsonObject;
    }

    @Override
    public final void onAccountUpdated(Context context, String newAccountName) {
        String key = mService.getDisplayName() + getAccountId();
        PrefsHelper.putString(context, key, newAccountName);
    }

    @Override
    public final boolean isConnected() {
        // Connection state here is the publisher flag alone; a non-publisher account always
        // reports false.
        return mIsPublisher;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append(" \n getAccountId ").append(getAccountId());
        stringBuilder.append(" \n getAccountAccess ").append(getAccessLevel());
        if (mService != null) {
            stringBuilder.append(" \n tag ").append(mService.getDisplayName());
        }
        stringBuilder.append(" \n getName ").append(getAccountName());
        stringBuilder.append(" \n getRootFolderId ").append(getRootFolderId());
        if (accountUri != null) {
            stringBuilder.append(" \n getAccountUri ").append(accountUri.toString());
        }
        stringBuilder.append(" \n getRootUri ").append(rootUri);
        return stringBuilder.toString();
    }

    @Override
    public final String[] getRootRestrictions() {
        return mRootRestrictions;
    }

    @Override
    public final boolean hasRemoteAccess() {
        return false;
    }
}
