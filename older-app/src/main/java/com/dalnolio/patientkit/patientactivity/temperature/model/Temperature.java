/*
 * Wraps one temperature reading in a GenericNetworkModel whose payload holds the text under the
 * activity's temperature field. from checks that a network model's text parses as a float and
 * returns null otherwise, and translateNetworkResult applies it to a list and drops the nulls. The
 * getters parse or print that stored text. The text is kept as received, so "37.50" stays "37.50"
 * rather than becoming 37.5.
 */
package com.dalnolio.patientkit.patientactivity.temperature.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalnolio.patientkit.patientactivity.GenericNetworkModel;
import com.dalnolio.patientkit.patientactivity.temperature.TemperaturePatientActivity;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One temperature reading of the "temperature" service, kept as the chosen text (e.g. "37.5").
 */
public class Temperature extends GenericNetworkModel {

    public final static Parcelable.Creator<Temperature> CREATOR = new Parcelable.Creator<Temperature>() {
        @Override
        public Temperature createFromParcel(Parcel in) {
            return new Temperature(in);
        }

        @Override
        public Temperature[] newArray(int size) {
            return new Temperature[size];
        }
    };

    /**
     * Null when the model holds no readable temperature.
     */
    public static Temperature from(GenericNetworkModel networkModel) {
        if (networkModel == null || networkModel.getPayload() == null) {
            return null;
        }
        String value = networkModel.getPayload().optString(TemperaturePatientActivity.TEMPERATURE_API_FIELD_NAME, null);
        if (value == null) {
            return null;
        }
        // The parse only validates and its result is discarded. Text such as "abc" ends in
        // NumberFormatException and null, as does a JSONException from the constructor.
        try {
            Float.parseFloat(value);
            return new Temperature(networkModel.getDate(), value);
        } catch (NumberFormatException | JSONException e) {
            return null;
        }
    }

    /**
     * The readings of the models that hold one, in their order.
     */
    public static List<Temperature> translateNetworkResult(List<GenericNetworkModel> models) {
        List<Temperature> temperatures = new ArrayList<>();
        if (models != null) {
            for (GenericNetworkModel model : models) {
                Temperature temperature = from(model);
                if (temperature != null) {
                    temperatures.add(temperature);
                }
            }
        }
        return temperatures;
    }

    public Temperature(Date date, String temperature) throws JSONException {
        super(date, new JSONObject().put(TemperaturePatientActivity.TEMPERATURE_API_FIELD_NAME, temperature));
    }

    /**
     * Parses the stored text on every call. optString gives an empty string when the field is
     * absent, and parseFloat then throws.
     */
    public float getTemperature() {
        return Float.parseFloat(getPayload().optString(TemperaturePatientActivity.TEMPERATURE_API_FIELD_NAME));
    }

    @Override
    public String toString() {
        // The unit is appended unchanged to the stored text, so "37.5" prints as "37.5 °C".
        return getPayload().optString(TemperaturePatientActivity.TEMPERATURE_API_FIELD_NAME) + " °C";
    }

    protected Temperature(Parcel in) {
        super(in);
    }
}
