/*
 * Single-method callback for signalling that work has finished.
 */
package unnamed;

public interface TaskCallback {
	
	void onDone();
}
