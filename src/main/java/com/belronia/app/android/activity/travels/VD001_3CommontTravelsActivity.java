/*
 * Shows one travel entry with its author header, photo grid and a paged comment list, and lets the
 * user post a comment or open the entry on a map. The entry arrives as the "resourceBean" intent
 * extra. initData fills the header from it, starts the first comment query and records a view
 * through InitDataPorvider. Comment pages come back in handleActionSuccess, which appends them,
 * decides whether more pages exist and advances pageno. The list adapter and the header view are
 * attached the first time the handler receives UPDATE_List. Posting a comment resets pageno to 1
 * and reloads from the first page.
 */
package com.belronia.app.android.activity.travels;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pami.utils.ImageLoaderUtils;
import com.pami.widget.LoadRefreshListView;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.MapWebViewActivity;
import com.belronia.app.android.activity.BelroNiaBaseActivity;
import com.belronia.app.android.adapter.VD001_3CommontImgAdapter;
import com.belronia.app.android.adapter.VD001_3CommontTravelsListAdapter;
import com.belronia.app.android.beans.UD001QuestionAndAnswerListBean;
import com.belronia.app.android.beans.UserInfo;
import com.belronia.app.android.beans.VD001_3CommontTravelsListItemBaseBean;
import com.belronia.app.android.beans.VD001_3CommontTravelsListItemBean;
import com.belronia.app.android.http.ImageUpLoader;
import com.belronia.app.android.requestporvider.CommentPorvider;
import com.belronia.app.android.requestporvider.InitDataPorvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 功能：足迹评论
 */
public class VD001_3CommontTravelsActivity extends BelroNiaBaseActivity{
	/**
	 * Page size sent with each query; also used to decide when loading more stops.
	 */
	private static final int PAGE_SIZE = 50;
	private UD001QuestionAndAnswerListBean resouceBean = null;
	private int optionPosition = -1;
	private ImageView userAvatar = null;
	private TextView userNickName = null;
	private TextView userLevel = null;
	private TextView userDesc = null;
	private TextView travelDesc = null;
	private TextView text_right = null;
	
	/**
	 * Header holding the avatar, names, description and photo grid. It is inflated in
	 * initViewFromXML and attached to the list together with the adapter.
	 */
	private View headerView = null;
	private GridView mGridView = null;
	private List<String> mGridData = new ArrayList<String>();
	private VD001_3CommontImgAdapter mGridAdapter = null;
	private LoadRefreshListView mListView = null;
	private List<VD001_3CommontTravelsListItemBean> mListData = new ArrayList<VD001_3CommontTravelsListItemBean>();
	private VD001_3CommontTravelsListAdapter mListAdapter = null;
	
	private static final int UPDATE_GRID = 0;
	private static final int UPDATE_List = 1;
	private CommentPorvider porvider = null;
	private ImageUpLoader imageUpLoader = null;
	/**
	 * Next page to request, starting at 1. It goes up after every successful query and is reset to
	 * 1 by refresh and after a comment is sent.
	 */
	private int pageno = 1;
	
	private EditText commentContent = null;
	
	private InitDataPorvider initDataPorvider = null;
	
	/**
	 * Keeps adapter creation on the main thread. Each adapter is built once over its shared list
	 * and afterwards only notified.
	 */
	private Handler mHandler = new Handler()
	{
		public void handleMessage(Message msg)
		{
			try {
				
				switch (msg.what) {
				case UPDATE_GRID:
					if(mGridAdapter == null){
						mGridAdapter = new VD001_3CommontImgAdapter(VD001_3CommontTravelsActivity.this, mGridData, R.layout.ud001_list_item_grid_img_item);
						mGridView.setAdapter(mGridAdapter);
					}
					mGridAdapter.notifyDataSetChanged();
					break;
					
				case UPDATE_List:
					if(mListAdapter == null){
						mListAdapter = new VD001_3CommontTravelsListAdapter(VD001_3CommontTravelsActivity.this, mListData, R.layout.vd001_3_commont_travels_list_item);
						mListView.setAdapter(mListAdapter);
						// The header is added in the same branch that creates the adapter, so it
						// is attached only once.
						mListView.addHeaderView(headerView);
					}
					mListAdapter.notifyDataSetChanged();
					
					break;

				default:
					break;
				}
			} catch (Exception e) {
				uploadException(e);
			}
		};
	};
	
