package co.oblatia.kit.activities.main.fragments.dailyLimits.detail;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import co.oblatia.kit.BR;
import co.oblatia.kit.R;
import co.oblatia.kit.activities.OfftimeApp;
import co.oblatia.kit.activities.main.MainViewModel;
import co.oblatia.kit.activities.main.fragments.adapters.apps.AppDTO;
import co.oblatia.kit.activities.main.fragments.dailyLimits.detail.apps.AppAdapter;
import co.oblatia.kit.db.entities.DailyLimit;

import java.util.List;

/**
 * Daily limits model class with all the models of each row (or day of the week)
 */
public class EditDailyLimitModel extends BaseObservable {

    /**
     * TAG
     */
    String TAG = "GeneralSettingsModel";

    /**
     * List of apps
     */
    private List<AppDTO> appList;

    /**
     * AppAdapter to fill the recyclerview with apps
     */
    private AppAdapter appAdapter;

    /**
     * {@link MainViewModel} associated with this class
     */
    private MainViewModel mainVM;

    /**
     * {@link EditDailyLimitInterface} interface
     */
    private EditDailyLimitInterface anInterface;

    /**
     * {@link DailyLimit} being edited
     */
    DailyLimit dailyLimit;

    /**
     * SelectedPosition in the list of time
     */
    private Integer selectedPosition = 0;


