/*
 * Shows album images as square thumbnails in a RecyclerView and handles taps in multi-select or
 * single-select mode. The constructor sizes each cell from the screen width, and onBindViewHolder
 * applies that size and loads the file with Picasso. Taps flip each ImageInfo's selected flag and
 * keep selectedCount in step in multi-select mode. Taps also report the image to the context when
 * it is an AlbumView. A tap on an image that has a file first passes through isImageSizeValid,
 * which rejects files over 20 MB and very tall images.
 */
package com.cyvetec.comic.ui.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvetec.comic.R;
import com.cyvetec.comic.ui.photo.album.AlbumView;
import com.cyvetec.comic.ui.photo.album.ImageInfo;
import com.cyvetec.comic.util.LogUtil;
import com.cyvetec.comic.util.UIUtil;
import com.cyvetec.comic.util.Utility;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class AlbumImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ImageInfo> images;
    /**
     * Side length in pixels of every square cell.
     */
    private int itemSize;
    /**
     * Count of selected images in multi-select mode; taps change it and setSelectedCount overrides
     * it.
     */
    private int selectedCount;
    private Context context;
    /**
     * Limit on selectedCount in multi-select mode; it is 9 unless setMaxCount changes it.
     */
    private int maxCount = 9;
    private boolean multiSelect = true;


    public AlbumImageAdapter(Context context, List<ImageInfo> images) {
        // Four cells per row minus four gaps of album_image_item_space. For example, a 1080 px
        // width with an 8 px space gives (1080 - 32) / 4 = 262 px.
        itemSize = (Utility.getScreenWidth(context) - 4*UIUtil.getDimensionPixelSize(R.dimen.album_image_item_space))/4;
        this.context = context;
        this.images = images;
        this.selectedCount = 0;
    }

    /**
     * No notify call here; the caller must refresh the RecyclerView after replacing the list.
     */
    public void setImages(List<ImageInfo> images) {
        this.images = images;
    }

    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.album_image_item, parent, false);
        return new ImageViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ImageViewHolder imageViewHolder = (ImageViewHolder)holder;
        ImageInfo imageInfo = getImage(position);

        if(null!= imageInfo) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageViewHolder.image.getLayoutParams();
            // Sets square params when the cell has none, and otherwise resizes and relayouts only
            // if the width differs, so a recycled cell already at itemSize is left alone. The cast
            // relies on the image sitting in a RelativeLayout.
            if (null == layoutParams) {
                layoutParams = new RelativeLayout.LayoutParams(itemSize, itemSize);
                imageViewHolder.image.setLayoutParams(layoutParams);
            }else if(layoutParams.width != itemSize) {
                layoutParams.width = itemSize;
                layoutParams.height = itemSize;
                imageViewHolder.image.requestLayout();
            }

            // Applied on every bind so a recycled cell never keeps the previous image's mark.
            imageViewHolder.mSelected.setSelected(imageInfo.isSelected());

            // Resizing to itemSize with centerCrop gives a square thumbnail that fills the cell.
            Picasso.with(context).load(imageInfo.getFile()).priority(Picasso.Priority.HIGH).centerCrop()
                    .resize(itemSize, itemSize).placeholder(R.drawable.img_default).error(R.drawable.img_error).into(imageViewHolder.image);
        }

    }

    public ImageInfo getImage(int position) {
        return Utility.getSafe(images, position);
    }

    @Override
    public int getItemCount() {
        return Utility.sizeOf(images);
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        @BindView(R.id.iv_album_item)
        ImageView image;
        @BindView(R.id.image_select)
        View mSelected;

        public ImageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int pos = getAdapterPosition();
            // -1 is RecyclerView.NO_POSITION, which the holder reports when it has no adapter
            // position, for example during removal.
            if(pos == -1){
                return;
            }
            ImageInfo imageInfo = getImage(pos);
            if(null==imageInfo){
                return;
            }

            if(multiSelect){
                //多选  当已到选取的最大照片数量时无法继续选择
                boolean isSelected = !imageInfo.isSelected();
                // Only selecting is blocked at the limit; deselecting is not. For example, with
                // maxCount 9 and 9 selected, tapping an unselected image shows the toast and
                // returns.
                if(isSelected && selectedCount>=maxCount){
                    UIUtil.showToast(context, UIUtil.getFormattedString(R.string.photo_max_select_count, maxCount));
                    return;
                }

                // The size check runs for deselecting taps as well as selecting ones; a failed
                // check leaves everything unchanged.
                if(null != imageInfo.getFile()) {
                    boolean valid = isImageSizeValid(imageInfo.getFile());
                    if(!valid) {
                        return;
                    }
                }

                imageInfo.setSelected(isSelected);
                mSelected.setSelected(isSelected);
                // selectedCount changes only after every check has passed, so it stays equal to
                // the number of selected images as long as it started in step.
                if(isSelected){
                    selectedCount++;
                } else {
                    selectedCount--;
                }
            }else{
                if(imageInfo.isSelected()){
                    //单选 已选的照片无法再选
                    return;
                }
                if(null != imageInfo.getFile()) {
                    boolean valid = isImageSizeValid(imageInfo.getFile());
                    if(!valid) {
                        return;
                    }
                }

                // Single select: the tapped image becomes selected, and another image that was
                // selected is cleared.
                imageInfo.setSelected(true);
                mSelected.setSelected(true);
                if(images != null){
                    for(int i = 0;i<getItemCount();i++){
                        ImageInfo image = getImage(i);
                        // The loop stops after the first match, which is enough when at most one
                        // image was selected before the tap. The tapped cell was updated directly
                        // through mSelected, while the other cell is rebound through
                        // notifyItemChanged.
                        if(null!=image && image.isSelected() && i!=pos ){
                            image.setSelected(false);
                            notifyItemChanged(i);
                            break;
                        }
                    }
                }
            }

            // Called after the flags change in both modes, so the AlbumView sees the new selected
            // state.
            if(context instanceof AlbumView){
                ((AlbumView)context).onImageSelected(imageInfo);
            }

        }
    }

    /**
     * Returns true only when the file is at most 20 MB and is not a very tall image; on failure it
     * shows the matching toast itself.
     */
    private boolean isImageSizeValid(File file) {
        boolean ret = false;

        long size = file.length();
        // 20 * 1024 * 1024 = 20,971,520 bytes; the product fits in an int before it is widened to
        // long.
        long limit = 20 * 1024 * 1024;
        if(size > limit) {
            UIUtil.showToastResId(context, R.string.image_max_length_limit);
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Reads only the width and height into options without decoding the pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);
            int width = options.outWidth;
            int height = options.outHeight;
            if(LogUtil.debugEnabled) {
                Log.d(AlbumImageAdapter.class.getSimpleName(), "width:" + width + ", height:" + height);
            }
            // Rejects images taller than 4000 px whose height is more than six times the width,
            // using integer math. For example, 1000x6500 gives 650 > 600 and is rejected, while
            // 1000x5000 gives 500 and passes.
            if(height > 4000 && height * 100 / width > 600) {
                UIUtil.showToastResId(context, R.string.image_limit);
            } else {
                ret = true;
            }
        }

        return ret;
    }
}
