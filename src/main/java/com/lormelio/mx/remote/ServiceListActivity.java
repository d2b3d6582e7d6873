/*
 * Base list screen for choosing a service; subclasses assign the loader to adapter and override
 * onServiceSelected and isSelectable. It picks a phone or tablet layout, starts with its window
 * hidden, and owns two managed dialogs: 0, a cancelable loading dialog, and 1, a no-services error
 * whose dismissal goes to a listener. Row clicks unwrap the ServiceListItem and pass its service
 * on, while connection errors close the loading dialog and show an error with
 * ServiceErrorRetryListener attached. onPause dismisses both dialogs and cancels the loader, so
 * adapter must be assigned before the activity first pauses.
 */
package com.lormelio.mx.remote;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.qo.android.R;
import com.lormelio.mx.engine.Service;

import unnamed.AppLog;
import unnamed.DeviceUtils;
import unnamed.ErrorDialogs;
import unnamed.KeyListeners;
import unnamed.ServiceErrorRetryListener;
import unnamed.ServiceItemSelectListener;
import unnamed.ServiceListCancelListener;
import unnamed.ServiceListDismissListener;
import unnamed.ServiceListItem;
import unnamed.ServiceListLoader;
import unnamed.ResourceIds;

public class ServiceListActivity extends ListActivity {
	private static final String TAG = ServiceListActivity.class
			.getSimpleName();

	/**
	 * Subclasses assign this in onCreate; onPause calls cancelTask on it without checking for
	 * null.
	 */
	protected ServiceListLoader adapter;

	/**
	 * Takes effect only if set before super.onCreate, as the tablet subclass does. The tablet
	 * layout is used only when this flag is true and DeviceUtils reports a tablet.
	 */
	public boolean useTabletLayout = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (!useTabletLayout
				|| (DeviceUtils.isTablet(getResources()) == false)) {
			setContentView(R.layout.service_list_activity);
			ListView lv = getListView();
			// The item-selection listener is attached only in the phone layout, and only when a
			// ListView is present.
			if (lv != null) {
				lv.setOnItemSelectedListener(new ServiceItemSelectListener(this, lv));
			}
		} else {
			setContentView(ResourceIds.getLayoutId("tbl_service_list_activity"));
		}
		// The activity starts with its window hidden.
		setVisible(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * By default every service can be picked; subclasses narrow this.
	 */
	public boolean isSelectable(Service service) {
		return true;
	}

	protected Dialog onCreateDialog(final int id) {
		Dialog dialog;
		switch (id) {
		case 0:
			final ProgressDialog progressDialog = new ProgressDialog(this);
			dialog = progressDialog;
			progressDialog.setTitle("");
			progressDialog.setMessage(getString(R.string.text_loading));
			// Back cancels the loading dialog, which reaches ServiceListCancelListener, but a
			// touch outside it does not.
			progressDialog.setCancelable(true);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.setOnCancelListener(new ServiceListCancelListener(this));
			progressDialog.setOnKeyListener(KeyListeners.getDialogKeyListener());
			progressDialog.setIndeterminate(true);
			break;

		case 1:
			dialog = new AlertDialog.Builder(this).setTitle(R.string.dlg_title_generic_error)
					.setMessage(R.string.error_no_services_available).setPositiveButton(
							android.R.string.ok, null).setOnKeyListener(KeyListeners.getDialogKeyListener()).create();
			// However the error is dismissed, OK included, the dismissal reaches
			// ServiceListDismissListener.
			dialog.setOnDismissListener(new ServiceListDismissListener(this));
			break;

		default:
			dialog = super.onCreateDialog(id);

		}

		return dialog;
	}

	@Override
	protected void onPause() {
		// Explicitly dismiss the dialogs.
		try {
			dismissDialog(0);
		} catch (final Exception e) {
			// Ignore dialog and context specific exceptions.
		}
		try {
			dismissDialog(1);
		} catch (final Exception e) {
			// Ignore dialog and context specific exceptions.
		}
		// This runs after both dismiss attempts. Each dismissDialog throws if its dialog was never
		// shown, and swallowing that lets the other dialog and the loader still be handled.
		adapter.cancelTask();
		super.onPause();
	}

	/**
	 * Displays a dialog with the generic error message appropriate for the
	 * service list screen.
	 */
	public final void showNoServicesDialog() {
		showDialog(1);
	}

	protected void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		// Each row item is cast to ServiceListItem, and its service field is forwarded.
		ServiceListItem item = (ServiceListItem) l.getItemAtPosition(position);
		onServiceSelected(item.service);
	}

	/**
	 * Does nothing here; subclasses supply the behaviour.
	 */
	protected void onServiceSelected(Service service) {
	}

	public final void showConnectionError(Exception e) {
		try {
			// The loading dialog may not be showing, so a failed dismiss is ignored before the
			// error dialog appears.
			dismissDialog(0);
		} catch (Exception e2) {
			// Ignored
		}
		AppLog.logException("Error working with service/service list", e);
		ErrorDialogs.showErrorDialog(this, e, getString(R.string.error_could_not_connect), false,
				new ServiceErrorRetryListener(this));
	}

	@Override
	public boolean onSearchRequested() {
		return false;
	}
}
