/*
 * Carries a version check result. Jackson maps JSON "allowed" to available and "expire" to date,
 * and ignores unknown keys. Since the renamed field and setDate share one property, "expire" goes
 * through setDate, which turns a timestamp string into a locale-formatted date.
 */
package co.oblatia.kit.webServices.calls.version.DTOs;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

@JsonIgnoreProperties(ignoreUnknown = true)
public class VersionDto {
    @JsonProperty("allowed")
    private boolean available = false;

    @JsonProperty("expire")
    private String date = "- Not available -";

    public boolean isAvailable() {
        return available;
    }

    public void setAvailable(boolean available) {
        this.available = available;
    }

    public String getDate() {

        return date;
    }

    public void setDate(String expire) {


        // A null expire also clears available, so the outcome depends on key order: if "allowed"
        // is read after a null "expire", its value wins.
        if (expire == null) {
            this.available = false;
            this.date = "- Not available -";
        } else {
            String ex = expire;
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            // Text that does not begin with the pattern, such as "soon", makes parse throw. The
            // stack trace is printed and the raw string is stored unchanged.
            try {
                Date d = sdf1.parse(ex);
                DateFormat dff = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault());

                ex = dff.format(d);

            } catch (ParseException e) {
                e.printStackTrace();
            }

            this.date = ex;
        }
    }

    /**
     * Converts an already parsed tree with a new default ObjectMapper, so the same annotations and
     * setDate apply. Mapping failures propagate to the caller.
     */
    public static VersionDto getFromJson(JsonNode json) throws Exception{

        ObjectMapper objectMapper = new ObjectMapper();
        VersionDto obj = objectMapper.treeToValue(json, VersionDto.class);

        return obj;
    }

    @Override
    public String toString() {
        return "VersionDto{" +
                "available=" + available +
                ", date='" + date + '\'' +
                '}';
    }
}
