package co.lannenex.services.rest.api;

import co.lannenex.R;
import co.lannenex.services.base.TrendyListApp;

import com.google.gson.GsonBuilder;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the REST client. The server address is the string resource api_base_url, or the system
 * property api.base.url when it is set. Only @Expose fields are read from the replies.
 */
public class TrendyRestService {

    public static ApiInterface createTrendyService() {
        String baseUrl = System.getProperty("api.base.url");
        if (baseUrl == null) {
            baseUrl = TrendyListApp.getInstance().getString(R.string.api_base_url);
        }
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(
                        new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        return retrofit.create(ApiInterface.class);
    }
}
