package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

/**
 * Opens the web site link shown in the About dialog in the browser when it is clicked.
 */
public class AboutUrlClickListener implements View.OnClickListener {

    private final TextView website;
    private final Context context;

    public AboutUrlClickListener(TextView website, Context context) {
        this.website = website;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        String url = website.getText().toString().trim();
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = "http://" + url;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
