/*
 * Receives the result of the voice-data check activity and hands its result code to
 * SpeechManager.onCheckResult.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.qo.android.quickword.Quickword;

final class CheckDataCallback extends ActivityResultCallback {
    @Override
    public final void onResult(int resultCode, Intent data, Context context) {
        Quickword quickword = SpeechManager.quickword;
        SpeechManager.onCheckResult(resultCode);
    }
}
