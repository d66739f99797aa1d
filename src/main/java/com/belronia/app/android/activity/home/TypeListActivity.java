/*
 * Shows sight spots of one parent type, fetched page by page, with filters for newest or hottest,
 * a date picked on a calendar screen, and grids for sub-type, trip length and price.
 * initViewFromXML reads the parent type from the intent and finds the views, and initData and
 * initListener depend on what it sets up. Each filter change updates a shared field, resets page
 * to 1 and calls requestData. Results come back in handleActionSuccess by action name, which fills
 * mData and posts handler messages that bind the adapters. Item callbacks from TypeListAdapter
 * record optionPosition so that collect results and detail-screen results update the right row.
 */
package com.belronia.app.android.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pami.utils.DensityUtils;
import com.pami.utils.PreferenceHelper;
import com.pami.widget.LoadRefreshListView;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.CalendarActivity;
import com.belronia.app.android.activity.BelroNiaBaseActivity;
import com.belronia.app.android.activity.ranking.ExpertRankingActivity;
import com.belronia.app.android.adapter.TypeListAdapter;
import com.belronia.app.android.adapter.TypeListConditionGridAdapter;
import com.belronia.app.android.beans.TribeTypeListBean;
import com.belronia.app.android.beans.TypeBean;
import com.belronia.app.android.beans.TypeListBaseBean;
import com.belronia.app.android.beans.TypeListBean;
import com.belronia.app.android.requestporvider.SightSpotPorvider;
import com.belronia.app.android.requestporvider.TribePorvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 按类型列出景点，可按日期、最新、最热及类型/天数/价格筛选
 *
 */
public class TypeListActivity extends BelroNiaBaseActivity implements TypeListAdapter.OnClickTypeItemDetails
{
	/**
	 * 选择日期的请求码
	 */
	private final static int REQUEST_SELECT_DAY_OF = 0;

	/**
	 * 获取景点详情的请求码
	 */
	private final static int REQUEST_SIGHT_SPOT_DETAIL = 1;

	/**
	 * Pull-to-refresh list with load-more; initViewFromXML enables dragging in both directions, so
	 * both listener callbacks in initListener can fire.
	 */
	private LoadRefreshListView myListView = null;
	/**
	 * Rows shown by the list adapter; positions passed to the item callbacks index into this list,
	 * and a page-1 result replaces its contents.
	 */
	private List<TypeListBean> mData = new ArrayList<TypeListBean>();
	private TypeListAdapter adapter = null;
	private LinearLayout dateLayout = null;
	private LinearLayout newestLayout = null;
	private LinearLayout hottestLayout = null;
	private LinearLayout typeFiltrate = null;
	private ImageView typeIV = null;
	private LinearLayout addConditionLayout = null;
	/**
	 * Filter panel holding the three grids; it is inflated once, attached to addConditionLayout on
	 * the first open, and after that only shown or hidden.
	 */
	private View conditionView = null;
	private GridView typeGirdView = null;
	private GridView timeGirdView = null;
	private GridView priceGirdView = null;
	/**
	 * Each grid list starts with the shared "全部" bean at index 0; the type list later gets the
	 * server's sub-types appended after it.
	 */
	private List<TypeBean> typeGirdViewData = new ArrayList<TypeBean>();
	private List<TypeBean> timeGirdViewData = new ArrayList<TypeBean>();
	private List<TypeBean> priceGirdViewData = new ArrayList<TypeBean>();
	private TypeListConditionGridAdapter typeGridAdapter = null;
	private TypeListConditionGridAdapter timeGridAdapter = null;
	private TypeListConditionGridAdapter priceGridAdapter = null;
	/**
	 * True only while the filter panel is visible, not just attached; the typeFiltrate click flips
	 * it.
	 */
	private boolean viewIsAdd = false;
	private TextView newestTv = null;
	private TextView hottestTv = null;

	/**
	 * 请求对象
	 */
	private SightSpotPorvider porvider = null;

	/**
	 * 列表的起始页数
	 */
	private int page = 1;

	/**
	 * 子类定型id 就是这个景点属于的下一个等级的type id (是谁选择的Id来读列表)
	 */
	private String s_typeid = null;

	/**
	 * 以天为单位筛选区间
	 */
	private String days_range = null;

	/**
	 * 以价格为单位刷选区间
	 */
	private String price_range = null;

