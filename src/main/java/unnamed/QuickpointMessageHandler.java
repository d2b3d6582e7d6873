/*
 * Handler that routes messages for a Quickpoint activity. Each message goes first to
 * handleAppMessage. Only when that returns false does the switch on message.what act, and codes it
 * does not list are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qo.android.quickpoint.Quickpoint;

public final class QuickpointMessageHandler extends Handler {
    private Quickpoint quickpoint;

    public QuickpointMessageHandler(Quickpoint quickpoint) {
        super();
        this.quickpoint = quickpoint;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        boolean handled = this.quickpoint.handleAppMessage(message);
        if(!handled) {
            switch(message.what) {
                // Code 16 shows the out-of-memory dialog, while code 101 below shows a fatal error
                // built from the no-memory string.
                case 16: {
                    this.quickpoint.showOomDialog();
                    break;
                }
                // Codes 53 and 36 share one path that updates the document state.
                case 53: 
                case 36: {
                    Quickpoint.updateDocumentState(this.quickpoint);
                    break;
                }
                // The toolbar is hidden only on tablets, and the null check skips the call when
                // getEditToolbar returns null.
                case 3: {
                    if(DeviceUtils.isTablet(this.quickpoint.getResources()) && Quickpoint.getEditToolbar(this.quickpoint) != null) {
                        Quickpoint.getEditToolbar(this.quickpoint).setToolbarVisible(false);
                    }

                    break;
                }
                // Codes 15 and 98 both show the file error.
                case 15: {
                    this.quickpoint.showFileError();
                    break;
                }
                case 14: {
                    this.quickpoint.finish();
                    break;
                }
                case 101: {
                    Quickpoint.showFatalError(this.quickpoint, this.quickpoint.getString(ResourceIds.getStringId("error_no_memory_closing_app")));
                    break;
                }
                case 98: {
                    this.quickpoint.showFileError();
                    break;
                }
                case 35: {
                    // arg1 carries a string resource id, which is looked up with getString before
                    // the toast is shown.
                    ToastCompat.makeTextToast(this.quickpoint, this.quickpoint.getString(message.arg1), 0).show();
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }
}
