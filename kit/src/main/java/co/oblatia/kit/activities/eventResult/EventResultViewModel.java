/*
 * Handles the rating screen's clicks through data binding: picking success and interruption tags,
 * paging left and right, and saving one or all events. Paging and tag choices change
 * EventResultModel and then call updateCurrentEvent so the layout re-reads its bindings. Saves
 * mark events as rated and write them through the event stat DAO on an io thread. Then, on the
 * main thread, they remove the CURRENT_EVENT preference and either move to the next event or
 * report through the interface that rating is finished. The model and the interface must both be
 * set before any listener fires.
 */
package co.oblatia.kit.activities.eventResult;

import android.app.Application;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.AndroidViewModel;

import co.oblatia.kit.activities.OfftimeApp;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class EventResultViewModel extends AndroidViewModel {

    private String TAG = EventResultViewModel.class.getSimpleName();
    private EventResultModel eventResultModel;
    private EventResultInterface eventResultInterface;

    public EventResultViewModel(Application application) {
        super(application);
    }

    public EventResultModel getEventResultModel() {
        return eventResultModel;
    }

    public void setEventResultModel(EventResultModel eventResultModel) {
        this.eventResultModel = eventResultModel;
    }

    public View.OnClickListener onClickTagExito() {
        return view -> {
            // Until the background tag load has set the list, it is null and the click does
            // nothing.
            if (eventResultModel.getListadoTagExito() != null && !eventResultModel.getListadoTagExito().isEmpty()) {
                String[] data = eventResultModel.getListadoTagExito().toArray(new String[0]);
                AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                builder.setItems(data, (dialog, which) -> {
                    // which is the index of the tapped item, so data[which] is the chosen tag
                    // text.
                    eventResultModel.getCurrentEventStat().setTagExito(data[which]);
                    eventResultModel.updateCurrentEvent();

                });
                builder.show();
            }
        };
    }

    public View.OnClickListener onClickTagInterrupcion() {
        return view -> {
            if (eventResultModel.getListadoTagInterrupcion() != null && !eventResultModel.getListadoTagInterrupcion().isEmpty()) {
                String[] data = eventResultModel.getListadoTagInterrupcion().toArray(new String[0]);
                AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                builder.setItems(data, (dialog, which) -> {
                    eventResultModel.getCurrentEventStat().setTagInterrupcion(data[which]);
                    eventResultModel.updateCurrentEvent();
                });
                builder.show();
            }
        };
    }


    public View.OnClickListener onClickSaveCurrent() {
        return view -> saveCurrentEventStatBD();
    }

    public View.OnClickListener onClickSaveAll() {
        return view -> saveAllBD();
    }

    public View.OnClickListener onClickRight() {
        return view -> {
            // modifyCurrent ignores steps past either end, and updateCurrentEvent then refreshes
            // the event and the arrow visibilities.
            eventResultModel.modifyCurrent(1);
            eventResultModel.updateCurrentEvent();
        };
    }

    public View.OnClickListener onClickLeft() {
        return view -> {
            eventResultModel.modifyCurrent(-1);
            eventResultModel.updateCurrentEvent();
        };
    }

    public void saveAllBD(){

        if (getEventResultModel().getListadoStats() != null && !getEventResultModel().getListadoStats().isEmpty()) {
            Observable.fromCallable(()-> {
                // Every listed event is marked rated before the whole list is inserted in one
                // call.
                eventResultModel.getListadoStats().forEach(eventStat1 -> {eventStat1.setRated(true);
                });

                return OfftimeApp.get().getDB().eventStatDao().insertAll(getEventResultModel().getListadoStats());
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                            ids -> {
                                OfftimeApp.get().getSP().edit().remove("CURRENT_EVENT").apply();
                                eventResultInterface.allEventsRated();
                            }
                    );
        }
        else {
            // With nothing to save, the screen finishes right away.
            eventResultInterface.allEventsRated();
        }
    }

    public void saveCurrentEventStatBD() {

        // Without a current event there is nothing to insert, so it goes straight to removing it
        // or finishing.
        if (getEventResultModel().getCurrentEventStat() == null) {
            removeCurrent();
            return;
        }

        Observable.fromCallable(()-> {
            eventResultModel.getCurrentEventStat().setRated(true);
            return OfftimeApp.get().getDB().eventStatDao().insert(getEventResultModel().getCurrentEventStat());
        })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
        id -> {
            OfftimeApp.get().getSP().edit().remove("CURRENT_EVENT").apply();
            // The preference is removed even when the insert returned null, but the list only
            // advances on a non-null id.
            if (id != null) {
                removeCurrent();
            }
        }
        );

    }

    private void removeCurrent() {

        // A null list, or one holding only the just-saved event, means every event is rated.
        if (getEventResultModel().getListadoStats() == null || getEventResultModel().getListadoStats().size() <= 1) {
            eventResultInterface.allEventsRated();
            return;
        }

        getEventResultModel().getListadoStats().remove(getEventResultModel().getCurrent());

        if(getEventResultModel().getListadoStats().size() == 0) {
            eventResultInterface.allEventsRated();
        }
        else {

            // Removing shifts later entries down one place. If the last entry was removed, the
            // index is pulled back; for example, 3 events with current 2 leave 2 events and
            // current 1.
            if (getEventResultModel().getCurrent() >= getEventResultModel().getListadoStats().size()) {
                getEventResultModel().setCurrent(getEventResultModel().getListadoStats().size()-1);
            }

            if (getEventResultModel().getCurrentEventStat() == null)
                getEventResultModel().setCurrent(getEventResultModel().getListadoStats().size()-1);
            else {
                // Otherwise the same index now points at the following event, which
                // updateCurrentEvent reloads.
                getEventResultModel().updateCurrentEvent();
            }

        }
    }


    public void setEventResultInterface(EventResultInterface eventResultInterface) {
        this.eventResultInterface = eventResultInterface;
    }

    public EventResultInterface getEventResultInterface() {
        return eventResultInterface;
    }
}
