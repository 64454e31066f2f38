/*
 * Covers contracts kept in the local YingXiaoDb: listing and searching them on MainActivity1's
 * local tab, opening one in ContractDetaActivity to delete or upload it, and batch upload or
 * delete in LocalFileActivity. save() writes rows the way the completion screen would, each with
 * its own small video file in a temporary folder. The static helpers read back what a list shows,
 * what the database holds and what the server received, the last through listed() over HTTP and
 * uploaded() in TestSupport.files.
 */
package com.soltalin.trust;

import static com.soltalin.trust.TestSupport.UID;
import static com.soltalin.trust.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.soltalin.trust.activity.ContractDetaActivity;
import com.soltalin.trust.activity.LocalFileActivity;
import com.soltalin.trust.db.ContractBean;
import com.soltalin.trust.db.YingXiaoDb;
import com.soltalin.trust.fragment.UploadFragment;
import com.soltalin.trust.http.AHttpClient;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** LocalFragment, ContractDetaActivity and LocalFileActivity: contracts saved on the phone. */
@RunWith(RobolectricTestRunner.class)
public class LocalContractsTest {
	/**
	 * ID passes the ID-card check; NONE is the toast for a search with no hit.
	 */
	static final String ID = "110105199003071239", NONE = "没有您要搜索的内容,请重新输入!";
	/**
	 * Product field, customer field and search button ids for the local tab and for
	 * LocalFileActivity, so search() serves both screens.
	 */
	static final int[] LOCAL = { R.id.fragmentLocal_et_produceName, R.id.fragmentLocal_et_customerName, R.id.fragmentLocal_iv_search },
			FILE = { R.id.localFile_et_produceName, R.id.localFile_et_customerName, R.id.localFile_iv_search };
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();


	@After
	public void tearDown() {
		TestSupport.destroyBuilt(); // EventBus.unregister
	}

	@Before
	public void setUp() throws Exception {
		TestSupport.server();
		TestSupport.loggedIn();
		YingXiaoDb.db.delete(ContractBean.class); // xUtils keeps the database open across tests
	}

	/** Saved as ShootCompletionActivity saves it, with a small MP4 (ftyp + mdat) in a temp folder. */
	ContractBean save(String code, String product, String customer, String uid) throws Exception {
		ContractBean b = new ContractBean();
		// A random _id, so rows from separate saves never collide.
		b.set_id(UUID.randomUUID() + "");
		b.setUid(uid);
		b.setHeTongCode(code);
		b.setChanPinName(product);
		b.setUname(customer);
		b.setZhengJianType("身份证");
		b.setZhengJianCode(ID);
		b.setPlace("北京");
		b.setDate("2024-05-06");
		// TemporaryFolder removes these files after each test; the app removes one itself only on
		// upload or delete, which tests check with exists().
		File f = tmp.newFile(code + ".mp4");
		Files.write(f.toPath(), video(f.getName()));
		b.setFilePath(f.getPath());
		YingXiaoDb.db.save(b);
		return b;
	}

	static byte[] video(String name) {
		// The byte before mdat is 8 plus the name length, 14 for D1.mp4, so the mdat box covers
		// its 8-byte header and the name bytes.
		return ("\0\0\0\24ftypisom\0\0\2\0isom\0\0\0" + (char) (8 + name.length()) + "mdat" + name).getBytes(StandardCharsets.ISO_8859_1);
	}

	static List<String> codes(List<ContractBean> beans) {
		List<String> l = new ArrayList<>();
		// A null list reads as empty, so results compare with List.of().
		if (beans != null)
			for (ContractBean b : beans)
				l.add(b.getHeTongCode());
		return l;
	}

	static List<String> shown(ListView lv) {
		List<ContractBean> l = new ArrayList<>();
		// Reads the adapter rather than the child views, so rows off screen count too.
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			l.add((ContractBean) lv.getAdapter().getItem(i));
		return codes(l);
	}

	static List<String> stored() throws Exception {
		return codes(YingXiaoDb.db.selector(ContractBean.class).findAll());
	}

	static void search(Activity a, int[] ids, String product, String customer) throws InterruptedException {
		((EditText) a.findViewById(ids[0])).setText(product);
		((EditText) a.findViewById(ids[1])).setText(customer);
		TestSupport.click(a.findViewById(ids[2]));
	}

