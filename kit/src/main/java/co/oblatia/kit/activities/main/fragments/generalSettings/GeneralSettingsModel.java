/*
 * Observable state for the general settings screen: spinner positions, toggles and the block
 * screen image path, with each setter notifying its own bound property. It holds the host as a
 * GeneralSettingsInterface and the shared MainViewModel so bound views can reach them. Setting an
 * image path other than DARK or LIGHT also selects background option 2. A static binding adapter
 * shows the image preview with Picasso.
 */
package co.oblatia.kit.activities.main.fragments.generalSettings;

import android.util.Log;
import android.widget.ImageView;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.BindingAdapter;

import co.oblatia.kit.BR;
import co.oblatia.kit.R;
import co.oblatia.kit.activities.main.MainViewModel;

import com.squareup.picasso.Picasso;

public class GeneralSettingsModel extends BaseObservable {
    private GeneralSettingsInterface generalSettingsInterface;
    private MainViewModel mainVM;
    private String TAG = "GeneralSettingsModel";
    /**
     * Spinner positions start at 0, the first entry, except selectedBlockScreenText, which starts
     * at 1.
     */
    private Integer selectedPositionUnlockMode = 0;
    private Integer selectedPositionPhoneCallBlock = 0;
    private Integer selectedBlockScreenBG = 0;
    private Integer selectedBlockScreenText = 1;
    private boolean receiveNews = true;
    private boolean silenceCalls = false;
    private boolean silenceNotifications = false;
    /**
     * Holds a file path or one of the markers DARK and LIGHT; null means nothing is set yet.
     */
    private String  blockScreenImage = null;
    private Integer selectedDNDMode = 0;


    public void setMainVM(MainViewModel mainVM) {
        this.mainVM = mainVM;
    }

    public MainViewModel getMainVM() {
        return mainVM;
    }

    public GeneralSettingsInterface getGeneralSettingsInterface() {
        return generalSettingsInterface;
    }

    public void setGeneralSettingsInterface(GeneralSettingsInterface generalSettingsInterface) {
        this.generalSettingsInterface = generalSettingsInterface;
    }

    @Bindable
    public Integer getSelectedDNDMode() {
        return selectedDNDMode;
    }

    public void setSelectedDNDMode(Integer selectedDNDMode) {
        this.selectedDNDMode = selectedDNDMode;
        notifyPropertyChanged(BR.selectedDNDMode);
    }

    public GeneralSettingsModel() {
    }

    @Bindable
    public Integer getSelectedPositionUnlockMode() {
        return selectedPositionUnlockMode;
    }

    public void setSelectedPositionUnlockMode(Integer selectedPositionUnlockMode) {
        this.selectedPositionUnlockMode = selectedPositionUnlockMode;
        notifyPropertyChanged(BR.selectedPositionUnlockMode);
    }

    @Bindable
    public Integer getSelectedPositionPhoneCallBlock() {
        return selectedPositionPhoneCallBlock;
    }

    public void setSelectedPositionPhoneCallBlock(Integer selectedPositionPhoneCallBlock) {
        this.selectedPositionPhoneCallBlock = selectedPositionPhoneCallBlock;
        notifyPropertyChanged(BR.selectedPositionPhoneCallBlock);
    }

    @Bindable
    public Integer getSelectedBlockScreenBG() {
        return selectedBlockScreenBG;
    }

    public void setSelectedBlockScreenBG(Integer selectedBlockScreenBG) {
        this.selectedBlockScreenBG = selectedBlockScreenBG;
        notifyPropertyChanged(BR.selectedBlockScreenBG);
    }

    @Bindable
    public Integer getSelectedBlockScreenText() {
        return selectedBlockScreenText;
    }

    public void setSelectedBlockScreenText(Integer selectedBlockScreenText) {
        this.selectedBlockScreenText = selectedBlockScreenText;
        notifyPropertyChanged(BR.selectedBlockScreenText);
    }

    @Bindable
    public boolean getReceiveNews() {
        return receiveNews;
    }

    public void setReceiveNews(boolean receiveNews) {
        this.receiveNews = receiveNews;
        notifyPropertyChanged(BR.receiveNews);
    }

    @Bindable
    public String getBlockScreenImage() {
        return blockScreenImage;
    }

    public void setBlockScreenImage(String blockScreenImage) {
        this.blockScreenImage = blockScreenImage;
        Log.d(TAG,"IMAGEN BLOQUEO->"+blockScreenImage);
        // A custom image path selects the image background option
        if(blockScreenImage!=null && !blockScreenImage.equals("DARK") && !blockScreenImage.equals("LIGHT")){
            // Null, DARK and LIGHT leave the current background option unchanged.
            setSelectedBlockScreenBG(2);
        }
        notifyPropertyChanged(BR.blockScreenImage);
    }

    @Bindable
    public boolean getSilenceCalls() {
        return silenceCalls;
    }

    public void setSilenceCalls(boolean silenceCalls) {
        this.silenceCalls = silenceCalls;
        notifyPropertyChanged(BR.silenceCalls);
    }

    @Bindable
    public boolean getSilenceNotifications() {
        return silenceNotifications;
    }

    public void setSilenceNotifications(boolean silenceNotifications) {
        this.silenceNotifications = silenceNotifications;
        notifyPropertyChanged(BR.silenceNotifications);
    }

    /**
     * Runs for views that bind the imagePreview attribute. DARK gives a black placeholder and
     * LIGHT or anything else a white one. The cached entry for the path is invalidated first, so a
     * new image written under the same file name is loaded again instead of being served from
     * Picasso's memory cache.
     */
    @BindingAdapter("imagePreview")
    public static void setImagePreview(ImageView imageView, String filePath){
        Log.d("GeneralSettingsFragment","setImagePreview->"+filePath);
        int defaultImage = R.color.white;

        if(filePath!=null){
            if(filePath.equals("DARK")) defaultImage= R.color.black;
            else if(filePath.equals("LIGHT")) defaultImage= R.color.white;
            Picasso.get().invalidate("file://"+filePath);
        }

        // The placeholder color stays on screen until Picasso finishes loading the file URI built
        // from the path.
        Picasso.get().load("file://"+filePath)
                .placeholder(defaultImage)
                .into(imageView);
    }

}
