/*
 * OK-button handler for the voice-data dialog. It asks the package manager whether any activity
 * handles a market search for TTS. If none does, it shows SpeechManager's market-unavailable
 * dialog; otherwise it starts the install-TTS-data action. In both cases it then dismisses
 * SpeechManager.marketDialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.List;

final class InstallDataClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Uri marketUri = Uri.parse("market://search?q=TTS");
        Intent marketIntent = new Intent(Intent.ACTION_VIEW).setData(marketUri);
        List<ResolveInfo> i = SpeechManager.quickword.getPackageManager().queryIntentActivities(marketIntent, 0);
        if (i == null || i.size() == 0) {
            SpeechManager.showMarketUnavailableDialog();
        } else {
            Intent installIntent = new Intent();
            installIntent.setAction("android.speech.tts.engine.INSTALL_TTS_DATA");
            SpeechManager.quickword.startActivity(installIntent);
        }
        SpeechManager.marketDialog.dismiss();
    }
}
