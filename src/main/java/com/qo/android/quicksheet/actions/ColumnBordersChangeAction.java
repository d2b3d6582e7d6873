/*
 * Applies a set of border definitions to every column in the action's range and can reverse it.
 * execute first records, for each existing styled cell in those columns, its left, right, top and
 * bottom borders. It then records each column style's left, right and horizontal borders, and only
 * after both captures hands the new border set to the view helper for the whole range. undo
 * replays the two captures through the same view helper call, columns first and cells second. The
 * capture maps are transient and built only by execute, so undo must run after execute on the same
 * instance.
 */
package com.qo.android.quicksheet.actions;

import android.graphics.Color;

import com.qo.android.quicksheet.actions.util.JSONUtilityClass;
import com.qo.android.quicksheet.listeners.BordersChangeListener;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BorderInfo;
import unnamed.CellData;
import unnamed.ChartRow;
import unnamed.ChartSheetModel;
import unnamed.CellEvaluationContext;
import unnamed.CellPosition3;
import unnamed.CellRange3;
import unnamed.CellStyle;
import unnamed.ColumnBordersResetTask;
import unnamed.ColumnBordersTask;

public class ColumnBordersChangeAction extends BasicRowColumnFormatAction {

    /**
     * The new borders this action applies. The constructor or fromJson fills them, and they are
     * the only state that equals and hashCode add to the base class.
     */
    private Set<BorderInfo> borderInfos;
    /**
     * Maps each column index to the column style's left, right and horizontal borders as they were
     * before execute. Each execute rebuilds it and undo reads it.
     */
    private transient HashMap<Integer, Set<BorderInfo>> columnBorders;
    /**
     * Maps each cell position to the cell's four borders as they were before execute. Only cells
     * that exist in a row and have a style get an entry.
     */
    private transient HashMap<CellPosition3, Set<BorderInfo>> cellBorders;
    /**
     * Four zero channels used in place of a missing style's color; passed to Color.argb they give
     * the color value 0.
     */
    private static final short[] ZERO_BORDER_STYLES = {0,0,0,0};
    

    /**
     * Sets only the factory from the shared instance, leaving range, sheet and borders for
     * fromJson to fill.
     */
    public ColumnBordersChangeAction () {
        actionsFactory = ActionsFactory.getInstance();
    }

    /**
     * The selection and the workbook's active sheet index are read once, at construction, and
     * passed to the base class.
     */
    public ColumnBordersChangeAction(ActionsFactory actionFactory, Set<BorderInfo> borderInfos) {
        super(actionFactory, actionFactory.getSelection().selection, actionFactory.getSelection().getWorkbook().getActiveSheetIndex());
        this.borderInfos = borderInfos;
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject oJSONObject =super.toJson();
        oJSONObject.put("actionId", this.getClass().getCanonicalName());
        // Each border becomes an object holding its color int, the ordinal of its affected-border
        // enum and its style. Reordering that enum would change what stored JSON means.
        Iterator<BorderInfo> iterator = borderInfos.iterator();
        JSONArray oArray = new JSONArray();
        while (iterator.hasNext()) {
            BorderInfo borderInfo = iterator.next();
            JSONObject borderInfo_JSONObject = new JSONObject();
            borderInfo_JSONObject.put("color", borderInfo. color);
            borderInfo_JSONObject.put("affectedBorder", borderInfo.affectedBorder.ordinal());
            borderInfo_JSONObject.put("style", borderInfo.style);
            oArray.put(borderInfo_JSONObject);
        }
        oJSONObject.put("borderInfoArray", oArray);

        return oJSONObject;
    }

