/*
 * Drives five number wheels as a date-time picker. setPicker fills year 1900 to 2100, month, day,
 * hour and minute, and keeps the day wheel's range matched to the chosen year and month. getTime
 * turns the current positions back into a formatted string. Positions are zero-based indexes, so
 * the year is stored as its offset from START_YEAR and the day as day minus one.
 */
package com.soltalin.trust.view.timepicker.lib;

import android.view.View;

import com.soltalin.trust.R;
import com.soltalin.trust.view.timepicker.TimePopupWindow;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * 年月日时分五个滚轮(年月日类型时隐藏时、分)
 */
public class WheelTime {

	public static DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
	private static final int START_YEAR = 1900, END_YEAR = 2100;

	private WheelView wv_year, wv_month, wv_day, wv_hours, wv_mins;
	private TimePopupWindow.Type type;
	/**
	 * Set this before setPicker, because it decides the text size there; left at 0, the wheels
	 * keep their default size.
	 */
	public int screenheight;

	public WheelTime(View view, TimePopupWindow.Type type) {
		this.type = type;
		wv_year = (WheelView) view.findViewById(R.id.year);
		wv_month = (WheelView) view.findViewById(R.id.month);
		wv_day = (WheelView) view.findViewById(R.id.day);
		wv_hours = (WheelView) view.findViewById(R.id.hour);
		wv_mins = (WheelView) view.findViewById(R.id.min);
	}

	/** month从0开始(同Calendar.MONTH) */
	public void setPicker(int year, int month, int day, int h, int m) {
		wv_year.setAdapter(new NumericWheelAdapter(START_YEAR, END_YEAR));
		wv_year.setLabel("年");
		// For example, 2024 becomes index 124.
		wv_year.setCurrentItem(year - START_YEAR);
		wv_month.setAdapter(new NumericWheelAdapter(1, 12));
		wv_month.setLabel("月");
		wv_month.setCurrentItem(month);
		wv_day.setLabel("日");
		// The day wheel needs an adapter before setCurrentItem, which ignores calls while none is
		// set.
		updateDays();
		wv_day.setCurrentItem(day - 1);
		wv_hours.setAdapter(new NumericWheelAdapter(0, 23));
		wv_hours.setLabel("时");
		wv_hours.setCurrentItem(h);
		wv_mins.setAdapter(new NumericWheelAdapter(0, 59));
		wv_mins.setLabel("分");
		wv_mins.setCurrentItem(m);

		// 年、月变了, 日的范围跟着变
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				updateDays();
			}
		};
		wv_year.addChangingListener(listener);
		wv_month.addChangingListener(listener);

		if (type == TimePopupWindow.Type.YEAR_MONTH_DAY) {
			wv_hours.setVisibility(View.GONE);
			wv_mins.setVisibility(View.GONE);
		}
		// Integer math: a 1920 px tall screen gives 1920 / 100 * 3 = 57. Heights under 100 give 0,
		// and the wheels keep their default size.
		int textSize = screenheight / 100 * 3;
		if (textSize > 0) {
			wv_year.setTextSize(textSize);
			wv_month.setTextSize(textSize);
			wv_day.setTextSize(textSize);
			wv_hours.setTextSize(textSize);
			wv_mins.setTextSize(textSize);
		}
	}

	private void updateDays() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(START_YEAR + wv_year.getCurrentItem(), wv_month.getCurrentItem(), 1);
		int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		wv_day.setAdapter(new NumericWheelAdapter(1, max));
		// Replacing the adapter keeps the old index, so it is clamped. For example, day 31 (index
		// 30) becomes index 27, the 28th, after choosing February 2023.
		if (wv_day.getCurrentItem() > max - 1) {
			wv_day.setCurrentItem(max - 1);
		}
	}

	public void setCyclic(boolean cyclic) {
		wv_year.setCyclic(cyclic);
		wv_month.setCyclic(cyclic);
		wv_day.setCyclic(cyclic);
		wv_hours.setCyclic(cyclic);
		wv_mins.setCyclic(cyclic);
	}

	/** 选中的时间, 按dateFormat格式 */
	public String getTime() {
		Calendar c = Calendar.getInstance();
		// clear zeroes every field, so seconds and milliseconds stay 0 and only the picked values
		// set the time.
		c.clear();
		c.set(START_YEAR + wv_year.getCurrentItem(), wv_month.getCurrentItem(), wv_day.getCurrentItem() + 1,
				wv_hours.getCurrentItem(), wv_mins.getCurrentItem());
		return dateFormat.format(c.getTime());
	}

	private static class NumericWheelAdapter implements WheelAdapter {
		private int min, max;

		NumericWheelAdapter(int min, int max) {
			this.min = min;
			this.max = max;
		}

		@Override
		public int getItemsCount() {
			return max - min + 1;
		}

		@Override
		public String getItem(int index) {
			if (index < 0 || index >= getItemsCount()) {
				return null;
			}
			int value = min + index;
			// Values below 10 get a leading zero, so 5 shows as 05.
			return value < 10 ? "0" + value : String.valueOf(value);
		}

		@Override
		public int getMaximumLength() {
			return String.valueOf(max).length();
		}
	}
}
