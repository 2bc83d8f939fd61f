/*
 * Video variant of the interstitial control with the same view setup. It reports VIDEO, loads with
 * the configured video ids without checking the singleton's state, and hides by switching control
 * at once instead of after five seconds.
 */
package com.cyvitra.sasv2.controls;

import android.content.Context;

import com.cyvitra.sasv2.SASControlType;
import com.cyvitra.sasv2.SASV2Configurations;
import com.cyvitra.sasv2.SASV2Log;
import com.cyvitra.sasv2.SmartAdServer;

public class SASV2Video extends SASV2Interstitial{
	
	public SASV2Video(Context context) {
		super(context);
		// Static call that sets the shared percentage to 100 for controls built later; this
		// instance was already sized inside super(context).
		this.setHeigthSASV2(100);
	}

	@Override
	public SASControlType getType() {
		return SASControlType.VIDEO;
	}
	
	@Override
	public void show() {
		SASV2Log.i("SASV2Video","show() ");
		// Any exception from reset or loading is logged and swallowed.
		try {
			this.reset();
			if (SASV2Configurations.USE_SAS_ID_EXAMPLE) {
				this.loadAd(48298, "329282", 20665, true, "", handlerResponse);
			} else if (SASV2Configurations.HAS_PREFETCH_MODE) {
				SASV2Log.d("SASV2Video","displayAndPrefetchAd("+SASV2Configurations.ID_SITE +"," + SASV2Configurations.CURRENT_PAGE+ "," + SASV2Configurations.ID_VIDEOBANNNER +",true,M,handlerResponse);");
				this.displayAndPrefetchAd(SASV2Configurations.ID_SITE, SASV2Configurations.CURRENT_PAGE, SASV2Configurations.ID_VIDEOBANNNER, true, "M", handlerResponse);
			} else {
				SASV2Log.d("SASV2Video","loadAd("+SASV2Configurations.ID_SITE +"," + SASV2Configurations.CURRENT_PAGE+ "," + SASV2Configurations.ID_VIDEOBANNNER +",true,M,handlerResponse);");
				this.loadAd(SASV2Configurations.ID_SITE, SASV2Configurations.CURRENT_PAGE, SASV2Configurations.ID_VIDEOBANNNER, true, "M", handlerResponse);
			}
		} catch (Exception ex) {
			SASV2Log.e("SASV2Video","Exception :" + ex);
		}
	}
	
	@Override
	public void hide(){
		SASV2Log.d("SASV2Video","hide()");
		// The view's visibility is left alone; only the singleton's active control moves on.
		SmartAdServer.getInstance().changeActiveControl();
	}

}
