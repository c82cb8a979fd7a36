/*
 * Binds a list of LanzouFile entries into one of two RecyclerView row layouts: a card with a
 * circular progress indicator, selection badge and action button, or a flat row with a horizontal
 * progress bar. useCardLayout picks the layout each time a holder is created. onCreateViewHolder
 * wires the optional listeners once per holder, and both onBindViewHolder overloads branch on the
 * holder's class. The payload overload applies small updates keyed by an Integer flag and falls
 * back to the full bind for empty payloads, and for unknown flags on cards. loadIcon picks and
 * loads the icon for both paths.
 */
package app.filelist;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.yu.wrcloud.R;
import com.yu.wrcloud.data.LanzouFile;
import com.yu.wrcloud.view.HorizontalProgressView;

import java.util.List;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import listener.OnItemClickListener;

public class FileListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference, not copied, so changes made through the same list show up on the next
     * bind; every position from a bind or a listener indexes into it.
     */
    public final List<LanzouFile> files;
    /**
     * Read only in onCreateViewHolder, so a change affects only holders created afterwards;
     * existing holders keep their layout, and binding copes with either kind by checking the
     * holder's class.
     */
    public boolean useCardLayout = true;
    /**
     * When true, a row whose progress is exactly 100 shows the done icon.
     */
    public boolean showDoneMark = false;
    /**
     * The listeners are attached in onCreateViewHolder only if non-null at that moment; each click
     * lambda reads the field when clicked, so a later non-null replacement still takes effect.
     */
    public OnItemClickListener itemClickListener;
    /**
     * Its presence also decides whether the full bind shows the card's action button.
     */
    public OnItemClickListener controlClickListener;
    public OnItemClickListener iconClickListener;
    /**
     * Fired by a plain click on the selection badge in the card layout, but by a long press on the
     * whole row in the flat layout.
     */
    public ItemActionListener longClickListener;

    public FileListAdapter(final @NonNull List<LanzouFile> files) {
        this.files = files;
    }

    @Override
    public void onBindViewHolder(final @NonNull RecyclerView.ViewHolder holder, final int position) {
        // The full bind resets every view the row uses, which is why the payload path falls back
        // to it.
        final LanzouFile file = files.get(position);

        if (holder instanceof FileViewHolder) {
            final FileViewHolder vh = ((FileViewHolder) holder);
            this.loadIcon(vh.icon, file);
            // A select count above zero marks the badge selected and shows the count, e.g. 2 shows
            // "2"; zero clears the text.
            vh.selectCountView.setSelected(file.getSelect() > 0);
            vh.selectCountView.setText(vh.selectCountView.isSelected() ? String.valueOf(file.getSelect()) : null);

            // Only progress strictly between 0 and 100 counts as transferring: 0 or 100 keep the
            // badge, while 37 hides it and shows the indicator at 37.
            boolean isTransmission = file.getProgress() > 0 && file.getProgress() < 100;
            vh.selectCountView.setVisibility(isTransmission ? View.INVISIBLE : View.VISIBLE);
            vh.progressView.setVisibility(isTransmission ? View.VISIBLE : View.INVISIBLE);
            // Progress is set even when the indicator is hidden, so it holds the current value if
            // a payload later shows it.
            vh.progressView.setProgressCompat(file.getProgress(), true);
            // GONE rather than INVISIBLE, so a finished row, or a list without a control listener,
            // gives the button's space back to the layout.
            vh.actionButton.setVisibility(file.getProgress() < 100 && controlClickListener != null ? View.VISIBLE : View.GONE);
            // The button's selected state mirrors isTransmission(), the same value payload flag 4
            // keeps in sync.
            vh.actionButton.setSelected(file.isTransmission());
            vh.doneIcon.setVisibility(showDoneMark && file.getProgress() == 100 ? View.VISIBLE : View.INVISIBLE);

            if (!TextUtils.isEmpty(file.getExtension())) { // 全名模式
                vh.nameView.setText(file.getNameAll());
                vh.detailView.setVisibility(View.VISIBLE);
                // State and time are joined with no separator between them, and " - " comes before
                // the size.
                vh.detailView.setText(file.getState() + file.getTime() + " - " + file.getSize());
            } else {
                // Without an extension the row shows the plain name, and TextUtils.isEmpty hides
                // the detail line for a null or empty description.
                vh.detailView.setVisibility(TextUtils.isEmpty(file.getDescribe()) ? View.GONE : View.VISIBLE);
                vh.detailView.setText(file.getDescribe());
                vh.nameView.setText(file.getName());
            }
        } else if (holder instanceof TransferViewHolder) {
            final TransferViewHolder vh = ((TransferViewHolder) holder);
            // The flat row shows selection through the row's own selected state instead of a
            // count.
            vh.itemView.setSelected(file.getSelect() > 0);
            this.loadIcon(vh.icon, file);
            vh.doneIcon.setVisibility(showDoneMark && file.getProgress() == 100 ? View.VISIBLE : View.INVISIBLE);

            if (!TextUtils.isEmpty(file.getExtension())) { // 全名模式
                // The horizontal bar's progress is set only for rows that have an extension.
                vh.progressBar.setProgress(file.getProgress());
                // setTextSize(float) is in sp: 11 for full names, 13 for plain names.
                vh.nameView.setTextSize(11);
                vh.nameView.setText(file.getNameAll());
                vh.detailView.setVisibility(View.VISIBLE);
                // Unlike the card's detail, this line omits the state prefix.
                vh.detailView.setText(file.getTime() + " - " + file.getSize());
            } else {
                vh.nameView.setTextSize(13);
                vh.nameView.setText(file.getName());
                vh.detailView.setText(file.getDescribe());
                vh.detailView.setVisibility(TextUtils.isEmpty(file.getDescribe()) ? View.GONE : View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        return files.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final @NonNull ViewGroup parent, final int i) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Every holder is built from the layout useCardLayout selects at this moment.
        if (useCardLayout) {
            final View view = inflater.inflate(R.layout.item_file_grid_card, parent, false);
            final FileViewHolder vh = new FileViewHolder(view);
            if (itemClickListener != null) {
                // getAdapterPosition() is read when clicked, so it stays right after items move;
                // it returns NO_POSITION (-1) while the holder is being removed.
                view.setOnClickListener(v -> itemClickListener.onItemClick(vh.getAdapterPosition(), v));
            }
            if (longClickListener != null) {
                vh.selectCountView.setOnClickListener(v -> longClickListener.onItemAction(vh.getAdapterPosition(), v));
            }
            if (controlClickListener != null) {
                vh.actionButton.setOnClickListener(v -> controlClickListener.onItemClick(vh.getAdapterPosition(), v));
            }
            if (iconClickListener != null) {
                vh.icon.setOnClickListener(v -> iconClickListener.onItemClick(vh.getAdapterPosition(), v));
            }
            return vh;
        } else {
            final View view = inflater.inflate(R.layout.item_file_grid_flat, parent, false);
            final TransferViewHolder vh = new TransferViewHolder(view);

            if (itemClickListener != null) {
                view.setOnClickListener(v -> itemClickListener.onItemClick(vh.getAdapterPosition(), v));
            }
            if (longClickListener != null) {
                view.setOnLongClickListener(v -> {
                    longClickListener.onItemAction(vh.getAdapterPosition(), v);
                    // Returning true consumes the long press, so the row's click listener does not
                    // fire as well.
                    return true;
                });
            }
            if (iconClickListener != null) {
                vh.icon.setOnClickListener(v -> iconClickListener.onItemClick(vh.getAdapterPosition(), v));
            }
            return vh;
        }
    }

    /**
     * Chooses the source in order: the file's drawable, then its image URL, then the type icon
     * from getFileIcon(), which is also the placeholder and error image for the first two.
     */
    public final void loadIcon(ImageView icon, LanzouFile file) {
        if (file.getDrawable() == null) {
            if (file.getImgUrl() == null) {
                // With no preview, the type icon is loaded as is, without cropping or rounding.
                Glide.with(icon.getContext()).load(file.getFileIcon())
                        .into(icon);
            } else {
                // CenterCrop runs before RoundedCorners, so the 18 pixel radius rounds the corners
                // of the cropped image.
                Glide.with(icon.getContext()).load(file.getImgUrl())
                        .placeholder(file.getFileIcon())
                        .apply(new RequestOptions()
                                .transform(new CenterCrop(),
                                        new RoundedCorners(18)))
                        .error(file.getFileIcon())
                        .into(icon);
            }
        } else {
            // Same placeholder, error image and transforms as the URL branch, applied to a
            // drawable the file already holds.
            Glide.with(icon.getContext()).load(file.getDrawable())
                    .placeholder(file.getFileIcon()).apply(
                    new RequestOptions()
                            .transform(new CenterCrop(),
                                    new RoundedCorners(18)))
                    .error(file.getFileIcon())
                    .into(icon);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        // Only the first payload is read, and it must be an Integer flag as passed to
        // notifyItemChanged(position, flag); a payload of another type throws ClassCastException.
        // An empty list means a full rebind.
        if (!payloads.isEmpty()) {
            Integer flag = (Integer) payloads.get(0);
            LanzouFile node = files.get(position);

            if (holder instanceof FileViewHolder) {
                FileViewHolder vh = (FileViewHolder) holder;

                // Card flags: 1 progress only, 4 progress with transfer state, 5 and 6 enter and
                // leave indeterminate loading, 7 clears the action button, 8 returns to the idle
                // look, 9 description, 10 selection; 2 and 3 do nothing, and any other flag does a
                // full bind.
                switch (flag) {
                    case 4: {
                        boolean isTransmission = node.isTransmission();
                        // Views are changed only when their state differs, so frequent progress
                        // updates skip properties that are already right.
                        if (vh.actionButton.isSelected() != isTransmission) {
                            vh.actionButton.setSelected(node.isTransmission());
                        }
                        vh.detailView.setText(node.getState() + node.getTime() + " - " + node.getSize());
                        // The in-transfer look is forced here even if the last full bind found
                        // progress at 0 or 100.
                        if (vh.progressView.getVisibility() != View.VISIBLE) {
                            vh.progressView.setVisibility(View.VISIBLE);
                        }
                        if (vh.selectCountView.getVisibility() != View.INVISIBLE) {
                            vh.selectCountView.setVisibility(View.INVISIBLE);
                        }
                        vh.progressView.setProgressCompat(node.getProgress(), true);
                        break;
                    }
                    case 1: { // file progress
                        vh.progressView.setProgressCompat(node.getProgress(), true);
                        break;
                    }
                    case 2:
                    // Flags 2 and 3 end here with no change, so they avoid the default full
                    // rebind.
                    case 3:
                        break;
                    case 5: { // file is loading set indeterminate
                        vh.selectCountView.setVisibility(View.INVISIBLE);
                        // The indicator is hidden before it switches to indeterminate and shown
                        // again after, so the mode changes while it is not visible.
                        if (vh.progressView.getVisibility() == View.VISIBLE) {
                            vh.progressView.setVisibility(View.INVISIBLE);
                        }
                        vh.progressView.setIndeterminate(true);
                        vh.progressView.setVisibility(View.VISIBLE);
                        break;
                    }
                    case 6: { // File exit indeterminate
                        vh.selectCountView.setVisibility(View.VISIBLE);
                        vh.progressView.setVisibility(View.INVISIBLE);
                        // Back to the idle look: badge visible, indicator hidden and determinate
                        // again.
                        vh.progressView.setIndeterminate(false);
                        break;
                    }
                    case 7: {
                        vh.actionButton.setSelected(false);
                        vh.detailView.setText(node.getState() + node.getTime() + " - " + node.getSize());
                        break;
                    }
                    case 8: {
                        // Reloading through loadIcon picks up a drawable or image URL set on the
                        // file since the last bind.
                        loadIcon(vh.icon, node);
                        vh.progressView.setVisibility(View.INVISIBLE);
                        // INVISIBLE here keeps the button's space, unlike the GONE chosen by the
                        // full bind.
                        vh.actionButton.setVisibility(View.INVISIBLE);
                        vh.selectCountView.setVisibility(View.VISIBLE);
                        vh.detailView.setText(node.getState() + node.getTime() + " - " + node.getSize());
                        break;
                    }
                    case 9: { // Desc
                        // Unlike the full bind, which accepts a null description, this trim
                        // requires getDescribe() to be non-null.
                        // A null description takes the full bind instead.
                        if (node.getDescribe() == null) {
                            onBindViewHolder(vh, position);
                            break;
                        }
                        // Trimming makes a whitespace-only description hide the detail line: "  "
                        // gives GONE here, while the full bind shows it because TextUtils.isEmpty
                        // counts two characters.
                        String describe = node.getDescribe().trim();
                        vh.nameView.setText(node.getName());
                        vh.detailView.setVisibility(describe.isEmpty() ? View.GONE : View.VISIBLE);
                        vh.detailView.setText(describe);
                        break;
                    }
                    case 10: { // Selected mode
                        final boolean isSelect = node.getSelect() > 0;
                        vh.selectCountView.setSelected(isSelect);
                        // Zero clears the badge text and 3 shows "3", the same result the full
                        // bind gives.
                        String selectText = (isSelect ? String.valueOf(node.getSelect()) : null);
                        vh.selectCountView.setText(selectText);
                        break;
                    }
                    default:
                        // Unknown flags, including 0, rebind the whole card.
                        onBindViewHolder(vh, position);
                        break;
                }
            } else if (holder instanceof TransferViewHolder) {
                TransferViewHolder vh = (TransferViewHolder) holder;

                // Flat rows handle only flags 4, 8, 9 and 10; any other flag leaves the row
                // unchanged, with no full-bind fallback.
                switch (flag) {
                    case 4: { // task progress and state
                        // The state goes to the progress view itself, whereas the card writes it
                        // into the detail text.
                        vh.progressBar.setState(node.getState());
                        vh.progressBar.setProgress(node.getProgress());
                        break;
                    }
                    case 8: {
                        // Sets the bar full and shows the done icon whether or not showDoneMark is
                        // set.
                        vh.progressBar.setProgress(100);
                        vh.doneIcon.setVisibility(View.VISIBLE);
                        break;
                    }
                    case 9: { // Desc
                        // Same null rule and trimming as the card's flag 9.
                        if (node.getDescribe() == null) {
                            onBindViewHolder(vh, position);
                            break;
                        }
                        String describe = node.getDescribe().trim();
                        vh.nameView.setText(node.getName());
                        vh.detailView.setVisibility(describe.isEmpty() ? View.GONE : View.VISIBLE);
                        vh.detailView.setText(describe);
                        break;
                    }
                    case 10: { // Selected mode
                        vh.itemView.setSelected(node.getSelect() > 0);
                        break;
                    }
                }
            }
        } else {
            // Empty payloads do a full rebind of whichever holder kind this is.
            onBindViewHolder(holder, position);
        }
    }

    /**
     * Listeners are wired in onCreateViewHolder, so one first set after holders exist reaches only
     * holders created later.
     */
    public void setItemClickListener(final OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setControlClickListener(final OnItemClickListener controlClickListener) {
        this.controlClickListener = controlClickListener;
    }

    public void setOnIconClickListener(final OnItemClickListener iconClickListener) {
        this.iconClickListener = iconClickListener;
    }


    /**
     * Card row: each child view is looked up once here, so binds need no findViewById.
     */
    public static class FileViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView nameView;
        public final TextView detailView;
        public final TextView selectCountView;
        public final ImageButton actionButton;
        public final ImageView doneIcon;
        public final CircularProgressIndicator progressView;

        public FileViewHolder(final @NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            nameView = itemView.findViewById(R.id.name);
            detailView = itemView.findViewById(R.id.info);
            selectCountView = itemView.findViewById(R.id.select_count);
            progressView = itemView.findViewById(R.id.progressbar);
            actionButton = itemView.findViewById(R.id.action_button);
            doneIcon = itemView.findViewById(R.id.done_icon);
        }
    }

    /**
     * Flat row: it has no badge or action button, and its progress view uses the id progressBar
     * instead of the card's progressbar.
     */
    public static class TransferViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView nameView;
        public final TextView detailView;
        public final ImageView doneIcon;
        public final HorizontalProgressView progressBar;

        public TransferViewHolder(final @NonNull View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon);
            nameView = itemView.findViewById(R.id.name);
            detailView = itemView.findViewById(R.id.info);
            progressBar = itemView.findViewById(R.id.progressBar);
            doneIcon = itemView.findViewById(R.id.done_icon);
        }
    }

    /**
     * Callback for the secondary action; it gets the holder's position at the moment of the event
     * and the view that received it.
     */
    public interface ItemActionListener {
        void onItemAction(int position, View view);
    }
}
