/*
 * Follows a contract from the add tab of MainActivity1 through ShootVideoActivity, which records
 * with the camera or picks a phone video via VideoScanActivity, to ShootCompletionActivity, which
 * saves it to the local database or uploads it. Helpers build each screen with a ContractBean in
 * the "bean" extra, and completion() also passes its video path as "viewPath". Tests then read
 * toasts, dialogs, started intents and YingXiaoDb. The local click() idles the main looper after
 * each click, so posted work has run before the assertions.
 */
package com.soltalin.trust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.amap.api.location.AMapLocation;
import com.soltalin.trust.activity.ShootCompletionActivity;
import com.soltalin.trust.activity.ShootVideoActivity;
import com.soltalin.trust.activity.VideoScanActivity;
import com.soltalin.trust.db.ContractBean;
import com.soltalin.trust.db.YingXiaoDb;
import com.soltalin.trust.dialog.AlertOneBtnDialog;
import com.soltalin.trust.dialog.UpdateDialog2;
import com.soltalin.trust.fragment.AddFragment;
import com.soltalin.trust.server.StubServer;
import com.soltalin.trust.view.MovieRecorderView;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** A contract from MainActivity1's add tab through recording or a phone video to the local list or the server. */
@RunWith(RobolectricTestRunner.class)
public class AddContractTest {
	/**
	 * ID passes the app's ID-card format check, while the same number ending in 1 instead of X is
	 * refused; TODAY uses the yyyy-MM-dd form the date dialog writes.
	 */
	static final String ID = "11010519491231002X", TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	/**
	 * Controller of the MainActivity1 that main() last built, kept so tests can stop and restart
	 * it while another screen works.
	 */
	private ActivityController<MainActivity1> mc;

	@Before
	public void setUp() {
		TestSupport.server();
		TestSupport.loggedIn();
	}

	@After
	public void tearDown() {
		TestSupport.destroyBuilt();
	}

	@Test
	public void filledFormOpensShootVideo() {
		MainActivity1 m = main();
		TextView type = m.findViewById(R.id.fragmentAdd_et_zhengJianType), date = m.findViewById(R.id.fragmentAdd_et_date);
		// Picking position 0 fills 身份证 and switches the field to the fragmentAdd_font_color text
		// colour.
		pickType(m, 0);
		assertEquals("身份证", type.getText().toString());
		assertEquals(m.getResources().getColor(R.color.fragmentAdd_font_color), type.getCurrentTextColor());
		click(m, R.id.fragmentAdd_et_date);
		// Confirming the date dialog without changes picks today.
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		assertEquals(TODAY, date.getText().toString());
		set(m, R.id.fragmentAdd_et_heTongHao, "HT-7");
		set(m, R.id.fragmentAdd_et_productName, "信保");
		set(m, R.id.fragmentAdd_et_customerName, "张三");
		set(m, R.id.fragmentAdd_et_zhengJianNum, ID);
		// A fix with error code 0 fills the place as province, city and street joined, 广东省 + 深圳市 +
		// 深南大道 here.
		add(m).onLocationChanged(loc("广东省", 0));
		click(m, R.id.fragmentAdd_btn_addVideo);
		Intent i = shadowOf(m).getNextStartedActivity();
		assertEquals(ShootVideoActivity.class.getName(), i.getComponent().getClassName());
		ContractBean b = (ContractBean) i.getSerializableExtra("bean");
		assertEquals(Arrays.asList("HT-7", "信保", "张三", "身份证", ID, "广东省深圳市深南大道", TODAY), Arrays.asList(b.getHeTongCode(),
				b.getChanPinName(), b.getUname(), b.getZhengJianType(), b.getZhengJianCode(), b.getPlace(), b.getDate()));
		// After handing the bean on, the form is reset: text fields empty, the type field back to
		// its prompt in colour #fcddaa, while place and date keep their values.
		assertEquals(Arrays.asList("", "", "", "请选择证件类型", "", "广东省深圳市深南大道", TODAY), texts(m, R.id.fragmentAdd_et_heTongHao,
				R.id.fragmentAdd_et_productName, R.id.fragmentAdd_et_customerName, R.id.fragmentAdd_et_zhengJianType,
				R.id.fragmentAdd_et_zhengJianNum, R.id.fragmentAdd_et_place, R.id.fragmentAdd_et_date));
		assertEquals(Color.parseColor("#fcddaa"), type.getCurrentTextColor());
	}

