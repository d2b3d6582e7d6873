package unnamed;

import com.lormelio.mx.tablet.FileHorizontalScrollView;

/*
 * This class provides a notifying function to be called when change in a file list model
 * is detected
 */
public final class ScrollViewNotifier {
    private FileHorizontalScrollView view;

    public ScrollViewNotifier(final FileHorizontalScrollView view) {
        this.view = view;
    }

    /**
     * Forwards the changed model to the activity that hosts the scroll view.
     */
    public final void notifyModelChanged(final FileListSelection modelOfFileList) {
        FileHorizontalScrollView.getActivity(this.view).onModelChanged(modelOfFileList);
    }
}
