/*
 * Keeps the radio station list in LiveData and resolves a station's PLS playlist on a background
 * scope. onCleared cancels that scope, which stops any download still running.
 */
package com.torlatia.multimedia.viewmodel.extentions

import android.content.Context

import androidx.lifecycle.MutableLiveData

import com.torravio.common.viewmodel.BaseViewModel
import com.torlatia.multimedia.model.entities.RadioStation
import com.torlatia.multimedia.utils.PlsParser
import com.torlatia.multimedia.utils.Utils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel

class StationViewModel : BaseViewModel() {
    var currentPosition = 0
    var previousPosition = 0
    val stations = MutableLiveData<ArrayList<RadioStation>>()

    val myCoroutineScope = CoroutineScope(Dispatchers.Default)

    fun loadStations(context: Context) {
        stations.postValue(Utils.loadStations())
    }

    //Download and parse the station's PLS in a coroutine; yields the position, or -1 on failure
    suspend fun downloadPls(
        position: Int,
        items: ArrayList<RadioStation>,
        mContext: Context
    ): Deferred<Int> = myCoroutineScope.async(Dispatchers.Default) {

        // A position outside items makes the Deferred complete with an exception rather than
        // return -1.
        val radioStation = PlsParser(items[position], mContext).downloadPlsAndParse()

        if (radioStation != null) {
            // This changes the caller's list in place without posting to stations, so observers
            // see the new station only after reading the list again.
            items[position] = radioStation
            position
        } else {
            -1
        }
    }

    override fun onCleared() {
        super.onCleared()
        myCoroutineScope.cancel()
    }
}
