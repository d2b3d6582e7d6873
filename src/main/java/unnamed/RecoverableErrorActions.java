package unnamed;

import com.lormelio.mx.engine.RecoverableError;

/**
 * Maps dialog buttons to the error's actions: positive retries, neutral skips and negative
 * cancels.
 */
final class RecoverableErrorActions implements DialogActionListener {
	private TransferProgressListener owner;
	private RecoverableError error;

	RecoverableErrorActions(TransferProgressListener transferProgressListener, RecoverableError error) {
		this.owner = transferProgressListener;
		this.error = error;
	}

	public final void onNeutral() {
		this.error.skip();
	}

	public final void onPositive() {
		error.retry();
	}

	public final void onStart() {
		error.start();
	}

	public final void onNegative() {
		this.error.cancel();
	}
}
