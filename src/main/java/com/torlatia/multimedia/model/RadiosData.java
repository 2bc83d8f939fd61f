/*
 * Holds fixed, parallel arrays describing three radio stations: logo resource, message, title, PLS
 * playlist URL, motto and display title. Position i in every non-empty array refers to the same
 * station, so entries must be added, removed or reordered in all of them together.
 */
package com.torlatia.multimedia.model;

import com.torlatia.multimedia.R;

public class RadiosData {

    /**
     * Set by hand rather than taken from the array lengths, so it must change whenever a station
     * is added or removed.
     */
    public static int radiosSize = 3;

    public static int[] radios_icons = new int[]{

            R.drawable.logo_imagen_station,
            R.drawable.kaliente_logo,
            R.drawable.logo_latina_station
    };

    public static String[] radios_messages = {

            "México DF 90.5 FM - Poniendo a México en la misma sintonía",
            "Sonora 90.70 FM - La estación que si te enciende",
            "Tijuana 104.5 - Siempre Contigo"
    };

    public static String[] radios_titles = {

            "México 90.5 FM",
            "Sonora 90.70 FM",
            "Tijuana 104.5 FM"
    };

    public static String[] urls_pls = {

            "https://playerservices.streamtheworld.com/pls/XEDAFM.pls", //México
            "https://playerservices.streamtheworld.com/pls/XHHLL.pls", //Sonora
            "https://playerservices.streamtheworld.com/pls/XLTNFM.pls"  //Tijuana
    };

    public static int[] views = new int[]{};

    public static String[] motto = {
            "Poniendo a México en la misma sintonía",
            "La estación que si te enciende",
            "Siempre contigo"
    };

    public static String[] title = {
            "México 90.5 FM",
            "Sonora 90.70 FM",
            "Tijuana 104.5 FM"
    };
}
