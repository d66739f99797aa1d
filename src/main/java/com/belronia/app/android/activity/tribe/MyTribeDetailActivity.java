/*
 * Shows one tribe (group): it loads the tribe's details from the server, fills the screen, and
 * lets the user chat, follow or unfollow, join or leave, clear chat history, or open the edit and
 * member screens. initViewFromXML binds the views and initData starts the detail query.
 * handleActionSuccess receives the result and posts to mHandler, which calls requestUiByRequest on
 * the main thread to draw it. resultBean is shared state: the click handlers read it, and the
 * server callbacks and returning screens replace it. When the screen closes it is sent back to the
 * caller along with the list position.
 */
package com.belronia.app.android.activity.tribe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.pami.utils.ImageLoaderUtils;
import com.pami.utils.MLog;
import com.pami.widget.ChooseButton;
import com.pami.widget.MenuGridView;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.BelroNiaBaseActivity;
import com.belronia.app.android.activity.message.ChatActivity;
import com.belronia.app.android.beans.TribeDetailBean;
import com.belronia.app.android.beans.TribeMemberAdapter;
import com.belronia.app.android.beans.TribeMemberBean;
import com.belronia.app.android.beans.UserInfo;
import com.belronia.app.android.requestporvider.TravelsPorvider;
import com.belronia.app.android.requestporvider.TribePorvider;
import com.belronia.app.android.utils.BinaryUtils;
import com.belronia.app.android.widget.CearGropChatMessagePopupWindow;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 小组详情界面
 */
public class MyTribeDetailActivity extends BelroNiaBaseActivity {

	/**
	 * 更新请求结果
	 */
	public static final int UPDATE_UI_BY_REQUEST_RESULT = 0;
	/**
	 * 弹出框的消失
	 */
	public static final int POPWINDOW_DISMMISS = 2;

	/**
	 * Caller's list index from the "position" extra, or -1 when absent; echoed back in every
	 * result intent so the caller can update that row.
	 */
	private int position = 0;

	/**
	 * Latest tribe details; stays null until the first query succeeds, so the click handlers that
	 * dereference it rely on the data having loaded.
	 */
	private TribeDetailBean resultBean = null;

	private TribePorvider porvider = null;

	private TravelsPorvider travelsPorvider = null;

	private ImageView tribeAvatar = null;

	private TextView groupDesc = null;

	private TextView createTime = null;

	private TextView myInGroupNickName = null;

	private TextView groupManagerNickName = null;

	private TextView tribeNumer = null;

	private TextView deleteAndExit = null;

	private MenuGridView memberAvatarGridView = null;

	private List<TribeMemberBean> memberAvatarData = new ArrayList<TribeMemberBean>();

	private TribeMemberAdapter mAdapter = null;

	private ChooseButton isMessageAvoidDisturb = null;

	private TextView mLabels = null;

	private TextView followBtn = null;

	private ImageView editIV = null;

	private TextView title = null;

	private ImageView right = null;

	private View clearChatMessage = null;

	private View bottomMessageSetting = null;

	private View bottomLine1 = null;

	private View bottomLine2 = null;

	private View bottomLine3 = null;

	/**
	 * Flag read from index 3 of st_praise via BinaryUtils; the code treats 1 like master rights
	 * for chat, clearing history and the leave action, but without the edit button.
	 */
	private int bit3 = 0;

	/**
	 * True when the logged-in Hyphenate user id equals "U" plus any id in the comma-separated
	 * masterid list.
	 */
	private boolean myIsMaster = false;

	private CearGropChatMessagePopupWindow cearGropChatMessagePopupWindow = null;

	private static final int UPDATE_MEMBER_AVATAR = 1;

	private static final int EDITOR_TRIBE_MESSAGE = 3;

	private static final int REQUEST_ADD_OR_DELETE_MEMBER = 4;

