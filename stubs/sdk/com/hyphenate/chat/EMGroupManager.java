/*
 * Stand-in for the Hyphenate chat SDK's group manager (the SDK is not served by any registry):
 * there are no groups on this machine to load.
 */
package com.hyphenate.chat;

public class EMGroupManager {
    public void loadAllGroups() {
    }
}
