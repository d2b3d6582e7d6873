package unnamed;

import com.qo.android.quickword.Quickword;

/**
 * Class for holding application's {@link Quickword} object
 *
 */
public final class QuickwordHolder {

    /**
     * Set once in the constructor and never reassigned.
     */
    public final Quickword quickword;

    public QuickwordHolder(Quickword quickword) {
        this.quickword = quickword;
    }
}
