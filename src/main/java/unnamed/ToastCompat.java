package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.TextView;
import android.widget.Toast;

public final class ToastCompat extends Toast {

    private static Integer TEXT_COLOR = null;

    public static int computeTextColor(Context context) {
        if (TEXT_COLOR == null) {
            // The frame is drawn with the context's theme, as the toast's view draws it; a shape frame
            // (a colour of the theme) has no size of its own.
            Drawable frame = context.getDrawable(android.R.drawable.toast_frame);
            Bitmap source = Bitmap.createBitmap(Math.max(frame.getIntrinsicWidth(), 64),
                    Math.max(frame.getIntrinsicHeight(), 64), Bitmap.Config.ARGB_8888);
            frame.setBounds(0, 0, source.getWidth(), source.getHeight());
            frame.draw(new Canvas(source));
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
        view.setTextColor(TEXT_COLOR == null ? computeTextColor(context) : TEXT_COLOR);
        view.setText(message);

        toast.setView(view);

        return toast;
    }

    protected ToastCompat() {
        super(null);
    }
}
