/*
 * Wraps a page of search results for delivery over the event bus, where SearchPresenter.onEvent
 * uses it to replace the shown list.
 */
package co.lannenex.feed_screen.search_result_screen;

import co.lannenex.feed_screen.home_screen.dtos.RedArticleDto;

public class SearchListEvent {
    private RedArticleDto list;

    public SearchListEvent(RedArticleDto list) {
        this.list = list;
    }

    public RedArticleDto getRedArt() {
        return list;
    }

    public void setList(RedArticleDto list) {
        this.list = list;
    }
}
