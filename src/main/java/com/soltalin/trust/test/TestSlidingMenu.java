/*
 * Test activity that shows the main layout with a left sliding menu behind it. A swipe anywhere on
 * the screen opens the menu, and part of the main content stays visible while it is open.
 */
package com.soltalin.trust.test;

import android.os.Bundle;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;
import com.soltalin.trust.R;
import com.soltalin.trust.utils.ScreenUtils;

public class TestSlidingMenu extends SlidingFragmentActivity {
	
	PullToRefreshListView listview;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.include_main_layout);
		setBehindContentView(R.layout.include_main_left_layout);
		
		SlidingMenu menu = getSlidingMenu();
		menu.setMode(SlidingMenu.LEFT);
		menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);//设置滑动模式,是整个滑动还是设置边沿
		// One fifth of the width stays visible, so a screen 1080 pixels wide leaves 216 pixels.
		menu.setBehindOffset(ScreenUtils.getScreenWidth(this)/5);//设置余留的宽度
		
	}

}
