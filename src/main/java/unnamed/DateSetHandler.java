/*
 * Writes a date picked in a dialog into the selected cell as month/day/year text and mirrors it in
 * the formula bar. Failures are only logged.
 */
package unnamed;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

final class DateSetHandler implements DatePickerDialog.OnDateSetListener {
    private SheetEditorController owner;

    DateSetHandler(SheetEditorController owner) {
        this.owner = owner;
    }

    @Override
    public final void onDateSet(DatePicker datePicker, int year, int month, int day) {
        // Picker months start at 0, hence month + 1: month 2, day 5, year Y become "3/5/Y".
        String buf = (month + 1) + "/" + day + "/" + year;
        try {
            owner.sheetTouchController.setCellText(owner.spreadsheet.selection.getFirstRow(), owner.spreadsheet.getSelectionColumn(), buf);
            owner.quicksheet.getFormulaBarController().setFormulaText((CharSequence) buf);
        } catch(Exception e) {
            AppLog.logErrorMessage(e.toString());
        }
    }
}
