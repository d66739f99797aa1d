/*
 * Parses a JSON object whose keys are group titles and whose values are JSON arrays of cities. The
 * "$" group goes into the hot-city list and every other group goes into the main list, which is
 * sorted by title.
 */
package com.belronia.app.android.utils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pami.utils.MLog;
import com.belronia.app.android.beans.City;
import com.belronia.app.android.beans.DestinationBaseBean;
import com.belronia.app.android.beans.DestinationBean;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class ParserRequest {

    /**
     * 解析获取的城市
     *
     * @param cityjson
     */
    public DestinationBaseBean ParsCitys(String cityjson) {
        // Invalid JSON leaves this null; an error after this point returns a bean whose lists were
        // never set.
        DestinationBaseBean result = null;
        try {
            JSONObject jObject = new JSONObject(cityjson);
            if (jObject != null) {
                result = new DestinationBaseBean();
                List<DestinationBean> hotCitys = new ArrayList<DestinationBean>();
                List<DestinationBean> citys = new ArrayList<DestinationBean>();
                for (Iterator iterator = jObject.keys(); iterator.hasNext(); ) {
                    String k = iterator.next().toString();
                    // optString gives "" for a missing key; Gson turns the array text into a
                    // List<City>, using a new Gson for each key.
                    String v = jObject.optString(k, "");
                    Type type = new TypeToken<List<City>>() {
                    }.getType();
                    Gson gson = new MyGsonBuilder().createGson();
                    List<City> list = gson.fromJson(v, type);
                    // "$" 对应热门城市
                    if ("$".equals(k)) {
                        DestinationBean hotBean = new DestinationBean();
                        hotBean.setTitle(k);
                        hotBean.setCitys(list);
                        hotCitys.add(hotBean);
                        continue;
                    }
                    DestinationBean bean = new DestinationBean();
                    bean.setTitle(k);
                    bean.setCitys(list);

                    citys.add(bean);
                }
                // JSONObject does not guarantee key order, so the groups are sorted here; the hot
                // group is kept apart and is not sorted.
                Collections.sort(citys, new SortCollections());
                result.setHotCitys(hotCitys);
                result.setCitys(citys);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    class SortCollections implements Comparator<DestinationBean> {

        @Override
        public int compare(DestinationBean lhs, DestinationBean rhs) {
            String lhsT = lhs.getTitle();
            String rhsT = rhs.getTitle();
            int ff = lhsT.compareTo(rhsT);
            MLog.e("yyggs", "" + ff);
            return ff;
        }
    }
}
