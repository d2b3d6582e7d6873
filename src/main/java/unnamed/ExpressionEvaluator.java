/*
 * Evaluates an arithmetic expression string to a Double in two passes. The first pass strips
 * spaces and splits the text at the earliest known operator, function name or bracket. A
 * shunting-yard stack then reorders the pieces into reverse Polish notation, turning a sign at the
 * start or after another operator into a unary operator. The second pass joins that notation into
 * a space-separated string, splits it again and runs it on a stack of doubles, where any token
 * that is not an operator key is parsed as a number. The OPERATORS table drives both passes: its
 * keys decide what counts as an operator, and its values give the precedence.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Stack;
import java.util.StringTokenizer;

public final class ExpressionEvaluator {
    /**
     * Maps operator text to precedence, where a lower number binds tighter. Insertion order
     * matters: when two keys match at the same position, the key inserted first wins, so cosh,
     * sinh and tanh are placed before cos, sin and tan.
     */
    private static final Map<String, Integer> OPERATORS;

    static {
        OPERATORS = new LinkedHashMap<>();

        // Levels run from 1, the tightest, for functions, to 6, the loosest, for the comma.
        final int PRECENDENCE_UNARY = 2;
        final int PRECENDENCE_POWER = 3;
        final int PRECENDENCE_MULTIPLY = 4;
        final int PRECENDENCE_ADDITION = 5;
        // The comma has the loosest level, so pushing it pops every operator back to the nearest
        // '(' and each argument is complete before the next one starts.
        final int PRECENDENCE_ARGUMENT_SEPARATOR = 6;

        OPERATORS.put("u+", PRECENDENCE_UNARY);
        OPERATORS.put("u-", PRECENDENCE_UNARY);
        // Functions stay on the stack until an operator of equal or looser level, or the end of
        // input, pops them, so sin(0)+1 becomes the RPN 0 sin 1 +.
        OPERATORS.put("cosh", 1);
        OPERATORS.put("cos", 1);
        OPERATORS.put("sinh", 1);
        OPERATORS.put("sin", 1);
        OPERATORS.put("abs", 1);
        OPERATORS.put("acos", 1);
        OPERATORS.put("asin", 1);
        OPERATORS.put("atan", 1);
        OPERATORS.put("ceil", 1);
        OPERATORS.put("deg", 1);
        OPERATORS.put("exp", 1);
        OPERATORS.put("ln", 1);
        OPERATORS.put("rad", 1);
        OPERATORS.put("rand", 1);
        OPERATORS.put("sqrt", 1);
        OPERATORS.put("tanh", 1);
        OPERATORS.put("tan", 1);
        OPERATORS.put("max", 1);
        OPERATORS.put("min", 1);

        // An equal level pops the stacked operator, so chains group from the left: 8/4/2 gives 1,
        // and 2^3^2 gives RPN 2 3 ^ 2 ^, which is 64.
        OPERATORS.put("^", PRECENDENCE_POWER);
        OPERATORS.put(",", PRECENDENCE_ARGUMENT_SEPARATOR);

        OPERATORS.put("*", PRECENDENCE_MULTIPLY);
        OPERATORS.put("/", PRECENDENCE_MULTIPLY);
        OPERATORS.put("+", PRECENDENCE_ADDITION);
        OPERATORS.put("-", PRECENDENCE_ADDITION);
    }

    public static Double evaluate(String expression) {
        Map<String, Integer> ops = OPERATORS;

        // A string of only spaces passes this check, but after stripping it yields no value and
        // ends in the syntax error at the end.
        if (expression == null || expression.length() == 0) {
            throw new IllegalStateException("Expression isn't specified.");
        }
        if (ops == null || ops.isEmpty()) {
            throw new IllegalStateException("Operations aren't specified.");
        }

        List<String> output = new ArrayList<>();
        Stack<String> stack = new Stack<>();
        // Spaces are removed first, so '2 + 3' and '2+3' tokenize the same and no operand holds a
        // space when the RPN string is split again.
        String s = expression.replace(" ", "");

        boolean more = true;
        int exStart = 0;
        // token holds the previous operator, 'start' before the first one, or an empty string once
        // an operand has been read; the unary test below reads it.
        String token = "start";
        // Brackets join the search list but not the precedence table, so they are handled by their
        // own branches and never reach ops.get.
        List<String> operators = new LinkedList(ops.keySet());
        operators.add("(");
        operators.add(")");
        while (more) {
            String operator;
            int exEnd = s.length();
            operator = "";

            // Finds the earliest occurrence of any operator from exStart on; the strict < keeps
            // the first listed key on a tie at the same index.
            for (String op : operators) {
                int index = s.indexOf(op, exStart);
                if (index >= 0 && index < exEnd) {
                    operator = op;
                    exEnd = index;
                }
            }

            // When no operator remains, the tail of s is emitted after the loop as the last
            // operand.
            if (exEnd == s.length()) {
                more = false;
                continue;
            }

            // Text between two operators is an operand, and emitting it clears token so the
            // following sign is read as binary.
            if (exStart != exEnd) {
                token = "";
                output.add(s.substring(exStart, exEnd));
            }

            if (operator.equals("(")) {
                stack.push(operator);
            } else if (operator.equals(")")) {
                // Moves operators to the output until the matching '(' and then drops the '('
                // itself; if the stack runs empty first, the brackets are unbalanced.
                while (!stack.peek().equals("(")) {
                    output.add(stack.pop());
                    if (stack.empty()) {
                        throw new IllegalArgumentException("Unmatched brackets");
                    }
                }
                stack.pop();
            } else {
                // A sign directly after another operator or at the start is unary.
                String pushed = operator;
                // Example: in '2*-3' the '-' follows '*' with no operand between them, so it
                // becomes u- and the RPN is 2 3 u- *, giving -6. After ')' a sign stays binary, as
                // in '(1)-2'.
                if (operators.contains(token) || "start".equals(token)) {
                    if (")".equals(token)) {
                        //ignore.
                    } else if ("-".equals(operator)) {
                        pushed = "u-";
                    } else if ("+".equals(operator)) {
                        pushed = "u+";
                    }
                }

                while (!stack.empty() &&
                        !stack.peek().equals("(")) {

                    // Pops while the stacked operator binds at least as tightly as the new one;
                    // pushing + (5) over * (4) first moves * to the output.
                    if (ops.get(pushed).intValue() >= ops.get(stack.peek()).intValue()) {
                        output.add(stack.pop());
                        continue;
                    }
                    break;
                }
                stack.push(pushed);
            }

            // Skips past the whole operator text, for example four characters for 'sqrt'.
            exStart = exEnd + operator.length();
            token = operator;
        }

        // Add the remaining string to the expressions, if any.
        if (exStart != s.length()) {
            // This is the trailing operand, such as the 3 in '2*3'.
            output.add(s.substring(exStart));
        }

        // Iterate through the operations stack.
        while (!stack.empty()) {
            output.add(stack.pop());
        }

        // convert the ReversePolishNotation stack into a string
        StringBuffer buffer = new StringBuffer();
        if (!output.isEmpty()) {
            buffer.append(output.remove(0));
        }

        // Now convert it to a string
        while (!output.isEmpty()) {
            buffer.append(" ").append(output.remove(0));
        }

        String rpn = buffer.toString();

        StringTokenizer st = new StringTokenizer(rpn, " ");
        Stack<Double> must_stack = new Stack<>();

        Double op1;
        Double op2;

        while (st.hasMoreTokens()) {
            token = st.nextToken();
            // Every token that is not an operator key goes through new Double, so a leftover '('
            // or an unknown name ends in NumberFormatException.
            if (!OPERATORS.keySet().contains(token)) {
                must_stack.push(new Double(token));
                continue;
            }

            // There's a need to pop the stack
            op1 = (must_stack.pop());

            // Binary operators take a second value, which is the left operand in source order; if
            // the stack has none left, it counts as 0.0.
            boolean needsSecond = "+".equals(token) || "-".equals(token) || "/".equals(token) || "*".equals(token) ||
                    ",".equals(token) || "^".equals(token) || "max".equals(token) || "min".equals(token);

            if (needsSecond) {
                op2 = (must_stack.empty()) ? 0.0 : must_stack.pop();
            } else {
                op2 = 0.0;
            }

            if (token.equals("sin")) {
                must_stack.push(Math.sin(op1.doubleValue()));
            } else if (token.equals("u-")) {
                must_stack.push(-op1.doubleValue());
            } else if (token.equals("u+")) {
                must_stack.push(op1.doubleValue());
            } else if (token.equals("cos")) {
                must_stack.push(Math.cos(op1.doubleValue()));
            } else if (token.equals("abs")) {
                must_stack.push(Math.abs(op1));
            } else if (token.equals("acos")) {
                must_stack.push(Math.acos(op1.doubleValue()));
            } else if (token.equals("asin")) {
                must_stack.push(Math.asin(op1.doubleValue()));
            } else if (token.equals("atan")) {
                must_stack.push(Math.atan(op1.doubleValue()));
            } else if (token.equals("ceil")) {
                must_stack.push(Math.ceil(op1.doubleValue()));
            } else if (token.equals("cosh")) {
                must_stack.push(Math.cosh(op1.doubleValue()));
            } else if (token.equals("deg")) {
                must_stack.push(Math.toDegrees(op1.doubleValue()));
            } else if (token.equals("exp")) {
                must_stack.push(Math.exp(op1.doubleValue()));
            } else if (token.equals("ln")) {
                must_stack.push(Math.log(op1.doubleValue()));
            } else if (token.equals("rad")) {
                must_stack.push(Math.toRadians(op1.doubleValue()));
            } else if (token.equals("rand")) {
                must_stack.push(Math.random() % op1.doubleValue());
            } else if (token.equals("sinh")) {
                must_stack.push(Math.sinh(op1.doubleValue()));
            } else if (token.equals("sqrt")) {
                must_stack.push(Math.sqrt(op1.doubleValue()));
            } else if (token.equals("tan")) {
                must_stack.push(Math.tan(op1.doubleValue()));
            } else if (token.equals("tanh")) {
                must_stack.push(Math.tanh(op1.doubleValue()));
            } else if (token.equals("^")) {
                // op2 is the left operand: for 2^3, 3 is popped into op1 and 2 into op2, giving
                // pow(2, 3) = 8, and '-' and '/' use the same order.
                must_stack.push(Math.pow(op2.doubleValue(), op1.doubleValue()));
            } else if (token.equals("*")) {
                must_stack.push(op1 * op2);
            } else if (token.equals("/")) {
                must_stack.push(op2.doubleValue() / op1.doubleValue());
            } else if (token.equals("+")) {
                must_stack.push(op1 + op2);
            } else if (token.equals("-")) {
                must_stack.push(op2.doubleValue() - op1.doubleValue());
            } else if (token.equals("max")) {
                must_stack.push(Math.max(op1.doubleValue(), op2.doubleValue()));
            } else if (token.equals("min")) {
                must_stack.push(Math.min(op1.doubleValue(), op2.doubleValue()));
            } else if (token.equals(",")) {
                // The comma pushes both values back in swapped order, leaving them on the stack
                // for the max or min that follows.
                must_stack.push(op1.doubleValue());
                must_stack.push(op2.doubleValue());
            }
        }

        // A well-formed expression leaves exactly one value; empty input leaves none, and surplus
        // arguments leave more than one.
        if (must_stack.size() != 1) {
            throw new IllegalArgumentException("Expression syntax error.");
        }

        return must_stack.pop();
    }
}
