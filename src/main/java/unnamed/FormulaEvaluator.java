/*
 * Evaluates the formulas of a workbook against its sheet model. recalculate walks every sheet, row
 * and cell and hands formula cells to evaluate, which computes the value through compute and
 * stores its text back in the cell. compute takes the tokens a FormulaCell already holds, or
 * parses the formula text, then runs them on a stack: references become Area blocks, and operators
 * and functions pop their operands. Reading a referenced formula cell re-enters evaluate, so the
 * inProgress set is shared across that nested recursion and is what stops cycles. Failures travel
 * as EvaluationException and end as an EvalErrorCode result.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.Stack;

import org.apache.poi.hssf.record.formula.eval.EvaluationException;
import org.apache.poi.ss.formula.FormulaParser;

/**
 * Evaluates formulas of a workbook: parses the cell's formula, resolves references by reading
 * the cells of the sheet model (formula cells are evaluated in turn) and applies the operators
 * and functions. The result is a NumberArgument, StringArgument, BooleanArgument, BlankArgument
 * or the EvalErrorCode the formula evaluates to.
 */
public class FormulaEvaluator implements FormulaBook {

    /** Functions the evaluator knows, with their least and greatest argument count. */
    private static final Map<String, int[]> FUNCTIONS = new HashMap<String, int[]>();
    /**
     * RAND draws from this one generator shared by all evaluators, so its results differ from one
     * evaluation to the next.
     */
    private static final Random RANDOM = new Random();

    static {
        // Integer.MAX_VALUE as the upper bound leaves these functions open-ended; function() still
        // checks the lower bound of 1, so a call with no arguments, such as SUM(), is rejected
        // through EvaluationException.invalidValue().
        int many = Integer.MAX_VALUE;
        for (String f : new String[] {"SUM", "AVERAGE", "MIN", "MAX", "COUNT", "COUNTA", "PRODUCT", "AND", "OR",
                "CONCATENATE"}) {
            FUNCTIONS.put(f, new int[] {1, many});
        }
        // Each of these takes exactly one argument.
        for (String f : new String[] {"ABS", "INT", "SQRT", "EXP", "LN", "LOG10", "SIN", "COS", "TAN", "NOT", "LEN",
                "UPPER", "LOWER", "TRIM", "ISBLANK", "ISNUMBER", "ISTEXT", "ISERROR"}) {
            FUNCTIONS.put(f, new int[] {1, 1});
        }
        // Each of these takes exactly two arguments.
        for (String f : new String[] {"MOD", "POWER", "ROUNDUP", "ROUNDDOWN", "IFERROR"}) {
            FUNCTIONS.put(f, new int[] {2, 2});
        }
        // These take no arguments; a call that passes any is rejected.
        for (String f : new String[] {"PI", "NOW", "TODAY", "RAND", "NA"}) {
            FUNCTIONS.put(f, new int[] {0, 0});
        }
        // The optional second argument of ROUND defaults to 0 digits, that of LEFT and RIGHT to a
        // count of 1; a missing third IF argument gives FALSE.
        FUNCTIONS.put("ROUND", new int[] {1, 2});
        FUNCTIONS.put("IF", new int[] {2, 3});
        FUNCTIONS.put("LEFT", new int[] {1, 2});
        FUNCTIONS.put("RIGHT", new int[] {1, 2});
        FUNCTIONS.put("MID", new int[] {3, 3});
    }

    /**
     * Serves only the FormulaBook name and index lookups; evaluation reads the book passed to each
     * call.
     */
    protected final ChartWorkbook workbook;
    /** Cells being evaluated, to stop at circular references. */
    private final Set<CellEvaluationContext> inProgress = new HashSet<CellEvaluationContext>();

    protected FormulaEvaluator(ChartWorkbook workbook) {
        this.workbook = workbook;
    }

    /** True when the evaluator knows a function of that name, ignoring case. */
    public static boolean isKnownFunction(String name) {
        // Upper-casing with a fixed English locale lets a name such as "sum" match the keys
        // whatever the device locale is.
        return name != null && FUNCTIONS.containsKey(name.toUpperCase(Locale.ENGLISH));
    }

