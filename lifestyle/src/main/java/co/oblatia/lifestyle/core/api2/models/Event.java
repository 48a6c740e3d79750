/*
 * Event data that can be built directly or carried in a Parcel between Android components.
 * writeToParcel and the Parcel constructor move the same twelve fields in the same order. CREATOR
 * lets the framework rebuild instances through that constructor.
 */
package co.oblatia.lifestyle.core.api2.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Event implements Parcelable {


    /**
     * Raw-typed creator: the framework calls createFromParcel to rebuild an Event and newArray to
     * size arrays.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
        @Override
        public Event createFromParcel(Parcel in) {
            return new Event(in);
        }

        @Override
        public Event[] newArray(int size) {
            return new Event[size];
        }
    };

    @Override
    public int describeContents(){
        // Returns 0 because no file descriptors are written into the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags){

        dest.writeString(this.id);
        dest.writeString(this.admin);
        dest.writeString(this.group);
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeLong(this.start);
        dest.writeLong(this.end);
        dest.writeString(this.timezone);
        dest.writeString(this.campaign);
        dest.writeString(this.invite_message_text);
        dest.writeString(this.location);
        dest.writeString(this.public_invite_code);
    }


    public Event(Parcel p){

        this.id = p.readString();
        this.admin = p.readString();
        this.group = p.readString();
        this.name = p.readString();
        this.description = p.readString();
        this.start = p.readLong();
        this.end = p.readLong();
        this.timezone = p.readString();
        this.campaign = p.readString();
        this.invite_message_text = p.readString();
        this.location = p.readString();
        this.public_invite_code = p.readString();

    }


    public String id;
    public String admin;
    public String group;
    public String name;
    public String description;
    public long start;
    public long end;
    public String timezone;
    public String campaign;
    public String invite_message_text;
    public String location;
    public String public_invite_code;


    /**
     * Leaves every field at its default: null strings and zero times.
     */
    public Event(){}

    /**
     * invite_location is stored as location; public_invite_code is not set here and stays null.
     */
    public Event(String id, String admin, String group, String name, String desc, long start, long end, String timezone,
                 String campaign, String invite_message_text, String invite_location){
        this.id = id;
        this.admin = admin;
        this.group = group;
        this.name = name;
        this.description = desc;
        this.start = start;
        this.end = end;
        this.timezone = timezone;
        this.campaign = campaign;
        this.invite_message_text = invite_message_text;
        this.location = invite_location;
    }



}