	static String dialogText() {
		Dialog d = ShadowDialog.getLatestDialog();
		TextView t = d == null ? null : d.findViewById(R.id.tv_content);
		// Empty when no dialog has been shown or it has no tv_content.
		return t == null ? "" : t.getText().toString();
	}

	static void ok() {
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
	}

	static CheckBox box(ListView lv, int i) {
		shadowOf(Looper.getMainLooper()).idle();
		// ListView creates row views only on layout, so it is measured and laid out 2000 px tall
		// before a row's checkbox is looked up.
		lv.measure(0, 0);
		lv.layout(0, 0, 480, 2000);
		return lv.getChildAt(i).findViewById(R.id.item_checkBox);
	}

	/** The stand-in's list of this user's contracts with that product name. */
	static String listed(String product) throws Exception {
		// Posts userId and the URL-encoded product name to the server's list endpoint and returns
		// the raw response body.
		HttpURLConnection c = (HttpURLConnection) new URL(AHttpClient.HTTP_URL + "appHeTong/selectAllHetongByOrUserIdForPage.ph").openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(("userId=" + UID + "&htProjectName=" + URLEncoder.encode(product, "UTF-8")).getBytes());
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	/** The stand-in holds the file with these bytes. */
	static boolean uploaded(String name) throws Exception {
		// Server files end in _ plus the original name; a match also needs exactly the bytes
		// video(name) produces.
		for (File f : new File(TestSupport.files, "filetowebapp/upload").listFiles())
			if (f.getName().endsWith("_" + name) && Arrays.equals(Files.readAllBytes(f.toPath()), video(name)))
				return true;
		return false;
	}

	static ContractDetaActivity detail(ContractBean b) {
		Intent i = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ContractDetaActivity.class).putExtra("bean", b);
		return Robolectric.buildActivity(ContractDetaActivity.class, i).setup().get();
	}

