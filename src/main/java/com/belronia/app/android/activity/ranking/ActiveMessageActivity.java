/*
 * Shows a member's name, sex, place of residence and avatar taken from the ActiveContentBean
 * passed in the "bean" extra, as the home page avatar click sends it. All filling happens in
 * initViewFromXML, while fillView and initData do nothing.
 */
package com.belronia.app.android.activity.ranking;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pami.utils.ImageLoaderUtils;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.BelroNiaBaseActivity;
import com.belronia.app.android.beans.ActiveContentBean;

/**
 * 显示会员的个人信息
 */
public class ActiveMessageActivity extends BelroNiaBaseActivity{
	private TextView userName = null;
	private TextView userSex =null;
	private TextView userLocation = null;
	private ImageView avatar = null;
	@Override
	public void fillView() throws Exception {

	}

	@Override
	public void initData() throws Exception {

	}

	@Override
	public void initListener() throws Exception {
		findViewById(R.id.left_img).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finishActivity();
			}
		});
	}

	@Override
	public void initViewFromXML(Bundle savedInstanceState) throws Exception {
		setTitleBar(R.layout.title_one);
		setContent(R.layout.active_message_activity);
		// The bean is read before the views are filled, and each of its fields below is used
		// without a null check on the bean itself.
		ActiveContentBean bean = (ActiveContentBean)getIntent().getSerializableExtra("bean");
		userName = (TextView)findViewById(R.id.userName);
		userSex = (TextView)findViewById(R.id.userSex);
		userLocation = (TextView)findViewById(R.id.userLocation);
		avatar = (ImageView)findViewById(R.id.avatar);
		
		TextView title = (TextView)findViewById(R.id.left);
		title.setText("会员个人信息");
		
		ImageLoaderUtils.getinstance(this).getImage(avatar, bean.getAvatar());
		
		String name = bean.getUname();
		// An empty name leaves only the label, so the row still shows.
		if(TextUtils.isEmpty(name)){
			userName.setText("姓名：");
		}else{
			userName.setText("姓名："+name);
		}
		
		String sex = bean.getSex();
		if(TextUtils.isEmpty(sex)){
			userSex.setText("性别：");
		}else{
			// A sex value of "0" is shown as male, and any other non-empty value as female.
			if("0".equals(sex)){
				userSex.setText("性别：男");
			}else{
				userSex.setText("性别：女");
			}
		}
		
		String location = bean.getLocation();
		if(TextUtils.isEmpty(location)){
			userLocation.setText("常住地：");
		}else{
			userLocation.setText("常住地："+location);
		}
	}

}
