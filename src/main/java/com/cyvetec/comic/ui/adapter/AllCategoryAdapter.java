/*
 * Shows a list of search categories as tappable rows and marks one selected row with a pressed
 * background. Callers supply the list and the first selection through setCategories, can move the
 * highlight with setSelectedPosition, and get taps through CategoryClickListener with the tapped
 * row's index. Every row has the same view type, so onBindViewHolder always hands the holder to
 * bindData, which reads the adapter's list and selectedPosition directly.
 */
package com.cyvetec.comic.ui.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvetec.comic.R;
import com.cyvetec.comic.rest.model.SearchCategory;
import com.cyvetec.comic.util.UIUtil;

import java.util.List;

public class AllCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

	private List<SearchCategory> categories;
	/**
	 * Index of the highlighted row; it is not checked against the list size, so a value outside
	 * the list just highlights nothing.
	 */
	private int selectedPosition = 0;
	public interface CategoryClickListener {
		void onCategoryClick(int cateIndex);
	}
	private CategoryClickListener clickListener;

	public AllCategoryAdapter(CategoryClickListener clickListener) {
		this.clickListener = clickListener;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitem_all_category, parent, false);
		return new CategoryItemViewHolder(view);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		switch (getItemViewType(position)) {
			case 0:
				CategoryItemViewHolder autoCinemaCategoryItem = (CategoryItemViewHolder) holder;
				autoCinemaCategoryItem.bindData(position);
				break;
			default:
				break;
		}
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public int getItemCount() {
		// A null list gives zero rows, so bindData is never reached while categories is null.
		return categories == null?0:categories.size();
	}

	/**
	 * Clears the previously held list in place before dropping it, unless it is the list being set,
	 * so a caller still holding a replaced list sees it emptied.
	 */
	public void setCategories(List<SearchCategory> categories, int initPosition) {
		if (this.categories != null && this.categories != categories) {
			this.categories.clear();
			this.categories = null;
		}
		this.categories = categories;
		this.selectedPosition = initPosition;
		notifyDataSetChanged();
	}

    /**
     * Rebinds every row, because both the old highlighted row and the new one must redraw.
     */
    public void setSelectedPosition(int position){
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

	class CategoryItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		private int position;
		@BindView(R.id.category_item_layout)
		RelativeLayout categoryLayout;
		@BindView(R.id.category_title)
		TextView categoryTitle;

		public CategoryItemViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
			categoryLayout.setOnClickListener(this);
		}

		public void bindData(int position) {
			// Kept so that the click listener, attached once in the constructor, reports the row
			// this recycled holder now shows.
			this.position = position;
			final SearchCategory entity = categories.get(position);
			categoryTitle.setText(entity.getTitle());
            if (selectedPosition == position) {
                categoryTitle.setBackgroundDrawable(UIUtil.getDrawable(R.drawable.bg_find_category_pressed));
            } else {
                categoryTitle.setBackgroundDrawable(UIUtil.getDrawable(R.drawable.bg_find_category_normal));
            }
		}

		@Override
		public void onClick(View v) {
			// Records the tap without notifying the adapter, so the backgrounds change only when
			// rows are next rebound, for example through setSelectedPosition.
			selectedPosition = position;
			if (clickListener != null) {
				clickListener.onCategoryClick(selectedPosition);
			}
		}
	}
}
