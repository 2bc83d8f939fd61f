/*
 * Holds fixed ad-server identifiers: four int IDs for the site and ad formats, which the
 * application copies into the ad SDK at startup, and a set of string identifiers, several of them
 * paired with a _DETALLE variant. The string IDs are kept as String rather than int.
 */
package com.torlatia.configuration;

public class AdServerConfigurations {

    /**
     * Changing these values only takes effect through the copy made in
     * TorlaTiaMultimedia.onCreate.
     */
    public static final int ID_SITE = 58379;
    public static final int ID_BANNER = 23472;
    public static final int ID_INTERSTICIAL = 23473;
    public static final int ID_VIDEOBANNNER = 23474;

    public static final String ID_HOME = "437781";
    public static final String ID_ACTITUD_FEM = "436308";
    public static final String ID_CELEBRIDADES = "436309";
    public static final String ID_MODA = "436310";
    public static final String ID_BELLEZA = "436311";
    public static final String ID_SEXUALIDAD = "436312";
    public static final String ID_TECNOLOGIA = "436313";
    public static final String ID_GUIA = "436314";
    public static final String ID_HOGAR = "436315";
    public static final String ID_GALERIAS = "436316";
    public static final String ID_VIDEOS = "436317";
    public static final String ID_MODA_DETALLE = "436320";
    public static final String ID_BELLEZA_DETALLE = "436321";
    public static final String ID_SEXUALIDAD_DETALLE = "436322";
    public static final String ID_TECNOLOGIA_DETALLE = "436323";
    public static final String ID_GUIA_DETALLE = "436324";
    public static final String ID_HOGAR_DETALLE = "436325";
    public static final String ID_CELEBRIDADES_DETALLE = "436319";

}
