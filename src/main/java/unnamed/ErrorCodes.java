package unnamed;

import java.util.ArrayList;

/**
 * The spreadsheet error values: the text a cell shows ("#DIV/0!") and the BIFF code a cell stores
 * for it.
 */
public final class ErrorCodes {

    private static final int[] CODES = {0x00, 0x07, 0x0F, 0x17, 0x1D, 0x24, 0x2A};
    private static final String[] TEXTS = {"#NULL!", "#DIV/0!", "#VALUE!", "#REF!", "#NAME?", "#NUM!", "#N/A"};

    private ErrorCodes() {
    }

    /** The text of error code code, or null when code is no error code. */
    public static String getErrorText(int code) {
        for (int i = 0; i < CODES.length; i++) {
            if (CODES[i] == code) {
                return TEXTS[i];
            }
        }
        return null;
    }

    /** The code of error text text, or -1 when text is no error text. */
    public static int getErrorCode(String text) {
        for (int i = 0; i < TEXTS.length; i++) {
            if (TEXTS[i].equals(text)) {
                return CODES[i];
            }
        }
        return -1;
    }

    /** Every error text, in code order. */
    public static ArrayList<String> getErrorTexts() {
        ArrayList<String> texts = new ArrayList<>();
        for (String text : TEXTS) {
            texts.add(text);
        }
        return texts;
    }
}
