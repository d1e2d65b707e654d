package app.ui

import androidx.fragment.app.Fragment

/**
 * An empty abstract base, so every fragment that extends it gets only Fragment's behaviour.
 */
abstract class BaseFragment : Fragment() {
}
