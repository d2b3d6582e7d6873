package unnamed;
import android.content.Context;
import android.support.v4.app.Fragment;
import com.qo.android.R;
import com.lormelio.mx.FileListModel;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Stack;
import java.util.Vector;
import org.apache.poi.ss.formula.FormulaParser;

@Deprecated
public final class IoUtils implements HttpInitializer {

    public int index;
    
    public Fragment fragment;

    public int flags;
    
    public IoUtils owner;
    
    public int count;
    
    public ArrayList<Fragment> fragments;
    
    IoUtils parent;
    
    /**
     * Builds the record for the sid of the stream. RK, MulRK and MulBlank records are expanded
     * into single-cell records; sid 215 and a MulBlank without cells give a single null entry.
     */
    public static BiffRecord[] createRecords(RecordInputStream record) {
        // Each listed sid builds its matching record type; any other sid becomes an UnknownRecord.
        // EOF, WriteProtect, InterfaceEnd, Begin and End records are built without reading the
        // stream.
        BiffRecord record2;
        switch (record.getSid()) {
            case 6:
                record2 = new FormulaRecord(record);
                break;
            case 10:
                record2 = new EOFRecord((byte) 0);
                break;
            case 12:
                record2 = new CalcCountRecord(record);
                break;
            case 13:
                record2 = new CalcModeRecord(record);
                break;
            case 14:
                record2 = new PrecisionRecord(record);
                break;
            case 15:
                record2 = new RefModeRecord(record);
                break;
            case 16:
                record2 = new DeltaRecord(record);
                break;
            case 17:
                record2 = new IterationRecord(record);
                break;
            case 18:
                record2 = new ProtectRecord(record);
                break;
            case 19:
                record2 = new PasswordRecord(record);
                break;
            case 20:
                record2 = new HeaderRecord(record);
                break;
            case 21:
                record2 = new FooterRecord(record);
                break;
            case 23:
                record2 = new ExternSheetRecord(record);
                break;
            case 24:
                record2 = new NameRecord(record);
                break;
            case 25:
                record2 = new WindowProtectRecord(record);
                break;
            case 26:
                record2 = new VerticalPageBreakRecord(record);
                break;
            case 27:
                record2 = new HorizontalPageBreakRecord(record);
                break;
            case 28:
                record2 = new NoteRecord(record);
                break;
            case 29:
                record2 = new SelectionRecord(record);
                break;
            case 34:
                record2 = new DateWindow1904Record(record);
                break;
            case 35:
                record2 = new ExternalNameRecord(record);
                break;
            case 38:
                record2 = new LeftMarginRecord(record);
                break;
            case 39:
                record2 = new RightMarginRecord(record);
                break;
            case 40:
                record2 = new TopMarginRecord(record);
                break;
            case 41:
                record2 = new BottomMarginRecord(record);
                break;
            case 42:
                record2 = new PrintHeadersRecord(record);
                break;
            case 43:
                record2 = new PrintGridlinesRecord(record);
                break;
            case 47:
                record2 = new FilePassRecord(record);
                break;
            case 49:
                record2 = new FontRecord(record);
                break;
            case 60:
                record2 = new ContinueRecord(record);
                break;
            case 61:
                record2 = new WindowOneRecord(record);
                break;
            case 64:
                record2 = new BackupRecord(record);
                break;
            case 65:
                record2 = new PaneRecord(record);
                break;
            case 66:
                record2 = new CodepageRecord(record);
                break;
            case 85:
                record2 = new DefaultColWidthRecord(record);
                break;
            case 89:
                record2 = new CRNCountRecord(record);
                break;
            case 90:
                record2 = new CRNRecord(record);
                break;
            case 91:
                record2 = new FileSharingRecord(record);
                break;
            case 92:
                record2 = new WriteAccessRecord(record);
                break;
            case 93:
                record2 = new ObjRecord(record);
                break;
            case 94:
                record2 = new UncalcedRecord(record);
                break;
            case 95:
                record2 = new SaveRecalcRecord(record);
                break;
            case 99:
                record2 = new ObjectProtectRecord(record);
                break;
            case 125:
                record2 = new ColumnInfoRecord(record);
                break;
            case 128:
                record2 = new GutsRecord(record);
                break;
            case 129:
                record2 = new WSBoolRecord(record);
                break;
            case 130:
                record2 = new GridsetRecord(record);
                break;
            case 131:
                record2 = new HCenterRecord(record);
                break;
            case 132:
                record2 = new VCenterRecord(record);
                break;
            case 133:
                record2 = new BoundSheetRecord(record);
                break;
            case 134:
                record2 = new WriteProtectRecord((byte) 0);
                break;
            case 140:
                record2 = new CountryRecord(record);
                break;
            case 141:
                record2 = new HideObjRecord(record);
                break;
            case 146:
                record2 = new PaletteRecord(record);
                break;
            case 156:
                record2 = new FnGroupCountRecord(record);
                break;
            case 161:
                record2 = new PrintSetupRecord(record);
                break;
            case 189:
                record2 = new MulRKRecord(record);
                break;
            case 190:
                record2 = new MulBlankRecord(record);
                break;
            case 193:
                record2 = new MMSRecord(record);
                break;
            case 218:
                record2 = new BookBoolRecord(record);
                break;
            case 221:
                record2 = new ScenarioProtectRecord(record);
                break;
            case 224:
                record2 = new ExtendedFormatRecord(record);
                break;
            case 225:
                record2 = new InterfaceHdrRecord(record);
                break;
            case 226:
                record2 = new InterfaceEndRecord((byte) 0);
                break;
            case 229:
                record2 = new MergeCellsRecord(record);
                break;
            case 235:
                record2 = new DrawingGroupRecord(record);
                break;
            case 236:
                record2 = new DrawingRecord(record);
                break;
            case 237:
                record2 = new DrawingSelectionRecord(record);
                break;
            case 252:
                record2 = new SSTRecord(record);
                break;
            case 253:
                record2 = new LabelSSTRecord(record);
                break;
            case 255:
                record2 = new ExtSSTRecord(record);
                break;
            case 317:
                record2 = new TabIdRecord(record);
                break;
            case 352:
                record2 = new UseSelFSRecord(record);
                break;
            case 353:
                record2 = new DSFRecord(record);
                break;
            case 430:
                record2 = new SupBookRecord(record);
                break;
            case 431:
                record2 = new ProtectionRev4Record(record);
                break;
            case 432:
                record2 = new CFHeaderRecord(record);
                break;
            case 433:
                record2 = new CFRuleRecord(record);
                break;
            case 434:
                record2 = new DVALRecord(record);
                break;
            case 438:
                record2 = new TextObjectRecord(record);
                break;
            case 439:
                record2 = new RefreshAllRecord(record);
                break;
            case 440:
                record2 = new HyperlinkRecord(record);
                break;
            case 444:
                record2 = new PasswordRev4Record(record);
                break;
            case 446:
                record2 = new DVRecord(record);
                break;
            case 449:
                record2 = new RecalcIdRecord(record);
                break;
            case 512:
                record2 = new DimensionsRecord(record);
                break;
            case 513:
                record2 = new BlankRecord(record);
                break;
            case 515:
                record2 = new NumberRecord(record);
                break;
            case 516:
                record2 = new LabelRecord(record);
                break;
            case 517:
                record2 = new BoolErrRecord(record);
                break;
            case 519:
                record2 = new StringRecord(record);
                break;
            case 520:
                record2 = new RowRecord(record);
                break;
            case 545:
                record2 = new ArrayRecord(record);
                break;
            case 549:
                record2 = new DefaultRowHeightRecord(record);
                break;
            case 566:
                record2 = new TableRecord(record);
                break;
            case 574:
                record2 = new WindowTwoRecord(record);
                break;
            case 638:
                record2 = new RKRecord(record);
                break;
            case 659:
                record2 = new StyleRecord(record);
                break;
            case 1054:
                record2 = new FormatRecord(record);
                break;
            case 1212:
                record2 = new SharedFormulaRecord(record);
                break;
            case 2057:
                record2 = new BOFRecord(record);
                break;
            case 2128:
                record2 = new ChartFRTInfoRecord(record);
                break;
            case 2134:
                record2 = new CatLabRecord(record);
                break;
            case 2215:
                record2 = new CrtLayout12ARecord(record);
                break;
            case 4097:
                record2 = new UnitsRecord(record);
                break;
            case 4098:
                record2 = new ChartRecord(record);
                break;
            case 4099:
                record2 = new SeriesRecord(record);
                break;
            case 4102:
                record2 = new DataFormatRecord(record);
                break;
            case 4103:
                record2 = new LineFormatRecord(record);
                break;
            case 4105:
                record2 = new MarkerFormatRecord(record);
                break;
            case 4106:
                record2 = new AreaFormatRecord(record);
                break;
            case 4107:
                record2 = new PieFormatRecord(record);
                break;
            case 4108:
                record2 = new AttachedLabelRecord(record);
                break;
            case 4109:
                record2 = new SeriesTextRecord(record);
                break;
            case 4116:
                record2 = new ChartFormatRecord(record);
                break;
            case 4117:
                record2 = new LegendRecord(record);
                break;
            case 4118:
                record2 = new SeriesListRecord(record);
                break;
            case 4119:
                record2 = new BarRecord(record);
                break;
            case 4120:
                record2 = new LineRecord(record);
                break;
            case 4121:
                record2 = new PieRecord(record);
                break;
            case 4122:
                record2 = new AreaRecord(record);
                break;
            case 4123:
                record2 = new ScatterRecord(record);
                break;
            case 4124:
                record2 = new ChartLineRecord(record);
                break;
            case 4125:
                record2 = new AxisRecord(record);
                break;
            case 4126:
                record2 = new TickRecord(record);
                break;
            case 4127:
                record2 = new ValueRangeRecord(record);
                break;
            case 4128:
                record2 = new CategorySeriesAxisRecord(record);
                break;
            case 4129:
                record2 = new AxisLineFormatRecord(record);
                break;
            case 4132:
                record2 = new DefaultDataLabelTextPropertiesRecord(record);
                break;
            case 4133:
                record2 = new TextRecord(record);
                break;
            case 4134:
                record2 = new FontIndexRecord(record);
                break;
            case 4135:
                record2 = new ObjectLinkRecord(record);
                break;
            case 4146:
                record2 = new FrameRecord(record);
                break;
            case 4147:
                record2 = new BeginRecord((byte) 0);
                break;
            case 4148:
                record2 = new EndRecord((byte) 0);
                break;
            case 4149:
                record2 = new PlotAreaRecord(record);
                break;
            case 4157:
                record2 = new DropBarRecord(record);
                break;
            case 4158:
                record2 = new RadarRecord(record);
                break;
            case 4159:
                record2 = new SurfaceRecord(record);
                break;
            case 4160:
                record2 = new RadarAreaRecord(record);
                break;
            case 4161:
                record2 = new AxisParentRecord(record);
                break;
            case 4164:
                record2 = new SheetPropertiesRecord(record);
                break;
            case 4165:
                record2 = new SeriesToChartGroupRecord(record);
                break;
            case 4166:
                record2 = new AxisUsedRecord(record);
                break;
            case 4174:
                record2 = new NumberFormatIndexRecord(record);
                break;
            case 4175:
                record2 = new PositionRecord(record);
                break;
            case 4176:
                record2 = new TextRunsRecord(record);
                break;
            case 4177:
                record2 = new LinkedDataRecord(record);
                break;
            case 4189:
                record2 = new SeriesFormatRecord(record);
                break;
            case 4192:
                record2 = new FontBasisRecord(record);
                break;
            case 4193:
                record2 = new BarOfPieRecord(record);
                break;
            case 4194:
                record2 = new AxisOptionsRecord(record);
                break;
            case 4195:
                record2 = new DatRecord(record);
                break;
            case 4196:
                record2 = new PlotGrowthRecord(record);
                break;
            case 4197:
                record2 = new SeriesIndexRecord(record);
                break;
            case 4198:
                record2 = new GelFrameRecord(record);
                break;
            default:
                record2 = new UnknownRecord(record);
                break;
        }
        BiffRecord[] records;
        // The expansion below keys on the sid of the built record, not on the stream's.
        short recordId = record2.getSid();
        if (recordId == 638) {
            RKRecord rowRecord = (RKRecord) record2;
            NumberRecord cell = new NumberRecord();
            cell.setColumn(rowRecord.getColumn());
            cell.setRow(rowRecord.getRow());
            cell.setXFIndex(rowRecord.getXFIndex());
            cell.setValue(rowRecord.getRKNumber());
            records = new BiffRecord[] { cell };
        } else if (recordId == 215) {
            records = new BiffRecord[] { null };
        } else if (recordId == 189) {
            MulRKRecord dvalRecord = (MulRKRecord) record2;
            // One NumberRecord per column, at the first column plus i. Zero columns give an empty
            // array, not a null entry.
            records = new BiffRecord[dvalRecord.getNumColumns()];
            for (int i = 0; i < dvalRecord.getNumColumns(); i++) {
                NumberRecord cell2 = new NumberRecord();
                cell2.setColumn((short) (dvalRecord.getFirstColumn() + i));
                cell2.setRow(dvalRecord.getRow());
                cell2.setXFIndex(dvalRecord.getXFAt(i));
                cell2.setValue(dvalRecord.getRKNumberAt(i));
                records[i] = cell2;
            }
        } else if (recordId == 190) {
            MulBlankRecord mulrkRecord = (MulBlankRecord) record2;
            ArrayList<BlankRecord> blankCells = new ArrayList<BlankRecord>();
            for (int i = 0; i < mulrkRecord.getNumColumns(); i++) {
                short xfIndex = mulrkRecord.getXFAt(i);
                // Cells whose XF index is 15 produce no BlankRecord.
                if (xfIndex != 15) {
                    BlankRecord blankCellRecord = new BlankRecord();
                    blankCellRecord.setColumn((short) (mulrkRecord.getFirstColumn() + i));
                    blankCellRecord.setRow(mulrkRecord.getRow());
                    blankCellRecord.setXFIndex(xfIndex);
                    blankCells.add(blankCellRecord);
                }
            }
            // Keeps at least one entry in the result; it is null when every cell was skipped.
            if (blankCells.size() == 0) {
                blankCells.add(null);
            }
            records = new BiffRecord[blankCells.size()];
            blankCells.toArray(records);
        } else {
            records = new BiffRecord[] { record2 };
        }
        return records;
    }

