/*
 * Runs keyboard notifications on the Handler's thread, reading each listener from the keyboard at
 * dispatch time so listeners set or cleared later still take effect.
 */
package com.unionpay.tsmservice.widget;

import android.os.Handler;
import android.os.Message;

/**
 * Dispatches keyboard messages to the listeners: 0 = shown, 1 = hidden, 2 = editor changed.
 */
final class UPSaftyKeyboardHandler implements Handler.Callback
{
    final UPSaftyKeyboard keyboard;

    UPSaftyKeyboardHandler(final UPSaftyKeyboard keyboard) {
        this.keyboard = keyboard;
    }

    @Override
    public final boolean handleMessage(final Message message) {
        boolean b = true;
        // Unknown codes return false so the Handler's own handleMessage can process them; known
        // codes return true even when no listener is set.
        switch (message.what) {
            default: {
                b = false;
                break;
            }
            case 0: {
                if (this.keyboard.onShowListener != null) {
                    this.keyboard.onShowListener.onShow();
                    break;
                }
                break;
            }
            case 1: {
                if (this.keyboard.onHideListener != null) {
                    this.keyboard.onHideListener.onHide();
                }
                // Runs whether or not a hide listener is registered.
                UPSaftyKeyboard.access$4700(this.keyboard);
                break;
            }
            case 2: {
                if (this.keyboard.onEditorChangedListener != null) {
                    // The index is stored only when a listener exists: arg1 = 3 sets editorIndex
                    // to 3 and calls onEditorChanged(3), but with no listener editorIndex keeps
                    // its old value.
                    this.keyboard.editorIndex = message.arg1;
                    this.keyboard.onEditorChangedListener.onEditorChanged(this.keyboard.editorIndex);
                    break;
                }
                break;
            }
        }
        return b;
    }
}
