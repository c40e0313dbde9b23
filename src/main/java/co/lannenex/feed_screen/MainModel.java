/*
 * Wraps the REST interface built by TrendyRestService, with one method for each endpoint. Every
 * method returns the interface's Observable subscribed on the IO scheduler and observed on the
 * Android main thread, so subscribers can update views directly. The getArticles and
 * getLikedArticles variants turn an empty category list or an empty city query into null. Unless a
 * limit is given, they send the page size as the string 10. Their auth value is built as "Token "
 * plus the token. The account methods read the token from Hawk themselves, while getArticle and
 * postNewLike pass the caller's token unchanged.
 */
package co.lannenex.feed_screen;

import co.lannenex.article_screen.dtos.ArticleDto;
import co.lannenex.article_screen.dtos.PostLikeDTO;
import co.lannenex.feed_screen.cities_screen.CitiesMainDto;
import co.lannenex.feed_screen.contact_us_screen.dtos.ContactInfoDto;
import co.lannenex.feed_screen.directory.dto.DataDirectory;
import co.lannenex.feed_screen.filter_screen.CategoryMainDto;
import co.lannenex.feed_screen.home_screen.dtos.RedArticleDto;
import co.lannenex.feed_screen.navigation_fragment.dto.FollowUsDto;
import co.lannenex.feed_screen.navigation_fragment.dto.StaticData;
import co.lannenex.services.Constants;
import co.lannenex.services.rest.api.ApiInterface;
import co.lannenex.services.rest.api.TrendyRestService;
import co.lannenex.services.rest.dto.DetailDTO;
import co.lannenex.services.rest.dto.UserNameDto;
import co.lannenex.utils.ContentDto;

