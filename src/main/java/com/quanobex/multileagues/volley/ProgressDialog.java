/*
 * A Dialog subclass built entirely in its constructor. It drops the title, uses a bare ProgressBar
 * as its content and clears the window background, so only the spinner appears.
 */
package com.quanobex.multileagues.volley;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * A plain loading dialog: an indeterminate spinner with no title on a transparent window. A touch
 * outside does not close it; show() and dismiss() come from Dialog.
 */
public class ProgressDialog extends Dialog {

    public ProgressDialog(Context context) {
        super(context);
        // This must come before setContentView, because Android rejects a window feature requested
        // after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(new ProgressBar(context));
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setCanceledOnTouchOutside(false);
    }
}
