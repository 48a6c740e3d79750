/*
 * Observable holder for a menu bar's bindable state: three click listeners, a title, a
 * checked-change listener, and the enabled, editable and alpha values. Each setter stores its
 * value and then calls notifyPropertyChanged with the matching BR id, so bound views re-read only
 * that getter. setEditable also drives alpha.
 */
package co.oblatia.kit.activities;

import android.view.View;
import android.widget.CompoundButton;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import co.oblatia.kit.BR;

public class MenuModel extends BaseObservable {

    public MenuModel() {
    }

    private View.OnClickListener clickBack;

    @Bindable
    public View.OnClickListener getClickBack() {
        return clickBack;
    }

    /**
     * The setter stores before it notifies, so observers that read getClickBack during the
     * callback already see the new listener. Every setter here keeps the same order.
     */
    public void setClickBack(View.OnClickListener clickBack) {
        this.clickBack = clickBack;
        notifyPropertyChanged(BR.clickBack);
    }

    private View.OnClickListener clickAddEvent;

    @Bindable
    public View.OnClickListener getClickAddEvent() {
        return clickAddEvent;
    }

    public void setClickAddEvent(View.OnClickListener clickAddEvent) {
        this.clickAddEvent = clickAddEvent;
        notifyPropertyChanged(BR.clickAddEvent);
    }

    private View.OnClickListener clickInfo;

    @Bindable
    public View.OnClickListener getClickInfo() {
        return clickInfo;
    }

    public void setClickInfo(View.OnClickListener clickInfo) {
        this.clickInfo = clickInfo;
        notifyPropertyChanged(BR.clickInfo);
    }

    private String tittle;

    @Bindable
    public String getTittle() {
        return tittle;
    }

    public void setTittle(String tittle) {
        this.tittle = tittle;
        notifyPropertyChanged(BR.tittle);
    }

    private CompoundButton.OnCheckedChangeListener checkEnable;

    @Bindable
    public CompoundButton.OnCheckedChangeListener getCheckEnable() {
        return checkEnable;
    }

    public void setCheckEnable(CompoundButton.OnCheckedChangeListener checkEnable) {
        this.checkEnable = checkEnable;
        notifyPropertyChanged(BR.checkEnable);
    }

    private boolean enabled;

    @Bindable
    public boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        notifyPropertyChanged(BR.enabled);
    }

    private float alpha;

    @Bindable
    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
        notifyPropertyChanged(BR.alpha);
    }

    private boolean editable;

    @Bindable
    public boolean getEditable() {
        return editable;
    }

    /**
     * Editable true sets alpha to 1 and false sets it to 0.5. Because setAlpha notifies BR.alpha
     * first, observers get the alpha change before the editable change.
     */
    public void setEditable(boolean editable) {
        this.editable = editable;
        if (editable) this.setAlpha(1f);
        else {
            this.setAlpha(0.5f);
        }
        notifyPropertyChanged(BR.editable);
    }


}
