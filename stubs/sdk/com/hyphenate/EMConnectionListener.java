/*
 * Stand-in for the Hyphenate chat SDK's connection listener (the SDK is not served by any
 * registry). Only the members the app calls.
 */
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
