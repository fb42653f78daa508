/*
 * Stand-in for the Beldelin SNS command that shows the Facebook float at a position.
 */
package com.beldelin.sns.channel.facebookCenter.sdkcommand_model.show;

import android.app.Activity;

public class FacebookCenterShowRequestBean {
	public final FacebookCenterPositionEnum position;

	public FacebookCenterShowRequestBean(Activity activity, FacebookCenterPositionEnum position) {
		this.position = position;
	}
}
