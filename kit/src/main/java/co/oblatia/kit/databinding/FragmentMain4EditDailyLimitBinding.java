/*
 * Declares the view fields and three bindable variables for the edit-daily-limit layout: a menu
 * model, an edit-daily-limit model and its view model. The setters for those variables are
 * abstract and left to a subclass. The static inflate and bind methods build an instance from
 * layout fragment_main_4_edit_daily_limit and cast it to this type. The protected constructor
 * receives the already located views and stores each in a final field.
 */
package co.oblatia.kit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import co.oblatia.kit.activities.MenuModel;
import co.oblatia.kit.activities.main.fragments.dailyLimits.detail.EditDailyLimitModel;
import co.oblatia.kit.activities.main.fragments.dailyLimits.detail.EditDailyLimitViewModel;

public abstract class FragmentMain4EditDailyLimitBinding extends ViewDataBinding {
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout constraintLayout7;
    @NonNull
    public final androidx.cardview.widget.CardView cvDomingo;
    @NonNull
    public final androidx.cardview.widget.CardView cvJueves;
    @NonNull
    public final androidx.cardview.widget.CardView cvLunes;
    @NonNull
    public final androidx.cardview.widget.CardView cvMartes;
    @NonNull
    public final androidx.cardview.widget.CardView cvMiercoles;
    @NonNull
    public final androidx.cardview.widget.CardView cvSabado;
    @NonNull
    public final androidx.cardview.widget.CardView cvTodos;
    @NonNull
    public final androidx.cardview.widget.CardView cvViernes;
    @NonNull
    public final com.google.android.material.button.MaterialButton deleteGroup;
    @NonNull
    public final EditText editTextBlockName;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout parentLayout;
    @NonNull
    public final LinearLayout periodicityDayWeekComponentsLayout;
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView recyclerApps;
    @NonNull
    public final Button saveDLGroup;
    @NonNull
    public final ToolbarBackBinding toolbar;
    @NonNull
    public final TextView tvApps;
    @NonNull
    public final TextView tvBlockTittle;
    @NonNull
    public final TextView tvProfileTittle;
    @NonNull
    public final Spinner tvProfileValue;
    @Bindable
    protected MenuModel mMenuM;
    @Bindable
    protected EditDailyLimitModel mEdlM;
    @Bindable
    protected EditDailyLimitViewModel mEdlVM;

    /**
     * _localFieldCount is passed through to ViewDataBinding as the number of observable slots the
     * subclass may register.
     */
    protected FragmentMain4EditDailyLimitBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.constraintlayout.widget.ConstraintLayout constraintLayout7
        , androidx.cardview.widget.CardView cvDomingo
        , androidx.cardview.widget.CardView cvJueves
        , androidx.cardview.widget.CardView cvLunes
        , androidx.cardview.widget.CardView cvMartes
        , androidx.cardview.widget.CardView cvMiercoles
        , androidx.cardview.widget.CardView cvSabado
        , androidx.cardview.widget.CardView cvTodos
        , androidx.cardview.widget.CardView cvViernes
        , com.google.android.material.button.MaterialButton deleteGroup
        , EditText editTextBlockName
        , androidx.constraintlayout.widget.ConstraintLayout parentLayout
        , LinearLayout periodicityDayWeekComponentsLayout
        , androidx.recyclerview.widget.RecyclerView recyclerApps
        , Button saveDLGroup
        , ToolbarBackBinding toolbar
        , TextView tvApps
        , TextView tvBlockTittle
        , TextView tvProfileTittle
        , Spinner tvProfileValue
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.constraintLayout7 = constraintLayout7;
        this.cvDomingo = cvDomingo;
        this.cvJueves = cvJueves;
        this.cvLunes = cvLunes;
        this.cvMartes = cvMartes;
        this.cvMiercoles = cvMiercoles;
        this.cvSabado = cvSabado;
        this.cvTodos = cvTodos;
        this.cvViernes = cvViernes;
        this.deleteGroup = deleteGroup;
        this.editTextBlockName = editTextBlockName;
        this.parentLayout = parentLayout;
        this.periodicityDayWeekComponentsLayout = periodicityDayWeekComponentsLayout;
        this.recyclerApps = recyclerApps;
        this.saveDLGroup = saveDLGroup;
        this.toolbar = toolbar;
        // Registers the included toolbar binding as a child of this one, so the two are tracked
        // together.
        setContainedBinding(this.toolbar);
        this.tvApps = tvApps;
        this.tvBlockTittle = tvBlockTittle;
        this.tvProfileTittle = tvProfileTittle;
        this.tvProfileValue = tvProfileValue;
    }
    /**
     * The matching getter only returns mMenuM; storing the value and updating the views is left to
     * the implementation.
     */
    public abstract void setMenuM(@Nullable MenuModel menuM);
    @Nullable
    public MenuModel getMenuM() {
        return mMenuM;
    }

    public abstract void setEdlM(@Nullable EditDailyLimitModel edlM);
    @Nullable
    public EditDailyLimitModel getEdlM() {
        return mEdlM;
    }

    public abstract void setEdlVM(@Nullable EditDailyLimitViewModel edlVM);
    @Nullable
    public EditDailyLimitViewModel getEdlVM() {
        return mEdlVM;
    }

    @NonNull
    public static FragmentMain4EditDailyLimitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent held by DataBindingUtil, which is null unless one
        // was set.
        return inflate(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentMain4EditDailyLimitBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // With attachToRoot false, root only supplies layout parameters for the inflated view; the
        // cast holds because this layout resource is the one bound to this class.
        return (FragmentMain4EditDailyLimitBinding) ViewDataBinding.inflateInternal(inflater, co.oblatia.kit.R.layout.fragment_main_4_edit_daily_limit, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentMain4EditDailyLimitBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentMain4EditDailyLimitBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and without attaching, so the returned root has no container
        // layout parameters until the caller adds it to one.
        return (FragmentMain4EditDailyLimitBinding) ViewDataBinding.inflateInternal(inflater, co.oblatia.kit.R.layout.fragment_main_4_edit_daily_limit, null, false, component);
    }
    @NonNull
    public static FragmentMain4EditDailyLimitBinding bind(@NonNull View view) {
        // Wraps a view already inflated from this layout instead of inflating a new one.
        return bind(view, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentMain4EditDailyLimitBinding bind(@NonNull View view, @Nullable Object component) {
        // The view must be the root of this layout; the result of the base bind is cast to this
        // type.
        return (FragmentMain4EditDailyLimitBinding)bind(component, view, co.oblatia.kit.R.layout.fragment_main_4_edit_daily_limit);
    }

}
