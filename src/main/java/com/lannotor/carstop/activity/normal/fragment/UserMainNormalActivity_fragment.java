/*
 * Runs the main screen for regular users: one content frame with four radio-button tabs, where a
 * MainPagerAdapter supplies the fragment for the chosen tab. initialize sets the layout, runs the
 * update checks, finds views, binds the tab listeners, restores the saved tab index, shows the
 * message badge and registers the message receiver. The first onResumeExtra then shows the
 * fragment for currentIndex. showFragment swaps fragments by driving the pager adapter directly.
 * The index is saved in onSaveInstanceState for the next initialize, and the back key exits only
 * on a second press within 2000 ms.
 */
package com.lannotor.carstop.activity.normal.fragment;

import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import com.lannotor.carstop.R;
import com.lannotor.carstop.activity.BaseActivity;
import com.lannotor.carstop.application.SmallparkApplication;
import com.lannotor.carstop.config.ApiUrls;
import com.lannotor.carstop.db.MessageDao;
import com.lannotor.carstop.http.HttpClient;
import com.lannotor.carstop.utils.UpdateUtils;
import com.lannotor.carstop.view.BadgeView;
import com.umeng.update.UmengUpdateAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 普通用户主界面活动
 * */
public class UserMainNormalActivity_fragment extends BaseActivity {

	/** 是否已经初始化 */
	private boolean initialized = false;

	private FrameLayout contentFrame;
	private SharedPreferences sp;
	/** Pager适配器 */
	private MainPagerAdapter pagerAdapter;

	/**
	 * Index of the tab on screen. It is restored from the "index" key and read by showFragment on
	 * the first resume.
	 */
	private int currentIndex = 0;
	private Fragment currentFragment;
	/**
	 * Time of the last back press that showed the exit hint. Starting at zero makes the first
	 * press always show the hint.
	 */
	private long lastBackPressTime = 0;
	RadioButton tabFirst, tabSecond, tabThird, tabFourth;
	double scale;
	private android.support.v4.app.FragmentManager fragmentManager2;
	private MessageReceiver messageReceiver;
	/**
	 * Static, so every instance shares it. It is set true on each resume and false only in
	 * onDestroyExtra.
	 */
	public static boolean isForeground = false;
	public BadgeView badgeView;

	@Override
	protected void initialize(SharedPreferences sp,android.support.v4.app.FragmentManager fragmentManager,Bundle savedInstanceState) {
		this.sp=sp;
		this.fragmentManager2=fragmentManager;
		setContentView(R.layout.user_main_fragment_container);
		// The app's own update check is skipped while the application's ISAPPUPDATE flag is set.
		if (!SmallparkApplication.getInstance().ISAPPUPDATE) {
			new UpdateUtils(this).checkUpdate(false);
		}
		// 集成友盟升级插件
		UmengUpdateAgent.update(this);

		initViews();
		bindTabListeners();
		// Only a non-empty saved bundle supplies an index. Otherwise currentIndex stays 0, the
		// first tab.
		if (savedInstanceState != null && !savedInstanceState.isEmpty()) {
			currentIndex = savedInstanceState.getInt("index");
		}
		// A badge is shown at start only when the hasmessage preference is true.
		if (sp.getBoolean("hasmessage", false)) {
			showMessageBadge();
		}
		// Registered here and unregistered in onDestroyExtra, so the receiver lasts for the whole
		// activity.
		registerMessageReceiver();
	}
	
	void showFragment(int index) {
		// Tab index 2 needs a login. If checkLoggedIn returns false, the method returns and the
		// current fragment and index stay as they were.
		if (index == 2 && !checkLoggedIn()) {
			return;
		}
		// The pager adapter is driven in the order a ViewPager uses: destroy the page left, instantiate,
		// mark primary, then finishUpdate. This shows one page at a time in contentFrame without a ViewPager.
		if (currentFragment != null) {
			pagerAdapter.destroyItem(contentFrame, currentIndex, currentFragment);
		}
		currentIndex = index;
		Fragment fragment = (Fragment) pagerAdapter.instantiateItem(contentFrame, index);
		pagerAdapter.setPrimaryItem(contentFrame, index, fragment);
		pagerAdapter.finishUpdate(contentFrame);
		currentFragment = fragment;
		
	}

	@Override
	protected void onResumeExtra() {
		isForeground = true;
		// Runs on every resume, so the user info request is sent each time the screen comes back.
		registerConnectionReceiver();
		// Only the first resume shows a fragment. Later resumes keep the one already in
		// contentFrame.
		if (!initialized) {
			showFragment(currentIndex);
			initialized = true;
		}
		super.onResumeExtra();
	}

	@Override
	protected void onDestroyExtra() {
		isForeground = false;
		unregisterReceiver(messageReceiver);
	}

	private void initViews() {
		contentFrame = (FrameLayout) findViewById(R.id.content_frame);
		// Built with the fragment manager handed to initialize, so initialize must run before
		// showFragment.
		pagerAdapter = new MainPagerAdapter(fragmentManager2);

		tabFirst = (RadioButton) findViewById(R.id.tab_first);
		tabSecond = (RadioButton) findViewById(R.id.tab_second);
		tabThird = (RadioButton) findViewById(R.id.tab_third);
		tabFourth = (RadioButton) findViewById(R.id.tab_fourth);
		badgeView = new BadgeView(UserMainNormalActivity_fragment.this,tabFirst);
		badgeView.setBadgePosition(2);
		
		
	}

	/** 绑定标签监听器 */
	private void bindTabListeners() {
		tabFirst.setOnCheckedChangeListener(new FirstTabListener(this));
		tabSecond.setOnCheckedChangeListener(new SecondTabListener(this));
		tabThird.setOnCheckedChangeListener(new ThirdTabListener(this));
		tabFourth.setOnCheckedChangeListener(new FourthTabListener(this));
	}
	
	/**
	 * 注册接收推送消息的广播事件
	 */
	private void registerMessageReceiver() {
		messageReceiver = new MessageReceiver(this);
		IntentFilter filter = new IntentFilter();
		// High priority lets this receiver get an ordered broadcast of this action before
		// lower-priority receivers.
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction("com.lannotor.intelliparking.MESSAGE_RECEIVED_ACTION");
		registerReceiver(messageReceiver, filter);
	}

	/** 显示消息数量 */
	final void showMessageBadge() {
		// The badge text is the message count from MessageDao, so three stored messages show "3".
		int count = MessageDao.getInstance(this).getMessageCount();
		badgeView.setText(count + "");
		badgeView.show();
	}
	/** 处理实体按键事件 */
	@Override
	public void handleKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// A press more than 2000 ms after the last hint shows the hint again and restarts the
			// window. For example, presses at t and t+1500 ms exit, while presses at t and t+2500
			// ms only show the hint twice.
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
				lastBackPressTime = System.currentTimeMillis();
			} else {
				SmallparkApplication.getInstance().exitActivity(this);
			}
		}
	}

	public void registerConnectionReceiver() {
		// Sends the stored user_name as userId to the user info endpoint, or an empty string if
		// none is saved. The reply is handled by UserInfoCallback.
		String user_name = sp.getString("user_name", "");
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("userId", user_name);
		HttpClient.request(ApiUrls.USER_INFO, map, new UserInfoCallback(this));
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// initialize reads this back when the activity is recreated with a non-empty bundle.
		outState.putInt("index", currentIndex);
		super.onSaveInstanceState(outState);
	}
}
