/*
 * Describes one photo from the device album by its ID, thumbnail path and full image path.
 */
package com.belronia.app.android.beans;

import java.io.Serializable;

/**
 * 相册中的一张图片
 */
public class ImageItem implements Serializable {

	private static final long serialVersionUID = -7188270558443739436L;

	/**
	 * 图片ID
	 */
	public String imageId = null;
	/**
	 * 缩略图路径
	 */
	public String thumbnailPath = null;
	/**
	 * 图片路径
	 */
	public String imagePath = null;

	/**
	 * The fields are public, so callers may skip these accessors; imageId has a setter but no
	 * getter, so it is read straight from the field.
	 */
	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public void setThumbnailPath(String thumbnailPath) {
		this.thumbnailPath = thumbnailPath;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

}
