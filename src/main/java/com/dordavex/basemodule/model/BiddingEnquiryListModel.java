package com.dordavex.basemodule.model;

/**
 * 货源（竞价询价）列表分页
 */
public class BiddingEnquiryListModel extends PageInfo<BiddingEnquiryModel> {
}
