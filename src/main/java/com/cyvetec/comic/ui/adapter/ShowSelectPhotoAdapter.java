/*
 * Shows picked photo paths as square thumbnails, plus one trailing cell that acts as an add
 * button, with a limit of nine photos. The cell size is fixed at construction from the screen
 * width. setPhotos replaces the list and notifies the listener. Each holder's clicks either remove
 * a photo from the shared list or, on the trailing cell, open AlbumActivity with the current
 * selection.
 */
package com.cyvetec.comic.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvetec.comic.R;
import com.cyvetec.comic.ui.listener.OnDataChangedListener;
import com.cyvetec.comic.ui.photo.album.AlbumActivity;
import com.cyvetec.comic.util.UIUtil;
import com.cyvetec.comic.util.Utility;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ShowSelectPhotoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Upper limit on photos: it gates setPhotos, hides the add cell once reached, and is passed to
     * the album picker.
     */
    private final int maxCount = 9;
    private List<String> photos;
    private Context context;
    private final int itemSize;
    private OnDataChangedListener listener;

    public ShowSelectPhotoAdapter(Context context) {
        this(context, null);
    }

    public ShowSelectPhotoAdapter(Context context, ArrayList<String> photos) {
        // Four cells per row with five gaps. For example, a 1080 px screen and a 12 px gap give
        // (1080 - 60) / 4 = 255 px squares.
        itemSize = (Utility.getScreenWidth(context) - UIUtil.getDimensionPixelSize(R.dimen.photo_select_item_space) * 5) / 4;
        this.context = context;
        this.photos = photos;
    }

    public int getItemSize() {
        return itemSize;
    }

    public int getSpanCount() {
        // The count includes the add cell, so 1 to 4 items give 1, 5 to 8 give 2, and 9 or more
        // give 3; nine photos make 10 items and return 3.
        int count = getItemCount();
        int spanCount;
        if (count <= 4) {
            spanCount = 1;
        } else {
            if (count > 4 && count <= 8) {
                spanCount = 2;
            } else {
                spanCount = 3;
            }
        }
        return spanCount;
    }

    public void setOnDataChangedListener(OnDataChangedListener listener) {
        this.listener = listener;
    }

    public void setPhotos(List<String> photos) {
        // Ignored once nine or more photos are held, or when Utility.isEmpty reports the new list
        // empty. Otherwise the list is taken as given, not copied.
        if (this.photos == null || this.photos.size() < maxCount) {
            if (!Utility.isEmpty(photos)) {
                this.photos = photos;
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onDataChanged();
                }
            }
        }
    }

    public List<String> getPhotos() {
        return photos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.photo_show_select_list_item, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ImageViewHolder imageHolder = (ImageViewHolder) holder;
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) imageHolder.image.getLayoutParams();
        // Each thumbnail is forced to an itemSize square. Params are created if the view has none,
        // and a relayout happens only when the width differs.
        if (params == null) {
            params = new FrameLayout.LayoutParams(itemSize, itemSize);
            imageHolder.image.setLayoutParams(params);
        } else if (params.width != itemSize) {
            params.width = itemSize;
            params.height = itemSize;
            imageHolder.image.requestLayout();
        }

        //判断是否是最后一个
        if (position == getItemCount() - 1) {
            imageHolder.clear.setVisibility(View.INVISIBLE);
            // The trailing cell's position equals the photo count, so at nine photos it is hidden
            // entirely and no more photos can be added.
            if (position >= maxCount) {
                imageHolder.image.setVisibility(View.INVISIBLE);
            } else {
                imageHolder.image.setVisibility(View.VISIBLE);
                imageHolder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageHolder.image.setImageResource(R.drawable.ic_add_photo);
            }
        } else {
            imageHolder.clear.setVisibility(View.VISIBLE);
            imageHolder.image.setVisibility(View.VISIBLE);
            String path = getPhoto(position);
            Picasso.with(context).load(new File(path)).centerCrop().resize(itemSize, itemSize).priority(Picasso.Priority.HIGH)
                    .into(imageHolder.image);
        }
    }

    @Override
    public int getItemCount() {
        // One more than the photo count for the trailing add cell, so an empty or null list still
        // shows that cell.
        return photos != null ? (photos.size() + 1) : 1;
    }

    public String getPhoto(int position) {
        return photos != null && position >= 0 && position < photos.size() ? photos.get(position) : null;
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        @BindView(R.id.image_item)
        ImageView image;
        @BindView(R.id.image_clear)
        View clear;

        public ImageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            image.setOnClickListener(this);
            clear.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int pos = getAdapterPosition();
            // getAdapterPosition is negative while the holder has no position, such as during a
            // pending update, and such clicks are ignored.
            if (pos >= 0) {

                switch (v.getId()) {
                    case R.id.image_clear:
                        if (photos != null && pos < photos.size()) {
                            // Only real photo cells can be removed. After removal the new last
                            // cell is rebound, so going from nine photos to eight brings the add
                            // icon back.
                            ShowSelectPhotoAdapter.this.notifyItemRemoved(pos);
                            photos.remove(pos);
                            ShowSelectPhotoAdapter.this.notifyItemChanged(getItemCount() - 1);
                            if (listener != null) {
                                listener.onDataChanged();
                            }
                        }
                        break;
                    case R.id.image_item:
                        // Tapping a photo does nothing. Only the trailing add cell opens the
                        // album, passing the limit and the current list cast to ArrayList.
                        if (pos == getItemCount() - 1) {
                            AlbumActivity.start((Activity) context, maxCount, true, (ArrayList<String>) photos);
                        }
                        break;
                }
            }
        }
    }
}
