/*
 * Scroll wheel view. It draws the current item centered between two divider lines, with
 * neighbouring items above and below. Dragging shifts the items by an offset, moves to the next
 * item once the drag passes half an item height, and snaps back on release. Changing the current
 * item notifies changing listeners, and the start and end of a touch notify scroll listeners.
 */
package com.soltalin.trust.view.timepicker.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮: 画出当前项和上下各两项, 上下拖动切换当前项
 */
public class WheelView extends View {

	private static final int VISIBLE_ITEMS = 5;

	private WheelAdapter adapter;
	private int currentItem;
	private boolean cyclic;
	private String label;
	private int textSize;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float lastY;
	private float offset;// 拖动中的偏移
	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The default text size is 18 sp, converted to pixels, until setTextSize replaces it.
		textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
		paint.setTextAlign(Paint.Align.CENTER);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		requestLayout();
		invalidate();
	}

	public WheelAdapter getAdapter() {
		return adapter;
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
		invalidate();
	}

	public void setLabel(String label) {
		this.label = label;
		invalidate();
	}

	public void setTextSize(int textSize) {
		this.textSize = textSize;
		requestLayout();
		invalidate();
	}

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int count = adapter.getItemsCount();
		// Cyclic wheels wrap around: with 12 items, index -1 becomes 11. Other wheels clamp to the
		// range 0 to count - 1.
		index = cyclic ? (index % count + count) % count : Math.max(0, Math.min(index, count - 1));
		// Listeners fire only on a real change, so setting the same index again is silent.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, index);
			}
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		paint.setTextSize(textSize);
		// The width allows at least two characters, so zero-padded values fit.
		int length = adapter == null ? 2 : Math.max(adapter.getMaximumLength(), 2);
		int width = (int) (paint.measureText("0") * length + (label == null ? 0 : paint.measureText(label))) + textSize;
		// The height asks for five rows of two text sizes each, so 54 px text gives 540 px.
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(textSize * 2 * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (adapter == null) {
			return;
		}
		int itemHeight = textSize * 2;
		float centerY = getHeight() / 2f;
		paint.setTextSize(textSize);
		paint.setColor(0xFFCCCCCC);
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
		int count = adapter.getItemsCount();
		// Runs from -3 to 3, one row more than the visible five on each side, so a row is already
		// drawn when dragging brings it into view.
		for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
			int index = currentItem + i;
			if (cyclic && count > 0) {
				index = (index % count + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			String text = adapter.getItem(index);
			if (text == null) {
				continue;
			}
			if (i == 0 && label != null) {
				text += label;
			}
			paint.setColor(i == 0 ? 0xFF333333 : 0xFFAAAAAA);
			// Subtracting half of descent plus ascent centers the text vertically on the row's
			// middle line, since ascent is negative.
			float y = centerY + i * itemHeight + offset - (paint.descent() + paint.ascent()) / 2;
			canvas.drawText(text, getWidth() / 2f, y, paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (adapter == null || adapter.getItemsCount() == 0) {
			return false;
		}
		int itemHeight = textSize * 2;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = event.getY();
			if (getParent() != null) {
				// Stops parent views from taking over the vertical drag.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			offset += event.getY() - lastY;
			lastY = event.getY();
			// 向下拖过半项显示上一项, 向上拖过半项显示下一项
			while (offset > itemHeight / 2f && (cyclic || currentItem > 0)) {
				offset -= itemHeight;
				setCurrentItem(currentItem - 1);
			}
			while (offset < -itemHeight / 2f && (cyclic || currentItem < adapter.getItemsCount() - 1)) {
				offset += itemHeight;
				setCurrentItem(currentItem + 1);
			}
			// Clamping keeps the drawn shift within half a row, so a 130 px pull at item 0 shows
			// only 50 px.
			offset = Math.max(-itemHeight / 2f, Math.min(itemHeight / 2f, offset));
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Release snaps back to the row centered on the current item.
			offset = 0;
			invalidate();
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
			break;
		}
		return true;
	}
}
