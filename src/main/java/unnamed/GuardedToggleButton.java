/*
 * Compound button gated by the holder's a_2 flag. While the flag is false, toggle only sets it and
 * calls holder.b(); once it is set, toggles switch normally.
 */
package unnamed;

import android.content.Context;
import android.widget.CompoundButton;

public final class GuardedToggleButton extends CompoundButton {

	private com.google.android.gms.internal.h holder;

	public GuardedToggleButton(com.google.android.gms.internal.h holder2, Context context) {
        super(context);
		holder = holder2;
	}

	@Override
	public final void toggle() {
		if(holder.a_2)
			super.toggle();
		else
		{
			holder.a_2 = true;
			holder.b();
		}
	}
	
}
