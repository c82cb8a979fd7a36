/*
 * Shows a list of donations in a RecyclerView. onCreateViewHolder inflates card_item_donation, and
 * the holder looks up its three text views once. onBindViewHolder then fills those views from the
 * donation at that position.
 */
package app.filelist;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.yu.wrcloud.R;
import com.yu.wrcloud.data.donation.Donation;

import java.util.List;

import app.glide.LogSubscriber;

public class DonationAdapter extends RecyclerView.Adapter<DonationAdapter.DonationViewHolder> {
    /**
     * The list is kept as given, not copied; the item count and binding both read it directly.
     */
    public final List<Donation> donations;

    public DonationAdapter(List<Donation> donations) {
        this.donations = donations;
    }

    @NonNull
    @Override
    public DonationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.card_item_donation, parent, false);
        return new DonationViewHolder(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull DonationViewHolder holder, int position) {
        // RecyclerView only passes positions below getItemCount, so get stays within the list.
        Donation donation = donations.get(position);
        holder.nameView.setText(donation.getName());
        holder.dateView.setText(donation.getCreateAt());
        // The amount is shown with a decoded suffix appended to it.
        holder.moneyView.setText(donation.getMoney() + LogSubscriber.decodeText("j+H6"));
    }

    @Override
    public int getItemCount() {
        return donations.size();
    }

    public static class DonationViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView, dateView, moneyView;

        public DonationViewHolder(@NonNull View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.name);
            // The date text is placed in the view whose id is data.
            dateView = itemView.findViewById(R.id.data);
            moneyView = itemView.findViewById(R.id.money);
        }
    }
}
