/*
 * Holds only the picker type: full date and time, or a date without hours and minutes.
 */
package com.soltalin.trust.view.timepicker;

/**
 * 时间选择的类型
 */
public class TimePopupWindow {

	public enum Type {
		ALL, YEAR_MONTH_DAY
	}
}
