/*
 * Read access to a document's core and extended properties, with a setter for the creation date
 * only. Counts and flags are primitives, so an implementation has to return some value even when
 * the document sets none.
 */
package unnamed;

import java.util.Date;

/**
 * Summary and extended properties of a document (docProps/core.xml and docProps/app.xml).
 */
public interface SummaryProperties {

	int getRevision();

	String getTitle();

	Date getCreated();

	void setCreated(Date date);

	boolean isLinksUpToDate();

	int getTotalTime();

	String getSubject();

	Date getModified();

	boolean isSharedDoc();

	int getPages();

	String getCreator();

	boolean isHyperlinksChanged();

	int getWords();

	String getKeywords();

	int getCharacters();

	String getDescription();

	int getDocSecurity();

	String getLastModifiedBy();

	int getLines();

	String getCategory();

	int getParagraphs();

	String getContentStatus();

	int getScaleCrop();

	String getApplication();

	int getCharactersWithSpaces();

	String getCompany();

	String getAppVersion();

	String getTemplate();
}
