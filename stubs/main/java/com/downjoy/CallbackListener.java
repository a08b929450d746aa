/*
 * Stand-in for the Downjoy channel SDK: the answer of one of its dialogs.
 */
package com.downjoy;

public interface CallbackListener<T> {
    void callback(int code, T data);
}