    public static FormulaToken[] parseFormula(String text, WorkbookDocument doc) {
        // A null document passes a null workbook to the parser.
        return FormulaParser.c(text, (doc == null) ? null : doc.getParsingWorkbook());
    }

    public static Integer[] getSortOptionIds(EnumSet<FileListModel.SortBy> sortables) {
        // The result follows the order of these checks, not the enum's. An empty set gives an
        // empty array.
        final ArrayList<Integer> sortOptions = new ArrayList<Integer>();
        if (sortables.contains(FileListModel.SortBy.NAME)) {
            sortOptions.add(R.string.list_item_sort_name);
        }
        if (sortables.contains(FileListModel.SortBy.TYPE)) {
            sortOptions.add(R.string.list_item_sort_type);
        }
        if (sortables.contains(FileListModel.SortBy.SIZE)) {
            sortOptions.add(R.string.list_item_sort_size);
        }
        if (sortables.contains(FileListModel.SortBy.LAST_VIEWED_BY_ME_DATE)) {
            sortOptions.add(R.string.list_item_sort_date_lastviewedbyme);
        }
        if (sortables.contains(FileListModel.SortBy.MODIFIED_BY_ME_DATE)) {
            sortOptions.add(R.string.list_item_sort_date_modifiedbyme);
        }
        return sortOptions.toArray(new Integer[sortOptions.size()]);
    }

