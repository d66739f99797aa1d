/*
 * Records one group invitation or join request as sender, time, reason, status and the group's ID
 * and name, each set one field at a time.
 */
package com.belronia.app.android.beans;

/**
 * 群邀请、群申请消息
 */
public class InviteMessage {

	/**
	 * 发送者
	 */
	private String from = null;
	/**
	 * 时间
	 */
	private long time = 0L;
	/**
	 * 理由
	 */
	private String reason = null;
	/**
	 * 状态
	 */
	private InviteMesageStatus status = null;
	/**
	 * 群ID
	 */
	private String groupId = null;
	/**
	 * 群名称
	 */
	private String groupName = null;

	public void setFrom(String from) {
		this.from = from;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	/**
	 * The status enum has a single constant, so any non-null status is BEAPPLYED; the field stays
	 * null until this setter runs.
	 */
	public void setStatus(InviteMesageStatus status) {
		this.status = status;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	/**
	 * 消息状态
	 */
	public enum InviteMesageStatus {
		/**
		 * 收到入群申请
		 */
		BEAPPLYED
	}

}
