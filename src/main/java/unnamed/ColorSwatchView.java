package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
* A view that displays itself as a small swatch of a given color.
* Swatches are displayed in a wrap_content-layout colour chooser dialog.
*/
class ColorSwatchView extends View
{
    private ColorPickerDialog dialog;
    protected int color;

    public ColorSwatchView(ColorPickerDialog dialog, Context context,
            int color)
    {
        super(context);
        this.dialog = dialog;
        this.color = color;

        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * Selects this swatch as the chosen one, dismisses the color chooser,
     * and displays the selection.
     */
    private void select()
    {
        dialog.selectedColor = color;

        requestFocus();
        dialog.table.invalidate();
        dialog.confirm();
    }


    /**
     * Draws the swatch as a filled rounded rectangle with a white border,
     * highlighting the selected and the focused swatch.
     */
    @Override
    protected void onDraw(Canvas canvas)
    {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        // The 6 px inset keeps the 8 px selection stroke, which extends 4 px outside the path,
        // inside the view. On a 48 px swatch the rectangle spans 6 to 42.
        RectF r = new RectF(0, 0, this.getWidth(), this.getHeight());
        float inset = 6;
        r.inset(inset, inset);

        // The selection ring is drawn before the fill, so the fill covers its inner half and
        // leaves a 4 px ring outside the swatch.
        if (color == dialog.selectedColor)
        {
            paint.setColor(0xFFFF9900);
            paint.setStrokeWidth(8);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRoundRect(r, 5, 5, paint);
        }

        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRoundRect(r, 5, 5, paint);

        // Draw the border in white
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(2);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRoundRect(r, 5, 5, paint);

        // Drawn last, over the white border, using the same 2 px width.
        if (hasFocus())
        {
            paint.setColor(0xFFFFCC00);
            paint.setStrokeWidth(2);
            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRoundRect(r, 5, 5, paint);
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec)
    {
        // Ignores the parent's specs and is always a swatchSize square.
        int sSize = dialog.swatchSize;
        setMeasuredDimension(sSize, sSize);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        boolean flag;
        // ACTION_DOWN is consumed so that the matching ACTION_UP is delivered here; selection
        // happens on the UP event.
        if (event.getAction() == MotionEvent.ACTION_UP)
        {
            select();
            flag = true;
        }
        else if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            flag = true;
        }
        else
        {
            flag = super.onTouchEvent(event);
        }
        return flag;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event)
    {
        // A trackball press selects immediately, but the event is still passed on.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
            select();

        return super.onTrackballEvent(event);
    }
}
