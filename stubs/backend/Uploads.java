/*
 * Stand-in for the app's backend server, which can't be had: the upload calls of io.uploads.example
 * (/api/fileupload, /api/travels, /api/v, sent by the app's ImageUpLoader as multipart or
 * url-encoded forms). Uploaded files are kept in memory and served back under /files/.
 */
package backend;

import backend.BackendServer.Call;
import backend.BackendServer.Fail;
import backend.BackendServer.Reply;
import backend.BackendServer.Upload;
import backend.Store.Post;
import backend.Store.Route;
import backend.Store.StoredFile;
import backend.Store.User;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

/**
 * 上传：文件存在内存中，回 ad.file_path（http://io.uploads.example/files/名字）
 */
final class Uploads {

	private Uploads() {
	}

	static Reply handle(Store s, Call call) {
		switch (call.path) {
		case "/api/fileupload":
			return fileUpload(s, call);
		case "/api/travels":
			return travels(s, call);
		default:
			return applyMaster(s, call);
		}
	}

	/**
	 * 存下一个文件，回它的地址。类型按文件头判断（JPEG、PNG、GIF），其它为 application/octet-stream
	 */
	static String keep(Store s, Upload up) {
		StoredFile f = new StoredFile();
		f.data = up.data;
		f.contentType = contentType(up.data);
		String ext = f.contentType.startsWith("image/") ? "." + f.contentType.substring(6) : "";
		if (".jpeg".equals(ext)) {
			ext = ".jpg";
		}
		String name = (s.nextFileId++) + "-" + s.token(4) + ext;
		s.files.put(name, f);
		return "http://io.uploads.example/files/" + name;
	}

	static String contentType(byte[] d) {
		if (d.length > 3 && (d[0] & 0xff) == 0xff && (d[1] & 0xff) == 0xd8) {
			return "image/jpeg";
		}
		if (d.length > 8 && (d[0] & 0xff) == 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G') {
			return "image/png";
		}
		if (d.length > 6 && d[0] == 'G' && d[1] == 'I' && d[2] == 'F') {
			return "image/gif";
		}
		if (d.length > 12 && d[0] == 'R' && d[1] == 'I' && d[2] == 'F' && d[3] == 'F' && d[8] == 'W' && d[9] == 'E') {
			return "image/webp";
		}
		return "application/octet-stream";
	}

	/** 单张图片（字段 file，或任一文件字段） */
	private static Reply fileUpload(Store s, Call call) {
		Upload first = null;
		for (List<Upload> l : call.files.values()) {
			if (!l.isEmpty() && first == null) {
				first = l.get(0);
			}
		}
		if (first == null || first.data.length == 0) {
			throw new Fail("请先选择图片");
		}
		return BackendServer.ok(Js.obj("file_path", keep(s, first)));
	}

	private static String keepAll(Store s, List<Upload> files) {
		StringBuilder sb = new StringBuilder();
		for (Upload up : files) {
			if (up.data.length == 0) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append(keep(s, up));
		}
		return sb.toString();
	}

	/**
	 * 发布：ad.utrid_p 有值时为评论；type "-1"/"-2" 为线路；其它（1..5）为游记。图片为 file[]
	 */
	static Reply travels(Store s, Call call) {
		User me = BackendServer.needUser(s, call);
		JsonObject ad = call.ad().deepCopy();
		String photos = keepAll(s, call.files("file[]"));
		String parentId = Js.str(ad, "utrid_p").trim();
		if (!parentId.isEmpty()) {
			Post parent = s.posts.get(Store.idNumber(parentId, "Y"));
			if (parent == null) {
				throw new Fail("游记不存在");
			}
			if (Js.str(ad, "content").trim().isEmpty()) {
				throw new Fail("请先输入评论内容。");
			}
			String[] pos = position(call, ad);
			Post c = s.newPost(me.id, parent.id, ad, photos, pos[0], pos[1]);
			return BackendServer.ok(Js.obj("yid", c.yid()));
		}
		String type = Js.str(ad, "type").trim();
		if ("-1".equals(type) || "-2".equals(type)) {
			if (Js.str(ad, "title").trim().isEmpty()) {
				throw new Fail("请先输入路线名称");
			}
			Route r = s.newRoute(me.id, ad, photos);
			return BackendServer.ok(Js.obj("routid", r.routid()));
		}
		if (!type.matches("[1-5]")) {
			throw new Fail("游记类型不正确");
		}
		String[] pos = position(call, ad);
		Post p = s.newPost(me.id, 0, ad, photos, pos[0], pos[1]);
		return BackendServer.ok(Js.obj("yid", p.yid()));
	}

	/** 发布位置：ad 中的 pos_la/pos_lo，没有时为请求头的位置 */
	private static String[] position(Call call, JsonObject ad) {
		String la = Js.str(ad, "pos_la");
		String lo = Js.str(ad, "pos_lo");
		if (la.isEmpty() || lo.isEmpty()) {
			double[] p = BackendServer.position(call);
			if (p != null) {
				return new String[] {String.valueOf(p[0]), String.valueOf(p[1])};
			}
		}
		return new String[] {la, lo};
	}

	/**
	 * 申请达人：存下资料与证件照（file[card][]、file[guide][]、file[driving][]），用户进入审核中（v_level 1）
	 */
	private static Reply applyMaster(Store s, Call call) {
		User me = BackendServer.needUser(s, call);
		JsonObject ad = call.ad().deepCopy();
		if (Js.str(ad, "realname").trim().isEmpty()) {
			throw new Fail("请先填写姓名。");
		}
		if (Js.str(ad, "idcard").trim().isEmpty()) {
			throw new Fail("请先填写身份证号。");
		}
		JsonObject files = new JsonObject();
		for (Map.Entry<String, List<Upload>> e : call.files.entrySet()) {
			JsonArray urls = new JsonArray();
			for (Upload up : e.getValue()) {
				if (up.data.length > 0) {
					urls.add(keep(s, up));
				}
			}
			files.add(e.getKey(), urls);
		}
		ad.add("files", files);
		s.masterApplies.put(me.id, ad);
		if (me.vLevel < 1) {
			me.vLevel = 1;
		}
		return BackendServer.ok(null);
	}
}
