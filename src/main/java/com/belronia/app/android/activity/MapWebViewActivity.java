/*
 * Shows a map page in a WebView, with a share button in the title bar. The serialized bean passed
 * in the "bean" extra supplies the title, the page URL and the share details. initData needs
 * initViewFromXML to have run first, because that is where the bean and the WebView are found.
 */
package com.belronia.app.android.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.belronia.app.android.R;
import com.belronia.app.android.beans.UD001QuestionAndAnswerListBean;
import com.belronia.app.android.beans.UserInfo;
import com.belronia.app.android.widget.ShareDialog;

/**
 * 地图展示页面
 */
public class MapWebViewActivity extends BelroNiaBaseActivity
{
	/**
	 * 网页加载控件
	 * 
	 */
	private WebView mWebView = null;
	private UD001QuestionAndAnswerListBean resouceBean = null;

	@Override
	public void fillView() throws Exception
	{}

	@Override
	public void initData() throws Exception
	{
		// Before the URL loads, JavaScript, DOM storage and database storage are turned on with
		// UTF-8 as the default encoding. Setting a WebViewClient keeps link loading inside this
		// WebView.
		mWebView.requestFocus();

		WebSettings webSettings = mWebView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);

		mWebView.setWebViewClient(new MyWebViewClient());

		mWebView.loadUrl(resouceBean.getMapurl());
	}

	class MyWebViewClient extends WebViewClient
	{
	}

	@Override
	public void initListener() throws Exception
	{
		findViewById(R.id.left_img).setOnClickListener(this);
		findViewById(R.id.relative_right).setOnClickListener(this);
	}

	@Override
	public void initViewFromXML(Bundle savedInstanceState) throws Exception
	{
		setTitleBar(R.layout.title_one);
		setContent(R.layout.web_view_activity);

		// The bean must be present. The title, the URL and sharing all read from it without a null
		// check.
		resouceBean = (UD001QuestionAndAnswerListBean) getIntent()
				.getSerializableExtra("bean");

		TextView title = (TextView) findViewById(R.id.left);
		title.setText(resouceBean.getTitle());

		mWebView = (WebView) findViewById(R.id.mWebView);
		ImageView right = (ImageView) findViewById(R.id.right);
		right.setImageResource(R.drawable.share_icon);
		right.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onButtonClick(View v) throws Exception
	{
		// super.onButtonClick is outside the try, so its exceptions go to the caller instead of to
		// uploadException.
		super.onButtonClick(v);
		try
		{
			switch (v.getId())
			{
			case R.id.left_img:
				finishActivity();
				break;
			case R.id.relative_right:
				ShareDialog dialog = new ShareDialog();
				Bundle bundle = new Bundle();
				bundle.putString("umallid",
						"游记ID：" + resouceBean.getYid());
				dialog.setArguments(bundle);
				dialog.setShareTitle(resouceBean.getTitle());
				dialog.setShareContent(resouceBean.getContent());
				// The share link is the map URL plus "&up=", then the chat user id with the suffix
				// "VD003". Using "&" assumes the map URL already has a query string.
				dialog.setShareUrl(resouceBean.getMapurl() + "&up="
						+ UserInfo.getInstance().getHx_user() + "VD003");
				// photos lists the post's pictures with commas; the first one is shared
				dialog.setBitmapUrl(resouceBean.getPhotos() == null ? null : resouceBean.getPhotos().split(",")[0]);
				dialog.setReserved("");
				dialog.show(getSupportFragmentManager(), "ShareDialog");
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
}
