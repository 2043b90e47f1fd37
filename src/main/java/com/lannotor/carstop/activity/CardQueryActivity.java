/*
 * Shows one month card passed as the serializable extra "CardQuery". initialize computes the
 * remaining time first, because the display code reads the days, hours and minutes fields. It then
 * binds the views and fills them with money, plate, park, dates, type and the mobile-renewal flag.
 */
package com.lannotor.carstop.activity;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.widget.TextView;

import com.lannotor.carstop.R;
import com.lannotor.carstop.entity.MonthCard;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 *<p> Title: 月卡查询  </p>
 *<p> Description:  月卡查询页面类</p>
 */
@SuppressLint("SimpleDateFormat")
public class CardQueryActivity extends BaseActivity {
	private TextView moneyText, plateText, parkNameText, startTimeText,
				endTimeText,remainTimeText, typeText, renewText;
	private MonthCard cardQuery;
	/**
	 * The remaining-time parts stay 0 if the end time cannot be parsed.
	 */
	private long days;
	private long hours;
	private long minutes;
	
	@Override
	protected void initialize(SharedPreferences preferences,
			FragmentManager fragmentManager, Bundle savedInstanceState) {

		super.setContentView(R.layout.activity_month_card_query);
		// The extra must be present, because both methods below read cardQuery.
		this.cardQuery = (MonthCard) getIntent().getSerializableExtra("CardQuery");
		this.calculateRemainingTime();
		this.registerConnectionReceiver();
		
	}
	
	/**
	* 初始化各个控件并显示月卡信息
	*/
	public void registerConnectionReceiver(){
		this.moneyText = (TextView) super.findViewById(R.id.text_money);
		this.plateText = (TextView) super.findViewById(R.id.text_plate);
		this.parkNameText = (TextView) super.findViewById(R.id.text_park_name);
		this.startTimeText = (TextView) super.findViewById(R.id.text_start_time);
		this.endTimeText = (TextView) super.findViewById(R.id.text_end_time);
		this.remainTimeText = (TextView) super.findViewById(R.id.text_remain_time);
		this.typeText = (TextView) super.findViewById(R.id.text_card_type);
		this.renewText = (TextView) super.findViewById(R.id.text_card_renew);
		
		this.moneyText.setText("¥" + this.cardQuery.getMoney());
		this.plateText.setText("车牌号：          " + this.cardQuery.getLicenseNumber());
		this.parkNameText.setText("停车场名：      " + this.cardQuery.getParkName());
		this.startTimeText.setText("起始时间：      " + this.cardQuery.getStartTime());
		this.endTimeText.setText("结束时间：      " + this.cardQuery.getEndTime());
		this.remainTimeText.setText("剩余时间：      " + days + "天" + hours + "小时" 
								+ minutes + "分");
		this.typeText.setText("月卡类型：      " + this.cardQuery.getCardType());
		
		// Maps the mobile-renewal flag to the text 是 or 否.
		if(this.cardQuery.isMobileRenewal() == true) {
			this.renewText.setText("移动续费：      是");
		} else {
			this.renewText.setText("移动续费：      否");
		}
	}
	@SuppressLint("SimpleDateFormat")
	public void calculateRemainingTime() {
		// 格式化日期时间
		SimpleDateFormat myFmt2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {  
			// 获取月卡结束时间
			java.util.Date date1 = myFmt2.parse(cardQuery.getEndTime());
			// 获取当前时间
			java.util.Date date2 = myFmt2.parse(myFmt2.format(new java.util.Date()));  
			// 计算时间差
			long diff = date1.getTime() - date2.getTime();  
			// Example: diff = 90000000 ms gives days = 1 (86400000 ms); the remaining 3600000 ms
			// gives hours = 1, and minutes = 0. An expired card gives a negative diff, so the
			// parts come out negative.
			days = diff / (1000 * 60 * 60 * 24);  
			hours = (diff-days * (1000 * 60 * 60 * 24)) / (1000* 60 * 60);  
			minutes = (diff-days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60))/(1000* 60);  
			System.out.println("时间差为："+days+"天"+hours+"小时"+minutes+"分");  
			} catch (Exception e) {  
			e.printStackTrace();  
			}
	}
}
