/*
 * Hosts a four-page ViewPager (card, consumption, recharge and coupon pages) switched by
 * radio-button tabs, and loads each page's records from the server. onCreateView reads the user
 * name, derives date strings from DateUtils.getCurrentTime and builds 24 empty consumption group
 * lists, each wrapped in its own ConsumerAdapter. onActivityCreated then inflates the pages, wires
 * the lists and tabs, and starts the consumption load. Callback and task objects receive the
 * fragment and work on its package-visible lists and counters, which the row adapters read
 * directly. initPages must run before initListViews, because the list views are looked up inside
 * the pages it inflates.
 */
package com.lannotor.carstop.activity.normal.fragment;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;

import com.lannotor.carstop.R;
import com.lannotor.carstop.config.ApiUrls;
import com.lannotor.carstop.entity.UserInfo;
import com.lannotor.carstop.net.HttpClient;
import com.lannotor.carstop.utils.DateUtils;
import com.lannotor.carstop.view.CategoryAdapter;
import com.lannotor.carstop.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 卡查询
 */
public class SearchFragment extends BaseFragment {

	String recordDate;
	/**
	 * Holds the first ten characters of the current time string. ConsumerAdapter compares each
	 * record's day against it and against the day before it.
	 */
	String currentDate;//当前系统时间
	String currentTime;
	String selectedMonth;
	String currentYear,lastYear;

	UserInfo userInfo;
	/**
	 * pageSize is the row count loadCoupons sends. pageCount is the page index sent with the first
	 * consumption load, and it is still 0 at that point.
	 */
	int pageNo = 1;
	int pageSize=5;
	int pageCount;
	int consumePageCount;
	int rechargePageCount;
	int youhuiPageCount;

	View cardPage;
	View consumePage;
	View youhuiPage;
	View rechargePage;

	int currentTab;

	RadioButton tabRadio0;
	RadioButton tabRadio1;
	RadioButton tabRadio2;
	RadioButton tabRadio3;
	boolean firstLoad = true;
	Handler handler;

	private List pageViews;
	private SharedPreferences preferences;

	CardQueryAdapter cardAdapter;
	BaseAdapter rechargeAdapter;
	SearchYouHuiQuanAdapter youHuiAdapter;
	/**
	 * FanliAdapter reads consumeItems and RechangeAdapter reads rechargeItems on every call.
	 * Filling these same lists, or reassigning the fields and then notifying, is what updates
	 * those pages.
	 */
	List consumeItems = new ArrayList();
	List rechargeItems = new ArrayList();
	List youhuiItems;

	/**
	 * consumeAdapters entry i wraps consumeGroups entry i. onCreateView adds 24 of each.
	 */
	List consumeAdapters = new ArrayList();
	List consumeGroups = new ArrayList();

	// UI引用
	ViewPager viewPager;
	XListView cardList;
	XListView consumeList;
	XListView rechargeList;
	ListView youhuiList;

	// 初始化状态
	String defaultPageSize = "5";
	String userName;
	boolean cardLoaded = false;
	boolean consumeLoaded = false;
	boolean rechargeLoaded = false;
	boolean youhuiLoaded = false;

	// 监听器
	CategoryAdapter cardCategoryAdapter = new CardCategoryListener(this);
	private ConsumeListener consumeListener = new ConsumeListener(this);
	RechargeListener rechargeListener = new RechargeListener(this);
	/**
	 * YouHuiAdapter overwrites this with the type of each row it binds.
	 */
	String youhuiType;


	/**
	 * 加载优惠券
	 */
	final void loadCoupons(String type, String starttime, String endtime) {
		// Requests COUPON_LIST for the given smallId with pageSize rows and pageCount fixed at
		// "0", then hands the reply to CouponsCallback.
		HashMap args = new HashMap();
		args.put("smallId", type);
		args.put("pageSize", String.valueOf(pageSize));
		args.put("pageCount", "0");
		HttpClient.request(ApiUrls.COUPON_LIST, args, new CouponsCallback(this),
				getActivity(), null);
	}
	/**
	 * Page size and index arrive as strings from the caller; the reply goes to RechargeCallback.
	 */
	final void loadRechargeRecords(String userId, String pageSize, String pageCount) {
		HashMap args = new HashMap();
		args.put("userId", userId);
		args.put("pageSize", pageSize);
		args.put("pageCount", pageCount);
		HttpClient.request(ApiUrls.RECHARGE_RECORDS, args, new RechargeCallback(this),getActivity(), null);
	}
	/**
	 * Goes through ConsumeTask, executed with the URL, instead of HttpClient.request. The map
	 * carries the same three keys as the recharge request.
	 */
	final void loadConsumeRecords(String userId, String pageSize, String pageCount) {
		System.out.println("消费记录查询方法......");
		Map args = new HashMap<String, String>();
		args.put("userId", userId);
		args.put("pageSize", pageSize);
		args.put("pageCount", pageCount);
		new ConsumeTask(this, args).execute(ApiUrls.CONSUME_RECORDS);
	}

	/**
	 * Sets all four tab labels to white.
	 */
	final void resetTabColors() {
		this.tabRadio0.setTextColor(Color.WHITE);
		this.tabRadio1.setTextColor(Color.WHITE);
		this.tabRadio2.setTextColor(Color.WHITE);
		this.tabRadio3.setTextColor(Color.WHITE);
	}

