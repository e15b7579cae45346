package ihave.pro.net.tunnel;

import android.net.VpnService;

import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.UnknownHostException;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowVpnService;

/**
 * Robolectric runs the framework's own VpnService code, which calls two libcore methods the JVM
 * lacks (InetAddress.parseNumericAddress, DatagramSocket.getFileDescriptor$). These shadows do
 * the same with the JVM's methods, so the services go on as they would on a device.
 */
public final class TunnelTestShadows {

    @Implements(VpnService.Builder.class)
    public static class BuilderShadow {
        @RealObject
        VpnService.Builder builder;

        // Like the framework, numeric text only: a name is rejected, never looked up.
        @Implementation
        protected VpnService.Builder addAddress(String address, int prefixLength) throws UnknownHostException {
            if (!address.matches("[0-9.]+|[0-9a-fA-F.]*:[0-9a-fA-F:.]*")) {
                throw new IllegalArgumentException("Bad address");
            }
            return builder.addAddress(InetAddress.getByName(address), prefixLength);
        }
    }

    @Implements(VpnService.class)
    public static class ServiceShadow extends ShadowVpnService {
        // Robolectric's own protect(Socket) answers true the same way.
        @Implementation
        protected boolean protect(DatagramSocket socket) {
            return true;
        }
    }
}
