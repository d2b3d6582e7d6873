/*
 * Snapshots chart label cells and chart anchor positions so they can be written back later.
 * saveLabels finds the worksheets whose tracked ranges in the selection's baseLayer overlap a
 * given range, and records one ChartLabelSet per cell, keyed to its worksheet. restoreLabels puts
 * removed label cells back and reloads their category, title, subtitle and comments values from
 * the live selection, then empties the store and rebuilds baseLayer. saveBorders copies each
 * chart's from/to column, row, X and Y on the range's sheet, and restoreBorders writes them back.
 * saveBorders does nothing when the factory or its selection is null, while the label methods
 * expect both to be present.
 */
package com.qo.android.quicksheet.actions.charts;

import com.qo.android.quicksheet.actions.ActionsFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.Cell2;
import unnamed.CellBorder;
import unnamed.CellRange3;
import unnamed.CellRangePair;
import unnamed.ChartLabelSet;
import unnamed.ChartRangeTracker;
import unnamed.ChartSheetModel;
import unnamed.ChartWorkbook;
import unnamed.Worksheet;

/**
 * Storage for chart labels and chart borders
 */
public class ChartSaveRestoreAction {
  /**
   * Saved label cells and the chart they belong to
   */
  private HashMap<ChartLabelSet,Worksheet> labelSheets;

  /**
   * Saved chart borders
   */
  private HashMap<Worksheet,CellRangePair> savedBorders;

  /**
   * Source of the selection whose workbook, values and baseLayer every save and restore reads.
   */
  private ActionsFactory factory;

  public ChartSaveRestoreAction(ActionsFactory factory){
    this.labelSheets = new HashMap<ChartLabelSet, Worksheet>();
    this.savedBorders = new HashMap<Worksheet, CellRangePair>();
    this.factory = factory;
  }

  /**
   * @return factory of the given action
   */
  public static ActionsFactory getFactory(ChartSaveRestoreAction action){
    // Static accessor, so callers holding only the action can reach the selection and workbook it
    // works against.
    return action.factory;
  }

  /**
   * Restore cell data for chart labels
   */
  public final void restoreLabels(){
    // Each entry pairs a saved label set with the worksheet its cell came from, as recorded by
    // saveLabels.
    for ( Map.Entry<ChartLabelSet, Worksheet> entry : labelSheets.entrySet() ){
      ChartLabelSet labels = entry.getKey();
      // A null data cell leaves nothing to match, so the entry is skipped without touching the
      // worksheet.
      Cell2 labelData = labels.data;
      Worksheet ws = entry.getValue();
      if ( labelData != null ){
          // Add the label cell back, if removed
          if ( labelData.isRemoved() ){
            // The cell is re-added before the scan below, so the scan can find it and refresh its
            // values in the same pass.
            ws.addCell( labelData );
            labelData.unmarkRemoved();
          }
          // update the content of the matching cell of the chart
          for ( Cell2 cell : ws.getCells() ){
            // The match uses equals, so any cell in the worksheet equal to the saved one is
            // refreshed, not only the saved instance.
            if ( cell != null && cell.equals( labelData ) ){
              CellRange3 category = labels.category;
              if ( category != null ){
                // if the label data is a formula range, restore the formula
                ChartWorkbook rangeDataModel = factory.getSelection().getWorkbook();
                // Values are read fresh from the selection, so the restored cell shows the current
                // numbers of the category range, not those at save time.
                Map<Integer, Double> results = factory.getSelection().getNumericValues( category );
                String formulaText = rangeDataModel.getSheetName( category.getSheetIndex() );
                cell.setFormulaInRegion( formulaText, category );
                cell.setNumericValues( results );
                // The data type is set to the number of values read, cast to short; for example, a
                // category range with 3 numeric cells gives data type 3.
                cell.setDataType( ( short ) results.size() );
              }
              CellRange3 title = labels.title;
              if ( title != null ){
                // if the label is a text range, restore the cell links
                ChartWorkbook rangeDataModel = factory.getSelection().getWorkbook();
                Map<Integer, String> textCells = factory.getSelection().getStringValues( title );
                String formulaText = rangeDataModel.getSheetName( title.getSheetIndex() );
                cell.setStringValues( textCells );
                cell.setTextInRegion( formulaText, title );
              }
              CellRange3 subtitle = labels.subtitle;
              if ( subtitle != null ){
                // Stays null when the subtitle range has no string cells, and setFormula then
                // receives null.
                String formula = null;
                // subtitle may occupy multiple cells
                // using first subtitle
                Map<Integer, String> subtitles = factory.getSelection().getStringValues( subtitle );
                if ( subtitles.size() > 0 ){
                  Iterator iterator = subtitles.keySet().iterator();
                  if ( iterator != null && iterator.hasNext() ){
                    // Only the first key in the map's iteration order is used; the other subtitle
                    // cells are ignored.
                    formula = subtitles.get( iterator.next() );
                  }
                }
                cell.setFormula( formula );
              }
              CellRange3 comments = labels.comments;
              if ( comments != null ){
                // If comments is a formula range, restore the formula
                ChartWorkbook rangeDataModel = factory.getSelection().getWorkbook();
                Map<Integer, Double> results = factory.getSelection().getNumericValues( comments );
                String strComment = rangeDataModel.getSheetName( comments.getSheetIndex() );
                // Unlike the category branch, the numbers go to setFormulaValues and the data type
                // is left unchanged.
                cell.setFormulaValues( results );
                cell.setCommentInRegion( strComment, comments );
              }
            }
          }

      }
    }
    // Emptying the map after a restore means a second restoreLabels call does nothing until
    // saveLabels runs again.
    labelSheets.clear();
    // Rebuilds the range tracking in baseLayer so it matches the label cells and links that were
    // just restored.
    factory.getSelection().baseLayer.rebuildAll();
  }