    private static String[] popOperands(Stack stack, int numOperands) {
        // Fills from the end so operands come back in push order. After pushing "a", "b", "c",
        // popping 2 gives {"b", "c"} and leaves "a". Zero operands give an empty array. Every
        // popped element must be a String or the cast throws ClassCastException.
        final String[] temp = new String[numOperands];
        for (int jj = numOperands; jj > 0; --jj) {
            if (stack.isEmpty()) {
                // numOperands - jj is how many were popped before the stack ran out. Those
                // operands are not pushed back.
                throw new IllegalStateException("Too few arguments supplied to operation. Expected (" + numOperands
                        + ") operands but got (" + (numOperands - jj) + ")");
            }
            temp[jj - 1] = (String) stack.pop();
        }
        return temp;
    }

    public static String[] getMappedStrings(DocumentField field) {
        // Returns null when the field has no settings or no source value. The source is the value
        // list when there is one; otherwise it is a single entry taken from the macro name or,
        // failing that, the text. Without display values, without display labels, or with a null
        // first label, those source values come back unmapped.
        final FieldSettings fieldSettings = field.getSettings();
        String[] values = null;
        if (fieldSettings == null) {
            return values;
        }
        final String macro;
        String[] savedValues;
        if (fieldSettings.hasValueList()) {
            if ((savedValues = fieldSettings.getValueList()) == null) {
                return values;
            }
            values = savedValues;
        } else {
            if (fieldSettings.hasMacro()) {
                if ((macro = fieldSettings.getMacro().getName()) == null) {
                    return values;
                }
            } else if ((macro = fieldSettings.hasText() ? fieldSettings.getText() : null) == null) {
                return values;
            }
            values = (savedValues = new String[] {macro});
        }
        final Object[] savedDisplayValues;
        if ((savedDisplayValues = field.getDisplayValues()) == null) {
            return values;
        }
        final String[] savedDisplayLabels;
        if ((savedDisplayLabels = field.getDisplayLabels()) == null) {
            return values;
        }
        if (savedDisplayLabels[0] == null) {
            return values;
        }
        // Maps each saved value to the display value at the index of its matching label.
        final Vector goodValues = new Vector();
        // A saved value that matches no label is dropped, so the result can be shorter than the
        // source, or empty. With duplicate labels the first match wins. Example: labels {"A","B"},
        // display values {"1","2"} and saved {"B","C"} give {"2"}.
        for (int ii = 0, n = savedValues.length; ii < n; ii++) {
            final String savedValue = savedValues[ii];
            int count = 0;
            for (int jj = 0, k = savedDisplayLabels.length; jj < k; jj++) {
                final String label = savedDisplayLabels[jj];
                if (label.equals(savedValue)) {
                    break;
                }
                count++;
            }
            // count reaches the label count only when no label matched. Display values are read at
            // the label's index, so there must be at least as many display values as labels.
            if (count < savedDisplayLabels.length) {
                goodValues.addElement((String) savedDisplayValues[count]);
            }
        }
        final String[] valueArray = new String[goodValues.size()];
        return values = ((String[]) goodValues.toArray(valueArray));
    }

