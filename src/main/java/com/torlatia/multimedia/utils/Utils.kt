package com.torlatia.multimedia.utils

import com.torlatia.multimedia.model.RadiosData
import com.torlatia.multimedia.model.entities.RadioStation

class Utils {

    companion object{
        fun loadStations(): ArrayList<RadioStation>{
            val stations: ArrayList<RadioStation> = ArrayList()
            // Index i - 1 is read from each parallel array, so every array in RadiosData needs at
            // least radiosSize entries or this throws.
            for (i in 1..RadiosData.radiosSize) {
                stations.add(
                    i - 1, RadioStation(
                        RadiosData.urls_pls[i - 1],
                        RadiosData.radios_titles[i - 1],
                        title = RadiosData.title[i - 1],
                        motto = RadiosData.motto[i - 1],
                        layout = RadiosData.radios_icons[i - 1]
                    )
                )
            }
            return stations
        }
    }
}
