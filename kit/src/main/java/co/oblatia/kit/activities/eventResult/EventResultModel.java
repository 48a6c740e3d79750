/*
 * Holds the state for reviewing finished event statistics one at a time: the list, the index of
 * the shown entry and that entry, plus the success and interruption tag choices. setListadoStats
 * leads to setCurrent and then setCurrentEventStat, which passes the entry's blocked actions to
 * the adapter and asks the activity to resize the list. The bindable getters derive the title,
 * date, result text and arrow visibility from the index and entry, and notifyPropertyChanged tells
 * the layout which of them to re-read. The adapter and interface must be set before the stats for
 * that resize to happen.
 */
package co.oblatia.kit.activities.eventResult;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.ImageView;

import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;
import androidx.viewpager.widget.ViewPager;

import co.oblatia.kit.BR;
import co.oblatia.kit.R;
import co.oblatia.kit.activities.OfftimeApp;
import co.oblatia.kit.activities.main.fragments.stats.detail.adapter.BlockedActionExpandableAdapter;
import co.oblatia.kit.db.entities.EventStat;
import co.oblatia.kit.utils.AppSafePreferences;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class EventResultModel extends BaseObservable {

    String TAG = EventResultModel.class.getSimpleName();

    /**
     * Index into listadoStats of the event being shown; it is only changed through setCurrent,
     * which keeps it within the list bounds.
     */
    private int current = 0;

    private List<EventStat> listadoStats;
    private EventStat currentEventStat;
    private List<String> listadoTagExito;
    private List<String> listadoTagInterrupcion;

    private ViewPager pager;

    private BlockedActionExpandableAdapter adapterBlockedActions;

    private EventResultInterface eventResultInterface;

    public void setEventResultInterface(EventResultInterface eventResultInterface) {
        this.eventResultInterface = eventResultInterface;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {

        // An out-of-range index or an empty list keeps the old index and event, but the title and
        // date are still refreshed.
        if (this.listadoStats != null && !this.listadoStats.isEmpty() && this.listadoStats.size() > current && current >= 0)  {
            this.current = current;
            setCurrentEventStat(listadoStats.get(current));
        }

        notifyPropertyChanged(BR.textTitulo);
        notifyPropertyChanged(BR.textFecha);
    }

    @Bindable
    public String getTextTitulo() {
        if (currentEventStat == null) {
            return "";
        }

        // With several events the title is prefixed with a 1-based position; for example, current
        // 1 of 3 gives "2/3 " before the event name.
        if (this.listadoStats != null && this.listadoStats.size() > 1)
            return (this.current + 1) + "/" + this.listadoStats.size() + " " + currentEventStat.getNombreEvento();
        else if (this.listadoStats.size() == 1) {
            return currentEventStat.getNombreEvento();
        }
        else return "";
    }

    @Bindable
    public String getTextFecha() {
        if (currentEventStat == null) {
            return "";
        }

        // Only the second space-separated part of the end value is appended after the localized
        // "to" string.
        return currentEventStat.getFechaIni() + " " + OfftimeApp.get().getString(R.string.to)+ " " + currentEventStat.getFechaFin().split(" ")[1];
    }

    @Bindable
    public String getTextResultado() {
        if (currentEventStat == null) {
            return "";
        }

        String text = "";

        // Estado 0, 1 and 2 pick the failure, partial and success messages; any other value leaves
        // the text empty.
        switch (currentEventStat.getEstado()) {
            case 0:
                text = OfftimeApp.get().getString(R.string.you_did_not_get_it);
                break;
            case 1:
                text = OfftimeApp.get().getString(R.string.you_almost_got_it);
                break;
            case 2:
                text = OfftimeApp.get().getString(R.string.congratulations);
                break;
        }

        // The chosen message serves as a format string, filled with the stored logged-in name.
        return String.format(text, AppSafePreferences.getSafePreference("LOGGED_NAME"));
    }

    public List<EventStat> getListadoStats() {
        return listadoStats;
    }

    public void setListadoStats(List<EventStat> listadoStats) {
        this.listadoStats = listadoStats;
        // A non-empty list always starts at the first event; a null or empty one leaves the index
        // and current event unchanged.
        if (listadoStats != null && !listadoStats.isEmpty())
            setCurrent(0);
    }

    @Bindable
    public EventStat getCurrentEventStat() {
        return currentEventStat;
    }

    public void setCurrentEventStat(EventStat currentEventStat) {
        this.currentEventStat = currentEventStat;

        if (adapterBlockedActions != null) {
            //Pass to adapter the current event data
            adapterBlockedActions.setParentDataSource(currentEventStat.getBlockedActions());

            // The activity resizes the expandable list to fit the new event's blocked actions.
            eventResultInterface.recalculateScreenSize();
        }

        notifyPropertyChanged(BR.currentEventStat);
    }

    public List<String> getListadoTagInterrupcion() {
        return listadoTagInterrupcion;
    }

    public void setListadoTagInterrupcion(List<String> listadoTagInterrupcion) {

        // LinkedHashSet keeps insertion order and drops duplicates, so a stored tag equal to a
        // default appears once, at the default's position.
        Set<String> listSet = new LinkedHashSet<>();

        this.listadoTagInterrupcion = new ArrayList<>();

        //Fixed default tags first, then the stored ones
        listSet.add(OfftimeApp.get().getString(R.string.call_tag));
        listSet.add(OfftimeApp.get().getString(R.string.break_tag));
        listSet.addAll(listadoTagInterrupcion);

        this.listadoTagInterrupcion.clear();
        this.listadoTagInterrupcion.addAll(listSet);
    }

    public List<String> getListadoTagExito() {
        return listadoTagExito;
    }

    public void setListadoTagExito(List<String> listadoTagExito) {

        Set<String> listSet = new LinkedHashSet<>();
        this.listadoTagExito = new ArrayList<>();

        //Fixed default tags first, then the stored ones
        listSet.add(OfftimeApp.get().getString(R.string.hobby_tag));
        listSet.add(OfftimeApp.get().getString(R.string.work_tag));
        listSet.add(OfftimeApp.get().getString(R.string.study_tag));
        // Same ordering and de-duplication as the interruption tags, but with three defaults.
        listSet.addAll(listadoTagExito);

        this.listadoTagExito.clear();
        this.listadoTagExito.addAll(listSet);
    }

    public ViewPager getPager() {
        return pager;
    }

    public void setPager(ViewPager pager) {
        this.pager = pager;
    }

    public void updateTagData() {
        // Both tag lists are read from the database for the stored logged-in id on an io thread;
        // only a log line is written on the main thread afterwards.
        Observable.fromCallable(() ->{
            setListadoTagExito(OfftimeApp.get().getDB().eventStatDao().getTagExitoList(AppSafePreferences.getSafePreference("LOGGED_ID")));
            setListadoTagInterrupcion(OfftimeApp.get().getDB().eventStatDao().getTagInterrupcionList(AppSafePreferences.getSafePreference("LOGGED_ID")));

            return 0;
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
                result -> {
                    Log.d(TAG, "Tags act");
                }
        );
    }

    /**
     * Re-applies the current index so the entry now stored there is reloaded (it may differ after
     * a removal), then has the binding re-read the event and both arrow visibilities.
     */
    public void updateCurrentEvent() {
            setCurrent(getCurrent());
            notifyPropertyChanged(BR.currentEventStat);
            notifyPropertyChanged(BR.visibleLeft);
            notifyPropertyChanged(BR.visibleRight);
    }

    /**
     * Maps estado 0 and 1 to the failure and partial icons; 2 and any other value show the
     * complete icon.
     */
    public static void setImageDrawable(ImageView view, int estado) {

        Drawable drawable;

        switch (estado) {
            case 0:
                drawable = OfftimeApp.get().getDrawable(R.drawable.stat_failure);
                view.setImageDrawable(drawable);
                break;
            case 1:
                drawable = OfftimeApp.get().getDrawable(R.drawable.stat_partial);
                view.setImageDrawable(drawable);
                break;
            case 2:
                drawable = OfftimeApp.get().getDrawable(R.drawable.stat_complete);
                view.setImageDrawable(drawable);
                break;
            default:
                drawable = OfftimeApp.get().getDrawable(R.drawable.stat_complete);
                view.setImageDrawable(drawable);
                break;
        }
    }

    @Bindable
    public boolean getVisibleLeft() {
        return this.current != 0;
    }

    @Bindable
    public boolean getVisibleRight() {
        if (this.listadoStats == null) return false;

        // The right arrow is hidden only on the last entry, for example current 2 in a list of 3.
        return this.current +1 != this.listadoStats.size();
    }

    @Bindable
    public boolean getVisibleBtnSaveAll() {
        // Saving all at once is offered only when more than one event is listed.
        return this.listadoStats != null && this.listadoStats.size() > 1;
    }

    public void modifyCurrent(int i) {

        // Steps past either end are ignored; for example, current 2 of 3 with i = 1 gives 3, which
        // is not below 3.
        if (listadoStats != null && !listadoStats.isEmpty() && this.current+i >= 0 && this.current+i < this.listadoStats.size()) {
            setCurrent(this.getCurrent()+i);
        }

    }

    public BlockedActionExpandableAdapter getAdapterBlockedActions() {
        return adapterBlockedActions;
    }

    public void setAdapterBlockedActions(BlockedActionExpandableAdapter adapterBlockedActions) {
        this.adapterBlockedActions = adapterBlockedActions;
    }
}
