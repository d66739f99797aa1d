/*
 * Hosts the app's four main tab pages in a view pager and bridges chat SDK events to the rest of
 * the app. initData builds the fragment list and registers the connection and group listeners.
 * fillView then needs that list to build the pager adapter, and it registers this activity for
 * chat events. Chat events, group changes and onResume all call notifyWatcher() on the shared
 * MessageConcreteWatched singleton so observers can refresh. New messages also raise a status-bar
 * notification that opens ChatActivity. onDestroy undoes the three registrations, and two Back
 * presses close to each other quit the app.
 */
package com.belronia.app.android.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.EMGroupChangeListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.util.NetUtils;
import com.pami.listener.AppLisntenerManager;
import com.pami.utils.JsonUtils;
import com.pami.utils.ScreenManager;
import com.pami.widget.NOScrollViewPager;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.chat.HXSDKHelper;
import com.belronia.app.android.activity.message.ChatActivity;
import com.belronia.app.android.adapter.MainPagerAdapter;
import com.belronia.app.android.beans.InviteMessage;
import com.belronia.app.android.beans.UserInfo;
import com.belronia.app.android.fragment.UA001MyFragment;
import com.belronia.app.android.fragment.UB001RouteFragment;
import com.belronia.app.android.fragment.UC001MasterFragment;
import com.belronia.app.android.fragment.UD001TravelsFragment;
import com.belronia.app.android.listener.ListenerManager;
import com.belronia.app.android.listener.MessageConcreteWatched;
import com.belronia.app.android.requestporvider.InitDataPorvider;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * 主页面
 */
