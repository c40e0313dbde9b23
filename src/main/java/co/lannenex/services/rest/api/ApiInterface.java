/*
 * Declares the app's REST calls for Retrofit, each returning an RxJava Observable that sends the
 * request when subscribed and emits the body converted into the named DTO, while a non-2xx reply
 * arrives as an HttpException in onError. Paths begin with a slash, so Retrofit resolves them from
 * the root of the base URL's host, and the base URL comes from whoever builds this interface.
 * Calls for a signed-in user take the Authorization header as a parameter, sent unchanged, and
 * several endpoints come in overloads that differ only in whether that header or extra fields are
 * sent.
 */
package co.lannenex.services.rest.api;

import co.lannenex.article_screen.dtos.ArticleDto;
import co.lannenex.article_screen.dtos.PostLikeDTO;
import co.lannenex.feed_screen.cities_screen.CitiesMainDto;
import co.lannenex.feed_screen.contact_us_screen.dtos.ContactInfoDto;
import co.lannenex.feed_screen.directory.dto.DataDirectory;
import co.lannenex.feed_screen.filter_screen.CategoryMainDto;
import co.lannenex.feed_screen.home_screen.dtos.RedArticleDto;
import co.lannenex.feed_screen.navigation_fragment.dto.FollowUsDto;
import co.lannenex.feed_screen.navigation_fragment.dto.StaticData;
import co.lannenex.feed_screen.settings_screen.dto.NotificationSettingsDto;
import co.lannenex.services.rest.dto.DetailDTO;
import co.lannenex.services.rest.dto.UserNameDto;
import co.lannenex.services.rest.dto.UserResponse;
import co.lannenex.utils.ContentDto;
import co.lannenex.welcome_screens.socials_managers.instagram.InstagramResponse;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

import rx.Observable;

public interface ApiInterface {

    /**
     * Same path as getArticleWithToken; this variant sends no Authorization header.
     */
    @GET("/article/{id}/")
    Observable<ArticleDto> getArticle(@Path("id") String articleId);

    /**
     * Retrofit skips a null header value, so passing null here sends the same request as
     * getArticle.
     */
    @GET("/article/{id}/")
    Observable<ArticleDto> getArticleWithToken(@Path("id") String articleId, @Header("Authorization") String token);

    /**
     * The full next-page link, query string included, is taken as received through Url.
     */
    @GET
    Observable<RedArticleDto> getNextArticles(@Url String link);

    @GET("/user/")
    Observable<UserNameDto> getName(@Header("Authorization") String token);

    /**
     * Sends a POST with no body to the article's own path; the response is read as a PostLikeDTO.
     */
    @POST("/article/{id}/")
    Observable<PostLikeDTO> postLike(@Path("id") String key, @Header("Authorization") String token);

    /**
     * Same as the header-less overload above, but the next-page request carries the user's token.
     */
    @GET
    Observable<RedArticleDto> getNextArticles(@Url String link, @Header("Authorization") String token);

    /**
     * Retrofit repeats the category parameter once per list element, so ["a", "b"] becomes
     * category=a&category=b; a null list, city, limit or offset is left out of the query string.
     */
    @GET("/article/")
    Observable<RedArticleDto> getArticles(@Header("Authorization") String token, @Query("category") List<String> category, @Query("city") String city, @Query("limit") String limit, @Query("offset") String offset);

    @GET("/article/")
    Observable<RedArticleDto> getArticles(@Header("Authorization") String token, @Query("category") List<String> category, @Query("city") String city);


    /**
     * The two header-less overloads send the same query without any Authorization header.
     */
    @GET("/article/")
    Observable<RedArticleDto> getArticles(@Query("category") List<String> category, @Query("city") String city, @Query("limit") String limit, @Query("offset") String offset);

    @GET("/article/")
    Observable<RedArticleDto> getArticles(@Query("category") List<String> category, @Query("city") String city);

    @GET("/article/category/")
    Observable<CategoryMainDto> getAllCategories();

    @GET("/article/city/")
    Observable<CitiesMainDto> getAllCities();

    @GET("/article/directory")
    Observable<DataDirectory> getLetter(@Query("filter_letter") String letter);

    @GET("/article/search")
    Observable<RedArticleDto> searchSome(@Query("search") String query);

    /**
     * Takes the same filters and paging values as getArticles, against the liked-articles path.
     */
    @GET("/article/liked/")
    Observable<RedArticleDto> getLikedArticles(@Header("Authorization") String token, @Query("category") List<String> category, @Query("city") String city, @Query("limit") String limit, @Query("offset") String offset);

    /**
     * A GET and a form POST share this path: the GET passes the device token as a query value and
     * reads the current settings, the POST below writes them.
     */
    @GET("/common/register-device/")
    Observable<NotificationSettingsDto> getNotificationSettings(@Query("registration_id") String fbToken, @Header("Authorization") String token);


