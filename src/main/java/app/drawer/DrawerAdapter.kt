/*
 * Maps up to three ViewPager2 pages onto positions: an optional start page, the content page and
 * an optional end page. Subclasses decide which optional pages exist. getItemCount,
 * contentPosition and createFragment all derive their answers from the two has-checks, so those
 * checks must give the same result on every call. The content page is also kept in contentFragment
 * when it is created, so subclasses can reach it.
 */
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

abstract class DrawerAdapter : FragmentStateAdapter {
    protected val pageViews: MutableList<View> = ArrayList()
    private val tag = "DrawerPagerAdapter"
    protected var contentFragment: BaseFragment<*, *>? = null

    constructor(fragmentActivity: FragmentActivity) : super(fragmentActivity)

    abstract fun hasStartFragment(): Boolean

    abstract fun hasEndFragment(): Boolean

    abstract fun createStartFragment(): Fragment

    abstract fun createEndFragment(): Fragment

    abstract fun createContentFragment(): BaseFragment<*, *>

    override fun createFragment(position: Int): Fragment {
        Logger.logDebugTagged(tag, "创建页面: $position")
        return when (position) {
            0 -> if (hasStartFragment()) {
                createStartFragment()
            } else {
                contentFragment =  createContentFragment()
                contentFragment!!
            }
            // Position 1 is the content page when a start page exists, or when there is no end
            // page; otherwise it is the end page. For example, start=false and end=true give a
            // count of 2, with content at 0 and the end page at 1.
            1 -> if (hasStartFragment() || !hasEndFragment()) {
                contentFragment = createContentFragment()
                contentFragment!!
            } else {
                createEndFragment()
            }
            2 -> createEndFragment()
            else -> throw RuntimeException("仅支持三个页面!!!")
        }
    }

    /**
     * Index of the content page: 1 whenever a start page takes index 0, otherwise 0.
     */
    val contentPosition: Int
        get() {
            if (hasStartFragment() && hasEndFragment()) {
                return 1
            }
            return if (hasStartFragment()) {
                1
            } else 0
        }

    /**
     * Three pages minus one for each missing side, so having neither side gives 1.
     */
    override fun getItemCount(): Int {
        // 最多三个页面
        var size = 3
        if (!hasStartFragment()) {
            size -= 1
        }
        if (!hasEndFragment()) {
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
