// Stand-in for the SmartAdServer SDK (an ad service), not the real SDK: only the members this app
// calls, with the plain behaviour described below.
package com.smartadserver.android.library.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.smartadserver.android.library.exception.SASNoAdToDeliverException;
import com.smartadserver.android.library.exception.SASPendingRequestException;
import com.smartadserver.android.library.model.SASAdElement;
import com.smartadserver.android.library.util.SASUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base ad view (a RelativeLayout, so it can be added to layouts and its content view takes
 * RelativeLayout params).
 *
 * Behaviour of the stand-in, computed from the request alone:
 * - loadAd / displayAndPrefetchAd with a positive site id and format id completes with a blank
 *   SASAdElement; otherwise it fails with SASNoAdToDeliverException. The answer is posted on the
 *   main thread, so it always arrives asynchronously. Until it arrives the request is pending, and
 *   a further load fails (also posted on the main thread) with SASPendingRequestException.
 * - After a completed load the view is showing that ad. reset() of a view showing an ad sends the
 *   StateChangeEvent VIEW_HIDDEN to its state-change listeners (on the main thread).
 * - sendMessage(message) reaches the MessageHandler on the calling thread.
 * - isAdWasOpened() is true only after a click on the view while it shows an ad (a user opening
 *   it); reset() and the next ad clear it.
 */
public abstract class SASAdView extends RelativeLayout {

	/** Receives the answer of a load. */
	public interface AdResponseHandler {
		void adLoadingCompleted(SASAdElement adElement);

		void adLoadingFailed(Exception e);
	}

	/** Receives the view's state changes (see StateChangeEvent). */
	public interface OnStateChangeListener {
		void onStateChanged(StateChangeEvent stateChangeEvent);
	}

	/** Receives the messages passed to sendMessage. */
	public interface MessageHandler {
		void handleMessage(String message);
	}

	/** A state change of an ad view; getType() is one of the VIEW_* constants. */
	public static class StateChangeEvent {
		public static final int VIEW_EXPANDED = 0;
		public static final int VIEW_DEFAULT = 1;
		public static final int VIEW_HIDDEN = 2;
		public static final int VIEW_RESIZED = 3;

		private final int type;

		public StateChangeEvent(int type) {
			this.type = type;
		}

		public int getType() {
			return type;
		}
	}

	/**
	 * The area the ad is shown in (full size of the ad view unless a subclass resizes it).
	 */
	protected View mWebView;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<OnStateChangeListener> stateChangeListeners = new CopyOnWriteArrayList<OnStateChangeListener>();
	private volatile MessageHandler messageHandler;

	private final Object lock = new Object();
	/** The answer of the request in flight, or null; guarded by lock. */
	private Runnable pendingRequest;
	/** The ad this view shows, or null; guarded by lock. */
	private SASAdElement currentAd;
	private volatile boolean adWasOpened;

	private View loaderView;
	private int defaultAdLoadingTimeout;

