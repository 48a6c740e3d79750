/*
 * Holds one widget's saved configuration (widget id, chosen profile id and ProfileDuration id),
 * written by ConfigActivity and read back by OnClickReceiver when the widget is tapped.
 */
package co.oblatia.lifestyle.views.widget;

public class WidgetInstance {
    public final int widgetId;
    public final long profileId;
    public final String   durationId;

    public WidgetInstance(int widgetId, long profileId, String durationId) {
        this.widgetId = widgetId;
        this.durationId = durationId;
        this.profileId = profileId;
    }

    @Override
    public String toString() {
        return "id: " + widgetId + ", profile: " + profileId + ", duration: " + durationId;
    }
}
