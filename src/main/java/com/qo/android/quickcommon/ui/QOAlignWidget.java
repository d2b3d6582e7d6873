/*
 * Draws the alignment grid of the base view and then, on top of it, either a centred hint when no
 * alignment is shown or the icon of the shown alignment's column inside the selected cell. An
 * alignment the user picks goes first to the base class's listener and then to the AlignSource.
 * Each icon and hint setter invalidates the view, so the next draw uses the new value.
 */
package com.qo.android.quickcommon.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import com.qo.android.quickcommon.ui.alignment.AlignmentView;

import unnamed.AlignSource;

/**
 * The cell alignment grid of the sheet toolbox: an {@link AlignmentView} whose selected cell
 * shows the icon of its horizontal alignment and which shows a hint ("drag to align") while no
 * alignment is chosen. Chosen alignments go to an {@link AlignSource}.
 */
public class QOAlignWidget extends AlignmentView {

    private final Paint hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BitmapDrawable leftIcon;
    private BitmapDrawable centerIcon;
    private BitmapDrawable rightIcon;
    private BitmapDrawable justifyIcon;
    private String hintText;
    private AlignSource alignListener;

    public QOAlignWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        hintPaint.setColor(Color.GRAY);
        hintPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnAlignChangeListener(AlignSource listener) {
        this.alignListener = listener;
    }

    @Override
    protected void onAlignmentPicked(int code) {
        // The base class tells its own AlignmentChangeListener before the AlignSource hears the
        // code.
        super.onAlignmentPicked(code);
        if (alignListener != null) {
            alignListener.onAlignChanged(code);
        }
    }

    public void setLeftIcon(BitmapDrawable icon) {
        leftIcon = icon;
        invalidate();
    }

    public void setCenterIcon(BitmapDrawable icon) {
        centerIcon = icon;
        invalidate();
    }

    public void setRightIcon(BitmapDrawable icon) {
        rightIcon = icon;
        invalidate();
    }

    public void setJustifyIcon(BitmapDrawable icon) {
        justifyIcon = icon;
        invalidate();
    }

    public void setHintText(String text) {
        hintText = text;
        invalidate();
    }

    public void setHintTextSize(float size) {
        hintPaint.setTextSize(size);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int row = getRow();
        int column = getColumn();
        // A row of -1 means no alignment is shown. drawText places its baseline at the y given, so
        // the hint sits just above the vertical centre.
        if (row < 0) {
            if (hintText != null) {
                canvas.drawText(hintText, getWidth() / 2f, getHeight() / 2f, hintPaint);
            }
            return;
        }
        // A shown row with column -1 is a justified code (10, 13 or 12), which uses the justify
        // icon. Columns 0, 1 and 2 use the left, centre and right icons.
        BitmapDrawable icon = column < 0 ? justifyIcon : (column == 0 ? leftIcon : (column == 1 ? centerIcon : rightIcon));
        if (icon == null) {
            return;
        }
        int cw = getWidth() / 3;
        int ch = getHeight() / 3;
        // A justified icon has no column of its own and is drawn in the middle cell of its row;
        // for example, with a width of 300 it starts at x 100.
        int left = column >= 0 ? column * cw : cw;
        int top = row * ch;
        // A drawable with no intrinsic size (0 or less) fills its cell, and a larger one is cut
        // down to the cell. For example, with a cell 100 wide and an icon 48 wide, w is 48 and the
        // icon starts 26 px into its cell.
        int w = Math.min(cw, icon.getIntrinsicWidth() > 0 ? icon.getIntrinsicWidth() : cw);
        int h = Math.min(ch, icon.getIntrinsicHeight() > 0 ? icon.getIntrinsicHeight() : ch);
        int x = left + (cw - w) / 2;
        int y = top + (ch - h) / 2;
        icon.setBounds(x, y, x + w, y + h);
        icon.draw(canvas);
    }
}
