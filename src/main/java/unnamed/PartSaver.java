package unnamed;

import java.io.IOException;

/**
 * Base class of all part savers.
 */
public abstract class PartSaver<T> {
	/**
     * Saves the container.
     *
     * @param package_
     *            The package being saved.
     * @throws IOException
     */
    public abstract void save(T package_) throws IOException;
}
