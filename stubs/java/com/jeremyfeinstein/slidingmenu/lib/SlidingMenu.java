/*
 * Stand-in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu), which no package
 * registry serves; written from the app's calls (MainActivity1, test.TestSlidingMenu).
 * A FrameLayout holding the content and, on top of it at the left, the menu ("behind" view),
 * hidden until toggle() shows it. TOUCHMODE_FULLSCREEN: a swipe to the right anywhere on the
 * content opens the menu; a swipe to the left, or a touch on the part it leaves uncovered, closes it.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;

	private final FrameLayout mContent;
	private final FrameLayout mMenu;
	private int mTouchModeAbove = TOUCHMODE_MARGIN;
	private float mDownX, mDownY;
	private boolean mHandled;

	public SlidingMenu(Context context) {
		super(context);
		mContent = new FrameLayout(context);
		mMenu = new FrameLayout(context);
		mMenu.setClickable(true); // 菜单下面的内容收不到点击
		mMenu.setVisibility(View.GONE);
		addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(mMenu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.LEFT));
	}

	public void setContent(View view) {
		mContent.removeAllViews();
		mContent.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(View view) {
		mMenu.removeAllViews();
		mMenu.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** 只有左侧菜单 */
	public void setMode(int mode) {
		((LayoutParams) mMenu.getLayoutParams()).gravity = Gravity.LEFT;
		mMenu.requestLayout();
	}

	public void setTouchModeAbove(int mode) {
		mTouchModeAbove = mode;
	}

	/** offset: 菜单打开时露出的屏幕宽度, 菜单宽 = 屏幕宽 - offset */
	public void setBehindOffset(int offset) {
		mMenu.getLayoutParams().width = getResources().getDisplayMetrics().widthPixels - offset;
		mMenu.requestLayout();
	}

	public void toggle() {
		mMenu.setVisibility(isMenuShowing() ? View.GONE : View.VISIBLE);
	}

	public boolean isMenuShowing() {
		return mMenu.getVisibility() == View.VISIBLE;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
			mDownY = ev.getY();
			mHandled = false;
			// 菜单打开时点到露出的内容: 由这里收起菜单
			return isMenuShowing() && mDownX > mMenu.getWidth();
		}
		return ev.getAction() == MotionEvent.ACTION_MOVE && swipe(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
			mDownY = ev.getY();
			mHandled = false;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE && !mHandled) {
			swipe(ev);
		} else if (ev.getAction() == MotionEvent.ACTION_UP && !mHandled && isMenuShowing() && ev.getX() > mMenu.getWidth()) {
			toggle();
		}
		return true;
	}

	/** 全屏滑动: 向右滑打开, 向左滑收起 */
	private boolean swipe(MotionEvent ev) {
		float dx = ev.getX() - mDownX;
		if (mTouchModeAbove != TOUCHMODE_FULLSCREEN || (dx > 0) == isMenuShowing()
				|| Math.abs(dx) < ViewConfiguration.get(getContext()).getScaledTouchSlop() * 3
				|| Math.abs(dx) < 2 * Math.abs(ev.getY() - mDownY))
			return false;
		toggle();
		mHandled = true;
		return true;
	}
}