	/**
	 * 初始化卡查询页面
	 */
	private void initPages() {
		// Pages are added in the order card, consumption, recharge, coupons. Pager index 0 to 3
		// follows that order, and the tab indices in initListViews must match it.
		this.viewPager = ((ViewPager) rootView.findViewById(R.id.pager));
		pageViews = new ArrayList<View>();
		LayoutInflater layoutInflater = getActivity().getLayoutInflater();
		this.cardPage = layoutInflater.inflate(
				R.layout.pager_card_layout, null);
		this.consumePage = layoutInflater.inflate(
				R.layout.pager_consume_layout, null);
		this.youhuiPage = layoutInflater.inflate(
				R.layout.pager_youhui_layout, null);
		this.rechargePage = layoutInflater.inflate(
				R.layout.pager_recharge_layout, null);
		this.pageViews.add(this.cardPage);
		this.pageViews.add(this.consumePage);
		this.pageViews.add(rechargePage);//充值记录
		this.pageViews.add(this.youhuiPage);
		
		this.viewPager.setAdapter(new PageAdapter(this, this.pageViews));
		this.viewPager.setCurrentItem(0);
		this.viewPager.setOnPageChangeListener(new PageChangeListener(this));
	}

	/**
	 * 初始化各页面列表
	 */
	private void initListViews() {
		// Each tab's TabClickListener gets the index of the pager page it stands for. Tab 2 is the
		// recharge page and tab 3 the coupon page.
		this.tabRadio0 = ((RadioButton) rootView.findViewById(R.id.tv_cardinfo));
		this.tabRadio1 = ((RadioButton) rootView.findViewById(R.id.tv_starinfo));
		this.tabRadio2 = ((RadioButton) rootView.findViewById(R.id.tv_starmon));
		this.tabRadio3 = ((RadioButton) rootView.findViewById(R.id.tv_youhuiquan));

		tabRadio0.setOnClickListener(new TabClickListener(this, 0));
		tabRadio1.setOnClickListener(new TabClickListener(this, 1));
		tabRadio3.setOnClickListener(new TabClickListener(this, 3));
		tabRadio2.setOnClickListener(new TabClickListener(this, 2));

		this.consumeList = ((XListView) this.consumePage
				.findViewById(R.id.lv_starinfo));
		this.youhuiList = ((ListView) this.youhuiPage
				.findViewById(R.id.lv_youhui));
		this.cardList = ((XListView) this.cardPage
				.findViewById(R.id.lv_cardinfo));

		this.rechargeList = ((XListView) this.rechargePage
				.findViewById(R.id.lv_starmon));
		
		// Only rechargeList and cardList get adapters here. consumeList is given pull-to-load and
		// a refresh listener.
		this.consumeList.setPullLoadEnable(true);
		this.rechargeAdapter=new SearchFragment$RechangeAdapter(this);
		this.rechargeList.setAdapter(this.rechargeAdapter);
		this.consumeList.setXListViewListener(new ConsumeRefreshListener(this));
		
		this.rechargeList.setPullLoadEnable(true);
		this.rechargeList.setXListViewListener(new RechargeRefreshListener(this));

		this.cardList.setPullLoadEnable(true);
		this.cardList.setAdapter(this.cardCategoryAdapter);
		this.cardList.setXListViewListener(new CardRefreshListener(this));
		
		// The coupon list is a plain ListView with no pull-to-load; taps go to
		// YouHuiItemClickListener.
		this.youhuiList.setOnItemClickListener(new YouHuiItemClickListener(this));
		
	}

	@Override
	public View onCreateView(LayoutInflater layoutInflater,
			Bundle savedInstanceState) {
		// Uses the sharedPreferences field inherited from BaseFragment. user_name falls back to
		// the default when it is absent.
		this.preferences = sharedPreferences;
		View view = layoutInflater.inflate(R.layout.s_fragment_search,
				null);

		// 初始化状态
		this.userName = this.preferences.getString("user_name", "");
		handler = new Handler();

		// Each value cuts a fresh call to getCurrentTime. substring(0, 10) is the day part,
		// substring(11) is the rest after the separator character, and substring(0, 4) is the
		// year. lastYear parses that year, subtracts one and turns it back into a string.
		this.currentDate = DateUtils.getCurrentTime().substring(0, 10);
		this.currentTime = DateUtils.getCurrentTime().substring(11);
		 currentYear = DateUtils.getCurrentTime().substring(0, 4);
         lastYear = ""
			+ (Integer.parseInt(DateUtils.getCurrentTime().substring(0, 4)) - 1);
		 
		currentYear = DateUtils.getCurrentTime().substring(0, 4);
		lastYear = ""
				+ (Integer.parseInt(DateUtils.getCurrentTime().substring(0, 4)) - 1);
		
		// 构造消费列表数据
		for (int i = 0; i < 24; i++) {
			this.consumeGroups.add(new ArrayList());
		}
		for (int i = 0; i < 24; i++) {
			this.consumeAdapters.add(new SearchFragment$ConsumerAdapter(this,
					(List) this.consumeGroups.get(i)));
		}
		return view;
	}

	/**
	 * Sends the stored user_name as smallId and routes the reply to UserCardCallback. The last
	 * argument is "" here, where the other requests pass null.
	 */
	public void loadUserCards() {
		HashMap args = new HashMap();
		args.put("smallId", this.preferences.getString("user_name", ""));
		HttpClient.request(ApiUrls.USER_CARDS, args,new UserCardCallback(this), this.getActivity(), "");
		
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// 初始化卡查询
		this.initPages();
		this.initListViews();
		this.resetTabColors();

		// cardLoaded is set before any card request is made; only the consumption load starts
		// here.
		this.cardLoaded = true;
		// pageCount has not been assigned yet, so the first request asks for page index "0" with
		// page size "5".
		this.loadConsumeRecords(this.userName, this.defaultPageSize, this.pageCount + "");

	}

}