    /**
     * Sheet names and indexes come from the workbook given to the constructor.
     */
    @Override
    public String getSheetName(int sheetIndex) {
        return workbook.getSheetName(sheetIndex);
    }

    @Override
    public int sheetIndexByName(String name) {
        return workbook.sheetIndexByName(name);
    }

    /**
     * Evaluates every formula cell of every sheet of the workbook and stores the results in the
     * cells; the listener, when given, is told one step per sheet.
     */
    public void recalculate(ChartWorkbook book, ProgressListener listener) {
        // Progress is counted in sheets: one step per sheet, and a null sheet still advances.
        int sheetCount = book.getSheetCount();
        if (listener != null) {
            listener.setTotalSteps(sheetCount);
        }
        for (int s = 0; s < sheetCount; s++) {
            ChartSheetModel sheet = book.getSheet(s);
            // Rows run up to getLastRowNum inclusive; a null sheet skips its rows.
            for (int r = 0; sheet != null && r <= sheet.getLastRowNum(); r++) {
                ChartRow row = sheet.getRow(r);
                // Cells are keyed by column, so a row with gaps is walked by its cell list.
                for (CellEvaluationContext cell : row != null ? row.getCellList() : new ArrayList<CellEvaluationContext>()) {
                    // Only cells whose getLastRowIndex() is 2 are evaluated, the same value
                    // cellValue treats as a formula; other cells are left unchanged.
                    if (cell != null && cell.getLastRowIndex() == 2) {
                        // A formula that reads a formula cell later in the walk evaluates that
                        // cell on demand, and the cell is evaluated and stored again when the loop
                        // reaches it.
                        evaluate(book, cell);
                    }
                }
            }
            if (listener != null) {
                listener.advance();
            }
        }
    }

    /**
     * Evaluates the formula of the cell, which lies on a sheet of the workbook, and stores the
     * result text in the cell.
     */
    public EvalValue evaluate(ChartWorkbook book, CellEvaluationContext cell) {
        // cellValue calls this method for referenced formula cells, so their cached results are
        // refreshed as a side effect of evaluating the cells that read them.
        EvalValue result = compute(book, cell);
        // Only XmlCell and BinaryCell get the result stored; for other cell kinds it is only
        // returned.
        if (cell instanceof XmlCell) {
            ((XmlCell) cell).setCachedResult(resultText(result));
        } else if (cell instanceof BinaryCell) {
            ((BinaryCell) cell).setCachedResult(resultText(result));
        }
        return result;
    }

    /** The text a formula cell keeps for its result: blank counts as 0. */
    private static String resultText(EvalValue value) {
        if (value instanceof NumberArgument) {
            return ValueToken.formatNumber(((NumberArgument) value).getNumberValue());
        }
        if (value instanceof StringValueArgument) {
            return ((StringValueArgument) value).getStringValue();
        }
        if (value instanceof BlankArgument) {
            return "0";
        }
        // Booleans and error codes fall through to String.valueOf, so their toString is what the
        // cell keeps.
        return String.valueOf(value);
    }

    private EvalValue compute(ChartWorkbook book, CellEvaluationContext cell) {
        // The sheet is found from the cell's own getWorkbook(); references without a sheet name
        // resolve against it.
        int sheetIndex = book.indexOfSheet(cell.getWorkbook());
        FormulaToken[] tokens;
        try {
            // Tokens a FormulaCell already holds are reused; the text is parsed only when it has
            // none.
            tokens = cell instanceof FormulaCell ? ((FormulaCell) cell).getTokens() : null;
            if (tokens == null) {
                tokens = FormulaParser.parseFormula(cell.getFormulaText(), book);
            }
        } catch (RuntimeException e) {
            // Any runtime failure while parsing becomes NAME_INVALID instead of escaping.
            return EvalErrorCode.NAME_INVALID;
        }
        // A cell already in the set means its formula reached itself. With A1 holding =B1+1 and B1
        // holding =A1, the inner lookup of A1 gets REF_INVALID, so B1 yields that error, and A1,
        // adding 1 to it, yields it too, with no endless recursion.
        if (!inProgress.add(cell)) {
            return EvalErrorCode.REF_INVALID;
        }
        try {
            return evaluate(book, tokens, sheetIndex);
        } finally {
            // Removing the cell in finally clears it on every exit, so later reads of it are not
            // taken for cycles.
            inProgress.remove(cell);
        }
    }

