/*
 * Declares the app's REST endpoints as a Retrofit interface. Each method binds one HTTP verb and a
 * path relative to the base URL, and returns a Call that sends nothing until it is executed or
 * enqueued. Query, path and multipart annotations turn arguments into URL and form parts, and body
 * objects go through whatever converter the Retrofit instance was built with. Several endpoints
 * are declared more than once, as overloads or under other names, so the argument types and the
 * method chosen decide which request is built.
 */
package com.drabenia.apps.ghacem.network;

import com.drabenia.apps.ghacem.base.BaseItem;
import com.drabenia.apps.ghacem.dashboard.ui.overview.models.EpochSummary;
import com.drabenia.apps.ghacem.dashboard.ui.overview.models.MetaOverview;
import com.drabenia.apps.ghacem.dashboard.ui.overview.models.MetaRequest;
import com.drabenia.apps.ghacem.dist.checkout.PaymentResponse;
import com.drabenia.apps.ghacem.dist.models.Delivery;
import com.drabenia.apps.ghacem.dist.models.DeliveryConfirmation;
import com.drabenia.apps.ghacem.dist.models.DeliveryDetails;
import com.drabenia.apps.ghacem.dist.models.DeliveryRequest;
import com.drabenia.apps.ghacem.dist.models.DeliveryRequestDetails;
import com.drabenia.apps.ghacem.dist.models.DeliveryRequestWrapper;
import com.drabenia.apps.ghacem.dist.models.OrderRequest;
import com.drabenia.apps.ghacem.dist.models.OrderRequestDetails;
import com.drabenia.apps.ghacem.dist.models.Payment;
import com.drabenia.apps.ghacem.dist.models.PaymentDetail;
import com.drabenia.apps.ghacem.dist.models.PaymentOrder;
import com.drabenia.apps.ghacem.dist.models.PaymentOrderDetails;
import com.drabenia.apps.ghacem.dist.models.PaymentRequestWrapper;
import com.drabenia.apps.ghacem.models.AccountLiftingDiscount;
import com.drabenia.apps.ghacem.models.DeliveryLocation;
import com.drabenia.apps.ghacem.models.Depot;
import com.drabenia.apps.ghacem.models.Enquiry;
import com.drabenia.apps.ghacem.models.FAQ;
import com.drabenia.apps.ghacem.models.GameMode;
import com.drabenia.apps.ghacem.models.LoginUser;
import com.drabenia.apps.ghacem.models.Message;
import com.drabenia.apps.ghacem.models.MessageWrapper;
import com.drabenia.apps.ghacem.models.NLogin;
import com.drabenia.apps.ghacem.models.PaymentRetryWrapper;
import com.drabenia.apps.ghacem.models.Plant;
import com.drabenia.apps.ghacem.models.Product;
import com.drabenia.apps.ghacem.models.Puzzle;
import com.drabenia.apps.ghacem.models.QuizRequest;
import com.drabenia.apps.ghacem.models.Reward;
import com.drabenia.apps.ghacem.models.SMSResponse;
import com.drabenia.apps.ghacem.models.ServerResponse;
import com.drabenia.apps.ghacem.models.ShipmentAddress;
import com.drabenia.apps.ghacem.models.ShipmentDetailResponse;
import com.drabenia.apps.ghacem.models.ShipmentShare;
import com.drabenia.apps.ghacem.models.ShipmentShareRequest;
import com.drabenia.apps.ghacem.models.ShipmentTicket;
import com.drabenia.apps.ghacem.models.Token;
import com.drabenia.apps.ghacem.models.User;
import com.drabenia.apps.ghacem.models.Verification;
import com.drabenia.apps.ghacem.models.incoming.Login;
import com.drabenia.apps.ghacem.models.incoming.TicketType;
import com.drabenia.apps.ghacem.models.incoming.TokenResponse;
import com.drabenia.apps.ghacem.models.outgoing.GameRequest;
import com.drabenia.apps.ghacem.models.outgoing.InfoRequest;
import com.drabenia.apps.ghacem.models.outgoing.QuizResult;
import com.drabenia.apps.ghacem.models.realm.Album;
import com.drabenia.apps.ghacem.models.realm.Magazine;
import com.drabenia.apps.ghacem.models.realm.MagazineItem;
import com.drabenia.apps.ghacem.models.realm.News;
import com.drabenia.apps.ghacem.models.realm.Partnership;
import com.drabenia.apps.ghacem.models.realm.Question;
import com.drabenia.apps.ghacem.models.realm.Quiz;
import com.drabenia.apps.ghacem.models.realm.Slide;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The paths have no leading slash, so Retrofit appends them to the base URL's own path. Trailing
 * slashes, as on messages/ and auth/sign_in/, are sent exactly as written.
 */
