/*
 * Undoes the finish request that AppIconClickListener stores on the screen's intent. run logs the
 * name of the owner's screen, then removes the FinishActivityResult extra from that screen's
 * intent.
 */
package unnamed;

import android.content.Intent;
import android.util.Log;

final class AppIconClearTask implements Runnable {
    /**
     * Used only to reach the listener's screen, so this task clears the same intent the listener
     * wrote to.
     */
    private AppIconClickListener owner;

    AppIconClearTask(AppIconClickListener appIconClickListener) {
        this.owner = appIconClickListener;
    }

    @Override
    public final void run() {
        // Icon key was canceled: clear the finish flag from the result intent.
        String s = "PdfViewer";
        String tempText4 = "%s clearing RESULT_CODE_FINISH_ACTIVITY " +
            "from result intent, canceled app icon key";
        Object[] args = {this.owner.screen.getScreenName()};
        String tempText5 = String.format(tempText4, args);
        Log.i(s, tempText5);
        Intent intent = this.owner.screen.getIntent();
        intent.removeExtra("FinishActivityResult");
    }
}
