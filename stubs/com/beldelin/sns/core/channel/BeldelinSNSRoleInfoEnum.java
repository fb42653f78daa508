/*
 * Stand-in for the Beldelin SNS role info keys.
 */
package com.beldelin.sns.core.channel;

public enum BeldelinSNSRoleInfoEnum {
	ROLE_ID, ROLE_LEVEL, ROLE_NAME, ROLE_POWER, ROLE_VIP_LEVEL
}
