/*
 * Lets the user pick a service to share files with; the file list comes from an intent extra, and
 * the activity finishes at once if that list is missing or empty. Choosing a service copies the
 * files into filteredFiles, removes every entry for which FileSystemManager.isWithinSizeLimit
 * returns true as well as any folder, and trims the list to the service's upload maximum, then
 * either shares or shows a restriction alert. Sharing opens ShareFilesActivity (request 38) when
 * the account manager already has an active service for the selection; otherwise it shows dialog 0
 * and starts a file-system lookup. Results for request 36 create the account or report that it
 * already exists, and results for 38 either log out or finish with RESULT_OK.
 */
package com.lormelio.mx.remote;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import com.qo.android.R;
import com.lormelio.mx.MxApplication;
import com.lormelio.mx.ShareFilesActivity;
import com.lormelio.mx.engine.Account;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.engine.Service;
import com.lormelio.mx.engine.remote.MxService;

import java.util.ArrayList;

import unnamed.AccountManager2;
import unnamed.AccountLogoutTask;
import unnamed.FileSystemManager;
import unnamed.KeyListeners;
import unnamed.AppLog;
import unnamed.ShareAccountCallback;
import unnamed.ShareAccountCreateTask;
import unnamed.ShareServiceCancelListener;
import unnamed.ShareOkClickListener;
import unnamed.ServiceListLoader;

public class ShareServiceListActivity extends ServiceListActivity {
	private static final String TAG2 = ShareServiceListActivity.class.getSimpleName();
	
	/**
	 * Set by filterAndShare before any sharing step; shareWithService and onActivityResult read
	 * it.
	 */
	private Service selectedService;

	private ArrayList<MxFile> files;
	/**
	 * Reused across selections: it is cleared and refilled from files each time, and this same
	 * list object is passed on to be shared.
	 */
	public final ArrayList<MxFile> filteredFiles = new ArrayList<MxFile>();

	public static Service getSelectedService(ShareServiceListActivity activity) {
		return activity.selectedService;
	}

	/**
	 * The active-service check reads the field this.selectedService, while the lookup uses the
	 * parameter; filterAndShare sets both to the same service before calling.
	 */
	private void shareWithService(Service selectedService, ArrayList<MxFile> files) {
		if (((MxApplication) getApplication()).getAccountManager().getActiveServiceById(
				this.selectedService.getDisplayName()) != null) {
			Intent shareFilesIntent = new Intent(this, ShareFilesActivity.class);
			shareFilesIntent.putExtra("files", files);
			if (this.selectedService instanceof MxService) {
				shareFilesIntent.putExtra("services", (MxService) this.selectedService);
			}
			// 38 is the request code that onActivityResult matches for the share screen's result.
			startActivityForResult(shareFilesIntent, 38);
		} else {
			showDialog(0);
			FileSystemManager.executeLookup(this, selectedService.getDisplayName(),
					new ShareAccountCallback(this));
		}
	}

	public static void shareFiles(ShareServiceListActivity target, Service selectedService,
			ArrayList<MxFile> files) {
		target.shareWithService(selectedService, files);
	}

	@Override
	protected final void onServiceSelected(Service service) {
		filterAndShare(service, false);
	}

