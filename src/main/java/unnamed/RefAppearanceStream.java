/*
 * Appearance entries whose normal appearance is an indirect reference to an existing PDF object
 * rather than a newly built stream.
 */
package unnamed;

import com.qo.android.am.pdflib.pdf.PDFRef;

final class RefAppearanceStream extends AppearanceEntries {
    private AppearanceWriter owner;

    RefAppearanceStream(AppearanceWriter owner, PDFRef ref) {
        super(null);
        this.owner = owner;
        this.normal = new PdfIndirectRef(ref);
    }
}
