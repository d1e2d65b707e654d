package app.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Fragment base with a data-binding layout and a ViewModel of type V: the view is inflated and its
 * variables set in onCreateView; on the first resume [onLazyInitViews] runs, then the listeners
 * attach (they use what it builds).
 */
abstract class BaseFragment<T : ViewDataBinding, V : ViewModel> : Fragment() {
    lateinit var binding: T
    lateinit var viewModel: V
    private var lazyInitDone = false

    abstract fun getViewModelClass(): Class<V>

    abstract fun getLayoutId(): Int

    open fun getSharedData(): Map<Int, Any> = emptyMap()

    open fun bindBottomNavigation() {}

    open fun initListeners() {}

    open fun onLazyInitViews() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewModel = ViewModelProvider(this).get(getViewModelClass())
        binding = DataBindingUtil.inflate(inflater, getLayoutId(), container, false)
        binding.lifecycleOwner = this
        getSharedData().forEach { (varId, value) -> binding.setVariable(varId, value) }
        bindBottomNavigation()
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        if (!lazyInitDone) {
            lazyInitDone = true
            onLazyInitViews()
            initListeners()
        }
    }
}
