/*
 * Holds one question-and-answer item for a list: author, text, photos, counts, a timestamp and two
 * positions, each position given as latitude, longitude and place name. One is the place of
 * posting (pos_*) and the other is a target place (aim_*). Every server value is a string with
 * null meaning unset. isOpen is the only primitive and is a view flag for whether the item is
 * shown expanded. toString gives the JSON form through Gson.
 */
package com.belronia.app.android.beans;

import com.google.gson.Gson;

import java.io.Serializable;

public class UD001QuestionAndAnswerListBean implements Serializable {

	
	private static final long serialVersionUID = -6513581544289345650L;
	/*-----------------------------问答信息-------------------------------*/
	//线路编号
	private String series = null;
	//目的地经度
	private String aim_lo = null;
	//目的地地名
	private String aim_add = null;
	//用户英文id
	private String userid = null;
	//用户头像地址
	private String showicon = null;
	//问答置顶数值
	private String sortvalue = null;
	//问答标签类型
	private String type = null;
	//问答图片地址
	private String photos = null;
	//问答具体内容
	private String content = null;
	//问答发布时间
	private String timestamp = null;
	//问答标题
	private String title = null;
	//问答发布地点纬度
	private String pos_la = null;
	//问答发布地点地名
	private String pos_add = null;
	//问答目的地纬度
	private String aim_la = null;
	//问答浏览次数
	private String views = null;
	//问答点赞数量
	private String likes = null;
	//用户名称
	private String showname = null;
	//问答发布地点经度
	private String pos_lo = null;
	//问答唯一号
	private String yid = null;
	//评论数量
	private String comments = null;
	//排名数据
	private String st_praise = null;
	
	//问答在列表中是否展开标识  用于点击扩展功能展示所用的布尔类型  根据该值 控制是否展示
	private boolean isOpen = false;
	//问答关注人数
	private String concerns =null;
	//问答小地图的地址
	private String mapurl = null;
	
	/**
	 * @return Mapurl
	 */
	public String getMapurl() {
		return mapurl;
	}

	public void setMapurl(String mapurl) {
		this.mapurl = mapurl;
	}

	public String getConcerns() {
		return concerns;
	}

	public void setConcerns(String concerns) {
		this.concerns = concerns;
	}

	/**
	 * @return Aim_add
	 */
	public String getAim_add() {
		return aim_add;
	}

	public void setAim_add(String aim_add) {
		this.aim_add = aim_add;
	}

	/**
	 * @return Pos_add
	 */
	public String getPos_add() {
		return pos_add;
	}

	public void setPos_add(String pos_add) {
		this.pos_add = pos_add;
	}

	/**
	 * @return
	 * boolean
	 */
	public boolean isOpen() {
		// The getter is named isOpen rather than getIsOpen, but Gson reads fields and not
		// accessors, so the JSON key is isOpen. The key is always written, because a primitive
		// false is not null.
		return isOpen;
	}

	/**
	 * Only setOpen changes this flag, so a reused bean keeps its last expanded state until it is
	 * set again.
	 */
	public void setOpen(boolean isOpen) {
		this.isOpen = isOpen;
	}
	
	/**
	 * @return Series
	 */
	public String getSeries() {
		return series;
	}

	public void setSeries(String series) {
		this.series = series;
	}

	/**
	 * @return Aim_lo
	 */
	public String getAim_lo() {
		// aim_la, aim_lo and aim_add are separate strings, so a bean can hold a place name without
		// coordinates, or coordinates without a name.
		return aim_lo;
	}

	public void setAim_lo(String aim_lo) {
		this.aim_lo = aim_lo;
	}

	/**
	 * @return Userid
	 */
	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	/**
	 * @return Showicon
	 */
	public String getShowicon() {
		return showicon;
	}

	public void setShowicon(String showicon) {
		this.showicon = showicon;
	}
	
	/**
	 * @return Sortvalue
	 */
	public String getSortvalue() {
		// Stored as text, so comparing two values with compareTo puts "10" before "9"; parse the
		// value first to get numeric order.
		return sortvalue;
	}

	public void setSortvalue(String sortvalue) {
		this.sortvalue = sortvalue;
	}

	/**
	 * @return Type
	 */
	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * @return Photos
	 */
	public String getPhotos() {
		return photos;
	}

	public void setPhotos(String photos) {
		this.photos = photos;
	}

	/**
	 * @return Content
	 */
	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
	
	/**
	 * @return Timestamp
	 */
	public String getTimestamp() {
		// Returned as the raw string; no date format is checked here.
		return timestamp;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	/**
	 * @return Title
	 */
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * @return Pos_la
	 */
	public String getPos_la() {
		// Coordinates are stored as text, so any arithmetic needs parsing first, and an unset
		// value is null rather than 0.
		return pos_la;
	}

	public void setPos_la(String pos_la) {
		this.pos_la = pos_la;
	}

	/**
	 * @return Aim_la
	 */
	public String getAim_la() {
		return aim_la;
	}

	public void setAim_la(String aim_la) {
		this.aim_la = aim_la;
	}
	
	/**
	 * @return Views
	 */
	public String getViews() {
		// Counts such as views, likes, comments and concerns are strings, so a local increment
		// means parse, add, then write the result back through the setter.
		return views;
	}

	public void setViews(String views) {
		this.views = views;
	}
	
	/**
	 * @return Likes
	 */
	public String getLikes() {
		return likes;
	}

	public void setLikes(String likes) {
		this.likes = likes;
	}

	/**
	 * @return Showname
	 */
	public String getShowname() {
		return showname;
	}

	public void setShowname(String showname) {
		this.showname = showname;
	}

	/**
	 * @return Pos_lo
	 */
	public String getPos_lo() {
		return pos_lo;
	}

	public void setPos_lo(String pos_lo) {
		this.pos_lo = pos_lo;
	}

	/**
	 * @return Yid
	 */
	public String getYid() {
		return yid;
	}

	public void setYid(String yid) {
		this.yid = yid;
	}

	/**
	 * @return Comments
	 */
	public String getComments() {
		return comments;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	/**
	 * @return St_praise
	 */
	public String getSt_praise() {
		return st_praise;
	}

	public void setSt_praise(String st_praise) {
		this.st_praise = st_praise;
	}
	
	/*
	 * 重写toString方法
	 */
	@Override
	public String toString() {
		//通过gson工具类直接生成json格式字符串
		Gson gson=new Gson();
		// A new Gson is made on each call; keys follow the field names, such as pos_la, aim_lo and
		// isOpen.
		return gson.toJson(this);
	}
}
