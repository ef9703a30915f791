/*
 * Holds the category list answer as Gson fills it: a status code, and a wrapper whose list holds
 * one entry per category.
 */
package com.android.objects;

import java.util.ArrayList;

/**
 * The server's category list.
 */
public class CategoryDataResponceClass {
    public int statuscode;
    public CategoryMainInfoClass categoryMainInfoClass;

    public static class CategoryMainInfoClass {
        public ArrayList<CategoryInfoClass> categoryInfoClasses;
    }
}
