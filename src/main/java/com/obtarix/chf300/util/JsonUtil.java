/*
 * Converts arrays to and from JSON text with Gson, in pairs: each arrayToJson overload has a
 * reader that parses the same shape back. Every call builds a fresh Gson with default settings, so
 * no state is shared. The readers use TypeToken subclasses to pass the exact array type to
 * fromJson. Malformed text makes Gson throw a JsonSyntaxException, and null or empty text yields
 * null.
 */
package com.obtarix.chf300.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obtarix.chf300.bean.IDChipInfoExN;

public class JsonUtil {
    public static String arrayToJson(String[][] values){
        Gson gson = new Gson();
        return gson.toJson(values);
    }

    public static String arrayToJson(double[][] values){
        Gson gson = new Gson();
        return gson.toJson(values);
    }

    /**
     * For example, new double[]{1.5, 2.0} becomes [1.5,2.0].
     */
    public static String arrayToJson(double[] values){
        Gson gson = new Gson();
        return gson.toJson(values);
    }

    public static String arrayToJson(int[] values) {
        Gson gson = new Gson();
        return gson.toJson(values);
    }

    public static String arrayToJson(String[] values) {
        Gson gson = new Gson();
        return gson.toJson(values);
    }
    /**
     * The anonymous TypeToken subclass carries String[][] at runtime. For example,
     * [["a","b"],["c"]] reads back as a jagged array with rows of length 2 and 1.
     */
    public static String[][] jsonToStrTwoArray(String values){
        Gson gson = new Gson();
        return gson.fromJson(values, new TypeToken<String[][]>() {
        }.getType());
    }

    public static double[][] jsonToDoubleTwoArray(String values){
        Gson gson = new Gson();
        return gson.fromJson(values, new TypeToken<double[][]>() {
        }.getType());
    }
    public static String[] jsonToStrArray(String values){
        Gson gson = new Gson();
        return gson.fromJson(values, new TypeToken<String[]>() {
        }.getType());
    }
    public static double[] jsonToDoubleArray(String values){
        Gson gson = new Gson();
        return gson.fromJson(values, new TypeToken<double[]>() {
        }.getType());
    }
    public static int[] jsonToIntArray(String values){
        Gson gson = new Gson();
        return gson.fromJson(values, new TypeToken<int[]>() {
        }.getType());
    }

    /**
     * By default Gson maps the JSON keys to SampleCoefficient's field names, so renaming a field
     * breaks reading of stored text.
     */
    public static IDChipInfoExN.SampleCoefficient[] jsonToSampleCoefficient(String values){
        Gson gson = new Gson();
        return gson.fromJson(values, new TypeToken<IDChipInfoExN.SampleCoefficient[]>() {
        }.getType());
    }

    public static String SampleCoefficientToJson(IDChipInfoExN.SampleCoefficient[] sampleCoefficients) {
        Gson gson = new Gson();
        return gson.toJson(sampleCoefficients);
    }

}
