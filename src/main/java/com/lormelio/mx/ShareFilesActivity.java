/*
 * Share screen logic. onCreate checks the extras, then sets up the recipients field, the optional
 * message field, the logout box and the collapsible file list according to the service's recipient
 * and body modes. Send, by button or menu, goes through submit: it validates the fields, stores
 * the recipients for later reuse, sets the result, and has the app store scan or upload the files.
 * ShareResultCallback then leads to shareFiles, which sends the request. The shared progress
 * dialog's cancel listener is swapped at each stage, so cancelling stops whichever task is
 * running.
 */
package com.lormelio.mx;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lormelio.mx.engine.Account;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.engine.remote.MxService;
import com.qo.android.R;

import java.util.ArrayList;
import java.util.LinkedHashSet;

import unnamed.AccountManager2;
import unnamed.AlertResultCallback;
import unnamed.BannerCallback;
import unnamed.CancelResultListener;
import unnamed.CancellableTask;
import unnamed.ChoiceClickListener;
import unnamed.ErrorDialogs;
import unnamed.FileSystemManager;
import unnamed.FinishButtonClickListener;
import unnamed.FocusChangeListener;
import unnamed.ProgressBarDialog;
import unnamed.ProgressCancelListener;
import unnamed.RecipientsTextWatcher;
import unnamed.ShareCancelListener;
import unnamed.ShareClickListener;
import unnamed.ShareFilesAdapter;
import unnamed.ShareFilesListRunnable;
import unnamed.ShareFilesSelectionListener;
import unnamed.ShareResultCallback;
import unnamed.SubmitClickListener;
import unnamed.ToggleListClickListener;
import unnamed.VisibilityToggleListener;

/**
 * Share screen: takes the files (extra "files", an ArrayList of MxFile) and the target service
 * (extra "services", an MxService), asks for recipients and a message, uploads the files and
 * sends the share request. It is started for request code 38 by the share service list; its
 * result carries the "logout" extra when the user asked to sign out after sharing.
 */
public class ShareFilesActivity extends Activity {

    /**
     * Recent recipients live in this preferences file as one newline-joined string, newest first,
     * with at most MAX_RECENT_RECIPIENTS entries.
     */
    private static final String PREFS_NAME = "share_files";
    private static final String PREF_RECENT_RECIPIENTS = "recent_recipients";
    private static final int MAX_RECENT_RECIPIENTS = 10;

    private MxFile[] files;
    private MxService service;
    private EditText recipientsField;
    private EditText messageField;
    private CheckBox logoutCheckBox;
    /**
     * Stays null until onCreate reaches its end, so menu clicks before then go to the default
     * handling.
     */
    private ShareFilesSelectionListener optionListener;

    public static EditText getNameField(ShareFilesActivity activity) {
        return activity.recipientsField;
    }

    public static MxFile[] getFiles(ShareFilesActivity activity) {
        return activity.files;
    }

    /** Whether the user asked to sign out of the service once the files are shared. */
    public static boolean isLogoutRequested(ShareFilesActivity activity) {
        // The check box is unset when onCreate finished early because an extra was missing, so
        // this answers false instead of failing.
        return activity.logoutCheckBox != null && activity.logoutCheckBox.isChecked();
    }

    /** Redraws the rows of the file list, e.g. once their icons are known. */
    public static void refreshListView(ListView listView) {
        listView.invalidateViews();
    }

    /**
     * Reacts to a click on, or focus of, a view: the recipients field offers the recipients used
     * before while it is empty.
     */
    public static void handleViewEvent(ShareFilesActivity activity, View v) {
        // The suggestion dialog appears only while the field is empty, so it never overwrites
        // typed text; with no stored recipients nothing is shown.
        if (v == activity.recipientsField && activity.recipientsField.getText().length() == 0) {
            String[] choices = activity.getRecentRecipients();
            if (choices.length > 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(R.string.share_recent_recipients);
                builder.setItems(choices, new ChoiceClickListener(activity, choices));
                builder.show();
            }
        }
    }

