/*
 * Continues a share after a background step. On success it passes the returned list, the service,
 * the four texts and the still-open progress dialog to ShareFilesActivity.shareFiles. On error it
 * closes the dialog and shows the error unless the step was cancelled.
 */
package unnamed;

import com.lormelio.mx.ShareFilesActivity;
import com.lormelio.mx.engine.remote.MxService;

import java.util.ArrayList;
import java.util.concurrent.CancellationException;

public final class ShareResultCallback implements ResultCallback2 {
    
    private ShareFilesActivity activity;
    private ProgressBarDialog progressDialog;
    private MxService service;
    private String firstText;
    private String secondText;
    private String thirdText;
    private String fourthText;

    public ShareResultCallback(ShareFilesActivity activity, ProgressBarDialog progressDialog, MxService service, String firstText, String secondText, String thirdText, String fourthText) {
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.service = service;
        this.firstText = firstText;
        this.secondText = secondText;
        this.thirdText = thirdText;
        this.fourthText = fourthText;
    }

    @Override
    public final void onError2(Exception e) {
        progressDialog.dismiss();
        if ( !( e instanceof CancellationException ) ) {
            activity.showError( e );
        }
    }

    @SuppressWarnings("rawtypes")
    @Override
    public final void onSuccess(Object result) {
        ArrayList list = (ArrayList)result;
        // On success the dialog is not dismissed here but handed on to shareFiles; a null list
        // leaves it open with nothing more done.
        if (list != null) {
            ShareFilesActivity.shareFiles( activity, service, firstText, secondText, thirdText, fourthText, progressDialog, list );
        }
    }
}
