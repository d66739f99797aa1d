/*
 * Runs a tap counter for a trip's roll call. Tapping the large number adds one with a sound, the
 * subtract button removes one down to zero, and the clear button resets the count. The trip's
 * member total is loaded from the local user database on a background thread and shown beside the
 * count. While the screen is in front, ring and system volumes are raised, and onPause puts them
 * back. On destroy a nonzero count is stored as a TripRollCallBean. initData uses the views bound
 * in initViewFromXML, and initListener loads the pools created in initData, so these three must
 * run in that order.
 */
package com.belronia.app.android.activity.message;

import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belronia.app.android.MyApplication;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.BelroNiaBaseActivity;
import com.belronia.app.android.beans.TripMember;
import com.belronia.app.android.beans.TripRollCallBean;
import com.belronia.app.android.db.BelroniaUserDBManager;

import java.util.List;

public class VM005_1RollCallActivity extends BelroNiaBaseActivity
{
    private TextView rollCallTotalNum = null;
    private TextView rollCallNum = null;

    /**
     * totalNum stays 0 when the query returns null or an empty list. currentNum never goes below
     * 0, because the subtract branch checks it first.
     */
    private int totalNum = 0;
    private int currentNum = 0;

    private String tripName = null;
    private int tripId = -1;

    private SoundPool pool = null;
    private int sourceid;
    /**
     * Set by the load callback once the sound has loaded. Taps made before that still change the
     * count, but without sound.
     */
    private boolean poolIsLoad = false;

    private SoundPool subtractionPool = null;
    private int subtractionSourceid;
    private boolean subtractionPoolIsLoad = false;

    /**
     * Ring volume captured in initData before any change, so that onPause can restore it.
     */
    private int currentVolume = 0;
    private int maxVolume = 0;

    /**
     * System-stream volume captured at the same point, for the same restore in onPause.
     */
    private int currentSystemVolume = 0;
    private int maxSystemVolume = 0;

    private AudioManager mAudioManager = null;
    private int streamType = AudioManager.STREAM_RING;

    @Override
    public void fillView() throws Exception
    {
    }

