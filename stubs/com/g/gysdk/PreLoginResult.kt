// Stand-in for the Geyan SDK's PreLoginResult (com.g.gysdk, not served): the operator's privacy terms.
package com.g.gysdk

class PreLoginResult(val privacyName: String, val privacyUrl: String)
