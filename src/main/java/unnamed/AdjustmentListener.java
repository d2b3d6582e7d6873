package unnamed;

/**
 * Told while the user adjusts a value with a stepper: when adjusting starts and stops, and each
 * increase or decrease with the new value.
 */
public interface AdjustmentListener {

    void onStartAdjust();

    void onStopAdjust();

    void onValueIncreased(double value);

    void onValueDecreased(double value);
}
