/*
 * Checks that TextViewOpenSansBold gets its font from the OpenSans-Bold asset both when inflated
 * from the group header layout and when built in code. The check goes through Robolectric's
 * typeface shadow, which records the asset path as the family name.
 */
package com.quanobex.multileagues.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quanobex.multileagues.R;
import com.quanobex.multileagues.widget.textview.TextViewOpenSansBold;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The bold text view, inflated (the group header of the group standings) and built in code,
 * takes its font from assets/fonts/OpenSans-Bold.ttf (a missing asset makes its constructor throw).
 */
@RunWith(RobolectricTestRunner.class)
public class TextViewOpenSansBoldTest {

    @Test
    public void inflatedAndBuiltInCodeTheFontComesFromTheAsset() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The FrameLayout only supplies layout params; attachToRoot is false, so the header is
        // returned on its own.
        View header = LayoutInflater.from(activity).inflate(R.layout.item_league_header,
                new FrameLayout(activity), false);
        TextView inflated = header.findViewById(R.id.lblHeader);
        assertEquals(TextViewOpenSansBold.class, inflated.getClass());
        assertFromAsset(inflated.getTypeface());

        assertFromAsset(new TextViewOpenSansBold(activity).getTypeface());
    }

    private static void assertFromAsset(Typeface typeface) {
        // Rules out the default face before checking where the typeface came from.
        assertNotEquals(Typeface.DEFAULT, typeface);
        assertEquals("fonts/OpenSans-Bold.ttf", shadowOf(typeface).getFontDescription().getFamilyName());
    }
}
