/*
 * Wraps a vertAlign string; both tests compare exactly and case-sensitively, so null or "baseline"
 * give false for each.
 */
package org.apache.poi.xssf.usermodel;

/**
 * A font's vertAlign value: baseline, superscript or subscript.
 */
public class XPOIVertAlign {
	private final String value;

	public XPOIVertAlign(String value) {
		this.value = value;
	}

	public final boolean isSubscript() {
		return "subscript".equals(value);
	}

	public final boolean isSuperscript() {
		return "superscript".equals(value);
	}

	public final String getValue() {
		return value;
	}
}
