package ka

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenbefen.android.comp_scan.R
import com.zenbefen.android.lib_room.entity.ScanRecordInfo
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The scan history list: each row shows the scanned text and its time; tapping a row or its
 * delete button hands the adapter, the record and its position to the listeners set here.
 */
class ScanRecordsAdapter : RecyclerView.Adapter<ScanRecordsAdapter.Holder>() {
    /**
     * The list the page submitted, shared with it, so its own removals show here.
     */
    private var items: MutableList<ScanRecordInfo> = ArrayList()
    private var onItemClick: ((ScanRecordsAdapter, ScanRecordInfo, Int) -> Unit)? = null
    private var onItemDelete: ((ScanRecordsAdapter, ScanRecordInfo, Int) -> Unit)? = null

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val content: TextView = view.findViewById(R.id.recordContent)
        val time: TextView = view.findViewById(R.id.recordTime)
        val delete: View = view.findViewById(R.id.recordDelete)
    }

    /** The list is kept, not copied, so the page's own removals show here. */
    fun submitList(list: MutableList<ScanRecordInfo>?) {
        // A null list shows an empty list.
        items = list ?: ArrayList()
        // Rebinds every row, since the changed positions are not known.
        notifyDataSetChanged()
    }

    fun setOnItemClick(listener: (ScanRecordsAdapter, ScanRecordInfo, Int) -> Unit) {
        onItemClick = listener
    }

    fun setOnItemDelete(listener: (ScanRecordsAdapter, ScanRecordInfo, Int) -> Unit) {
        onItemDelete = listener
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_scan_record, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val record = items[position]
        holder.content.text = record.recordContent
        // A new formatter is created for each row; the timestamp is read as milliseconds since the
        // epoch.
        holder.time.text = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date(record.timestamp))
        holder.itemView.setOnClickListener {
            // The position is read at click time, not at bind time, so a row that has moved
            // reports its current index; NO_POSITION means the row is leaving the list.
            val at = holder.bindingAdapterPosition
            if (at != RecyclerView.NO_POSITION) onItemClick?.invoke(this, items[at], at)
        }
        holder.delete.setOnClickListener {
            val at = holder.bindingAdapterPosition
            // Reads the position at click time, the same way the row click does.
            if (at != RecyclerView.NO_POSITION) onItemDelete?.invoke(this, items[at], at)
        }
    }
}
