/*
 * Shows the files picked for upload as rows with name, formatted size and a delete control, and
 * reports delete taps by row position to one optional listener. The adapter reads the caller's
 * list in place, so whoever removes an entry must also notify the adapter.
 */
package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.yu.wrcloud.R;
import com.yu.wrcloud.data.file.FileInfo;

import java.util.List;

import app.files.FileUtils;
import listener.OnItemClickListener;

/** The rows of the files picked for upload: name, size and a delete button. */
public class UploadFileAdapter extends RecyclerView.Adapter<UploadFileAdapter.ViewHolder> {
    /**
     * Stored by reference, not copied; getItemCount and every bind read the caller's list as it is
     * now.
     */
    public final List<FileInfo> files;
    public OnItemClickListener onDeleteClickListener;

    public UploadFileAdapter(List<FileInfo> files) {
        this.files = files;
    }

    public void setOnDeleteClickListener(OnItemClickListener listener) {
        onDeleteClickListener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_upload_file, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        FileInfo info = files.get(position);
        holder.name.setText(info.getFileName());
        holder.size.setText(FileUtils.formatFileSize(info.getFileLength()));
        // The position is read when the click happens, not captured at bind time, because rows can
        // shift after binding. A click is ignored when no listener is set or the row reports
        // NO_POSITION, for example while it is being removed.
        holder.delete.setOnClickListener(v -> {
            int adapterPosition = holder.getBindingAdapterPosition();
            if (onDeleteClickListener != null && adapterPosition != RecyclerView.NO_POSITION) onDeleteClickListener.onItemClick(adapterPosition, v);
        });
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView name;
        public final TextView size;
        public final View delete;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.upload_file_name);
            size = itemView.findViewById(R.id.upload_file_size);
            delete = itemView.findViewById(R.id.upload_file_delete);
        }
    }
}
