/*
 * Bundles one fetched configuration, a list of modules, the global look settings and a list of
 * content views, and makes the whole tree parcelable. Each list is preceded in the parcel by a
 * presence byte, so a null list comes back as null rather than empty. The global object goes
 * through writeValue, which records its type along with its contents.
 */
package com.dalnolio.patientkit.onboarding.configuration;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class ConfigurationSession implements Parcelable {
    /**
     * The fields are package-private, so code in this package can assign them directly as well as
     * through the setters.
     */
    List<ConfigurationModule> modules;
    ConfigurationGlobal global;
    List<ConfigurationView> views;

    protected ConfigurationSession(Parcel in) {
        // For example, null modules and two views are written as 0x00, the global value, 0x01,
        // then the list. Reading follows the same path and leaves modules null.
        if (in.readByte() == 0x01) {
            modules = new ArrayList<ConfigurationModule>();
            // The class loader lets Parcel find the ConfigurationModule class and its CREATOR when
            // it rebuilds each list entry.
            in.readList(modules, ConfigurationModule.class.getClassLoader());
        } else {
            modules = null;
        }
        // readValue gives back null when null was written, so global can be null after a round
        // trip.
        global = (ConfigurationGlobal) in.readValue(ConfigurationGlobal.class.getClassLoader());
        if (in.readByte() == 0x01) {
            views = new ArrayList<ConfigurationView>();
            in.readList(views, ConfigurationView.class.getClassLoader());
        } else {
            views = null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (modules == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(modules);
        }
        dest.writeValue(global);
        if (views == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(views);
        }
    }

    public static final Parcelable.Creator<ConfigurationSession> CREATOR = new Parcelable.Creator<ConfigurationSession>() {
        @Override
        public ConfigurationSession createFromParcel(Parcel in) {
            return new ConfigurationSession(in);
        }

        @Override
        public ConfigurationSession[] newArray(int size) {
            return new ConfigurationSession[size];
        }
    };

    public ConfigurationSession(List<ConfigurationModule> modules, ConfigurationGlobal global, List<ConfigurationView> views) {
        this.modules = modules;
        this.global = global;
        this.views = views;
    }

    public List<ConfigurationModule> getModules() {
        return modules;
    }

    public void setModules(List<ConfigurationModule> modules) {
        this.modules = modules;
    }

    public ConfigurationGlobal getGlobal() {
        return global;
    }

    public void setGlobal(ConfigurationGlobal global) {
        this.global = global;
    }

    public List<ConfigurationView> getViews() {
        return views;
    }

    public void setViews(List<ConfigurationView> views) {
        this.views = views;
    }
}
