/*
 * Immutable wrapper around one payload; UserCenterRepository delivers sign-in results in it.
 */
package com.renrimex.blockchain.model.bean;

public class ResponseResult<T> {
    private final T data;

    public ResponseResult(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }
}
