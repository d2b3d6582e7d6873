package unnamed;

import java.util.Comparator;

import org.apache.poi.xwpf.usermodel.XCharacterRun;

/**
 * Orders character runs by ascending startAt.
 */
public final class RunStartComparator implements Comparator
{

    @Override
    public final int compare(Object lhs, Object rhs)
    {
        XCharacterRun xCharRun1 = (XCharacterRun) lhs;
        XCharacterRun xCharRun2 = (XCharacterRun) rhs;
        // Starts of 10 and 4 give 6, so the run at 4 sorts first.
        return xCharRun1.startAt - xCharRun2.startAt;
    }
}
