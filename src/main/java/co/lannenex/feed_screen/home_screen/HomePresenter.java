/*
 * Runs the home feed screen: it loads pages of articles through MainModel, hands them to the view
 * and caches each page in Realm as ShortArticle rows. The constructor reads the login type, token
 * and city name from Hawk, wires swipe-to-refresh and starts the first load. initList fetches page
 * one and next() installs it as the held RedArticleDto. downloadMoreData then fetches later pages,
 * and addArticles appends them while a next URL exists. isDownloadedSome keeps those requests from
 * overlapping. When a first-page request fails, error() reads the Realm cache on a background
 * thread and announces it with an InitRealmListEvent, which onEvent turns into a list that has no
 * next page.
 */
package co.lannenex.feed_screen.home_screen;

import android.support.v4.util.Pair;
import android.view.Gravity;

import co.lannenex.BaseActivity;
import co.lannenex.R;
import co.lannenex.article_screen.dtos.PostLikeDTO;
import co.lannenex.feed_screen.MainModel;
import co.lannenex.feed_screen.filter_screen.CategoryDTO;
import co.lannenex.feed_screen.home_screen.dtos.CitiesDto;
import co.lannenex.feed_screen.home_screen.dtos.ImagesDto;
import co.lannenex.feed_screen.home_screen.dtos.InitRealmListEvent;
import co.lannenex.feed_screen.home_screen.dtos.RedArticleDto;
import co.lannenex.feed_screen.home_screen.dtos.ReducedArticleDTO;
import co.lannenex.services.Constants;
import co.lannenex.services.base.TrendyListApp;
import co.lannenex.services.navigation.Screen;
import co.lannenex.services.navigation.ScreenType;
import co.lannenex.services.realm.realm_models.Category;
import co.lannenex.services.realm.realm_models.Images;
import co.lannenex.services.realm.realm_models.ShortArticle;
import co.lannenex.utils.StandartErrorUtils;
import co.lannenex.utils.Tools;
import co.lannenex.utils.UiPopupHelper;
import co.lannenex.welcome_screens.TypeOfLogIn;

import com.orhanobut.hawk.Hawk;

import de.greenrobot.event.EventBus;

import io.realm.Realm;
import io.realm.RealmList;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscriber;
import rx.functions.Action1;

import timber.log.Timber;

/**
 * Implements the home contract; filter and city selections are read from Hawk on every request
 * instead of being held here.
 */
public class HomePresenter implements HomeContract.Presenter {

    private HomeContract.View view;
    private TypeOfLogIn typeOfLogIn;
    private String token;
    private MainModel mainModel;
    private BaseActivity activity;
    /**
     * URL of the next page from the last response; when it is null or empty, downloadMoreData does
     * nothing, and onEvent sets it to null so the cached list cannot page.
     */
    private String next;
    /**
     * Offset of the last page requested. initList resets it to 0 and addArticles adds 10 per page
     * it receives.
     */
    private int offset;
    /**
     * Marks a request in flight. Set before a request starts and cleared on success or on the
     * error paths; while it is true, initList and downloadMoreData return without requesting.
     */
    private boolean isDownloadedSome = false;
    /**
     * The list currently shown. addArticles appends to its list and tryToLike indexes it by the
     * position the view reports.
     */
    private RedArticleDto redArticleDto;
    private EventBus eventBus;
    /**
     * Written by the Realm background transaction in downloadFromRealm and read afterwards in
     * onSuccess and onEvent.
     */
    private List<ReducedArticleDTO> downloadedFromRealmList;

    HomePresenter(BaseActivity activity, HomeContract.View view, EventBus eventBus) {
        this.activity = activity;
        this.view = view;
        this.eventBus = eventBus;
        // With nothing stored the user counts as logged out, so the requests without a token are
        // used.
        typeOfLogIn = Hawk.get(Constants.IS_USER_LOG_IN, TypeOfLogIn.OUT);
        token = Hawk.get(Constants.USER_TOKEN, "");
        mainModel = TrendyListApp.getInstance().getModelService().getMainModel();
        // The city text and refresh listener are set up before initList, so the view is wired when
        // the first request starts.
        initCityText();
        initSwipeActions();
        initList();
    }