	private String newestCondition = null;
	private String hottestCondition = null;

	/**
	 * Parent type id from the intent extra "type"; it is sent as typeid with every list request
	 * and as the parent for the sub-type lookup.
	 */
	private String parentTypeId = null;

	/**
	 * 当前选择的城市Id
	 */
	private String selectCityId = null;

	/**
	 * 当前操作的item的position
	 */
	private int optionPosition = -1;

	/**
	 * Binds adapters: message 0 is for the spot list, 1 for the type grid and 2 for the time and
	 * price grids; each adapter is created on the first message and only refreshed on later ones.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
				case 0:
					if (adapter == null)
					{
						adapter = new TypeListAdapter(TypeListActivity.this, mData, R.layout.type_list_item);
						adapter.setOnClickTypeItemDetails(TypeListActivity.this);
						myListView.setAdapter(adapter);
					}
					adapter.notifyDataSetChanged();
					break;
				case 1:
					if (typeGridAdapter == null)
					{
						typeGridAdapter = new TypeListConditionGridAdapter(TypeListActivity.this, typeGirdViewData, R.layout.type_list_condition_grid_item);
						if (typeGirdViewData != null)
						{
							FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) typeGirdView.getLayoutParams();
							// Grid width is item count times 76dp and the column count equals the
							// item count, so all entries lie in one row; for example, 5 entries
							// give 380dp and 5 columns.
							lp.width = typeGirdViewData.size() * DensityUtils.dp2px(TypeListActivity.this, 76.0F);
							typeGirdView.setLayoutParams(lp);
							typeGirdView.setNumColumns(typeGirdViewData.size());
						}
						typeGirdView.setAdapter(typeGridAdapter);
					}
					typeGridAdapter.notifyDataSetChanged();
					break;
				case 2:
					if (timeGridAdapter == null)
					{
						timeGridAdapter = new TypeListConditionGridAdapter(TypeListActivity.this, timeGirdViewData, R.layout.type_list_condition_grid_item);
						if (timeGirdViewData != null)
						{
							FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) timeGirdView.getLayoutParams();
							lp.width = timeGirdViewData.size() * DensityUtils.dp2px(TypeListActivity.this, 76.0F);
							timeGirdView.setLayoutParams(lp);
							timeGirdView.setNumColumns(timeGirdViewData.size());
						}
						timeGirdView.setAdapter(timeGridAdapter);
					}
					timeGridAdapter.notifyDataSetChanged();

					// Price grid is set up under message 2 together with the time grid, because
					// initData fills both lists at the same time.
					if (priceGridAdapter == null)
					{
						priceGridAdapter = new TypeListConditionGridAdapter(TypeListActivity.this, priceGirdViewData, R.layout.type_list_condition_grid_item);
						FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) priceGirdView.getLayoutParams();
						lp.width = priceGirdViewData.size() * DensityUtils.dp2px(TypeListActivity.this, 76.0F);
						priceGirdView.setLayoutParams(lp);
						priceGirdView.setNumColumns(priceGirdViewData.size());
						priceGirdView.setAdapter(priceGridAdapter);
					}
					priceGridAdapter.notifyDataSetChanged();
					break;
			}
		}
	};

	@Override
	public void fillView() throws Exception {
	}


	/** 请求最新的景点，1 是，0 不是 */
	private int is_new = 0;
	/**请求最热的景点，0 不是 1 是 */
	private int is_hot = 0;
	/**某个天数 ，日期格式为 yyyy-mm-dd*/
	private String date_range = "";

