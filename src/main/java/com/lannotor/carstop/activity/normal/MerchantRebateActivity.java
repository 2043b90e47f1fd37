/*
 * Merchant rebate input screen. initialize stores the preferences, looks up four rebate inputs and
 * a submit button, asks the server for merchant info under the saved user_name, and attaches the
 * submit listener. The preferences must be stored before the request, since
 * registerConnectionReceiver reads them.
 */
package com.lannotor.carstop.activity.normal;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;

import com.lannotor.carstop.R;
import com.lannotor.carstop.activity.BaseActivity;
import com.lannotor.carstop.api.ApiUrls;
import com.lannotor.carstop.net.HttpClient;

import java.util.HashMap;

public class MerchantRebateActivity extends BaseActivity{
	
	private Button submitButton;
    EditText rebateInputOne;
    EditText rebateInputTwo;
    EditText rebateInputThree;
    EditText rebateInputFour;
	SharedPreferences preferences;

	   
	    /**
	     * Despite its name, this sends the merchant info request; the response handler is given
	     * this activity.
	     */
	    private void registerConnectionReceiver() {
        HashMap data = new HashMap();
        data.put("userId", this.preferences.getString("user_name", ""));
        HttpClient.requestWithProgress(ApiUrls.MERCHANT_INFO, data, new MerchantInfoResponseHandler(this),
              this, "");
	    }
	    
	    private void findViews() {
	    	rebateInputOne =(EditText) findViewById(R.id.rebateinput_one);
	    rebateInputTwo = (EditText) findViewById(R.id.rebateinput_two);
		rebateInputThree =(EditText) findViewById(R.id.rebateinput_three);
	    rebateInputFour = (EditText) findViewById(R.id.rebateinput_four);
	    submitButton = (Button) findViewById(R.id.rebate_submit_button);
	    
	}

	    private void bindClickListeners() {
	    	submitButton
	    	.setOnClickListener(new SubmitClickListener2(this));
	}
	
	@Override
	protected void initialize(SharedPreferences sp, android.support.v4.app.FragmentManager fm,
			Bundle savedInstanceState) {
		this.preferences = sp;
		setContentView(R.layout.activity_merchantrebate);
	    findViews();
	    registerConnectionReceiver();
		bindClickListeners();
	}
}
