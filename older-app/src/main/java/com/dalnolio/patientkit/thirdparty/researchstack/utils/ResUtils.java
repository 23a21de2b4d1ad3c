/*
 * Static shortcuts that read a string or a string array by id from the given context's resources;
 * an unknown id throws from the resources.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.utils;

import android.content.Context;

/**
 * Reads string resources.
 */
public class ResUtils
{
    private ResUtils()
    {
    }

    public static String[] getStringArray(Context context, int id)
    {
        return context.getResources().getStringArray(id);
    }

    public static String getStringRes(Context context, int id)
    {
        return context.getString(id);
    }
}
