/*
 * Supplies the home screen's drawer pages, with HomeFragment as the content page and optional
 * start and end side pages described by PageInfo. The has and create methods read the stored
 * PageInfo at the moment they are called, so the setters determine what the base adapter sees from
 * then on. A side page is a FloatAdFragment opened on a route built from the page's name and sign,
 * and it is marked as not being a tab page.
 */
package app.navigation

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.drawer.DrawerAdapter
import app.log.Logger
import home.FloatAdFragment
import app.route2.RouteRegistry
import app.ui.BaseFragment
import com.zenbefen.android.lib_architecture.model.PageInfo
import home.HomeFragment

class HomeDrawerPagerAdapter(fragmentActivity: FragmentActivity) :
    DrawerAdapter(fragmentActivity) {
    private var startPageInfo: PageInfo? = null
    private var endPageInfo: PageInfo? = null
    private val tag = "HomeDrawerPagerAdapter"

    override fun hasStartFragment(): Boolean =
        startPageInfo != null


    override fun hasEndFragment(): Boolean =
        endPageInfo != null

    override fun createContentFragment(): BaseFragment<*, *> =
        HomeFragment()

    override fun createStartFragment(): Fragment =
        createFragment(startPageInfo)

    override fun createEndFragment(): Fragment =
        createFragment(endPageInfo)

    fun createFragment(pageInfo: PageInfo?): Fragment {
        Logger.logIfDebug(tag, "创建抽屉页面:pageInfo: $pageInfo, pageName:${pageInfo?.pageName}")
        val fragment: Fragment? = pageInfo?.let {
            FloatAdFragment.create(RouteRegistry.buildRoute(it.pageName, it.sign)).apply {
                tabPage = false
            }
        }
        // A null PageInfo yields an empty plain Fragment rather than an error.
        return fragment ?: Fragment()
    }

    fun setStartPageInfo(startPageInfo: PageInfo?) {
        this.startPageInfo = startPageInfo
    }

    fun setEndPageInfo(endPageInfo: PageInfo?) {
        this.endPageInfo = endPageInfo
    }
}
