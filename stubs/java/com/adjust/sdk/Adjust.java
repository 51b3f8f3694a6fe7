// Stand-in for the Adjust ad-tracking SDK (no registry serves it): counts tracked events and
// resumed/paused sessions in memory only, with no network.
package com.adjust.sdk;

public class Adjust {

    private static int trackedEvents;
    private static int resumes;
    private static int pauses;

    public static synchronized void trackEvent(AdjustEvent event) {
        if (event != null) {
            trackedEvents++;
        }
    }

    public static synchronized void onResume() {
        resumes++;
    }

    public static synchronized void onPause() {
        pauses++;
    }

    /** How many events were tracked in this process. */
    public static synchronized int getTrackedEventCount() {
        return trackedEvents;
    }

    /** How many sessions were resumed in this process. */
    public static synchronized int getResumeCount() {
        return resumes;
    }

    /** How many sessions were paused in this process. */
    public static synchronized int getPauseCount() {
        return pauses;
    }
}
