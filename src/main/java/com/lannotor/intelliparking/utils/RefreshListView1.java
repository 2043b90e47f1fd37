/*
 * Turns a ListView into a pull-to-refresh and load-more list. A header and a footer are inflated,
 * measured and hidden by negative padding. onTouchEvent then grows that padding by half the finger
 * travel, picks a state, and on release calls OnRefreshListener. onScroll supplies the position
 * facts that onTouchEvent checks: at top, at bottom, and whether the content is taller than the
 * screen. The caller must end each cycle with hideHeaderView after a refresh and hideFooterView
 * after a load-more, because isHeadShow and isFootShow, which block repeat callbacks, are only
 * cleared there.
 */
package com.lannotor.intelliparking.utils;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lannotor.intelliparking.R;

import java.text.SimpleDateFormat;

public class RefreshListView1 extends ListView implements AbsListView.OnScrollListener{
    private static final String TAG = "RefreshListView1";
    private View headerView;
    private LinearLayout head_ll_id;
    private TextView tvState;
    private TextView tvLastUpdateTime;
    private ImageView imageView;
    private TextView textView;
    private View footerView;
    /**
     * Full measured heights of header and footer; a padding of minus this much hides each view
     * completely.
     */
    private int headerViewHeight;
    private int footerViewHeight;
    private int downY;
    private OnRefreshListener mOnRefershListener;

    private LinearLayout linearLayout;
    private boolean isHeadShow=false;
    private boolean isFootShow=false;
    private LinearLayout foot_ll;
    /**
     * Height of the footer's inner foot_ll; a footer bottom padding of -footerViewHeight +
     * footLinearHeight leaves exactly this much visible, which is the footer's resting position
     * while loading.
     */
    private int footLinearHeight;
    private Animation upAnimation;
    private Animation downAnimation;
    private final int DOWN_PULL_REFRESH = 0;
    private final int RELEASE_REFRESH = 1;
    private final int REFRESHING = 2;
    /**
     * The value 4 matches none of the three state constants and acts as the idle state;
     * refreshHeaderView leaves the label untouched for it.
     */
    private int currentState = 4;
    /**
     * Height of the header's count_linear block; the header shows this much while refreshing, and
     * pulling past it switches to release-to-refresh.
     */
    private int linearHeight;
    private boolean isFullScreen=false;//默认是没有占满全屏的
    private int firstVisibleItemPosition;
    private boolean isScrollToBottom;
    /**
     * Lets onTouchEvent record downY only on the first qualifying move of a gesture; ACTION_UP
     * sets it back to true.
     */
    private boolean isMove=true;
    private final int LOADINGMOER=1;
    private final int DOWMLOAD=0;
    /**
     * waiHistory holds the item count saved by hideFooterView; history is the latest count seen in
     * onScroll.
     */
    private int waiHistory;
    private int history;
    /**
     * DownState is DOWMLOAD while a load-more may still fire and LOADINGMOER once it has fired, so
     * one release calls onLoadingMore only once until the value is reset.
     */
    private int DownState=DOWMLOAD;
    private Context context;



    /**
     * The header is added before the footer, and both are set up before the scroll listener starts
     * updating the position flags.
     */
    public RefreshListView1(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initHeaderView();
        initFooterView();
        setOnScrollListener(this);
    }

    private void initFooterView() {
        footerView = View.inflate(getContext(), R.layout.listview_footer, null);
        imageView = (ImageView) footerView.findViewById(R.id.animation_iv);//footer
        textView = (TextView) footerView.findViewById(R.id.more_tv);
        // The footer layout's animation_iv must hold an Animatable drawable, otherwise this cast
        // throws ClassCastException; the header needs the same.
        Animatable animatable = (Animatable) imageView.getDrawable();
        animatable.start();

        // measure(0, 0) passes UNSPECIFIED specs, so the measured height is the view's natural
        // height even though it is not yet attached.
        footerView.measure(0, 0);
        footerViewHeight = footerView.getMeasuredHeight();

        foot_ll = (LinearLayout) footerView.findViewById(R.id.foot_ll);
        foot_ll.measure(0, 0);
        footLinearHeight = foot_ll.getMeasuredHeight();
        // A bottom padding of minus the full height keeps the footer out of sight until a pull-up.
        footerView.setPadding(0, 0, 0, -footerViewHeight);
        addFooterView(footerView);

    }

