/*
 * Converts between JSON text and arrays of strings, doubles, ints and
 * IDChipInfoExN.SampleCoefficient, in both directions, using Gson. Every method builds a fresh
 * Gson instance, so calls share no state.
 */
package com.dalvevel.fluorescence.util;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalvevel.fluorescence.bean.IDChipInfoExN;

/**
 * json相关工具类
 *
 */
public class JsonUtil {

    /**
     * Nested arrays become nested JSON arrays, so {{"a","b"},{"c"}} gives [["a","b"],["c"]].
     */
    public static String arrayToJson(String[][] arr) {
        return new Gson().toJson(arr);
    }

    public static String arrayToJson(double[][] arr) {
        return new Gson().toJson(arr);
    }

    public static String arrayToJson(double[] arr) {
        return new Gson().toJson(arr);
    }

    public static String arrayToJson(int[] arr) {
        return new Gson().toJson(arr);
    }

    public static String arrayToJson(String[] arr) {
        return new Gson().toJson(arr);
    }


    public static String[][] jsonToStrTwoArray(String jsonStr) {
        // The anonymous TypeToken subclass carries the full array type to Gson, and malformed JSON
        // makes Gson throw JsonSyntaxException.
        return new Gson().fromJson(jsonStr, new TypeToken<String[][]>() {
        }.getType());
    }

    public static double[][] jsonToDoubleTwoArray(String jsonStr) {
        return new Gson().fromJson(jsonStr, new TypeToken<double[][]>() {
        }.getType());
    }

    public static String[] jsonToStrArray(String jsonStr) {
        return new Gson().fromJson(jsonStr, new TypeToken<String[]>() {
        }.getType());
    }
    public static double[] jsonToDoubleArray(String jsonStr) {
        return new Gson().fromJson(jsonStr, new TypeToken<double[]>() {
        }.getType());
    }

    public static int[] jsonToIntArray(String jsonStr) {
        return new Gson().fromJson(jsonStr, new TypeToken<int[]>() {
        }.getType());
    }

    /**
     * Gson fills each element by reflection, matching JSON keys to SampleCoefficient field names;
     * SampleCoefficientToJson below writes the same shape back out.
     */
    public static IDChipInfoExN.SampleCoefficient[] jsonToSampleCoefficient(String jsonStr) {
        return new Gson().fromJson(jsonStr, new TypeToken<IDChipInfoExN.SampleCoefficient[]>() {
        }.getType());
    }

    public static String SampleCoefficientToJson(IDChipInfoExN.SampleCoefficient[] arr) {
        return new Gson().toJson(arr);
    }
}
