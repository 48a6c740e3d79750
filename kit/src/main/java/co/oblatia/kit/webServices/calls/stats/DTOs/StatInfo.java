/*
 * Holds one set of event statistics parsed from JSON and turns each duration-like string into a
 * short hours-and-minutes label as it is set. Jackson fills the fields through the setters, so the
 * five interval fields pass through intervalToTime during deserialisation, while the two counts
 * are stored as given. The getters therefore return display text, not the original interval
 * strings, and the labels use resource strings from the running application.
 */
package co.oblatia.kit.webServices.calls.stats.DTOs;

import co.oblatia.kit.R;
import co.oblatia.kit.activities.OfftimeApp;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import org.joda.time.Period;
import org.joda.time.format.PeriodFormatter;
import org.joda.time.format.PeriodFormatterBuilder;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StatInfo {

    private Integer total_events;
    private Integer total_completed;
    private String sum_duration;
    private String sum_completed;
    private String median_duration;
    private String median_completed;
    private String longest;

    public Integer getTotal_events() {
        return total_events;
    }

    public void setTotal_events(Integer total_events) {
        this.total_events = total_events;
    }

    public Integer getTotal_completed() {
        return total_completed;
    }

    public void setTotal_completed(Integer total_completed) {
        this.total_completed = total_completed;
    }

    public String getSum_duration() {
        return sum_duration;
    }

    /**
     * Because the setter converts its input, passing a label from a getter back in fails parsing
     * and stores "-".
     */
    public void setSum_duration(String sum_duration) {
        this.sum_duration = intervalToTime(sum_duration);
    }

    public String getSum_completed() {
        return sum_completed;
    }

    public void setSum_completed(String sum_completed) {
        this.sum_completed = intervalToTime(sum_completed);
    }

    public String getMedian_duration() {
        return median_duration;
    }

    public void setMedian_duration(String median_duration) {
        this.median_duration = intervalToTime(median_duration);
    }

    public String getMedian_completed() {
        return median_completed;
    }

    public void setMedian_completed(String median_completed) {
        this.median_completed = intervalToTime(median_completed);
    }

    public String getLongest() {
        return longest;
    }

    public void setLongest(String longest) {
        this.longest = intervalToTime(longest);
    }

    /**
     * Parses H:M:S text with optional fractional seconds, truncates to whole standard minutes, and
     * splits the result into hours and the remaining minutes. For example "02:35:40.5" gives 155
     * minutes, shown as 2 plus the hours acronym, a space, then 35 plus the minutes acronym.
     * "00:45:00" leaves out the hours part.
     */
    @JsonIgnore
    public String intervalToTime(String value) {
        // Null, empty and unparseable inputs all come back as "-".
        if (value == null || value.isEmpty()) {
            return "-";
        } else {
            try {
                PeriodFormatter daysHoursMinutes = new PeriodFormatterBuilder()
                        .appendHours()
                        .appendLiteral(":")
                        .appendMinutes()
                        .appendLiteral(":")
                        .appendSecondsWithOptionalMillis()
                        .toFormatter();
                Period p = daysHoursMinutes.parsePeriod(value);
                // Hours are turned into minutes without wrapping at a day, so "30:00:00" yields
                // 1800 minutes, shown as 30 hours and 0 minutes.
                Long v = p.toStandardDuration().getStandardMinutes();
                Long hours = v / 60;
                Long minutes = v % 60;

                String sValue = (hours > 0 ? hours + OfftimeApp.get().getString(R.string.hours_acronym_label) + " " : "");
                sValue += minutes + OfftimeApp.get().getString(R.string.minutes_acronym_label);

                return sValue;
            } catch (Exception e) {
                e.printStackTrace();
                return "-";
            }
        }
    }

    @Override
    public String toString() {
        return "StatInfo{" +
                "total_events=" + total_events +
                ", total_completed=" + total_completed +
                ", sum_duration='" + sum_duration + '\'' +
                ", sum_completed='" + sum_completed + '\'' +
                ", median_duration='" + median_duration + '\'' +
                ", median_completed='" + median_completed + '\'' +
                '}';
    }
}
