// Stand-in for the XPopup library's confirm-button listener; only the members this app calls.
package com.lxj.xpopup.interfaces;

public interface OnConfirmListener {
    void onConfirm();
}
