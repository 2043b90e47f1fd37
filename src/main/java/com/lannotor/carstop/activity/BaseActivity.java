/*
 * Base class for the app's activities. It makes the lifecycle callbacks final and forwards them to
 * overridable hooks: initialize, onPrepare, the on*Extra methods, handleClick and handleKeyDown.
 * onCreate registers the activity with ActivityStack and the application, and registers a
 * connectivity receiver. It then builds the timer, handler, preferences and screen metrics before
 * calling initialize. After that it wires the back button, creates the loading helper if
 * getLoadingView returns a view, and calls onPrepare. onDestroy reverses the registrations.
 * showLoading and hideLoading share that one loading helper.
 */
package com.lannotor.carstop.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.easemob.applib.controller.HXSDKHelper;
import com.lannotor.carstop.R;
import com.lannotor.carstop.activity.normal.fragment.UserMainNormalActivity_fragment;
import com.lannotor.carstop.application.SmallparkApplication;
import com.lannotor.carstop.recevier.ConnectionChangeReceiver;
import com.lannotor.carstop.utils.ActivityStack;
import com.lannotor.carstop.utils.PreferenceUtils;
import com.lannotor.carstop.view.loading.LoadingView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 *<p> Title: 	Activity基类</p>
 */
public abstract class BaseActivity extends FragmentActivity implements View.OnClickListener{ 
	private FragmentManager fragmentManager;
	private ConnectionChangeReceiver connectionReceiver;
	public Dialog loadingDialog;
	protected Timer timer;	
	protected Handler handler;
	public InputMethodManager inputMethodManager;
	private List itemList = new ArrayList();
	private SharedPreferences userPrefs = null;
	private DisplayMetrics displayMetrics = null;
	protected ImageView backButton;
	private LoadingView loadingHelper = null;

	/**
	 * 初始化广播接收器
	 */
	private void registerConnectionReceiver() {
		// Registered in onCreate and unregistered in onDestroy, so the receiver lives exactly as
		// long as the activity.
		IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
		connectionReceiver = new ConnectionChangeReceiver();
		registerReceiver(connectionReceiver, filter);
	}
	/**
	 * @return The view that hosts the loading indicator, or null if
	 * 			this activity has none.
	 */
	protected View getLoadingView() {
		// When this returns null, no loading helper is created and both showLoading and
		// hideLoading throw.
		return null;
	}
	protected void handleKeyDown(int keyCode, KeyEvent event){

	}
	protected abstract void initialize(SharedPreferences userPrefs, FragmentManager fragmentManager,
			Bundle savedInstanceState);

	public void hideKeyboardOnTouch(MotionEvent ev){
		// Acts only on ACTION_DOWN, and only when a focused view with a window token exists.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null)
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}
	protected void handleClick(View v){

	}
	@Override
	protected final void onCreate(Bundle savedInstanceState){ 
		// Added first and removed last in onDestroy, so the stack holds the activity for its whole
		// life.
		ActivityStack.getInstance().add(this);
		registerConnectionReceiver();
		this.timer = new Timer();
		this.handler = new MessageHandler(this);
		this.inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
		this.fragmentManager = super.getSupportFragmentManager();

		SmallparkApplication.getInstance().addActivity(this);
		this.userPrefs = PreferenceUtils.getInstance().getPreferences(this);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		this.displayMetrics  = metrics;
		// Every subclass keeps the screen on.
		this.setKeepScreenOn(true);
		
		// initialize must call setContentView, because the back-button lookup and getLoadingView
		// below depend on the inflated layout.
		this.initialize(this.userPrefs, this.fragmentManager, savedInstanceState);
		try{

			// findViewById returns null when the layout has no return_btn, and then no listener is
			// attached.
			this.backButton=(ImageView) findViewById(R.id.return_btn);
			if(backButton!=null){
				this.backButton.setOnClickListener(new BackClickListener(this));
			}
		}catch(Exception e){

		}
		// Called after initialize, so subclasses may return views they bound there.
		if(this.getLoadingView() != null)
		{
			this.loadingHelper = new LoadingView(this.getLoadingView());
		}


		// Runs after the loading helper exists, so onPrepare can call showLoading.
		this.onPrepare();
		super.onCreate(savedInstanceState);
	} 
	
