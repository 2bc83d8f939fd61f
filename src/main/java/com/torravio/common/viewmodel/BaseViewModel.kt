/*
 * Wraps Rx streams so work runs on the IO scheduler, results arrive on the main thread, and
 * isLoading is set true on subscribe and false once the stream ends or is disposed. Nothing runs
 * until the caller subscribes to the returned chain.
 */
package com.torravio.common.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

open class BaseViewModel : ViewModel() {

    /**
     * Written with postValue, so several quick updates may reach observers as only the last one.
     */
    val isLoading = MutableLiveData<Boolean>()

    @JvmOverloads
    fun <T> observe(observable: Observable<T>, showLoader: Boolean = true): Observable<T> =
        observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                if (showLoader) isLoading.postValue(true)
            }
            .doFinally {
                if (showLoader) isLoading.postValue(false)
            }

    @JvmOverloads
    fun <T> single(observable: Single<T>, showLoader: Boolean = true): Single<T> =
        observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe {
                if (showLoader) isLoading.postValue(true)
            }
            .doFinally {
                if (showLoader) isLoading.postValue(false)
            }
}
