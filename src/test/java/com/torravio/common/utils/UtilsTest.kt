/*
 * Tests the error, preferences and JSON helpers of this package under Robolectric. http() wraps a
 * body in a Retrofit HttpException with the given status, and raw() builds a bare OkHttp response
 * for checking the status-code guard. The cases trace how an error body becomes an ErrorSimple,
 * and when the default or the exception's own message is used instead.
 */
package com.torravio.common.utils

import com.google.gson.reflect.TypeToken
import com.torlatia.multimedia.AppHost
import com.torlatia.multimedia.model.error.ErrorSimple
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.ResponseBody
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.HttpException
import retrofit2.Response
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class UtilsTest {
    data class P(val n: String, val v: Int)

    private fun http(code: Int, body: String) = HttpException(Response.error<Any>(code, ResponseBody.create(null, body)))
    private fun raw(code: Int) = okhttp3.Response.Builder().code(code).message("m").protocol(Protocol.HTTP_1_1)
        .request(Request.Builder().url("http://localhost/").build()).build()

    @Test
    fun obtainErrorAsTheViewModelCallsIt() {
        /**
         * An "errors" object becomes one line per value, each prefixed with "-". Here
         * {"a":"x","b":"y"} gives "-x\n-y", and the status code is kept.
         */
        val e = http(422, """{"errors":{"a":"x","b":"y"}}""").obtainError(ErrorSimple::class.java, "def")
        assertEquals(422, e.code)
        assertEquals("-x\n-y", e.message)
        /**
         * A body without "errors" falls back to the default message.
         */
        assertEquals("def", http(500, """{"msg":"x"}""").obtainError(ErrorSimple::class.java, "def").message)
        /**
         * A non-HTTP exception yields no code and its own message, unless a default message is
         * given.
         */
        IOException("down").obtainError(ErrorSimple::class.java).let { assertNull(it.code); assertEquals("down", it.message) }
        assertEquals("def", IOException("down").obtainError(ErrorSimple::class.java, "def").message)
    }

    @Test
    fun httpErrorBodiesAndFallbacks() {
        val simple = http(404, """{"code":404,"error":"Not found"}""").obtainHttpExceptionError(ErrorSimple::class.java)
        assertTrue(simple is ErrorSimple)
        assertEquals(404, simple.code)
        assertEquals("Not found", simple.message)
        // another body, a malformed "errors" body, no error body: default message, else the exception's
        for (e in listOf(http(500, """{"msg":"x"}"""), http(500, "errors!"), HttpException(Response.success<Any>(null)))) {
            e.obtainHttpExceptionError(ErrorSimple::class.java, "def").let { assertNull(it.code); assertEquals("def", it.message) }
            // An empty default counts as absent, so the exception's own message is used.
            assertEquals(e.message, e.obtainHttpExceptionError(ErrorSimple::class.java, "").message)
        }
        // This variant expects an HttpException; with any other throwable it throws
        // NullPointerException.
        assertThrows(NullPointerException::class.java) { IOException().obtainHttpExceptionError(ErrorSimple::class.java) }

        // 299 passes, while 300 throws an HttpException carrying that code, so valid codes end at
        // 299.
        assertTrue(Response.success("x", raw(299)).hasValidCode())
        val thrown = assertThrows(HttpException::class.java) { Response.error<Any>(ResponseBody.create(null, ""), raw(300)).hasValidCode() }
        assertEquals(300, thrown.code())
    }

    @Test
    fun preferencesGetAndPutByType() {
        val p = AppHost.app().getSharedPreferences("t", 0)
        p.put("b", true); p.put("f", 1.5f); p.put("i", 3); p.put("l", 4L); p.put("s", "x"); p.put("set", setOf("a", "b"))
        // Double is not a stored type: nothing is written, and reading "d" returns the default.
        p.put("d", 2.0)
        assertEquals(true, p["b", false])
        assertEquals(1.5f, p["f", 0f])
        assertEquals(3, p["i", 0])
        assertEquals(4L, p["l", 0L])
        assertEquals("x", p["s", ""])
        assertEquals(setOf("a", "b"), p["set", emptySet<String>()])
        assertFalse(p.contains("d"))
        assertEquals(9.0, p["d", 9.0])
        assertEquals(7, p["none", 7])
        // The type argument must be written out when the default is null.
        assertNull(p.get<String>("none", null))
    }

    @Test
    fun serializationRoundTripsAndNullOnMalformedJson() {
        val json = serialize(P("a", 1))!!
        assertEquals(P("a", 1), deserialize(json, P::class.java))
        val listType = object : TypeToken<List<P>>() {}.type
        // The TypeToken carries the generic List<P> type, which a plain Class cannot express.
        assertEquals(listOf(P("a", 1)), deserialize<List<P>>("[$json]", listType))
        // Truncated JSON yields null instead of throwing, both for a single object and for a list.
        assertNull(deserialize("{\"n\":", P::class.java))
        assertNull(deserialize<List<P>>("[{", listType))
    }
}
