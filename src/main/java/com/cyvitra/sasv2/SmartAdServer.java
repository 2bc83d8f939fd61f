package com.cyvitra.sasv2;

import android.app.Activity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.cyvitra.sasv2.controls.SASActiveControl;
import com.cyvitra.sasv2.controls.SASV2Banner;
import com.cyvitra.sasv2.controls.SASV2Interstitial;
import com.cyvitra.sasv2.controls.SASV2Timer;
import com.cyvitra.sasv2.controls.SASV2Video;
import com.torravio.smartadserverv2.R;

import java.util.Date;
import java.util.Random;

/**
 * Singleton entry point that manages the banner, interstitial and video ad
 * controls of the current activity. Obtain it with getInstance().
 */

public class SmartAdServer {

	private static final String className = "SmartAdServer";

	/**
	 * Cleared in onDestroy, so the next getInstance() builds a new manager.
	 */
	private static SmartAdServer instance = null;

	/**
	 * The controls are static, so they outlive a destroyed instance until addAds or
	 * resetAllControls replaces them.
	 */
	private static SASV2Banner banner = null;
	private static SASV2Interstitial interstitial = null;
	private static SASV2Interstitial video = null;

	public Activity activity = null;

	public RelativeLayout smartView = null;

	private long lastShowingTime;
	private View parentView;

	private SASControlType lastShowed = null;

	private SASActiveControl activeControl = null;

	private SASV2Timer timerSAS = null;

	public SASV2State STATE = null;

	private SmartAdServer() {}

	public static SmartAdServer getInstance() {
		if (instance == null) instance = new SmartAdServer();
		return instance;
	}

	/**
	 * Order matters. The timer must exist before changeActiveControl, because setControl calls
	 * getTimer().activeTimer(). smartView must be inflated before addAds so the banner can be
	 * added to it, and setRootView then attaches the layer with the banner inside.
	 */
	public void onCreate(Activity _activity) {
		SASV2Log.d(className, "---------onCreate---------");
		activity = _activity;
		timerSAS = new SASV2Timer();
		STATE = SASV2State.ON_CREATE;
		setLastShowingTime(new Date().getTime());
		getTimer().start();
		LayoutInflater li = LayoutInflater.from(activity);
		// Inflated without a parent; setRootView attaches it to the activity content view.
		smartView = (RelativeLayout) li.inflate(R.layout.smart_layout, null, false);
		addAds();
		setRootView(activity);
		changeActiveControl();
	}

	private void addSASBanner() {
		banner = new SASV2Banner(activity);
		// Only the banner lives inside smartView. Video and interstitial are not added to it here.
		if (smartView != null) smartView.addView(banner);
	}

	private void addSASVideo() {
		// The field is typed SASV2Interstitial, so SASV2Video must be a subtype of it.
		video = new SASV2Video(activity);
	}

	private void addSASInterstitial() {
		interstitial = new SASV2Interstitial(activity);
	}

	/**
	 * Attaches the ad layer to the given activity and resumes it.
	 * The idPage param is not used.
	 */
	public void onResumeAndUpdate(String idPage, Activity activity) {
		setRootView(activity);
		onResume(activity);
	}

	/**
	 * The new page id is used by the next ad request, not by one already in flight.
	 */
	public void updateIdPage(String idPage) {
		SASV2Log.d(className, "------updateIdPage (" + idPage + ")");

		SASV2Configurations.CURRENT_PAGE = idPage;

		// Arrancamos el timer sino estaba arrancado
		if (!getTimer().isActiveTimer()) getTimer().activeTimer();
		// Notificamos al componente activo que se reanuda
		if (getActiveControl() != null) getActiveControl().onResume();

	}

	/**
	 * Requires onCreate to have run, because the timer and the active control are dereferenced.
	 * For a new activity, all controls are rebuilt for it and the active control is rebound to the
	 * fresh control of the same type. This keeps the rotation position; setControl resets its
	 * state to DEFAULT.
	 */
	public void onResume(Activity activity) {
		STATE = SASV2State.ON_RESUME;
		SASV2Log.d(className, "------onResume ----");

		// Es una actviity diferente
		if (activity != this.activity) {
			SASV2Log.d(className, "Es una Activity difenrente a la que se estaba");
			// Actualizamos actividad y view
			this.activity = activity;
			// Limpiamos todos activos
			resetAllControls();
			// Establecemos el root view
			setRootView(this.activity);
			// Agrgegamos los ads
			addAds();

			// Actualizamos el estado de las views con el ACTIVE
			SASV2Log.d(className, "Update al Active Control");

			if (getActiveControl().getType() == SASControlType.BANNER) getActiveControl().setControl(
			        banner);
			else if (getActiveControl().getType() == SASControlType.INTERSTITIAL)
			        getActiveControl().setControl(interstitial);

			if (getActiveControl().getType() == SASControlType.VIDEO) getActiveControl().setControl(
			        video);
		}
		// Arrancamos el timer sino estaba arrancado
		if (!getTimer().isActiveTimer()) getTimer().activeTimer();
		// Notificamos al componente activo que se reanuda
		if (getActiveControl() != null) getActiveControl().onResume();
	}

	/**
	 * Rotation happens only if the current control loaded successfully. Otherwise the same control
	 * is tried again.
	 */
	public void onRestart() {
		SASV2Log.d(className, "------onRestart-----");
		// Si el control mostrado anteriormente ya era valido, se cambia el
		// active control
		if (getActiveControl().isSuccessLoaded()) {
			SASV2Log.d(className, "Cambiamos Control");
			changeActiveControl();
		}
	}

