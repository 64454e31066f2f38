/*
 * Exercises the upload tab of MainActivity1 and UploadContractInfoActivity against the stub
 * server. Account 6's contracts are seeded and deleted directly over HTTP with post(). Most tests
 * first call clear() to empty that account and log in as it, then build the main activity through
 * uploadTab(). Replies arrive on other threads, so checks go through TestSupport.waitFor and
 * waitRows, which idle the main looper until the list or a toast matches. pull() fakes finger
 * drags on the pull-to-refresh list to refresh (down) or load the next page (up). The expected
 * rows show pages of ten, newest first.
 */
package com.soltalin.trust;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.soltalin.trust.activity.UploadContractInfoActivity;
import com.soltalin.trust.adapter.FragmentUpLoadAdapter;
import com.soltalin.trust.dialog.AlertTwoBtnDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** UploadFragment (the server's contracts of account 6) and UploadContractInfoActivity. */
@RunWith(RobolectricTestRunner.class)
public class UploadedContractsTest {
	/**
	 * Set by uploadTab. Tests pause and resume it to make the fragment reload page 1.
	 */
	private ActivityController<MainActivity1> main;

	@After
	public void tearDown() {
		TestSupport.destroyBuilt(); // EventBus.unregister
	}

	/**
	 * Builds a form body from alternating key/value arguments, URL-encoding the values in UTF-8,
	 * and posts it. An odd count fails on kv[i + 1]. The reply is parsed as one JSON object, and
	 * an error HTTP status throws from getInputStream.
	 */
	static JSONObject post(String path, String... kv) throws IOException {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < kv.length; i += 2)
			b.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
		HttpURLConnection c = (HttpURLConnection) new URL(TestSupport.server().url() + path).openConnection();
		c.setDoOutput(true);
		try (OutputStream o = c.getOutputStream()) {
			o.write(b.toString().getBytes(StandardCharsets.UTF_8));
		}
		return JSON.parseObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
	}

	/**
	 * Stores fixed ID, address and date data with a video URL on the stub server named after the
	 * number. Returns the htId from resobj.
	 */
	static String seed(String number, String product, String customer) throws IOException {
		return post("appHeTong/insertHeTong.ph", "userId", TestSupport.UID6, "htNumber", number, "htProjectName", product,
				"htCustomerName", customer, "htCertificatesType", "身份证", "htCertificatesNumber", "110101199003071234",
				"htAddress", "北京", "htDate", "2017-03-01", "htVideoUrl", TestSupport.server().url() + "v/" + number + ".mp4")
				.getJSONObject("resobj").getString("htId");
	}

	/**
	 * Returns one page of account 6's contracts; the rows come back empty once nothing is left.
	 */
	static JSONArray page(int page) throws IOException {
		return post("appHeTong/selectAllHetongByOrUserIdForPage.ph", "userId", TestSupport.UID6, "page", "" + page)
				.getJSONObject("resobj").getJSONArray("rows");
	}

	/** Account 6 without contracts, logged in. */
	static void clear() throws IOException {
		// Always re-reads page 1, because deletions shift later rows forward. The loop ends when
		// page 1 comes back empty.
		for (JSONArray rows = page(1); !rows.isEmpty(); rows = page(1))
			for (int i = 0; i < rows.size(); i++)
				post("appHeTong/deleteHetongByHtId.ph", "htId", rows.getJSONObject(i).getString("htId"));
		login(TestSupport.UID6);
	}

	static void login(String uid) {
		MyApplication.setActAndPwd(TestSupport.PHONE6, TestSupport.PASSWORD, uid);
		MyApplication.SetLoginState(true);
	}

	/** MainActivity1 with its upload tab clicked. */
	MainActivity1 uploadTab() throws InterruptedException {
		// Clicking the upload tab starts the first page load; its answer comes later, so callers
		// wait on the list.
		main = TestSupport.built(Robolectric.buildActivity(MainActivity1.class).setup());
		TestSupport.click(main.get().findViewById(R.id.main_iv_upload));
		shadowOf(Looper.getMainLooper()).idle();
		return main.get();
	}

	static <T extends View> T view(MainActivity1 a, int id) {
		return a.findViewById(id);
	}

	/** The contract numbers the list holds. */
	static List<String> rows(MainActivity1 a) {
		List<String> out = new ArrayList<>();
		// The pull-to-refresh view wraps a ListView whose adapter is a HeaderViewListAdapter
		// around FragmentUpLoadAdapter. Until an adapter is set, the result is empty.
		ListView l = ((PullToRefreshListView) view(a, R.id.fragmentUpload_listView)).getRefreshableView();
		HeaderViewListAdapter h = (HeaderViewListAdapter) l.getAdapter();
		if (h != null)
			for (int i = 0; i < h.getWrappedAdapter().getCount(); i++)
				out.add(((FragmentUpLoadAdapter) h.getWrappedAdapter()).getItem(i).getHtNumber());
		return out;
	}

	static void waitRows(MainActivity1 a, String... want) {
		// Order counts, so this matches only when the list holds exactly these numbers in this
		// sequence.
		TestSupport.waitFor(() -> rows(a).equals(Arrays.asList(want)));
	}

	/** A finger drag on the list: down (dir 1) at its top, up (dir -1) at its end. */
	static void pull(MainActivity1 a, int dir) throws InterruptedException {
		PullToRefreshListView v = view(a, R.id.fragmentUpload_listView);
		ListView l = v.getRefreshableView();
		// Position 1 and count - 2 skip the entries the wrapping adapter adds, leaving the list at
		// its top or at its end.
		l.setSelection(dir > 0 ? 1 : l.getCount() - 2);
		shadowOf(Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
		// Offsets from the centre: a down, moves of 40 and 60 px, then a move and a release at 45%
		// of the height. dir sets the direction; for example, a 1000 px view drags 450 px.
		float[] ys = { 0, 40, 60, v.getHeight() * 0.45f, v.getHeight() * 0.45f };
		for (int i = 0; i < ys.length; i++)
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, i == 0 ? MotionEvent.ACTION_DOWN
					: i == 4 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE, x, y + dir * ys[i], 0));
		Thread.sleep(100); // the listener hands on from a thread of its own
	}


	static void type(MainActivity1 a, String product, String customer) {
		((EditText) view(a, R.id.fragmentUpload_et_produceName)).setText(product);
		((EditText) view(a, R.id.fragmentUpload_et_customerName)).setText(customer);
	}

	static boolean shown(MainActivity1 a, int id) {
		return view(a, id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void uploadTabPagesRefreshesAndOpensContract() throws Exception {
		clear();
		MainActivity1 a = uploadTab();
		// With no contracts, the background image shows, and neither the search bar nor the list
		// does.
		TestSupport.waitFor(() -> shown(a, R.id.fragmentUpload_iv_bg));
		assertFalse(shown(a, R.id.fragmentUpload_rl_search));
		assertFalse(shown(a, R.id.fragmentUpload_listView));

		// Seeds eleven contracts, N0 to N10, so page 1 holds ten and N0 falls on page 2.
		for (int i = 0; i <= 10; i++)
			seed("N" + i, "P", "C");
		// Resuming reloads page 1, newest first, so N0 is not shown yet.
		main.pause().resume();
		waitRows(a, "N10", "N9", "N8", "N7", "N6", "N5", "N4", "N3", "N2", "N1");
		assertTrue(shown(a, R.id.fragmentUpload_rl_search) && shown(a, R.id.fragmentUpload_listView));
		assertFalse(shown(a, R.id.fragmentUpload_iv_bg));

		// N11 pushes N1 off page 1, so the pull-down refresh must show N11 to N2.
		String id = seed("N11", "P", "C");
		pull(a, 1);
		waitRows(a, "N11", "N10", "N9", "N8", "N7", "N6", "N5", "N4", "N3", "N2");
		// A pull-up appends page 2, here N1 and N0, giving twelve rows.
		pull(a, -1);
		waitRows(a, "N11", "N10", "N9", "N8", "N7", "N6", "N5", "N4", "N3", "N2", "N1", "N0");
		// Page 3 is empty, which gives a toast. The list mode drops to pull-from-start only, and
		// the rows stay at twelve.
		pull(a, -1);
		TestSupport.waitForToast("已没有更多数据");
		PullToRefreshListView v = view(a, R.id.fragmentUpload_listView);
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, v.getMode());
		assertEquals(12, rows(a).size());

		ListView l = v.getRefreshableView();
		// Position 1 is the first contract, N11, because position 0 belongs to the header.
		l.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		// Java serialization fails the test if the row type cannot be serialized.
		new ObjectOutputStream(new ByteArrayOutputStream()).writeObject(l.getAdapter().getItem(1)); // a row is Serializable
		l.performItemClick(l.getChildAt(1), 1, 0);
		// peek leaves the intent queued, so TestSupport.next can still build the detail screen
		// from it.
		Intent intent = shadowOf(a).peekNextStartedActivity();
		assertEquals(id, intent.getStringExtra("heTongId"));
		UploadContractInfoActivity info = TestSupport.next(a);
		TestSupport.waitFor(() -> "N11".equals(((EditText) info.findViewById(R.id.shoot_complete_et_heTongHao)).getText().toString()));

		// back from the detail: page 1 again, and pull-up goes on from page 2
		info.finish();
		// Resuming resets paging to page 1, so the next pull-up must load page 2 rather than page
		// 3.
		main.pause().resume();
		waitRows(a, "N11", "N10", "N9", "N8", "N7", "N6", "N5", "N4", "N3", "N2");
		pull(a, -1);
		waitRows(a, "N11", "N10", "N9", "N8", "N7", "N6", "N5", "N4", "N3", "N2", "N1", "N0");
		// The toast is reset so the wait cannot match the one the earlier end-of-data pull left.
		ShadowToast.reset();
		pull(a, -1);
		TestSupport.waitForToast("已没有更多数据");
	}

	@Test
	public void searchByProductAndCustomer() throws Exception {
		clear();
		seed("S1", "寿险A", "张三");
		seed("S2", "寿险B", "李四");
		seed("S3", "车险", "张三丰");
		MainActivity1 a = uploadTab();
		waitRows(a, "S3", "S2", "S1");
		View search = view(a, R.id.fragmentUpload_iv_search);
		TestSupport.click(search);
		// With both fields empty, the search is refused with a toast straight away.
		assertEquals("请输入客户名称,或者产品名称!", ShadowToast.getTextOfLatestToast());

		// Both fields match by containment: 寿险 finds S1 and S2, and both fields together must
		// match. 张三 alone also finds 张三丰.
		type(a, "寿险", "");
		TestSupport.click(search);
		waitRows(a, "S2", "S1");
		type(a, "寿险", "张三");
		TestSupport.click(search);
		waitRows(a, "S1");
		type(a, "", "张三");
		TestSupport.click(search);
		waitRows(a, "S3", "S1");
		// When nothing matches, a toast appears, the search bar stays, and the background replaces
		// the list.
		type(a, "意外", "张三");
		TestSupport.click(search);
		TestSupport.waitForToast("没有您输入的合同号信息,请重新输入");
		assertTrue(shown(a, R.id.fragmentUpload_rl_search) && shown(a, R.id.fragmentUpload_iv_bg));
		assertFalse(shown(a, R.id.fragmentUpload_listView));

		// Clearing both fields brings back the full list without any click.
		type(a, "", "");
		waitRows(a, "S3", "S2", "S1");
		TestSupport.waitFor(() -> shown(a, R.id.fragmentUpload_listView) && !shown(a, R.id.fragmentUpload_iv_bg));

		// a search after two pages: pull-up goes on with its page 2, filtered
		for (int i = 4; i <= 12; i++)
			seed("S" + i, "寿险C", "王五");
		pull(a, 1);
		waitRows(a, "S12", "S11", "S10", "S9", "S8", "S7", "S6", "S5", "S4", "S3");
		pull(a, -1);
		waitRows(a, "S12", "S11", "S10", "S9", "S8", "S7", "S6", "S5", "S4", "S3", "S2", "S1");
		type(a, "寿险", "");
		TestSupport.click(search);
		// The filter drops S3, so filtered page 1 is S12 to S4 then S2. The pull-up then brings S1
		// from filtered page 2.
		waitRows(a, "S12", "S11", "S10", "S9", "S8", "S7", "S6", "S5", "S4", "S2");
		pull(a, -1);
		waitRows(a, "S12", "S11", "S10", "S9", "S8", "S7", "S6", "S5", "S4", "S2", "S1");
	}

	@Test
	public void unknownUserAndNoNetwork() throws Exception {
		// clear() is not used here, so the server is started directly.
		TestSupport.server();
		// An account id the server does not know gives the re-login toast on the first load.
		login("999");
		uploadTab();
		TestSupport.waitForToast("没有该用户信息,请重新登录");

		login(TestSupport.UID6);
		int closed;
		// Binds a free port and closes it again, leaving a port with nothing listening.
		try (ServerSocket s = new ServerSocket(0)) {
			closed = s.getLocalPort();
		}
		ProxySelector old = ProxySelector.getDefault();
		// Every request is routed through an HTTP proxy on that port, so the app's load fails and
		// shows the network toast.
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				return List.of(new Proxy(Proxy.Type.HTTP, new InetSocketAddress("127.0.0.1", closed)));
			}

			@Override
			public void connectFailed(URI uri, SocketAddress sa, IOException e) {
			}
		});
		try {
			main.pause().resume();
			TestSupport.waitForToast("网络不给力……");
		} finally {
			// Restored in finally, so later tests in the same JVM are not routed to the dead
			// proxy.
			ProxySelector.setDefault(old);
		}
	}

	static UploadContractInfoActivity info(String htId) {
		login(TestSupport.UID6);
		return Robolectric.buildActivity(UploadContractInfoActivity.class,
				new Intent().putExtra("heTongId", htId)).setup().get();
	}

	static String text(UploadContractInfoActivity a, int id) {
		return ((EditText) a.findViewById(id)).getText().toString();
	}

	@Test
	public void contractShowsPlaysAndDeletes() throws Exception {
		String id = seed("D1", "寿险", "王五");
		UploadContractInfoActivity a = info(id);
		ImageView image = a.findViewById(R.id.shoot_complete_iv_image);
		// Waits for both the number field and the thumbnail, since both arrive asynchronously.
		TestSupport.waitFor(() -> "D1".equals(text(a, R.id.shoot_complete_et_heTongHao)) && image.getDrawable() != null);
		assertEquals(Arrays.asList("寿险", "王五", "身份证", "110101199003071234", "北京", "2017-03-01"),
				Arrays.asList(text(a, R.id.shoot_complete_et_productName), text(a, R.id.shoot_complete_et_customerName),
						text(a, R.id.shoot_complete_et_zhengJianType), text(a, R.id.shoot_complete_et_zhengJianNum),
						text(a, R.id.shoot_complete_et_place), text(a, R.id.shoot_complete_et_date)));

		// Play must hide the image and give the video view the URL that seed stored for D1.
		TestSupport.click(a.findViewById(R.id.shoot_complete_ib_play));
		ViewGroup player = a.findViewById(R.id.shoot_complete_video_vv1);
		assertEquals(TestSupport.server().url() + "v/D1.mp4", shadowOf((VideoView) player.getChildAt(0)).getVideoPath());
		assertEquals(View.GONE, image.getVisibility());

		// Delete asks for confirmation. OK sends the request, and on success the screen shows a
		// toast and finishes.
		TestSupport.click(a.findViewById(R.id.iv_delete));
		((AlertTwoBtnDialog) ShadowDialog.getLatestDialog()).getButtonOk().performClick();
		TestSupport.waitForToast("删除成功");
		assertTrue(a.isFinishing());
		// A direct query checks that the server, not just the screen, no longer has the contract.
		assertEquals("40001", post("appHeTong/selectHeTongByHtId.ph", "htId", id).getString("code"));
	}

	@Test
	public void failedLoadDisablesDelete() throws Exception {
		TestSupport.server();
		// htId 0 is not a contract, so the load fails with a toast, and delete must then not open
		// the confirmation dialog.
		UploadContractInfoActivity a = info("0");
		TestSupport.waitForToast("数据加载失败");
		TestSupport.click(a.findViewById(R.id.iv_delete));
		assertFalse(ShadowDialog.getLatestDialog() instanceof AlertTwoBtnDialog);
	}
}
