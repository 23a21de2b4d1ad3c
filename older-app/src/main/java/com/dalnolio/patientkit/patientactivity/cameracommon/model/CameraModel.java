/*
 * Stores a camera media record (date, thumbnail URL, URL, resource id and MIME type) as string
 * keys in the inherited network-model store. The constructor writes each field through its setter,
 * and each getter reads its key back. `from` builds a new record by reading those same keys out of
 * an existing GenericNetworkModel. Parcel writing and reading only delegate to the superclass and
 * add nothing of their own.
 */
package com.dalnolio.patientkit.patientactivity.cameracommon.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalnolio.patientkit.common.Log;
import com.dalnolio.patientkit.patientactivity.GenericNetworkModel;

import java.util.Date;

import org.json.JSONException;

public class CameraModel extends GenericNetworkModel {

    private static final String RES_ID = "resourceId";
    private static final String URL = "url";
    private static final String THUMBNAIL_URL = "thumbnailUrl";
    private static final String MIME_TYPE = "mimeType";

    public static final String IMAGE_MIME_TYPE = "image/jpeg";
    public static final String VIDEO_MIME_TYPE = "video/mp4";

    /**
     * Rebuilds instances through the protected Parcel constructor, which defers entirely to the
     * superclass.
     */
    public static final Parcelable.Creator<CameraModel> CREATOR = new Parcelable.Creator<CameraModel>() {
        @Override
        public CameraModel createFromParcel(Parcel source) {
            return new CameraModel(source);
        }

        @Override
        public CameraModel[] newArray(int size) {
            return new CameraModel[size];
        }
    };

    public CameraModel(Date date, String thumbnailUrl, String url, String resId, String mimeType) {
        setDate(date);
        setThumbnailUrl(thumbnailUrl);
        setUrl(url);
        setResId(resId);
        setMimeType(mimeType);
    }

    /**
     * All four string reads share one try, so a JSONException on any key discards the whole record
     * and returns null after logging; callers must handle a null result.
     */
    public static CameraModel from(GenericNetworkModel genericNetworkModel) {
        try {
            return new CameraModel(genericNetworkModel.getDate(),
                    genericNetworkModel.getString(THUMBNAIL_URL),
                    genericNetworkModel.getString(URL),
                    genericNetworkModel.getString(RES_ID),
                    genericNetworkModel.getString(MIME_TYPE));
        } catch (JSONException e) {
            Log.e("app_json_", "", e);
            return null;
        }
    }

    protected CameraModel(Parcel in) {
        super(in);
    }

    /**
     * Each getter swallows JSONException and returns null, so null covers both a missing key and
     * an unreadable value.
     */
    public String getThumbnailUrl() {
        try {
            return getString(THUMBNAIL_URL);
        } catch (JSONException e) {
            return null;
        }
    }

    public String getUrl() {
        try {
            return getString(URL);
        } catch (JSONException e) {
            return null;
        }
    }

    public String getResId() {
        try {
            return getString(RES_ID);
        } catch (JSONException e) {
            return null;
        }
    }

    public String getMimeType() {
        try {
            return getString(MIME_TYPE);
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Setters log and drop a JSONException instead of throwing it, which keeps the public
     * constructor from ever failing on a bad value.
     */
    public void setThumbnailUrl(String value) {
        try {
            putString(THUMBNAIL_URL, value);
        } catch (JSONException e) {
            Log.e("app_json_", "", e);
        }
    }

    public void setUrl(String value) {
        try {
            putString(URL, value);
        } catch (JSONException e) {
            Log.e("app_json_", "", e);
        }
    }

    public void setMimeType(String value) {
        try {
            putString(MIME_TYPE, value);
        } catch (JSONException e) {
            Log.e("app_json_", "", e);
        }
    }

    /**
     * Kept private, so the resource id can only be set once, in the constructor.
     */
    private void setResId(String value) {
        try {
            putString(RES_ID, value);
        } catch (JSONException e) {
            Log.e("app_json_", "", e);
        }
    }

    /**
     * Exact, case-sensitive match against "image/jpeg": "video/mp4", "image/png" or a null MIME
     * type all give false, and the null check comes first to avoid calling equals on null.
     */
    public boolean isImage() {
        return getMimeType() != null && getMimeType().equals(IMAGE_MIME_TYPE);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
