/*
 * Plain open Fragment whose onCreate only calls through to the superclass.
 */
package app.ui

import android.os.Bundle
import androidx.fragment.app.Fragment

open class DefaultFragment : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

}
