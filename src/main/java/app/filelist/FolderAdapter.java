/*
 * Lists folders as plain text rows, using each row's root view directly as a TextView. One click
 * forwarder is attached per holder when the holder is created. It hands the adapter and the holder
 * to AdapterClickForwarder, so clicks can reach the listener set through setOnItemClickListener.
 */
package app.filelist;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yu.wrcloud.R;
import com.yu.wrcloud.data.LanzouFolder;

import java.util.List;

import listener.OnItemClickListener;

public class FolderAdapter
        extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {

    public final List<LanzouFolder> folders;
    /**
     * Stays null until setOnItemClickListener is called.
     */
    public OnItemClickListener itemClickListener;

    public FolderAdapter(List<LanzouFolder> folders) {
        this.folders = folders;
    }

    public static class FolderViewHolder extends RecyclerView.ViewHolder {
        public FolderViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull FolderViewHolder holder, int position) {
        ((TextView) holder.itemView).setText(folders.get(position).getFolderName());
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    @NonNull
    @Override
    public FolderViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                               int viewType) {
        var itemView = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_folder, parent, false);
        var holder = new FolderViewHolder(itemView);
        // The listener is registered here rather than in onBindViewHolder, so a recycled holder
        // keeps the same listener.
        itemView.setOnClickListener(new AdapterClickForwarder(this, holder));
        return holder;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
