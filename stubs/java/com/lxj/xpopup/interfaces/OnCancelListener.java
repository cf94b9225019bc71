// Stand-in for the XPopup library's cancel-button listener (the type of asConfirm's cancel
// argument); only the members this app calls.
package com.lxj.xpopup.interfaces;

public interface OnCancelListener {
    void onCancel();
}
