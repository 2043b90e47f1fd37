/*
 * Shows one plan order's details, all of which come from Intent extras set by the opening screen.
 * initialize copies the extras into fields, then registerConnectionReceiver binds the text views
 * and fills them. The two booleans choose the paid and refunded status lines. No network call is
 * made here; a change in the extra keys must match the sender.
 */
package com.lannotor.carstop.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import com.lannotor.intelliparking.R;

public class PlanDetailActivity extends BaseActivity {

	private TextView discountView;//优惠
	private TextView licenseView;//车牌号
	private TextView userNameView;//姓名
	private TextView parkNameView;//停车场
	private TextView startMonthView;//生效月份
	private TextView monthNumberView;//月份数
	private TextView startDateView;//开始日期
	private TextView endDateView;//结束日期
	private TextView userTypeView;
	private TextView companyNameView;//公司名称
	private TextView addTimeView;//交易日期
	private TextView outTradeNoView;//交易号
	private TextView feeView;//应付金额
	private TextView payTypeView;//支付方式
	private TextView verifyStatView;//审核状态
	private TextView refundStatusView;//退款状态
	private TextView auditNoteView;//审核说明
	private TextView noticeView;//交易备注
	private TextView payStatusView;//交易状态
	private TextView verifyStatTitleView;//审核状态
	
	
	/**
	 * Each of these is null when its extra is missing from the Intent.
	 */
	private String  licenseNumber,   userName,     parkName  ,     startMonth,     monthNumber,
	 startDate,     endDate,     userType,    companyName,      addTime,     outTradeNo,     memberMoney ,    payType,
	   verifyStat  ,    orderNotice
;

	/**
	 * Both default to false when their extras are absent, so those status lines stay blank.
	 */
	private boolean orderPaid,
	 refunded;

	@Override
	protected void initialize(
		SharedPreferences preferences,
		android.support.v4.app.FragmentManager t,
		Bundle savedInstanceState)
	{
		this.setContentView(R.layout.plan_detail_fragment);
		Intent intent=this.getIntent();
		licenseNumber=intent.getStringExtra("licenseNumber");
		userName=intent.getStringExtra("UserName");
		parkName=intent.getStringExtra("ParkName");
		startMonth=intent.getStringExtra("StartMonth");
		monthNumber=intent.getStringExtra("MonthNumber");
		startDate=intent.getStringExtra("StartDate");
		endDate=intent.getStringExtra("EndDate");
		userType=intent.getStringExtra("UserType");
		companyName=intent.getStringExtra("CompanyName");
		addTime=intent.getStringExtra("AddTime");
		outTradeNo=intent.getStringExtra("out_trade_no");
		memberMoney=intent.getStringExtra("MemberMoney");
		payType=intent.getStringExtra("payType");
		verifyStat=intent.getStringExtra("VerifyStat");
		orderNotice=intent.getStringExtra("OrderNotice");
		// getBooleanExtra returns the false default if the key is absent or holds a different
		// type.
		orderPaid=intent.getBooleanExtra("OrderPayStat", false);
		refunded=intent.getBooleanExtra("RefundStat", false);
		
		// This runs last because it reads the fields filled above.
		registerConnectionReceiver();
	}

	
	public void registerConnectionReceiver()
	{
		discountView=(TextView) findViewById(R.id.plan_detail_discount);
		licenseView=(TextView) findViewById(R.id.plan_detail_licenseNumber);
		userNameView=(TextView) findViewById(R.id.plan_detail_userName);
		parkNameView=(TextView) findViewById(R.id.plan_detail_parkName);
		startMonthView=(TextView) findViewById(R.id.plan_detail_startMonth);
		monthNumberView=(TextView) findViewById(R.id.plan_detail_monthNumber);
		startDateView=(TextView) findViewById(R.id.plan_detail_startDate);
		endDateView=(TextView) findViewById(R.id.plan_detail_endDate);
		userTypeView=(TextView) findViewById(R.id.plan_detail_userType);
		companyNameView=(TextView) findViewById(R.id.plan_detail_companyName);
		addTimeView=(TextView) findViewById(R.id.plan_detail_addTime);
		outTradeNoView=(TextView) findViewById(R.id.plan_detail_outTradeNo);
		feeView=(TextView) findViewById(R.id.plan_detail_fee);
		payTypeView=(TextView) findViewById(R.id.plan_detail_payType);
		verifyStatView=(TextView) findViewById(R.id.plan_detail_verifyStat);
		refundStatusView=(TextView) findViewById(R.id.plan_detail_refundStatus);
		auditNoteView=(TextView) findViewById(R.id.plan_detail_auditNote);
		noticeView=(TextView) findViewById(R.id.plan_detail_notice);
		payStatusView=(TextView) findViewById(R.id.plan_detail_payStatus);
		verifyStatTitleView=(TextView) findViewById(R.id.plan_detail_top_right);
		
		// The same amount is shown twice: as a discount with a leading minus sign ("30" becomes
		// "-30") and unsigned as the fee below.
		discountView.setText("-"+memberMoney);
		// Concatenating with an empty string turns a missing (null) extra into the literal text
		// "null" rather than throwing.
		licenseView.setText(""+licenseNumber);
		userNameView.setText(""+userName);
		parkNameView.setText(""+parkName);
		startMonthView.setText(""+startMonth);
		monthNumberView.setText(""+monthNumber+"");
		startDateView.setText(""+startDate);
		endDateView.setText(""+endDate);
		userTypeView.setText(""+userType);
		companyNameView.setText(""+companyName);
		addTimeView.setText(""+addTime);
		outTradeNoView.setText(""+outTradeNo);
		feeView.setText(""+memberMoney);
		// payType must be present, because equals on a missing extra throws a
		// NullPointerException.
		if(payType.equals("alipay")){
			payTypeView.setText("");
		}else{
			payTypeView.setText("");
		}
		verifyStatView.setText(""+verifyStat);
		// Only the refunded case shows a status line; otherwise the view is cleared.
		if(refunded){									 
			refundStatusView.setText("退款状态：     已退款");
		}else{
			refundStatusView.setText("");
		}
		auditNoteView.setText("审核说明：     暂无说明");
		if(orderPaid){
			payStatusView.setText("付款状态：     已付款");
		}else{
			payStatusView.setText("");
		}
		// The header view gets the raw verifyStat, so a missing extra leaves it empty here instead
		// of showing "null".
		verifyStatTitleView.setText(verifyStat);
	}
}
