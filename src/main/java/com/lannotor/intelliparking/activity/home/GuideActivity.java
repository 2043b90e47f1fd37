/*
 * Shows a swipeable startup guide of four full-screen images and leads the user on to the login
 * screen. onCreate runs four steps in a fixed order: it finds the views, builds one ImageView per
 * drawable, attaches a pager adapter over that list, then adds the listeners. As pages change, the
 * page listener turns one of three indicator dots red. On the last page it hides the dot row and
 * shows the start button, which opens the login screen and closes the guide.
 */
package com.lannotor.intelliparking.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.stopinvoice.UserLoginActivity;
import com.lannotor.intelliparking.utils.DensityUtil;
import com.lannotor.intelliparking.utils.SharedPreferencesUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 开机引导页
 */

public class GuideActivity extends Activity {
    /**
     * Pages are built once in initDotAndImageView, in the same order as mImages, and the adapter
     * reuses these same objects for the life of the activity.
     */
    private List<ImageView> mImageViewList = new ArrayList<>();
    private List<ImageView> mDot = new ArrayList<>();
    private ViewPager mViewPager;
    private Button mStartBtn;
    private LinearLayout dot;
    private View dot1, dot2, dot3;
    /**
     * The number of entries here sets the page count; the last index, 3, is the page that shows
     * the start button.
     */
    private int[] mImages = new int[]{
            R.drawable.guide_page1,
            R.drawable.guide_page2,
            R.drawable.guide_page3,
            R.drawable.guide_page4,
    };
    private SharedPreferencesUtils sharedPreferencesUtils;
    private SharedPreferences sharedPreferences;

    //小圆点的距离
    private int mDotSpacing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        sharedPreferencesUtils = new SharedPreferencesUtils();
        sharedPreferences = sharedPreferencesUtils.getSharedPreferences(GuideActivity.this);

        // Views must be found before the listeners use them, and the image list must be filled
        // before the adapter is set, because getCount reads its size.
        initView();
        initDotAndImageView();
        initViewPager();
        initListener();
    }

    private void initView() {
        mViewPager = (ViewPager) findViewById(R.id.viewPager);
        mStartBtn = (Button) findViewById(R.id.btn_start);
        //小圆点的容器
        dot = (LinearLayout) findViewById(R.id.dot);
        //小圆点
        dot1 = (View) findViewById(R.id.view_dot1);
        dot2 = (View) findViewById(R.id.view_dot2);
        dot3 = (View) findViewById(R.id.view_dot3);
    }

    private void initDotAndImageView() {
        //小圆点的大小
        DensityUtil.dip2px(this, 10);
        //小圆点的外边距
        DensityUtil.dip2px(this, 10);
        // Each drawable is wrapped in a full-size, center-cropped ImageView, so page i shows
        // mImages[i].
        for (int i = 0; i < mImages.length; i++) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(mImages[i]);
            ViewGroup.LayoutParams dotLp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(dotLp);
            mImageViewList.add(imageView);
        }
    }

    private void initViewPager() {
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mImageViewList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            // The prebuilt view is added and returned as the page key, which is why
            // isViewFromObject can compare by identity; destroyItem removes that same view, so it
            // can be added again later without being recreated.
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(mImageViewList.get(position));
                return mImageViewList.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }


    private void initListener() {

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                /**设置button显示隐藏*/
                if (position == 0) {
                    dot1.setBackground(getResources().getDrawable(R.drawable.shape_red_dot));
                    dot2.setBackground(getResources().getDrawable(R.drawable.shape_gray_dot));
                    dot3.setBackground(getResources().getDrawable(R.drawable.shape_gray_dot));
                }
                if (position == 1) {
                    dot2.setBackground(getResources().getDrawable(R.drawable.shape_red_dot));
                    dot1.setBackground(getResources().getDrawable(R.drawable.shape_gray_dot));
                    dot3.setBackground(getResources().getDrawable(R.drawable.shape_gray_dot));
                }
                if (position == 2) {
                    dot3.setBackground(getResources().getDrawable(R.drawable.shape_red_dot));
                    dot1.setBackground(getResources().getDrawable(R.drawable.shape_gray_dot));
                    dot2.setBackground(getResources().getDrawable(R.drawable.shape_gray_dot));
                }
                if (position == mImageViewList.size() - 1) {
                    mStartBtn.setVisibility(View.VISIBLE);
                    dot.setVisibility(View.GONE);
                } else {
                    dot.setVisibility(View.VISIBLE);
                    mStartBtn.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mStartBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guide is finished after launching login, so going back from the login screen
                // does not return to it.
                startActivity(new Intent(GuideActivity.this, UserLoginActivity.class));
                finish();
            }
        });
    }
}
