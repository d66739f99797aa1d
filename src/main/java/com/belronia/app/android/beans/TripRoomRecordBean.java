/*
 * Pairs a TripRoomBean record with the TripRoomBaseBean room state it belongs to. toString nests
 * both as objects in one JSON document.
 */
package com.belronia.app.android.beans;

import com.google.gson.Gson;

/**
 * 点名记录
 * 
 *
 */
public class TripRoomRecordBean {
	
	/**
	 * Both references start as null. A default Gson leaves an unset one out of the JSON entirely.
	 */
	private TripRoomBean tripRoomBean = null;
	private TripRoomBaseBean tripRoomBaseBean = null;
	 
	/** 
	 * @return tripRoomBean 
	 */
	public TripRoomBean getTripRoomBean() {
		return tripRoomBean;
	}
	/**
	 * 
	 * @param tripRoomBean
	 */
	public void setTripRoomBean(TripRoomBean tripRoomBean) {
		this.tripRoomBean = tripRoomBean;
	}
	/** 
	 * @return tripRoomBaseBean 
	 */
	public TripRoomBaseBean getTripRoomBaseBean() {
		return tripRoomBaseBean;
	}
	/**
	 * 
	 * @param tripRoomBaseBean
	 */
	public void setTripRoomBaseBean(TripRoomBaseBean tripRoomBaseBean) {
		this.tripRoomBaseBean = tripRoomBaseBean;
	}
	
	@Override
	public String toString() {
		Gson gson = new Gson();
    	
    	return gson.toJson(this);
	}
}
