/*
 * Lets the user start a manual device block now. On a circular range slider the start thumb stays
 * on the current time and the end thumb picks the finish, while text views show start, end and the
 * duration between them. The real values live in view tags: startHour and endHour hold LocalTime
 * objects, and selectBlockTimeText holds the duration string. A Handler task refreshes the start
 * on each minute boundary; it is started from initComponentsOfftimeFragment and cancelled in
 * onStop. The block button turns these tags and the stored profile JSON into an Event, starts
 * BlockDeviceService and opens BlockActivity with the same JSON.
 */
package co.oblatia.kit.activities.main.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.OfftimeApp;
import co.oblatia.kit.activities.block.BlockActivity;
import co.oblatia.kit.activities.dialogs.blockingProfileBottomSheet.BlockingProfilesFragment;
import co.oblatia.kit.activities.main.MainViewModel;
import co.oblatia.kit.activities.permissionViewPager.PermisionViewpagerActivity;
import co.oblatia.kit.blockingTools.BlockDeviceService;
import co.oblatia.kit.customViews.CircularSliderRange;
import co.oblatia.kit.customViews.ThumbEvent;
import co.oblatia.kit.db.entities.BlockingProfile;
import co.oblatia.kit.db.entities.Event;
import co.oblatia.kit.utils.AppToast;
import co.oblatia.kit.utils.Utils;

import com.fasterxml.jackson.core.JsonProcessingException;

import org.joda.time.DateTime;
import org.joda.time.LocalTime;
import org.joda.time.Period;
import org.joda.time.PeriodType;

public class OfftimeFragment extends Fragment {

    private final String TAG = "OfftimeFragment";
    private TextView startHour, endHour, selectBlockTimeText, tvChangeBlockingProfile, tvCurrentProfile;
    private Button blockDeviceBtn;
    private BlockingProfilesFragment bsdFragment;
    private CircularSliderRange circularSeekBar;
    private MainViewModel mainViewModel;

    /**
     * Extra turn of 0 or 360 degrees, added to the end thumb's angle before it is converted to an
     * hour. It is 0 for ends from 03:00 to 14:59 and 360 for the other lap of the 12-hour dial.
     */
    private int acumulado = 0;

    /**
     * Handler que se actualiza con los minutos actuales
     */
    private Handler handlerUpdateInitialHour = new Handler();

    /**
     * Saber si el Handler se esta ejecutando
     */
    private boolean isHandlerUpdateInitialHourRunning = false;

    /**
     * Tiempo para actualizar la hora actual
     */
    private static final int TIME_TO_UPDATE_CURRENT_TIME = 60000; //60000 => 1 minuto

    /**
     * Milisegundos transcurridos del minuto actual al arrancar la actualización, para
     * sincronizar con el handler que se ejecuta cada minuto y actualiza la hora actual.
     */
    private static int TIME_SECONDS_SYNC = 0;


    public OfftimeFragment() {
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        mainViewModel = ViewModelProviders.of(getActivity()).get(MainViewModel.class);
        View view = inflater.inflate(R.layout.fragment_main_1_offtime, container, false);
        blockDeviceBtn = view.findViewById(R.id.blockDeviceBtn);
        circularSeekBar = view.findViewById(R.id.circularSeekBar);
        selectBlockTimeText = view.findViewById(R.id.selectBlockTimeText);
        startHour = view.findViewById(R.id.startHour);
        endHour = view.findViewById(R.id.endHour);
        tvChangeBlockingProfile = view.findViewById(R.id.tvChangeBlockingProfile);
        tvCurrentProfile = view.findViewById(R.id.tvCurrentProfile);

        // Fills the profile label before the view is returned. onViewCreated and onResume repeat
        // this, so the label follows any change to the stored profile.
        actualizaPerfil();
        
        // Uses the same one-click-per-second guard as the other screens, keeping the last accepted
        // elapsed-realtime in the button's tag.
        blockDeviceBtn.setOnClickListener((button) -> {
            long count = 0;
            if (button.getTag() != null)
                count = (long) button.getTag();
            if (SystemClock.elapsedRealtime() - count < 1000L)
                return;
            button.setTag(SystemClock.elapsedRealtime());
            blockDeviceBtnAction();
        });

        // Opens the profile bottom sheet with mode "MANUAl" and the stored SELECTED_PROFILE index.
        // That index is -1 when nothing is stored, which is also the value written for the
        // total-block profile.
        tvChangeBlockingProfile.setOnClickListener((profile) -> {
            bsdFragment = BlockingProfilesFragment.newInstance();
            Bundle bundleBSDialog = new Bundle();
            bundleBSDialog.putString("MODO", "MANUAl");
            bundleBSDialog.putInt("SELECTED", OfftimeApp.get().getSP().getInt("SELECTED_PROFILE", -1));
            bsdFragment.setArguments(bundleBSDialog);
            bsdFragment.show(getActivity().getSupportFragmentManager(), "BSDialog");
        });

        // Runs again from onResume, so both passes happen on first display; the running flag keeps
        // a single update chain.
        initComponentsOfftimeFragment();

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        actualizaPerfil();
        initComponentsOfftimeFragment();
    }

