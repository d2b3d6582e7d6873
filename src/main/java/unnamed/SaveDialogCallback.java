/*
 * Routes the error dialog's buttons: positive finishes the activity, neutral retries the same name
 * with overwrite set, and negative retries without changing the flag.
 */
package unnamed;

final class SaveDialogCallback implements DialogActionListener {
	private SaveResultCallback owner;

	SaveDialogCallback(SaveResultCallback owner) {
		this.owner = owner;
	}
	@Override
	public final void onStart() {
		assert false;
		owner.controller.activity.finish();
	}
	@Override
	public final void onPositive() {
		owner.controller.activity.finish();
	}
	@Override
	public final void onNeutral() {
		owner.controller.overwrite = true;
		owner.controller.saveAs(owner.controller.fileName);
	}
	@Override
	public final void onNegative() {
		owner.controller.saveAs(owner.controller.fileName);
	}
}
