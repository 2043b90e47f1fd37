package com.came.viewbguilib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Stand-in for came's ButtonBgUi (com.came.viewbguilib), a button with a drawn background that no
 * registry serves: a plain Button, usable in layouts.
 */
public class ButtonBgUi extends Button {
    public ButtonBgUi(Context context) {
        super(context);
    }

    public ButtonBgUi(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
