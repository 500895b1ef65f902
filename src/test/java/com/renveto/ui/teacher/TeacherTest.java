/*
 * Tutor team screens are driven through helpers statically imported from the cart Screen class.
 * freshStart runs before each test and drain after it. Tests check screen text and also the
 * backend store. Joining or leaving a team shows up as the TribeId of user(), and applications
 * land in the cartwallet TribeApplies list.
 */
package com.renveto.ui.teacher;

import static com.renveto.ui.cart.Screen.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.elsanex.app.android.R;
import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.renveto.bean.Teacher;
import com.renveto.testsupport.TestServers;
import com.renveto.ui.my.MyTabTest;
import com.renveto.ui.pro.ProTabBar;
import com.renveto.ui.teacher.my.MyTeamInfoActivity;
import com.renveto.ui.teacher.my.MyTeamTabActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stubs.backend.Store;

/** Tutor teams: browse and search, detail and join, apply, my team and leaving it. */
@RunWith(RobolectricTestRunner.class)
public class TeacherTest {

	@Before
	public void setUp() {
		freshStart();
	}

	@After
	public void tearDown() {
		// Runs after every test, including failed ones.
		drain();
	}

	private static int rows(Activity a, int ptrId) {
		ListView l = (ListView) ((PullToRefreshBase<?>) a.findViewById(ptrId)).getRefreshableView();
		// A ListView with headers or footers counts those views in its adapter, so they are
		// subtracted to leave only data rows.
		return l.getAdapter().getCount() - l.getHeaderViewsCount() - l.getFooterViewsCount();
	}

	@Test
	public void browseSearchAndOpenATeam() {
		// Searching 健康 leaves one team row, which opens the detail for team 12. 成为导师 opens
		// AddActivity.
		TeacherListActivity list = open(TeacherListActivity.class, new Intent().putExtra("can", true), "好物分享团");
		assertTrue(shows(list.getWindow().getDecorView(), "健康生活家"));
		((EditText) list.findViewById(R.id.searchEt)).setText("健康");
		list.findViewById(R.id.searchTv).performClick();
		TestServers.await(() -> rows(list, R.id.ptrLv) == 1);
		clickRow(list, "健康生活家");
		assertEquals("12", ((Teacher) started(list, TeacherDetailActivity.class).getSerializableExtra("team")).getTribeId());
		click(list, "成为导师");
		started(list, AddActivity.class);
	}

	@Test
	public void teamDetailAndJoin() {
		TeacherListActivity list = open(TeacherListActivity.class, null, "好物分享团");
		clickRow(list, "好物分享团");
		// The detail of team 11 shows its charm value. Joining asks with the team name, then
		// reports success. It must open MyTeamTabActivity for team 11 and set the user's TribeId
		// in the store.
		TeacherDetailActivity d = open(TeacherDetailActivity.class, started(list, TeacherDetailActivity.class), "小美");
		assertTrue(shows(d.getWindow().getDecorView(), "魅力值：1500"));
		d.findViewById(R.id.confirmTv).performClick();
		assertEquals("确定加入\"好物分享团\"?", dialogText());
		dialogOk();
		TestServers.await(() -> dialogText().equals("加入成功"));
		dialogOk();
		assertEquals("11", started(d, MyTeamTabActivity.class).getStringExtra("id"));
		assertEquals("11", str(user(), "TribeId"));
	}

