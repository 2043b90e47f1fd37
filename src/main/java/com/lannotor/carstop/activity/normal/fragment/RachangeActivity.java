/*
 * Lets the user pick or type a whole recharge amount and forwards it to OrderRechargeActivity.
 * initialize stores the "way_logo" extra in payWay, then looks up the views and sets the logo,
 * then attaches listeners. That order matters because view lookup needs the layout already set and
 * payWay already filled. handleClick copies preset amounts into the input and, on confirm,
 * validates it before starting the next screen.
 */
package com.lannotor.carstop.activity.normal.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lannotor.carstop.R;
import com.lannotor.carstop.activity.BaseActivity;
import com.lannotor.carstop.activity.normal.OrderRechargeActivity;

public class RachangeActivity extends BaseActivity
{
	private TextView amountOption1;
	private TextView amountOption2;
	private TextView amountOption3;
	private TextView amountOption4;
	private EditText amountInput;
	private Button confirmButton;
	private ImageView logoView;
	private SharedPreferences prefs;
	private String payWay;

	/**
	 * Besides finding the views, this picks the logo from payWay: "wx", "alipay" or "unionpay".
	 * Any other value keeps the layout's own logo. A missing extra leaves payWay null, and equals
	 * then throws NullPointerException.
	 */
	private void registerConnectionReceiver()
	{
		this.amountOption1 = ((TextView)findViewById(R.id.recharge_amount_option1));
		this.amountOption2 = ((TextView)findViewById(R.id.recharge_amount_option2));
		this.amountOption3 = ((TextView)findViewById(R.id.recharge_amount_option3));
		this.amountOption4 = ((TextView)findViewById(R.id.recharge_amount_option4));
		this.amountInput = ((EditText)findViewById(R.id.recharge_amount_input));
		this.confirmButton = ((Button)findViewById(R.id.pay_btn_confirm));
		this.logoView = ((ImageView)findViewById(R.id.recharge_logo));

		if (payWay.equals("wx")) {
			logoView.setBackgroundResource(R.drawable.weixin);
		} else if (payWay.equals("alipay")) {
			logoView.setBackgroundResource(R.drawable.alipay_normal);
		} else if (payWay.equals("unionpay")) {
			logoView.setBackgroundResource(R.drawable.unionpay);
		} 
	}

	private void bindListeners()
	{
		this.amountOption1.setOnClickListener(this);
		this.amountOption2.setOnClickListener(this);
		this.amountOption3.setOnClickListener(this);
		this.amountOption4.setOnClickListener(this);
		this.confirmButton.setOnClickListener(this);
		this.amountInput.setKeyListener(new AmountKeyListener(this));
	}

	@Override
	protected void initialize(SharedPreferences prefs, android.support.v4.app.FragmentManager manager, Bundle savedInstanceState) {
		setContentView(R.layout.recharge_amount_act);
		 Intent intent = getIntent();        
	      String fly= intent.getStringExtra("way_logo"); 
	      payWay = fly;
		this.prefs = prefs;
		registerConnectionReceiver();
		bindListeners();
	}

	@Override
	protected void handleClick(View view)
	{
		int id = view.getId();
		switch (id)
		{
		case R.id.recharge_amount_option1:
		case R.id.recharge_amount_option2:
		case R.id.recharge_amount_option3:
		case R.id.recharge_amount_option4:
			// A preset option's own label becomes the amount, and the cursor moves to its end so
			// typing appends.
			String amount = ((TextView)view).getText().toString();

			this.amountInput.setText(amount);

			this.amountInput.setSelection(amount.length());
			break;
		case R.id.pay_btn_confirm:
			String amountCash = this.amountInput.getText().toString().trim();
			// Checks run in order, and each failure shows a toast and stays on this screen: empty
			// input, any decimal point, a leading zero, then parsing. For example, "05" fails the
			// leading-zero check and "12.5" fails the decimal check.
			if (!(TextUtils.isEmpty(amountCash))) {
				if (!(amountCash.contains("."))) {
					if (!(amountCash.startsWith("0"))) {
						try {
							// Zero can still arrive here: "-0" passes the leading-zero check,
							// parses to 0 and is rejected. Non-integer text such as "12a", or
							// values beyond int range such as "3000000000", go to the catch.
							if (Integer.parseInt(amountCash) != 0) {
								Intent intent = new Intent(this, OrderRechargeActivity.class);
								// Both the username and ID extras come from the same "user_name"
								// preference, and missing preferences become empty strings. The
								// amount is passed as the checked string, not the parsed int.
								intent.putExtra("smallpos_username", this.prefs.getString("user_name", ""));
								intent.putExtra("smallpos_ID", this.prefs.getString("user_name", ""));
								intent.putExtra("carnumber", this.prefs.getString("car_number", ""));
								intent.putExtra("phone", this.prefs.getString("telephone", ""));
								intent.putExtra("way_logo", payWay);
								intent.putExtra("money", amountCash);
								startActivity(intent);
								// Finishing removes this screen, so going back from the order
								// screen skips it.
								finish();
							} else
							{
								Toast.makeText(getApplicationContext(), "您输入的金额为0，不能充值！", Toast.LENGTH_SHORT)
								.show();
							}
						} catch (NumberFormatException e) {
							e.printStackTrace();
							Toast.makeText(getApplicationContext(), "请输入数字", Toast.LENGTH_SHORT).show();
						}
					}
					else {
						Toast.makeText(this, "第一位数字不能是0", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(this, "请输入1的整数倍，否者无法充值", Toast.LENGTH_SHORT).show();
				}
			} else {
				Toast.makeText(getApplicationContext(), "请输入金额", Toast.LENGTH_SHORT).show();
			}	
			break;
		}
	}
}
