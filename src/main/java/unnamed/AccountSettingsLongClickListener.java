/*
 * Long-pressing the settings item shows a short toast with its label. Returning true consumes the
 * long press. A duration of 0 is Toast.LENGTH_SHORT.
 */
package unnamed;

import android.view.View;

final class AccountSettingsLongClickListener implements View.OnLongClickListener {
    private AccountMenuClickListener owner;

    AccountSettingsLongClickListener(AccountMenuClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onLongClick(View view) {
        android.widget.Toast.makeText(view.getContext(), ResourceIds.string("menu_item_account_settings"), 0).show();
        return true;
    }
}
