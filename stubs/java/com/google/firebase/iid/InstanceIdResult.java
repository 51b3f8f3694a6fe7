// Stand-in for Firebase's InstanceIdResult (push token service): holds the token that the
// stand-in FirebaseInstanceId made on the device.
package com.google.firebase.iid;

/**
 * Lacks getId(), which the real InstanceIdResult also offers.
 */
public class InstanceIdResult {

    private final String token;

    InstanceIdResult(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