    private void initSwipeActions() {
        view.refreshListener().subscribe(new Action1() {
            @Override
            public void call(Object o) {
                initList();
            }
        });
    }

    private void initCityText() {
        String nameOfCity = Hawk.get(Constants.CITIES_KEY_NAME, "All Cities");
        // A 25-character name becomes its first 18 characters plus "...", 21 in all; names of up
        // to 20 characters are shown unchanged.
        view.initCityText(nameOfCity.length() > 20 ? nameOfCity.substring(0, 18) + "..." : nameOfCity);
    }

    private void setupActions(RedArticleDto redArticleDto) {
        // Checks the field, not the parameter; next() and onEvent assign the field before calling
        // here, so a like stream is only subscribed when a token and a list both exist.
        if (!token.isEmpty() && this.redArticleDto != null) {
            view.likeUserAction().subscribe(new Action1() {
                @Override
                public void call(Object o) {
                    // The pair carries the article id first and its list position second, as
                    // tryToLike uses them.
                    tryToLike((Pair<Integer, Integer>) o);
                }
            });
        }
        view.loadAction().subscribe(new Action1() {
            @Override
            public void call(Object o) {
                downloadMoreData();
            }
        });
    }

    private void downloadMoreData() {
        // Needs a non-empty next URL and no request in flight; the flag is set at once so a second
        // scroll event cannot start a duplicate page.
        if (next != null && !next.isEmpty() && !isDownloadedSome) {
            isDownloadedSome = true;
            view.showProgress(isDownloadedSome);
            // Reads the current stored token, while the login type used to pick the branch stays
            // as read in the constructor.
            String token = Hawk.get(Constants.USER_TOKEN, "");
            List<String> categoriesList = getCategoriesList();
            String city = getCityQuery();
            if (typeOfLogIn == TypeOfLogIn.LOG_IN && !token.isEmpty()) {
                // Asks for the page after the last one: after page one offset is 0, so this
                // requests 10, and addArticles then raises offset to 10 so the next call requests
                // 20.
                mainModel.getArticles(token, categoriesList, city, offset + 10)
                        .subscribe(new Subscriber<RedArticleDto>() {
                            @Override
                            public void onCompleted() {
                                view.showProgress(false);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // On this branch the error is reported and the flag cleared, but
                                // the Realm cache is not loaded, unlike the branch below, which
                                // goes through error().
                                StandartErrorUtils.requestOnError(e, activity);
                                view.showProgress(false);
                                isDownloadedSome = false;
                            }

                            @Override
                            public void onNext(RedArticleDto redArticleDto) {
                                addArticles(redArticleDto);
                            }
                        });
            } else {
                mainModel.getArticles(categoriesList, city, offset + 10)
                        .subscribe(new Subscriber<RedArticleDto>() {
                            @Override
                            public void onCompleted() {
                                view.showProgress(false);
                            }

                            @Override
                            public void onError(Throwable e) {
                                error(e);
                                view.showProgress(false);
                                isDownloadedSome = false;
                            }

                            @Override
                            public void onNext(RedArticleDto redArticleDto) {
                                addArticles(redArticleDto);
                            }
                        });
            }
        }
    }

    /**
     * Handles one extra page: it updates paging state, appends to the held list, shows only the
     * new items and caches only this page.
     */
    private void addArticles(RedArticleDto redArticleDto) {
        for (ReducedArticleDTO reducedArticleDTO : redArticleDto.getList()) {
            // Reverses each article's image order, matching what next() does for the first page.
            Collections.reverse(reducedArticleDTO.getImages());
        }
        offset += 10;
        // Overwrites next with whatever this page reports, so a last page with no next URL stops
        // further paging.
        next = redArticleDto.getNextUrl();
        this.redArticleDto.getList().addAll(redArticleDto.getList());
        view.addData(redArticleDto.getList());
        view.showProgress(false);
        saveDataToRealm(redArticleDto);
        // The flag is cleared last, after the page is merged and queued for caching, so no new
        // request starts mid-merge.
        isDownloadedSome = false;
    }

