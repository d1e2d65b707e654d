/*
 * Watches the shared LanguageUtils.languageChanged LiveData. When it becomes true, it relaunches
 * HomeActivity and finishes the old home and every activity in FlutterBoost's queue. Only the
 * HomeActivity constructor creates an observer; with the no-arg form, register and onDestroy do
 * nothing. register uses observeForever, so onDestroy must be called to detach the observer, which
 * holds the activity.
 */
package app.home2

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.system.SafeExecutor
import app.ui.ActivityHolder
import app.util.LanguageUtils
import com.idlefish.flutterboost.FlutterBoost
import com.zenbefen.android.lib_architecture.R
import com.zenbefen.android.lib_base.base.BaseApplication
import com.zenbefen.android.mod_home.activity.HomeActivity
import java.util.LinkedList

internal class HomeExitHandler() : PageController {
    private val stateLiveData: MutableLiveData<Boolean>
    private var stateObserver: Observer<Boolean>? = null

    init {
        stateLiveData = LanguageUtils.languageChanged
    }

    constructor(homeActivity: HomeActivity) : this() {
        stateObserver = Observer { state: Boolean? -> onStateChanged(homeActivity, this, state) }
    }

    override fun register() {
        if (stateObserver != null) {
            stateLiveData.observeForever(stateObserver!!)
        }
    }

    override fun onDestroy() {
        if (stateObserver != null) {
            stateLiveData.removeObserver(stateObserver!!)
        }
    }

    private fun finishAllActivities() {
        SafeExecutor.execute {
            try {
                val boost = FlutterBoost.instance()
                // Reads FlutterBoost's private activityQueue field by reflection. If that field is
                // not a LinkedList, nothing is finished.
                val field = boost.javaClass.getDeclaredField("activityQueue")
                field.isAccessible = true
                val queue = field[boost]
                if (queue is LinkedList<*>) {
                    for (item in queue) {
                        (item as Activity).finish()
                    }
                }
            } catch (e: Throwable) {
                throw e
            }
        }
    }

    companion object {
        private fun onStateChanged(homeActivity: HomeActivity, handler: HomeExitHandler, state: Boolean?) {
            if (state == true) {
                BaseApplication.getInstance().getActivityCount()
                ActivityHolder.getActivity()
                // Resets the shared flag before restarting. Setting the value notifies observers
                // again, including this one, which ignores false. It must run on the main thread.
                handler.stateLiveData.value = false
                val intent = Intent(homeActivity, HomeActivity::class.java)
                // The new HomeActivity is started before the current activity and the FlutterBoost
                // activities are finished, and no_anim is used on both sides of the transition.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                homeActivity.startActivity(intent)
                homeActivity.overridePendingTransition(R.anim.no_anim, R.anim.no_anim)
                homeActivity.finish()
                handler.finishAllActivities()
            }
        }
    }
}
