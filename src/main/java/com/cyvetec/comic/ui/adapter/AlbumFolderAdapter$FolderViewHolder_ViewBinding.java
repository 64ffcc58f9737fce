/*
 * Binds the cover image, name text and selection icon of one folder row into a FolderViewHolder's
 * fields. unbind() sets them and target to null, and because target is null afterwards, a second
 * unbind throws IllegalStateException.
 */
package com.cyvetec.comic.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cyvetec.comic.R;

public class AlbumFolderAdapter$FolderViewHolder_ViewBinding<T extends AlbumFolderAdapter.FolderViewHolder> implements Unbinder {
    protected T target;

    public AlbumFolderAdapter$FolderViewHolder_ViewBinding(T t, View view) {
        this.target = t;
        t.folderIcon = Utils.findRequiredViewAsType(view, R.id.iv_album_cover, "field 'folderIcon'", ImageView.class);
        t.folderName = Utils.findRequiredViewAsType(view, R.id.tv_directory_name, "field 'folderName'", TextView.class);
        // iv_select_icon is the mark that onBindViewHolder shows only on the selected folder's
        // row.
        t.folderSelected = Utils.findRequiredViewAsType(view, R.id.iv_select_icon, "field 'folderSelected'", ImageView.class);
    }

    @Override
    public void unbind() {
        T t = this.target;
        if (t == null) throw new IllegalStateException("Bindings already cleared.");
        t.folderIcon = null;
        t.folderName = null;
        t.folderSelected = null;
        this.target = null;
    }
}
