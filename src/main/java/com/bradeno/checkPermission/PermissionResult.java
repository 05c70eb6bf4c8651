/*
 * Callback for the outcome of a permission request, with one method for a grant and one for a
 * denial.
 */
package com.bradeno.checkPermission;

public interface PermissionResult {// 权限申请结果回调接口

    /**
     * 用户已经同意该权限
     */
    void onGranted();

    /**
     * 用户拒绝了该权限
     */
    void onDenied();
}
