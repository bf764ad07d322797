/*
 * Turns an ItemPara's stored reference values into display text and into single numeric bounds.
 * For a plain item, min and max are simple bounds. For an item with several reference groups, min
 * holds the first group's range and max packs the remaining groups, separated by ';', in a fixed
 * order per item name. Where a range is split for a bound, it is written "low-high". The GS
 * methods handle FERR, FSH, LH, NT-proBNP, PRL, PROG and TES; the others handle PRL, FERR, AMH,
 * ASO and GDF-15. isSpecificItemPara reports the second set only when PublicFuction.isYRRY() is
 * true. Only PROG is matched case-insensitively, everywhere in the file.
 */
package com.dalvevel.fluorescence.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dalvevel.fluorescence.R;
import com.dalvevel.fluorescence.database.ItemPara;

public class ItemParaUtil {
    /**
     * 多参考值的项目有 FERR,FSH,LH,NT-proBNP,PRL,PROG,TES
     */
    public static boolean isSpecificItemParaGS(String sName) {
        if (TextUtils.isEmpty(sName)) {
            return false;
        }
        return sName.equals("FERR") || sName.equals("FSH") || sName.equals("LH") || sName.equals("NT-proBNP")
                || sName.equals("PRL") || sName.equalsIgnoreCase("PROG") || sName.equals("TES");
    }

    /**
     * Builds a one-line reference text of labelled groups separated by spaces. itemPara and its
     * name must be non-null. A name outside the listed items returns "". Each name hits at most
     * one branch. For example, LH with min "1.7-8.6" and max
     * "2.1-10.9;14.0-95.6;1.0-11.4;7.7-58.5" becomes the male label + "1.7-8.6", a space, then the
     * female label directly followed by four phase-labelled values, each after the first preceded
     * by a space.
     */
    public static String showItemParaRefGS(Context mContext, ItemPara itemPara) {
        String ref = "";
        // PRL pairs the male label with female3, while FERR below uses female. Both take min for
        // men and max for women as stored text.
        if (itemPara.getName().equals("PRL")) {
            ref = mContext.getString(R.string.male) + itemPara.getMin() + " " + mContext.getString(R.string.female3)
                    + itemPara.getMax();
        }
        if (itemPara.getName().equals("FERR")) {
            ref = mContext.getString(R.string.male) + itemPara.getMin() + " " + mContext.getString(R.string.female)
                    + itemPara.getMax();
        }

        // NT-proBNP is split by the year74 and year75 labels rather than by sex.
        if (itemPara.getName().equals("NT-proBNP")) {
            ref = mContext.getString(R.string.year74) + itemPara.getMin() + " " + mContext.getString(R.string.year75)
                    + itemPara.getMax();
        }

        if (itemPara.getName().equals("FSH") || itemPara.getName().equals("LH")) {
            String maxString = itemPara.getMax();
            String[] strings = maxString.split(";");
            StringBuilder tempString = new StringBuilder();

            // Exactly four ';' parts are required: ovulatory, ovulation, luteal and menopause.
            // With any other count ref stays "", which is still logged below.
            if (strings.length == 4) {
                tempString.append(mContext.getString(R.string.ovulatoryPhase)).append(strings[0]).append(" ")
                        .append(mContext.getString(R.string.ovulationPhase)).append(strings[1]).append(" ")
                        .append(mContext.getString(R.string.lutealPhase)).append(strings[2]).append(" ")
                        .append(mContext.getString(R.string.menopause)).append(strings[3]);

                ref = mContext.getString(R.string.male) + itemPara.getMin() + " "
                        + mContext.getString(R.string.female) + tempString.toString();
            }

            // Logged at error level under "F200" whether or not ref was filled.
            Log.e("F200", "ref = " + ref);
        }

        if (itemPara.getName().equalsIgnoreCase("PROG")) {
            String maxString = itemPara.getMax();
            String[] strings = maxString.split(";");
            StringBuilder tempString = new StringBuilder();

            // Exactly seven parts are required, in order: ovulatory, ovulation, luteal,
            // postmenopause, then early, mid and late pregnancy. Any other count leaves ref as "".
            if (strings.length == 7) {
                tempString.append(mContext.getString(R.string.ovulatoryPhase)).append(strings[0]).append(" ")
                        .append(mContext.getString(R.string.ovulationPhase)).append(strings[1]).append(" ")
                        .append(mContext.getString(R.string.lutealPhase)).append(strings[2]).append(" ")
                        .append(mContext.getString(R.string.postmenopause)).append(strings[3]).append(" ")
                        .append(mContext.getString(R.string.earlyPregnancy)).append(strings[4]).append(" ")
                        .append(mContext.getString(R.string.midPregnancy)).append(strings[5]).append(" ")
                        .append(mContext.getString(R.string.latePregnancy)).append(strings[6]);

                ref = mContext.getString(R.string.male) + itemPara.getMin() + " "
                        + mContext.getString(R.string.female) + tempString.toString();
            }
            Log.e("F200", "ref = " + ref);
        }

        if (itemPara.getName().equals("TES")) {

            String maxString = itemPara.getMax();
            String[] strings = maxString.split(";");
            StringBuilder tempString = new StringBuilder();

            // TES needs exactly three parts: female, male child, female child. Adult men come from
            // min.
            if (strings.length == 3) {

                tempString.append(mContext.getString(R.string.female4)).append(strings[0]).append(" ")
                        .append(mContext.getString(R.string.maleChild)).append(strings[1]).append(" ")
                        .append(mContext.getString(R.string.femaleChild)).append(strings[2]);

                // There is no separate female prefix here, because the female4 label already opens
                // tempString.
                ref = mContext.getString(R.string.male4) + itemPara.getMin() + " " + tempString.toString();
            }

            Log.e("F200", "ref = " + ref);
        }

        return ref;
    }

