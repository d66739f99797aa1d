/*
 * Shares trip-bill text by email through the social share SDK and reports each share's outcome to
 * the server. getShareContent builds an HTML-style mail body from a TripBillBean, and shareEmail
 * posts a title, text and optional image to the email platform. When the SDK calls back,
 * shareEmail shows a toast and sends a "share" report through porvider. This instance is
 * porvider's listener, but its four response callbacks have empty bodies, so the report's reply is
 * not acted on.
 */
package com.belronia.app.android.utils;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.pami.listener.HttpActionListener;
import com.belronia.app.android.beans.TripBillBean;
import com.belronia.app.android.requestporvider.InitDataPorvider;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.MailShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.EmailHandler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ShareEmailUtil implements HttpActionListener{
    private Context mContext = null;
    /**
     * Share service from the factory, keyed by "com.umeng.share"; shareEmail sets its media and
     * posts through it.
     */
    private UMSocialService mController = UMServiceFactory
            .getUMSocialService("com.umeng.share");
    private InitDataPorvider porvider = null;

    public ShareEmailUtil(Context context) {
        mContext = context;
        // Registers this object as the listener, so replies to the report sent from onComplete
        // come back to the handleAction methods below.
        porvider = new InitDataPorvider(context,this);
    }

    /**
     * 通过Email分享,附件地址不为空时作为图片附上
     */
    public void shareEmail(String titleString, String cotentString, String urlString) {
        // 添加Email平台
        EmailHandler emailHandler = new EmailHandler();
        // The email handler is added to the SDK on every call, before posting, so the EMAIL
        // platform is available to postShare.
        emailHandler.addToSocialSDK();

        MailShareContent mailShareContent = new MailShareContent();
        mailShareContent.setTitle(titleString);
        mailShareContent.setShareContent(cotentString);

        // The URL is attached as an image only when it is neither null nor empty; otherwise the
        // mail carries only the title and text.
        if (!TextUtils.isEmpty(urlString)) {
            UMImage image = new UMImage(mContext, urlString);
            mailShareContent.setShareImage(image);
        }

        // The content is set on the controller before postShare so that the post carries this
        // title, text and image.
        mController.setShareMedia(mailShareContent);

        mController.postShare(mContext, SHARE_MEDIA.EMAIL,
                new SocializeListeners.SnsPostListener() {
                    @Override
                    public void onStart() {
                        Toast.makeText(mContext, "正在启动,请稍候···",
                                Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onComplete(SHARE_MEDIA platform, int eCode,
                                           SocializeEntity entity) {
                        try {
                            StringBuffer sb = new StringBuffer();
                            sb.append(entity
                                    .getShareContent() + ""
                                    + entity.getShareCount() + ""
                                    + entity.getShareMsg());
                            Log.e("yyg", "分享结果:【"
                                    + platform.toString() + "】【" +
                                    eCode + "】【" +
                                    sb.toString() + "】");
                            String shareResult = "分享失败";
                            // Only result code 200 counts as success; any other code shows "分享失败"
                            // (share failed) and reports that same text.
                            if (eCode == 200) {
                                Toast.makeText(mContext, "分享成功",
                                        Toast.LENGTH_LONG).show();
                                shareResult = "分享成功";
                            } else {
                                Toast.makeText(mContext, "分享失败",
                                        Toast.LENGTH_LONG).show();
                            }

                            if (porvider != null) {
                                // Report payload: a single entry "ad" holding a map with the
                                // source label "记账邮件分享", the platform name in ym_target (for
                                // example "EMAIL") and the success or failure text in ym_result;
                                // ymid, timestamp and memo are sent empty.
                                ArrayMap<String, Object> params = new ArrayMap<String, Object>();
                                Map<String, Object> adMap = new HashMap<String, Object>();
                                adMap.put("ymid", "");
                                adMap.put("timestamp", "");
                                adMap.put("umallid", "记账邮件分享");
                                adMap.put("ym_target", platform.name());
                                adMap.put("ym_result", shareResult);
                                adMap.put("memo", "");

                                params.put("ad", adMap);
                                porvider.share("share", params);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * The body is the title, a run of spaces and the record time as yyyy-MM-dd HH:mm in the
     * device's default time zone, with getTimestam read as epoch milliseconds; </br>-separated
     * lines follow for total price, unit price in 元, count, payment method and memo. Price, unit
     * price and count must be non-null, since toString runs before the emptiness test. Empty
     * values print as "0", "未知" (unknown) for payment method, or "无" (none) for memo.
     */
    public String getShareContent(TripBillBean resultBean) {
        StringBuffer sb = new StringBuffer();
        sb.append(resultBean.getRec_title());
        sb.append("                    ");
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        sb.append(sf.format(new Date(Long
                .valueOf(resultBean.getTimestam()))));
        sb.append("</br>游购总价：");
        sb.append(TextUtils.isEmpty(resultBean.getPrice().toString()) ? "0" : resultBean
                .getPrice().toString());
        sb.append("</br>单价：");
        sb.append(TextUtils.isEmpty(resultBean.getPrice_unit().toString()) ? "0"
                : resultBean.getPrice_unit().toString());
        sb.append(" 元    数量：");
        sb.append(TextUtils.isEmpty(resultBean.getPrice_count().toString()) ? "0"
                : resultBean.getPrice_count().toString());
        sb.append("</br>结算方式：");
        sb.append(TextUtils.isEmpty(resultBean.getPay_method()) ? "未知"
                : resultBean.getPay_method());
        sb.append("</br>备注：");
        sb.append(TextUtils.isEmpty(resultBean.getMemo()) ? "无" : resultBean.getMemo());
        return sb.toString();
    }

    /**
     * The start, success, error and finish callbacks for the share report are left without
     * handling.
     */
    @Override
    public void handleActionStart(String action, Object dataObject) {

    }

    @Override
    public void handleActionSuccess(String action, Object dataObject) {

    }

    @Override
    public void handleActionError(String action, Object errorObject) {

    }

    @Override
    public void handleActionFinish(String action, Object dataObject) {

    }
}
