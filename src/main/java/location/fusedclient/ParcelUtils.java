/*
 * Holds a parcel version constant, which is always 0, and a check that throws
 * BadParcelableException when a parcel still has unread bytes.
 */
package location.fusedclient;

import android.os.BadParcelableException;
import android.os.Parcel;

public abstract class ParcelUtils {

    public static final int parcelVersion;

    public static void assertFullyConsumed(Parcel parcel) {
        int position = parcel.dataAvail();
        if (position > 0) {
            // The builder is presized to the digit count plus 45, the length of the fixed message
            // text; for example, 12 unread bytes gives 2 + 45 = 47.
            int length = String.valueOf(position).length();
            StringBuilder stringBuilder = new StringBuilder(length + 45);
            stringBuilder.append("Parcel data not fully consumed, unread size: ");
            stringBuilder.append(position);
            String errorMsgBuilder = stringBuilder.toString();
            throw new BadParcelableException(errorMsgBuilder);
        }
    }

    static {
        parcelVersion = 0;
    }
}