public interface IApiMethods {
    @GET("api/v1/news")
    Call<List<News>> getNews();

    /**
     * Same endpoint as the no-argument getNews. Retrofit leaves a null query value out of the URL,
     * so getNews(null, null, null) sends the same request as getNews().
     */
    @GET("api/v1/news")
    Call<List<News>> getNews(@Query("paginate") String paginate, @Query("page") String page, @Query("size") String size);

    @GET("api/v1/partnerships")
    Call<List<Partnership>> getPartnerships();

    @GET("api/v1/messages/")
    Call<List<Message>> getMessages(@Query("ticket_id") int id);

    @POST("api/v1/messages/")
    Call<ServerResponse> sendMessage(@Body MessageWrapper message);

    @POST("api/v1/users/register_device/")
    Call<TokenResponse> registerDevice(@Body Token token);

    @POST("api/v1/users/unregister_device/")
    Call<TokenResponse> unregisterDevice(@Body Token token);

    @GET("api/v1/rewards")
    Call<List<Reward>> getRewards();

    @GET("api/v1/quizzes/")
    Call<List<Quiz>> getQuizzes();

    @GET("api/v1/questions")
    Call<List<Question>> getQuestions();

    /**
     * Shares api/v1/photos with the getPhotos overloads. A null id drops the filter and gives the
     * unfiltered list.
     */
    @GET("api/v1/photos")
    Call<List<Slide>> getPhotoDetails(@Query("id") String id);

    @GET("api/v1/photos")
    Call<List<Slide>> getPhotos();

    /**
     * getPuzzles and getPuzzle further down build identical GET requests.
     */
    @GET("api/v1/puzzles")
    Call<List<Puzzle>> getPuzzles();

    @GET
    Call<List<BaseItem>> getItems(@Url String url);

    /**
     * Overloaded with the submitEnquiry further down. An Enquiry body posts to enquiries and an
     * InfoRequest body posts to tickets, so the argument's static type picks the endpoint.
     */
    @POST("api/v1/enquiries")
    Call<ServerResponse> submitEnquiry(@Body Enquiry enquiry);

    @POST("api/v1/user_quizzes")
    Call<ServerResponse> submitQuizResults(@Body QuizResult result);

    /**
     * Posts the QuizRequest to play_game and parses the reply straight into the question list.
     */
    @POST("api/v1/quizzes/play_game")
    Call<List<Question>> getQuiz(@Body QuizRequest quizRequest);

    /**
     * Overloaded with the getStatementReport further down. Two Strings call statement_of_account
     * and return dates and an account code, while Integer plus Boolean calls customer_statement
     * and returns only a ServerResponse.
     */
    @GET("api/v1/reports/statement_of_account")
    Call<StatementEnquiryResponse> getStatementReport(@Query("start_date") String start_date, @Query("end_date") String end_date);

    /**
     * desired_date is passed through as text with no formatting here, so the caller supplies the
     * date format the server reads.
     */
    @GET("api/v1/reports/balance_enquiry")
    Call<BalanceEnquiryResponse> getBalanceReport(@Query("desired_date") String desired_date);

    @GET("api/v1/tickets")
    Call<List<Enquiry>> getEnquiries();

    @GET("api/v1/shipments/active_trucks")
    Call<List<ShipmentTicket>> getActiveTrucks();

    @GET("api/v1/shipments/active_tickets")
    Call<List<ShipmentTicket>> getShipmentActiveTickets();

    @POST("api/v1/shipments/share_url")
    Call<ShipmentShare> getShareUrl(@Body ShipmentShareRequest shareRequest);

    @GET("api/v1/shipments/address_lists")
    Call<List<ShipmentAddress>> getShipmentAddress();

    @POST("api/v1/shipments/details")
    Call<ShipmentDetailResponse> getShipmentDetail(@Body ShipmentShareRequest shipmentRequest);

    @POST("api/v1/tickets")
    Call<ServerResponse> submitEnquiry(@Body InfoRequest infoRequest);

    /**
     * getDepotsForOrder and getDepots both read api/v1/outlets. They differ only in the paging
     * parameters and in the declared response type, AccountLiftingDiscount here and Depot there.
     */
    @GET("api/v1/outlets")
    Call<List<AccountLiftingDiscount>> getDepotsForOrder(@Query("outlet_type") String type);

    /**
     * Multipart upload to create_manual. Each MultipartBody.Part in images carries its own name
     * and headers, while the three RequestBody arguments become parts named by their annotations.
     */
    @Multipart
    @POST("api/v1/payments/create_manual")
    Call<PaymentResponse> createPayment(@Part MultipartBody.Part[] images, @Part("order_request_id") RequestBody id,
                                        @Part("payment_provider") RequestBody provider, @Part("payment_type") RequestBody type);

