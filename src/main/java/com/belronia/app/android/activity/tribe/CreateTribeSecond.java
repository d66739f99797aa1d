/*
 * Lets the user pick one of twelve tribe types shown as image tiles and passes the choice to
 * CreateTribeThird. A tile click first calls tribeStyle, which uses currentIndex to restore the
 * previously highlighted tile's "…1" drawable. It then shows the clicked tile's "…2" drawable,
 * stores the tile's slot in currentIndex, and stores its type id and name in selectId and
 * selectName. The next button refuses to continue until a tile is picked. It then forwards
 * selectId, selectName and the tribe name received in this activity's own intent.
 */
package com.belronia.app.android.activity.tribe;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belronia.app.android.R;
import com.belronia.app.android.activity.BelroNiaBaseActivity;

/**
 * 第二步选择部落类型。
 */
public class CreateTribeSecond extends BelroNiaBaseActivity{
    private TextView text_right;
    /**
     * Tile views numbered by on-screen slot; tribeStyle and the click cases address them by the
     * same number that currentIndex holds, while listeners are attached separately by id in
     * initListener.
     */
    private ImageView iv_tribe_1;
    private ImageView iv_tribe_2;
    private ImageView iv_tribe_3;
    private ImageView iv_tribe_4;
    private ImageView iv_tribe_5;
    private ImageView iv_tribe_6;
    private ImageView iv_tribe_7;
    private ImageView iv_tribe_8;
    private ImageView iv_tribe_9;
    private ImageView iv_tribe_10;
    private ImageView iv_tribe_11;
    private ImageView iv_tribe_12;
    /**
     * Slot (1–12) of the highlighted tile, 0 before any pick; it is a position, not a type id,
     * e.g. slot 2 carries id 4.
     */
    private int currentIndex = 0;
    /**
     * 选择类别id
     */
    private int selectId = 0;
    /**
     * 选择类别名称
     */
    private String selectName = null;
    
    @Override
    public void fillView() throws Exception {
    }
    
    @Override
    public void initData() throws Exception {
    }
    
    @Override
    public void initListener() throws Exception {
        // text_right is assigned in initViewFromXML, which has to run before this.
        findViewById(R.id.left_img).setOnClickListener(this);
        text_right.setOnClickListener(this);
        //Tribe
        findViewById(R.id.iv_tribe_1).setOnClickListener(this);
        findViewById(R.id.iv_tribe_2).setOnClickListener(this);
        findViewById(R.id.iv_tribe_3).setOnClickListener(this);
        findViewById(R.id.iv_tribe_4).setOnClickListener(this);
        findViewById(R.id.iv_tribe_5).setOnClickListener(this);
        findViewById(R.id.iv_tribe_6).setOnClickListener(this);
        findViewById(R.id.iv_tribe_7).setOnClickListener(this);
        findViewById(R.id.iv_tribe_8).setOnClickListener(this);
        findViewById(R.id.iv_tribe_9).setOnClickListener(this);
        findViewById(R.id.iv_tribe_10).setOnClickListener(this);
        findViewById(R.id.iv_tribe_11).setOnClickListener(this);
        findViewById(R.id.iv_tribe_12).setOnClickListener(this);
    }
    
    @Override
    public void initViewFromXML(Bundle savedInstanceState) throws Exception {
        setContent(R.layout.create_tribe_second);
        setTitleBar(R.layout.title_one);
        ((TextView)findViewById(R.id.left)).setText("选择小组类型");
        text_right = (TextView)findViewById(R.id.text_right);
        text_right.setText("下一步");
        text_right.setVisibility(View.VISIBLE);
        text_right.setTextColor(this.getResources().getColor(R.color.color_FF9900));
        
        iv_tribe_1 = (ImageView) findViewById(R.id.iv_tribe_1);
        iv_tribe_2 = (ImageView) findViewById(R.id.iv_tribe_2);
        iv_tribe_3 = (ImageView) findViewById(R.id.iv_tribe_3);
        iv_tribe_4 = (ImageView) findViewById(R.id.iv_tribe_4);
        iv_tribe_5 = (ImageView) findViewById(R.id.iv_tribe_5);
        iv_tribe_6 = (ImageView) findViewById(R.id.iv_tribe_6);
        iv_tribe_7 = (ImageView) findViewById(R.id.iv_tribe_7);
        iv_tribe_8 = (ImageView) findViewById(R.id.iv_tribe_8);
        iv_tribe_9 = (ImageView) findViewById(R.id.iv_tribe_9);
        iv_tribe_10 = (ImageView) findViewById(R.id.iv_tribe_10);
        iv_tribe_11 = (ImageView) findViewById(R.id.iv_tribe_11);
        iv_tribe_12 = (ImageView) findViewById(R.id.iv_tribe_12);
    }

