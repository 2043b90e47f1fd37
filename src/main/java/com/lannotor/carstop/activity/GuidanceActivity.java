/*
 * Shows a four-page swipeable guide. initialize reads an intent flag, switches to full screen,
 * sets the layout, finds the ViewPager and gives it an adapter over the page list. buildPages
 * decodes four drawables into bitmap fields. Three of them become bare full-stretch ImageViews;
 * the fourth goes inside an inflated layout that also holds a login button. onDestroyExtra
 * recycles the same bitmap fields, so no page may be drawn after the activity is torn down. A back
 * press finishes the activity and then still passes the key to the base class.
 */
package com.lannotor.carstop.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.lannotor.carstop.R;

import java.util.ArrayList;
import java.util.List;

public class GuidanceActivity extends BaseActivity  {
	
	private ViewPager viewPager;  //对应的viewPager  
    /**
     * Raw list of page Views in swipe order; the adapter is given this same list reference.
     */
    private List pageViews;//滑动的图片集合  
  
    private PagerAdapter pagerAdapter;  
    /**
     * Each decoded page bitmap is kept in a field so onDestroyExtra can recycle it.
     */
    private Bitmap b;  
    private Bitmap b1;  
    private Bitmap b2;  
    private Bitmap b3; 
    private WindowManager windowManager = null;
    SharedPreferences preferences;
    /**
     * Holds the result of readFlag: false unless the launching intent carried a true "flag" extra.
     */
    boolean flag=false;
	@Override
	protected void initialize(SharedPreferences preferences, FragmentManager fm,
			Bundle savedInstanceState) {
		this.preferences=preferences;
		flag=readFlag();
		this.setFullscreen(true);
	
		// The layout must be set before registerConnectionReceiver calls findViewById, or
		// viewPager would be null.
		setContentView(R.layout.activity_guidance);
		 windowManager = getWindowManager();  
	        // Only looks up the ViewPager; it has to run before setupPager, which calls setAdapter
	        // on it.
	        registerConnectionReceiver();  
	        //显示第一个，第二个，第三个，第四个界面  
	        setupPager();  
	}
	
	 private void registerConnectionReceiver() {  
	        viewPager = (ViewPager) findViewById(R.id.gallery);  
	}  
	  
	 private void setupPager() {  
	       // Pages are built first because the adapter is created with the pageViews list.
	       buildPages();  
	      
	       //显示第一页  
	        pagerAdapter=new GuidancePagerAdapter(this,this,pageViews);
	       viewPager.setAdapter(pagerAdapter);  
	  
	      
	   }  
	private void buildPages() {  
        pageViews = new ArrayList();  
        
        final ImageView imageView1=new ImageView(this);
        imageView1.setScaleType(ScaleType.FIT_XY);
        b = BitmapFactory.decodeResource(getResources(), R.drawable.guide01); 
        imageView1.setImageBitmap(b);
        
        final ImageView imageView2=new ImageView(this);
        imageView2.setScaleType(ScaleType.FIT_XY);
        b1 = BitmapFactory.decodeResource(getResources(), R.drawable.guide02); 
        imageView2.setImageBitmap(b1);
        
        final ImageView imageView3=new ImageView(this);
        imageView3.setScaleType(ScaleType.FIT_XY);
        b2 = BitmapFactory.decodeResource(getResources(), R.drawable.guide03); 
        imageView3.setImageBitmap(b2);
        
        // The last page is a whole inflated layout rather than a bare image, so its image and
        // button are found through iv.findViewById, not the activity.
        View iv=View.inflate(this, R.layout.login_or_register, null);
        ImageView imageView4=(ImageView) iv.findViewById(R.id.imageView1);
        imageView4.setScaleType(ScaleType.FIT_XY);
        b3 = BitmapFactory.decodeResource(getResources(), R.drawable.guide04); 
        imageView4.setImageBitmap(b3);
          
       ImageButton loginImageButton=(ImageButton) iv.findViewById(R.id.loginButton);
       loginImageButton.setOnClickListener(new GuidanceLoginClickListener(this));
        // The add order sets the page order: three plain images, then the login page last.
        pageViews.add(imageView1);  
        pageViews.add(imageView2);  
        pageViews.add(imageView3);  
        pageViews.add(iv);
       
    }  
	
	 private boolean readFlag() {  
         boolean ifshowguidance=false;  
         
         try{
        	 Intent i=GuidanceActivity.this.getIntent();
        	 // getExtras returns null when the intent has no extras; the resulting exception is
        	 // swallowed and the default false is returned.
        	 Bundle b=i.getExtras();
        	 ifshowguidance=b.getBoolean("flag",false);
         }catch(Exception e){
        	 
         }

      return ifshowguidance;  
 }  
	 
	
	
	 @Override  
	    protected void handleKeyDown(int keyCode, KeyEvent event) {  
	        if (keyCode == KeyEvent.KEYCODE_BACK) {  
	            // Only the first event of a held key has repeat count 0, so holding back finishes
	            // once rather than on every repeat.
	            if (event.getRepeatCount() == 0) {  
	            	GuidanceActivity.this.finish();
	            }  
	        }  
	        super.handleKeyDown(keyCode, event);  
	    }  
	 
	 @Override
	protected void onDestroyExtra() {
		// If any recycle call throws, the later calls in the block are skipped and the exception
		// is swallowed, so super.onDestroyExtra still runs.
		try{
		b.recycle();   
		b1.recycle(); 
		b2.recycle(); 
		b3.recycle(); 
		b=null;
		b1=null;
		b2=null;
		b3=null;
		}catch(Exception e){
			
		}
		super.onDestroyExtra();
	}

}
