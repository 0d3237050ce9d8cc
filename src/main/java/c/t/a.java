package c.t;

import android.os.Parcelable;

import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

/**
 * Base of the field-by-field Parcel readers and writers: subclasses supply the field headers and
 * the typed reads and writes, and share the three caches with the sub-parcels they create.
 */
public abstract class a {
    public final ArrayMap<String, Method> a_3;

    public final ArrayMap<String, Method> b;

    public final ArrayMap<String, Class> c;

    public a(ArrayMap<String, Method> readCache, ArrayMap<String, Method> writeCache, ArrayMap<String, Class> handlerCache) {
        this.a_3 = readCache;
        this.b = writeCache;
        this.c = handlerCache;
    }

    // Closes the field being written.
    public abstract void a();

    // A sub-parcel that reads on from the current position.
    public abstract a b();

    public abstract boolean f();

    public abstract byte[] g();

    public abstract CharSequence h();

    // Moves to the field with this id; false when it is not there.
    public abstract boolean i(int fieldId);

    public abstract int j();

    public abstract <T extends Parcelable> T l();

    public abstract String n();

    // Starts the field with this id.
    public abstract void p(int fieldId);

    public abstract void q(boolean value);

    public abstract void r(byte[] b);

    public abstract void s(CharSequence charSequence);

    public abstract void t(int value);

    public abstract void u(Parcelable parcelable);

    public abstract void v(String s);
}