    @Override
    public final void fromJson(JSONObject oJSONObject) throws JSONException {
        if (oJSONObject != null) {
            super.fromJson(oJSONObject);
            // getJSONArray throws JSONException when the key is absent, so a stored action without
            // a border array fails to load.
            JSONArray borderInfoArray = oJSONObject.getJSONArray("borderInfoArray");
            for (int i = 0; i < borderInfoArray.length(); i++) {
                JSONObject borderInfo_JSONObject = borderInfoArray.getJSONObject(i);
                if (borderInfo_JSONObject != null) {
                    // A missing color, affectedBorder or style key falls back to 0, and the
                    // affectedBorder value is turned back into a side by
                    // JSONUtilityClass.toAffectedBorders.
                    int color = 0;
                    if (borderInfo_JSONObject.has("color")) 
                        color = borderInfo_JSONObject.getInt("color");
                    int affectedBorder = 0;
                    if (borderInfo_JSONObject.has("affectedBorder"))
                        affectedBorder = borderInfo_JSONObject.getInt("affectedBorder");
                    int style = 0;
                    if (borderInfo_JSONObject.has("style"))
                        style = borderInfo_JSONObject.getInt("style");
                    BorderInfo borderInfo = new BorderInfo(JSONUtilityClass.toAffectedBorders(affectedBorder), style, color);
                    // The set is created lazily as a LinkedHashSet, so borders keep their array
                    // order. If the array is empty, the field stays as it was.
                    if (borderInfos == null)
                        borderInfos = new LinkedHashSet<BorderInfo>();
                    borderInfos.add(borderInfo);
                }
            }
        }
    }