    /**
     * ClickListener of the monday day
     */
    public View.OnClickListener clickListenerLunes = view -> {
        // Each day listener builds its confirm handler first, then opens the dialog with that
        // day's current minutes. The handler finds the views through the Dialog because the
        // builder placed the inflated layout there.
        android.content.DialogInterface.OnClickListener positive = (dialog, whichButton) -> {
            Integer minutos = null;
            // With the switch off, minutos stays null and the day's limit is cleared. A parse
            // failure also leaves it null, so a bad spinner item clears the day too instead of
            // keeping the old value.
            if (((Switch) ((Dialog) dialog).findViewById(R.id.switchActivateDay)).isChecked()) {
                try {
                    String spinnnerHorasStr = ((Spinner) ((Dialog) dialog).findViewById(R.id.spinnerHoras)).getSelectedItem().toString();
                    String spinnnerMinutosStr = ((Spinner) ((Dialog) dialog).findViewById(R.id.spinnerMinutos)).getSelectedItem().toString();
                    // The item texts are parsed as numbers: hours "2" and minutes "55" give 2 * 60
                    // + 55 = 175.
                    minutos = (Integer.parseInt(spinnnerHorasStr) * 60) + Integer.parseInt(spinnnerMinutosStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            dailyLimit.setMinutesMonday(minutos);

            notifyPropertyChanged(BR.mondayStringValue);
        };

        // A null value opens the dialog at 0h 0m, since the fragment maps null to position 0.
        anInterface.showDurationDialog(dailyLimit.getMinutesMonday(), view, positive);
    };

    /**
     * ClickListener of the tuesday day
     */
    public View.OnClickListener clickListenerMartes = view -> {
        android.content.DialogInterface.OnClickListener positive = (dialog, whichButton) -> {
            Integer minutos = null;
            if (((Switch) ((Dialog) dialog).findViewById(R.id.switchActivateDay)).isChecked()) {
                try {
                    String spinnnerHorasStr = ((Spinner) ((Dialog) dialog).findViewById(R.id.spinnerHoras)).getSelectedItem().toString();
                    String spinnnerMinutosStr = ((Spinner) ((Dialog) dialog).findViewById(R.id.spinnerMinutos)).getSelectedItem().toString();
                    minutos = (Integer.parseInt(spinnnerHorasStr) * 60) + Integer.parseInt(spinnnerMinutosStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            dailyLimit.setMinutesTuesday(minutos);

            notifyPropertyChanged(BR.tuesdayStringValue);
        };

        anInterface.showDurationDialog(dailyLimit.getMinutesTuesday(), view, positive);
    };

    /**
     * ClickListener of the wednesday day
     */
    public View.OnClickListener clickListenerMiercoles = view -> {
        android.content.DialogInterface.OnClickListener positive = (dialog, whichButton) -> {
            Integer minutos = null;
            if (((Switch) ((Dialog) dialog).findViewById(R.id.switchActivateDay)).isChecked()) {
                try {
                    String spinnnerHorasStr = ((Spinner) ((Dialog) dialog).findViewById(R.id.spinnerHoras)).getSelectedItem().toString();
                    String spinnnerMinutosStr = ((Spinner) ((Dialog) dialog).findViewById(R.id.spinnerMinutos)).getSelectedItem().toString();
                    minutos = (Integer.parseInt(spinnnerHorasStr) * 60) + Integer.parseInt(spinnnerMinutosStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            dailyLimit.setMinutesWednesday(minutos);

            notifyPropertyChanged(BR.wednesdayStringValue);
        };

        anInterface.showDurationDialog(dailyLimit.getMinutesWednesday(), view, positive);
    };

    /**
     * ClickListener of the thursday day
     */
    public View.OnClickListener clickListenerJueves = view -> {
        android.content.DialogInterface.OnClickListener positive = (dialog, whichButton) -> {
            Integer minutos = null;
            if (((Switch) ((Dialog) dialog).findViewById(R.id.switchActivateDay)).isChecked()) {
                try {
                    String spinnnerHorasStr = ((Spinner) ((Dialog) dialog).findViewById(R.id.spinnerHoras)).getSelectedItem().toString();
                    String spinnnerMinutosStr = ((Spinner) ((Dialog) dialog).findViewById(R.id.spinnerMinutos)).getSelectedItem().toString();
                    minutos = (Integer.parseInt(spinnnerHorasStr) * 60) + Integer.parseInt(spinnnerMinutosStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            dailyLimit.setMinutesThursday(minutos);

            notifyPropertyChanged(BR.thursdayStringValue);
        };

        anInterface.showDurationDialog(dailyLimit.getMinutesThursday(), view, positive);
    };


    /**
     * ClickListener of the friday day
     */
    public View.OnClickListener clickListenerViernes = view -> {
        android.content.DialogInterface.OnClickListener positive = (dialog, whichButton) -> {
            Integer minutos = null;
            if (((Switch) ((Dialog) dialog).findViewById(R.id.switchActivateDay)).isChecked()) {
                try {
                    String spinnnerHorasStr = ((Spinner) ((Dialog) dialog).findViewById(R.id.spinnerHoras)).getSelectedItem().toString();
                    String spinnnerMinutosStr = ((Spinner) ((Dialog) dialog).findViewById(R.id.spinnerMinutos)).getSelectedItem().toString();
                    minutos = (Integer.parseInt(spinnnerHorasStr) * 60) + Integer.parseInt(spinnnerMinutosStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            dailyLimit.setMinutesFriday(minutos);

            notifyPropertyChanged(BR.fridayStringValue);
        };

        anInterface.showDurationDialog(dailyLimit.getMinutesFriday(), view, positive);
    };

    /**
     * ClickListener of the saturday day
     */
    public View.OnClickListener clickListenerSabado = view -> {
        android.content.DialogInterface.OnClickListener positive = (dialog, whichButton) -> {
            Integer minutos = null;
            if (((Switch) ((Dialog) dialog).findViewById(R.id.switchActivateDay)).isChecked()) {
                try {
                    String spinnnerHorasStr = ((Spinner) ((Dialog) dialog).findViewById(R.id.spinnerHoras)).getSelectedItem().toString();
                    String spinnnerMinutosStr = ((Spinner) ((Dialog) dialog).findViewById(R.id.spinnerMinutos)).getSelectedItem().toString();
                    minutos = (Integer.parseInt(spinnnerHorasStr) * 60) + Integer.parseInt(spinnnerMinutosStr);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            dailyLimit.setMinutesSaturday(minutos);

            notifyPropertyChanged(BR.saturdayStringValue);
        };

        anInterface.showDurationDialog(dailyLimit.getMinutesSaturday(), view, positive);
    };

    /**
     * ClickListener of the sunday day
     */
    public View.OnClickListener clickListenerDomingo = view -> {
        android.content.DialogInterface.OnClickListener positive = (dialog, whichButton) -> {
            Integer minutos = null;
            if (((Switch) ((Dialog) dialog).findViewById(R.id.switchActivateDay)).isChecked()) {
                try {
                    String spinnnerHorasStr = ((Spinner) ((Dialog) dialog).findViewById(R.id.spinnerHoras)).getSelectedItem().toString();
                    String spinnnerMinutosStr = ((Spinner) ((Dialog) dialog).findViewById(R.id.spinnerMinutos)).getSelectedItem().toString();
                    minutos = (Integer.parseInt(spinnnerHorasStr) * 60) + Integer.parseInt(spinnnerMinutosStr);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            dailyLimit.setMinutesSunday(minutos);
            notifyPropertyChanged(BR.sundayStringValue);
        };

        anInterface.showDurationDialog(dailyLimit.getMinutesSunday(), view, positive);
    };

    /**
     * ClickListener for all the days
     */
    public View.OnClickListener clickListenerAllDays = view -> {
        android.content.DialogInterface.OnClickListener positive = (dialog, whichButton) -> {
            Integer minutos = null;
            if (((Switch) ((Dialog) dialog).findViewById(R.id.switchActivateDay)).isChecked()) {
                try {
                    String spinnnerHorasStr = ((Spinner) ((Dialog) dialog).findViewById(R.id.spinnerHoras)).getSelectedItem().toString();
                    String spinnnerMinutosStr = ((Spinner) ((Dialog) dialog).findViewById(R.id.spinnerMinutos)).getSelectedItem().toString();
                    minutos = (Integer.parseInt(spinnnerHorasStr) * 60) + Integer.parseInt(spinnnerMinutosStr);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // One value goes to all seven days. With the switch off, every day is cleared.
            dailyLimit.setMinutesMonday(minutos);
            dailyLimit.setMinutesTuesday(minutos);
            dailyLimit.setMinutesWednesday(minutos);
            dailyLimit.setMinutesThursday(minutos);
            dailyLimit.setMinutesFriday(minutos);
            dailyLimit.setMinutesSaturday(minutos);
            dailyLimit.setMinutesSunday(minutos);

            // Every day label is refreshed because all seven values changed.
            notifyPropertyChanged(BR.mondayStringValue);
            notifyPropertyChanged(BR.tuesdayStringValue);
            notifyPropertyChanged(BR.wednesdayStringValue);
            notifyPropertyChanged(BR.thursdayStringValue);
            notifyPropertyChanged(BR.fridayStringValue);
            notifyPropertyChanged(BR.saturdayStringValue);
            notifyPropertyChanged(BR.sundayStringValue);
        };

        Integer preset;
        // The preset comes from the limit itself. A null preset opens the dialog at 0h 0m, just as
        // for a single day.
        preset = dailyLimit.getValueForAllDays();

        anInterface.showDurationDialog(preset, view, positive);
    };

    /**
     * Setter of the adapter
     *
     * @param appAdapter AppAdapter
     */
    public void setAppAdapter(AppAdapter appAdapter) {
        this.appAdapter = appAdapter;
    }

    /**
     * Getter of the Adapter
     *
     * @return AppAdapter
     */
    public AppAdapter getAppAdapter() {
        return appAdapter;
    }

    /**
     * Setter of the apps, also passed to the adapter together with the limited apps
     *
     * @param appList list of {@link AppDTO}
     */
    public void setAppList(List<AppDTO> appList) {
        this.appList = appList;

        // The list is kept even without an adapter, but it is only pushed once an adapter is set.
        // dailyLimit must already be set, because its limited apps go to the adapter together with
        // the list.
        if (appAdapter != null) {
            appAdapter.setAppList(appList, dailyLimit.getLimitedAppList());
        }
    }

    /**
     * Getter of the app list
     *
     * @return List of {@link AppDTO}
     */
    public List<AppDTO> getAppList() {
        return appList;
    }

    public void setDailyLimit(DailyLimit dailyLimit) {
        this.dailyLimit = dailyLimit;

        if (dailyLimit.getMinutesNotification() != null) {
            // Notification minutes map to a warning position in 5-minute steps, so 15 gives 3. An
            // out-of-range position falls back to 0, which getMinutesNotification reads back as
            // null. A null value leaves the current position untouched.
            int selPos = dailyLimit.getMinutesNotification() / 5;
            try {
                if (selPos < 0 || selPos >= OfftimeApp.get().getResources().getStringArray(R.array.minutes_warning).length) {
                    selPos = 0;
                }

                setSelectedPosition(selPos);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Every day label refreshes because the whole limit was replaced. dailyLimit must not be
        // null, since the check above already dereferences it.
        notifyPropertyChanged(BR.mondayStringValue);
        notifyPropertyChanged(BR.tuesdayStringValue);
        notifyPropertyChanged(BR.wednesdayStringValue);
        notifyPropertyChanged(BR.thursdayStringValue);
        notifyPropertyChanged(BR.fridayStringValue);
        notifyPropertyChanged(BR.saturdayStringValue);
        notifyPropertyChanged(BR.sundayStringValue);
    }

    public DailyLimit getDailyLimit() {
        return dailyLimit;
    }

    /**
     * Position 0 means no warning and returns null. Any other position is parsed from its item
     * text, so position k must read 5k minutes for the value to round-trip through setDailyLimit.
     */
    public Integer getMinutesNotification() {
        String[] minutes_warning = OfftimeApp.get().getResources().getStringArray(R.array.minutes_warning);
        if (selectedPosition != null
                && selectedPosition != 0) {
            return Integer.parseInt(minutes_warning[selectedPosition]);
        }
        return null;
    }


    /**
     * Method that returns the string value of
     * the monday minutes
     *
     * @return daily value (2h 55m)
     */
    @Bindable
    public String getMondayStringValue() {
        return getTimeValue(dailyLimit.getMinutesMonday());
    }

    /**
     * Method that returns the string value of
     * the tuesday minutes
     *
     * @return daily value (2h 55m)
     */
    @Bindable
    public String getTuesdayStringValue() {
        return getTimeValue(dailyLimit.getMinutesTuesday());
    }

    /**
     * Method that returns the string value of
     * the wednesday minutes
     *
     * @return daily value (2h 55m)
     */
    @Bindable
    public String getWednesdayStringValue() {
        return getTimeValue(dailyLimit.getMinutesWednesday());
    }

    /**
     * Method that returns the string value of
     * the thursday minutes
     *
     * @return daily value (2h 55m)
     */
    @Bindable
    public String getThursdayStringValue() {
        return getTimeValue(dailyLimit.getMinutesThursday());
    }

    /**
     * Method that returns the string value of
     * the friday minutes
     *
     * @return daily value (2h 55m)
     */
    @Bindable
    public String getFridayStringValue() {
        return getTimeValue(dailyLimit.getMinutesFriday());
    }

    /**
     * Method that returns the string value of
     * the saturday minutes
     *
     * @return daily value (2h 55m)
     */
    @Bindable
    public String getSaturdayStringValue() {
        return getTimeValue(dailyLimit.getMinutesSaturday());
    }

    /**
     * Method that returns the string value of
     * the sunday minutes
     *
     * @return daily value (2h 55m)
     */
    @Bindable
    public String getSundayStringValue() {
        return getTimeValue(dailyLimit.getMinutesSunday());
    }

    /**
     * Method that tells which selected position is on the list selectable
     *
     * @return position of the selected option
     */
    @Bindable
    public Integer getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Method to set the selected position of the minutes warning
     *
     * @param selectedPosition Integer
     */
    public void setSelectedPosition(Integer selectedPosition) {
        this.selectedPosition = selectedPosition;

        notifyPropertyChanged(BR.selectedPosition);
    }

    /**
     * Get the time represented by minutes
     *
     * @param minutes minutes to convert
     * @return time (2h 35m) h is hour, m is minutes
     */
    public String getTimeValue(Integer minutes) {
        // With the acronyms from the string resources: null gives "-", 45 gives 45 plus the
        // minutes acronym, and 120 gives 2 plus the hours acronym. 175 gives 2 plus the hours
        // acronym, a space, then 55 plus the minutes acronym. Zero falls into the minutes-only
        // branch.
        if (minutes == null) {
            return "-";
        } else if (minutes < 60) {
            // For non-negative input below 60, minutes % 60 is the value itself.
            return minutes % 60 + OfftimeApp.get().getString(R.string.minutes_acronym_label);
        } else if (minutes % 60 == 0) {
            return minutes / 60 + OfftimeApp.get().getString(R.string.hours_acronym_label);
        } else {
            return minutes / 60 + OfftimeApp.get().getString(R.string.hours_acronym_label) + " " + minutes % 60 + OfftimeApp.get().getString(R.string.minutes_acronym_label);
        }
    }

    /**
     * Set the MainViewModel
     *
     * @param mainVM MainViewModel
     */
    public void setMainVM(MainViewModel mainVM) {
        this.mainVM = mainVM;
    }

    /**
     * Get the main viewmodel
     *
     * @return MainViewModel
     */
    public MainViewModel getMainVM() {
        return mainVM;
    }

    /**
     * Method to set the Interface of the model
     *
     * @param anInterface {@link EditDailyLimitInterface}
     */
    public void setInterface(EditDailyLimitInterface anInterface) {
        this.anInterface = anInterface;
    }

    /**
     * Getter to obtain the interface of the model
     *
     * @return {@link EditDailyLimitInterface}
     */
    public EditDailyLimitInterface getInterface() {
        return anInterface;
    }
}