    /**
     * 初始化头布局
     */
    private void initHeaderView() {
        headerView = View.inflate(getContext(), R.layout.listview_header, null);
        ImageView imageView = (ImageView) headerView.findViewById(R.id.animation_iv);
        Animatable animatable = (Animatable) imageView.getDrawable();
        animatable.start();

        //加载布局
        head_ll_id = (LinearLayout) headerView.findViewById(R.id.head_ll_id);

        linearLayout = (LinearLayout) headerView.findViewById(R.id.count_linear);
        tvState = (TextView) headerView.findViewById(R.id.tv_listview_header_state);
        tvLastUpdateTime = (TextView) headerView.findViewById(R.id.tv_listview_header_last_update_time);
        tvLastUpdateTime.setText("最后刷新时间: " + getLastUpdateTime());

        headerView.measure(0, 0);

        headerViewHeight = headerView.getMeasuredHeight();

        linearLayout.measure(0, 0);
        linearHeight = linearLayout.getMeasuredHeight();



        headerView.setPadding(0, -headerViewHeight, 0, 0);//初始隐藏头布局
        addHeaderView(headerView);

        initAnimation();
    }

    /**
     * 获取最后刷新时间
     */
    private String getLastUpdateTime() {
        // Formats the current time as year-month-day hours:minutes:seconds for the last-refresh
        // label.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(System.currentTimeMillis());
    }

