/*
 * Gathers fixed string labels as public static final fields, so other code can share one spelling
 * of each label instead of repeating literals.
 */
package com.torlatia.multimedia.utils;

/**
 * The class holds only static constants and no instance state, so an instance would have nothing
 * to offer.
 */
public class Constants {

    public static final String TAG_HOME = "Home";
    public static final String TAG_VIDEO = "Videos";
    public static final String TAG_GALERIA = "Galerias";
    /**
     * Unlike its neighbours this value is all upper case, and String.equals compares
     * case-sensitively, so "Radio" would not match it.
     */
    public static final String TAG_RADIO = "RADIO";
    public static final String TAG_FAVORITOS = "Favoritos";
    public static final String TAG_BUSQUEDA = "Busqueda";
    public static final String TAG_NAVEGACION = "Navegacion";
    public static final String TAG_AJUSTES = "Ajustes";
    public static final String TAG_AVISO = "AvisoLegal";
    public static final String TAG_INFORMACION = "Informacion";
    public static final String TAG_COMENTARIOS_FACEBOOK = "Comentarios";
    public static final String TAG_OPINION = "Opinion";
    public static final String TAG_POLITICA = "PoliticaDePrivacidad";
    public static final String TAG_VALORAR = "ValorarApp";
    public static final String TAG_SIN_CONEXION = "SinConexion";
    public static final String TAG_ACCION = "Accion";
    /**
     * These values join a group word and a target with a slash, e.g. "Compartir" plus "Chaton"
     * gives "Compartir/Chaton".
     */
    public static final String TAG_COMPARTIR_CHATON = "Compartir/Chaton";
    public static final String TAG_COMPARTIR_WHATSAPP = "Compartir/WhatsApp";
    public static final String TAG_COMPARTIR_EMAIL = "Compartir/Email";
    public static final String TAG_PLAY = "Play";
    /**
     * Same slash-joined shape with the group word "Seguir".
     */
    public static final String TAG_SEGUIR_TWITTER = "Seguir/Twitter";
    public static final String TAG_SEGUIR_FACEBOOK = "Seguir/Facebook";
    public static final String TAG_SEGUIR_YOUTUBE = "Seguir/Youtube";

}