	/**
	 * force skips the completeness check, so whatever is left after filtering is shared, even an
	 * empty list.
	 */
	public final void filterAndShare(Service service, boolean force) {
		selectedService = service;
		filteredFiles.clear();
		filteredFiles.addAll(files);
		final MxApplication app = (MxApplication) getApplication();
		FileSystemManager appStore = app.getAppStore();

		final int originalSize = filteredFiles.size();
		// Walks from the end so that removals do not shift the indexes still to be visited.
		for (int i = originalSize - 1; i >= 0; i--) {
			MxFile file = filteredFiles.get(i);
			if (FileSystemManager.isWithinSizeLimit(file.getMimeType(), file
					.getSizeBytes(), selectedService)
					|| file.isFolder()) {
				filteredFiles.remove(file);
			}
		}

		// A limit of zero, or a service that is not an MxService, means no item limit. Extra
		// entries are cut from the tail: with 7 files and a limit of 5, the last two are dropped.
		int maxFiles = 0;
		if (selectedService instanceof MxService) {
			MxService service2 = (MxService) selectedService;
			maxFiles = service2.getMaxItemsOnUpload();
		}

		if (maxFiles > 0) {
			while (filteredFiles.size() > maxFiles) {
				filteredFiles.remove(filteredFiles.size() - 1);
			}
		}

		// Without force, the files are shared only when nothing was removed and the list is not
		// empty. For example, with 4 files of which one is removed, 3 != 4, so the alert appears,
		// and its OK and cancel listeners receive the service and the app store.
		if (force || (filteredFiles.size() == originalSize && filteredFiles.size() != 0)) {

			shareWithService(service, filteredFiles);
		} else {
			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setMessage(getString(R.string.error_can_not_share_due_restriction));
			alert.setPositiveButton(android.R.string.ok, new ShareOkClickListener(this, service
					, appStore));
			alert.setOnCancelListener(new ShareServiceCancelListener(this, service, appStore));
			alert.show();
		}

	}

	@Override
	public final boolean isSelectable(Service service) {
		return service.isEditable();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// onContentChanged runs for every result, whatever the request code.
		onContentChanged();
		// 36 is handled as account creation, using the same extras as
		// RepositoryServiceListActivity plus the whole result intent.
		if (requestCode == 36) { 
			if (resultCode == Activity.RESULT_OK) {
				String accountname = data.getStringExtra("account_name");
				String userToken = data.getStringExtra("account_id");
				String accountaccess = data.getStringExtra("account_access");
				String ticket = data.getStringExtra("id");
				String[] restrictions = (String[]) data.getSerializableExtra("restrictions");

				new ShareAccountCreateTask(this, userToken, accountname,
                        accountaccess, ticket, restrictions, data, resultCode).execute(new Void[0]);
			} else if (resultCode == 3) {
				// the account already exists
				String accountname = data.getStringExtra("account_name");
				AlertDialog.Builder alert = new AlertDialog.Builder(this);
				alert.setTitle(R.string.dlg_title_generic_error);
				alert.setMessage(getString(R.string.error_account_already_exists,
						selectedService.getSummary(), accountname));
				alert.setPositiveButton(android.R.string.ok, null);
				alert.setOnKeyListener(KeyListeners.getDialogKeyListener());
				alert.show();
			}
		} else if (requestCode == 38) {
			if (resultCode == Activity.RESULT_OK) {
				// With logout set, AccountLogoutTask starts for the account matched by the
				// service's display name, if one is found; otherwise the screen closes with
				// RESULT_OK. A result other than RESULT_OK leaves the list open.
				final boolean doLogOut = data.getBooleanExtra("logout", false);
				if (doLogOut) {
					final MxApplication app = (MxApplication) getApplication(); 
					AccountManager2 accountManager = app.getAccountManager();
					Account account = accountManager.findAccountByServiceId(selectedService.getDisplayName());
					if (account != null) {
						new AccountLogoutTask(this, accountManager, account).execute(new Void[0]);
					}
				} else {
					this.setResult(Activity.RESULT_OK);
					finish();
				}
			}
		} 
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The loader starts before the file list is checked, so it starts even when the activity
		// is about to finish for lack of files.
		adapter = new ServiceListLoader(this, this);
		adapter.executeTask(new Void[0]);

		// The extra is cast unchecked to ArrayList<MxFile>.
		this.files = (ArrayList<MxFile>) getIntent().getSerializableExtra("com.lormelio.android.Files");
		if (files == null || files.size() == 0) {
			AppLog.logWarning("Must pass non-empty ArrayList<MxFile>" +
					" Serializable extra com.lormelio.android.Files");
			finish();
		}
	}

	@Override
	public boolean onSearchRequested() {
		return false;
	}
}