	/**
	 * Shows the indicator with the given text when the flag is true, and hides it otherwise. It
	 * throws IllegalArgumentException when no loading view was supplied.
	 */
	protected void showLoading(boolean loadingViewVisible, String loadingInfo){ 

		if(this.loadingHelper != null) 
		{
			if(loadingViewVisible)
			{
			this.loadingHelper.show(loadingInfo);
			}
			else
			{
				this.loadingHelper.hide();
			}
		}
		else
		{
			throw new IllegalArgumentException
			("You must return a right target view for loading");
		}
	}
	protected void onPrepare(){

	}
	public void setFullscreen(boolean fullscreen){

		if(fullscreen){
			this.requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}
	public void setKeepScreenOn(boolean keepScreenOn){

		if(keepScreenOn){
			this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}
	protected void onStartExtra(){

	}
	protected void onResumeExtra(){

	}
	protected void onPauseExtra(){

	}
	protected void onRestartExtra(){

	}
	protected void onStopExtra(){

	}
	protected void onDestroyExtra(){

	}
	public int getScreenWidth(){

		// Returns 0 when the metrics have not been read yet; the height getter behaves the same
		// way.
		return this.displayMetrics != null ? this.displayMetrics.widthPixels : 0; 
	}
	
	public int getScreenHeight(){

		return this.displayMetrics != null ? this.displayMetrics.heightPixels : 0; 
	}
	
	public void scheduleTimeout(){

		// Schedules a TimeoutTask to run after 15 * 1000 = 15000 ms on the shared timer. onDestroy
		// cancels the timer, which drops any task still pending.
		this.timer.schedule(new TimeoutTask(this), 15 * 1000l);
	}
	
	public void dismissDialog(){

		if(this.loadingDialog != null && this.loadingDialog.isShowing()){
			// The dialog is made non-cancelable just before it is dismissed.
			this.loadingDialog.setCancelable(false);
			this.loadingDialog.dismiss();
		}
	}
	public boolean checkLoggedIn(){

		// An empty or missing "password" preference counts as logged out: this opens
		// UserLoginActivity and returns false.
		if(TextUtils.isEmpty(this.userPrefs.getString("password", ""))){
			this.startActivity(new Intent(this.getApplicationContext(), UserLoginActivity.class));
			return false;
		}
		return true;
	}

	public void hideLoading(){
		if(this.loadingHelper != null) 
		{
			this.loadingHelper.hide();
		}
		else
		{
			throw new IllegalArgumentException
			("You must return a right target view for loading");
		}
	}
	@Override
    public final void onClick(View v) { 
		// Final, so subclasses that pass this activity as a click listener receive the clicks in
		// handleClick.
		BaseActivity.this.handleClick(v);
    }
	
	@Override
	protected final void onDestroy() {

		// Pairs with the registration in registerConnectionReceiver.
		super.unregisterReceiver(this.connectionReceiver); 
		if(this.timer != null) this.timer.cancel();

		SmallparkApplication.getInstance().delActivityList(this);
		

		System.gc();
		// Subclass cleanup runs before super.onDestroy, while the activity is still valid.
		this.onDestroyExtra();

		super.onDestroy();
		ActivityStack.getInstance().remove(new Activity[]{this});
		
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		BaseActivity.this.handleKeyDown(keyCode, event);
		// UserMainNormalActivity_fragment consumes every key, so Back does not finish it. Other
		// activities use the default handling after handleKeyDown.
		return this instanceof UserMainNormalActivity_fragment ? true : super.onKeyDown(keyCode, event);
	}
	@Override
	protected final void onPause() {

		// Each lifecycle hook runs before the matching superclass call.
		this.onPauseExtra();

		super.onPause();
	}

	@Override
	protected final void onRestart() { 

		this.onRestartExtra();

		super.onRestart();
	}

	@Override
	protected final void onResume() {

		// Resets the chat notifier each time any activity resumes.
		HXSDKHelper.getInstance().getNotifier().reset();


		this.onResumeExtra();

		super.onResume();
	}

	@Override
	protected final void onStart() {

		this.onStartExtra();

		super.onStart();
	}

	@Override
	protected final void onStop() {

		this.onStopExtra();

		super.onStop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		// Touches no view consumed hide the soft keyboard before default handling.
		hideKeyboardOnTouch(ev);
		return super.onTouchEvent(ev);
	}
}