    public static String[] getNewDocumentMimeTypes(boolean isSdCard, int typeMask) {
        // Returns null when new documents cannot be created. Results are flat pairs: each even
        // index holds a template name and the next odd index its MIME type.
        if (!DeviceUtils.canCreateNewDocuments()) {
            return null;
        }

        // Pairs of template name and MIME type.
        final String[] topMimes = {"new_document_2010",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "new_document_2007",
                "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "new_spreadsheet_2010",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "new_spreadsheet_2007",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "new_presentation_2010",
                "application/vnd.openxmlformats-officedocument.presentationml.presentation",
                "new_presentation_2007",
                "application/vnd.openxmlformats-officedocument.presentationml.presentation"};

        // Off the SD card the full list is returned whatever typeMask is.
        if (!isSdCard) {
            return topMimes;
        }

        // Masks 0, 1 and 2 select the document, presentation and spreadsheet pairs, and 5 the full
        // list. Any other value gives null.
        switch (typeMask) {
            case 0:
                return new String[] {"new_document_2010",
                        "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
                        "new_document_2007",
                        "application/vnd.openxmlformats-officedocument.wordprocessingml.document"};
            case 1:
                return new String[] {"new_presentation_2010",
                        "application/vnd.openxmlformats-officedocument.presentationml.presentation",
                        "new_presentation_2007",
                        "application/vnd.openxmlformats-officedocument.presentationml.presentation"};
            case 2:
                return new String[] {"new_spreadsheet_2010",
                        "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", "new_spreadsheet_2007",
                        "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"};
            case 5:
                return topMimes;
            default:
                return null;
        }
    }

