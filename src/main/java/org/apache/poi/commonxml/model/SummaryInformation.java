/*
 * Holds a document's summary properties. The constructor seeds the creation and modification times
 * and fixed template, application and version strings. Once children are attached, finishElement
 * walks the extended-properties and core-properties subtrees and copies each recognised element's
 * text attribute into a field, parsing dates with parseIso8601Date and numbers with
 * Integer.parseInt. The getters and plain setters otherwise read and write the fields directly,
 * except that getCreated substitutes a time when m_created is null.
 */
package org.apache.poi.commonxml.model;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.poi.commonxml.XPOIFullName;

import unnamed.SummaryProperties;

public class SummaryInformation extends XPOIStubObject implements
		SummaryProperties {
	private Date m_created;
	private Date m_modified;
	private String m_template;
	private String m_application;
	private String m_appVersion;
	private boolean m_hyperlinksChanged;
	private int m_charactersWithSpaces,m_characters;

	private String m_category;
	private String m_keywords;
	private String m_description;
	private String m_creator;
	private String m_company;

	private int m_words,m_paragraphs;

	private String m_subject;
	private String m_title;
	private String m_lastModifiedBy;
	private String m_contentStatus;
	private boolean m_sharedDoc;
	private boolean m_linksUpToDate;
	private int m_lines;
	private int m_scaleCrop;
	private int m_docSecurity;
	private int m_pages;
	private int m_revision;
	private int m_totalTime;

	/**
	 * Both dates are separate Date objects taken at construction time, and the three strings are
	 * fixed defaults; finishElement overwrites the dates only when the parsed tree supplies
	 * created or modified text.
	 */
	public SummaryInformation() {
		m_created = new Date(System.currentTimeMillis());
		m_modified = new Date(System.currentTimeMillis());

		m_template = "Normal.dotm"; //$NON-NLS-1$
		m_application = "Microsoft Office Word"; //$NON-NLS-1$
		m_appVersion = "12.0000"; //$NON-NLS-1$
	}

	/**
	 * The quoted 'Z' is a literal, not a zone field, so the zone comes from setTimeZone(GMT)
	 * before each use; this formatter is shared across calls on one instance, and SimpleDateFormat
	 * is not thread-safe, so concurrent parses on one instance can interfere.
	 */
	SimpleDateFormat iso8601Format = new SimpleDateFormat(
			"yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);

	/**
	 * Text that does not match the pattern is read again without its fractional seconds and with
	 * a Z or +hh:mm zone written as +hhmm, so 10:20:30.5+02:00 reads as 08:20:30 GMT. Returns null
	 * when neither reading succeeds, and the caller stores that null.
	 */
	private Date parseIso8601Date(String dateStr) {
		Date d = null;
		// Set on every call because getCreated also configures this shared formatter; with it,
		// text ending in T10:20:30Z reads as 10:20:30 GMT.
		iso8601Format.setTimeZone(TimeZone.getTimeZone("GMT")); //$NON-NLS-1$

		try {
			// DateFormat.parse(String) need not consume the whole string, but the literal Z must
			// follow the seconds directly, so a fractional part or a numeric offset makes it throw
			// and sends the text to the fallback.
			d = iso8601Format.parse(dateStr);
		} catch (ParseException e) {
			// The first replacement removes only the first fraction after a seconds field; an
			// offset already in +hhmm form passes through unchanged.
			String zoned = dateStr.replaceFirst("(:\\d\\d)\\.\\d+", "$1")
					.replaceFirst("Z$", "+0000").replaceFirst("([+-]\\d\\d):(\\d\\d)$", "$1$2");
			try {
				d = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ", Locale.US).parse(zoned);
			} catch (ParseException e2) {
				// The first exception's trace is printed, not the second, and d stays null.
				e.printStackTrace();
			}
		}

		return d;
	}

	@Override
	public final int getRevision() {
		return m_revision;
	}

	@Override
	public final String getTitle() {
		return m_title;
	}

	/**
	 * A null m_created, as left by a failed parse or setCreated(null), is replaced by whatever
	 * time the shared formatter's calendar holds at that moment, and that value is then kept.
	 */
	@Override
	public final Date getCreated() {
		if(m_created == null) {
			iso8601Format.setTimeZone(TimeZone.getTimeZone("GMT")); //$NON-NLS-1$
			m_created = iso8601Format.getCalendar().getTime();
		}
		return m_created;
	}

	/**
	 * Each direct child is compared with two container names, and each child of a matching
	 * container with the property names; a property's value is its text attribute, a missing one
	 * leaves the field unchanged, and a later duplicate overwrites an earlier one.
	 */
	@Override
	public final void finishElement() {
		super.finishElement();

		if (children != null) {
			String nodeVal = null;
			for (XPOIStubObject child : children) {
				if (XPOIFullName
						.valueOf(
								"http://schemas.openxmlformats.org/officeDocument/2006/extended-properties", "Properties").equals(child.getFullName())) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
					if (child.getChildren() != null) {
						// get paragraphs
						for (XPOIStubObject childNode2 : child.getChildren()) {
							if (XPOIFullName
									.valueOf(
											"http://schemas.openxmlformats.org/officeDocument/2006/extended-properties", "Paragraphs").equals(childNode2.getFullName())) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
								// Paragraphs is the only extended property read here; text "12"
								// sets m_paragraphs to 12, while non-numeric text throws
								// NumberFormatException out of finishElement and skips the
								// remaining children.
								nodeVal = childNode2.getAttribute("text"); //$NON-NLS-1$
								if (nodeVal != null) {
									m_paragraphs = Integer.parseInt(nodeVal);
								}
							} 
						}
					}
				}
				if (XPOIFullName
						.valueOf(
								"http://schemas.openxmlformats.org/package/2006/metadata/core-properties", "coreProperties").equals(child.getFullName())) { //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
					if (child.getChildren() != null) {
						// get core properties
						for (XPOIStubObject childNode2 : child.getChildren()) {
							// title, subject, creator and description are matched in the Dublin
							// Core elements namespace, keywords, lastModifiedBy, revision,
							// category and contentStatus in the core-properties namespace, and
							// created and modified in the Dublin Core terms namespace; the same
							// local name in another namespace is ignored.
							if (XPOIFullName.valueOf(
									"http://purl.org/dc/elements/1.1/", "title")
									.equals(childNode2.getFullName())) {
								nodeVal = childNode2
										.getAttribute("text"); //$NON-NLS-1$
								if (nodeVal != null) {
									m_title = nodeVal;
								}
							} 
							if (XPOIFullName.valueOf(
									"http://purl.org/dc/elements/1.1/",
									"subject").equals(childNode2.getFullName())) {
								nodeVal = childNode2
										.getAttribute("text"); //$NON-NLS-1$
								if (nodeVal != null) {
									m_subject = nodeVal;
								}
							} 
							if (XPOIFullName.valueOf(
									"http://purl.org/dc/elements/1.1/",
									"creator").equals(childNode2.getFullName())) {
								nodeVal = childNode2
										.getAttribute("text"); //$NON-NLS-1$
								if (nodeVal != null) {
									m_creator = nodeVal;
								}
							} 
							if (XPOIFullName
									.valueOf(
											"http://schemas.openxmlformats.org/package/2006/metadata/core-properties",
											"keywords").equals(
											childNode2.getFullName())) {
								nodeVal = childNode2
										.getAttribute("text"); //$NON-NLS-1$
								if (nodeVal != null) {
									m_keywords = nodeVal;
								}
							} 
							if (XPOIFullName
									.valueOf(
											"http://purl.org/dc/elements/1.1/",
											"description").equals(
											childNode2.getFullName())) {
								nodeVal = childNode2
										.getAttribute("text"); //$NON-NLS-1$
								if (nodeVal != null) {
									m_description = nodeVal;
								}
							} 
							if (XPOIFullName
									.valueOf(
											"http://schemas.openxmlformats.org/package/2006/metadata/core-properties",
											"lastModifiedBy").equals(
											childNode2.getFullName())) {
								nodeVal = childNode2
										.getAttribute("text"); //$NON-NLS-1$
								if (nodeVal != null) {
									m_lastModifiedBy = nodeVal;
								}
							} 
							if (XPOIFullName
									.valueOf(
											"http://schemas.openxmlformats.org/package/2006/metadata/core-properties",
											"revision").equals(
											childNode2.getFullName())) {
								nodeVal = childNode2
										.getAttribute("text"); //$NON-NLS-1$
								if (nodeVal != null) {
									// Same rule as Paragraphs: non-numeric revision text throws
									// and ends the scan.
									m_revision = Integer.parseInt(nodeVal);
								}
							} 
							if (XPOIFullName.valueOf(
									"http://purl.org/dc/terms/", "created")
									.equals(childNode2.getFullName())) {
								nodeVal = childNode2
										.getAttribute("text"); //$NON-NLS-1$
								if (nodeVal != null) {
									// parseIso8601Date returns null on unreadable text, and that
									// null is stored, replacing the construction-time value.
									m_created = parseIso8601Date(nodeVal);
								}
							} 
							if (XPOIFullName.valueOf(
									"http://purl.org/dc/terms/", "modified")
									.equals(childNode2.getFullName())) {
								nodeVal = childNode2
										.getAttribute("text"); //$NON-NLS-1$
								if (nodeVal != null) {
									m_modified = parseIso8601Date(nodeVal);
								}
							} 
							
							if (XPOIFullName
									.valueOf(
											"http://schemas.openxmlformats.org/package/2006/metadata/core-properties",
											"category").equals(
											childNode2.getFullName())) {
								nodeVal = childNode2
										.getAttribute("text"); //$NON-NLS-1$
								if (nodeVal != null) {
									m_category = nodeVal;
								}
							} 
							if (XPOIFullName
									.valueOf(
											"http://schemas.openxmlformats.org/package/2006/metadata/core-properties",
											"contentStatus").equals(
											childNode2.getFullName())) {
								nodeVal = childNode2
										.getAttribute("text"); //$NON-NLS-1$
								if (nodeVal != null) {
									m_contentStatus = nodeVal;
								}
							} 
						}						
					}	
				}
			}
		}
	}

	public final void setRevision(int revision) {
		m_revision = revision;
	}

	public final void setTitle(String txt) {
		m_title = txt;
	}

	@Override
	public final void setCreated(Date date) {
		m_created = date;

	}

	@Override
	public final boolean isLinksUpToDate() {
		return m_linksUpToDate;
	}

	@Override
	public final int getTotalTime() {
		return m_totalTime;
	}

	@Override
	public final String getSubject() {
		return m_subject;
	}

	@Override
	public final Date getModified() {
		return m_modified;
	}

	public final void setPages(int pages) {
		m_pages = pages;
	}

	public final void setParagraphs(int paragraphs) {
		m_paragraphs = paragraphs;
	}

	public final void setSubject(String subject) {
		m_subject = subject;
	}

	public final void setModified(Date dateTime) {
		m_modified = dateTime;
	}

	public final void setCategory(String category) {
		m_category = category;
	}

	public final void setCompany(String company) {
		m_company = company;
	}

	@Override
	public final boolean isSharedDoc() {
		return m_sharedDoc;
	}

	@Override
	public final int getPages() {
		return m_pages;
	}

	@Override
	public final String getCreator() {
		return m_creator;
	}

	public final void setCreator(String creator) {
		m_creator = creator;
	}

	@Override
	public final boolean isHyperlinksChanged() {
		return m_hyperlinksChanged;
	}

	@Override
	public final int getWords() {
		return m_words;
	}

	@Override
	public final String getKeywords() {
		return m_keywords;
	}

	public final void setKeywords(String keywords) {
		m_keywords = keywords;
	}

	@Override
	public final int getCharacters() {
		return m_characters;
	}

	@Override
	public final String getDescription() {
		return m_description;
	}

	public final void setDescription(String comment) {
		m_description = comment;
	}

	@Override
	public final int getDocSecurity() {
		return m_docSecurity;
	}

	@Override
	public final String getLastModifiedBy() {
		return m_lastModifiedBy;
	}

	public final void setLastModifiedBy(String lastAuthor) {
		m_lastModifiedBy = lastAuthor;
	}

	@Override
	public final int getLines() {
		return m_lines;
	}

	@Override
	public final String getCategory() {
		return m_category;
	}

	@Override
	public final int getParagraphs() {
		return m_paragraphs;
	}

	@Override
	public final String getContentStatus() {
		return m_contentStatus;
	}

	@Override
	public final int getScaleCrop() {
		return m_scaleCrop;
	}

	@Override
	public final String getApplication() {
		return m_application;
	}

	@Override
	public final int getCharactersWithSpaces() {
		return m_charactersWithSpaces;
	}

	@Override
	public final String getCompany() {
		return m_company;
	}

	@Override
	public final String getAppVersion() {
		return m_appVersion;
	}

	@Override
	public final String getTemplate() {
		return m_template;
	}
}
