package unnamed;

/**
 * A 3x3 matrix, stored row by row, for rotating points in space.
 */
public final class RotationMatrix {

    public final int size = 3;

    public final double[] elements;

    public RotationMatrix(double[] elements) {
        if (elements.length != 9) {
            throw new IllegalArgumentException("A 3x3 matrix has 9 elements, not " + elements.length);
        }
        this.elements = elements;
    }

    /** Rotation by the angle (radians) about the X axis. */
    public static RotationMatrix rotationX(float angle) {
        double c = Math.cos(angle);
        double s = Math.sin(angle);
        return new RotationMatrix(new double[] { 1, 0, 0, 0, c, -s, 0, s, c });
    }

    /** Rotation by the angle (radians) about the Y axis. */
    public static RotationMatrix rotationY(float angle) {
        double c = Math.cos(angle);
        double s = Math.sin(angle);
        return new RotationMatrix(new double[] { c, 0, s, 0, 1, 0, -s, 0, c });
    }

    /** Rotation by the angle (radians) about the Z axis. */
    public static RotationMatrix rotationZ(float angle) {
        double c = Math.cos(angle);
        double s = Math.sin(angle);
        return new RotationMatrix(new double[] { c, -s, 0, s, c, 0, 0, 0, 1 });
    }

    /** This matrix times the other one (the other is applied first). */
    public RotationMatrix multiply(RotationMatrix other) {
        double[] result = new double[9];
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 3; col++) {
                double sum = 0;
                for (int k = 0; k < 3; k++) {
                    sum += elements[row * 3 + k] * other.elements[k * 3 + col];
                }
                result[row * 3 + col] = sum;
            }
        }
        return new RotationMatrix(result);
    }

    /** This matrix applied to the vector. */
    public Vector3 multiply(Vector3 vector) {
        double[] result = new double[3];
        for (int row = 0; row < 3; row++) {
            double sum = 0;
            for (int k = 0; k < 3; k++) {
                sum += elements[row * 3 + k] * vector.components[k];
            }
            result[row] = sum;
        }
        return new Vector3(result);
    }
}
