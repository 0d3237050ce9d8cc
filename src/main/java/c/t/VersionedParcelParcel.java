/*
 * Implements the field format directly on an Android Parcel. Writing lays down a header for each
 * field and patches its length once the next field starts. Reading hops from header to header
 * using those lengths until the wanted id turns up. Each instance is bounded by start and end.
 * Sub-parcels share the same Parcel and caches but get a narrower region, so a nested set of
 * fields can be read without running into the parent's following fields.
 */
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
public class VersionedParcelParcel extends VersionedParcel {
    /**
     * The one Parcel every read and write goes to; sub-parcels hold the same instance, so a
     * position one of them moves is the position the parent sees.
     */
    public final Parcel e;

    public final int start;

    public final int end;

    public final String prefix;

    /**
     * Maps each written field id to the position of its length placeholder; writing the same id
     * twice keeps only the later position.
     */
    public final SparseIntArray fieldStarts = new SparseIntArray();

    /**
     * Id of the field being written; closeField patches only this one.
     */
    public int currentField = -1;

    /**
     * Advanced only by readField, by each skipped field's stored length.
     */
    public int nextRead = 0;

    /**
     * Id from the most recent header readField read, -1 before the first; asking again for that id
     * returns true without moving the position.
     */
    public int lastFieldId = -1;

    /**
     * Covers the parcel from its current position to its current data size, with an empty prefix
     * and fresh caches; a write leaves the position at the end, so rewind before building a
     * reader.
     */
    public VersionedParcelParcel(Parcel parcel) {
        this(parcel, parcel.dataPosition(), parcel.dataSize(), "", new ArrayMap<>(), new ArrayMap<>(), new ArrayMap<>());
    }

    /**
     * start and end bound the region this instance reads. nextRead, the next header position,
     * begins at start.
     */
    public VersionedParcelParcel(
            Parcel parcel, int start, int end, String prefix,
            ArrayMap<String, Method> readCache, ArrayMap<String, Method> writeCache, ArrayMap<String, Class> handlerCache) {
        super(readCache, writeCache, handlerCache);
        this.e = parcel;
        this.start = start;
        this.end = end;
        this.nextRead = this.start;
        this.prefix = prefix;
    }

    // Back-patches the length of the field that is currently being written.
    @Override
    public void closeField() {
        // currentField is -1 before the first field, so there is nothing to patch before that. The
        // stored length counts from the header start, so the 8 header bytes are included. For
        // example, a placeholder at 100 with a 4-byte int value ends at 112 and stores 12.
        if (this.currentField >= 0) {
            int i = this.fieldStarts.get(this.currentField);
            int j = this.e.dataPosition();
            this.e.setDataPosition(i);
            this.e.writeInt(j - i);
            this.e.setDataPosition(j);
        }
    }

    /**
     * Each level of nesting adds two spaces to prefix, and the three cache maps are passed as the
     * same references.
     */
    @Override
    public VersionedParcel createSubParcel() {
        // The child starts at the current position. It keeps the parent's end until a header has
        // been read, and after that it ends at the next header.
        return new VersionedParcelParcel(this.e, this.e.dataPosition(),
                (this.nextRead == this.start) ? this.end : this.nextRead,
                StringUtils.appendPair(new StringBuilder(), this.prefix, "  "),
                this.readCache, this.writeCache, this.handlerCache);
    }

    @Override
    public boolean readBoolean() {
        // Any non-zero int reads as true.
        return (this.e.readInt() != 0);
    }

    @Override
    public byte[] readByteArray() {
        // Any negative length, not only -1, yields null.
        int i = this.e.readInt();
        // -1 is what writeByteArray writes for null.
        if (i < 0)
            return null;
        byte[] arrayOfByte = new byte[i];
        // The length is stored twice, once above and once by Parcel.writeByteArray, and
        // Parcel.readByteArray checks its own copy against this array's size.
        this.e.readByteArray(arrayOfByte);
        return arrayOfByte;
    }

    @Override
    public CharSequence readCharSequence() {
        // Uses the platform CharSequence format that TextUtils.writeToParcel produces in
        // writeCharSequence.
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(this.e);
    }

    // Walks the field headers (length, id) until the requested field id is reached.
    @Override
    public boolean readField(int fieldId) {
        // Example: with fields 1 and 3 written, readField(2) reads header 1, then header 3, sees
        // that "3" sorts after "2" and returns false, and a following readField(3) then returns
        // true at once.
        while (true) {
            if (this.nextRead < this.end) {
                // Ids are compared as decimal text, for example "10" sorts before "9". The search
                // gives up once the last id read sorts after the wanted one, so fields must appear
                // in that order.
                if (this.lastFieldId == fieldId)
                    return true;
                if (String.valueOf(this.lastFieldId).compareTo(String.valueOf(fieldId)) > 0)
                    return false;
                // Jumps to the header even if the previous value was only partly read, so callers
                // need not consume a whole field.
                this.e.setDataPosition(this.nextRead);
                int i = this.e.readInt();
                this.lastFieldId = this.e.readInt();
                // Skips the whole field, header included, because closeField() counts the header
                // in the length.
                this.nextRead += i;
                continue;
            }
            // Once the region is used up, only a match with the last header read counts, so a
            // missing final id returns false.
            return this.lastFieldId == fieldId;
        }
    }

    @Override
    public int readInt() {
        return this.e.readInt();
    }

    @Override
    public <T extends Parcelable> T readParcelable() {
        // The creator of the stored Parcelable is looked up through this class's class loader.
        return this.e.readParcelable(VersionedParcelParcel.class.getClassLoader());
    }

    @Override
    public String readString() {
        return this.e.readString();
    }

    @Override
    public void writeBoolean(boolean value) {
        // Stored as a full int, 1 or 0.
        this.e.writeInt(((value) ? 1 : 0));
    }

    @Override
    public void writeByteArray(byte[] b) {
        // A null array is written as length -1, which readByteArray() turns back into null.
        if (b != null) {
            this.e.writeInt(b.length);
            this.e.writeByteArray(b);
        } else {
            this.e.writeInt(-1);
        }
    }

    @Override
    public void writeCharSequence(CharSequence charSequence) {
        TextUtils.writeToParcel(charSequence, this.e, 0);
    }

    @Override
    public void writeInt(int value) {
        this.e.writeInt(value);
    }

    @Override
    public void writeParcelable(Parcelable parcelable) {
        // Parcel.writeParcelable writes the class name ahead of the contents, which readParcelable
        // needs to find the creator.
        this.e.writeParcelable(parcelable, 0);
    }

    @Override
    public void writeString(String s) {
        this.e.writeString(s);
    }

    // Starts a new field: a length placeholder followed by the field id.
    @Override
    public void setOutputField(int fieldId) {
        // Closes the previous field before the new header moves the position.
        closeField();
        // Remembered so that the next closeField knows which placeholder to patch.
        this.currentField = fieldId;
        // Stores where the length placeholder sits, so closeField() can overwrite it later.
        this.fieldStarts.put(fieldId, this.e.dataPosition());
        // A field that is never closed keeps this 0 as its length.
        this.e.writeInt(0);
        this.e.writeInt(fieldId);
    }
}
