/*
 * Holds the state behind the stats screen: a list of event stats, a period mode with an offset
 * back from the current period, and the pie chart, recycler adapter and bound labels built from
 * them. setAllStats stores the events. setMode or changePositionFromNow then has changeChartData
 * compute a start–end window. updateScreenStats uses that window to filter the events and refresh
 * the adapter, the total and the chart, then calls getCommunityStats, which sends a network
 * request for the window. The reply fills the user and community figures through setStatsInfo.
 * Nothing is drawn until both the event list and the chart are set, and mainVM must be set before
 * a reply arrives.
 */
package co.oblatia.kit.activities.main.fragments.stats.master;

import android.graphics.Color;

import androidx.core.content.res.ResourcesCompat;
import androidx.databinding.BaseObservable;
import androidx.databinding.Bindable;

import co.oblatia.kit.BR;
import co.oblatia.kit.R;
import co.oblatia.kit.activities.OfftimeApp;
import co.oblatia.kit.activities.main.MainViewModel;
import co.oblatia.kit.activities.main.fragments.stats.master.adapters.StatAdapter;
import co.oblatia.kit.db.entities.EventStat;
import co.oblatia.kit.utils.AppToast;
import co.oblatia.kit.utils.DecimalRemover;
import co.oblatia.kit.webServices.OfftimeResponse;
import co.oblatia.kit.webServices.calls.stats.DTOs.StatInfo;
import co.oblatia.kit.webServices.calls.stats.DTOs.StatsInfoDto;
import co.oblatia.kit.webServices.calls.stats.GetStats;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;
import org.joda.time.format.DateTimeFormat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StatsModel extends BaseObservable {

    String TAG = "StatsModel";

    private List<EventStat> allStats;
    /**
     * Events from allStats whose start time lies inside [dateStart, dateEnd]; replaced on each
     * updateScreenStats.
     */
    List<EventStat> screenStats = new ArrayList<>();
    private PieChart chart;
    private DateTime dateStart, dateEnd;
    private int mode = 0;//0 day , 1 week, 2 month, 3 year
    /**
     * Offset in periods of the current mode from the one containing now: 0 is the current day,
     * week, month or year and -2 is two periods back. It never goes above 0, because moving
     * forward is only allowed while it is negative.
     */
    private int positionFromNow = 0;
    private String qualityTime;
    private String selectedDateText;
    private String stat1User, stat2User, stat3User, stat4User;
    private String stat1Community, stat2Community, stat3Community, stat4Community;
    private boolean visibilityRecycler;

    private StatAdapter statAdapter;
    private MainViewModel mainVM;
    /**
     * The community request most recently sent, if any; setCall cancels it before sending the
     * next.
     */
    private Call<OfftimeResponse> call;


    @Bindable
    public String getQualityTime() {
        return qualityTime;
    }

    /**
     * Splits a total in seconds into hours, minutes and seconds with integer division. For example
     * 3725 gives 3725 % 60 = 5 s, 3725 / 60 = 62 min, 62 % 60 = 2 min and 62 / 60 = 1 h, shown as
     * 1, 2 and 5, each followed by its localized unit label, then the quality time label.
     */
    public void setQualityTime(int seconds) {

        int secs = seconds % 60;
        int totalMinutes = seconds / 60;
        int minutes = totalMinutes % 60;
        int hours = totalMinutes / 60;

        this.qualityTime = hours + OfftimeApp.get().getString(R.string.hours_acronym_label) + " " + minutes + OfftimeApp.get().getString(R.string.minutes_acronym_label) + " " + secs + OfftimeApp.get().getString(R.string.seconds_acronym_label) + " " + OfftimeApp.get().getString(R.string.quality_time);
        notifyPropertyChanged(BR.qualityTime);


    }

    public void setAllStats(List<EventStat> allStats) {
        this.allStats = allStats;
    }

    public PieChart getChart() {
        return chart;
    }

    public void setChart(PieChart chart) {
        this.chart = chart;
    }

    public DateTime getDateStart() {
        return dateStart;
    }

    public void setDateStart(DateTime dateStart) {
        this.dateStart = dateStart;
    }

    public DateTime getDateEnd() {
        return dateEnd;
    }

    public void setDateEnd(DateTime dateEnd) {
        this.dateEnd = dateEnd;
    }

    /**
     * Switching mode always returns to the current period and redraws, since an offset counted in
     * one unit means nothing in another.
     */
    public void setMode(int mode) {
        positionFromNow = 0;
        this.mode = mode;
        changeChartData();

    }

    @Bindable
    public boolean getIncreasePositionAvailable() {
        // True only while positionFromNow is negative: at -1 the test is 0 < 1 and moving forward
        // is allowed, at 0 it is 1 < 1 and it is not, so the view never reaches a future period.
        return (positionFromNow + 1) < 1;
    }

    /**
     * Allows stepping back only if the installation date is on or before midnight at the start of
     * the last day of the previous period. That day is the day before for mode 0, the sixth day
     * after the start of the previous week for mode 1, and the last day of the previous month or
     * year for modes 2 and 3. Any other mode leaves testDate null and returns false.
     */
    private boolean getDecreasePositionAvailable() {
        DateTime dt = OfftimeApp.get().getInstallationDate();
        DateTime testDate = null;

        switch (mode) {
            case 0:
                testDate = DateTime.now().plusDays(positionFromNow - 1).withHourOfDay(0).withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0);
                break;
            case 1:
                testDate = weekStart(DateTime.now().plusWeeks(positionFromNow - 1)).plusDays(6).withHourOfDay(0).withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0);
                break;
            case 2:
                testDate = DateTime.now().plusMonths(positionFromNow - 1).dayOfMonth().withMaximumValue().withHourOfDay(0).withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0);
                break;
            case 3:
                testDate = DateTime.now().plusYears(positionFromNow - 1).dayOfYear().withMaximumValue().withHourOfDay(0).withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0);
                break;
        }
        if (testDate == null)
            return false;
        else
            return (dt.isBefore(testDate) || dt.equals(testDate));
    }

    /**
     * Moves one period forward or back when the matching check allows it and recomputes
     * everything; otherwise the call does nothing.
     */
    public void changePositionFromNow(boolean up) {

        if (up && getIncreasePositionAvailable()) {
            positionFromNow++;
            changeChartData();
        } else if (!up && getDecreasePositionAvailable()) {
            positionFromNow--;
            changeChartData();
        }
    }

    @Bindable
    public String getSelectedDateText() {
        return selectedDateText;
    }

    public void setSelectedDateText(String s) {
        this.selectedDateText = s;
        notifyPropertyChanged(BR.selectedDateText);
    }

    /**
     * Each branch builds an inclusive window from 00:00:00.000 on its first day to 23:59:59.999 on
     * its last, offset by positionFromNow units from now, and sets the header label. A mode
     * outside 0 to 3 returns before updating, so the previous window and chart stay.
     */
    private void changeChartData() {

        if (allStats == null)//Aun no ha cargado BD
            return;

        switch (mode) {
            case 0:
                DateTime dt = DateTime.now().plusDays(positionFromNow);
                setDateStart(dt.withHourOfDay(0).withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0));
                setDateEnd(dt.withHourOfDay(23).withMinuteOfHour(59).withSecondOfMinute(59).withMillisOfSecond(999));

                // Only offsets 0 and -1 get the today and yesterday labels; any other day shows
                // its date in the locale's medium format.
                if (positionFromNow == 0)
                    setSelectedDateText(OfftimeApp.get().getString(R.string.today));
                else if (positionFromNow == -1)
                    setSelectedDateText(OfftimeApp.get().getString(R.string.yesterday));
                else
                    setSelectedDateText(getDateStart().toString(DateTimeFormat.mediumDate()));
                break;
            case 1:
                DateTime dt1 = DateTime.now().plusWeeks(positionFromNow);
                // Both ends come from weekStart of the same shifted day, so the window spans seven
                // days starting on the locale's first weekday.
                setDateStart(weekStart(dt1).withHourOfDay(0).withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0));
                setDateEnd(weekStart(dt1).plusDays(6).withHourOfDay(23).withMinuteOfHour(59).withSecondOfMinute(59).withMillisOfSecond(999));

                setSelectedDateText(getDateStart().toString(DateTimeFormat.mediumDate()) + " " + OfftimeApp.get().getString(R.string.to) + " " + getDateEnd().toString(DateTimeFormat.mediumDate()));
                break;
            case 2:
                DateTime dt2 = DateTime.now().plusMonths(positionFromNow);
                setDateStart(dt2.dayOfMonth().withMinimumValue().withHourOfDay(0).withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0));
                setDateEnd(dt2.dayOfMonth().withMaximumValue().withHourOfDay(23).withMinuteOfHour(59).withSecondOfMinute(59).withMillisOfSecond(999));

                // Four or more M letters make Joda print the full month name; the first character
                // is then uppercased so a month name the locale writes in lowercase still starts
                // with a capital.
                String s = (getDateStart().toString("MMMMMMMMMMM yyyy"));
                setSelectedDateText(s.substring(0, 1).toUpperCase() + s.substring(1));
                break;
            case 3:
                DateTime dt3 = DateTime.now().plusYears(positionFromNow);
                setDateStart(dt3.dayOfYear().withMinimumValue().withHourOfDay(0).withMinuteOfHour(0).withSecondOfMinute(0).withMillisOfSecond(0));
                setDateEnd(dt3.dayOfYear().withMaximumValue().withHourOfDay(23).withMinuteOfHour(59).withSecondOfMinute(59).withMillisOfSecond(999));

                setSelectedDateText(getDateStart().toString("yyyy"));
                break;
            default:
                return;
        }
        updateScreenStats();
    }

    /**
     * Does nothing until the chart is set, and relies on allStats and the window already set by
     * changeChartData. Start times are compared in milliseconds with inclusive bounds, so an event
     * starting exactly at either end is kept.
     */
    private void updateScreenStats() {

        if (chart == null)//No se inicio aun el fragment
            return;

        screenStats = allStats.stream().
                filter(e -> e.getFechaIniDT().getMillis() >= dateStart.getMillis() && e.getFechaIniDT().getMillis() <= dateEnd.getMillis()).
                collect(Collectors.toList());
        setVisibilityRecycler(screenStats.size() > 0);

        if (statAdapter != null) {
            statAdapter.setEventStatList(screenStats, mode);
        }

        // Sum of getDuracionReal over the window, passed to setQualityTime, which reads it as
        // seconds.
        int totalDuration = screenStats.stream().mapToInt(EventStat::getDuracionReal).sum();
        setQualityTime(totalDuration);

        ArrayList<PieEntry> yValues = new ArrayList<>();
        PieDataSet dataSet;

        // Each event is counted by its getEstado value of 2, 1 or 0; an event with any other value
        // falls in no slice.
        long cantVerde = screenStats.stream().filter(stat -> stat.getEstado() == 2).count();
        long cantGris = screenStats.stream().filter(stat -> stat.getEstado() == 1).count();
        long cantRojo = screenStats.stream().filter(stat -> stat.getEstado() == 0).count();
        ArrayList<Integer> colors = new ArrayList<>();

        // With no events in the window, three equal placeholder slices in the empty colors keep
        // the chart drawn, with no values or entry labels.
        if (screenStats == null || screenStats.size() == 0) {
            yValues.add(new PieEntry(1f, OfftimeApp.get().getString(R.string.event_stat_complete)));
            yValues.add(new PieEntry(1f, OfftimeApp.get().getString(R.string.event_stat_partial)));
            yValues.add(new PieEntry(1f, OfftimeApp.get().getString(R.string.event_stat_failure)));

            colors.add(OfftimeApp.get().getColor(R.color.empty1_chart));
            colors.add(OfftimeApp.get().getColor(R.color.empty2_chart));
            colors.add(OfftimeApp.get().getColor(R.color.empty3_chart));

            dataSet = new PieDataSet(yValues, "");
            dataSet.setSliceSpace(3f);
            dataSet.setDrawValues(false);
            chart.setDrawEntryLabels(false);
        } else {
            PieEntry p1 = new PieEntry(cantVerde, OfftimeApp.get().getString(R.string.event_stat_complete));
            PieEntry p2 = new PieEntry(cantGris, OfftimeApp.get().getString(R.string.event_stat_partial));
            PieEntry p3 = new PieEntry(cantRojo, OfftimeApp.get().getString(R.string.event_stat_failure));
            // Slices and colors are appended in the same order and only for nonzero counts, so the
            // i-th color stays paired with the i-th slice. Counts 3, 0 and 1 give two slices,
            // green then red. Adding a slice without its color would shift every later color.
            if (cantVerde > 0) {
                yValues.add(p1);
                colors.add(OfftimeApp.get().getColor(R.color.green_chart));
            }
            if (cantGris > 0) {
                yValues.add(p2);
                colors.add(OfftimeApp.get().getColor(R.color.yellow_chart));
            }
            if (cantRojo > 0) {
                yValues.add(p3);
                colors.add(OfftimeApp.get().getColor(R.color.red_chart));
            }
            chart.getLegend().setEnabled(true);
            dataSet = new PieDataSet(yValues, "");
            dataSet.setDrawValues(true);
            dataSet.setSliceSpace(3f);
            dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
            dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
            dataSet.setValueLinePart1OffsetPercentage(90f);
            dataSet.setValueLinePart1Length(0.9f);
            dataSet.setValueLinePart2Length(0.2f);
            dataSet.setValueTextColor(Color.BLACK);
        }
        dataSet.setColors(colors);
        PieData data = new PieData(dataSet);
        data.setValueTypeface(ResourcesCompat.getFont(OfftimeApp.get(), R.font.prompt_regular));
        data.setValueFormatter(new DecimalRemover());
        data.setValueTextSize(11f);

        chart.setData(data);
        chart.animateY(1000, Easing.EaseInOutCubic);
        // Passing null clears any highlighted slice left over from the previous data.
        chart.highlightValues(null);

        chart.invalidate();


        // Community figures are requested on every window change, after the local chart has been
        // drawn.
        getCommunityStats();

    }

    /**
     * Sends the window's period as nullable year, month, week and day. Day mode fills year, month
     * and day; month mode fills year and month; year mode fills only year. Week mode fills year,
     * month and, as week, the day of month on which the week starts, so a week starting on the
     * 15th sends week 15 with that date's month and year.
     */
    private void getCommunityStats() {
        GetStats gs = new GetStats();

        // The Calendar is set to the window start only to supply the week start's day of month.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(getDateStart().toDate());

        Integer year = null, month = null, day = null, week = null;

        switch (mode) {
            case 0:
                year = getDateStart().getYear();
                month = getDateStart().getMonthOfYear();
                day = getDateStart().getDayOfMonth();
                break;
            case 1:
                year = getDateStart().getYear();
                month = getDateStart().getMonthOfYear();
                week = calendar.get(Calendar.DAY_OF_MONTH);
                break;
            case 2:
                year = getDateStart().getYear();
                month = getDateStart().getMonthOfYear();
                break;
            case 3:
                year = getDateStart().getYear();
                break;
            default:
                return;
        }

        setCall(gs.getCall(year, month, week, day));

    }

    /**
     * The locale's week holding the given day starts on its first day on or before that day.
     * Joda's withDayOfWeek stays inside the Monday-to-Sunday week, which put a Sunday start after
     * the week's end.
     */
    private static DateTime weekStart(DateTime day) {
        // In a Sunday-first locale a Wednesday (Joda 3) gives (3 - 7 + 7) % 7 = 3 days back to
        // Sunday. In a Monday-first locale a Sunday (7) gives (7 - 1 + 7) % 7 = 6 days back to
        // Monday. Adding 7 keeps the remainder non-negative.
        return day.minusDays((day.getDayOfWeek() - getFirstDayOfWeek() + 7) % 7);
    }

    /**
     * Maps Calendar's weekday constants, Sunday 1 to Saturday 7, to Joda's, Monday 1 to Sunday 7;
     * an unexpected value falls to the default case and gives Monday.
     */
    private static final int getFirstDayOfWeek() {
        int value = Calendar.getInstance(Locale.getDefault()).getFirstDayOfWeek();
        switch (value) {
            case Calendar.SUNDAY:
                return DateTimeConstants.SUNDAY;
            default:
            case Calendar.MONDAY:
                return DateTimeConstants.MONDAY;
            case Calendar.TUESDAY:
                return DateTimeConstants.TUESDAY;
            case Calendar.WEDNESDAY:
                return DateTimeConstants.WEDNESDAY;
            case Calendar.THURSDAY:
                return DateTimeConstants.THURSDAY;
            case Calendar.FRIDAY:
                return DateTimeConstants.FRIDAY;
            case Calendar.SATURDAY:
                return DateTimeConstants.SATURDAY;
        }
    }

    /**
     * Returns the weekday just before the locale's first day, with Monday-first and unexpected
     * values giving Sunday.
     */
    private static final int getLastDayOfTheWeek() {
        int value = Calendar.getInstance(Locale.getDefault()).getFirstDayOfWeek();
        switch (value) {
            default:
            case Calendar.MONDAY:
                return DateTimeConstants.SUNDAY;
            case Calendar.TUESDAY:
                return DateTimeConstants.MONDAY;
            case Calendar.WEDNESDAY:
                return DateTimeConstants.TUESDAY;
            case Calendar.THURSDAY:
                return DateTimeConstants.WEDNESDAY;
            case Calendar.FRIDAY:
                return DateTimeConstants.THURSDAY;
            case Calendar.SATURDAY:
                return DateTimeConstants.FRIDAY;
            case Calendar.SUNDAY:
                return DateTimeConstants.SATURDAY;
        }
    }

    /**
     * The adapter first gets the full allStats list, not the current window, and that list may
     * still be null if the database hasn't loaded. The window's list replaces it on the next
     * updateScreenStats.
     */
    public void setStatAdapter(StatAdapter statAdapter) {
        this.statAdapter = statAdapter;
        statAdapter.setEventStatList(allStats, mode);
        statAdapter.setFiltro(null);
    }


    public StatAdapter getStatAdapter() {
        return statAdapter;
    }

    public void setVisibilityRecycler(boolean visible) {
        this.visibilityRecycler = visible;
        notifyPropertyChanged(BR.visibilityRecycler);
    }

    @Bindable
    public boolean getVisibilityRecycler() {
        return visibilityRecycler;
    }


    public Call<OfftimeResponse> getCall() {
        return call;
    }

    /**
     * Cancelling the previous request before sending the new one keeps a slow reply for an older
     * window from overwriting the figures. The new call must be non-null, since it is enqueued at
     * once.
     */
    public void setCall(Call<OfftimeResponse> call) {
        if (this.call != null) {
            try {
                this.call.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        this.call = call;
        call.enqueue(new Callback<OfftimeResponse>() {
            @Override
            public void onResponse(Call<OfftimeResponse> call, Response<OfftimeResponse> callResponse) {
                // Loading is turned off on every reply and in onFailure, so mainVM must already be
                // set.
                mainVM.getMainModel().setLoading(false);
                OfftimeResponse rta = null;
                // Only HTTP 200 uses the parsed body. Any other status reads the error body as
                // OfftimeResponse JSON with Jackson; if that fails, a generic server error toast
                // is shown and nothing else happens.
                if (callResponse.code() == 200) {
                    rta = callResponse.body();
                } else {//Error
                    ObjectMapper mapper = new ObjectMapper();
                    try {
                        rta = mapper.readValue(callResponse.errorBody().string(), OfftimeResponse.class);
                    } catch (IOException e) {
                        AppToast.showAppToast(R.string.info_dialog_error_server_not_response_msj, true);
                        e.printStackTrace();
                        return;
                    }
                }

                // A response that is not a success shows the server's error text; an exception
                // while reading the data into StatsInfoDto or applying it also shows
                // rta.getError().
                try {

                    if (rta.isSuccess()) {
                        StatsInfoDto stats = StatsInfoDto.getFromJson(rta.getData());
                        setStatsInfo(stats);
                    } else {
                        AppToast.showAppToast(rta.getError(), true);
                    }

                } catch (Exception e) {
                    AppToast.showAppToast(rta.getError(), true);
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailure(Call<OfftimeResponse> call, Throwable t) {
                mainVM.getMainModel().setLoading(false);
                t.printStackTrace();
            }
        });
    }

    public void setMainVM(MainViewModel mainVM) {
        this.mainVM = mainVM;
    }

    public MainViewModel getMainVM() {
        return mainVM;
    }

    /**
     * Fills the four user figures from the user section and the four community figures from the
     * median section in the same way.
     */
    public void setStatsInfo(StatsInfoDto statsInfo) {
        StatInfo user = statsInfo.getUser();
        StatInfo median = statsInfo.getMedian();

        setStat1User(user.getMedian_duration());
        setStat2User(user.getSum_completed());
        // The completion share is completed events times 100 over total events; zero events gives
        // "0%" instead of dividing by zero.
        if (user.getTotal_events() == 0)
            setStat3User("0%");
        else
            setStat3User((user.getTotal_completed() * 100 / user.getTotal_events()) + "%");
        setStat4User(user.getLongest());

        setStat1Community(median.getMedian_duration());
        setStat2Community(median.getSum_completed());
        if (median.getTotal_events() == 0)
            setStat3Community("0%");
        else
            setStat3Community((median.getTotal_completed() * 100 / median.getTotal_events()) + "%");
        setStat4Community(median.getLongest());
    }

    @Bindable
    public String getStat1User() {
        return stat1User;
    }

    public void setStat1User(String stat1User) {
        this.stat1User = stat1User;
        notifyPropertyChanged(BR.stat1User);
    }

    @Bindable
    public String getStat2User() {
        return stat2User;
    }

    public void setStat2User(String stat2User) {
        this.stat2User = stat2User;
        notifyPropertyChanged(BR.stat2User);
    }

    @Bindable
    public String getStat3User() {
        return stat3User;
    }

    public void setStat3User(String stat3User) {
        this.stat3User = stat3User;
        notifyPropertyChanged(BR.stat3User);
    }

    @Bindable
    public String getStat4User() {
        return stat4User;
    }

    public void setStat4User(String stat4User) {
        this.stat4User = stat4User;
        notifyPropertyChanged(BR.stat4User);
    }

    @Bindable
    public String getStat1Community() {
        return stat1Community;
    }

    public void setStat1Community(String stat1Community) {
        this.stat1Community = stat1Community;
        notifyPropertyChanged(BR.stat1Community);
    }

    @Bindable
    public String getStat2Community() {
        return stat2Community;
    }

    public void setStat2Community(String stat2Community) {
        this.stat2Community = stat2Community;
        notifyPropertyChanged(BR.stat2Community);
    }

    @Bindable
    public String getStat3Community() {
        return stat3Community;
    }

    public void setStat3Community(String stat3Community) {
        this.stat3Community = stat3Community;
        notifyPropertyChanged(BR.stat3Community);
    }

    @Bindable
    public String getStat4Community() {
        return stat4Community;
    }

    public void setStat4Community(String stat4Community) {
        this.stat4Community = stat4Community;
        notifyPropertyChanged(BR.stat4Community);
    }
}
