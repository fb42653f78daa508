/*
 * Stand-in for the Beldelin SNS answer listener.
 */
package com.beldelin.sns.net_engine.my_network_engine;

import com.beldelin.sns.net_engine.my_network_engine.net_error_handle.BeldelinSNSErrorBean;

public interface IRespondBeanAsyncResponseListener<T> {
	void onFailure(BeldelinSNSErrorBean error);

	void onSuccess(T respond);
}
