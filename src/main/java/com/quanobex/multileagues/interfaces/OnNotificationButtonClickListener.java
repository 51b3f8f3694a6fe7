/*
 * Passes only the tapped row's index, so the receiver looks up the item in its own data.
 */
package com.quanobex.multileagues.interfaces;

/**
 * Called when the notification button of a list row is tapped.
 */
public interface OnNotificationButtonClickListener {

    void onNotificationButtonClick(int position);
}
