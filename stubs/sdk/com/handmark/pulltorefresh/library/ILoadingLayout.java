/*
 * Stand-in for the pull-to-refresh library's loading header (not served by any registry).
 */
package com.handmark.pulltorefresh.library;

public interface ILoadingLayout {
    void setLastUpdatedLabel(CharSequence label);
}
