/*
 * Puts a downloaded banner bitmap into the share screen's logo view; errors other than
 * cancellation are only logged.
 */
package unnamed;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lormelio.mx.ShareFilesActivity;

import java.util.concurrent.CancellationException;

public final class BannerCallback implements ResultCallback2 {
    
    private ShareFilesActivity activity;

    public BannerCallback(ShareFilesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onError2(Exception e) {
        if ( !( e instanceof CancellationException ) ) {
            AppLog.logException( "Error getting banner", e );
        }
    }
    
    @Override
    public final void onSuccess(Object result) {
        Bitmap bitmap = (Bitmap)result;
        
        // The ID is looked up by name at run time, so the current layout must contain a view named
        // imageView_logo.
        ImageView logo = (ImageView) activity.findViewById( ResourceIds.getViewId( "imageView_logo" ) );
        logo.setImageBitmap( bitmap );
    }
}
