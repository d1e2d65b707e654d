/*
 * Shows a list of T in a RecyclerView. setItems copies the caller's list into the adapter's own
 * list and redraws every row. onCreateViewHolder inflates the subclass's layout through data
 * binding, and onBindViewHolder passes each row's binding and item to the subclass.
 */
package app.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

/**
 * RecyclerView adapter that inflates one data-bound layout per item and lets the subclass bind it.
 */
abstract class BaseBindingAdapter<T, B : ViewDataBinding>(val context: Context) :
    RecyclerView.Adapter<BaseBindingAdapter.BindingHolder>() {

    class BindingHolder(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)

    private val items = mutableListOf<T>()

    fun setItems(list: List<T>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    abstract fun getLayoutId(): Int

    abstract fun bind(binding: B, bean: T)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingHolder =
        BindingHolder(DataBindingUtil.inflate(LayoutInflater.from(context), getLayoutId(), parent, false))

    @Suppress("UNCHECKED_CAST")
    override fun onBindViewHolder(holder: BindingHolder, position: Int) {
        // The cast is unchecked; it holds only if getLayoutId's layout produces a binding of type
        // B.
        bind(holder.binding as B, items[position])
        // Applies the values that bind set right away, so a recycled row never draws its old
        // item's data.
        holder.binding.executePendingBindings()
    }

    override fun getItemCount(): Int = items.size
}
