/*
 * Receives the result code, 1, 2 or 5, that NetworkHandler passes on from a NetworkSwitcher wait.
 */
package com.symetia.utils;

public interface NetworkCallback {

    void onResult(int state);
}
