/*
 * Groups account and startup requests: verification codes, registration, profile updates, password
 * recovery and change, logout, sharing, likes, guide applications and destination lists. Each
 * method fills an ArrayMap, either the caller's or a new one, posts it through the shared
 * HttpJsonProvider, and passes an anonymous DataParse that reports to the listener with the
 * request's httpFlag. Most callbacks forward the raw body. getDestinationList caches and parses
 * the body first, and exitLogin maps it to a UserBean. Requests to the fixed endpoint carry an
 * "ac" code, some with user fields nested under "ad".
 */
package com.belronia.app.android.requestporvider;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.pami.listener.DataParse;
import com.pami.listener.HttpActionListener;
import com.pami.utils.FileHelper;
import com.belronia.app.android.Constants;
import com.belronia.app.android.beans.DestinationBaseBean;
import com.belronia.app.android.beans.UserBean;
import com.belronia.app.android.http.HttpJsonProvider;
import com.belronia.app.android.utils.HttpRequestUtils;
import com.belronia.app.android.utils.ParserRequest;

import java.util.HashMap;
import java.util.Map;

public class InitDataPorvider {
	private HttpJsonProvider httpClient = null;
	private HttpActionListener actionHandle = null;

	/**
	 * The HttpJsonProvider and this class hold the same listener. Each request method passes its
	 * httpFlag back on success, so one listener can tell its calls apart.
	 */
	public InitDataPorvider(Context context, HttpActionListener actionHandle) {
		this.httpClient = new HttpJsonProvider(context, actionHandle);
		this.actionHandle = actionHandle;
	}

	// 发送验证码
	public void getverify(final String httpFlag,String mobile,String action,String validate) throws Exception {
		ArrayMap<String, Object> paramsObject = new ArrayMap<String, Object>();
		// The request has two levels: "ac" at the top and the user fields in a nested map under
		// "ad".
		paramsObject.put("ac","U003A");

		Map<String,Object> paramsObject_mobile = new HashMap<String,Object>();
		paramsObject_mobile.put("mobile", mobile);
		paramsObject_mobile.put("action", action);
		// TextUtils.isEmpty is true for both null and "", so validate is sent only when it has at
		// least one character. For example, validate = "" leaves the nested map with just mobile
		// and action.
		if(!TextUtils.isEmpty(validate)) {
			paramsObject_mobile.put("validate", validate);
		}
		paramsObject.put("ad", paramsObject_mobile);
		String url = "http://io.travelapp.example/api";
		httpClient.requestPostParams(httpFlag,url, paramsObject, null, new DataParse() {
			@Override
			public void onParse(String responseBody) throws Exception {
				actionHandle.handleActionSuccess(httpFlag, responseBody);
			}
		});
	}
	
	// 上传信息 注册
	public void registerUser(final String httpFlag,ArrayMap<String, Object> arrayMap) throws Exception {
		// This changes the caller's arrayMap, so reusing that map for another request carries this
		// action code along.
		arrayMap.put("ac", "U001R");
		String url = "http://io.travelapp.example/api";
		httpClient.requestPostParams(httpFlag, url, arrayMap, null, new DataParse() {
			@Override
			public void onParse(String responseBody) throws Exception {
				actionHandle.handleActionSuccess(httpFlag, responseBody);
			}
		});
	}


	// 更新用户头像，昵称。。
	public void updateUserMessage(final String httpFlag,ArrayMap<String, Object> paramsObject) throws Exception {
		paramsObject.put("ac", "U001E");
		String url = "http://io.travelapp.example/api";
		httpClient.requestPostParams(httpFlag,url, paramsObject, null, new DataParse() {
			@Override
			public void onParse(String responseBody) throws Exception {
				actionHandle.handleActionSuccess(httpFlag, responseBody);
			}
		});
	}

	public void appleLocationPeople(final String httpflag, ArrayMap<String, Object> params) throws Exception{
		// This method posts through requestPostAddParams to a URL built by
		// HttpRequestUtils.getUrl, not to the fixed endpoint.
		String url = HttpRequestUtils.getUrl("Api", "Guides", "apply");
		httpClient.requestPostAddParams(httpflag, url, params, null, new DataParse() {

			@Override
			public void onParse(String responseBody) throws Exception {
				actionHandle.handleActionSuccess(httpflag, responseBody);
			}
		});
	}



