/*
 * Opens a single-choice dialog listing the spell checker's dictionaries with the current one
 * preselected; a pick goes to DictionarySelectListener.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.qo.android.quickword.Quickword;

/** Proxy click on spell dictionary toolbar button. */
public final class SpellDictionaryClickListener implements View.OnClickListener {

	/**
	 * Package-visible so DictionarySelectListener can reach the spell checker through this
	 * listener.
	 */
	final Quickword activity;

	public SpellDictionaryClickListener(Quickword quickword) {
		activity = quickword;
	}

	/**
	 * Each row binds an entry's name and legal values to text1 and text2; the dialog is built on
	 * Quickword.getInstance(), not on the stored activity.
	 */
	@Override
	public final void onClick(final View arg0) {
		// Single-choice list of the available dictionaries
		final Dialog dialog = IoUtils.createDialogBuilder(Quickword.getInstance())
				.setSingleChoiceItems(new RevisionListAdapter(activity, activity.spellChecker.getDictionaryEntries(),
						ResourceIds.layout("list_two_lines_checkable"), new String[] { "name", "legal" }, new int[] { ResourceIds.id("text1"),
						ResourceIds.id("text2") }), activity.spellChecker.getSelectedDictionaryIndex(), new DictionarySelectListener(this))
				.create();
		dialog.setTitle(ResourceIds.string("spell_check_select_dict"));
		dialog.show();
	}
}
