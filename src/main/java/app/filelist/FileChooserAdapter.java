/*
 * A paging adapter for the file chooser screens. Each FileInfo's type picks one of three rows: a
 * section header, a list row with icon and description, or a grid cell with a thumbnail. Images
 * load through Glide from the item's icon when it has one, otherwise from its uri. Every row gets
 * a click listener built with this adapter and its holder. A selection change is sent back through
 * updateSelection as a Boolean payload, so only the check mark is rebound. refresh comes from
 * PagingDataAdapter and satisfies Refresher.
 */
package app.filelist;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.paging.PagingDataAdapter;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.yu.wrcloud.R;
import com.yu.wrcloud.WrApplication;
import com.yu.wrcloud.data.file.FileInfo;

import java.util.List;
import java.util.Objects;

import app.files.DimenUtils;
import app.files.search.FileSearchViewModel;

import static app.glide.LogSubscriber.decodeText;

public class FileChooserAdapter extends PagingDataAdapter<FileInfo, RecyclerView.ViewHolder> implements adapter.Refresher {

    /**
     * Computed once, when the class loads, from the screen width at that moment; later rotation or
     * window resizing does not change it.
     */
    public static final int thumbSize;
    public final FileSearchViewModel viewModel;
    public final RequestOptions thumbOptions = new RequestOptions()
            .transform(
                    new CenterCrop(),
                    new RoundedCorners(18));

    // 网格缩略图高度：屏幕宽度减去四个 16dp 间距后三等分
    static {
        final Context context = WrApplication.appContext;
        final int screenWidth;
        // From API 31, the first version above R, the width comes from the current window metrics;
        // older versions use the display metrics' widthPixels.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            final WindowManager windowManager = (WindowManager) context.getSystemService(decodeText(""));
            screenWidth = windowManager.getCurrentWindowMetrics().getBounds().width();
        } else {
            screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        }
        // If dpToPx(16) returns 48, a 1080 px wide screen gives (1080 - 4 * 48) / 3 = 296 px, and
        // integer division drops any remainder.
        thumbSize = (screenWidth - DimenUtils.dpToPx(WrApplication.appContext, 16) * 4) / 3;
    }

    public FileChooserAdapter(FileSearchViewModel model) {
        super(new DiffUtil.ItemCallback<FileInfo>() {
            @Override
            public boolean areItemsTheSame(@NonNull FileInfo oldItem, @NonNull FileInfo newItem) {
                // Items match by id, but their contents count as unchanged only for the very same
                // object, so an equal but new FileInfo instance is always rebound.
                return oldItem.getId() == newItem.getId();
            }

            @Override
            public boolean areContentsTheSame(@NonNull FileInfo oldItem, @NonNull FileInfo newItem) {
                return oldItem == newItem;
            }
        });
        viewModel = model;
    }

    @Override
    public int getItemViewType(int position) {
        // A null item, which PagingDataAdapter returns for a placeholder, throws here. The type
        // returned must be -1, 0 or 1, the values onCreateViewHolder handles.
        final FileInfo fileInfo = Objects.requireNonNull(getItem(position));
        return fileInfo.getType();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final FileInfo file = getItem(position);
        if (holder instanceof HeaderViewHolder) {
            ((TextView) holder.itemView).setText(file.getFileName());
        } else if (holder instanceof FileViewHolder) {
            final boolean selected = file.isSelect();
            ((FileViewHolder) holder).checkBox.setSelected(selected);
            ((FileViewHolder) holder).fileName.setText(file.getFileName());
            // The icon takes priority, and the uri is loaded only when the icon is null.
            final Object icon = file.getFileIcon();
            Glide.with(holder.itemView.getContext())
                    .load(icon == null ? file.getUri() : icon)
                    .into(((FileViewHolder) holder).fileIcon);
            ((FileViewHolder) holder).fileDesc.setText(file.getFileDesc());
        } else if (holder instanceof GridFileViewHolder) {
            final Object icon = file.getFileIcon();
            final GridFileViewHolder viewHolder = (GridFileViewHolder) holder;
            viewHolder.checkBox.setSelected(file.isSelect());
            final ViewGroup.LayoutParams params = viewHolder.thumbnail.getLayoutParams();
            // The thumbnail height is forced to thumbSize on every bind. override with one value
            // makes Glide decode at that size in both dimensions, before the center crop and the
            // 18 px rounded corners.
            params.height = thumbSize;
            Glide.with(holder.itemView.getContext())
                    .load(icon == null ? file.getUri() : icon)
                    .override(params.height)
                    .apply(thumbOptions)
                    .into(viewHolder.thumbnail);
            // The grid cell shows the file description, not the file name, in its text view.
            viewHolder.fileName.setText(file.getFileDesc());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final RecyclerView.ViewHolder holder;
        switch (viewType) {
            case -1:
                final TextView textView = (TextView) inflater.inflate(R.layout.item_file_list_header, parent, false);
                holder = new HeaderViewHolder(textView);
                break;
            case 0:
                final View rootView = inflater.inflate(R.layout.item_file_list, parent, false);
                holder = new FileViewHolder(rootView);
                break;
            case 1:
                final View gridItemView = inflater.inflate(R.layout.item_grid_file, parent, false);
                holder = new GridFileViewHolder(gridItemView);
                break;
            default:
                // Any view type other than -1, 0 or 1 throws instead of producing a blank row.
                throw new IllegalStateException("ERROR");
        }
        // One listener per holder, created here rather than on each bind, receives both this
        // adapter and the holder.
        holder.itemView.setOnClickListener(new MultiActionClickListener(this, holder, 0));
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // With no payload this is a full bind. Otherwise the first payload is the Boolean sent by
        // updateSelection, and only the check mark is set, so images are not reloaded; header rows
        // ignore it.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            final boolean select = (boolean) payloads.get(0);
            if (holder instanceof FileViewHolder) {
                ((FileViewHolder) holder).checkBox.setSelected(select);
            } else if (holder instanceof GridFileViewHolder) {
                ((GridFileViewHolder) holder).checkBox.setSelected(select);
            }
        }
    }

    /**
     * Passes selected as a change payload, so RecyclerView calls the payload overload. For
     * example, updateSelection(3, true) marks row 3 without reloading its thumbnail.
     */
    public void updateSelection(int position, boolean selected) {
        notifyItemChanged(position, selected);
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(@NonNull TextView itemView) {
            super(itemView);
        }
    }

    public static class FileViewHolder extends RecyclerView.ViewHolder {

        public TextView fileName;
        public TextView fileDesc;
        public ImageView fileIcon;
        public ImageView checkBox;

        public FileViewHolder(@NonNull View itemView) {
            super(itemView);
            fileName = itemView.findViewById(R.id.file_name);
            fileIcon = itemView.findViewById(R.id.file_icon);
            fileDesc = itemView.findViewById(R.id.file_desc);
            checkBox = itemView.findViewById(R.id.file_check_box);
        }
    }

    public static class GridFileViewHolder extends RecyclerView.ViewHolder {

        /** 缩略图 */
        public ImageView thumbnail;
        public TextView fileName;
        public ImageView checkBox;

        public GridFileViewHolder(@NonNull View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.file_icon);
            fileName = itemView.findViewById(R.id.file_desc);
            checkBox = itemView.findViewById(R.id.file_check_box);
        }
    }

}