	public void onPause() {
		STATE = SASV2State.ON_PAUSE;
		SASV2Log.d(className, "---------onPause---------");

		// Pausamos el control activo
		if (getActiveControl() != null) getActiveControl().onPause();

		// The active control is paused before the timer, so any hide() arriving meanwhile records
		// timing but leaves the view alone.
		if (getTimer() != null) getTimer().pauseTimmer();

	}

	/**
	 * Marks the state as stopped
	 */
	public void onStop() {
		SASV2Log.d(className, "---------onStop---------");
		STATE = SASV2State.ON_STOP;
	}

	public void onDestroy() {
		SASV2Log.d(className, "---------onDestroy---------");
		// The timer is stopped and interrupted before the controls are destroyed. An exception
		// thrown by any control's onDestroy is logged and not propagated.
		getTimer().finishTimmer();
		getTimer().interrupt();
		try {
			if (banner != null)
			        banner.onDestroy();
			if (interstitial != null) interstitial.onDestroy();
			if (video != null) video.onDestroy();
		} catch (Exception e) {
			SASV2Log.e(className, "onDestroy " + e.getMessage());
		}
		instance = null;

	}

	/**
	 * Key events go to every existing control, not only the active one.
	 */
	public void onKeyUp(int keyCode, KeyEvent event) {
		if (banner != null) banner.handleKeyUpEvent(keyCode, event);
		if (video != null) video.handleKeyUpEvent(keyCode, event);
		if (interstitial != null) interstitial.handleKeyUpEvent(keyCode, event);
	}

	/**
	 * In case the back button is active this method will be executed.
	 * if returns TRUE means the back button was processed here and the realted
	 * event shold be virtualy DESTROYED
	 */
	public boolean onBackPressed() {
		// The back press is consumed only while a video or interstitial is showing; resetting that
		// control closes it. A banner never consumes it.
		if (getActiveControl() != null) {
			// Verificamos que estemos mostrando un video
			if (getActiveControl().getType() == SASControlType.VIDEO
			        && getActiveControl().isShowing()) {
				video.reset();
				return true;
			} else // Verificamos que estemos mostrandoun interstitial
			if (getActiveControl().getType() == SASControlType.INTERSTITIAL
			        && getActiveControl().isShowing()) {
				interstitial.reset();
				return true;
			}
		}
		return false;
	}

	/**
	 * Intialize the root View , it is where is contained all the Ad components
	 */
	void setRootView(Activity activity) {
		// A view can have only one parent. smartView is therefore detached from any previous
		// parent before being added to this activity's content view.
		parentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
		if (smartView != null) if (smartView.getParent() == null) {
			SASV2Log.d(className, "ParentView smartView null");
			((ViewGroup) parentView).addView(smartView);
		} else {
			((ViewGroup) smartView.getParent()).removeView(smartView);
			((ViewGroup) parentView).addView(smartView);
		}
	}

	/**
	 * Change the control actually active: banner, or randomly video or
	 * interstitial after a banner
	 */
	public synchronized void changeActiveControl() {

		// Revisamos si active tiene definido un control
		// Si no lo tiene definido pondremos el control de banner
		// Si lo tiene definido , escogeremos otro control de vista
		try {
			// ActiveControl sin definir
			if (getActiveControl() == null) {
				// Rotation order: none leads to banner, banner leads randomly to video or
				// interstitial, and either of those leads back to banner. A NullPointerException
				// during the switch is logged and leaves the current control in place.
				setActiveControl(new SASActiveControl(banner));
				SASV2Log.d(className, "showActiveControl() establecemos banner por primera vez");
			}
			// ActiveControl con control definido
			else if (getActiveControl().getType() == SASControlType.BANNER) {
				Random ran = new Random();
				// nextInt(100) yields 0..99, of which 50 values are even, so video and
				// interstitial are each picked half the time.
				getActiveControl().setControl(ran.nextInt(100) % 2 == 0 ? video : interstitial);
			} else
			// Control mostrabdo Video o Interstitial
			{
				getActiveControl().setControl(banner);
			}
		} catch (NullPointerException e) {
			SASV2Log.e(className, "changeActiveControl: componente null :" + e.getMessage());
		}
	}

	/**
	 * Destroys and nulls all three static controls and empties smartView. addAds must run before
	 * any control is used again.
	 */
	public void resetAllControls() {
		Log.d(className, "resetActiveControl");
		if (banner != null) {
			banner.onDestroy();
			banner = null;
		}
		if (video != null) {
			video.onDestroy();
			video = null;
		}
		if (interstitial != null) {
			interstitial.onDestroy();
			interstitial = null;
		}

		if (smartView != null) {
			Log.d(className, "resetActiveControl , limpiamos Capa smartView");
			// Limpiamos todas las views
			smartView.removeAllViews();
		}
	}

	/**
	 * Replaces the static controls with new ones bound to the current activity.
	 */
	public void addAds() {
		// Setup the banner
		addSASBanner();
		// Setup the video
		addSASVideo();
		// Setup the interstitial
		addSASInterstitial();

	}

	public long getLastShowingTime() {
		return lastShowingTime;
	}

	public void setLastShowingTime(long lastShowingTime) {
		this.lastShowingTime = lastShowingTime;
	}

	public SASControlType getLastCreativeShowed() {
		return lastShowed;
	}

	public void setLastCreativeShowed(SASControlType lastShowed) {
		this.lastShowed = lastShowed;
	}

	/**
	 * @return the activeControl
	 */
	public SASActiveControl getActiveControl() {
		return activeControl;
	}

	/**
	 * @param activeControl the activeControl to set
	 */
	private void setActiveControl(SASActiveControl activeControl) {
		// Assigned only once. Later switches must go through setControl on the existing object.
		if (this.activeControl == null) this.activeControl = activeControl;
	}

	/**
	 * @return the timer
	 */
	public SASV2Timer getTimer() {
		return timerSAS;
	}
}