    public static short[] hslToRgb(double h, double s, double l) {
        // h is in degrees, s and l in percent. Each channel comes out in 0–255, truncated by the
        // short cast. Example: h 0, s 100, l 50 gives temp1 1, temp2 0 and (255, 0, 0).
        final short[] rgb = { 0, 0, 0 };

        if (s == 0) {
            // Zero saturation is grey; l 50 gives 127 in every channel.
            rgb[0] = (short) (l / 100 * 255);
            rgb[1] = (short) (l / 100 * 255);
            rgb[2] = (short) (l / 100 * 255);

        } else {
            double temp1;
            if (l < 50) {
                temp1 = l / 100 * (1 + (s / 100));
            } else {
                temp1 = ((l / 100) + (s / 100)) - ((l / 100) * (s / 100));
            }

            final double temp2 = 2 * (l / 100) - temp1;

            // Red, green and blue sample the hue a third of a turn ahead of h, at h, and a third
            // behind it. For h in 0–360 a single wrap step brings each into 0–1.
            double temp3 = (h / 360) + ((double) 1 / (double) 3);

            if (temp3 < 0) {
                temp3 += 1;
            } else if (temp3 > 1) {
                temp3 -= 1;
            }

            double temp4 = h / 360;

            if (temp4 < 0) {
                temp4 += 1;
            } else if (temp4 > 1) {
                temp4 -= 1;
            }

            double temp5 = (h / 360) - ((double) 1 / (double) 3);

            if (temp5 < 0) {
                temp5 += 1;
            } else if (temp5 > 1) {
                temp5 -= 1;
            }

            double red;
            // Piecewise ramp over sixths of the wrapped hue: rising below 1/6, flat at temp1 below
            // 1/2, falling below 2/3, and temp2 beyond.
            if (6 * temp3 < 1) {
                red = temp2 + (temp1 - temp2) * 6 * temp3;
            } else if (2 * temp3 < 1) {
                red = temp1;
            } else if (3 * temp3 < 2) {
                red = temp2 + (temp1 - temp2) * ((double) 2 / (double) 3 - temp3) * 6;
            } else {
                red = temp2;
            }

            double green;
            if (6 * temp4 < 1) {
                green = temp2 + (temp1 - temp2) * 6 * temp4;
            } else if (2 * temp4 < 1) {
                green = temp1;
            } else if (3 * temp4 < 2) {
                green = temp2 + (temp1 - temp2) * ((double) 2 / (double) 3 - temp4) * 6;
            } else {
                green = temp2;
            }

            double blue;
            if (6 * temp5 < 1) {
                blue = temp2 + (temp1 - temp2) * 6 * temp5;
            } else if (2 * temp5 < 1) {
                blue = temp1;
            } else if (3 * temp5 < 2) {
                blue = temp2 + (temp1 - temp2) * ((double) 2 / (double) 3 - temp5) * 6;
            } else {
                blue = temp2;
            }

            rgb[0] = (short) (red * 255);
            rgb[1] = (short) (green * 255);
            rgb[2] = (short) (blue * 255);

        }

        return rgb;

    }

