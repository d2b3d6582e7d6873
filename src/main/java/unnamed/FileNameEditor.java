/*
 * Drives the file-name box of the save-as screen: it binds the save and cancel views, seeds the
 * box from intent extras, and gates the save button on the typed text. Either constructor stores
 * its views or layout id and then calls setUp, which wires listeners, fills the name with its base
 * part selected, and registers this object as the box's text watcher. Every edit passes through
 * afterTextChanged. confirmRename compares the old and new extensions and either commits directly
 * through the callback or shows a prompt whose button listeners call back into commitRename or
 * resetName.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.qo.android.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public final class FileNameEditor implements TextWatcher {
	/**
	 * -1 means no layout to inflate; setUp calls setContentView only for another value.
	 */
	private int layoutId;
	private String originalName;
	private String modifiedName;
	private Activity activity;
	private ActivityCallbacks listener;
	private View saveButton;
	/**
	 * Switch read by afterTextChanged; when false the save button stays disabled whatever is
	 * typed. It is set only in the constructors.
	 */
	private boolean saveEnabled;
	private View cancelButton;
	private EditText nameBox;

	/**
	 * Layout variant: setUp inflates the given layout and finds the save, cancel and name views by
	 * their resource ids; saveByDefault becomes the saveEnabled switch.
	 */
	public FileNameEditor(Activity activity, int id, View.OnClickListener saveListener,
			View.OnClickListener cancelListener, Intent intent, ActivityCallbacks listener,
			boolean saveByDefault) {
		layoutId = -1;
		layoutId = id;
		this.activity = activity;
		this.listener = listener;
		saveEnabled = saveByDefault;
		setUp(saveListener, cancelListener, intent);
	}

	/**
	 * View variant: the caller supplies the views, no layout is inflated, and the saveEnabled
	 * switch is on, leaving the callback and the text as the gates.
	 */
	public FileNameEditor(Activity activity, View.OnClickListener saveListener,
			View.OnClickListener cancelListener, Intent intent, ActivityCallbacks listener,
			EditText nameBox, View save, View cancel) {
		layoutId = -1;
		this.activity = activity;
		this.listener = listener;
		saveEnabled = true;
		this.nameBox = nameBox;
		saveButton = save;
		cancelButton = cancel;
		setUp(saveListener, cancelListener, intent);
	}

	// Index of the dot before the extension, or the full length if there is none.
	private static int extensionStart(String fileName) {
		String extension = FileTypes.extensionFromName(fileName);
		int extensionIndex = fileName.length();
		if (extension.length() > 0) {
			// Example: "notes.txt" with extension "txt" gives 6, so the result is 5, the dot.
			// Requiring more than 1 keeps at least one base character: for ".txt" the index is 1
			// and the whole length is returned.
			int lastDot = fileName.toLowerCase().lastIndexOf(extension);
			if (lastDot > 1) {
				extensionIndex = lastDot - 1;
			}
		}
		return extensionIndex;
	}

	private void setUp(View.OnClickListener saveListener, View.OnClickListener cancelListener,
			Intent intent) {
		if (layoutId != -1) {
			activity.setContentView(layoutId);
		}
		activity.setTitle(activity.getString(R.string.activity_title_save_as));
		// Views passed to the second constructor are kept; lookups by id only fill those still
		// null.
		if (saveButton == null) {
			saveButton = activity.findViewById(R.id.button_save_file_as);
		}

		if (cancelButton == null) {
			cancelButton = activity.findViewById(R.id.button_cancel_save_file_as);
		}
		if (nameBox == null) {
			nameBox = (EditText) activity.findViewById(R.id.fs_save_file_as_edit_box);
		}
		saveButton.setOnClickListener(saveListener);
		saveButton.setOnFocusChangeListener(new FocusLogListener(this));
		cancelButton.setOnClickListener(cancelListener);
		// A missing original name becomes empty, so later code never sees null here.
		originalName = intent.getStringExtra("com.lormelio.android.OriginalFileName");
		if (originalName == null) {
			originalName = "";
		}
		// Names longer than 100 characters replace the box's length filter with one as long as the
		// original name, so it fits.
		if (originalName.length() > 100) {
			setMaxLength(nameBox, originalName.length());
		}
		modifiedName = intent.getStringExtra("com.lormelio.android.ModifiedFileName");
		if (originalName.length() > 100) {
			setMaxLength(nameBox, originalName.length());
		}
		nameBox.setHint(R.string.hint_rename_file_name);
		// A modified name that differs from the original, such as one stored by saveState, is
		// shown instead; otherwise resetName shows the original. Either way only the part before
		// the extension is selected.
		if (modifiedName != null && !modifiedName.equals(originalName)) {
			nameBox.setText(modifiedName);
			nameBox.setSelection(0, extensionStart(modifiedName));
		} else {
			resetName();
		}
		// The watcher is added after the initial text is set, so that setText does not run
		// afterTextChanged; save starts disabled until the user edits.
		nameBox.addTextChangedListener(this);
		setSaveEnabled(false);
	}

	// Replaces any existing length filter with one of the given length.
	private static void setMaxLength(EditText editText, int newMaxLength) {
		List<InputFilter> newFilters = new ArrayList<InputFilter>();
		newFilters.addAll(Arrays.asList(editText.getFilters()));
		for (Iterator<InputFilter> iter = newFilters.iterator(); iter.hasNext(); ) {
			InputFilter obj;
			obj = iter.next();
			if (obj instanceof InputFilter.LengthFilter) {
				iter.remove();
			}
		}
		// The new length filter goes first; all other filters keep their order after it.
		newFilters.add(0, new InputFilter.LengthFilter(newMaxLength));
		editText.setFilters(newFilters.toArray(new InputFilter[newFilters.size()]));
	}

	/**
	 * Every rename path ends here; the final name goes to the activity callback with no further
	 * checks.
	 */
	void commitRename(String name) {
		listener.onFileNameChosen(name);
	}

	final void resetName() {
		// Also the negative action of the removed-extension prompt; it puts the original name back
		// with its base part selected.
		if (originalName != null) {
			nameBox.setText(originalName);
			nameBox.setSelection(0, extensionStart(originalName));
		}
	}

	public final void confirmRename() {
		String newName = nameBox.getText().toString();
		String oldExtension = FileTypes.extensionFromName(originalName);
		String newExtension = FileTypes.extensionFromName(newName);
		// Matching extensions need no prompt, ignoring case (e.g. "PDF" and "pdf") or when both
		// are empty: the keyboard is hidden and the name committed.
		if (oldExtension.equalsIgnoreCase(newExtension)) {
			hideKeyboard();
			commitRename(newName);
			return;
		}
		AlertDialog.Builder alert;
		// Extension removed: confirming renames without it, cancelling restores the original name.
		if (oldExtension.length() > 0 && newExtension.length() == 0) {
			alert = new AlertDialog.Builder(activity);
			alert.setMessage(activity.getString(R.string.dlg_rename_removed_extension_format,
					oldExtension));
			alert.setPositiveButton(R.string.button_rename_remove, new RemoveExtensionListener(
					this, newName));
			alert.setNegativeButton(android.R.string.cancel, new CancelRenameListener(this));
			alert.setOnKeyListener(KeyListeners.getDialogKeyListener());
			alert.show();
		} else if (oldExtension.length() == 0 && newExtension.length() > 0) {
			alert = new AlertDialog.Builder(activity);
			alert.setMessage(activity.getString(R.string.dlg_rename_added_extension_format,
					newExtension));
			alert.setPositiveButton(R.string.button_rename_dont_add, new KeepNoExtensionListener(
					this, newName, newExtension));
			alert.setNegativeButton(R.string.button_rename_add, new AddExtensionListener(this,
					newName));
			alert.setOnKeyListener(KeyListeners.getDialogKeyListener());
			alert.show();
		} else {
			alert = new AlertDialog.Builder(activity);
			alert.setMessage(activity.getString(R.string.dlg_rename_changed_extension_format,
					oldExtension, newExtension));
			alert.setPositiveButton(activity
					.getString(R.string.button_rename_keep_old_format, oldExtension),
					new ChangeExtensionListener(this, newName, oldExtension, newExtension));
			alert.setNegativeButton(String.format(
					activity.getString(R.string.button_rename_use_new_format), newExtension),
					new AddExtensionListener(this, newName));
			alert.setOnKeyListener(KeyListeners.getDialogKeyListener());
			alert.show();
		}
	}

	public final void saveState(Intent intent) {
		// Written under the same extra that setUp and restoreState read, so the edited name comes
		// back when the box is seeded from that intent.
		intent.putExtra("com.lormelio.android.ModifiedFileName", nameBox.getText().toString());
	}

	public final void setName(String name) {
		nameBox.setText(name);
	}

	public final void setSaveEnabled(boolean enabled) {
		saveButton.setEnabled(enabled);
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {}

	@Override
	public final void afterTextChanged(Editable s) {
		// Trimmed, so a name of only spaces counts as empty; a leading dot, as in ".txt", also
		// blocks saving. A null callback does not block.
		String where = nameBox.getText().toString().trim();
		if ((listener == null || listener.isSaveAllowed()) && saveEnabled && where.length() != 0
				&& !where.startsWith(".")) {
			setSaveEnabled(true);
		} else {
			setSaveEnabled(false);
		}
	}

	public final void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) nameBox.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(nameBox.getWindowToken(), 0);
	}

	public final void restoreState(Intent intent) {
		if (intent != null && intent.hasExtra("com.lormelio.android.ModifiedFileName")) {
			nameBox.setText(intent.getStringExtra("com.lormelio.android.ModifiedFileName"));
		}
	}

	public final void showKeyboard() {
		InputMethodManager imm = (InputMethodManager) nameBox.getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(nameBox, InputMethodManager.SHOW_FORCED);
	}
}
