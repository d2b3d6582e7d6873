/*
 * Screen whose name is whatever the parent RenderScreen returns.
 */
package com.qo.android.am.pdflib.app;

public class RenderScreen4 extends RenderScreen {

	@Override
	public final String getScreenName() {
		return super.getScreenName();
	}
	
}
