/*
 * A plain Realm model with a getter and setter for each field. Unlike Images and ShortArticle, its
 * accessors read and write the fields directly.
 */
package co.lannenex.services.realm.realm_models;

import io.realm.RealmObject;

/**
 * Stored form of an article's category (CategoryDTO).
 */
public class Category extends RealmObject {

    /**
     * A boxed Integer, so the id can be null when it was never set.
     */
    private Integer id;
    private String name;
    private String imageUrl;
    private String checkedSymbol;
    /**
     * The snake-case names stand as they are; the getters and setters carry the same underscores.
     */
    private String symbol_article_detail;
    private String symbol_article_short;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getCheckedSymbol() {
        return checkedSymbol;
    }

    public void setCheckedSymbol(String checkedSymbol) {
        this.checkedSymbol = checkedSymbol;
    }

    public String getSymbol_article_detail() {
        return symbol_article_detail;
    }

    public void setSymbol_article_detail(String symbol_article_detail) {
        this.symbol_article_detail = symbol_article_detail;
    }

    public String getSymbol_article_short() {
        return symbol_article_short;
    }

    public void setSymbol_article_short(String symbol_article_short) {
        this.symbol_article_short = symbol_article_short;
    }
}