	@Test
	public void checksInCodeOrderAndPlaceFromLocation() {
		MainActivity1 m = main();
		// Each refusal is followed by fixing one more field, which pins the order of the checks
		// and shows that checking stops at the first failure.
		refused(m, "请输入合同号!");
		set(m, R.id.fragmentAdd_et_heTongHao, "HT-70");
		refused(m, "请输入产品名称!");
		set(m, R.id.fragmentAdd_et_productName, "P");
		refused(m, "请输入客户姓名!");
		set(m, R.id.fragmentAdd_et_customerName, "C");
		refused(m, "请选择证件类型!");
		pickType(m, 0);
		refused(m, "请输入证件号!");
		set(m, R.id.fragmentAdd_et_zhengJianNum, "1101#05");
		// '#' is outside the allowed characters.
		refused(m, "证件号带有非法字符,请重新输入!");
		set(m, R.id.fragmentAdd_et_zhengJianNum, "110105194912310021");
		// Same digits as ID but ending in 1 instead of X, so it fails the ID-card format check.
		refused(m, "您输入身份证号格式不正确,请重新输入!");
		set(m, R.id.fragmentAdd_et_zhengJianNum, ID);
		refused(m, "请输入地点!");
		set(m, R.id.fragmentAdd_et_place, "X");
		refused(m, "请选择日期!");
		pickType(m, 1); // 中国护照: no ID-card format check
		set(m, R.id.fragmentAdd_et_zhengJianNum, "E1234(5)");
		// The parentheses pass under this type, since the refusal is still about the date.
		refused(m, "请选择日期!");
		AddFragment f = add(m);
		f.onLocationChanged(loc("北京市", 0));
		// With province 北京市 the place is only city and street; the province is not prefixed in
		// that case.
		assertEquals("深圳市深南大道", text(m, R.id.fragmentAdd_et_place));
		set(m, R.id.fragmentAdd_et_place, "");
		// A non-zero error code leaves the field empty and puts 定位失败 in its hint, so the place
		// check still refuses.
		f.onLocationChanged(loc("广东省", 12));
		assertEquals("定位失败", ((TextView) m.findViewById(R.id.fragmentAdd_et_place)).getHint().toString());
		refused(m, "请输入地点!");
		set(m, R.id.fragmentAdd_et_place, "X");
		// A null location is ignored and the typed place stays.
		f.onLocationChanged(null);
		assertEquals("X", text(m, R.id.fragmentAdd_et_place));
	}