    /**
     * Checks the fields against what the service asks for, then uploads the files that are not
     * in an account yet; ShareResultCallback passes the result on to shareFiles.
     */
    public static void submit(ShareFilesActivity activity, boolean logout, EditText recipientsField,
            EditText messageField) {
        // Order of checks: recipients first, then a required message, then the length limit; the
        // first failure shows its error and stops before anything is saved or sent.
        String recipients = recipientsField.getText().toString().trim();
        // A hidden message field counts as no message, so text typed before the add-message box
        // was unticked is not sent.
        String message = messageField.getVisibility() == View.VISIBLE
                ? messageField.getText().toString().trim() : "";
        MxService service = activity.service;
        if (!activity.checkRecipients(recipients)) {
            ErrorDialogs.createGenericErrorDialog(activity,
                    activity.getString(R.string.share_recipients_required)).show();
            return;
        }
        if (service.getBodyMode() == 2 && message.length() == 0) {
            ErrorDialogs.createGenericErrorDialog(activity,
                    activity.getString(R.string.share_message_required)).show();
            return;
        }
        int maxLength = service.getMaxShareMessageLength();
        // A negative maximum means no limit; with a maximum of 140, a 141-character message is
        // rejected.
        if (maxLength >= 0 && message.length() > maxLength) {
            ErrorDialogs.createGenericErrorDialog(activity,
                    activity.getString(R.string.share_message_too_long, Integer.valueOf(maxLength))).show();
            return;
        }
        // The result is set before the upload starts, so it is already in place whenever a later
        // callback closes the screen.
        activity.saveRecentRecipients(recipients);
        Intent result = new Intent();
        result.putExtra("logout", logout);
        activity.setResult(Activity.RESULT_OK, result);

        MxApplication app = (MxApplication) activity.getApplication();
        AccountManager2 accountManager = app.getAccountManager();
        Account account = accountManager.findAccountByServiceId(service.getDisplayName());
        // Without a matching account, both access level and id pass on as null.
        String accountAccess = account != null ? account.getAccessLevel() : null;
        String accountId = account != null ? account.getAccountId() : null;

        ProgressBarDialog progressDialog = new ProgressBarDialog(activity);
        progressDialog.setProgressMessage(activity.getString(
                activity.files.length > 1 ? R.string.tbl_preparing_files : R.string.tbl_preparing_file_to_send));
        progressDialog.setIndeterminate2(true);
        // Empty recipients or message are passed as null rather than as empty strings.
        CancellableTask task = app.getAppStore().scanFiles(activity, activity.files, accountManager,
                progressDialog, new ShareResultCallback(activity, progressDialog, service, accountAccess,
                        accountId, recipients.length() > 0 ? recipients : null,
                        message.length() > 0 ? message : null));
        // Cancelling the progress dialog during this stage cancels the scan task; shareFiles later
        // replaces this listener.
        progressDialog.setOnCancelListener(new ProgressCancelListener(activity, task));
        progressDialog.show();
    }

    /**
     * Sends the share request for the uploaded files; list holds one {account access, file id}
     * pair per file. AlertResultCallback shows the service's answer and closes the screen.
     */
    @SuppressWarnings({"rawtypes", "unchecked"})
    public static void shareFiles(ShareFilesActivity activity, MxService service, String accountAccess,
            String accountId, String recipients, String message, ProgressBarDialog progressDialog,
            ArrayList list) {
        // list is raw because it arrives through the callback; each element must be a String array
        // of {account access, file id}, or the cast fails when it is read.
        CancellableTask task = FileSystemManager.executeSearch(activity, (ArrayList<String[]>) list,
                accountAccess, service, accountId, recipients, message, null, null,
                new AlertResultCallback(activity, progressDialog, activity));
        // From here on, cancelling the same dialog cancels the share request instead of the
        // finished scan.
        progressDialog.setOnCancelListener(new ShareCancelListener(activity, task));
    }

    public void showError(Exception e) {
        // createErrorDialog may return null, in which case nothing is shown.
        Dialog dialog = ErrorDialogs.createErrorDialog(this, e, null, new CancelResultListener(this));
        if (dialog != null) {
            dialog.show();
        }
    }

    /** Enables the share button only while the recipients satisfy the service. */
    public void updateSearchButton(EditText editText, Button button) {
        // The text is trimmed the same way as in submit, so the button state and the final check
        // agree.
        button.setEnabled(checkRecipients(editText.getText().toString().trim()));
    }