    @Override
    public final boolean execute() {
        this.finished = false;
        // The cell and column captures below run after this call and before applyBorders, so they
        // record the borders as they stand just before the new ones are written.
        applyFormatToRows();
        
        //cells capture logic
        cellBorders = new HashMap<CellPosition3, Set<BorderInfo>>();
        // cellBorders was just replaced with an empty map, so a repeated execute discards the
        // earlier capture. If the sheet is missing, the map stays empty and undo restores only
        // column borders.
        ChartSheetModel sheetModel = actionsFactory.getSelection().getWorkbook().getSheet(sheetIndex);
        if (sheetModel != null) {         
            int fc = cellRange.getFirstCol();
            int lc = cellRange.getLastCol();
            // Columns form the outer loop and each takes a fresh row iterator, so 3 columns over
            // 50 stored rows make 150 getCell lookups. Rows with no cell in that column are
            // skipped.
            for (int columnIndex = fc; columnIndex <= lc; columnIndex++) {
                Iterator<ChartRow> iterator = sheetModel.rowIterator();
                while (iterator.hasNext()) {
                    ChartRow chartRow = iterator.next();
                    CellEvaluationContext cellEvaluationContext = chartRow.getCell(columnIndex);
                    if (cellEvaluationContext != null) {
                        // The key is built from the cell's own row and column plus the action's
                        // sheet, and undo turns it back into a one-cell range.
                        CellPosition3 position = new CellPosition3(cellEvaluationContext.getRowIndex(), cellEvaluationContext.getColumnIndex(), sheetIndex);
                        // First: store previous cell border set for undo
                        if (cellEvaluationContext.getCellStyle() != null) {
                            CellStyle previousStyle = cellEvaluationContext.getCellStyle();
                            // The enclosing check already ensures the style is non-null, so
                            // isStyle is true here and every value below comes from previousStyle.
                            boolean isStyle = (previousStyle != null);
                            short[] cellStyles = null;
                            cellStyles =  (isStyle //e.g. {0,255,255,0} -> Color.argb(0,255,255,0)
                                    ?   previousStyle.  getLeftBorderColor() //cell left border
                                    :   ZERO_BORDER_STYLES
                                    );
                            // The four shorts of each color array go to Color.argb in array order
                            // as alpha, red, green and blue; a null array gives color 0.
                            int cellLeftBorderBorderColor = (cellStyles != null) 
                                    ?   Color.argb(cellStyles[0], cellStyles[1], cellStyles[2], cellStyles[3]) 
                                    :   0;

                            cellStyles = null;
                            cellStyles =  (isStyle
                                    ?   previousStyle.  getRightBorderColor() //cell right border
                                    :   ZERO_BORDER_STYLES
                                    );
                            int cellRightBorderColor = (cellStyles != null) 
                                    ?   Color.argb(cellStyles[0], cellStyles[1], cellStyles[2], cellStyles[3]) 
                                    :   0;

                            cellStyles = null;
                            cellStyles =  (isStyle
                                    ?   previousStyle.  getTopBorderColor() //cell top border
                                    :   ZERO_BORDER_STYLES
                                    );
                            int cellTopBorderColor = (cellStyles != null) 
                                    ?   Color.argb(cellStyles[0], cellStyles[1], cellStyles[2], cellStyles[3]) 
                                    :   0;

                            cellStyles = null;
                            cellStyles =  (isStyle
                                    ?   previousStyle.  getBottomBorderColor() //cell bottom border
                                    :   ZERO_BORDER_STYLES
                                    );
                            int cellBottomBorderColor = (cellStyles != null) 
                                    ?   Color.argb(cellStyles[0], cellStyles[1], cellStyles[2], cellStyles[3]) 
                                    :   0;

                            // Border styles are read the same way. A zero style stays zero, so
                            // each side's entry below always carries a style and a color.
                            short cellStyle = (isStyle
                                    ?   previousStyle.getBorderLeft() //cell left border
                                    :   0
                                    );
                            short cellLeftBorderBorderStyle = 0;
                            if (cellStyle != 0) 
                                cellLeftBorderBorderStyle = cellStyle;

                            cellStyle = (isStyle
                                    ?   previousStyle.getBorderRight() //cell right border
                                    :   0
                                    );
                            short cellRightBorderStyle = 0;
                            if (cellStyle != 0) 
                                cellRightBorderStyle = cellStyle;

                            cellStyle = (isStyle
                                    ?   previousStyle.getBorderTop() //cell top border
                                    :   0
                                    );
                            short cellTopBorderStyle = 0;
                            if (cellStyle != 0) 
                                cellTopBorderStyle = cellStyle;

                            cellStyle = (isStyle
                                    ?   previousStyle.getBorderBottom() //cell bottom border
                                    :   0
                                    );
                            short cellBottomBorderStyle = 0;
                            if (cellStyle != 0) 
                                cellBottomBorderStyle = cellStyle;

                            // One entry per side, LEFT, RIGHT, TOP and BOTTOM, so undo rewrites
                            // every side of the cell, including sides whose recorded style is 0.
                            Set<BorderInfo> cushion = new HashSet<BorderInfo>();
                            BorderInfo borderInfo = new BorderInfo(BordersChangeListener.AFFECTED_BORDERS.LEFT, cellLeftBorderBorderStyle, cellLeftBorderBorderColor);
                            cushion.add(borderInfo);
                            borderInfo = new BorderInfo(BordersChangeListener.AFFECTED_BORDERS.RIGHT, cellRightBorderStyle, cellRightBorderColor);
                            cushion.add(borderInfo);
                            borderInfo = new BorderInfo(BordersChangeListener.AFFECTED_BORDERS.TOP, cellTopBorderStyle, cellTopBorderColor);
                            cushion.add(borderInfo);
                            borderInfo = new BorderInfo(BordersChangeListener.AFFECTED_BORDERS.BOTTOM, cellBottomBorderStyle, cellBottomBorderColor);
                            cushion.add(borderInfo);                            

                            cellBorders.put(position, cushion);
                        }
                        //end of storing
                    }
                }
            }
        }

        //column capture logic
        captureColumnBorders();
        // Both captures finish before this call, so they hold the borders from before the change.
        // The new set is applied once to the whole original range.
        applyBorders(borderInfos, cellRange, sheetIndex);
        // Cells are invalidated after the borders change, each column in the range is then evicted
        // from the selection, and the UI task is queued last.
        markModifiedCells();
        refreshRowHeights();
        // The task receives this action, and the context runs it through runOnUi once the model
        // changes are done.
        actionsFactory.getContext().runOnUi(new ColumnBordersTask(this));
        return true;
    }

