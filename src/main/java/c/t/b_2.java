package c.t;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.collection.ArrayMap;

import app.util.StringUtils;

import java.lang.reflect.Method;

/**
 * Reads and writes a sequence of fields in a Parcel. Each field starts with a header of two ints,
 * the field's total length and its id, followed by the value.
 */
public class b_2 extends a {
    public final Parcel e;

    public final int f;

    public final int g;

    public final String h;

    public final SparseIntArray d_4 = new SparseIntArray();

    public int i = -1;

    public int j = 0;

    public int k = -1;

    public b_2(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ArrayMap<>(), new ArrayMap<>(), new ArrayMap<>());
    }

    /**
     * start and size bound the region this instance reads. j, the next header position, begins at
     * start.
     */
    public b_2(
            Parcel parcel, int start, int size, String prefix,
            ArrayMap<String, Method> readCache, ArrayMap<String, Method> writeCache, ArrayMap<String, Class> handlerCache) {
        super(readCache, writeCache, handlerCache);
        this.e = parcel;
        this.f = start;
        this.g = size;
        this.j = this.f;
        this.h = prefix;
    }

    // Back-patches the length of the field that is currently being written.
    @Override
    public void a() {
        // i is -1 until the first field is started, so there is nothing to patch before that. The
        // stored length counts from the header start, so the 8 header bytes are included. For
        // example, a placeholder at 100 with a 4-byte int value ends at 112 and stores 12.
        if (this.i >= 0) {
            int i = this.d_4.get(this.i);
            int j = this.e.dataPosition();
            this.e.setDataPosition(i);
            this.e.writeInt(j - i);
            this.e.setDataPosition(j);
        }
    }

    @Override
    public a b() {
        // The child starts at the current position. It keeps the parent's end until a header has
        // been read, and after that it ends at the next header.
        return new b_2(this.e, this.e.dataPosition(),
                (this.j == this.f) ? this.g : this.j,
                StringUtils.appendPair(new StringBuilder(), this.h, "  "),
                this.a_3, this.b, this.c);
    }

    @Override
    public boolean f() {
        // Any non-zero int reads as true.
        return (this.e.readInt() != 0);
    }

    @Override
    public byte[] g() {
        int i = this.e.readInt();
        // -1 is what r(byte[]) writes for null.
        if (i < 0)
            return null;
        byte[] arrayOfByte = new byte[i];
        this.e.readByteArray(arrayOfByte);
        return arrayOfByte;
    }

    @Override
    public CharSequence h() {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(this.e);
    }

    // Walks the field headers (length, id) until the requested field id is reached.
    @Override
    public boolean i(int fieldId) {
        while (true) {
            if (this.j < this.g) {
                // Ids are compared as decimal text, for example "10" sorts before "9". The search
                // gives up once the last id read sorts after the wanted one, so fields must appear
                // in that order.
                if (this.k == fieldId)
                    return true;
                if (String.valueOf(this.k).compareTo(String.valueOf(fieldId)) > 0)
                    return false;
                this.e.setDataPosition(this.j);
                int i = this.e.readInt();
                this.k = this.e.readInt();
                // Skips the whole field, header included, because a() counts the header in the
                // length.
                this.j += i;
                continue;
            }
            return (this.k != fieldId) ? false : true;
        }
    }

    @Override
    public int j() {
        return this.e.readInt();
    }

    @Override
    public <T extends Parcelable> T l() {
        return this.e.readParcelable(b_2.class.getClassLoader());
    }

    @Override
    public String n() {
        return this.e.readString();
    }

    @Override
    public void q(boolean value) {
        this.e.writeInt(((value) ? 1 : 0));
    }

    @Override
    public void r(byte[] b) {
        // A null array is written as length -1, which g() turns back into null.
        if (b != null) {
            this.e.writeInt(b.length);
            this.e.writeByteArray(b);
        } else {
            this.e.writeInt(-1);
        }
    }

    @Override
    public void s(CharSequence charSequence) {
        TextUtils.writeToParcel(charSequence, this.e, 0);
    }

    @Override
    public void t(int value) {
        this.e.writeInt(value);
    }

    @Override
    public void u(Parcelable parcelable) {
        this.e.writeParcelable(parcelable, 0);
    }

    @Override
    public void v(String s) {
        this.e.writeString(s);
    }

    // Starts a new field: a length placeholder followed by the field id.
    @Override
    public void p(int fieldId) {
        // Closes the previous field before the new header moves the position.
        a();
        this.i = fieldId;
        // Stores where the length placeholder sits, so a() can overwrite it later.
        this.d_4.put(fieldId, this.e.dataPosition());
        this.e.writeInt(0);
        this.e.writeInt(fieldId);
    }
}
