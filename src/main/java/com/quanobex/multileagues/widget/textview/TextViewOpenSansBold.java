/*
 * Shows text in the Open Sans Bold typeface, loaded from the app assets. Each of the three
 * constructors sets it, so the font applies whether the view is created in code or inflated from a
 * layout, with or without a default style.
 */
package com.quanobex.multileagues.widget.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewOpenSansBold extends TextView {

    public TextViewOpenSansBold(Context context) {
        super(context);
        // The path is relative to the assets folder. Each constructor loads the typeface from
        // assets again rather than sharing one instance.
        Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Bold.ttf");      			
        this.setTypeface(myTypeface);
    }
    
	public TextViewOpenSansBold(Context context, AttributeSet attrs) {
	    super(context, attrs);
	    Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Bold.ttf");      			
	    this.setTypeface(myTypeface);
	}

	public TextViewOpenSansBold(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	    Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Bold.ttf");      			
	    this.setTypeface(myTypeface);
	}
	
    /**
     * Adds nothing to the drawing; it only delegates to the superclass.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
