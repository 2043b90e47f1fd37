package com.lannotor.pay;

import com.lannotor.intelliparking.common.Constants;

/** The WeChat pay settings of the pay callback: the app id is the one in Constants. */
public class PayConstants {
    public static final String APP_ID = Constants.WEIXIN_APP_ID;
}
