package app.activityresult

/** A listener the push component registers for the push client id (token). */
interface PushTokenCallback
