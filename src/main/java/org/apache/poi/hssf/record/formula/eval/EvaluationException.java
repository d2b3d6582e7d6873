package org.apache.poi.hssf.record.formula.eval;

import unnamed.ErrorValue;
import unnamed.EvalErrorCode;

/**
 * Thrown while a formula is evaluated when an argument or intermediate result is an error; the
 * message names the error the formula evaluates to.
 */
public final class EvaluationException extends Exception {

	private static final long serialVersionUID = 1L;

	public EvaluationException(EvalErrorCode error) {
		super(String.valueOf(error));
	}

	public EvaluationException(ErrorValue error) {
		super(String.valueOf(error));
	}

	/**
	 * The #VALUE! error: an argument has the wrong type or cannot be converted.
	 */
	public static EvaluationException invalidValue() {
		return new EvaluationException(EvalErrorCode.VALUE_INVALID);
	}

	/**
	 * The #REF! error: an argument does not refer to a valid cell or area.
	 */
	public static EvaluationException invalidReference() {
		return new EvaluationException(EvalErrorCode.REF_INVALID);
	}
}
