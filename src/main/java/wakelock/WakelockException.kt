package wakelock

/**
 * 唤醒锁异常
 */
class WakelockException : Exception("wakelock requires a foreground activity")