    @Override
    public final boolean undo() {

        // columnBorders and cellBorders are read without null checks, so this must follow execute
        // on the same object.
        finished = false;
        //column capture logic
        for (Map.Entry<Integer, Set<BorderInfo>> entry : columnBorders.entrySet()) {
            int columnIndex = (int)entry.getKey();
            Set<BorderInfo> cushion = entry.getValue();
            // Each saved column is restored over a whole-column range on the action's sheet, not
            // over the original selection.
            CellRange3 range = CellRange3.columnRange(columnIndex, sheetIndex);
            this.applyBorders(cushion, range, sheetIndex);
        }
        //end of column logic

        //cell capture logic
        for (Map.Entry<CellPosition3, Set<BorderInfo>> entry : cellBorders.entrySet()) {
            CellPosition3 psn = entry.getKey();
            Set<BorderInfo> cushion = entry.getValue();
            // A captured cell becomes a one-cell range, so only that cell's four sides are
            // rewritten.
            CellRange3 range = psn.toRange();
            applyBorders(cushion, range, sheetIndex);//undo
        }
        // The same invalidate and evict steps as execute follow the restore, and a reset task is
        // queued for the UI in place of the change task.
        markModifiedCells();
        refreshRowHeights();

        actionsFactory.getContext().runOnUi(new ColumnBordersResetTask(this));
        return true;
    }

    private void captureColumnBorders() {
        // A column with no style gets zero colors and zero styles on all three sides, so undo
        // writes style 0 and color 0 to it rather than skipping it.
        columnBorders = new HashMap<Integer, Set<BorderInfo>>();
        ChartSheetModel sheetModel=actionsFactory.getSelection().getWorkbook().getSheet(sheetIndex);
        int startColumnIndex=cellRange.getFirstCol() ; 
        int endColumnIndex=cellRange.getLastCol();

        while(startColumnIndex <= endColumnIndex){
            // Columns are visited from the first to the last of the range; for columns 2 to 4 the
            // map gets keys 2, 3 and 4.
            CellStyle previousStyle = sheetModel.getColumnStyle(startColumnIndex);       
            boolean isStyle = (previousStyle != null);
            
            short[] styles = null;
            styles =    (isStyle
                                ?   previousStyle.getLeftBorderColor() //affectedBorder = LEFT
                                :   ColumnBordersChangeAction.ZERO_BORDER_STYLES
                        );
            int columnLeftBorderColor = (styles != null) 
                                            ?   Color.argb(styles[0], styles[1], styles[2], styles[3]) 
                                            :   0;

            styles = null;
            styles =    (isStyle
                            ?   previousStyle.getRightBorderColor() //affectedBorder = RIGHT
                            :   ColumnBordersChangeAction.ZERO_BORDER_STYLES
                        );
            int columnRightBorderColor = (styles != null) 
                                            ?   Color.argb(styles[0], styles[1], styles[2], styles[3]) 
                                            :   0;

            styles = null;
            // The column's top border supplies both color and style for the HORIZONTAL entry. The
            // bottom border is not read for columns.
            styles =    (isStyle
                            ?   previousStyle.getTopBorderColor() //affectedBorder = HORIZONTAL
                            :   ColumnBordersChangeAction.ZERO_BORDER_STYLES
                        );
            int columnHorizontalBorderColor = (styles != null) 
                                            ?   Color.argb(styles[0], styles[1], styles[2], styles[3]) 
                                            :   0;

            short style = (isStyle
                                ?   previousStyle.getBorderLeft() //affectedBorder = LEFT
                                :   0
                            );
            short columnLeftBorderStyle = 0;
            if (style != 0) 
                columnLeftBorderStyle         =   style; //border style

            style = (isStyle
                        ?   previousStyle.getBorderRight() //affectedBorder = RIGHT
                        :   0
                    );
            short columnRightBorderStyle = 0;
            if (style != 0) 
                columnRightBorderStyle        =   style; //border style

            style = (isStyle
                        ?   previousStyle.getBorderTop() //affectedBorder = HORIZONTAL
                        :   0
                    );
            short columnHorizontalBorderStyle = 0;
            if (style != 0) 
                columnHorizontalBorderStyle   = style; //border style

            // Three entries per column, LEFT, RIGHT and HORIZONTAL, against four per cell in
            // execute.
            Set<BorderInfo> borderCushion = new HashSet<BorderInfo>();

            BorderInfo leftBorderInfo = new BorderInfo(BordersChangeListener.AFFECTED_BORDERS.LEFT, columnLeftBorderStyle, columnLeftBorderColor);
            borderCushion.add(leftBorderInfo);
            BorderInfo rightBorderInfo = new BorderInfo(BordersChangeListener.AFFECTED_BORDERS.RIGHT, columnRightBorderStyle, columnRightBorderColor);
            borderCushion.add(rightBorderInfo);
            BorderInfo horizontalBorderInfo = new BorderInfo(BordersChangeListener.AFFECTED_BORDERS.HORIZONTAL, columnHorizontalBorderStyle, columnHorizontalBorderColor);
            borderCushion.add(horizontalBorderInfo);
            columnBorders.put(startColumnIndex, borderCushion);

            startColumnIndex++;     
        }

    }

