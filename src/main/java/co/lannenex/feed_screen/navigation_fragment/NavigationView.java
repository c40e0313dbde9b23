/*
 * Implements the navigation drawer's view side of NavigationContract: it binds widgets inside the
 * given root view, fills the social and menu lists, and exposes search input as Rx streams. The
 * constructor runs initView, so the search field and progress bar are cached before any other
 * method uses them, while the other widgets are looked up again on every call. A search can start
 * from the search icon's clicks or from the keyboard's Next/Done action, after which the text is
 * read with getSearchText.
 */
package co.lannenex.feed_screen.navigation_fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import co.lannenex.BaseActivity;
import co.lannenex.R;
import co.lannenex.feed_screen.navigation_fragment.menu.MenuItemsDto;
import co.lannenex.feed_screen.navigation_fragment.menu.adapter.NavigationAdapter;
import co.lannenex.feed_screen.navigation_fragment.socials.SocialDTO;
import co.lannenex.feed_screen.navigation_fragment.socials.SocialsAdapter;

import com.jakewharton.rxbinding.view.RxView;

import de.greenrobot.event.EventBus;

import java.util.List;

import rx.Observable;

class NavigationView implements NavigationContract.View {

    private BaseActivity activity;
    private EventBus eventBus;
    private View rootView;
    private EditText searchEdit;
    private ProgressBar progressBar;


    /**
     * Stores the collaborators, then binds the cached widgets at once; every method touching
     * searchEdit or progressBar relies on this having run.
     */
    NavigationView(BaseActivity baseActivity, EventBus eventBus, View view) {
        this.activity = baseActivity;
        this.eventBus = eventBus;
        this.rootView = view;
        initView();
    }

    @Override
    public void initView() {
        searchEdit = (EditText) rootView.findViewById(R.id.search_edit_text);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);

    }

    @Override
    public Observable<Void> searchBtnListener() {
        ImageView searchBtn = (ImageView) rootView.findViewById(R.id.search_iv);
        return RxView.clicks(searchBtn);
    }

    @Override
    public Observable<Object> doneListener() {

        // Each subscription installs a fresh editor-action listener on the search field, replacing
        // any earlier one, so only the latest subscriber receives events.
        return Observable.create(subscriber -> {


            searchEdit.setOnEditorActionListener((v, actionId, event) -> {
                // Masking strips flag bits from actionId, so a Done action carrying extra flags
                // still matches IME_ACTION_DONE; both Next and Done emit a null item, which
                // subscribers must accept.
                switch (actionId & EditorInfo.IME_MASK_ACTION) {
                    case EditorInfo.IME_ACTION_NEXT:
                        subscriber.onNext(null);
                        break;
                    case EditorInfo.IME_ACTION_DONE:
                        subscriber.onNext(null);
                        break;
                    default:
                        break;
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs.
                return false;
            });
        });
    }

    @Override
    public void setNameText(String name) {
        TextView nameTv = (TextView) rootView.findViewById(R.id.name);
        nameTv.setText(name);
    }

    @Override
    public void initSocialNetworks(List<SocialDTO> socialList) {
        // Horizontal, non-reversed row of social icons.
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        RecyclerView socialRV = (RecyclerView) rootView.findViewById(R.id.social_recycler);
        socialRV.setLayoutManager(layoutManager);
        SocialsAdapter adapter = new SocialsAdapter(socialList, activity);
        socialRV.setAdapter(adapter);
    }

    @Override
    public void initMenuItems(List<MenuItemsDto> list) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        RecyclerView menuRecycler = (RecyclerView) rootView.findViewById(R.id.menu_recycler);
        menuRecycler.setLayoutManager(layoutManager);
        // The event bus is handed on so menu rows can post events when tapped.
        NavigationAdapter adapter = new NavigationAdapter(list, activity, eventBus);
        menuRecycler.setAdapter(adapter);
    }

    @Override
    public String getSearchText() {
        return searchEdit.getText().toString();
    }

    @Override
    public void showProgress(boolean isVisible) {
        // GONE rather than INVISIBLE, so the hidden bar takes no layout space.
        progressBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void clearSearchText() {
        // Empties the existing editable buffer in place rather than setting new text.
        searchEdit.getText().clear();
    }
}
