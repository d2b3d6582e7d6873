/*
 * Callback that receives a recoverable error raised during a file operation.
 */
package unnamed;

import com.lormelio.mx.engine.RecoverableError;

public interface RecoverableErrorHandler {
	public void onRecoverableError(RecoverableError error);
}
