/*
 * Stand-in for the Beldelin SNS command that sets the role info shown by the Facebook float.
 */
package com.beldelin.sns.channel.facebookCenter.sdkcommand_model.updateRoleInfo;

import java.util.Map;

public class FacebookCenterUpdateRoleInfoRequestBean {
	public final Map roleInfo;

	public FacebookCenterUpdateRoleInfoRequestBean(Map roleInfo) {
		this.roleInfo = roleInfo;
	}
}
