/*
 * Supplies the Appoxee SDK configuration: its keys, the inbox switch, and MainActivity as default
 * activity.
 */
package com.torlatia.multimedia;

import com.appoxee.Configuration;

public class AppoxeeConfiguration extends Configuration
{
	public AppoxeeConfiguration() 
	{
		SetAppSDKKey("YOUR_APPOXEE_SDK_KEY");
		SetAppSecretKey("YOUR_APPOXEE_SECRET_KEY");
		SetAppoxeeInboxEnable(true);
		SetAppDefaultActivityClass("com.torlatia.multimedia.ui.MainActivity");

	}

}
