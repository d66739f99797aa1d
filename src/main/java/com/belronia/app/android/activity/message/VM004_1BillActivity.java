/*
 * Runs a form for recording one expense on a trip: date, item names, bill type, unit price,
 * quantity, total, payment method and memo, keyed by the trip id passed in the starting Intent. On
 * start it reads a cached draft for that trip off the main thread, then fills the fields from it
 * or sets the date to today. Watchers on price and quantity keep the total equal to their product,
 * and the commit button checks the required fields, writes the record to the local database and
 * posts it to the server under the action name "t_trip_bill". The sync callbacks apply the server
 * reply to the local database, and the finish callback opens the bill history screen and closes
 * this one. If the screen is destroyed without a commit, onDestroy keeps the input as a draft,
 * either as a new row or as an update to the cached one.
 */
package com.belronia.app.android.activity.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pami.utils.JsonUtils;
import com.pami.utils.MLog;
import com.pami.utils.Util;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.BelroNiaBaseActivity;
import com.belronia.app.android.beans.SyncDataBean;
import com.belronia.app.android.beans.TripBillBean;
import com.belronia.app.android.db.BelroniaUserDBManager;
import com.belronia.app.android.requestporvider.SyncDataPorvider;
import com.belronia.app.android.utils.SyncDataUtils;
import com.belronia.app.android.widget.SelectBillTypeDialog;
import com.belronia.app.android.widget.SelectDateTwoDialog;
import com.belronia.app.android.widget.SelectNamesDialog;
import com.belronia.app.android.widget.SelectPayTypeDialog;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class VM004_1BillActivity extends BelroNiaBaseActivity {

    //日期
    private TextView dataEt = null;
    /**
     * The field references are looked up once in initViewFromXML and then used by the listeners,
     * the loader thread, saveTripBill and onDestroy.
     */
    private EditText billTypeEt = null;
    private EditText namesEt = null;
    private EditText unitPriceEt = null;
    private EditText numberEt = null;
    private EditText totalPriceEt = null;
    private EditText payTypeEt = null;
    private EditText descEt = null;

    /**
     * The date picked for the bill. mMonth is one-based, as setData writes it and the date dialog
     * receives it. The hour and minute fields are not read in this class.
     */
    private int mYear = 0;
    private int mMonth = 0;
    private int mDay = 0;
    private int mHour = 0;
    private int mMinute = 0;
    /**
     * Trip id from the Intent, or -1 when the extra is missing. It is used to find the cached
     * draft, to tag new rows and to open the history and names screens.
     */
    private int tripId = -1;
    private String tripName = null;

    /**
     * Sends the sync request. Its results come back through the handleAction callbacks below.
     */
    private SyncDataPorvider porvider = null;

    /**
     * Set at the start of each commit attempt, even one stopped by a validation toast, so
     * onDestroy will not write the form back as a draft after any tap on commit.
     */
    private boolean isClickCommit = false;
    /**
     * The cached draft for this trip, or null. Being non-null makes both saveTripBill and
     * onDestroy update this row instead of creating a new one.
     */
    private TripBillBean cacheBean = null;
    private TextView surplusNum = null;

    /**
     * Formats the computed total to at most two decimal places with no forced integer digit, so
     * 0.25 times 2 is shown as ".5". BigDecimal still parses that text when saving.
     */
    private DecimalFormat df = new DecimalFormat(".##");

    @Override
    public void fillView() throws Exception {

    }

    @Override
    public void initData() throws Exception {
        // The provider is given this activity twice, once as context and once as the receiver of
        // the handleAction callbacks.
        porvider = new SyncDataPorvider(this ,this);

        // The database read runs on a worker thread. Each view write is posted back with
        // runOnUiThread, because views may only be touched on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                cacheBean = BelroniaUserDBManager.getInstance()
                        .getTripBillBeanCache(tripId);

                if (cacheBean != null) {
                    final String rec_date = cacheBean.getRec_date();

                    // A cached date is split on "-" and its first three parts are read as year,
                    // month and day, so it must have the "y-m-d" shape that setData writes. An
                    // empty date leaves the fields at 0 and is not shown.
                    if (!TextUtils.isEmpty(rec_date)) {
                        String[] rec_dates = rec_date.split("-");
                        mYear = Integer.parseInt(rec_dates[0]);
                        mMonth = Integer.parseInt(rec_dates[1]);
                        mDay = Integer.parseInt(rec_dates[2]);
                    }

                    // Copies the cached values into the inputs. The price, count and total are
                    // BigDecimal, written with toString. Setting the unit price and quantity also
                    // fires their watchers, which rebuild the total.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {

                            if (!TextUtils.isEmpty(rec_date)) {
                                setData();
                            }

                            namesEt.setText(cacheBean.getRec_title());
                            billTypeEt.setText(cacheBean.getRec_type());
                            unitPriceEt.setText(cacheBean.getPrice_unit().toString());
                            numberEt.setText(cacheBean.getPrice_count().toString());
                            totalPriceEt.setText(cacheBean.getPrice().toString());
                            payTypeEt.setText(cacheBean.getPay_method());
                            descEt.setText(cacheBean.getMemo());
                        }
                    });
                } else {
                    // With no draft, the form defaults to today. Calendar.MONTH counts from zero,
                    // so 1 is added: a zero-based month of 2 becomes 3, the same numbering that
                    // setData and the date dialog use.
                    Calendar mCalendar = Calendar.getInstance();

                    mYear = mCalendar.get(Calendar.YEAR);
                    mMonth = mCalendar.get(Calendar.MONTH) + 1;
                    mDay = mCalendar.get(Calendar.DATE);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setData();
                        }
                    });
                }
            }
        }).start();
    }

    @Override
    public void initListener() throws Exception {
        //左侧返回按钮
        findViewById(R.id.left_img).setOnClickListener(this);
        //提交按钮
        findViewById(R.id.commitBtn).setOnClickListener(this);

        // The history icon in the title bar, the date button and the date text all lead into
        // onButtonClick. The date text and its button open the same dialog.
        findViewById(R.id.relative_right).setOnClickListener(this);
        findViewById(R.id.selectDataBtn).setOnClickListener(this);
        findViewById(R.id.selectBillType).setOnClickListener(this);
        findViewById(R.id.selectPayType).setOnClickListener(this);
        findViewById(R.id.selectNames).setOnClickListener(this);

        dataEt.setOnClickListener(this);

        // Limits the memo. If Util.strIsBeyond(text, 300) returns true, the remaining counter is
        // set to (300 - length) / 2; for a measured length of 100 that is 100. Otherwise the text
        // is put back to what it was before the edit.
        descEt.addTextChangedListener(new TextWatcher() {
            private String oldStr = null;
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Holds the text from before each edit so afterTextChanged can restore it.
                oldStr = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (Util.strIsBeyond(s.toString(), 300)) {
                    int stringLen = Util.getStringLenght(s.toString());
                    surplusNum.setText((300-stringLen) / 2 + "");
                } else {
                    // Calling setText here fires this watcher again, and oldStr is then captured
                    // from the current text before the restore.
                    descEt.setText(TextUtils.isEmpty(oldStr) ? "" : oldStr);
                }
            }
        });

        // Keeps the total in step with the unit price. A negative price is replaced by the
        // previous text, or "0.0" if there was none. Otherwise the total is set to unit price
        // times quantity, but only when a quantity is present.
        unitPriceEt.addTextChangedListener(new TextWatcher() {
            private String oldStr = null;
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                oldStr = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {

                    double unitPrice = 0.0;
                    // Empty text counts as 0.0. Text that does not parse as a double throws, and
                    // the catch below reports it, leaving the total unchanged.
                    if (unitPriceEt.getText() != null &&!TextUtils.isEmpty(unitPriceEt.getText().toString())) {
                        unitPrice = Double.valueOf(unitPriceEt.getText().toString().trim());
                    }

                    // Restoring through setText runs this watcher again on the restored value,
                    // which then recomputes the total.
                    if (unitPrice < 0) {
                        if (!TextUtils.isEmpty(oldStr)) {
                            unitPriceEt.setText(oldStr);
                        } else {
                            unitPriceEt.setText("0.0");
                        }
                    } else {
                        if (numberEt.getText() != null &&!TextUtils.isEmpty(numberEt.getText()))      {
                            String numberStr = numberEt.getText().toString().trim();

                            if (!TextUtils.isEmpty(numberStr)) {
                                double number = Double.valueOf(numberStr);
                                // Example: a price of 12.5 and a quantity of 3 give 37.5, shown as
                                // "37.5". A price of 0.125 and a quantity of 2 give 0.25, shown as
                                // ".25".
                                totalPriceEt.setText(df.format(unitPrice * number));
                            }
                        }
                    }

                } catch (Exception e) {
                    uploadException(e);
                }
            }
        });

        // Mirrors the unit price watcher with the roles swapped. A negative quantity is restored
        // from the previous text or reset to "0". Any other value sets the total to price times
        // quantity when a price is present.
        numberEt.addTextChangedListener(new TextWatcher() {
            private String oldStr = null;
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                oldStr = s.toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Although it is named like an int, the quantity is parsed as a double, so
                    // fractional quantities such as 1.5 are accepted and multiplied.
                    double numberEtInt = 0;
                    if (numberEt.getText() != null &&!TextUtils.isEmpty(numberEt.getText().toString())) {
                        numberEtInt = Double.valueOf(numberEt.getText().toString().trim());
                    }

                    if (numberEtInt < 0) {
                        if (!TextUtils.isEmpty(oldStr)) {
                            numberEt.setText(oldStr);
                        } else {
                            numberEt.setText("0");
                        }
                    } else {
                        if (unitPriceEt.getText() != null &&!TextUtils.isEmpty(unitPriceEt.getText()))      {
                            String unitPriceStr = unitPriceEt.getText().toString().trim();

                            if (!TextUtils.isEmpty(unitPriceStr)) {
                                double unitPrice = Double.valueOf(unitPriceStr);
                                totalPriceEt.setText(df.format(unitPrice * numberEtInt));
                            }
                        }
                    }

                } catch (Exception e) {
                    uploadException(e);
                }
            }
        });
    }

    @Override
    public void initViewFromXML(Bundle savedInstanceState) throws Exception {
        setTitleBar(R.layout.title_one);
        setContent(R.layout.vm004_1_bill_activity);
        setTitleName("记账");

        // These extras are read before anything else in this method and are passed on unchanged to
        // the history screen.
        tripName = getIntent().getStringExtra("tripName");
        tripId = getIntent().getIntExtra("tripId", -1);
        ImageView right = (ImageView) findViewById(R.id.right);
        right.setVisibility(View.VISIBLE);
        right.setImageResource(R.drawable.history_record_icon);

        // The views looked up here are used by the listeners in initListener and by the loader in
        // initData.
        dataEt = (TextView) findViewById(R.id.dataEt);
        billTypeEt = (EditText) findViewById(R.id.billTypeEt);
        namesEt = (EditText) findViewById(R.id.namesEt);
        unitPriceEt = (EditText) findViewById(R.id.unitPriceEt);
        numberEt = (EditText) findViewById(R.id.numberEt);
        totalPriceEt = (EditText) findViewById(R.id.totalPriceEt);
        payTypeEt = (EditText) findViewById(R.id.payTypeEt);
        descEt = (EditText) findViewById(R.id.descEt);
        surplusNum = (TextView) findViewById(R.id.surplusNum);
    }

    @Override
    public void handleActionError(String actionName, Object object) {
        // Errors for the bill sync action are not passed to the base handler, so the base class
        // does not report them. Errors for every other action still reach it.
        if (!actionName.equals("t_trip_bill")) {
            super.handleActionError(actionName, object);
        }
    }

    @Override
    public void handleActionSuccess(String actionName, Object object) {
        super.handleActionSuccess(actionName, object);
        try {
            // The reply holds a "res" field and a "data" field. Each is applied to the local
            // database by its own SyncDataUtils method, "res" first. Any parsing failure goes to
            // uploadException.
            if (actionName.equals("t_trip_bill")) {
                String res = JsonUtils.getFiledData(object.toString(), "res");
                String data = JsonUtils.getFiledData(object.toString(), "data");

                SyncDataUtils.updateLocationDataBaseByResSource(res);
                SyncDataUtils.updateLocationDataBaseByDataSource(data);
            }
        } catch (Exception e) {
            uploadException(e);
        }
    }

    @Override
    public void handleActionFinish(String actionName, Object object) {
        super.handleActionFinish(actionName, object);
        // When the bill sync finishes, this opens the history screen for the same trip, shows a
        // toast and closes this form. It runs after the base class has handled the finish.
        if (actionName.equals("t_trip_bill")) {
            Intent intent = new Intent(this, VM004_2BillActivity.class);
            intent.putExtra("tripId", tripId);
            intent.putExtra("tripName", tripName);
            startActivity(intent);

            showToast("操作成功。");

            finishActivity();
        }
    }

    @Override
    protected void onButtonClick(View v) throws Exception {
        super.onButtonClick(v);
        switch (v.getId()) {
            case R.id.left_img:
                //左侧返回按钮
                finishActivity();
                break;

            // Opens the bill history for this trip without saving the form. This activity stays
            // open, so its draft is not written until it is destroyed.
            case R.id.relative_right:
                Intent intent = new Intent(this, VM004_2BillActivity.class);
                intent.putExtra("tripId", tripId);
                intent.putExtra("tripName", tripName);
                startActivity(intent);
                break;

            case R.id.commitBtn:
                //提交
                saveTripBill();
                break;

            // Gives the dialog the current one-based year, month and day as its starting value.
            // The chosen date is written back to the fields and shown through setData.
            case R.id.selectDataBtn:
            case R.id.dataEt:
                //选择时间
                SelectDateTwoDialog dateDialog = new SelectDateTwoDialog();
                Bundle bundle = new Bundle();
                bundle.putInt("year", mYear);
                bundle.putInt("month", mMonth);
                bundle.putInt("day", mDay);
                dateDialog.setArguments(bundle);
                dateDialog.setOnSelectDateListener(new SelectDateTwoDialog.OnSelectDateListener() {
                    @Override
                    public void onSelectDate(int year, int month, int day) {
                        mYear = year;
                        mMonth = month;
                        mDay = day;
                        setData();
                    }
                });
                dateDialog.show(getSupportFragmentManager(), "SelectDateDialog");
                break;

            case R.id.selectBillType:
                //选择记账类型
                SelectBillTypeDialog dateDialog1 = new SelectBillTypeDialog();
                dateDialog1.setOnSelectBillTypeListener(new SelectBillTypeDialog.OnSelectBillTypeListener() {
                    @Override
                    public void onSelectBillType(String selectType) {
                        billTypeEt.setText(selectType);
                    }
                });
                dateDialog1.show(getSupportFragmentManager(), "SelectBillTypeDialog");
                break;

            case R.id.selectPayType:
                SelectPayTypeDialog dateDialog2 = new SelectPayTypeDialog();
                dateDialog2.setOnSelectPayTypeListener(new SelectPayTypeDialog.OnSelectPayTypeListener() {
                    @Override
                    public void onSelectPayType(String selectType) {
                        payTypeEt.setText(selectType);
                    }
                });
                dateDialog2.show(getSupportFragmentManager(), "SelectPayTypeDialog");
                break;

            // The names dialog gets the trip id, and the names it returns replace the whole names
            // field.
            case R.id.selectNames:
                SelectNamesDialog selectNamesDialog = new SelectNamesDialog();
                Bundle bundle1 = new Bundle();
                bundle1.putInt("tripId", tripId);
                selectNamesDialog.setArguments(bundle1);
                selectNamesDialog.setOnSelectNamesListener(new SelectNamesDialog.OnSelectNamesListener() {
                    @Override
                    public void onSelectNames(String names) {
                        namesEt.setText(names);
                    }
                });
                selectNamesDialog.show(getSupportFragmentManager(), "SelectNamesDialog");
                break;

            default:
                break;
        }
    }

    /**
     * 保存数据
     * @throws Exception
     */
    private void saveTripBill() throws Exception {
        // Set before validation, so a commit stopped by a missing field still prevents the
        // onDestroy draft save.
        isClickCommit = true;

        // A new bill: required fields are checked in order (date, names, type, unit price,
        // quantity), and the first empty one shows a toast and stops the save. Payment method,
        // total and memo are optional, with "" or "0" used when empty.
        if (cacheBean == null) {
            TripBillBean bean = new TripBillBean();
            bean.setTripid(tripId);
            // Each new row gets the current time in milliseconds as text and a fresh sync UUID. A
            // committed row gets sync status 8, while a draft saved in onDestroy gets 16.
            bean.setTimestam(System.currentTimeMillis() + "");
            bean.setSyn_uuid(getUUID());
            bean.setSyn_st(8);

            if (dataEt.getText() == null || TextUtils.isEmpty(dataEt.getText().toString())) {
                showToast("请选择记账时间");
                return;
            }
            bean.setRec_date(dataEt.getText().toString().trim());

            if (namesEt.getText() == null || TextUtils.isEmpty(namesEt.getText().toString())) {
                showToast("请选择记账名目");
                return;
            }
            bean.setRec_title(namesEt.getText().toString().trim());

            if (billTypeEt.getText() == null || TextUtils.isEmpty(billTypeEt.getText().toString())) {
                showToast("请选择记账类型");
                return;
            }
            bean.setRec_type(billTypeEt.getText().toString().trim());

            if (unitPriceEt.getText() == null || TextUtils.isEmpty(unitPriceEt.getText().toString())) {
                showToast("请输入单价");
                return;
            }
            // new BigDecimal throws NumberFormatException for text it cannot parse. Because this
            // method declares throws Exception, such a failure leaves it before the row is saved.
            bean.setPrice_unit(new BigDecimal(unitPriceEt.getText().toString().trim()));

            if (numberEt.getText() == null || TextUtils.isEmpty(numberEt.getText().toString())) {
                showToast("请输入数量");
                return;
            }
            bean.setPrice_count(new BigDecimal(numberEt.getText().toString().trim()));

            String payTypeStr = payTypeEt.getText() == null
                    || TextUtils.isEmpty(payTypeEt.getText().toString()) ?
                    "" : payTypeEt.getText().toString().trim();
            bean.setPay_method(payTypeStr);

            // The saved total is whatever the total field shows, usually the product the watchers
            // wrote. An empty total is stored as 0.
            String toatlMoney = totalPriceEt.getText() == null
                    || TextUtils.isEmpty(totalPriceEt.getText().toString()) ?
                    "0" : totalPriceEt.getText().toString().trim();
            bean.setPrice(new BigDecimal(toatlMoney));

            bean.setCurrency(1);

            String descStr = descEt.getText() == null || TextUtils.isEmpty(descEt.getText().toString()) ?
                    "" : descEt.getText().toString();
            bean.setMemo(descStr);
            MLog.e("sqlDebug", bean.toString());

            // The row returned by the save, not the local bean, is what goes into the sync
            // payload.
            TripBillBean result = BelroniaUserDBManager.getInstance().saveTripBillBean(bean);

            // The payload maps "data" to a list of one SyncDataBean, which names the table
            // "t_trip_bill" and holds the single saved row.
            ArrayMap<String, Object> params = new ArrayMap<>();
            SyncDataBean syncDataBean = new SyncDataBean();
            syncDataBean.setTb("t_trip_bill");
            List<Object> paramsList = new ArrayList<>();
            paramsList.add(result);
            syncDataBean.setTd(paramsList);
            List<SyncDataBean> dataList = new ArrayList<>();
            dataList.add(syncDataBean);
            params.put("data", dataList);
            // The loading dialog is keyed by the same action name that the success, error and
            // finish callbacks test.
            showLoadingDialog("t_trip_bill");
            porvider.syncData("t_trip_bill", params);
        } else {
            //说明是缓存过来的数据，必填项与新记账相同
            String emptyTip = TextUtils.isEmpty(dataEt.getText()) ? "请选择记账时间"
                    : TextUtils.isEmpty(namesEt.getText()) ? "请选择记账名目"
                    : TextUtils.isEmpty(billTypeEt.getText()) ? "请选择记账类型"
                    : TextUtils.isEmpty(unitPriceEt.getText()) ? "请输入单价"
                    : TextUtils.isEmpty(numberEt.getText()) ? "请输入数量" : null;
            if (emptyTip != null) {
                showToast(emptyTip);
                return;
            }
            // The draft is moved to the committed status 8 before the update. Its uuid and
            // timestamp stay as they were.
            cacheBean.setSyn_st(8);

            cacheBean.setRec_date(dataEt.getText() == null || TextUtils.isEmpty(dataEt.getText().toString()) ?
                    "" : dataEt.getText().toString().trim());

            cacheBean.setRec_title(namesEt.getText() == null || TextUtils.isEmpty(namesEt.getText().toString()) ?
                    "" : namesEt.getText().toString().trim());

            cacheBean.setRec_type(billTypeEt.getText() == null || TextUtils.isEmpty(billTypeEt.getText().toString()) ?
                    "" : billTypeEt.getText().toString().trim());

            cacheBean.setPrice_unit(unitPriceEt.getText() == null || TextUtils.isEmpty(unitPriceEt.getText().toString()) ?
                    new BigDecimal("0") : new BigDecimal(unitPriceEt.getText().toString().trim()));

            cacheBean.setPrice_count(numberEt.getText() == null || TextUtils.isEmpty(numberEt.getText().toString()) ?
                    new BigDecimal("0") : new BigDecimal(numberEt.getText().toString().trim()));

            cacheBean.setPay_method(payTypeEt.getText() == null || TextUtils.isEmpty(payTypeEt.getText().toString()) ?
                    "" : payTypeEt.getText().toString().trim());

            cacheBean.setPrice(
                    new BigDecimal(totalPriceEt.getText() == null
                            || TextUtils.isEmpty(totalPriceEt.getText().toString()) ?
                            "0" : totalPriceEt.getText().toString().trim()));

            String descStr = descEt.getText() == null || TextUtils.isEmpty(descEt.getText().toString()) ?
                    "" : descEt.getText().toString();
            cacheBean.setMemo(descStr);

            // The sync request is sent only if the local update reports success. If it fails,
            // nothing happens, no loading dialog is shown and the screen stays open.
            boolean updateRes = BelroniaUserDBManager.getInstance().updateTripBillBean(cacheBean);

            if (updateRes) {
                ArrayMap<String, Object> params = new ArrayMap<>();
                SyncDataBean syncDataBean = new SyncDataBean();
                syncDataBean.setTb("t_trip_bill");
                List<Object> paramsList = new ArrayList<>();
                paramsList.add(cacheBean);
                syncDataBean.setTd(paramsList);
                List<SyncDataBean> dataList = new ArrayList<>();
                dataList.add(syncDataBean);
                params.put("data", dataList);
                showLoadingDialog("t_trip_bill");
                porvider.syncData("t_trip_bill", params);
            }
        }
    }

    /**
     * Writes the date without zero padding, so month 3, day 5 gives "...-3-5". initData splits
     * this same form when it reads the cached date back.
     */
    private void setData() {
        dataEt.setText(mYear + "-" + mMonth + "-" + mDay);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Only a screen left without touching commit saves its input, as a draft.
        if (!isClickCommit) {
            if (cacheBean == null) {
                // A new draft is stored only if at least one field has text. Once initData has
                // filled in the date, that field alone meets this check.
                if ((dataEt.getText() != null && !TextUtils.isEmpty(dataEt.getText().toString()))
                        || (namesEt.getText() != null && !TextUtils.isEmpty(namesEt.getText().toString()))
                        || (billTypeEt.getText() != null && !TextUtils.isEmpty(billTypeEt.getText().toString()))
                        || (unitPriceEt.getText() != null && !TextUtils.isEmpty(unitPriceEt.getText().toString()))
                        || (numberEt.getText() != null && !TextUtils.isEmpty(numberEt.getText().toString()))
                        || (payTypeEt.getText() != null && !TextUtils.isEmpty(payTypeEt.getText().toString()))
                        || (totalPriceEt.getText() != null && !TextUtils.isEmpty(totalPriceEt.getText().toString()))
                        || (descEt.getText() != null && !TextUtils.isEmpty(descEt.getText().toString()))) {
                    TripBillBean bean = new TripBillBean();
                    bean.setTripid(tripId);

                    bean.setTimestam(System.currentTimeMillis() + "");
                    bean.setSyn_uuid(getUUID());
                    // Drafts carry sync status 16, and this activity does not send them to the
                    // server. Empty numbers become 0 and empty text becomes "" so every column
                    // gets a value.
                    bean.setSyn_st(16);

                    bean.setRec_date(dataEt.getText() == null || TextUtils.isEmpty(dataEt.getText().toString()) ?
                            "" : dataEt.getText().toString().trim());

                    bean.setRec_title(namesEt.getText() == null || TextUtils.isEmpty(namesEt.getText().toString()) ?
                            "" : namesEt.getText().toString().trim());

                    bean.setRec_type(billTypeEt.getText() == null || TextUtils.isEmpty(billTypeEt.getText().toString()) ?
                            "" : billTypeEt.getText().toString().trim());

                    bean.setPrice_unit(unitPriceEt.getText() == null || TextUtils.isEmpty(unitPriceEt.getText().toString()) ?
                            new BigDecimal("0") : new BigDecimal(unitPriceEt.getText().toString().trim()));

                    bean.setPrice_count(numberEt.getText() == null || TextUtils.isEmpty(numberEt.getText().toString()) ?
                            new BigDecimal("0") : new BigDecimal(numberEt.getText().toString().trim()));

                    bean.setPay_method(payTypeEt.getText() == null || TextUtils.isEmpty(payTypeEt.getText().toString()) ?
                            "" : payTypeEt.getText().toString().trim());

                    bean.setPrice(
                            new BigDecimal(totalPriceEt.getText() == null
                                    || TextUtils.isEmpty(totalPriceEt.getText().toString()) ?
                                    "0" : totalPriceEt.getText().toString().trim()));

                    bean.setCurrency(1);

                    String descStr = descEt.getText() == null || TextUtils.isEmpty(descEt.getText().toString()) ?
                            "" : descEt.getText().toString();
                    bean.setMemo(descStr);

                    // The draft is saved into the local database under this trip id. The next
                    // visit to this screen reads it back through getTripBillBeanCache.
                    BelroniaUserDBManager.getInstance().saveTripBillBean(bean);
                }
            } else {

                // An existing draft is overwritten with the current input, whatever it is. Its
                // sync status is left unchanged here, unlike the commit path, which sets it to 8.
                cacheBean.setRec_date(dataEt.getText() == null || TextUtils.isEmpty(dataEt.getText().toString()) ?
                        "" : dataEt.getText().toString().trim());

                cacheBean.setRec_title(namesEt.getText() == null || TextUtils.isEmpty(namesEt.getText().toString()) ?
                        "" : namesEt.getText().toString().trim());

                cacheBean.setRec_type(billTypeEt.getText() == null || TextUtils.isEmpty(billTypeEt.getText().toString()) ?
                        "" : billTypeEt.getText().toString().trim());

                cacheBean.setPrice_unit(unitPriceEt.getText() == null || TextUtils.isEmpty(unitPriceEt.getText().toString()) ?
                        new BigDecimal("0") : new BigDecimal(unitPriceEt.getText().toString().trim()));

                cacheBean.setPrice_count(numberEt.getText() == null || TextUtils.isEmpty(numberEt.getText().toString()) ?
                        new BigDecimal("0") : new BigDecimal(numberEt.getText().toString().trim()));

                cacheBean.setPay_method(payTypeEt.getText() == null || TextUtils.isEmpty(payTypeEt.getText().toString()) ?
                        "" : payTypeEt.getText().toString().trim());

                cacheBean.setPrice(
                        new BigDecimal(totalPriceEt.getText() == null
                                || TextUtils.isEmpty(totalPriceEt.getText().toString()) ?
                                "0" : totalPriceEt.getText().toString().trim()));

                String descStr = descEt.getText() == null || TextUtils.isEmpty(descEt.getText().toString()) ?
                        "" : descEt.getText().toString();
                cacheBean.setMemo(descStr);

                BelroniaUserDBManager.getInstance().updateTripBillBean(cacheBean);
            }
        }
    }
}