	@Test
	public void localListSearchAndOpen() throws Exception {
		// L3 belongs to uid 2, so only the logged-in user's L1 and L2 show.
		save("L1", "P1", "C1", UID);
		save("L2", "P2", "C2", UID);
		save("L3", "P1", "C1", "2");
		MainActivity1 m = TestSupport.built(Robolectric.buildActivity(MainActivity1.class).setup()).get();
		ListView lv = m.findViewById(R.id.fragmentLocal_listView);
		assertEquals(List.of("L1", "L2"), shown(lv));
		search(m, LOCAL, "P2", "");
		assertEquals(List.of("L2"), shown(lv));
		// P finds nothing although both names start with it, so the product must match in full; a
		// miss keeps the previous list.
		search(m, LOCAL, "P", "");
		assertEquals(NONE, ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("L2"), shown(lv));
		((EditText) m.findViewById(LOCAL[0])).setText("");
		assertEquals(List.of("L1", "L2"), shown(lv));
		// Position 1 is L2.
		lv.performItemClick(null, 1, 1);
		ContractDetaActivity d = TestSupport.next(m);
		assertEquals("L2", ((EditText) d.findViewById(R.id.shoot_complete_et_heTongHao)).getText().toString());
		TestSupport.click(m.findViewById(R.id.fragmentLocal_tv_edit));
		assertEquals(LocalFileActivity.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void localListEmptyAndSearchBranches() throws Exception {
		ActivityController<MainActivity1> c = TestSupport.built(Robolectric.buildActivity(MainActivity1.class).setup());
		MainActivity1 m = c.get();
		// With no contracts the background image shows, the search bar is hidden and edit starts
		// nothing.
		assertEquals(View.VISIBLE, m.findViewById(R.id.fragmentLocal_iv_bg).getVisibility());
		assertEquals(View.GONE, m.findViewById(R.id.fragmentLocal_rl_search).getVisibility());
		TestSupport.click(m.findViewById(R.id.fragmentLocal_tv_edit));
		assertNull(shadowOf(m).getNextStartedActivity());
		save("K1", "P1", "C1", UID);
		save("K2", "P2", "C2", UID);
		save("K3", "P1", "C2", "2");
		// Pausing and resuming reloads the list after rows were added directly to the database.
		c.pause().resume();
		assertEquals(View.GONE, m.findViewById(R.id.fragmentLocal_iv_bg).getVisibility());
		assertEquals(View.VISIBLE, m.findViewById(R.id.fragmentLocal_rl_search).getVisibility());
		ListView lv = m.findViewById(R.id.fragmentLocal_listView);
		// Both fields empty is refused; customer C2 alone finds K2 only, since K3 belongs to uid
		// 2; P1 with C2 fits only K3, so the toast is NONE and K2 stays listed.
		search(m, LOCAL, "", "");
		assertEquals("请输入客户名称,或者产品名称!", ShadowToast.getTextOfLatestToast());
		search(m, LOCAL, "", "C2");
		assertEquals(List.of("K2"), shown(lv));
		search(m, LOCAL, "P1", "C2");
		assertEquals(NONE, ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("K2"), shown(lv));
		search(m, LOCAL, "P1", "C1");
		assertEquals(List.of("K1"), shown(lv));
	}

	@Test
	public void uploadFromDetail() throws Exception {
		ContractBean b = save("D1", "详情产品", "王五", UID);
		MainActivity1 m = TestSupport.built(Robolectric.buildActivity(MainActivity1.class).setup()).get();
		((ListView) m.findViewById(R.id.fragmentLocal_listView)).performItemClick(null, 0, 0);
		ContractDetaActivity d = TestSupport.next(m);
		assertTrue(TestSupport.texts(d.getWindow().getDecorView()).containsAll(List.of("D1", "详情产品", "王五", "身份证", ID, "北京", "2024-05-06")));
		TestSupport.click(d.findViewById(R.id.shoot_complete_iv_uploading));
		// A successful upload deletes both the row and the video file, while the server lists the
		// contract and holds identical bytes.
		waitFor(() -> "上传成功!".equals(dialogText()));
		assertEquals(List.of(), stored());
		assertFalse(new File(b.getFilePath()).exists());
		assertTrue(listed("详情产品").contains("\"htNumber\":\"D1\""));
		assertTrue(uploaded("D1.mp4"));
		ok();
		assertTrue(d.isFinishing());
		// After OK the detail screen closes and MainActivity1 shows its upload tab.
		shadowOf(Looper.getMainLooper()).idle();
		Fragment up = null;
		for (Fragment f : m.getFragmentManager().getFragments())
			if (f instanceof UploadFragment)
				up = f;
		assertTrue(up != null && !up.isHidden());
	}

	@Test
	public void detailDeleteChecksAndRefusals() throws Exception {
		ContractBean a = save("E1", "删除产品", "甲", UID);
		ContractDetaActivity d = detail(a);
		// In the detail screen the save button deletes, after a confirm dialog.
		TestSupport.click(d.findViewById(R.id.shoot_complete_iv_save));
		assertEquals("确定删除该合同信息？", dialogText());
		ok();
		assertEquals("删除成功!", ShadowToast.getTextOfLatestToast());
		assertEquals(List.of(), stored());
		assertTrue(d.isFinishing());
		Object[][] checks = { { R.id.shoot_complete_et_heTongHao, "", "请输入合同号!" },
				{ R.id.shoot_complete_et_zhengJianNum, "1101#", "证件号带有非法字符,请重新输入!" },
				{ R.id.shoot_complete_et_zhengJianNum, "110105199003071230", "您输入身份证号格式不正确,请重新输入!" } };
		// Each bad field must be refused by toast with no new dialog, compared against the last
		// dialog shown before the loop.
		Dialog shown = ShadowDialog.getLatestDialog();
		for (Object[] c : checks) {
			d = detail(a);
			((EditText) d.findViewById((Integer) c[0])).setText((String) c[1]);
			TestSupport.click(d.findViewById(R.id.shoot_complete_iv_uploading));
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
			assertSame(shown, ShadowDialog.getLatestDialog());
		}
		// The server knows no user 9: it refuses, and the row and its file stay.
		MyApplication.setActAndPwd(TestSupport.PHONE, TestSupport.PASSWORD, "9");
		ContractBean b = save("E2", "删除产品", "乙", "9");
		TestSupport.click(detail(b).findViewById(R.id.shoot_complete_iv_uploading));
		waitFor(() -> "没有该用户信息,请重新登录".equals(dialogText()));
		assertEquals(List.of("E2"), stored());
		assertTrue(new File(b.getFilePath()).exists());
		// Only this in-memory bean points at a missing file; the stored row keeps its path.
		b.setFilePath(new File(tmp.getRoot(), "gone.mp4").getPath());
		TestSupport.click(detail(b).findViewById(R.id.shoot_complete_iv_uploading));
		waitFor(() -> "上传失败!".equals(dialogText()));
	}

	@Test
	public void batchUpload() throws Exception {
		ContractBean f1 = save("F1", "批量产品", "甲", UID), f2 = save("F2", "批量产品", "乙", UID), f3 = save("F3", "批量产品", "丙", UID),
				f4 = save("F4", "批量产品", "丁", UID);
		MainActivity1 m = TestSupport.built(Robolectric.buildActivity(MainActivity1.class).setup()).get();
		TestSupport.click(m.findViewById(R.id.fragmentLocal_tv_edit));
		LocalFileActivity l = TestSupport.next(m);
		ListView lv = l.findViewById(R.id.localFile_listView);
		TextView all = l.findViewById(R.id.localFile_tv_checkAll);
		// Check all ticks the rows and flips its label; a second click unticks them and flips it
		// back.
		TestSupport.click(all);
		assertEquals("取消全选", all.getText().toString());
		assertTrue(box(lv, 0).isChecked() && box(lv, 1).isChecked() && box(lv, 2).isChecked());
		TestSupport.click(all);
		assertEquals("全选", all.getText().toString());
		assertFalse(box(lv, 0).isChecked() || box(lv, 1).isChecked() || box(lv, 2).isChecked());
		box(lv, 0).performClick();
		box(lv, 2).performClick();
		box(lv, 3).performClick();
		assertTrue(new File(f3.getFilePath()).delete()); // F3's upload fails; the batch goes on with F4
		TestSupport.click(l.findViewById(R.id.localFile_iv_upload));
		// Each success gives its own toast, and both are awaited.
		waitFor(() -> ShadowToast.showedToast("F1上传成功!") && ShadowToast.showedToast("F4上传成功!"));
		// Only F1 and F4 leave the database, the list and the disk; F2 was never ticked and F3
		// failed, so both stay.
		assertEquals(List.of("F2", "F3"), stored());
		assertEquals(List.of("F2", "F3"), shown(lv));
		assertFalse(new File(f1.getFilePath()).exists() || new File(f4.getFilePath()).exists());
		assertTrue(new File(f2.getFilePath()).exists());
		String list = listed("批量产品");
		assertTrue(list.contains("\"htNumber\":\"F1\"") && list.contains("\"htNumber\":\"F4\"") && !list.contains("\"F2\"") && !list.contains("\"F3\""));
		assertTrue(uploaded("F1.mp4") && uploaded("F4.mp4"));
	}

	@Test
	public void manageFilesDeleteSearchAndNothingChecked() throws Exception {
		ContractBean g1 = save("G1", "管理产品", "甲", UID), g2 = save("G2", "管理产品", "乙", UID), g3 = save("G3", "搜索产品", "乙", UID);
		LocalFileActivity l = Robolectric.buildActivity(LocalFileActivity.class).setup().get();
		ListView lv = l.findViewById(R.id.localFile_listView);
		// Upload with nothing ticked is refused.
		TestSupport.click(l.findViewById(R.id.localFile_iv_upload));
		assertEquals("请选择要上传的合同!", ShadowToast.getTextOfLatestToast());
		// Customer 乙 alone finds G2 and G3; 搜索产品 with 甲 finds nothing and keeps the list; two
		// empty fields list every row again, whereas the local tab refuses them.
		search(l, FILE, "", "乙");
		assertEquals(List.of("G2", "G3"), shown(lv));
		search(l, FILE, "搜索产品", "甲");
		assertEquals(NONE, ShadowToast.getTextOfLatestToast());
		assertEquals(List.of("G2", "G3"), shown(lv));
		search(l, FILE, "", "");
		assertEquals(List.of("G1", "G2", "G3"), shown(lv));
		// Ticking row 1, G2, and confirming deletes only its row and its file.
		box(lv, 1).performClick();
		TestSupport.click(l.findViewById(R.id.localFile_iv_delete));
		assertEquals("确定删除该合同信息？", dialogText());
		ok();
		assertEquals(List.of("G1", "G3"), stored());
		assertEquals(List.of("G1", "G3"), shown(lv));
		assertFalse(new File(g2.getFilePath()).exists());
		assertTrue(new File(g1.getFilePath()).exists());
		// Deleting every row also closes the screen.
		TestSupport.click(l.findViewById(R.id.localFile_tv_checkAll));
		TestSupport.click(l.findViewById(R.id.localFile_iv_delete));
		ok();
		assertEquals(List.of(), stored());
		assertFalse(new File(g1.getFilePath()).exists() || new File(g3.getFilePath()).exists());
		assertTrue(l.isFinishing());
	}
}
