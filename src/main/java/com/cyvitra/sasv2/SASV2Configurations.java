package com.cyvitra.sasv2;

import android.widget.RelativeLayout;

import com.cyvitra.sasv2.controls.SASV2Interstitial;
import com.smartadserver.android.library.util.SASUtil;

import java.util.ArrayList;

/**
 * Clase que contiene informacion acerca del id de placement, de site y su tamanio
 * asi tambien como datos estaticos necesarios en la app para localizar
 * a tragves de un pagina dinamica el destino del banneres
 * Ademas existe una lista de paginas invalidadas
 */
public class SASV2Configurations {

	/**
	 * Site id sent with every banner request, together with CURRENT_PAGE and ID_BANNER. It stays 0
	 * until the app sets it.
	 */
	public static int							  ID_SITE				 = 0;

	public static int							  ID_BANNER				 = 0;

	public static int							  ID_INTERSTICIAL		 = 0;

	public static int							  ID_VIDEOBANNNER		 = 0;

	/**
	 * DEFAULT: 30 secs
	 */
	public static int							  BANNER_INTERVAL		 = 30 * 1000;
	/**
	 * DEFAULT: 30 secs
	 */
	public static int							  INTER_INTERVAL		 = 30 * 1000;

	public static boolean						  SHOW_STATUSBAR		 = true;

	/**
	 * DEFAULT: 6 secs, timeout for loading an ad
	 */
	public static int							  CONNECTION_TIMEOUT	 = 6 * 1000;

	/* milliseconds */
	public static int							  WAITING_TIME			 = 5000;

	/**
	 * DEFAULT : 3 Number of attempts to display a control when failed to load
	 * its content
	 */
	public static int							  MAX_LOADING_INTENTS	 = 3;

	/**
	 * RelativeLayout rule constants. BANNER_POSITION is passed to addRule when the banner builds
	 * its layout params, so it must be a valid RelativeLayout verb.
	 */
	public static int							  VIDEO_POSITION		 = RelativeLayout.CENTER_IN_PARENT;
	public static int							  BANNER_POSITION		 = RelativeLayout.ALIGN_PARENT_BOTTOM;

	/**
	 * Example with SAS ads
	 */
	public static boolean						  USE_SAS_ID_EXAMPLE	 = false;

	/**
	 * PrefetchMode allows you to display the loading banner immediately , so no
	 * white space is shown while the banner is loaded
	 */
	public static boolean						  HAS_PREFETCH_MODE		 = false;

	/**
	 * Page identifier used when requesting the ads
	 */
	public static String						  CURRENT_PAGE			 = "";

	public static boolean						  isBannerExpandible	 = false;

	/**
	 * DEFAULTS PAGES INVALIDATED
	 */
	private ArrayList<String>					  pageList				 = new ArrayList<String>();

	/**
	 * Created lazily by getConfiguraciones(). It only holds pageList; every other setting is
	 * static.
	 */
	private static SASV2Configurations			  instance				 = null;

	private SASV2Configurations() {
	}

	private static SASV2Configurations getConfiguraciones() {
		if (instance == null) instance = new SASV2Configurations();
		return instance;
	}

	/**
	 * Enable the debug mode of the library traces
	 */
	public static void enableDebugMode() {
		SASV2Log.enableDebugMode();
	}

	/**
	 * Enable the logging of the Smart AdServer SDK
	 */
	public static void enableLogSAS() {
		SASUtil.enableLogging();
	}

	/**
	 * Returns the live list rather than a copy, so changes made by one caller are seen by every
	 * later caller.
	 */
	public static ArrayList<String> getListPages() {
		return getConfiguraciones().pageList;
	}

	/**
	 * Size of instertitial ad
	 * 
	 * @param _height
	 *            magnitude in a percent
	 */
	public static void setHeigthPercentInstertitial(int _height) {
		// The value is a percentage of the screen height.
		SASV2Interstitial.setHeigthSASV2(_height);
	}

	public static void setDefaultHeigthInstertitial() {
		// 100 percent means full height.
		SASV2Interstitial.setHeigthSASV2(100);
	}
}
