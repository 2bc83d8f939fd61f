package com.cyvitra.sasv2.controls;

import android.view.KeyEvent;

import com.cyvitra.sasv2.SASControlType;
import com.smartadserver.android.library.ui.SASAdView;

/**
 * Contract for the ad controls driven by SASActiveControl. Implementations must also extend
 * SASAdView, because SASActiveControl casts them to it. setStateChangeListener is used only for
 * non-banner types and setVisibilityHandler only for banners.
 */
public interface SASControl {
	
	/**
	 * enviar el evento de tecla al componente
	 * @param keyCode
	 * @param event
	 */
	public void handleKeyUpEvent(int keyCode, KeyEvent event);
	
	/**
	 * Mostrar la Camapana o Banner
	 */
	public void show();
	/**
	 * Verificamos si ya se ha mostrado
	 * @return
	 */
	public boolean getShowed();

	/**
	 * Cerrar la Campana o ocultar el banner
	 */
	public void hide();
	/**
	 * Prende el listener para la resuesta de un componente SAS
	 * @param handlerResponse
	 */
	public void setResponseHandler(SASAdView.AdResponseHandler handlerResponse);
	/**
	 * Prende el listener para los cambios de visibilidad de un componente
	 * @param listenerStateChange
	 */
	public void setStateChangeListener(
			SASAdView.OnStateChangeListener listenerStateChange);
	/**
	 * Metodo qeu se lanza cuando se destruye el componente
	 */
	public void onDestroy();
	/**
	 * Devuelve el tipo de componente
	 * @return
	 */
	public SASControlType getType();

	/**
	 * Se declara para los banner, para notificiar si mostro el la campana
	 * @param handler
	 */
	public void setVisibilityHandler(SASAdView.MessageHandler handler);
	
	
	

}
