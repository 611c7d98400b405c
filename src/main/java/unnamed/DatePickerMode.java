/*
 * Three display modes that a date picker can be asked to use.
 */
package unnamed;

public enum  DatePickerMode {
    CALENDAR, SPINNER, DEFAULT
}
