/*
 * A plain holder that pairs a storage key with the reply stored under it; neither value is
 * checked.
 */
package com.quanobex.multileagues.objects;

/**
 * One cached backend reply: the key it is stored under (mApi) and the reply text (mResult,
 * null until a reply has been stored).
 */
public class APIObj {

    private String mApi;
    private String mResult;

    public String getmApi() {
        return mApi;
    }

    public void setmApi(String mApi) {
        this.mApi = mApi;
    }

    public String getmResult() {
        return mResult;
    }

    public void setmResult(String mResult) {
        this.mResult = mResult;
    }
}
