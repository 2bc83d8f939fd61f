/*
 * Runs on a background thread and shows the singleton's active control once enough time has passed
 * since the last creative. Each loop pass checks the flags and the active control; waitCompleted
 * either waits out the rest of the interval and returns false, or returns true. On true the timer
 * pauses itself and calls show() under the singleton's lock. executingTimer gates showing and
 * needs activeTimer() again before the next show; finishTimer ends the loop, and both are volatile
 * so writes from other threads are seen.
 */
package com.cyvitra.sasv2.controls;

import com.cyvitra.sasv2.SASControlType;
import com.cyvitra.sasv2.SASV2Configurations;
import com.cyvitra.sasv2.SASV2Log;
import com.cyvitra.sasv2.SmartAdServer;

import java.util.Date;

public class SASV2Timer extends Thread {

	private volatile boolean executingTimer;
	private volatile boolean finishTimer;

	@Override
	public void run() {
		try {
			while (!isFinishTimer()) {
				if (isActiveTimer() && SmartAdServer.getInstance().getActiveControl() != null && !isFinishTimer()) {
					if (waitCompleted(SmartAdServer.getInstance().getLastCreativeShowed(), SmartAdServer.getInstance().getActiveControl().getType())) {
						// Pausing before show() means nothing more is shown until a caller invokes
						// activeTimer().
						pauseTimmer();
						synchronized (SmartAdServer.getInstance()) {
							// Finish is checked again inside the lock so that finishTimmer()
							// called during the wait stops this show.
							if (!isFinishTimer()) {
								SmartAdServer.getInstance().getActiveControl().show();
							}
						}
					}
				}
			}
		} catch (Exception ex) {
			// Any exception ends the loop, and with it the thread, after being logged.
			SASV2Log.e("SASV2Timer", ex.getMessage());
		}

		super.run();
	}

	private boolean waitCompleted(SASControlType previousControl, SASControlType actualControl) {
		boolean result = false;
		SASV2Log.d("SASV2Timer", "previousControl :" + previousControl
				+ " actualControl :" + actualControl);
		int timeEsperar = 0;
		long dif = 0;
		String now = "";
		String formatDateLastShowing = "";
		try {
			if (previousControl != null) {
				// INTER_INTERVAL applies when either the previous or the current type is BANNER;
				// BANNER_INTERVAL applies otherwise.
				if (previousControl == SASControlType.BANNER || actualControl == SASControlType.BANNER) {
					timeEsperar = SASV2Configurations.INTER_INTERVAL;
				} else {
					timeEsperar = SASV2Configurations.BANNER_INTERVAL;
				}

				long currTime = new Date().getTime();

				dif = currTime - (SmartAdServer.getInstance().getLastShowingTime());
				// E.g. a 30000 ms interval with the last creative 12000 ms ago gives dif 12000, so
				// the result is false and the code waits 18000 ms before the caller checks again.
				result = ((dif >= timeEsperar) ? true : false);

				now = SASV2Log.getTime();
				formatDateLastShowing = SASV2Log.getTimeStr(SmartAdServer.getInstance().getLastShowingTime());
				SASV2Log.d("SASV2Timer ", "(now = " + now
						+ "),(lastShowingTime = " + formatDateLastShowing
						+ "),\n(waitTime = " + timeEsperar + "), (now - lastshowingTime = " + (currTime - (SmartAdServer.getInstance().getLastShowingTime())) + ")");
				if (!result) {
					// Espera el tiempo restante; se vuelve a comprobar en la siguiente iteracion
					try {
						synchronized (this) {
							// Object.wait can also return early on notify or spuriously; the next
							// loop pass repeats the check.
							this.wait(timeEsperar - (currTime - SmartAdServer.getInstance().getLastShowingTime()));
						}
					} catch (Exception ex) {
						SASV2Log.e("SASV2Timer", "waitCompleted Error, " + ex.getMessage());
					}
				}
			} else {
				// With no creative shown yet, it waits WAITING_TIME and then reports ready, even
				// if the wait threw.
				try {
					synchronized (this) {
						this.wait(SASV2Configurations.WAITING_TIME);
					}
					result = true;
				} catch (Exception ex) {
					result = true;
					SASV2Log.e("SASV2Timer", "waitCompleted Error, " + ex.getMessage());
				}
			}
		} catch (Exception e) {
			result = false;
			SASV2Log.e(e.getMessage());
		}

		return result;
	}

	public void activeTimer() {
		SASV2Log.d("SASV2Timer", "activeTimer()");
		executingTimer = true;
	}

	public void pauseTimmer() {
		SASV2Log.d("SASV2Timer", "pauseTimer()");
		executingTimer = false;
	}

	public boolean isActiveTimer() {
		return executingTimer;
	}

	public boolean isFinishTimer() {
		return finishTimer;
	}

	public void finishTimmer() {
		finishTimer = true;
	}

	public void startTimmer() {
		finishTimer = false;
	}
	
	/**
	 * A new timer starts unfinished and active, so once started its first show needs only an
	 * active control and an elapsed interval.
	 */
	public SASV2Timer() {
		startTimmer();
		activeTimer();
	}
}
