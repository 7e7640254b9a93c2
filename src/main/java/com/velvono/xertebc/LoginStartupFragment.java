/*
 * Fragment for the login startup screen: it inflates its layout without attaching it to the
 * parent, and leaves all setup after view creation to the base class.
 */
package com.velvono.xertebc;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvono.xertebc.pro.R;

public class LoginStartupFragment extends BaseLoginFragment {

    /**
     * Takes no arguments, so no bundle is set on the fragment.
     */
    public static LoginStartupFragment newInstance() {
        LoginStartupFragment fragment = new LoginStartupFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.fragment_login_startup, viewGroup, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
    }
}
