/*
 * Describes one configured module as a name, a properties JSON object and an optional
 * questionnaire definition. It passes through a Parcel by writing the JSON objects as strings and
 * parsing them back when read. The public constructor sets only the name and properties.
 */
package com.dalnolio.patientkit.onboarding.configuration;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.annotations.Expose;

public class ConfigurationModule implements Parcelable {

    public static final Parcelable.Creator<ConfigurationModule> CREATOR = new Parcelable.Creator<ConfigurationModule>() {
        @Override
        public ConfigurationModule createFromParcel(Parcel source) {
            return new ConfigurationModule(source);
        }

        @Override
        public ConfigurationModule[] newArray(int size) {
            return new ConfigurationModule[size];
        }
    };

    private String name;
    @Expose
    private JsonObject properties;
    @Expose
    private JsonObject questionnaireDefinition;

    protected ConfigurationModule(Parcel in) throws JsonParseException {
        this.name = in.readString();

        // Both JSON objects travel as text. parse throws JsonParseException for malformed text,
        // and getAsJsonObject fails if the text is valid JSON but not an object.
        JsonParser jsonParser = new JsonParser();
        this.properties = jsonParser.parse(in.readString()).getAsJsonObject();
        String questionnaire = in.readString();
        // A null string means the questionnaire was absent when written, so it comes back as null
        // instead of being parsed.
        this.questionnaireDefinition = questionnaire == null ? null : jsonParser.parse(questionnaire).getAsJsonObject();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(properties.toString());
        // This constructor leaves questionnaireDefinition unset. An unset questionnaire is written
        // as a null string.
        dest.writeString(questionnaireDefinition == null ? null : questionnaireDefinition.toString());
    }

    public ConfigurationModule(String name, JsonObject properties) {
        this.name = name;
        this.properties = properties;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public JsonObject getProperties() {
        return properties;
    }

    public void setProperties(JsonObject properties) {
        this.properties = properties;
    }

    public JsonObject getQuestionnaireDefinition() {
        return questionnaireDefinition;
    }
}
