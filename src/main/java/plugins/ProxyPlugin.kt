/*
 * Declares a BaseViewModel subclass with no members of its own.
 */
package plugins

import app.base.BaseViewModel

class ProxyPlugin : BaseViewModel() {

}
