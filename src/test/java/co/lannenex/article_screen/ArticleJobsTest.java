package co.lannenex.article_screen;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import co.lannenex.R;
import co.lannenex.testing.StubServerSupport;

import com.orhanobut.hawk.Hawk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ArticleJobsTest {

    @Before
    public void setUp() {
        StubServerSupport.ensureStarted();
        Hawk.deleteAll();
    }

    private static ArticleActivity open(String id) {
        Intent intent = new Intent().putExtra("id_article_key", id);
        ArticleActivity activity = Robolectric.buildActivity(ArticleActivity.class, intent).setup().get();
        StubServerSupport.await(() -> activity.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
        return activity;
    }

    private static String text(ArticleActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void articleFillsTheScreen() {
        ArticleActivity a = open("1");
        assertEquals("Azure Bay Restaurant", text(a, R.id.title_tv));
    }
}
