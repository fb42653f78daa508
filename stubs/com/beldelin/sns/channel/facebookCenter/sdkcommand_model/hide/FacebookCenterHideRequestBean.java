/*
 * Stand-in for the Beldelin SNS command that hides the Facebook float.
 */
package com.beldelin.sns.channel.facebookCenter.sdkcommand_model.hide;

public class FacebookCenterHideRequestBean {
}
