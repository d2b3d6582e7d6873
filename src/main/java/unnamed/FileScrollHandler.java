package unnamed;

import android.os.Handler;
import android.os.Message;

import com.lormelio.mx.engine.FileSystemInfo;
import com.lormelio.mx.engine.MxFile;
import com.lormelio.mx.tablet.DnDListView;
import com.lormelio.mx.tablet.FileHorizontalScrollView;

/**
 * Opens what a drag hovered over long enough: QUICK_OPEN_HOVER_MESSAGE carries a storage of the
 * side list and its row (it is shown), OPEN_FOLDER_HOVER_MESSAGE a panel and a folder in it (the
 * folder opens in the next panel). The hover target is forgotten afterwards.
 */
public final class FileScrollHandler extends Handler {
    private final FileHorizontalScrollView scrollView;

    public FileScrollHandler(FileHorizontalScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message message) {
        if (message.what == FileHorizontalScrollView.QUICK_OPEN_HOVER_MESSAGE) {
            Pair2<FileSystemInfo, Integer> target = (Pair2<FileSystemInfo, Integer>) message.obj;
            FileHorizontalScrollView.getActivity(this.scrollView).selectFolder(target.first,
                    target.second.intValue(), this.scrollView);
            FileHorizontalScrollView.clearHoverTarget(this.scrollView);
        } else if (message.what == FileHorizontalScrollView.OPEN_FOLDER_HOVER_MESSAGE) {
            Pair2<DnDListView, MxFile> target = (Pair2<DnDListView, MxFile>) message.obj;
            FileHorizontalScrollView.openFileInSource(this.scrollView, target.second,
                    this.scrollView.indexOfList(target.first), target.first.getDataSource());
            FileHorizontalScrollView.clearHoverTarget(this.scrollView);
        }
    }
}
