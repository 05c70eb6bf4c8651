/*
 * Embeds a BaseWebView that shows HtmlUrl.rentAudit with the cached token. The fragment is exposed
 * to page scripts as landlord so the page can start a phone call. The WebView is built in
 * afterView once the activity exists. updateData destroys it and builds a new one so the page
 * reloads with the current token, and onDestroy releases it.
 */
package com.callelia.xia.activity.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;

import com.callelia.xia.R;
import com.callelia.xia.until.BaseWebView;
import com.callelia.xia.until.HtmlUrl;
import com.bradeno.cacheData.CacheData;
import com.bradeno.ui.base.BaseFragment;
import com.bradeno.utils.CallDialHelp;

public class AppointmentRecordFragment extends BaseFragment {
    LinearLayout layContext;
    private BaseWebView mWebView;

    public static AppointmentRecordFragment newInstance() {
        return new AppointmentRecordFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_appointment_record, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        layContext = view.findViewById(R.id.layContext);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        afterView();
    }

    void afterView() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        // The WebView is created in code and added to layContext rather than declared in the
        // layout, so updateData can replace it with a fresh instance.
        mWebView = new BaseWebView(getActivity());
        mWebView.setLayoutParams(layoutParams);
        layContext.addView(mWebView);
        setWebView(HtmlUrl.rentAudit);
    }

    @Override
    public void updateData() {
        super.updateData();
        // Nothing happens before afterView has built the first WebView. The old view is removed
        // from layContext and destroyed before the new one is added, so the container holds
        // exactly one.
        if (mWebView != null) {
            recycleWebView();
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT);
            mWebView = new BaseWebView(getActivity());
            mWebView.setLayoutParams(layoutParams);
            layContext.addView(mWebView);
            setWebView(HtmlUrl.rentAudit);
        }
    }

    public void setWebView(String url) {
        if (!TextUtils.isEmpty(url)) {
            mWebView.addJavascriptInterface(this, "landlord");
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            String token = CacheData.getString("token", "");
            // The token is appended after an ampersand, so it follows the parameters already in
            // the URL.
            mWebView.loadUrl(url + "&token=" + token);
        }
    }

    /**
     * 回收内存
     */
    protected void recycleWebView() {
        // Detaching comes first, then loading and JavaScript are stopped before destroy. mWebView
        // becomes null only if destroy does not throw.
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

    @JavascriptInterface
    public void makeCall(final String phone) { //点击电话按钮

        // The page calls this on its bridge thread, so the call is posted to the main thread.
        Handler mhandler = new Handler(Looper.getMainLooper());
        mhandler.post(new Runnable() {
            @Override
            public void run() {
                // getActivity is read when the runnable runs on the main thread, not when the page
                // makes the call.
                CallDialHelp.call(getActivity(), phone);
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The WebView is released together with the fragment; a null mWebView is skipped.
        recycleWebView();
    }
}
