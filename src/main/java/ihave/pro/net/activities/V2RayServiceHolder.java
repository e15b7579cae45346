package ihave.pro.net.activities;

import app.tunnel.v2ray.service.V2RayVpnService;

import java.lang.ref.SoftReference;

/**
 * The running V2Ray service, set by that service while it runs. A soft reference, so holding it
 * here never keeps a finished service alive.
 */
public final class V2RayServiceHolder {
    public static SoftReference<V2RayVpnService> serviceRef;
}
