/*
 * Handles toolbox clicks on the login screen. Only the item with id menu_login_webview_continue
 * acts, finishing with sharing; other items are ignored.
 */
package unnamed;

import com.lormelio.mx.engine.ServiceLoginWebActivity;

public final class ServiceLoginMenuListener
implements OnToolboxItemClickListener {
    private ServiceLoginWebActivity activity;

    public ServiceLoginMenuListener(ServiceLoginWebActivity serviceLoginWebActivity) {
        this.activity = serviceLoginWebActivity;
    }

    @Override
    public final void onItemClick(int itemId) {
        if (itemId == ResourceIds.viewId("menu_login_webview_continue")) {
            ServiceLoginWebActivity.finishWithShare(this.activity);
        }
    }
}