    /**
     * Only min is used. It is split on '-', and the high end is returned when flag is true, the
     * low end otherwise. For example, min "3.5-12.5" gives "12.5" for true and "3.5" for false. A
     * null item, or a null or empty min, gives "-". min must contain a '-' for the flag-true case
     * to have a second element.
     */
    public static String getItemParaMinOrMaxValueGS(ItemPara itemPara, boolean flag) {
        if (itemPara == null) {
            return "-";
        }
        if (itemPara.getMin() == null || itemPara.getMin().length() == 0) {
            return "-";
        }
        String[] para = itemPara.getMin().split("-");
        if (flag) {
            return para[1];
        } else {
            return para[0];
        }
    }

    /**
     * Returns multi-line range text, with the unit appended directly after each value and lines
     * joined by '\n'. The item's name must be non-null. A null item returns "-".
     */
    public static String getItemParaRange(Context context, ItemPara itemPara, String unit) {
        if (itemPara == null) {
            return "-";
        }

        // This is the same name set as isSpecificItemParaGS. Any other item returns
        // "min-max"+unit, for example min "0", max "10", unit "ng/mL" gives "0-10ng/mL". The two
        // lists must match, or an item would be flagged as multi-reference but shown as a plain
        // range.
        if (!(itemPara.getName().equals("FERR") || itemPara.getName().equals("FSH") || itemPara.getName().equals("LH")
                || itemPara.getName().equals("NT-proBNP") || itemPara.getName().equals("PRL")
                || itemPara.getName().equalsIgnoreCase("PROG") || itemPara.getName().equals("TES"))) {
            return itemPara.getMin() + "-" + itemPara.getMax() + unit;
        }

        // 必须保证多参考值项目才能执行具体的项目参考参数显示
        StringBuilder stringBuffer = new StringBuilder();
        // Two lines: the male label with min, then the female label with max.
        if (itemPara.getName().equals("FERR")) {
            stringBuffer.append(context.getString(R.string.male));
            stringBuffer.append(itemPara.getMin());
            stringBuffer.append(unit);
            stringBuffer.append('\n');
            stringBuffer.append(context.getString(R.string.female));
            stringBuffer.append(itemPara.getMax());
            stringBuffer.append(unit);
        }

        // Same layout as FERR but with the female3 label for the max line.
        if (itemPara.getName().equals("PRL")) {
            stringBuffer.append(context.getString(R.string.male));
            stringBuffer.append(itemPara.getMin());
            stringBuffer.append(unit);
            stringBuffer.append('\n');
            stringBuffer.append(context.getString(R.string.female3));
            stringBuffer.append(itemPara.getMax());
            stringBuffer.append(unit);
        }

        // Lines are labelled year74 for min and year75 for max.
        if (itemPara.getName().equals("NT-proBNP")) {

            stringBuffer.append(context.getString(R.string.year74));
            stringBuffer.append(itemPara.getMin());
            stringBuffer.append(unit);
            stringBuffer.append('\n');
            stringBuffer.append(context.getString(R.string.year75));
            stringBuffer.append(itemPara.getMax());
            stringBuffer.append(unit);
        }

        // The female3 label gets its own line, followed by one line per phase. max must split into
        // at least four ';' parts, because the count is not checked here as it is in
        // showItemParaRefGS. Fewer parts throw ArrayIndexOutOfBoundsException, and extra parts are
        // ignored.
        if (itemPara.getName().equals("FSH") || itemPara.getName().equals("LH")) {
            String sMax = itemPara.getMax();
            String[] sMaxArray = sMax.split(";");

            stringBuffer.append(context.getString(R.string.male));
            stringBuffer.append(itemPara.getMin());
            stringBuffer.append(unit);
            stringBuffer.append('\n');
            stringBuffer.append(context.getString(R.string.female3));

            stringBuffer.append('\n');
            stringBuffer.append(context.getString(R.string.ovulatoryPhase));
            stringBuffer.append(sMaxArray[0]);
            stringBuffer.append(unit);

            stringBuffer.append('\n');
            stringBuffer.append(context.getString(R.string.ovulationPhase));
            stringBuffer.append(sMaxArray[1]);
            stringBuffer.append(unit);

            stringBuffer.append('\n');
            stringBuffer.append(context.getString(R.string.lutealPhase));
            stringBuffer.append(sMaxArray[2]);
            stringBuffer.append(unit);

            stringBuffer.append('\n');
            stringBuffer.append(context.getString(R.string.menopause));
            stringBuffer.append(sMaxArray[3]);
            stringBuffer.append(unit);
        }

        // Indexes seven ';' parts of max without checking the count, so max must hold at least
        // seven.
        if (itemPara.getName().equalsIgnoreCase("PROG")) {
            String sMax = itemPara.getMax();
            String[] sMaxArray = sMax.split(";");

            stringBuffer.append(context.getString(R.string.male));
            stringBuffer.append(itemPara.getMin());
            stringBuffer.append(unit);
            stringBuffer.append('\n');
            stringBuffer.append(context.getString(R.string.female3));

            stringBuffer.append('\n');
            stringBuffer.append(context.getString(R.string.ovulatoryPhase));
            stringBuffer.append(sMaxArray[0]);
            stringBuffer.append(unit);

            stringBuffer.append('\n');
            stringBuffer.append(context.getString(R.string.ovulationPhase));
            stringBuffer.append(sMaxArray[1]);
            stringBuffer.append(unit);

            stringBuffer.append('\n');
            stringBuffer.append(context.getString(R.string.lutealPhase));
            stringBuffer.append(sMaxArray[2]);
            stringBuffer.append(unit);

            stringBuffer.append('\n');
            stringBuffer.append(context.getString(R.string.postmenopause));
            stringBuffer.append(sMaxArray[3]);
            stringBuffer.append(unit);

            stringBuffer.append('\n');
            stringBuffer.append(context.getString(R.string.earlyPregnancy));
            stringBuffer.append(sMaxArray[4]);
            stringBuffer.append(unit);

            stringBuffer.append('\n');
            stringBuffer.append(context.getString(R.string.midPregnancy));
            stringBuffer.append(sMaxArray[5]);
            stringBuffer.append(unit);

            stringBuffer.append('\n');
            stringBuffer.append(context.getString(R.string.latePregnancy));
            stringBuffer.append(sMaxArray[6]);
        }

        // The male4 line comes from min. Then three lines from max: female4, male child, female
        // child. At least three parts are needed.
        if (itemPara.getName().equals("TES")) {
            String sMax = itemPara.getMax();
            String[] sMaxArray = sMax.split(";");

            stringBuffer.append(context.getString(R.string.male4));
            stringBuffer.append(itemPara.getMin());
            stringBuffer.append(unit);
            stringBuffer.append('\n');
            stringBuffer.append(context.getString(R.string.female4));
            stringBuffer.append(sMaxArray[0]);
            stringBuffer.append(unit);

            stringBuffer.append('\n');
            stringBuffer.append(context.getString(R.string.maleChild));
            stringBuffer.append(sMaxArray[1]);
            stringBuffer.append(unit);

            stringBuffer.append('\n');
            stringBuffer.append(context.getString(R.string.femaleChild));
            stringBuffer.append(sMaxArray[2]);
            stringBuffer.append(unit);
        }

        return stringBuffer.toString();
    }

