/*
 * Orders markers by ascending endIndex, casting each argument to SuggestionItem.
 */
package unnamed;

import java.util.Comparator;

import org.apache.poi.xwpf.usermodel.TextPosition;

final class MarkerPositionComparator
    implements Comparator
{

    MarkerPositionComparator()
    {
    }

    public final int compare(Object first, Object second)
    {
        ActionTarget firstTarget = (ActionTarget)first;
        ActionTarget secondTarget = (ActionTarget)second;
        first = (SuggestionItem)firstTarget;
        second = (SuggestionItem)secondTarget;
        // The difference gives the sign of the order. For example, end indices 120 and 95 give 25,
        // so the first marker sorts after the second.
        int i = ((SuggestionItem) (first)).endIndex - ((SuggestionItem) (second)).endIndex;
        if (i == 0)
        {
            // The position comparison result is not used; equal end indices compare as equal.
            TextPosition.comparator.compare(((SuggestionItem) (first)).position, ((SuggestionItem) (second)).position);
        }
        return i;
    }
}
