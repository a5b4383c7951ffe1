/*
 * For a signed-in user, fetches the user's orders, keeps those with status "1" or "2", reverses
 * their order and shows them with OnGoingViewAdapter. Without a session no request is made and the
 * login prompt layout is shown; its button opens the login screen.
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

public class HistoryOrderFragment extends Fragment {
    RecyclerView recyclerViewHistory;
    RelativeLayout loginPage;
    ProgressBar progress_bar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_history_order, container, false);
        recyclerViewHistory = view.findViewById(R.id.recyclerview_ongoing);
        // Fixed size means the list's own size does not depend on its adapter contents.
        recyclerViewHistory.setHasFixedSize(true);
        recyclerViewHistory.setLayoutManager(new GridLayoutManager(getActivity(), 1));
        progress_bar = view.findViewById(R.id.progress_bar);
        loginPage = view.findViewById(R.id.empty_login_view_layout);
        SaveProfileInformation saveProfileInformation = new SaveProfileInformation(getActivity());
        // The session check decides whether the order request is made at all.
        if (saveProfileInformation.checkSession()) {
            getHistoryData();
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

    void getHistoryData() {
        progress_bar.setVisibility(View.VISIBLE);
        new RetrofitServerManager(getContext()).getMyOrderData(new RetrofitServerManager.ICallbackHistoryPage() {
            @Override
            public void callback(List<HistoryOrderList.History> historyList) {
                progress_bar.setVisibility(View.GONE);
                // A failed request arrives as null and leaves the list without an adapter; an
                // empty response still gets an empty adapter below.
                if (historyList == null) {
                    return;
                }
                List<HistoryOrderList.History> historyOrders = new ArrayList<>();
                for (HistoryOrderList.History history : historyList) {
                    // Statuses are compared as strings; orders with status "0" go to
                    // OnGoingOrderFragment from the same request, and any other status appears on
                    // neither screen.
                    if (history.getStatus().equals("1") || history.getStatus().equals("2")) {
                        historyOrders.add(history);
                    }
                }
                // Reverses the server's order, so the last order returned is shown first: A, B, C
                // is displayed as C, B, A.
                Collections.reverse(historyOrders);
                OnGoingViewAdapter onGoingViewAdapter = new OnGoingViewAdapter(getActivity(), historyOrders);
                recyclerViewHistory.setAdapter(onGoingViewAdapter);
            }
        });
    }
}
