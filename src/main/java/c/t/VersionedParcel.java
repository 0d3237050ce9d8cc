/*
 * Declares the field-level operations a versioned parcel format needs, with no storage of its own.
 * Writers call setOutputField before each value and closeField after the last one, and readers
 * call readField to move to an id before the matching typed read. The caches are final references
 * handed in at construction, so a parent and every sub-parcel built from it work on the same map
 * objects.
 */
package c.t;

import android.os.Parcelable;

import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

/**
 * Base of the field-by-field Parcel readers and writers: subclasses supply the field headers and
 * the typed reads and writes, and share the three caches with the sub-parcels they create.
 */
public abstract class VersionedParcel {
    /**
     * This class never fills or clears these maps; they are only held and passed on.
     */
    public final ArrayMap<String, Method> readCache;

    public final ArrayMap<String, Method> writeCache;

    public final ArrayMap<String, Class> handlerCache;

    public VersionedParcel(ArrayMap<String, Method> readCache, ArrayMap<String, Method> writeCache, ArrayMap<String, Class> handlerCache) {
        this.readCache = readCache;
        this.writeCache = writeCache;
        this.handlerCache = handlerCache;
    }

    // Closes the field being written.
    public abstract void closeField();

    // A sub-parcel that reads on from the current position.
    public abstract VersionedParcel createSubParcel();

    public abstract boolean readBoolean();

    public abstract byte[] readByteArray();

    public abstract CharSequence readCharSequence();

    // Moves to the field with this id; false when it is not there.
    public abstract boolean readField(int fieldId);

    public abstract int readInt();

    public abstract <T extends Parcelable> T readParcelable();

    public abstract String readString();

    // Starts the field with this id.
    public abstract void setOutputField(int fieldId);

    public abstract void writeBoolean(boolean value);

    public abstract void writeByteArray(byte[] b);

    public abstract void writeCharSequence(CharSequence charSequence);

    public abstract void writeInt(int value);

    public abstract void writeParcelable(Parcelable parcelable);

    public abstract void writeString(String s);
}
