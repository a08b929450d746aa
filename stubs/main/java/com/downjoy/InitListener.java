/*
 * Stand-in for the Downjoy channel SDK: told when init is done.
 */
package com.downjoy;

public interface InitListener {
    void onInitComplete();
}
