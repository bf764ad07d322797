/*
 * Compares a value k with a cutoff and returns one of two string resources: R.string.feminine
 * below the cutoff and R.string.positive at or above it.
 */
package com.dalvevel.fluorescence.util;

import android.content.Context;

import com.dalvevel.fluorescence.R;

/**
 * 用于判断定性结果的类
 * */
public class QualitativeItem {
    public String DealQualitativeResult(Context mContext,double k,double CutOffValue){
        if(k < CutOffValue){
            return mContext.getString(R.string.feminine);
        }else if(k >= CutOffValue){
            return mContext.getString(R.string.positive);
        }else {
            // Reached only when k or CutOffValue is NaN, because both comparisons are then false.
            return "";
        }
    }
}
