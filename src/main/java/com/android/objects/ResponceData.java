/*
 * Top level of that answer; the settings themselves sit in meta_values, as MetaValuesData.
 */
package com.android.objects;

/**
 * The server's app-data and update answer, filled by Gson from its JSON.
 */
public class ResponceData {
    public int statuscode;
    public int disabled_ad;
    public MetaValuesData meta_values;
}