  /**
   * Save cell data and links for chart labels
   *
   * @param range chart data range
   */
  public final void saveLabels( CellRange3 range ){
    ChartRangeTracker cntrData = factory.getSelection().baseLayer;
    List<Worksheet> worksheets = new ArrayList<Worksheet>();
    // rangesByContainer maps each worksheet to the cell ranges baseLayer tracks for it.
    for ( Map.Entry<Worksheet, List<CellRange3>> labelDetailed : cntrData.rangesByContainer.entrySet() ){
      for ( CellRange3 labelRange : labelDetailed.getValue() ){
        Worksheet ws = labelDetailed.getKey();
        // One overlapping range is enough to select a worksheet, and the contains check keeps it
        // from being listed twice when several of its ranges overlap.
        if ( range.overlaps( labelRange ) && !worksheets.contains( ws ) ){
          worksheets.add( ws );
        }
      }
    }

    // add worksheet labels
    for ( Worksheet worksheet : worksheets ){
      if ( worksheet != null ){
        for ( Cell2 cell : worksheet.getCells() ){
          // Every cell of a selected worksheet is saved, whether or not it lies inside the given
          // range; the set is built with this action and type 0.
          labelSheets.put( new ChartLabelSet( this, cell, ( byte ) 0 ), worksheet );
        }
      }
    }
  }

  /**
   * Restore chart borders
   */
  public final void restoreBorders(){
    // Each saved chart gets back the from/to anchor values it had when saveBorders ran; entries
    // stay in the map after restoring.
    for ( Map.Entry<Worksheet, CellRangePair> border : savedBorders.entrySet() ){
      Worksheet sheet = border.getKey();
      CellRangePair pair = border.getValue();
      CellBorder startBorder = pair.start;
      CellBorder endBorder = pair.end;
      sheet.setFromCol( startBorder.column );
      sheet.setFromRow( startBorder.row );
      // startTime and endTime hold the X and Y offsets for the corner, mirroring how saveBorders
      // filled them.
      sheet.setFromX( startBorder.startTime );
      sheet.setFromY( startBorder.endTime );
      sheet.setToCol( endBorder.column );
      sheet.setToRow( endBorder.row );
      sheet.setToX( endBorder.startTime );
      sheet.setToY( endBorder.endTime );
    }
  }

  /**
   * Save the borders of the charts on the sheet of @param range
   */
  public final void saveBorders( CellRange3 range ){
    if ( factory != null && factory.getSelection() != null ){
      // The charts are taken from the sheet of the range alone; the range's rows and columns do
      // not limit which charts are saved.
      ChartSheetModel sheetModel = factory.getSelection().getWorkbook().getSheet( range.getSheetIndex() );
      if ( sheetModel != null ){
        for ( Worksheet worksheet : sheetModel.getCharts() ){
          if ( worksheet != null ){
            CellBorder startBorder = new CellBorder( range.getSheetIndex(), worksheet.getFromRow(), worksheet.getFromCol(),
                worksheet.getFromX(), worksheet.getFromY() );
            CellBorder endBorder = new CellBorder( range.getSheetIndex(), worksheet.getToRow(), worksheet.getToCol(),
                worksheet.getToX(), worksheet.getToY() );
            // Keyed by chart, so saving the same chart again replaces its earlier snapshot instead
            // of adding a second one.
            savedBorders.put( worksheet, new CellRangePair( startBorder, endBorder ) );
          }
        }
      }
    }
  }
}