	@Test
	public void applyToBeATutorWithALogoFromTheAlbum() throws Exception {
		// Opened through the My tab under another account, so the stored application carries
		// UserId 5.
		TeacherListActivity list = MyTabTest.fromMyTab("13900000005", R.id.itemLayout10_my, "导师团队", TeacherListActivity.class);
		click(list, "成为导师");
		AddActivity a = Robolectric.buildActivity(AddActivity.class, started(list, AddActivity.class)).setup().get();
		// Submitting before choosing a logo must be refused with a toast.
		a.findViewById(R.id.confirmTv).performClick();
		assertEquals("团队图标不能为空", ShadowToast.getTextOfLatestToast());
		a.findViewById(R.id.logoLL).performClick();
		layout(ShadowDialog.getLatestDialog().getWindow().getDecorView());
		text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册中选择").performClick();
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// The pick result carries a media Uri, and the screen then starts a crop for a result.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		Intent crop = shadowOf(a).getNextStartedActivityForResult().intent;
		// The crop intent names its output file. A real 40x40 PNG is written there so the screen
		// can read a logo once the crop result arrives; mkdirs creates the folder first.
		File out = new File(((Uri) crop.getParcelableExtra("output")).getPath());
		out.getParentFile().mkdirs();
		try (FileOutputStream o = new FileOutputStream(out)) {
			Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		shadowOf(a).receiveResult(crop, Activity.RESULT_OK, new Intent());
		((EditText) a.findViewById(R.id.nameEt)).setText("新星团");
		((EditText) a.findViewById(R.id.briefEt)).setText("一起成长");
		((EditText) a.findViewById(R.id.contactEt)).setText("wx_xinxing");
		((EditText) a.findViewById(R.id.applyEt)).setText("热爱分享");
		// With all fields filled, submitting must report success and finish, and the stored
		// application must carry the name, the user and a logo.
		a.findViewById(R.id.confirmTv).performClick();
		TestServers.await(() -> dialogText().equals("提交成功"));
		dialogOk();
		assertTrue(a.isFinishing());
		JsonObject apply = TestServers.backend().store().list("cartwallet", "TribeApplies").get(0);
		assertEquals("新星团", str(apply, "Name"));
		assertEquals("5", str(apply, "UserId"));
		assertTrue(str(apply, "Logo").length() > 0);
	}

	@Test
	public void myTeamItsProfileAndLeavingOnlyOnce() {
		// Seeds a membership row for user 1 in team 11 and sets that user's TribeId, so the team
		// screens treat the user as a member.
		Store s = TestServers.backend().store();
		JsonObject m = new JsonObject();
		m.addProperty("TribeId", "11");
		m.addProperty("UserId", "1");
		m.addProperty("NickName", "我自己");
		m.addProperty("AddTime", "1767225600");
		s.list("cartwallet", "TribeMembers").add(m);
		user().addProperty("TribeId", "11");

		MyTeamTabActivity tab = open(MyTeamTabActivity.class, new Intent().putExtra("id", "11"), "我自己");
		assertTrue(shows(tab.getWindow().getDecorView(), "1500/5000"));
		((ProTabBar) tab.findViewById(R.id.proTabBar)).tabViews[1].performClick(); // 本期活动
		assertEquals(1, ((ViewPager) tab.findViewById(R.id.pager)).getCurrentItem());
		// Lays out again on each poll, because the grid of page 1 exists only once that page has
		// been built.
		TestServers.await(() -> {
			layout(tab);
			// ptrGv may not exist yet, hence the null check before the cast.
			GridView g = tab.findViewById(R.id.ptrGv) == null ? null : ((PullToRefreshBase<GridView>) tab.findViewById(R.id.ptrGv)).getRefreshableView();
			return g != null && g.getAdapter() != null && g.getAdapter().getCount() > 0;
		});
		click(tab, "团队资料");
		MyTeamInfoActivity info = open(MyTeamInfoActivity.class, started(tab, MyTeamInfoActivity.class), "团队导师：王老师");
		// The first leave warns that leaving is free only once. It must finish the profile and set
		// TribeId to 0.
		info.findViewById(R.id.exitTv).performClick();
		assertEquals("只能免费退出一次导师团队，确定要退出？", dialogText());
		dialogOk();
		TestServers.await(() -> dialogText().equals("退出成功"));
		dialogOk();
		assertTrue(info.isFinishing());
		assertEquals("0", str(user(), "TribeId"));

		user().addProperty("TribeId", "11"); // back in the team: the second leave is refused
		MyTeamInfoActivity again = open(MyTeamInfoActivity.class, new Intent().putExtra("id", "11"), "团队导师：王老师");
		again.findViewById(R.id.exitTv).performClick();
		// Accepts the same warning without checking its text. The refusal must leave TribeId at
		// 11.
		dialogOk();
		TestServers.await(() -> dialogText().startsWith("只能免费退出一次导师团队，您已退出过"));
		assertEquals("11", str(user(), "TribeId"));
	}
}
