/*
 * Reads SaveProfileInformation only when the view is created, so a login made while this page
 * exists shows only once its view is created again. Guests get the empty login layout, which is
 * made visible here.
 */
package com.mirolix.sabjilelo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mirolix.sabjilelo.R;
import com.mirolix.sabjilelo.activity.LoginActivity;
import com.mirolix.sabjilelo.service.model.LoginProfile;
import com.mirolix.sabjilelo.sharedpreff.SaveProfileInformation;

/**
 * The Profile page: the stored profile's name and number, or the login prompt without a session.
 */
public class ProfileFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        SaveProfileInformation saveProfileInformation = new SaveProfileInformation(getActivity());
        // With a session, the stored profile fills the name and mobile views; the empty layout's
        // visibility is left as the layout file sets it.
        if (saveProfileInformation.checkSession()) {
            LoginProfile profile = saveProfileInformation.getUserProfile();
            ((TextView) view.findViewById(R.id.profile_name)).setText(profile.getName());
            ((TextView) view.findViewById(R.id.profile_mobile)).setText(profile.getPhoneNumber());
        } else {
            view.findViewById(R.id.empty_login_view_layout).setVisibility(View.VISIBLE);
        }
        // The listener is attached whether or not there is a session, so the login button works
        // whenever it is visible.
        view.findViewById(R.id.login_page_empty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), LoginActivity.class));
            }
        });
        return view;
    }
}
