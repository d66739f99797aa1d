/*
 * Edits one existing trip bill passed in as the "tripBillBean" extra. It fills the form from the
 * bean and keeps the total field equal to unit price times count as either is typed. It also
 * offers dialogs for date, bill type, names and pay method. On commit, saveTripBill writes the
 * form back into the bean and updates the local database. If that succeeds, it sends the bean
 * through SyncDataPorvider under the action name "t_trip_bill". The handleAction* overrides for
 * that action track isClickCommit and write the server's res and data into the local database; on
 * finish they show a toast and close the screen.
 */
package com.belronia.app.android.activity.message;

import android.os.Bundle;
import android.support.v4.util.ArrayMap;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.pami.utils.JsonUtils;
import com.pami.utils.Util;
import com.belronia.app.android.R;
import com.belronia.app.android.activity.BelroNiaBaseActivity;
import com.belronia.app.android.beans.SyncDataBean;
import com.belronia.app.android.beans.TripBillBean;
import com.belronia.app.android.db.BelroniaUserDBManager;
import com.belronia.app.android.requestporvider.SyncDataPorvider;
import com.belronia.app.android.utils.SyncDataUtils;
import com.belronia.app.android.widget.SelectBillTypeDialog;
import com.belronia.app.android.widget.SelectDateDialog;
import com.belronia.app.android.widget.SelectNamesDialog;
import com.belronia.app.android.widget.SelectPayTypeDialog;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class VM004_3BillActivity extends BelroNiaBaseActivity {

	private TextView dataEt = null;
	private EditText billTypeEt = null;
	private EditText namesEt = null;
	private EditText unitPriceEt = null;
	private EditText numberEt = null;
	private EditText totalPriceEt = null;
	private EditText payTypeEt = null;
	private EditText descEt = null;
	
	/**
	 * Date parts of the form, with a 1-based month; the date dialog receives and returns them, and
	 * setData renders them dash-separated with no zero padding, so month 3 and day 5 appear as
	 * "-3-5".
	 */
	private int mYear = 0;
	private int mMonth = 0;
	private int mDay = 0;
	
	private int tripId = -1;
	private String tripName = null;
	
	private SyncDataPorvider porvider = null;
	/**
	 * Set true when a "t_trip_bill" request starts and back to false if it errors.
	 */
	private boolean isClickCommit = false;
	/**
	 * The bill being edited, read from the intent in initViewFromXML; saveTripBill writes the form
	 * values straight into this object.
	 */
	private TripBillBean editBean = null;
	

	@Override
	public void fillView() throws Exception {
	}

	@Override
	public void initData() throws Exception {
		// Created here, so saveTripBill needs initData to have run before a commit.
		porvider = new SyncDataPorvider(this, this);
		
		if(editBean != null){
			//设置时间
			String rec_date = editBean.getRec_date();
			if(!TextUtils.isEmpty(rec_date)){
				// Expects three dash-separated numbers; a missing part throws
				// ArrayIndexOutOfBoundsException and a non-numeric part throws
				// NumberFormatException.
				String[] rec_dates = rec_date.split("-");
				mYear = Integer.parseInt(rec_dates[0]);
				mMonth = Integer.parseInt(rec_dates[1]);
				mDay = Integer.parseInt(rec_dates[2]);
				setData();
			}
			
			namesEt.setText(editBean.getRec_title());
			billTypeEt.setText(editBean.getRec_type());
			unitPriceEt.setText(editBean.getPrice_unit().toString());
			numberEt.setText(editBean.getPrice_count().toString());
			totalPriceEt.setText(editBean.getPrice().toString());
			payTypeEt.setText(editBean.getPay_method());
			descEt.setText(editBean.getMemo());
			
		}
		
		//初始化时间
		Calendar mCalendar = Calendar.getInstance();
		// Calendar.MONTH is 0-based, hence the +1 so mMonth matches the 1-based month that is
		// displayed and parsed.
		mYear = mCalendar.get(Calendar.YEAR);
		mMonth = mCalendar.get(Calendar.MONTH)+1;
		mDay = mCalendar.get(Calendar.DAY_OF_MONTH);
		
	}

	private TextView surplusNum = null;
	/**
	 * Pattern ".##" keeps at most two decimals and forces no integer digit: 2.5 × 3 formats as
	 * "7.5", 10 × 3 as "30", and 0.5 × 1 as ".5".
	 */
	private DecimalFormat   df   =new   DecimalFormat(".##");
	
	@Override
	public void initListener() throws Exception {
		findViewById(R.id.left_img).setOnClickListener(this);
		findViewById(R.id.commitBtn).setOnClickListener(this);
		findViewById(R.id.relative_right).setOnClickListener(this);
		findViewById(R.id.selectDataBtn).setOnClickListener(this);
		findViewById(R.id.selectBillType).setOnClickListener(this);
		findViewById(R.id.selectNames).setOnClickListener(this);
		findViewById(R.id.selectPayType).setOnClickListener(this);
		dataEt.setOnClickListener(this);
		
		
		descEt.addTextChangedListener(new TextWatcher() {
			// Text as it was before the edit, restored when the new text fails the length check.
			private String oldStr = null;
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				oldStr = s.toString();
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// When Util.strIsBeyond returns false for the limit 300, the edit is undone by
				// restoring the previous text; otherwise the counter shows (300 - length) / 2, so
				// a length of 100 shows 100.
				if(!Util.strIsBeyond(s.toString(), 300)){
					descEt.setText(TextUtils.isEmpty(oldStr) ? "" : oldStr);
				}else{
					int stringLen = Util.getStringLenght(s.toString());
					surplusNum.setText("" + (300-stringLen)/2);
				}
			}
		});
		
		/**
		 * 计算价格
		 */
		unitPriceEt.addTextChangedListener(new TextWatcher() {
			private String oldStr = null;
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				oldStr = s.toString();
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// An empty field counts as 0; text that Double.valueOf cannot parse throws, is
				// reported through uploadException, and leaves the total unchanged.
				double unitPrice = 0.0;
				try{
				if(unitPriceEt.getText() != null && !TextUtils.isEmpty(unitPriceEt.getText().toString()) ){
					unitPrice = Double.valueOf(unitPriceEt.getText().toString().trim());
				}
				// A negative value is replaced by the previous text, or by "0.0" if there was
				// none; that setText re-enters this watcher with the restored text.
				if(unitPrice < 0){
					if(!TextUtils.isEmpty(oldStr)){
						unitPriceEt.setText(oldStr);
					}else{
						unitPriceEt.setText("0.0");
					}
				}else{
					// The total is recomputed only when the count field has text; with price 2.5
					// and count 3 it becomes "7.5".
					if(numberEt.getText() != null && !TextUtils.isEmpty(numberEt.getText())){
						String numberStr = numberEt.getText().toString().trim();
						if(!TextUtils.isEmpty(numberStr)){
							double number = Double.valueOf(numberStr);
							totalPriceEt.setText(df.format(unitPrice*number));
						}
					}
				}
				}catch(Exception e){
					uploadException(e);
				}
			}
		});
		
		/**
		 * 计算价格
		 */
		numberEt.addTextChangedListener(new TextWatcher() {
			private String oldStr = null;
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				oldStr = s.toString();
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Parsed as a double, so fractional counts are accepted; an empty field counts as
				// 0.
				double numberEtInt = 0;
				try{
				if(numberEt.getText() != null && !TextUtils.isEmpty(numberEt.getText().toString())){
					numberEtInt = Double.valueOf(numberEt.getText().toString().trim());
				}
				
				// Same rule as the price field: a negative count is replaced by the previous text,
				// or by "0" if there was none.
				if(numberEtInt < 0){
					if(!TextUtils.isEmpty(oldStr)){
						numberEt.setText(oldStr);
					}else{
						numberEt.setText("0");
					}
				}else{
					// Same product as the price watcher, so editing either field refreshes the
					// total.
					if(unitPriceEt.getText() != null && !TextUtils.isEmpty(unitPriceEt.getText())){
						String unitPriceStr = unitPriceEt.getText().toString().trim();
						if(!TextUtils.isEmpty(unitPriceStr)){
							double unitPrice = Double.valueOf(unitPriceStr);
							totalPriceEt.setText(df.format(unitPrice*numberEtInt));
						}
					}
				}
				}catch(Exception e){
					uploadException(e);
				}
			}
		});
		
	}
	
	

	@Override
	public void initViewFromXML(Bundle savedInstanceState) throws Exception {
		setTitleBar(R.layout.title_one);
		setContent(R.layout.vm004_3_bill_activity);
		setTitleName("记账");
		
		tripName = getIntent().getStringExtra("tripName");
		tripId = getIntent().getIntExtra("tripId", -1);
		// Null when the intent has no "tripBillBean" extra, in which case initData skips filling
		// the form.
		editBean = (TripBillBean) getIntent().getSerializableExtra("tripBillBean");
		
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
	public void handleActionStart(String actionName, Object object) {
		super.handleActionStart(actionName, object);
		// Only the bill sync action is tracked here; other action names are handled by the base
		// class alone.
		if(actionName.equals("t_trip_bill")){
			isClickCommit = true;
		}
	}
	
	@Override
	public void handleActionError(String actionName, Object object) {
		super.handleActionError(actionName, object);
		if(actionName.equals("t_trip_bill")){
			isClickCommit = false;
		}
	}
	
	
	@Override
	public void handleActionSuccess(String actionName, Object object) {
		super.handleActionSuccess(actionName, object);
		try{
			if (actionName.equals("t_trip_bill")) { //保存行程记账
				// The response is read as JSON with the fields "res" and "data", and each is
				// handed to SyncDataUtils to update the local database; a failure is reported and
				// not rethrown.
				String res = JsonUtils.getFiledData(object.toString(),"res");
				String data = JsonUtils.getFiledData(object.toString(),"data");
				SyncDataUtils.updateLocationDataBaseByResSource(res);
				SyncDataUtils.updateLocationDataBaseByDataSource(data);
			}
		}catch(Exception e){
			uploadException(e);
		}
	}

	@Override
	public void handleActionFinish(String actionName, Object object) {
		super.handleActionFinish(actionName, object);
		// There is no success check here: the toast and close happen whenever the base class
		// reports that the bill action finished.
		if(actionName.equals("t_trip_bill")){
			showToast("操作成功。");
			finishActivity();
		}
	}
	
	@Override
	protected void onButtonClick(View v) throws Exception {
		super.onButtonClick(v);
		switch (v.getId()) {
		case R.id.commitBtn:
			saveTripBill();
			break;
		case R.id.left_img:
			finishActivity();
			break;
			
		case R.id.selectDataBtn:
		// The button and the date text both open the picker, seeded with mYear, mMonth and mDay;
		// the chosen date is stored back and redisplayed by setData.
		case R.id.dataEt:
			SelectDateDialog dateDialog = new SelectDateDialog();
			Bundle bundle = new Bundle();
			bundle.putInt("year", mYear);
			bundle.putInt("month", mMonth);
			bundle.putInt("day", mDay);
			dateDialog.setArguments(bundle);
			dateDialog.setOnSelectDateListener(new SelectDateDialog.OnSelectDateListener() {
				@Override
				public void onSelectDate(int year, int month, int day) {
					mYear = year;
					mMonth = month;
					mDay = day;
					setData();
				}
			});
			dateDialog.show(this.getSupportFragmentManager(),"SelectDateDialog");
			break;
		case R.id.selectBillType:
			SelectBillTypeDialog dateDialog2 = new SelectBillTypeDialog();
			dateDialog2.setOnSelectBillTypeListener(new SelectBillTypeDialog.OnSelectBillTypeListener() {
				@Override
				public void onSelectBillType(String selectType) {
					billTypeEt.setText(selectType);
				}
			});
			dateDialog2.show(this.getSupportFragmentManager(),"SelectBillTypeDialog");
			break;
		case R.id.selectNames:
			SelectNamesDialog selectNamesDialog = new SelectNamesDialog();
			// Reuses the bundle variable declared in the date case, but with a fresh Bundle so
			// only tripId is passed.
			bundle = new Bundle();
			bundle.putInt("tripId", tripId);
			selectNamesDialog.setArguments(bundle);
			selectNamesDialog.setOnSelectNamesListener(new SelectNamesDialog.OnSelectNamesListener() {
				
				@Override
				public void onSelectNames(String names) {
					namesEt.setText(names);
				}
			});
			selectNamesDialog.show(this.getSupportFragmentManager(),"SelectNamesDialog");
			break;
		case R.id.selectPayType:
			SelectPayTypeDialog dateDialog3 = new SelectPayTypeDialog();
			dateDialog3.setOnSelectPayTypeListener(new SelectPayTypeDialog.OnSelectPayTypeListener() {
				@Override
				public void onSelectPayType(String selectType) {
					payTypeEt.setText(selectType);
				}
			});
			dateDialog3.show(this.getSupportFragmentManager(),"SelectPayTypeDialog");
			break;
		default:
			break;
		}
	}

	private void saveTripBill() throws Exception{
		editBean.setSyn_st(8);
		// Each text field is trimmed and stored, and an empty field gives "" or, for numbers, 0;
		// the memo alone is kept untrimmed.
		editBean.setRec_date(dataEt.getText() != null && !TextUtils.isEmpty(dataEt.getText().toString()) ? dataEt.getText().toString().trim() : "");
		editBean.setRec_title(namesEt.getText() != null && !TextUtils.isEmpty(namesEt.getText().toString()) ? namesEt.getText().toString().trim() : "");
		editBean.setRec_type(billTypeEt.getText() != null && !TextUtils.isEmpty(billTypeEt.getText().toString()) ? billTypeEt.getText().toString().trim() : "");
		
		
		// new BigDecimal throws NumberFormatException on text such as "."; the exception leaves
		// saveTripBill before anything is saved.
		editBean.setPrice_unit(unitPriceEt.getText() != null && !TextUtils.isEmpty(unitPriceEt.getText().toString()) ? new BigDecimal(unitPriceEt.getText().toString().trim()) : new BigDecimal("0"));
		editBean.setPrice_count(numberEt.getText() != null && !TextUtils.isEmpty(numberEt.getText().toString()) ? new BigDecimal(numberEt.getText().toString().trim()) : new BigDecimal("0"));

		editBean.setPay_method(payTypeEt.getText() != null && !TextUtils.isEmpty(payTypeEt.getText().toString()) ? payTypeEt.getText().toString().trim() : "");
		// The total is taken from the field as shown, so it carries df's two-decimal rounding
		// rather than a fresh product of the stored price and count.
		editBean.setPrice(new BigDecimal(totalPriceEt.getText() != null && !TextUtils.isEmpty(totalPriceEt.getText().toString()) ? totalPriceEt.getText().toString().trim() : "0"));
		editBean.setMemo(descEt.getText() != null && !TextUtils.isEmpty(descEt.getText().toString()) ? descEt.getText().toString() : "");
		
		// The server sync starts only when the local update reports success; on false nothing is
		// sent and the screen stays open.
		boolean flag = BelroniaUserDBManager.getInstance().updateTripBillBean(editBean);
		if(flag){
			ArrayMap<String, Object> params = new ArrayMap<>();
			SyncDataBean syncDataBean = new SyncDataBean();
			syncDataBean.setTb("t_trip_bill");
			List<Object> paramsList = new ArrayList<>();
			paramsList.add(editBean);
			syncDataBean.setTd(paramsList);
			List<SyncDataBean> dataList = new ArrayList<>();
			dataList.add(syncDataBean);
			
			// Request body: "data" maps to a one-element list holding a SyncDataBean that names
			// table t_trip_bill and carries this bean.
			params.put("data", dataList);
			// The dialog is shown with the action name, the same "t_trip_bill" string the
			// handleAction* overrides check for.
			showLoadingDialog("t_trip_bill");
			porvider.syncData("t_trip_bill",params);
		}
	}
	
	
	
	private void setData(){
		dataEt.setText(new StringBuilder().append(mYear).append("-").append(mMonth).append("-").append(mDay).toString());
	}
	
}
