package com.belronia.app.android.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pami.utils.ImageLoaderUtils;
import com.pami.utils.MLog;
import com.belronia.app.android.R;
import com.belronia.app.android.beans.ImageItem;

import java.util.List;

public class SelectPhotoGridViewAdapter extends BaseAdapter {
    /**
     * When true, an extra "add" cell is shown after the images.
     */
    private boolean isModify = true;

    private Context context;

    private List<ImageItem> datas;

    public SelectPhotoGridViewAdapter(Context context, List<ImageItem> datas) {
        this.datas = datas;
        this.context = context;
    }

    public SelectPhotoGridViewAdapter(Context context, List<ImageItem> datas,int ITEMVIEW_WITH) {
        this.datas = datas;
        this.context = context;
    }

    @Override
    public int getCount() {
        // With isModify set, three images give a count of four, and position 3 becomes the add
        // cell.
        return isModify ? datas.size() + 1 : datas.size();
    }

    public void setIsModify(boolean isModify) {
        this.isModify = isModify;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            ViewHolder holder;
            // A new cell is inflated only when convertView is null; otherwise the holder saved in
            // the tag is reused, so both branches below must reset the mark's visibility.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.cell_photoalbum_item, null);
                holder = new ViewHolder();
                holder.imageIV = (ImageView) convertView.findViewById(R.id.image_iv);
                holder.select_image = (ImageView) convertView.findViewById(R.id.select_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // This index is one past the last image, and it is reachable only while isModify adds
            // the extra cell.
            if (position == datas.size()) {
                // the trailing "add" cell
                holder.select_image.setVisibility(View.GONE);
                holder.imageIV.setImageResource(R.drawable.add_big);
            } else {
                holder.select_image.setVisibility(View.VISIBLE);
                holder.imageIV.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                    }
                });
                String imagePath = new StringBuilder(String.valueOf(datas.get(position).imagePath)).toString();
                String thumbnailPath = datas.get(position).thumbnailPath;
                MLog.e(thumbnailPath + "", imagePath + "");
                ImageLoaderUtils.getinstance(context).getImage(holder.imageIV, "file://" + imagePath, R.drawable.signin_local_gallry);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    class ViewHolder {
        ImageView imageIV;
        ImageView select_image;
    }

}
