/*
 * Gson-mapped campaign record with nested language strings, style settings and per-country
 * availability. checkCountry decides where a campaign is offered, and isGlobal and isLocal reuse
 * it with an empty country code. isActive compares the start and end window, in epoch seconds,
 * with the current time. Static helpers convert single campaigns and arrays to and from JSON.
 */
package co.oblatia.lifestyle.core.api2.models;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.Date;

public class Campaign {


    ///Class fields ///
    public static final String GLOBAL = "Global"; //constant value to recognize global campaigns

    public String id;
    public String title;
    public String timezone;
    public long start;
    public long end;
    public Integer max_invite_group_size;
    public String url;
    public Lang lang; //lang strings
    public Style style; //style settings
    public String[] available_languages;
    public String default_language;
    public Availability[] availability;



    //method return the ID of the contry the campaign is avalilable for, or Global
    // an empty string means it is not available at all
    public String checkCountry(String userCountryCode){
        String ret = "";
        userCountryCode = userCountryCode.toUpperCase();
        if (availability == null || availability.length == 0){
            ret = GLOBAL;
        } else if (!TextUtils.isEmpty(userCountryCode)){
            for (int i=0; i<this.availability.length; i++){
                Availability a = this.availability[i];
                if (a.country == null || a.country.toUpperCase().equals(userCountryCode)){
                    ret = a.country == null ? userCountryCode : a.country.toUpperCase();
                    break;
                }
            }
        }
        return ret;
    }

    public boolean isActive(){
        // Date time is in milliseconds, divided down to seconds to match start and end. The window
        // includes start but not end: with start 100 and end 200, a now of 200 is inactive.
        long now = new Date().getTime()/1000;
        return start <= now && end > now;
    }

    public boolean isGlobal(){
        // With an empty code the country loop is skipped, so this is true only when availability
        // is null or empty; an entry with a null country does not count.
        return GLOBAL.equals(checkCountry(""));
    }

    public boolean isLocal(){
        String isLocal = checkCountry("");
        // With "", checkCountry gives "" when availability lists countries, GLOBAL when it lists none.
        return !isLocal.equals(GLOBAL);
    }



    ///serialization deserialization methods
    public static String serialize(Campaign[] campaigns) {
        Gson gson = new Gson();
        String json = gson.toJson(campaigns);
        return json;
    }

    public static String serialize(Campaign campaign) {
        Gson gson = new Gson();
        String json = gson.toJson(campaign);
        return json;
    }

    public static Campaign[] deserializeList(String json) {
        Gson gson = new Gson();
        Campaign[] campaigns = gson.fromJson(json, Campaign[].class);
        return campaigns;
    }

    public static Campaign deserialize(String json) {
        Gson gson = new Gson();
        Campaign campaign = gson.fromJson(json, Campaign.class);
        return campaign;
    }

    private static final String TAG = "Campaign";


    ///SUB CLASSES CONTAING ENCAPSULATED PROPERTIES


    ///Campaign availability
    //Availability subcamp
    public class Availability {
        public String country; //country ID 'US'
    }




    //Lang subcamp
    public class Lang {
        public String id;
        public String home_banner_title;
        public String home_banner_subtitle;
        public String offtime_in_progress_text;
        public String offtime_completed_button_text;
        public String description;
        public String choose_time_title;
        public String choose_time_start_button_text;
        public String alert_title;
        public String alert_placeholder;
        public String alert_join_text;
        public String alert_waiting_text;
        public String alert_cancel_title;
        public String alert_cancel_text;
        public String invite_message_text;
        public String notification_text;
        public String place_placeholder_text;
    }

    //style subcamp
    public class Style {
        public String choose_time_start_button_color;
        public String home_banner_color;
        public String home_banner_text_color;
        public String offtime_completed_background_color;
        public String offtime_completed_text_color;
        public String choose_time_faded_color;
        public String banner;
        public String sponsor;
    }



}
