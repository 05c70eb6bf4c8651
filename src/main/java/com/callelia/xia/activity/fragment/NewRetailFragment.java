/*
 * Inflates the fragment_new_retail layout and nothing more: it binds no views, sets no listeners
 * and holds no state. newInstance only calls the constructor.
 */
package com.callelia.xia.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.callelia.xia.R;
import com.bradeno.ui.base.BaseFragment;

public class NewRetailFragment extends BaseFragment{

    public static NewRetailFragment newInstance(){
        return new NewRetailFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_new_retail, container, false);
        return view;
    }

}
