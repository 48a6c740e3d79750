/*
 * Open Graph action holding an OfftimeGraphObject and a type string; TYPE gives the action name.
 */
package co.oblatia.lifestyle.core.other.share;

import com.facebook.model.OpenGraphAction;

public interface TakeOfftimeAction extends OpenGraphAction {
    public static final String TYPE = "take";

    OfftimeGraphObject getOfftime();
    void setOfftime(OfftimeGraphObject offtime);

    String getType();
    void setType(String type);
}