    /** Evaluates parsed tokens of a formula on the sheet of that index. */
    private EvalValue evaluate(ChartWorkbook book, FormulaToken[] tokens, int sheetIndex) {
        // Tokens run as a postfix program: for tokens 1, 2, 3, *, + the stack goes [1], [1,2],
        // [1,2,3], [1,6], [7].
        try {
            Stack<Object> stack = new Stack<Object>();
            for (FormulaToken token : tokens) {
                if (token instanceof ValueToken) {
                    stack.push(((ValueToken) token).getValue());
                } else if (token instanceof CellRefToken) {
                    CellRefToken ref = (CellRefToken) token;
                    // References push an Area rather than a value, so SUM and similar can walk a
                    // whole block; single() turns it into one value where an operator needs that.
                    // An unqualified reference uses the formula's own sheet.
                    stack.push(new Area(sheetIndex, ref.getRow(), ref.getCol(), ref.getRow(), ref.getCol()));
                } else if (token instanceof SheetCellRefToken) {
                    SheetCellRefToken ref = (SheetCellRefToken) token;
                    stack.push(new Area(ref.getSheetIndex(), ref.getRow(), ref.getCol(), ref.getRow(), ref.getCol()));
                } else if (token instanceof AreaRefToken) {
                    AreaRefToken ref = (AreaRefToken) token;
                    stack.push(new Area(sheetIndex, ref.getFirstRow(), ref.getFirstCol(), ref.getLastRow(), ref.getLastCol()));
                } else if (token instanceof SheetAreaRefToken) {
                    SheetAreaRefToken ref = (SheetAreaRefToken) token;
                    stack.push(new Area(ref.getSheetIndex(), ref.getFirstRow(), ref.getFirstCol(), ref.getLastRow(),
                            ref.getLastCol()));
                } else if (token instanceof FunctionToken) {
                    FunctionToken f = (FunctionToken) token;
                    // Operands pop in reverse so args[0] is the leftmost: for tokens 10, 2, / the
                    // first pop fills args[1] with 2, the next fills args[0] with 10.
                    Object[] args = new Object[f.getOperandCount()];
                    for (int i = args.length - 1; i >= 0; i--) {
                        args[i] = stack.pop();
                    }
                    // A failing function pushes its error code as a value instead of aborting, so
                    // an enclosing IFERROR or ISERROR can still look at it.
                    try {
                        stack.push(apply(book, f, args));
                    } catch (EvaluationException e) {
                        // The exception message names the code; when valueOf gives null for it,
                        // VALUE_INVALID is used.
                        EvalErrorCode code = EvalErrorCode.valueOf(e.getMessage());
                        stack.push(code != null ? code : EvalErrorCode.VALUE_INVALID);
                    }
                } else if (!(token instanceof GroupToken)) {
                    throw EvaluationException.invalidValue();
                }
            }
            // Tokens that fit together leave exactly one item; anything else is #VALUE!.
            if (stack.size() != 1) {
                throw EvaluationException.invalidValue();
            }
            // The final item goes through single, so =A1 reads that cell while =A1:B2 is #VALUE!.
            return single(book, stack.pop());
        } catch (EvaluationException e) {
            EvalErrorCode code = EvalErrorCode.valueOf(e.getMessage());
            return code != null ? code : EvalErrorCode.VALUE_INVALID;
        }
    }

    /** A block of cells a reference stands for. */
    private static final class Area {
        final int sheet;
        final int firstRow;
        final int firstCol;
        final int lastRow;
        final int lastCol;

        Area(int sheet, int firstRow, int firstCol, int lastRow, int lastCol) {
            this.sheet = sheet;
            this.firstRow = firstRow;
            this.firstCol = firstCol;
            this.lastRow = lastRow;
            this.lastCol = lastCol;
        }
    }

