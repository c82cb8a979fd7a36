package app.paging

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.paging.PagingData
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import app.filelist.DonationAdapter.DonationViewHolder
import com.yu.wrcloud.R
import com.yu.wrcloud.data.donation.Donation

/** The rows of the donors list: name, amount and date. */
class DonationAdapter : PagingDataAdapter<Any, DonationViewHolder>(DIFF) {

    fun submit(lifecycle: Lifecycle, data: PagingData<Any>) = submitData(lifecycle, data)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        DonationViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.card_item_donation, parent, false))

    override fun onBindViewHolder(holder: DonationViewHolder, position: Int) {
        val donation = getItem(position) as? Donation ?: return
        holder.nameView.text = donation.name
        holder.dateView.text = donation.createAt
        holder.moneyView.text = donation.money
    }

    companion object {
        val DIFF = object : DiffUtil.ItemCallback<Any>() {
            override fun areItemsTheSame(oldItem: Any, newItem: Any) = oldItem === newItem
            @SuppressLint("DiffUtilEquals")
            override fun areContentsTheSame(oldItem: Any, newItem: Any) = oldItem == newItem
        }
    }
}
