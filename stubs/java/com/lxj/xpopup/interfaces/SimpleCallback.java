// Stand-in for the XPopup library's (1.x) SimpleCallback: popup lifecycle hooks with empty
// defaults; only the members this app overrides.
package com.lxj.xpopup.interfaces;

public class SimpleCallback {
    public void onCreated() {
    }

    public void onShow() {
    }

    public void onDismiss() {
    }

    /** Return true to consume the back press and keep the popup open. */
    public boolean onBackPressed() {
        return false;
    }
}
