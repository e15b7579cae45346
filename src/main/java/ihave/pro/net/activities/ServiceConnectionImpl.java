/*
 * Keeps a screen's field for a bound service in step with the binding. On connect it takes the
 * service out of the binder and stores it, and on disconnect it clears the field, so a null field
 * means there is no service to call.
 */
package ihave.pro.net.activities;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import ihave.pro.net.service.OpenVPNService;
import ihave.pro.net.service.VPNService;

/**
 * Keeps a screen's reference to a bound service: kind 0 is VPNService in vpnService, kind 1 is
 * OpenVPNService in openVpnService.
 */
public final class ServiceConnectionImpl implements ServiceConnection {
    public final BaseVpnActivity activity;
    public final int kind;

    public ServiceConnectionImpl(BaseVpnActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        if (kind == 0) {
            // The binder is cast to VPNService's own binder type, so kind 0 must only be used for
            // that binding.
            activity.vpnService = ((VPNService.ServiceBinder) binder).getService();
        } else {
            activity.openVpnService = ((OpenVPNService.ServiceBinder) binder).getService();
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        if (kind == 0) {
            // Android calls this when the service's process is lost, not on an ordinary unbind.
            activity.vpnService = null;
        } else {
            activity.openVpnService = null;
        }
    }
}
