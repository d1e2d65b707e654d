/*
 * Builds a DialogFragment's view from a data-binding layout. onCreateView inflates layoutResId
 * into binding and makes the fragment the lifecycle owner, so LiveData used in the layout updates
 * the views. It then calls bindViews before setListeners, and both run before the view is
 * returned.
 */
package app.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment

/**
 * DialogFragment whose content is the data-binding layout [layoutResId]; subclasses fill the views
 * in [bindViews] and attach clicks in [setListeners].
 */
abstract class BaseBindingDialogFragment<B : ViewDataBinding> : DialogFragment() {

    /**
     * Reading this before onCreateView has run throws, because it is lateinit.
     */
    lateinit var binding: B

    abstract fun layoutResId(): Int

    open fun setListeners() {}

    open fun bindViews() {}

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = DataBindingUtil.inflate(inflater, layoutResId(), container, false)
        binding.lifecycleOwner = this
        bindViews()
        setListeners()
        return binding.root
    }

    fun dismissDialog() {
        // Also dismisses after the fragment's state is saved, where a plain dismiss would throw.
        dismissAllowingStateLoss()
    }
}