	@Override
	public void initData() throws Exception
	{
		// One "全部" bean with id "-100" is added to all three lists as their first entry; it is the
		// same instance in each list.
		TypeBean all = new TypeBean();
		all.setType_id("-100");
		all.setType_name("全部");
		typeGirdViewData.add(all);

		timeGirdViewData.add(all);
		// Time and price entries have empty ids, because their click handlers send the display
		// name itself as days_range or price_range.
		timeGirdViewData.add(createTypeBean("", "1-2天"));
		timeGirdViewData.add(createTypeBean("", "3-4天"));
		timeGirdViewData.add(createTypeBean("", "5-6天"));
		timeGirdViewData.add(createTypeBean("", "7天以上"));

		priceGirdViewData.add(all);
		priceGirdViewData.add(createTypeBean("", "100-300元"));
		priceGirdViewData.add(createTypeBean("", "400-500元"));
		priceGirdViewData.add(createTypeBean("", "600-800元"));
		priceGirdViewData.add(createTypeBean("", "800-1000元"));

		// Queues the binding of the time and price grids; the grids must already be found by
		// initViewFromXML.
		mHandler.sendEmptyMessage(2);

		// Defaults to "", which requestData treats as empty and so leaves area_id out.
		selectCityId = PreferenceHelper.getInstance(this).getString("selectCityId", "");

		porvider = new SightSpotPorvider(this, this);
		TribePorvider tribePorvider = new TribePorvider(this, this);
		// Asks for the sub-types of parentTypeId; the reply under "getTypesByParentId" is added to
		// the type grid.
		tribePorvider.getTypesByParentId("getTypesByParentId", parentTypeId);
		showLoadingDialog("getSightSpotListByType");

		requestData();
	}

	private TypeBean createTypeBean(String type_id, String type_name)
	{
		TypeBean bean = new TypeBean();
		bean.setType_id(type_id);
		bean.setType_name(type_name);
		return bean;
	}

	/**
	 * Builds the request from the current filter fields: page, is_new, is_hot and typeid are
	 * always sent, and the other filters only when non-empty. It does not touch page, so callers
	 * reset it first when the filter changes, and the reply arrives later in handleActionSuccess.
	 */
	private void requestData() throws Exception {
        ArrayMap<String, Object> params = new ArrayMap<String, Object>();
        params.put("page", page);
        params.put("is_new", is_new);
        params.put("is_hot", is_hot);
        params.put("typeid", parentTypeId);
        if(!TextUtils.isEmpty(s_typeid)) {
            params.put("s_typeid", s_typeid);
        }
        if(!TextUtils.isEmpty(days_range)) {
            params.put("days_range", days_range);
        }
        if(!TextUtils.isEmpty(date_range)) {
            params.put("date_range", date_range);
        }
        if(!TextUtils.isEmpty(price_range)) {
            params.put("price_range", price_range);
        }
        if(!TextUtils.isEmpty(selectCityId)) {
            params.put("area_id", selectCityId);
        }

        porvider.getSightSpotListByType("getSightSpotListByType", params);
	}

