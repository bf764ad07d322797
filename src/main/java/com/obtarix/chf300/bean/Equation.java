/*
 * Holds one item's two sets of six polynomial coefficients together with its bar code, customer
 * code, coefficient flag and item index as a serializable value object. The fields are public and
 * also have get/set pairs, so callers may write them either way with the same effect. println
 * writes every value to standard output, one line each.
 */
package com.obtarix.chf300.bean;

import java.io.Serializable;

public class Equation implements Serializable{
	/**
	 * The same serialVersionUID value is used by IDChipInfoExN and IDChipInfoN; changing it here
	 * makes previously serialized Equation objects fail to deserialize.
	 */
	private static final long serialVersionUID = 3784052334726595534L;
	
	/**
	 * id is the only private field, so the accessor pair is the only way to reach it from outside
	 * the class.
	 */
	private int id;//定位Id
	/***多项式系数参数****/
	public double E1_1;//方程1系数1
	public double E1_2;//方程1系数2
	public double E1_3;//方程1系数3
	public double E1_4;//方程1系数4
	public double E1_5;//方程1系数5
	public double E1_6;//方程1系数6
	public double E2_1;//方程2系数1
	public double E2_2;//方程2系数2
	public double E2_3;//方程2系数3
	public double E2_4;//方程2系数4
	public double E2_5;//方程2系数5
	public double E2_6;//方程2系数6
	public String m_barCode;//条码号
	public int customerCode;//客户代码
	public int flag;//多项式系数标识
	/**
	 * Zero-based: println shows ItemIndex plus one, so an index of 0 prints as item 1.
	 */
	public int ItemIndex;//第index个项目
	public int getItemIndex() {
		return ItemIndex;
	}
	public void setItemIndex(int itemIndex) {
		ItemIndex = itemIndex;
	}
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
	 * The coefficient lines repeat one label per equation without the coefficient number, so the
	 * order of output (E1_1 to E1_6, then E2_1 to E2_6) is the only way to tell them apart.
	 */
	public void println(){
		System.out.println("WW***********<<第"+(ItemIndex+1)+"个项目信息："+">>*************");
		System.out.println("多项式系数标识："+flag);
		System.out.println("条形码："+m_barCode);
		System.out.println("客户代码："+customerCode);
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