    /** The value of one cell of the sheet model. */
    private EvalValue cellValue(ChartWorkbook book, int sheetIndex, int row, int col) throws EvaluationException {
        // An index of -1 or at or past the sheet count is a #REF! error.
        if (sheetIndex < 0 || sheetIndex >= book.getSheetCount()) {
            throw EvaluationException.invalidReference();
        }
        ChartSheetModel sheet = book.getSheet(sheetIndex);
        ChartRow r = sheet == null ? null : sheet.getRow(row);
        CellEvaluationContext cell = r == null ? null : r.getCell(col);
        // A missing sheet, row or cell reads as blank.
        if (cell == null) {
            return BlankArgument.INSTANCE;
        }
        // getLastRowIndex() selects how the content is read; case 2 re-enters evaluate, which
        // computes and caches the referenced formula and passes the cycle guard in compute.
        switch (cell.getLastRowIndex()) {
            case 0:
                return new NumberArgument(cell.getNumericValue());
            case 1:
                // A cleared cell keeps empty text; it counts as blank, as an empty cell does.
                return cell.getCellType().isEmpty() ? BlankArgument.INSTANCE : new StringArgument(cell.getCellType());
            case 2:
                return evaluate(book, cell);
            case 4:
                return BooleanArgument.valueOf(cell.getBooleanValue());
            case 5:
                // An error cell's byte value is mapped to its code, falling back to VALUE_INVALID.
                EvalErrorCode code = EvalErrorCode.valueOf(cell.getByteValue());
                return code != null ? code : EvalErrorCode.VALUE_INVALID;
            // Values not listed read as blank.
            default:
                return BlankArgument.INSTANCE;
        }
    }

    /** The values an argument stands for: each cell of an area, or the value itself. */
    private List<EvalValue> values(ChartWorkbook book, Object arg) throws EvaluationException {
        // Cells are read row by row, left to right: rows 1..2 by columns 1..2 give (1,1), (1,2),
        // (2,1), (2,2).
        List<EvalValue> list = new ArrayList<EvalValue>();
        if (arg instanceof Area) {
            Area a = (Area) arg;
            for (int r = a.firstRow; r <= a.lastRow; r++) {
                for (int c = a.firstCol; c <= a.lastCol; c++) {
                    list.add(cellValue(book, a.sheet, r, c));
                }
            }
        } else {
            // Anything not an Area is already a finished EvalValue.
            list.add((EvalValue) arg);
        }
        return list;
    }

    /** A single value: a one-cell area gives its cell; a larger area is a #VALUE! error. */
    private EvalValue single(ChartWorkbook book, Object arg) throws EvaluationException {
        if (arg instanceof Area) {
            Area a = (Area) arg;
            // Rows 3..3 by columns 0..1 is two cells, so it is #VALUE!.
            if (a.firstRow != a.lastRow || a.firstCol != a.lastCol) {
                throw EvaluationException.invalidValue();
            }
            return cellValue(book, a.sheet, a.firstRow, a.firstCol);
        }
        return (EvalValue) arg;
    }

    /**
     * Booleans give 1 or 0 and blank gives 0; text is trimmed and parsed, so " 12.5" gives 12.5
     * and "abc" gives #VALUE!. Any remaining value is taken as an error code and thrown, which
     * carries it up unchanged.
     */
    private static double toNumber(EvalValue v) throws EvaluationException {
        if (v instanceof NumberArgument) {
            return ((NumberArgument) v).getNumberValue();
        }
        if (v instanceof BooleanArgument) {
            return ((BooleanArgument) v).getBooleanValue() ? 1 : 0;
        }
        if (v instanceof BlankArgument) {
            return 0;
        }
        if (v instanceof StringArgument) {
            try {
                return Double.parseDouble(((StringArgument) v).getStringValue().trim());
            } catch (NumberFormatException e) {
                throw EvaluationException.invalidValue();
            }
        }
        throw new EvaluationException((EvalErrorCode) v);
    }

