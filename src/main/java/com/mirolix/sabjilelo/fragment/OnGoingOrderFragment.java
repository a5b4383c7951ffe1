/*
 * For a signed-in user, fetches the user's orders, keeps those whose status is "0", reverses their
 * order and shows them with OnGoingViewAdapter. Without a session no request is made and the login
 * prompt layout is shown instead. The login button opens the login screen either way.
 */
package com.mirolix.sabjilelo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirolix.sabjilelo.R;
import com.mirolix.sabjilelo.activity.LoginActivity;
import com.mirolix.sabjilelo.adapter.OnGoingViewAdapter;
import com.mirolix.sabjilelo.model.HistoryOrderList;
import com.mirolix.sabjilelo.service.RetrofitServerManager;
import com.mirolix.sabjilelo.sharedpreff.SaveProfileInformation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OnGoingOrderFragment extends Fragment {

    RecyclerView recyclerViewOnGoing;
    RelativeLayout loginPage;
    ProgressBar progress_bar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_on_going_order, container, false);
        recyclerViewOnGoing = view.findViewById(R.id.recyclerview_ongoing);
        // Fixed size means the list's own size does not depend on its adapter contents.
        recyclerViewOnGoing.setHasFixedSize(true);
        progress_bar = view.findViewById(R.id.progress_bar);
        recyclerViewOnGoing.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        loginPage = view.findViewById(R.id.empty_login_view_layout);
        SaveProfileInformation saveProfileInformation = new SaveProfileInformation(getActivity());
        // The session check decides whether the order request is made at all; without it the list
        // stays empty behind the login prompt.
        if (saveProfileInformation.checkSession()) {
            getOnGoingData();
        } else {
            loginPage.setVisibility(View.VISIBLE);
        }
        // The login button listener is attached whether or not a session exists.
        Button loginPageEmpty = view.findViewById(R.id.login_page_empty);
        loginPageEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), LoginActivity.class);
                startActivity(intent);
            }
        });
        return view;
    }


    /**
     * Uses the same order request as HistoryOrderFragment and differs only in which statuses it
     * keeps and in skipping empty responses.
     */
    void getOnGoingData() {
        progress_bar.setVisibility(View.VISIBLE);
        new RetrofitServerManager(getContext()).getMyOrderData(new RetrofitServerManager.ICallbackHistoryPage() {
            @Override
            public void callback(List<HistoryOrderList.History> historyList) {
                progress_bar.setVisibility(View.GONE);
                // A failed (null) or empty response leaves the list with no adapter at all. A
                // non-empty response with no status "0" order still sets an empty adapter.
                if (historyList != null && historyList.size() != 0) {
                    List<HistoryOrderList.History> ongoingList = new ArrayList<>();
                    for (HistoryOrderList.History history : historyList) {
                        // Only status "0" counts as ongoing here; statuses "1" and "2" are shown
                        // by HistoryOrderFragment, and status is compared as text.
                        if (history.getStatus().equals("0")) {
                            ongoingList.add(history);
                        }
                    }
                    // Reverses the server's order, so the last order returned appears first: A, B,
                    // C is displayed as C, B, A.
                    Collections.reverse(ongoingList);
                    OnGoingViewAdapter onGoingViewAdapter = new OnGoingViewAdapter(getActivity(), ongoingList);
                    recyclerViewOnGoing.setAdapter(onGoingViewAdapter);
                }
            }
        });
    }
}
