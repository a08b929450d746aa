/*
 * Stand-in for the Downjoy channel SDK: told of a logout.
 */
package com.downjoy;

public interface LogoutListener {
    void onLogoutSuccess();

    void onLogoutError(String message);
}
