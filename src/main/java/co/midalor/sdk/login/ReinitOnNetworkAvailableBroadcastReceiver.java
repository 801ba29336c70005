package co.midalor.sdk.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import co.midalor.sdk.MidaLor;
import co.midalor.sdk.system.net.NetworkUtils;
import co.midalor.sdk.system.net.action.v2.pending.PendingActionsSendingService;

/**
 * BroadcastReceiver that notifies the login manager when the network becomes available
 * and MidaLor is initialized.
 */
public class ReinitOnNetworkAvailableBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// MidaLor.getManager() is called only after both checks pass, so the login manager is
		// notified, and the actions stored while offline are sent, only when online and after
		// MidaLor is initialized.
		if (NetworkUtils.isNetworkConnected(context) && MidaLor.isInitialized()){
			MidaLor.getManager().getLoginManager().onNetworkAvailable();
			context.startService(new Intent(context, PendingActionsSendingService.class));
		}
	}

}
