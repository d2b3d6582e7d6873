/*
 * Abstract contract for a host that finds fragments by name, exposes its fragment manager, reports
 * whether it is active and accepts back-stack listeners.
 */
package unnamed;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

public abstract class FragmentHost
{
    public abstract Fragment findFragment(String name);
    public abstract FragmentManager getManager();
    public abstract boolean isActive();
    public abstract void registerListener(BackStackListener listener);
}
