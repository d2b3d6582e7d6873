/*
 * Helpers for placing pasted cells: moving a range to an anchor, finding or creating target rows,
 * reading the row and column styles of a range, rejecting paste regions under the merge mode, and
 * rewriting formula references. adjustFormulas runs once per pasted cell. In cut mode it scans the
 * workbook for formulas that point into the source range and rewrites them, then sets the sheet
 * references in the pasted cell's own formula. In copy mode it only shifts the pasted formula's
 * references by the paste distance. Changed formulas are written back as text that starts with
 * "=".
 */
package unnamed;

import com.qo.android.quicksheet.copypaste.MergedCellException;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.formula.FormulaParser;
import org.apache.poi.xssf.usermodel.XPOISheet;

public final class CellPasteHelper {
    /**
     * Keeps the range's size and moves its top-left corner to the anchor, on the anchor's sheet:
     * rows 2-4 and columns 1-3 with anchor (10, 5) give rows 10-12 and columns 5-7.
     */
    public static CellRange3 offsetRange(CellRange3 range, CellPosition3 anchor) {
        int theRow = anchor.row;
        int theCol = anchor.column;

        int lastRow = range.getLastRow() - range.getFirstRow() + theRow;
        int lastCol = range.getLastCol() - range.getFirstCol() + theCol;

        return new CellRange3(theRow, theCol, lastRow, lastCol, anchor.sheetIndex);
    }

    //this is correct absolute row for the problem row
    //if this row does not exist - create it
    static ChartRow getCellAt(int r, ChartSheetModel sheet, int C3) {
        // Looks up row r + C3, so r = 2 and C3 = 10 give row 12. A missing row, or a null from
        // getRow, falls back to getOrCreateRow.
        ChartRow row = null;
        if (sheet.hasRow(r + C3))
            row = sheet.getRow(r + C3);
        return row == null ? sheet.getOrCreateRow(r + C3) : row;
    }
    
