/*
 * Static helpers shared across the app: a connectivity check, comScore event reporting, and
 * building the radio station list. Both comScore methods send the same three-key label map and
 * differ only in the event type. loadStations reads several parallel arrays in RadiosData by the
 * same index, so those arrays must line up entry for entry.
 */
package com.torlatia.multimedia.utils

import android.content.Context
import android.net.ConnectivityManager
import com.comscore.Analytics
import com.torlatia.multimedia.model.RadiosData
import com.torlatia.multimedia.model.entities.RadioStation

class Utils {

    companion object{
        /**
         * Set while MainActivity swaps fragments without their animations.
         */
        @JvmField
        var sDisableFragmentAnimations = false

        @JvmStatic
        fun isNetworkAvailable(context: Context): Boolean {
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            // activeNetworkInfo can be null when there is no active network; the safe call then
            // gives null, and comparing with true returns false.
            return manager.activeNetworkInfo?.isConnected == true
        }

        /**
         * Sends a comScore view event labelled with the category, action and label.
         */
        @JvmStatic
        fun logComScore(category: String, action: String, label: String) {
            Analytics.notifyViewEvent(comScoreLabels(category, action, label))
        }

        @JvmStatic
        fun logHiddenComScore(category: String, action: String, label: String) {
            Analytics.notifyHiddenEvent(comScoreLabels(category, action, label))
        }

        /**
         * Both logging paths use this map, so view and hidden events carry the same category,
         * action and label keys.
         */
        private fun comScoreLabels(category: String, action: String, label: String) =
            mapOf("category" to category, "action" to action, "label" to label)

        fun loadStations(): ArrayList<RadioStation>{
            val stations: ArrayList<RadioStation> = ArrayList()
            // Indexes run from 0 to radiosSize - 1; for example, a size of 3 reads entries 0, 1
            // and 2. Each array needs at least radiosSize entries, or the loop throws
            // IndexOutOfBoundsException.
            for (i in 1..RadiosData.radiosSize) {
                // At each step the list size equals i - 1, so inserting at that index appends, and
                // the stations keep the array order.
                stations.add(
                    i - 1, RadioStation(
                        RadiosData.urls_pls[i - 1],
                        RadiosData.radios_titles[i - 1],
                        short_title = RadiosData.title[i - 1],
                        motto = RadiosData.motto[i - 1],
                        layout = RadiosData.radios_icons[i - 1]
                    )
                )
            }
            return stations
        }
    }
}
