/*
 * Shows a tribe's members in a grid and, in edit mode, lets the user add or remove members. The
 * tribe arrives as the serialized "resultBean" extra, and in edit mode a placeholder item with id
 * "add" is kept as the last entry of mData. Tapping the placeholder opens
 * SelectAddMemberTypeActivity. Its result is sent as an addTribeMember request, and on success the
 * chosen followers are inserted before the placeholder. A delete starts in the adapter's
 * onDelete(position), waits for confirmation in a popup, and is sent by onDelete(). When the user
 * leaves with the back key or left_img, the placeholder is removed and the updated member list and
 * count are returned to the caller.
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
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.belronia.app.android.R;
import com.belronia.app.android.activity.BelroNiaBaseActivity;
import com.belronia.app.android.adapter.AddOrDeleteMemberAdapter;
import com.belronia.app.android.beans.FollowerBaseBean;
import com.belronia.app.android.beans.FollowerBean;
import com.belronia.app.android.beans.TribeDetailBean;
import com.belronia.app.android.beans.TribeMemberBean;
import com.belronia.app.android.beans.UserInfo;
import com.belronia.app.android.requestporvider.TribePorvider;
import com.belronia.app.android.utils.BinaryUtils;
import com.belronia.app.android.widget.DeleteGroupMemberPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
* <p>Title: AddOrDeleteMemberActivity.java</p>
* <p>Description:添加删除成员 </p>
*/

public class AddOrDeleteMemberActivity extends BelroNiaBaseActivity implements AddOrDeleteMemberAdapter.OnDeleteMemberListener, DeleteGroupMemberPopupWindow.OnDeleteSuerCliclListener  {

	/**
	 * The tribe passed in. It is returned to the caller with its member list and member count
	 * updated.
	 */
	private TribeDetailBean resultBean = null;
	private GridView mGridView = null;
	private AddOrDeleteMemberAdapter adapter = null;
	private List<TribeMemberBean> mData = new ArrayList<TribeMemberBean>();
	private TribePorvider porvider = null;
	private DeleteGroupMemberPopupWindow deleteGroupMemberPopupWindow = null;
	/**
	 * When true, mData ends with the "add" placeholder. The insert and removal steps below rely on
	 * it being the last element.
	 */
	private boolean isEdit = false;
	/**
	 * Index in mData of the member waiting for delete confirmation. It is set when the popup opens
	 * and read both when the request is sent and when the reply arrives.
	 */
	private int optionPosition = -1;
	/**
	 * Followers picked in the last add. They are kept until the addTribeMember reply so that grid
	 * items can be built from them.
	 */
	private List<FollowerBean> optionFollowerBeans = null;
	
	protected static final int REQUEST_ADD_MEMBER = 0;
	
	@Override
	public void initViewFromXML(Bundle savedInstanceState) throws Exception {
		setTitleBar(R.layout.title_one);
		setContent(R.layout.add_or_delete_member_activity);
		resultBean = (TribeDetailBean) getIntent().getSerializableExtra("resultBean");
		isEdit = getIntent().getBooleanExtra("isEdit", false);
		TextView title = (TextView) findViewById(R.id.left);
		title.setText(resultBean.getGroupname());
		mGridView = (GridView) findViewById(R.id.mGridView);
		
		List<TribeMemberBean> tmp = resultBean.getTd();
		if (tmp != null && !tmp.isEmpty()) {
			mData.addAll(tmp);
		}
		if (isEdit) {
			// The placeholder is a bare TribeMemberBean whose only field set is the id "add".
			TribeMemberBean addBean = new TribeMemberBean();
			addBean.setId("add");
			mData.add(addBean);
		}
		mHandler.sendEmptyMessage(0);
		deleteGroupMemberPopupWindow = new DeleteGroupMemberPopupWindow(this);
		deleteGroupMemberPopupWindow.setOnDeleteSuerCliclListener(this);
	}