    /**
     * Multipart POST to api/v1/payments. Each PartMap key becomes a part name, and the order id
     * and provider travel as named parts.
     */
    @Multipart
    @POST("api/v1/payments")
    Call<PaymentResponse> createPayment(@PartMap Map<String, Map<String, MultipartBody.Part>> files,
                                        @Part("order_request_id") RequestBody orderId, @Part("payment_provider") RequestBody provider);

    /**
     * This overload, createPaymentRequest and createMMRequest send the same JSON body to the same
     * path. They differ only in whether the reply is parsed as a PaymentResponse or a
     * ServerResponse.
     */
    @POST("api/v1/payments")
    Call<PaymentResponse> createPayment(@Body PaymentRequestWrapper payment);

    @POST("api/v1/payments")
    Call<ServerResponse> createPaymentRequest(@Body PaymentRequestWrapper payment);

    @POST("api/v1/payments")
    Call<ServerResponse> createMMRequest(@Body PaymentRequestWrapper payment);

    /**
     * Puts a whole MultipartBody into the request as one part named wowdata, so its inner parts
     * end up nested rather than flattened.
     */
    @Multipart
    @POST("api/v1/payments")
    Call<PaymentResponse> createPayment(@Part("wowdata") MultipartBody wowdata);

    /**
     * Both this method and createNewOrderRequest post to order_requests. This one sends the
     * OrderRequest itself, and the other wraps an OrderRequestPayload under order_request.
     */
    @POST("api/v1/order_requests")
    Call<OrderRequest> createOrderRequest(@Body OrderRequest orderRequest);

    /**
     * Retrofit URL-encodes the value placed into {id}, so a slash or space in it stays inside that
     * one path segment.
     */
    @GET("api/v1/outlets/{id}")
    Call<Depot> getDepot(@Path("id") String id);

    @GET("api/v1/outlets")
    Call<List<Depot>> getDepots(@Query("paginate") String paginate, @Query("page") String page,
                                @Query("size") String size, @Query("outlet_type") String type);

    @GET("api/v1/account_lifting_discounts")
    Call<List<AccountLiftingDiscount>> getLiftingDiscount(@Query("account_id") String q);

    @GET("api/v1/products")
    Call<List<Product>> getProducts();

    @GET("api/v1/delivery_details")
    Call<List<DeliveryDetails>> getDeliveryDetails(@Query("delivery_id") String q);

    @GET("api/v1/delivery_requests")
    Call<List<DeliveryRequest>> getDeliveryRequests(@Query("account_id") String q);

    @GET("api/v1/delivery_request_details")
    Call<List<DeliveryRequestDetails>> getDeliveryRequestDetails(@Query("delivery_request_id") String q);

    @GET("api/v1/deliveries")
    Call<List<Delivery>> getDeliveries(@Query("account_id") String q);

    @GET("api/v1/payment_order_details")
    Call<List<PaymentOrderDetails>> getPaymentOrderDetails(@Query("payment_order_id") String q);

    @GET("api/v1/order_request_details")
    Call<List<OrderRequestDetails>> getOrderRequestDetails(@Query("order_request_id") String q);

    @GET("api/v1/order_requests")
    Call<List<OrderRequest>> getOrderRequests(@Query("account_id") String q);

    @GET("api/v1/payment_orders")
    Call<List<PaymentOrder>> getPaymentOrders(@Query("account_id") String q);

    @GET("api/v1/payments/{id}")
    Call<PaymentDetail> getPaymentDetail(@Path("id") String id);

    /**
     * accountId is boxed, so passing null omits account_id from the query.
     */
    @GET("api/v1/payments")
    Call<List<Payment>> getPayments(@Query("account_id") Integer accountId);

    @GET("api/v1/game_modes")
    Call<List<GameMode>> getGameModes();

    @POST("api/v1/puzzles/play_game")
    Call<Puzzle> requestGame(@Body GameRequest gameRequest);

    @GET("api/v1/puzzles")
    Call<List<Puzzle>> getPuzzle();

    @POST("api/v1/auth/sign_in/")
    Call<NLogin> authUser(@Body LoginUser user);

    /**
     * logout takes no arguments. Whatever identifies the session has to be added to the request by
     * the Retrofit or OkHttp setup, not by this method.
     */
    @DELETE("api/v1/auth/sign_out/")
    Call<NLogin> logout();

    @POST("api/v1/auth/")
    Call<Login> registerUser(@Body User user);

    /**
     * Both dashboard calls post a MetaRequest. account_summary returns a MetaOverview and the
     * six-month summary returns an EpochSummary.
     */
    @POST("api/v1/dashboards/account_summary")
    Call<MetaOverview> getAccountSummary(@Body MetaRequest post);

