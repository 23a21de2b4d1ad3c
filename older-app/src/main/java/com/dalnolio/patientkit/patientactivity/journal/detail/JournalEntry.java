/*
 * Journal entry that keeps its date and text inside a GenericNetworkModel, with the text stored
 * under the "journal" key. It can be built from a date and text, or copied from any network model.
 * It is passed between screens as a Parcelable, and the superclass does all of the parceling.
 */
package com.dalnolio.patientkit.patientactivity.journal.detail;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalnolio.patientkit.common.Log;
import com.dalnolio.patientkit.patientactivity.GenericNetworkModel;

import java.util.Date;

import org.json.JSONException;

class JournalEntry extends GenericNetworkModel implements Parcelable {

    private static final String TAG = "JournalEntry";

    private static final String JSON_FIELD_NAME = "journal";

    public JournalEntry(Date date, String text) {
        setDate(date);
        setJournal(text);
    }

    /**
     * Copies only the date and the journal text. If the source has no readable "journal" value,
     * the error is logged and the text stays unset.
     */
    public JournalEntry(GenericNetworkModel genericNetworkModel) {
        setDate(genericNetworkModel.getDate());

        try {
            setJournal(genericNetworkModel.getString(JSON_FIELD_NAME));
        } catch (JSONException e) {
            Log.e(TAG, "JournalEntry: ", e);
        }
    }

    public void setJournal(String journal) {
        try {
            putString(JSON_FIELD_NAME, journal);
        } catch (JSONException e) {
            Log.e("app_json_", "", e);
        }
    }

    /**
     * Returns null, after logging, when the value cannot be read, so callers must allow for
     * missing text.
     */
    public String getJournal() {
        try {
            return getString(JSON_FIELD_NAME);
        } catch (JSONException e) {
            Log.e("app_json_", "", e);
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    /**
     * Reads back only what GenericNetworkModel.writeToParcel wrote, since this class writes
     * nothing of its own.
     */
    protected JournalEntry(Parcel in) {
        super(in);
    }

    public static final Parcelable.Creator<JournalEntry> CREATOR = new Parcelable.Creator<JournalEntry>() {
        @Override
        public JournalEntry createFromParcel(Parcel source) {
            return new JournalEntry(source);
        }

        @Override
        public JournalEntry[] newArray(int size) {
            return new JournalEntry[size];
        }
    };
}
