/*
 * Shows one bill record passed in through the launching Intent as a serialized TripBillBean, and
 * lets the user share it by email. initViewFromXML does all the work: it inflates the title bar
 * and content, reads the bean, binds the views and fills them at once, so fillView and initData
 * stay empty. initListener routes the back image and the right-hand title area to onButtonClick,
 * which either closes the screen or builds an HTML body from the bean and hands it to
 * ShareEmailUtil.
 */
package com.belronia.app.android.activity.message;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belronia.app.android.R;
import com.belronia.app.android.activity.BelroNiaBaseActivity;
import com.belronia.app.android.beans.TripBillBean;
import com.belronia.app.android.beans.UserInfo;
import com.belronia.app.android.utils.ShareEmailUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class VM004_4BillDetailActivity extends BelroNiaBaseActivity
{
    /**
     * Set once in initViewFromXML from the "resultBean" extra and read again when sharing, so the
     * launching Intent must carry it.
     */
    private TripBillBean resultBean = null;

    private ImageView billTypeMark = null;
    private TextView billTitle = null;
    private TextView billTime = null;
    private TextView billTotalPrice = null;
    private TextView billSinglePrice = null;
    private TextView billNum = null;
    private TextView billBillingType = null;
    private TextView billDesc = null;

    @Override
    public void fillView() throws Exception
    {

    }

    @Override
    public void initData() throws Exception
    {

    }

    @Override
    public void initListener() throws Exception
    {
        // Both views use this activity as their listener, so their clicks end up in onButtonClick.
        findViewById(R.id.relative_right).setOnClickListener(this);
        findViewById(R.id.left_img).setOnClickListener(this);
    }

    @Override
    public void initViewFromXML(Bundle arg0) throws Exception
    {
        setTitleBar(R.layout.title_one);
        setContent(R.layout.vm004_4_bill_detail_activity);
        // The bean must be read before the binding below, because every view is filled from it
        // later in this same method.
        resultBean = (TripBillBean) getIntent().getSerializableExtra("resultBean");
        // The title bar's right image becomes the share icon, and the click is caught on the
        // enclosing relative_right view registered in initListener.
        ImageView right = (ImageView) findViewById(R.id.right);
        right.setVisibility(View.VISIBLE);
        right.setImageResource(R.drawable.share_icon);

        TextView left = (TextView) findViewById(R.id.left);
        left.setVisibility(View.INVISIBLE);

        billTypeMark = (ImageView) findViewById(R.id.billTypeMark);
        billTitle = (TextView) findViewById(R.id.billTitle);
        billTime = (TextView) findViewById(R.id.billTime);
        billTotalPrice = (TextView) findViewById(R.id.billTotalPrice);
        billSinglePrice = (TextView) findViewById(R.id.billSinglePrice);
        billNum = (TextView) findViewById(R.id.billNum);
        billBillingType = (TextView) findViewById(R.id.billBillingType);
        billDesc = (TextView) findViewById(R.id.billDesc);

        // Each of six exact category strings selects its own drawable. Calling equals on the
        // literal keeps a null type from throwing, and any unmatched value leaves billTypeMark as
        // the layout defines it.
        String rectType = resultBean.getRec_type();
        if ("交通".equals(rectType))
        {
            billTypeMark.setImageResource(R.drawable.bill_type_traffic_01);
        }
        else if ("住宿".equals(rectType))
        {
            billTypeMark.setImageResource(R.drawable.bill_type_accommodation_02);
        }
        else if ("门票".equals(rectType))
        {
            billTypeMark.setImageResource(R.drawable.bill_type_tickets_03);
        }
        else if ("餐饮".equals(rectType))
        {
            billTypeMark.setImageResource(R.drawable.bill_type_food_and_beverage_04);
        }
        else if ("游购".equals(rectType))
        {
            billTypeMark.setImageResource(R.drawable.bill_type_travel_purchase_05);
        }
        else if ("其它".equals(rectType))
        {
            billTypeMark.setImageResource(R.drawable.bill_type_other_06);
        }

        billTitle.setText(resultBean.getRec_title());
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // getTimestam is parsed as epoch milliseconds, and a non-numeric string makes Long.valueOf
        // throw. The date is shown in the device's default time zone as year-month-day
        // hour:minute.
        billTime.setText(sf.format(new Date(Long.valueOf(resultBean.getTimestam()))));
        billTotalPrice.setText("游购总价：" + resultBean.getPrice().toString());
        billSinglePrice.setText(resultBean.getPrice_unit().toString());
        billNum.setText(resultBean.getPrice_count().toString());
        billBillingType.setText("结算方式：" + resultBean.getPay_method());

        billDesc.setText("备注：" + resultBean.getMemo());
    }

    protected void onButtonClick(View v) throws Exception
    {
        super.onButtonClick(v);
        switch (v.getId())
        {
        case R.id.left_img:
            finishActivity();
            break;
        case R.id.relative_right:
            // The share body wraps ShareEmailUtil's content for this bean in a minimal HTML and
            // body envelope. The subject puts the current user's nickname from the UserInfo
            // singleton into the fixed title text.
            ShareEmailUtil shareEmailUtil = new ShareEmailUtil(this);
            StringBuffer sb = new StringBuffer();
            sb.append("<HTML>");
            sb.append("<body>");
            sb.append(shareEmailUtil.getShareContent(resultBean));
            sb.append("</body>");
            sb.append("</HTML>");
            String title = "来自" + UserInfo.getInstance().getNickname() + "的记账列表";
            shareEmailUtil.shareEmail(title, sb.toString(), "");
        default:
            break;
        }
    }
}
