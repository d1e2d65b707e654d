/*
 * Shows a fixed list in a RecyclerView through data binding. Every row inflates the same layout,
 * and on bind the row's item is stored in one binding variable after an optional callback has seen
 * the holder.
 */
package app.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

open class BindingAdapter<T>(
    private val context: Context,
    private val layoutId: Int,
    private val list: List<T>,
    private val variableId: Int,
    private val callback: BindingCallback?
) : RecyclerView.Adapter<BindingAdapter.BindingViewHolder>() {

    class BindingViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        lateinit var binding: ViewDataBinding
    }

    interface BindingCallback {
        fun onBind(holder: BindingViewHolder, position: Int, adapter: RecyclerView.Adapter<BindingViewHolder>)
    }

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        // The callback runs before the new item is set, so on a recycled holder it still sees the
        // previous item's binding.
        callback?.onBind(holder, position, this)
        // executePendingBindings applies the item immediately instead of on the next frame, so a
        // reused row does not briefly show stale data.
        holder.binding.apply { setVariable(variableId, list[position]) }.executePendingBindings()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        val binding = DataBindingUtil.inflate<ViewDataBinding>(
            LayoutInflater.from(context),
            layoutId,
            parent,
            false
        )
        return BindingViewHolder(binding.root).also { it.binding = binding }
    }

    override fun getItemCount(): Int = list.size

}
