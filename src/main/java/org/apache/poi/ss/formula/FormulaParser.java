/*
 * Turns formula text into a flat list of tokens in postfix order by recursive descent over one
 * cursor. Each static entry point builds a single-use parser, and its parse runs parseComparison
 * once. Every precedence level first parses the level above it, then loops on its own operators,
 * so operand tokens land in the shared tokens list before their operator token. Primaries are
 * parenthesised groups, quoted text, error constants, numbers, names (which become calls, booleans
 * or references) and sheet-qualified references resolved against the book. Every failure throws
 * IllegalArgumentException with the cursor position.
 */
package org.apache.poi.ss.formula;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.AreaRefToken;
import unnamed.BooleanArgument;
import unnamed.CellRefToken;
import unnamed.CellRefs;
import unnamed.EvalErrorCode;
import unnamed.FormulaBook;
import unnamed.FormulaEvaluator;
import unnamed.FormulaToken;
import unnamed.FunctionToken;
import unnamed.GroupToken;
import unnamed.NumberArgument;
import unnamed.SheetAreaRefToken;
import unnamed.SheetCellRefToken;
import unnamed.StringArgument;
import unnamed.ValueToken;

/**
 * Parses formula text (with or without the leading '=') into tokens in reverse Polish order.
 * Operators follow the spreadsheet precedence: comparison, then &amp;, then + -, then * /, then ^,
 * then unary sign and postfix %. References are A1 style, optionally with '$' and a sheet name
 * (Sheet2!A1, 'My sheet'!A1:B4); sheet names resolve to indexes through the book. Text that is
 * no formula throws IllegalArgumentException.
 */
public final class FormulaParser {
    /**
     * Formula text after trimming and removing one leading '='; every position in an error message
     * counts within this string.
     */
    private final String text;
    private final FormulaBook book;
    private final boolean knownFunctionsOnly;
    /**
     * Output in postfix order; each parse method appends here as it finishes a construct, so an
     * instance parses only once.
     */
    private final List<FormulaToken> tokens = new ArrayList<FormulaToken>();
    /**
     * Cursor into text, shared by all read methods; each one leaves it just after what it
     * consumed.
     */
    private int pos;

    private FormulaParser(String formula, FormulaBook book, boolean knownFunctionsOnly) {
        if (formula == null) {
            throw new IllegalArgumentException("formula must not be null");
        }
        String s = formula.trim();
        // Only one '=' is removed, so "=" alone leaves an empty text, which parse rejects.
        this.text = s.startsWith("=") ? s.substring(1) : s;
        this.book = book;
        this.knownFunctionsOnly = knownFunctionsOnly;
    }

    /** Parses the formula; any function name is accepted. */
    public static FormulaToken[] parseFormula(String formula, FormulaBook book) {
        return new FormulaParser(formula, book, false).parse();
    }

    /** Parses the formula, rejecting calls of functions the evaluator does not know. */
    public static FormulaToken[] parseKnownFunctions(String formula, FormulaBook book) {
        return new FormulaParser(formula, book, true).parse();
    }

    /** Parses the formula of a document that may have no book; sheet names then resolve to -1. */
    public static FormulaToken[] parseWithOptionalBook(String formula, FormulaBook book) {
        // Built exactly as parseFormula; with a null book, parseReference keeps the sheet index at
        // -1 and checks no sheet name.
        return new FormulaParser(formula, book, false).parse();
    }

    private FormulaToken[] parse() {
        if (text.length() == 0) {
            throw error("empty formula");
        }
        parseComparison();
        skipSpaces();
        // Anything left after a complete expression is an error: "1 2" stops after 1 and fails on
        // '2'.
        if (pos < text.length()) {
            throw error("unexpected '" + text.charAt(pos) + "'");
        }
        return tokens.toArray(new FormulaToken[tokens.size()]);
    }

    private IllegalArgumentException error(String message) {
        return new IllegalArgumentException("Cannot parse formula \"" + text + "\" at " + pos + ": " + message);
    }

