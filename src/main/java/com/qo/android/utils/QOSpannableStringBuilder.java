package com.qo.android.utils;

import android.text.Spannable;
import android.text.SpannableStringBuilder;

import java.util.Arrays;
import java.util.Comparator;

import unnamed.SpanRange;

/**
 * Styled text of the editors. Besides the usual SpannableStringBuilder members it lets a span
 * cursor walk all spans by index: the static accessors return the spans and their starts, ends and
 * flags as parallel arrays, in the order {@code getSpans} gives them. The positions are plain text
 * offsets, so the text has no gap: the gap starts at the end and is empty.
 */
public class QOSpannableStringBuilder extends SpannableStringBuilder {

    public QOSpannableStringBuilder() {
        super();
    }

    public QOSpannableStringBuilder(CharSequence text) {
        super(text);
    }

    /**
     * Copies the spans of the source onto this text at the same offsets; the source must not be
     * longer than this text.
     */
    public final void copySpans(Spannable source) {
        Object[] spans = source.getSpans(0, source.length(), Object.class);
        for (Object span : spans) {
            setSpan(span, source.getSpanStart(span), source.getSpanEnd(span), source.getSpanFlags(span));
        }
    }

    private Object[] allSpans() {
        return getSpans(0, length(), Object.class);
    }

    public static Object[] getSpanObjects(QOSpannableStringBuilder text) {
        return text.allSpans();
    }

    public static int[] getSpanStarts(QOSpannableStringBuilder text) {
        Object[] spans = text.allSpans();
        int[] starts = new int[spans.length];
        for (int i = 0; i < spans.length; i++) {
            starts[i] = text.getSpanStart(spans[i]);
        }
        return starts;
    }

    public static int[] getSpanEnds(QOSpannableStringBuilder text) {
        Object[] spans = text.allSpans();
        int[] ends = new int[spans.length];
        for (int i = 0; i < spans.length; i++) {
            ends[i] = text.getSpanEnd(spans[i]);
        }
        return ends;
    }

    public static int[] getSpanFlags(QOSpannableStringBuilder text) {
        Object[] spans = text.allSpans();
        int[] flags = new int[spans.length];
        for (int i = 0; i < spans.length; i++) {
            flags[i] = text.getSpanFlags(spans[i]);
        }
        return flags;
    }

    /** The spans of the kind over the whole text with their ranges, ordered by start then end. */
    public final SpanRange[] getSpanRanges(Class<?> kind) {
        return getSpanRanges(0, length(), kind);
    }

    /**
     * The spans of the kind that touch the range start..end with their ranges and flags, ordered
     * by start then end.
     */
    public final SpanRange[] getSpanRanges(int start, int end, Class<?> kind) {
        Object[] spans = getSpans(start, end, kind);
        SpanRange[] ranges = new SpanRange[spans.length];
        for (int i = 0; i < spans.length; i++) {
            ranges[i] = new SpanRange(spans[i], getSpanStart(spans[i]), getSpanEnd(spans[i]),
                    getSpanFlags(spans[i]));
        }
        Arrays.sort(ranges, new Comparator<SpanRange>() {
            @Override
            public int compare(SpanRange first, SpanRange second) {
                if (first.getStart() != second.getStart()) {
                    return first.getStart() < second.getStart() ? -1 : 1;
                }
                return first.getEnd() < second.getEnd() ? -1 : first.getEnd() > second.getEnd() ? 1 : 0;
            }
        });
        return ranges;
    }

    public static int getGapStart(QOSpannableStringBuilder text) {
        return text.length();
    }

    public static int getGapLength(QOSpannableStringBuilder text) {
        return 0;
    }
}
