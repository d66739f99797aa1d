/*
 * Shares a title, text, link and image to one social platform through the Umeng social SDK, then
 * reports the outcome to the app's server. sharePlatform maps an UMENGSHARE_ code to a SHARE_MEDIA
 * target, registers that platform's handler and fills its content object on a freshly fetched
 * controller. It then calls postShare, whose listener shows toasts and, on completion, sends the
 * platform name, the result and umallid through InitDataPorvider. A static instance is cached per
 * activity and umallid pair, and replaced whenever either changes.
 */
package com.belronia.app.android.umeng;

import android.app.Activity;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.pami.listener.HttpActionListener;
import com.belronia.app.android.R;
import com.belronia.app.android.requestporvider.InitDataPorvider;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

import java.util.HashMap;
import java.util.Map;

public class UmengShare implements HttpActionListener {
	private InitDataPorvider porvider = null;
	private static UmengShare umengShare;
	private Activity activity;
	/**
	 * Looked up by the descriptor "com.umeng.share"; sharePlatform fetches it again on every call.
	 */
	private UMSocialService mController = UMServiceFactory
			.getUMSocialService("com.umeng.share");

	/**
	 * Codes passed as sharetype. MESSAGE and EMAIL leave shareId null, so nothing is posted for
	 * them.
	 */
	public static final int UMENGSHARE_WEIXIN = 0;

	public static final int UMENGSHARE_WEIXINCIRCLE = 1;

	public static final int UMENGSHARE_SINA = 2;

	public static final int UMENGSHARE_MESSAGE = 3;

	public static final int UMENGSHARE_QQ = 4;

	public static final int UMENGSHARE_QZONE = 5;
	public static final int UMENGSHARE_EMAIL = 6;


	/**
	 * Sent as "umallid" in the result report, and part of the cached instance's identity in
	 * getinstance.
	 */
	private String umallid = null;
	private UMImage umimage;


	public UmengShare(Activity activity, String umallid) {
		super();
		this.activity = activity;
		// This object is the provider's listener, but its callbacks below are empty, so the
		// server's replies to "share" are not acted on.
		porvider = new InitDataPorvider(activity, this);
		this.umallid = umallid;

	}

	/**
	 * Lazily created shared instance. It is created again whenever the activity or umallid
	 * differs from the ones the current instance was built with.
	 */
	public static UmengShare getinstance(Activity activity, String umallid) {
		// Double-checked test: the outer check skips locking when the cached instance matches. The
		// inner check stops two threads that both saw a mismatch from each building one. The
		// activity is compared by reference and umallid by TextUtils.equals, so two nulls count as
		// equal.
		if (umengShare == null || umengShare.activity != activity
				|| !TextUtils.equals(umengShare.umallid, umallid)) {
			synchronized (UmengShare.class) {
				if (umengShare == null || umengShare.activity != activity
						|| !TextUtils.equals(umengShare.umallid, umallid)) {
					umengShare = new UmengShare(activity, umallid);
				}
			}
		}
		return umengShare;
	}

