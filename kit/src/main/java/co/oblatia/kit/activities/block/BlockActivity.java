/*
 * Screen that shows an event's blocking progress, fed by BlockDeviceService broadcasts. It binds a
 * BlockModel held in a BlockViewModel to the layout, then fills that model from local broadcasts
 * carrying the event, its stat and progress, enabling the cancel button once data arrives.
 * Lifecycle callbacks keep the IS_BLOCK_SCREEN_ACTIVE preference and
 * BlockDeviceService.notifyActivityActive in step with visibility. When blocking ends, navigateEnd
 * stops the service, schedules the next event and clears the task into the main or result screen.
 * Blocking can end through the view model, or because no foreground service and no data appear
 * shortly after resuming.
 */
package co.oblatia.kit.activities.block;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.OfftimeApp;
import co.oblatia.kit.activities.eventResult.EventResultActivity;
import co.oblatia.kit.activities.main.MainActivity;
import co.oblatia.kit.blockingTools.BlockDeviceService;
import co.oblatia.kit.blockingTools.jobs.EventJobScheduler;
import co.oblatia.kit.databinding.ActivityBlockBinding;
import co.oblatia.kit.db.entities.Event;
import co.oblatia.kit.db.entities.EventStat;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class BlockActivity extends AppCompatActivity implements BlockInterface {

    ActivityBlockBinding binding;
    BlockViewModel blockVM;

    private final String TAG = "BlockActivity";


    /**
     * Updates the model from each broadcast on "co.oblatia.kit.services.receiver", which is
     * registered only between onResume and onPause. A missing int extra reads as 0 and a missing
     * boolean as false. The setters run in order inside one try, so a JSON error in the event
     * skips every later field and leaves the button disabled. The event is set first so that its
     * setter's permission check sees it.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String eventJson = bundle.getString("EVENT");
                String eventStatJson = bundle.getString("EVENT_STAT");
                int current_progress = bundle.getInt("BLOCKING_CURRENT_PROGRESS");
                int max_progress = bundle.getInt("BLOCKING_MAX_PROGRESS");
                String duration = bundle.getString("BLOCKING_DURATION");
                boolean finished = bundle.getBoolean("BLOCKING_FINISHED");

                try {


                    blockVM.getBlockModel().setEvent(Event.getFromJson(eventJson));
                    blockVM.getBlockModel().setMaxProgress(max_progress);
                    blockVM.getBlockModel().setCurrentProgress(current_progress);
                    blockVM.getBlockModel().setDurationString(duration);
                    blockVM.getBlockModel().setEventStat(EventStat.getFromJson(eventStatJson));
                    habilitarBoton();

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding must exist before the model is attached and before the progress bar or
        // button helpers touch its views.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_block);

        BlockModel model = new BlockModel();
        blockVM = ViewModelProviders.of(this).get(BlockViewModel.class);
        // setBlockModel also attaches the immediate-cancel long-click listener, which
        // loadUserConfig below replaces according to the stored unlock mode.
        blockVM.setBlockModel(model);
        binding.setBlockM(blockVM.getBlockModel());
        binding.setBlockVM(blockVM);

        binding.progressBar.setInterpolator(new LinearInterpolator());
        binding.progressBar.getProgressDrawable().setColorFilter(getColor(R.color.seekbar_progress), PorterDuff.Mode.SRC_IN);

        blockVM.loadUserConfig();
        // No event has arrived yet, so checkPermission returns false here; setEvent recomputes the
        // warning when the first broadcast lands.
        blockVM.getBlockModel().setShowPermissionWarning(blockVM.getBlockModel().checkPermission());
        OfftimeApp.get().getSP().edit().putBoolean("IS_BLOCK_SCREEN_ACTIVE", true).apply();

        // The cancel button stays disabled until a broadcast or the delayed check in onResume
        // enables it.
        deshabilitarBoton();
        BlockDeviceService.notifyActivityActive(true);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Disabled again on each resume so the button cannot be used before fresh state arrives.
        deshabilitarBoton();
        LocalBroadcastManager.getInstance(this).registerReceiver((receiver),
                new IntentFilter("co.oblatia.kit.services.receiver")
        );

        // Must be set before any long press runs deleteEventBD, whose result calls navigateEnd on
        // this interface.
        blockVM.setBlockInterface(this);

        OfftimeApp.get().getSP().edit().putBoolean("IS_BLOCK_SCREEN_ACTIVE", true).apply();


        try {

            BlockDeviceService.notifyActivityActive(true);

            // Give the service a moment to report its state before leaving the block screen
            Observable.fromCallable(() -> {
                Thread.sleep(2000);
                return 1;
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((i) -> {
                        habilitarBoton();
                        // After the delay, if the service is not running in the foreground and no
                        // broadcast has set an event or stat, there is nothing to show, so
                        // navigateEnd(false, null) leaves for MainActivity.
                        if (!isBlockDeviceRunning() && blockVM.getBlockModel().getEvent() == null && blockVM.getBlockModel().getEventStat() == null){            navigateEnd(false, null);
                        }
                    });
        } catch (Exception e) {

        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregisters the receiver registered in onResume, so updates arrive only while the screen
        // is resumed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        OfftimeApp.get().getSP().edit().putBoolean("BLOCK_SCREEN_ACTIVE", false).apply();
        deshabilitarBoton();
    }

    @Override
    protected void onDestroy() {
        OfftimeApp.get().getSP().edit().putBoolean("BLOCK_SCREEN_ACTIVE", false).apply();
        OfftimeApp.get().getSP().edit().putBoolean("IS_BLOCK_SCREEN_ACTIVE", false).apply();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        OfftimeApp.get().getSP().edit().putBoolean("IS_BLOCK_SCREEN_ACTIVE", true).apply();
        // onStart and onStop bracket visibility: the flag and notifyActivityActive are set true
        // here and false in onStop.
        BlockDeviceService.notifyActivityActive(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        OfftimeApp.get().getSP().edit().putBoolean("IS_BLOCK_SCREEN_ACTIVE", false).apply();
        BlockDeviceService.notifyActivityActive(false);
    }

    /**
     * Stops the service, drops the CURRENT_EVENT preference and schedules the next event before
     * leaving. A null list goes to MainActivity; a non-null list, even an empty one, goes to
     * EventResultActivity as JSON under "EVENT_STATS". If serialization fails, the result screen
     * still opens without that extra. The flags start a fresh task and clear the old one, so back
     * cannot return to this screen.
     */
    @Override
    public void navigateEnd(boolean moreThanMinStats, List<EventStat> eventStats) {
        stopService(new Intent(this, BlockDeviceService.class));
        OfftimeApp.get().getSP().edit().remove("CURRENT_EVENT").apply();
        EventJobScheduler.scheduleNextEvent();

        Intent intent = new Intent(this, MainActivity.class);

        if (eventStats != null) {
            intent = new Intent(this, EventResultActivity.class);
            ObjectMapper objectMapper = new ObjectMapper();

            try {
                intent.putExtra("EVENT_STATS", objectMapper.writeValueAsString(eventStats));
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
        }

        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }


    private void habilitarBoton(){
        try {
            binding.cancelBlockBtn.setEnabled(true);
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    private void deshabilitarBoton(){
        try {
            binding.cancelBlockBtn.setEnabled(false);
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Looks up BlockDeviceService among the running services and returns the foreground flag of
     * the first match. A service that is not listed, or that runs only in the background, counts
     * as not running.
     */
    private boolean isBlockDeviceRunning(){
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        boolean isRunning = false;

        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (BlockDeviceService.class.getName().equals(service.service.getClassName())) {
                isRunning = service.foreground;
                return isRunning;
            }
        }
        return isRunning;
    }

}