    @POST("api/v1/dashboards/loadordersummaryforsixmonths")
    Call<EpochSummary> getEpochSummary(@Body MetaRequest post);

    @GET("api/v1/delivery_locations/{id}")
    Call<DeliveryLocation> getDeliveryLocation(@Path("id") String q);

    /**
     * Every parameter here is boxed, so each null filter is dropped from the query. The one-String
     * overload further down sends only product_package_id.
     */
    @GET("api/v1/delivery_locations")
    Call<List<DeliveryLocation>> getDeliveryLocations(@Query("product_package_id") Integer product_package_id, @Query("search") String search, @Query("paginate") Boolean paginate, @Query("size") Integer size, @Query("page") Integer page);

    @POST("api/v1/delivery_requests")
    Call<DeliveryRequest> createDeliveryRequests(@Body DeliveryRequestWrapper deliveryRequest);

    @POST("api/v1/order_requests")
    Call<OrderRequest> createNewOrderRequest(@Body OrderRequestPayloadWrapper orderRequestPayloadWrapper);

    /**
     * Cancels an order by sending DELETE to the order request's own URL, and parses the reply as
     * that OrderRequest.
     */
    @DELETE("api/v1/order_requests/{id}")
    Call<OrderRequest> cancelOrderRequest(@Path("id") String q);

    @POST("api/v1/confirm_delivery")
    Call<ServerResponse> confirmDelivery(@Body DeliveryConfirmation deliveryConfirmation);

    @GET("api/v1/delivery_locations")
    Call<List<DeliveryLocation>> getDeliveryLocations(@Query("product_package_id") String q);

    /**
     * Package is written fully qualified because a bare Package would resolve to
     * java.lang.Package.
     */
    @GET("api/v1/packages")
    Call<List<com.drabenia.apps.ghacem.dist.models.Package>> getStorePackages(@Query("product_package_id") String q);

    @GET("api/v1/product_packages")
    Call<List<Plant>> getPlants();

    @GET("api/v1/reports/customer_statement")
    Call<ServerResponse> getStatementReport(@Query("account_id") Integer q, @Query("mail") Boolean mail);

    @GET("api/v1/ticket_types")
    Call<List<TicketType>> getTicketTypes();

    @POST("api/v1/resend_code")
    Call<ServerResponse> resendVerificationCode(@Body VerificationCodeWrapper destination);

    /**
     * Password reset runs in two steps on one path. POST asks for a reset for an email with a
     * redirect_url, and PUT sets the new password and its confirmation.
     */
    @POST("api/v1/auth/password")
    Call<ServerResponse> reset_password_request(@Body ResetPasswordRequestWrapper resetPasswordRequest);

    @PUT("api/v1/auth/password")
    Call<ServerResponse> reset_password(@Body ResetPasswordWrapper resetPasswordWrapper);

    /**
     * Returns the raw ResponseBody with no conversion, so the caller reads status and content
     * itself and must close the body, as OkHttp requires.
     */
    @GET("api/v1/auth/password/edit")
    Call<ResponseBody> reset_password_token_verify(@Query("redirect_url") String redirect_url, @Query("reset_password_token") String reset_password_token);

    @POST("api/v1/users/sms_verification/")
    Call<SMSResponse> verifyCode(@Body Verification code);

    @POST("api/v1/payments/retry_transaction")
    Call<ServerResponse> retryPayment(@Body PaymentRetryWrapper paymentRetryWrapper);

    /**
     * The four-argument getAlbums adds album_id. Called with a null id, it sends the same query as
     * this three-argument overload.
     */
    @GET("api/v1/albums")
    Call<List<Album>> getAlbums(@Query("paginate") String paginate, @Query("page") String page, @Query("size") String size);

    @GET("api/v1/albums")
    Call<List<Album>> getAlbums(@Query("album_id") String id, @Query("paginate") String paginate, @Query("page") String page, @Query("size") String size);

    @GET("api/v1/photos/mobile_photos")
    Call<List<Slide>> getPhotoCaptions(@Query("album_id") String id, @Query("paginate") String paginate, @Query("page") String page, @Query("size") String size);

    @GET("api/v1/photos")
    Call<List<Slide>> getPhotos(@Query("album_id") String id, @Query("paginate") String paginate, @Query("page") String page, @Query("size") String size);

    @GET("api/v1/magazines")
    Call<List<Magazine>> getMagazines();

    @GET("api/v1/magazine_items")
    Call<List<MagazineItem>> getMagazineItems(@Query("magazine_id") String magazine_id);

    @GET("api/v1/faqs")
    Call<List<FAQ>> getFAQs();

    /**
     * glide.json is resolved against the base URL like the api/v1 paths, and the reply is parsed
     * as a Slide list.
     */
    @GET("glide.json")
    Call<List<Slide>> getImages();

}