	@Override
	public void initListener() throws Exception
	{
		findViewById(R.id.left_img).setOnClickListener(this);
		dateLayout.setOnClickListener(this);
		newestLayout.setOnClickListener(this);
		hottestLayout.setOnClickListener(this);
		typeFiltrate.setOnClickListener(this);
		myListView.setOnLoadMoreAndRefreshListener(new LoadRefreshListView.OnLoadMoreAndRefreshListener() {

			@Override
			public void onRefresh()
			{
				// Refresh restarts at page 1; load more reuses page, which the last successful
				// reply has already moved to the next page.
				page = 1;
				try {
					requestData();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onLoadMore()
			{
				try {
					requestData();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		addGridListener();
	}

	@Override
	public void initViewFromXML(Bundle savedInstanceState) throws Exception
	{
		setTitleBar(R.layout.title_one);
		setContent(R.layout.type_list_activity);

		TextView title = (TextView) findViewById(R.id.left);
		title.setText(getIntent().getStringExtra("titleName"));
		parentTypeId = getIntent().getStringExtra("type");
		myListView = (LoadRefreshListView) findViewById(R.id.myListView);
		myListView.setDragPermissions(true, true);
		dateLayout = (LinearLayout) findViewById(R.id.dateLayout);
		newestLayout = (LinearLayout) findViewById(R.id.newestLayout);
		hottestLayout = (LinearLayout) findViewById(R.id.hottestLayout);
		typeFiltrate = (LinearLayout) findViewById(R.id.typeFiltrate);
		addConditionLayout = (LinearLayout) findViewById(R.id.addConditionLayout);
		newestTv = (TextView) findViewById(R.id.newestTv);
		hottestTv = (TextView) findViewById(R.id.hottestTv);
		// Inflated with no parent, so it stays detached until the first tap on typeFiltrate adds
		// it.
		conditionView = LayoutInflater.from(this).inflate(R.layout.type_condition_layout, null);
		typeGirdView = (GridView) conditionView.findViewById(R.id.typeGirdView);
		timeGirdView = (GridView) conditionView.findViewById(R.id.timeGirdView);
		priceGirdView = (GridView) conditionView.findViewById(R.id.priceGirdView);
		typeIV = (ImageView) findViewById(R.id.typeIV);
	}

	/**
	 * Handles the title back button, the date picker, the mutually exclusive newest and hottest
	 * sorts, and showing or hiding the filter panel; exceptions from requestData are caught and
	 * printed.
	 */
	@Override
	protected void onButtonClick(View v)
	{
		try {
			super.onButtonClick(v);
			switch (v.getId()) {
				case R.id.left_img:
					finishActivity();
					break;
				case R.id.dateLayout:
					//日期选取
					Intent intent = new Intent(this, CalendarActivity.class);
					startActivityForResult(intent, REQUEST_SELECT_DAY_OF);
					break;
				case R.id.newestLayout:
					//最新
					is_new = 1;
					is_hot = 0;
					newestTv.setTextColor(getResources().getColor(R.color.type_list_condition_select_color));
					hottestTv.setTextColor(getResources().getColor(R.color.black3));
					page = 1;
					requestData();
					break;
				case R.id.hottestLayout:
					//最热
					is_new = 0;
					is_hot = 1;
					newestTv.setTextColor(getResources().getColor(R.color.black3));
					hottestTv.setTextColor(getResources().getColor(R.color.type_list_condition_select_color));
					page = 1;
					requestData();
					break;
				case R.id.typeFiltrate:
					//筛选框
					if (viewIsAdd)
					{
						//如果以及添加了 则直接以及存在 且已经显示了 则只需要设置为不显示
						conditionView.setVisibility(View.GONE);
						viewIsAdd = false;
						typeIV.setImageResource(R.drawable.sanjiao_gree_down);
					} else
					{
						// No child means the panel was never attached, so it is added; otherwise
						// it is already attached and only needs to be made visible again.
						if (addConditionLayout.getChildCount() <= 0)
						{
							addConditionLayout.addView(conditionView);
						} else
						{
							conditionView.setVisibility(View.VISIBLE);
						}

						viewIsAdd = true;
						// Focus follows visibility, so the opened panel can receive focus and
						// touch focus.
						conditionView.setFocusable(viewIsAdd);
						conditionView.setFocusableInTouchMode(viewIsAdd);
						typeIV.setImageResource(R.drawable.sanjiao_gree_up);
					}
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * 添加筛选gridView的点击事件
	 */
	private void addGridListener()
	{
		typeGirdView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				try {
					typeGridAdapter.setSelectPosition(position);
					// "全部" at position 0 sends s_typeid "0" instead of its "-100" id; other
					// positions send the server type id.
					if(position == 0) {
						s_typeid = "0";
					} else {
						s_typeid = typeGirdViewData.get(position).getType_id();
					}
                    page = 1;
					requestData();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		timeGirdView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				try {
					timeGridAdapter.setSelectPosition(position);
					// Sends the label text as the range, for example "3-4天"; tapping "全部" sends
					// "全部", which is non-empty and so is included in the request.
					days_range = timeGirdViewData.get(position).getType_name();
                    page = 1;
					requestData();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		priceGirdView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				try {
					priceGridAdapter.setSelectPosition(position);
					// Works like the time grid: the price label, such as "400-500元", is the value
					// sent as price_range.
					price_range = priceGirdViewData.get(position).getType_name();
                    page = 1;
					requestData();
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

    @Override
    public void handleActionSuccess(String actionName, Object object)
    {
        super.handleActionSuccess(actionName, object);

        if ("getSightSpotListByType".equals(actionName)) {
            TypeListBaseBean result = (TypeListBaseBean) object;

            // A page-1 reply means a refresh or a changed filter, so old rows are dropped instead
            // of having new ones appended.
            if (page == 1) {
                mData.clear();
            }

            List<TypeListBean> tmp = result.getPlace_list();
            if (tmp != null && !tmp.isEmpty()) {
                mData.addAll(tmp);
            }

            // Ends the refresh or load-more indicator before message 0 rebinds or refreshes the
            // list.
            myListView.completeAction();
            mHandler.sendEmptyMessage(0);

            // Stops load more once the current page reaches the server's page count. With
            // place_page_num 2, page 1 gives 1>=2 false and page becomes 2; load more then gives
            // 2>=2 true and stops.
            if (page >= result.getPlace_page_num()) {
                myListView.noLoadMore();
            }
            ++page;

        } else if ("getTypesByParentId".equals(actionName)) {
            TribeTypeListBean result = (TribeTypeListBean) object;
            if (result != null && result.getType_list() != null && !result.getType_list().isEmpty()) {
                // Sub-types come after "全部". The type grid's width and columns are set only when
                // its adapter is first created by message 1.
                typeGirdViewData.addAll(result.getType_list());
            }
            mHandler.sendEmptyMessage(1);
        } else if ("collectSightSpot".equals(actionName)) {
            // optionPosition was set by onClickZan just before the request, so it points to the
            // row that was tapped.
            mData.get(optionPosition).setHas_collect(1);
            adapter.notifyDataSetChanged();
        } else if ("cancelCollectSightSpot".equals(actionName)) {
            mData.get(optionPosition).setHas_collect(0);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Toggles the collect state by the row's current has_collect: 1 sends a cancel and any other
     * value sends a collect; the reply then sets the flag in handleActionSuccess.
     */
    @Override
	public void onClickZan(int position)
	{
		try
		{
			optionPosition = position;
			showLoadingDialog("collectSightSpot");
            TypeListBean bean = mData.get(position);
            if(bean.getHas_collect() == 1) {
                porvider.cancelCollectSightSpot("cancelCollectSightSpot", mData.get(position).getPlace_id());
            } else {
                porvider.collectSightSpot("collectSightSpot", mData.get(position).getPlace_id());
            }
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClickImg(int position)
	{
		// Remembered so that the isCollect value returned by the detail screen updates this row in
		// onActivityResult.
		optionPosition = position;
		Intent intent = new Intent(this, SightSpotDetailActivity.class);
		intent.putExtra("place_id", mData.get(position).getPlace_id());
		startActivityForResult(intent, REQUEST_SIGHT_SPOT_DETAIL);
	}

	@Override
	public void onClickComment(int position)
	{
		showToast("评论 还没做");
	}

	@Override
	public void onSignIn(int position)
	{
		//打开报名界面
		Intent intent = new Intent(this, OrderDetailActivity.class);
		intent.putExtra("sightSpotImage", mData.get(position).getCover());
		intent.putExtra("place_title", mData.get(position).getPlace_title());
		intent.putExtra("place_id", mData.get(position).getPlace_id());
		intent.putExtra("price", mData.get(position).getPrice());
		intent.putExtra("tribe_name", mData.get(position).getTribe_name());
		intent.putExtra("location", mData.get(position).getLocation());
		intent.putExtra("s_time", mData.get(position).getS_time());
		intent.putExtra("e_time", mData.get(position).getE_time());
		intent.putExtra("day_count", mData.get(position).getDay_count() + "");
		startActivity(intent);
	}

	@Override
	public void onClickUserAvatar(int position)
	{
		TypeListBean bean = mData.get(position);
		// Opens the ranking screen for the row's guide, passing the guide id and nickname.
		Intent intent = new Intent(this, ExpertRankingActivity.class);
		intent.putExtra("guide_id", bean.getGid());
		intent.putExtra("nickName", bean.getGname());
		startActivity(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int responseCode, Intent data)
	{
		super.onActivityResult(requestCode, responseCode, data);
		// Only RESULT_OK results are used; cancelled results leave the filters and rows as they
		// are.
		if (responseCode == Activity.RESULT_OK)
		{
			switch (requestCode)
			{
				case REQUEST_SELECT_DAY_OF:
					try {
						String year = data.getStringExtra("year");
						String month = data.getStringExtra("month");
						String day = data.getStringExtra("day");
                        page = 1;
                        // Joins the calendar's year, month and day extras with hyphens; any zero
                        // padding is whatever CalendarActivity returns.
                        date_range = year + "-" + month + "-" + day;
						requestData();
					} catch (Exception e)
					{
						e.printStackTrace();
					}
					break;
				case REQUEST_SIGHT_SPOT_DETAIL:
					try
					{
						// Defaults to 0 when the extra is missing, which marks the row as not
						// collected.
						int isCollect = data.getIntExtra("isCollect", 0);
						mData.get(optionPosition).setHas_collect(isCollect);
						adapter.notifyDataSetChanged();
					}
					catch (Exception e) {
						e.printStackTrace();
					}
					break;
			}
		}
	}
}
