/*
 * Holds the key names for one app-private SharedPreferences file and hands out a single cached
 * handle to it. Callers reach the object through getIntance, then call getSharedPreferences with a
 * Context. They use the key constants to read and write entries. The handle is created on the
 * first successful call and reused afterwards.
 */
package com.lannotor.intelliparking.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {
    /**
     * Key names used with the handle from getSharedPreferences. The string value, not the constant
     * name, is what gets stored, so changing a value loses entries saved under the old one.
     */
    public static final String AUTO = "auto";
    public static final String END_FLOOR = "end_floor";
    public static final String LASTLOGINTIME = "lastlogintime";
    public static final String USERID = "user_id";
    public static final String USERNAME = "user_name";
    public static final String SEX = "sex";
    public static final String AGE = "age";
    public static final String NINCHENG = "nincheng";
    public static final String HeadUrl = "head_url";
    public static final String TELEPHONE = "telephone";
    public static final String ADDRESS = "address";
    public static final String EMAIL = "email";//用户的邮箱
    public static final String WASH_USERID = "wash_user_id";//洗车ID
    public static final String WASH_CAR_NUMBER = "wash_car_number";//汽车的车牌号
    public static final String LOCATION_FLOOR = "location_floor";//所在的楼层
    public static final String LOCATION_NO = "location_no";//所在的车位编号

    public static final String CARNUM = "carNum";
    public static final String ROW = "row";
    public static final String COLMN = "COLMN";
    public static final String CARJM = "carJm";
    public static final String STATUS = "statu";
    public static final String BAIDUCACHDATA = "bai_du_data";
    public static final String REBATETIME = "rebateTime";
    public static final String ISDAIBOXIADAN = "isdaiboxiadan";

    //反向寻车扫描信息
    public static final String REVERSE_SEEK_VEHICLE_SCANNINFO = "reverse_seeking_vehicle_ScannInfo";
    public static final String REVERSE_SEEK_VEHICLE_CARNUMBER = "reverse_seeking_vehicle_carnumber";
    public static final String HASMESSAGE = "hasmessage";
    public static final String WASH_CAR_HISSTORY_ADDRESS = "wcha"; //洗车历史地址

    public static final String CAR_NUMBER = "car_number";  //车牌号
    public static final String FEED_BACK = "feedback"; //意见反馈暂存.

    public static final String IS_FIRST_FIX = "is_first_fix"; //是否第一次修改车牌号
    public static final String BAI_DU_HISTORY_DATA = "bdhd";
    public static final String IS_ACCEPT_MSG = "is_accept_msg";//是否接收系统消息
    public static final String IS_ACCEPT_SMS = "is_accept_sms";
    public static final String IS_CHEPAI_MSG = "is_chepai_msg";  //车牌变更的消息


    //商城礼券
    public static final String COUPONUSERNAME = "couponsuser_name";
    public static final String COUPONUSERPASSWROD = "couponsuser_password";
    public static final String COUPONUSTYPE = "couponstype";
    public static final String COUPONUSMIN = "couponsmin";
    public static final String PLATE = "cfplate";

    //停车场管理人员
    public static final String COMPANYMANAGER_NAME = "companymanager_name";//用户名
    public static final String COMPANYMANAGER_NAME_TYPE = "parkmanager_name_type";
    public static final String PARK_NAME = "parkmanager_name";//停车场名称
    public static final String PARKMANAGER_NAME = "parkmanager_name";
    //扫车牌车号
    public static final String SCPLATE = "scplate";
    //管理员登录
    public static final String ADMIN_GAS_NAME = "anmin_gas_name";
    public static final String ADMIN_GAS_ID = "anmin_gas_id";
    public static final String ADDRE = "addre";
    //用户信息
    public static final String CURRENTCARNUMBER = "current_carnumber";//当前泊车车场的车牌号
    public static final String USER_ADDRESS = "user_address";//地址
    public static final String USER_PHONE_TYPE = "user_phone_type";// 用户手机设备类型
    public static final String USER_ADDRESS_PHONE = "user_address_phone";
    public static final String USER_EMAIL = "user_email";// 用户邮箱
    //判断是否第一次登陆
    public static final String LOGIN_FRIST = "login_frist";//第一次登陆
    public static final String TOP_VERSION = "Top_version";//版本
    /**
     * Unlike the keys, this field is not final, so code may reassign this path at runtime.
     */
    public static String PERSON_HEADIMG_PATH = "/mnt/sdcard/smallpark/headimg/";// 照片地址
    public static final String COMPELTE_TEL = "075500000000";//完整客服电话



    //银行卡
    public static final String BANK_NAME = "bank_name";
    public static final String BANK_NUMBER = "bank_number";
    public static final String BANK_NUMBER_NAME = "bank_number_name";




    //管理员的信息
    public static final String ADMIN_LOGIN_USERNAME = "admin_login_username";//用户名
    public static final String ADMIN_LOGIN_PASSWORD = "admin_login_password";//密码
    public static final String DRIVERID_LOGIN_USERNAME = "driverid_login_username";//用户名
    public static final String DRIVERPWD_LOGIN_PASSWORD = "driverPwd_login_password";//密码
    public static final String NO_REMBER_PASSWORD = "no_rember_password";
    public static final String ADMINUSERNAME = "adminuser_name";
    public static final String PASSWORDPROTECT_QUESTION = "passwordprotect_question";
    //商城的优惠额度信息
    public static final String MALL_PREFERENTIAL = "mall_preferential";


    /**
     * Every key lives in this one preferences file; changing the name means reading from a
     * different, initially empty file.
     */
    private static final String SHAREDPREGERENCESNAME="love_cat";//表的名字
    /**
     * Cached handle; it stays null until getSharedPreferences succeeds once.
     */
    private SharedPreferences sharedPreferences=null;
    /**
     * Shared instance returned by getIntance; it is also replaced by every constructor call.
     */
    private static SharedPreferencesUtils intance=null;
    /**
     * Per-instance field that starts false, so each new object always takes the branch below.
     */
    private boolean flag=false;
    /**
     * Each construction replaces intance with the new object, so calling new directly changes what
     * getIntance returns afterwards.
     */
    public SharedPreferencesUtils(){
        if (flag==false){
            intance=this;
            flag=true;
        }
    }


    /**
     * Creates an instance on first use if no constructor has run yet; otherwise returns the most
     * recently constructed one.
     */
    public static SharedPreferencesUtils getIntance(){
        if (intance==null){
            intance=new SharedPreferencesUtils();
        }
        return intance;
    }




    /**
     * 获取SharedPreferences，只创建一次
     */
    public  SharedPreferences getSharedPreferences(Context context){
        // If the lookup throws, the exception is dropped and the still-null field is returned, so
        // the next call tries again.
        try{
            // Only the Context from the first successful call is used; once the handle is cached,
            // later Contexts are ignored.
            if (sharedPreferences==null){
                sharedPreferences=context.getSharedPreferences(SHAREDPREGERENCESNAME,Context.MODE_PRIVATE);
            }
        }catch(Exception exception){
        }
        return sharedPreferences;
    }
}
