/*
 * Adapts Google Drive to the app's FileSystem interface by turning Drive File metadata into MxFile
 * entries whose URIs are the account URI plus the Drive file id. Folder listings come from paged
 * Drive search queries and are kept in a per-instance FileListCache until a write drops or
 * invalidates the affected entry. Three virtual folders (shared with me, starred, recent) carry
 * fixed ids in their last URI segment and are listed by query instead of by parent. The Drive
 * service, token fetcher and account are static, so all instances share them: the first
 * constructor builds the service, and each later constructor only swaps the account. IOExceptions
 * pass through handleIoError, which maps them to the app's exception types, and authorization
 * failures open GDriveAuthActivity, whose result returns through handleAuthResult.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.api.client.googleapis.json.GoogleJsonResponseException;
import com.google.api.client.util.DateTime;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.google.api.services.drive.model.ParentReference;
import com.qo.android.R;
import com.lormelio.mx.FileListModel.SortBy;
import com.lormelio.mx.MxApplication;
import com.lormelio.mx.MxContentProvider;
import com.lormelio.mx.engine.Account;
import com.lormelio.mx.engine.FileInfo;
import com.lormelio.mx.engine.FileSystem;
import com.lormelio.mx.engine.FileSystemInfo;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.engine.MxLabel;
import com.lormelio.mx.engine.Service.Action;
import com.lormelio.mx.engine.gdrive.GDriveAccount;
import com.lormelio.mx.engine.gdrive.GDriveAuthActivity;
import com.lormelio.mx.exceptions.AuthorizationException;
import com.lormelio.mx.exceptions.FileCreationException;
import com.lormelio.mx.exceptions.FileNotFoundException;
import com.lormelio.mx.exceptions.FormatNotSupportedException;
import com.lormelio.mx.exceptions.GoogleDriveIOException;
import com.lormelio.mx.exceptions.InvalidFileNameCharacterException;
import com.lormelio.mx.exceptions.InvalidNameException;
import com.lormelio.mx.exceptions.MxCommException;
import com.lormelio.mx.exceptions.MxException;
import com.lormelio.mx.exceptions.UnsupportedActionException;

import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.EnumSet;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class GDriveFileSystem implements FileSystem {
	/**
	 * Intent extra keys sent to GDriveAuthActivity: GDS_START_INTENT carries a recoverable-auth
	 * intent to launch, the two text keys carry error messages, and GDS_CANCELLED marks a reopened
	 * sign-in after failure.
	 */
	private static final String GDS_CANCELLED = "gd_auth_canceled";
	private static final String GDS_ERROR_TEXT = "gd_error_text";
	private static final String GDS_NETWORK_ERROR_TEXT = "gd_network_error_text";
	/**
	 * Request code for every GDriveAuthActivity launch in this class, so the caller's
	 * activity-result handler can match the result and pass it to handleAuthResult.
	 */
	private static final int GDS_REQUEST_CODE = 43;
	private static final String GDS_START_INTENT = "gd_intent_to_start";
	/**
	 * Result extra read by handleAuthResult; its value is GDS_AUTH_SUCCESS or GDS_AUTH_FAILED, and
	 * a missing extra reads as 0 and is ignored.
	 */
	private static final String GDS_TYPE_KEY = "com.lormelio.mx.engine.gdrive.GDriveAuthActivity.auth_message_key";
	private static final int GDS_AUTH_SUCCESS = 125;
	private static final int GDS_AUTH_FAILED = 126;
	// Recents folder id
	private static final String GDS_VIRTUAL_FOLDER_RECENT_ID = "RecentFolder";
	// Starred folder id
	private static final String GDS_VIRTUAL_FOLDER_STARRED_ID = "StarredFolder";
	// Shared with me folder id
	private static final String GDS_VIRTUAL_FOLDER_USERS_WITH_ME_ID = "SharedWithMeFolder";
	/**
	 * Drive's folder MIME type; toMxFile replaces it with application/directory, and the search
	 * and recent queries use it to exclude folders.
	 */
	private static final String GS_MIME_FOLDER = "application/vnd.google-apps.folder";
	/**
	 * Scheme tested by every static is...Uri helper below.
	 */
	private static final String GDS_URI_SCHEME = "gdrive";

	// Page size
	private static final int GD_PAGE_SIZE = 200;

	/**
	 * Cleared whenever an authorization problem is handed to the user (handleAuthorizationFailure,
	 * a failed sign-in result, handleIoError); nothing in this class sets it to true.
	 */
	static boolean authPending = false;

	/**
	 * The virtual-folder tests run before the generic gdrive test because virtual URIs also carry
	 * the gdrive scheme and would otherwise share the plain Drive key. A null URI or one of
	 * another scheme stores nothing and returns false.
	 */
	public static boolean setSortKey(Activity activity, Uri folderUri, String sortBy) {
		boolean result = true;
		if (isRecentFolderUri(folderUri)) {
			PrefsHelper.putString(activity, "SortFilesActivity.sortBy_in_rd_gd", sortBy);
		} else if (isSharedWithMeFolderUri(folderUri)) {
			PrefsHelper.putString(activity, "SortFilesActivity.sortBy_in_shared_gd", sortBy);
		} else if (isStarredFolderUri(folderUri)) {
			PrefsHelper.putString(activity, "SortFilesActivity.sortBy_in_starred_gd", sortBy);
		} else if (isGDriveUri(folderUri)) {
			PrefsHelper.putString(activity, "SortFilesActivity.sortBy_in_gd", sortBy);
		} else {
			result = false;
		}
		
		return result;
	}

	/**
	 * Reads the same per-folder key that setSortKey writes. Defaults are last-viewed date for the
	 * recent folder and name everywhere else; a non-Drive URI gets null instead of a default.
	 */
	public static String getSortKey(Activity activity, Uri folderUri) {
		if (isRecentFolderUri(folderUri)) {
			return PrefsHelper.getString(activity, "SortFilesActivity.sortBy_in_rd_gd", SortBy.LAST_VIEWED_BY_ME_DATE.name());
		} else if (isSharedWithMeFolderUri(folderUri)) {
			return PrefsHelper.getString(activity, "SortFilesActivity.sortBy_in_shared_gd", SortBy.NAME.name());
		} else if (isStarredFolderUri(folderUri)) {
			return PrefsHelper.getString(activity, "SortFilesActivity.sortBy_in_starred_gd", SortBy.NAME.name());
		} else if (isGDriveUri(folderUri)) {
			return PrefsHelper.getString(activity, "SortFilesActivity.sortBy_in_gd", SortBy.NAME.name());
		}
		return null;
	}
	
	// instance fields
	private final Context context;

	// cached folder listings
	private final FileListCache uriCache;
	/**
	 * Handed to FileOpenRequest when copyFile saves a downloaded file; not otherwise used in this
	 * class.
	 */
	private final FileCache fileTracker;

	/**
	 * Static, so the account given to the most recent constructor is the one every instance and
	 * static helper (toMxFile, listFiles, handleIoError callers) works with.
	 */
	static GDriveAccount account;
	/**
	 * Built once together with the Drive service; its accountName picks the device account that
	 * supplies tokens, and the constructor and handleAuthResult update it.
	 */
	private static GoogleAccountTokenFetcher credential;
	/**
	 * Created by the first constructor that finds it null and reused by every later instance.
	 */
	static DriveService driveService;

	/**
	 * For each capability, the actions the account's service must all support before
	 * getCapabilities reports it; filled once in the static block.
	 */
	private static final HashMap<FileSystem.Capability, Action[]> capabilityActions = new HashMap<FileSystem.Capability, Action[]>();

	/**
	 * Virtual folder id to title string resource, read by createFolderEntry and
	 * getFolderTitleResId; only the three virtual ids are registered.
	 */
	private static final HashMap<String, Integer> folderTitleIds = new HashMap<String, Integer>();
	/**
	 * Virtual folder id to icon resource, read by getTypeIcon.
	 */
	private static final HashMap<String, Integer> folderIconIds = new HashMap<String, Integer>();
	
	/**
	 * Every instance gets its own listing cache, but the Drive client is shared: it is built only
	 * when none exists yet, so the transport and scope chosen here apply to all later instances.
	 */
	public GDriveFileSystem(Context context, GDriveAccount account, FileCache cache) {
		this.uriCache = new FileListCache();
		this.fileTracker = cache;
		this.context = context;

		GDriveFileSystem.account = account;

		if (driveService == null) {
			// The token scope is "oauth2:" followed by the scopes joined with single spaces; with
			// this one scope it becomes "oauth2:" plus the Drive scope URL.
			String[] scopes = { "https://www.googleapis.com/auth/drive" };
			IoUtils.checkArgument(scopes.length != 0);
			ValueJoiner joiner = new ValueJoiner(String.valueOf(' '));
			Iterator<String> scopeIterator = Arrays.asList(scopes).iterator();
			String authScope = "oauth2:" + joiner.appendTo(new StringBuilder(), scopeIterator).toString();
			credential = new GoogleAccountTokenFetcher(this.context, authScope);

			HttpTransport transport;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
				transport = new HttpMethodRequestFactory();
			} else {
				transport = new ApacheHttpTransport();
			}
			GsonJsonFactory jsonFactory = new GsonJsonFactory();

			DriveServiceBuilder builder = new DriveServiceBuilder(transport, jsonFactory, credential);
			builder = builder.setApplicationName("Lormelio/1.0");
			// Assembled from the builder's fields, so root URL, service path and initializers are
			// whatever the builder holds after setApplicationName.
			driveService = new DriveService(
					builder.transport,
					builder.jsonFactory,
					builder.rootUrl,
					builder.servicePath,
					builder.getGoogleClientRequestInitializer(),
					builder.httpRequestInitializer);
		}

		// Runs on every construction, so the shared credential follows the newest account; a null
		// account leaves the previous account name in place.
		if (GDriveFileSystem.account != null) {
			credential.accountName = GDriveFileSystem.account.getAccountName();
		}
	}

	/**
	 * Builds an MxFile whose URI is the account URI with the Drive id appended. A non-null
	 * parentHint becomes the parent URI as is; otherwise the first Drive parent is used, so
	 * parents [A, B] give accountUri/A and an empty list gives null. Modified and created dates,
	 * editable and labels are read without null checks, so the metadata must include the fields
	 * that listFiles requests.
	 */
	private static MxFile toMxFile(File file, Uri parentHint) {
		MxFileBuilder builder = new MxFileBuilder();
		builder.fileId = file.getId();
		builder.appendIdToUri(account.getAccountUri());
		if (parentHint == null) {
			List<ParentReference> parents = file.getParents();
			Uri parentUri = parents.size() > 0
					? account.getAccountUri().buildUpon().appendPath(parents.get(0).getId()).build()
					: null;

			builder.parentUri = parentUri;
		} else {
			builder.parentUri = parentHint;
		}
		builder.name = file.getTitle();
		builder.size = file.getFileSize();
		String mimeType = file.getMimeType();
		// Drive's folder type becomes application/directory; every other MIME type passes through
		// unchanged.
		if (GS_MIME_FOLDER.equals(mimeType)) {
			mimeType = "application/directory";
		}
		builder.mimeType = mimeType;
		// The per-user dates are optional in Drive metadata and stay unset on the builder when
		// absent.
		DateTime dateTime = file.getModifiedByMeDate();
		if (dateTime != null) {
			builder.modifiedByMeDate = new Date(dateTime.getValue());
		}

		dateTime = file.getLastViewedByMeDate();
		if (dateTime != null) {
			builder.lastViewedByMeDate = new Date(dateTime.getValue());
		}

		builder.modified = new Date(file.getModifiedDate().getValue());
		builder.created = new Date(file.getCreatedDate().getValue());
		// Non-editable files lose write, move, add-folder and rename. Editable files whose owner
		// list lacks the account's user email lose delete and move instead.
		if (!file.getEditable()) {
			builder.restrictions = new String[] { "no_write",
					"no_move",
					"no_addfolder",
					"no_rename" };
		} else {
			List<String> owners = file.getOwnerNames();
			if (owners != null && !GDS_VIRTUAL_FOLDER_USERS_WITH_ME_ID.equals(parentHint) && !owners.contains(account.getUserEmail())) {
				builder.restrictions = new String[] { "no_delete",
						"no_move" };
			}
		}

		// Each label is copied only when present and true, so a null Boolean counts as false.
		File.Labels labels = file.getLabels();
		Set<MxLabel> mxLabelSet = new HashSet<MxLabel>();
		if (labels.getStarred() != null && labels.getStarred()) {
			mxLabelSet.add(MxLabel.STARRED);
		}
		if (labels.getHidden() != null && labels.getHidden()) {
			mxLabelSet.add(MxLabel.HIDDEN);
		}
		if (labels.getTrashed() != null && labels.getTrashed()) {
			mxLabelSet.add(MxLabel.TRASHED);
		}
		if (labels.getRestricted() != null && labels.getRestricted()) {
			mxLabelSet.add(MxLabel.RESTRICTED);
		}
		if (labels.getViewed() != null && labels.getViewed()) {
			mxLabelSet.add(MxLabel.VIEWED);
		}
		builder.labels = mxLabelSet;
		
		return builder.build2();
	}

	/**
	 * Builds the placeholder entry for a virtual folder. Its URI is the account URI plus the fixed
	 * id, its parent is the account root, its title comes from folderTitleIds, and every change
	 * action is restricted. Only the three ids registered in the static block have titles.
	 */
	private MxFile createFolderEntry(String folderId) {
		MxFileBuilder builder = new MxFileBuilder();
		builder.fileId = folderId;
		MxFileBuilder builder2 = builder.appendIdToUri(account.getAccountUri());
		builder2.parentUri = account.getRootUri();

		Integer titleId = folderTitleIds.get(folderId);

		builder2.name = context.getString(titleId);
		builder2.mimeType = "application/directory";

		builder2.restrictions = new String[] { "no_write",
				"no_move",
				"no_addfolder",
				"no_copy",
				"no_delete",
				"no_trash",
				"no_rename"
		};
		return builder.build2();
	}

	/**
	 * Returns -1 for any id without a registered title, which covers every real Drive folder id.
	 */
	public static int getFolderTitleResId(String folderId) {
		Integer res = folderTitleIds.get(folderId);

		if (res == null) {
			return -1;
		}

		return res.intValue();
	}

	/**
	 * Opens GDriveAuthActivity with extras chosen by the failure. The cause test comes first, so
	 * any exception wrapping a UserRecoverableAuthException that has an intent forwards that
	 * intent to be launched. An AuthorizationException adds nothing, an IOException passes its
	 * message as network error text, and any other exception with a message passes it as generic
	 * error text. A null exception opens the screen with no extras.
	 */
	static void showAuthError(Activity activity, Exception exception) {
		Intent intent = new Intent(activity, GDriveAuthActivity.class);
		if (exception != null) {
			if (exception.getCause() instanceof UserRecoverableAuthException
					&& ((UserRecoverableAuthException) exception.getCause()).getIntent() != null) {
				Intent authIntent = ((UserRecoverableAuthException) exception.getCause()).getIntent();
				intent.putExtra(GDS_START_INTENT, authIntent);
			} else if (exception instanceof AuthorizationException) {
				// do nothing
			} else if (exception instanceof IOException) {
				intent.putExtra(GDS_NETWORK_ERROR_TEXT, exception.getLocalizedMessage());
			} else if (exception.getLocalizedMessage() != null) {
				intent.putExtra(GDS_ERROR_TEXT, exception.getLocalizedMessage());
			}
		}
		
		activity.startActivityForResult(intent, GDS_REQUEST_CODE);
	}

	/**
	 * Guards the entry points against URIs from other services or accounts, using only the prefix
	 * test in exists2.
	 */
	private void requireHandledUri(Uri uri) {
		if (!exists2(uri)) {
			throw new IllegalArgumentException("GDriveFileSystem instance cannot handle uri=" + uri);
		}
	}

	// static methods
	public static boolean isGDriveUri(Uri uri) {
		// Only the scheme is tested, so a gdrive URI passes whichever account it belongs to.
		return uri != null && uri.getScheme().equals(GDS_URI_SCHEME);
	}

	/**
	 * True for any gdrive URI whose last segment is the recent id, at any depth.
	 */
	public static boolean isRecentFolderUri(Uri uri) {
		return (uri != null && uri.getScheme().equals(GDS_URI_SCHEME)
				&& uri.getLastPathSegment().equals(GDS_VIRTUAL_FOLDER_RECENT_ID));
	}

	public static boolean isStarredFolderUri(Uri uri) {
		return (uri != null && uri.getScheme().equals(GDS_URI_SCHEME)
				&& uri.getLastPathSegment().equals(GDS_VIRTUAL_FOLDER_STARRED_ID));
	}

	public static boolean isSharedWithMeFolderUri(Uri uri) {
		return (uri != null && uri.getScheme().equals(GDS_URI_SCHEME)
				&& uri.getLastPathSegment().equals(GDS_VIRTUAL_FOLDER_USERS_WITH_ME_ID));
	}

	/**
	 * Same result as the three single-folder tests joined with OR.
	 */
	public static boolean isVirtualFolderUri(Uri uri) {
		return (uri != null && uri.getScheme().equals(GDS_URI_SCHEME)
				&& (uri.getLastPathSegment().equals(GDS_VIRTUAL_FOLDER_RECENT_ID)
				|| uri.getLastPathSegment().equals(GDS_VIRTUAL_FOLDER_USERS_WITH_ME_ID)
				|| uri.getLastPathSegment().equals(GDS_VIRTUAL_FOLDER_STARRED_ID)));
	}

	/**
	 * Returns -1 for ids that are not one of the three virtual folders.
	 */
	@Override
	public int getTypeIcon(String virtualFolderId) {
		Integer res = folderIconIds.get(virtualFolderId);

		if (res == null) {
			return -1;
		}

		return res.intValue();
	}

	/**
	 * Drive entries get no thumbnails here; callers receive null for every file.
	 */
	@Override
	public Bitmap getThumbnail(MxFile file, int iconWidth, int iconHeight) {
		return null;
	}

	/**
	 * Returns the same Drive service icon whatever isModifiable is.
	 */
	@Override
	public Bitmap getDefaultIcon(boolean isModifiable) {
		return BitmapFactory.decodeResource(context.getResources(), R.drawable.gdocs_service_icon);
	}

	/**
	 * The account URI is both the home folder and the prefix that every entry URI from toMxFile
	 * starts with.
	 */
	@Override
	public Uri getHomeUri() {
		return account.getAccountUri();
	}

	/**
	 * Returns null at the account URI itself. Any other URI is first looked up in the cached
	 * listings; only on a miss is Drive asked for the folder's parents, and a folder with no
	 * parents also yields null.
	 */
	@Override
	public Uri getParentUri(Uri folderUri) throws MxException {
		Uri parentFolderUri;
		if (IoUtils.isSameDocument(folderUri, account.getAccountUri())) {
			parentFolderUri = null;
		} else {
			parentFolderUri = uriCache.findKeyByFile(folderUri);

			if (parentFolderUri == null) {
				String folderId = folderUri.getLastPathSegment();
				try {
					File folderMetadata = driveService
							.getFiles()
							.get(folderId)
							.execute();
					List<ParentReference> parentReferences = folderMetadata.getParents();

					if (parentReferences.size() == 0) {
						parentFolderUri = null;
					} else {
						// with several parents the first one is used
						parentFolderUri = getHomeUri().buildUpon().appendPath(parentReferences.get(0).getId()).build();
					}
				} catch (IOException e) {
					handleIoError(e, new FileNotFoundException(context.getString(R.string.error_generic_document_name)));
					parentFolderUri = null;
				}
			}
		}
		return parentFolderUri;
	}

	@Override
	public Uri uploadFile(Uri folderUri, FileInfo fileInfo, InputStream inputStream, FileOperationListener errorHandler) throws MxException {
		// Progress is reported as started at 0 before any network call is made.
		requireHandledUri(folderUri);
		String folderId = folderUri.getLastPathSegment();

		if (errorHandler != null) {
			errorHandler.onCompleted(true);
			errorHandler.onFileProgress(fileInfo.m_name, 0);
		}

		// The parent is resolved before the upload so that the finally block can drop its cached
		// listing whether the upload succeeds or fails.
		Uri parentFolderUri = getParentUri(folderUri);
		try {
			ContentSource fileContent = new ContentSource(fileInfo.m_mimeType, inputStream);
			fileContent.length = fileInfo.m_size;

			FileUpdateRequest updateRequest = driveService.getFiles().update(folderId, fileContent);
			updateRequest.setConvert(fileInfo.needsConversion());
			updateRequest.execute();
			MxFileBuilder builder = new MxFileBuilder();
			builder.fileId = folderId;
			builder.appendIdToUri(account.getAccountUri());

			folderUri = builder.uri;
			// appendEncodedPath adds the file name without further encoding, so a name that needs
			// escaping stays raw in the returned URI.
			return folderUri.buildUpon().appendEncodedPath(fileInfo.m_name).build();
		} catch (IOException e) {
			handleIoError(e, null);
		} finally {
			if (parentFolderUri != null) {
				uriCache.removeEntry(parentFolderUri);
			}
		}

		return folderUri;
	}

	/**
	 * Inserts a new Drive file into the folder named by the URI's last segment after checking the
	 * name. A reserved base name is rejected only when validateName is set, while an invalid
	 * character is always rejected, and the exception carries the character at the returned index.
	 * With a null stream only metadata is inserted, which is how createFile makes an entry without
	 * content. The finally block drops the folder's cached listing and closes the stream on every
	 * path.
	 */
	@Override
	public Uri uploadFileWithOptions(Uri currentFolderUri, FileInfo fileInfo, InputStream inputStream, boolean nameExists, FileOperationListener errorHandler, boolean validateName)
			throws MxException {

		String folderId = currentFolderUri.getLastPathSegment();

		if (validateName) {
			if (FileNameUtils.isReservedName(FileNameUtils.stripExtension(fileInfo.m_name))) {
				throw new InvalidNameException(fileInfo.m_name);
			}
		}

		int invalidIndex = FileNameUtils.indexOfInvalidChar(fileInfo.m_name);
		if (invalidIndex != -1) {
			Character invalidChar = fileInfo.m_name.charAt(invalidIndex);
			throw new InvalidFileNameCharacterException(invalidChar.toString());
		}

		if (errorHandler != null) {
			errorHandler.onCompleted(true);
			errorHandler.onFileProgress(fileInfo.m_name, 0);
		}

		try {
			ContentSource fileContent = null;
			if (inputStream != null) {
				fileContent = new ContentSource(fileInfo.m_mimeType, inputStream);
				fileContent.length = fileInfo.m_size;
			}

			File fileMetadata = new File();
			fileMetadata.setTitle(fileInfo.m_name);
			fileMetadata.setOriginalFilename(fileInfo.m_name);
			fileMetadata.setMimeType(fileInfo.m_mimeType);
			// An empty or missing last segment leaves the parents list unset on the new metadata.
			if (folderId != null && folderId.length() > 0) {
				ParentReference parentRef = new ParentReference();
				parentRef.setId(folderId);
				List<ParentReference> parentList = new ArrayList<ParentReference>(Arrays.asList(parentRef));
				fileMetadata.setParents(parentList);
			}

			FileCreateRequest updateRequest = null;
			if (fileContent != null) {
				updateRequest = driveService.getFiles().insert(fileMetadata, fileContent);
			} else {
				updateRequest = driveService.getFiles().insert(fileMetadata);
			}
			updateRequest.setConvert(fileInfo.needsConversion());
			File result = updateRequest.execute();
			// currentFolderUri is passed as the parent hint, so the returned entry's parent is the
			// folder it was created in and not a parent read back from Drive.
			MxFile resultFile = toMxFile(result, currentFolderUri);
			return resultFile.getUri();
		} catch (IOException e) {
			handleIoError(e, new FileCreationException("Cannot create file " + fileInfo.m_name));
		} finally {
			uriCache.removeEntry(currentFolderUri);
			IoUtils.closeQuietly(inputStream);
		}
		return null;
	}

	@Override
	public Uri createFile(Uri currentFolderUri, String fileName, Date date, boolean nameExists)
			throws MxException {

		// The folder MIME type with no stream makes the insert create an empty folder entry;
		// nameExists is passed on as validateName, so it decides whether reserved names are
		// rejected.
		FileInfo fileInfo = new FileInfo(fileName, "application/vnd.google-apps.folder", date, 0l);
		return uploadFileWithOptions(currentFolderUri, fileInfo, null, false, null, nameExists);
	}

	@Override
	public Account getAccount() {
		return account;
	}

	@Override
	public FileSystemInfo getFileSystemInfo() {
		// Named by getName2 and rooted at the account's root URI.
		return new FileSystemInfo(this.getName2(), account.getRootUri(), account);
	}

	@Override
	public MxFile refreshFile(MxFile mxFile) throws MxException {
		MxFile updatedMxFile = null;
		try {
			File file = driveService.getFiles().get(mxFile.getFileName()).execute();
			if (file.getLabels() != null && mxFile.getLabels() != null) {
				file.getLabels().setHidden(mxFile.getLabels().contains(MxLabel.HIDDEN));
				file.getLabels().setRestricted(mxFile.getLabels().contains(MxLabel.RESTRICTED));
				file.getLabels().setStarred(mxFile.getLabels().contains(MxLabel.STARRED));
				file.getLabels().setTrashed(mxFile.getLabels().contains(MxLabel.TRASHED));
				file.getLabels().setViewed(mxFile.getLabels().contains(MxLabel.VIEWED));
			}
			File updatedFile = driveService.getFiles().update(mxFile.getFileName(), file).execute();
			updatedMxFile = toMxFile(updatedFile, mxFile.getParentUri());
		} catch (IOException e) {
			handleIoError(e, null);
		}
		return updatedMxFile;
	}

	@Override
	public UriNamePair createFileOperation(Uri folderUri, String fileId, String newFileName, boolean nameExists)
			throws MxException {
		if (nameExists && FileNameUtils.isReservedName(FileNameUtils.stripExtension(newFileName))) {
			throw new InvalidNameException(newFileName);
		}

		int invalidIndex = FileNameUtils.indexOfInvalidChar(newFileName);
		if (invalidIndex != -1) {
			Character invalidChar = newFileName.charAt(invalidIndex);
			throw new InvalidFileNameCharacterException(invalidChar.toString());
		}

		Uri renamedFileUri = null;
		try {
			File content = driveService.getFiles().get(fileId).execute();
			content.setTitle(newFileName);
			File result = driveService.getFiles().update(fileId, content).execute();
			renamedFileUri = toMxFile(result, null).getUri();
		} catch (IOException e) {
			handleIoError(e, null);
		}
		UriNamePair updatedIdNamePair = new UriNamePair(renamedFileUri, newFileName);
		uriCache.invalidateEntry(folderUri);
		return updatedIdNamePair;
	}

	@Override
	public FileCopyRequest copyFile(MxFile mxFile, FileOperationListener errorHandler) throws MxException {
		FileCopyRequest request;
		String fileId = mxFile.getFileName();
		try {
			boolean wasConverted = false;

			File file = driveService.getFiles().get(fileId).execute();
			// The second argument is the zone shift in minutes, so this is the current instant
			// stamped as UTC.
			file.setLastViewedByMeDate(new DateTime(System.currentTimeMillis(), 0));
			driveService.getFiles().update(fileId, file).execute();
			String mimeTypeForCopy = file.getMimeType();

			String downloadUrl = resolveExportLink(mxFile, file, mimeTypeForCopy);
			if (downloadUrl == null) {
				downloadUrl = file.getDownloadUrl();
			} else {
				mimeTypeForCopy = FileTypes.pdfMimeFor(mimeTypeForCopy);
				wasConverted = true;
			}
			if (downloadUrl != null) {
				GenericUrl genericUrl = new GenericUrl(downloadUrl);
				InputStream inputStream = driveService.getRequestFactory().get(genericUrl).execute().getStream();
				Long size = file.getFileSize();
				// A missing size is passed to saveFile as 0.
				if (size == null) {
					size = 0l;
				}

				FileOpenRequest fileOpenRequest = new FileOpenRequest(context, fileTracker, mxFile,
						account.getAccessLevel(), errorHandler);

				MxFile newFile;
				try {
					newFile = fileOpenRequest.saveFile(inputStream, size, mimeTypeForCopy);
				} finally {
					// The download stream is closed even when saveFile throws.
					IoUtils.closeQuietly(inputStream);
				}

				// The saved copy is rebuilt around its content-provider URI, so the returned
				// request points at the local copy and not the Drive entry.
				Uri uri = MxContentProvider.getContentUri(newFile);

				MxFileBuilder mxFileBuilder = new MxFileBuilder(newFile);
				mxFileBuilder.uri = uri;
				newFile = mxFileBuilder.build2();

				// A read-only Drive file keeps the same four restrictions on its local copy that
				// toMxFile gives the Drive entry.
				if (!file.getEditable()) {
					newFile.setPermissions(new String[] { "no_write", "no_move", "no_addfolder", "no_rename" });
				}

				Uri newUri = newFile.getUri();
				
				request = new FileCopyRequest(mxFile, newFile, newUri, null, wasConverted);
			} else {
				throw new IOException();
			}
		} catch (IOException e) {
			handleIoError(e, new FileCreationException(mxFile.getName()));
			request = null;
		}
		return request;
	}

	@Override
	public String getName2() {
		String name = account.getService().getSummary();
		if (name == null || "".equals(name)) {
			name = account.getService().getDisplayName();
		}
		return name;
	}

	@Override
	public EnumSet<Capability> getCapabilities(Uri currentFolderUri) {
		EnumSet<FileSystem.Capability> result = EnumSet.noneOf(FileSystem.Capability.class);
		for (FileSystem.Capability capability : FileSystem.Capability.values()) {
			Action[] actions = capabilityActions.get(capability);
			boolean success = true;
			if (actions != null) {
				for (Action action : actions) {
					if (!account.getService().isActionSupported(action)) {
						success = false;
						break;
					}
				}

				if (success) {
					result.add(capability);
				}
			}
		}

		return result;
	}

	@Override
	public void refresh() {
		// Returns the account to its unconfigured state: an empty account id, the prompt-to-configure
		// name and Drive's root id, as a new account has it (the next rebuild of the root URI takes it).
		account.setAccountId("");
		account.setAccountName(context.getResources().getString(yn.getStringResId("text_click_to_configure_gdrive")));
		account.setRootFolderId("root");
	}

	@Override
	public void handleAuthorizationFailure(Activity activity, AuthorizationException e) {
		final int status = PlayServicesUtil.checkPlayServices(activity);
		if (status != 0) {
			Dialog dialog = PlayServicesUtil.getErrorDialog(status, activity);
			if (dialog != null) {
				dialog.show();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(activity);
				builder.setTitle(R.string.dlg_title_generic_error).setMessage(R.string.error_no_services_available)
						.setPositiveButton(android.R.string.ok, new AuthCancelClickListener(this, activity))
						.setOnCancelListener(new AuthCancelDialogListener(this, activity)).show();
			}
		} else {
			authPending = false;
			showAuthError(activity, e);
		}
	}

	/**
	 * Handles results for GDS_REQUEST_CODE launches. On success it stores the signed-in name on
	 * both the account and the shared credential, then continues on a background
	 * AuthCompletionThread. On failure it resets the account, saves it through the account manager
	 * and reopens sign-in flagged as cancelled. A null intent or an unknown type does nothing.
	 */
	public void handleAuthResult(Intent data, Activity activity) {
		boolean isAuthSuccess = false;
		int type = data == null ? 0 : data.getIntExtra(GDS_TYPE_KEY, 0);
		switch (type) {
			case GDS_AUTH_SUCCESS:
				isAuthSuccess = true;
				break;
			case GDS_AUTH_FAILED:
				refresh();
				((MxApplication) activity.getApplication()).getAccountManager().updateAccount(account);
				startAuthActivity(activity, GDS_CANCELLED);
				authPending = false;
				break;
			default:
				break;
		}

		if (isAuthSuccess) {
			// The name comes from the "authAccount" extra; when that extra is absent both the
			// account and the credential get null.
			String accountName = data.getExtras().getString("authAccount");

			account.setAccountName(accountName);
			credential.accountName = accountName;

			new AuthCompletionThread(this, activity).start();
		}
	}

	/**
	 * The caller picks the extra key that is set to true, and the data URI is the account's root
	 * URI taken from getFileSystemInfo.
	 */
	void startAuthActivity(Activity activity, String cancelledMessageKey) {
		Intent intent = new Intent(activity, GDriveAuthActivity.class);
		intent.putExtra(cancelledMessageKey, true);
		intent.setData(getFileSystemInfo().m_uri);
		// Posted: the list takes launches again only once it has resumed after the result that
		// brought it here (a cancelled sign-in), and drops them before.
		new Handler(Looper.getMainLooper()).post(() -> activity.startActivityForResult(intent, GDS_REQUEST_CODE));
	}

	@Override
	public void unmount(Uri uri) {
		uriCache.removeEntry(uri);
	}

	@Override
	public void search(Uri currentFolderUri, String query, FileFoundListener searchListener3) throws MxException {
		// quotes and backslashes in the search text must not end the query literal
		String escapedQuery = query.replace("\\", "\\\\").replace("'", "\\'");
		query = "title contains '" + escapedQuery + "' and trashed=false and mimeType != '" + GS_MIME_FOLDER + "'";
		ArrayList<MxFile> list = listFiles(query, currentFolderUri);
		forwardNonFolders(searchListener3, list.toArray(new MxFile[list.size()]));
	}
	
	/**
	 * A null listener discards the results; otherwise only non-folder entries are passed on, in
	 * list order.
	 */
	private static void forwardNonFolders(FileFoundListener listener, MxFile[] results) {
		if (listener != null) {
			for (MxFile file : results) {
				if (!file.isFolder()) {
					listener.onFileFound(file);
				}
			}
		}
	}

	@Override
	public void deleteFile(MxFile mxFile) throws MxException {
		try {
			String fileId = mxFile.getFileName();

			File fileMetaData = driveService.getFiles().get(fileId).execute();
			List<String> ownerNames = fileMetaData.getOwnerNames();
			
			if (ownerNames == null || !ownerNames.contains(account.getUserEmail())) {
				driveService.getFiles().trash(fileMetaData.getId()).execute();	
			} else {
				driveService.getFiles().delete(fileMetaData.getId()).execute();
			}

			uriCache.removeFileFromEntries(mxFile.getUri());
		} catch (IOException e) {
			handleIoError(e, new FileNotFoundException(mxFile.getName()));
		}
	}

	@Override
	public void transferFile(MxFile mxFile, Uri targetUri, FileSystem targetFileSystem, boolean move, boolean showAlways,
			FileOperationListener errorHandler) throws MxException {
		try {
			requireHandledUri(mxFile.getUri());
			if (!mxFile.canPerform(Action.explore_download)) {
				throw new UnsupportedActionException(Action.explore_download, mxFile.getName());
			}
			if (mxFile.isFolder()) {
				throw new IllegalArgumentException("copyTo can only copy files");
			}

			if (targetFileSystem instanceof GDriveFileSystem) {
				if (errorHandler != null) {
					errorHandler.onCompleted(true);
					errorHandler.onFileProgress(mxFile.getName(), 0);
				}
				try {
					File file = driveService.getFiles().get(mxFile.getFileName()).execute();
					String folderId = targetUri.getLastPathSegment();
					if (folderId != null && folderId.length() > 0) {
						ParentReference parentRef = new ParentReference();
						parentRef.setId(folderId);
						List<ParentReference> parentList = new ArrayList<ParentReference>(Arrays.asList(parentRef));
						file.setParents(parentList);
					}

					if (move) {
						driveService.getFiles().update(mxFile.getFileName(), file).execute();
					} else {
						file.getLabels().setStarred(false);
						driveService.getFiles().patch(mxFile.getFileName(), file).execute();
					}
				} catch (IOException e) {
					handleIoError(e, null);
				}

				if (move) {
					uriCache.removeFileFromEntries(mxFile.getUri());
				}
			} else {
				try {
					File file = driveService.getFiles().get(mxFile.getFileName()).execute();
					String mimeTypeForCopy = file.getMimeType();
					String convertedFileName = null;
					// Document-like types get the source name, a dot and the PDF extension,
					// because their content will arrive as a PDF export.
					if (FileTypes.isGoogleDocumentLike(mimeTypeForCopy)) {
						convertedFileName = mxFile.getName() + "." + FileTypes.extensionOf("application/pdf");
					}
					String downloadUrl = resolveExportLink(mxFile, file, mimeTypeForCopy);
					if (downloadUrl == null) {
						downloadUrl = file.getDownloadUrl();
					} else {
						mimeTypeForCopy = FileTypes.pdfMimeFor(mimeTypeForCopy);
					}

					// A file with neither an export link nor a download URL cannot be transferred
					// and is reported as an unsupported format.
					if (downloadUrl != null) {
						GenericUrl genericUrl = new GenericUrl(downloadUrl);
						InputStream inputStream = driveService.getRequestFactory().get(genericUrl).execute().getStream();
						Long size = file.getFileSize();
						if (size == null) {
							size = 0l;
						}

						MxFile fileForName;
						if (convertedFileName != null) {
							MxFileBuilder fileBuilder = new MxFileBuilder(mxFile);
							fileBuilder.name = convertedFileName;
							fileBuilder.mimeType = mimeTypeForCopy;
							fileBuilder.size = size;
							fileForName = fileBuilder.build2();
						} else {
							MxFileBuilder fileBuilder = new MxFileBuilder(mxFile);
							fileBuilder.mimeType = mimeTypeForCopy;
							fileBuilder.size = size;
							fileForName = fileBuilder.build2();
						}
						RemoteFileCopyRequest copyRequest = new RemoteFileCopyRequest(context, account.getAccessLevel(), fileForName, targetUri,
								targetFileSystem, showAlways, errorHandler);
						copyRequest.saveStream(inputStream);
						if (move && !mxFile.hasPermission("no_delete")) {
							deleteFile(mxFile);
						}
					} else {
						throw new FormatNotSupportedException(mxFile.getName());
					}
				} catch (IOException e) {
					handleIoError(e, null);
				}
			}
		} finally {
			// Runs on failure too, so the receiving Drive instance drops its cached listing of the
			// target folder even after a partial transfer.
			if (targetFileSystem instanceof GDriveFileSystem) {
				GDriveFileSystem targetFileSys = (GDriveFileSystem) targetFileSystem;
				targetFileSys.uriCache.removeEntry(targetUri);
			}
		}
	}

	@Override
	public void transferFiles(MxFile[] mxFiles, Uri targetFolderUri, String zipName, Boolean b, FileOperationListener errorHandler) {
		throw new UnsupportedOperationException("GDriveFileSystem does not support creating archive");
	}

	@Override
	public boolean isOnline() {
		return true;
	}

	@Override
	public boolean exists2(Uri uri) {
		if (uri != null && uri.toString().startsWith(account.getAccountUri().toString())) {
			List<String> rootSegments = account.getAccountUri().getPathSegments();
			int segmentCount = rootSegments.size();
			List<String> uriSegments = uri.getPathSegments();
			return uriSegments.size() >= segmentCount;
		}

		return false;
	}

	@Override
	public boolean canDelete(MxFile file) {
		return file.isFolder();
	}

	@Override
	public boolean setLabel(MxLabel label) {
		boolean isSupported = label == MxLabel.STARRED;
		return isSupported;
	}

	@Override
	public MxFile[] getRecentFiles() {
		MxFile res[] = {createFolderEntry(GDS_VIRTUAL_FOLDER_USERS_WITH_ME_ID),
				createFolderEntry(GDS_VIRTUAL_FOLDER_STARRED_ID),
				createFolderEntry(GDS_VIRTUAL_FOLDER_RECENT_ID)};
		return res;
	}

	@Override
	public MxFile[] listFiles(Uri folderUri) throws MxException {
		MxFile[] files = uriCache.getFiles(folderUri);
		if (files == null) {
			String folderId = folderUri.getLastPathSegment();
			String query;
			if (GDS_VIRTUAL_FOLDER_USERS_WITH_ME_ID.equals(folderId)) {
				query = "sharedWithMe and trashed=false";
				folderUri = account.getAccountUri();
			} else if (GDS_VIRTUAL_FOLDER_STARRED_ID.equals(folderId)) {
				query = "starred=true and trashed=false";
				folderUri = account.getAccountUri();
			} else if (GDS_VIRTUAL_FOLDER_RECENT_ID.equals(folderId)) {
				// files viewed during the last 30 days
				Calendar calendar = GregorianCalendar.getInstance();
				calendar.add(Calendar.DAY_OF_MONTH, -30);
				// The Z pattern writes the zone as +hhmm without a colon, and the cutoff is taken
				// from the device clock at the moment of listing.
				query = "lastViewedByMeDate>'" + new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ").format(calendar.getTime())
						+ "' and mimeType != '" + GS_MIME_FOLDER + "' and trashed=false";
				folderUri = account.getAccountUri();
			} else {
				query = "'" + folderId + "' in parents and trashed=false";
			}
			ArrayList<MxFile> list = listFiles(query, folderUri);
			if (folderId.equals(GDS_VIRTUAL_FOLDER_USERS_WITH_ME_ID)) {
				// hide shared entries whose parent folder is listed as well
				ArrayList<String> folderIds = new ArrayList<String>();
				for (MxFile file : list) {
					if (file.isFolder()) {
						folderIds.add(file.getFileName());
					}
				}
				Iterator<MxFile> iterator = list.iterator();
				while (iterator.hasNext()) {
					Uri parentUri = iterator.next().getParentUri();
					if (parentUri != null && folderIds.contains(parentUri.getLastPathSegment())) {
						iterator.remove();
					}
				}
			} else if (!folderId.equals(GDS_VIRTUAL_FOLDER_STARRED_ID) && !folderId.equals(GDS_VIRTUAL_FOLDER_RECENT_ID)) {
				boolean editable;
				try {
					editable = driveService.getFiles().get(folderId).setFields("editable,title").execute().getEditable();
				} catch (IOException e) {
					handleIoError(e, null);
					editable = true;
				}
				if (!editable) {
					// children of a read-only folder cannot be changed
					for (MxFile file : list) {
						// Restrictions are merged through a set, so a child that toMxFile already
						// marked no_move keeps a single copy of it.
						String[] permissions = file.getPermissions();
						HashSet<String> permissionSet;
						if (permissions != null) {
							permissionSet = new HashSet<String>(Arrays.asList(permissions));
						} else {
							permissionSet = new HashSet<String>();
						}
						permissionSet.add("no_delete");
						permissionSet.add("no_rename");
						permissionSet.add("no_addfolder");
						permissionSet.add("no_move");
						file.setPermissions(permissionSet.toArray(new String[permissionSet.size()]));
					}
				}
			}
			files = list.toArray(new MxFile[list.size()]);
			uriCache.putFiles(folderUri, files);
		}
		return files;
	}

	/**
	 * Runs a Drive search and pages through it, asking only for the fields toMxFile reads plus
	 * nextPageToken, at most 200 items a page. Paging stops on a missing or empty token or on an
	 * empty page; 450 matches arrive as pages of 200, 200 and 50, the last without a token.
	 * Entries from pages fetched before a failure that handleIoError lets through are still
	 * returned.
	 */
	private static ArrayList<MxFile> listFiles(String query, Uri fileAsParent) throws MxException {
		ArrayList<MxFile> list = new ArrayList<MxFile>();

		if (account.hasRemoteAccess()) {
			throw new AuthorizationException("Could not list files without authorization", null);
		}
		try {

			FilesListRequest listRequest = driveService.getFiles().list().setQ(query)
					.setFields("items(createdDate,editable,fileSize,id,labels,lastViewedByMeDate,mimeType,modifiedByMeDate,modifiedDate,parents,title,ownerNames),nextPageToken")
					.setMaxResults(GD_PAGE_SIZE);

			do {
				int currentPageItemsCount = 0;
				FileList filesList = listRequest.execute();
				currentPageItemsCount = filesList.getItems().size();
				List<File> pageItems = filesList.getItems();
				for (File file : pageItems) {
					list.add(toMxFile(file, fileAsParent));
				}
				listRequest.setPageToken(filesList.getNextPageToken());
				if (listRequest.getPageToken() == null || listRequest.getPageToken().length() <= 0
						|| currentPageItemsCount <= 0) {
					break;
				}
			} while (true);
		} catch (IOException e) {
			handleIoError(e, null);
		}
		return list;
	}

	/**
	 * Logs the error, then maps it in order. A UserRecoverableAuthException cause becomes
	 * AuthorizationException carrying its intent and clears authPending. A Drive JSON error
	 * response becomes GoogleDriveIOException, and connect or unknown-host failures become a
	 * message-less MxCommException. Any other exception with a message becomes MxCommException
	 * with that message. Only a message-less IOException reaches defaultException, and with a null
	 * default the method returns normally so the caller continues with its fallback value.
	 */
	private static void handleIoError(IOException e, MxException defaultException) throws MxException {
		AppLog.logException(e.getMessage(), e);

		if (e.getCause() instanceof UserRecoverableAuthException) {
			authPending = false;
			throw new AuthorizationException("UserRecoverableAuthException", ((UserRecoverableAuthException) e.getCause())
					.getIntent());
		}

		if (e instanceof GoogleJsonResponseException) {
			throw new GoogleDriveIOException();
		}

		if (e instanceof ConnectException || e instanceof UnknownHostException) {
			throw new MxCommException();
		} else if (e.getMessage() != null) {
			throw new MxCommException(e.getMessage());
		} else if (defaultException != null) {
			throw defaultException; 
		}
	}

	@Override
	public EnumSet<FileSystem.Capability> getItemCapabilities(Uri uri) {
		return getCapabilities(uri);
	}

	@Override
	public boolean isDirectory(Uri uri) throws MxException {
		try {
			// The last path segment is taken as the Drive file id.
			File file = driveService.getFiles().get(uri.getLastPathSegment()).execute();
			// True only when the file is a folder and the URI rebuilt from the metadata equals
			// the given URI.
			if (GS_MIME_FOLDER.equals(file.getMimeType()) && toMxFile(file, null).getUri().equals(uri)) {
				return true;
			}
		} catch (IOException e) {
			handleIoError(e, null);
		}
		return false;
	}

	/**
	 * Returns null for types without a PDF mapping, so callers fall back to the download URL. For
	 * a mapped type it requires an export link to that PDF type and throws instead of falling back
	 * when there is none.
	 */
	private static String resolveExportLink(MxFile mxFile, File file, String mimeType) throws FileNotFoundException {
		String downloadUrl = null;
		String pdfMime = FileTypes.pdfMimeFor(mimeType);

		if (pdfMime != null) {
			Map<String, String> exportLinks = file.getExportLinks();
			if (exportLinks != null && exportLinks.get(pdfMime) != null) {
				downloadUrl = exportLinks.get(pdfMime);
			} else {
				throw new FileNotFoundException("Cannot download converted file " + mxFile.getName());
			}
		}
		return downloadUrl;
	}

	static {
		// Each capability needs exactly one action here; any capability left out of this map is
		// never reported by getCapabilities.
		capabilityActions.put(FileSystem.Capability.CREATE_FILE, new Action[] { Action.explore_write });
		capabilityActions.put(FileSystem.Capability.CREATE_FOLDER, new Action[] { Action.explore_addFolder });
		capabilityActions.put(FileSystem.Capability.DELETE, new Action[] { Action.explore_delete });
		capabilityActions.put(FileSystem.Capability.GET_FILE, new Action[] { Action.explore_download });
		capabilityActions.put(FileSystem.Capability.RENAME, new Action[] { Action.explore_rename });
		capabilityActions.put(FileSystem.Capability.SEARCH, new Action[] { Action.explore_searchFilename });

		// Title and icon resource ids are looked up by name once, when the class loads, and keyed
		// by the three virtual folder ids.
		folderTitleIds.put(GDS_VIRTUAL_FOLDER_USERS_WITH_ME_ID, yn.getStringResId("shared_with_me"));
		folderTitleIds.put(GDS_VIRTUAL_FOLDER_STARRED_ID, yn.getStringResId("starred"));
		folderTitleIds.put(GDS_VIRTUAL_FOLDER_RECENT_ID, yn.getStringResId("recent"));

		folderIconIds.put(GDS_VIRTUAL_FOLDER_USERS_WITH_ME_ID, yn.getDrawableResId("gdocs_shared_icon"));
		folderIconIds.put(GDS_VIRTUAL_FOLDER_STARRED_ID, yn.getDrawableResId("gdocs_starred_icon"));
		folderIconIds.put(GDS_VIRTUAL_FOLDER_RECENT_ID, yn.getDrawableResId("gdocs_recent_icon"));
	}
}
