package com.cyvitra.sasv2;

/**
 * Estado del ciclo de vida de la activity que aloja a SmartAdServer. Los controles solo piden
 * anuncios en ON_RESUME.
 */
public enum SASV2State {
	ON_CREATE,
	ON_RESUME,
	ON_PAUSE,
	ON_STOP
}
