/*
 * Holds one dated text note and moves it between components in two ways. As a Parcelable, it
 * writes the date as epoch milliseconds and then the text, and the Parcel constructor reads them
 * back in the same order. The nested Gson Serializer and Deserializer convert it to and from a
 * JSON object with "dateTime" and "note" keys. In that JSON the date is text in the
 * yyyy-MM-dd'T'HH:mm:ss pattern.
 */
package com.dalnolio.patientkit.patientactivity.cameracommon.notes;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.annotations.SerializedName;
import com.dalnolio.patientkit.common.Log;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PhotoNote implements Parcelable {

    public static final String DATE_KEY = "dateTime";
    public static final String NOTE_KEY = "note";
    public static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";

    /**
     * Maps the field to the "dateTime" key when Gson uses reflection; the custom Serializer writes
     * the same key by hand.
     */
    @SerializedName(DATE_KEY)
    private Date date;

    private String note;

    public PhotoNote(Date date, String note) {
        this.date = date;
        this.note = note;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A null date is written as -1 so the reader can tell it apart from a real timestamp.
        dest.writeLong(this.date != null ? this.date.getTime() : -1);
        dest.writeString(this.note);
    }

    public PhotoNote() {
    }

    /**
     * Must read in exactly the order writeToParcel wrote: the long first, then the string.
     */
    protected PhotoNote(Parcel in) {
        long tmpDate = in.readLong();
        this.date = tmpDate == -1 ? null : new Date(tmpDate);
        this.note = in.readString();
    }

    public static final Parcelable.Creator<PhotoNote> CREATOR = new Parcelable.Creator<PhotoNote>() {
        @Override
        public PhotoNote createFromParcel(Parcel source) {
            return new PhotoNote(source);
        }

        @Override
        public PhotoNote[] newArray(int size) {
            return new PhotoNote[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Uses a fresh SimpleDateFormat per call because that class is not thread-safe. Locale.US
     * keeps digits ASCII, and the pattern carries no zone, so the time is written in the device's
     * default time zone.
     */
    public static class Serializer implements JsonSerializer<PhotoNote> {
        @Override
        public JsonElement serialize(PhotoNote src, Type typeOfSrc, JsonSerializationContext context) {
            JsonObject jobj = new JsonObject();
            DateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.US);
            jobj.addProperty(DATE_KEY, format.format(src.getDate()));
            jobj.addProperty(NOTE_KEY, src.getNote());
            return jobj;
        }
    }

    public static class Deserializer implements JsonDeserializer<PhotoNote> {
        @Override
        public PhotoNote deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            final JsonObject jBase = json.getAsJsonObject();
            final DateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.US);
            // The incoming date must match DATE_FORMAT exactly, for example "2000-01-31T14:05:09";
            // a ParseException is logged and rethrown as JsonParseException so Gson's caller sees
            // the failure.
            final String date = jBase.get(DATE_KEY).getAsString();
            Date d;
            try {
                d = format.parse(date);
            } catch (ParseException e) {
                Log.i("app_json_", "[PhotoNote] : ", e);
                throw new JsonParseException(e);
            }
            return new PhotoNote(d, jBase.get(NOTE_KEY).getAsString());
        }
    }
}
