package unnamed;

/**
 * Formula token for a constant operand: a number, a quoted text, TRUE/FALSE or an error such as
 * #N/A. It holds the value the constant evaluates to.
 */
public final class ValueToken extends FormulaToken {
    private final EvalValue value;

    public ValueToken(EvalValue value) {
        this.value = value;
    }

    public EvalValue getValue() {
        return value;
    }

    @Override
    public String toFormulaString() {
        if (value instanceof NumberArgument) {
            return formatNumber(((NumberArgument) value).getNumberValue());
        }
        if (value instanceof StringArgument) {
            return "\"" + ((StringArgument) value).getStringValue().replace("\"", "\"\"") + "\"";
        }
        if (value instanceof BooleanArgument) {
            return ((BooleanArgument) value).getStringValue();
        }
        return String.valueOf(value);
    }

    /**
     * A number as the General format writes it in formula text: whole numbers without a decimal part,
     * e.g. 3 rather than 3.0; others to 15 significant digits without trailing zeros, 0.000321 and
     * 12345678.9, in E+NN form outside 1E-9 to 1E+15.
     */
    static String formatNumber(double d) {
        if (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 1e15) {
            return Long.toString((long) d);
        }
        if (Double.isNaN(d) || Double.isInfinite(d)) {
            return Double.toString(d);
        }
        java.math.BigDecimal general = new java.math.BigDecimal(d).round(new java.math.MathContext(15)).stripTrailingZeros();
        return Math.abs(d) >= 1e-9 && Math.abs(d) < 1e15 ? general.toPlainString()
                : String.format(java.util.Locale.US, "%." + (general.precision() - 1) + "E", general);
    }
}