    /*
	 * in cut mode, formulas of the workbook that point into the source range are moved to the pasted range;
	 * otherwise the references of the copied formula are shifted by the paste distance
	 */
	public static void adjustFormulas(ChartSheetModel model, CellRange3 srcRange, boolean isCutMode, CellEvaluationContext dest, CellEvaluationContext src, int destSheet) {
		// Cut mode has two steps, both run only with a model: rewrite references held by other
		// cells, then fix the pasted cell itself.
		if(isCutMode) {
			//we need to go through all formulas/cells and change the link to pasted range if needed
			if(model != null) {
				for(int i = 0; i< model.getWorkbook().getSheetCount(); i++) { //по всем листам
					ChartSheetModel activeSheet = model.getWorkbook().getSheet(i);
				    for(int j = 0; j <= activeSheet.getLastRowNum(); j++) { //по всем строкам
						ChartRow row = activeSheet.getRow(j);
						if(row != null) {
							for(int c = 0; c <= row.getLastCellIndex(); c++) { //по всем ячейкам св строке
								CellEvaluationContext activeCell = row.getCell(c);
								// Only cells whose getLastRowIndex() is 2 are read as formulas.
								// Cells whose row and column fall inside the source range are
								// skipped on every sheet.
								if (activeCell != null && activeCell.getLastRowIndex() == 2 && !srcRange.containsCell(j, c)) {
									//lets find tokens and check it
									FormulaToken[] tokens = null;
									if (activeCell instanceof FormulaCell) {
										FormulaCell fc = (FormulaCell) activeCell;
										tokens = fc.getTokens();
									} else {
										try {
											tokens = FormulaParser.parseFormula(activeCell.getFormulaText(),
													FormulaContext.create((WorkbookDocument)model.getWorkbook()));
										} catch (Exception e) {
											// A formula that fails to parse leaves its cell
											// unchanged, and the scan goes on to the next cell.
											continue;
										}
									}	                				
		                				
	                				// A plain reference counts when its cell or area lies in the
	                				// source range. A sheet-qualified one also needs its sheet
	                				// index to equal destSheet. One matching token marks the whole
	                				// formula.
	                				boolean isFormulaAffected = false;
			                				
			                		//все тут - только сравниваем, прямые ли ссылки заданы в формуле или нет
	                				if (tokens != null) {
			                				
		                				int from_row = srcRange.getFirstRow();
		                				int from_col = srcRange.getFirstCol();
		                				int to_row = srcRange.getLastRow();
		                				int to_col = srcRange.getLastCol();		
			                				
		                				for(int k=0;k<tokens.length; k++) {
		                					FormulaToken token = tokens[k]; 
		                					if(token != null) {
		                						if(token instanceof CellRefToken) {
		                							CellRefToken ctoken = (CellRefToken)token;		                    	
		                							int cellRow = ctoken.getRow();
		                							int cellCol = ctoken.getCol();
		                									                					
		                							if (RangeFilter.containsPoint(cellRow, cellCol, from_row, from_col, to_row, to_col))
		                								isFormulaAffected = true;
		                						}
		                						if(token instanceof SheetCellRefToken) {

		                							SheetCellRefToken ctoken = (SheetCellRefToken)token;		                    	
		                							int cellRow = ctoken.getRow();
		                							int cellCol = ctoken.getCol();
		                							
		                							boolean b1 = RangeFilter.containsPoint(cellRow, cellCol, from_row, from_col, to_row, to_col);
		                							
		                							boolean b2 = ctoken.getSheetIndex() == destSheet;	                						
		                							if (b1 && b2)
		                								isFormulaAffected = true;
		                						}
		                						if(token instanceof AreaRefToken) {
		                							AreaRefToken ctoken = (AreaRefToken)token;		                    	
		                							int firstRow = ctoken.getFirstRow();
		                							int firstCol = ctoken.getFirstCol();
		                							int lastRow = ctoken.getLastRow();
		                							int	lastCol = ctoken.getLastCol();
		                							
		                							if (RangeFilter.containsArea(firstRow, firstCol, lastRow, lastCol, from_row, from_col, to_row, to_col))
		                								isFormulaAffected = true;
		                						}
		                						if(token instanceof SheetAreaRefToken) {
		                							SheetAreaRefToken ctoken = (SheetAreaRefToken)token;		                    	
		                							int firstRow = ctoken.getFirstRow();
		                							int firstCol = ctoken.getFirstCol();
		                							int lastRow = ctoken.getLastRow();
		                							int	lastCol = ctoken.getLastCol();
		                							boolean b1 = RangeFilter.containsArea(firstRow, firstCol, lastRow, lastCol, from_row, from_col, to_row, to_col);
		                							boolean b2 = ctoken.getSheetIndex() == destSheet;	                							
		                							if (b1 && b2)
		                								isFormulaAffected = true;		                    	                    	
		                						}
		                						
		                					}
		                				}
	                				}
	                				
	                				if(isFormulaAffected) {
	                					//this is cell with link to pasted range
	                					//modify link - find shift distance
	                					int rowShift = dest.getLegacyRowIndex() - src.getLegacyRowIndex();
	                					int colShift = dest.getLegacySheetIndex() - src.getLegacySheetIndex();

	                					// Both sides are compared in one numbering. XPOISheet
	                					// models use the workbook index directly; other models
	                					// look up both the scanned sheet and destSheet by name
	                					// through SheetIndexResolver.
	                					int activeSheetIndex;
	                					if(model instanceof XPOISheet) {
	                						activeSheetIndex = model.getWorkbook().indexOfSheet(activeSheet);
	                					} else {
	                						int sheetIndex = model.getWorkbook().indexOfSheet(activeSheet);
	                						activeSheetIndex = SheetIndexResolver.indexOf(model.getWorkbook().getSheetName(sheetIndex), (XlsStyleSource)model.getWorkbook());
	                						destSheet = SheetIndexResolver.indexOf(model.getWorkbook().getSheetName(destSheet), (XlsStyleSource)model.getWorkbook());
	                					}

	                					// In a formula on another sheet every reference token is
	                					// shifted, using the model. On the destination sheet only
	                					// references lying wholly inside the source range move,
	                					// and all other references stay where they are.
	                					if(activeSheetIndex != destSheet) {
	                							//need to go through all tokens one-by-one
	                							for(int k=0;k<tokens.length; k++) {
	                			        				FormulaToken ft = tokens[k];
	                			        			    FormulaToken updatedToken = null;
	                								if(model != null && ft != null) {
	                									if(ft instanceof CellRefToken) {
	                										updatedToken = RangeFilter.shiftReference((CellRefToken)tokens[k], rowShift, colShift, model);
	                									} else if(ft instanceof SheetCellRefToken) {
	                										updatedToken = RangeFilter.shiftReference((SheetCellRefToken)tokens[k], rowShift, colShift, model);
	                									} else if(ft instanceof AreaRefToken) {
	                										updatedToken = RangeFilter.shiftReference((AreaRefToken)tokens[k], rowShift, colShift, model);
	                									} else if(ft instanceof SheetAreaRefToken) {
	                										updatedToken = RangeFilter.shiftReference((SheetAreaRefToken)tokens[k], rowShift, colShift, model);
	                									}
	                								}
	                								// Where the shift returns null, the old token is
	                								// kept.
	                								if (updatedToken != null) {
	                									tokens[k] = updatedToken;
	                								}
	                							}
	                					} else {
	                						//the sheets are the same
	                						FormulaToken[] refs = tokens;
	                						for(int k=0;k<refs.length; k++) {
	                							FormulaToken ref = refs[k];
	                							FormulaToken updatedToken = null;
	                							if(ref instanceof CellRefToken) {
	                				    		CellRefToken mftd = (CellRefToken)ref;
	                	                		if (srcRange.getFirstRow() <= mftd.getRow() && srcRange.getLastRow() >= mftd.getRow())
	                	                			if (srcRange.getFirstCol() <= mftd.getCol() && srcRange.getLastCol() >= mftd.getCol()) {
	                	                				updatedToken = RangeFilter.shiftReference(mftd, rowShift, colShift);
	                	                			}
	                							} else if(ref instanceof SheetCellRefToken) {
	                								SheetCellRefToken mftd = (SheetCellRefToken)ref;
	                	                		if (srcRange.getFirstRow() <= mftd.getRow() && srcRange.getLastRow() >= mftd.getRow())
	                	                			if (srcRange.getFirstCol() <= mftd.getCol() && srcRange.getLastCol() >= mftd.getCol()) {
	                	                				updatedToken = RangeFilter.shiftReference(mftd, rowShift, colShift);
	                	                			}
	                							} else if(ref instanceof AreaRefToken) {
	                								AreaRefToken mftd = (AreaRefToken)ref;

	                	                		// An area moves only when the source range contains
	                	                		// it in both directions. With source rows 2-5, an
	                	                		// area on rows 3-4 moves, but one on rows 1-4 stays.
	                	                		if (srcRange.getFirstRow() <= mftd.getFirstRow() && srcRange.getLastRow() >= mftd.getLastRow())
	                	                			if (srcRange.getFirstCol() <= mftd.getFirstCol() && srcRange.getLastCol() >= mftd.getLastCol()) {
	                	                				updatedToken = RangeFilter.shiftReference(mftd, rowShift, colShift);
	                	                			}
	                							} else if(ref instanceof SheetAreaRefToken) {
	                								SheetAreaRefToken mftd = (SheetAreaRefToken)ref;
	                	                		if (srcRange.getFirstRow() <= mftd.getFirstRow() && srcRange.getLastRow() >= mftd.getLastRow())
	                	                			if (srcRange.getFirstCol() <= mftd.getFirstCol() && srcRange.getLastCol() >= mftd.getLastCol()) {
	                	                				updatedToken = RangeFilter.shiftReference(mftd, rowShift, colShift);
	                	                			}
	                							}
	                							if(updatedToken != null) {
	                								refs[k] = updatedToken;
	                							}
	                						}
	                					}
	                					
	                					// The rewritten tokens replace the cell's content as
	                					// formula text.
	                					activeCell.setStringValue("=" + IoUtils.formulaToString(model.getWorkbook(), tokens));
	            					}
                				}
		        			}
		        		}
		        	}
		        }
		        //paste to other sheet, check formulas on destination sheet
    			if(dest != null) {
    				FormulaToken[] tokens = null;    					
					// The pasted cell's own formula is read the same way, except that a parse
					// failure leaves tokens null and the cell untouched.
					if(dest.getLastRowIndex() == 2) {
							//lets find tokens and check it
							if (dest instanceof FormulaCell) {
								FormulaCell fc = (FormulaCell) dest;
								tokens = fc.getTokens();
							} else {
								try {
									tokens = FormulaParser.parseFormula(dest.getFormulaText(), FormulaContext.create((WorkbookDocument)model.getWorkbook()));
								} catch (Exception e) {
								}
							}
						}

    				//scan all tokens
    				if(tokens != null && model != null && model.getWorkbook().getActiveSheetIndex() != destSheet) {
    					RangeFilter.updateSheetIndex(tokens, destSheet);
    					dest.setStringValue("=" + IoUtils.formulaToString(model.getWorkbook(), tokens));
    				}                    		
    			}
			}
       	} else {
       		//this is simple copy - just modify the link in the dest cell
       		if(src != null && (src.getLastRowIndex() == 2 || src.getLastRowIndex() == 5)) {
       			FormulaToken[] refs = null;
       			boolean ignore = false;

       			// FormulaCell text is parsed with the resolver's context, and a failure there goes
       			// up to the caller. For other cells a failure only sets ignore.
       			if (src instanceof FormulaCell) {
       				refs = FormulaParser.parseFormula(src.getFormulaText(), SheetIndexResolver.parsingContext((XlsStyleSource)model.getWorkbook()));
       			} else {
       				try {
       					refs = FormulaParser.parseFormula(src.getFormulaText(), FormulaContext.create((WorkbookDocument)model.getWorkbook()));
       				} catch (Exception e) {
       					ignore = true;
       				}
       			}
           		
           		if(!ignore) {
           			// Every reference in the copied formula is shifted by the
           			// source-to-destination distance, and the result is written to dest.
           			int rowShift = dest.getLegacyRowIndex() - src.getLegacyRowIndex();
           			int colShift = dest.getLegacySheetIndex() - src.getLegacySheetIndex();		                   			
           			RangeFilter.shiftReference(refs, rowShift, colShift);
           			dest.setStringValue("=" + IoUtils.formulaToString(model.getWorkbook(), refs));
           		}
       		}
       	}       	
	}
  	
