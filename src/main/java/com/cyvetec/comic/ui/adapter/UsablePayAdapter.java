/*
 * Shows the available payment methods as a RecyclerView list and reports the method a user taps.
 * setPayResponse supplies the data, getItemCount and getItemViewType read its pay-type list, and
 * onBindViewHolder hands the entry at each position to a PayViewHolder. The holder loads the icon
 * and title and, on a tap, sends that entry's pay type string to the listener set through
 * setPayListener. Nothing here calls notify, so after setPayResponse the caller must refresh the
 * list.
 */
package com.cyvetec.comic.ui.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvetec.comic.R;
import com.cyvetec.comic.rest.model.API.AllUsablePayResponse;
import com.cyvetec.comic.rest.model.API.PayTypeResponse;
import com.cyvetec.comic.util.UIUtil;
import com.squareup.picasso.Picasso;

public class UsablePayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private OnPayListener payListener;
    private Activity activity;
    /**
     * Null until setPayResponse is called; every count and type check treats null the same as
     * having no pay types.
     */
    private AllUsablePayResponse payResponse;

    public UsablePayAdapter(Activity activity) {
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View inflate;
        switch (i) {
            case 0:
                inflate = LayoutInflater.from(this.activity).inflate(R.layout.pay_item_view, viewGroup, false);
                return new PayViewHolder(inflate);
            default:
                inflate = LayoutInflater.from(this.activity).inflate(R.layout.view_empty_content, viewGroup, false);
                return new EmptyViewHolder(inflate);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        int itemViewType = getItemViewType(i);
        PayViewHolder payViewHolder;
        switch (itemViewType) {
            case 0:
                payViewHolder = (PayViewHolder) viewHolder;
                // The position indexes pay_types directly, so row order is list order. With 3 pay
                // types, positions 0 to 2 bind get(0) to get(2).
                payViewHolder.setPayTypeResponse((PayTypeResponse) this.payResponse.getPay_types().get(i));
                // Must follow setPayTypeResponse, because bindData reads that response.
                payViewHolder.bindData();
                return;
            default:
                return;
        }
    }

    public void setPayListener(OnPayListener payListener) {
        this.payListener = payListener;
    }

    @Override
    public int getItemViewType(int i) {
        // Returns 0 when there is at least one pay type and -1 when the response, the list or its
        // entries are missing.
        return (this.payResponse == null || this.payResponse.getPay_types() == null || this.payResponse.getPay_types().size() == 0) ? -1 : 0;
    }

    @Override
    public int getItemCount() {
        // A null response or a null list gives 0 rows. Otherwise there is one row per pay type.
        return (this.payResponse == null || this.payResponse.getPay_types() == null) ? 0 : this.payResponse.getPay_types().size();
    }

    /**
     * Only stores the response. The list does not change until the caller notifies the adapter.
     */
    public void setPayResponse(AllUsablePayResponse allUsablePayResponse) {
        this.payResponse = allUsablePayResponse;
    }

    /**
     * Gets the pay_type string of the tapped row.
     */
    public interface OnPayListener {
        void onPayTypeSelected(String str);
    }

    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View view) {
            super(view);
        }
    }

    /**
     * One pay row. Its views are filled by ButterKnife, and its data comes from the adapter before
     * each bind.
     */
    public class PayViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.pay_icon)
        ImageView payIcon;
        @BindView(R.id.pay_layout)
        RelativeLayout payLayout;
        @BindView(R.id.pay_name)
        TextView payName;
        private PayTypeResponse payTypeResponse;

        public PayViewHolder(View view) {
            super(view);
            // Must run before the click listener is attached, because payLayout is null until the
            // binding fills it.
            ButterKnife.bind(this, view);
            this.payLayout.setOnClickListener(this);
        }

        public void setPayTypeResponse(PayTypeResponse payTypeResponse) {
            this.payTypeResponse = payTypeResponse;
        }

        public void bindData() {
            // Picasso loads the icon resized to a 40dp square, converted to pixels, into payIcon.
            Picasso.with(UsablePayAdapter.this.activity).load(this.payTypeResponse.getIcon_url()).resize(UIUtil.getDimensionPixelSize(R.dimen.dimens_40dp), UIUtil.getDimensionPixelSize(R.dimen.dimens_40dp)).into(this.payIcon);
            this.payName.setText(this.payTypeResponse.getTitle());
        }

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.pay_layout:
                    // With no listener set, the tap is ignored. Otherwise the pay type of the
                    // entry last bound to this holder is sent.
                    if (UsablePayAdapter.this.payListener != null) {
                        UsablePayAdapter.this.payListener.onPayTypeSelected(this.payTypeResponse.getPay_type());
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }
}
