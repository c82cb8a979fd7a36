package app.filelist;

import android.view.View;

public class AdapterClickForwarder implements View.OnClickListener {
    public final EntryAdapter adapter;
    public final EntryAdapter.EntryViewHolder holder;
    public AdapterClickForwarder(EntryAdapter adapter, EntryAdapter.EntryViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
    @Override
    public void onClick(View v) {
        // Forwards with the position current at click time. The adapter's itemClickListener must
        // be non-null then.
        adapter.itemClickListener.onItemClick(holder.getAdapterPosition(), v);
    }
}
