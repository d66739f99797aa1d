/*
 * Holds one guide's detail record for the local recommendation home page: profile text fields,
 * ints used as counters and 0/1 flags, and three nested lists of comments, places and pictures.
 * The accessors store and return values exactly as given, with no checks, conversions or derived
 * values. Whatever a caller or deserializer puts in therefore comes back out unchanged. Int fields
 * start at 0, sex starts at "0", and every other String and List starts as null until set.
 * toString joins most fields, including the nested lists, into one bracketed line.
 */
package com.belronia.app.android.beans;

import java.io.Serializable;
import java.util.List;

/** 
 * 本地推荐的首页详情的JavaBean
 * 
 */
public class LocalContentBean implements Serializable {

	/**
	 * Fixed stream id that Java serialization compares on read; changing it makes previously
	 * serialized instances fail with InvalidClassException. Writing this bean also writes its
	 * three lists, so serialization succeeds only if those lists and their elements are
	 * serializable.
	 */
	private static final long serialVersionUID = -6632746002327239554L;
	// 点评的数目
	private int comment_count = 0;
	// 评分
	private int score = 0;
	// 是否有向导(0 为没有，1为有)
	private int has_guide = 0;
	// 是否验证
	private int has_phone = 0;
	// 是否验证
	private int has_idcard = 0;
	// 是否关注该向导
	private int is_cared = 0;
	// 向导的id
	private String uid = null;
	//关注的人数
	private int care_count;
	//被关注的人数
	private int follower_count;
	// 向导的定位
	private String location = null;
	// 音频
	private String sound_file = null;
	// 向导名称
	private String nickname = null;
	//环信账号
	private String hx_uname = null;
	// 向导职位
	private String job = null;
	// 头像地址
	private String avatar = null;
	// 简介
	private String intro = null;
	// 性格
	private String character = null;
	// 成行率
	private String apply_rate = null;
	// 背景图片地址
	private String cover = null;
	// 微信号
	private String weixin = null;
	// 年龄
	private String age = null;
	// 向导id
	private String guide_id = null;
	// 向导证书cover
	private String guide_cover = null;
	// 身份证cover
	private String idcard_cover = null;
	// 向导的qq号
	private String qq = null;
	//性别
	private String sex = "0";
	//职业类型
	private String job_type = null;
	//每天的价格
	private String price = null;
	
	/**
	 * Returns the follow flag as stored; it is 0 until set, and nothing here limits it to 0 or 1.
	 */
	public int getIs_cared() {
		return is_cared;
	}

	public void setIs_cared(int is_cared) {
		this.is_cared = is_cared;
	}

	/**
	 * The daily price is kept as a String, so a caller must handle null and parse it before any
	 * arithmetic.
	 */
	public String getPrice() {
		return price;
	}

	public String getJob_type() {
		return job_type;
	}

	public void setJob_type(String job_type) {
		this.job_type = job_type;
	}

	public String getHx_uname() {
		return hx_uname;
	}

	public void setHx_uname(String hx_uname) {
		this.hx_uname = hx_uname;
	}

	/**
	 * Defaults to "0" rather than null, so reading it before any set yields that string and not
	 * null.
	 */
	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	// 评论详情bean集合
	private List<LocalCotentCommentBean> comments = null;
	// place_list bean集合
	private List<LocalPlaceList> place_list = null;
	// pics bean集合
	private List<PicsBean> pics = null;

	/**
	 * Stored as given and not derived from the size of the comments list, so the count and the
	 * list can disagree.
	 */
	public int getComment_count() {
		return comment_count;
	}

	public void setComment_count(int comment_count) {
		this.comment_count = comment_count;
	}

	/**
	 * Plain int score with no range check; unset beans report 0.
	 */
	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public int getHas_guide() {
		return has_guide;
	}

	public void setHas_guide(int has_guide) {
		this.has_guide = has_guide;
	}

