package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the chat SDK's group (com.easemob.chat), written from this app's calls: a group id
 * with its name, owner and members.
 */
public class EMGroup {

	private String groupId = null;
	String groupName = null;
	String owner = null;
	List<String> members = new ArrayList<String>();

	EMGroup(String groupId, String groupName, String owner) {
		this.groupId = groupId;
		this.groupName = groupName;
		this.owner = owner;
		members.add(owner);
	}

	public String getGroupId() {
		return groupId;
	}
}
