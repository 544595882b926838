/*
 * Builds request parameters for the source-supply screens and passes them to a SourceSupplyService
 * proxy, returning each call's RxJava Observable without subscribing to it. The enquiry-list call
 * first runs its filter lists through two private helpers, which write into one shared
 * HttpParamObj. After that the fixed paging fields are added and end() produces the map. The
 * quote, modify, refuse and detail calls each build a flat string map straight from their
 * arguments.
 */
package com.renmenex.thor.sourcesupplymodule.api;

import android.util.LongSparseArray;

import com.dordavex.basemodule.http.HttpParam;
import com.dordavex.basemodule.http.HttpParamObj;
import com.dordavex.basemodule.http.api.HttpResult;
import com.dordavex.basemodule.http.api.RetroAPIFactory;
import com.dordavex.basemodule.http.api.SourceSupplyService;
import com.dordavex.basemodule.model.BiddingEnquiryListModel;
import com.dordavex.basemodule.model.ProvinceCityModel;
import com.dordavex.basemodule.model.sourcesupply_model.City;
import com.dordavex.basemodule.model.sourcesupply_model.FilterCommonModel;
import com.dordavex.basemodule.model.sourcesupply_model.SourceDetailModel;
import com.dordavex.basemodule.model.sourcesupply_model.SubmitProvinceCityModel;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SourceSupplyApi {
    /**
     * Created eagerly when the class loads, so getInstance returns this one instance and every
     * caller shares the single service proxy below.
     */
    private static SourceSupplyApi mApi = new SourceSupplyApi();
    /**
     * Built once by RetroAPIFactory; every request method in this class sends through it.
     */
    private final SourceSupplyService mService = RetroAPIFactory.create(SourceSupplyService.class);

    public static SourceSupplyApi getInstance() {
        return mApi;
    }

    /**
     * Groups the selected regions by province and writes them under key as a list of
     * SubmitProvinceCityModel. Level-1 entries open a group keyed by their own id; every other
     * entry joins the group keyed by its parent id, creating that group if absent. For example,
     * province 11 plus city 1101 with parent 11 becomes one entry "11" holding City "1101", while
     * a province chosen without cities gets an empty city list. Null or empty input still puts an
     * empty list under key.
     */
    private void filterAddressParamsCreate(List<ProvinceCityModel> data, HttpParamObj params, String key) {
        List<SubmitProvinceCityModel> result = new ArrayList<>();
        if (null != data) {
            if (!data.isEmpty()) {
                LongSparseArray<List<ProvinceCityModel>> sparseArray = new LongSparseArray<>();
                for (ProvinceCityModel provinceCityModel : data) {
                    if (1 == provinceCityModel.getLevel()) {//省
                        sparseArray.append(provinceCityModel.getId(), new ArrayList<>());
                    } else {//市
                        // indexOfKey returns a negative value when no group for this parent exists
                        // yet, which selects the branch that starts a new one-city list.
                        int index = sparseArray.indexOfKey(provinceCityModel.getParentId());
                        if (index < 0) {
                            List<ProvinceCityModel> list = new ArrayList<>();
                            list.add(provinceCityModel);
                            sparseArray.append(provinceCityModel.getParentId(), list);
                        } else {
                            sparseArray.valueAt(index).add(provinceCityModel);
                        }
                    }
                }

                // LongSparseArray keeps its keys sorted, so provinces come out in ascending id
                // order, not in the order they were selected.
                for (int i = 0; i < sparseArray.size(); i += 1) {
                    Long key1 = sparseArray.keyAt(i);
                    List<ProvinceCityModel> list = sparseArray.valueAt(i);
                    List<City> cities = new ArrayList<>();
                    for (ProvinceCityModel temp : list) {
                        cities.add(new City(temp.getId() + ""));
                    }
                    // key1 is a boxed Long, so concatenation gives its decimal text, e.g. 11
                    // becomes "11".
                    result.add(new SubmitProvinceCityModel(key1 + "", cities));
                }
            }
        }
        params.putParam(key, result);
    }

    /**
     * Writes the ids of the chosen filter items under key as strings. An item with id -1 stops the
     * scan and empties the caller's own list, and ids collected before it stay in result. Null or
     * empty input puts an empty list.
     */
    private void filterCommonParamsCreate(List<FilterCommonModel> data, HttpParamObj params, String key) {
        List<String> result = new ArrayList<>();
        if (null != data) {
            if (!data.isEmpty()) {
                for (FilterCommonModel filterCommonModel : data) {
                    if (-1 == filterCommonModel.getId()) {
                        // Clearing the list being iterated only works because break follows at
                        // once; one more iteration step would throw
                        // ConcurrentModificationException.
                        data.clear();
                        break;
                    } else {
                        result.add(filterCommonModel.getId() + "");
                    }
                }
            }
        }
        params.putParam(key, result);
    }

    /**
     * @param enquiryType    询价类型：1，抢单询价；2，定向询价
     */
    public Observable<HttpResult<BiddingEnquiryListModel>> getBiddingEnquiryListResponse(int pageNum, int enquiryType
            , List<FilterCommonModel> enquiryStatusList
            , List<ProvinceCityModel> loadProvinceCityList
            , List<ProvinceCityModel> unloadProvinceCityList
            , List<FilterCommonModel> amountList
            , List<FilterCommonModel> publishTimeList) {
        // Shared by the five helper calls and the chained puts below; end() then turns everything
        // into the map given to the service.
        HttpParamObj params = HttpParamObj.createParams();
        //询价状态需要去除全部
        filterCommonParamsCreate(enquiryStatusList, params, "enquiryStatus");
        //装货地址
        filterAddressParamsCreate(loadProvinceCityList, params, "loadProvinces");
        //卸货地址
        filterAddressParamsCreate(unloadProvinceCityList, params, "unloadProvinces");
        //推荐金额
        filterCommonParamsCreate(amountList, params, "amount");
        //发布时间
        filterCommonParamsCreate(publishTimeList, params, "publishTime");
        // Page size is fixed at 15 here, so callers only choose pageNum.
        HashMap<String, Object> map = params
                .putParam("enquiryType", enquiryType)
                .putParam("pageNum", pageNum)
                .putParam("pageSize", 15)
                .end();
        return mService.getBiddingEnquiryListResponse(map);
    }

    /**
     * @param demandEnquiryId 询价单id
     * @param quotePriceType  报价类型：1，车型维度报价；2，线路维度报价
     */
    public Observable<HttpResult<String>> quotePrice(String demandEnquiryId, String quotePrice, String quotePriceType, String remark) {

        // Same four fields as modifyQuotePrice; only the service endpoint called at the end
        // differs.
        HashMap<String, String> map = HttpParam.createParams()
                .putParam("demandEnquiryId", demandEnquiryId)
                .putParam("quotePrice", quotePrice)
                .putParam("quotePriceType", quotePriceType)
                .putParam("remark", remark)
                .end();
        return mService.quotePrice(map);
    }

    /**
     * 修改报价
     *
     * @param demandEnquiryId 询价单id
     * @param quotePriceType  报价类型：1，车型维度报价；2，线路维度报价
     */
    public Observable<HttpResult<String>> modifyQuotePrice(String demandEnquiryId, String quotePrice, String quotePriceType, String remark) {

        // Built exactly like quotePrice's map but sent to modifyQuotePrice.
        HashMap<String, String> map = HttpParam.createParams()
                .putParam("demandEnquiryId", demandEnquiryId)
                .putParam("quotePrice", quotePrice)
                .putParam("quotePriceType", quotePriceType)
                .putParam("remark", remark)
                .end();
        return mService.modifyQuotePrice(map);
    }

    /**
     * 拒绝询价
     */
    public Observable<HttpResult<String>> refuseDemandEnquiry(String demandEnquiryId) {
        // The enquiry id is the only field sent.
        HashMap<String, String> map = HttpParam.createParams()
                .putParam("demandEnquiryId", demandEnquiryId)
                .end();
        return mService.refuseDemandEnquiry(map);

    }

    public Observable<HttpResult<SourceDetailModel>> getSouceDetail(String demandEnquiryId) {
        // Sends the enquiry id as its only field and returns the detail Observable unchanged.
        return mService.getSouceDetail(HttpParam.createParams().putParam("demandEnquiryId", demandEnquiryId).end());
    }

}
