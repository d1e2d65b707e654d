package app.drawer

import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.log.Logger
import app.system.SafeExecutor
import app.ui.BaseFragment
import java.util.ArrayList

internal abstract class DrawerAdapter : FragmentStateAdapter {
    protected val pageViews: MutableList<View> = ArrayList()
    private val tag = "DrawerPagerAdapter"
    protected var contentFragment: BaseFragment? = null

    constructor(fragmentActivity: FragmentActivity) : super(fragmentActivity)

    abstract fun hasPrimaryPage(): Boolean

    abstract fun hasSecondaryPage(): Boolean

    abstract fun createPrimaryFragment(): Fragment

    abstract fun createSecondaryFragment(): Fragment

    abstract fun createContent(): BaseFragment

    /**
     * Pages run in the order primary, content, secondary, and each side page is present only if
     * enabled. With no primary page, 0 is content and 1 is secondary. Each content build replaces
     * contentFragment.
     */
    override fun createFragment(position: Int): Fragment {
        Logger.logDebugTagged(tag, "创建页面: $position")
        return when (position) {
            0 -> if (hasPrimaryPage()) {
                createPrimaryFragment()
            } else {
                contentFragment =  createContent()
                contentFragment!!
            }
            // Position 1 is content whenever a primary page exists. Otherwise it is the secondary
            // page.
            1 -> if (hasPrimaryPage() || !hasSecondaryPage()) {
                contentFragment = createContent()
                contentFragment!!
            } else {
                createSecondaryFragment()
            }
            // Reached only when both side pages exist, because only then is the item count 3.
            2 -> createSecondaryFragment()
            else -> throw RuntimeException("仅支持三个页面!!!")
        }
    }

    /**
     * Matches createFragment: 1 when a primary page exists, else 0.
     */
    val contentPosition: Int
        get() {
            if (hasPrimaryPage() && hasSecondaryPage()) {
                return 1
            }
            return if (hasPrimaryPage()) {
                1
            } else 0
        }

    /**
     * Ranges from 1 (content only) to 3 (both side pages).
     */
    override fun getItemCount(): Int {
        // 最多三个页面
        var size = 3
        if (!hasPrimaryPage()) {
            size -= 1
        }
        if (!hasSecondaryPage()) {
            size -= 1
        }
        return size
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        SafeExecutor.execute {
            super.onAttachedToRecyclerView(
                recyclerView
            )
        }
    }
}