    /**
     * Covers only LH and PROG, so FSH and every other name fall back to the plain "min-max"+unit
     * form. The header line for the female groups uses the female label instead of female3.
     */
    public static String getItemParaRangeLHOrProg(Context context, ItemPara itemPara, String unit) {
        if (itemPara == null) {
            return "-";
        }

        if (!(itemPara.getName().equalsIgnoreCase("PROG") || itemPara.getName().equals("LH"))) {
            return itemPara.getMin() + "-" + itemPara.getMax() + unit;
        }

        // 必须保证多参考值项目才能执行具体的项目参考参数显示
        StringBuilder stringBuffer = new StringBuilder();
        // LH indexes four ';' parts of max, so at least four must be present.
        if (itemPara.getName().equals("LH")) {
            String sMax = itemPara.getMax();
            String[] sMaxArray = sMax.split(";");

            stringBuffer.append(context.getString(R.string.male));
            stringBuffer.append(itemPara.getMin());
            stringBuffer.append(unit);
            stringBuffer.append('\n');
            stringBuffer.append(context.getString(R.string.female));

            stringBuffer.append('\n');
            stringBuffer.append(context.getString(R.string.ovulatoryPhase));
            stringBuffer.append(sMaxArray[0]);
            stringBuffer.append(unit);

            stringBuffer.append('\n');
            stringBuffer.append(context.getString(R.string.ovulationPhase));
            stringBuffer.append(sMaxArray[1]);
            stringBuffer.append(unit);

            stringBuffer.append('\n');
            stringBuffer.append(context.getString(R.string.lutealPhase));
            stringBuffer.append(sMaxArray[2]);
            stringBuffer.append(unit);

            stringBuffer.append('\n');
            stringBuffer.append(context.getString(R.string.menopause));
            stringBuffer.append(sMaxArray[3]);
            stringBuffer.append(unit);
        }

        // PROG indexes seven ';' parts of max and appends the unit after every one.
        if (itemPara.getName().equalsIgnoreCase("PROG")) {
            String sMax = itemPara.getMax();
            String[] sMaxArray = sMax.split(";");

            stringBuffer.append(context.getString(R.string.male));
            stringBuffer.append(itemPara.getMin());
            stringBuffer.append(unit);
            stringBuffer.append('\n');
            stringBuffer.append(context.getString(R.string.female));

            stringBuffer.append('\n');
            stringBuffer.append(context.getString(R.string.ovulatoryPhase));
            stringBuffer.append(sMaxArray[0]);
            stringBuffer.append(unit);

            stringBuffer.append('\n');
            stringBuffer.append(context.getString(R.string.ovulationPhase));
            stringBuffer.append(sMaxArray[1]);
            stringBuffer.append(unit);

            stringBuffer.append('\n');
            stringBuffer.append(context.getString(R.string.lutealPhase));
            stringBuffer.append(sMaxArray[2]);
            stringBuffer.append(unit);

            stringBuffer.append('\n');
            stringBuffer.append(context.getString(R.string.postmenopause));
            stringBuffer.append(sMaxArray[3]);
            stringBuffer.append(unit);

            stringBuffer.append('\n');
            stringBuffer.append(context.getString(R.string.earlyPregnancy));
            stringBuffer.append(sMaxArray[4]);
            stringBuffer.append(unit);

            stringBuffer.append('\n');
            stringBuffer.append(context.getString(R.string.midPregnancy));
            stringBuffer.append(sMaxArray[5]);
            stringBuffer.append(unit);

            stringBuffer.append('\n');
            stringBuffer.append(context.getString(R.string.latePregnancy));
            stringBuffer.append(sMaxArray[6]);
            stringBuffer.append(unit);
        }
        return stringBuffer.toString();
    }

