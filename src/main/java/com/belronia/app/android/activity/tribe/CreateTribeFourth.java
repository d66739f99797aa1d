/*
 * Shows the collected tribe data for confirmation and submits it. initViewFromXML reads a
 * CreateTribeIntentBean from the "resultBean" extra. initData, which needs that bean, joins the
 * selected types into a display string and into s_type. The done button sends createTribe with the
 * name, type id and s_type. On success the earlier step activities are popped and this one
 * finishes.
 */
package com.belronia.app.android.activity.tribe;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pami.utils.ScreenManager;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.BelroNiaBaseActivity;
import com.belronia.app.android.beans.CreateTribeIntentBean;
import com.belronia.app.android.beans.TypeBean;
import com.belronia.app.android.requestporvider.TribePorvider;

import java.util.List;

/**
 * 第四步，确认创建部落信息。
 */
public class CreateTribeFourth extends BelroNiaBaseActivity{
    private TextView text_right;
    private CreateTribeIntentBean resultBean = null;
    private TextView tv_fourth_name = null;
    private TextView tv_fourth_type = null;
    private TextView tv_fourth_label = null;
    private TribePorvider porvider = null;
    /**
     * Comma-joined type names for the request, appended only in initData and never cleared.
     */
    private StringBuffer s_type = new StringBuffer();
    
    @Override
    public void fillView() throws Exception {
    }
    
    @Override
    public void initData() throws Exception {
        // Builds two joins from the same list: with types A and B, the label reads "A、B" while
        // s_type becomes "A,B"; a null or empty list leaves both empty.
        List<TypeBean> tmpList = resultBean.getSelectList();
        StringBuffer sb = new StringBuffer();
        if(tmpList != null && !tmpList.isEmpty()){
            int index = 0;
            for(TypeBean bean : tmpList){
                if(index > 0) {
                    sb.append("、");
                    s_type.append(",");
                }
                sb.append(bean.getType_name());
                s_type.append(bean.getType_name());
                index++;
            }
        }
        tv_fourth_name.setText("名称：" + resultBean.getTribeName());
        // The type line uses the bean's own type name, separate from the joined list of selected
        // types.
        tv_fourth_type.setText("类别：" + resultBean.getTypeName());
        tv_fourth_label.setText("标签：" + sb.toString());
        porvider = new TribePorvider(this, this);
    }
    
    @Override
    public void initListener() throws Exception {
        findViewById(R.id.left_img).setOnClickListener(this);
        text_right.setOnClickListener(this);
    }

    @Override
    public void initViewFromXML(Bundle savedInstanceState) throws Exception {
        setContent(R.layout.create_tribe_fourth);
        setTitleBar(R.layout.title_one);
        resultBean = (CreateTribeIntentBean) getIntent().getSerializableExtra("resultBean");
        ((TextView)findViewById(R.id.left)).setText("确认信息");
        text_right = (TextView)findViewById(R.id.text_right);
        text_right.setText("完成");
        text_right.setVisibility(View.VISIBLE);
        
        tv_fourth_name = (TextView) findViewById(R.id.tv_fourth_name);
        tv_fourth_type = (TextView) findViewById(R.id.tv_fourth_type);
        tv_fourth_label = (TextView) findViewById(R.id.tv_fourth_label);
    }

    @Override
    protected void onButtonClick(View v) {
        try {
            super.onButtonClick(v);
            switch (v.getId()) {
                case R.id.left_img:
                    finishActivity();
                    break;
                case R.id.text_right:
                    showLoadingDialog("createTribe");
                    porvider.createTribe("createTribe", resultBean.getTribeName(),
                            resultBean.getTypeId(),s_type.toString());
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    public void handleActionSuccess(String action, Object info) {
        // The base class sees every result first; only createTribe triggers the toast and teardown
        // here.
        super.handleActionSuccess(action, info);
        if ("createTribe".equals(action)) {
            showToast("创建部落成功。");
            // Asks ScreenManager to pop the third, second and first step activities before this
            // one finishes, closing the whole creation flow.
            ScreenManager.getScreenManager().popActivity(CreateTribeThird.class);
            ScreenManager.getScreenManager().popActivity(CreateTribeSecond.class);
            ScreenManager.getScreenManager().popActivity(CreateTribeFirst.class);
            finishActivity();
        }
    }

}
