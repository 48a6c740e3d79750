/*
 * Callback from the settings model to its host fragment to start image picking.
 */
package co.oblatia.kit.activities.main.fragments.generalSettings;

public interface GeneralSettingsInterface {

    void onUseImageAsBgClicked();

}