	/**
	 * 分享到指定平台
	 * 
	 * @param sharetype
	 *            平台
	 * @param shareTitle
	 *            标题
	 * @param shareContent
	 *            内容
	 * @param shareUrl
	 *            分享的链接
	 * @param shareFriends
	 *            追加到标题后的文字
	 * @param bitmapUrl
	 *            bitmap的url
	 */
	public void sharePlatform(int sharetype, String shareTitle,
			String shareContent, String shareUrl, String shareFriends, String bitmapUrl) {
		// Stays null unless the switch picks one of the WEIXIN, WEIXIN_CIRCLE, SINA, QQ or QZONE
		// cases.
		SHARE_MEDIA shareId = null;
		mController = UMServiceFactory
				.getUMSocialService("com.umeng.share");
		// A null or empty bitmapUrl falls back to the launcher icon resource.
		if (TextUtils.isEmpty(bitmapUrl)) {
			umimage = new UMImage(activity, R.drawable.ic_launcher);
		} else {
			umimage = new UMImage(activity, bitmapUrl);
		}
		Log.e("yyg", "标题:" + shareTitle);
		Log.e("yyg", "内容:" + shareContent);
		Log.e("yyg", "RUL:" + shareUrl);
		Log.e("yyg", "图片:" + bitmapUrl);
		switch (sharetype) {
		case UMENGSHARE_WEIXIN:

			UMWXHandler wxHandler = new UMWXHandler(activity,
					"YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
			wxHandler.addToSocialSDK();
			WeiXinShareContent weiXinShareContent = new WeiXinShareContent();
			weiXinShareContent.setTitle(shareTitle);
			weiXinShareContent.setTargetUrl(shareUrl);
			weiXinShareContent.setShareContent(shareContent);
			weiXinShareContent.setShareMedia(umimage);

			mController.setShareMedia(weiXinShareContent);

			shareId = SHARE_MEDIA.WEIXIN;
			break;
		case UMENGSHARE_WEIXINCIRCLE:
			UMWXHandler wxCircleHandler = new UMWXHandler(activity,
					"YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");
			// Targets the circle variant. Like the QQ and QZONE cases, its title has shareFriends
			// appended; the WEIXIN and SINA cases use the title alone.
			wxCircleHandler.setToCircle(true);
			wxCircleHandler.addToSocialSDK();
			CircleShareContent circleShareContent = new CircleShareContent();
			circleShareContent.setTitle(shareTitle + shareFriends);
			circleShareContent.setShareContent(shareContent);
			circleShareContent.setShareMedia(umimage);
			circleShareContent.setTargetUrl(shareUrl);
			mController.setShareMedia(circleShareContent);
			shareId = SHARE_MEDIA.WEIXIN_CIRCLE;
			break;
		case UMENGSHARE_SINA:
			// 设置新浪SSO handler
			mController.getConfig().setSsoHandler(new SinaSsoHandler());

			SinaShareContent sinaShareContent = new SinaShareContent();
			// The link is appended straight onto the text with no separator. The same string is
			// also set on the controller together with the image.
			sinaShareContent.setShareContent(shareContent+ shareUrl);
			sinaShareContent.setShareMedia(umimage);
			sinaShareContent.setTitle(shareTitle);
			sinaShareContent.setTargetUrl(shareUrl);

			mController.setShareContent(shareContent + shareUrl);
			mController.setShareImage(umimage);
			mController.setShareMedia(sinaShareContent);

			shareId = SHARE_MEDIA.SINA;
			break;
		// No content or target is set for this code.
		case UMENGSHARE_MESSAGE:
			break;
		case UMENGSHARE_QQ:
			shareId = SHARE_MEDIA.QQ;
			UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(activity,
					"YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
			qqSsoHandler.addToSocialSDK();
			QQShareContent qqShareContent = new QQShareContent();
			qqShareContent.setShareImage(umimage);
			qqShareContent.setShareContent(shareContent);
			qqShareContent.setTitle(shareTitle + shareFriends);
			qqShareContent.setTargetUrl(shareUrl);
			mController.setShareMedia(qqShareContent);
			break;
		case UMENGSHARE_QZONE:

			shareId = SHARE_MEDIA.QZONE;
			QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(activity,
					"YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
			qZoneSsoHandler.addToSocialSDK();
			QZoneShareContent qzone = new QZoneShareContent();
			qzone.setShareContent(shareContent);
			qzone.setTargetUrl(shareUrl);
			qzone.setTitle(shareTitle + shareFriends);
			qzone.setShareImage(umimage);
			mController.setShareMedia(qzone);

			break;
		default:
			break;
		}
		// Only posts when a target was chosen above.
		if (shareId!=null) {
			mController.postShare(activity, shareId,
					new SocializeListeners.SnsPostListener() {

						@Override
						public void onStart() {
							Toast.makeText(activity, "正在启动,请稍候···",
									Toast.LENGTH_SHORT).show();
							Log.e("yyg", "正在启动,请稍候");
						}

						@Override
						public void onComplete(SHARE_MEDIA platform,
								int stCode, SocializeEntity entity) {
							// An exception while building the log line or the report is only
							// printed; a toast may already have been shown.
							try {
								StringBuffer sb = new StringBuffer();
								sb.append(entity.getShareContent());
								sb.append(entity.getShareCount());
								sb.append(entity.getShareMsg());
								Log.e("yyg", "分享结果:【" + platform.toString() + "】【"
										+ stCode + "】【" + sb.toString() + "】");
								String shareResult = "分享失败";
								// Only status code 200 counts as success; any other code is
								// reported as failure.
								if (stCode == 200) {

									Toast.makeText(activity, "分享成功",
											Toast.LENGTH_SHORT).show();
									shareResult = "分享成功";
								} else {
									Toast.makeText(activity, "分享失败",
											Toast.LENGTH_SHORT).show();
								}
								if (porvider != null) {
									ArrayMap<String, Object> params = new ArrayMap<String, Object>();
									// ymid, timestamp and memo are sent as empty strings.
									// ym_target is the enum name, e.g. "QZONE", and the map is
									// nested under "ad".
									Map<String, Object> adMap = new HashMap<String, Object>();
									adMap.put("ymid", "");
									adMap.put("timestamp", "");
									adMap.put("umallid", umallid);
									adMap.put("ym_target", platform.name());
									adMap.put("ym_result", shareResult);
									adMap.put("memo", "");
									params.put("ad", adMap);
									// Sent under the action name "share"; this class's callbacks
									// for it do nothing.
									porvider.share("share", params);
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
		}
	}

	@Override
	public void handleActionError(String actionName, Object object) {

	}

	@Override
	public void handleActionFinish(String actionName, Object object) {

	}

	@Override
	public void handleActionStart(String actionName, Object object) {

	}

	@Override
	public void handleActionSuccess(String actionName, Object object) {

	}
}
