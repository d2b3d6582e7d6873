/*
 * Long-pressing the sign-out item shows a short toast with its label and consumes the long press.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

final class SignOutLongClickListener implements View.OnLongClickListener {
    private AccountMenuClickListener owner;

    SignOutLongClickListener(AccountMenuClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onLongClick(View view) {
        Toast.makeText(view.getContext(), ResourceIds.string("menu_item_sign_out"), 0).show();
        return true;
    }
}
