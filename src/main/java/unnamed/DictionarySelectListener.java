/*
 * Dialog click handler that closes the dictionary chooser and hands the picked row to the spell
 * checker.
 */
package unnamed;

import android.content.DialogInterface;

final class DictionarySelectListener implements DialogInterface.OnClickListener {

	private SpellDictionaryClickListener spellDictionaryClickListener;

	DictionarySelectListener(SpellDictionaryClickListener spellDictionaryClickListener2) {
		spellDictionaryClickListener = spellDictionaryClickListener2;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The row position is passed through as the dictionary index, with no mapping.
		spellDictionaryClickListener.activity.spellChecker.setDictionary(which);
	}
}
