/*
 * Callback told which SVProgressHUD was dismissed.
 */
package com.bradeno.ui.progresshud.listener;

import com.bradeno.ui.progresshud.SVProgressHUD;

public interface OnDismissListener {
    void onDismiss(SVProgressHUD hud);
}
