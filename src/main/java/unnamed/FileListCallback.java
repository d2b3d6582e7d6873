/*
 * Callback for loading a file list. On success it fills the given selection and adds it as a panel
 * to the scroll view; in both outcomes it clears the activity's busy state.
 */
package unnamed;

import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.tablet.FileHorizontalScrollView;

public final class FileListCallback implements ResultCallback2<MxFile[]> {
    private FileHorizontalScrollView view;
    private FileListSelection fileList;

    public FileListCallback(FileHorizontalScrollView scroll, FileListSelection files) {
        view = scroll;
        fileList = files;
    }

    @Override
    public final void onError2(Exception ex) {
        // On failure no panel is added; only the busy indicator is cleared.
        FileHorizontalScrollView.getActivity(view).setBusyState(false);
    }

    @Override
    public final void onSuccess(MxFile[] files) {
        // The files are set before addPanel, so the panel is built from the loaded list.
        fileList.setFiles(files);
        view.addPanel(fileList, true, false);
        FileHorizontalScrollView.getActivity(view).setBusyState(false);
    }
}
