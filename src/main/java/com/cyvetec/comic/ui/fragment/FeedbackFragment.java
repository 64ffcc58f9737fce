package com.cyvetec.comic.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.cyvetec.comic.KKMHApp;
import com.cyvetec.comic.R;
import com.cyvetec.comic.manager.Client;
import com.cyvetec.comic.rest.model.API.FeedbackResponse;
import com.cyvetec.comic.util.RetrofitErrorUtil;
import com.cyvetec.comic.util.UIUtil;
import com.cyvetec.comic.util.Utility;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 意见反馈, opened from the settings: the content and an optional contact go to the server with
 * the device, os, resolution and version from Client. Empty content is not sent; a sent
 * feedback closes the screen, a failed one keeps the text.
 */
public class FeedbackFragment extends ButterKnifeFragment {

    /**
     * Both fields are looked up in onCreateView, not bound, and stay null until it has run.
     */
    EditText mContent;
    EditText mContact;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mContent = (EditText) view.findViewById(R.id.feedback_content);
        mContact = (EditText) view.findViewById(R.id.feedback_contact);
        view.findViewById(R.id.feedback_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        return view;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_feedback;
    }

    /**
     * The content is trimmed, so text of only spaces counts as empty and nothing is sent. The
     * contact is trimmed too, and it is sent even when empty.
     */
    final void send() {
        String content = mContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            UIUtil.showToast(getActivity(), "请填写反馈内容");
            return;
        }
        KKMHApp.getRestClient().postFeedback(content, Client.model, Client.osVersion, Client.screenSize,
                Client.versionName, mContact.getText().toString().trim(), new Callback<FeedbackResponse>() {
                    @Override
                    public void onResponse(Call<FeedbackResponse> call, Response<FeedbackResponse> response) {
                        // The reply can arrive after the screen has closed. Without this check the
                        // toast and finish would touch a finished activity.
                        if (Utility.isActivityInvalid(getActivity()) || isViewDestroyed()) {
                            return;
                        }
                        // Only a successful response closes the screen. An error response leaves
                        // both fields as typed, so the user can send again.
                        if (!RetrofitErrorUtil.isResponseError(getActivity(), response)) {
                            UIUtil.showToast(getActivity(), "感谢您的反馈");
                            // This finishes the hosting activity, not just this fragment.
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void onFailure(Call<FeedbackResponse> call, Throwable t) {
                        if (Utility.isActivityInvalid(getActivity()) || isViewDestroyed()) {
                            return;
                        }
                        RetrofitErrorUtil.showDefaultError(getActivity());
                    }
                });
    }
}
