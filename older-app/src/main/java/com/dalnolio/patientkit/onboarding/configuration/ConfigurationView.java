/*
 * Pairs a view name with its ConfigurationViewProperties and makes both parcelable. The properties
 * go through writeValue and readValue, so a null properties object survives the round trip. The
 * read order in the parcel constructor has to match writeToParcel.
 */
package com.dalnolio.patientkit.onboarding.configuration;

import android.os.Parcel;
import android.os.Parcelable;

public class ConfigurationView implements Parcelable {
    private String name;
    private ConfigurationViewProperties properties;

    protected ConfigurationView(Parcel in) {
        this.name = in.readString();
        // The cast holds because writeValue stored the object's class. readValue uses the given
        // class loader to find that class and rebuild the object with its CREATOR.
        this.properties = (ConfigurationViewProperties) in.readValue(ConfigurationViewProperties.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeValue(this.properties);
    }

    public static final Parcelable.Creator<ConfigurationView> CREATOR = new Parcelable.Creator<ConfigurationView>() {
        @Override
        public ConfigurationView createFromParcel(Parcel in) {
            return new ConfigurationView(in);
        }

        @Override
        public ConfigurationView[] newArray(int size) {
            return new ConfigurationView[size];
        }
    };

    public ConfigurationView(String name, ConfigurationViewProperties properties) {
        this.name = name;
        this.properties = properties;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ConfigurationViewProperties getProperties() {
        return properties;
    }

    public void setProperties(ConfigurationViewProperties properties) {
        this.properties = properties;
    }
}
