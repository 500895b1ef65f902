/*
 * Shows one teacher's team, passed in as a serializable "team" extra. A list header holds the
 * logo, level image, name, level intro and score, and the members are listed below it. onCreate
 * reads the teacher, sets up the views, fills the header and requests the first page of up to ten
 * members. Each reply replaces the contents of the shared members list; the adapter is created on
 * the first reply and only notified after that. The confirm button asks for confirmation, then
 * joins the team, and on success opens MyTeamTabActivity with the tribe id and closes this screen.
 */
package com.renveto.ui.teacher;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import app.image.ImageHelper;
import app.util.DialogUtil;
import app.util.ViewFinder;

import com.google.gson.Gson;
import com.elsanex.app.android.R;
import com.renveto.api.ApiClient;
import com.renveto.api.ApiResponseHandler;
import com.renveto.base.BaseActivity;
import com.renveto.bean.Teacher;
import com.renveto.bean.TeamMember;
import com.renveto.ui.teacher.my.MyTeamTabActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class TeacherDetailActivity extends BaseActivity {
	private ImageView logoImage;
	private ImageView levelImage;
	private TextView levelText;
	private TextView teamNameText;
	private TextView amountText;
	private TextView currentLevelText;
	private TextView confirmButton;
	private ListView listView;
	private TeamMemberAdapter adapter;

	private Teacher teacher;

	/**
	 * The same list instance is handed to the adapter, so clearing and refilling it, then
	 * notifying the adapter, refreshes the rows.
	 */
	private ArrayList<TeamMember> members = new ArrayList<TeamMember>();

	/**
	 * The extra key "team" must match the one onCreate reads.
	 */
	public static void start(Context context, Teacher team) {
		Intent intent = new Intent(context, TeacherDetailActivity.class);
		intent.putExtra("team", team);
		context.startActivity(intent);
	}

	private void fillTeacherInfo() {
		// When no teacher was passed, the header keeps its layout defaults.
		if (teacher == null) {
			return;
		}
		
		// These options apply only to the level image. RGB_565 uses 2 bytes per pixel instead of
		// 4, the image is cached in memory and on disk, and EXIF orientation is applied.
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
		builder.bitmapConfig(Bitmap.Config.RGB_565);
		builder.cacheInMemory(true);
		builder.cacheOnDisk(true);
		builder.considerExifParams(true);
		DisplayImageOptions options = builder.build();

		ImageHelper.displayImage(teacher.getLogo(), logoImage);
		ImageHelper.displayImageWithOptions(teacher.getCurrentLevel().getLevelLogo(), levelImage, options);
		teamNameText.setText(teacher.getName());
		currentLevelText.setText(teacher.getCurrentLevel().getLevelIntro());
		amountText.setText("魅力值：" + teacher.getScore());
	}

	private void initViews() {
		setTitleWithAction("返回", "导师详情");

		listView = (ListView) findView(R.id.listview);

		View head = getLayoutInflater().inflate(R.layout.activity_teacher_detail_head, null);
		ViewFinder finder = new ViewFinder(head);
		// The header is added before any adapter exists; showMembers sets the adapter only when
		// the first reply arrives.
		listView.addHeaderView(head);

		logoImage = (ImageView) finder.findView(R.id.logoIv);
		levelImage = (ImageView) finder.findView(R.id.levelIv);
		levelText = (TextView) finder.findView(R.id.levelTv);
		teamNameText = (TextView) finder.findView(R.id.teamNameTv);
		amountText = (TextView) finder.findView(R.id.amountTv);
		currentLevelText = (TextView) finder.findView(R.id.currentLevelTv);

		// The confirm button lives in the activity layout, not in the list header, so it is found
		// directly.
		confirmButton = (TextView) findView(R.id.confirmTv);
		confirmButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DialogUtil.showCancelDialog(context, "确定加入\"" + teacher.getName() + "\"?", new DialogUtil.ConfirmListener() {
					@Override
					public void onOkClick() {
						joinTeam();
					}

					@Override
					public void onCancelClick() {
					}
				});
			}
		});
	}

	private void loadMembers() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("tribe_id", teacher.getTribeId());
		// Only the first page of ten members is requested; no further pages are loaded.
		params.put("page", "1");
		params.put("pagesize", "10");

		ApiClient.requestTribeLeagues(params, new ApiResponseHandler(context, "List") {
			@Override
			public void onOk(JSONObject root, String errno, String errstr, JSONArray items) {
				super.onOk(root, errno, errstr, items);
				if ("0".equals(errno)) {
					// Clears the list before parsing each returned item, so a reply replaces the
					// members rather than appending to them.
					members.clear();
					Gson gson = new Gson();
					for (int i = 0; i < items.length(); i++) {
						TeamMember m = gson.fromJson(items.optJSONObject(i).toString(), TeamMember.class);
						members.add(m);
					}
					showMembers();
				} else {
					showToast(errstr);
				}
			}
		});
	}

	private void showMembers() {
		// The first successful reply creates the adapter over the shared list; later replies only
		// notify it.
		if (adapter == null) {
			adapter = new TeamMemberAdapter(context, members);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	protected void joinTeam() {
		DialogUtil.showProgress(context, "正在加载...");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("tribe_id", teacher.getTribeId());
		ApiClient.requestTribeJoin(params, new ApiResponseHandler(context) {
			@Override
			public void onOk(JSONObject root, String errno, String errstr, JSONArray items) {
				super.onOk(root, errno, errstr, items);
				if ("0".equals(errno)) {
					DialogUtil.showConfirmDialog(TeacherDetailActivity.this.context, "加入成功", new DialogUtil.ConfirmListener() {
						@Override
						public void onOkClick() {
							Intent intent = new Intent(TeacherDetailActivity.this.context, MyTeamTabActivity.class);
							// The tribe id is passed to the team screen under the key "id".
							intent.putExtra("id", teacher.getTribeId());
							startActivity(intent);
							finish();
						}

						@Override
						public void onCancelClick() {
						}
					});
				} else {
					DialogUtil.showAlert(TeacherDetailActivity.this.context, errstr);
				}
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_detail);

		teacher = (Teacher) getIntent().getSerializableExtra("team");

		initViews();

		// The header is filled from the intent data right away, while the member list waits for
		// its network reply.
		fillTeacherInfo();
		loadMembers();

	}

}