	@Test
	public void recordThenStopOpensCompletion() {
		ShootVideoActivity a = shoot("HT-8");
		MovieRecorderView rv = a.findViewById(R.id.movieRecorderView);
		click(a, R.id.shoot_button);
		// MovieRecorderView keeps its MediaRecorder in the private field mMediaRecorder, read by
		// reflection so the shadow's state can be checked.
		ShadowMediaRecorder rec = shadowOf((MediaRecorder) ReflectionHelpers.getField(rv, "mMediaRecorder"));
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, rec.getState());
		String path = rv.getmRecordFile().getAbsolutePath();
		assertEquals(path, rec.getOutputPath());
		assertEquals(View.GONE, a.findViewById(R.id.shoot_void_iv_camera).getVisibility());
		// Two seconds on the looper clock is long enough; the 500 ms in switchCameraAndTooShort is
		// not.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		click(a, R.id.shoot_button);
		// Stopping releases the recorder, passes the same path both as viewPath and inside the
		// bean, and finishes the screen.
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, rec.getState());
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(ShootCompletionActivity.class.getName(), i.getComponent().getClassName());
		assertEquals(path, i.getStringExtra("viewPath"));
		assertEquals(path, ((ContractBean) i.getSerializableExtra("bean")).getFilePath());
		assertTrue(a.isFinishing());
	}

	@Test
	public void switchCameraAndTooShort() throws Exception {
		// Registers a back camera (id 0) and a front camera (id 1), facing values equal to the
		// CameraInfo constants, so the switch button has a camera to move to.
		for (int id = 0; id < 2; id++) {
			Camera.CameraInfo info = new Camera.CameraInfo();
			info.facing = id;
			ShadowCamera.addCameraInfo(id, info);
		}
		ShootVideoActivity a = shoot("HT-80");
		MovieRecorderView rv = a.findViewById(R.id.movieRecorderView);
		click(a, R.id.shoot_void_iv_camera);
		assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, ShadowCamera.getLastOpenedCameraId());
		click(a, R.id.shoot_button);
		File f = rv.getmRecordFile();
		// One written byte makes the file exist, so its deletion after the short recording can be
		// checked.
		Files.write(f.toPath(), new byte[] { 1 });
		// 500 ms is too short: the file is deleted, a toast shows, the camera button and the shoot
		// button's unselected state come back, and no screen is started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		click(a, R.id.shoot_button);
		assertFalse(f.exists());
		assertEquals("视频录制时间太短", ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, a.findViewById(R.id.shoot_void_iv_camera).getVisibility());
		assertFalse(a.findViewById(R.id.shoot_button).isSelected());
		assertNull(shadowOf(a).getNextStartedActivity());
		assertFalse(a.isFinishing());
	}

	@Test
	public void phoneVideoPickedOpensCompletion() {
		// Registers Videos under the "media" authority, so MediaStore queries from
		// VideoScanActivity read its table.
		Robolectric.buildContentProvider(Videos.class).create("media");
		// Two videos, with b.mp4 added later (200) than a.mp4 (100).
		for (String[] v : new String[][] { { "/sdcard/DCIM/a.mp4", "100" }, { "/sdcard/DCIM/b.mp4", "200" } }) {
			ContentValues cv = new ContentValues();
			cv.put(MediaStore.Video.Media.DATA, v[0]);
			cv.put(MediaStore.Video.Media.DATE_ADDED, Long.parseLong(v[1]));
			RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, cv);
		}
		ShootVideoActivity a = shoot("HT-9");
		click(a, R.id.shoot_bendi);
		ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
		// The scan screen is built from the exact intent ShootVideoActivity sent for a result.
		VideoScanActivity scan = Robolectric.buildActivity(VideoScanActivity.class, req.intent).setup().get();
		GridView grid = scan.findViewById(R.id.main_gridVideo);
		idle();
		assertEquals(3, grid.getNumColumns());
		assertEquals(2, grid.getChildCount());
		// The second cell turns out to be a.mp4, so the grid shows b.mp4, the later-added video,
		// first.
		grid.getChildAt(1).performClick();
		idle();
		assertTrue(scan.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
		// The scan's result is handed to the shoot screen by hand, with the original request
		// intent.
		shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, shadowOf(scan).getResultIntent());
		Intent i = shadowOf(a).peekNextStartedActivity();
		assertEquals("/sdcard/DCIM/a.mp4", i.getStringExtra("viewPath"));
		assertTrue(a.isFinishing());
		ShootCompletionActivity c = TestSupport.next(a);
		assertEquals("HT-9", text(c, R.id.shoot_complete_et_heTongHao));
	}

	@Test
	public void saveListsInLocalTabAndPlay() throws Exception {
		MainActivity1 m = main();
		// The main screen is stopped while the completion screen works; after restart().resume()
		// it must show the new contract.
		mc.pause().stop();
		File video = video();
		Bitmap frame = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
		// Registers a 4×3 frame at time 1 for this path, so the completion screen's thumbnail is 4
		// px wide.
		ShadowMediaMetadataRetriever.addFrame(video.getAbsolutePath(), 1, frame);
		ShootCompletionActivity c = completion(bean("HT-10", video));
		assertEquals(4, ((BitmapDrawable) ((ImageView) c.findViewById(R.id.shoot_complete_iv_image)).getDrawable()).getBitmap().getWidth());
		assertEquals("广东省深圳市深南大道", text(c, R.id.shoot_complete_et_place));
		set(c, R.id.shoot_complete_et_customerName, "李四");
		click(c, R.id.shoot_complete_ib_play);
		// Play puts a VideoView as the first child of the shoot_complete_video_vv1 container.
		VideoView vv = (VideoView) ((ViewGroup) c.findViewById(R.id.shoot_complete_video_vv1)).getChildAt(0);
		assertEquals(video.getAbsolutePath(), shadowOf(vv).getVideoPath());
		click(c, R.id.shoot_complete_iv_save);
		assertEquals("保存成功!", ShadowToast.getTextOfLatestToast());
		assertTrue(c.isFinishing());
		ContractBean s = YingXiaoDb.db.selector(ContractBean.class).where("HeTongCode", "=", "HT-10").findFirst();
		// The save fills in the logged-in uid, and generates _id and the creator date itself.
		assertEquals(Arrays.asList(TestSupport.UID, "李四", video.getAbsolutePath()), Arrays.asList(s.getUid(), s.getUname(), s.getFilePath()));
		assertNotNull(s.get_id());
		assertNotNull(s.getCreatorDate());
		mc.restart().resume();
		idle();
		// Back on the main screen the add tab is hidden and HT-10 shows in the local list.
		assertTrue(add(m).isHidden());
		assertTrue(TestSupport.texts(m.getWindow().getDecorView()).contains("HT-10"));
	}

	@Test
	public void uploadListsInUploadTab() throws Exception {
		MainActivity1 m = main();
		mc.pause().stop();
		File video = video();
		ShootCompletionActivity c = completion(bean("HT-11", video));
		click(c, R.id.shoot_complete_iv_uploading);
		// The result dialog appears only after the UpdateDialog2 progress dialog has been shown
		// and dismissed.
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertOneBtnDialog);
		assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof UpdateDialog2 && !d.isShowing()));
		AlertOneBtnDialog d = (AlertOneBtnDialog) ShadowDialog.getLatestDialog();
		assertEquals("上传成功!", d.getContent());
		// The server keeps uploads under filetowebapp/upload with a prefix before the original
		// name; the bytes must equal the local file's.
		File up = new File(TestSupport.files, "filetowebapp/upload");
		assertTrue(Arrays.stream(up.listFiles()).anyMatch(f -> f.getName().endsWith(video.getName()) && same(f, video)));
		d.findViewById(R.id.btn_ok).performClick();
		assertTrue(c.isFinishing());
		mc.restart().resume();
		// HT-11 may appear only after a server reply, so the test waits for it.
		TestSupport.waitFor(() -> TestSupport.texts(m.getWindow().getDecorView()).contains("HT-11"));
		assertTrue(add(m).isHidden());
	}

	@Test
	public void uploadCancelledOrRefused() throws Exception {
		File video = video();
		ShootCompletionActivity c = completion(bean("HT-12", video));
		File up = new File(TestSupport.files, "filetowebapp/upload");
		synchronized (TestSupport.server) { // the stand-in, having read the upload, waits for the test to let go
			click(c, R.id.shoot_complete_iv_uploading);
			// The wait holds until a BLOCKED thread has a StubServer method on top of its stack,
			// so the upload has been read and its reply is held; the dialog's button is then
			// pressed.
			TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog2 && Thread.getAllStackTraces().entrySet()
					.stream().anyMatch(t -> t.getKey().getState() == Thread.State.BLOCKED && t.getValue().length > 0
							&& t.getValue()[0].getClassName().equals(StubServer.class.getName())));
			ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		}
		// After the lock is let go the server stores the file, yet after a pause and an idle no
		// dialog replaces the closed progress dialog, so a reply that comes after cancelling shows
		// nothing.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertFalse(progress.isShowing());
		TestSupport.waitFor(() -> up.list() != null && Arrays.stream(up.list()).anyMatch(n -> n.endsWith(video.getName())));
		Thread.sleep(300);
		idle();
		assertEquals(progress, ShadowDialog.getLatestDialog());

		// Uid 99 is unknown to the server: the reply is no_user_info and the screen stays open
		// after OK.
		MyApplication.setActAndPwd(TestSupport.PHONE, TestSupport.PASSWORD, "99");
		click(c, R.id.shoot_complete_iv_uploading);
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertOneBtnDialog);
		AlertOneBtnDialog d = (AlertOneBtnDialog) ShadowDialog.getLatestDialog();
		assertEquals(c.getString(R.string.no_user_info), d.getContent());
		d.findViewById(R.id.btn_ok).performClick();
		assertFalse(c.isFinishing());

		// For a bean whose file does not exist, 上传失败! appears in the progress dialog's own
		// tv_content, not in a new dialog.
		ShootCompletionActivity gone = completion(bean("HT-13", new File(video.getParent(), "missing.mp4")));
		click(gone, R.id.shoot_complete_iv_uploading);
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateDialog2
				&& "上传失败!".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_content)).getText().toString()));
	}

	@Test
	public void checksBeforeSaveAndUpload() throws Exception {
		ShootCompletionActivity c = completion(bean("HT-14", video()));
		// Each row is field, bad value, expected toast; save and upload must both refuse with the
		// same message, and the field is put back before the next row.
		Object[][] cases = { { R.id.shoot_complete_et_heTongHao, "", "请输入合同号!" },
				{ R.id.shoot_complete_et_productName, "", "请输入产品名称!" },
				{ R.id.shoot_complete_et_customerName, "", "请输入客户姓名!" },
				{ R.id.shoot_complete_et_zhengJianType, "", "请输入证件类型!" },
				{ R.id.shoot_complete_et_zhengJianNum, "", "请输入证件号!" },
				{ R.id.shoot_complete_et_zhengJianNum, "11 01", "证件号带有非法字符,请重新输入!" },
				{ R.id.shoot_complete_et_zhengJianNum, "440304199001011234", "您输入身份证号格式不正确,请重新输入!" },
				{ R.id.shoot_complete_et_place, "", "请输入地点!" }, { R.id.shoot_complete_et_date, "", "输入时间!" } };
		for (Object[] k : cases) {
			int id = (Integer) k[0];
			String old = text(c, id);
			set(c, id, (String) k[1]);
			for (int button : new int[] { R.id.shoot_complete_iv_save, R.id.shoot_complete_iv_uploading }) {
				// Reset first, so a toast left from the save button cannot satisfy the upload
				// check.
				ShadowToast.reset();
				click(c, button);
				assertEquals(k[2], ShadowToast.getTextOfLatestToast());
			}
			set(c, id, old);
		}
		// No row got through: the screen is open, no dialog appeared and nothing was saved.
		assertFalse(c.isFinishing());
		assertNull(ShadowDialog.getLatestDialog());
		assertNull(YingXiaoDb.db.selector(ContractBean.class).where("HeTongCode", "=", "HT-14").findFirst());
	}

	/** The phone's MediaStore videos, as the system's media provider holds them. */
	public static class Videos extends ContentProvider {
		private SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			// An in-memory SQLite table holding only the MediaStore columns the test uses.
			db = SQLiteDatabase.create(null);
			db.execSQL("create table video (_id integer primary key, _data text, date_added integer)");
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// The URI is ignored; projection, selection and sort order go straight to the one
			// table.
			return db.query("video", projection, selection, args, null, null, order);
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Returns the given URI with the new row id appended.
			return ContentUris.withAppendedId(uri, db.insert("video", null, values));
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	/** MainActivity1 on its add tab. */
	private MainActivity1 main() {
		// The controller is handed to TestSupport for cleanup, and the click on main_iv_add
		// switches to the add tab.
		mc = TestSupport.built(Robolectric.buildActivity(MainActivity1.class).setup());
		click(mc.get(), R.id.main_iv_add);
		return mc.get();
	}

	private static AddFragment add(MainActivity1 m) {
		// Searches the framework fragment manager; get() throws if no AddFragment was ever added.
		return (AddFragment) m.getFragmentManager().getFragments().stream().filter(f -> f instanceof AddFragment).findFirst().get();
	}

	private static ShootVideoActivity shoot(String code) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ShootVideoActivity.class);
		// No file yet; recording or picking a video adds the path.
		i.putExtra("bean", bean(code, null));
		return Robolectric.buildActivity(ShootVideoActivity.class, i).setup().get();
	}

	private static ShootCompletionActivity completion(ContractBean b) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), ShootCompletionActivity.class);
		i.putExtra("bean", b);
		// viewPath repeats the bean's path, as ShootVideoActivity sends both.
		i.putExtra("viewPath", b.getFilePath());
		return Robolectric.buildActivity(ShootCompletionActivity.class, i).setup().get();
	}

	/** As AddFragment fills it (and a recording adds the file). */
	private static ContractBean bean(String code, File video) {
		ContractBean b = new ContractBean();
		b.setHeTongCode(code);
		b.setChanPinName("信保");
		b.setUname("张三");
		b.setZhengJianType("身份证");
		b.setZhengJianCode(ID);
		b.setPlace("广东省深圳市深南大道");
		b.setDate(TODAY);
		b.setFilePath(video == null ? null : video.getAbsolutePath());
		return b;
	}

	private static File video() throws Exception {
		// The content is only copied and compared, never played.
		File f = File.createTempFile("vid", ".mp4");
		Files.write(f.toPath(), "not really a video".getBytes());
		return f;
	}

	private static boolean same(File a, File b) {
		try {
			// Any read failure, such as a missing file, counts as different.
			return Arrays.equals(Files.readAllBytes(a.toPath()), Files.readAllBytes(b.toPath()));
		} catch (Exception e) {
			return false;
		}
	}

	private static AMapLocation loc(String province, int error) {
		AMapLocation l = new AMapLocation("");
		l.setProvince(province);
		l.setCity("深圳市");
		l.setStreet("深南大道");
		// Error 0 fills the place and a non-zero code is treated as failure; city and street are
		// fixed so only the province varies.
		l.setErrorCode(error);
		return l;
	}

	private static void pickType(MainActivity1 m, int position) {
		click(m, R.id.fragmentAdd_et_zhengJianType);
		Dialog d = ShadowDialog.getLatestDialog();
		ListView types = d.findViewById(R.id.dialog_select_listView);
		// The type dialog lists 27 entries; position 0 is 身份证 and 1 is 中国护照.
		assertEquals(27, types.getCount());
		shadowOf(types).performItemClick(position);
		assertFalse(d.isShowing());
	}

	private static void refused(MainActivity1 m, String toast) {
		// Reset so the assertion reads this click's toast; afterwards no intent may be queued.
		ShadowToast.reset();
		click(m, R.id.fragmentAdd_btn_addVideo);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(m).getNextStartedActivity());
	}

	private static void click(Activity a, int id) {
		TestSupport.click(a.findViewById(id));
		idle();
	}

	private static void set(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static List<String> texts(Activity a, int... ids) {
		return Arrays.stream(ids).mapToObj(id -> text(a, id)).collect(Collectors.toList());
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
