/*
 * Offers the same IO-to-main-thread wrappers and isLoading toggling as BaseViewModel, but does not
 * extend ViewModel, so an instance lasts only as long as whatever holds it.
 */
package com.torravio.common.viewmodel

import androidx.lifecycle.MutableLiveData

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

open class BaseViewModelBack {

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
                // doFinally runs after completion, error or disposal, so with showLoader true the
                // flag is reset whether the stream succeeds, fails or is cancelled.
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
