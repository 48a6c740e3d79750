/*
 * Exposes an AppDTO to data binding for one app row, and supplies an adapter that sets a Drawable
 * into an ImageView.
 */
package co.oblatia.kit.activities.main.fragments.adapters.apps;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.databinding.BindingAdapter;

import co.oblatia.kit.BR;

public class AppHolderModel extends BaseObservable {

    private AppDTO appDTO;

    public AppHolderModel(AppDTO appDTO) {
        this.appDTO = appDTO;
        // Tells observers the appDTO property changed, so a bound layout refreshes.
        this.notifyPropertyChanged(BR.appDTO);
    }

    @Bindable
    public AppDTO getAppDTO() {
        return appDTO;
    }

    public void setAppDTO(AppDTO appDTO) {
        this.appDTO = appDTO;
        this.notifyPropertyChanged(BR.appDTO);
    }

    /**
     * Used for any android:src binding given a Drawable in the bound layouts.
     */
    @BindingAdapter("android:src")
    public static void setImageDrawable(ImageView iv, final Drawable drawable){
        iv.setImageDrawable(drawable);
    }
}
