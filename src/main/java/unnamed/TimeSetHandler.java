/*
 * Writes a time picked in a dialog into the selected cell and the formula bar. Any date that
 * precedes a space in the cell's current text is kept.
 */
package unnamed;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

final class TimeSetHandler implements TimePickerDialog.OnTimeSetListener {
    private SheetEditorController owner;

    TimeSetHandler(SheetEditorController owner) {
        this.owner = owner;
    }

    @Override
    public final void onTimeSet(TimePicker view, int hour, int minutes) {
        if(owner.spreadsheet != null) {
            String value = "";
            try {
                CellData cellData = owner.spreadsheet.getCellAt(owner.spreadsheet.selection.getFirstRow(), owner.spreadsheet.getSelectionColumn());
                if(cellData != null) {
                    value = cellData.getText();
                }
            } catch(Throwable ignore) {

            }
            StringBuilder time = new StringBuilder();
            // Keep a leading date part of the current value
            if(value.contains(" ")) {
                String date = value.substring(0, value.indexOf(' ') + 1);
                if(!date.contains(":")) {
                    time.append(date);
                }
            }
            // Neither part is zero-padded: hour 9 and minute 5 give "9:5".
            time.append(hour).append(':').append(minutes);
            String text = time.toString();
            try {
                owner.sheetTouchController.setCellText(owner.spreadsheet.selection.getFirstRow(), owner.spreadsheet.getSelectionColumn(), text);
                owner.quicksheet.getFormulaBarController().setFormulaText((CharSequence) text);
            } catch(Exception e) {
                AppLog.logErrorMessage(e.toString());
            }
        }
    }
}
