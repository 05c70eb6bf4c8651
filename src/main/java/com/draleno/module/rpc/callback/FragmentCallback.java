package com.draleno.module.rpc.callback;

import android.content.Context;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;

/**
 * Callback of a call made by a fragment; skipped once the fragment is detached.
 */
public class FragmentCallback<T> extends RpcCallback<T> {
    private final WeakReference<Fragment> fragment;

    public FragmentCallback(Fragment fragment) {
        this.fragment = new WeakReference<>(fragment);
    }

    @Override
    boolean isAlive() {
        Fragment f = fragment.get();
        return f != null && f.isAdded() && f.getActivity() != null;
    }

    @Override
    Context context() {
        return fragment.get().getActivity();
    }
}
