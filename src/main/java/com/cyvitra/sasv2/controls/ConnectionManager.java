package com.cyvitra.sasv2.controls;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Comprueba la conexion antes de mostrar un control (SASActiveControl.show()).
 */
public class ConnectionManager {

	private ConnectionManager() {
	}

	/**
	 * @return true si la red activa del dispositivo esta conectada
	 */
	public static boolean isConnectingToInternet(Context context) {
		if (context == null) return false;
		ConnectivityManager connectivity = (ConnectivityManager) context
		        .getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity == null) return false;
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