	/**
	 * Verification flag stored as a raw int; any value is accepted, and it starts at 0.
	 */
	public int getHas_phone() {
		return has_phone;
	}

	public void setHas_phone(int has_phone) {
		this.has_phone = has_phone;
	}

	public int getHas_idcard() {
		return has_idcard;
	}

	public void setHas_idcard(int has_idcard) {
		this.has_idcard = has_idcard;
	}

	/**
	 * Stored independently of guide_id; neither value is filled in from the other.
	 */
	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public String getSound_file() {
		return sound_file;
	}

	public void setSound_file(String sound_file) {
		this.sound_file = sound_file;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getJob() {
		return job;
	}

	public void setJob(String job) {
		this.job = job;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public String getCharacter() {
		return character;
	}

	public void setCharacter(String character) {
		this.character = character;
	}

	public String getApply_rate() {
		return apply_rate;
	}

	public void setApply_rate(String apply_rate) {
		this.apply_rate = apply_rate;
	}

	public String getCover() {
		return cover;
	}

	public void setCover(String cover) {
		this.cover = cover;
	}

	public String getWeixin() {
		return weixin;
	}

	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	/**
	 * Separate from uid and not checked against it; both may be null.
	 */
	public String getGuide_id() {
		return guide_id;
	}

	public void setGuide_id(String guide_id) {
		this.guide_id = guide_id;
	}

	public String getGuide_cover() {
		return guide_cover;
	}

	public void setGuide_cover(String guide_cover) {
		this.guide_cover = guide_cover;
	}

	public String getIdcard_cover() {
		return idcard_cover;
	}

	public void setIdcard_cover(String idcard_cover) {
		this.idcard_cover = idcard_cover;
	}

	public String getQq() {
		return qq;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	/**
	 * Returns the stored list reference rather than a copy, so changes a caller makes to it show
	 * up in this bean; it is null until set.
	 */
	public List<LocalCotentCommentBean> getComments() {
		return comments;
	}

	/**
	 * Keeps the reference as passed, so later changes to the caller's list are visible here;
	 * passing null makes the getter return null.
	 */
	public void setComments(List<LocalCotentCommentBean> comments) {
		this.comments = comments;
	}

	public List<LocalPlaceList> getPlace_list() {
		return place_list;
	}

	public void setPlace_list(List<LocalPlaceList> place_list) {
		this.place_list = place_list;
	}

	public List<PicsBean> getPics() {
		return pics;
	}

	public void setPics(List<PicsBean> pics) {
		this.pics = pics;
	}

	
	/**
	 * This int has no initializer, yet like the other int fields it still starts at 0.
	 */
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

	/**
	 * Builds the text by string concatenation. Null fields print as "null", and each list prints
	 * through List.toString, which calls each element's own toString. For example, a fresh bean
	 * shows comment_count=0, sex=0 and pics=null.
	 */
	@Override
	public String toString() {
		return "LocalContentBean [comment_count=" + comment_count + ", score="
				+ score + ", has_guide=" + has_guide + ", has_phone="
				+ has_phone + ", has_idcard=" + has_idcard + ", is_cared=" + is_cared + ", uid="
				+ uid + ", care_count=" + care_count + ", follower_count=" + follower_count + ", location="
				+ location + ", sound_file=" + sound_file + ", nickname="
				+ nickname + ", hx_uname=" + hx_uname + ", job=" + job
				+ ", avatar=" + avatar + ", intro=" + intro + ", character="
				+ character + ", apply_rate=" + apply_rate + ", cover="
				+ cover + ", weixin=" + weixin + ", age=" + age
				+ ", guide_id=" + guide_id + ", guide_cover=" + guide_cover
				+ ", idcard_cover=" + idcard_cover + ", qq=" + qq + ", sex="
				+ sex + ", job_type=" + job_type + ", place_list=" + place_list
				+ ", pics=" + pics + ", comments=" + comments + "]";
	}
}
