/*
 * Runs a three-page fullscreen intro pager. onCreate sets up Hawk, the Facebook SDK and
 * Calligraphy, writes missing stored defaults, then wires the pager, the dot indicators and the
 * action button. mCurrentItem is the shared position: the button advances it and scrolls, and
 * swipes reported through onPageChanged resync it. Every reported page change recolors the dots. A
 * tap on the last page stores IS_FIRST_RUN and opens the WELCOME screen.
 */
package co.lannenex.welcome_pager_screen;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import co.lannenex.BaseActivity;
import co.lannenex.R;
import co.lannenex.feed_screen.filter_screen.CategoryDTO;
import co.lannenex.feed_screen.home_screen.dtos.CitiesDto;
import co.lannenex.services.Constants;
import co.lannenex.services.navigation.Screen;
import co.lannenex.services.navigation.ScreenType;
import co.lannenex.utils.CustomFontEditText;
import co.lannenex.utils.CustomFontTextView;
import co.lannenex.welcome_pager_screen.adapter.StartImagesAdapter;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class WelcomePagerActivity extends BaseActivity
        implements PageChangeViewPager.PagerStateListener {
    RelativeLayout mActionButton;
    PageChangeViewPager mPager;
    private View dot0;
    private View dot1;
    private View dot2;
    /**
     * Must match the number of entries from getBenefits and the three dots handled in
     * onPageChanged; isLastBenefit compares against PAGES_COUNT - 1, so with 3 the page at index 2
     * is last.
     */
    private static final int PAGES_COUNT = 3;

    /**
     * Position the activity believes is shown; it starts at the first page and changes only
     * through the button and through changes reported as from the user.
     */
    private int mCurrentItem = 0;


    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.images_layout);
        // Hawk must be built before the delete and the contains/put calls below use it.
        Hawk.init(this).build();
        Hawk.delete(Constants.FRAGMENT_KEY);
        FacebookSdk.sdkInitialize(this);
        AppEventsLogger.activateApp(this);
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/roboto_light.ttf")
                .setFontAttrId(R.attr.fontPath)
                .addCustomViewWithSetTypeface(CustomFontTextView.class)
                .addCustomViewWithSetTypeface(CustomFontEditText.class)
                .build()
        );

        // Defaults are written only when a key is absent, so values already stored survive later
        // launches.
        if(!Hawk.contains(Constants.FILTER_MODE))
            Hawk.put(Constants.FILTER_MODE, CategoryDTO.TypeOfFilter.ALL);
        if(!Hawk.contains(Constants.CITIES_MODE))
            Hawk.put(Constants.CITIES_MODE, CitiesDto.TypeOfCities.ALL);
        if(!Hawk.contains(Constants.IS_ALLOWED_NOTIFICATION))
        {
            Hawk.put(Constants.IS_ALLOWED_NOTIFICATION, false);

        }
        // Only the key's presence is checked, so the false stored on the last page still counts
        // and later launches navigate to WELCOME at once; the setup below still runs afterwards.
        if(Hawk.contains(Constants.IS_FIRST_RUN))
        {
            getNavigationController().navigateTo(Screen.WELCOME, ScreenType.ACTIVITY);

        }

        mActionButton = (RelativeLayout) findViewById(R.id.btn_walkthrough);
        mPager = (PageChangeViewPager) findViewById(R.id.pager);
        mPager.setAdapter(new StartImagesAdapter(getFragmentManager(),getBenefits()));
        mPager.setOnPageChangedListener(this);

        dot0 = findViewById(R.id.dot0);
        dot1=findViewById(R.id.dot1);
        dot2=findViewById(R.id.dot2);


        mActionButton.setOnClickListener(view -> onActionButtonClick());

    }


    /**
     * Traced from the start: taps move mCurrentItem from 0 to 1 and from 1 to 2, each scrolling
     * one page; the third tap finds 2 == PAGES_COUNT - 1, records IS_FIRST_RUN and goes to WELCOME
     * without scrolling.
     */
    public void onActionButtonClick() {
        if (isLastBenefit()) {
            Hawk.put(Constants.IS_FIRST_RUN, false );
            getNavigationController().navigateTo(Screen.WELCOME, ScreenType.ACTIVITY);
        } else {
            mCurrentItem++;
            showBenefit(mCurrentItem, isLastBenefit());
        }
    }
    @Override
    protected void attachBaseContext(Context newBase) {

        // Wrapping the base context lets Calligraphy apply its configured font to the views this
        // activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));

    }

    @Override
    public void onPageChanged(final int selectedPage, final boolean fromUser) {
        // For changes reported as from the user, mCurrentItem takes the new page so the next
        // button tap continues from there.
        if (fromUser) {
            mCurrentItem = selectedPage;
            showBenefit(mCurrentItem, isLastBenefit());
        }
        // Dots are recolored for every reported change, whatever its source: the selected page
        // gets the yellow dot and the other two white, while a page outside 0 to 2 leaves them
        // unchanged.
        switch (selectedPage)
        {
            case 0:
                dot0.setBackground(getDrawable(R.drawable.dot_yellow));
                dot1.setBackground(getDrawable(R.drawable.dot_white));
                dot2.setBackground(getDrawable(R.drawable.dot_white));
                break;
            case 1:
                dot0.setBackground(getDrawable(R.drawable.dot_white));
                dot1.setBackground(getDrawable(R.drawable.dot_yellow));
                dot2.setBackground(getDrawable(R.drawable.dot_white));
                break;
            case 2:
                dot0.setBackground(getDrawable(R.drawable.dot_white));
                dot1.setBackground(getDrawable(R.drawable.dot_white));
                dot2.setBackground(getDrawable(R.drawable.dot_yellow));
                break;
        }
    }

    private boolean isLastBenefit() {
        return mCurrentItem == PAGES_COUNT - 1;
    }

    private void showBenefit(final int index, final boolean isLastBenefit) {
        // Scrolls only when index differs from the pager's page, and then by exactly one page
        // forward, so callers keep index at most one ahead.
        if (index != mPager.getCurrentItem())
            mPager.smoothScrollNext(getResources().getInteger(android.R.integer.config_mediumAnimTime));
    }

    @NonNull
    private List<BenefitResHolder> getBenefits() {
        // Double-brace initialisation builds an anonymous ArrayList subclass; insertion order
        // becomes page order, matching dot0 to dot2.
        return new ArrayList<BenefitResHolder>() {{
            add(BenefitResHolder.WORK_TOGETHER);
            add(BenefitResHolder.CODE_HISTORY);
            add(BenefitResHolder.PUBLISH_SOURCE);

        }};
    }
}
