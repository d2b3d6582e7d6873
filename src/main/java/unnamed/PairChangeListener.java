/*
 * Callback told when two Element values change together.
 */
package unnamed;

import com.qo.android.quickpoint.resizer.ViewUtils.Element;

public interface PairChangeListener {
    void notifyChanged(Element first, Element second);
}
