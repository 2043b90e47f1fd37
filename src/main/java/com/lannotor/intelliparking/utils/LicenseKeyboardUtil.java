/*
 * Replaces the soft keyboard for a row of plate EditTexts with a KeyboardView added to the
 * activity's ly_keyboard_view container. currentEditText is the shared cursor. setCurrentEditText
 * swaps the key layout, using provinces for index 0 and letters and digits otherwise, and focuses
 * that field. The key listener writes or clears a field and then moves the cursor through
 * setCurrentEditText.
 */
package com.lannotor.intelliparking.utils;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.lannotor.intelliparking.R;

/**
 * 车牌号键盘：第一格用省份简称键盘，其余格用字母数字键盘。键盘放进调用者布局里的 ly_keyboard_view，
 * 每按一个键写入当前格并跳到下一格，删除键清空当前格（当前格已空则退回上一格）。
 */
public class LicenseKeyboardUtil {
    private final EditText[] edits;
    private final KeyboardView keyboardView;
    private final Keyboard provinceKeyboard;
    private final Keyboard letterKeyboard;
    private int currentEditText = 0;

    /**
     * The activity's layout must already contain ly_keyboard_view as a ViewGroup, or the addView
     * call below fails.
     */
    public LicenseKeyboardUtil(Activity activity, EditText[] edits) {
        this.edits = edits;
        provinceKeyboard = new Keyboard(activity, R.xml.province_abbreviation);
        letterKeyboard = new Keyboard(activity, R.xml.number_or_letters);
        // Built in code with no attributes; it starts hidden, with key previews off and the
        // province layout.
        keyboardView = new KeyboardView(activity, null);
        keyboardView.setPreviewEnabled(false);
        keyboardView.setKeyboard(provinceKeyboard);
        keyboardView.setVisibility(View.GONE);
        keyboardView.setOnKeyboardActionListener(listener);
        ((ViewGroup) activity.findViewById(R.id.ly_keyboard_view)).addView(keyboardView);
    }

    public void showKeyboard() {
        keyboardView.setVisibility(View.VISIBLE);
    }

    /** 键盘在屏幕上（它和所在的面板都可见） */
    public boolean isShow() {
        return keyboardView.isShown();
    }

    /**
     * position must be a valid index into edits.
     */
    public void setCurrentEditText(int position) {
        currentEditText = position;
        keyboardView.setKeyboard(position == 0 ? provinceKeyboard : letterKeyboard);
        edits[position].requestFocus();
    }

    private final KeyboardView.OnKeyboardActionListener listener = new KeyboardView.OnKeyboardActionListener() {
        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            if (primaryCode == Keyboard.KEYCODE_DELETE) {
                // Delete on an empty field steps back first, so it clears the previous field; at
                // field 0 it only clears field 0. With fields 0-2 filled and the cursor on empty
                // field 3, delete clears field 2 and leaves the cursor there.
                if (edits[currentEditText].length() == 0 && currentEditText > 0) {
                    currentEditText--;
                }
                edits[currentEditText].getText().clear();
                // Re-selecting refreshes the layout, which switches back to provinces once the
                // cursor reaches 0.
                setCurrentEditText(currentEditText);
            } else {
                // The key code is written as one character and replaces the field's whole content.
                edits[currentEditText].setText(String.valueOf((char) primaryCode));
                // At the last field the cursor stays put, so further keys overwrite that field.
                setCurrentEditText(Math.min(currentEditText + 1, edits.length - 1));
            }
        }

        // The remaining callbacks are required by the interface and do nothing.
        @Override
        public void onPress(int primaryCode) {
        }

        @Override
        public void onRelease(int primaryCode) {
        }

        @Override
        public void onText(CharSequence text) {
        }

        @Override
        public void swipeLeft() {
        }

        @Override
        public void swipeRight() {
        }

        @Override
        public void swipeDown() {
        }

        @Override
        public void swipeUp() {
        }
    };
}