    public static double solveRate(double rate, double nper, double pmt, double pv, boolean fole) {
        // Computes rate × (pmt × (1+rate)^nper + pv) / (1 − (1+rate)^nper), further divided by 1 +
        // rate when fole is true. Example: rate 0.1, nper 2, pmt 100, pv 0 gives 12.1 / −0.21 ≈
        // −57.62, or ≈ −52.38 with fole.
        double pre = 0.0;
        // At rate 0 the denominator above would be 1 − 1 = 0, so the linear form is used instead.
        // Here nper 0 divides by zero and yields an infinity or NaN.
        if (rate == 0) {
            pre = (-1 * (pv + pmt)) / nper;
        } else {
            final double temp = rate + 1;
            pre = (rate * (((java.lang.Math.pow(temp, nper)) * pmt) + pv))
                    / ((fole ? temp : 1) * (1 - (java.lang.Math.pow(temp, nper))));
        }

        return pre;
    }

    // Bit 1 marks an integer value, bit 0 a value scaled by 100.
    public static double decodeFixedPoint(int val) {

        // The two low bits are flags and the other 30 carry the value. Integer example: 403 has
        // both flags set, 403 >> 2 = 100, and dividing by 100 gives 1.0.
        long bits = val;
        // The arithmetic shift keeps the sign, so a negative integer value stays negative.
        bits >>= 2;
        double num;
        if ((val & 2) == 2) {
            num = bits;
        } else {
            // Shifting back by 34 puts the original 32 bits in the high half of the double, with
            // both flag bits cleared and the low 32 bits zero. For example, 0x3FF00000 decodes to
            // 1.0.
            bits <<= 34;
            num = Double.longBitsToDouble(bits);
        }
        if ((val & 1) == 1) {
            num = num / 100.0;
        }
        return num;
    }

