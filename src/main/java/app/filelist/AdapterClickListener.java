/*
 * Sends a click on a row view to the adapter's itemClickListener, passing the position the holder
 * has when clicked, or NO_POSITION (-1) once it is unbound.
 */
package app.filelist;

import android.view.View;

public class AdapterClickListener implements View.OnClickListener {
    public final FolderAdapter adapter;
    public final FolderAdapter.FolderViewHolder holder;
    public AdapterClickListener(FolderAdapter adapter, FolderAdapter.FolderViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
    @Override
    public void onClick(View v) {
        adapter.itemClickListener.onItemClick(holder.getAdapterPosition(), v);
    }
}
