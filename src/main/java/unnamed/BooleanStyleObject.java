package unnamed;

/**
 * A font or text run whose style the spreadsheet style parsers (b, i, strike, u, sz, name,
 * scheme) set on their parent element.
 */
public interface BooleanStyleObject {

	void setBold(boolean bold);

	void setItalic(boolean italic);

	void setStrike(boolean strike);

	/**
	 * Takes the u element's val: null means single, "none" means no underline.
	 */
	void setUnderline(String underline);

	void setFontSize(double size);

	void setName(String name);

	void setScheme(String scheme);
}
