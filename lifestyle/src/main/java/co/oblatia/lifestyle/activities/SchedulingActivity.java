/*
 * Shows the user's recurring schedules in a list and lets them add, edit and delete them through
 * an editing dialog. onResume loads the schedules on a background task and passes them to
 * setSchedules, which refills scheduleAdapter. update then sorts the list, switches between the
 * list and the empty view, and hides the add button once there are seven schedules.
 * showScheduleDialog reads the time pickers, day toggles and profile spinner; saving goes through
 * saveScheduleFromDialog, then an optional conflict dialog, then saveSchedule. Every change ends
 * with ProfileScheduler.scheduleNextIncoming. The fields saveButton and dayToggleListener are
 * reassigned each time a dialog opens.
 */
package co.oblatia.lifestyle.activities;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.ToggleButton;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.activities.base.BaseActivity;
import co.oblatia.lifestyle.core.other.analytics.AnalyticsFactory;
import co.oblatia.lifestyle.core.profile.Profile;
import co.oblatia.lifestyle.core.profile.ProfileProvider;
import co.oblatia.lifestyle.core.schedule.ProfileScheduler;
import co.oblatia.lifestyle.core.schedule.RecurringSchedule;
import co.oblatia.lifestyle.core.util.Log;
import co.oblatia.lifestyle.core.util.Util;
import co.oblatia.lifestyle.views.BlockInfoPopUpBuilder;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;

/**
 * The {@code SchedulingActivity} class is responsible for showing the advanced scheduling
 * dialogs, as well as actually interacting with {@link RecurringSchedule}s.
 */
public class SchedulingActivity extends BaseActivity {

