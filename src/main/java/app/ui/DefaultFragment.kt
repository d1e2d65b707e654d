package app.ui

import android.os.Bundle
import androidx.fragment.app.c_2

/**
 * Adds nothing of its own; onCreate only calls through to the superclass.
 */
open class DefaultFragment : c_2() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

}
