package com.easemob;

/**
 * Stand-in for the chat SDK's group-change listener (com.easemob), written from this app's calls
 * (spelling "Accpted" as the app's overrides write it).
 */
public interface EMGroupChangeListener {

	/** 收到加群邀请 */
	void onInvitationReceived(String groupId, String groupName, String inviter, String reason);

	/** 邀请被接受 */
	void onInvitationAccpted(String groupId, String inviter, String reason);

	/** 邀请被拒绝 */
	void onInvitationDeclined(String groupId, String invitee, String reason);

	/** 当前用户被移出群 */
	void onUserRemoved(String groupId, String groupName);

	/** 群被解散 */
	void onGroupDestroy(String groupId, String groupName);

	/** 收到加群申请 */
	void onApplicationReceived(String groupId, String groupName, String applyer, String reason);

	/** 加群申请被同意 */
	void onApplicationAccept(String groupId, String groupName, String accepter);

	/** 加群申请被拒绝 */
	void onApplicationDeclined(String groupId, String groupName, String decliner, String reason);
}
