/*
 * Request bean pairing the searchData text with paging by currentPage and pageSize, both ints that
 * default to 0.
 */
package com.briladex.play.corenet.network.reqbean;

/**
 * One page of the user search.
 */
public class UserSearchReqBean extends BaseReqBean {

    private static final long serialVersionUID = -3149602466801626263L;

    private String searchData;
    /**
     * Paging here uses the name currentPage, as VisitListReqBean does, rather than current as in
     * HomePageReqBean.
     */
    private int currentPage;
    private int pageSize;

    public String getSearchData() {
        return searchData;
    }

    public void setSearchData(String searchData) {
        this.searchData = searchData;
    }

    public int getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
