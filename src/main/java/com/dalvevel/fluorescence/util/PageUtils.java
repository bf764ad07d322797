/*
 * Holds paging state set by the caller (page size, current page, total item count) and derives the
 * page count and whether previous and next pages exist.
 */
package com.dalvevel.fluorescence.util;

public class PageUtils {
    /** 每页显示数量**/
    private int pageSize;
    /** 当前页数**/
    private int pageNow;
    /** 总页数**/
    private int pageTotal;
    /** 数据总数**/
    private int totalSize;

    public PageUtils() {

    }

    /**
     * 获取页面容量
     * @return
     */
    public int getPageSize() {
        return pageSize;
    }

    /**
     * 设置页面容量
     * @param pageSize
     */
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * 获取当前页数
     * @return
     */
    public int getPageNow() {
        return pageNow;
    }

    /**
     * 设置当前页数
     * @param pageNow
     */
    public void setPageNow(int pageNow) {
        this.pageNow = pageNow;
    }

    /**
     * 获取页面总数
     * @return
     */
    public int getPageTotal() {
        // Ceiling division with a minimum of 1: 21 items at 10 per page give 2 with remainder 1,
        // so 3 pages, and 0 items give 1 page. pageSize must not be 0, or this throws
        // ArithmeticException. The result is stored in pageTotal for isHasNext.
        this.pageTotal = this.totalSize / this.pageSize;
        if (this.totalSize % this.pageSize != 0) {
            this.pageTotal = this.pageTotal + 1;
        }
        //如果页面总数==0，则页面总数应该为1
        if(this.pageTotal == 0)
            this.pageTotal = 1;
        return pageTotal;
    }

    /**
     * 是否拥有前一页
     * @return
     */
    public boolean isHasPrev() {
        // True for every page other than 1, including 0 and negative values.
        return this.pageNow == 1 ? false :  true;
    }

    /**
     * 是否拥有后一页
     * @return
     */
    public boolean isHasNext() {
        // Reads the stored pageTotal, which only getPageTotal updates, so call that after changing
        // the sizes. Before the first call pageTotal is 0, so this returns false for any positive
        // page.
        return this.pageNow < this.pageTotal;
    }

    /**
     * 获取数据总数
     * @return
     */
    public int getTotalSize() {
        return totalSize;
    }

    /**
     * 设置数据总数
     * @param totalSize
     */
    public void setTotalSize(int totalSize) {
        this.totalSize = totalSize;
    }
}
