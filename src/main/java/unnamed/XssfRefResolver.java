package unnamed;

import java.util.HashSet;

/**
 * Collects the cells the formulas of an .xlsx package (WorkbookDocument) refer to, for the conditional format resolver.
 * isReady tells whether a collection has finished and not been released since.
 */
public final class XssfRefResolver extends FormulaReferenceCollector {

	private static volatile boolean ready;

	public XssfRefResolver(WorkbookDocument book) {
		super(book);
	}

	public static HashSet<SheetReference> collectReferences(WorkbookDocument book, XssfRefResolver resolver) {
		ready = false;
		HashSet<SheetReference> references = resolver.collect();
		ready = true;
		return references;
	}

	public static boolean isReady() {
		return ready;
	}

	public static void release() {
		ready = false;
	}
}