    /** Sizes the shown file list to hold all its rows, since it sits inside a scroll view. */
    public void updateListLayout(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (listView.getVisibility() != View.VISIBLE || adapter == null) {
            return;
        }
        int height = 0;
        // Rows may be as wide as the parent but take their natural height, since the list cannot
        // scroll by itself.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(((View) listView.getParent()).getWidth(), View.MeasureSpec.AT_MOST);
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, listView);
            row.measure(widthSpec, View.MeasureSpec.UNSPECIFIED);
            height += row.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // n rows have n-1 dividers: three 48px rows with a 1px divider give 144 + 2 = 146px;
        // max(0, …) keeps an empty adapter at 0 instead of -1 dividers.
        params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
        // The runnable runs after the new height has been laid out.
        listView.post(new ShareFilesListRunnable(this, listView));
    }

    /** Runs an option of the menu: share or cancel. */
    public void handleShareOption(int action, EditText recipientsField, EditText messageField) {
        if (action == R.id.share_send) {
            submit(this, logoutCheckBox.isChecked(), recipientsField, messageField);
        } else if (action == R.id.share_cancel) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        ArrayList<?> fileList = (ArrayList<?>) intent.getSerializableExtra("files");
        service = (MxService) intent.getSerializableExtra("services");
        // Without files or a service the screen cannot work, so it returns RESULT_CANCELED and
        // stops before touching any views.
        if (fileList == null || fileList.isEmpty() || service == null) {
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }
        files = fileList.toArray(new MxFile[fileList.size()]);
        setContentView(R.layout.sharefiles);
        setTitle(service.getSummary());

        ListView listView = (ListView) findViewById(R.id.share_files_list);
        listView.setAdapter(new ShareFilesAdapter(this, files, false));
        Button toggleButton = (Button) findViewById(R.id.share_files_toggle);
        // The resource name goes to the toggle listener, while the button text is formatted with
        // the file count, e.g. 3 files use share_show_files with 3.
        String showLabel = files.length > 1 ? "share_show_files" : "share_show_file";
        toggleButton.setText(getString(files.length > 1 ? R.string.share_show_files : R.string.share_show_file,
                Integer.valueOf(files.length)));
        toggleButton.setOnClickListener(new ToggleListClickListener(this, listView, toggleButton, showLabel));

        recipientsField = (EditText) findViewById(R.id.share_recipients);
        messageField = (EditText) findViewById(R.id.share_message);
        logoutCheckBox = (CheckBox) findViewById(R.id.share_logout);
        CheckBox addMessage = (CheckBox) findViewById(R.id.share_add_message);
        Button sendButton = (Button) findViewById(R.id.share_send);
        Button cancelButton = (Button) findViewById(R.id.share_cancel);

        // In recipient mode 3 the field is hidden, and checkRecipients accepts anything in that
        // mode, so the send button stays enabled.
        if (service.getEmailRecipientsMode() == 3) {
            recipientsField.setVisibility(View.GONE);
        }
        recipientsField.setOnClickListener(new ShareClickListener(this));
        recipientsField.setOnFocusChangeListener(new FocusChangeListener(this));
        recipientsField.addTextChangedListener(new RecipientsTextWatcher(this, recipientsField, sendButton));

        // Body mode 3 removes the add-message box; mode 2 always shows the field, and submit then
        // requires text; any other mode lets the box show or hide the field.
        int bodyMode = service.getBodyMode();
        if (bodyMode == 3) {
            addMessage.setVisibility(View.GONE);
        } else if (bodyMode == 2) {
            addMessage.setVisibility(View.GONE);
            messageField.setVisibility(View.VISIBLE);
        } else {
            addMessage.setOnCheckedChangeListener(new VisibilityToggleListener(this, messageField));
        }
        int maxLength = service.getMaxShareMessageLength();
        // The filter stops typing past the limit; submit still checks the length of what is sent.
        if (maxLength >= 0) {
            messageField.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
        }

        sendButton.setOnClickListener(new SubmitClickListener(this, logoutCheckBox, recipientsField, messageField));
        cancelButton.setOnClickListener(new FinishButtonClickListener(this));
        optionListener = new ShareFilesSelectionListener(this, recipientsField, messageField);
        // The text watcher fires only on changes, so the button's starting state is set here.
        updateSearchButton(recipientsField, sendButton);

        ((MxApplication) getApplication()).getAppStore().getServiceIcon(service, new BannerCallback(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, R.id.share_send, Menu.NONE, R.string.share_send);
        menu.add(Menu.NONE, R.id.share_cancel, Menu.NONE, android.R.string.cancel);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu item is passed to the listener and consumed once onCreate has set it.
        if (optionListener != null) {
            optionListener.onItemClick(item.getItemId());
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** Recipients are optional unless the service requires them; each given one must be an address. */
    private boolean checkRecipients(String recipients) {
        int mode = service.getEmailRecipientsMode();
        if (mode == 3) {
            return true;
        }
        // Empty recipients are accepted unless the mode is 2.
        if (recipients.length() == 0) {
            return mode != 2;
        }
        for (String address : recipients.split("[,;]")) {
            if (!Patterns.EMAIL_ADDRESS.matcher(address.trim()).matches()) {
                return false;
            }
        }
        return true;
    }

    private String[] getRecentRecipients() {
        SharedPreferences prefs = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        String stored = prefs.getString(PREF_RECENT_RECIPIENTS, "");
        // An empty string would split into one blank entry, so it is mapped to an empty array to
        // keep the suggestion dialog away.
        return stored.length() == 0 ? new String[0] : stored.split("\n");
    }

    /**
     * The whole recipients string is stored as one entry, not per address.
     */
    private void saveRecentRecipients(String recipients) {
        if (recipients.length() == 0) {
            return;
        }
        LinkedHashSet<String> recent = new LinkedHashSet<String>();
        // The new entry goes first; if it was already stored, the LinkedHashSet skips the older
        // copy, moving it to the front instead of duplicating it.
        recent.add(recipients);
        for (String old : getRecentRecipients()) {
            // The check comes before adding, so the list holds the new entry plus at most nine
            // older ones.
            if (recent.size() >= MAX_RECENT_RECIPIENTS) {
                break;
            }
            recent.add(old);
        }
        StringBuilder sb = new StringBuilder();
        for (String r : recent) {
            if (sb.length() > 0) {
                sb.append('\n');
            }
            sb.append(r);
        }
        // commit writes synchronously, so the list is stored before the upload begins.
        getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit().putString(PREF_RECENT_RECIPIENTS, sb.toString()).commit();
    }
}
