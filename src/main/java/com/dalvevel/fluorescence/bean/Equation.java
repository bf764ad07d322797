/*
 * A serializable record holding one item's two sets of six double coefficients along with a flag,
 * a barcode and two customer codes. Every data field except id is public and also has a getter and
 * setter, so callers may use either route. println dumps the whole record to standard output, one
 * labelled line per value.
 */
package com.dalvevel.fluorescence.bean;

import java.io.Serializable;

public class Equation implements Serializable {

    /**
     * Fixed serialization version; Java accepts an older serialized stream of this class only
     * while this number matches and the fields stay compatible.
     */
    private static final long serialVersionUID = 3784052334726595534L;
    /**
     * Zero-based position of the item; println adds 1 when it prints, so 0 appears as item 1 and 2
     * as item 3.
     */
    public int ItemIndex;

    public int getItemIndex() {
        return ItemIndex;
    }

    public void setItemIndex(int itemIndex) {
        ItemIndex = itemIndex;
    }

    /**
     * The only private data field; it is reachable only through getId/setId, and println does not
     * print it.
     */
    private int id;
    /**
     * An int flag that println prints as is; nothing in this class reads it to pick between the
     * coefficient sets.
     */
    public int flag;//多项式系数标识
    /**
     * A fresh object leaves this null, and string concatenation in println then prints the text
     * "null".
     */
    public String m_barCode;//条形码
    public int customerCode;
    public int childCustomerCode;

    /**
     * E1_1 to E1_6 are the six coefficients of equation 1; println gives each the same label, so
     * only their printed order tells them apart.
     */
    public double E1_1;
    public double E1_2;
    public double E1_3;
    public double E1_4;
    public double E1_5;
    public double E1_6;

    /**
     * E2_1 to E2_6 are the six coefficients of equation 2, printed in the same way after all six
     * of equation 1.
     */
    public double E2_1;
    public double E2_2;
    public double E2_3;
    public double E2_4;
    public double E2_5;
    public double E2_6;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getM_barCode() {
        return m_barCode;
    }

    public void setM_barCode(String m_barCode) {
        this.m_barCode = m_barCode;
    }

    public int getCustomerCode() {
        return customerCode;
    }

    public void setCustomerCode(int customerCode) {
        this.customerCode = customerCode;
    }

    public int getChildCustomerCode() {
        return childCustomerCode;
    }

    public void setChildCustomerCode(int childCustomerCode) {
        this.childCustomerCode = childCustomerCode;
    }

    public double getE1_1() {
        return E1_1;
    }

    public void setE1_1(double e1_1) {
        E1_1 = e1_1;
    }

    public double getE1_2() {
        return E1_2;
    }

    public void setE1_2(double e1_2) {
        E1_2 = e1_2;
    }

    public double getE1_3() {
        return E1_3;
    }

    public void setE1_3(double e1_3) {
        E1_3 = e1_3;
    }

    public double getE1_4() {
        return E1_4;
    }

    public void setE1_4(double e1_4) {
        E1_4 = e1_4;
    }

    public double getE1_5() {
        return E1_5;
    }

    public void setE1_5(double e1_5) {
        E1_5 = e1_5;
    }

    public double getE1_6() {
        return E1_6;
    }

    public void setE1_6(double e1_6) {
        E1_6 = e1_6;
    }

    public double getE2_1() {
        return E2_1;
    }

    public void setE2_1(double e2_1) {
        E2_1 = e2_1;
    }

    public double getE2_2() {
        return E2_2;
    }

    public void setE2_2(double e2_2) {
        E2_2 = e2_2;
    }

    public double getE2_3() {
        return E2_3;
    }

    public void setE2_3(double e2_3) {
        E2_3 = e2_3;
    }

    public double getE2_4() {
        return E2_4;
    }

    public void setE2_4(double e2_4) {
        E2_4 = e2_4;
    }

    public double getE2_5() {
        return E2_5;
    }

    public void setE2_5(double e2_5) {
        E2_5 = e2_5;
    }

    public double getE2_6() {
        return E2_6;
    }

    public void setE2_6(double e2_6) {
        E2_6 = e2_6;
    }

    /**
     * Prints the item header, then the flag, barcode and both customer codes, then E1_1 through
     * E2_6 in order; it returns nothing and leaves every field unchanged.
     */
    public void println(){
        System.out.println("WW***********<<第"+(ItemIndex+1)+"个项目信息："+">>*************");
        System.out.println("多项式系数标识："+flag);
        System.out.println("条形码："+m_barCode);
        System.out.println("客户代码："+customerCode);
        System.out.println("子客户代码："+childCustomerCode);
        System.out.println("方程1系数："+getE1_1());
        System.out.println("方程1系数："+getE1_2());
        System.out.println("方程1系数："+getE1_3());
        System.out.println("方程1系数："+getE1_4());
        System.out.println("方程1系数："+getE1_5());
        System.out.println("方程1系数："+getE1_6());
        System.out.println("方程2系数："+getE2_1());
        System.out.println("方程2系数："+getE2_2());
        System.out.println("方程2系数："+getE2_3());
        System.out.println("方程2系数："+getE2_4());
        System.out.println("方程2系数："+getE2_5());
        System.out.println("方程2系数："+getE2_6());
    }

}
