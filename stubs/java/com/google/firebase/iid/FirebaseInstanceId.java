// Stand-in for Firebase's FirebaseInstanceId (push token service): hands out a token made on the
// device, a random UUID without dashes, made once per process and the same on every call. The
// task it returns has already completed.
package com.google.firebase.iid;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    private final String token = UUID.randomUUID().toString().replace("-", "");

    private FirebaseInstanceId() {
    }

    /**
     * Needs no FirebaseApp here; the real getInstance throws when the default FirebaseApp is not
     * initialized.
     */
    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public Task<InstanceIdResult> getInstanceId() {
        return Tasks.forResult(new InstanceIdResult(token));
    }
}