	/**
	 * Created on the main thread, so messages posted from server callbacks are handled there;
	 * every view update in requestUiByRequest goes through this route.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Errors such as a non-numeric timecreate are caught here, so a bad response leaves
			// the screen partly drawn instead of crashing.
			try {
				switch (msg.what) {
				case UPDATE_UI_BY_REQUEST_RESULT:
					requestUiByRequest();
					break;
				case UPDATE_MEMBER_AVATAR:
					// The adapter is built lazily the first time and then reused; it wraps
					// memberAvatarData, so refilling that list and notifying is enough to redraw.
					if (mAdapter == null) {
						mAdapter = new TribeMemberAdapter(
								MyTribeDetailActivity.this, memberAvatarData,
								R.layout.add_or_delete_member_grid_item);
						memberAvatarGridView.setAdapter(mAdapter);
					}
					mAdapter.notifyDataSetChanged();
					break;
				case POPWINDOW_DISMMISS:
					lightOn();
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};

	@Override
	public void fillView() throws Exception {
	}

	/**
	 * Draws resultBean in three modes: master (edit icon, chat, clear history, "delete and exit"),
	 * bit3 == 1 (chat and follow button, no edit), and outsider (follow button only, bottom
	 * settings hidden, action becomes "apply to join"). Does nothing while resultBean is null.
	 */
	protected void requestUiByRequest() throws Exception {
		if (resultBean != null) {
			bit3 = BinaryUtils.getBinaryByIndex(resultBean.getSt_praise(), 3);

			if (!TextUtils.isEmpty(resultBean.getMasterid())) {
				// Example: masterid "12,34" and Hyphenate user "U34" match on the second id, so
				// myIsMaster becomes true.
				String[] mis = resultBean.getMasterid().split(",");
				for (String mi : mis) {
					if (("U" + mi).equals(UserInfo.getInstance().getHx_user())) {
						myIsMaster = true;
						break;
					}
				}
			}
			title.setText(resultBean.getGroupname());
			if (myIsMaster) {
				right.setVisibility(View.VISIBLE);
				editIV.setVisibility(View.VISIBLE);
				followBtn.setVisibility(View.GONE);
				clearChatMessage.setVisibility(View.VISIBLE);
				bottomMessageSetting.setVisibility(View.VISIBLE);
				bottomLine1.setVisibility(View.VISIBLE);
				bottomLine2.setVisibility(View.VISIBLE);
				bottomLine3.setVisibility(View.VISIBLE);
				deleteAndExit.setText("删除并退出");
				// The chat icon only gets a click listener in the two modes that show it;
				// outsiders have it hidden and never wired.
				findViewById(R.id.relative_right).setOnClickListener(this);
			} else {
				if (bit3 == 1) {
					right.setVisibility(View.VISIBLE);
					editIV.setVisibility(View.GONE);
					followBtn.setVisibility(View.VISIBLE);
					// Index 0 of st_praise is the follow state: 0 shows the follow label, anything
					// else shows the unfollow label.
					int followStatus = BinaryUtils.getBinaryByIndex(
							resultBean.getSt_praise(), 0);
					if (followStatus == 0) {
						followBtn.setText("关注");
					} else {
						followBtn.setText("取消关注");
					}
					clearChatMessage.setVisibility(View.VISIBLE);
					bottomMessageSetting.setVisibility(View.VISIBLE);
					bottomLine1.setVisibility(View.VISIBLE);
					bottomLine2.setVisibility(View.VISIBLE);
					bottomLine3.setVisibility(View.VISIBLE);
					deleteAndExit.setText("删除并退出");
					findViewById(R.id.relative_right).setOnClickListener(this);
				} else {
					right.setVisibility(View.GONE);
					editIV.setVisibility(View.GONE);
					followBtn.setVisibility(View.VISIBLE);
					int followStatus = BinaryUtils.getBinaryByIndex(
							resultBean.getSt_praise(), 0);
					if (followStatus == 0) {
						followBtn.setText("关注");
					} else {
						followBtn.setText("取消关注");
					}
					clearChatMessage.setVisibility(View.GONE);
					bottomMessageSetting.setVisibility(View.GONE);
					bottomLine1.setVisibility(View.GONE);
					bottomLine2.setVisibility(View.GONE);
					bottomLine3.setVisibility(View.GONE);
					deleteAndExit.setText("申请加入小组");
				}
			}
			ImageLoaderUtils.getinstance(this).getImage(tribeAvatar,
					resultBean.getPhoto(), R.drawable.defaule_youmao);
			groupDesc.setText(TextUtils.isEmpty(resultBean.getIntro()) ? ""
					: resultBean.getIntro());
			// timecreate is epoch milliseconds as a string; Long.valueOf throws on a non-numeric
			// value, and the caller's catch stops the rest of the drawing.
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
			createTime
					.setText(TextUtils.isEmpty(resultBean.getTimecreate()) ? ""
							: sf.format(new Date(Long.valueOf(resultBean
									.getTimecreate()))));
			myInGroupNickName.setText("");
			groupManagerNickName
					.setText(TextUtils.isEmpty(resultBean.getMastername()) ? ""
							: resultBean.getMastername());
			tribeNumer.setText(TextUtils.isEmpty(resultBean.getMembers()) ? "0"
					: resultBean.getMembers());

			String labelString = resultBean.getGrouptags();
			mLabels.setText(TextUtils.isEmpty(labelString) ? "" : labelString);
			// The member list is rebuilt from scratch each refresh, so repeated calls from
			// onActivityResult don't duplicate avatars.
			memberAvatarData.clear();
			MLog.e("TribeDetail", "===【返回结果】===>" + resultBean.toString());
			List<TribeMemberBean> tmp = resultBean.getTd();
			// With no members, masters and bit3 == 1 users see a single placeholder whose id is
			// "add"; outsiders see an empty grid.
			if (null == tmp || tmp.isEmpty()) {
				if (myIsMaster) {
					TribeMemberBean bean = new TribeMemberBean();
					bean.setId("add");
					memberAvatarData.add(bean);
				} else {
					if (bit3 == 1) {
						TribeMemberBean bean = new TribeMemberBean();
						bean.setId("add");
						memberAvatarData.add(bean);
					}
				}

			} else {
				// Lists of 6 or more show the first 5 members, and shorter lists show all of them;
				// for example, both 6 and 5 members give 5 avatars.
				if (tmp.size() >= 6) {
					memberAvatarData.addAll(tmp.subList(0, 5));
				} else {
					memberAvatarData.addAll(tmp);
				}
			}
			// Posted rather than called directly, so the adapter work runs on the handler after
			// the current drawing pass.
			mHandler.sendEmptyMessage(UPDATE_MEMBER_AVATAR);
		}
	}

