package ihave.pro.net.activities;

import com.panda912.muddy.ObfuscatedString;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * The network spinner of SoeVPN and OpenVPNClient over the remote server entries. It differs
 * from the server spinner only in the name field, which is the one applyServerConfig reads a
 * chosen remote entry's name with.
 */
public final class NetworkProfileAdapter extends OvpnProfileAdapter {

    public NetworkProfileAdapter(BaseVpnActivity activity, ArrayList<JSONObject> items) {
        super(activity, items, new ObfuscatedString(new long[]{-6941608462606019918L, 565782154487300171L}).toString());
    }
}
