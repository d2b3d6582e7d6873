package com.lormelio.mx.engine;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.InvalidObjectException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Two accounts are equal when their services have the same display name and their account ids
 * match ignoring case.
 */
public abstract class Account implements Serializable {

  private static final long serialVersionUID = 2185491372825837142L;
  protected Service mService;
  protected String[] mRootRestrictions = new String[0];
  protected String mAccountId;
  protected String mAccountName;
  protected String mAccountAccess;
  protected String mRootFolderId;
  protected boolean mIsPublisher;
  /**
   * Neither Uri field is serialized by default. rootUri is written separately as a string, and
   * accountUri is not restored.
   */
  public transient Uri accountUri;
  public transient Uri rootUri;

  public Account(Service service, String accountId, String accountName,
      String accountAccessLevel, String rootFolderId, boolean isPublisher,
      String[] accountRestrictions) {
    this.mService = service;
    this.mAccountId = accountId;
    this.mAccountName = accountName;
    this.mAccountAccess = accountAccessLevel;
    this.mRootFolderId = rootFolderId;
    this.mIsPublisher = isPublisher;
    // A root folder id is required unless the account is a publisher. The restrictions are stored
    // only after both Uris have been built.
    if (!isPublisher
        && (mRootFolderId == null || mRootFolderId.length() == 0)) {
      throw new RuntimeException("Missing root URI field.");
    }
    buildAccountUri();
    buildRootUri();
    this.mRootRestrictions = accountRestrictions;
  }

  private void buildAccountUri() {
    Uri.Builder builder = new Uri.Builder();
    // The scheme is the service's display name, and the account id is a single path segment.
    builder.scheme(mService.getDisplayName());
    builder.appendEncodedPath("/");
    builder.appendPath(mAccountId);
    accountUri = builder.build();
  }

  private void buildRootUri() {
    Uri.Builder rootUriBuilder = accountUri.buildUpon();
    // The root Uri is the account Uri with the root folder id appended as one more segment.
    rootUriBuilder.appendPath(mRootFolderId);
    rootUri = rootUriBuilder.build();
  }

  private void readObject(ObjectInputStream stream) throws IOException,
      ClassNotFoundException {
    stream.defaultReadObject();
    // Reads the string written by writeObject, in the same order. Deserialization fails when no
    // root Uri is present.
    String rootUriString = (String) stream.readObject();
    if (rootUriString != null) {
      rootUri = Uri.parse(rootUriString);
    }

    if (rootUri == null)
      throw new InvalidObjectException("No root URI");
  }

  private void writeObject(ObjectOutputStream stream) throws IOException {
    stream.defaultWriteObject();

    // Requires a non-null rootUri.
    stream.writeObject(rootUri.toString());
  }

  public final Uri getRootUri() {
    return rootUri;
  }

  public final Uri buildChildUri(String name) {
    Uri uri = null;
    // Returns null when accountUri is absent, as after deserialization, or when the name is null.
    // The child is appended to the account Uri, not to the root Uri.
    if (accountUri != null && name != null) {
      Uri.Builder uriBuilder = accountUri.buildUpon();
      uriBuilder.appendPath(name);
      uri = uriBuilder.build();
    }
    return uri;
  }

  public final Service getService() {
    return mService;
  }

  /**
   * Get the current access level for the account.
   * 
   * @return Account access.
   */
  public final String getAccessLevel() {
    return mAccountAccess;
  }

  /**
   * Get the display name of this account.
   */
  public String getDisplayName(Context context) {
    return mAccountName;
  }

  /**
   * @return True if already authenticated and connected to account service,
   *         else false.
   */
  public abstract boolean isConnected();

  public boolean isRemovable(Context context) {
    return true;
  }

  public abstract String[] getRootRestrictions();

  /**
   * Utility function that converts the Account object into a JSON Object.
   * 
   * @return JSON representation of the Account.
   * @throws JSONException
   *           if Account cannot be converted to JSONObject.
   */
  public abstract JSONObject toJson() throws JSONException;

  /**
   * Called when the account has been updated. Does nothing by default.
   * 
   * @param context
   * @param accountUuid
   */
  public void onAccountUpdated(Context context, String accountUuid) {
  }

  // Not restored on deserialization.
  public final Uri getAccountUri() {
    return accountUri;
  }

  /**
   * @return Unique account ID.
   */
  public final String getAccountId() {
    return mAccountId;
  }

  /**
   * @return Root folder ID.
   */
  public final String getRootFolderId() {
    return mRootFolderId;
  }

  /**
   * Set the access level.
   * 
   * @param accessLevel
   *          Current access.
   */
  public final void setAccessLevel(String accessLevel) {
    this.mAccountAccess = accessLevel;
  }

  /**
   * Set a new account id and rebuild the account and root URIs.
   * 
   * @param accountId
   *          Unique identifier for this account.
   */
  public final void setAccountId(String accountId) {
    // Both Uris are rebuilt here. setRootFolderId changes only the field, and rootUri picks it up
    // on the next rebuild.
    this.mAccountId = accountId;
    buildAccountUri();
    buildRootUri();
  }

  /**
   * @return True if this account contain remote account data accessible only
   *         over a connection.
   */
  public abstract boolean hasRemoteAccess();

  /**
   * Set the root folder ID for a newly added account.
   * 
   * @param folderId
   *          Root folder ID.
   */
  public final void setRootFolderId(String folderId) {
    this.mRootFolderId = folderId;
  }

  /**
   * @return Account name.
   */
  public final String getAccountName() {
    return mAccountName;
  }

  /**
   * Set a new account name.
   * 
   * @param accountName
   *          Name of account.
   */
  public final void setAccountName(String accountName) {
    this.mAccountName = accountName;
  }

  @Override
  public boolean equals(Object o) {
    boolean b = false;
    if (o != null) {
      if (o instanceof Account) {
        Account account2 = (Account) o;
        b = this.mService.getDisplayName().equals(
            account2.mService.getDisplayName())
            && this.mAccountId.equalsIgnoreCase(account2.mAccountId);
      }
    }
    return b;
  }

  @Override
  public int hashCode() {
    // Lowercases the id, matching equalsIgnoreCase in equals.
    return this.mService.getDisplayName().hashCode()
        + this.mAccountId.toLowerCase().hashCode();
  }

}
