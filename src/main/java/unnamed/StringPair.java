/*
 * Carries two strings across a Parcel in SafeParcel form: writeToParcel wraps them in an object
 * header under field ids 1 and 2, and CREATOR is the Parcelable hook for reading the pair back.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class StringPair extends AbstractSafeParcelable {
    public static final Parcelable.Creator<StringPair> CREATOR = new StringPairCreator();
    public final String first;
    public final String second;

    @Override
    public final void writeToParcel(Parcel out, int Target) {
        // The header start is recorded so that finishObjectHeader can fill in the size once both
        // fields are written; passing false skips a null string instead of writing it.
        int headerStart = SafeParcelWriter.beginObjectHeader(out);
        SafeParcelWriter.writeString(out, 1, this.first, false);
        SafeParcelWriter.writeString(out, 2, this.second, false);
        SafeParcelWriter.finishObjectHeader(out, headerStart);
    }

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
