// Stand-in for XPopup's com.lxj.xpopup.core.PopupInfo: the options a XPopup.Builder hands to its popup.
package com.lxj.xpopup.core;

import android.content.Context;

import com.lxj.xpopup.interfaces.XPopupCallback;

public class PopupInfo {
    public Boolean isDismissOnBackPressed = true;
    public Boolean isDismissOnTouchOutside = true;
    public Boolean autoDismiss = true;
    public Boolean hasShadowBg = true;
    public Boolean isMoveUpToKeyboard = true;
    public boolean enableDrag = true;
    public boolean isDestroyOnDismiss = false;
    public XPopupCallback xPopupCallback;
    /** The context the builder was made with; used to find the host activity when the popup's own is none. */
    public Context hostContext;
    public Boolean autoOpenSoftInput = false;
    public boolean isClickThrough = false;
}
