/*
 * Lists the replies to a member's feedback. onCreate reads the "memId" extra and issues one
 * getsuggestBack request. When the reply flag is 1, the returned FeedData is wrapped in an
 * AdapteFeedReply for the list, and other outcomes show a toast. The pending call and the loading
 * dialog are kept in fields so onDestroy can cancel and dismiss them.
 */
package com.lannotor.intelliparking.activity.mine;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;
import com.lannotor.intelliparking.utils.DialogTools;
import com.lannotor.intelliparking.utils.Utils;
import com.lannotor.intelliparking.washcar.AdapteFeedReply;
import com.lannotor.intelliparking.washcar.BaseItem;
import com.lannotor.intelliparking.washcar.BaseTwoTypeItem;
import com.lannotor.intelliparking.washcar.FeedData;
import com.lannotor.intelliparking.washcar.RetrofitManage;

import retrofit2.Call;
import retrofit2.Response;

public class FeedBackRecordActivity extends BaseActivity{
    protected Dialog dialog;
    private FeedData feedData;
    private ListView feed_reply_lv;
    private AdapteFeedReply adapterFr;
    private String memId;
    /**
     * Kept so onDestroy can cancel the request if it is still running.
     */
    private Call<BaseItem<BaseTwoTypeItem<FeedData>>> call;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("反馈记录");
        setContentView(R.layout.activity_feed_book_record);
        btn_left.setText("");
        btn_left.setBackgroundResource(R.drawable.nav_btn_back);
        btn_right.setVisibility(View.GONE);
        feed_reply_lv = (ListView) findViewById(R.id.feed_reply_lv);
        // Null when the extra is absent. It is passed to the request unchanged.
        memId = getIntent().getStringExtra("memId");
        getFeedBackReply();
    }

    @Override
    protected void onDestroy() {
        if (call != null) {
            // When cancelled, Retrofit reports onFailure with isCanceled true, which the callback
            // ignores.
            call.cancel();
        }
        if (dialog != null) {
            dialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * 反馈结果显示
     */
    private void getFeedBackReply() {
        dialog = DialogTools.createLoaDialog(this);
        // Stays up until either callback or onDestroy dismisses it.
        dialog.show();
        call = RetrofitManage.getStandardInterface().getsuggestBack(memId);
        call.enqueue(new retrofit2.Callback<BaseItem<BaseTwoTypeItem<FeedData>>>() {
            @Override
            public void onResponse(Call<BaseItem<BaseTwoTypeItem<FeedData>>> call, Response<BaseItem<BaseTwoTypeItem<FeedData>>> response) {
                BaseItem<BaseTwoTypeItem<FeedData>> feed = response.body();
                // A null body, which Retrofit gives for non-success codes, and a body without data
                // are both reported as a network problem.
                if (feed == null || feed.getData() == null) {
                    dialog.dismiss();
                    Utils.showToast(FeedBackRecordActivity.this, getString(R.string.network_notify));
                    return;
                }
                int flag = feed.getData().getFlag();
                String message = feed.getData().getMsg();
                dialog.dismiss();
                // The adapter is built only on flag 1. Any other flag leaves the list empty and
                // shows the server's msg.
                if (flag == 1){
                    feedData = feed.getData().getData();
                    adapterFr = new AdapteFeedReply(FeedBackRecordActivity.this, feedData);
                    feed_reply_lv.setAdapter(adapterFr);
                }else {
                    Utils.showToast(FeedBackRecordActivity.this, message);
                }
            }
            @Override
            public void onFailure(Call<BaseItem<BaseTwoTypeItem<FeedData>>> call, Throwable t) {
                // Cancellation only comes from onDestroy, which has already dismissed the dialog,
                // so there is no toast for a closing screen.
                if (call.isCanceled()) {
                    return;
                }
                Utils.showToast(FeedBackRecordActivity.this, getString(R.string.network_notify));
                dialog.dismiss();
            }
        });
    }
}
