/*
 * Holds one Instant Guard VPN client and carries it across Parcel boundaries. The constructor
 * fills the five list-entry strings. The connection, address, traffic and guest fields are
 * assigned afterwards. writeToParcel and CREATOR.createFromParcel handle the same twelve values in
 * the same order, so adding or moving a field means changing both places together.
 */
package com.teltario.engine;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One client of the router's Instant Guard VPN server, as listed from its config and its
 * connection state.
 */
public class ASIGVpnClient implements Parcelable {

    public String account = "";
    public String password = "";
    public String type = "";
    public String timeStamp = "";
    public String active = "";
    public boolean connected = false;
    public String ip = "";
    public String mac = "";
    public String uploadSize = "";
    public String downloadSize = "";
    public boolean isGuest = false;
    public String guestLanAccess = "";

    public static final Parcelable.Creator<ASIGVpnClient> CREATOR = new Parcelable.Creator<ASIGVpnClient>() {
        @Override
        public ASIGVpnClient createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so the five reads take account, password,
            // type, timeStamp and active in the same order as the first five writes in
            // writeToParcel.
            ASIGVpnClient client = new ASIGVpnClient(in.readString(), in.readString(), in.readString(),
                    in.readString(), in.readString());
            // Booleans travel as ints, 1 for true and 0 for false. Any non-zero value reads back
            // as true.
            client.connected = in.readInt() != 0;
            client.ip = in.readString();
            client.mac = in.readString();
            client.uploadSize = in.readString();
            client.downloadSize = in.readString();
            client.isGuest = in.readInt() != 0;
            client.guestLanAccess = in.readString();
            return client;
        }

        @Override
        public ASIGVpnClient[] newArray(int size) {
            return new ASIGVpnClient[size];
        }
    };

    // name, password, description, time stamp and active flag of an ig_client_list entry
    public ASIGVpnClient(String name, String passwd, String desc, String ts, String active) {
        this.account = name;
        this.password = passwd;
        this.type = desc;
        this.timeStamp = ts;
        this.active = active;
    }

    @Override
    public int describeContents() {
        // Nothing written holds a file descriptor, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(account);
        out.writeString(password);
        out.writeString(type);
        out.writeString(timeStamp);
        out.writeString(active);
        out.writeInt(connected ? 1 : 0);
        out.writeString(ip);
        out.writeString(mac);
        out.writeString(uploadSize);
        out.writeString(downloadSize);
        out.writeInt(isGuest ? 1 : 0);
        out.writeString(guestLanAccess);
    }
}
