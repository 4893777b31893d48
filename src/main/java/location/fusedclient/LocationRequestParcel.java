/*
 * Parcelable request record holding a version code, two binders, a PendingIntent and a tag,
 * written in the safe-parcel layout with numbered field ids.
 */
package location.fusedclient;

import android.app.PendingIntent;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import common.ParcelCreator;

import parcel.ParcelWriter;

import parcelable.SafeParcelBase;

public final class LocationRequestParcel extends SafeParcelBase {
    public static final Parcelable.Creator<LocationRequestParcel> CREATOR = new ParcelCreator(1);
    public final int versionCode;
    public final IBinder callback;
    public final IBinder listenerBinder;
    public final PendingIntent pendingIntent;
    public final String tag;

    public LocationRequestParcel(int versionCode, IBinder callback, IBinder listenerBinder, PendingIntent pendingIntent, String tag) {
        this.versionCode = versionCode;
        this.callback = callback;
        this.listenerBinder = listenerBinder;
        this.pendingIntent = pendingIntent;
        this.tag = tag;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Each field is written with an explicit id inside one object header; finishObjectHeader
        // must run after the last field so that the header covers everything written.
        int header = ParcelWriter.beginObjectHeader(dest, 20293);
        ParcelWriter.writeInt(dest, 1, versionCode);
        ParcelWriter.writeBinder(dest, 2, callback);
        ParcelWriter.writeBinder(dest, 3, listenerBinder);
        ParcelWriter.writeParcelable(dest, 4, pendingIntent, flags);
        // The tag uses id 6, and no field is written with id 5.
        ParcelWriter.writeString(dest, 6, tag);
        ParcelWriter.finishObjectHeader(dest, header);
    }
}
