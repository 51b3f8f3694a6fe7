// Stand-in for the Facebook sign-in SDK's FacebookSdk: only getApplicationContext(), which hands
// out the running application's context.
package com.facebook;

import android.app.ActivityThread;
import android.content.Context;

public class FacebookSdk {

    /** The context of the running application (null before the application exists). */
    public static Context getApplicationContext() {
        // Needs no earlier SDK initialization here, unlike the real FacebookSdk, which throws when
        // it is uninitialized.
        return ActivityThread.currentApplication();
    }
}
