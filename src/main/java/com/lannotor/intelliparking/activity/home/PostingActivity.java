/*
 * Post-composing screen whose title bar reads "发帖", with cancel and send labels. A counter below
 * the text box shows how many of the 200 allowed characters remain, and it is recomputed after
 * every edit.
 */
package com.lannotor.intelliparking.activity.home;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import com.lannotor.intelliparking.R;
import com.lannotor.intelliparking.activity.BaseActivity;

public class PostingActivity extends BaseActivity {
    private TextView tv_remaining_words;
    private EditText et_postcontent;
    /**
     * Used only by the counter text in afterTextChanged.
     */
    private int maxNum = 200; // 发帖字数最大限制

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.posting_layout);
        setTitle("发帖");
        btn_left.setText("取消");
        btn_right.setText("发送");

        /*相关控件的实例化*/
        tv_remaining_words = (TextView) findViewById(R.id.remaining_words);
        et_postcontent = (EditText) findViewById(R.id.postcontent);

        /*计算发帖内容总字数（EditText内容改变时调用）*/
        et_postcontent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The remaining count is maxNum minus the current length; for example, 45 typed
                // characters gives "还能输入155字". Nothing here sets the counter before the first
                // edit.
                tv_remaining_words.setText("还能输入" + (maxNum - s.length()) + "字");
            }
        });
    }
}
