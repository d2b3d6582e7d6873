/*
 * Lists storage services and lets the user add an account for one of them. Selecting an available
 * service either asks for confirmation, showing the service URL when it has one, or goes straight
 * to createAccount, which shows loading dialog 0 and starts a file-system lookup with an
 * AccountCallback bound to this activity. A result for request code 0 starts AccountCreateTask
 * with the returned extras on RESULT_OK, and on code 3 shows an already-exists error that names
 * selectedService. The static showUpgradeNotice decides whether a one-time notice appears before
 * listener.openServiceList is reached.
 */
package com.lormelio.mx.remote;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.qo.android.R;
import com.lormelio.mx.MxApplication;
import com.lormelio.mx.engine.Service;

import unnamed.AccountCallback;
import unnamed.AccountChangeListener;
import unnamed.AccountCreateTask;
import unnamed.CancelClickListener;
import unnamed.ContinueClickListener;
import unnamed.CreateAccountClickListener;
import unnamed.FileSystemManager;
import unnamed.KeyListeners;
import unnamed.AppLog;
import unnamed.PrefsHelper;
import unnamed.ResourceIds;
import unnamed.ServiceListLoader;

public class RepositoryServiceListActivity extends ServiceListActivity {
    /**
     * Stored on selection so that onActivityResult and the static getter can name the service; it
     * is null until a service is chosen.
     */
    private Service selectedService;
    public boolean finishOnSelect = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppLog.logVerbose("TESTPOINT:List of accounts is shown");
        // The loader fills the list asynchronously; ServiceListActivity.onPause cancels it.
        adapter = new ServiceListLoader(this, this);
        adapter.executeTask(new Void[0]);
    }

    @Override
    public final boolean isSelectable(Service service) {
        // Only services whose isAvailable returns true can be chosen, whereas the base class
        // accepts all services.
        return service.isAvailable();
    }

    @Override
    protected final void onServiceSelected(Service service) {
        selectedService = service;
        // An empty URL skips confirmation; a non-empty URL becomes the dialog message, and
        // Continue goes through CreateAccountClickListener. No dialog is built once the activity
        // is finishing.
        if (service.getUrl().length() > 0) {
            final CreateAccountClickListener dialogOk = new CreateAccountClickListener(this, service);
            if (!isFinishing()) {
                new AlertDialog.Builder(this).setTitle(
                    getString(R.string.dlg_create_gdocs_account_confirmation_title)).setMessage(
                    service.getUrl()).setPositiveButton(
                    getString(R.string.dlg_create_gdocs_account_confirmation_continue), dialogOk)
                        .setNegativeButton(android.R.string.cancel, null).setOnKeyListener(
                            KeyListeners.getDialogKeyListener()).show();
            }
        } else {
            createAccount(service);
        }
    }

    public final void createAccount(Service service) {
        // Dialog 0 is the cancelable loading dialog defined in ServiceListActivity; the lookup
        // result is delivered to the AccountCallback.
        showDialog(0);
        final MxApplication app = (MxApplication) getApplication();
        app.getAppStore();
        FileSystemManager
                .executeLookup(this, service.getDisplayName(), new AccountCallback(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0 is handled. Within it, RESULT_OK and the custom code 3 lead to
        // different paths, and any other result code does nothing.
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {

                String accountname = data.getStringExtra("account_name");
                String userToken = data.getStringExtra("account_id");
                String accountaccess = data.getStringExtra("account_access");
                String ticket = data.getStringExtra("id");
                // The extra is cast straight to String[]; if the extra is missing, null is passed
                // on to the task.
                String[] restrictions =
                        (String[]) data.getSerializableExtra("restrictions");

                new AccountCreateTask(this, userToken,
                        accountname, accountaccess, ticket, restrictions, resultCode).execute(new Void[0]);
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
        }
    }

    public static Service getSelectedService(RepositoryServiceListActivity activity) {
        return activity.selectedService;
    }

    /**
     * The notice appears only when all three flags line up: was_upgrade true, was_checked_upgrade
     * false, accounts_were_configured true. For example, upgrade true, checked false and
     * configured false goes straight to listener.openServiceList; when the notice does appear,
     * Continue hands the listener to ContinueClickListener.
     */
    public static void showUpgradeNotice(AccountChangeListener listener, Context context) {
        boolean isUpgrade = PrefsHelper.getBooleanOrDefault(context, "was_upgrade", false);
        boolean wasChecked = PrefsHelper.getBooleanOrDefault(context, 
            "was_checked_upgrade", false);
        boolean wereConfigured = PrefsHelper.getBooleanOrDefault(context,
            "accounts_were_configured", false);

        if (isUpgrade && !wasChecked && wereConfigured) {
            AlertDialog.Builder alert = new AlertDialog.Builder(context);

            LayoutInflater factory = LayoutInflater.from(context);
            final View textEntryView =
                    factory.inflate(R.layout.upgraded_accounts_layout, null);
            ((TextView) textEntryView.findViewById(R.id.upgraded_accounts_text))
                .setText(ResourceIds.getStringId("upgraded_accounts"));

            alert.setView(textEntryView);

            alert.setTitle(ResourceIds.getStringId("app_name1"));

            alert.setPositiveButton(ResourceIds.getStringId(
                "dlg_create_gdocs_account_confirmation_continue"),
                    new ContinueClickListener(listener)
                    );

            alert.setNegativeButton(android.R.string.cancel,
                new CancelClickListener());

            AlertDialog alertDialog = alert.create();
            AppLog.logVerbose("TESTPOINT: UPGRADED_ACCOUNTS_SHOWN");
            // show() returns without waiting for the user, so the flag below is written while the
            // notice is still on screen.
            alertDialog.show();
        } else {
            listener.openServiceList();
        }
        // Set on every call, whether or not the notice appeared, so later calls always go straight
        // to openServiceList.
        PrefsHelper.putBoolean(context, "was_checked_upgrade", true);
    }

    @Override
    public boolean onSearchRequested() {
        return false;
    }
}