    /**
     * Does nothing when the selection or its view helper is missing. In that case execute and undo
     * change no borders but still invalidate cells and queue their UI task.
     */
    private void applyBorders(Set<BorderInfo> borderCushion, CellRange3 range, int sheetIndex) {
        if (actionsFactory.getSelection() != null && actionsFactory.getSelection().viewHelper != null) {
            actionsFactory.getSelection().viewHelper.applyBorders(borderCushion, range, sheetIndex);
        }	
    }

    /**
     * Evicts each column index of the range from the selection once; columns 5 to 7 give three
     * evictColumn calls.
     */
    private void refreshRowHeights(){
        // The range's column bounds are passed to evictColumn, as the other column actions here do.
        int firstRowIndex = cellRange.getFirstCol();  
        int lastRowIndex = cellRange.getLastCol();
        for (int rowIndex = firstRowIndex ; rowIndex <= lastRowIndex; rowIndex++) {
            actionsFactory.getSelection().evictColumn(rowIndex);
        }       
    }

    private void markModifiedCells() {
        // Walks the same cells as the capture in execute, columns outer and rows inner, and
        // reloads each one through the selection.
        ChartSheetModel sheetModel =actionsFactory.getSelection().getWorkbook().getSheet(sheetIndex);
        if (sheetModel != null) {
            int fc = cellRange.getFirstCol();
            int lc = cellRange.getLastCol();
            for (int columnIndex = fc; columnIndex <= lc; columnIndex++) {
                Iterator<ChartRow> iterator = sheetModel.rowIterator();
                while (iterator.hasNext()) {
                    ChartRow chartRow = iterator.next();
                    CellEvaluationContext cellEvaluationContext = chartRow.getCell(columnIndex);
                    if (cellEvaluationContext != null) {
                        CellPosition3 position = new CellPosition3(cellEvaluationContext.getRowIndex(), cellEvaluationContext.getColumnIndex(), sheetIndex);
                        CellData cellData = actionsFactory.getSelection().loadCell(position, false, sheetIndex);
                        // A cell is invalidated when it is not in a merge, or the range is one
                        // cell, or containsMergedArea returns true for it and the range. Other
                        // merged cells in a multi-cell range are left as they are.
                        if (cellData != null &&(!actionsFactory.getSheetModel().isInMergeCell(position) || cellRange.isSingleCell()
                                || actionsFactory.getContext().containsMergedArea(position, cellRange))) {
                            actionsFactory.getSheetModel().invalidateCell(position);
                        }
                    }
                }
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Equality needs the base class to agree, the same runtime class and equal border sets; a
        // null set equals only another null set.
        if (this == obj)
            return true;
        if (!super.equals(obj))
            return false;
        if (getClass() != obj.getClass())
            return false;

        ColumnBordersChangeAction other = (ColumnBordersChangeAction) obj;
        if (borderInfos == null) {
            if (other. borderInfos != null)
                return false;
        }
        else if (!borderInfos.equals(other. borderInfos))
            return false;
        return super. equals(other);
    }

    @Override
    public int hashCode() {
        // Combines the base hash with the border set's hash (0 for null) using 31, matching the
        // fields equals compares.
        final int prime = 31;
        int result = super.hashCode();
        return prime * result
                       + ((borderInfos == null) ? 0 : borderInfos.hashCode());
    }

}
