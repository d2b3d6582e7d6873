package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Picker of a paragraph list type for one kind of list: kind 0 steps through the bullet types
 * (1 to 100), any other kind through the numbering types (101 up), as IoUtils classifies them.
 * OK tells the callback the type shown and then runs the hide callback; cancel only hides.
 */
public class ListTypePicker extends LinearLayout {

    /** Told of the list type picked. */
    public ListTypeCallback callback;

    private final TextView typeView;
    private HideCallback hideCallback;
    private int kind;
    private int listType;

    public ListTypePicker(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        final Button previous = new Button(context);
        previous.setText("<");
        previous.setOnClickListener(new StepClickListener(this, -1));
        this.typeView = new TextView(context);
        final Button next = new Button(context);
        next.setText(">");
        next.setOnClickListener(new StepClickListener(this, 1));
        final Button ok = new Button(context);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new PickClickListener(this, true));
        final Button cancel = new Button(context);
        cancel.setText(android.R.string.cancel);
        cancel.setOnClickListener(new PickClickListener(this, false));
        addView(previous);
        addView(this.typeView);
        addView(next);
        addView(ok);
        addView(cancel);
    }

    /** The kind of list offered: 0 bullets, otherwise numbering. */
    public final void setKind(final int kind) {
        this.kind = kind;
        if (!fitsKind(this.listType)) {
            showListType(firstType());
        }
    }

    /** Shows a list type; one of the other kind shows the kind's first type. */
    public final void showListType(final int type) {
        this.listType = fitsKind(type) ? type : firstType();
        this.typeView.setText(String.valueOf(this.listType));
    }

    public final int getListType() {
        return this.listType;
    }

    public final void setHideCallback(final HideCallback hideCallback) {
        this.hideCallback = hideCallback;
    }

    private boolean fitsKind(final int type) {
        return this.kind == 0 ? IoUtils.isBulletListType(type) : IoUtils.isNumberedListType(type);
    }

    private int firstType() {
        int type = 1;
        while (!fitsKind(type)) {
            type++;
        }
        return type;
    }

    final void step(final int delta) {
        if (fitsKind(this.listType + delta)) {
            showListType(this.listType + delta);
        }
    }

    final void finish(final boolean picked) {
        if (picked && this.callback != null) {
            this.callback.onListTypePicked(this.listType);
        }
        if (this.hideCallback != null) {
            this.hideCallback.execute();
        }
    }

    /** Steps the shown list type. */
    private static final class StepClickListener implements View.OnClickListener {
        private final ListTypePicker picker;
        private final int delta;

        StepClickListener(final ListTypePicker picker, final int delta) {
            this.picker = picker;
            this.delta = delta;
        }

        @Override
        public void onClick(final View v) {
            this.picker.step(this.delta);
        }
    }

    /** OK or cancel. */
    private static final class PickClickListener implements View.OnClickListener {
        private final ListTypePicker picker;
        private final boolean picked;

        PickClickListener(final ListTypePicker picker, final boolean picked) {
            this.picker = picker;
            this.picked = picked;
        }

        @Override
        public void onClick(final View v) {
            this.picker.finish(this.picked);
        }
    }
}
