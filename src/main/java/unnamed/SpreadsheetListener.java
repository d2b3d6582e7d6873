package unnamed;

public interface SpreadsheetListener {
}
