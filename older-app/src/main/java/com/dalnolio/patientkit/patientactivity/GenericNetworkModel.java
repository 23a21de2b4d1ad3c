/*
 * Holds one timestamped patient activity record as a date plus optional payload, summary and
 * version, and converts it between the server's JSON, Gson and Android Parcels. Incoming server
 * objects go through valueOf when fields sit at the top level, or valueOfWrappedField when payload
 * and summary arrive as JSON text. Outgoing lists go through toJSONString, which calls
 * toJSONObject on each model in the matching flat or wrapped form. The put helpers create payload
 * or summary on first write, while most getters that read payload expect it to exist. Parceling
 * writes the four fields in a fixed order that the Parcel constructor reads back.
 */
package com.dalnolio.patientkit.patientactivity;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.annotations.SerializedName;
import com.dalnolio.patientkit.common.Log;
import com.dalnolio.patientkit.common.util.DateUtil;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class used when interacting with the servers for any given PatientActivity type.
 * <p>
 * The {@link #payload} does not include the date field but that is stored separately and added to the JSONObject when needed.
 * {@link #payload} is optional and is not needed if all data is contained in the summary.
 */
public class GenericNetworkModel implements Parcelable {
    /**
     * DATE_TIME and DATETIME_KEY hold the same key name, so code using either one reads and writes
     * the same field.
     */
    private static final String DATE_TIME = "dateTime";
    private static final String PAYLOAD = "payload";
    private static final String SUMMARY = "summary";
    private static final String VERSION = "version";

    /**
     * Shared Gson instance used by Serializer to turn payload text into a JsonObject.
     */
    public static final Gson gson = new Gson();
    public static final String DATETIME_KEY = "dateTime";

    /**
     * The date is kept apart from payload; every outgoing form adds it back under dateTime.
     */
    @SerializedName(DATE_TIME)
    private Date date;
    /**
     * Free-form record fields, null when absent; in the wrapped form the payload travels as a JSON
     * text string instead of a nested object.
     */
    private JSONObject payload;

    /**
     * Sent only in the wrapped form, as JSON text, and left out when null.
     */
    private JSONObject summary;

    /**
     * Sent only in the wrapped form, and only when non-null.
     */
    private String version;

    /**
     * Result handed over by GenericModelRestAPIHelper.getModels: the requesting activity paired
     * with the models parsed from the response; toString handles a null list.
     */
    public static class ChartResponse {

        PatientActivity activity;

        List<GenericNetworkModel> genericNetworkModels;

        public ChartResponse(PatientActivity activity, List<GenericNetworkModel> genericNetworkModels) {
            this.activity = activity;
            this.genericNetworkModels = genericNetworkModels;
        }

        public PatientActivity getActivity() {
            return activity;
        }

        public void setActivity(PatientActivity activity) {
            this.activity = activity;
        }

        public List<GenericNetworkModel> getGenericNetworkModels() {
            return genericNetworkModels;
        }

        public void setGenericNetworkModels(List<GenericNetworkModel> genericNetworkModels) {
            this.genericNetworkModels = genericNetworkModels;
        }

        @Override
        public String toString() {
            StringBuilder s = new StringBuilder();
            s.append("    Activity : [" + activity + "]\n");
            if (genericNetworkModels != null) {
                s.append("    Models   :\n");
                for (GenericNetworkModel genericNetworkModel : genericNetworkModels) {
                    s.append("             : [" + genericNetworkModel.toString() + "]\n");
                }
            } else {
                s.append("    Models   is null");
            }
            return s.toString();
        }
    }

    /**
     * Gson serializer that produces the flat form: the payload's keys with dateTime added in
     * DateUtil's format. Summary and version are not written, and a payload key named dateTime is
     * replaced by the formatted date.
     */
    public static class Serializer implements JsonSerializer<GenericNetworkModel> {

        @Override
        public JsonElement serialize(GenericNetworkModel src, Type typeOfSrc, JsonSerializationContext context) {
            // The payload goes through its JSON text so that an org.json object becomes a Gson
            // JsonObject.
            JsonObject result = gson.fromJson(src.getPayload().toString(), JsonObject.class);

            result.addProperty(DATETIME_KEY, DateUtil.getFormattedTime(src.getDate()));
            return result;
        }
    }

    /**
     * Parses the flat form; a missing dateTime makes getString throw JSONException to the caller.
     */
    public static GenericNetworkModel valueOf(JSONObject jsonObject) throws JSONException {
        GenericNetworkModel genericNetworkModel = null;

        if (jsonObject.getString(DATETIME_KEY) != null) {
            genericNetworkModel = new GenericNetworkModel();
            genericNetworkModel.date = DateUtil.getDate(jsonObject.getString(DATETIME_KEY));

            // No copy is made: the payload is the caller's own object, so removing dateTime here
            // also removes it from that object, for example the array element it came from.
            genericNetworkModel.payload = jsonObject;
            genericNetworkModel.payload.remove(DATETIME_KEY);
        }
        return genericNetworkModel;
    }

    /**
     * Parses the wrapped form, where payload and summary are JSON text strings and version is
     * plain text. Fields absent from the input stay null; payload or summary text that is not a
     * JSON object throws JSONException to the caller.
     */
    public static GenericNetworkModel valueOfWrappedField(JSONObject jsonObject) throws JSONException {
        GenericNetworkModel genericNetworkModel = null;

        if (jsonObject.getString(DATETIME_KEY) != null) {
            genericNetworkModel = new GenericNetworkModel();
            genericNetworkModel.date = DateUtil.getDate(jsonObject.getString(DATETIME_KEY));

            // The texts are parsed as they come, so a quote inside a value stays escaped. The empty
            // payload text that toJSONObject sends for a missing payload leaves the payload null.
            if (jsonObject.has(PAYLOAD) && !jsonObject.getString(PAYLOAD).isEmpty()) {
                String strJo = jsonObject.getString(PAYLOAD);
                genericNetworkModel.payload = new JSONObject(strJo);
            }

            if (jsonObject.has(SUMMARY)) {
                String strJoSum = jsonObject.getString(SUMMARY);
                genericNetworkModel.summary = new JSONObject(strJoSum);
            }

            if (jsonObject.has(VERSION)) {
                genericNetworkModel.version = jsonObject.getString(VERSION);
            }
        }
        return genericNetworkModel;
    }

    public GenericNetworkModel(Date date, JSONObject payload) throws JSONException {
        this.date = date;
        this.payload = payload;
    }

    public GenericNetworkModel(Date date, JSONObject payload, JSONObject summary, String version) {
        this.date = date;
        this.payload = payload;
        this.summary = summary;
        this.version = version;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public JSONObject getPayload() {
        return payload;
    }

    public JSONObject getSummary() {
        return summary;
    }

    public void setSummary(JSONObject summary) {
        this.summary = summary;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Serializes every model and drops any whose toJSONObject returned null, so the array can be
     * shorter than models; an empty list gives the text [].
     */
    public static String toJSONString(List<GenericNetworkModel> models, boolean utcZone, boolean wrapped) {
        JSONArray list = new JSONArray();
        for (GenericNetworkModel model : models) {
            JSONObject jo = model.toJSONObject(utcZone, wrapped);
            if (jo != null) {
                list.put(jo);
            }
        }
        return list.toString();
    }

    public JSONObject toJSONObject(boolean utcZone, boolean wrapped) {
        JSONObject jo = null;
        try {
            jo = new JSONObject();
            // With utcZone the date is written in UTC with no zone suffix, e.g. 14:30 local time
            // on a device two hours ahead of UTC is written as T12:30:00; otherwise DateUtil's
            // format is used.
            if (utcZone) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                jo.put(DATE_TIME, sdf.format(date));
            } else {
                jo.put(DATE_TIME, DateUtil.getFormattedTime(date));
            }
            // Wrapped form: payload is always written as text, an empty string when null, which
            // valueOfWrappedField reads back as a null payload; summary and version appear only
            // when set.
            if (wrapped) {
                if (payload != null) {
                    jo.put(PAYLOAD, payload.toString());
                } else {
                    jo.put(PAYLOAD, "");
                }
                if (summary != null) {
                    jo.put(SUMMARY, summary.toString());
                }
                if (version != null) {
                    jo.put(VERSION, version);
                }
            } else if (payload != null) {
                Iterator<String> iter = payload.keys();
                while (iter.hasNext()) {
                    String key = iter.next();
                    Object value = payload.get(key);
                    jo.put(key, value);
                }
            }
        } catch (JSONException e) {
            Log.e("app_json_", "", e);
            // Any JSON error drops this model: null is returned and toJSONString skips it.
            return null;
        }
        return jo;
    }

    /**
     * Builds the flat form with DateUtil's date format and returns its text, or an empty string on
     * a JSON error; payload must be set, as its keys are iterated without a null check.
     */
    public String toString(boolean serverFormat) {
        JSONObject jo = null;
        try {
            jo = new JSONObject();
            jo.put(DATE_TIME, DateUtil.getFormattedTime(date));

            Iterator<String> iter = payload.keys();
            while (iter.hasNext()) {
                String key = iter.next();
                Object value = payload.get(key);
                jo.put(key, value);
            }
        } catch (JSONException e) {
            Log.e("app_json_", "", e);
            return "";
        }
        return jo.toString();
    }

    @Override
    public String toString() {
        return "Generic Network Model : " + "\n"
                + "    Date    : " + date + "\n"
                + "    Payload : " + (payload != null ? payload.toString() : "null") + "\n"
                + "    Summary : " + (summary != null ? summary.toString() : "null") + "\n";
    }

    public void setPayload(JSONObject payload) {
        this.payload = payload;
    }

    /**
     * Throws JSONException when the key is absent; payload must be non-null.
     */
    public String getString(String key) throws JSONException {
        return payload.getString(key);
    }

    /**
     * Creates the payload on first write, so a model built with the no-argument constructor can be
     * filled key by key.
     */
    public void putString(String key, String value) throws JSONException {
        if (this.payload == null) {
            payload = new JSONObject();
        }
        this.payload.put(key, value);
    }

    /**
     * Returns null instead of throwing when the key is absent; a present value that cannot be read
     * as an int still throws. payload must be non-null.
     */
    public Integer getInteger(String key) throws JSONException {
        if (payload.has(key))
            return payload.getInt(key);
        return null;
    }

    public void putInteger(String key, Integer value) throws JSONException {
        if (this.payload == null) {
            payload = new JSONObject();
        }
        this.payload.put(key, value);
    }

    public void putStringIntoSummary(String key, String value) throws JSONException {
        if (this.summary == null) {
            summary = new JSONObject();
        }
        this.summary.put(key, value);
    }

    /**
     * Returns null when there is no summary at all, but throws JSONException when a summary exists
     * without the key.
     */
    public String getStringFromSummary(String key) throws JSONException {
        String value = null;
        if (this.summary != null)
            value = summary.getString(key);
        return value;
    }

    /**
     * Parcelable factory; createFromParcel delegates to the Parcel constructor below.
     */
    public static final Creator<GenericNetworkModel> CREATOR = new Creator<GenericNetworkModel>() {
        @Override
        public GenericNetworkModel createFromParcel(Parcel source) {
            return new GenericNetworkModel(source);
        }

        @Override
        public GenericNetworkModel[] newArray(int size) {
            return new GenericNetworkModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null fields are written as sentinels: -1 for the date and an empty string for payload
        // and summary, which the Parcel constructor maps back to null. The write order must match
        // the read order there.
        dest.writeLong(this.date != null ? this.date.getTime() : -1);
        dest.writeString(this.payload != null ? this.payload.toString() : "");
        dest.writeString(this.summary != null ? this.summary.toString() : "");
        dest.writeString(this.version);
    }

    public GenericNetworkModel() {
    }

    protected GenericNetworkModel(Parcel in) {
        long tmpDate = in.readLong();
        this.date = tmpDate == -1 ? null : new Date(tmpDate);
        String strPayload = in.readString();
        String strSummary = in.readString();

        // Both strings are read before the try, so a parse failure, which is logged and leaves
        // that field null, does not skip the read of version below.
        try {
            if (strPayload.length() != 0)
                this.payload = new JSONObject(strPayload);
            if (strSummary.length() != 0)
                this.summary = new JSONObject(strSummary);
        } catch (JSONException e) {
            Log.w("app_json_", "", e);
        }

        this.version = in.readString();
    }

}
