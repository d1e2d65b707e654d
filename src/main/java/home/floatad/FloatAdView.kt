package home.floatad

import com.zenbefen.android.lib_architecture.model.AdvertisementBean
import home.HomeFragment

/**
 * The home page's floating ad bar, opened and closed by vertical drags on a tab page.
 */
interface FloatAdView {
    /**
     * bind starts showing the floats; openSnackBar and closeSnackBar move only the floats it has
     * shown.
     */
    fun bind(fragment: HomeFragment)

    fun openSnackBar(ad: AdvertisementBean?)

    fun closeSnackBar(ad: AdvertisementBean?)
}
