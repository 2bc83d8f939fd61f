/*
 * Fetches web content for a subtype from ImagenWebRepository and reports the outcome through two
 * LiveData fields: webContent on success, error on failure. readWebContent hands the caller the
 * Disposable, so the caller must dispose it.
 */
package com.torlatia.multimedia.viewmodel

import androidx.lifecycle.MutableLiveData

import com.torravio.common.models.ErrorInterface
import com.torravio.common.utils.obtainError
import com.torravio.common.viewmodel.BaseViewModel
import com.torlatia.multimedia.ImagenRadioApp
import com.torlatia.multimedia.R
import com.torlatia.multimedia.model.entities.WebContent
import com.torlatia.multimedia.model.error.ErrorSimple
import com.torlatia.multimedia.model.repositories.ImagenWebRepository

import io.reactivex.disposables.Disposable

class WebContentViewModel : BaseViewModel() {

    private val hostApi = ImagenWebRepository()
    val webContent = MutableLiveData<WebContent>()
    val error = MutableLiveData<ErrorInterface>()

    fun readWebContent(subtype: String): Disposable {
        // On failure, obtainError gets ErrorSimple and the localized unknown_generic_error string
        // as its fallback message.
        return observe(hostApi.readWebContent(subtype))
            .subscribe({
                // postValue can be called from any thread, so this works whichever thread the base
                // class's observe delivers results on.
                webContent.postValue(it)
            }, { throwable ->
                error.postValue(
                    throwable.obtainError(
                        ErrorSimple::class.java,
                        ImagenRadioApp.instance.getString(R.string.unknown_generic_error)
                    )
                )
            })
    }
}
