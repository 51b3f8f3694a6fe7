/*
 * onError carries no cause, so a listener only learns that the call failed.
 */
package com.quanobex.multileagues.modelmanager;

/**
 * Result of a ModelManager call: onSuccess with the reply text, or onError.
 */
public interface ModelManagerListener {

    void onSuccess(Object object);

    void onError();
}
