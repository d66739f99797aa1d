/*
 * Shows a web page under a title bar: the title and address come from the webViewTitle and
 * webViewUrl extras, the page loads with JavaScript, DOM storage and database storage turned on,
 * and the back button finishes the screen.
 */
package com.belronia.app.android.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.belronia.app.android.R;

public class WebViewActivity extends BelroNiaBaseActivity 
{
	private WebView mWebView = null;
	private String webViewTitle = null;
	private String webViewUrl = null;
	@Override
	public void fillView() throws Exception {
	}

	@Override
	public void initData() throws Exception 
	{
        // Relies on initViewFromXML having already set mWebView and webViewUrl.
        mWebView.requestFocus();
        
		WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true); //支持js
        webSettings.setDefaultTextEncodingName("utf-8");
        webSettings.setDomStorageEnabled(true); 
        webSettings.setDatabaseEnabled(true);
        // Setting any WebViewClient, even this empty one, keeps followed links inside this WebView
        // instead of handing them to another app.
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.loadUrl(webViewUrl);
	}
	@Override
	public void initListener() throws Exception
	{
		findViewById(R.id.left_img).setOnClickListener(this);
	}
	@Override
	public void initViewFromXML(Bundle savedInstanceState) throws Exception // 初始化控件
	{
		setTitleBar(R.layout.title_one);
		setContent(R.layout.web_view_activity);
		webViewTitle = getIntent().getStringExtra("webViewTitle");
		webViewUrl = getIntent().getStringExtra("webViewUrl");
		TextView title = (TextView) findViewById(R.id.left);
		title.setText(webViewTitle);
		mWebView = (WebView)findViewById(R.id.mWebView);
	}
	@Override
	protected void onButtonClick(View v) throws Exception 
	{
		super.onButtonClick(v);
		try {
			switch (v.getId()) {
			case R.id.left_img:
				finishActivity();
				break;
			}
		} catch (Exception e) {
			// Click errors are uploaded instead of being passed on.
			uploadException(e);
		}
	}
	
	class MyWebViewClient extends WebViewClient
    {
    }
}
