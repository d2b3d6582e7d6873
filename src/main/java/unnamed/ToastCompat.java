package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.widget.TextView;
import android.widget.Toast;

public final class ToastCompat extends Toast {

    private static Integer TEXT_COLOR = null;

    public static int computeTextColor(Resources res) {
        if (TEXT_COLOR == null) {
            Bitmap source = BitmapFactory.decodeResource(res, android.R.drawable.toast_frame);
            int pixel = source.getPixel(source.getWidth() / 2, source.getHeight() / 2);
            int r = Color.red(pixel);
            int g = Color.green(pixel);
            int b = Color.blue(pixel);
            // Calculate the darkness of the frame's center pixel.
            double dBrightness = 1.0 - (0.299 * r + 0.587 * g + 0.114 * b) / 255.0;

            TEXT_COLOR = dBrightness < 0.5 ? Color.BLACK : Color.WHITE;
        }
        return TEXT_COLOR;
    }

    public static Toast makeTextToast(Context context, CharSequence message, int duration) {
        Toast toast = Toast.makeText(context, message, duration);

        TextView view = new TextView(context);
        view.setBackgroundResource(android.R.drawable.toast_frame);
        view.setTextColor(TEXT_COLOR == null ? computeTextColor(context.getResources()) : TEXT_COLOR);
        view.setText(message);

        toast.setView(view);

        return toast;
    }

    protected ToastCompat() {
        super(null);
    }
}
