/*
 * Carries a recoverable error raised during an operation onto the handler and reports it there to
 * the forwarder's delegate.
 */
package unnamed;

import com.lormelio.mx.engine.RecoverableError;

final class RecoverableErrorRunnable implements Runnable {
    RecoverableErrorRunnable(ProgressForwarder owner2, RecoverableError error2) {
        this.owner = owner2;
        this.error = error2;
    }

    private ProgressForwarder owner;
    private RecoverableError error;

    @Override
    public void run() {
        owner.delegate.onRecoverableError(error);
    }


}