    /**
     * Numbers use the same formatting as stored results and blank gives empty text; any other
     * value is taken as an error code and thrown.
     */
    private static String toText(EvalValue v) throws EvaluationException {
        if (v instanceof NumberArgument) {
            return ValueToken.formatNumber(((NumberArgument) v).getNumberValue());
        }
        if (v instanceof StringValueArgument) {
            return ((StringValueArgument) v).getStringValue();
        }
        if (v instanceof BlankArgument) {
            return "";
        }
        throw new EvaluationException((EvalErrorCode) v);
    }

    /**
     * Text converts only when it is TRUE or FALSE in any case, other text is #VALUE!; everything
     * else goes through toNumber, so any nonzero number is true and blank is false.
     */
    private static boolean toBoolean(EvalValue v) throws EvaluationException {
        if (v instanceof BooleanArgument) {
            return ((BooleanArgument) v).getBooleanValue();
        }
        if (v instanceof StringArgument) {
            String s = ((StringArgument) v).getStringValue();
            if (s.equalsIgnoreCase("TRUE") || s.equalsIgnoreCase("FALSE")) {
                return s.equalsIgnoreCase("TRUE");
            }
            throw EvaluationException.invalidValue();
        }
        return toNumber(v) != 0;
    }

    /**
     * Every numeric result passes here, so SQRT(-1), which gives NaN, and EXP(1000), which
     * overflows to infinity, both become #NUM!.
     */
    private static NumberArgument number(double d) throws EvaluationException {
        if (Double.isNaN(d) || Double.isInfinite(d)) {
            throw new EvaluationException(EvalErrorCode.NUM_ERROR);
        }
        return new NumberArgument(d);
    }

    private Object apply(ChartWorkbook book, FunctionToken f, Object[] args) throws EvaluationException {
        String name = f.getName();
        // PREFIX is unary plus or minus, POSTFIX is percent, BINARY an infix operator; all other
        // tokens are named functions.
        switch (f.getKind()) {
            case PREFIX: {
                double d = toNumber(single(book, args[0]));
                // Any prefix other than "-" passes the number through, so +"3" gives 3.
                return number(name.equals("-") ? -d : d);
            }
            case POSTFIX:
                // Percent divides by 100: 50% gives 0.5.
                return number(toNumber(single(book, args[0])) / 100);
            case BINARY:
                return binary(name, single(book, args[0]), single(book, args[1]));
            default:
                return function(book, name, args);
        }
    }

    private static EvalValue binary(String op, EvalValue a, EvalValue b) throws EvaluationException {
        if (op.equals("&")) {
            // "a"&"b" gives "ab"; an error operand is thrown by toText.
            return new StringArgument(toText(a) + toText(b));
        }
        if (op.equals("+") || op.equals("-") || op.equals("*") || op.equals("/") || op.equals("^")) {
            // Both sides convert before any arithmetic, so an error operand propagates from here.
            double x = toNumber(a);
            double y = toNumber(b);
            switch (op.charAt(0)) {
                case '+':
                    return number(x + y);
                case '-':
                    return number(x - y);
                case '*':
                    return number(x * y);
                case '/':
                    // Checked here so a zero divisor gives #DIV/0! instead of infinity, which
                    // number() would report as #NUM!.
                    if (y == 0) {
                        throw new EvaluationException(EvalErrorCode.DIV_ZERO);
                    }
                    return number(x / y);
                default:
                    // The only operator left here is "^".
                    return number(Math.pow(x, y));
            }
        }
        // Comparisons propagate errors first; compare then orders the values and the operator
        // picks the test, with any other operator taken as ">=".
        if (a instanceof EvalErrorCode) {
            throw new EvaluationException((EvalErrorCode) a);
        }
        if (b instanceof EvalErrorCode) {
            throw new EvaluationException((EvalErrorCode) b);
        }
        int cmp = compare(a, b);
        boolean result;
        if (op.equals("=")) {
            result = cmp == 0;
        } else if (op.equals("<>")) {
            result = cmp != 0;
        } else if (op.equals("<")) {
            result = cmp < 0;
        } else if (op.equals(">")) {
            result = cmp > 0;
        } else if (op.equals("<=")) {
            result = cmp <= 0;
        } else {
            result = cmp >= 0;
        }
        return BooleanArgument.valueOf(result);
    }

