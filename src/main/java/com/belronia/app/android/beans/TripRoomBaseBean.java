/*
 * Holds the state of one roll-call room: a room identifier, a flag for whether the roll call has
 * ended, and the member list. toString renders it as JSON through Gson.
 */
package com.belronia.app.android.beans;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

/**
 * 行程点名响应Bean
 * 
 *
 */
public class TripRoomBaseBean implements Serializable{
	 
	/**
	 * Fixed so that serialized room states stay readable across builds.
	 */
	private static final long serialVersionUID = 8908397057500789379L;
	/**
	 * 房间号UUID
	 */
	private String roomNum = null;
	
	/**
	 * 是否点名结束
	 */
	private boolean isExitRoom = true;
	/**
	 * 成员列表
	 */
	private List<TripMember> tripMembers = null;
	
	
	/** 
	 * @return roomNum 
	 */
	public String getRoomNum() {
		return roomNum;
	}
	/**
	 * 
	 * @param roomNum
	 */
	public void setRoomNum(String roomNum) {
		this.roomNum = roomNum;
	}
	/** 
	 * @return isExitRoom 
	 */
	public boolean isExitRoom() {
		// The flag starts as true. A new instance reports that roll call has ended until
		// setExitRoom(false) is called.
		return isExitRoom;
	}
	/**
	 * 
	 * @param isExitRoom
	 */
	public void setExitRoom(boolean isExitRoom) {
		this.isExitRoom = isExitRoom;
	}
	public List<TripMember> getTripMembers() {
		return tripMembers;
	}
	public void setTripMembers(List<TripMember> tripMembers) {
		this.tripMembers = tripMembers;
	}
	
	@Override
	public String toString() {
		// Gson reads fields directly, so the JSON key is isExitRoom, the field name, not the
		// getter-derived name.
		Gson gson = new Gson();
    	
    	return gson.toJson(this);
	}
}
