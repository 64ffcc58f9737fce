package com.cyvetec.comic.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.R;
import com.cyvetec.comic.rest.model.API.AllUsablePayResponse;
import com.cyvetec.comic.ui.adapter.UsablePayAdapter;
import com.cyvetec.comic.util.RetrofitErrorUtil;
import com.cyvetec.comic.util.Utility;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 支付, opened from the settings: the pay types the server lets the app use, of those the app
 * knows. No goods are named here, so no order is made and the adapter gets no pay listener.
 */
public class PayTypeFragment extends ButterKnifeFragment {

    /** The pay types the app can pay with: those CreatePayOrderResponse holds an order for. */
    static final String PAY_TYPES = "ALIPAY,WXPAY,QQPAY";

    /**
     * The adapter is created in onCreateView. The response callback uses it only after checking
     * that the view still exists.
     */
    UsablePayAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new UsablePayAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_pay_type;
    }

    /**
     * The request is made here, after onCreateView has set up the adapter, so the callback always
     * finds it.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The types go to the server as one comma-separated string, and it answers with the ones
        // it allows.
        KKMHApp.getRestClient().getPayType(PAY_TYPES, new Callback<AllUsablePayResponse>() {
            @Override
            public void onResponse(Call<AllUsablePayResponse> call, Response<AllUsablePayResponse> response) {
                if (Utility.isActivityInvalid(getActivity()) || isViewDestroyed()) {
                    return;
                }
                if (!RetrofitErrorUtil.isResponseError(getActivity(), response)) {
                    // The body replaces the adapter's data. After an error response the list stays
                    // as it was.
                    adapter.setPayResponse(response.body());
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(Call<AllUsablePayResponse> call, Throwable t) {
                // A failure after the screen has closed shows nothing.
                if (Utility.isActivityInvalid(getActivity()) || isViewDestroyed()) {
                    return;
                }
                RetrofitErrorUtil.showDefaultError(getActivity());
            }
        });
    }
}