    /** Numbers sort before text, text before logical values; text compares ignoring case. */
    private static int compare(EvalValue a, EvalValue b) throws EvaluationException {
        // Blank takes the empty value of the other side's type, so blank="" , blank=FALSE and
        // blank=0 are all TRUE.
        if (a instanceof BlankArgument) {
            a = b instanceof StringArgument ? new StringArgument("") : b instanceof BooleanArgument ? BooleanArgument.FALSE : NumberArgument.ZERO;
        }
        if (b instanceof BlankArgument) {
            b = a instanceof StringArgument ? new StringArgument("") : a instanceof BooleanArgument ? BooleanArgument.FALSE : NumberArgument.ZERO;
        }
        int ra = rank(a);
        int rb = rank(b);
        // Values of different types order by rank alone: 5<"a" is TRUE whatever the values are.
        if (ra != rb) {
            return ra - rb;
        }
        if (ra == 0) {
            return Double.compare(toNumber(a), toNumber(b));
        }
        return toText(a).compareToIgnoreCase(toText(b));
    }

    private static int rank(EvalValue v) {
        return v instanceof NumberArgument ? 0 : v instanceof StringArgument ? 1 : 2;
    }

    private Object function(ChartWorkbook book, String name, Object[] args) throws EvaluationException {
        // Names must match the upper-case keys exactly here; an unknown name is #NAME?.
        int[] arity = FUNCTIONS.get(name);
        if (arity == null) {
            throw new EvaluationException(EvalErrorCode.NAME_INVALID);
        }
        if (args.length < arity[0] || args.length > arity[1]) {
            throw EvaluationException.invalidValue();
        }
        // IF returns the chosen argument as it is, possibly an Area. The other branch was already
        // computed before IF ran, but an error in it is simply dropped: IF(TRUE,1,1/0) gives 1.
        if (name.equals("IF")) {
            boolean test = toBoolean(single(book, args[0]));
            if (test) {
                return args[1];
            }
            return args.length > 2 ? args[2] : BooleanArgument.FALSE;
        }
        if (name.equals("IFERROR")) {
            // Both an error value and a multi-cell area, which makes single throw, select the
            // fallback argument.
            EvalValue v;
            try {
                v = single(book, args[0]);
            } catch (EvaluationException e) {
                return args[1];
            }
            return v instanceof EvalErrorCode ? args[1] : v;
        }
        if (name.equals("ISERROR")) {
            // A multi-cell area counts as an error here too.
            try {
                return BooleanArgument.valueOf(single(book, args[0]) instanceof EvalErrorCode);
            } catch (EvaluationException e) {
                return BooleanArgument.TRUE;
            }
        }
        if (name.equals("ISBLANK") || name.equals("ISNUMBER") || name.equals("ISTEXT")) {
            // An error argument or a multi-cell area propagates as an error rather than giving
            // FALSE.
            EvalValue v = single(book, args[0]);
            Class<?> type = name.equals("ISBLANK") ? BlankArgument.class
                    : name.equals("ISNUMBER") ? NumberArgument.class : StringArgument.class;
            return BooleanArgument.valueOf(type.isInstance(v));
        }
        if (name.equals("SUM") || name.equals("AVERAGE") || name.equals("MIN") || name.equals("MAX")
                || name.equals("COUNT") || name.equals("COUNTA") || name.equals("PRODUCT")) {
            return aggregate(book, name, args);
        }
        // Errors anywhere propagate. Inside areas only numbers and booleans count, so text and
        // blanks are skipped; direct arguments go through toBoolean, so "yes" is #VALUE!. When
        // nothing counted, such as AND over two blank cells, the result is #VALUE!.
        if (name.equals("AND") || name.equals("OR")) {
            boolean and = name.equals("AND");
            boolean result = and;
            boolean any = false;
            for (Object arg : args) {
                for (EvalValue v : values(book, arg)) {
                    if (v instanceof EvalErrorCode) {
                        throw new EvaluationException((EvalErrorCode) v);
                    }
                    if (arg instanceof Area && !(v instanceof NumberArgument || v instanceof BooleanArgument)) {
                        continue;
                    }
                    boolean b = toBoolean(v);
                    any = true;
                    result = and ? result && b : result || b;
                }
            }
            if (!any) {
                throw EvaluationException.invalidValue();
            }
            return BooleanArgument.valueOf(result);
        }
        if (name.equals("CONCATENATE")) {
            StringBuilder sb = new StringBuilder();
            for (Object arg : args) {
                // Each argument goes through single, so a multi-cell range is #VALUE!.
                sb.append(toText(single(book, arg)));
            }
            return new StringArgument(sb.toString());
        }
        if (name.equals("PI")) {
            return number(Math.PI);
        }
        if (name.equals("RAND")) {
            return number(RANDOM.nextDouble());
        }
        if (name.equals("NOW") || name.equals("TODAY")) {
            // NOW adds the time of day; TODAY gives the whole day number.
            return number(serialDate(Calendar.getInstance(), name.equals("NOW")));
        }
        if (name.equals("NA")) {
            // Thrown, so like other function errors it is pushed as a value that IFERROR can
            // catch.
            throw new EvaluationException(EvalErrorCode.NOT_AVAILABLE);
        }
        if (name.equals("LEN") || name.equals("UPPER") || name.equals("LOWER") || name.equals("TRIM")) {
            String s = toText(single(book, args[0]));
            if (name.equals("LEN")) {
                return number(s.length());
            }
            if (name.equals("TRIM")) {
                // Ends are trimmed and runs of spaces collapse: "  a   b " gives "a b".
                return new StringArgument(s.trim().replaceAll(" +", " "));
            }
            return new StringArgument(name.equals("UPPER") ? s.toUpperCase() : s.toLowerCase());
        }
        if (name.equals("LEFT") || name.equals("RIGHT") || name.equals("MID")) {
            String s = toText(single(book, args[0]));
            int start;
            int count;
            if (name.equals("MID")) {
                // MID counts from 1: MID("hello",2,3) gives start 1, count 3 and "ell".
                start = (int) toNumber(single(book, args[1])) - 1;
                count = (int) toNumber(single(book, args[2]));
            } else {
                count = args.length > 1 ? (int) toNumber(single(book, args[1])) : 1;
                // RIGHT("hello",2) gives count 2, start 3 and "lo"; a count longer than the text
                // starts at 0.
                start = name.equals("LEFT") ? 0 : Math.max(0, s.length() - count);
            }
            // A negative count, or MID with a start below 1, is #VALUE!.
            if (start < 0 || count < 0) {
                throw EvaluationException.invalidValue();
            }
            // A start past the end gives empty text, and the end is clipped to the text length.
            start = Math.min(start, s.length());
            return new StringArgument(s.substring(start, Math.min(s.length(), start + count)));
        }
        if (name.equals("NOT")) {
            return BooleanArgument.valueOf(!toBoolean(single(book, args[0])));
        }
        // Every function still unhandled is numeric in its first argument.
        double x = toNumber(single(book, args[0]));
        if (name.equals("ROUND") || name.equals("ROUNDUP") || name.equals("ROUNDDOWN")) {
            int digits = args.length > 1 ? (int) toNumber(single(book, args[1])) : 0;
            // Rounding works on the magnitude and restores the sign, so ROUND(-2.5,0) gives -3.
            // The 1e-9 nudges absorb float error: 1.1*10 is slightly above 11, and without the
            // nudge ROUNDUP(1.1,1) would give 1.2. Negative digits work too: ROUND(1234,-2) scales
            // to 12.34, floors 12.84 to 12 and gives 1200.
            double scale = Math.pow(10, digits);
            double scaled = Math.abs(x) * scale;
            double r = name.equals("ROUND") ? Math.floor(scaled + 0.5)
                    : name.equals("ROUNDUP") ? Math.ceil(scaled - 1e-9) : Math.floor(scaled + 1e-9);
            return number(Math.signum(x) * r / scale);
        }
        if (name.equals("MOD") || name.equals("POWER")) {
            double y = toNumber(single(book, args[1]));
            if (name.equals("POWER")) {
                return number(Math.pow(x, y));
            }
            if (y == 0) {
                throw new EvaluationException(EvalErrorCode.DIV_ZERO);
            }
            // The result takes the divisor's sign: MOD(-7,3) is -7 - 3*floor(-2.33) = -7 + 9 = 2.
            return number(x - y * Math.floor(x / y));
        }
        switch (name) {
            case "ABS":
                return number(Math.abs(x));
            case "INT":
                return number(Math.floor(x));
            case "SQRT":
                return number(Math.sqrt(x));
            case "EXP":
                return number(Math.exp(x));
            case "LN":
                return number(Math.log(x));
            case "LOG10":
                return number(Math.log10(x));
            case "SIN":
                return number(Math.sin(x));
            case "COS":
                return number(Math.cos(x));
            default:
                // The only name left here is TAN.
                return number(Math.tan(x));
        }
    }

