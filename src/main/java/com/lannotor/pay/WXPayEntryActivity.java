package com.lannotor.pay;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

/*
* 微信支付回调类
 * */

public class WXPayEntryActivity extends Activity  implements com.d.a.b.g.b_2{
    
	private com.d.a.b.g.a_2 api; 
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wxpayentry);
        
    	api = com.d.a.b.g.c.a(this, PayConstants.APP_ID);
        api.a(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Store this intent so later getIntent calls return it rather than the one that created
		// the activity.
		setIntent(intent);
        api.a(intent, this);
	}

	@Override
	public void a(com.d.a.b.d.a_2 req) {
	}
	@Override
	public void a(com.d.a.b.d.b_2 resp) {
		// For any other value, nothing is shown and the activity stays open.
		if(resp.a() == 5) { //如果是微信支付回调
	        	Toast.makeText(this, "支付结果："+resp.a+"-->"+resp.b, Toast.LENGTH_LONG).show();
	        	this.finish();
        }
	}
}
