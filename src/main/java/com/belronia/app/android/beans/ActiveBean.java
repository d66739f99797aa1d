/*
 * Carries one activity entry's user data as a Serializable bean: ids, name, avatar, signature,
 * price, several counters and flags. Its getters and setters store values unchanged, and toString
 * joins every field into one bracketed line for logging.
 */
package com.belronia.app.android.beans;

import java.io.Serializable;

/**
 * 活动
 */
public class ActiveBean implements Serializable {

	/**
	 * Java serialization matches stream and class by this value, so changing it makes data written
	 * earlier fail to read back with InvalidClassException.
	 */
	private static final long serialVersionUID = 7226063229241083873L;

	private String uid = null;
	private String uname = null;
	private String avatar = null;
	private String sign = null;
	private int price = 0;
	private int care_count = 0;
	private int follower_count = 0;
	private int agree_count = 0;
	/**
	 * has_agree, has_apply and is_guide are plain ints defaulting to 0; the setters accept any
	 * value, so nothing here limits them to 0 or 1.
	 */
	private int has_agree = 0;
	private int has_apply = 0;
	private int is_guide = 0;
	private String guide_id = null;

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public int getCare_count() {
		return care_count;
	}

	public void setCare_count(int care_count) {
		this.care_count = care_count;
	}

	public int getFollower_count() {
		return follower_count;
	}

	public void setFollower_count(int follower_count) {
		this.follower_count = follower_count;
	}

	public int getAgree_count() {
		return agree_count;
	}

	public void setAgree_count(int agree_count) {
		this.agree_count = agree_count;
	}

	public int getHas_agree() {
		return has_agree;
	}

	public void setHas_agree(int has_agree) {
		this.has_agree = has_agree;
	}

	public int getHas_apply() {
		return has_apply;
	}

	public void setHas_apply(int has_apply) {
		this.has_apply = has_apply;
	}

	public int getIs_guide() {
		return is_guide;
	}

	public void setIs_guide(int is_guide) {
		this.is_guide = is_guide;
	}

	public String getGuide_id() {
		return guide_id;
	}

	public void setGuide_id(String guide_id) {
		this.guide_id = guide_id;
	}

	@Override
	public String toString() {
		// A null String field prints as the text null, for example uname=null, so the output
		// cannot tell a missing value from that literal text.
		return "ActiveBean [uid=" + uid + ", uname=" + uname + ", avatar="
				+ avatar + ", sign=" + sign + ", price=" + price
				+ ", care_count=" + care_count + ", follower_count="
				+ follower_count + ", agree_count=" + agree_count
				+ ", has_agree=" + has_agree + ", has_apply=" + has_apply
				+ ", is_guide=" + is_guide + ", guide_id=" + guide_id + "]";
	}

}
