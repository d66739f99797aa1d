/*
 * Shows a guide's full profile from a LocalContentBean passed as the data extra: initViewFromXML
 * binds the views and sizes the avatar, initData reads the bean, and fillView writes its fields
 * into the views. The back button finishes the activity, and exceptions in click handling go to
 * uploadException.
 */
package com.belronia.app.android.activity.ranking;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.pami.utils.ImageLoaderUtils;
import com.pami.widget.MenuGridView;
import com.belronia.app.android.MyApplication;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.BelroNiaBaseActivity;
import com.belronia.app.android.adapter.UserCharacterAdapter;
import com.belronia.app.android.beans.LocalContentBean;

import java.util.ArrayList;
import java.util.List;

public class ExpertRankingInfoActivity extends BelroNiaBaseActivity{
	
	//引导员所有信息
	private LocalContentBean requestBean = null;
	
	//引导员头像
	private ImageView userAvatar = null;
	//引导员昵称，性别
	private TextView userNameAndSex = null;
	//引导员年龄
	private TextView userAge = null;
	//职业
	private TextView jobType = null;
	//常住地
	private TextView userLocation = null;
	//用户QQ
	private TextView userQQ = null;
	//微信号
	private TextView userWeiXin = null;
	//简介
	private TextView userDesc = null;
	//性格
	private MenuGridView userCharacter = null;
	
	/**
	 * Character tags split from the bean's comma-separated character field and shown in the grid.
	 */
	private List<String> mData = new ArrayList<String>();

	private UserCharacterAdapter adapter = null;
	
	@Override
	public void fillView() throws Exception {
		//头像
		ImageLoaderUtils.getinstance(this).getImage(userAvatar,
				requestBean.getAvatar());
		//昵称，性别
		String userNameAndSexStr = "";
		// A sex of "1" shows 女 and any other value 男; getSex must be non-null for this comparison.
		if(requestBean.getSex().equals("1")){
			userNameAndSexStr = requestBean.getNickname() + "  女";
		}else{
			userNameAndSexStr = requestBean.getNickname() + "  男";
		}
		userNameAndSex.setText(userNameAndSexStr);
		//年龄
		userAge.setText("年龄：" + requestBean.getAge());
		//从业类型
		jobType.setText("从业类型：" + requestBean.getJob_type());
		//常住地
		userLocation.setText("常住地：" + requestBean.getLocation());
		//QQ
		userQQ.setText("QQ：" + requestBean.getQq());
		//微信
		userWeiXin.setText("微信：" + requestBean.getWeixin());
		//简介
		userDesc.setText(requestBean.getIntro());
		
		// An empty or null value leaves the grid without an adapter; "calm,kind" becomes two
		// items, "calm" and "kind".
		String userCharactervalye = requestBean.getCharacter();
		if(!TextUtils.isEmpty(userCharactervalye)){
			String[] userCharacters =  userCharactervalye.split(",");
			for(String character : userCharacters){
				mData.add(character);
			}
			adapter = new UserCharacterAdapter(this, mData, R.layout.user_character_item);
			userCharacter.setAdapter(adapter);
		}
	}

	@Override
	public void initData() throws Exception {
		// fillView reads this bean, so it must be set before fillView runs.
		requestBean = (LocalContentBean) getIntent().getSerializableExtra("data");
	}

	@Override
	public void initListener() throws Exception {
		//返回
		findViewById(R.id.backBtn).setOnClickListener(this);
	}

	@Override
	public void initViewFromXML(Bundle savedInstanceState) throws Exception {
		hideTitleBar();
		setContent(R.layout.expert_ranking_info);
		
		//引导员头像
		userAvatar = (ImageView) findViewById(R.id.userAvatar);
		// The avatar fills the screen width at a 720:430 ratio, e.g. 1080 px wide gives 1080 * 430
		// / 720 = 645 px high.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) userAvatar.getLayoutParams();
		lp.width = MyApplication.getInstance().getDiaplayWidth();
		lp.height = MyApplication.getInstance().getDiaplayWidth() * 430 / 720;
		userAvatar.setLayoutParams(lp);
		
		//引导员昵称，性别
		userNameAndSex = (TextView) findViewById(R.id.userNameAndSex);
		//引导员年龄
		userAge = (TextView) findViewById(R.id.userAge);
		//职业
		jobType = (TextView) findViewById(R.id.jobType);
		//常住地
		userLocation = (TextView) findViewById(R.id.userLocation);
		//用户QQ
		userQQ = (TextView) findViewById(R.id.userQQ);
		//微信号
		userWeiXin = (TextView) findViewById(R.id.userWeiXin);
		//简介
		userDesc = (TextView) findViewById(R.id.userDesc);
		//性格
		userCharacter = (MenuGridView) findViewById(R.id.userCharacter);
		
	}

	@Override
	protected void onButtonClick(View v) {
		try {
			super.onButtonClick(v);
			switch (v.getId()) {
			case R.id.backBtn:
				finishActivity();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			// Errors are passed to uploadException rather than printed.
			uploadException(e);
		}
	}
	
	
}
