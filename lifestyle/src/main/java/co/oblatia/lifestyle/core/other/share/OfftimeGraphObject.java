/*
 * Typed Facebook graph object with url, image and description accessors; TYPE holds its object
 * type name.
 */
package co.oblatia.lifestyle.core.other.share;

import com.facebook.model.GraphObject;

public interface OfftimeGraphObject extends GraphObject {
    public static final String TYPE = "offtime";

    String getUrl();
    String getImage();
    String getDescription();

    void setUrl(String url);
    void setImage(String image);
    void setDescription(String description);
}
