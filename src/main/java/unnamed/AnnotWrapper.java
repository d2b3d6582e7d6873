/*
 * Wraps a PDF annotation so it can be turned into drawable shapes and serialized. create picks a
 * concrete wrapper from the annotation's runtime type, and toBytes runs the subclass's writeTo
 * against an in-memory stream.
 */
package unnamed;

import com.qo.android.am.pdflib.cpdf.PdfAnnot;
import com.qo.android.am.pdflib.cpdf.PdfDrawingAnnot;
import com.qo.android.am.pdflib.cpdf.PdfTextBoxAnnot;
import com.qo.android.am.pdflib.render.XYRect;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public abstract class AnnotWrapper
{
  PdfAnnot annot;

  AnnotWrapper(PdfAnnot annot)
  {
    this.annot = annot;
  }

  public static AnnotWrapper create(PdfAnnot annot)
  {
    AnnotWrapper awr = null;
    if (annot instanceof PdfTextBoxAnnot) {
      awr = new TextBoxAppearance(annot);
    } else if (annot instanceof PdfDrawingAnnot) {
      awr = new BorderShapeRenderer(annot);
    }
    // Null when the annotation is neither a text box nor a drawing annotation, including a null
    // argument, since instanceof is false for null.
    return awr;
  }

  public abstract Vector<AnnotDrawElement> buildShapes(XYRect xYRect, int i, boolean notForPrint);

  protected abstract void writeTo(DataOutputStream dataOutputStream)
    throws IOException;

  /**
   * Returns null when writeTo throws, because the exception is swallowed before ba is assigned.
   */
  public final byte[] toBytes()
  {
    byte[] ba = null;
    try {
      ByteArrayOutputStream bos = new ByteArrayOutputStream();
      DataOutputStream dos = new DataOutputStream(bos);
      writeTo(dos);
      dos.flush();
      dos.close();
      ba = bos.toByteArray();
    } catch (Exception e) {
    }


    return ba;
  }
}
