package unnamed;

import com.lormelio.mx.engine.RecoverableError;

/**
 * Maps ErrorDialogs' callbacks to the error's actions: Skip (onStart) skips, Cancel or back
 * (onPositive) cancels, Overwrite (onNeutral) overwrites and Retry (onNegative) retries.
 */
final class RecoverableErrorActions implements DialogActionListener {
	private TransferProgressListener owner;
	private RecoverableError error;

	RecoverableErrorActions(TransferProgressListener transferProgressListener, RecoverableError error) {
		this.owner = transferProgressListener;
		this.error = error;
	}

	public final void onNeutral() {
		this.error.overwrite();
	}

	public final void onPositive() {
		error.cancel();
	}

	public final void onStart() {
		error.skip();
	}

	public final void onNegative() {
		this.error.retry();
	}
}