public class MainActivity extends BelroNiaBaseActivity implements View.OnClickListener,
		EMEventListener
{
	/**
	 * 数据加载处理
	 * 
	 */
	private InitDataPorvider porvider = null;
	/**
	 * 主Fragment管理
	 * 
	 */
	private List<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * Fragment数据适配器
	 * 
	 */
	private MainPagerAdapter adapter = null;
	/**
	 * 输入框管理器
	 * 
	 */
	private InputMethodManager manager;
	/**
	 * 主视图切换
	 * 
	 */
	private NOScrollViewPager my_view_pager;
	/*---------------------底部控制器按钮-------------*/
	/**
	 * 我的功能按钮图标
	 * 
	 */
	private ImageView btn_my_iv = null;
	/**
	 * 我的功能按钮内容
	 * 
	 */
	private TextView btn_my_tv = null;
	/**
	 * 游记功能按钮图标
	 * 
	 */
	private ImageView btn_route_iv = null;
	/**
	 * 游记功能按钮内容
	 * 
	 */
	private TextView btn_route_tv = null;
	/**
	 * 导师功能按钮图标
	 * 
	 */
	private ImageView btn_master_iv = null;
	/**
	 * 导师功能按钮内容
	 * 
	 */
	private TextView btn_master_tv = null;
	/**
	 * 游帖功能按钮图标
	 * 
	 */
	private ImageView btn_travels_iv = null;
	/**
	 * 游帖功能按钮内容
	 * 
	 */
	private TextView btn_travels_tv = null;
	/**
	 * 判断当前账号是否在其他设备登录
	 * 
	 */
	public static boolean isConflict = false;
	/**
	 * 判断当前账号是否已经移除
	 * 
	 */
	private static boolean isCurrentAccountRemoved = false;

	/**
	 * Listener references are kept so that onDestroy can remove the same instances that initHX
	 * added.
	 */
	private MyConnectionListener connectionListener = null;
	private MyGroupChangeListener groupChangeListener = null;

	/**
	 * Umeng social service, used in onActivityResult to find the SSO handler for a request code.
	 */
	private UMSocialService mController = null;

	/**
	 * 是否尚未处理下线
	 * 
	 */
	boolean isDownLine = true;

	/**
	 * 完成返回keydown时间
	 * 
	 */
	private long upDownBackTime = 0;

	public static boolean getCurrentAccountRemoved()
	{
		return isCurrentAccountRemoved;
	}

	/**
	 * Must run after initData has filled the fragment list. With an empty list the adapter would
	 * have no pages and the offscreen limit would be 0.
	 */
	@Override
	public void fillView() throws Exception
	{
		// 注册一个事件监听
		EMChatManager.getInstance().registerEventListener(this);
		adapter = new MainPagerAdapter(getSupportFragmentManager(), fragments);
		my_view_pager.setAdapter(adapter);
		// Setting the offscreen limit to the page count (4 here) keeps every tab's fragment alive,
		// so switching tabs does not recreate them.
		my_view_pager.setOffscreenPageLimit(fragments.size());
		setViewPagerByIndex(0);
	}

	/**
	 * The fragment order here fixes the tab indexes that setViewPagerByIndex,
	 * changeTabStatusBySelectPager and onActivityResult use: 0 my, 1 route, 2 master, 3 travels.
	 */
	@Override
	public void initData() throws Exception
	{
		// The provider is created here and used by onResume. Its results come back through
		// handleActionSuccess, keyed by action name.
		porvider = new InitDataPorvider(MainActivity.this, this);
		initHX();
		fragments.add(new UA001MyFragment());
		fragments.add(new UB001RouteFragment());
		fragments.add(new UC001MasterFragment());
		fragments.add(new UD001TravelsFragment());
	}

	@Override
	public void initListener() throws Exception
	{
		findViewById(R.id.linear_button1).setOnClickListener(this);
		findViewById(R.id.linear_button2).setOnClickListener(this);
		findViewById(R.id.linear_button3).setOnClickListener(this);
		findViewById(R.id.linear_button4).setOnClickListener(this);
		// Keeps the tab highlight in step with the pager when the page changes other than through
		// a tab click.
		my_view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2)
			{

			}

			@Override
			public void onPageSelected(int arg0)
			{
				changeTabStatusBySelectPager(arg0);
			}

			@Override
			public void onPageScrollStateChanged(int arg0)
			{

			}
		});
	}

	/**
	 * Finds the pager and the eight tab views that resetTabStatus and changeTabStatusBySelectPager
	 * later change. Those methods fail if they run before this one.
	 */
	@Override
	public void initViewFromXML(Bundle savedInstanceState) throws Exception
	{
		setContentView(R.layout.activity_main);
		// 友盟自动检查更新
		UmengUpdateAgent.update(this);
		my_view_pager = (NOScrollViewPager) findViewById(R.id.my_view_pager);
		my_view_pager.setTouchIntercept(false);
		my_view_pager.setCanScroll(false);
		manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		/*--------------------底部按钮管理---------------------*/
		btn_my_iv = (ImageView) findViewById(R.id.btn_my_iv);
		btn_my_tv = (TextView) findViewById(R.id.btn_my_tv);
		btn_route_iv = (ImageView) findViewById(R.id.btn_route_iv);
		btn_route_tv = (TextView) findViewById(R.id.btn_route_tv);
		btn_master_iv = (ImageView) findViewById(R.id.btn_master_iv);
		btn_master_tv = (TextView) findViewById(R.id.btn_master_tv);
		btn_travels_iv = (ImageView) findViewById(R.id.btn_travels_iv);
		btn_travels_tv = (TextView) findViewById(R.id.btn_travels_tv);
		mController = UMServiceFactory.getUMSocialService("com.umeng.share");
	}

	/**
	 * Each of the four bottom buttons maps to its pager index. Any exception is reported through
	 * uploadException instead of being thrown.
	 */
	@Override
	protected void onButtonClick(View v)
	{
		try
		{
			super.onButtonClick(v);
			switch (v.getId())
			{
			case R.id.linear_button1:// 我的
				setViewPagerByIndex(0);
				break;
			case R.id.linear_button2:// 游记
				setViewPagerByIndex(1);
				break;
			case R.id.linear_button3:// 导师
				setViewPagerByIndex(2);
				break;
			case R.id.linear_button4:// 游帖
				setViewPagerByIndex(3);
				break;
			default:
				break;
			}
		}
		catch (Exception e)
		{
			// 异常捕获
			uploadException(e);
		}
	}

	/**
	 * 方法说明：根据ViewPager切换按钮状态
	 * 
	 * @param index
	 * @return void
	 */
	private void setViewPagerByIndex(int index)
	{
		// The highlight is set before the page changes, and the page changes without animation.
		// onPageSelected may then set the same highlight again, which is harmless because
		// resetTabStatus always clears first.
		changeTabStatusBySelectPager(index);
		my_view_pager.setCurrentItem(index, false);
	}
	
	/**
	 * 方法说明：根据当前选择Fragment切换Tab显示状态
	 * 
	 * @param index
	 * @return void
	 */
	private void changeTabStatusBySelectPager(int index)
	{
		// All tabs are reset to the unselected look first, so exactly one tab ends up highlighted
		// for indexes 0 to 4. Any other index leaves every tab unselected.
		resetTabStatus();
		switch (index)
		{
		case 0:
			btn_my_iv.setImageResource(R.drawable.my_icon_select);
			selectTab(btn_my_tv);
			break;
		case 1:
			btn_route_iv.setImageResource(R.drawable.route_icon_select);
			selectTab(btn_route_tv);
			break;
		case 2:
			btn_master_iv.setImageResource(R.drawable.master_icon_select);
			selectTab(btn_master_tv);
			break;
		case 3:
			btn_travels_iv.setImageResource(R.drawable.travels_icon_select);
			selectTab(btn_travels_tv);
			break;
		case 4:
			btn_my_iv.setImageResource(R.drawable.my_2);
			selectTab(btn_my_tv);
			break;
		default:
			break;
		}
	}

	/**
	 * 方法说明：选择当前Tab
	 * 
	 * @param tv void
	 */
	private void selectTab(TextView tv)
	{
		tv.setTextColor(getResources()
				.getColor(R.color.bottom_btn_select_color));
	}

	/**
	 * 方法说明：重置所有Tab状态
	 * 
	 * @return void
	 */
	private void resetTabStatus()
	{
		// 第一个Tab
		btn_my_iv.setImageResource(R.drawable.my_icon_no_select);
		btn_my_tv.setTextColor(getResources().getColor(
				R.color.bottom_btn_no_select_color));
		// 第二个Tab
		btn_route_iv.setImageResource(R.drawable.route_icon_no_select);
		btn_route_tv.setTextColor(getResources().getColor(
				R.color.bottom_btn_no_select_color));
		// 第三个Tab
		btn_master_iv.setImageResource(R.drawable.master_icon_no_select);
		btn_master_tv.setTextColor(getResources().getColor(
				R.color.bottom_btn_no_select_color));
		// 第四个Tab
		btn_travels_iv.setImageResource(R.drawable.travels_icon_no_select);
		btn_travels_tv.setTextColor(getResources().getColor(
				R.color.bottom_btn_no_select_color));
	}

	/** 环信监听消息 **/
	@Override
	public void onEvent(EMNotifierEvent event)
	{
		// Every handled event type notifies the message watchers. Only a new live message also
		// posts a status-bar notification.
		switch (event.getEvent())
		{
		case EventNewMessage: // 普通消息
		{
			// 通知消息观察者
			MessageConcreteWatched.getInstance().notifyWatcher();

			// For a new message, the event data is cast to EMMessage and its sender becomes the
			// "userId" extra for ChatActivity.
			EMMessage message = (EMMessage) event.getData();

			// 状态栏通知
			NotificationManager messageNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
					this);

			// For a single chat only "userId" is passed. For a group message, "chatType" 2 and the
			// group id (the message's recipient) are added as well.
			Intent intent = new Intent(this, ChatActivity.class);
			intent.putExtra("userId", message.getFrom());
			// 群聊消息打开群会话
			if (message.getChatType() == EMMessage.ChatType.GroupChat)
			{
				intent.putExtra("chatType", 2);
				intent.putExtra("groupId", message.getTo());
			}

			// 更新已有PendingIntent的extra，否则点击打开上一条消息的会话
			PendingIntent pendingIntent = PendingIntent.getActivity(
					MainActivity.this, 0, intent,
					67108864 | PendingIntent.FLAG_UPDATE_CURRENT);

			mBuilder.setContentIntent(pendingIntent);
			mBuilder.setContentTitle("消息");
			mBuilder.setContentText("游猫好友给您发来一条消息");
			mBuilder.setSmallIcon(R.drawable.swim_cat_icon);
			mBuilder.setWhen(System.currentTimeMillis());
			mBuilder.setDefaults(Notification.DEFAULT_SOUND);
			mBuilder.setAutoCancel(true);
			Notification notification = mBuilder.build();
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			// A fixed notification id is used, so each new message replaces the previous
			// notification instead of stacking another one.
			messageNotificationManager.notify(10001, notification);
			break;
		}
		// Offline and conversation-list events only refresh the watchers and do not post a
		// notification.
		case EventOfflineMessage:
		{
			MessageConcreteWatched.getInstance().notifyWatcher();
			break;
		}
		case EventConversationListChanged:
		{
			MessageConcreteWatched.getInstance().notifyWatcher();
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Every time the screen returns to the foreground, message state is refreshed and the user's
	 * master status is requested again.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		try
		{
			// 检测消息
			MessageConcreteWatched.getInstance().notifyWatcher();

			// The action name passed here must match the string checked in handleActionSuccess, or
			// the reply is ignored.
			porvider.findMyIsMaster("findMyIsMaster");
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * For the "findMyIsMaster" reply, user info is committed first. The "has_apply" field from the
	 * reply is then passed to the master listener, but only if one is registered.
	 */
	@Override
	public void handleActionSuccess(String actionName, Object object)
	{
		super.handleActionSuccess(actionName, object);
		try
		{
			/** 检测当前用户的导师状态 **/
			if ("findMyIsMaster".equals(actionName))
			{
				UserInfo.getInstance().commit(MainActivity.this);

				if (ListenerManager.getIntence().getOnMyIsMarseListener() != null)
				{
					ListenerManager
							.getIntence()
							.getOnMyIsMarseListener()
							.onIsMarse(
									JsonUtils
											.getFiledData(object.toString(), "has_apply"));
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/***** 聊天内容 ******/

	private void initHX()
	{
		// Keeps the listener instances in fields so that onDestroy can remove them.
		connectionListener = new MyConnectionListener();
		EMChatManager.getInstance().addConnectionListener(connectionListener);
		groupChangeListener = new MyGroupChangeListener();
		EMGroupManager.getInstance().addGroupChangeListener(
				groupChangeListener);
	}

	/**
	 * Handles chat connection changes. It shares the isDownLine flag with the activity so that the
	 * offline handler is called at most once per connection.
	 */
	private class MyConnectionListener implements EMConnectionListener
	{
		@Override
		public void onConnected()
		{
			// 重新连上后，再次在别处登录时还要提示
			isDownLine = true;
		}

		@Override
		public void onDisconnected(final int error)
		{
			// Handled on the UI thread, so the offline listener is only called there.
			runOnUiThread(new Runnable() {

				@Override
				public void run()
				{
					// Disconnects with code -1023 are ignored completely. Code -1014 triggers the
					// app-wide offline listener, and any other code leads to a network check.
					if (error != -1023)
					{
						if (error == -1014)
						{
							// 只处理一次下线
							if (isDownLine)
							{
								// Cleared before the listener call and set back by onConnected, so
								// further -1014 disconnects before a new login are ignored.
								isDownLine = false;
								AppLisntenerManager.getInstance()
										.getAppDownLineListener().onDowLine();
							}
						}
						else
						{
							NetUtils.hasNetwork(MainActivity.this);
						}
					}
				}
			});
		}
	}

	/**
	 * Undoes the event listener registered in fillView and the two listeners added in initHX. The
	 * null checks cover the case where initHX never ran.
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();

		EMChatManager.getInstance().unregisterEventListener(this);
		if (connectionListener != null)
		{
			EMChatManager.getInstance().removeConnectionListener(
					connectionListener);
		}
		if (groupChangeListener != null)
		{
			EMGroupManager.getInstance().removeGroupChangeListener(
					groupChangeListener);
		}
	}

	@Override
	protected boolean isSupportSwipeBack()
	{
		return false;
	}

	/**
	 * 方法说明：软键盘自动隐藏
	 * 
	 * @return void
	 */
	public void hideKeyboard()
	{
		// Does nothing when the window's soft input mode is already the hidden state, or when no
		// view has focus to give a window token.
		if (MainActivity.this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN)
		{
			if (MainActivity.this.getCurrentFocus() != null)
			{
				manager.hideSoftInputFromWindow(MainActivity.this
						.getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}

	/**
	 * Back needs two presses less than 2000 ms apart to quit. Example: a press at 10000 stores
	 * 10000 and shows a toast; a press at 11500 (1500 ms later) quits; a press at 13000 instead
	 * (3000 ms later) stores 13000 and shows the toast again.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean isFinish = false;
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			long currentTime = System.currentTimeMillis();
			// A value of 0 means no earlier press has been recorded since the activity started.
			if (upDownBackTime <= 0)
			{
				upDownBackTime = currentTime;
				showToast("再按一次退出");
			}
			else
			{
				if (currentTime - upDownBackTime >= 2000)
				{
					upDownBackTime = currentTime;
					showToast("再按一次退出");
				}
				else
				{
					ScreenManager.getScreenManager().popAllActivityExceptOne(
							MainActivity.class);
					ScreenManager.getScreenManager().popActivity(
							MainActivity.this);
					finish();
				}
			}
			// Back is always consumed here, so the default handling never finishes the activity on
			// its own.
			isFinish = true;
		}
		else
		{
			isFinish = super.onKeyDown(keyCode, event);
		}
		return isFinish;
	}

	/**
	 * Results with request code 131432 and RESULT_OK are passed to the fragment at index 2. Every
	 * result is also offered to the Umeng SSO handler registered for that request code.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK
				&& requestCode == 131432)
		{
			fragments.get(2).onActivityResult(requestCode, resultCode, data);
		}
		// 获取微博客户端相关的回调实例
		UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(
				requestCode);
		// A handler exists only for request codes that belong to Umeng SSO logins, so other
		// results skip this step.
		if (ssoHandler != null)
		{
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	/**
	 * Turns group events into locally stored group-chat text messages with a tone, then refreshes
	 * the message watchers on the UI thread.
	 */
	public class MyGroupChangeListener implements EMGroupChangeListener {

		@Override
		public void onInvitationReceived(String groupId, String groupName, String inviter, String reason)
		{
			// The invitation is recorded only if the group is already in the local group list.
			// Otherwise the method returns without doing anything.
			boolean hasGroup = false;
			for (EMGroup group : EMGroupManager.getInstance().getAllGroups())
			{
				if (group.getGroupId().equals(groupId))
				{
					hasGroup = true;
					break;
				}
			}
			if (!hasGroup)
				return;

			// 被邀请
			String st3 = getResources().getString(R.string.Invite_you_to_join_a_group_chat);
			// Creates a received text message in the group's conversation, made to look as if the
			// inviter sent it, so it shows in that chat.
			EMMessage msg = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
			msg.setChatType(EMMessage.ChatType.GroupChat);
			msg.setFrom(inviter);
			msg.setTo(groupId);
			// A random UUID gives each stored message its own id.
			msg.setMsgId(UUID.randomUUID().toString());
			msg.addBody(new TextMessageBody(inviter + " " + st3));
			// 保存邀请消息
			EMChatManager.getInstance().saveMessage(msg);
			// 提醒新消息
			HXSDKHelper.getInstance().getNotifier().viberateAndPlayTone(msg);

			// The watcher refresh is posted to the UI thread.
			runOnUiThread(new Runnable() {
				public void run()
				{
					MessageConcreteWatched.getInstance().notifyWatcher();
				}
			});
		}

		@Override
		public void onInvitationAccpted(String groupId, String inviter, String reason)
		{

		}
		
		@Override
		public void onInvitationDeclined(String groupId, String invitee, String reason)
		{

		}
		
		/**
		 * Removal from a group and dissolving a group only refresh the watchers on the UI thread.
		 */
		@Override
		public void onUserRemoved(String groupId, String groupName)
		{
			runOnUiThread(new Runnable() {
				public void run()
				{
					try
					{
						MessageConcreteWatched.getInstance().notifyWatcher();
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}

				}
			});
		}

		@Override
		public void onGroupDestroy(String groupId, String groupName)
		{
			// 群被解散
			runOnUiThread(new Runnable() {
				public void run()
				{
					MessageConcreteWatched.getInstance().notifyWatcher();
				}
			});

		}

		@Override
		public void onApplicationReceived(String groupId, String groupName, String applyer, String reason)
		{

			InviteMessage msg = new InviteMessage();
			msg.setFrom(applyer);
			msg.setTime(System.currentTimeMillis());
			msg.setGroupId(groupId);
			msg.setGroupName(groupName);
			msg.setReason(reason);

			// 群申请信息
			msg.setStatus(InviteMessage.InviteMesageStatus.BEAPPLYED);
			// 申请存为群会话中的一条消息并提醒
			EMMessage applyMsg = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
			// The request to join becomes a group-chat message from the applicant. Its text is the
			// applicant, a localized phrase, then the group name.
			applyMsg.setChatType(EMMessage.ChatType.GroupChat);
			applyMsg.setFrom(applyer);
			applyMsg.setTo(groupId);
			applyMsg.setMsgId(UUID.randomUUID().toString());
			applyMsg.addBody(new TextMessageBody(applyer + " " + getResources().getString(R.string.Apply_to_the_group_of) + groupName));
			EMChatManager.getInstance().saveMessage(applyMsg);
			HXSDKHelper.getInstance().getNotifier().viberateAndPlayTone(applyMsg);
			runOnUiThread(new Runnable() {
				public void run()
				{
					MessageConcreteWatched.getInstance().notifyWatcher();
				}
			});
		}
		
		/**
		 * An accepted application is stored as a message from the accepter in the group
		 * conversation, followed by the tone and a watcher refresh.
		 */
		@Override
		public void onApplicationAccept(String groupId, String groupName, String accepter)
		{

			String st4 = getResources().getString(R.string.Agreed_to_your_group_chat_application);
			EMMessage msg = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
			msg.setChatType(EMMessage.ChatType.GroupChat);
			msg.setFrom(accepter);
			msg.setTo(groupId);
			msg.setMsgId(UUID.randomUUID().toString());
			msg.addBody(new TextMessageBody(accepter + " " + st4));
			// 保存同意消息
			EMChatManager.getInstance().saveMessage(msg);
			// 提醒新消息
			HXSDKHelper.getInstance().getNotifier().viberateAndPlayTone(msg);

			runOnUiThread(new Runnable() {
				public void run()
				{
					MessageConcreteWatched.getInstance().notifyWatcher();
				}
			});

		}

		@Override
		public void onApplicationDeclined(String groupId, String groupName, String decliner, String reason)
		{
		}
	}
}
