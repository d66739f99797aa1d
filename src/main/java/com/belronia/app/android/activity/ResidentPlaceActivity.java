/*
 * Lets the user pick a resident city from a grouped, searchable list fetched once from the server,
 * with a grid of hot cities shown as the list's header. initData starts the request, and
 * handleActionSuccess copies the reply into hotCitys, citys and totalCitys and posts to mHandler,
 * which builds the adapters on first use and otherwise just refreshes them. The search box
 * rebuilds citys from totalCitys on every edit, and the side letter bar scrolls the list group by
 * group. A tap on a hot city or a listed city returns it under the "selectCity" extra with
 * RESULT_OK and pops this screen.
 */
package com.belronia.app.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pami.utils.ScreenManager;
import com.pami.widget.MenuGridView;
import com.belronia.app.android.R;
import com.belronia.app.android.adapter.DestinationAdapter;
import com.belronia.app.android.adapter.HotCityGridViewAdapter;
import com.belronia.app.android.beans.City;
import com.belronia.app.android.beans.DestinationBaseBean;
import com.belronia.app.android.beans.DestinationBean;
import com.belronia.app.android.requestporvider.InitDataPorvider;
import com.belronia.app.android.widget.ContactLeftListview;

import java.util.ArrayList;
import java.util.List;

/**
 * 常住地选择
 */
public class ResidentPlaceActivity extends BelroNiaBaseActivity implements DestinationAdapter.DestinationGridViewOnItemClickListener {

    private ListView cityList = null;
    private View headView = null;
    /**
     * Hot-city groups from the reply; only the first group's cities are shown in the grid and read
     * back on a grid tap, so a grid position is an index into that group's list.
     */
    private List<DestinationBean> hotCitys = new ArrayList<DestinationBean>();
    /**
     * The list the DestinationAdapter is bound to, so it is changed in place with clear and addAll
     * rather than replaced; it holds either all groups or the filtered groups built by the search
     * watcher.
     */
    private List<DestinationBean> citys = new ArrayList<DestinationBean>();
    /**
     * Unfiltered copy of the groups; its beans are the same objects first put in citys, and the
     * search only creates new result beans, so these keep every city.
     */
    private List<DestinationBean> totalCitys = new ArrayList<DestinationBean>();
    private DestinationAdapter adapter = null;
    private MenuGridView hotCityGridView = null;
    private ContactLeftListview list_view = null;
    private InitDataPorvider porvider = null;
    /**
     * Used both as the loading-dialog key and as the action name that handleActionSuccess matches.
     */
    private final String destinationHttpFlag = "destinationHttpFlag";
    private EditText searchEt = null;

    @Override
    public void fillView() throws Exception {

    }

    @Override
    public void initData() throws Exception {
        porvider = new InitDataPorvider(this, this);
        showLoadingDialog(destinationHttpFlag);
        // The reply arrives in handleActionSuccess under the same flag.
        porvider.getDestinationList(destinationHttpFlag, 0);
    }