    /**
     * Returns only the male line (label + min + unit) for LH or PROG. A null item or any other
     * name returns "".
     */
    public static String getItemParaRangeLHOrProgMini(Context context, ItemPara itemPara, String unit) {
        if (itemPara == null) {
            return "";
        }

        if (!(itemPara.getName().equalsIgnoreCase("PROG") || itemPara.getName().equals("LH"))) {
            return "";
        }

        // 必须保证多参考值项目才能执行具体的项目参考参数显示
        StringBuilder stringBuffer = new StringBuilder();
        if (itemPara.getName().equals("LH")) {
            itemPara.getMax().split(";");

            stringBuffer.append(context.getString(R.string.male));
            stringBuffer.append(itemPara.getMin());
            stringBuffer.append(unit);
        }

        if (itemPara.getName().equalsIgnoreCase("PROG")) {
            itemPara.getMax().split(";");

            stringBuffer.append(context.getString(R.string.male));
            stringBuffer.append(itemPara.getMin());
            stringBuffer.append(unit);
        }

        return stringBuffer.toString();
    }

    /**
     * 多参考值的项目有 PRL,FERR,AMH,ASO,GDF-15
     */
    public static boolean isSpecificItemPara(String sName) {
        if (TextUtils.isEmpty(sName)) {
            return false;
        }
        if (PublicFuction.isYRRY()) {
            return sName.equals("PRL") || sName.equals("FERR") || sName.equals("AMH") || sName.equals("ASO")
                    || sName.equals("GDF-15");
        }
        return false;
    }

