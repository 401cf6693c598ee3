/*
 * Repository callback: a payload on success, a code and message on failure.
 */
package com.renrimex.blockchain.model.source;

public interface GeneralCallback {
    void onSuccess(Object data);

    void onFail(int errorCode, String errorMsg);
}