    @Override
    public void initListener() throws Exception {
        findViewById(R.id.left_img).setOnClickListener(this);
        // searchEt and list_view are assigned in initViewFromXML, so that method must have run
        // before this one.
        searchEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String condition;
                // Trimming means a query of only spaces counts as empty and restores the full
                // list.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    condition = "";
                } else {
                    condition = s.toString().trim();
                }
                // Cleared in place because the adapter holds this same list object.
                citys.clear();
                boolean isFind = false;
                if (TextUtils.isEmpty(condition)) {
                    citys.addAll(totalCitys);
                } else {
                    // Example: groups A with cities a1 and a2 and B with b1, where only a2 and b1
                    // contain the query, give two new beans, A with [a2] and B with [b1].
                    for (DestinationBean bean : totalCitys) {
                        List<City> tmpList = bean.getCitys();
                        if (tmpList != null && !tmpList.isEmpty()) {
                            for (City cc : tmpList) {
                                if (cc.getCity_name().contains(condition)) {
                                    // Looks for a result bean with the same title; because
                                    // totalCitys is walked group by group, the second and later
                                    // matches of one group land in the bean made for its first
                                    // match.
                                    if (!citys.isEmpty()) {
                                        for (DestinationBean bb : citys) {
                                            if (bb.getTitle().equals(bean.getTitle())) {
                                                bb.getCitys().add(cc);
                                                isFind = true;
                                            }
                                        }
                                        if (!isFind) {
                                            DestinationBean resultBean = new DestinationBean();
                                            resultBean.setTitle(bean.getTitle());
                                            List<City> resultCity = new ArrayList<City>();
                                            resultCity.add(cc);
                                            resultBean.setCitys(resultCity);
                                            citys.add(resultBean);
                                        }
                                        // Reset per matching city so the next one searches the
                                        // result beans afresh.
                                        isFind = false;
                                    } else {
                                        DestinationBean resultBean = new DestinationBean();
                                        resultBean.setTitle(bean.getTitle());
                                        List<City> resultCity = new ArrayList<City>();
                                        resultCity.add(cc);
                                        resultBean.setCitys(resultCity);
                                        citys.add(resultBean);
                                    }
                                }
                            }
                        }
                    }
                }
                // Message 0 takes the same refresh path as the initial load.
                mHandler.sendEmptyMessage(0);
            }
        });
        list_view.setOnTouchAssortListener(new ContactLeftListview.OnTouchAssortListener() {
            // Inflated once for this listener; each popup wraps this view, and text shows the
            // current letter.
            View layoutView = LayoutInflater.from(ResidentPlaceActivity.this).inflate(R.layout.contacts_left_list_dialog, null);
            PopupWindow popupWindow;
            TextView text = (TextView) layoutView.findViewById(R.id.content);

            // Called when the finger leaves the letter bar; clearing the field makes the next
            // touch create a fresh popup.
            public void onTouchAssortUP() {
                if (popupWindow != null)
                    popupWindow.dismiss();
                popupWindow = null;
            }

            public void onTouchAssortListener(String letter) {
                // The arrow entry jumps to the top, where the hot-city header sits, and then still
                // goes through the section lookup below with its first character.
                if (letter.equals("↑")) {
                    cityList.setSelection(0);
                }
                // -1 means no group starts with this letter, and the list then stays where it is.
                int index = adapter.getPositionForSection(letter.charAt(0));
                if (index != -1) {
                    cityList.setSelection(index + 1);// 加1是因为加入了首标签
                }
                if (popupWindow != null) {
                    text.setText(letter);
                } else {
                    // Created only for the first letter of a touch and shown centred on the
                    // window; later letters only change its text.
                    popupWindow = new PopupWindow(layoutView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, false);
                    popupWindow
                            .showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                }
                text.setText(letter);
            }
        });
        hotCityGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Grid position indexes the first hot group's cities, the same list that was given
                // to HotCityGridViewAdapter.
                intent.putExtra("selectCity", hotCitys.get(0).getCitys().get(position));
                setResult(RESULT_OK, intent);
                ScreenManager.getScreenManager().popActivity(ResidentPlaceActivity.this);
            }
        });
    }

    @Override
    public void initViewFromXML(Bundle savedInstanceState) throws Exception {
        setTitleBar(R.layout.title_one);
        setContent(R.layout.destination_activity_layout);
        ((TextView) findViewById(R.id.left)).setText("常住地");
        list_view = (ContactLeftListview) findViewById(R.id.list_view);
        cityList = (ListView) findViewById(R.id.cityList);
        headView = LayoutInflater.from(this).inflate(R.layout.destination_list_head, null);
        hotCityGridView = (MenuGridView) headView.findViewById(R.id.hotCityGridView);
        // The header takes position 0 of cityList, so each group's list position is one above the
        // adapter's own position.
        cityList.addHeaderView(headView);
        searchEt = (EditText) findViewById(R.id.searchEt);
    }

    @Override
    protected void onButtonClick(View v) {
        try {
            super.onButtonClick(v);
            switch (v.getId()) {
                case R.id.left_img:
                    // The back arrow closes without setting a result.
                    finishActivity();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            // Exceptions from the base handler or from finishing are reported through
            // uploadException instead of propagating.
            uploadException(e);
        }
    }

    @Override
    public void handleActionSuccess(String actionName, Object object) {
        super.handleActionSuccess(actionName, object);
        try {
            if (actionName.equals(destinationHttpFlag)) {
                DestinationBaseBean resultMap = (DestinationBaseBean) object;
                // A null reply still posts the messages below, so the list and grid are built
                // empty.
                if (resultMap != null) {
                    hotCitys.addAll(resultMap.getHotCitys());
                    // citys and totalCitys receive the same bean objects; only a later search
                    // makes them differ.
                    citys.addAll(resultMap.getCitys());
                    totalCitys.addAll(resultMap.getCitys());
                }
                mHandler.sendEmptyMessage(0);
                mHandler.sendEmptyMessage(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建Handler
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // Adapters are created on the first message only, and the hot grid's list is
                    // taken from hotCitys at that moment.
                    if (adapter == null) {
                        List<City> tmpList = null;
                        if (hotCitys != null && !hotCitys.isEmpty()) {
                            tmpList = hotCitys.get(0).getCitys();
                        } else {
                            tmpList = new ArrayList<City>();
                        }
                        HotCityGridViewAdapter hotCityGridViewAdapter = new HotCityGridViewAdapter(ResidentPlaceActivity.this, tmpList, R.layout.hot_city_item);
                        hotCityGridView.setAdapter(hotCityGridViewAdapter);
                        // Bound to citys itself, so the search watcher's in-place changes show up
                        // on notifyDataSetChanged.
                        adapter = new DestinationAdapter(ResidentPlaceActivity.this, citys, R.layout.destination_item_layout);
                        adapter.setOnDestinationGridViewOnItemClickListener(ResidentPlaceActivity.this);
                        cityList.setAdapter(adapter);
                    }
                    adapter.notifyDataSetChanged();
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    public void onDestinationItemClick(int position, int positionGV) {
        Intent intent = new Intent();
        // position is the group index in citys as currently filtered, and positionGV is the city
        // index inside that group.
        intent.putExtra("selectCity", citys.get(position).getCitys().get(positionGV));
        setResult(RESULT_OK, intent);
        ScreenManager.getScreenManager().popActivity(ResidentPlaceActivity.this);
    }
}
