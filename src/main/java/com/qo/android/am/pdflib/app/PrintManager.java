/*
 * Clears the rendering flag and wakes one thread waiting on this object when a render step reports
 * status 15, 5 or 14; cancellation is always refused.
 */
package com.qo.android.am.pdflib.app;

import unnamed.PdfDocument;

public class PrintManager implements PdfDocument {
	
	private boolean rendering;

	@Override
	public final void onRenderStep(int status, int data) {
		if ((status == 15) || (status == 5) || (status == 14)) {
			synchronized (this) {
				rendering = false;
				notify();
			}
		}
	}

	@Override
	public final boolean isCancelable() {
		return false;
	}
	
}
