/*
 * Keeps three record lists and a data source for one chart's series. Both queries scan only
 * seriesRecords and look only at NumericRecord entries, skipping every other record type; an empty
 * list gives an empty map or false.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the records of a chart's data series.
 */
public final class SeriesData {

    public ArrayList<Record> seriesRecords;
	public ArrayList<Record> valueRecords;
    public ArrayList<Record> categoryRecords;
    public DataSource dataSource;
	private Workbook owner;

	public SeriesData(Workbook owner) {
		this.owner = owner;
        this.seriesRecords  = new ArrayList<Record>();
        this.valueRecords   = new ArrayList<Record>();
        this.categoryRecords = new ArrayList<Record>();
	}

	/**
	 * Keys the values of matching records 0, 1, 2 in the order they match, not by list position.
	 * For example, records A with index 0 and value 1.5, B with index 1 and value 2.0, and C with
	 * index 0 and value 3.0, queried with 0, give {0=1.5, 1=3.0}.
	 */
	public final Map<Integer, Double> getValuesForSeries(int seriesIndex) {
		HashMap<Integer, Double> result = new HashMap<Integer, Double>();

		int pos = 0;
        for(int a = 0; a < seriesRecords.size(); a++) {
            Record rec = seriesRecords.get(a);
			if (rec instanceof NumericRecord) {
                NumericRecord numRec = (NumericRecord)rec;
				
				// The record's index is cut to a short before comparing, so an index of 65536
				// matches argument 0, and an argument above 32767 never matches.
				if ((seriesIndex == (short) numRec.seriesIndex)) {
					result.put(pos, numRec.value);
					pos ++;
				}
			}
		}
		return result;
	}

	public final boolean hasNonZeroValues() {
        boolean hasNonZero = false;

        for(int a = 0; a < seriesRecords.size(); a++) {
            Record rec = seriesRecords.get(a);

            if (rec instanceof NumericRecord) {
                NumericRecord numRec = (NumericRecord)rec;
                // Stops at the first non-zero value; NaN counts as non-zero, while -0.0 equals 0.0
                // and counts as zero.
                if ((numRec.value != 0.0)) {
                    hasNonZero = true;
                    break;
                }
            }
        }
        return hasNonZero;
	}
}
