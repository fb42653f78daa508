/*
 * Stand-in for the Beldelin SNS answer to a Facebook float command.
 */
package com.beldelin.sns.channel.facebookCenter.sdkcommand_model.show;

public class FacebookCenterShowRespondBean {
}
