/*
 * Thin holder for a page control that forwards page-loaded checks and lets this package reach the
 * control.
 */
package unnamed;

import com.qo.android.quickword.PageControl;

public final class PageControlWrapper {

	final PageControl control;

	public PageControlWrapper(PageControl control) {
		super();
		this.control = control;
	}

	public final boolean isPageLoaded(long key) {
		return control.isPageLoaded(key);
	}
}
