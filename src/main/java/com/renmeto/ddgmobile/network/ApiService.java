/*
 * Declares the Retrofit interface for the app's HTTP calls. Each method maps to one GET or POST
 * endpoint: @Path arguments fill the URL template, and @Body objects are serialized as the request
 * body. Each method returns a Call that has not run yet. The caller runs it with execute or
 * enqueue, and the converters on the Retrofit instance turn the response into the declared model
 * type. Instances come from CommonService, which builds them from RetrofitClient.
 */
package com.renmeto.ddgmobile.network;

import com.renmeto.ddgmobile.model.agencyReport.AgencyReport;
import com.renmeto.ddgmobile.model.brand.Brand;
import com.renmeto.ddgmobile.model.cart.cartOrderRequest.Order;
import com.renmeto.ddgmobile.model.categoryProduct.CategoryProduct;
import com.renmeto.ddgmobile.model.debt.Debt;
import com.renmeto.ddgmobile.model.flashsale.FlashSaleItem;
import com.renmeto.ddgmobile.model.insertToken.TokenInsert;
import com.renmeto.ddgmobile.model.login.LoginResponse;
import com.renmeto.ddgmobile.model.newInfo.NewInfo;
import com.renmeto.ddgmobile.model.news.News;
import com.renmeto.ddgmobile.model.notify.Alert;
import com.renmeto.ddgmobile.model.notify.NotifyParam;
import com.renmeto.ddgmobile.model.order.OrderDetail;
import com.renmeto.ddgmobile.model.price.Price;
import com.renmeto.ddgmobile.model.product.Product;
import com.renmeto.ddgmobile.model.productDetail.ProductDetail;
import com.renmeto.ddgmobile.model.promote.Promote;
import com.renmeto.ddgmobile.model.register.City;
import com.renmeto.ddgmobile.model.register.District;
import com.renmeto.ddgmobile.model.register.RegisterRequestObject;
import com.renmeto.ddgmobile.model.register.Ward;
import com.renmeto.ddgmobile.model.sameproduct.SameProduct;
import com.renmeto.ddgmobile.model.slide.SlideModel;
import com.renmeto.ddgmobile.model.stockReport.StockReportBody;
import com.renmeto.ddgmobile.model.stockReport.StockReported;
import com.renmeto.ddgmobile.model.support.Support;
import com.renmeto.ddgmobile.model.warrantyCheck.Warranty;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Url;

public interface ApiService {
    @GET("slide")
    Call<List<SlideModel>> getSlide();

    @GET("product/list/{key}/{brand}/{price}/{level}/{page}")
    Call<List<Product>> getProducts(@Path("page") int page,
                                    @Path("brand") String brand,
                                    @Path("price") String price,
                                    @Path("key") String key,
                                    @Path("level") int level);

    /**
     * Binds its arguments exactly as getProducts does, but under product/listorder.
     */
    @GET("product/listorder/{key}/{brand}/{price}/{level}/{page}")
    Call<List<Product>> getProductWithColor(@Path("page") int page,
                                    @Path("brand") String brand,
                                    @Path("price") String price,
                                    @Path("key") String key,
                                    @Path("level") int level);

    @GET("flashsale/countdown/{id}")
    Call<String> getFlashSaleCountdown(@Path("id") int id);

    @GET("flashsale")
    Call<List<FlashSaleItem>> getFlashSale();
    /**
     * A leading slash resolves against the host root, so the path part of the base URL is dropped.
     * The relative paths elsewhere are appended to it. The same applies to the district, ward and
     * alert endpoints.
     */
    @GET("/api/user/listcity/1")
    Call<ArrayList<City>> getCity();
    @GET("/api/user/listdistrict/{IdCity}")
    Call<ArrayList<District>> getDistrict(@Path("IdCity") int IdCity);
    @GET("/api/user/listward/{IdDistrict}")
    Call<ArrayList<Ward>> getWard(@Path("IdDistrict") int IdDistrict);
    @GET
    Call<ResponseBody> getBaseEndpoint(@Url String url);

