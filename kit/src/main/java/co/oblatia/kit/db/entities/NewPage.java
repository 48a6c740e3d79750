/*
 * A Jackson-bound holder with getters and setters only. Every field is boxed, so a key the JSON
 * leaves out stays null, and unknown keys are skipped.
 */
package co.oblatia.kit.db.entities;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One page of a piece of news ("items" of a New): its title, text, picture and place.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class NewPage {

    private Integer id;
    private String title;
    private String description;
    private String picture;
    /**
     * Kept as sent; nothing in this class sorts by it, and it is null when the JSON has none.
     */
    private Integer order;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }
}