	public void fillView() throws Exception {

	}

	/**
	 * Reads views bound in initViewFromXML, so that method must run first. The literal string
	 * "null" counts as empty for the name, the content and the photos.
	 */
	public void initData() throws Exception {
		resouceBean = (UD001QuestionAndAnswerListBean) getIntent()
				.getSerializableExtra("resourceBean");
		optionPosition = getIntent().getIntExtra("optionPosition", -1);
		ImageLoaderUtils.getinstance(this).getImage(userAvatar,
				resouceBean.getShowicon(), R.drawable.vm005_2_rollcall_boy_02);
		userNickName
				.setText(!TextUtils.isEmpty(resouceBean.getShowname())
						&& !"null".equals(resouceBean.getShowname()) ? resouceBean
						.getShowname() : "");
		travelDesc
				.setText(!TextUtils.isEmpty(resouceBean.getContent())
						&& !"null".equals(resouceBean.getContent()) ? resouceBean
						.getContent() : "");
		
		// photos is a comma-separated list, and each piece becomes one grid cell.
		String photos = resouceBean.getPhotos();
		
		if(!TextUtils.isEmpty(photos) && !"null".equals(photos)){
			String[] imgs = photos.split(",");
			if(imgs != null && imgs.length > 0){
				Collections.addAll(mGridData, imgs);
			}
		}
		
		mHandler.sendEmptyMessage(UPDATE_GRID);
		
		porvider = new CommentPorvider(this, this);
		imageUpLoader = new ImageUpLoader(VD001_3CommontTravelsActivity.this, this);
		
		showLoadingDialog("queryTravelCommentList");
		queryComment();
		
		
		initDataPorvider = new InitDataPorvider(this, this);
		initDataPorvider.browseNum("browseNum", resouceBean.getYid());
	}
	
	/**
	 * Sends the entry id, the user's position and the paging values as the "ad" map. The position
	 * is an empty string when UserInfo is missing or has none. handleActionSuccess matches on the
	 * key "queryTravelCommentList".
	 */
	private void queryComment()throws Exception{
		ArrayMap<String, Object> params = new ArrayMap<String, Object>();
		Map<String, Object> adMap = new HashMap<String, Object>();
		adMap.put("umallid", resouceBean.getYid());
		adMap.put("pos_lo", UserInfo
				.getInstance() != null
				&&
				!TextUtils.isEmpty(UserInfo
						.getInstance().getLo()) ? UserInfo
				.getInstance().getLo() : "");adMap.put("pos_la", UserInfo
				.getInstance() != null
				&&
				!TextUtils.isEmpty(UserInfo
						.getInstance().getLa()) ? UserInfo
				.getInstance().getLa() : "");
		adMap.put("pageno", pageno+"");
		adMap.put("pagesize", PAGE_SIZE+"");
		params.put("ad", adMap);
		porvider.queryTravelCommentList("queryTravelCommentList", params);
	}
	
	@Override
	public void handleActionSuccess(String actionName, Object object) {
		try {
			if("queryTravelCommentList".equals(actionName)){
				// Page 1 replaces the list, so refreshes and post-comment reloads do not duplicate
				// rows.
				if(pageno == 1){
					mListData.clear();
				}
				
				@SuppressWarnings("unchecked")
				List<VD001_3CommontTravelsListItemBaseBean> result = (List<VD001_3CommontTravelsListItemBaseBean>) object;
				// Ends the list's refresh or load-more state whether or not any rows arrived.
				mListView.completeAction();
				if(result != null && !result.isEmpty()){
					// Only the first result element is read; it carries the page's comments in td
					// and the total count in recordcount.
					VD001_3CommontTravelsListItemBaseBean baseBean = result.get(0);
					List<VD001_3CommontTravelsListItemBean> tmp = baseBean.getTd();
					if(tmp != null && !tmp.isEmpty()){
						mListData.addAll(tmp);
					}
					
					// Stops paging once the fetched pages cover the total. With recordcount 120
					// and page size 50, page 1 (50) and page 2 (100) allow more, and page 3 (150
					// >= 120) calls noLoadMore. parseInt throws on a non-numeric count, and the
					// catch reports it.
					int count = Integer.parseInt(baseBean.getRecordcount());
					if(pageno * PAGE_SIZE >= count)
						mListView.noLoadMore();
					
				}else{
					mListView.noLoadMore();
				}
				
				pageno++;
				mHandler.sendEmptyMessage(UPDATE_List);
				
			}else if("sendTravelComment".equals(actionName)){
				showToast("评论成功");
				pageno = 1;
				queryComment();
			}
		} catch (Exception e) {
			uploadException(e);
		}
		
	}
	
