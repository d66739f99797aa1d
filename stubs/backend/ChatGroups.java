/*
 * Stand-in for what the app's backend server tells the chat server about its chat groups, which
 * can't be had: the chat stand-in (com.easemob.chat.EMGroupManager) asks here who is in a tribe's
 * or a trip's chat group.
 */
package backend;

import java.util.ArrayList;
import java.util.List;

/**
 * 部落和行程的聊天群成员
 */
public final class ChatGroups {

	private ChatGroups() {
	}

	/**
	 * 部落或行程的聊天群（hx_groupid）成员的聊天账号；不是它们的群或服务器未启动时为空
	 */
	public static List<String> members(String hxGroupid) {
		List<String> out = new ArrayList<String>();
		Store s = BackendServer.store();
		if (s == null || hxGroupid == null) {
			return out;
		}
		synchronized (s) {
			for (Store.Tribe t : s.tribes.values()) {
				if (hxGroupid.equals(t.hxGroupid)) {
					for (Long id : t.members) {
						out.add(s.users.get(id).hxUser());
					}
				}
			}
			for (Store.Trip t : s.trips.values()) {
				if (hxGroupid.equals(t.hxGroupid)) {
					for (Store.TripRow r : s.tripRows) {
						Store.User u = s.usersByPhone.get(Js.str(r.row, "phone"));
						if (r.tripid == t.id && "t_trip_member".equals(r.tb) && u != null) {
							out.add(u.hxUser());
						}
					}
				}
			}
		}
		return out;
	}
}