import com.orhanobut.hawk.Hawk;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainModel {

    /**
     * Created once in the constructor and shared by every method.
     */
    private ApiInterface apiInterface;

    public MainModel() {
        apiInterface = TrendyRestService.createTrendyService();
    }

    /**
     * Because results are delivered on the main thread, subscribers may touch views, but slow work
     * in a subscriber blocks the UI.
     */
    public Observable<CategoryMainDto> getAllCategories() {
        return  apiInterface.getAllCategories()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    public Observable<CitiesMainDto> getAllCities() {
        return  apiInterface.getAllCities()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }


    /**
     * categoriesList must not be null, since its size is read. An empty list is passed on as null
     * rather than as an empty list.
     */
    public Observable<RedArticleDto> getArticles(List<String> categoriesList) {
        List<String> newList;
        if (categoriesList.size() == 0) {
            newList = null;
        } else {
            newList = categoriesList;
        }
        // Page size is fixed at 10 and sent as a string.
        return  apiInterface.getArticles(newList, "10")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<RedArticleDto> getArticles(String token, List<String> categoriesList) {
        List<String> newList;
        if (categoriesList.size() == 0) {
            newList = null;
        } else {
            newList = categoriesList;
        }
        // The token gets the "Token " prefix here; for example, abc becomes "Token abc".
        return  apiInterface.getArticles("Token " +  token, newList, "10")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Both categoriesList and cityQuery must be non-null, since size and isEmpty are called on
     * them. An empty city query is passed as null, and offset is sent as text; for example, 20
     * becomes "20".
     */
    public Observable<RedArticleDto> getArticles(List<String> categoriesList, String cityQuery, int offset) {
        List<String> newList;
        String cityList;
        if (categoriesList.size() == 0) {
            newList = null;
        } else {
            newList = categoriesList;
        }
        if (cityQuery.isEmpty()) {
            cityList = null;
        } else {
            cityList = cityQuery;
        }
        return  apiInterface.getArticles(newList, cityList, "10", String.valueOf(offset))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same mapping as the three-argument version, except that the caller supplies the page size as
     * a string instead of the fixed 10.
     */
    public Observable<RedArticleDto> getArticles(List<String> categoriesList, String cityQuery, String limit, int offset) {
        List<String> newList;
        String cityList;
        if (categoriesList.size() == 0) {
            newList = null;
        } else {
            newList = categoriesList;
        }
        if (cityQuery.isEmpty()) {
            cityList = null;
        } else {
            cityList = cityQuery;
        }
        return  apiInterface.getArticles(newList, cityList, limit, String.valueOf(offset))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Authenticated form of the paged query: empty inputs become null, the token is prefixed with
     * "Token ", and the page size stays 10.
     */
    public Observable<RedArticleDto> getArticles(String token, List<String> categoriesList, String cityQuery, int offset) {
        List<String> newList;
        String cityList;
        if (categoriesList.size() == 0) {
            newList = null;
        } else {
            newList = categoriesList;
        }
        if (cityQuery.isEmpty()) {
            cityList = null;
        } else {
            cityList = cityQuery;
        }
        return  apiInterface.getArticles("Token " + token, newList, cityList, "10", String.valueOf(offset))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same inputs, null mapping and prefixing as the authenticated getArticles, but calls the
     * liked-articles endpoint.
     */
    public Observable<RedArticleDto> getLikedArticles(String token, List<String> categoriesList, String cityQuery, int offset) {
        List<String> newList;
        String cityList;
        if (categoriesList.size() == 0) {
            newList = null;
        } else {
            newList = categoriesList;
        }
        if (cityQuery.isEmpty()) {
            cityList = null;
        } else {
            cityList = cityQuery;
        }
        return  apiInterface.getLikedArticles("Token " + token, newList, cityList, "10", String.valueOf(offset))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * link is passed through unchanged; no category, city, limit or offset is added here.
     */
    public Observable<RedArticleDto> getNextArticles(String link) {
        return  apiInterface.getNextArticles(link)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<RedArticleDto> getNextArticles(String token, String link) {
        // Argument order here is link first and the prefixed token second, unlike getArticles,
        // which takes the auth value first.
        return  apiInterface.getNextArticles(link, "Token " + token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ArticleDto> getArticle(String id) {
        return  apiInterface.getArticle(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ArticleDto> getArticle(String id, String token) {
        // token is passed as given, without the "Token " prefix that the list methods add.
        return  apiInterface.getArticleWithToken(id, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<PostLikeDTO> postNewLike(String id, String token) {
        // As in getArticle with a token, the token goes through without a prefix.
        return  apiInterface.postLike(id, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * query is passed unchanged, with no trimming or empty check.
     */
    public Observable<RedArticleDto> search(String query) {
        return apiInterface.searchSome(query)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ContentDto> getAboutUs() {
        return apiInterface.getAboutUs()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ContentDto> getAdvertise() {
        return apiInterface.getAdvertise()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<ContactInfoDto> getContactInfo() {
        return apiInterface.getContactInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<DetailDTO> contactUs(String mobile, String message, String name, String email) {
        return apiInterface.contactUs(mobile, message, name, email)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<DetailDTO> changePassword(String oldPassword, String newPassword, String newPasswordRep) {
        // Reads the stored token from Hawk, defaulting to an empty string when none is saved; the
        // "Token " prefix is added either way.
        String token = Hawk.get(Constants.USER_TOKEN, "");
        return apiInterface.changePassword(oldPassword, newPassword, newPasswordRep, "Token " + token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<UserNameDto> getUserName() {
        String token = Hawk.get(Constants.USER_TOKEN, "");
        return apiInterface.getName("Token " + token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<UserNameDto> changeName(String newName) {
        // Uses the same Hawk lookup and prefix as changePassword and getUserName, and the updated
        // name comes back as a UserNameDto.
        String token = Hawk.get(Constants.USER_TOKEN, "");
        return apiInterface.changeName("Token " + token, newName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<StaticData> getStaticPages() {
        return apiInterface.getStaticPage()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<FollowUsDto> getFollowLinks() {
        return apiInterface.getFollowLinks()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * letter is sent as given, with no check of its length or case.
     */
    public Observable<DataDirectory> getLetter(String letter) {
        return apiInterface.getLetter(letter)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
