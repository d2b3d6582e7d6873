package com.qo.android.am.pdflib.cpdf;

import com.qo.android.am.pdflib.pdf.PDFDict;
import com.qo.android.am.pdflib.pdf.PDFRef;

import java.io.Serializable;
import java.util.Vector;

import unnamed.PdfMetadata;

/** appearance object(s) reference pool
  */
public class PdfMarkupAnnot$AppearanceRefs implements Serializable {

  private PdfMarkupAnnot annot;
  /** object refs of generated PDF objects referenced by this annotation */
  PDFRef[] refs;
  PDFRef rootRef;

  PdfMarkupAnnot$AppearanceRefs(PdfMarkupAnnot annot) {
    this.annot = annot;
  }

  /**
  * Returns 0 when refs are set, otherwise a default depending on the subtype
  * */
  final int getIndex() {
    // Subtype 9 defaults to 3. Every other subtype defaults to 1.
    return refs != null ?
      0 :
      annot.subtype == 9 ?
        3 :
        1;
  }

  /**
  * returns last reference in appearance stream reference pool
  * */
  final PDFRef getLastRef() {
    return refs == null ?
      null :
      refs[refs.length-1];
  }

  /**
  * Follows the root appearance through nested XObject resources and
  * stores the resulting ref, if refs are not set yet
  * */
  final void resolveRootRef() {
    // Does nothing without a root ref or once refs are already set.
    if (rootRef != null && refs == null) {
      PDFRef rref = rootRef;
      Vector<PDFRef> visited = new Vector<PDFRef>();
      for(;;) {
        // a ref already seen on this path leads back into a cycle
        if (containsRef(visited, rref)) {
          rref = null;
          break;
        }
        visited.addElement(rref);
        Object obj = annot.xref.resolve(rref);
        if (obj instanceof PdfMetadata) {
          obj = ((PdfMetadata)obj).getDict().getResolved("/Resources");
          if (obj instanceof PDFDict) {
            obj = ((PDFDict)obj).getResolved("/XObject");
            // no nested XObjects: keep the current ref
            if (!(obj instanceof PDFDict))
              break;
            // Only the first entry of /XObject is followed.
            obj = ((PDFDict)obj).elements().nextElement();
            if (obj instanceof PDFRef) {
              rref = (PDFRef)obj;
              continue;
            }
          } else {
            // no resources: keep the current ref too
            break;
          }
        }
        // Reached when the object is not a stream or its first XObject entry is not a reference.
        // In that case refs stays unset.
        rref = null;
        break;
      }
      if (rref != null) {
        refs = new PDFRef[1];
        refs[0] = rref;
      }
    }
  }

  /**
   * True if the list holds the same instance or a ref with equal number and generation.
   */
  private static boolean containsRef(Vector<PDFRef> list, PDFRef ref) {
    for (PDFRef r : list) {
      if (r == ref || (r.getNum() == ref.getNum() && r.getGen() == ref.getGen()))
        return true;
    }
    return false;
  }

  /**
  * Loads pointer to appearance stream
  * */
  final void loadFrom(PDFDict annotDict) {
    Object apo = annotDict.getResolved("/AP");
    if (apo instanceof PDFDict) {
      Object asn = annotDict.getResolved("/AS");
      // A state name in /AS selects the entry of that name inside the /N dictionary. Without one,
      // /N itself must be the reference.
      if (asn instanceof String && ((String)asn).startsWith("/")) {
        Object nmo = ((PDFDict)apo).getResolved("/N");
        if (nmo instanceof PDFDict) {
          nmo = ((PDFDict)nmo).getRaw((String)asn);
          // Inline appearance streams are not references and leave rootRef null.
          if (nmo instanceof PDFRef)
            rootRef = (PDFRef)nmo;
        }
      } else {
        Object nmo = ((PDFDict)apo).getRaw("/N");
        if (nmo instanceof PDFRef)
          rootRef = (PDFRef)nmo;
      }
    }
  }

  /**
  * Sets root reference for appearance stream
  * */
  final void setRootRef(PDFRef rootRef) {
    this.rootRef = rootRef;
  }

  /**
  * Sets new appearance root
  * */
  final void setRefs(PDFRef[] refs) {
    this.refs = refs;
    // The first ref becomes the root, and null clears both.
    if (refs != null)
      rootRef = refs[0];
    else
      rootRef = null;
  }

  /** Whether an appearance reference exists for a state (an index into the refs). */
  final boolean contains(int state) {
    PDFRef[] all = getRefs();
    return all != null && state >= 0 && state < all.length;
  }

  final boolean isLastIndex(int line) {
    return refs == null ?
      false :
      line == refs.length-1;
  }

  /**
  * Returns all object refs, resolving them from the root ref when unset
  * */
  final PDFRef[] getRefs() {
    // Can still return null when the root ref cannot be resolved.
    if (refs == null)
      resolveRootRef();
    return refs;
  }

  /**
  * Returns ref, leading to appearance stream
  * */
  final PDFRef getRootRef() {
    return rootRef;
  }

  /**
  * Keeps only the third ref when more than two refs are present
  * */
  final void trimRefs() {
    if (refs != null && refs.length > 2)
      refs =
        new PDFRef[]{
          refs[2]
        };
  }

  /**
  * Returns second object ref in pool
  * */
  final PDFRef getSecondRef() {
    return refs == null ?
      null :
      refs[1];
  }

}
