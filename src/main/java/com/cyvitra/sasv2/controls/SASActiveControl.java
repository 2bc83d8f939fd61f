package com.cyvitra.sasv2.controls;

import com.cyvitra.sasv2.SASControlType;
import com.cyvitra.sasv2.SASV2Configurations;
import com.cyvitra.sasv2.SASV2Log;
import com.cyvitra.sasv2.SmartAdServer;
import com.smartadserver.android.library.exception.SASPendingRequestException;
import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.ui.SASAdView;

import java.util.Date;

/**
 * Wraps whichever control is active. It tracks that control's display state and failed-load count,
 * and receives the banner's visibility messages through handleMessage.
 */
public class SASActiveControl implements SASAdView.MessageHandler {

	public static final String DEFAULT = "default";
	public static final String HIDDEN = "hidden";
	public static final String SHOWING = "showing";

	private SASControl control;

	private SASAdView.OnStateChangeListener listenerStateChange;

	private SASAdView.AdResponseHandler handlerResponse;

	private boolean isPaused;

	private int failedLoadingIntents = 0;

	/**
	 * Holds DEFAULT, HIDDEN or SHOWING, or any string the banner sends to handleMessage.
	 */
	private String STATE = "";
	public boolean successLoad = false;

	public SASActiveControl(SASControl control) {
		initStateListener();
		initResponseHandler();
		setControl(control);
	}

	/**
	 * A control is shown only when not paused, an activity exists and the state is DEFAULT, so
	 * each setControl allows one show. Without a connection, the time and type are recorded as if
	 * shown and the manager rotates, so the same control is not retried at once.
	 */
	public void show() {
		if (!isPaused && SmartAdServer.getInstance().activity != null && STATE.equals(DEFAULT))
		        if (ConnectionManager.isConnectingToInternet(SmartAdServer.getInstance().activity)) {
			        control.show();
			        STATE = SHOWING;
		        } else // No tenemos conexion a internet
		        {
			        // No se ha podido hacer visible entonces generamos el tiempo de visulizacion
			        // para que no se cambie continuamente
			        SmartAdServer.getInstance().setLastShowingTime(new Date().getTime());
			        // Forzamos que cambie el control
			        SmartAdServer.getInstance().setLastCreativeShowed(control.getType());

			        SmartAdServer.getInstance().changeActiveControl();
		        }
	}

	public SASControlType getType() {
		if (control != null)
		        return control.getType();
		else
		        return null;
	}

	/**
	 * Every switch clears successLoad and puts the state back to DEFAULT. A null control resets
	 * all controls and keeps the previous one in the field.
	 */
	public void setControl(SASControl control) {
		successLoad = false;
		STATE = DEFAULT;
		if (control != null) {
			this.control = control;
			this.control.setResponseHandler(handlerResponse);
			// The listener is removed first and re-added only for non-banner types, so a banner
			// never keeps it.
			getControlSAS().removeStateChangeListener(listenerStateChange);

			if (this.control.getType() != SASControlType.BANNER) {
				// Escuchamos los cambios de vista de control de tipo INTERSTITIAL y VIDEO
				this.control.setStateChangeListener(listenerStateChange);
			}else
			{
				//BANNER
				this.control.setVisibilityHandler(this);
			}
		
			SASV2Log.d("SASActiveControl", "setControl() Nuevo control activo = " + control.getType().toString());
		}
		else {
			SASV2Log.d("SASActiveControl", "setControl() NULL ");
			SmartAdServer.getInstance().resetAllControls();
		}
		// The timer is reactivated on each switch unless paused.
		if (!isPaused) 
			SmartAdServer.getInstance().getTimer().activeTimer();
	}

