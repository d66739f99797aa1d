/*
 * Shows a paged, pull-to-refresh grid of routes near a chosen or current location, with a header
 * image read from the local settings database. queryData builds the request from the route type,
 * page number and coordinates. handleActionSuccess replaces or appends rows, advances pageno and
 * posts UPDATE_GRID to mHandler, which creates the adapter once and then refreshes it. Changing
 * the location or route type, or pulling down, resets pageno to 1 so the next success clears the
 * list. Location changes arrive through the app-wide location watcher, which this fragment joins
 * when its view is built and leaves in onDestroy.
 */
package com.belronia.app.android.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.pami.utils.ImageLoaderUtils;
import com.belronia.app.android.MyApplication;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.RouteWebViewActivity;
import com.belronia.app.android.activity.VD002_1_GEOMapActivity;
import com.belronia.app.android.activity.ranking.UB001SearchRouteActivity;
import com.belronia.app.android.activity.ranking.VV001MasterDetailActivity;
import com.belronia.app.android.adapter.UB001RouteGridAdapter;
import com.belronia.app.android.beans.AppSettingBean;
import com.belronia.app.android.beans.RouteBaseBean;
import com.belronia.app.android.beans.RouteBean;
import com.belronia.app.android.beans.UserInfo;
import com.belronia.app.android.db.BelroniaAppDBManager;
import com.belronia.app.android.listener.UserSelectLocationWatcher;
import com.belronia.app.android.requestporvider.RoutePorvider;
import com.belronia.app.android.widget.HeaderGridView;
import com.belronia.app.android.widget.PullToRefreshView;
import com.belronia.app.android.widget.SwitchRoutePopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UB001RouteFragment extends BelroniaBaseFragment implements
        UserSelectLocationWatcher ,UB001RouteGridAdapter.OnClickRouteItemListener{
    private RoutePorvider porvider = null;
    /**
     * Route type sent as routype; replaced by the popup's choice.
     */
    private int routype = 1;
    /**
     * Next page to request, counting from 1. It is incremented after each successful query, so
     * pageno - 1 pages have been loaded.
     */
    private int pageno = 1;
    /**
     * Must equal the "pagesize" string sent in queryData, because the footer check computes the
     * loaded rows from it.
     */
    private static final int PAGE_SIZE = 30;
    private PullToRefreshView mPullToRefreshView = null;
    private HeaderGridView mGridView = null;
    /**
     * Rows backing the adapter. In the item click the first two grid positions are skipped, and
     * grid position p maps to index p - 2.
     */
    private List<RouteBean> mData = new ArrayList<>();
    private UB001RouteGridAdapter mAdapter = null;
    private View headView = null;
    private ImageView headImageView = null;

    private View switchRouteLayout = null;//切换路线参数

    /**
     * Total row count the server reports for the current query; 0 until the first success.
     */
    private long recoderCount = 0;

    private TextView selectLocationTV = null;
    private static final int REQUEST_SELECT_LOCATION = 2;
    private static final int REQUEST_COLLECTION = 3;
    private static final int UPDATE_GRID=0;
    private static final int UPDATE_GRID_HEADER =1;

    @Override
    public void fillView() throws Exception {

    }

    @Override
    public void initData() throws Exception {
        // The provider reports back through this fragment's handleAction callbacks, matched by the
        // action name passed in queryData.
        porvider = new RoutePorvider(getActivity(), this);

        // 初始化头部信息
        new Thread(new Runnable() {

            @Override
            public void run() {
                // The settings query runs off the main thread. Its result, possibly null, is
                // handed to mHandler so the image is set on the handler's thread.
                AppSettingBean appSettingBean = BelroniaAppDBManager
                        .getInstance().queryVB001_H0();
                Message msg = mHandler.obtainMessage(UPDATE_GRID_HEADER);
                msg.obj = appSettingBean;
                mHandler.sendMessage(msg);
            }
        }).start();

        // The route query starts without waiting for the header load.
        queryData();
    }

    private void queryData() throws Exception {
        ArrayMap<String, Object> params = new ArrayMap<>();
        Map<String, Object> adMap = new HashMap<>();

        // Each coordinate prefers the user's selected value, then the user's own, and otherwise
        // stays an empty string, so a request is still sent with no location.
        String lo = "";
        String la = "";
        if (UserInfo.getInstance() != null) {
            if (!TextUtils.isEmpty(UserInfo.getInstance().getSelectLo())) {
                lo = UserInfo.getInstance().getSelectLo();
            } else if (!TextUtils.isEmpty(UserInfo.getInstance().getLo())) {
                lo = UserInfo.getInstance().getLo();
            }

            if (!TextUtils.isEmpty(UserInfo.getInstance().getSelectLa())) {
                la = UserInfo.getInstance().getSelectLa();
            } else if (!TextUtils.isEmpty(UserInfo.getInstance().getLa())) {
                la = UserInfo.getInstance().getLa();
            }
        }

        //位置坐标
        adMap.put("pos_lo", lo);
        adMap.put("pos_la", la);
        adMap.put("routype", String.valueOf(routype));
        adMap.put("pageno", String.valueOf(pageno));
        adMap.put("pagesize", "30");

        params.put("ad", adMap);

        // handleActionSuccess matches on this action name.
        porvider.queryRoutes("queryRoutes", params);

    }

    @Override
    public void initListener() throws Exception {
        selectLocationTV.setOnClickListener(this);
        getView().findViewById(R.id.searchBtn).setOnClickListener(this);
        switchRouteLayout.setOnClickListener(this);
        mPullToRefreshView
                .setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {

                    @Override
                    public void onHeaderRefresh(PullToRefreshView view) {
                        try {
                            // Pulling down restarts at page 1, and the success path clears the old
                            // rows.
                            pageno = 1;
                            queryData();
                        } catch (Exception e) {
                            uploadException(e);
                        }
                    }
                });
        mPullToRefreshView
                .setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {

                    @Override
                    public void onFooterRefresh(PullToRefreshView view) {
                        try {
                            // 若当前页面小于最大页数 则查询，反之则将底部设置成查询完成。
                            if ((pageno - 1) * PAGE_SIZE >= recoderCount) {
                                mPullToRefreshView.onFooterRefreshComplete();
                            } else {
                                queryData();
                            }
                        } catch (Exception e) {
                            uploadException(e);
                        }
                    }
                });
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1,
                                    int position, long arg3) {
                // Positions 0 and 1 are skipped, and position 5 opens mData index 3. The grid
                // position travels in the intent and returns in the result so the praise state can
                // be written back.
                if (position > 1) {
                    Intent intent = new Intent(getActivity(),
                            RouteWebViewActivity.class);
                    intent.putExtra("webViewTitle", mData.get(position - 2)
                            .getTitle());
                    intent.putExtra("webViewUrl", mData.get(position - 2)
                            .getRouturl());
                    intent.putExtra("phone",mData.get(position - 2).getPhoto());
                    intent.putExtra("routid",mData.get(position - 2).getRoutid());
                    intent.putExtra("st_praise",mData.get(position - 2).getSt_praise());
                    intent.putExtra("position",position);
                    startActivityForResult(intent, REQUEST_COLLECTION);
                }
            }
        });
    }

    @Override
    protected void onButtonClick(View v) throws Exception {
        super.onButtonClick(v);
        switch (v.getId()) {
            case R.id.selectLocationTV:
                Intent intent = new Intent(getActivity(),
                        VD002_1_GEOMapActivity.class);
                startActivityForResult(intent, REQUEST_SELECT_LOCATION);
                break;
            case R.id.searchBtn:
                Intent intent2 = new Intent(getActivity(),
                        UB001SearchRouteActivity.class);
                startActivity(intent2);
                break;
            case R.id.switchRouteLayout:
                final SwitchRoutePopupWindow switchRoutePopupWindow = new SwitchRoutePopupWindow(
                        getActivity());
                switchRoutePopupWindow
                        .setOnItemCliclListener(new SwitchRoutePopupWindow.OnItemCliclListener() {

                            @Override
                            public void onSelectItem(int itemType) {
                                try {
                                    // A new route type restarts paging at page 1.
                                    routype = itemType;
                                    pageno = 1;
                                    queryData();
                                } catch (Exception e) {
                                    uploadException(e);
                                }
                            }
                        });
                switchRoutePopupWindow.showAsDropDown(switchRouteLayout, 0, 0);
                break;
        }
    }

    @Override
    public void initViewFromXML(Bundle savedInstanceState) throws Exception {
        mGridView = (HeaderGridView) getView().findViewById(R.id.mGridView);
        mPullToRefreshView = (PullToRefreshView) getView().findViewById(
                R.id.mPullToRefreshView);
        headView = LayoutInflater.from(getActivity()).inflate(
                R.layout.ub001_route_list_head, null);
        headImageView = (ImageView) headView.findViewById(R.id.headImageView);
        mGridView.addHeaderView(headView);
        switchRouteLayout = getView().findViewById(R.id.switchRouteLayout);
        selectLocationTV = (TextView) getView().findViewById(
                R.id.selectLocationTV);
        // The label falls back from the selected city to the user's own city. The placeholder
        // stays only when UserInfo has no instance.
        String selectCity = "目的地";
        if (UserInfo.getInstance() != null) {
            if (!TextUtils.isEmpty(UserInfo.getInstance().getSelectCity())) {
                selectCity = UserInfo.getInstance().getSelectCity();
            } else {
                selectCity = UserInfo.getInstance().getCity();
            }
        }
        selectLocationTV.setText(selectCity);
        // Joining the watcher here makes onSelectLocationUpdate run whenever a location is
        // committed; onDestroy leaves it.
        MyApplication.userSelectLocationConcreteWatched.attach(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            FragmentActivity activity = getActivity();
            // Any other result, such as a cancelled map screen, changes nothing.
            if (resultCode == activity.RESULT_OK) {
                switch (requestCode) {
                    case REQUEST_SELECT_LOCATION:

                        // Missing coordinates default to 0 and are stored as "0.0". An empty city,
                        // province or address is replaced with the placeholder label.
                        UserInfo.getInstance()
                                .setSelectLa(
                                        String.valueOf(data.getDoubleExtra(
                                                "latitude", 0)))
                                .setSelectLo(
                                        String.valueOf(data.getDoubleExtra(
                                                "longitude", 0)))
                                .setSelectCity(
                                        TextUtils.isEmpty(data
                                                .getStringExtra("city")) ? "目的地"
                                                : data.getStringExtra("city"))
                                .setSelectProvince(
                                        TextUtils.isEmpty(data
                                                .getStringExtra("province")) ? "目的地"
                                                : data.getStringExtra("province"))
                                .setSelectAddress(
                                        TextUtils.isEmpty(data
                                                .getStringExtra("address")) ? "目的地"
                                                : data.getStringExtra("address"));
                        // The selection is saved before notification(), so watchers, this fragment
                        // included, read the new values and re-query page 1.
                        UserInfo.getInstance().commit(getActivity());
                        MyApplication.userSelectLocationConcreteWatched
                                .notification();
                        break;
                    case REQUEST_COLLECTION:
                        int position = data.getIntExtra("position",-1);
                        // The returned value is a grid position, hence the -2 offset. A value of
                        // -1 means no position was sent, and the row is left as it is.
                        if(position>=0){
                            mData.get(position - 2).setSt_praise(data.getStringExtra("st_praise"));
                        }
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            uploadException(e);
        }
    }

    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            try {
                switch (msg.what) {
                    case UPDATE_GRID:
                        // The adapter is created on the first grid update and shares mData, so
                        // later updates only need notifyDataSetChanged.
                        if (mAdapter == null) {
                            mAdapter = new UB001RouteGridAdapter(getActivity(),
                                    mData,
                                    R.layout.ub001_route_fragment_grid_item);
                            mAdapter.setOnClickRouteItemListener(UB001RouteFragment.this);
                            mGridView.setAdapter(mAdapter);
                        }
                        mAdapter.notifyDataSetChanged();
                        break;
                    case UPDATE_GRID_HEADER:
                        AppSettingBean appSettingBean2 = (AppSettingBean) msg.obj;
                        // 还没有存设置时（首次启动、未同步）头部保留默认图
                        if (appSettingBean2 == null) {
                            break;
                        }
                        ImageLoaderUtils
                                .getinstance(getActivity()).getImage(headImageView, appSettingBean2.getAppvalue(),
                                R.drawable.defaule_youmao);
                        break;
                }
            } catch (Exception e) {
                uploadException(e);
            }
        };
    };

    @Override
    public void handleActionSuccess(String actionName, Object object) {

        super.handleActionSuccess(actionName, object);

        try {
            if ("queryRoutes".equals(actionName)) {
                // Page 1 replaces the list and closes the header refresh; any later page appends
                // and closes the footer refresh.
                if (pageno == 1) {
                    mData.clear();
                    mPullToRefreshView.onHeaderRefreshComplete();
                } else {
                    mPullToRefreshView.onFooterRefreshComplete();
                }
                List<RouteBaseBean> result = (List<RouteBaseBean>) object;
                if (result != null && !result.isEmpty()) {
                    RouteBaseBean routeBaseBean = result.get(0);
                    // Only the first result element is read. A non-numeric count throws, which
                    // skips the page advance and the grid update and goes to uploadException.
                    recoderCount = Long.valueOf(routeBaseBean.getRecordcount());
                    List<RouteBean> tmp = routeBaseBean.getTd();

                    if (tmp != null && !tmp.isEmpty()) {
                        mData.addAll(tmp);
                    }
                }

                // pageno advances even when the page brought no rows.
                pageno++;
                mHandler.sendEmptyMessage(UPDATE_GRID);
            }
        } catch (Exception e) {
            uploadException(e);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.ub001_route_fragment;
    }

    @Override
    public void onSelectLocationUpdate() {
        try {
            // Unlike initViewFromXML, this has no fallback to the user's own city.
            String selectCity = "目的地";
            if (UserInfo.getInstance() != null) {
                if (!TextUtils.isEmpty(UserInfo.getInstance().getSelectCity())) {
                    selectCity = UserInfo.getInstance().getSelectCity();
                }
            }
            selectLocationTV.setText(selectCity);
            pageno = 1;
            queryData();
        } catch (Exception e) {
            uploadException(e);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.userSelectLocationConcreteWatched.remove(this);
    }

    @Override
    public void onClickUserAvatar(int position) {
        // Here position indexes mData directly, with no header offset.
        RouteBean bean = mData.get(position);
        Intent intent = new Intent(getActivity(), VV001MasterDetailActivity.class);
        intent.putExtra("umallid", bean.getUserid());
        startActivity(intent);
    }
}
