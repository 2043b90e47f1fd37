/*
 * Builds the about screen. After the layout is set, it looks up the title and the four option rows
 * and shows the installed version in the title. It then gives each row and the footer its own
 * click listener, and creates a popup menu that is handed a menu listener. checkPackageInstalled
 * lets the listener classes reach the private install check.
 */
package com.lannotor.carstop.activity.normal;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lannotor.carstop.activity.BaseActivity;
import com.lannotor.carstop.activity.normal.fragment.MenuPopupWindow;
import com.lannotor.intelliparking.R;

import java.util.List;

public class AboutSmallPos extends BaseActivity {
	
    MenuPopupWindow  menu ;
	
	private TextView versionText;
	private RelativeLayout checkUpdateLayout,shareLayout,introLayout,contactLayout;
	private LinearLayout footerLayout;
	
	 
	/**
	 * Looks up a fixed package name. If that package is not found the result stays "", so the
	 * title reads "小猫智能停车 V" with no number.
	 */
	public static String getVersionName(Context context) {

		// 取得包管理器
		PackageManager pm = context.getPackageManager();
		String versionName = "";
		try
		{
			// 取得包信息
			PackageInfo info = pm.getPackageInfo("com.lannotor.intelliparking", 0);
			versionName = info.versionName;

		} catch (PackageManager.NameNotFoundException e)
		{
		}
		return versionName;
	}
	 private boolean isPackageInstalled(Context mContext, String packagename) {
	       boolean installed = false;
	       // Scans the installed packages and stops at the first name equal to packagename
	       // ignoring case, so "a.b" matches "A.B". The result is false when nothing matches.
	       List<PackageInfo> packageList =  mContext.getPackageManager().getInstalledPackages(0);
	       for(int i=0;i<packageList.size();i++) {
	    	   if(packageList.get(i).packageName.equalsIgnoreCase(packagename)) {
	               installed = true;
	               break;
	           }
	      }
	      return installed;
	 }

	// 供监听类调用的访问方法
	static boolean checkPackageInstalled(AboutSmallPos activity, Context context, String packagename) {
		return activity.isPackageInstalled(context, packagename);
	}

	/**
	 * Only looks up views and creates the menu. It must run after setContentView and before
	 * bindListeners, which would otherwise meet still-null fields.
	 */
	private void registerConnectionReceiver() {
		versionText = (TextView) findViewById(R.id.about_smallpos_title);
		versionText.setText("小猫智能停车 V" + getVersionName(this));
		checkUpdateLayout = (RelativeLayout) findViewById(R.id.checkUpate);
		shareLayout = (RelativeLayout)  findViewById(R.id.gxshare);
		introLayout = (RelativeLayout)  findViewById(R.id.gxintroduce);
		contactLayout = (RelativeLayout) findViewById(R.id.contactUs);
		footerLayout = (LinearLayout) findViewById(2131362659);
		menu = new MenuPopupWindow(this, new MenuClickListener(this));
	}
	private void bindListeners(){
		checkUpdateLayout.setOnClickListener(new CheckUpdateClickListener(this));
		contactLayout.setOnClickListener(new ContactUsClickListener(this));
		shareLayout.setOnClickListener(new ShareClickListener(this));
		introLayout.setOnClickListener(new IntroduceClickListener(this));
		// The footer gets a separate MenuClickListener instance from the one handed to the popup
		// menu.
		footerLayout.setOnClickListener(new MenuClickListener(this));
		
	}

	@Override
	protected void initialize(SharedPreferences preferences, android.support.v4.app.FragmentManager fragmentManager, Bundle savedInstanceState) {
		setContentView(R.layout.activity_about_smallpos);
		registerConnectionReceiver();
		bindListeners();
	}
	
}
