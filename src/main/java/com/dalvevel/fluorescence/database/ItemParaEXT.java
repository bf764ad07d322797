/*
 * Plain holder for one item's range settings, all kept as strings. Its fields match the
 * ItemParasEXT table columns apart from id and unit, and each getter and setter pair simply reads
 * or writes one field with no checks or conversion.
 */
package com.dalvevel.fluorescence.database;

public class ItemParaEXT {
	/**
	 * Type keeps its capital letter to match the column name. Its setter takes a lowercase
	 * parameter and assigns it to this field.
	 */
	private String name,code,Type;
	/**
	 * Seven Min/Max pairs, stored as text like their table columns, so callers must parse them
	 * before comparing values. Any field never set stays null.
	 */
	private String ManMin,ManMax,WLPMin,WLPMax,WPLMin,WPLMax,WHTMin,WHTMax,WJJMin,WJJMax,WEXT1Min,WEXT1Max,WEXT2Min,WEXT2Max;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getType() {
		return Type;
	}

	public void setType(String type) {
		Type = type;
	}

	public String getManMin() {
		return ManMin;
	}

	public void setManMin(String manMin) {
		ManMin = manMin;
	}

	public String getManMax() {
		return ManMax;
	}

	public void setManMax(String manMax) {
		ManMax = manMax;
	}

	public String getWLPMin() {
		return WLPMin;
	}

	public void setWLPMin(String wLPMin) {
		WLPMin = wLPMin;
	}

	public String getWLPMax() {
		return WLPMax;
	}

	public void setWLPMax(String wLPMax) {
		WLPMax = wLPMax;
	}

	public String getWPLMin() {
		return WPLMin;
	}

	public void setWPLMin(String wPLMin) {
		WPLMin = wPLMin;
	}

	public String getWPLMax() {
		return WPLMax;
	}

	public void setWPLMax(String wPLMax) {
		WPLMax = wPLMax;
	}

	public String getWHTMin() {
		return WHTMin;
	}

	public void setWHTMin(String wHTMin) {
		WHTMin = wHTMin;
	}

	public String getWHTMax() {
		return WHTMax;
	}

	public void setWHTMax(String wHTMax) {
		WHTMax = wHTMax;
	}

	public String getWJJMin() {
		return WJJMin;
	}

	public void setWJJMin(String wJJMin) {
		WJJMin = wJJMin;
	}

	public String getWJJMax() {
		return WJJMax;
	}

	public void setWJJMax(String wJJMax) {
		WJJMax = wJJMax;
	}

	public String getWEXT1Min() {
		return WEXT1Min;
	}

	public void setWEXT1Min(String wEXT1Min) {
		WEXT1Min = wEXT1Min;
	}

	public String getWEXT1Max() {
		return WEXT1Max;
	}

	public void setWEXT1Max(String wEXT1Max) {
		WEXT1Max = wEXT1Max;
	}

	public String getWEXT2Min() {
		return WEXT2Min;
	}

	public void setWEXT2Min(String wEXT2Min) {
		WEXT2Min = wEXT2Min;
	}

	public String getWEXT2Max() {
		return WEXT2Max;
	}

	public void setWEXT2Max(String wEXT2Max) {
		WEXT2Max = wEXT2Max;
	}

}