    /**
     * Shows the name of the profile stored as JSON under SELECTED_PROFILE_NAME. A missing or empty
     * entry is replaced by the total-block profile, saved with SELECTED_PROFILE -1 so that later
     * reads, blockDeviceBtnAction included, find it. JSON that fails to parse leaves the label as
     * it was.
     */
    private void actualizaPerfil() {

        BlockingProfile profileObject = null;

        SharedPreferences sp = OfftimeApp.get().getSP();
        String pr_json = sp.getString("SELECTED_PROFILE_NAME", null);
        if ((pr_json == null) || pr_json.isEmpty()) {
            String name = getString(R.string.total_block);
            profileObject = BlockingProfile.getTotalBlock();
            try {
                OfftimeApp.get().getSP().edit()
                        .putInt("SELECTED_PROFILE", -1)//tb
                        .putString("SELECTED_PROFILE_NAME", BlockingProfile.toJson(profileObject))
                        .apply();
            } catch (JsonProcessingException e) {
                e.printStackTrace();
            }
        } else {
            try {
                profileObject = BlockingProfile.getFromJson(pr_json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (profileObject != null)
            tvCurrentProfile.setText(profileObject.getProfileName());
    }

    @Override
    public void onViewCreated(View widget, Bundle savedInstanceState) {
        super.onViewCreated(widget, savedInstanceState);
        actualizaPerfil();
    }


    /**
     * Coloca posiciones por defecto en el selector y actualiza el texto
     * con las horas iniciales
     */
    private void initComponentsOfftimeFragment() {
        // Resets the duration to one hour. The tag starts as "01:00:00", while later
        // recalculations store it as unpadded hours:minutes such as "1:0".
        String hora = OfftimeApp.get().getApplicationContext().getString(R.string.hours_acronym_label) + " ";
        String minutos = OfftimeApp.get().getApplicationContext().getString(R.string.minutes_acronym_label);
        String cadena = "1" + hora + " 0" + minutos;
        selectBlockTimeText.setText(cadena);
        selectBlockTimeText.setTag("01:00:00");

        // This check and the one in startUpdateCurrentHour keep a single posting chain, even
        // though this method runs from both onCreateView and onResume.
        if (!isHandlerUpdateInitialHourRunning) {
            startUpdateCurrentHour();
        }

        circularSeekBar.setEnabled(false);
        blockDeviceBtn.setEnabled(false);

        LocalTime now = LocalTime.now();
        // Places the start thumb at the current time; onStartSliderMoved puts it back there
        // whenever the user drags it.
        circularSeekBar.setStartAngle(calculaAngulo(now));


        // Ends from 15:00 to 02:59 lie past the 3 o'clock seam and need an extra turn to convert
        // back to hours. This runs on every resume, so the turn is set rather than added.
        acumulado = (now.plusHours(1).getHourOfDay() >= 15 || now.plusHours(1).getHourOfDay() < 3) ? 360 : 0;
        // Sets the end one hour ahead. Its tag serves as the previous end that
        // convertirAnguloAHoraFinal compares against.
        circularSeekBar.setEndAngle(calculaAngulo(now.plusHours(1)));
        endHour.setText(now.plusHours(1).toString("HH:mm"));
        endHour.setTag(now.plusHours(1));

        circularSeekBar.setOnSliderRangeMovedListener(new CircularSliderRange.OnSliderRangeMovedListener() {
            @Override
            public void onStartSliderMoved(double value) {
                circularSeekBar.setStartAngle(calculaAngulo(LocalTime.now()));
            }

            @Override
            public void onEndSliderMoved(double value) {

                // Detects the end thumb crossing the 0/360 seam. Moving from 345–361 to -1–15 is a
                // forward crossing and adds a turn; the reverse removes one, with wrapping that
                // keeps acumulado at 0 or 360. With acumulado 0, previous 350 and value 5,
                // acumulado becomes 360 and the value converts to 15:10 instead of 03:10.
                if (value>-1 && value < 15 && circularSeekBar.getPreviousAngleEnd()<361 && circularSeekBar.getPreviousAngleEnd()>345){
                    acumulado = acumulado + 360;
                    if (acumulado>360){
                        acumulado=0;
                    }
                }else if (value>345 && value <361 && circularSeekBar.getPreviousAngleEnd()<15 && circularSeekBar.getPreviousAngleEnd()>-1){
                    acumulado = acumulado - 360;
                    if (acumulado<0){
                        acumulado=360;
                    }
                }
                convertirAnguloAHoraFinal(value);
            }

            @Override
            public void onStartSliderEvent(ThumbEvent event) {

            }

            @Override
            public void onEndSliderEvent(ThumbEvent event) {

            }
        });

        circularSeekBar.setEnabled(true);
        blockDeviceBtn.setEnabled(true);
    }

    /**
     * Comienza a actualizar la hora actual.
     */
    private void startUpdateCurrentHour() {
        // Runs the task at once, so the start time and duration are filled immediately. Started at
        // 10:20:37, the sync value is 37000 ms, so the first repost waits 23000 ms and lands on
        // 10:21:00.
        if (!isHandlerUpdateInitialHourRunning) {
            isHandlerUpdateInitialHourRunning = true;
            TIME_SECONDS_SYNC = LocalTime.now().getSecondOfMinute() * 1000;
            updateCurrentHourHandlerTask.run();
        }
    }

    /**
     * Detiene la actualización de la hora actual y cancela el scheduler que se esta ejecutando
     */
    private void stopUpdateCurrentHour() {
        if (isHandlerUpdateInitialHourRunning) {
            isHandlerUpdateInitialHourRunning = false;
            // Removing the pending post ends the chain. Clearing the flag lets the next
            // initComponentsOfftimeFragment start a new one.
            handlerUpdateInitialHour.removeCallbacks(updateCurrentHourHandlerTask);
        }
    }

    /**
     * Task que actualiza la hora actual y llama al metodo updateCurrentHour()
     * para actualizar el texto y selector
     */
    private Runnable updateCurrentHourHandlerTask = new Runnable() {
        @Override
        public void run() {
            // Reschedules itself. The first delay is shortened by the sync offset, which is then
            // zeroed, so every later tick waits a full 60000 ms.
            handlerUpdateInitialHour.postDelayed(updateCurrentHourHandlerTask,
                    (TIME_TO_UPDATE_CURRENT_TIME - TIME_SECONDS_SYNC));
            TIME_SECONDS_SYNC = 0;
            updateCurrentHour();
        }
    };


    /**
     * Maps a time onto the 12-hour dial with 0 degrees at 3 o'clock: 30 degrees per hour, 0.5 per
     * minute, minus 90. 10:30 gives 225 and 01:00 gives -60. 16:00 gives 390, reduced to 30 (the
     * same as 04:00), while 15:00 gives exactly 360, which is kept. A failure such as a null time
     * returns 0.
     */
    private double calculaAngulo(LocalTime localTime) {
        try {
            double minutos = localTime.getMinuteOfHour();
            double horas = localTime.getHourOfDay();
            double n = ((horas * 30) + (minutos * 0.5)) - 90;
            if (n > 360) {
                return n - 360;
            }
            return n;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Convierte el valor de grados del selector a horas y luego al formato
     * HH:mm y lo actualiza a su respectivo Textview endHour
     *
     * @param value grado en el selector
     */

    private void convertirAnguloAHoraFinal(double value) {
        // Turns the slider angle back into a time: it undoes the -90 offset of calculaAngulo, adds
        // the lap, then takes 30 degrees per hour and 0.5 per minute.
        double angle = value;
         angle = angle + 90;

        try {
            angle = angle + acumulado;
            // Value 100 with acumulado 0 gives 190, so 6 hours and (190-180)/0.5 = 20 minutes,
            // 06:20; with acumulado 360 it gives 550, which is 18:20. Value 330 on the second lap
            // gives 780, hour 26, which wraps below to 02:00.
            int hour = (int) (angle / 30);
            int minute = (int) ((angle - (hour * 30)) / 0.5);
            if (hour >= 24)
                hour = hour - 24;

            if (endHour.getTag() != null) {
                LocalTime viejo = (LocalTime) endHour.getTag();
                // Corrects a lap the seam check missed. An old end of 13:00–16:59 with a new hour
                // of 1–4 moves to 13–16 on the second lap, so old 14:00 and new 02:10 become
                // 14:10. An old end of 01:00–04:59 with a new hour of 13–16 moves back 12 hours to
                // the first lap.
                if ((viejo.getHourOfDay() >= 13 && viejo.getHourOfDay() < 17) && hour < 5 && hour >= 1) {
                    acumulado = 360;
                    hour = hour + 12;
                }

                if ((viejo.getHourOfDay() >= 1 && viejo.getHourOfDay() < 5) && hour < 17 && hour >= 13) {
                    acumulado = 0;
                    hour = hour - 12;
                }
            }

            // Makes any negative hour or minute positive before it reaches withHourOfDay and
            // withMinuteOfHour, which reject negative values.
            hour = Math.abs(hour);
            minute = Math.abs(minute);

            LocalTime aux = LocalTime.now().withHourOfDay(hour).withMinuteOfHour(minute);
            endHour.setText(aux.toString("HH:mm"));
            endHour.setTag(aux);
            // Start seconds go to 0 and end seconds to 59, so the duration counts whole minutes
            // despite leftover millis. For example, 10:15:00.700 to 11:15:59.200 is 1h 0m 58.5s
            // and shows as 1h 0m, whereas ending at second 0 would show 0h 59m.
            DateTime initialDateTime = ((LocalTime) startHour.getTag()).toDateTimeToday().withSecondOfMinute(0);
            DateTime finalDateTime = aux.toDateTimeToday().withSecondOfMinute(59);
            // An end earlier than the start lies past midnight, so it moves to tomorrow: start
            // 22:00 and end 01:30 give 3h 30m.
            if (initialDateTime.isAfter(finalDateTime)) {
                finalDateTime = finalDateTime.plusDays(1);
            }

            Period period = new Period(initialDateTime, finalDateTime, PeriodType.standard());

            String hora = OfftimeApp.get().getApplicationContext().getString(R.string.hours_acronym_label) + " ";
            String minutos = OfftimeApp.get().getApplicationContext().getString(R.string.minutes_acronym_label);

            period = period.withSeconds(0);

            hora = period.getHours() + hora;
            minutos = " " + period.getMinutes() + minutos;

            String cadena = hora + minutos;
            selectBlockTimeText.setText(cadena);
            // Stored unpadded, for example "3:5" for 3h 5m; blockDeviceBtnAction copies it into
            // the event's duration.
            selectBlockTimeText.setTag((period.getHours()) + ":" + (period.getMinutes()));

        } catch (Exception e) {
            // On a failure, such as a start tag that is still null, the end text shows "-" and its
            // tag keeps whatever was last stored.
            e.printStackTrace();
            endHour.setText("-");
        }
    }




    /**
     * Actualiza la hora actual con la minuto exacto actual.
     */
    private void updateCurrentHour() {
        LocalTime now = LocalTime.now();
        String aux;
        aux = now.toString("HH:mm");
        // Read before it is overwritten, so the overnight test below can compare the old start
        // with the new one.
        LocalTime previous = (LocalTime) startHour.getTag();
        startHour.setText(aux);
        startHour.setTag(now);
        circularSeekBar.setStartAngle(calculaAngulo(LocalTime.now()));
        try {
            if (endHour.getTag() != null) {
                LocalTime endHourLocalTime = (LocalTime) endHour.getTag();
                // An end already before the previous start, without the clock passing midnight,
                // lies on the next day.
                boolean overnight = previous != null && !now.isBefore(previous) && endHourLocalTime.isBefore(previous);
                // A same-day end less than a minute after now is pushed to now plus one minute,
                // which keeps the duration positive: now 10:20 with end 10:20 gives 10:21.
                if (!overnight && endHourLocalTime.isBefore(now.plusMinutes(1))) {
                    endHourLocalTime = now.plusMinutes(1);
                    circularSeekBar.setEndAngle(calculaAngulo(endHourLocalTime));
                    endHour.setText(endHourLocalTime.toString("HH:mm"));
                    endHour.setTag(endHourLocalTime);
                }

                // The overnight case needs DateTimes because a LocalTime period cannot cross
                // midnight: previous 22:10, now 22:11 and end 01:00 give 2h 49m. Once the clock
                // wraps, previous 23:59 and now 00:00 fail the test, and the end counts as the
                // same day.
                Period period = overnight
                        ? new Period(now.toDateTimeToday(), endHourLocalTime.toDateTimeToday().plusDays(1), PeriodType.standard())
                        : new Period(now, endHourLocalTime, PeriodType.standard());

                String hora = OfftimeApp.get().getApplicationContext().getString(R.string.hours_acronym_label) + " ";
                String minutos = OfftimeApp.get().getApplicationContext().getString(R.string.minutes_acronym_label);
                // Drops the seconds from the display: 10:20:30 to 11:00:00 is 39m 30s and shows as
                // 0h 39m.
                period = period.withSeconds(0);

                hora = period.getHours() + hora;
                minutos = " " + period.getMinutes() + minutos;

                String cadena = hora + minutos;

                selectBlockTimeText.setText(cadena);
                selectBlockTimeText.setTag((period.getHours()) + ":" + (period.getMinutes()));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Comprueba que se cumplan los permisos necesarios para
     * bloquear el teléfono. En caso contrario abre la pantalla de permisos.
     */
    private void blockDeviceBtnAction() {
        // Continues when Utils.hasPermissions passes or when the HAS_CHECKED_PERMISSIONS user
        // preference is set; otherwise only the permission screen opens.
        boolean hasCheckedPermissions = OfftimeApp.get().getUserSP().getBoolean("HAS_CHECKED_PERMISSIONS", false);

        if (Utils.hasPermissions(getActivity()) || hasCheckedPermissions) {

            LocalTime is = (LocalTime) startHour.getTag();
            LocalTime es = (LocalTime) endHour.getTag();
            // Comparing the texts as well catches a start and end in the same minute: 10:20:05 and
            // 10:20:40 differ as LocalTime objects but both read 10:20.
            if (is.equals(es) || startHour.getText().equals(endHour.getText())){
                AppToast.showAppToast(R.string.duration_label_not_zero, false);
                return;
            }

            Event e = new Event();
            // The event's start date is today at midnight. The actual times travel as the HH:mm
            // label texts.
            String dataStart = DateTime.now().withHourOfDay(0).withMinuteOfHour(0).withSecondOfMinute(0).toString("yyyy-MM-dd HH:mm:ss");
            e.setDateStart(dataStart);
            BlockingProfile prof = null;
            SharedPreferences sp = OfftimeApp.get().getSP();
            String pr_json = sp.getString("SELECTED_PROFILE_NAME", null);
            // Uses the same lookup as actualizaPerfil, except that JSON which fails to parse also
            // falls back to the total-block profile.
            if ((pr_json == null) || pr_json.isEmpty()) {
                prof = BlockingProfile.getTotalBlock();
            } else {
                try {
                    prof = BlockingProfile.getFromJson(pr_json);
                } catch (Exception ee) {
                    ee.printStackTrace();
                    prof = BlockingProfile.getTotalBlock();
                }
            }

            e.setBlockingProfile(prof);
            e.setDevice(OfftimeApp.get().getMobileDevice());
            e.setAdmin(true);
            e.setName(getString(R.string.offtime_manual));
            e.setEnabled(true);
            e.setUser(mainViewModel.getMainModel().getLoggedUser());
            e.setWeekDays(null);
            e.setTimeStart(startHour.getText().toString());
            e.setTimeEnd(endHour.getText().toString());
            e.setDuration(selectBlockTimeText.getTag().toString());
            // Enviar a la pantalla de bloqueo

            String eventoJson = null;
            try {
                eventoJson = Event.toJson(e);
            } catch (JsonProcessingException ex) {
                ex.printStackTrace();
                // If the event cannot be serialized, neither the service nor the block screen is
                // started.
                return;
            }

            // The same JSON goes to the foreground service and to BlockActivity. The service also
            // gets the current instant, with seconds, as dd/MM/yyyy HH:mm:ss.
            Intent serviceIntent = new Intent(getActivity(), BlockDeviceService.class);
            serviceIntent.putExtra("EVENT", eventoJson);
            serviceIntent.putExtra("EVENT_START_DATE", DateTime.now().toString("dd/MM/yyyy HH:mm:ss"));

            // Envia el intent al servicio para bloquear el equipo.
            ContextCompat.startForegroundService(getActivity(), serviceIntent);

            // Abre BlockActivity con el evento
            Intent blockIntent = new Intent(getActivity(), BlockActivity.class);
            blockIntent.putExtra("EVENT", eventoJson);
            getActivity().startActivity(blockIntent);

        } else {
            Intent intent = new Intent(getActivity(), PermisionViewpagerActivity.class);
            getActivity().startActivity(intent);
            return;
        }
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        // Stops the minute updates while the screen is not visible; onResume restarts them through
        // initComponentsOfftimeFragment with a fresh start time.
        stopUpdateCurrentHour();
        super.onStop();
    }

    @Override
    public void onDestroy() {
        if (isHandlerUpdateInitialHourRunning) {
            stopUpdateCurrentHour();
        }
        super.onDestroy();
    }

    /**
     * Sets the profile label from outside. An exception, for example when this is called before
     * onCreateView has found the view, is caught and printed.
     */
    public void changeProfileText(String textoperfil) {
        try {
            tvCurrentProfile.setText(textoperfil);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
