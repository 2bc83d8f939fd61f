/*
 * Checks that BaseViewModel and BaseViewModelBack set isLoading to true and then false around a
 * stream passed to observe or single with the flag true, whether the stream succeeds or fails.
 * With the flag false, isLoading must not change. The helper seen records each value posted while
 * one stream runs, and loaderAround runs the same six cases against either class.
 */
package com.torravio.common.viewmodel

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import io.reactivex.Observable
import io.reactivex.Single
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
class BaseViewModelTest {

    /** The loader values posted while one stream runs on io and ends on the main thread. */
    private fun seen(isLoading: MutableLiveData<Boolean>, start: (done: () -> Unit) -> Unit): List<Boolean> {
        val seen = mutableListOf<Boolean>()
        val obs = Observer<Boolean> { seen += it }
        isLoading.observeForever(obs)
        // observeForever hands over the value already held, so clearing it leaves only values
        // posted by this stream.
        seen.clear()
        var done = false
        start { done = true }
        // Polls at most 400 times, about 2 seconds of sleeping in all, and stops as soon as the
        // stream's done callback fires. Each pass idles the paused Robolectric main looper so that
        // work posted to it runs.
        for (i in 0 until 400) { if (done) break; Thread.sleep(5); shadowOf(Looper.getMainLooper()).idle() }
        // A last idle runs anything posted during the final pass, such as a closing false.
        shadowOf(Looper.getMainLooper()).idle()
        isLoading.removeObserver(obs)
        return seen
    }

    private fun loaderAround(isLoading: MutableLiveData<Boolean>, observe: (Observable<Int>, Boolean) -> Observable<Int>, single: (Single<Int>, Boolean) -> Single<Int>) {
        val onOff = listOf(true, false)
        assertEquals(onOff, seen(isLoading) { d -> observe(Observable.just(1), true).subscribe({}, {}, d) })
        // An erroring Observable never completes, so done is called from the error consumer.
        assertEquals(onOff, seen(isLoading) { d -> observe(Observable.error(IOException()), true).subscribe({}, { d() }) })
        assertEquals(onOff, seen(isLoading) { d -> single(Single.just(1), true).subscribe({ d() }, { d() }) })
        assertEquals(onOff, seen(isLoading) { d -> single(Single.error(IOException()), true).subscribe({ d() }, { d() }) })
        // A flag of false must leave isLoading untouched for a plain Observable and a Single
        // alike.
        assertEquals(emptyList<Boolean>(), seen(isLoading) { d -> observe(Observable.just(1), false).subscribe({}, {}, d) })
        assertEquals(emptyList<Boolean>(), seen(isLoading) { d -> single(Single.just(1), false).subscribe({ d() }, { d() }) })
    }

    @Test
    fun viewModelLoaderAroundObserveAndSingle() {
        val vm = BaseViewModel()
        loaderAround(vm.isLoading, vm::observe, vm::single)
    }

    @Test
    fun backLoaderAroundObserveAndSingle() {
        val vm = BaseViewModelBack()
        loaderAround(vm.isLoading, vm::observe, vm::single)
    }
}