  	/**
  	 * Set to true by getCellsInRange and not cleared anywhere in this class.
  	 */
  	boolean rangeRequested          = false;
    
  	/**
  	 * checkMergedCells rejects paste regions only when this is 3 or 4.
  	 */
  	int mergeMode;
    
  	/**
  	 * Returns one entry per row, first to last inclusive, with null for rows the sheet lacks: rows
  	 * 3-5 give 3 entries. Returns null when dm or range is null, but the flag is set even then.
  	 */
  	public final List<CellStyle> getCellsInRange(SpreadsheetController dm, CellRange3 range, int sheet)
    {
      rangeRequested = true;
      List<CellStyle> styles = null;
      if(dm != null && range != null)
      {
        styles = new ArrayList<CellStyle>();

        int topR    = range.getFirstRow();
        int bottomR = range.getLastRow();
        for(int r = topR; r <= bottomR; r++)
        {
          ChartRow rowElem = dm.getWorkbook().getSheet(sheet).getRow(r);
          styles.add(rowElem != null? rowElem.getStyle() : null);
        }
      }
      return styles;
    }
    
    /**
     * && binds tighter than ||, so mode 3 rejects any nonzero colsInside and mode 4 any nonzero
     * rowsInside. Every other mode passes.
     */
    final void checkMergedCells(int rowsInside, int colsInside) throws MergedCellException {
        //we can't make such a operation when as paste region are taken merged cells
        if (mergeMode == 3 && colsInside != 0 || (mergeMode == 4 && rowsInside != 0)) {
          throw new MergedCellException(ResourceIds.getString("incorrect_paste_region")); //$NON-NLS-1$
        }
    }

  	/**
  	 * Set to true by getColumnCells and not cleared anywhere in this class.
  	 */
  	boolean columnRequested = false;
  	
  	/**
  	 * Returns one column style per column, first to last inclusive: columns 1-3 give 3 entries.
  	 * Returns null when dm or range is null.
  	 */
  	public final List<CellStyle> getColumnCells(SpreadsheetController dm, CellRange3 range, int sheet)
    {
      columnRequested = true;
      List<CellStyle> styles = null;
      if(dm != null && range != null)
      {
        styles = new ArrayList<CellStyle>();
        
        int leftC    = range.getFirstCol();
        int rightC = range.getLastCol();
        for(int c = leftC; c <= rightC; c++)
        {
          styles.add(dm.getWorkbook().getSheet(sheet).getColumnStyle(c));
        }
      }
      return styles;
    }  	
}