    /**
     * Unlike isSpecificItemPara, this has no empty check and no isYRRY gate, so sName must be
     * non-null. AMH and GDF-15 are excluded.
     */
    public static boolean isSpecificItemParaNotAMHAndGDF15(String sName) {
        return sName.equals("PRL") || sName.equals("FERR") || sName.equals("ASO");
    }

    /**
     * Narrows the previous set further by also leaving out PRL.
     */
    public static boolean isSpecificItemParaNotAMHAndGDF151(String sName) {
        return sName.equals("FERR") || sName.equals("ASO");
    }

    /**
     * The single-line reference text for the non-GS item set. Names outside it return "", and
     * itemPara and its name must be non-null. PRL pairs the male label with female2 here, unlike
     * female3 in showItemParaRefGS.
     */
    public static String showItemParaRef(Context mContext, ItemPara itemPara) {
        String ref = "";
        if (itemPara.getName().equals("PRL")) {
            ref = mContext.getString(R.string.male) + itemPara.getMin() + " " + mContext.getString(R.string.female2)
                    + itemPara.getMax();
        }
        if (itemPara.getName().equals("FERR")) {
            ref = mContext.getString(R.string.male) + itemPara.getMin() + " " + mContext.getString(R.string.female)
                    + itemPara.getMax();
        }

        if (itemPara.getName().equals("AMH")) {

            String maxString = itemPara.getMax();
            String[] strings = maxString.split(";");
            StringBuilder tempString = new StringBuilder();

            // AMH needs exactly six ';' parts, labelled year1824 through year45 in order. Any
            // other count leaves ref as "".
            if (strings.length == 6) {
                tempString.append(mContext.getString(R.string.year1824)).append(strings[0]).append(" ").append(mContext.getString(R.string.year2529))
                        .append(strings[1]).append(" ").append(mContext.getString(R.string.year3034)).append(strings[2]).append(" ")
                        .append(mContext.getString(R.string.year3539)).append(strings[3]).append(" ").append(mContext.getString(R.string.year4044)).append(strings[4]).append(" ")
                        .append(mContext.getString(R.string.year45)).append(strings[5]);


                ref = mContext.getString(R.string.male) + itemPara.getMin() + " " + mContext.getString(R.string.female) + tempString.toString();
            }

            Log.e("F200", "ref = " + ref);
        }
        // ASO labels min with year1860 and max with year18. This matches getItemParaMinOrMaxValue,
        // which uses max when age < 18.
        if (itemPara.getName().equals("ASO")) {

            ref = mContext.getString(R.string.year1860) + itemPara.getMin() + " " + mContext.getString(R.string.year18)
                    + itemPara.getMax();
        }

        if (itemPara.getName().equals("GDF-15")) {

            String maxString = itemPara.getMax();
            String[] strings = maxString.split(";");
            StringBuilder tempString = new StringBuilder();

            // Unlike AMH, a part count other than two does not blank the result. ref still shows
            // the year40 label with min, just without the two max groups.
            if (strings.length == 2) {
                tempString.append(" ").append(mContext.getString(R.string.year4070)).append(strings[0]).append(" ").append(mContext.getString(R.string.year70)).append(strings[1]);
            }

            ref = mContext.getString(R.string.year40) + itemPara.getMin() + tempString.toString();
        }

        return ref;
    }

