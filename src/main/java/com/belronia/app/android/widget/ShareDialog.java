/*
 * Shows a title-less dialog of six share buttons and forwards a tap on any of them to a UmengShare
 * built from the fragment's arguments. Callers fill the title, content, URL, reserved and image
 * fields through the setters, and onClick reads them only when a button is tapped, so later setter
 * calls affect later shares. Each button passes its own integer code with the same title, URL,
 * reserved value and image URL, and with the content followed by a fixed site address.
 */
package com.belronia.app.android.widget;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.pami.utils.MLog;
import com.belronia.app.android.R;
import com.belronia.app.android.umeng.UmengShare;

public class ShareDialog extends DialogFragment implements View.OnClickListener {

	private TextView btn_weixin = null;
	private TextView btn_pyq = null;
	private TextView btn_sina = null;
	private TextView btn_qq = null;
	private TextView btn_qzon = null;
	private TextView btn_sms = null;
	private UmengShare share = null;
	private String shareTitle = null;
	private String shareContent = null;
	private String shareUrl = null;
	/**
	 * Starts as an empty string, unlike the other share fields, so an unset reserved value is
	 * passed as "" rather than null.
	 */
	private String reserved = "";
	private String bitmapUrl = null;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Must run before the dialog gets its content, and DialogFragment installs that content
		// only after onCreateView returns.
		getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Fully transparent ARGB colour, so only the inflated layout's own background is drawn
		// instead of the default dialog frame.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
		// attachToRoot is false because DialogFragment adds the returned view itself.
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.share_layout, container, false);
		btn_weixin = (TextView) view.findViewById(R.id.btn_weixin);
		btn_weixin.setOnClickListener(this);
		btn_pyq = (TextView) view.findViewById(R.id.btn_pyq);
		btn_pyq.setOnClickListener(this);
		btn_sina = (TextView) view.findViewById(R.id.btn_sina);
		btn_sina.setOnClickListener(this);
		btn_qq = (TextView) view.findViewById(R.id.btn_qq);
		btn_qq.setOnClickListener(this);
		btn_qzon = (TextView) view.findViewById(R.id.btn_qzon);
		btn_qzon.setOnClickListener(this);
		btn_sms = (TextView) view.findViewById(R.id.btn_sms);
		btn_sms.setOnClickListener(this);
		// Requires an arguments Bundle set before the dialog is shown, because getArguments()
		// returns null otherwise and this line throws; the value under "umallid" goes to
		// UmengShare as is.
		share = new UmengShare(getActivity(), getArguments().getString("umallid"));
		return view;
	}

	@Override
	public void onClick(View v) {
		try {
			switch (v.getId()) {
			case R.id.btn_weixin:
				// shareContent is concatenated, so if it was never set the text starts with the
				// word null, followed by the address.
				share.sharePlatform(0, shareTitle, shareContent + "http://www.travelapp.example", shareUrl, reserved, bitmapUrl);
				break;
				
			case R.id.btn_pyq:
				share.sharePlatform(1, shareTitle, shareContent + "http://www.travelapp.example", shareUrl, reserved, bitmapUrl);
				break;
				
			case R.id.btn_sina:
				share.sharePlatform(2, shareTitle, shareContent + "http://www.travelapp.example", shareUrl, reserved, bitmapUrl);
				break;
				
			case R.id.btn_qq:
				// Codes do not follow button order: btn_qq sends 4, btn_qzon 5 and btn_sms 3.
				share.sharePlatform(4, shareTitle, shareContent + "http://www.travelapp.example", shareUrl, reserved, bitmapUrl);
				break;
				
			case R.id.btn_qzon:
				share.sharePlatform(5, shareTitle, shareContent + "http://www.travelapp.example", shareUrl, reserved, bitmapUrl);
				break;
				
			case R.id.btn_sms:
				share.sharePlatform(3, shareTitle, shareContent + "http://www.travelapp.example", shareUrl, reserved, bitmapUrl);
				break;
			}
		} catch (Exception e) {
			MLog.e("yyg", "系统奔溃了");
			e.printStackTrace();
		}
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public String getShareUrl() {
		return shareUrl;
	}
	
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
	
	public String getReserved() {
		return reserved;
	}
	
	public void setReserved(String reserved) {
		this.reserved = reserved;
	}	
	
	public String getBitmapUrl() {
		return bitmapUrl;
	}
	
	public void setBitmapUrl(String bitmapUrl) {
		this.bitmapUrl = bitmapUrl;
	}
	
	
}
