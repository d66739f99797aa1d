/*
 * Issues the tribe-related HTTP requests and turns each response into what the listener receives.
 * Two request styles are mixed. Some methods post flat parameters to an address built by
 * HttpRequestUtils.getUrl("Api", controller, action); others post to one fixed API address with an
 * "ac" code and, for some, a nested "ad" map. Every method hands its work to the shared httpClient
 * with a DataParse callback, which either passes the raw string on or decodes the whole body, a
 * "data" or "thing_list" array, or the first item of "data". It then calls
 * actionHandle.handleActionSuccess with the same httpFlag, so one listener can tell the responses
 * apart.
 */
package com.belronia.app.android.requestporvider;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pami.listener.DataParse;
import com.pami.listener.HttpActionListener;
import com.pami.utils.JsonUtils;
import com.belronia.app.android.beans.AddMemberGuanzhuBaseBean;
import com.belronia.app.android.beans.FollowerBaseBean;
import com.belronia.app.android.beans.LookCommentBaseBean;
import com.belronia.app.android.beans.RecommendTribeBaseBean;
import com.belronia.app.android.beans.ToDoBean;
import com.belronia.app.android.beans.TribeDetailBean;
import com.belronia.app.android.beans.TribeTypeListBean;
import com.belronia.app.android.beans.UC001TribeListItemBaseBean;
import com.belronia.app.android.http.HttpJsonProvider;
import com.belronia.app.android.utils.HttpRequestUtils;
import com.belronia.app.android.utils.MyGsonBuilder;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TribePorvider {

    /** http客户端 */
    private HttpJsonProvider httpClient = null;
    /** http回调 */
    private HttpActionListener actionHandle = null;

    /**
     * httpClient and every parse callback report to the same listener passed in here.
     */
    public TribePorvider(Context context, HttpActionListener actionHandle) {
        this.httpClient = new HttpJsonProvider(context, actionHandle);
        this.actionHandle = actionHandle;
    }

    /**
     * 根据一级类型id获取小部落类型
     * @param httpFlag http回调标志
     * @throws Exception
     */
	public void getTypesByParentId(final String httpFlag, String f_id) throws Exception{
		// A fresh map is built for each call, with f_id as its only parameter.
		ArrayMap<String, Object> params = new ArrayMap<String, Object>();
		params.put("f_id", f_id);
		this.httpClient.requestPostParams(httpFlag, HttpRequestUtils.getUrl("Api",
				"Group", "group_types"), params, null, new DataParse() {
				@Override
				public void onParse(String s) throws Exception {
					Gson gson = new MyGsonBuilder().createGson();
					// The whole response body, not a "data" field, is decoded into
					// TribeTypeListBean with the Gson that MyGsonBuilder creates.
					TribeTypeListBean tribeTypeListBean =  gson.fromJson(s, TribeTypeListBean.class);
				 	actionHandle.handleActionSuccess(httpFlag, tribeTypeListBean);	
                }
            });
	}
	
    /**创建部落
     * @param httpFlag http回调标志
     * @param gname 部落名称
     * @param f_type 部落一级类型
     * @param s_type 部落二级类型
     * @throws Exception
     */
    public void createTribe(final String httpFlag, final String gname, final int f_type, final String s_type) throws Exception {
        ArrayMap<String, Object> params = new ArrayMap<String, Object>();
        params.put("gname", gname);
        // f_type is put as a boxed Integer while the other two are strings; how it is encoded is
        // left to the HTTP client.
        params.put("f_type", f_type);
        params.put("s_type", s_type);

        this.httpClient.requestPostParams(httpFlag, HttpRequestUtils.getUrl("Api",
				"Group", "create_group"), params, null,  new DataParse() {
            @Override
            public void onParse(String responseStr) throws Exception {
            	
                    // The listener gets the raw response string; no decoding happens here.
                    actionHandle.handleActionSuccess(httpFlag, responseStr);
            }
        });
    }

    
    /**推荐部落
     * @param httpFlag 请求标志
     * @param page 请求分页数
     * @param type 部落类型
     * @param keyword 搜索关键字
     * @param isSearck 作为is_recom参数发送
     * @throws Exception
     */
    public void recommendTribe(final String httpFlag, int page,String type, String  keyword,final int isSearck) throws Exception {
    	ArrayMap<String, Object> params = new ArrayMap<String, Object>();
        // page and is_recom are converted to strings before sending; for example, page 2 and
        // isSearck 1 go out as "2" and "1".
        params.put("page", String.valueOf(page));
        params.put("type", type);
        params.put("is_recom", String.valueOf(isSearck));
        // type and keyword are put as given, even when null or empty.
        params.put("keyword", keyword);
        
        this.httpClient.requestPostParams(httpFlag, HttpRequestUtils.getUrl("Api",
				"Group", "search_groups"), params, null, new DataParse() {
            @Override
            public void onParse(String  s) throws Exception {
            	Gson gson = new MyGsonBuilder().createGson();
				// Search results are decoded from the whole body into RecommendTribeBaseBean, the
				// same bean getMyTribes uses.
				RecommendTribeBaseBean tribeBaseBean =gson.fromJson(s, RecommendTribeBaseBean.class);
				actionHandle.handleActionSuccess(httpFlag, tribeBaseBean);
            }
        });
     }
    
    
    /**获取我的部落
     * @param httpFlag 请求标志
     * @param page 请求分页数
     * @throws Exception
     */
    public void getMyTribes(final String httpFlag, int page) throws Exception {
    	ArrayMap<String, Object> params = new ArrayMap<String, Object>();
        // Unlike recommendTribe, page goes in as an Integer rather than a string.
        params.put("page", page);
        
        this.httpClient.requestPostParams(httpFlag, HttpRequestUtils.getUrl("Api",
				"Group", "my_groups"), params, null, new DataParse() {
            @Override
            public void onParse(String  s) throws Exception {
            	Gson gson = new MyGsonBuilder().createGson();
				RecommendTribeBaseBean tribeBaseBean =gson.fromJson(s, RecommendTribeBaseBean.class);
				actionHandle.handleActionSuccess(httpFlag, tribeBaseBean);
            }
        });
     }
    
    
    /**获取部落详情
     * @param httpFlag 请求标志
     * @param id 部落id
     * @throws Exception
     */
    public void getTribesDetail(final String httpFlag, String  id) throws Exception {
    	ArrayMap<String, Object> params = new ArrayMap<String, Object>();
    	// This sends the same "M001B" request as queryTribeDetail and, like it, gives callers the
    	// first item of "data", or null when "data" is empty or missing.
    	Map<String, Object> adMap= new HashMap<String, Object>();
		// The id argument is sent under the key "umallid" inside the nested "ad" map.
		adMap.put("umallid", id);
		params.put("ad", adMap);
		params.put("ac", "M001B");

		this.httpClient.requestPostParams(httpFlag, "http://api.service.example/api", params, null, new DataParse() {
			@Override
			public void onParse(String s) throws Exception {
				// The only difference from queryTribeDetail is the decoder: this one uses
				// MyGsonBuilder's Gson, while that one uses a plain Gson.
				Gson gson = new MyGsonBuilder().createGson();
				Type type = new TypeToken<List<TribeDetailBean>>(){}.getType();
				List<TribeDetailBean> resultList = gson.fromJson(JsonUtils.getFiledData(s, "data"), type);
				TribeDetailBean tribeBaseBean = null;
				if(resultList != null && !resultList.isEmpty()){
					tribeBaseBean = resultList.get(0);
				}
				actionHandle.handleActionSuccess(httpFlag, tribeBaseBean);
			}
		});
     }
	/**申请验证加入部落
	 * @param httpFlag 请求标志
	 * @throws Exception
	 */
	public void applyValidationTribe(final String httpFlag,String id, String  reson) throws Exception {
		ArrayMap<String, Object> params = new ArrayMap<String, Object>();
		params.put("id", id);
		// The reson argument is sent under the key "reason".
		params.put("reason", reson);

		this.httpClient.requestPostParams(httpFlag, HttpRequestUtils.getUrl("Api",
				"Group", "apply_enter"), params, null, new DataParse() {
			@Override
			public void onParse(String s) throws Exception {

				actionHandle.handleActionSuccess(httpFlag, s);
			}
		});
	}

	/**
	 * 修改部落信息
	 * @param httpFlag 请求标志
	 * @throws Exception
	 */
	public void modifyTribeMessage(final String httpFlag, final ArrayMap<String, Object> params) throws Exception {

		// The caller builds every field of params; it is posted unchanged to edit_group_info, with
		// no "ac" added.
		this.httpClient.requestPostParams(httpFlag, HttpRequestUtils.getUrl("Api",
				"Group", "edit_group_info"), params, null, new DataParse() {
			@Override
			public void onParse(String s) throws Exception {
				actionHandle.handleActionSuccess(httpFlag, s);
			}
		});
	}

	/**
	 * 退出部落
	 * @param httpFlag 请求标志
	 * @throws Exception
	 */
	public void deleteOrDeleteTribe(final String httpFlag, final ArrayMap<String, Object> params) throws Exception {
		
		// Caller-built params are posted unchanged to the exit_group action, and the raw response
		// goes back to the listener.
		this.httpClient.requestPostParams(httpFlag, HttpRequestUtils.getUrl("Api",
				"Group", "exit_group"), params, null, new DataParse() {
			@Override
			public void onParse(String s) throws Exception {
				actionHandle.handleActionSuccess(httpFlag, s);
			}
		});
	}

	/**
	 * 查询关注者，返回结果中的第一个
	 * @param httpFlag 请求标志
	 * @throws Exception
	 */
	public void findMyFollowers(final String httpFlag, ArrayMap<String, Object> params) throws Exception {
		
		// Uses the fixed API address, with "ac" set in the caller's map and overwriting any
		// earlier value.
		params.put("ac", "U005C");
		this.httpClient.requestPostParams(httpFlag, "http://api.service.example/api", params, null, new DataParse() {
			@Override
			public void onParse(String s) throws Exception {
				Gson gson = new MyGsonBuilder().createGson();
				Type type = new TypeToken<List<FollowerBaseBean>>(){}.getType();
				List<FollowerBaseBean> followers = gson.fromJson(JsonUtils.getFiledData(s, "data"), type);
				FollowerBaseBean follower = null;
				// Only the first follower is handed on; an empty or missing "data" gives the
				// listener null, so callers must handle null.
				if(followers != null && !followers.isEmpty()){
					follower = followers.get(0);
				}
				actionHandle.handleActionSuccess(httpFlag, follower);
			}
		});
	}

	/**查找关注的人
	 * @param httpFlag 请求标志
	 * @throws Exception
	 */
	public void findMyGuanzhu(final String httpFlag,ArrayMap<String, Object> params) throws Exception {
		this.httpClient.requestPostParams(httpFlag, HttpRequestUtils.getUrl("Api",
				"Guides", "search_follow_users"), params, null, new DataParse() {
			@Override
			public void onParse(String s) throws Exception {
				Gson gson = new MyGsonBuilder().createGson();
				// The whole body is decoded into AddMemberGuanzhuBaseBean; this request goes to
				// the Guides controller, not Group.
				AddMemberGuanzhuBaseBean addMmberGuanzhuBaseBean = gson.fromJson(s, AddMemberGuanzhuBaseBean.class);
				actionHandle.handleActionSuccess(httpFlag, addMmberGuanzhuBaseBean);
			}
		});
	}

	/**
	 * 邀请用户加入部落
	 * @param httpFlag 请求标志
	 * @throws Exception
	 */
	public void inviteUserJoinTribe(final String httpFlag, ArrayMap<String, Object> params, final Object obj) throws Exception {
		this.httpClient.requestPostParams(httpFlag, HttpRequestUtils.getUrl("Api",
				"Group", "invite_user"), params, null, new DataParse() {
			@Override
			public void onParse(String s) throws Exception {
				// The listener receives obj, passed through untouched, instead of the response
				// string; the response body is not read here.
				actionHandle.handleActionSuccess(httpFlag, obj);
			}
		});
	}

	/**
	 * 同意用户加入部落
	 * @param httpFlag 请求标志
	 * @throws Exception
	 */
	public void agreeJoinTribe(final String httpFlag, final ArrayMap<String, Object> params) throws Exception {
		
		this.httpClient.requestPostParams(httpFlag, HttpRequestUtils.getUrl("Api",
				"Group", "agree_join"), params, null, new DataParse() {
			@Override
			public void onParse(String s) throws Exception {
				actionHandle.handleActionSuccess(httpFlag, s);
			}
		});
	}

	/**
	 * 查询当前用户待办事宜
	 * @param httpFlag 请求标志
	 * @throws Exception
	 */
	public void findToDoList(final String httpFlag) throws Exception {
		// Posted with an empty parameter map.
		ArrayMap<String, Object> params = new ArrayMap<String, Object>();
		
		this.httpClient.requestPostParams(httpFlag, HttpRequestUtils.getUrl("Api",
				"Group", "my_things"), params, null, new DataParse() {
			@Override
			public void onParse(String s) throws Exception {
				Gson gson = new MyGsonBuilder().createGson();
				Type type = new TypeToken<List<ToDoBean>>(){}.getType();
				List<ToDoBean> events = gson.fromJson(JsonUtils.getFiledData(s, "thing_list"), type);
				actionHandle.handleActionSuccess(httpFlag, events);
			}
		});
	}
	
	/**
	 * 查看评论
	 * @param httpFlag 请求标志
	 * @throws Exception
	 */
	public void findCommentList(final String httpFlag, String guide_id) throws Exception {
		ArrayMap<String, Object> params = new ArrayMap<String, Object>();
		// Comments are fetched from the Guides controller by guide_id, and the whole body is
		// decoded into LookCommentBaseBean.
		params.put("guide_id", guide_id);
		this.httpClient.requestPostParams(httpFlag, HttpRequestUtils.getUrl("Api",
                "Guides", "commentlist"), params, null, new DataParse() {
			@Override
			public void onParse(String s) throws Exception {
				Gson gson = new MyGsonBuilder().createGson();
				LookCommentBaseBean tribeBaseBean =gson.fromJson(s, LookCommentBaseBean.class);
				actionHandle.handleActionSuccess(httpFlag, tribeBaseBean);
			}
		});
	}
	/**
	 * 删除部落
	 * @param httpFlag 请求标志
	 * @throws Exception
	 */
	public void deleteTribe(final String httpFlag, String id) throws Exception {
		 ArrayMap<String, Object> params = new ArrayMap<String, Object>();
		 // Only the tribe id is sent, to the del_group action; the raw response goes back to the
		 // listener.
		 params.put("id", id);
		this.httpClient.requestPostParams(httpFlag, HttpRequestUtils.getUrl("Api",
				"Group", "del_group"), params, null, new DataParse() {
			@Override
			public void onParse(String s) throws Exception {
				actionHandle.handleActionSuccess(httpFlag, s);
			}
		});
		
	}
	 /**
     * 查询部落
     * @param httpFlag
     * @param params
     * @throws Exception
     */
    public void queryTribes(final String httpFlag, ArrayMap<String, Object> params) throws Exception {
        // Sets "ac" in the caller's map, replacing any existing one; the caller supplies the rest
        // of the query.
        params.put("ac", "W001C");

        this.httpClient.requestPostParams(httpFlag, "http://api.service.example/api", params, null, new DataParse() {
            @Override
            public void onParse(String s) throws Exception {
                // A plain Gson is used here, whereas the getUrl-based methods decode with
                // MyGsonBuilder's instance.
                Gson gson = new Gson();
                Type type = new TypeToken<List<UC001TribeListItemBaseBean>>() {
                }.getType();
                List<UC001TribeListItemBaseBean> resultList = gson.fromJson(JsonUtils.getFiledData(s, "data"), type);

                actionHandle.handleActionSuccess(httpFlag, resultList);
            }
        });
    }
    

    /**创建部落
     * @param httpFlag http回调标志
     * @param params
     * @throws Exception
     */
    public void createTribe(final String httpFlag, ArrayMap<String, Object> params) throws Exception {
        // This overload posts a caller-built map to the fixed address with its own "ac" code.
        // createTribe(String, String, int, String) instead builds the map itself and posts to
        // create_group.
        params.put("ac", "W001A");

        this.httpClient.requestPostParams(httpFlag, "http://api.service.example/api", params, null, new DataParse() {
            @Override
            public void onParse(String s) throws Exception {
                actionHandle.handleActionSuccess(httpFlag, s);
            }
        });
    }
    
    /**根据部落id查询部落详情
     * @param httpFlag http请求标志
     * @param umallid 部落id
     * @throws Exception
     */
    public void queryTribeDetail(final String httpFlag, String umallid) throws Exception {
        // A new map is built here, so the caller holds no shared state; umallid goes inside "ad"
        // and "ac" sits at the top level.
        ArrayMap<String, Object> params = new ArrayMap<String, Object>();
        Map<String, Object> adMap= new HashMap<String, Object>();
    	adMap.put("umallid", umallid);
        params.put("ac", "M001B");
        params.put("ad", adMap);

        this.httpClient.requestPostParams(httpFlag, "http://api.service.example/api", params, null, new DataParse() {
            @Override
            public void onParse(String s) throws Exception {
            	Gson gson = new Gson();
            	Type type = new TypeToken<List<TribeDetailBean>>(){}.getType();
            	List<TribeDetailBean> resultList = gson.fromJson(JsonUtils.getFiledData(s, "data"), type);
            	TribeDetailBean tribeDetailBean = null;
            	// An empty or missing "data" reaches the listener as null; with several items,
            	// only the first is kept.
            	if(resultList != null && !resultList.isEmpty()){
            		tribeDetailBean = resultList.get(0);
            	}
                actionHandle.handleActionSuccess(httpFlag, tribeDetailBean);
            }
        });
    }
    
    /**
     * 部落添加或移除用户
     * @param httpFlag 请求标志
     * @throws Exception
     */
    public void addOrDeleteTribe(final String httpFlag, ArrayMap<String, Object> params) throws Exception {
        // This method only sets "ac"; every other field comes from the caller's params.
        params.put("ac", "W002A");

        this.httpClient.requestPostParams(httpFlag, "http://api.service.example/api", params, null, new DataParse() {
            @Override
            public void onParse(String s) throws Exception {
                actionHandle.handleActionSuccess(httpFlag, s);
            }
        });
    }
    
    /**
     * 部落成员查询
     * @param httpFlag http请求标志
     * @param umallid 部落id
     * @throws Exception
     */
    public void queryTribeMembers(final String httpFlag, String umallid) throws Exception {
        // Uses the same "ad"/"umallid" layout as queryTribeDetail, with a different "ac" code.
        ArrayMap<String, Object> params = new ArrayMap<String, Object>();
        Map<String, Object> adMap= new HashMap<String, Object>();
    	adMap.put("umallid", umallid);
        params.put("ac", "M001M");
        params.put("ad", adMap);

        this.httpClient.requestPostParams(httpFlag, "http://api.service.example/api", params, null, new DataParse() {
            @Override
            public void onParse(String s) throws Exception {
            	Gson gson = new Gson();
            	Type type = new TypeToken<List<UC001TribeListItemBaseBean>>(){}.getType();
            	// Members are decoded as UC001TribeListItemBaseBean, the type queryTribes also
            	// uses, and the whole list goes to the listener with no empty check.
            	List<UC001TribeListItemBaseBean> resultList = gson.fromJson(JsonUtils.getFiledData(s, "data"), type);
                actionHandle.handleActionSuccess(httpFlag, resultList);
            }
        });
    }

}
