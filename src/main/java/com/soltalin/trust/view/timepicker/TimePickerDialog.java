/*
 * Declares an empty class with no fields or methods.
 */
package com.soltalin.trust.view.timepicker;

public class TimePickerDialog{
}