    /**
     * The trailing slash is kept in the request URL, so the server sees token/ and not token.
     */
    @POST("token/")
    Call<String> insertToken(@Body TokenInsert tokenInsert);
    @POST("user/")
    Call<String> register(@Body RegisterRequestObject registerRequestObject);
    @GET("news/getinfo/{id}")
    Call<NewInfo> getNewInfo(@Path("id") String id);
    @GET("news/list/{page}")
    Call<List<News>> getListNews(@Path("page") int page);
    @GET("support")
    Call<List<Support>> getSupportList();

    @GET("guide/get/{id}")
    Call<String> getGuide(@Path("id") int id);

    @GET("product/imei/{imei}")
    Call<String> imeiCheck(@Path("imei")String imei);

    @GET("product/baohanh/{imei}")
    Call<List<Warranty>> warrantyCheck(@Path("imei")String imei);
    @GET("promo/getall")
    Call<List<Promote>> getAllPromote();
    @GET("promo/get/{id}")
    Call<Promote> getPromote(@Path("id") int  id);

    @GET("user/login/{phone}/{pass}")
    Call<LoginResponse> login(@Path("phone") String phone,
                              @Path("pass") String pass);

    @GET("product/detail/{code}/{level}")
    Call<ProductDetail> getProductDetail(@Path("code") String code,
                                         @Path("level") int level);

    @GET("product/listsameproduct/{code}/{level}")
    Call<List<SameProduct>> getListSameProduct(@Path("code") String code,
                                               @Path("level") int level);

    @GET("brand")
    Call<List<Brand>> getBrand();

    @POST("/api/alert")
    Call<ArrayList<Alert>> getNotify(@Body NotifyParam notifyParam);

    /**
     * Sends the same cart Order body type as buyFlashSale, but to a different endpoint.
     */
    @POST("order/")
    Call<String> order(@Body Order order);
    @POST("flashsale")
    Call<String> buyFlashSale(@Body Order order);

    @POST("inventory/")
    Call<String> stockReport(@Body StockReportBody body);

    /**
     * date and key are inserted as path segments exactly as passed; no format is checked here.
     */
    @GET("inventory/list/{code}/{date}/{key}")
    Call<List<StockReported>> getListStockReported(@Path("code") String code,
                                                   @Path("date") String date,
                                                   @Path("key") String key);

    @GET("user/changepassword/{phone}/{old}/{new}")
    Call<String> changePassword(@Path("phone") String phone,
                                @Path("old") String oldPassword,
                                @Path("new") String newPassword);

    @GET("price")
    Call<List<Price>> getPrice();

    /**
     * Uses the fully qualified name because the simple name Order already refers to the imported
     * cart request class. The template names tungay and denngay are filled from the parameters
     * from and to.
     */
    @GET("order/list/{code}/{tungay}/{denngay}/{status}")
    Call<List<com.renmeto.ddgmobile.model.order.Order>> getListOrder(@Path("code") String code,
                                   @Path("tungay") String from,
                                   @Path("denngay") String to,
                                   @Path("status") int status);

    @GET("order/detail/{code}")
    Call<List<OrderDetail>> getOrderDetail(@Path("code") String code);

    @GET("order/debt/{code}/{from}/{to}")
    Call<List<Debt>> getListDebt(@Path("code") String code,
                                 @Path("from") String from,
                                 @Path("to") String to);

    @GET("product/ListCategoryProduct/{Code}/{BrandCode}/{level}")
    Call<List<CategoryProduct>> getListCategoryProduct(@Path("Code") String code,
                                                       @Path("BrandCode") String brand,
                                                       @Path("level") int level);

    @GET("product/pricelist/{key}/{level}")
    Call<List<AgencyReport>> getAgencyReportList(@Path("key") String key,
                                                 @Path("level") int level);
}