	public void initListener() throws Exception {
		findViewById(R.id.left_img).setOnClickListener(this);
		findViewById(R.id.sendComment).setOnClickListener(this);
		text_right.setOnClickListener(this);
		mListView.setOnLoadMoreAndRefreshListener(new LoadRefreshListView.OnLoadMoreAndRefreshListener() {
			
			@Override
			public void onRefresh() {
				try {
					// Refresh restarts from the first page. Load more uses the pageno already
					// advanced by the last success.
					pageno = 1;
					queryComment();
				} catch (Exception e) {
					uploadException(e);
				}
				
			}
			
			@Override
			public void onLoadMore() {
				try {
					queryComment();
				} catch (Exception e) {
					uploadException(e);
				}
				
			}
		});

	}

	public void initViewFromXML(Bundle savedInstanceState) throws Exception {
		setTitleBar(R.layout.title_one);
		setContent(R.layout.vd001_3_commont_travels_activity);
		setTitleName("评论");
		headerView = LayoutInflater.from(this).inflate(
				R.layout.vd001_3_commont_list_head, null);
		userAvatar = (ImageView) headerView.findViewById(R.id.userAvatar);
		text_right = (TextView) findViewById(R.id.text_right);
		text_right.setVisibility(View.VISIBLE);
		text_right.setTextColor(getResources().getColor(R.color.color_FF9900));
		text_right.setText("地图");
		userNickName = (TextView) headerView.findViewById(R.id.userNickName);
		userLevel = (TextView) headerView.findViewById(R.id.userLevel);
		userDesc = (TextView) headerView.findViewById(R.id.userDesc);
		travelDesc = (TextView) headerView.findViewById(R.id.travelDesc);
		mGridView = (GridView) headerView.findViewById(R.id.mGridView);
		mListView = (LoadRefreshListView) findViewById(R.id.mListView);
		mListView.setDragPermissions(true, true);
		commentContent = (EditText) findViewById(R.id.commentContent);
	}

	@Override
	protected void onButtonClick(View v) throws Exception {
		super.onButtonClick(v);
		switch (v.getId()) {
		case R.id.left_img:
			finishActivity();
			break;
			
		case R.id.text_right:
			// The map screen receives the whole entry as the "bean" extra.
			Intent intent = new Intent(VD001_3CommontTravelsActivity.this, MapWebViewActivity.class);
			intent.putExtra("bean", resouceBean);
			startActivity(intent);
			
			break;

		case R.id.sendComment:
			//发送评论
			
			if(commentContent.getText() == null || TextUtils.isEmpty(commentContent.getText().toString().trim())){
				showToast("请先输入评论内容。");
				return;
			}
			
			String content = commentContent.getText().toString().trim();
			ArrayMap<String, Object> params = new ArrayMap<String, Object>();
			JSONObject jo = new JSONObject();
			// The comment is tied to the entry through its id as utrid_p. The position and address
			// fields fall back to empty strings, as in queryComment.
			jo.put("utrid_p", resouceBean.getYid());
			jo.put("content", content);
			jo.put("pos_lo", UserInfo
					.getInstance() != null
					&&
					!TextUtils.isEmpty(UserInfo
							.getInstance().getLo()) ? UserInfo
					.getInstance().getLo() : "");
			jo.put("pos_la", UserInfo
					.getInstance() != null
					&&
					!TextUtils.isEmpty(UserInfo
							.getInstance().getLa()) ? UserInfo
					.getInstance().getLa() : "");
			jo.put("pos_add", UserInfo
					.getInstance() != null
					&&
					!TextUtils.isEmpty(UserInfo
							.getInstance().getLocation_address()) ? UserInfo
					.getInstance().getLocation_address() : "");
			params.put("ad", jo);
			params.put("ac", "U101A");
			showLoadingDialog("sendTravelComment");
			// The input is cleared as soon as the request goes out, before its result is known.
			commentContent.setText("");
			imageUpLoader.sendTravelComment("sendTravelComment", null, params);
			break;
		default:
			break;
		}
		
	}
}
