package co.lannenex.article_screen;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import co.lannenex.BaseActivity;
import co.lannenex.R;
import co.lannenex.services.Constants;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Article screen. Opened with the article id as a String extra under "id_article_key".
 */
public class ArticleActivity extends BaseActivity {

    private ArticleContract.Presenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The phone button calls only once CALL_PHONE is granted.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 0);
        // The content view must be set first: ArticleView looks up all its views in its
        // constructor.
        setContentView(R.layout.article_activity);
        ArticleContract.View view = new ArticleView(this);
        presenter = new ArticlePresenter(this, getEventBus(), view,
                getIntent().getStringExtra(Constants.ID_ARTICLE_KEY));
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.resume();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }
}
