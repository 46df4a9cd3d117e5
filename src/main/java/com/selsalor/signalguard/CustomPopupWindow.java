/*
 * Declares a PopupWindow subclass that adds no members or behaviour of its own.
 */
package com.selsalor.signalguard;

import android.widget.PopupWindow;

public class CustomPopupWindow extends PopupWindow {
}