    /**
     * Joins the two values with '-', for example "0.5" and "3.2" give "0.5-3.2". A null argument
     * appears as the text "null".
     */
    public static String getSpecificItemParaMin(String sMin, String sMax) {
        return sMin + "-" + sMax;
    }

    /**
     * 获取最小值或最大值
     *
     * @param itemPara
     * @param sex      2:女
     * @param age
     * @param flag     获取最大值flag=true
     */
    public static String getItemParaMinOrMaxValue(ItemPara itemPara, int sex, int age, boolean flag) {
        if (itemPara == null) {
            return "-";
        }

        if (itemPara.getName().equals("PRL") || itemPara.getName().equals("FERR")) {
            // For PRL and FERR, sex 2 uses max and every other sex value uses min. Either way the
            // range is split on '-'.
            if (sex == 2) {
                if (itemPara.getMax() == null || itemPara.getMax().length() == 0) {
                    return "-";
                }
                String[] para = itemPara.getMax().split("-");
                if (flag) {
                    return para[1];
                } else {
                    return para[0];
                }
            } else {
                if (itemPara.getMin() == null || itemPara.getMin().length() == 0) {
                    return "-";
                }
                String[] para = itemPara.getMin().split("-");
                if (flag) {
                    return para[1];
                } else {
                    return para[0];
                }
            }
        }

        if (itemPara.getName().equals("ASO")) {
            // For ASO, age below 18 uses max. Age 18 and above, 18 itself included, uses min.
            if (age < 18) {
                if (itemPara.getMax() == null || itemPara.getMax().length() == 0) {
                    return "-";
                }
                String[] para = itemPara.getMax().split("-");
                if (flag) {
                    return para[1];
                } else {
                    return para[0];
                }
            } else {
                if (itemPara.getMin() == null || itemPara.getMin().length() == 0) {
                    return "-";
                }
                String[] para = itemPara.getMin().split("-");
                if (flag) {
                    return para[1];
                } else {
                    return para[0];
                }
            }
        }

        if (itemPara.getName().equals("GDF-15")) {
            // For GDF-15, age below 40 uses min. From 40 on, max is split on ';' into two ranges:
            // age 40 to 69 uses the first, 70 and above the second. For example, max
            // "0-1200;0-1800" at age 72 with flag false gives "0".
            if (age < 40) {
                if (itemPara.getMin() == null || itemPara.getMin().length() == 0) {
                    return "-";
                }
                String[] para = itemPara.getMin().split("-");
                if (flag) {
                    return para[1];
                } else {
                    return para[0];
                }
            } else {
                if (itemPara.getMax() == null || itemPara.getMax().length() == 0) {
                    return "-";
                }
                // max needs at least two ';' parts, each holding a '-'.
                String[] para = itemPara.getMax().split(";");
                String[] para_1 = para[0].split("-");
                String[] para_2 = para[1].split("-");

                if (age >= 70) {
                    if (flag) {
                        return para_2[1];
                    } else {
                        return para_2[0];
                    }
                } else {
                    if (flag) {
                        return para_1[1];
                    } else {
                        return para_1[0];
                    }
                }
            }
        }


        if (itemPara.getName().equals("AMH")) {
            // For AMH, women use the six age bands in max and everyone else uses min.
            if (sex == 2) {
                if (itemPara.getMax() == null || itemPara.getMax().length() == 0) {
                    return "-";
                }
                // All six parts are split before the age is checked, so max must hold six
                // "low-high" parts even for a young age.
                String[] para = itemPara.getMax().split(";");
                String[] para_1 = para[0].split("-");
                String[] para_2 = para[1].split("-");
                String[] para_3 = para[2].split("-");
                String[] para_4 = para[3].split("-");
                String[] para_5 = para[4].split("-");
                String[] para_6 = para[5].split("-");


                // Bands are chosen from the oldest down: 45+, 40-44, 35-39, 30-34, 25-29, then
                // under 25. For example, max "2.0-12.0;1.9-11.0;1.7-10.0;1.2-8.0;0.3-5.0;0.0-2.1"
                // at age 37 with flag true gives the fourth part "1.2-8.0" and returns "8.0".
                if (age >= 45) {
                    if (flag) {
                        return para_6[1];
                    } else {
                        return para_6[0];
                    }
                } else if (age >= 40) {
                    if (flag) {
                        return para_5[1];
                    } else {
                        return para_5[0];
                    }
                } else if (age >= 35) {
                    if (flag) {
                        return para_4[1];
                    } else {
                        return para_4[0];
                    }
                } else if (age >= 30) {
                    if (flag) {
                        return para_3[1];
                    } else {
                        return para_3[0];
                    }
                } else if (age >= 25) {
                    if (flag) {
                        return para_2[1];
                    } else {
                        return para_2[0];
                    }
                } else {
                    if (flag) {
                        return para_1[1];
                    } else {
                        return para_1[0];
                    }
                }
            } else {

                if (itemPara.getMin() == null || itemPara.getMin().length() == 0) {
                    return "-";
                }
                String[] para = itemPara.getMin().split("-");
                if (flag) {
                    return para[1];
                } else {
                    return para[0];
                }
            }
        }


        // Plain items keep separate bounds in min and max, so the whole string is returned with no
        // split. For example, max "10" with flag true gives "10".
        if (flag) {
            if (itemPara.getMax() == null || itemPara.getMax().length() == 0) {
                return "-";
            }
            return itemPara.getMax();
        } else {
            if (itemPara.getMin() == null || itemPara.getMin().length() == 0) {
                return "-";
            }
            return itemPara.getMin();
        }
    }
}
