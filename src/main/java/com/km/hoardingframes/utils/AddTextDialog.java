/*
 * A plain Dialog subclass that only passes its context on to Dialog.
 */
package com.km.hoardingframes.utils;

import android.app.Dialog;
import android.content.Context;

public class AddTextDialog extends Dialog {

    public AddTextDialog(Context context) {
        super(context);
    }
}