	@Override
	public void initData() throws Exception {
		porvider = new TribePorvider(this, this);
		travelsPorvider = new TravelsPorvider(this, this);
		// The request action name "queryTribeDetail" is the key handleActionSuccess matches on;
		// the tribe id comes from the "umallid" extra.
		showLoadingDialog("getMyTibesDetail");
		porvider.queryTribeDetail("queryTribeDetail",
				getIntent().getStringExtra("umallid"));
	}

	@Override
	public void initListener() throws Exception {
		findViewById(R.id.left_img).setOnClickListener(this);
		findViewById(R.id.avatarTotalLayout).setOnClickListener(this);
		clearChatMessage.setOnClickListener(this);
		deleteAndExit.setOnClickListener(this);
		findViewById(R.id.editorOrFollowLayout).setOnClickListener(this);
		isMessageAvoidDisturb
				.SetOnChangedListener(new ChooseButton.OnChangedListener() {

					@Override
					public void OnChanged(boolean arg0) {
						// Switch on means do not disturb, so sound and vibration alerts are turned
						// off in the shared Hyphenate chat options, not only for this group.
						if (arg0) {
							EMChatManager.getInstance().getChatOptions()
									.setNotifyBySoundAndVibrate(false);
						} else {
							EMChatManager.getInstance().getChatOptions()
									.setNotifyBySoundAndVibrate(true);
						}
					}
				});
		memberAvatarGridView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> arg0, View arg1,
							int arg2, long arg3) {
						// Any grid item opens the member screen; only masters get isEdit true, and
						// everyone else gets a read-only view.
						if (!UserInfo.getInstance().isLogin(
								MyTribeDetailActivity.this)) {
							showToast("请先登录");
							return;
						}
						if (myIsMaster) {
							toAddOrDeleteMemberActivity(true);
						} else {
							if (bit3 == 1) {
								toAddOrDeleteMemberActivity(false);
							} else {
								toAddOrDeleteMemberActivity(false);
							}
						}
					}
				});
	}

	@Override
	public void initViewFromXML(Bundle savedInstanceState) throws Exception {
		setTitleBar(R.layout.title_one);
		setContent(R.layout.my_tribe_detail_activity);

		// Read before the views are bound; the title first shows the "tribename" extra and is
		// replaced by the server's group name once data arrives.
		position = getIntent().getIntExtra("position", -1);

		String tribename = getIntent().getStringExtra("tribename");
		title = (TextView) findViewById(R.id.left);
		title.setText(TextUtils.isEmpty(tribename) ? "" : tribename);
		tribeAvatar = (ImageView) findViewById(R.id.tribeAvatar);
		groupDesc = (TextView) findViewById(R.id.groupDesc);
		createTime = (TextView) findViewById(R.id.createTime);
		myInGroupNickName = (TextView) findViewById(R.id.myInGroupNickName);
		groupManagerNickName = (TextView) findViewById(R.id.groupManagerNickName);
		tribeNumer = (TextView) findViewById(R.id.tribeNumer);
		memberAvatarGridView = (MenuGridView) findViewById(R.id.memberAvatarGridView);
		isMessageAvoidDisturb = (ChooseButton) findViewById(R.id.isMessageAvoidDisturb);
		mLabels = (TextView) findViewById(R.id.mLabels);
		deleteAndExit = (TextView) findViewById(R.id.deleteAndExit);
		followBtn = (TextView) findViewById(R.id.followBtn);
		editIV = (ImageView) findViewById(R.id.editIV);
		clearChatMessage = findViewById(R.id.clearChatMessage);
		bottomMessageSetting = findViewById(R.id.bottomMessageSetting);
		bottomLine1 = findViewById(R.id.bottomLine1);
		bottomLine2 = findViewById(R.id.bottomLine2);
		bottomLine3 = findViewById(R.id.bottomLine3);
		right = (ImageView) findViewById(R.id.right);
		right.setImageResource(R.drawable.im_chat_icon);
	}

	@Override
	protected void onButtonClick(View v) {
		try {
			super.onButtonClick(v);
			switch (v.getId()) {
			// Top-left back button: hands the current bean and position back to the caller, the
			// same as the hardware back key.
			case R.id.left_img:
				Intent intent = new Intent();
				intent.putExtra("resultBean", resultBean);
				intent.putExtra("position", position);
				setResult(Activity.RESULT_OK, intent);
				finishActivity();
				break;
			case R.id.relative_right:
				if (!UserInfo.getInstance().isLogin(this)) {
					showToast("请先登录");
					return;
				}
				Intent intent1 = new Intent(this, ChatActivity.class);
				intent1.putExtra("chatType", 2);
				// chatType 2 opens a group chat, addressed by the tribe's Hyphenate group id.
				intent1.putExtra("group_name", resultBean.getGroupname());
				intent1.putExtra("groupId", resultBean.getHx_groupid());
				intent1.putExtra("files", resultBean.getFiles());
				intent1.putExtra("tripAvatar", resultBean.getPhoto());
				startActivity(intent1);
				break;
			case R.id.editorOrFollowLayout:
				if (!UserInfo.getInstance().isLogin(this)) {
					showToast("请先登录");
					return;
				}
				// Masters edit the tribe; all other users toggle follow on this control.
				if (myIsMaster) {
					toEditorTribeMessageActivity();
				} else {
					if (bit3 == 1) {
						followOrCancelFollow();
					} else {
						followOrCancelFollow();
					}
				}
				break;
			case R.id.clearChatMessage:
				if (!UserInfo.getInstance().isLogin(this)) {
					showToast("请先登录");
					return;
				}
				// The popup is created once and reused; its clear action wipes the local Hyphenate
				// conversation for this group.
				if (cearGropChatMessagePopupWindow == null) {
					cearGropChatMessagePopupWindow = new CearGropChatMessagePopupWindow(
							this);
					cearGropChatMessagePopupWindow
							.setOnItemCliclListener(new CearGropChatMessagePopupWindow.OnItemCliclListener() {

								@Override
								public void onSelectClear() {
									EMChatManager
											.getInstance()
											.clearConversation(
													resultBean
															.getHx_groupid());
									showToast("清空聊天记录成功。");
								}
							});
					cearGropChatMessagePopupWindow
							.setOnDismissListener(new PopupWindow.OnDismissListener() {

								@Override
								public void onDismiss() {
									// The 700 ms delay posts POPWINDOW_DISMMISS, which restores
									// full window brightness after the dim applied by lightOff.
									mHandler.sendEmptyMessageDelayed(
											POPWINDOW_DISMMISS, 700);
								}
							});
				}
				lightOff();
				cearGropChatMessagePopupWindow.showAtLocation(
						(View) findViewById(R.id.my_scrollView), Gravity.BOTTOM, 0, 0);
				break;
			case R.id.deleteAndExit:
				if (!UserInfo.getInstance().isLogin(this)) {
					showToast("请先登录");
					return;
				}
				ArrayMap<String, Object> params = new ArrayMap<String, Object>();
				Map<String, Object> adMap = new HashMap<String, Object>();
				adMap.put("wtid", resultBean.getUmallid());
				// Drops the leading character of the Hyphenate id, the "U" prefix seen in
				// requestUiByRequest, to get the numeric user id.
				String userId = UserInfo.getInstance().getHx_user()
						.substring(1);
				if (myIsMaster) {
					// A "-" before the user id marks removal. Example: user "U34" leaving sends
					// userid "-34", while an outsider joining sends "34" plus a property value
					// built by BinaryUtils.
					adMap.put("userid", "-" + userId);
				} else {
					if (bit3 == 1) {
						adMap.put("userid", "-" + userId);
					} else {
						adMap.put("userid", userId);
						adMap.put("property",
								BinaryUtils.getValueByBinaryValue("0", 0, 1));
					}
				}
				params.put("ad", adMap);
				showLoadingDialog("addOrDeleteTribe");
				porvider.addOrDeleteTribe("addOrDeleteTribe", params);
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 关注或取消关注
	 */
	private void followOrCancelFollow() throws Exception {
		// Picks the request from the current follow state; resultBean's st_praise is only updated
		// in handleActionSuccess, so a second tap before the reply sends the same request again.
		int followStatus = BinaryUtils.getBinaryByIndex(
				resultBean.getSt_praise(), 0);
		if (followStatus == 0) {
			followBtn.setText("关注");
			follow(resultBean.getUmallid());
		} else {
			cancelFollow(resultBean.getUmallid());
		}

	}

	/**
	 * 跳转添加或删除成员界面
	 * 
	 * @param isEdit 是否可编辑成员
	 */
	private void toAddOrDeleteMemberActivity(boolean isEdit) {
		Intent adOrDeleteMember = new Intent(this,
				AddOrDeleteMemberActivity.class);
		adOrDeleteMember.putExtra("isEdit", isEdit);
		adOrDeleteMember.putExtra("resultBean", resultBean);
		// The returned bean arrives in onActivityResult under the "resultBean" key.
		startActivityForResult(adOrDeleteMember, REQUEST_ADD_OR_DELETE_MEMBER);
	}

	/**
	 * 跳转编辑小组信息界面
	 */
	private void toEditorTribeMessageActivity() {
		Intent editorTribeMessageIntent = new Intent(this,
				EditorTribeMessageActivity.class);
		editorTribeMessageIntent.putExtra("resultBean", resultBean);
		// The edit screen returns its bean under "backResultBean", read in onActivityResult.
		startActivityForResult(editorTribeMessageIntent,
				EDITOR_TRIBE_MESSAGE);
	}

	@Override
	protected void onActivityResult(int requestCode, int responseCode,
			Intent data) {
		super.onActivityResult(requestCode, responseCode, data);
		// Only RESULT_OK replaces resultBean; a cancelled child screen leaves the current data and
		// view unchanged.
		if (responseCode == Activity.RESULT_OK) {
			try {
				switch (requestCode) {
				case EDITOR_TRIBE_MESSAGE:
						resultBean = (TribeDetailBean) data.getSerializableExtra("backResultBean");
						requestUiByRequest();
					break;
				case REQUEST_ADD_OR_DELETE_MEMBER:
						resultBean = (TribeDetailBean) data.getSerializableExtra("resultBean");
						requestUiByRequest();
					break;
				default:
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Restores full window opacity after a popup has dimmed it.
	 */
	private void lightOn() {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 1.0f;
		getWindow().setAttributes(lp);
	}

	/**
	 * Dims the whole activity window to 70% opacity while the clear-history popup is shown.
	 */
	private void lightOff() {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.7f;
		getWindow().setAttributes(lp);
	}

	/*
	 * 取消关注
	 */
	private void cancelFollow(String userId) throws Exception {
		showLoadingDialog("cancelFollow");
		ArrayMap<String, Object> params = new ArrayMap<String, Object>();
		Map<String, Object> adMap = new HashMap<String, Object>();
		// The tribe id with a "-" prefix asks the server to remove the follow; follow() sends the
		// same id without it.
		adMap.put("praisefor", "-" + userId);
		adMap.put("property", "1");
		params.put("ad", adMap);
		travelsPorvider
				.likeOption("cancelFollow", params);
	}

	/*
	 * 关注 
	 */
	private void follow(String userId) throws Exception {
		showLoadingDialog("follow");
		ArrayMap<String, Object> params = new ArrayMap<String, Object>();
		Map<String, Object> adMap = new HashMap<String, Object>();
		adMap.put("praisefor", userId);
		adMap.put("property", "1");
		params.put("ad", adMap);
		travelsPorvider.likeOption("follow",
				params);
	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		try {
			// Each branch matches the action name passed when its request was sent.
			if ("queryTribeDetail".equals(actionName)) {
				if (object != null) {
					// A null result keeps the previous bean but still posts the refresh, which
					// draws nothing if no bean has loaded yet.
					resultBean = (TribeDetailBean) object;
				}
				mHandler.sendEmptyMessage(UPDATE_UI_BY_REQUEST_RESULT);
			} else if ("addOrDeleteTribe".equals(actionName)) {
				showToast("操作成功。");
				// Joining or leaving closes this screen on success, once the changed tribe is read
				// back for the caller (handleActionFinish).
				porvider.queryTribeDetail("changedTribe", getIntent().getStringExtra("umallid"));
			} else if ("changedTribe".equals(actionName) && object != null) {
				// A null reply to the re-query keeps the old bean, which is then returned to the
				// caller as it was.
				resultBean = (TribeDetailBean) object;
			} else if ("cancelFollow".equals(actionName)) {
				// Passes 0 and index 0 to BinaryUtils to record the unfollow locally, so the next
				// tap on the button sends a follow.
				resultBean.setSt_praise(BinaryUtils.getValueByBinaryValue(
						resultBean.getSt_praise(), 0, 0));
				// The label is updated through runOnUiThread because this callback is not assumed
				// to run on the main thread.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						followBtn.setText("关注");
					}
				});
			} else if ("follow".equals(actionName)) {
				// Passes 1 and index 0 to BinaryUtils to record the follow locally, matching the
				// state that followOrCancelFollow reads.
				resultBean.setSt_praise(BinaryUtils.getValueByBinaryValue(
						resultBean.getSt_praise(), 1, 0));
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						followBtn.setText("取消关注");
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void handleActionFinish(String actionId, Object object) {
		super.handleActionFinish(actionId, object);
		// Only the re-query that follows a join or leave closes the screen, returning the newest
		// bean and the list position.
		if ("changedTribe".equals(actionId)) {
			Intent intent = new Intent();
			intent.putExtra("resultBean", resultBean);
			intent.putExtra("position", position);
			setResult(Activity.RESULT_OK, intent);
			finishActivity();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Sets the result before super handles the key, so the caller receives the bean and
		// position when the activity finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent intent = new Intent();
			intent.putExtra("resultBean", resultBean);
			intent.putExtra("position", position);
			setResult(Activity.RESULT_OK, intent);
		}
		return super.onKeyDown(keyCode, event);
	}
}
