/*
 * Three display modes that a time picker can be asked to use.
 */
package unnamed;

public enum TimePickerMode {
    CLOCK, SPINNER, DEFAULT
}
