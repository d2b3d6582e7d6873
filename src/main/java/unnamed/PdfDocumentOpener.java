/*
 * Opens a PDF document on a worker thread and reports the outcome through the shared status
 * listener and the host activity's result code. Before opening, it turns off form editing and
 * sends status 2; on success, it restores annotation edits from the screen's restore options.
 * Failures map to a message id and result codes -10001 to -10006. The finally block frees the
 * load-thread slot, then shows the message, or finishes the activity when the intent disables
 * error display.
 */
package unnamed;

import com.qo.android.am.pdflib.app.RenderScreen;
import com.qo.android.am.pdflib.app.RenderView;
import com.qo.android.am.pdflib.pdf.BadCatalogException;
import com.qo.android.am.pdflib.pdf.DamagedException;
import com.qo.android.am.pdflib.pdf.EncryptedException;
import com.qo.android.am.pdflib.pdf.OpenFileException;

public final class PdfDocumentOpener extends Thread {
    private String path;
    private String password;
    private RenderView view;

    public PdfDocumentOpener(RenderView view, String path, String password) {
         this.view = view;
         this.path = path;
         this.password = password;
    }

    @Override
    public final void run() {
         // -1 means there is no message to show; only branches that set an id lead to an error
         // report.
         int id = -1;
         RenderView.getState(this.view).formEditable = false;
         RenderScreen rs = (RenderScreen)RenderView.getHostContext(this.view);

         try {
            RenderView.getState(this.view).statusListener.onStatus(2, 0);
            if(this.path != null) {
               RenderView.getState(this.view).renderSession.openDocument(this.path, this.password, RenderView.getState(this.view).statusListener);
               AnnotationEditStore annotHelper = this.view.annotHelper;
               RenderView.getHostContext(this.view);
               annotHelper.restore(RenderScreen.getRestoreOptions());
            } else {
               // With no path the open is reported as out of memory, with result -10005.
               InstanceHolder.getInstance();
               InstanceHolder.getFile();
               id = ResourceIds.getId("cer_err_out_of_memory");
               rs.setResult(-10005);
            }
         } catch (BadCatalogException ex) {
            id = ResourceIds.getId("cer_err_bad_catalog");
            rs.setResult(-10001);
         } catch (DamagedException ex) {
            id = ResourceIds.getId("cer_err_damaged_file");
            rs.setResult(-10002);
         } catch (EncryptedException ex) {
            // The non-standard security flag is reset after use, so a later encrypted file is not
            // given the same message. When form filling is allowed, status 4 is sent instead and
            // no error is reported.
            if(SecurityHandler.nonStandardSecurity) {
               id = ResourceIds.getId("cer_err_non_standard_security_handler");
               SecurityHandler.nonStandardSecurity = false;
            } else if(RenderView.getState(this.view).allowFormFill) {
               RenderView.getState(this.view).statusListener.onStatus(4, 0);
            } else {
               id = ResourceIds.getId("cer_err_password_not_supported");
               rs.setResult(-10006);
            }
         } catch (OpenFileException ex) {
            id = ResourceIds.getId("cer_err_open_file");
            rs.setResult(-10003);
         } catch (Exception ex) {
            // A generic failure is reported only while the session exists; otherwise id stays -1
            // and nothing is shown.
            if(RenderView.getState(this.view).renderSession != null) {
               id = ResourceIds.getId("cer_err_open_unknown");
               rs.setResult(-10004);
            }
         } catch (OutOfMemoryError err) {
            id = ResourceIds.getId("cer_err_out_of_memory");
            rs.setResult(-10005);
         } finally {
            RenderView.clearLoadThread(this.view);
            if(id != -1) {
               if(!rs.getIntent().getBooleanExtra("enableErrorDisplay", true)) {
                  rs.finish();
               } else {
                  RenderView.getState(this.view).statusListener.onStatus(1, id);
               }
            }

         }

      }
}