	public SASAdView(Context context) {
		super(context);
		setClickable(true);
		mWebView = new FrameLayout(context);
		addView(mWebView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
		        ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void loadAd(int siteId, String pageId, int formatId, boolean master, String target,
	        AdResponseHandler handler) {
		request("loadAd", siteId, pageId, formatId, handler);
	}

	/** Same answer as loadAd (the stand-in has nothing to prefetch). */
	public void displayAndPrefetchAd(int siteId, String pageId, int formatId, boolean master,
	        String target, AdResponseHandler handler) {
		request("displayAndPrefetchAd", siteId, pageId, formatId, handler);
	}

	private void request(String call, final int siteId, final String pageId, final int formatId,
	        final AdResponseHandler handler) {
		SASUtil.logDebug(call + "(" + siteId + ", " + pageId + ", " + formatId + ")");
		synchronized (lock) {
			if (pendingRequest != null) {
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						SASUtil.logDebug("request refused: another request is pending");
						if (handler != null) handler.adLoadingFailed(new SASPendingRequestException(
						        "A request is already pending on this ad view"));
					}
				});
				return;
			}
			final boolean delivers = siteId > 0 && formatId > 0;
			pendingRequest = new Runnable() {
				@Override
				public void run() {
					SASAdElement ad = null;
					synchronized (lock) {
						if (pendingRequest != this) return; // cancelled by onDestroy
						pendingRequest = null;
						if (delivers) {
							ad = new SASAdElement();
							currentAd = ad;
							adWasOpened = false;
						}
					}
					SASUtil.logDebug("request (" + siteId + ", " + pageId + ", " + formatId + ") "
					        + (delivers ? "completed" : "failed: no ad to deliver"));
					if (handler == null) return;
					if (delivers) handler.adLoadingCompleted(ad);
					else handler.adLoadingFailed(new SASNoAdToDeliverException("No ad to deliver for site "
					        + siteId + ", page " + pageId + ", format " + formatId));
				}
			};
			mainHandler.post(pendingRequest);
		}
	}

	/**
	 * Clears the ad this view shows; if it showed one, its listeners get VIEW_HIDDEN. A pending
	 * request is not cancelled.
	 */
	public void reset() {
		boolean wasShowing;
		synchronized (lock) {
			wasShowing = currentAd != null;
			currentAd = null;
			adWasOpened = false;
		}
		if (wasShowing) {
			SASUtil.logDebug("reset(): ad hidden");
			dispatchStateChange(StateChangeEvent.VIEW_HIDDEN);
		}
	}

	/** Cancels a pending request (its handler is not called) and drops listeners and handler. */
	public void onDestroy() {
		synchronized (lock) {
			if (pendingRequest != null) mainHandler.removeCallbacks(pendingRequest);
			pendingRequest = null;
			currentAd = null;
			adWasOpened = false;
		}
		stateChangeListeners.clear();
		messageHandler = null;
	}

	/**
	 * Key releases forwarded by the host. The stand-in shows nothing a key would close (an ad is
	 * only opened by a user), so it ignores them.
	 */
	public void handleKeyUpEvent(int keyCode, KeyEvent event) {
	}

	/** A click on the view while it shows an ad opens the ad. */
	@Override
	public boolean performClick() {
		synchronized (lock) {
			if (currentAd != null) adWasOpened = true;
		}
		return super.performClick();
	}

	public boolean isAdWasOpened() {
		return adWasOpened;
	}

	public void addStateChangeListener(OnStateChangeListener listener) {
		if (listener != null && !stateChangeListeners.contains(listener)) stateChangeListeners.add(listener);
	}

	public void removeStateChangeListener(OnStateChangeListener listener) {
		if (listener != null) stateChangeListeners.remove(listener);
	}

	public void setMessageHandler(MessageHandler handler) {
		messageHandler = handler;
	}

	/** Passes the message to the MessageHandler, on the calling thread. */
	public void sendMessage(String message) {
		MessageHandler handler = messageHandler;
		if (handler != null) handler.handleMessage(message);
	}

	/** Runs the task on the main thread: at once when called there, else posted. */
	public void executeOnUIThread(Runnable task) {
		if (Looper.myLooper() == Looper.getMainLooper()) task.run();
		else mainHandler.post(task);
	}

	/** The view shown over the ad area while loading; kept as a child of this view. */
	public void setLoaderView(View loader) {
		if (loaderView != null) removeView(loaderView);
		loaderView = loader;
		if (loader != null && loader.getParent() == null) addView(loader);
	}

	/** Stored only: the stand-in answers every request at once. */
	public void setDefaultAdLoadingTimeout(int timeoutMillis) {
		defaultAdLoadingTimeout = timeoutMillis;
	}

	private void dispatchStateChange(int type) {
		final StateChangeEvent event = new StateChangeEvent(type);
		executeOnUIThread(new Runnable() {
			@Override
			public void run() {
				for (OnStateChangeListener listener : stateChangeListeners)
					listener.onStateChanged(event);
			}
		});
	}
}
