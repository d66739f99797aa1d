package com.easemob.chat;

import com.easemob.EMGroupChangeListener;

import backend.ChatGroups;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the chat SDK's group manager and the chat server's groups (com.easemob.chat),
 * written from this app's calls: the groups live in memory with their members; getAllGroups
 * answers the groups of the user logged in. A tribe's or trip's group has the members that the
 * app's backend stand-in (backend.ChatGroups) names. The chat server's side, which a test drives,
 * is the last part of this file: each deliver... method changes a group as the server would and
 * calls the group-change listeners.
 */
public class EMGroupManager {

	private static EMGroupManager instance = new EMGroupManager();

	/** 服务器上的群：群 id → 群 */
	private Map<String, EMGroup> groups = new LinkedHashMap<String, EMGroup>();
	private List<EMGroupChangeListener> listeners = new CopyOnWriteArrayList<EMGroupChangeListener>();

	private EMGroupManager() {
	}

	public static EMGroupManager getInstance() {
		return instance;
	}

	/** 群都在内存中，无需加载 */
	public void loadAllGroups() {
	}

	/** 当前登录用户所在的全部群 */
	public synchronized List<EMGroup> getAllGroups() {
		List<EMGroup> result = new ArrayList<EMGroup>();
		String user = EMChatManager.getInstance().getCurrentUser();
		for (EMGroup group : groups.values()) {
			if (user != null && group.members.contains(user)) {
				result.add(group);
			}
		}
		return result;
	}

	public void addGroupChangeListener(EMGroupChangeListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeGroupChangeListener(EMGroupChangeListener listener) {
		listeners.remove(listener);
	}

	/**
	 * 群成员：这里的群的成员，加上应用的服务器告知的部落、行程群的成员
	 */
	List<String> membersOf(String groupId) {
		Set<String> members = new LinkedHashSet<String>();
		synchronized (this) {
			EMGroup group = groups.get(groupId);
			if (group != null) {
				members.addAll(group.members);
			}
		}
		members.addAll(ChatGroups.members(groupId));
		return new ArrayList<String>(members);
	}

	/** 把当前用户加入群，群不存在时以 owner 为群主新建 */
	private synchronized EMGroup joinCurrentUser(String groupId, String groupName, String owner) {
		EMGroup group = groups.get(groupId);
		if (group == null) {
			group = new EMGroup(groupId, groupName, owner);
			groups.put(groupId, group);
		}
		String user = EMChatManager.getInstance().getCurrentUser();
		if (user != null && !group.members.contains(user)) {
			group.members.add(user);
		}
		return group;
	}

	/* ---------- 聊天服务器一侧：测试调用，代替服务器的推送 ---------- */

	/**
	 * Chat server: inviter invites the user logged in here to the group (created with inviter as
	 * owner if new). The user joins, then the listeners get onInvitationReceived.
	 */
	public EMGroup deliverInvitation(String groupId, String groupName, String inviter, String reason) {
		EMGroup group = joinCurrentUser(groupId, groupName, inviter);
		for (EMGroupChangeListener listener : listeners) {
			listener.onInvitationReceived(groupId, groupName, inviter, reason);
		}
		return group;
	}

	/**
	 * Chat server: accepter (the owner) accepts the logged-in user's application to the group. The
	 * user joins, then the listeners get onApplicationAccept.
	 */
	public EMGroup deliverApplicationAccept(String groupId, String groupName, String accepter) {
		EMGroup group = joinCurrentUser(groupId, groupName, accepter);
		for (EMGroupChangeListener listener : listeners) {
			listener.onApplicationAccept(groupId, groupName, accepter);
		}
		return group;
	}

	/**
	 * Chat server: applyer applies to join the group that the logged-in user owns (created with
	 * that user as owner if new); the listeners get onApplicationReceived.
	 */
	public EMGroup deliverApplication(String groupId, String groupName, String applyer, String reason) {
		EMGroup group = joinCurrentUser(groupId, groupName, EMChatManager.getInstance().getCurrentUser());
		for (EMGroupChangeListener listener : listeners) {
			listener.onApplicationReceived(groupId, groupName, applyer, reason);
		}
		return group;
	}

	/**
	 * Chat server: the logged-in user is removed from the group; the listeners get onUserRemoved.
	 */
	public void deliverUserRemoved(String groupId) {
		String groupName = null;
		synchronized (this) {
			EMGroup group = groups.get(groupId);
			if (group != null) {
				groupName = group.groupName;
				group.members.remove(EMChatManager.getInstance().getCurrentUser());
			}
		}
		for (EMGroupChangeListener listener : listeners) {
			listener.onUserRemoved(groupId, groupName);
		}
	}

	/**
	 * Chat server: the owner dissolves the group; the listeners get onGroupDestroy.
	 */
	public void deliverGroupDestroy(String groupId) {
		String groupName = null;
		synchronized (this) {
			EMGroup group = groups.remove(groupId);
			if (group != null) {
				groupName = group.groupName;
			}
		}
		for (EMGroupChangeListener listener : listeners) {
			listener.onGroupDestroy(groupId, groupName);
		}
	}
}
