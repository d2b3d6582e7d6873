package unnamed;

public class SpreadsheetFont {
}