	public void initStateListener() {
		listenerStateChange = new SASAdView.OnStateChangeListener() {

			@Override
			public void onStateChanged(SASAdView.StateChangeEvent state) {
				switch (state.getType()) {
					case SASAdView.StateChangeEvent.VIEW_HIDDEN:
						// Only video and interstitial closing triggers hide(); banners report
						// hiding through handleMessage.
						if (control.getType() != SASControlType.BANNER) {
							SASV2Log.d("SASActiveControl", "Cambio el estado : " + control.getType()
									+ " : VIEW_HIDDEN ");
							SmartAdServer.getInstance().getActiveControl().hide();
						}
						break;
					default:
						break;
				}

			}
		};
	}

	private void initResponseHandler() {
		handlerResponse = new SASAdView.AdResponseHandler() {
			@Override
			public void adLoadingFailed(Exception e) {

				SASV2Log.e("SASACtiveControl", "Fallo al cargar, intento "
				        + failedLoadingIntents + " de " + SASV2Configurations.MAX_LOADING_INTENTS);

				// The log shows the count before this increment, so the first failure reads "0 de
				// 3". With MAX_LOADING_INTENTS 3, a banner is shown again after failures 1 and 2
				// and rotates after the third. Any other type jumps straight to the limit and
				// rotates on its first failure.
				failedLoadingIntents++;
				getControlSAS().reset();
				if (e instanceof SASPendingRequestException)
				        SASV2Log.e("SASACtiveControl", "SASPendingRequestException");
				else SASV2Log.e("SASActiveControl", "adLoadingFailed :" + e.getMessage());

				// Solo el banner se reintenta
				if (control.getType() != SASControlType.BANNER) failedLoadingIntents = SASV2Configurations.MAX_LOADING_INTENTS;

				// Valor limite para solicitudes falladas de un control
				if (failedLoadingIntents >= SASV2Configurations.MAX_LOADING_INTENTS) {
					failedLoadingIntents = 0;
					// A pesar de que falle, no lo mostramos y pasamos al siguiente control
					SmartAdServer.getInstance().changeActiveControl();

				}
				else {
					// Se intenta cargar de nuevo el control actual
					control.show();
				}

			}

			@Override
			public void adLoadingCompleted(SASAdElement adElement) {
				failedLoadingIntents = 0;
				successLoad = true;
				SASV2Log.d("SASActiveControl", "adLoadingCompleted :" + control.getType());
				SASV2Log.d("SASActiveControl", "duration :" + adElement.getAdDuration());
				// Indicamos el tiempo para controlar el tiempo de visualizacion
				// Solo se establece cuando la vista es valida
				SmartAdServer.getInstance().setLastShowingTime(new Date().getTime());
				SmartAdServer.getInstance().setLastCreativeShowed(control.getType());

				// Si el control ya tiene cargado la vista se oculta , pero es
				// para establecerlo
				// visible posteriormente mediante timer
				if (control.getType() == SASControlType.BANNER)
				        control.hide();

			}

		};

	}

	/**
	 * Every control must be an SASAdView subclass, otherwise this cast throws.
	 */
	private SASAdView getControlSAS()
	{
		return (SASAdView) control;
	}
	
	/**
	 * Time and type are recorded even while paused, but the control itself is hidden only when not
	 * paused.
	 */
	public void hide() {
		STATE = HIDDEN;
		// Siempre obtendremos la hora
		SmartAdServer.getInstance().setLastShowingTime(new Date().getTime());
		SmartAdServer.getInstance().setLastCreativeShowed(getType());
		if (!isPaused)
			control.hide();
	}

	public void onPause() {
		SASV2Log.d("SASActiveControl", "onPause()");
		isPaused = true;
	}

	public void onResume() {
		isPaused = false;
		SASV2Log.d("SASActiveControl", "onResume()");
	}

	public boolean isShowing() {
		return STATE.equals(SHOWING);
	}

	public boolean isSuccessLoaded() {
		return successLoad;
	}

	/**
	 * The banner's hide() sends "hidden", which equals HIDDEN, so isShowing() becomes false.
	 */
	@Override
	public void handleMessage(String state) {
		STATE=state;
		SASV2Log.d("SASActiveControl", "State :" + state);
		
		
	}
}
