package Rong.Yi.RongXK;

/**
 * Plain pair of a float value and an int index, with no behaviour.
 */
final class SolarTermEntry {
    float value;
    int index;
}
