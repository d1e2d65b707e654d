/*
 * Wraps an IllegalAccessException as a general Exception, keeping it as the cause.
 */
package app.error

class AccessException(cause: IllegalAccessException) : java.lang.Exception(cause)