    /**
     * Retrofit encodes the boolean as the text true or false in the form body.
     */
    @FormUrlEncoded
    @POST("/common/register-device/")
    Observable<DetailDTO> registerUserDevice(@Header("Authorization") String token, @Field("registration_id") String fbToken, @Field("is_allowed_to_notify") boolean isOn);

    @GET("/common/static-page/")
    Observable<StaticData> getStaticPage();

    @GET("/common/follow-us/")
    Observable<FollowUsDto> getFollowLinks();

    @GET("/common/about-us/")
    Observable<ContentDto> getAboutUs();

    @GET("/common/advertise/")
    Observable<ContentDto> getAdvertise();

    @GET("/common/privacy/")
    Observable<ContentDto> getPrivacy();

    @GET("/common/contact-us-info/")
    Observable<ContactInfoDto> getContactInfo();

    /**
     * FormUrlEncoded is required for any Field parameters; Retrofit rejects the method otherwise
     * when it builds the call.
     */
    @FormUrlEncoded
    @POST("/common/contact-us/")
    Observable<DetailDTO> contactUs(@Field("phone") String phone, @Field("message") String message,
                                    @Field("name") String name, @Field("email") String email);

    /**
     * Both password fields are sent as given; nothing here compares them.
     */
    @FormUrlEncoded
    @POST("/auth/registration/")
    Observable<UserResponse> getTokenByRegistration(@Field("full_name") String full_name,
                                                    @Field("email") String email,
                                                    @Field("password1") String password1,
                                                    @Field("password2") String password2);

    @FormUrlEncoded
    @POST("/auth/login/")
    Observable<UserResponse> login(@Field("email") String email, @Field("password") String password);


    @FormUrlEncoded
    @POST("/auth/google/")
    Observable<UserResponse> getTokenWithGoogle(@Field("access_token") String accessToken);

    /**
     * The Facebook, Instagram and Twitter calls each have an overload without the email field,
     * which is then left out of the form.
     */
    @FormUrlEncoded
    @POST("/auth/facebook/")
    Observable<UserResponse> getTokenWithFacebook(@Field("access_token") String accessToken, @Field("email") String email);

    @FormUrlEncoded
    @POST("/auth/facebook/")
    Observable<UserResponse> getTokenWithFacebook(@Field("access_token") String accessToken);

    @FormUrlEncoded
    @POST("/auth/instagram/")
    Observable<UserResponse> getTokenWithInstagram(@Field("access_token") String accessToken, @Field("email") String email);

    @FormUrlEncoded
    @POST("/auth/instagram/")
    Observable<UserResponse> getTokenWithInstagram(@Field("access_token") String accessToken);

    @FormUrlEncoded
    @POST("/auth/twitter/")
    Observable<UserResponse> getTokenWithTwitter(@Field("access_token") String accessToken, @Field("token_secret") String tokenSecret);

    @FormUrlEncoded
    @POST("/auth/twitter/")
    Observable<UserResponse> getTokenWithTwitter(@Field("access_token") String accessToken, @Field("token_secret") String tokenSecret, @Field("email") String email);

    @FormUrlEncoded
    @POST("/auth/password/reset/")
    Observable<DetailDTO> resetPassword(@Field("email") String email);

    @FormUrlEncoded
    @POST("/auth/password/change/")
    Observable<DetailDTO> changePassword(@Field("old_password") String oldPassword,
                                         @Field("new_password1") String newPassword1,
                                         @Field("new_password2") String newPassword2,
                                         @Header("Authorization") String token);

    /**
     * Posts to the same path as changePassword but with a different field set and the value in a
     * key header rather than Authorization.
     */
    @FormUrlEncoded
    @POST("/auth/password/change/")
    Observable<DetailDTO> newPassword(@Field("password") String password,
                                      @Field("password1") String password1,
                                      @Field("password2") String password2,
                                      @Header("key") String key);

    /**
     * Updates only the full_name field of the user through a PATCH form body.
     */
    @FormUrlEncoded
    @PATCH("/user/")
    Observable<UserNameDto> changeName(@Header("Authorization") String token, @Field("full_name") String name);

    /**
     * Unlike the other paths this one has no trailing slash and targets an OAuth token exchange;
     * it resolves against the base URL of whichever Retrofit instance creates the interface.
     */
    @FormUrlEncoded
    @POST("/oauth/access_token")
    Observable<InstagramResponse> getInstagramAccessToken(@Field("client_id") String client_id,
                                                          @Field("client_secret") String client_secret,
                                                          @Field("grant_type") String grant_type,
                                                          @Field("redirect_uri") String redirect_uri,
                                                          @Field("code") String code);
}
