package com.zenbefen.android.lib_architecture.reflect

import testing.installManifestProviders
import testing.idleUntil
import com.zenbefen.android.lib_architecture.framework.ConfigCenter
import com.zenbefen.android.lib_architecture.reflect.http.ReflectHttpRequest
import com.zenbefen.android.lib_architecture.reflect.task.ReflectTaskTrigger
import listener.ResponseListener
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * A plugin's task trigger, reached as plugins reach it (ReflectManager's field by name): the app
 * boots with its bundled config, and triggerTask posts the task to the config's taskTrigger API
 * on the server; the listener hears the server's answer, or the error when the server is away.
 */
@RunWith(RobolectricTestRunner::class)
class ReflectTaskTriggerTest {
    /**
     * Nullable so that a case which stops the server itself does not have it stopped again in
     * close().
     */
    private var stubServer: server.StubServer? = null

    @Before
    fun boot() {
        stubServer = server.StubServer().start()
        installManifestProviders(RuntimeEnvironment.getApplication())
        // triggerTask reads its API from the config, so the case waits until the main config is
        // ready.
        idleUntil { ConfigCenter.mainConfigReady.value == true }
    }

    @After
    fun close() {
        stubServer?.stop()
    }

    /**
     * The field is private to the ReflectManager object and is stored statically, so it is read
     * with get(null).
     */
    private fun reflected(name: String): Any =
        ReflectManager.javaClass.getDeclaredField(name).apply { isAccessible = true }.get(null)!!

    @Test
    fun triggeredTaskReachesTheConfiguredApi() {
        val answers = mutableListOf<String>()
        val errors = mutableListOf<Throwable>()
        val listener = object : ResponseListener {
            override fun onSuccess(result: String) { answers += result }
            override fun onError(e: Throwable) { errors += e }
        }
        val trigger = reflected("reflectTaskTrigger") as ReflectTaskTrigger

        trigger.triggerTask(mapOf("taskType" to "read_news"), listener)
        idleUntil { answers.size == 1 }
        val done = JSONObject(answers[0])
        assertEquals(200, done.getInt("error_code"))
        assertEquals("read_news", done.getJSONObject("result").getString("taskKey"))
        assertEquals("阅读新闻，积分 +5", done.getJSONObject("result").getJSONObject("template").getString("template_notice"))

        // A task the server does not hold: its error answer still reaches the listener as the answer.
        trigger.triggerTask(mapOf("taskType" to "sing_a_song"), listener)
        // A server error code such as 404 travels in the body and still arrives through onSuccess,
        // not onError.
        idleUntil { answers.size == 2 }
        assertEquals(404, JSONObject(answers[1]).getInt("error_code"))

        // The plugin's own request to the same API, posted through ReflectHttpRequest.
        val http = reflected("reflectHttpRequest") as ReflectHttpRequest
        http.post("http://127.0.0.1:8787/taskTrigger", mapOf("task_key" to "share_news", "timestamp" to "1"), listener)
        idleUntil { answers.size == 3 }
        assertEquals("分享成功，积分 +10", JSONObject(answers[2]).getJSONObject("result").getJSONObject("template").getString("template_notice"))

        // With the server away, the listener hears the error.
        stubServer!!.stop()
        stubServer = null
        trigger.triggerTask(mapOf("taskType" to "read_news"), listener)
        idleUntil { errors.isNotEmpty() }
        // The answer count stays at 3, so the failed request reached only onError.
        assertEquals(3, answers.size)
        // Connection refused comes through as an IOException.
        assertTrue(errors.single().toString(), errors.single() is java.io.IOException)
    }
}