    /**
     * SUM, AVERAGE, MIN, MAX, COUNT, COUNTA and PRODUCT: cells of areas count only when they hold
     * numbers (COUNTA: anything but blank); values given directly are converted.
     */
    private Object aggregate(ChartWorkbook book, String name, Object[] args) throws EvaluationException {
        double sum = 0;
        double product = 1;
        // Infinite starts let the first value replace them; the count checks below keep an empty
        // MIN or MAX from reaching number() as infinity, which would be #NUM!.
        double min = Double.POSITIVE_INFINITY;
        double max = Double.NEGATIVE_INFINITY;
        int count = 0;
        int nonBlank = 0;
        for (Object arg : args) {
            boolean fromArea = arg instanceof Area;
            for (EvalValue v : values(book, arg)) {
                // COUNTA counts every non-blank value, text and errors included, and skips the
                // rest.
                if (!(v instanceof BlankArgument)) {
                    nonBlank++;
                }
                if (name.equals("COUNTA")) {
                    continue;
                }
                double d;
                if (v instanceof NumberArgument) {
                    d = ((NumberArgument) v).getNumberValue();
                } else if (fromArea || name.equals("COUNT")) {
                    if (v instanceof EvalErrorCode && !name.equals("COUNT")) {
                        throw new EvaluationException((EvalErrorCode) v);
                    }
                    continue;
                } else {
                    // Direct arguments convert: SUM("3",TRUE) gives 4, and text that doesn't parse
                    // is #VALUE!.
                    d = toNumber(v);
                }
                count++;
                sum += d;
                product *= d;
                min = Math.min(min, d);
                max = Math.max(max, d);
            }
        }
        switch (name) {
            case "SUM":
                return number(sum);
            case "PRODUCT":
                // With nothing counted PRODUCT gives 0, not the starting 1.
                return number(count == 0 ? 0 : product);
            case "COUNT":
                return number(count);
            case "COUNTA":
                return number(nonBlank);
            case "MIN":
                return number(count == 0 ? 0 : min);
            case "MAX":
                return number(count == 0 ? 0 : max);
            default:
                // Only AVERAGE is left; with nothing counted it is #DIV/0!.
                if (count == 0) {
                    throw new EvaluationException(EvalErrorCode.DIV_ZERO);
                }
                return number(sum / count);
        }
    }

    /** The date as a spreadsheet serial number (days since 30 Dec 1899), with the time when asked. */
    private static double serialDate(Calendar now, boolean withTime) {
        // Both calendars are cleared to midnight in the default time zone; adding each one's DST
        // offset cancels a daylight-saving shift between the two dates, and rounding absorbs what
        // remains.
        Calendar base = Calendar.getInstance();
        base.clear();
        base.set(1899, Calendar.DECEMBER, 30);
        Calendar day = Calendar.getInstance();
        day.clear();
        day.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        long days = Math.round((day.getTimeInMillis() - base.getTimeInMillis()
                + day.get(Calendar.DST_OFFSET) - base.get(Calendar.DST_OFFSET)) / 86400000.0);
        if (!withTime) {
            return days;
        }
        // The time adds a day fraction: 18:00 is 64800 / 86400 = 0.75.
        double seconds = now.get(Calendar.HOUR_OF_DAY) * 3600 + now.get(Calendar.MINUTE) * 60 + now.get(Calendar.SECOND);
        return days + seconds / 86400.0;
    }
}
