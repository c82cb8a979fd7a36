/*
 * Routes a click on a row view to the adapter's itemClickListener with the holder's position read
 * at click time, which is NO_POSITION (-1) if the holder is unbound.
 */
package app.filelist;

import android.view.View;

public class AdapterClickForwarder implements View.OnClickListener {
    public final FolderAdapter adapter;
    public final FolderAdapter.FolderViewHolder holder;
    public AdapterClickForwarder(FolderAdapter adapter, FolderAdapter.FolderViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
    @Override
    public void onClick(View v) {
        adapter.itemClickListener.onItemClick(holder.getAdapterPosition(), v);
    }
}
