package unnamed;

/**
 * Pie and doughnut chart settings read from a binary workbook: the angle of the first slice in
 * degrees and the size of a doughnut's hole in percent.
 */
public final class PieChartData {
    public short angle;
    public short holeSize;

    public short getAngle() {
        return angle;
    }

    public short getHoleSize() {
        return holeSize;
    }
}
