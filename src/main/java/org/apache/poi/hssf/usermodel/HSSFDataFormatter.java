package org.apache.poi.hssf.usermodel;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.CellEvaluationContext;
import unnamed.CellStyle;
import unnamed.TextFormatter;

/**
 * Formats cell values the way a spreadsheet shows them: spreadsheet number format strings are
 * turned into java.text formats (DecimalFormat for numbers, SimpleDateFormat for dates).
 */
public class HSSFDataFormatter {

	public HSSFDataFormatter() {
	}

	/**
	 * The cell's value as displayed: a number formatted with the cell's number format, any other
	 * value as its text.
	 */
	public String formatCellValue(CellEvaluationContext cell) {
		if (cell == null) {
			return "";
		}
		String text = cell.getFormatString();
		if (text == null) {
			return "";
		}
		CellStyle style = cell.getCellStyle();
		String formatString = style != null ? style.getFormatName() : null;
		// Only a number (or a formula's number) is formatted; a text cell's text stays as it is.
		Double number = cell.getResultType() == 0 ? parseNumber(text) : null;
		if (number == null || formatString == null) {
			return text;
		}
		Format format = getFormat(number, cell.getFormatIndex(), formatString, Locale.getDefault());
		text = format != null ? format.format(number) : text;
		// The grid's steps (CellTextRenderer) at any width, so the text reads as the cell is drawn.
		text = TextFormatter.formatValue(formatString, text, number);
		text = TextFormatter.applyGroupSeparators(formatString, text);
		text = TextFormatter.applyLiteralText(formatString, text);
		text = TextFormatter.applySignFormat(formatString, text, number);
		text = TextFormatter.applyFormatPadding(formatString, text);
		return TextFormatter.finishFormat(formatString, text);
	}

