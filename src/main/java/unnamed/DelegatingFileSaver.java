/*
 * A save task whose prepareFile step passes the temporary file to its SaveTaskBase and returns the
 * file that writeToFile gives back.
 */
package unnamed;

import java.io.File;
import java.io.IOException;

final class DelegatingFileSaver extends BaseSaveTask {

	private SaveTaskBase resolver;

	DelegatingFileSaver(SaveTaskBase resolver) {
		this.resolver = resolver;
	}

	@Override
	public final File prepareFile(File file) throws IOException {
		return resolver.writeToFile(file);
	}
}