	public void getDestinationList(final String httpflag, int type) throws Exception{
		ArrayMap<String,Object> params = new ArrayMap<>();
		String action = "";
		// Any type other than 0 selects location_list. For example, type = 1 or type = -1 both
		// post to location_list, and the params map is sent empty either way.
		if(type==0){
			action="places";
		}else{
			action="location_list";
		}


		String url = HttpRequestUtils.getUrl("Api", "Area", action);
		httpClient.requestPostParams(httpflag, url, params, null, new DataParse() {

			@Override
			public void onParse(String responseBody) throws Exception {
				// The raw body is written to the cache file named by httpflag before parsing, so
				// the copy is saved even if ParsCitys later throws.
				FileHelper.saveStringToFile(Constants.CACHE_RESPONSE, httpflag, responseBody);
                ParserRequest parser = new ParserRequest();
                DestinationBaseBean baseBean = parser.ParsCitys(responseBody);
                actionHandle.handleActionSuccess(httpflag,baseBean);
			}
		});
	}
	
	// 找回密码
	public void findPassword(final String httpFlag,String mobile,String validate,String newPassword) throws Exception{
		ArrayMap<String, Object> paramsObject = new ArrayMap<String, Object>();
		Map<String,Object> paramsObject_mobile = new HashMap<String,Object>();
		paramsObject_mobile.put("mobile", mobile);
		paramsObject_mobile.put("validate", validate);
		paramsObject_mobile.put("password", newPassword);
		// This uses the same nested layout as getverify: mobile, validate and the new password go
		// under "ad". Here validate is always put, even when null or empty.
		paramsObject.put("ad", paramsObject_mobile);
		paramsObject.put("ac","U002A");
		String url = "http://io.travelapp.example/api";
		httpClient.requestPostParams(httpFlag,url, paramsObject, null, new DataParse() {
			@Override
			public void onParse(String responseBody) throws Exception {
				actionHandle.handleActionSuccess(httpFlag,responseBody);
			}
		});
	}
	
	
	// 修改密码
	public void modifyPassword(final String httpFlag,String uid,String new_password,String re_new_password) throws Exception {
		ArrayMap<String, Object> paramsObject = new ArrayMap<String, Object>();
		paramsObject.put("uid", uid);
		paramsObject.put("new_password", new_password);
		paramsObject.put("re_new_password", re_new_password);
		// The changePwd action is appended as text to getUrl's result. The fields are sent flat at
		// the top level, not nested under "ad".
		String action = HttpRequestUtils.getUrl("Api", "Users", "userCenter") + "&action=changePwd";
		httpClient.requestPostParams(httpFlag,action , paramsObject, null, new DataParse() {
			@Override
			public void onParse(String responseBody) throws Exception {
				actionHandle.handleActionSuccess(httpFlag,responseBody);
			}
		});
	}

	// 退出登陆
		public void exitLogin(final String httpFlag) throws Exception {
			ArrayMap<String, Object> paramsObject = new ArrayMap<String, Object>();
			paramsObject.put("ac","U001N");
			String url = "http://io.travelapp.example/api";
			httpClient.requestPostParams(httpFlag,url , paramsObject, null, new DataParse() {

				@Override
				public void onParse(String responseBody) throws Exception {
				    Gson gson = new Gson();
                    // The whole body is mapped onto a UserBean, and that object, not the raw
                    // string, goes to the listener.
                    UserBean bean = gson.fromJson(responseBody, UserBean.class);
	                actionHandle.handleActionSuccess(httpFlag,bean);
				}
			});
		}

	// 发现 - 分享
	public void share(final String httpFlag,ArrayMap<String, Object> paramsObject) throws Exception {
		// This changes the caller's map in place, as registerUser and updateUserMessage do.
		paramsObject.put("ac","M002A");
		String url = "http://io.travelapp.example/api";
		httpClient.requestPostParams(httpFlag, url , paramsObject, null, new DataParse() {

			@Override
			public void onParse(String responseBody) throws Exception {
				actionHandle.handleActionSuccess(httpFlag, responseBody);
			}
		});
	}
	// 查看是否为我的
	public void findMyIsMaster(final String httpFlag) throws Exception {
	}

	// 点赞
	public void browseNum(final String httpFlag,String praisefor ) throws Exception {
		ArrayMap<String, Object> paramsObject = new ArrayMap<String, Object>();
		paramsObject.put("ac","U007A");
		Map<String,String> paramsObject_mobile = new HashMap<String,String>();
		paramsObject_mobile.put("praisefor", praisefor);
		// property is always sent as the string "0"; only praisefor comes from the caller.
		paramsObject_mobile.put("property", "0");

		paramsObject.put("ad", paramsObject_mobile);
		String url = "http://io.travelapp.example/api";
		httpClient.requestPostParams(httpFlag,url , paramsObject, null, new DataParse() {
			@Override
			public void onParse(String responseBody) throws Exception {
				actionHandle.handleActionSuccess(httpFlag, responseBody);
			}
		});

	}
}
