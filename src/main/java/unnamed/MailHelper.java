package unnamed;

/**
 * Reads the names of mail attachments opened in the viewer; the screen takes the name from
 * IoUtils.getPdfFileName.
 */
public final class MailHelper {
}