    /**
     * Sends a like for article id data.first and updates the item at position data.second; a
     * visible progress bar doubles as the lock, so taps during any load are ignored.
     */
    final void tryToLike(final Pair<Integer, Integer> data) {
        if (!view.isProgressVisible()) {
            view.showProgress(true);
            // The server expects the token prefixed with "Token ".
            mainModel.postNewLike(String.valueOf(data.first), "Token " + token).subscribe(new Subscriber<PostLikeDTO>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    view.showProgress(false);
                    UiPopupHelper.showCustomToast(activity,
                            activity.getResources().getString(R.string.internet_error), Gravity.BOTTOM);
                }

                @Override
                public void onNext(PostLikeDTO postLikeDTO) {
                    view.showProgress(false);
                    // The liked flag is flipped locally from its current value, while the like
                    // count is taken from the response and parsed as an integer.
                    redArticleDto.getList().get(data.second).setUserLiked(!redArticleDto.getList().get(data.second).isUserLiked());
                    redArticleDto.getList().get(data.second).setCountOfLikes(Integer.parseInt(postLikeDTO.getCount_of_likes()));
                    // Only the changed position is refreshed in the view.
                    view.notifyItemSetChanged(data.second, redArticleDto.getList().get(data.second));
                }
            });
        }
    }

    private List<String> getCategoriesList() {
        List<String> queryList = new ArrayList<>();
        // Only the CUSTOM filter mode sends category ids; any other or unset mode gives an empty
        // list.
        CategoryDTO.TypeOfFilter mode = Hawk.get(Constants.FILTER_MODE);
        if (mode == CategoryDTO.TypeOfFilter.CUSTOM) {
            List<Integer> list = Hawk.get(Constants.FILTER_CUSTOM_LIST);
            for (int i = 0; i < list.size(); i++) {
                // Ids are stored as integers and sent as strings, e.g. [3, 12] becomes ["3",
                // "12"].
                queryList.add(String.valueOf(list.get(i)));
            }
        }
        return queryList;
    }

    private String getCityQuery() {
        // In CUSTOM mode only the first stored city id is sent, e.g. [7, 4] gives "7"; any other
        // mode gives an empty string.
        CitiesDto.TypeOfCities citiesMode = Hawk.get(Constants.CITIES_MODE);
        String city = new String();
        if (citiesMode == CitiesDto.TypeOfCities.CUSTOM) {
            List<Integer> list = Hawk.get(Constants.CITIES_CUSTOM_LIST);
            city = String.valueOf(list.get(0));
        }
        return city;
    }

    /**
     * Loads page one; used at construction and on swipe-to-refresh, and skipped while any request
     * is in flight.
     */
    private void initList() {
        if (isDownloadedSome == false) {
            isDownloadedSome = true;
            view.showProgress(isDownloadedSome);
            String token = Hawk.get(Constants.USER_TOKEN, "");
            List<String> categoriesList = getCategoriesList();
            String city = getCityQuery();
            // Paging starts over, so the next load-more after this page asks for offset 10.
            offset = 0;
            if (typeOfLogIn == TypeOfLogIn.LOG_IN && !token.isEmpty()) {
                mainModel.getArticles(token, categoriesList, city, offset)
                        .subscribe(new Subscriber<RedArticleDto>() {
                            @Override
                            public void onCompleted() {
                                view.showProgress(false);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A failed first page falls back to the Realm cache through
                                // error().
                                HomePresenter.this.error(e);
                            }

                            @Override
                            public void onNext(RedArticleDto dto) {
                                next(dto);
                            }
                        });
            } else {
                mainModel.getArticles(categoriesList, city, offset)
                        .subscribe(new Subscriber<RedArticleDto>() {
                            @Override
                            public void onCompleted() {
                                view.showProgress(false);
                            }

                            @Override
                            public void onError(Throwable e) {
                                HomePresenter.this.error(e);
                            }

                            @Override
                            public void onNext(RedArticleDto dto) {
                                next(dto);
                            }
                        });
            }
        }
    }

    /**
     * Installs a fresh first page: the old list's contents are cleared in place before the
     * reference is replaced, then the view is rebuilt with the new list and the current category
     * ids.
     */
    private void next(RedArticleDto dto) {
        for (ReducedArticleDTO reducedArticleDTO : dto.getList()) {
            Collections.reverse(reducedArticleDTO.getImages());
        }
        if (redArticleDto != null) {
            redArticleDto.getList().clear();
        }
        redArticleDto = dto;
        // Paging resumes from this page's next URL.
        next = dto.getNextUrl();
        setupActions(dto);
        view.initRecycler(redArticleDto.getList(), getCategoriesList());
        saveDataToRealm(dto);
        isDownloadedSome = false;
        view.showProgress(isDownloadedSome);
    }

    // Caches the loaded articles so they can be shown when the network request fails.
    private void saveDataToRealm(final RedArticleDto redArticleDto) {
        // try-with-resources closes this instance r; the transaction body receives its own Realm
        // as realm and runs asynchronously.
        try (Realm r = Realm.getDefaultInstance()) {
            r.executeTransactionAsync(new Realm.Transaction() {
                                          @Override
                                          public void execute(Realm realm) {
                                              // A null or empty page writes nothing.
                                              if (!Tools.isNullOrEmpty(redArticleDto.getList())) {
                                                  List<ReducedArticleDTO> articleList = redArticleDto.getList();
                                                  List<ShortArticle> shortArtList = new RealmList<>();
                                                  for (ReducedArticleDTO reducedArticleDTO : articleList) {
                                                      ShortArticle shortArticle = new ShortArticle();
                                                      // Ids are stored as strings on ShortArticle.
                                                      shortArticle.setId(String.valueOf(reducedArticleDTO.getId()));
                                                      shortArticle.setTitle(reducedArticleDTO.getTitle());
                                                      shortArticle.setDescription(reducedArticleDTO.getDescription());
                                                      shortArticle.setUserLiked(reducedArticleDTO.isUserLiked());
                                                      shortArticle.setOrder(reducedArticleDTO.getOrder());
                                                      shortArticle.setCountOfLikes(reducedArticleDTO.getCountOfLikes());
                                                      shortArticle.setCountOfViews(reducedArticleDTO.getCountOfViews());
                                                      shortArticle.setCity(reducedArticleDTO.getCitiesDtos().getNameOfCity());

                                                      RealmList<Images> imagesList = new RealmList<>();
                                                      for (ImagesDto images : reducedArticleDTO.getImages()) {
                                                          Images image = new Images();
                                                          image.setId(images.getId());
                                                          image.setImage(images.getImage());
                                                          imagesList.add(image);
                                                      }
                                                      shortArticle.setImages(imagesList);

                                                      RealmList<Category> categoryList = new RealmList<>();
                                                      for (CategoryDTO categoryDTO : reducedArticleDTO.getCategoryDTOs()) {
                                                          Category category = new Category();
                                                          category.setId(categoryDTO.getId());
                                                          category.setName(categoryDTO.getName());
                                                          category.setImageUrl(categoryDTO.getImageUrl());
                                                          category.setCheckedSymbol(categoryDTO.getCheckedSymbol());
                                                          category.setSymbol_article_detail(categoryDTO.getSymbol_article_detail());
                                                          category.setSymbol_article_short(categoryDTO.getSymbol_article_short());
                                                          categoryList.add(category);
                                                      }
                                                      shortArticle.setCategoryRealmList(categoryList);
                                                      shortArtList.add(shortArticle);
                                                  }
                                                  // copyToRealmOrUpdate needs a primary key on
                                                  // ShortArticle, and rows whose key already exists
                                                  // are updated, so reloading the same articles does
                                                  // not duplicate them.
                                                  realm.copyToRealmOrUpdate(shortArtList);
                                              }
                                          }
                                      }
            );
        } catch (Exception e) {
            // Only failures in opening Realm or queueing the transaction land here; errors thrown
            // inside the async body are not caught by this block.
            Timber.e(e);
        }
    }

    /**
     * Clears the in-flight flag so a refresh can retry, shows the error state, then tries to show
     * cached articles.
     */
    private void error(Throwable e) {
        isDownloadedSome = false;
        view.showProgress(isDownloadedSome);
        view.showErrorL();
        StandartErrorUtils.requestOnError(e, activity);
        downloadFromRealm();
    }

    @Override
    public void resume() {
        // Wires the filter and cities buttons to their fragments; each call to resume subscribes
        // again.
        view.filterClickListener().subscribe(new Action1() {
            @Override
            public void call(Object o) {
                activity.getNavigationController().navigateTo(Screen.FILTER_FRAGMENT, ScreenType.FRAGMENT);
            }
        });
        view.citiesClickListener().subscribe(new Action1() {
            @Override
            public void call(Object o) {
                activity.getNavigationController().navigateTo(Screen.CITIES_FRAGMENT, ScreenType.FRAGMENT);
            }
        });
    }

    /**
     * Reads every cached ShortArticle on Realm's background thread and converts each row to a
     * ReducedArticleDTO; the success callback then posts an event, and a failed read posts
     * nothing.
     */
    private void downloadFromRealm() {
        try (Realm r = Realm.getDefaultInstance()) {
            r.executeTransactionAsync(new Realm.Transaction() {
                                          @Override
                                          public void execute(Realm realm) {
                                              RealmResults<ShortArticle> articles =
                                                      realm.where(ShortArticle.class).findAll();
                                              RealmList<ShortArticle> articleRealmList = new
                                                      RealmList<>();
                                              // Copies the whole result range into a plain
                                              // RealmList before conversion.
                                              articleRealmList.addAll(articles.subList(0, articles
                                                      .size()));
                                              // A fresh list is built on each read, so cached
                                              // items are not appended to an earlier read.
                                              downloadedFromRealmList = new ArrayList<>();
                                              for (ShortArticle shortArticle : articleRealmList) {
                                                  downloadedFromRealmList.add(new
                                                          ReducedArticleDTO(shortArticle));
                                                  Timber.d("REALD add");
                                              }
                                          }
                                      }, new Realm.Transaction.OnSuccess() {
                                          @Override
                                          public void onSuccess() {
                                              // An empty cache posts no event, so the screen stays
                                              // in its error state.
                                              if (downloadedFromRealmList.size() != 0) {
                                                  eventBus.post(new InitRealmListEvent());
                                              }
                                          }
                                      }, new Realm.Transaction.OnError() {
                                          @Override
                                          public void onError(Throwable error) {
                                          }
                                      }
            );
        } catch (Exception e) {
            Timber.d("REALD Exception");
            Timber.e(e);
        }
    }

    /**
     * Receives the InitRealmListEvent posted by downloadFromRealm and shows the cached articles as
     * the current list.
     */
    public void onEvent(InitRealmListEvent event) {
        // With next null, downloadMoreData does nothing, so the cached list cannot page.
        next = null;
        RedArticleDto redArticleDto = new RedArticleDto();
        redArticleDto.setCountOfArticles(downloadedFromRealmList.size());
        redArticleDto.setList(downloadedFromRealmList);
        redArticleDto.setNextUrl(null);
        this.redArticleDto = redArticleDto;
        // Set up after the field is assigned, so the like stream can be wired when a token exists.
        setupActions(redArticleDto);
        view.initRecycler(downloadedFromRealmList, getCategoriesList());
    }

}
