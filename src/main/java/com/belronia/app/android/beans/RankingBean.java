/*
 * Holds one entry in the guide ranking: user ID, guide ID, name, avatar, a daily price and a
 * follower count.
 */
package com.belronia.app.android.beans;

import java.io.Serializable;

/**
 * 达人榜的达人
 */
public class RankingBean implements Serializable {

	private static final long serialVersionUID = 4003377155545844410L;

	/**
	 * 用户ID
	 */
	private String uid = null;
	/**
	 * 达人ID
	 */
	private String guide_id = null;
	/**
	 * 名称
	 */
	private String name = null;
	/**
	 * 头像
	 */
	private String avatar = null;
	/**
	 * 价格（元/天）
	 */
	private int price = 0;
	/**
	 * 粉丝数
	 */
	private int follower_count = 0;

	public String getUid() {
		return uid;
	}

	public String getGuide_id() {
		return guide_id;
	}

	public String getName() {
		return name;
	}

	public String getAvatar() {
		return avatar;
	}

	/**
	 * Price and follower count are ints that read 0 when not filled in, so a free guide and
	 * missing data look the same.
	 */
	public int getPrice() {
		return price;
	}

	public int getFollower_count() {
		return follower_count;
	}

}
