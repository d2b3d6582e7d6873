/*
 * Splits a content-stream string into operators, each with the operands read before it: "/Helv 12
 * Tf 0 g" gives Tf with /Helv and 12, then g with 0, then null.
 */
package unnamed;

import java.util.Vector;

/**
 * Reads a content stream (such as a form field's default appearance, "/Helv 12 Tf 0 g") operator
 * by operator.
 */
public final class TokenReader {
    private final String text;
    private int pos;

    public TokenReader(String text) {
        // A null text reads as empty, so the first next call returns null.
        this.text = text != null ? text : "";
    }

    /** The next operator with its operands, or null at the end. */
    public PdfToken next() {
        Vector<Object> operands = new Vector<Object>();
        while (true) {
            skipSpace();
            if (pos >= text.length()) {
                // Operands still pending at the end, with no operator after them, are dropped.
                return null;
            }
            char c = text.charAt(pos);
            if (c == '/') {
                int start = pos++;
                while (pos < text.length() && !isDelimiter(text.charAt(pos))) pos++;
                operands.addElement(text.substring(start, pos));
            } else if (c == '(') {
                operands.addElement(readString());
            } else if (c == '[' || c == ']' || c == '<' || c == '>') {
                // Bracket and angle-bracket characters are skipped, so array elements join the
                // flat operand list.
                pos++;
            } else if (Character.isDigit(c) || c == '-' || c == '+' || c == '.') {
                int start = pos++;
                while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) pos++;
                String num = text.substring(start, pos);
                try {
                    // A dot makes a Float, otherwise an Integer: "12" gives 12 and ".5" gives 0.5.
                    operands.addElement(num.indexOf('.') >= 0 ? (Object) Float.valueOf(num) : (Object) Integer.valueOf(num));
                } catch (NumberFormatException e) {
                    // Text that does not parse, such as a lone "-" or "1.2.3", becomes 0.
                    operands.addElement(Integer.valueOf(0));
                }
            } else {
                int start = pos;
                while (pos < text.length() && !isDelimiter(text.charAt(pos))) pos++;
                if (pos == start) {
                    // A lone delimiter such as ')' is taken as a one-character operator so the
                    // loop always advances.
                    pos++;
                }
                return new PdfToken(text.substring(start, pos), operands);
            }
        }
    }

    private void skipSpace() {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) pos++;
    }

    private static boolean isDelimiter(char c) {
        return Character.isWhitespace(c) || c == '/' || c == '(' || c == ')' || c == '[' || c == ']' || c == '<' || c == '>';
    }

    private String readString() {
        StringBuilder sb = new StringBuilder();
        int depth = 0;
        pos++;
        while (pos < text.length()) {
            char c = text.charAt(pos++);
            // A backslash copies the next character unchanged, so an escaped parenthesis does not
            // end the string.
            if (c == '\\' && pos < text.length()) {
                sb.append(text.charAt(pos++));
            } else if (c == '(') {
                depth++;
                sb.append(c);
            } else if (c == ')') {
                // Only the parenthesis that balances the opening one ends the string: "(a(b)c)"
                // reads as a(b)c; an unclosed string runs to the end of the text.
                if (depth-- == 0) {
                    break;
                }
                sb.append(c);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
