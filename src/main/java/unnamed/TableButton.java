package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Base of the "layout" tab of the table editor: buttons that insert and delete rows and columns or
 * the whole table at the caret, and fields that show the width of the selected columns and the
 * height of the selected rows (in cm) and take new values for them.
 */
public abstract class TableButton extends LinearLayout implements View.OnClickListener, TextView.OnEditorActionListener {

    protected Context context;
    protected BaseTableEditor editor;
    private TextView columnWidthField;
    private TextView rowHeightField;

    public TableButton(Context context) {
        super(context);
        this.context = context;
        setOrientation(VERTICAL);
    }

    public final void setEditor(BaseTableEditor editor) {
        this.editor = editor;
    }

    /** Hooks the buttons and fields of the inflated layout to the table edits. */
    protected final void setupViews() {
        String[] buttons = { "table_insert_row_above", "table_insert_row_below", "table_insert_column_left",
                "table_insert_column_right", "table_delete_rows", "table_delete_columns", "table_delete" };
        for (String name : buttons) {
            View button = findViewById(ResourceIds.getViewId(name));
            if (button != null) {
                button.setOnClickListener(this);
            }
        }
        columnWidthField = (TextView) findViewById(ResourceIds.getViewId("table_column_width"));
        rowHeightField = (TextView) findViewById(ResourceIds.getViewId("table_row_height"));
        if (columnWidthField != null) {
            columnWidthField.setOnEditorActionListener(this);
        }
        if (rowHeightField != null) {
            rowHeightField.setOnEditorActionListener(this);
        }
    }

    /** Shows the width of the selected columns; -1 (widths differ) leaves the field empty. */
    public final void showColumnWidth(double width) {
        showValue(columnWidthField, width);
    }

    /** Shows the height of the selected rows; -1 (heights differ) leaves the field empty. */
    public final void showRowHeight(double height) {
        showValue(rowHeightField, height);
    }

    private static void showValue(TextView field, double value) {
        if (field != null) {
            field.setText(value < 0 ? "" : String.valueOf(value));
        }
    }

    @Override
    public void onClick(View view) {
        if (editor == null) {
            return;
        }
        TableEditController tables = editor.pageControl.getTableEditController();
        int id = view.getId();
        if (id == ResourceIds.getViewId("table_insert_row_above")) {
            tables.insertRows(editor.pageControl.getTableSelectionManager().selection, false);
        } else if (id == ResourceIds.getViewId("table_insert_row_below")) {
            tables.insertRows(editor.pageControl.getTableSelectionManager().selection, true);
        } else if (id == ResourceIds.getViewId("table_insert_column_left")) {
            tables.insertColumns(false, editor.pageControl.getTableSelectionManager().selection);
        } else if (id == ResourceIds.getViewId("table_insert_column_right")) {
            tables.insertColumns(true, editor.pageControl.getTableSelectionManager().selection);
        } else if (id == ResourceIds.getViewId("table_delete_rows")) {
            tables.deleteRows();
        } else if (id == ResourceIds.getViewId("table_delete_columns")) {
            tables.deleteColumns();
        } else if (id == ResourceIds.getViewId("table_delete")) {
            tables.removeTable();
        }
    }

    /** A width or height typed into its field is applied to the selected columns or rows. */
    @Override
    public boolean onEditorAction(TextView field, int actionId, android.view.KeyEvent event) {
        if (editor == null) {
            return false;
        }
        double value;
        try {
            value = Double.parseDouble(field.getText().toString().trim());
        } catch (NumberFormatException e) {
            return false;
        }
        if (field == columnWidthField) {
            editor.pageControl.getTableEditController().setColumnWidth(value);
        } else if (field == rowHeightField) {
            editor.pageControl.getTableEditController().setRowHeight(value);
        }
        return false;
    }
}
