/*
 * Binds donor rows from PagingData of untyped items. DIFF treats two rows as the same only when
 * they are the same instance, and as unchanged when equals holds.
 */
package app.paging

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.paging.PagingData
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yu.wrcloud.R
import com.yu.wrcloud.data.donation.Donation

/** The rows of the donors list: name, amount and date. */
class DonationAdapter : PagingDataAdapter<Any, DonationAdapter.DonationViewHolder>(DIFF) {

    class DonationViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The !! calls fail as soon as a row is created if card_item_donation lacks one of these
         * ids.
         */
        val nameView: TextView = view.findViewById<TextView>(R.id.name)!!
        val dateView: TextView = view.findViewById<TextView>(R.id.data)!!
        val moneyView: TextView = view.findViewById<TextView>(R.id.money)!!
    }

    /**
     * Thin wrapper over submitData for callers that pass a Lifecycle.
     */
    fun submit(lifecycle: Lifecycle, data: PagingData<Any>) = submitData(lifecycle, data)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        DonationViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.card_item_donation, parent, false))

    override fun onBindViewHolder(holder: DonationViewHolder, position: Int) {
        // Null placeholders and items that are not a Donation return early, so the holder keeps
        // whatever text it showed last.
        val donation = getItem(position) as? Donation ?: return
        holder.nameView.text = donation.name
        holder.dateView.text = donation.createAt
        holder.moneyView.text = donation.money
    }

    companion object {
        val DIFF = object : DiffUtil.ItemCallback<Any>() {
            // Identity comparison: after a refresh that builds new objects, every row counts as
            // new even when it is equal.
            override fun areItemsTheSame(oldItem: Any, newItem: Any) = oldItem === newItem
            // Relies on the items' equals; for a class without its own equals this also falls back
            // to identity.
            @SuppressLint("DiffUtilEquals")
            override fun areContentsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
        }
    }
}
