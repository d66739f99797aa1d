package com.belronia.app.android.fragment;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.chat.EMChatManager;
import com.google.gson.Gson;
import com.pami.utils.DensityUtils;
import com.pami.utils.ImageLoaderUtils;
import com.pami.widget.CircularImageView;
import com.belronia.app.android.MyApplication;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.LoginActivity;
import com.belronia.app.android.activity.RouteWebViewActivity;
import com.belronia.app.android.activity.WebViewActivity;
import com.belronia.app.android.activity.home.VA006SwitchTripActivity;
import com.belronia.app.android.activity.home.VB011_1_SendRouteActivity;
import com.belronia.app.android.activity.home.VB011_2_SendAARoudActivity;
import com.belronia.app.android.activity.message.ChatActivity;
import com.belronia.app.android.activity.message.VM004_1BillActivity;
import com.belronia.app.android.activity.message.VM005_1RollCallActivity;
import com.belronia.app.android.activity.message.VM005_2RollCallActivity;
import com.belronia.app.android.activity.message.VM006_1EditTripRoomActivity;
import com.belronia.app.android.activity.message.VM006_2EditTripRoomActivity;
import com.belronia.app.android.activity.my.MessageActivity;
import com.belronia.app.android.activity.my.VU003_3_MySettingActivity;
import com.belronia.app.android.activity.ranking.VV001MasterDetailActivity;
import com.belronia.app.android.activity.ranking.VV001NoVipMasterDetailActivity;
import com.belronia.app.android.activity.travels.SearchUserCatIndiaActivity;
import com.belronia.app.android.activity.tribe.MyMemberFensiActivity;
import com.belronia.app.android.activity.tribe.MyMemberGuanzhuActivity;
import com.belronia.app.android.adapter.UA001MyFragmentSendGridAdapter;
import com.belronia.app.android.beans.AppSettingBean;
import com.belronia.app.android.beans.SysRecommendBaseBean;
import com.belronia.app.android.beans.SysRecommendBean;
import com.belronia.app.android.beans.TripBean;
import com.belronia.app.android.beans.TripRoomBean;
import com.belronia.app.android.beans.U001MyFragmentSendGridBean;
import com.belronia.app.android.beans.UserInfo;
import com.belronia.app.android.beans.UserMessageBean;
import com.belronia.app.android.db.BelroniaAppDBManager;
import com.belronia.app.android.db.BelroniaUserDBManager;
import com.belronia.app.android.listener.ListenerManager;
import com.belronia.app.android.listener.MessageConcreteWatched;
import com.belronia.app.android.listener.MessageWatcher;
import com.belronia.app.android.requestporvider.MeRequestPorvider;
import com.belronia.app.android.widget.ShareDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UA001MyFragment extends BelroniaBaseFragment implements MessageWatcher{

	//更新发送tools
	private static final int UPDATE_SEND_TOOL = 3;
	//更新工具item
	private static final int UPDATE_MY_TOOL = 4;
	//用户当前行程
	private static final int UPDATE_UI_BY_TRIP_BEAN = 1;
	//更新消息
	private static final int UPDATE_UNREAD_MSG_NUM = 2;
	//行程选择
	private static final int REQUEST_SWITCH_TRIP = 100;
	
	private MeRequestPorvider porvider = null;
	
	private TextView selectSendRoute = null;
	private View send_roud_view_layout = null;
	private TextView selectMyTool = null;
	private View my_tool_view_layout = null;
	private TextView selectMyOrder = null;
	private View my_order_view_layout = null;
	//textview的宽度
	private int viewWidth = 0;
	private int leftUnit = 0;
	//当前选中的TextView
	private int currentIndex = -1;
	//标记移动到左边的距离
	private int tagLeftMargin = 0;
	private View selectMark = null;
	
	private CircularImageView  userAvatar = null;
	private TextView  userNickName = null;
	private TextView  userLevel = null;
	private TextView  userFollow = null;
	private TextView  userTravels = null;
	private TextView  userFans = null;
	private TextView  userQustion = null;
	private ImageView  isMaster = null;
	
	private TextView  tripName = null;
	private TextView  tripTime = null;
	private TextView  tripNum = null;
	private ImageView  tripImage = null;
	//当前行程信息
	private TripBean tripBean = null;
	//消息
	private TextView  unread_msg_number = null;
	//是否已经发送网络请求
	private boolean isSendRequest = false;
	//系统推荐的布局
	private LinearLayout sysRecommendLayout = null;
	
	private GridView sendGridView = null;
	private UA001MyFragmentSendGridAdapter uA001MyFragmentSendGridAdapter = null;
	private List<U001MyFragmentSendGridBean> a001MyFragmentSendGridData = new ArrayList<U001MyFragmentSendGridBean>();
	
	private GridView myToolGridView = null;
	private UA001MyFragmentSendGridAdapter myToolGridAdapter = null;
	private List<U001MyFragmentSendGridBean> myToolGridData = new ArrayList<U001MyFragmentSendGridBean>();
	
	//更新UI的handler
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {
				case UPDATE_UI_BY_TRIP_BEAN:
					if (tripBean != null) {
						updateUiByTripBean();
					}else {
						noTrip();
					}
					break;
				case UPDATE_UNREAD_MSG_NUM:
					setUnreadMsg();
					break;
				case UPDATE_SEND_TOOL:
					if (uA001MyFragmentSendGridAdapter == null) {
						uA001MyFragmentSendGridAdapter = new UA001MyFragmentSendGridAdapter(getActivity(), a001MyFragmentSendGridData, R.layout.ua001_my_fragment_send_grid_item_layout);
						sendGridView.setAdapter(uA001MyFragmentSendGridAdapter);
					}
					uA001MyFragmentSendGridAdapter.notifyDataSetChanged();
					break;
				case UPDATE_MY_TOOL:
					if (myToolGridAdapter == null) {
						myToolGridAdapter = new UA001MyFragmentSendGridAdapter(getActivity(), myToolGridData, R.layout.ua001_my_fragment_send_grid_item_layout);
						myToolGridView.setAdapter(myToolGridAdapter);
					}
					myToolGridAdapter.notifyDataSetChanged();
					break;
				default:
					break;
				}
			} catch (Exception e) {
				uploadException(e);
			}
		};
	};
	
	@Override
	public void fillView() throws Exception {
		
	}
	
	@Override
	public void onResume() {
		super.onResume();
		try {
			//1,更新用户数据
			refreshUserUIByData();
			//2,行程
			getTripData();
			//3,查询用户信息
			if (!isSendRequest ) {
				if (UserInfo.getInstance() != null && UserInfo.getInstance().isLogin()) {
					porvider.queryUserMessage("queryUserMessage",UserInfo.getInstance().getHx_user());
				}else {
					//更新用户相关信息
					updateUiByCache();
				}
			}else {
				//更新用户相关信息
				updateUiByCache();
			}
		} catch (Exception e) {
			uploadException(e);
		}
	}
	
	/**
	 * 根据用户缓存信息更新UI
	 */
	private void updateUiByCache(){
		userFollow.setText(UserInfo.getInstance() != null && UserInfo.getInstance().getU_follow() >= 0 ?UserInfo.getInstance().getU_follow()+"" : "0");
		userTravels.setText(UserInfo.getInstance() != null && UserInfo.getInstance().getC1_travels() >= 0 ?UserInfo.getInstance().getC1_travels()+"" : "0");
		userFans.setText(UserInfo.getInstance() != null && UserInfo.getInstance().getU_fans() >= 0 ?UserInfo.getInstance().getU_fans()+"" : "0");
		userQustion.setText(UserInfo.getInstance() != null && UserInfo.getInstance().getC4_qustion() >= 0 ?UserInfo.getInstance().getC4_qustion()+"" : "0");
	}
	
	/**
	 * 获取当前行程
	 */
	private void getTripData(){
		if (UserInfo.getInstance() != null && UserInfo.getInstance().isLogin()) {
			if (tripBean == null) {
				//从本地查询
				new Thread(new Runnable() {
					@Override
					public void run() {
						List<TripBean> result = BelroniaUserDBManager.getInstance().queryAllTripBean();
						if (result != null && !result.isEmpty()) {
							tripBean = result.get(0);
						}
						mHandler.sendEmptyMessage(UPDATE_UI_BY_TRIP_BEAN);
					}
				}).start();
			}
		}else {
			noTrip();
		}
	}
	
	/**
	 * 根据行程的信息更新UI
	 */
	private void updateUiByTripBean(){
		//根据行程更新UI
		tripName.setText(tripBean.getTitle());
		SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
		tripTime.setText(!TextUtils.isEmpty(tripBean.getTime_start())&& !tripBean.getTime_start().equals("0") ? sf.format(new Date(Long.valueOf(tripBean.getTime_start()))) : "0");
		tripNum.setText("已报名"+tripBean.getMembers()+"人");
		ImageLoaderUtils.getinstance(getActivity()).getImage(tripImage, tripBean.getPhoto(),R.drawable.default_img_1);
	}
	/**
	 * 根据获取的数据,刷新用户相关UI,主要是用来处理登录注册
	 */
	private void refreshUserUIByData(){
		try {
			//其他UI
			ImageLoaderUtils.getinstance(getActivity()).getImage(userAvatar, UserInfo.getInstance().getPhoto(),R.drawable.vm005_2_rollcall_boy_02);
			userNickName.setText(UserInfo.getInstance() != null && !TextUtils.isEmpty(UserInfo.getInstance().getNickname()) ?UserInfo.getInstance().getNickname() : "");
			if (UserInfo.getInstance().getV_level() > 1) {
				userLevel.setText("等级：达人");
				isMaster.setVisibility(View.VISIBLE);
			}else {
				userLevel.setText("等级：用户");
				isMaster.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			uploadException(e);
		}
	}
	
	@Override
	public void initData() throws Exception {
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					querySendToolData();
					queryMyToolData();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
		
		porvider = new MeRequestPorvider(getActivity(), this);
		//默认选中我的工具
		selectBtnByIndex(1);
		my_order_view_layout.setVisibility(View.GONE);
		send_roud_view_layout.setVisibility(View.GONE);
		my_tool_view_layout.setVisibility(View.VISIBLE);
		//未读消息
		setUnreadMsg();
		//消息增加观察者
		MessageConcreteWatched.getInstance().add(this);
	}
	
	
	/**
	 *  查询发送线路数据
	 */
	private void querySendToolData() throws Exception {
		a001MyFragmentSendGridData.clear();
		//查询数据
		List<AppSettingBean> appSettingBeans = BelroniaAppDBManager.getInstance().querySendToolData();
		if (appSettingBeans != null && !appSettingBeans.isEmpty()) {
			for (AppSettingBean bean : appSettingBeans) {
				String value = bean.getAppvalue();
				Gson gson = new Gson();
				U001MyFragmentSendGridBean resultBean = gson.fromJson(value, U001MyFragmentSendGridBean.class);
				a001MyFragmentSendGridData.add(resultBean);
			}
		}
		//更新UI
		mHandler.sendEmptyMessage(UPDATE_SEND_TOOL);
	}
	/**
	 *  查询我的工具数据
	 */
	private void queryMyToolData() throws Exception {
		myToolGridData.clear();
		List<AppSettingBean> appSettingBeans = BelroniaAppDBManager.getInstance().queryMyToolData();
		if (appSettingBeans != null && !appSettingBeans.isEmpty()) {
			for (AppSettingBean bean : appSettingBeans) {
				String value = bean.getAppvalue();
				Gson gson = new Gson();
				U001MyFragmentSendGridBean resultBean = gson.fromJson(value, U001MyFragmentSendGridBean.class);
				myToolGridData.add(resultBean);
			}
		}
		//更新UI
		mHandler.sendEmptyMessage(UPDATE_MY_TOOL);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		//从观察者中移除
		MessageConcreteWatched.getInstance().remove(this);
	}
	
	//未选择行程
	private void noTrip(){
		tripName.setText("");
		tripTime.setText("");
		tripNum.setText("已报名0人");
	}
	
	@Override
	public void initListener() throws Exception {
		selectSendRoute.post(new Runnable() {
			@Override
			public void run() {
				viewWidth = selectSendRoute.getWidth();//获得每个textView的宽度
				leftUnit = (MyApplication.getInstance().getDiaplayWidth() - viewWidth * 3)/6;
				selectBtnByIndex(1);
			}
		});
		//点击事件
		getView().findViewById(R.id.selectSendRouteLayout).setOnClickListener(this);
		getView().findViewById(R.id.selectMyToolLayout).setOnClickListener(this);
		getView().findViewById(R.id.selectMyOrderLayout).setOnClickListener(this);
		getView().findViewById(R.id.left_img).setOnClickListener(this);
		getView().findViewById(R.id.relative_right).setOnClickListener(this);
		getView().findViewById(R.id.editMyMessage).setOnClickListener(this);
		getView().findViewById(R.id.switchTirpBtn).setOnClickListener(this);
		getView().findViewById(R.id.shareBtn).setOnClickListener(this);
		getView().findViewById(R.id.fansLayout).setOnClickListener(this);
		getView().findViewById(R.id.followLayout).setOnClickListener(this);
		getView().findViewById(R.id.mTravelsLayout).setOnClickListener(this);
		getView().findViewById(R.id.userQustionLayout).setOnClickListener(this);
		tripImage.setOnClickListener(this);
		myToolGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				U001MyFragmentSendGridBean bean = myToolGridData.get(position);
				operationGridBean(bean);
			}
		});
		sendGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				U001MyFragmentSendGridBean bean = a001MyFragmentSendGridData.get(position);
				operationGridBean(bean);
			}
		});
	}
	
	private void operationGridBean(U001MyFragmentSendGridBean bean){
		String ac = bean.getAc() ;
		if (TextUtils.isEmpty(ac)) {
			//跳转H5
			Intent intent = new Intent(getActivity(), WebViewActivity.class);
			intent.putExtra("webViewTitle", bean.getTit());
			intent.putExtra("webViewUrl", bean.getLink());
			startActivity(intent);
		}else {
			if ("BR002".equals(ac)) {
				//AA线路
				if (!UserInfo.getInstance().isLogin()) {
					showToast("请先登录");
					startActivity(new Intent(getActivity(), LoginActivity.class));
				}else {
					long v_level = UserInfo.getInstance().getV_level();
					if (v_level <= 1) {
						showToast("请先到达人主页申请成为达人才能发布AA线路");
					}else {
						Intent intent = new Intent(getActivity(), VB011_2_SendAARoudActivity.class);
						startActivity(intent);
					}
				}
			}else if ("BR001".equals(ac)) {
				//发布常规线路
				if (!UserInfo.getInstance().isLogin()) {
					showToast("请先登录");
					startActivity(new Intent(getActivity(), LoginActivity.class));
				}else {
					long v_level = UserInfo.getInstance().getV_level();
					if (v_level <= 1) {
						showToast("请先到达人主页申请成为达人才能发布常规线路");
					}else {
						Intent intent = new Intent(getActivity(), VB011_1_SendRouteActivity.class);
						startActivity(intent);
					}
				}
			}else if ("BT002".equals(ac)) {
				//行程点名
				if (!UserInfo.getInstance().isLogin()) {
					showToast("请先登录");
					startActivity(new Intent(getActivity(), LoginActivity.class));
				}else {
					if (tripBean == null) {
						showToast("没有可用行程");
					}else {
						Intent intent = new Intent(getActivity(), VM005_2RollCallActivity.class);
						intent.putExtra("tripName", tripBean.getTitle());
						intent.putExtra("tripId", tripBean.getTripid());
						startActivity(intent);
					}
				}
			}else if ("BT001".equals(ac)) {
				//行程点名
				if (!UserInfo.getInstance().isLogin()) {
					showToast("请先登录");
					startActivity(new Intent(getActivity(), LoginActivity.class));
				}else {
					if (tripBean == null) {
						showToast("没有可用行程");
					}else {
						Intent intent = new Intent(getActivity(), VM005_1RollCallActivity.class);
						intent.putExtra("tripName", tripBean.getTitle());
						intent.putExtra("tripId", tripBean.getTripid());
						startActivity(intent);
					}
				}
			}else if ("BT003".equals(ac)) {
				if (!UserInfo.getInstance().isLogin()) {
					showToast("请先登录");
					startActivity(new Intent(getActivity(), LoginActivity.class));
				}else {
					if (tripBean == null) {
						showToast("没有可用行程");
					}else {
						//判断是否有未关闭的行程房间
						TripRoomBean result = BelroniaUserDBManager.getInstance().queryNoCloseTripRoom(tripBean.getTripid());
						if (result != null) {
							Intent intent = new Intent(getActivity(), VM006_1EditTripRoomActivity.class);
							intent.putExtra("tripName", tripBean.getTitle());
							intent.putExtra("tripId", tripBean.getTripid());
							startActivity(intent);
						}else {
							Intent intent = new Intent(getActivity(), VM006_2EditTripRoomActivity.class);
							intent.putExtra("tripName", tripBean.getTitle());
							intent.putExtra("tripId", tripBean.getTripid());
							startActivity(intent);
						}
					}
				}
			}else if ("BT004".equals(ac)) {
				//账单
				if (!UserInfo.getInstance().isLogin()) {
					showToast("请先登录");
					startActivity(new Intent(getActivity(), LoginActivity.class));
				}else {
					if (tripBean == null) {
						showToast("没有可用行程");
					}else {
						Intent intent = new Intent(getActivity(), VM004_1BillActivity.class);
						intent.putExtra("tripName", tripBean.getTitle());
						intent.putExtra("tripId", tripBean.getTripid());
						startActivity(intent);
					}
				}
			}else {
				//默认都为普通跳转链接
				Intent intent = new Intent(getActivity(), WebViewActivity.class);
				intent.putExtra("webViewTitle", bean.getTit());
				intent.putExtra("webViewUrl", bean.getLink());
				startActivity(intent);
			}
		}
	}
	
	@Override
	public void initViewFromXML(Bundle savedInstanceState) throws Exception {
		selectSendRoute = (TextView)getView().findViewById(R.id.selectSendRoute);
		selectMyTool = (TextView)getView().findViewById(R.id.selectMyTool);
		selectMyOrder = (TextView)getView().findViewById(R.id.selectMyOrder);
		selectMark = (View)getView().findViewById(R.id.selectMark);
		send_roud_view_layout = (View)getView().findViewById(R.id.send_roud_view_layout);
		my_tool_view_layout = (View)getView().findViewById(R.id.my_tool_view_layout);
		my_order_view_layout = (View)getView().findViewById(R.id.my_order_view_layout);
		//个人信息
		setTitleName("我的");
		((ImageView) getView().findViewById(R.id.btn_left_img)).setImageResource(R.drawable.setting_icon);
		ImageView right = (ImageView) getView().findViewById(R.id.right);
		right.setVisibility(View.VISIBLE);
		right.setImageResource(R.drawable.my_icon);
		userAvatar = (CircularImageView)getView().findViewById(R.id.userAvatar);
		userNickName = (TextView)getView().findViewById(R.id.userNickName);
		userLevel = (TextView)getView().findViewById(R.id.userLevel);
		userFollow = (TextView)getView().findViewById(R.id.userFollow);
		userTravels = (TextView)getView().findViewById(R.id.userTravels);
		userFans = (TextView)getView().findViewById(R.id.userFans);
		userQustion = (TextView)getView().findViewById(R.id.userQustion);
		isMaster = (ImageView)getView().findViewById(R.id.isMaster);
		sysRecommendLayout = (LinearLayout)getView().findViewById(R.id.sysRecommendLayout);
		
		tripName = (TextView)getView().findViewById(R.id.tripName);
		tripTime = (TextView)getView().findViewById(R.id.tripTime);
		tripNum = (TextView)getView().findViewById(R.id.tripNum);
		tripImage = (ImageView)getView().findViewById(R.id.tripImage);
		
		unread_msg_number = (TextView)getView().findViewById(R.id.unread_msg_number);
		unread_msg_number.setTextColor(getResources().getColor(R.color.white));
		
		sendGridView = (GridView)getView().findViewById(R.id.sendGridView);
		sendGridView.setHorizontalSpacing((MyApplication.getInstance().getDiaplayWidth() - DensityUtils.dp2px(getActivity(), 60) * 4)/5);
		
		myToolGridView = (GridView)getView().findViewById(R.id.myToolGridView);
		myToolGridView.setHorizontalSpacing((MyApplication.getInstance().getDiaplayWidth() - DensityUtils.dp2px(getActivity(), 60) * 4)/5);
	}
	
	@Override
	protected void onButtonClick(View v) throws Exception {
		super.onButtonClick(v);
		switch (v.getId()) {
		//设置
		case R.id.left_img:
			Intent intent = new Intent(getActivity(), VU003_3_MySettingActivity.class);
			startActivity(intent);
			break;
		//系统消息
		case R.id.relative_right:
			if (!UserInfo.getInstance().isLogin()) {
				showToast("请先登录");
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}else {
				startActivity(new Intent(getActivity(), MessageActivity.class));
			}
			break;
		//分享
		case R.id.shareBtn:
			if (tripBean == null) {
				showToast("没有可用行程");
			}else {
				ShareDialog dialog = new ShareDialog();
				Bundle bundle = new Bundle();
				bundle.putString("umallid", "行程ID："+tripBean.getTripid());
				dialog.setArguments(bundle);
				dialog.setShareTitle(tripBean.getTitle());
				dialog.setShareContent(tripBean.getContent());
				dialog.setShareUrl(tripBean.getTripurl()+"&up="+UserInfo.getInstance().getHx_user()+"VA001");
				dialog.setBitmapUrl(tripBean.getPhoto());
				dialog.setReserved("");
				dialog.show(getChildFragmentManager(), "ShareDialog");
			}
			break;
		//编辑个人信息
		case R.id.editMyMessage:
			if (!UserInfo.getInstance().isLogin()) {
				showToast("请先登录");
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}else {
				if (UserInfo.getInstance().getV_level() > 1) {
					Intent intent1 = new Intent(getActivity(), VV001MasterDetailActivity.class);
					intent1.putExtra("umallid", UserInfo.getInstance().getHx_user());
					startActivity(intent1);
				}else {
					Intent intent1 = new Intent(getActivity(), VV001NoVipMasterDetailActivity.class);
					intent1.putExtra("umallid", UserInfo.getInstance().getHx_user());
					startActivity(intent1);
				}
			}
			break;
		//关注
		case R.id.followLayout:
			if (!UserInfo.getInstance().isLogin()) {
				showToast("请先登录");
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}else {	
				Intent intent1 = new Intent(getActivity(), MyMemberGuanzhuActivity.class);
				intent1.putExtra("userId", UserInfo.getInstance().getHx_user().substring(1));
				startActivity(intent1);
			}
			break;
		//游记
		case R.id.mTravelsLayout:
			if (!UserInfo.getInstance().isLogin()) {
				showToast("请先登录");
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}else {
				Intent intent1 = new Intent(getActivity(), SearchUserCatIndiaActivity.class);
				intent1.putExtra("unmailId", UserInfo.getInstance().getHx_user());
				intent1.putExtra("type", "1");
				startActivity(intent1);
			}
			break;
		//粉丝
		case R.id.fansLayout:
			if (!UserInfo.getInstance().isLogin()) {
				showToast("请先登录");
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}else {
				Intent intent1 = new Intent(getActivity(), MyMemberFensiActivity.class);
				intent1.putExtra("userId", UserInfo.getInstance().getHx_user().substring(1));
				startActivity(intent1);
			}
			break;
		case R.id.userQustionLayout:
			if (!UserInfo.getInstance().isLogin()) {
				showToast("请先登录");
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}else {
				Intent intent1 = new Intent(getActivity(), SearchUserCatIndiaActivity.class);
				intent1.putExtra("unmailId", UserInfo.getInstance().getHx_user());
				intent1.putExtra("type", "4");
				startActivity(intent1);
			}
			break;
			//群组
		case R.id.tripImage:
			if (tripBean == null) {
				showToast("没有可用行程");
				break;
			}
			Intent tripIntent = new Intent(getActivity(), ChatActivity.class);
			tripIntent.putExtra("chatType", 2);
			tripIntent.putExtra("group_name", tripBean.getTitle());
			tripIntent.putExtra("groupId", tripBean.getHx_groupid());
			tripIntent.putExtra("files", TextUtils.isEmpty(tripBean.getFiles()) ? "" : tripBean.getFiles().trim());
			tripIntent.putExtra("tripAvatar", tripBean.getPhoto());
			startActivity(tripIntent);
			break;
			//行程选择
		case R.id.switchTirpBtn:
			if (!UserInfo.getInstance().isLogin()) {
				showToast("请先登录");
				startActivity(new Intent(getActivity(), LoginActivity.class));
			}else {
				Intent switchIntent = new Intent(getActivity(), VA006SwitchTripActivity.class);
				startActivityForResult(switchIntent, REQUEST_SWITCH_TRIP);
			}
			break;
		case R.id.selectSendRouteLayout:
			//发布线路
			if (currentIndex != 0) {
				selectBtnByIndex(0);
				my_tool_view_layout.setVisibility(View.GONE);
				my_order_view_layout.setVisibility(View.GONE);
				send_roud_view_layout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.selectMyToolLayout:
			//我的工具
			if (currentIndex != 1) {
				selectBtnByIndex(1);
				my_order_view_layout.setVisibility(View.GONE);
				send_roud_view_layout.setVisibility(View.GONE);
				my_tool_view_layout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.selectMyOrderLayout:
			//我的预定
			if (currentIndex != 2) {
				selectBtnByIndex(2);
				send_roud_view_layout.setVisibility(View.GONE);
				my_tool_view_layout.setVisibility(View.GONE);
				my_order_view_layout.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}
	
	private int sendRequestIndex = 1;
	
	private void selectBtnByIndex(int tagIndex){
		resetBtn();
		switch (tagIndex) {
		case 0:
			selectSendRoute.setTextColor(getResources().getColor(R.color.color_FF9900));
			tagLeftMargin = leftUnit;
			break;
		case 1:
			selectMyTool.setTextColor(getResources().getColor(R.color.color_FF9900));
			tagLeftMargin = leftUnit *3 + viewWidth;
			break;
		case 2:
			selectMyOrder.setTextColor(getResources().getColor(R.color.color_FF9900));
			tagLeftMargin = leftUnit*5 + viewWidth*2;
			break;
		default:
			break;
		}
		final int currentLeftMargin = getCurrentLeftMargin();
		if (currentLeftMargin > 0) {
			ValueAnimator  valueAnimator = ValueAnimator.ofFloat(currentLeftMargin, tagLeftMargin);
	        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
	            @Override
	            public void onAnimationUpdate(ValueAnimator animation) {
	            	String leftMarginStr = animation.getAnimatedValue().toString();
	            	FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) selectMark.getLayoutParams();
	    			lp.leftMargin = Integer.parseInt(leftMarginStr.substring(0, leftMarginStr.lastIndexOf(".")));
	    			lp.width = viewWidth;
	    			selectMark.setLayoutParams(lp);
	            }
	        });
	        valueAnimator.setDuration(1000);
	        valueAnimator.start();
		}else {
			//尚无选中位置时直接定位
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) selectMark.getLayoutParams();
			lp.leftMargin = tagLeftMargin;
			lp.width = viewWidth;
			selectMark.setLayoutParams(lp);
		}
		currentIndex = tagIndex;
	}
	
	private int getCurrentLeftMargin(){
		int leftUnit = -1;
		switch (currentIndex) {
		case 0:
			leftUnit = this.leftUnit;
			break;
		case 1:
			leftUnit = this.leftUnit *3 + viewWidth;
			break;
		case 2:
			leftUnit = this.leftUnit *5 + viewWidth*2;
			break;
		default:
			break;
		}
		return leftUnit;
	}
	
	private void resetBtn(){
		selectMyTool.setTextColor(getResources().getColor(R.color.color_323232));
		selectMyOrder.setTextColor(getResources().getColor(R.color.color_323232));
		selectSendRoute.setTextColor(getResources().getColor(R.color.color_323232));
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			if (resultCode == Activity.RESULT_OK) {
				switch (requestCode) {
				//行程选择
				case REQUEST_SWITCH_TRIP:
					TripBean bean = (TripBean)data.getSerializableExtra("resultBean");
					if (bean != null) {
						//更新UI
						tripBean = bean;
						updateUiByTripBean();
					}
					break;
				default:
					
					break;
				}
			}
		} catch (Exception e) {
			uploadException(e);
		}
	}
	
	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		try {
			if ("queryUserMessage".equals(actionName)) {
				UserMessageBean bean = (UserMessageBean) object;
				UserInfo.getInstance()
						.setSex(bean.getSex())
						.setNickname(bean.getNickname())
						.setV_level(bean.getV_level())
						.setPhoto(bean.getPhoto()).setV_exp(bean.getV_exp())
						.setIntro(bean.getIntro()).setU_fans(bean.getU_fans())
						.setU_exp(bean.getU_exp())
						.setU_level(bean.getU_level())
						.setC1_travels(bean.getC1_travels())
						.setU_follow(bean.getU_follow())
						.setC5_silkbag(bean.getC5_silkbag())
						.setC3_company(bean.getC3_company())
						.setC4_qustion(bean.getC4_qustion())
						.setC2_dragon(bean.getC2_dragon())
						.setAddress(bean.getAddress())
						.setTags(bean.getTags());
				UserInfo.getInstance().commit(getActivity());
				//派发vlevel消息
				if (ListenerManager.getIntence().getOnVLevelListener() != null) {
					ListenerManager.getIntence().getOnVLevelListener().onVLevel(bean.getV_level()+"");
				}
				isSendRequest = true;
				
				//进行下一步获取推荐数据
				if (sendRequestIndex == 1) {
					porvider.getSysRecommendLayout("getSysRecommendLayout");
				}
				sendRequestIndex ++;
				
				//更新界面上个人信息
				updateUiByCache();
				
			}else if ("getSysRecommendLayout".equals(actionName)) {
				//刷新数据
				log("itemView    1");
				if (object ==  null) {
					//隐藏
					getView().findViewById(R.id.sysRecommendTotalLayout).setVisibility(View.GONE);
				}else {
					
					SysRecommendBaseBean resultBean = (SysRecommendBaseBean)object;
					List<SysRecommendBean> tmpList = resultBean.getTd();
					if (tmpList == null || tmpList.isEmpty()) {
						getView().findViewById(R.id.sysRecommendTotalLayout).setVisibility(View.GONE);
						return;
					}
					for (SysRecommendBean bean : tmpList) {
						log("itemView    2");
						View lineView = new View(getActivity());
						ViewPager.LayoutParams lp = new ViewPager.LayoutParams();
						lp.width = MyApplication.getInstance().getDiaplayWidth();
						lp.height = 1;
						lineView.setLayoutParams(lp);
						sysRecommendLayout.addView(lineView);
						
						String umallid = bean.getUmallid();
						View itemView = null;
						if (umallid.startsWith("R")) {
							//R开头为线路
							itemView = createRouteView(bean);
						}else if (umallid.startsWith("Y")) {
						}else if (umallid.startsWith("W")) {
						}else if (umallid.startsWith("T")) {
						}else if (umallid.startsWith("U")) {
						}
						
						if (itemView != null) {
							log("itemView    添加itemView");
							sysRecommendLayout.addView(itemView);
						}
					}
					
				}
			}
		} catch (Exception e) {
			uploadException(e);
		}
	}
	
	private SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
	
	private View createRouteView(final SysRecommendBean bean){
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.my_route_item_view, null);
		//线路缩略图
		ImageView routeIv = (ImageView)view.findViewById(R.id.routeAvatar);
		ImageLoaderUtils.getinstance(getActivity()).getImage(routeIv, bean.getShowicon(),R.drawable.vm005_2_rollcall_boy_02);
		//用户头像
		ImageView userIv = (ImageView)view.findViewById(R.id.userAvatar);
		ImageLoaderUtils.getinstance(getActivity()).getImage(userIv, bean.getShowphoto());
		//线路标题
		TextView mContent = (TextView)view.findViewById(R.id.mContent);
		mContent.setText(bean.getShowintro());
		//时间
		TextView mTime = (TextView)view.findViewById(R.id.mTime);
		mTime.setText(TextUtils.isEmpty(bean.getShowdate()) ?"" : sf.format(new Date(Long.valueOf(bean.getShowdate()))));
		//价格
		TextView mPrice = (TextView)view.findViewById(R.id.mPrice);
		mPrice.setText("￥"+(TextUtils.isEmpty(bean.getShownum()) ?"0" : bean.getShownum())+"元/人");
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//跳转
				Intent intent = new Intent(getActivity(), RouteWebViewActivity.class);
				intent.putExtra("webViewTitle", bean.getShowname());
				intent.putExtra("webViewUrl", bean.getH5url());
				intent.putExtra("routid", bean.getUmallid());
				intent.putExtra("st_praise", "0");
				intent.putExtra("position", 0);
				startActivity(intent);
			}
		});
		return view;
	}
	
	@Override
	protected int getLayoutId() {
		return R.layout.ua001_my_fragment;
	}

	@Override
	public void updateNotify() {
		mHandler.sendEmptyMessage(UPDATE_UNREAD_MSG_NUM);
	}
	
	private void setUnreadMsg(){
		if (!UserInfo.getInstance().isLogin()) {
			unread_msg_number.setVisibility(View.GONE);
		}else {
			int unreadMsgCountTotal = EMChatManager.getInstance().getUnreadMsgsCount();
			if(unreadMsgCountTotal>0){
				unread_msg_number.setVisibility(View.VISIBLE);
				if (unreadMsgCountTotal > 99) {
					unread_msg_number.setText("99+");
				}else {
					unread_msg_number.setText(unreadMsgCountTotal+"");
				}
			}else{
				unread_msg_number.setVisibility(View.GONE);
			}
		}
	}

}