    public static double max(double[] vals) {
        // Empty input gives negative infinity, and a NaN element makes the result NaN.
        double max = Double.NEGATIVE_INFINITY;

        for (double d : vals)
            max = Math.max(max, d);

        return max;
    }

    public static float convertToMm(float emuVal) {
        // 360000 / 566.92914 is about 635, so the result is about emuVal × 635; an input of 1
        // gives ≈ 635.
        return (emuVal * 360000) / 566.92914f;
    }

    public static float getFreehandWidth(Context context) {
        return getPreferences(context).getFloat("cer_freehand_width", 2.0f);
    }

    public static int fixedToPercent(int value) {
        // Divides by 65536 and scales by 100000: 65536 gives 100000 and 32768 gives 50000.
        return Math.round(value / 65536f * 1000 * 100);
    }

    private static int findWindow2Index(List records) {
        // Scans backwards from the second-to-last record, so the last one is never examined.
        // Returns the slot just after the nearest aggregate or listed sid. The factory above maps
        // 0x1d, 0x41 and 0x23e to SelectionRecord, PaneRecord and WindowTwoRecord. Any element
        // that is not an aggregate must be a BiffRecord or the cast throws.
        for (int i = records.size() - 2; i >= 0; i--) {
            Object rec = records.get(i);
            if (rec instanceof RecordAggregate) {
                return i + 1;
            }

            switch (((BiffRecord) rec).getSid()) {
                case 0x1d:
                case 0x41:
                case 0x99:
                case 0xa0:
                case 0xef:
                case 0x15f:
                case 0x23e:
                    return i + 1;
            }
        }

        // Also reached when the list holds fewer than two records.
        throw new RuntimeException("Did not find Window2 record");
    }

    public static int emuToTwips(float emuVal) {
        // 12700 EMU make one point and 20 twips make one point, so 127000 gives 200. The int cast
        // truncates toward zero.
        return (int) ((emuVal / 12700) * 20);
    }

    private static int ratioToFixed(int numerator, int denominator) {
        // Equal inputs, including 0/0, give exactly 0x10000 without going through the scaling
        // below.
        if (numerator == denominator) {
            return 0x10000;
        }

        double maxPercent = .9999999;

        // This is float division, so a zero denominator gives an infinity that the int cast clamps
        // to the int range, not an ArithmeticException. Example: 1/2 gives 0.5 × 65535 / 0.9999999
        // ≈ 32767.5, truncated to 32767.
        return (int) (((float) numerator / denominator) * (0xfffe + 1) / maxPercent);
    }

    public static int getFreehandColor(Context context) {
        // 0xFF0000FF is opaque blue as an Android ARGB colour int.
        return getPreferences(context).getInt("cer_freehand_color", 0xFF0000FF);
    }

    /**
     * Parses the line end element type.
     *
     * @param type the type
     * @return the line end type code, 0 for "none" or an unknown type
     */

    public static int parseLineEndType(String type) {
        int lineEndType = 0;
        // Null also gives 0. Matching is case-sensitive. Codes are not assigned in the order
        // tested: arrow 1, stealth 2, diamond 3, oval 4, triangle 5.
        if (type != null) {
            if (type.equals("arrow")) {
                lineEndType = 1;
            } else if (type.equals("diamond")) {
                lineEndType = 3;
            } else if (type.equals("none")) {
                // "none" keeps 0
            } else if (type.equals("oval")) {
                lineEndType = 4;
            } else if (type.equals("stealth")) {
                lineEndType = 2;
            } else if (type.equals("triangle")) {
                lineEndType = 5;
            }
        }
        return lineEndType;
    }

}
