package com.cyvitra.sasv2;

/**
 * Tipos de control que maneja SmartAdServer: el banner y, alternandose con el, el video o el
 * interstitial.
 */
public enum SASControlType {
	BANNER,
	INTERSTITIAL,
	VIDEO
}
