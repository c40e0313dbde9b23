/*
 * Turns a Screen into the Activity class that shows it, and into an Intent for that class built on
 * the application-wide context from TrendyListApp.
 */
package co.lannenex.services.navigation.factory;

import android.app.Activity;
import android.content.Intent;

import co.lannenex.article_screen.ArticleActivity;
import co.lannenex.feed_screen.FeedActivity;
import co.lannenex.map_screen.MapActivity;
import co.lannenex.services.base.TrendyListApp;
import co.lannenex.services.navigation.Screen;
import co.lannenex.welcome_pager_screen.WelcomePagerActivity;
import co.lannenex.welcome_screens.WelcomeActivity;

public class ScreenActivityFactory {

  public Intent getActivityByType(Screen type) {
    Class<? extends Activity> clazz =   getActivityClassByType(type);
    return new Intent(TrendyListApp.getInstance().getContext(), clazz);
  }

  public Class<? extends Activity> getActivityClassByType(Screen type) {
    switch (type) {
      case WELCOME:
        return WelcomeActivity.class;
      case WELCOME_PAGER:
        return WelcomePagerActivity.class;
      case MAIN:
        return FeedActivity.class;
      case ARTICLE:
        return ArticleActivity.class;
      case MAP:
        return MapActivity.class;
      // Every other value, for example SETTINGS or NONE, falls back to WelcomeActivity; a null
      // type throws NullPointerException from the switch.
      default:
        return WelcomeActivity.class;
    }
  }
}
