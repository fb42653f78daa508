/*
 * Stand-in for the Beldelin SNS service behind the Facebook float: once inited it shows and hides
 * the float and keeps the role info it is given; before that every command fails.
 */
package com.beldelin.sns.core;

import android.app.Activity;
import android.util.Log;

import com.beldelin.sns.channel.facebookCenter.sdkcommand_model.hide.FacebookCenterHideRequestBean;
import com.beldelin.sns.channel.facebookCenter.sdkcommand_model.hide.FacebookCenterHideRespondBean;
import com.beldelin.sns.channel.facebookCenter.sdkcommand_model.show.FacebookCenterShowRequestBean;
import com.beldelin.sns.channel.facebookCenter.sdkcommand_model.show.FacebookCenterShowRespondBean;
import com.beldelin.sns.channel.facebookCenter.sdkcommand_model.updateRoleInfo.FacebookCenterUpdateRoleInfoRequestBean;
import com.beldelin.sns.channel.facebookCenter.sdkcommand_model.updateRoleInfo.FacebookCenterUpdateRoleInfoRespondBean;
import com.beldelin.sns.net_engine.my_network_engine.IRespondBeanAsyncResponseListener;
import com.beldelin.sns.net_engine.my_network_engine.net_error_handle.BeldelinSNSErrorBean;

import java.util.Map;

public class BeldelinSNS {
	static final String TAG = "BeldelinSNS";
	public static final BeldelinSNS getInstance = new BeldelinSNS();
	private boolean inited = false;
	private boolean floatShown = false;
	private Map roleInfo;

	public boolean hasInited() {
		return inited;
	}

	public void initSDK(Activity activity, IRespondBeanAsyncResponseListener<String> listener) {
		inited = true;
		Log.i(TAG, "initSDK");
		listener.onSuccess("inited");
	}

	private boolean refused(IRespondBeanAsyncResponseListener<?> listener) {
		if (!inited) {
			listener.onFailure(new BeldelinSNSErrorBean(-1, "BeldelinSNS not inited"));
		}
		return !inited;
	}

	public void requestCommand(FacebookCenterShowRequestBean request,
			IRespondBeanAsyncResponseListener<FacebookCenterShowRespondBean> listener) {
		if (!refused(listener)) {
			floatShown = true;
			Log.i(TAG, "float shown at " + request.position + " role:" + roleInfo);
			listener.onSuccess(new FacebookCenterShowRespondBean());
		}
	}

	public void requestCommand(FacebookCenterHideRequestBean request,
			IRespondBeanAsyncResponseListener<FacebookCenterHideRespondBean> listener) {
		if (!refused(listener)) {
			floatShown = false;
			Log.i(TAG, "float hidden");
			listener.onSuccess(new FacebookCenterHideRespondBean());
		}
	}

	public void requestCommand(FacebookCenterUpdateRoleInfoRequestBean request,
			IRespondBeanAsyncResponseListener<FacebookCenterUpdateRoleInfoRespondBean> listener) {
		if (!refused(listener)) {
			roleInfo = request.roleInfo;
			Log.i(TAG, "role info:" + roleInfo + " float shown:" + floatShown);
			listener.onSuccess(new FacebookCenterUpdateRoleInfoRespondBean());
		}
	}
}
