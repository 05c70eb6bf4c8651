/*
 * Hosts a web page in a BaseWebView that is added at runtime to layContext. The page URL is built
 * from HtmlUrl.housingResources, the "aid" and "mac" extras of the launching Intent and the cached
 * token. Page scripts call back into the activity through the "landlord" bridge to close it with
 * RESULT_OK, open access records or show a toast. The activity registers on EventBus in afterView
 * and unregisters in onDestroy; a BlueMacEvent closes this screen and reopens it with the new mac.
 * Image picker and camera results return through onActivityResult, and each one answers and then
 * clears the file-chooser callback held by the WebView.
 */
package com.callelia.xia.activity.appointmentRecord;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;

import com.callelia.xia.R;
import com.callelia.xia.activity.houseList.AccessRecordsActivity;
import com.callelia.xia.activity.scanning.CaptureActivity;
import com.callelia.xia.rpc.entity.BlueMacEvent;
import com.callelia.xia.rpc.entity.UploadImageEvent;
import com.callelia.xia.until.BaseWebView;
import com.callelia.xia.until.HtmlUrl;
import com.callelia.xia.until.Utils;
import com.bradeno.cacheData.CacheData;
import com.bradeno.checkPermission.PermissionReq;
import com.bradeno.checkPermission.PermissionResult;
import com.bradeno.checkPermission.Permissions;
import com.bradeno.ui.utils.ActivityLifeManager;
import com.bradeno.utils.ToastShow;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 上架租约页面
 */

public class ListingRegistrationActivity extends Activity {

