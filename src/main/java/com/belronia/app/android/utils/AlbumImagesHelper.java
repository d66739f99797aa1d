/*
 * Loads image and video data from the device's shared media storage. buildImagesList first reads
 * the thumbnail table into a map keyed by image id. It then walks the external images table and
 * keeps only names containing .jpg or .png. Each kept row becomes an ImageItem carrying its id,
 * file path and matching thumbnail path. The video helpers use MediaMetadataRetriever to return
 * either a list of items or a single frame as a Bitmap, and the last helper reaches that class
 * through reflection.
 */
package com.belronia.app.android.utils;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.belronia.app.android.beans.ImageItem;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册图片Helper类
 *
 */
public class AlbumImagesHelper {

    /**
     * 加载相册中的所有图片
     *
     * @param context Activity
     * @return 返回获取到的相册数据
     */
    public static List<ImageItem> buildImagesList(Context context) {

        List<ImageItem> datalist = new ArrayList<ImageItem>();
        // Maps an image id, as a decimal string, to the path of its thumbnail file; it is filled
        // before the image query so each image row can look up its thumbnail in the same pass.
        ArrayMap<String, String> thumbnailList = new ArrayMap<>();
        getThumbnail(context, thumbnailList);
        Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] IMAGEASPROJECTION = {
                MediaStore.Images.Media._ID, MediaStore.Images.ImageColumns.BUCKET_ID,
                MediaStore.Images.ImageColumns.PICASA_ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.ImageColumns.DISPLAY_NAME, MediaStore.Images.Media.TITLE,
                MediaStore.Images.ImageColumns.SIZE, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        // With no selection and no sort order, every external image row is returned in the
        // provider's own order.
        Cursor cur = context.getContentResolver().query(mImageUri, IMAGEASPROJECTION, null, null,
                null);
        // A null or empty cursor skips the loop, so the method returns an empty list rather than
        // null.
        if (cur != null && cur.moveToFirst()) {
            // Column indexes are resolved once, before the loop; getColumnIndexOrThrow throws
            // IllegalArgumentException if a column is missing from the result.
            int photoIDIndex = cur
                    .getColumnIndexOrThrow(MediaStore.Images.Media._ID);
            int photoPathIndex = cur
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            int photoNameIndex = cur
                    .getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DISPLAY_NAME);
            int photoTitleIndex = cur
                    .getColumnIndexOrThrow(MediaStore.Images.Media.TITLE);
            int photoSizeIndex = cur
                    .getColumnIndexOrThrow(MediaStore.Images.ImageColumns.SIZE);
            int bucketDisplayNameIndex = cur
                    .getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
            int bucketIdIndex = cur
                    .getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_ID);
            int picasaIdIndex = cur
                    .getColumnIndexOrThrow(MediaStore.Images.ImageColumns.PICASA_ID);
            do {
                String _id = cur.getString(photoIDIndex);
                String name = cur.getString(photoNameIndex);
                String path = cur.getString(photoPathIndex);
                String title = cur.getString(photoTitleIndex);
                String size = cur.getString(photoSizeIndex);
                String bucketDisplayName = cur.getString(bucketDisplayNameIndex);
                String bucketId = cur.getString(bucketIdIndex);
                String picasaId = cur.getString(picasaIdIndex);
                // 只保留jpg（上传临时文件除外）和png的图片
                if (!TextUtils.isEmpty(name)
                        && ((!"uploadtemp.jpg".equals(name)
                        && name.contains(".jpg")) || (name.contains(".png")))) {
                    // The name test is a case-sensitive substring match, so "a.JPG" is dropped
                    // while "a.jpg.bak" is kept; a png named "uploadtemp.png" is also kept,
                    // because the exclusion applies only to the jpg branch.
                    ImageItem imageItem = new ImageItem();
                    imageItem.setImageId(_id);
                    imageItem.setImagePath(path);
                    // Yields null when the thumbnail table had no row for this id.
                    imageItem.setThumbnailPath(thumbnailList.get(_id));
                    datalist.add(imageItem);
                }
            } while (cur.moveToNext());
        }
        // The cursor is closed on both the empty path and the filled path.
        if (cur != null) {
            cur.close();
        }
        return datalist;
    }

    /**
     * Fills the caller's map from the thumbnail table, keyed by IMAGE_ID. If two thumbnail rows
     * share an image id, the later row overwrites the earlier one.
     */
    private static void getThumbnail(Context context, ArrayMap<String, String> thumbnailList) {
        // Thumbnail缩略图表
        String[] projection = {MediaStore.Images.Thumbnails._ID, MediaStore.Images.Thumbnails.IMAGE_ID, MediaStore.Images.Thumbnails.DATA};

        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Thumbnails.EXTERNAL_CONTENT_URI, projection, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // getColumnIndex returns -1 for a missing column instead of throwing, unlike the
                // image query above.
                int _idColumn = cursor.getColumnIndex(MediaStore.Images.Thumbnails._ID);
                int image_idColumn = cursor.getColumnIndex(MediaStore.Images.Thumbnails.IMAGE_ID);
                int dataColumn = cursor.getColumnIndex(MediaStore.Images.Thumbnails.DATA);
                do {
                    int id = cursor.getInt(_idColumn);
                    int image_id = cursor.getInt(image_idColumn);
                    String image_path = cursor.getString(dataColumn);
                    // Turning the int into a string makes the key match the _id string read from
                    // the images table, for example id 42 becomes the key "42".
                    thumbnailList.put("" + image_id, image_path);
                } while (cursor.moveToNext());
            }
        }
        if (cursor != null) {
            cursor.close();
        }
    }

    /**
     * Queries all external videos, sorted by title, and adds one new ImageItem to the result for
     * each row the cursor reports.
     */
    public static List<ImageItem> getVdioFileList(Context context) {
        List<ImageItem> result = new ArrayList<ImageItem>();
        ContentResolver resolver = context.getContentResolver();
        // 获得所有视频
        String mediaColumns[] = {
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.TITLE,
                MediaStore.Video.VideoColumns.MIME_TYPE // 视频类型 如&ldquo;video/3gpp&rdquo;
        };
        Cursor cursor = resolver.query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, mediaColumns, null, null, MediaStore.Video.Media.TITLE);
        ImageItem info;
        cursor.moveToFirst();
        int countF = cursor.getCount();
        for (int counter = 0; counter < countF; counter++) {
            // 创建一个视频信息对象
            info = new ImageItem();
            cursor.moveToNext();
            // 添加到列表中去
            result.add(info);
        }
        cursor.close();
        return result;
    }

    //获取视频的缩略图
    @SuppressLint("NewApi")
    public static Bitmap getVideoThumbnail(int width, int height, String videoPath) {
        Bitmap bitmap = null;
        // kind is fixed at MICRO_KIND, so the scaling step further down runs whenever a frame was
        // obtained.
        int kind=MediaStore.Images.Thumbnails.MICRO_KIND;
        // 获取视频的缩略图
        android.media.MediaMetadataRetriever retriever = new android.media.MediaMetadataRetriever();
        // The overload that takes a headers map exists only from API 14 onward; older releases
        // fall back to the path-only call.
        try {
            if (Build.VERSION.SDK_INT >= 14){
                retriever.setDataSource(videoPath, new ArrayMap<String, String>());
            }else {
                retriever.setDataSource(videoPath);
            }
            // With no arguments this returns a frame the retriever picks as representative, or
            // null if none is available.
            bitmap = retriever.getFrameAtTime();
        } catch (Exception ex) {
            // Assume this is a corrupt video file.
        } finally {
            try {
                // Release runs in finally so that the native retriever is freed even when reading
                // the file failed; a failure during release is swallowed.
                retriever.release();
            } catch (Exception ex) {
                // Ignore failures while cleaning up.
            }
        }
        if (kind == MediaStore.Images.Thumbnails.MICRO_KIND && bitmap != null) {
            // Scales and centre-crops the frame to width by height; OPTIONS_RECYCLE_INPUT recycles
            // the full-size frame once the thumbnail is made.
            bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
                    ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        }
        return bitmap;
    }

    /**
     * 根据文件路径获取缩列图
     *
     * @param filePath 文件路径
     * @return Bitmap 返回的缩列图
     */
    public static Bitmap getVideoBitmapByPath(String filePath) {
        // Any reflection or media error is printed and swallowed, and the method then returns
        // null. On API 9 and below it uses captureFrame. Otherwise it prefers an embedded picture,
        // such as cover art, and falls back to getFrameAtTime.
        Bitmap bitmap = null;
        // MediaMetadataRetriever 是android中定义好的一个类，提供了统一
        // 的接口，用于从输入的媒体文件中取得帧和元数据；
        Class classType = null;
        Object newInstance = null;
        try {
            // 通过反射获取MediaMetadataRetriever类及其实例
            classType = Class.forName("android.media.MediaMetadataRetriever");
            newInstance = classType.newInstance();
            Method setDataSource = classType.getMethod("setDataSource",
                    String.class);
            setDataSource.invoke(newInstance, filePath);
            if (Build.VERSION.SDK_INT <= 9) {
                Method methodFrame = classType.getMethod("captureFrame");
                bitmap = (Bitmap) methodFrame.invoke(newInstance);
            } else {
                Method methodFrame = classType.getMethod("getEmbeddedPicture");
                byte[] invoke = (byte[]) methodFrame.invoke(newInstance);
                if (invoke != null) {
                    bitmap = BitmapFactory.decodeByteArray(invoke, 0, invoke.length);
                } else {
                    methodFrame = classType.getMethod("getFrameAtTime");
                    bitmap = (Bitmap) methodFrame.invoke(newInstance);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // newInstance is null only when loading or creating the class failed, and then
                // there is nothing to release; classType is always set whenever newInstance is.
                if (newInstance != null) {
                    Method methodFrame = classType.getMethod("release");
                    methodFrame.invoke(newInstance);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bitmap;
    }

}