	@Override
	public void initListener() throws Exception {
		findViewById(R.id.left_img).setOnClickListener(this);
		
		deleteGroupMemberPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				// Restores full window brightness, undoing the dimming from lightOff.
				lightOn();
			}
		});
		
		mGridView.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				 // Only the placeholder reacts to a tap; tapping a member tile does nothing here.
				 if (!TextUtils.isEmpty(mData.get(arg2).getId()) && mData.get(arg2).getId().equals("add")) {
					 Intent intent = new Intent(AddOrDeleteMemberActivity.this, SelectAddMemberTypeActivity.class);
					 startActivityForResult(intent, REQUEST_ADD_MEMBER);
				 }
			}
		});
	}

	@Override
	public void fillView() throws Exception {
		
	}

	@Override
	public void initData() throws Exception {
		porvider = new TribePorvider(this, this);
	}
	
	@Override
	protected void onButtonClick(View v) {
		try {
			super.onButtonClick(v);
			switch (v.getId()) {
			case R.id.left_img:
				if (isEdit) {
					// The placeholder is removed before the result is built so that the count
					// excludes it. For example, 5 members plus the placeholder is 6 entries, and
					// members is returned as "5".
					mData.remove(mData.size() -1);
				}
				setActivityResult();
				finishActivity();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void setActivityResult() {
		Intent intent = new Intent();
		resultBean.setTd(mData);
		resultBean.setMembers(String.valueOf(mData.size()));
		intent.putExtra("resultBean", resultBean);
		setResult(Activity.RESULT_OK, intent);
	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		try {
			if ("deleteTribeMember".equals(actionName)) {
				// Removes the entry recorded when the confirmation popup was opened.
				mData.remove(optionPosition);
				
				mHandler.sendEmptyMessage(0);
			} else if ("addTribeMember".equals(actionName)) {
				if (optionFollowerBeans != null && !optionFollowerBeans.isEmpty()) {
					for (FollowerBean fb : optionFollowerBeans) {
						TribeMemberBean bean = new TribeMemberBean();
						bean.setNickname(fb.getNickname());
						bean.setPhoto(fb.getPhoto());
						bean.setShowname(fb.getNickname());
						// The user id takes the same form as the ids sent in the add request:
						// hx_user without its first character.
						bean.setUserid(fb.getHx_user().substring(1));
						// Inserting at size-1 keeps the placeholder last, for example [A, B, add]
						// plus C gives [A, B, C, add].
						mData.add(mData.size() -1, bean);
					}
				}
				mHandler.sendEmptyMessage(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	 private Handler mHandler = new Handler() {
		 public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case 0:
					if (adapter == null) {
						// The adapter is given isEdit and this activity as its delete listener, so
						// delete taps come back through onDelete(int).
						adapter = new AddOrDeleteMemberAdapter(AddOrDeleteMemberActivity.this, mData, R.layout.add_or_delete_member_grid_item, isEdit);
						adapter.setOnDeleteMemberListener(AddOrDeleteMemberActivity.this);
						mGridView.setAdapter(adapter);
					}
					adapter.notifyDataSetChanged();
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		};
	};
	
	@Override
	public void onDelete(int position) {
		try {
			// Removing yourself is refused here, and the user is pointed to the leave button on
			// the tribe page instead.
			if (mData.get(position).getUserid().equals(UserInfo.getInstance().getHx_user().substring(1))) {
				showToast("您如果想退出部落，可点击部落主页的退出部落按钮");
			} else {
				optionPosition = position;
				// The window is dimmed while the popup shows; the dismiss listener restores it.
				lightOff();
				deleteGroupMemberPopupWindow.showAtLocation((View) findViewById(R.id.rootView),	Gravity.BOTTOM, 0, 0);// 设置layout在PopupWindow中显示的位置
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onDelete() {
		try {
			ArrayMap<String,Object> params = new ArrayMap<String, Object>();
			Map<String,Object> adMap = new HashMap<String, Object>();
			adMap.put("wtid", resultBean.getUmallid());
			// The same addOrDeleteTribe call serves both operations. A removal differs by its
			// action name and by the "-" in front of the user id.
			adMap.put("userid", "-"+mData.get(optionPosition).getUserid());
			params.put("ad", adMap);
			showLoadingDialog("deleteTribeMember");
			porvider.addOrDeleteTribe("deleteTribeMember", params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void lightOn() {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 1f;
		getWindow().setAttributes(lp);
	}
	
	private void lightOff() {
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.7f;
		getWindow().setAttributes(lp);
	}
	
	

	@Override
	protected void onActivityResult(int requestCode, int responseCode, Intent intent) {
		super.onActivityResult(requestCode, responseCode, intent);
		if (responseCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case REQUEST_ADD_MEMBER:
				try {
					// Builds a comma-separated list of ids, each hx_user without its first
					// character. For example, "x12" and "x34" give "12,34".
					StringBuffer sb = new StringBuffer();
					int index = 0;
					FollowerBaseBean followerBaseBean = (FollowerBaseBean)intent.getSerializableExtra("resultList");
					optionFollowerBeans = followerBaseBean.getTd();
					if (optionFollowerBeans != null && !optionFollowerBeans.isEmpty()) {
						for (FollowerBean t : optionFollowerBeans) {
							if (index > 0) {
								sb.append(",");
							}
							sb.append(t.getHx_user().substring(1));
							index ++;
						}
					}
					
					// When no followers came back the string is empty and no request is sent.
					if (!TextUtils.isEmpty(sb.toString())) {
						ArrayMap<String,Object> params = new ArrayMap<String, Object>();
						Map<String,Object> adMap = new HashMap<String, Object>();
						adMap.put("wtid", resultBean.getUmallid());
						adMap.put("userid", sb.toString());
						adMap.put("property", BinaryUtils.getValueByBinaryValue("0", 0, 1));
						params.put("ad", adMap);
						showLoadingDialog("addTribeMember");
						porvider.addOrDeleteTribe("addTribeMember", params);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			default:
				break;
			}
			
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//监控返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The back key removes the placeholder and sets the result before the default back
			// handling, so the result is in place when the activity closes.
			if (isEdit) {
				mData.remove(mData.size() -1);
			}
			setActivityResult();
		}
		return super.onKeyDown(keyCode, event);
	}

	
	
}