    /**
     * Resources.getDrawable(int) is deprecated, hence the suppression; every tile case and
     * tribeStyle call it.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onButtonClick(View v) {
        try {
            super.onButtonClick(v);
            switch (v.getId()) {
                case R.id.left_img:
                    finish();
                    break;
                case R.id.text_right:
                    // selectId is 0 until a tile is clicked and every tile sets a positive id, so
                    // this blocks only when nothing was picked.
                    if(selectId <= 0) {
                        showToast("请选择类型！");
                        return;
                    }//验证完成表单
                    Intent intent = new Intent();
                    intent.putExtra("selectId", selectId);
                    intent.putExtra("selectName", selectName);
                    // The tribe name is relayed from the extra this activity was started with;
                    // getStringExtra gives null if it was not supplied.
                    intent.putExtra("edit_tribeName", getIntent().getStringExtra("edit_tribeName"));
                    intent.setClass(CreateTribeSecond.this, CreateTribeThird.class);
                    startActivity(intent);
                    break;
                    //Tribe
                case R.id.iv_tribe_1:
                    // tribeStyle must run before currentIndex changes, because it resets the tile
                    // at the old index; reversing the order would reset the tile just chosen.
                    // Clicking the same tile twice resets and then re-highlights it.
                    tribeStyle();
                    iv_tribe_1.setImageDrawable(getResources().getDrawable(R.drawable.hw2));
                    currentIndex = 1;
                    selectId = 1;
                    selectName = "户外";
                    break;
                case R.id.iv_tribe_2:
                    tribeStyle();
                    iv_tribe_2.setImageDrawable(getResources().getDrawable(R.drawable.hx2));
                    currentIndex = 2;
                    // Type ids do not follow tile order: the twelve tiles use ids 1 to 12, each
                    // once, with slot 2 carrying id 4 and slot 3 id 2.
                    selectId = 4;
                    selectName = "滑雪";
                    break;
                case R.id.iv_tribe_3:
                    tribeStyle();
                    iv_tribe_3.setImageDrawable(getResources().getDrawable(R.drawable.qz2));
                    currentIndex = 3;
                    selectId = 2;
                    selectName = "亲子";
                    break;
                case R.id.iv_tribe_4:
                    tribeStyle();
                    iv_tribe_4.setImageDrawable(getResources().getDrawable(R.drawable.sx2));
                    currentIndex = 4;
                    selectId = 3;
                    selectName = "摄影";
                    break;
                case R.id.iv_tribe_5:
                    tribeStyle();
                    iv_tribe_5.setImageDrawable(getResources().getDrawable(R.drawable.gj2));
                    currentIndex = 5;
                    // The pairing of slot, drawable pair, id and name is fixed only by these
                    // cases, so all four must be changed together, here and in tribeStyle.
                    selectId = 6;
                    selectName = "温泉";
                    break;
                case R.id.iv_tribe_6:
                    tribeStyle();
                    iv_tribe_6.setImageDrawable(getResources().getDrawable(R.drawable.gz2));
                    currentIndex = 6;
                    selectId = 5;
                    selectName = "古建古镇";
                    break;
                case R.id.iv_tribe_7:
                    tribeStyle();
                    iv_tribe_7.setImageDrawable(getResources().getDrawable(R.drawable.hd2));
                    currentIndex = 7;
                    selectId = 9;
                    selectName = "游轮";
                    break;
                case R.id.iv_tribe_8:
                    tribeStyle();
                    iv_tribe_8.setImageDrawable(getResources().getDrawable(R.drawable.my2));
                    currentIndex = 8;
                    selectId = 11;
                    selectName = "蜜月";
                    break;
                case R.id.iv_tribe_9:
                    tribeStyle();
                    iv_tribe_9.setImageDrawable(getResources().getDrawable(R.drawable.qx2));
                    currentIndex = 9;
                    selectId = 12;
                    selectName = "茶园";
                    break;
                case R.id.iv_tribe_10:
                    tribeStyle();
                    iv_tribe_10.setImageDrawable(getResources().getDrawable(R.drawable.zj2));
                    currentIndex = 10;
                    selectId = 7;
                    selectName = "自驾";
                    break;
                case R.id.iv_tribe_11:
                    tribeStyle();
                    iv_tribe_11.setImageDrawable(getResources().getDrawable(R.drawable.sm2));
                    currentIndex = 11;
                    selectId = 10;
                    selectName = "学游";
                    break;
                case R.id.iv_tribe_12:
                    tribeStyle();
                    iv_tribe_12.setImageDrawable(getResources().getDrawable(R.drawable.fc2));
                    currentIndex = 12;
                    // The last slot maps to id 8; tribeStyle's case 12 must restore this same fc
                    // drawable pair.
                    selectId = 8;
                    selectName = "房车";
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            uploadException(e);
        }
    }

    /**
     * Un-highlights the previously chosen tile by switching it back to its "…1" drawable; with
     * currentIndex 0 nothing is touched.
     */
    public void tribeStyle() {
        if(currentIndex > 0) {
            switch (currentIndex) {
                // Case numbers are slots, matching currentIndex, not type ids; each must name the
                // same view as the click case with that slot.
                case 1:
                    iv_tribe_1.setImageDrawable(getResources().getDrawable(R.drawable.hw1));
                    break;
                case 2:
                    iv_tribe_2.setImageDrawable(getResources().getDrawable(R.drawable.hx1));
                    break;
                case 3:
                    iv_tribe_3.setImageDrawable(getResources().getDrawable(R.drawable.qz1));
                    break;
                case 4:
                    iv_tribe_4.setImageDrawable(getResources().getDrawable(R.drawable.sx1));
                    break;
                case 5:
                    iv_tribe_5.setImageDrawable(getResources().getDrawable(R.drawable.gj1));
                    break;
                case 6:
                    iv_tribe_6.setImageDrawable(getResources().getDrawable(R.drawable.gz1));
                    break;
                case 7:
                    iv_tribe_7.setImageDrawable(getResources().getDrawable(R.drawable.hd1));
                    break;
                case 8:
                    iv_tribe_8.setImageDrawable(getResources().getDrawable(R.drawable.my1));
                    break;
                case 9:
                    iv_tribe_9.setImageDrawable(getResources().getDrawable(R.drawable.qx1));
                    break;
                case 10:
                    iv_tribe_10.setImageDrawable(getResources().getDrawable(R.drawable.zj1));
                    break;
                case 11:
                    iv_tribe_11.setImageDrawable(getResources().getDrawable(R.drawable.sm1));
                    break;
                case 12:
                    iv_tribe_12.setImageDrawable(getResources().getDrawable(R.drawable.fc1));
                    break;

                default:
                    break;
            }
        }
    }
}
