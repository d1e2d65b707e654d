// Stand-in for the Weibo SDK's Oauth2AccessToken (com.sina.weibo.sdk; the served SDK needs a native library).
package com.sina.weibo.sdk.auth

class Oauth2AccessToken(val uid: String, val accessToken: String)
