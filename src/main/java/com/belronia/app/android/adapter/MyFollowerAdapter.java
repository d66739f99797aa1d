/*
 * Binds one follower entry per list row: an avatar with a default drawable, the nickname, the
 * follow and fan counts, and a sex icon. Any exception is printed rather than thrown, so one bad
 * item does not stop the list from drawing.
 */
package com.belronia.app.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.pami.adapter.ViewHolder;
import com.pami.utils.ImageLoaderUtils;
import com.belronia.app.android.R;
import com.belronia.app.android.beans.FollowerBean;

import java.util.List;

public class MyFollowerAdapter extends BelroNiaBaseAdapter<FollowerBean>
{
    private int selectPosition = -1;

    public MyFollowerAdapter(Context context, List<FollowerBean> mData, int layoutId)
    {
        super(context, mData, layoutId);

    }

    @Override
    public void getViews(ViewHolder view, FollowerBean bean, int position)
    {
        try
        {
            ImageView iv_active_head = (ImageView) view.getView(R.id.iv_active_head);
            ImageLoaderUtils.getinstance(mContext).getImage(iv_active_head, bean.getPhoto(), R.drawable.vm005_2_rollcall_boy_02);
            // Empty or null counts show "0", so an entry whose u_follow is null renders 0 rather
            // than a blank. The selectMark view is hidden on every row.
            view.setText(R.id.userName, bean.getNickname())
                .setText(R.id.guanzhu_number, TextUtils.isEmpty(bean.getU_follow()) ? "0" : bean.getU_follow())
                .setText(R.id.fensi_number, TextUtils.isEmpty(bean.getU_fans()) ? "0" : bean.getU_fans())
                .setGone(R.id.selectMark);
            ImageView userSex = (ImageView) view.getView(R.id.userSex);
            String sex = bean.getSex();

            // Any non-empty value other than "0" picks the girl icon, and "0", empty or null pick
            // the man icon. For example, "1" gets the girl icon and null gets the man icon.
            if (!TextUtils.isEmpty(sex)  && !"0".equals(sex))
            {
                userSex.setImageResource(R.drawable.sex_girl_icon);
            }
            else
            {
                userSex.setImageResource(R.drawable.sex_man_icon);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