	/**
	 * The java.text format for a number format string, or null for the General format (and for
	 * format strings that cannot be expressed, such as text-only formats). Date formats give a
	 * format that takes the date serial number.
	 */
	public static Format getFormat(Double value, int formatIndex, String formatString, Locale locale) {
		if (formatString == null) {
			return null;
		}
		String section = firstSection(formatString, value);
		if (section.length() == 0 || section.equalsIgnoreCase("General") || section.indexOf('@') >= 0) {
			return null;
		}
		try {
			if (HSSFDateUtil.isADateFormat(formatIndex, formatString)) {
				return new SerialDateFormat(new SimpleDateFormat(toDatePattern(section), locale));
			}
			return new DecimalFormat(toDecimalPattern(section), DecimalFormatSymbols.getInstance(locale));
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	private static Double parseNumber(String text) {
		try {
			return Double.valueOf(text.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	/**
	 * The section of the format that applies to the value: the second section for negative
	 * numbers, the third for zero, else the first.
	 */
	private static String firstSection(String formatString, Double value) {
		String[] sections = splitSections(formatString);
		int index = 0;
		if (value != null) {
			if (value.doubleValue() < 0 && sections.length > 1) {
				index = 1;
			} else if (value.doubleValue() == 0 && sections.length > 2) {
				index = 2;
			}
		}
		return sections[index];
	}

	private static String[] splitSections(String formatString) {
		java.util.List<String> sections = new java.util.ArrayList<String>();
		StringBuilder current = new StringBuilder();
		boolean inQuote = false;
		for (int i = 0; i < formatString.length(); i++) {
			char c = formatString.charAt(i);
			if (c == '"') {
				inQuote = !inQuote;
			} else if (c == '\\' && !inQuote && i + 1 < formatString.length()) {
				current.append(c).append(formatString.charAt(++i));
				continue;
			} else if (c == ';' && !inQuote) {
				sections.add(current.toString());
				current.setLength(0);
				continue;
			}
			current.append(c);
		}
		sections.add(current.toString());
		return sections.toArray(new String[sections.size()]);
	}

	/**
	 * Turns a number format section into a DecimalFormat pattern: quoted and escaped text becomes
	 * quoted literal text, bracketed parts (colours, conditions, locales) and padding are dropped.
	 */
	private static String toDecimalPattern(String section) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < section.length(); i++) {
			char c = section.charAt(i);
			switch (c) {
			case '"': {
				int end = section.indexOf('"', i + 1);
				if (end < 0) {
					end = section.length();
				}
				appendLiteral(sb, section.substring(i + 1, end));
				i = end;
				break;
			}
			case '\\':
				if (i + 1 < section.length()) {
					appendLiteral(sb, String.valueOf(section.charAt(++i)));
				}
				break;
			case '[': {
				int end = section.indexOf(']', i);
				if (end < 0) {
					end = section.length();
				}
				String inner = section.substring(i + 1, end);
				if (inner.startsWith("$") && inner.length() > 1) {
					// currency symbol of a locale tag such as [$€-407]
					int dash = inner.indexOf('-');
					appendLiteral(sb, inner.substring(1, dash > 0 ? dash : inner.length()));
				}
				i = end;
				break;
			}
			case '_':
			case '*':
				// width of the next character / fill with it
				i++;
				if (c == '_') {
					sb.append(' ');
				}
				break;
			case '?':
				sb.append('#');
				break;
			case '0': case '#': case '.': case ',': case '%': case 'E': case '-':
				sb.append(c);
				break;
			case '+':
				if (i > 0 && (section.charAt(i - 1) == 'E' || section.charAt(i - 1) == 'e')) {
					break;
				}
				appendLiteral(sb, "+");
				break;
			case 'e':
				sb.append('E');
				break;
			default:
				appendLiteral(sb, String.valueOf(c));
			}
		}
		return sb.toString();
	}

	/**
	 * Turns a date format section into a SimpleDateFormat pattern. An m right after an hour or
	 * right before seconds means minutes, otherwise months; hours are 12-hour when AM/PM is shown.
	 */
	private static String toDatePattern(String section) {
		String lower = section.toLowerCase(Locale.ROOT);
		boolean twelveHour = lower.contains("am/pm") || lower.contains("a/p");
		StringBuilder sb = new StringBuilder();
		char lastTimeField = 0;
		for (int i = 0; i < section.length(); i++) {
			char c = section.charAt(i);
			char lc = Character.toLowerCase(c);
			if (c == '"') {
				int end = section.indexOf('"', i + 1);
				if (end < 0) {
					end = section.length();
				}
				appendLiteral(sb, section.substring(i + 1, end));
				i = end;
			} else if (c == '\\' && i + 1 < section.length()) {
				appendLiteral(sb, String.valueOf(section.charAt(++i)));
			} else if (c == '[') {
				int end = section.indexOf(']', i);
				if (end < 0) {
					end = section.length();
				}
				String inner = section.substring(i + 1, end).toLowerCase(Locale.ROOT);
				// elapsed time such as [h]; shown as the plain field
				if (inner.length() > 0 && (inner.charAt(0) == 'h' || inner.charAt(0) == 'm' || inner.charAt(0) == 's')) {
					sb.append(inner.charAt(0) == 'h' ? (twelveHour ? "h" : "H") : inner.charAt(0) == 'm' ? "mm" : "ss");
				}
				i = end;
			} else if (lower.startsWith("am/pm", i)) {
				sb.append('a');
				i += 4;
			} else if (lower.startsWith("a/p", i)) {
				sb.append('a');
				i += 2;
			} else if (lc == 'y' || lc == 'd') {
				sb.append(lc);
				lastTimeField = 0;
			} else if (lc == 'h') {
				sb.append(twelveHour ? 'h' : 'H');
				lastTimeField = 'h';
			} else if (lc == 's') {
				sb.append('s');
				lastTimeField = 's';
			} else if (lc == 'm') {
				int start = i;
				while (i + 1 < section.length() && Character.toLowerCase(section.charAt(i + 1)) == 'm') {
					i++;
				}
				int count = i - start + 1;
				boolean minutes = lastTimeField == 'h' || nextFieldIsSeconds(lower, i + 1);
				for (int k = 0; k < count; k++) {
					sb.append(minutes && count <= 2 ? 'm' : 'M');
				}
				lastTimeField = minutes ? 'm' : 0;
			} else if (c == '0') {
				// fractions of a second after s.
				sb.append('S');
			} else if (Character.isLetter(c)) {
				appendLiteral(sb, String.valueOf(c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	private static boolean nextFieldIsSeconds(String lower, int from) {
		for (int i = from; i < lower.length(); i++) {
			char c = lower.charAt(i);
			if (c == 's') {
				return true;
			}
			if (c == 'y' || c == 'd' || c == 'h' || c == 'm') {
				return false;
			}
		}
		return false;
	}

	private static void appendLiteral(StringBuilder sb, String text) {
		if (text.length() == 0) {
			return;
		}
		sb.append('\'').append(text.replace("'", "''")).append('\'');
	}

	/**
	 * Formats a date serial number (1900 date system) with a date format.
	 */
	private static final class SerialDateFormat extends Format {

		private static final long serialVersionUID = 1L;

		private final SimpleDateFormat dateFormat;

		SerialDateFormat(SimpleDateFormat dateFormat) {
			this.dateFormat = dateFormat;
		}

		@Override
		public StringBuffer format(Object obj, StringBuffer toAppendTo, FieldPosition pos) {
			if (obj instanceof Number) {
				Date date = HSSFDateUtil.getJavaDate(((Number) obj).doubleValue(), false);
				if (date == null) {
					return toAppendTo.append(obj);
				}
				return dateFormat.format(date, toAppendTo, pos);
			}
			return dateFormat.format(obj, toAppendTo, pos);
		}

		@Override
		public Object parseObject(String source, ParsePosition pos) {
			Date date = dateFormat.parse(source, pos);
			return date != null ? Double.valueOf(HSSFDateUtil.getExcelDate(date)) : null;
		}
	}
}
