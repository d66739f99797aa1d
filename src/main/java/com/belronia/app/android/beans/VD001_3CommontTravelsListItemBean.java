/*
 * Holds one list item as fourteen nullable String fields, each with a plain getter and setter that
 * do no checking or conversion, and renders the whole object as JSON in toString.
 */
package com.belronia.app.android.beans;

import com.google.gson.Gson;

public class VD001_3CommontTravelsListItemBean {
    /**
     * Every field starts as null and stays null until its setter runs, so any getter can return
     * null; values are kept as the exact text they were set with, with no parsing.
     */
    private String photos = null;
    private String content = null;
    private String timestamp = null;
    private String title = null;
    private String pos_la = null;
    private String pos_lo = null;
    private String yfollowid = null;
    private String showname = null;
    private String userid = null;
    private String pos_add = null;
    private String showicon = null;
    private String sortvalue = null;
    private String type = null;
    private String u_level = null;

    public String getU_level() {
        return u_level;
    }

    public void setU_level(String u_level) {
        this.u_level = u_level;
    }

    public String getPhotos() {
        return photos;
    }

    public void setPhotos(String photos) {
        this.photos = photos;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPos_la() {
        return pos_la;
    }

    public void setPos_la(String pos_la) {
        this.pos_la = pos_la;
    }

    public String getPos_lo() {
        return pos_lo;
    }

    public void setPos_lo(String pos_lo) {
        this.pos_lo = pos_lo;
    }

    public String getYfollowid() {
        return yfollowid;
    }

    public void setYfollowid(String yfollowid) {
        this.yfollowid = yfollowid;
    }

    public String getShowname() {
        return showname;
    }

    public void setShowname(String showname) {
        this.showname = showname;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getPos_add() {
        return pos_add;
    }

    public void setPos_add(String pos_add) {
        this.pos_add = pos_add;
    }

    public String getShowicon() {
        return showicon;
    }

    public void setShowicon(String showicon) {
        this.showicon = showicon;
    }

    public String getSortvalue() {
        return sortvalue;
    }

    public void setSortvalue(String sortvalue) {
        this.sortvalue = sortvalue;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // A new Gson builds the JSON by reflecting over the declared fields, so each key is
        // spelled exactly as its field, for example pos_la and u_level; under Gson's default
        // settings any field still null is left out, so a fresh bean prints as {}.
        Gson gson = new Gson();
        return gson.toJson(this);
    }
}