    /**
     * Container for the WebView built in afterView; it is looked up in onCreate before afterView
     * runs.
     */
    LinearLayout layContext;
    private BaseWebView mWebView;
    /**
     * Area id from the "aid" extra. getMac carries it unchanged into the relaunched screen, so it
     * may be null on both screens.
     */
    String aid;
    /**
     * Bluetooth mac from the "mac" extra; afterView turns null or empty into an empty value before
     * it enters the URL.
     */
    String mac;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listing_registration);
        layContext = findViewById(R.id.layContext);
        aid = getIntent().getStringExtra("aid");
        mac = getIntent().getStringExtra("mac");
        afterView();
    }

    /**
     * The EventBus registration here is paired with the unregister in onDestroy, so afterView must
     * run once per instance.
     */
    void afterView() {
        EventBus.getDefault().register(this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        mWebView = new BaseWebView(this);
        mWebView.setLayoutParams(layoutParams);
        layContext.addView(mWebView);
        // String concatenation would write a null mac as the text null, so it is replaced before
        // the URL is built.
        if (TextUtils.isEmpty(mac)){
            mac = "";
        }
        // With aid 12 and no mac, the URL is housingResources followed by areaId=12&mac=, and
        // setWebView then appends &token= and the cached token.
        setWebView(HtmlUrl.housingResources + "areaId=" + aid+"&mac="+ mac);
    }

    public void setWebView(String url) {
        if (!TextUtils.isEmpty(url)) {
            mWebView.addJavascriptInterface(this, "landlord");
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            String token = CacheData.getString("token", "");
            mWebView.loadUrl(url + "&token=" + token);
        }
    }

    public void flScanQRCode(View view) {
        // The camera permission is checked first. CaptureActivity starts only in onGranted, with
        // request code 1000.
        PermissionReq.with(this).permissions(Permissions.CAMERA).result(new PermissionResult() {
            @Override
            public void onGranted() {
                Intent intent = new Intent(ListingRegistrationActivity.this, CaptureActivity.class);
                startActivityForResult(intent, 1000);
            }

            @Override
            public void onDenied() {
                // Runtime permissions exist only from API 23, so the denial toast is limited to
                // versions above LOLLIPOP_MR1.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
                    ToastShow.show("请您打开相机的权限，否则无法拍照");
                }
            }
        }).request();
    }


    public void flBluetooth(View view) {
        Intent intent = new Intent(this, BluetoothConnectivityActivity.class);
        // The opened screen receives type 2 as an extra.
        intent.putExtra("type", 2);
        startActivity(intent);
    }

    /**
     * 调起浏览器侧的添加租客
     */
    @JavascriptInterface
    public void addTenants(String mac) {

    }

    /**
     * 回收内存
     */
    protected void recycleWebView() {
        // The view is detached from its parent first, then loading, JavaScript and history are
        // shut down before destroy. mWebView is set to null only if destroy returns normally, so
        // later calls skip the block.
        if (mWebView != null) {
            ViewParent parent = mWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mWebView);
            }

            mWebView.stopLoading();
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearHistory();
            mWebView.removeAllViews();
            mWebView.getSettings().setBuiltInZoomControls(true);
            mWebView.setVisibility(View.GONE);
            try {
                mWebView.destroy();
                mWebView = null;
            } catch (Exception ex) {
                //忽略destroy抛出的异常
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from delivering events to a destroyed activity. The WebView
        // is released after that.
        EventBus.getDefault().unregister(this);
        recycleWebView();
    }


    //点击完成按钮
    @JavascriptInterface
    public void finishPage() {
        // The page's finish button gives the starting screen RESULT_OK, the same result
        // deleteListing gives.
        setResult(RESULT_OK);
        finish();
    }

    @JavascriptInterface
    public void webToJump() {
        ToastShow.show("sssss");
    }

    /**
     * 删除房源
     */
    @JavascriptInterface
    public void deleteListing() {
        setResult(RESULT_OK);
        finish();
    }

    /**
     * 访问记录
     */
    @JavascriptInterface
    public void accessRecords(String roomId) {
        // The roomId received from the page is passed on unchanged as the "roomId" extra.
        Intent intent = new Intent(this, AccessRecordsActivity.class);
        intent.putExtra("roomId",roomId);
        startActivity(intent);
    }

    //获取蓝牙mac地址
    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void getMac(BlueMacEvent blueMacEvent) {
        // ThreadMode.MAIN delivers this on the main thread. Every open instance of this activity,
        // this one included, is finished. A new one starts with the same aid and the event's mac,
        // so the page reloads with that mac in its URL.
        if (blueMacEvent == null) {
            return;
        }
        ActivityLifeManager.getInstance().finishActivity(ListingRegistrationActivity.class);
        Intent intent = new Intent(this, ListingRegistrationActivity.class);
        intent.putExtra("aid", aid);
        intent.putExtra("mac", blueMacEvent.getMac());
        startActivity(intent);
    }

    @Subscribe(priority = 0, sticky = false, threadMode = ThreadMode.MAIN)
    public void getPhoto(UploadImageEvent uploadImageEvent) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 3311 goes to the overload that reads the Uri from the result Intent, and 3322 goes to
        // the one that uses the WebView's imageUri.
        if (requestCode == 3311) {
            uploadImgFromSysPhotos(resultCode, data);
        } else if (requestCode == 3322) {
            uploadImgFromSysPhotos(resultCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding lets PermissionReq fire the onGranted or onDenied callback registered in
        // flScanQRCode.
        PermissionReq.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 拍照或从照片墙选择
     */
    private void uploadImgFromSysPhotos(int resultCode, Intent data) {
        // Only one pending callback is answered, and the single-Uri one is checked first. A result
        // that is not OK with data delivers null, so the page's chooser is released.
        if (mWebView.mUploadMessage != null) {
            // The older single-Uri callback gets the content Uri turned into an absolute file path
            // and parsed back into a Uri.
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            if (result != null) {
                mWebView.mUploadMessage.onReceiveValue(Uri.parse(Utils.getImageAbsolutePath(this, result)));
            } else {
                mWebView.mUploadMessage.onReceiveValue(null);
            }
            mWebView.mUploadMessage = null;
        } else if (mWebView.mValueCallback != null) {
            Uri[] result = new Uri[]{data == null || resultCode != RESULT_OK ? null : data.getData()};
            if (result[0] != null) {
                // The array callback gets the Uri as returned, without path conversion.
                mWebView.mValueCallback.onReceiveValue(result);
            } else {
                mWebView.mValueCallback.onReceiveValue(null);
            }
            mWebView.mValueCallback = null;
        }
    }

    /**
     * 拍照
     */
    private void uploadImgFromSysPhotos(int resultCode) {
        if (mWebView.mUploadMessage != null) {
            // The camera Uri is taken from the WebView, not from the result Intent; it is delivered
            // only when a photo was taken (RESULT_OK), else null is.
            if (mWebView.imageUri != null && resultCode == RESULT_OK) {
                mWebView.mUploadMessage.onReceiveValue(Uri.parse(Utils.getImageAbsolutePath(this, mWebView.imageUri)));
            } else {
                mWebView.mUploadMessage.onReceiveValue(null);
            }
            mWebView.mUploadMessage = null;
        } else if (mWebView.mValueCallback != null) {
            // On a cancelled capture the array holds null, so the else branch sends null instead
            // of a one-element array.
            Uri[] result = new Uri[]{resultCode == RESULT_OK ? mWebView.imageUri : null};
            if (result[0] != null) {
                mWebView.mValueCallback.onReceiveValue(result);
            } else {
                mWebView.mValueCallback.onReceiveValue(null);
            }
            mWebView.mValueCallback = null;
        }
    }
}