  protected static final String TAG = "SchedulingActivity";
  /**
   * Toggle ids from Monday to Sunday. Index i is paired with RecurringSchedule.Day.values()[i] in
   * getDialogDays and in the edit prefill, so this order has to follow that enum's order.
   */
  private final int[] DAY_BUTTONS = new int[]{R.id.day_mo, R.id.day_tu, R.id.day_we, R.id.day_th, R.id.day_fr, R.id.day_sa, R.id.day_su };
  /**
   * update hides the add button and removes its listener once the adapter holds this many
   * schedules or more.
   */
  private static final int MAX_NUM_SCHEDULES = 7;
  private ScheduleAdapter scheduleAdapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_scheduling);

    setToolbar(R.id.toolbar, R.string.activity_scheduling_title);
    this.scheduleAdapter = new ScheduleAdapter(SchedulingActivity.this, new ArrayList<RecurringSchedule>());
    ListView schedulesList = (ListView) findViewById(R.id.schedules_list);
    schedulesList.setAdapter(scheduleAdapter);

  }

  /**
   * Orders schedules by the first entry of their day list, then by start time. Sunday is mapped to
   * Integer.MAX_VALUE so it sorts last. Example: Monday (Calendar.MONDAY, 2) against Sunday gives
   * 2 - MAX_VALUE, which is negative, so Monday comes first. Each schedule needs at least one day,
   * because get(0) on an empty list throws.
   */
  private Comparator scheduleComparator = new Comparator<RecurringSchedule>() {

    public int compare(RecurringSchedule s1, RecurringSchedule s2) {
      // days
      int day1 = s1.getDays().get(0).calendarDay;
      if (day1 == Calendar.SUNDAY) {
        day1 = Integer.MAX_VALUE;
      }
      int day2 = s2.getDays().get(0).calendarDay;
      if (day2 == Calendar.SUNDAY) {
        day2 = Integer.MAX_VALUE;
      }
      if (day1 != day2) {
        return day1 - day2;
      }

      // start time
      return (int) Math.signum(s1.getStartTime() - s2.getStartTime());
    }
  };

  /**
   * A null rs opens an empty dialog for a new schedule. Otherwise the dialog is prefilled from rs
   * and shows a delete button. The view is inflated without a parent because the AlertDialog
   * supplies the container.
   */
  @SuppressLint("InflateParams")
  private void showScheduleDialog(final RecurringSchedule rs) {
    final ProfileProvider pp = ProfileProvider.getInstance();

    // A copy of the profiles backs the spinner and is later searched to preselect the profile of
    // rs.
    final List<Profile> profileList = new ArrayList<>(pp.getProfiles());
    final LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    final View dialogView = inflater.inflate(R.layout.dlg_schedule_editing, null);
    final AlertDialog dialog;

    final Spinner profileSpinner = (Spinner) dialogView.findViewById(R.id.scheduled_profile);
    ArrayAdapter<Profile> adapter = new ArrayAdapter<>(this, R.layout.profile_spinner_item, profileList);
    profileSpinner.setAdapter(adapter);

    final TextView startTimeLabel = (TextView) dialogView.findViewById(R.id.schedule_start_time_value);
    final TextView endTimeLabel = (TextView) dialogView.findViewById(R.id.schedule_end_time_value);
    final TimePicker startTimePicker = (TimePicker) dialogView.findViewById(R.id.startTimePicker);
    final TimePicker endTimePicker = (TimePicker) dialogView.findViewById(R.id.endTimePicker);

    //Helper function for showing the profile information view.
    dialogView.findViewById(R.id.rs_profile_info).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        BlockInfoPopUpBuilder bipub = new BlockInfoPopUpBuilder(v.getContext());
        // The popup describes whichever profile the spinner currently has selected, not the one
        // stored in rs.
        final Profile profile = (Profile) profileSpinner.getSelectedItem();
        bipub.build((profile)).show();
      }
    });

    // set 24h mode
    final boolean is24Hour = android.text.format.DateFormat.is24HourFormat(this);
    startTimePicker.setIs24HourView(is24Hour);
    endTimePicker.setIs24HourView(is24Hour);

    //Sets up the text labels that show the blocking hours.
    final TimePicker.OnTimeChangedListener timeListener = new TimePicker.OnTimeChangedListener() {
      // Both labels are rebuilt from both pickers, with the picker that fired supplying the new
      // values. plusOne marks an end on the next day when start is at or after end in minutes
      // since midnight. Example: 22:00 (1320) to 06:00 (360) shows "+1", and equal times also
      // count as +1.
      public void onTimeChanged(TimePicker view, int hours, int minutes) {
        int endHours = (view == endTimePicker) ? hours : endTimePicker.getCurrentHour();
        int endMinutes = (view == endTimePicker) ? minutes : endTimePicker.getCurrentMinute();
        int startHours = (view == startTimePicker) ? hours : startTimePicker.getCurrentHour();
        int startMinutes = (view == startTimePicker) ? minutes : startTimePicker.getCurrentMinute();
        boolean plusOne = startHours * 60 + startMinutes >= endHours * 60 + endMinutes;

        Context ctx = SchedulingActivity.this;
        boolean is24hr = android.text.format.DateFormat.is24HourFormat(ctx);
        String startPostfix = "";
        String endPostfix = "";
        // In 12-hour mode an hour of 12 or more loses 12 and gets " pm", so 15:05 shows " 3:05 pm". Any
        // other hour gets " am", and hour 0 then shows as 12.
        if (!is24hr) {
          if (startHours >= 12) {
            startHours -= 12;
            startPostfix = " pm";
          } else {
            startPostfix = " am";
          }
          if (startHours == 0) {
            startHours = 12;
          }
          if (endHours >= 12) {
            endHours -= 12;
            endPostfix = " pm";
          } else {
            endPostfix = " am";
          }
          if (endHours == 0) {
            endHours = 12;
          }
        }

        // The start label changes only when the start picker fired. The end label is rewritten
        // every time because its "+1" suffix depends on both times.
        if (view == startTimePicker) {
          // "%2d" pads a one-digit hour with a leading space; "%02d" keeps minutes at two digits.
          startTimeLabel.setText(String.format("%2d:%02d%s", startHours, startMinutes, startPostfix));
        }
        endTimeLabel.setText(String.format("%2d:%02d%s%s", endHours, endMinutes, endPostfix, plusOne ? " +1" : ""));
      }
    };
    startTimePicker.setOnTimeChangedListener(timeListener);
    endTimePicker.setOnTimeChangedListener(timeListener);

    //Set up the onClick handlers.
    dialogView.findViewById(R.id.schedule_start_time_line).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Opening one picker hides the other, and tapping the same line again hides it.
        endTimePicker.setVisibility(View.GONE);
        startTimePicker.setVisibility(startTimePicker.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
      }
    });
    dialogView.findViewById(R.id.schedule_end_time_line).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        startTimePicker.setVisibility(View.GONE);
        endTimePicker.setVisibility(endTimePicker.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
      }
    });
    // A tap anywhere else in the dialog hides both pickers.
    dialogView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        endTimePicker.setVisibility(View.GONE);
        startTimePicker.setVisibility(View.GONE);
      }
    });

    dialog = new AlertDialog.Builder(this)
            .setView(dialogView)
            .create();

    // Stored in a field so dayToggleListener can reach it. It stays disabled until at least one
    // day is checked.
    saveButton = (Button) dialogView.findViewById(R.id.schedule_save_button);
    saveButton.setEnabled(false);
    saveButton.setOnClickListener(new View.OnClickListener() {

      public void onClick(View buttonView) {
        Log.d(TAG, "onClick save");
        // A false result means a conflict dialog was shown or saving threw, so the editing dialog
        // stays open.
        boolean saved = saveScheduleFromDialog(dialog, rs, false);

        if (saved) {
          dialog.dismiss();
        }
      }
    });

    // A fresh listener per dialog, so the checked-day count starts at zero
    dayToggleListener = new CompoundButton.OnCheckedChangeListener() {

      // Counts the currently checked toggles. Because the listener is attached before the prefill
      // loop, each day checked from rs also counts, which enables save for an existing schedule.
      private int dayCount = 0;

      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Log.d(TAG, "dayCount " + dayCount);
        dayCount += isChecked ? 1 : -1;
        saveButton.setEnabled(dayCount > 0);
      }
    };
    // The listener must be attached before the prefill further down, or the prefilled days would
    // not be counted.
    for (int i = 0; i < DAY_BUTTONS.length; i++) {
      ToggleButton tb = (ToggleButton) dialogView.findViewById(DAY_BUTTONS[i]);
      tb.setOnCheckedChangeListener(dayToggleListener);
    }

    // A new schedule defaults to now until one hour later. add wraps past midnight, so 23:40 gives
    // an end of 00:40.
    Calendar now = Calendar.getInstance();
    int startHour = rs == null ? now.get(Calendar.HOUR_OF_DAY) : rs.getStartHour();
    int startMinute = rs == null ? now.get(Calendar.MINUTE) : rs.getStartMinute();
    now.add(Calendar.HOUR_OF_DAY, 1);
    int endHour = rs == null ? now.get(Calendar.HOUR_OF_DAY) : rs.getEndHour();
    int endMinute = rs == null ? now.get(Calendar.MINUTE) : rs.getEndMinute();
    final int initStartHour = startHour;
    final int initStartMinute = startMinute;
    final int initEndHour = endHour;
    final int initEndMinute = endMinute;
    // The posted runnable runs on the UI thread after this method returns. It calls the listener
    // directly for both pickers so both labels are filled from the initial times. The start call
    // goes first; the end call then computes "+1" from both.
    startTimePicker.post(new Runnable() {
      @Override
      public void run() {
        startTimePicker.setCurrentHour(initStartHour);
        startTimePicker.setCurrentMinute(initStartMinute);
        endTimePicker.setCurrentHour(initEndHour);
        endTimePicker.setCurrentMinute(initEndMinute);
        timeListener.onTimeChanged(startTimePicker, initStartHour, initStartMinute);
        timeListener.onTimeChanged(endTimePicker, initEndHour, initEndMinute);
      }
    });

    Button deleteButton = (Button) dialogView.findViewById(R.id.schedule_delete_button);
    // There is nothing to delete for a new schedule.
    if (rs == null) {
      deleteButton.setVisibility(View.GONE);
    } else {
      deleteButton.setOnClickListener(new View.OnClickListener() {

        public void onClick(View buttonView) {
          Log.d(TAG, "onClick delete");
          removeSchedule(rs);
          dialog.dismiss();
        }
      });
    }

    // setChecked on each toggle goes through dayToggleListener, so dayCount matches the prefilled
    // days.
    if (rs != null) {
      List<RecurringSchedule.Day> days = rs.getDays();
      int[] toggleResIds = new int[]{R.id.day_mo, R.id.day_tu, R.id.day_we, R.id.day_th, R.id.day_fr, R.id.day_sa, R.id.day_su };
      for (int i = 0; i < toggleResIds.length; i++) {
        ToggleButton tb = (ToggleButton) dialogView.findViewById(toggleResIds[i]);
        tb.setChecked(days.contains(RecurringSchedule.Day.values()[i]));
      }
      // Finds the profile of rs in the copied list by equality and selects it by its index.
      int selected = profileList.indexOf(ProfileProvider.getInstance().get(rs.profileId));
      profileSpinner.setSelection(selected);
    }

    dialog.show();
  }

  /**
   * The adapter, list and scheduler change only when delete() reports success; otherwise nothing
   * else happens.
   */
  protected void removeSchedule(RecurringSchedule rs) {

    if (rs.delete()) {
      this.scheduleAdapter.remove(rs);
      this.update(false);

      boolean result = ProfileScheduler.getInstance(this).scheduleNextIncoming();
      Log.d("JAG", "next incoming result: " + result);
    }
  }

  /**
   * Collects the Day value for each checked toggle in Monday-to-Sunday order. The list is empty
   * when nothing is checked.
   */
  private List<RecurringSchedule.Day> getDialogDays(Dialog dialog) {
    List<RecurringSchedule.Day> days = new ArrayList<>();
    for (int i = 0; i < DAY_BUTTONS.length; i++) {
      ToggleButton tb = (ToggleButton) dialog.findViewById(DAY_BUTTONS[i]);
      if (tb.isChecked()) {
        days.add(RecurringSchedule.Day.values()[i]);
      }
    }
    return days;
  }

  private long getPickerTime(TimePicker startTimePicker) {
    int hours = startTimePicker.getCurrentHour();
    int minutes = startTimePicker.getCurrentMinute();
    // Milliseconds since midnight. Example: 7:30 gives 7·3,600,000 + 30·60,000 = 27,000,000. The
    // 60L makes the hour product a long; the minute part stays small enough for int.
    return hours * 60L * 60 * 1000 + minutes * 60 * 1000;
  }

  /**
   * Replaced on every showScheduleDialog call, together with saveButton, so only the most recent
   * dialog's listener and button are held.
   */
  private CompoundButton.OnCheckedChangeListener dayToggleListener;

  private Button saveButton;

  /**
   * When overrideConflict is true the conflict check is skipped; the save button passes false. The
   * result is true only after saveSchedule has run.
   */
  private boolean saveScheduleFromDialog(Dialog dialog, RecurringSchedule rs, boolean overrideConflict) {
    Log.d(TAG, "saveScheduleFromDialog");
    try {
      TimePicker startTimePicker = (TimePicker) dialog.findViewById(R.id.startTimePicker);
      TimePicker endTimePicker = (TimePicker) dialog.findViewById(R.id.endTimePicker);

      long startTime = getPickerTime(startTimePicker);
      long endTime = getPickerTime(endTimePicker);
      Spinner profileSpinner = (Spinner) dialog.findViewById(R.id.scheduled_profile);
      long profileId = ((Profile) profileSpinner.getSelectedItem()).getId();
      final List<RecurringSchedule.Day> days = getDialogDays(dialog);
      Log.d(TAG, "#days: " + days.size());

      if (!overrideConflict) {
        RecurringSchedule conflict = RecurringSchedule.conflictsAny(rs, startTime, endTime, days);
        Log.d(TAG, "rs: " + rs);
        Log.d(TAG, "conflict" + conflict);
        // A conflict that is the schedule being edited is ignored, so re-saving an unchanged
        // schedule goes through.
        if (conflict != null && conflict != rs) {
          Log.d(TAG, "show conflict dialog");
          showConflictDialog(dialog, rs, profileId, startTime, endTime, days, conflict);
          return false;
        }
      }

      saveSchedule(rs, profileId, startTime, endTime, days);

      return true;
    } catch (Exception e) {
      Log.e(TAG, "saveScheduleFromDialog", e);
      return false;
    }
  }

  /**
   * The message names the conflicting schedule's profile. Save stores the schedule anyway and
   * closes both dialogs; cancel closes only this one and returns to editing.
   */
  private void showConflictDialog(final Dialog rsDialog, final RecurringSchedule rs, final long profileId, final long startTime,
                                  final long endTime, final List<RecurringSchedule.Day> days, RecurringSchedule conflict) {
    Log.d(TAG, "showConflictDialog");

    new AlertDialog.Builder(this)
            .setTitle(R.string.rs_conflict_dialog_title)
            .setMessage(getString(R.string.rs_conflict_dialog_message,
                    ProfileProvider.getInstance().getProfileName(conflict.profileId)))
            .setPositiveButton(R.string.rs_conflict_dialog_save, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                saveSchedule(rs, profileId, startTime, endTime, days);
                dialog.dismiss();
                rsDialog.dismiss();
              }
            })
            .setNegativeButton(R.string.general_cancel, new DialogInterface.OnClickListener() {
              @Override
              public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
              }
            })
            .show();
  }

  /**
   * An edit is stored as a replacement: the old schedule is removed first, then a new one is built
   * from the dialog values. The list therefore refreshes and the scheduler runs once inside
   * removeSchedule and again here.
   */
  private void saveSchedule(final RecurringSchedule rs, final long profileId, final long startTime,
                            final long endTime, final List<RecurringSchedule.Day> days) {
    RecurringSchedule.Day daysArray[] = new RecurringSchedule.Day[days.size()];
    days.toArray(daysArray);

    if (rs != null) {
      removeSchedule(rs);
    }

    RecurringSchedule schedule = RecurringSchedule.buildNew(profileId, startTime, endTime, daysArray);
    scheduleAdapter.add(schedule);
    this.update(false);

    ProfileScheduler.getInstance(this).scheduleNextIncoming();
  }

  /**
   * Called when we return to the activity.
   * <p/>
   * We report the screen to analytics and, as usual, refresh the list with
   * whatever is fetched from the {@link RecurringSchedule} database.
   */
  @Override
  protected void onResume() {
    super.onResume();
    Log.d(TAG, "onResume");
    AnalyticsFactory.getAnalytics().enterScreen("AdvancedScheduling");
    this.update(true);
  }

  /**
   * Updates the UI by hiding/displaying certain views and resorting the list.
   *
   * @param pullFromDb true if it should get the schedules from the database, false if it should take the ones currently
   *                   displayed. Default value should always be true, but may sometimes be set to false if the function
   *                   is invoked by the setSchedules method, since we already have the updated list, and it saves one
   *                   db access.
   */
  private void update(boolean pullFromDb) {
    // With pullFromDb set, the load runs in the background while the rest of this method continues
    // with the current adapter contents. When the load finishes, setSchedules calls update(false)
    // again with the loaded list. The loading indicator is dismissed only after that.
    if (pullFromDb) {
      final ProgressDialog pd = Util.getLoadingIndicator(this);
      pd.show();

      new AsyncTask<Void, Void, List<RecurringSchedule>>() {
        @Override
        protected List<RecurringSchedule> doInBackground(Void... params) {
          return new ArrayList<>(RecurringSchedule.load());
        }

        @Override
        protected void onPostExecute(List<RecurringSchedule> result) {
          setSchedules(result);
          if (pd != null && pd.isShowing())
            pd.dismiss();
        }
      }.execute();
    }

    // Both the click listener and the visibility of the add button follow this limit.
    boolean moreEnabled = scheduleAdapter.getCount() < MAX_NUM_SCHEDULES;

    View addView = findViewById(R.id.add_schedule_button);
    addView.setOnClickListener(moreEnabled ? new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        SchedulingActivity.this.showScheduleDialog(null);
      }
    } : null);

    findViewById(R.id.add_schedule_button).setVisibility(moreEnabled ? View.VISIBLE : View.GONE);

    //If there are no schedules in the list, show the "add schedule" image.
    if (scheduleAdapter.getCount() == 0) {
      findViewById(R.id.schedules_list_empty).setVisibility(View.VISIBLE);
      findViewById(R.id.schedules_list).setVisibility(View.GONE);
    } else {
      findViewById(R.id.schedules_list_empty).setVisibility(View.GONE);
      findViewById(R.id.schedules_list).setVisibility(View.VISIBLE);
    }

    // The sort runs on each update, so newly added or loaded schedules take their day and time
    // order.
    scheduleAdapter.sort(scheduleComparator);
  }

  /**
   * Replaces the adapter contents wholesale, then refreshes without another database load.
   */
  protected void setSchedules(List<RecurringSchedule> result) {
    Log.d(TAG, "setSchedules: " + result.size());
    this.scheduleAdapter.clear();
    this.scheduleAdapter.addAll(result);
    update(false);
  }

  /**
   * Opens a TimePickerDialog preset to the current time, in 24-hour mode when the device uses it.
   * The chosen time is reported to the listener passed to the constructor.
   */
  public static class TimePickerFragment extends DialogFragment {

    private TimePickerDialog.OnTimeSetListener listener;

    public TimePickerFragment() {
    }

    public TimePickerFragment(TimePickerDialog.OnTimeSetListener listener) {
      this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
      // Use the current time as the default values for the picker
      final Calendar c = Calendar.getInstance();
      int hour = c.get(Calendar.HOUR_OF_DAY);
      int minute = c.get(Calendar.MINUTE);
      // Create a new instance of TimePickerDialog and return it

      return new TimePickerDialog(getActivity(), this.listener, hour, minute,
              DateFormat.is24HourFormat(getActivity()));
    }
  }

  /**
   * Row adapter for the schedule list. dayNames comes from a string array resource and is handed
   * to each schedule to build its day description.
   */
  private class ScheduleAdapter extends ArrayAdapter<RecurringSchedule> {
    private LayoutInflater inflater;
    private ProfileProvider pp;
    private String[] dayNames;

    public ScheduleAdapter(Context context, List<RecurringSchedule> items) {
      super(context, R.layout.li_scheduled_profile, items);
      this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      this.pp = ProfileProvider.getInstance();
      this.dayNames = getContext().getResources().getStringArray(R.array.scheduled_day_names);
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
      final RecurringSchedule rs = super.getItem(position);

      // Recycled rows are reused and only their texts and click listener are replaced.
      if (row == null) {
        row = inflater.inflate(R.layout.li_scheduled_profile, parent, false);
      }

      TextView profileName = (TextView) row.findViewById(R.id.profile_name);
      TextView runningDays = (TextView) row.findViewById(R.id.running_days);
      TextView startTime = (TextView) row.findViewById(R.id.start_time);
      TextView endTime = (TextView) row.findViewById(R.id.end_time);

      profileName.setText(this.pp.getProfileName(rs.profileId));
      runningDays.setText(rs.getTextDescription(dayNames));
      boolean is24hour = DateFormat.is24HourFormat(getContext());
      startTime.setText(rs.getStartTimeText(is24hour));
      endTime.setText(rs.getEndTimeText(is24hour));

      // The listener is set on every bind so a recycled row opens the schedule it now shows.
      row.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          SchedulingActivity.this.showScheduleDialog(rs);
        }
      });

      return row;
    }
  }
}
