/*
 * Stand-in for the bottom bar library, which no registry reachable here serves; written from the
 * app's calls.
 */
package com.roughike.bottombar;

public interface OnTabSelectListener {
    void onTabSelected(int tabId);
}
