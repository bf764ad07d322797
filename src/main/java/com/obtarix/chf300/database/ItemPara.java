/*
 * Adds two text columns, formulaA and formulaB, to the ItemParas row it extends; they are plain
 * holders, with no parsing or checks here.
 */
package com.obtarix.chf300.database;

/**
 * A row of the ItemParas table, with its formulaA/formulaB columns.
 */
public class ItemPara extends com.dalvevel.fluorescence.database.ItemPara {
    private String formulaA;
    private String formulaB;

    public String getFormulaA() {
        return formulaA;
    }

    public void setFormulaA(String formulaA) {
        this.formulaA = formulaA;
    }

    public String getFormulaB() {
        return formulaB;
    }

    public void setFormulaB(String formulaB) {
        this.formulaB = formulaB;
    }
}