    @Override
    public void initData() throws Exception
    {
        tripName = getIntent().getStringExtra("tripName");
        tripId = getIntent().getIntExtra("tripId", -1);
        setTitleName("计数器");
        rollCallNum.setText(currentNum + "");

        // The member query runs off the main thread. Its result is posted back with runOnUiThread
        // because the TextView may only be touched on the UI thread.
        new Thread(new Runnable()
        {
            @Override
            public void run()
            {
                List<TripMember> ll = BelroniaUserDBManager.getInstance().queryTripMember(tripId);
                if (ll != null && !ll.isEmpty())
                {
                    totalNum = ll.size();
                }
                runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        rollCallTotalNum.setText(totalNum + "");
                    }
                });
            }
        }).start();
        // Each sound gets its own pool on the system stream, which is why onResume also raises the
        // system volume.
        pool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        subtractionPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // 获得铃声音量最大值
        maxVolume = mAudioManager.getStreamMaxVolume(streamType);
        currentVolume = mAudioManager.getStreamVolume(streamType);
        currentSystemVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_SYSTEM);
        maxSystemVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Uses the ring volume captured in initData, not a fresh reading. It is raised only if it
        // was at zero then, using integer math: a maximum of 15 gives 15 / 10 * 9 = 9, and any
        // maximum below 10 gives 0.
        if (currentVolume <= 0)
        {
            mAudioManager.setStreamVolume(streamType, maxVolume / 10 * 9, 0);
        }
        // System volume is set this way on every resume, whatever its level was.
        mAudioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, maxSystemVolume / 10 * 9, 0);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Ring volume and system volume are always restored.
        mAudioManager.setStreamVolume(streamType, currentVolume, 0);
        mAudioManager.setStreamVolume(AudioManager.STREAM_SYSTEM, currentSystemVolume, 0);
    }

    @Override
    public void initListener() throws Exception
    {
        findViewById(R.id.left_img).setOnClickListener(this);
        findViewById(R.id.relative_right).setOnClickListener(this);
        findViewById(R.id.clearNum).setOnClickListener(this);
        findViewById(R.id.switchPage).setOnClickListener(this);
        findViewById(R.id.subtractionBtn).setOnClickListener(this);
        rollCallNum.setOnClickListener(this);
        pool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener()
        {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status)
            {
                poolIsLoad = true;
            }
        });
        // Loading starts only after the listener is set, so the completion callback cannot be
        // missed.
        sourceid = pool.load(this, R.raw.counter, 0);
        subtractionPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener()
        {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status)
            {
                subtractionPoolIsLoad = true;
            }
        });
        subtractionSourceid = subtractionPool.load(this, R.raw.qr_result, 0);
    }

    @Override
    public void initViewFromXML(Bundle savedInstanceState) throws Exception
    {
        hideTitleBar();
        setContent(R.layout.vm005_1_roll_call_fragment);
        rollCallTotalNum = (TextView) findViewById(R.id.rollCallTotalNum);
        rollCallNum = (TextView) findViewById(R.id.rollCallNum);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) rollCallNum.getLayoutParams();
        // The counter is a square whose side is 580/720 of the display width, for example 580 px
        // on a 720-wide display and 870 px on a 1080-wide one.
        lp.width = MyApplication.getInstance().getDiaplayWidth() * 580 / 720;
        lp.height = MyApplication.getInstance().getDiaplayWidth() * 580 / 720;
        rollCallNum.setLayoutParams(lp);

        ImageView right_btn_img = (ImageView) findViewById(R.id.right);
        right_btn_img.setVisibility(View.VISIBLE);
        right_btn_img.setImageResource(R.drawable.history_record_icon);
    }

    protected void onButtonClick(View v) throws Exception
    {
        super.onButtonClick(v);
        switch (v.getId())
        {
        case R.id.left_img:
            finishActivity();
            break;
        case R.id.relative_right:
            Intent intent = new Intent(this, VM005_3RollCallRecordActivity.class);
            intent.putExtra("tripName", tripName);
            intent.putExtra("tripId", tripId);
            startActivity(intent);
            break;
        case R.id.subtractionBtn:
            // Only a positive count is decremented, and the sound plays only if its pool has
            // finished loading.
            if (currentNum > 0)
            {
                if (subtractionPoolIsLoad)
                {
                    subtractionPool
                            .play(subtractionSourceid, 2.0f, 2.0f, 0, 0, 1.0f);
                }
                currentNum--;
                rollCallNum.setText(currentNum + "");
            }
            break;
        case R.id.rollCallNum:
        {
            if (poolIsLoad)
            {
                pool.play(sourceid, 2.0f, 2.0f, 0, 0, 1.0f);
            }
            currentNum++;
            rollCallNum.setText(currentNum + "");
        }
            break;
        case R.id.clearNum:
        {
            currentNum = 0;
            rollCallNum.setText(currentNum + "");
        }
            break;
        default:
            break;
        }
    }

    // 临时保存点名数据
    @Override
    protected void onDestroy()
    {
        // The count is saved before the pools are released. Each pool field is set to null after
        // release so it cannot be released twice.
        super.onDestroy();
        saveRollCallData();
        if (pool != null)
        {
            pool.release();
            pool = null;
        }
        if (subtractionPool != null)
        {
            subtractionPool.release();
            subtractionPool = null;
        }
    }

    private void saveRollCallData()
    {
        // Nothing is stored for a zero count. Otherwise count0 holds the member total, count1 the
        // tapped count and count2 their difference. For example, 12 members and 9 taps give 3, and
        // count2 turns negative when taps exceed the total.
        if (currentNum > 0)
        {
            TripRollCallBean bean = new TripRollCallBean();
            bean.setTripid(tripId);// 游记id
            // 点名需要的字段
            String time = System.currentTimeMillis() + "";
            bean.setTimestam(time);
            bean.setSyn_uuid(getUUID());
            bean.setSyn_st(8);
            bean.setRec_date(time);
            bean.setRec_title(tripName);
            bean.setRec_type("1");
            bean.setCount0(totalNum);
            bean.setCount1(currentNum);
            bean.setCount2(totalNum - currentNum);
            bean.setCount3(0);
            BelroniaUserDBManager.getInstance().saveTripRollCallBean(bean);
        }

    }

}
