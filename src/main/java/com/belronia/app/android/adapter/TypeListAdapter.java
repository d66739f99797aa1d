/*
 * Lists trip places with cover image, owner avatar, nickname, age, tribe, trip times, day count,
 * prices, start location and distance. Each row shows a like icon that reflects has_collect and a
 * sex icon taken from the sex field. Five parts of the row report taps through
 * OnClickTypeItemDetails with only the row position, so the listener must look up the bean itself.
 * With no listener set, taps do nothing. Binding errors are printed rather than sent to the shared
 * exception hook.
 */
package com.belronia.app.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.pami.adapter.ViewHolder;
import com.belronia.app.android.R;
import com.belronia.app.android.beans.TypeListBean;

import java.util.List;

public class TypeListAdapter extends BelroNiaBaseAdapter<TypeListBean> {

    public interface OnClickTypeItemDetails {
        public void onClickZan(int position);

        public void onClickImg(int position);

        public void onClickComment(int position);

        public void onSignIn(int position);

        public void onClickUserAvatar(int position);
    }

    private OnClickTypeItemDetails onClickTypeItemDetails = null;

    public OnClickTypeItemDetails getOnClickTypeItemDetails() {
        return onClickTypeItemDetails;
    }

    public void setOnClickTypeItemDetails(OnClickTypeItemDetails onClickTypeItemDetails) {
        this.onClickTypeItemDetails = onClickTypeItemDetails;
    }

    public TypeListAdapter(Context context, List<TypeListBean> mData, int layoutId) {
        super(context, mData, layoutId);
    }

    @Override
    public void getViews(ViewHolder view, TypeListBean bean, final int position) {
        try {
            // One chain binds all fields, with values first built into display strings: a price of
            // 99 shows as ¥99, an old price of 120 as 原价：120元, and the start and end times are
            // joined by two dashes.
            view.setImage(R.id.attractions_img, bean.getCover())
                    .setText(R.id.attractions_title, bean.getPlace_title())
                    .setImage(R.id.userAvatar, bean.getAvatar()) //用户头像
                    .setText(R.id.userNickName, bean.getGname()) //用户昵称
                    .setText(R.id.userAge, bean.getAge())// 用户年龄
                    .setText(R.id.tribeName, bean.getTribe_name()) // 部落名称
                    .setText(R.id.attractionsTime, bean.getS_time() + "--" + bean.getE_time()) // 行程时间
                    .setText(R.id.attractionsDay, bean.getDay_count() + "") //行程天数
                    .setText(R.id.youmaoPrice, "¥" + bean.getPrice())
                    .setText(R.id.oldPrice, "原价：" + bean.getOld_price() + "元")
                    .setText(R.id.location, "出发地址：" + bean.getLocation())
                    .setText(R.id.distance, "约" + bean.getDistance());
            // The like icon view is fetched on its own because it needs both an image choice and a
            // click listener.
            ImageView attractions_zan = (ImageView) view.getView(R.id.attractions_zan);
            // Only the value 1 shows the active like icon; any other value shows the plain one.
            if (bean.getHas_collect()==1) {
                attractions_zan.setImageResource(R.drawable.zan_icon_act);
            } else {
                attractions_zan.setImageResource(R.drawable.zan_icon);
            }

            // Sex "1" picks the girl icon; null, empty or any other value picks the man icon.
            if (!TextUtils.isEmpty(bean.getSex()) && bean.getSex().equals("1")) {
                view.setImage(R.id.userSex, R.drawable.sex_girl_icon);
            } else {
                view.setImage(R.id.userSex, R.drawable.sex_man_icon);
            }
            //点赞
            attractions_zan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Setting a listener replaces the earlier one on the same view, so a rebound
                    // row reports its new position.
                    if (onClickTypeItemDetails != null) {
                        onClickTypeItemDetails.onClickZan(position);
                    }
                }
            });
            //景点图片
            view.getView(R.id.attractions_img).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (onClickTypeItemDetails != null) {
                        onClickTypeItemDetails.onClickImg(position);
                    }
                }
            });
            //评论
            view.getView(R.id.attractions_comment).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (onClickTypeItemDetails != null) {
                        onClickTypeItemDetails.onClickComment(position);
                    }
                }
            });
            //签到
            view.getView(R.id.signIn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (onClickTypeItemDetails != null) {
                        onClickTypeItemDetails.onSignIn(position);
                    }
                }
            });
            //用户头像
            view.getView(R.id.userAvatar).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (onClickTypeItemDetails != null) {
                        onClickTypeItemDetails.onClickUserAvatar(position);
                    }
                }
            });
        } catch (Exception e) {
            // The error is only printed, and a failed row keeps whatever it had bound before the
            // error.
            e.printStackTrace();
        }
    }
}
