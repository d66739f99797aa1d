/*
 * Builds a picture picker grid whose first cell opens the camera and whose later cells each show
 * one image with a check mark. It keeps a list of chosen images up to a limit, nine unless
 * changed. Adapter positions are shifted by one, so position p shows mData element p - 1. Each
 * position keeps its own inflated view in viewMap, and that view is reused on later calls in place
 * of the recycled convertView. Taps are reported through OnItemEachClickCallback, with type 2 for
 * the camera cell and 0 for choosing or clearing an image.
 */
package com.belronia.app.android.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.pami.utils.ImageLoaderUtils;
import com.belronia.app.android.R;
import com.belronia.app.android.beans.ImageItem;
import com.belronia.app.android.requestporvider.UrlUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SelectPictureAdapter extends BaseAdapter {
    /**
     * Maps each shifted position (-1 for the camera cell) to the view built for it.
     */
    private SparseArray<View> viewMap = new SparseArray<>();
    private int maxSelectPictureNum = 9;
    private int deviceWidth, deviceHeight;
    private List<ImageItem> mData;
    private Context context;
    private int layoutId;
    /**
     * Holds the chosen images in the order they were added; membership is tested by contains, so
     * it uses ImageItem's equals.
     */
    private ArrayList<ImageItem> selectImage = new ArrayList<>();

    public SelectPictureAdapter(Context context, List<ImageItem> mData, int layoutId, int deviceWidth, int deviceHeight) {
        this.context = context;
        this.deviceWidth = deviceWidth;
        this.deviceHeight = deviceHeight;
        this.mData = mData;
        this.layoutId = layoutId;

    }

    @Override
    public int getCount() {
        // The extra cell is the camera cell at position 0, so four images give a count of five.
        return mData.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    public OnItemEachClickCallback getOnItemEachClickCallback() {
        return onItemEachClickCallback;
    }

    public void setOnItemEachClickCallback(OnItemEachClickCallback onItemEachClickCallback) {
        this.onItemEachClickCallback = onItemEachClickCallback;
    }

    /**
     * 其他界面点击每一条会触发这个接口
     */
    public static interface OnItemEachClickCallback {
        /**
         * 每一条被点击时会调用
         *
         * @param position
         * @param selected 这个只有选中和取消时候才会有, 拍照时= null;
         */
        public void onEachClick(int position, int type, ArrayList<ImageItem> selected);
    }

    private OnItemEachClickCallback onItemEachClickCallback;

    class ViewHolder {
        ImageView select_image_view;
        ImageView select_mark;
    }

    public int getMaxSelectPictureNum() {
        return maxSelectPictureNum;
    }

    public void setMaxSelectPictureNum(int maxSelectPictureNum) {
        this.maxSelectPictureNum = maxSelectPictureNum;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final int mPosition = position - 1;
        final View itemView;
        final ViewHolder viewHolder;
        // A view is built only the first time a shifted position is seen; later calls for that
        // position take the stored view and its holder.
        if (viewMap.indexOfKey(mPosition) < 0 || viewMap.get(mPosition) == null) {
            itemView = View.inflate(context, layoutId, null);
            viewHolder = new ViewHolder();
            viewHolder.select_image_view = (ImageView) itemView.findViewById(R.id.select_image_view);
            viewHolder.select_mark = (ImageView) itemView.findViewById(R.id.select_mark);
            itemView.setTag(viewHolder);
            viewMap.put((mPosition), itemView);
        } else {
            itemView = viewMap.get(mPosition);
            viewHolder = (ViewHolder) itemView.getTag();
        }
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewHolder.select_image_view.getLayoutParams();
        // Cells are square and a quarter of the device width wide: a width of 1080 gives 270 by
        // 270.
        lp.width = deviceWidth / 4;
        lp.height = deviceWidth / 4;
        viewHolder.select_image_view.setLayoutParams(lp);

        if (mPosition == -1) {
            viewHolder.select_mark.setVisibility(View.GONE);
            viewHolder.select_image_view.setBackgroundResource(R.drawable.taking_pictures);
            viewHolder.select_image_view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (onItemEachClickCallback != null) {
                        // A camera tap reports position -1, type 2 and no list.
                        onItemEachClickCallback.onEachClick(mPosition, 2, null);
                    }
                }
            });
        } else {
            viewHolder.select_mark.setVisibility(View.VISIBLE);
            final ImageItem item = mData.get(mPosition);
            String imageUrl = item.getThumbnailPath();
            // The thumbnail is used when its path is set and that file exists; otherwise the full
            // image path is used.
            if (!TextUtils.isEmpty(imageUrl)) {
                File file = new File(imageUrl);
                if (file.exists()) {
                    imageUrl = UrlUtils.getImageUrl(item.getThumbnailPath());
                } else {
                    imageUrl = UrlUtils.getImageUrl(item.getImagePath());
                }
            } else {
                imageUrl = UrlUtils.getImageUrl(item.getImagePath());
            }

            // The mark is reset first and then set only if the image is already chosen, so a
            // redrawn cell matches selectImage.
            viewHolder.select_mark.setImageResource(R.drawable.register_checkbox_no_select);
            if (selectImage.contains(item)) {
                viewHolder.select_mark.setImageResource(R.drawable.register_checkbox_is_select);
            }
            ImageLoaderUtils.getinstance(context).getImage(viewHolder.select_image_view, imageUrl, R.drawable.pami_default_load_img);
            final ViewHolder holder = viewHolder;
            viewHolder.select_image_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    if (!selectImage.contains(item)) {
                        // Adding is refused at the limit: with nine chosen and a limit of nine, a
                        // tenth tap shows a toast and returns without calling back. Removing a
                        // chosen image is always allowed.
                        if (selectImage.size() >= maxSelectPictureNum) {
                            Toast.makeText(context, "你最多选择" + maxSelectPictureNum + "张图片", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        holder.select_mark.setImageResource(R.drawable.register_checkbox_is_select);
                        selectImage.add(item);
                    } else {
                        holder.select_mark.setImageResource(R.drawable.register_checkbox_no_select);
                        selectImage.remove(item);
                    }
                    if (onItemEachClickCallback != null) {
                        // Passes the adapter's own selectImage list, so the receiver sees later
                        // changes made here.
                        onItemEachClickCallback.onEachClick(mPosition, 0, selectImage);
                    }
                }
            });
        }
        return itemView;

    }

}
