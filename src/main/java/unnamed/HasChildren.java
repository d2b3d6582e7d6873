package unnamed;

import java.util.List;

/**
 * Represents an element which consists of other elements
 */
public interface HasChildren {
	/**
	 * Returns a raw list, so callers cast each element themselves.
	 */
	List getChildren();
}
