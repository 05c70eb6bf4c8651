/*
 * Hosts a full-screen BaseWebView for the page named by the htmlUrl extra and gives that page
 * native actions it can call. Those actions close the screen, announce a deletion, open room
 * screens or dial a number. Pictures uploaded elsewhere reach the page through the default
 * EventBus. Camera and album results are routed back into the web view's pending file-chooser
 * callback. Registration on the bus in onCreate is matched by unregistering in onDestroy.
 */
package com.callelia.xia.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import com.bradeno.cacheData.CacheData;
import com.bradeno.ui.base.BaseActivity;
import com.bradeno.utils.CallDialHelp;
import com.callelia.xia.activity.houseList.AccessRecordsActivity;
import com.callelia.xia.activity.houseList.CheckDetailsActivity;
import com.callelia.xia.rpc.entity.DeleteListingEvent;
import com.callelia.xia.rpc.entity.UploadImageEvent;
import com.callelia.xia.until.BaseWebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows the web page of the String extra htmlUrl, with the login token appended, and gives the page
 * the JavaScript bridge "landlord".
 */
public class BaseWebViewActivity extends BaseActivity {
    private BaseWebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mWebView = new BaseWebView(this);
        setContentView(mWebView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The default bus keeps a reference to every registered subscriber, so the unregister in
        // onDestroy is needed for this activity to be released.
        EventBus.getDefault().register(this);
        String url = getIntent().getStringExtra("htmlUrl");
        // With a null or empty htmlUrl no page loads and no bridge is added, so the screen stays
        // blank.
        if (!TextUtils.isEmpty(url)) {
            mWebView.addJavascriptInterface(this, "landlord");
            // The token is joined with "&", so the URL is expected to carry a query already; for
            // example "page?id=7" becomes "page?id=7&token=abc".
            mWebView.loadUrl(url + "&token=" + CacheData.getString("token", ""));
        }
    }

    /**
     * Bridge methods are invoked by the page's script; RESULT_OK reports back to whichever screen
     * started this one for a result.
     */
    @JavascriptInterface
    public void finishPage() {
        setResult(RESULT_OK);
        finish();
    }

    @JavascriptInterface
    public void deleteListing() {
        // The event goes out before the screen closes, so subscribers hear of the deletion even
        // though this activity then finishes.
        EventBus.getDefault().post(new DeleteListingEvent());
        setResult(RESULT_OK);
        finish();
    }

    @JavascriptInterface
    public void accessRecords(String roomId) {
        // roomId is passed through as the page gave it, including null.
        Intent intent = new Intent(this, AccessRecordsActivity.class);
        intent.putExtra("roomId", roomId);
        startActivity(intent);
    }

    @JavascriptInterface
    public void checkDetails(String roomId) {
        Intent intent = new Intent(this, CheckDetailsActivity.class);
        intent.putExtra("roomId", roomId);
        startActivity(intent);
    }

    @JavascriptInterface
    public void makeCall(String phone) {
        // The page's text goes to CallDialHelp as given, with no check here.
        CallDialHelp.call(this, phone);
    }

    /** An uploaded picture's address goes to the page's getPhoto(url). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPhoto(UploadImageEvent event) {
        // MAIN mode delivers this on the UI thread, which loadUrl needs. A path "a.jpg" becomes
        // javascript:getPhoto('a.jpg').
        if (event != null && mWebView != null) {
            mWebView.loadUrl("javascript:getPhoto('" + event.getPath() + "')");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the two request codes BaseWebView uses are handled here; any other result is left
        // to the base class.
        if (requestCode != BaseWebView.REQUEST_ALBUM && requestCode != BaseWebView.REQUEST_CAMERA) {
            return;
        }
        Uri result = null;
        if (resultCode == RESULT_OK) {
            // The camera returns no data because the picture was written to imageUri, which was
            // set before the capture. An album pick carries its Uri in data. Any result other than
            // RESULT_OK leaves null.
            result = requestCode == BaseWebView.REQUEST_CAMERA ? mWebView.imageUri : data == null ? null : data.getData();
        }
        // Only one pending callback is answered, then cleared, so a later result cannot reach a
        // callback the page has finished with.
        if (mWebView.mUploadMessage != null) {
            mWebView.mUploadMessage.onReceiveValue(result);
            mWebView.mUploadMessage = null;
        } else if (mWebView.mValueCallback != null) {
            // The newer callback takes an array; nothing picked is reported as null rather than as
            // an empty array.
            mWebView.mValueCallback.onReceiveValue(result == null ? null : new Uri[]{result});
            mWebView.mValueCallback = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before destroying the view keeps getPhoto from calling into a destroyed
        // WebView.
        EventBus.getDefault().unregister(this);
        mWebView.destroy();
        super.onDestroy();
    }
}