    /**
     * 初始化动画
     */
    private void initAnimation() {

        // Rotates a view 180 degrees about its centre in 500 ms, and fillAfter keeps the end
        // angle; downAnimation continues from -180 to -360 to turn it back.
        upAnimation = new RotateAnimation(0f, -180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        upAnimation.setDuration(500);
        upAnimation.setFillAfter(true);


        downAnimation = new RotateAnimation(-180f, -360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        downAnimation.setDuration(500);
        downAnimation.setFillAfter(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:

                break;
            case MotionEvent.ACTION_MOVE:

                //在顶部或滚动到最底部时，记录起始的Y坐标
                if ((firstVisibleItemPosition == 0||isScrollToBottom)&&isMove)
                {
                    // Because isMove is cleared next, later moves in this gesture measure from
                    // this point rather than from the touch-down point.
                    downY = (int) ev.getY();
                    isMove=false;

                }



                //在头布局未显示的情况下
                if ((firstVisibleItemPosition ==0)&&(!isHeadShow)) {
                    int moveY = (int) ev.getY();
                    // Half the finger travel gives a damped pull. With linearHeight 100 and
                    // headerViewHeight 150, a 120 px pull gives diff 60, paddingLinear -40 and
                    // paddingTop -90, so the state is pull-to-refresh. A 240 px pull gives diff
                    // 120 and paddingLinear 20, so the state is release-to-refresh with paddingTop
                    // -30.
                    int diff=(moveY - downY)/2;
                    int paddingLinear=-linearHeight +diff;
                    int paddingTop=-headerViewHeight +diff;
                    Log.e("moveY", moveY+"diff"+diff+"downY"+downY+" paddingTop"+paddingTop+"headerViewHeight"+headerViewHeight+"linearLayout"+linearHeight);

                    // True only for a downward pull (diff > 0); upward moves skip this block and
                    // reach the footer logic below.
                    if (-linearHeight<paddingLinear) {
                        currentState =DOWN_PULL_REFRESH;

                        if(paddingLinear>0&&currentState==DOWN_PULL_REFRESH)//完全显示了
                        {
                            Log.i(TAG,"松开刷新");
                            currentState =RELEASE_REFRESH;
                            refreshHeaderView();
                            headerView.setPadding(0,paddingTop,0,0);
                            return true;
                        }
                        else if(paddingLinear<0&&currentState==DOWN_PULL_REFRESH)//未完全显示
                        {
                            Log.i(TAG,"下拉刷新");
                            currentState =DOWN_PULL_REFRESH;
                            refreshHeaderView();
                            headerView.setPadding(0,paddingTop,0,0);
                        }
                        // Returning true consumes the move so the list does not also scroll; when
                        // paddingLinear is exactly 0, neither branch runs but the event is still
                        // consumed.
                        return true;


                    }



                }


                //完全显示了
                if (firstVisibleItemPosition == 0&&isHeadShow)
                {
                    int moveY = (int) ev.getY();
                    int diff1=(moveY - downY)/2;//阻尼的效果
                    // While refreshing, the header rests with linearHeight visible and follows the
                    // finger from there; this move is not consumed, so the list can scroll as
                    // well.
                    int paddingTop=-headerViewHeight + linearHeight+diff1;
                    headerView.setPadding(0, paddingTop, 0, 0);

                }

                //加载更多逻辑处理
                if (isScrollToBottom&&!isFootShow) {
                    int moveY = (int) ev.getY();
                    int diff=(moveY - downY)/2;//阻尼的效果
                    if(isFullScreen|| diff>=0) {//未占满全屏时不处理向下的滑动
                        // Upward swipes give a negative diff, so the padding grows. With
                        // footLinearHeight 80 and footerViewHeight 120, a 200 px swipe up gives
                        // diff -100 and paddingLinear 20 > 0, so the footer counts as shown with a
                        // bottom padding of -20.
                        int paddingLinear = (-footLinearHeight) - diff;
                        int paddingTop = (-footerViewHeight) - diff;
                        if ((-footLinearHeight) < paddingLinear) {
                            if (paddingLinear > 0)//完全显示了
                            {
                                isFootShow=true;
                                footerView.setPadding(0, 0, 0, paddingTop);
                            } else {

                                DownState = DOWMLOAD;
                                footerView.setPadding(0, 0, 0, paddingTop);
                            }
                        }
                    } else {
                        // When content is shorter than the screen, an upward finger move (negative
                        // diff) is consumed here, and the footer stays as onScroll left it.
                        return true;
                    }

                }


                //完全显示了
                if (isScrollToBottom&&isFootShow)
                {
                    int moveY = (int) ev.getY();
                    int diff=(moveY - downY)/2;//阻尼的效果
                    // Once shown, the footer follows the finger from its resting position, where
                    // footLinearHeight is visible.
                    int paddingTop=-footerViewHeight + footLinearHeight-diff;
                    footerView.setPadding(0, 0, 0, paddingTop);

                }



                break;
            case MotionEvent.ACTION_UP:
                // End of gesture; the next qualifying move records a fresh downY.
                isMove=true;

                if(isFootShow)
                {
                    // Only the first release with the footer shown fires onLoadingMore;
                    // LOADINGMOER blocks repeats until a hide method resets it.
                    if(DownState==DOWMLOAD)
                    {
                        DownState=LOADINGMOER;

                        //回调加载更多底部的数据
                        if (mOnRefershListener != null)
                        {
                            mOnRefershListener.onLoadingMore();
                        }
                    }
                    // While loading, the footer stays at its resting position with foot_ll
                    // visible; otherwise it is hidden fully.
                    footerView.setPadding(0,0,0,-footerViewHeight + footLinearHeight);
                }
                else
                {
                    footerView.setPadding(0,0,0,-footerViewHeight);
                }


                //如果当前状态是松开刷新
                if (currentState == RELEASE_REFRESH) {
                    Log.i(TAG, "刷新数据.");

                    //移动整个布局
                    headerView.setPadding(0, -(headerViewHeight-linearHeight), 0, 0);
                    currentState = REFRESHING;
                    refreshHeaderView();


                    //回调
                    if (mOnRefershListener != null&&!isHeadShow)
                    {
                        isHeadShow=true;
                        mOnRefershListener.onDownPullRefresh();

                    }
                    return true;
                } else if (currentState == DOWN_PULL_REFRESH) {
                    //当在下拉刷新状态的时候,重新隐藏头布局
                    headerView.setPadding(0, -headerViewHeight, 0, 0);

                    // Back to the idle value, so a later release without a pull does nothing here.
                    currentState =4;
                    return true;
                }
                break;
            default:
                break;
        }
        // All other cases go to ListView's own handling, so normal scrolling still works.
        return super.onTouchEvent(ev);
    }

    /**
     * 根据当前的状态刷新头布局
     */
    private void refreshHeaderView() {
        switch (currentState) {

            case DOWN_PULL_REFRESH:
                tvState.setText("下拉刷新");
                break;
            case RELEASE_REFRESH:
                tvState.setText("松开刷新");
                break;
            case REFRESHING:
                tvState.setText("正在刷新中...");
                break;
            default:
                break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        /**
         * firstVisibleItem表示现在看见的第一个item的索引
         * visibleItemCount表示当前能看见item的总数
         * totalItemCount表示保存在Listview中总的item的数量
         */
        if(visibleItemCount==0||totalItemCount==0||totalItemCount==2) {//只有头布局和底部布局时不处理
            return;
        }
        // waiHistory is 0 until hideFooterView saves a count, and zero counts return above. So
        // this only matches when a load-more ended with no new items. The footer is then held
        // shown, and further loads stay blocked until a hide method resets the flags.
        if(waiHistory==totalItemCount){
            isFullScreen=false;
            isFootShow=true;
            DownState=LOADINGMOER;
        }
        history=totalItemCount;
        firstVisibleItemPosition = firstVisibleItem;
        /**
         * 在顶部时，总item数大于可见item数说明已占满全屏
         */
        if(firstVisibleItem==0){
            if(totalItemCount>visibleItemCount){
                isFullScreen=true;
            }else if(totalItemCount!=2){
                isFullScreen=false;
            }
        }

        Log.d("屏幕显示第一个item", "" + firstVisibleItemPosition);
        // The last position is the footer row, so this is true when the footer is on screen.
        isScrollToBottom = getLastVisiblePosition() == (totalItemCount - 1) ? true : false;
        if(!isFullScreen){
            // When content is shorter than the screen, the footer sits at its resting height with
            // the spinner hidden and a no-more-data message.
            footerView.setPadding(0, 0, 0, -footerViewHeight + footLinearHeight);
            imageView.setVisibility(View.GONE);
            textView.setText("暂无更多数据");
        }
    }

    /**
     * 设置刷新监听
     */
    public void setOnRefreshListener(OnRefreshListener Listener)
    {
        mOnRefershListener = Listener;
    }

    //刷新完成隐藏界面
    public void hideHeaderView() {
        // Resets both header and footer state after a refresh; setting waiHistory to 0 turns off
        // the no-new-items check in onScroll until the next load-more ends.
        waiHistory=0;
        isFullScreen=true;
        isFootShow=false;
        imageView.setVisibility(View.VISIBLE);
        textView.setText("加载更多...");

        headerView.setPadding(0, -headerViewHeight, 0, 0);
        tvState.setText("下拉刷新");
        isHeadShow=false;
        tvLastUpdateTime.setText("最后刷新时间: " + getLastUpdateTime());
        currentState = 4;
        DownState=DOWMLOAD;

    }

    public void hideFooterView() {
        // Saves the current count so onScroll can tell whether the load-more added any rows.
        waiHistory=history;
        waiHistory=history;
        footerView.setPadding(0, 0, 0, -footerViewHeight);
        isFootShow=false;
        DownState=DOWMLOAD;

    }



    /**
     * 下拉刷新和加载更多的回调
     */
    public interface OnRefreshListener {
        public void onDownPullRefresh();

        public void onLoadingMore();

    }

    /**
     * Hides only the header's head_ll_id block; the header padding and measured heights stay as
     * they were.
     */
    public void gongHeadView() {
        head_ll_id.setVisibility(View.GONE);
    }
}
