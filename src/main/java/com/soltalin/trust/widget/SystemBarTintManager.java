/*
 * Puts a plain View across the top of the activity's decor view, as tall as the platform status
 * bar, so a colour or drawable can show behind a translucent status bar. The constructor builds
 * and attaches it hidden, setStatusBarTintEnabled then shows or hides it, and
 * setStatusBarTintResource sets its background.
 */
package com.soltalin.trust.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 透明状态栏下, 在状态栏的位置放一块着色的View
 */
public class SystemBarTintManager {

	private View mStatusBarTintView;

	public SystemBarTintManager(Activity activity) {
		ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
		// The height is read from the platform's status_bar_height dimen; when the identifier
		// lookup returns 0 the view starts 0 px tall.
		int resId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
		final int height = resId > 0 ? activity.getResources().getDimensionPixelSize(resId) : 0;
		mStatusBarTintView = new View(activity) {
			@Override
			protected boolean fitSystemWindows(Rect insets) {
				// 不高于窗口顶部的 inset: 没有状态栏的窗口里不盖住内容
				getLayoutParams().height = Math.min(height, insets.top);
				return false;
			}
		};
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height);
		params.gravity = Gravity.TOP;
		mStatusBarTintView.setLayoutParams(params);
		mStatusBarTintView.setVisibility(View.GONE);
		decorView.addView(mStatusBarTintView);
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		mStatusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
	}

	public void setStatusBarTintResource(int res) {
		mStatusBarTintView.setBackgroundResource(res);
	}
}
