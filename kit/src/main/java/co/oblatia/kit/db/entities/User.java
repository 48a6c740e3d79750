/*
 * Holds a user account that Jackson parses from a JSON tree, and works out how many trial days
 * remain from the first-login timestamp. The public fields and the getters expose the same values.
 * The premium flag is excluded from JSON in both directions, so only code sets it after parsing.
 */
package co.oblatia.kit.db.entities;

import android.util.Log;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.joda.time.DateTime;
import org.joda.time.Days;
import org.joda.time.Seconds;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

@JsonIgnoreProperties(ignoreUnknown = true)
public class User {

    public Integer id;
    public String name;
    public String email;
    public String picture;
    public String picture_small;
    /**
     * Expected as text in the form yyyy-MM-dd HH:mm:ss; getTrialDays gives 0 when it is null or
     * does not match.
     */
    public String first_login;

    @JsonIgnore
    public boolean premium;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }

    public String getPicture_small() {
        return picture_small;
    }

    public void setPicture_small(String picture_small) {
        this.picture_small = picture_small;
    }

    public String getFirst_login() {
        return first_login;
    }

    public void setFirst_login(String first_login) {
        this.first_login = first_login;
    }
    @JsonIgnore
    public boolean getPremium() {
        return premium;
    }
    @JsonIgnore
    public void setPremium(boolean premium) {
        this.premium = premium;
    }

    @Override
    public String toString() {
        return "User{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", email='" + email + '\'' +
                ", picture='" + picture + '\'' +
                ", picture_small='" + picture_small + '\'' +
                ", first_login='" + first_login + '\'' +
                ", premium='" + premium + '\'' +
                '}';
    }

    /**
     * Converts an already parsed JSON node; unknown properties are skipped by the class
     * annotation, while a wrong value type throws.
     */
    public static User getFromJson(JsonNode json) throws Exception {
            ObjectMapper mapper = new ObjectMapper();
            User user = mapper.treeToValue(json, User.class);
            return user;
    }

    /**
     * Counts down a three-day trial by the seconds elapsed since first login: up to 86400 gives 3,
     * up to 172800 gives 2, and up to 259200 gives 1. Any other value gives 0, including exactly 0
     * seconds, a first login in the future, more than three days, or a date that is null or
     * unparsable, whose exception is caught and printed.
     */
    public int getTrialDays(){
        int remainingDays = 0;
        try {
            if (getFirst_login() == null) {
                Log.d("GetTrialDays", "getFirst_login null");
                return 0;
            }
            DateTimeFormatter pattern = DateTimeFormat.forPattern("yyyy-MM-dd HH:mm:ss");
            DateTime dateTime = pattern .parseDateTime(getFirst_login());
            DateTime today = DateTime.now();
            Log.d("GetTrialDays", "Dias trial->" + getFirst_login());
            // Days.daysBetween counts whole days, so the 0 to 3 range admits almost four days, and
            // the seconds bands below limit it to three. Example: a first login 30 hours ago gives
            // days 1 and seconds 108000, which falls in the second band and returns 2.
            int days = Days.daysBetween(dateTime, today).getDays();
            if (days <= 3 && days >= 0){
                int seconds = Seconds.secondsBetween(dateTime, today).getSeconds();
                Log.d("GetTrialDays", "Dias trial seconds->" + seconds);
                if (seconds > 0 && seconds <= 86400){ // dia 1
                    remainingDays = 3;
                }else if (seconds > 86400 && seconds <= 172800){ // dia 2
                    remainingDays = 2;
                }else if (seconds > 172800 && seconds <= 259200){ // dia 3
                    remainingDays = 1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("getTrialDays", "" + remainingDays);
        return remainingDays;
    }
}
