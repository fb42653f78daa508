/*
 * Stand-in for the Beldelin SNS float positions.
 */
package com.beldelin.sns.channel.facebookCenter.sdkcommand_model.show;

public enum FacebookCenterPositionEnum {
	LEFT_CENTER
}
