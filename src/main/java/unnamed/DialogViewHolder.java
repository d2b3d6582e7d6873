/*
 * Holds one InputView, fixed at construction, read later by DismissFocusListener.
 */
package unnamed;

public final class DialogViewHolder {
    public final InputView view;


    public DialogViewHolder(InputView rootView) {
        view = rootView;
    }

}
