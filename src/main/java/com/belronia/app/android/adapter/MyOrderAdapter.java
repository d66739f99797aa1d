/*
 * Binds order entries to rows and routes each row's pay and clear buttons back to one registered
 * listener by position. getViews fills in the title, order id, nickname and total. It then picks
 * the paid or unpaid look from is_pay, which sets the status text and color, whether the clear
 * button shows, and what the pay button says. The listener field is read at click time, so a
 * listener set after rows are bound still takes effect.
 */
package com.belronia.app.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.pami.adapter.ViewHolder;
import com.pami.utils.ImageLoaderUtils;
import com.belronia.app.android.R;
import com.belronia.app.android.beans.OrderBean;

import java.util.List;

public class MyOrderAdapter extends BelroNiaBaseAdapter<OrderBean>
{
    /**
     * Null until setOnItemClickListener is called; while it is null, button clicks do nothing.
     */
    private OnItemClickListener onItemClickListener = null;
    
    public MyOrderAdapter(Context context, List<OrderBean> mData, int layoutId)
    {
        super(context, mData, layoutId);

    }
    
    @Override
    public void getViews(ViewHolder view, OrderBean bean, final int position)
    {
        try
        {
            final String roadTitle = bean.getTitle();
            final TextView orderDesc = (TextView) view.getView(R.id.orderDesc);
            
            // INVISIBLE rather than GONE keeps the space the description takes, whether or not the
            // order has a title.
            if (TextUtils.isEmpty(roadTitle))
            {
                orderDesc.setVisibility(View.INVISIBLE);
            }
            else
            {
                orderDesc.setVisibility(View.VISIBLE);
                orderDesc.setText(roadTitle);
            }

            view.setText(R.id.orderId, "订单号：" + bean.getOrderid())
                .setText(R.id.orderTitle, bean.getNickname())
                .setText(R.id.payNum, "实付款：￥" + bean.getSum_price());
            final String isPayStr = bean.getIs_pay();
            final TextView isPay = (TextView) view.getView(R.id.isPay);
            final Button payBtn = (Button) view.getView(R.id.payBtn);
            final Button clearOrderBtn = (Button) view.getView(R.id.clearOrderBtn);

            // Only the exact string "1" counts as paid, so null, empty or any other value takes
            // the unpaid branch with the clear button visible. The paid branch relabels the pay
            // button as 评价 but keeps the same click handler. So onClickPayBtn fires in both
            // states, and the receiver has to check is_pay itself.
            if ("1".equals(isPayStr))
            {
                isPay.setText("已支付");
                isPay.setTextColor(mContext.getResources().getColor(R.color.button_color_bj));
                view.getView(R.id.mark).setBackgroundColor(mContext.getResources().getColor(R.color.button_color_bj));
                clearOrderBtn.setVisibility(View.INVISIBLE);
                payBtn.setBackgroundResource(R.drawable.my_order_pay_bj_two);
                payBtn.setText("评价");
            }
            else
            {
                isPay.setText("待支付");
                isPay.setTextColor(mContext.getResources().getColor(R.color.red1));
                view.getView(R.id.mark).setBackgroundColor(mContext.getResources().getColor(R.color.red1));
                clearOrderBtn.setVisibility(View.VISIBLE);
                payBtn.setBackgroundResource(R.drawable.all_button_bg);
                payBtn.setText("支付");
                
            }
            
            final ImageView ic_head_portrait = (ImageView) view.getView(R.id.ic_head_portrait);
            ImageLoaderUtils.getinstance(mContext).getImage(ic_head_portrait, bean.getAvatar(), R.drawable.avatar_default);
            
            // The listeners are set again on every bind and capture the final position. A click
            // therefore reports the index of the item most recently bound to this row.
            payBtn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (onItemClickListener != null)
                    {
                        onItemClickListener.onClickPayBtn(position);
                    }
                }
            });
            clearOrderBtn.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (onItemClickListener != null)
                    {
                        onItemClickListener.onClickClearBtn(position);
                    }
                }
            });
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    public OnItemClickListener getOnItemClickListener()
    {
        return onItemClickListener;
    }
    
    public void setOnItemClickListener(OnItemClickListener onItemClickListener)
    {
        this.onItemClickListener = onItemClickListener;
    }
    
    /**
     * Callback for the two row buttons; each method receives the adapter position of the row whose
     * button was clicked.
     */
    public static interface OnItemClickListener
    {
        public void onClickPayBtn(int position);
        
        public void onClickClearBtn(int position);
    }
}
