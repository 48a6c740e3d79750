/*
 * Binding model for a day header: wraps a DateEventsItem and exposes its yyyy-MM-dd date rewritten
 * as a medium-length date in the device locale.
 */
package co.oblatia.kit.activities.main.fragments.programFragments.adapters.punctualEvents;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import co.oblatia.kit.BR;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ParentHolderModel extends BaseObservable {

    DateEventsItem dateEventsItem;

    public ParentHolderModel(DateEventsItem dateEventsItem) {
        this.dateEventsItem = dateEventsItem;
    }

    @Bindable
    public DateEventsItem getDateEventsItem() {
        return dateEventsItem;
    }

    public void setDateEventsItem(DateEventsItem dateEventsItem) {
        this.dateEventsItem = dateEventsItem;

        // dateLocale is derived from the item, so both properties must be signalled for bound
        // views to refresh.
        notifyPropertyChanged(BR.dateEventsItem);
        notifyPropertyChanged(BR.dateLocale);
    }

    @Bindable
    public String getDateLocale(){
        //return date in the format of the device language
        String datef = dateEventsItem.getDate();

        try {
            DateFormat dateParser = new SimpleDateFormat("yyyy-MM-dd");//date is saved in this format
            Date date = dateParser.parse(dateEventsItem.getDate());
            datef = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(date);
        } catch (ParseException e){
            // If the stored text does not parse, the raw date string is returned unchanged.
            e.printStackTrace();
        }

        return datef;
    }

}
