/*
 * Receives WeChat callbacks. On creation, or when relaunched with a new intent, it builds a WeChat
 * API client for the configured app id and passes the intent to it, which calls back onReq or
 * onResp here. A payment response is shown in a toast and closes the activity.
 */
package com.lannotor.intelliparking.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.lannotor.intelliparking.R;
import com.lannotor.pay.PayConstants;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/*
* 微信支付回调类
 * */

public class WXPayEntryActivity extends Activity  implements IWXAPIEventHandler{
    
	private IWXAPI api; 
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wxpayentry);
        
    	api = WXAPIFactory.createWXAPI(this, PayConstants.APP_ID);
        api.handleIntent(getIntent(), this);
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls return this one, not the launch
		// intent.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
	}
	@Override
	public void onResp(BaseResp resp) {
		if(resp.getType() == 5) { //如果是微信支付回调
	        	Toast.makeText(this, "支付结果："+resp.errCode+"-->"+resp.errStr, Toast.LENGTH_LONG).show();
	        	// Only closes for payment responses; other response types leave the activity open.
	        	this.finish();
        }
	}
}
