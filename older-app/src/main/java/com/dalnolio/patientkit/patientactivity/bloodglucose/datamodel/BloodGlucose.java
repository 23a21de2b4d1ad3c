/*
 * Wraps one blood glucose reading as a GenericNetworkModel whose glucose is kept as a string under
 * the "bloodglucose" key beside the sample date and read back as a Float. from and translateModels
 * turn generic models into readings, falling back to "0" when the key cannot be read. Parcelling
 * relies on the superclass for both writing and reading.
 */
package com.dalnolio.patientkit.patientactivity.bloodglucose.datamodel;

import android.os.Parcel;
import android.os.Parcelable;

import com.dalnolio.patientkit.common.Log;
import com.dalnolio.patientkit.patientactivity.GenericNetworkModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;

public class BloodGlucose extends GenericNetworkModel
{
    /**
     * Same key the chart adapter reads when averaging readings per bucket.
     */
    public final static String GLUCOSE = "bloodglucose";

    public BloodGlucose(Date sampleTime, String glucose)
    {
        setDate(sampleTime);
        setGlucose( glucose );
    }

    //region Parcelable
    public static final Parcelable.Creator<BloodGlucose> CREATOR = new Parcelable.Creator<BloodGlucose>()
    {
        @Override
        public BloodGlucose createFromParcel ( Parcel in )
        {
            return new BloodGlucose( in );
        }

        @Override
        public BloodGlucose[] newArray ( int size )
        {
            return new BloodGlucose[ size ];
        }
    };

    protected BloodGlucose ( Parcel in )
    {
        super( in );
    }
    //endregion

    public static BloodGlucose from ( GenericNetworkModel value )
    {
        try
        {
            // A JSONException from reading the key is logged, and the fallback below is returned
            // instead of null.
            return new BloodGlucose ( value.getDate (), value.getString ( GLUCOSE ) );
        } catch ( JSONException e )
        {
            Log.e ( "app_json_", "", e );
        }

        // The fallback keeps the original date with a glucose of "0".
        return new BloodGlucose( value.getDate(), "0" );
    }

    public static ArrayList<BloodGlucose> translateModels ( List<GenericNetworkModel> models )
    {
        ArrayList<BloodGlucose> result = new ArrayList<> ();

        for ( GenericNetworkModel model : models )
        {
            result.add ( BloodGlucose.from( model ) );
        }

        return result;
    }

    //region Getters and Setters
    private void setGlucose ( String output )
    {
        try
        {
            // A failed put is only logged, so getGlucose may later find no value and return null.
            putString ( GLUCOSE, output );
        }
        catch ( JSONException e )
        {
            Log.e ( "app_json_", "", e );
        }
    }

    public Float getGlucose()
    {
        try
        {
            // A missing key or non-numeric text such as "abc" is logged and gives null rather than
            // throwing.
            return Float.valueOf( getString( GLUCOSE ) );
        }
        catch ( Exception e )
        {
            Log.e ( "app_json_", "", e );
        }

        return null;
    }
    //endregion

    @Override
    public String toString()
    {
        // A null reading prints as "null mmol/L".
        return getGlucose() + " mmol/L";
    }

    //region Parcelable interface required methods
    @Override
    public int describeContents ()
    {
        return 0;
    }

    @Override
    public void writeToParcel ( Parcel dest, int flags )
    {
        // Writes only superclass state, matching the parcel constructor, which reads only through
        // super.
        super.writeToParcel( dest, flags );
    }
    //endregion
}