    private void skipSpaces() {
        while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) {
            pos++;
        }
    }

    private boolean accept(String op) {
        skipSpaces();
        // Matches a literal at the cursor after skipping whitespace; on a miss only the whitespace
        // is consumed.
        if (text.startsWith(op, pos)) {
            pos += op.length();
            return true;
        }
        return false;
    }

    private void binary(String op) {
        tokens.add(new FunctionToken(op, 2, FunctionToken.Kind.BINARY));
    }

    private void parseComparison() {
        parseConcat();
        while (true) {
            String op = null;
            // Two-character operators are tried first, so "A1<=B1" is read as <= rather than <
            // followed by an operand starting with '='.
            for (String candidate : new String[] {"<>", "<=", ">=", "=", "<", ">"}) {
                if (accept(candidate)) {
                    op = candidate;
                    break;
                }
            }
            if (op == null) {
                return;
            }
            // Each pass of the loop makes the level left-associative: "1=2=3" gives 1 2 = 3 =.
            parseConcat();
            binary(op);
        }
    }

    private void parseConcat() {
        parseAdditive();
        while (accept("&")) {
            parseAdditive();
            binary("&");
        }
    }

    private void parseAdditive() {
        // Because the higher level emits its tokens first, "1+2*3" yields 1 2 3 * + and "1-2-3"
        // yields 1 2 - 3 -.
        parseTerm();
        while (true) {
            if (accept("+")) {
                parseTerm();
                binary("+");
            } else if (accept("-")) {
                parseTerm();
                binary("-");
            } else {
                return;
            }
        }
    }

    private void parseTerm() {
        parsePower();
        while (true) {
            if (accept("*")) {
                parsePower();
                binary("*");
            } else if (accept("/")) {
                parsePower();
                binary("/");
            } else {
                return;
            }
        }
    }

    private void parsePower() {
        parseUnary();
        while (accept("^")) {
            // Operands of ^ are parsed by parseUnary, so a sign binds tighter than ^: "-2^2" gives
            // 2 - 2 ^, that is (-2)^2, and "2^3^2" is (2^3)^2.
            parseUnary();
            binary("^");
        }
    }

    private void parseUnary() {
        // A prefix sign recurses before adding its token, so "--A1" gives A1 - -, and the
        // operand's % comes first: "-5%" gives 5 % -.
        if (accept("-")) {
            parseUnary();
            tokens.add(new FunctionToken("-", 1, FunctionToken.Kind.PREFIX));
        } else if (accept("+")) {
            parseUnary();
            tokens.add(new FunctionToken("+", 1, FunctionToken.Kind.PREFIX));
        } else {
            parsePrimary();
            // Postfix % may repeat; "50%%" adds two % tokens after 50.
            while (accept("%")) {
                tokens.add(new FunctionToken("%", 1, FunctionToken.Kind.POSTFIX));
            }
        }
    }

    private void parsePrimary() {
        skipSpaces();
        if (pos >= text.length()) {
            throw error("operand expected");
        }
        char ch = text.charAt(pos);
        if (ch == '(') {
            pos++;
            // The inner expression starts again at the lowest precedence; the GroupToken after it
            // keeps the parentheses in the token list.
            parseComparison();
            if (!accept(")")) {
                throw error("')' expected");
            }
            tokens.add(new GroupToken());
        } else if (ch == '"') {
            tokens.add(new ValueToken(new StringArgument(readQuoted('"'))));
        } else if (ch == '#') {
            tokens.add(new ValueToken(readError()));
        } else if (Character.isDigit(ch) || ch == '.') {
            tokens.add(new ValueToken(new NumberArgument(readNumber())));
        } else if (ch == '\'') {
            // A quoted sheet name may contain spaces and doubled quotes, and it must be followed
            // by '!' and a reference.
            String sheet = readQuoted('\'');
            if (!accept("!")) {
                throw error("'!' expected after sheet name");
            }
            parseReference(sheet);
        } else if (Character.isLetter(ch) || ch == '$' || ch == '_') {
            parseName();
        } else {
            throw error("unexpected '" + ch + "'");
        }
    }

    private String readQuoted(char quote) {
        StringBuilder sb = new StringBuilder();
        // pos is on the opening quote when this is called; this step skips it.
        pos++;
        while (true) {
            if (pos >= text.length()) {
                throw error("unterminated text");
            }
            char c = text.charAt(pos++);
            if (c == quote) {
                // A doubled quote stands for one literal quote, so "a""b" reads as a"b; a single
                // quote ends the text and leaves pos after it.
                if (pos < text.length() && text.charAt(pos) == quote) {
                    sb.append(quote);
                    pos++;
                } else {
                    return sb.toString();
                }
            } else {
                sb.append(c);
            }
        }
    }

    private EvalErrorCode readError() {
        for (String name : new String[] {"#N/A", "#VALUE!", "#REF!", "#DIV/0!", "#NAME?", "#NUM!", "#NULL!"}) {
            // Matching ignores case, so #n/a is accepted, but the listed spelling is what goes to
            // EvalErrorCode.valueOf.
            if (text.regionMatches(true, pos, name, 0, name.length())) {
                pos += name.length();
                return EvalErrorCode.valueOf(name);
            }
        }
        throw error("unknown error constant");
    }

    private double readNumber() {
        int start = pos;
        while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) {
            pos++;
        }
        if (pos < text.length() && (text.charAt(pos) == 'E' || text.charAt(pos) == 'e')) {
            // An exponent counts only when digits follow; otherwise pos returns to the 'E', so
            // "1E" reads 1 and leaves E to fail later as unexpected, while "1.5e-3" gives 0.0015.
            int save = pos;
            pos++;
            if (pos < text.length() && (text.charAt(pos) == '+' || text.charAt(pos) == '-')) {
                pos++;
            }
            if (pos < text.length() && Character.isDigit(text.charAt(pos))) {
                while (pos < text.length() && Character.isDigit(text.charAt(pos))) {
                    pos++;
                }
            } else {
                pos = save;
            }
        }
        try {
            // The scan allows several dots, so "1.2.3" reaches here and fails as a bad number; a
            // lone "." fails the same way.
            return Double.parseDouble(text.substring(start, pos));
        } catch (NumberFormatException e) {
            throw error("bad number");
        }
    }

    /** A function call, TRUE/FALSE, a cell or area reference, or a sheet name before '!'. */
    private void parseName() {
        int start = pos;
        while (pos < text.length()) {
            char c = text.charAt(pos);
            if (Character.isLetterOrDigit(c) || c == '$' || c == '_' || c == '.') {
                pos++;
            } else {
                break;
            }
        }
        String name = text.substring(start, pos);
        skipSpaces();
        // The character after the name decides: '(' makes a call (spaces before it allowed, as in
        // "sum (1)"), '!' makes the name a sheet, TRUE or FALSE in any case becomes a boolean, and
        // anything else is a cell or area reference.
        if (pos < text.length() && text.charAt(pos) == '(') {
            pos++;
            parseFunction(name.toUpperCase(Locale.ENGLISH));
        } else if (pos < text.length() && text.charAt(pos) == '!') {
            pos++;
            parseReference(name);
        } else if (name.equalsIgnoreCase("TRUE") || name.equalsIgnoreCase("FALSE")) {
            tokens.add(new ValueToken(BooleanArgument.valueOf(name.equalsIgnoreCase("TRUE"))));
        } else {
            // The scan above consumed the name including '$' and digits, so the cursor goes back
            // for readCell to read it as a reference; a name that is no cell, such as "foo", fails
            // there.
            pos = start;
            parseReference(null);
        }
    }

    private void parseFunction(String name) {
        // The check runs before any argument is read, so an unknown name fails at the position
        // just after '('.
        if (knownFunctionsOnly && !FormulaEvaluator.isKnownFunction(name)) {
            throw error("unknown function " + name);
        }
        int count = 0;
        if (!accept(")")) {
            do {
                skipSpaces();
                // Rejects empty arguments such as "SUM(1,)" or "SUM(,1)"; an empty list such as
                // "NOW()" was handled by the accept above and gives count 0.
                if (pos < text.length() && (text.charAt(pos) == ',' || text.charAt(pos) == ')')) {
                    throw error("argument expected");
                }
                parseComparison();
                count++;
            } while (accept(","));
            if (!accept(")")) {
                throw error("')' expected");
            }
        }
        // The argument tokens precede the call token, whose count tells how many to take:
        // "SUM(1,2)" gives 1 2 SUM with count 2.
        tokens.add(new FunctionToken(name, count, FunctionToken.Kind.FUNCTION));
    }

    /** A cell (A1) or area (A1:C4) reference, on the named sheet when sheet is not null. */
    private void parseReference(String sheet) {
        skipSpaces();
        int[] first = readCell();
        int[] last = null;
        // The ':' must follow the first cell directly; whitespace before it ends the reference.
        if (pos < text.length() && text.charAt(pos) == ':') {
            pos++;
            last = readCell();
        }
        int sheetIndex = -1;
        // With a book the sheet must exist; without one the name is kept and the index stays -1.
        if (sheet != null && book != null) {
            sheetIndex = book.sheetIndexByName(sheet);
            if (sheetIndex < 0) {
                throw error("unknown sheet " + sheet);
            }
        }
        if (last == null) {
            tokens.add(sheet == null ? new CellRefToken(first[0], first[1])
                    : new SheetCellRefToken(sheetIndex, sheet, first[0], first[1]));
        } else {
            // Corners are normalised so the first one is top-left: "C4:A1" gives rows 0..3 and
            // columns 0..2.
            int r1 = Math.min(first[0], last[0]);
            int r2 = Math.max(first[0], last[0]);
            int c1 = Math.min(first[1], last[1]);
            int c2 = Math.max(first[1], last[1]);
            tokens.add(sheet == null ? new AreaRefToken(r1, c1, r2, c2)
                    : new SheetAreaRefToken(sheetIndex, sheet, r1, c1, r2, c2));
        }
    }

    /** Reads [$]letters[$]digits; returns {row, column} counted from 0. */
    private int[] readCell() {
        int start = pos;
        // '$' markers are consumed but not stored, so $A$1 and A1 give the same token.
        if (pos < text.length() && text.charAt(pos) == '$') {
            pos++;
        }
        int lettersStart = pos;
        while (pos < text.length() && Character.isLetter(text.charAt(pos))) {
            pos++;
        }
        int lettersEnd = pos;
        if (pos < text.length() && text.charAt(pos) == '$') {
            pos++;
        }
        int digitsStart = pos;
        while (pos < text.length() && Character.isDigit(text.charAt(pos))) {
            pos++;
        }
        // Requires one to three letters and at least one digit, so "ABCD1" or "A" fails.
        if (lettersEnd == lettersStart || lettersEnd - lettersStart > 3 || pos == digitsStart) {
            pos = start;
            throw error("cell reference expected");
        }
        // The letters and digits are joined without '$' before CellRefs reads them.
        String ref = text.substring(lettersStart, lettersEnd) + text.substring(digitsStart, pos);
        // The code subtracts 1, treating the CellRefs results as counted from 1, so the returned
        // row and column count from 0.
        int row = CellRefs.parseRowIndex(ref) - 1;
        int col = CellRefs.parseColumnIndex(ref) - 1;
        if (row < 0 || col < 0 || col >= CellRefs.MAX_COLUMN) {
            // pos goes back to the start of the reference so that the error message points at it.
            pos = start;
            throw error("cell reference out of range");
        }
        return new int[] {row, col};
    }
}
