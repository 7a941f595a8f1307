/*
 * Parcelable holder of five strings, two flags and eight ints, plus a static helper that
 * Base64-decodes a string and uses the result as a format pattern. writeToParcel and the Parcel
 * constructor must keep the same order (strings, flagA, eight ints, flagB), because a Parcel is
 * read back in sequence without field names.
 */
package com.dalvinor.app;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import java.io.UnsupportedEncodingException;

public class ParcelRecord implements Parcelable {
    /**
     * Lets Android rebuild instances and arrays of them from a Parcel.
     */
    public static final Creator<ParcelRecord> CREATOR = new Creator<ParcelRecord>() {
        public ParcelRecord createFromParcel(Parcel in) {
            return new ParcelRecord(in);
        }

        public ParcelRecord[] newArray(int size) {
            return new ParcelRecord[size];
        }
    };
    private boolean flagA;
    private boolean flagB;
    private String primaryText;
    private String secondaryText;
    private String tertiaryText;
    private String quaternaryText;
    private String quinaryText;
    private int valueA;
    private int valueB;
    private int valueC;
    private int valueD;
    private int valueE;
    private int valueF;
    private int valueG;
    private int valueH;

    protected ParcelRecord(Parcel in) {
        this.primaryText = in.readString();
        this.secondaryText = in.readString();
        this.tertiaryText = in.readString();
        this.quaternaryText = in.readString();
        this.quinaryText = in.readString();
        // Booleans travel as one byte each, and any nonzero byte reads back as true.
        this.flagA = in.readByte() != (byte) 0;
        this.valueA = in.readInt();
        this.valueB = in.readInt();
        this.valueC = in.readInt();
        this.valueD = in.readInt();
        this.valueE = in.readInt();
        this.valueF = in.readInt();
        this.valueG = in.readInt();
        this.valueH = in.readInt();
        this.flagB = in.readByte() != (byte) 0;
    }

    /**
     * Decodes with Base64 flags 0 and reads the bytes as UTF-8. The text is then used as a
     * String.format pattern with the original encoded string as its only argument, so a %s in the
     * decoded text is replaced by the encoded input. Returns null only if UTF-8 is unsupported.
     */
    public static String decodeAndFormat(String encoded) {
        byte[] data = Base64.decode(encoded, 0);
        try {
            return String.format(new String(data, "UTF-8"), new Object[]{encoded});
        } catch (UnsupportedEncodingException e) {
            return null;
        }
    }

    /**
     * No file descriptors are written, so no content flags are set.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.primaryText);
        dest.writeString(this.secondaryText);
        dest.writeString(this.tertiaryText);
        dest.writeString(this.quaternaryText);
        dest.writeString(this.quinaryText);
        dest.writeByte((byte) (this.flagA ? 1 : 0));
        dest.writeInt(this.valueA);
        dest.writeInt(this.valueB);
        dest.writeInt(this.valueC);
        dest.writeInt(this.valueD);
        dest.writeInt(this.valueE);
        dest.writeInt(this.valueF);
        dest.writeInt(this.valueG);
        dest.writeInt(this.valueH);
        dest.writeByte((byte) (this.flagB ? 1 : 0));
    }
}
