/*
 * Successful paged result holding one page of items and a count. Every constructor sets SUCCESS,
 * and count is either the caller's total or, from the list-only constructor, the list's size.
 */
package com.calnelor.delivery.cloud.common.api;

import java.util.List;

@SuppressWarnings("unused")
public class PageResult<T> extends GlobalResult {

    /**
     * 接口的所有返回字段-总数
     */
    private long count;


    /**
     * 接口的所有返回字段-当前列表数据
     */
    private List<T> data;


    public PageResult() {

        super(ResultCode.SUCCESS);
    }

    public PageResult(List<T> data) {

        super(ResultCode.SUCCESS);

        this.data = data;
        // data must not be null here; a list of 5 items gives count 5.
        this.count = data.size();
    }


    public PageResult(long count, List<T> data) {

        super(ResultCode.SUCCESS);

        this.count = count;
        this.data = data;
    }

    public void setCount(final long count) {
        this.count = count;
    }

    public void setData(final List<T> data) {
        this.data = data;
    }

    public long getCount() {
        return this.count;
    }

    public List<T> getData() {
        return this.data;
    }
}
