/*
 * Lists album folders in a RecyclerView and marks one row as selected. Each row shows the folder's
 * name and an image loaded from its directory file. Tapping a row moves the selection and rebinds
 * both the old and the new row. When the context is an AlbumView, the tap also reports the chosen
 * folder to it.
 */
package com.cyvetec.comic.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyvetec.comic.R;
import com.cyvetec.comic.ui.photo.album.AlbumFolderInfo;
import com.cyvetec.comic.ui.photo.album.AlbumView;
import com.cyvetec.comic.util.Utility;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.List;

public class AlbumFolderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<AlbumFolderInfo> folders;
    /**
     * Index of the highlighted row. It starts at 0, so the first folder shows as selected before
     * any tap.
     */
    private int selectedPosition = 0;
    private Context context;

    /**
     * Does not notify the RecyclerView; the caller must trigger a refresh after replacing the
     * list.
     */
    public void setFolders(List<AlbumFolderInfo> folders) {
        this.folders = folders;
    }

    public AlbumFolderAdapter(Context context, List<AlbumFolderInfo> folders) {
        this.context = context;
        this.folders = folders;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.album_directory_item, parent, false);
        return new FolderViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        FolderViewHolder folderViewHolder = (FolderViewHolder)holder;
        // Selection state is applied before the null check, so a row whose folder is missing still
        // shows the correct highlight.
        boolean selected = position == selectedPosition;
        folderViewHolder.folderName.setSelected(selected);
        folderViewHolder.folderSelected.setVisibility(selected?View.VISIBLE:View.INVISIBLE);

        AlbumFolderInfo folderInfo = getFolder(position);
        if(null != folderInfo) {
            File file = folderInfo.getDirectory();
            String name = folderInfo.getName();
            folderViewHolder.folderName.setText(name);
            // fit() scales to the ImageView's measured size, centerInside keeps the whole image
            // visible, and img_error is shown if loading fails.
            Picasso.with(context).load(file).priority(Picasso.Priority.HIGH).fit().centerInside().error(R.drawable.img_error)
                    .into(folderViewHolder.folderIcon);

        }
    }

    public AlbumFolderInfo getFolder(int position) {
        return Utility.getSafe(folders, position);
    }

    @Override
    public int getItemCount() {
        return Utility.sizeOf(folders);
    }

    public class FolderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        @BindView(R.id.iv_album_cover)
        ImageView folderIcon;
        @BindView(R.id.tv_directory_name)
        TextView folderName;
        @BindView(R.id.iv_select_icon)
        ImageView folderSelected;

        public FolderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int selectedPos = getAdapterPosition();
            int lastSelectedPosition= selectedPosition;
            selectedPosition = selectedPos;
            // Both rows are rebound so the old one loses its highlight and the new one gains it.
            // For example, tapping row 3 while row 0 is selected rebinds rows 0 and 3.
            notifyItemChanged(lastSelectedPosition);
            notifyItemChanged(selectedPosition);

            // Only a context that implements AlbumView gets the callback; otherwise the tap just
            // moves the highlight.
            if(context instanceof AlbumView){
                ((AlbumView)context).onFolderSelected(getFolder(selectedPos));
            }
        }
    }
}
