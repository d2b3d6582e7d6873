package unnamed;

import java.util.List;

import org.apache.poi.xssf.usermodel.XPOIRichTextRun;

/**
 * Cell text made of rich text runs, each with its own run properties.
 */
public interface RichTextString {

	void addRichTextRun(XPOIRichTextRun richText);

	String getText();

	List<XPOIRichTextRun> getRichTextRuns();
}
