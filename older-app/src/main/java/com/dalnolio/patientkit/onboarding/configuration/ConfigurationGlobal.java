/*
 * Holds the app-wide look settings from a configuration: four colours as int values, a welcome
 * text and a consent flag. The values can travel between Android components as a Parcelable. They
 * can also go to and from JSON through the nested Gson Serializer and Deserializer, which turn the
 * colours into hex strings with ColorUtil under the key constants. The parcel form and the JSON
 * form are separate. Each writer must keep the field order or keys that its matching reader
 * expects.
 */
package com.dalnolio.patientkit.onboarding.configuration;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.dalnolio.patientkit.R;
import com.dalnolio.patientkit.common.PatientKitApplication;
import com.dalnolio.patientkit.common.util.ColorUtil;

import java.lang.reflect.Type;

public class ConfigurationGlobal implements Parcelable {
    private int primaryColor;
    private int tintColor;
    private int backgroundColor;
    private int barColor;
    private String welcomeText;
    /**
     * The default is false, but both constructors assign it anyway.
     */
    private boolean consent = false;

    /**
     * These keys are shared by Serializer and Deserializer, so renaming one changes the JSON
     * format that is both read and written.
     */
    public static final String PRIMARY_COLOR_KEY = "primary_color";
    public static final String TINT_COLOR_KEY = "tint_color";
    public static final String BACKGROUND_COLOR_KEY = "background_color";
    public static final String BAR_COLOR_KEY = "bar_color";
    public static final String WELCOME_TEXT_KEY = "welcome_text";
    public static final String CONSENT_KEY = "consent";

    /**
     * Parcel rebuilds instances through this field. Android looks it up by the name CREATOR.
     */
    public static final Parcelable.Creator<ConfigurationGlobal> CREATOR = new Parcelable.Creator<ConfigurationGlobal>() {
        @Override
        public ConfigurationGlobal createFromParcel(Parcel source) {
            return new ConfigurationGlobal(source);
        }

        @Override
        public ConfigurationGlobal[] newArray(int size) {
            return new ConfigurationGlobal[size];
        }
    };

    public ConfigurationGlobal(int primaryColor, int tintColor, int backgroundColor, int barColor, String welcomeText, boolean consent) {
        this.primaryColor = primaryColor;
        this.tintColor = tintColor;
        this.backgroundColor = backgroundColor;
        this.barColor = barColor;
        this.welcomeText = welcomeText;
        this.consent = consent;
    }

    /**
     * Reads in exactly the order writeToParcel writes: four ints, the text, then one byte.
     * Changing either method alone shifts every later field.
     */
    protected ConfigurationGlobal(Parcel in) {
        this.primaryColor = in.readInt();
        this.tintColor = in.readInt();
        this.backgroundColor = in.readInt();
        this.barColor = in.readInt();
        this.welcomeText = in.readString();
        // Any nonzero byte means true. writeToParcel only writes 1 or 0.
        this.consent = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        // No file descriptors are held, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.primaryColor);
        dest.writeInt(this.tintColor);
        dest.writeInt(this.backgroundColor);
        dest.writeInt(this.barColor);
        dest.writeString(this.welcomeText);
        dest.writeByte(this.consent ? (byte) 1 : (byte) 0);
    }

    public int getPrimaryColor() {
        return primaryColor;
    }

    public void setPrimaryColor(int primaryColor) {
        this.primaryColor = primaryColor;
    }

    public int getTintColor() {
        return tintColor;
    }

    public void setTintColor(int tintColor) {
        this.tintColor = tintColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public int getBarColor() {
        return barColor;
    }

    public void setBarColor(int barColor) {
        this.barColor = barColor;
    }

    public String getWelcomeText() {
        return welcomeText;
    }

    public void setWelcomeText(String welcomeText) {
        this.welcomeText = welcomeText;
    }

    public boolean isConsent() {
        return consent;
    }

    public void setConsent(boolean consent) {
        this.consent = consent;
    }

    public static class Serializer implements JsonSerializer<ConfigurationGlobal> {

        @Override
        public JsonElement serialize(ConfigurationGlobal source, Type typeOfSource, JsonSerializationContext context) {
            JsonObject jsonObject = new JsonObject();
            // Colours go out as hex strings from ColorUtil.hexStringOf. The Deserializer turns
            // them back into ints with ColorUtil.parseHexColor.
            jsonObject.addProperty(TINT_COLOR_KEY, ColorUtil.hexStringOf(source.getTintColor()));
            jsonObject.addProperty(PRIMARY_COLOR_KEY, ColorUtil.hexStringOf(source.getPrimaryColor()));
            jsonObject.addProperty(BACKGROUND_COLOR_KEY, ColorUtil.hexStringOf(source.getBackgroundColor()));
            jsonObject.addProperty(BAR_COLOR_KEY, ColorUtil.hexStringOf(source.getBarColor()));
            jsonObject.addProperty(WELCOME_TEXT_KEY, source.getWelcomeText());
            // Consent is written as the string "true" or "false", not as a JSON boolean, to match
            // the string comparison in the Deserializer.
            jsonObject.addProperty(CONSENT_KEY, source.isConsent() ? "true" : "false");
            return jsonObject;
        }
    }

    public static class Deserializer implements JsonDeserializer<ConfigurationGlobal> {
        @Override
        public ConfigurationGlobal deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // getAsJsonObject throws if the element is not a JSON object.
            JsonObject jsonObject = json.getAsJsonObject();
            // The four colour keys are read without a null check, so each must be present. A
            // missing welcome_text falls back to the mpk_welcome_dalnolio string resource through
            // the application context. Consent is true only when the key exists and its string
            // form equals "true": "true" and the JSON boolean true both give true, while "yes" or
            // a missing key give false.
            ConfigurationGlobal configurationGlobal = new ConfigurationGlobal(
                    ColorUtil.parseHexColor(jsonObject.get(PRIMARY_COLOR_KEY).getAsString()),
                    ColorUtil.parseHexColor(jsonObject.get(TINT_COLOR_KEY).getAsString()),
                    ColorUtil.parseHexColor(jsonObject.get(BACKGROUND_COLOR_KEY).getAsString()),
                    ColorUtil.parseHexColor(jsonObject.get(BAR_COLOR_KEY).getAsString()),
                    jsonObject.get(WELCOME_TEXT_KEY) != null ? jsonObject.get(WELCOME_TEXT_KEY).getAsString() :
                            PatientKitApplication.getAppContext().getString(R.string.mpk_welcome_dalnolio),
                    jsonObject.get(CONSENT_KEY) != null && jsonObject.get(CONSENT_KEY).getAsString().equals("true") ? true : false);
            return configurationGlobal;
        }
    }
}
