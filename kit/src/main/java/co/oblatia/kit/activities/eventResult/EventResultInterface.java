/*
 * Callbacks from the model and view model to the hosting activity.
 */
package co.oblatia.kit.activities.eventResult;

public interface EventResultInterface {
    void allEventsRated();
    void recalculateScreenSize();
}
