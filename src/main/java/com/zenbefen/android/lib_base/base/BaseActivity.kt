/*
 * Base activity that locks its screens to portrait, letting the sensor flip between upright and
 * upside-down, and lets SystemUtil override any task description set on it.
 */
package com.zenbefen.android.lib_base.base

import android.app.ActivityManager
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.system.SystemUtil

open class BaseActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 设置当前的 activity 为竖屏，可随传感器正反切换
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun setTaskDescription(taskDescription: ActivityManager.TaskDescription?) {
        // A non-null SystemUtil.getTaskDescription() wins; the caller's description is used only
        // when that returns null.
        super.setTaskDescription(SystemUtil.getTaskDescription() ?: taskDescription)
    }
}
