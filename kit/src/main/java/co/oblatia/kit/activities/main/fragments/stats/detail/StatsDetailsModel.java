/*
 * Observable data for the statistics detail screen: holds one EventStat, turns it into title, date
 * range and result texts for binding, and owns the blocked-action adapter that setEventStat fills.
 * Each text getter returns an empty string while no stat is set.
 */
package co.oblatia.kit.activities.main.fragments.stats.detail;

import android.widget.ImageView;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.OfftimeApp;
import co.oblatia.kit.activities.main.fragments.stats.detail.adapter.BlockedActionExpandableAdapter;
import co.oblatia.kit.db.entities.EventStat;
import co.oblatia.kit.utils.AppSafePreferences;

public class StatsDetailsModel extends BaseObservable {

    String TAG = "StatsModel";

    private EventStat eventStat;
    private BlockedActionExpandableAdapter adapterBlockedActions;

    public EventStat getEventStat() {
        return eventStat;
    }

    public void setEventStat(EventStat eventStat) {
        this.eventStat = eventStat;

        // No property change is signalled here, so bound texts pick up the stat only when the
        // model is bound after this call, as the fragment does.
        if (adapterBlockedActions !=null)
            adapterBlockedActions.setParentDataSource(eventStat.getBlockedActions());
    }

    @Bindable
    public String getTextTitulo(){

        if (eventStat==null)
            return "";

        return eventStat.getNombreEvento();
    }

    @Bindable
    public String getTextFecha(){

        if (eventStat==null)
            return "";


        // Start value as stored, the R.string.to text, then the part of the end value after its
        // first space; e.g. start "yyyy-MM-dd 12:00" and end "yyyy-MM-dd 15:00" give "yyyy-MM-dd
        // 12:00", the to text, and "15:00".
        String output = eventStat.getFechaIni() + " " + OfftimeApp.get().getString(R.string.to) + " " + eventStat.getFechaFin().split(" ")[1];

        //8 de octubre 12:00 a 15:00
        return output;
    }

    @Bindable
    public String getTextResultado(){

        if (eventStat==null)
            return "";

        String str = "";

        // States 0, 1 and 2 pick the failure, partial and success messages; any other value leaves
        // an empty format string.
        switch (eventStat.getEstado()){
            case 0:str = OfftimeApp.get().getString(R.string.you_did_not_get_it);
                break;
            case 1:str = OfftimeApp.get().getString(R.string.you_almost_got_it);
                break;
            case 2:str = OfftimeApp.get().getString(R.string.congratulations);
                break;
        }

        // The chosen string's %s is filled with the logged user's name.
        return String.format(str, /* %s*/AppSafePreferences.getSafePreference("LOGGED_NAME"));
    }

    public static void setImageDrawable(ImageView imageView, int estado){

        switch (estado){
            case 0: imageView.setImageDrawable(OfftimeApp.get().getDrawable(R.drawable.stat_failure));
                break;
            case 1:imageView.setImageDrawable(OfftimeApp.get().getDrawable(R.drawable.stat_partial));
                break;
            case 2: imageView.setImageDrawable(OfftimeApp.get().getDrawable(R.drawable.stat_complete));
                break;
            // Unknown states show the completed image, the same as state 2.
            default:imageView.setImageDrawable(OfftimeApp.get().getDrawable(R.drawable.stat_complete));
                break;
        }

    }

    public void setAdapterBlockedActions(BlockedActionExpandableAdapter adapterBlockedActions) {
        this.adapterBlockedActions = adapterBlockedActions;
    }

    public BlockedActionExpandableAdapter getAdapterBlockedActions() {
        return adapterBlockedActions;
    }
}
