/*
 * Keeps the general settings screen's state in a GeneralSettingsModel, turns view clicks into
 * changes on it, and copies it to and from the user SharedPreferences. The click listeners read a
 * String tag from the clicked view and choose a case by it. Background choices set the background
 * index, text style index and image name together. Text style choices force the matching plain
 * background unless the background index is 2. The model must be set through
 * setGeneralSettingsModel before any listener, loadConfig, saveConfig or restoreDefaultConfig
 * runs, because each of them dereferences it.
 */
package co.oblatia.kit.activities.main.fragments.generalSettings;

import android.app.Application;
import android.view.View;

import androidx.lifecycle.AndroidViewModel;

import co.oblatia.kit.activities.OfftimeApp;

public class GeneralSettingsViewModel  extends AndroidViewModel {

    private String TAG = "GeneralSettingsViewModel";

    /**
     * Null until setGeneralSettingsModel is called; this class never creates it.
     */
    private GeneralSettingsModel generalSettingsModel;

    public GeneralSettingsViewModel(Application application) {
        super(application);
    }

    public GeneralSettingsModel getGeneralSettingsModel() {
        return generalSettingsModel;
    }

    public void setGeneralSettingsModel(GeneralSettingsModel generalSettingsModel) {
        this.generalSettingsModel = generalSettingsModel;
    }



    /**
     * Views without a tag are ignored, and a tag that is not a String throws ClassCastException in
     * the cast.
     */
    public View.OnClickListener onClickScreenBG = view -> {
        if(view.getTag()==null) return;
        setBlockScreenBG((String)view.getTag());
    };

    private void setBlockScreenBG(String screenBG){
        // Background and text indices are set as opposites: light background 0 goes with text 1,
        // and dark background 1 goes with text 0. "BG_IMAGE" changes no index here; it only calls
        // the model's interface callback. Unknown tags match no case and change nothing.
        switch (screenBG){
            case "BG_LIGHT":
                generalSettingsModel.setSelectedBlockScreenBG(0);
                generalSettingsModel.setSelectedBlockScreenText(1);
                generalSettingsModel.setBlockScreenImage("LIGHT");
                break;
            case "BG_DARK":
                generalSettingsModel.setSelectedBlockScreenBG(1);
                generalSettingsModel.setSelectedBlockScreenText(0);
                generalSettingsModel.setBlockScreenImage("DARK");

                break;
            case "BG_IMAGE":
                generalSettingsModel.getGeneralSettingsInterface().onUseImageAsBgClicked();
                break;
        }
    }

    public View.OnClickListener onClickTextSyle = view -> {
        if(view.getTag()==null) return;
        setTextStyle((String)view.getTag());
    };

    private void setTextStyle(String textStyle){
        switch (textStyle){
            case "TEXT_LIGHT":
                // Background index 2 is never set by setBlockScreenBG. When it is present, only
                // the text style changes. Otherwise the background follows the text, for example
                // bg 0 and text 1, then TEXT_LIGHT, gives bg 1, image "DARK" and text 0.
                if (generalSettingsModel.getSelectedBlockScreenBG() !=2) {
                    generalSettingsModel.setBlockScreenImage("DARK");
                    generalSettingsModel.setSelectedBlockScreenBG(1);
                }
                generalSettingsModel.setSelectedBlockScreenText(0);
                break;
            case "TEXT_DARK":
                if (generalSettingsModel.getSelectedBlockScreenBG() !=2) {
                    generalSettingsModel.setSelectedBlockScreenBG(0);
                    generalSettingsModel.setBlockScreenImage("LIGHT");
                }
                generalSettingsModel.setSelectedBlockScreenText(1);
                break;
        }
    }

    /**
     * Saves first so the stored values match the screen before leaving for the "PROFILE" fragment.
     */
    public View.OnClickListener onClickSaveConfig = view -> {
        saveConfig();
        generalSettingsModel.getMainVM().setActiveFragment("PROFILE");
    };

    public void saveConfig(){
        // apply() commits to memory at once and writes to disk in the background. It reports no
        // failure.
        OfftimeApp.get().getUserSP().edit()
                .putInt("CONFIG_UNLOCK_MODE", generalSettingsModel.getSelectedPositionUnlockMode())
                .putInt("CONFIG_BLOCK_CALL_MODE", generalSettingsModel.getSelectedPositionPhoneCallBlock())
                .putInt("CONFIG_BLOCK_SCREEN_BG", generalSettingsModel.getSelectedBlockScreenBG())
                .putInt("CONFIG_BLOCK_SCREEN_TEXT_STYLE", generalSettingsModel.getSelectedBlockScreenText())
                .putString("SELECTED_IMAGE", generalSettingsModel.getBlockScreenImage())
                .putBoolean("CONFIG_RECEIVE_NEWS", generalSettingsModel.getReceiveNews())
                .putInt("CONFIG_DND_MODE", generalSettingsModel.getSelectedDNDMode())
                .putBoolean("CONFIG_SILENCE_CALLS", generalSettingsModel.getSilenceCalls())
                .putBoolean("CONFIG_SILENCE_NOTIFICATIONS", generalSettingsModel.getSilenceNotifications())
                .apply();
    }

    /**
     * Each fallback is used when its key has never been saved, so on first run the text style is 1
     * and the image is "LIGHT". These fallbacks are the same values restoreDefaultConfig sets.
     */
    public void loadConfig(){
        generalSettingsModel.setSelectedPositionUnlockMode(OfftimeApp.get().getUserSP().getInt("CONFIG_UNLOCK_MODE", 0));
        generalSettingsModel.setSelectedPositionPhoneCallBlock(OfftimeApp.get().getUserSP().getInt("CONFIG_BLOCK_CALL_MODE", 0));
        generalSettingsModel.setSelectedBlockScreenBG(OfftimeApp.get().getUserSP().getInt("CONFIG_BLOCK_SCREEN_BG", 0));
        generalSettingsModel.setSelectedBlockScreenText(OfftimeApp.get().getUserSP().getInt("CONFIG_BLOCK_SCREEN_TEXT_STYLE", 1));
        generalSettingsModel.setBlockScreenImage(OfftimeApp.get().getUserSP().getString("SELECTED_IMAGE", "LIGHT"));
        generalSettingsModel.setReceiveNews(OfftimeApp.get().getUserSP().getBoolean("CONFIG_RECEIVE_NEWS", true));
        generalSettingsModel.setSelectedDNDMode(OfftimeApp.get().getUserSP().getInt("CONFIG_DND_MODE", 0));

        generalSettingsModel.setSilenceCalls(OfftimeApp.get().getUserSP().getBoolean("CONFIG_SILENCE_CALLS", false));
        generalSettingsModel.setSilenceNotifications(OfftimeApp.get().getUserSP().getBoolean("CONFIG_SILENCE_NOTIFICATIONS", false));
    }


    public View.OnClickListener onClickRestoreDefaultConfig = view -> restoreDefaultConfig();

    /**
     * Changes only the model. Nothing is stored until saveConfig runs.
     */
    public void restoreDefaultConfig(){
        generalSettingsModel.setSelectedPositionUnlockMode(0);
        generalSettingsModel.setSelectedPositionPhoneCallBlock(0);
        generalSettingsModel.setSelectedBlockScreenBG(0);
        generalSettingsModel.setSelectedBlockScreenText(1);
        generalSettingsModel.setBlockScreenImage("LIGHT");
        generalSettingsModel.setReceiveNews(true);
        generalSettingsModel.setSelectedDNDMode(0);

        generalSettingsModel.setSilenceCalls(false);
        generalSettingsModel.setSilenceNotifications(false);
    }





}
