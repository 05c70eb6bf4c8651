package com.bradeno.ui.progresshud.listener;

import com.bradeno.ui.progresshud.SVProgressHUD;

public interface OnDismissListenerClone {
    void onDismiss(SVProgressHUD hud);
}
