// Stand-in for the V2Ray module's VPN service (app.tunnel.v2ray.service), whose engine is native
// code that no registry serves. It keeps the config it is started with and answers the start,
// stop and restart actions the app sends; no engine runs, so no traffic is carried.
package app.tunnel.v2ray.service;

import android.content.Intent;
import android.net.VpnService;

import com.panda912.muddy.ObfuscatedString;

import ihave.pro.net.activities.V2RayServiceHolder;

import java.lang.ref.SoftReference;

public final class V2RayVpnService extends VpnService {
    public String config;
    public boolean running;

    @Override
    public final void onCreate() {
        super.onCreate();
        // The module's service holder was merged into the app as V2RayServiceHolder.
        V2RayServiceHolder.serviceRef = new SoftReference<>(this);
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent == null ? null : intent.getAction();
        // The actions are the app's own hidden literals, so the same arrays are compared here.
        if (new ObfuscatedString(new long[]{-1968356102347920592L, -3164018638411124522L, -2168565790657409823L}).toString().equals(action)) {
            stopV2Ray(false);
        } else if (new ObfuscatedString(new long[]{-7480681292282215812L, 2867057443001199238L, -2023477873812211281L}).toString().equals(action)) {
            // A restart brings back the last config; without one there is nothing to run.
            running = config != null;
        } else if (intent != null) {
            String extra = intent.getStringExtra(new ObfuscatedString(new long[]{1856944668306125991L, -2777720323100045517L, -7358020138085656322L}).toString());
            if (extra != null) {
                config = extra;
                running = true;
            }
        }
        return START_NOT_STICKY;
    }

    public final void stopV2Ray(boolean stopService) {
        running = false;
        if (stopService) {
            V2RayServiceHolder.serviceRef = null;
            stopSelf();
        }
    }
}
