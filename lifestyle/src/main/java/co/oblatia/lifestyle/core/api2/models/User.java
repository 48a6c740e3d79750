/*
 * Data holder for a backend user. Gson fills the public fields by their JSON names, hence
 * first_name and last_name. Being Parcelable lets it travel in fragment arguments, and the naming
 * helpers build display strings that cope with missing names.
 */
package co.oblatia.lifestyle.core.api2.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * A user of the backend, as its JSON carries it; parcelled as a fragment argument.
 */
public class User implements Parcelable {

    public static final Parcelable.Creator<User> CREATOR = new Parcelable.Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    public String id;
    public String email;
    public String first_name;
    public String last_name;
    public String picture;

    public User() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one order without
     * the other swaps field values.
     */
    public User(Parcel p) {
        this.id = p.readString();
        this.email = p.readString();
        this.first_name = p.readString();
        this.last_name = p.readString();
        this.picture = p.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.email);
        dest.writeString(this.first_name);
        dest.writeString(this.last_name);
        dest.writeString(this.picture);
    }

    public String getFullName() {
        // Missing names become "" and trim drops the joining space: ("Ann", null) gives "Ann", and
        // (null, null) gives "".
        return (nonNull(first_name) + " " + nonNull(last_name)).trim();
    }

    public String getInitials() {
        // This form never treats the user as temporary.
        return getInitials(first_name, last_name, false);
    }

    /** The first letters of both names, upper case; a temporary account has none yet: "?". */
    public static String getInitials(String firstName, String lastName, boolean isTemporary) {
        if (isTemporary) return "?";
        String initials = initial(firstName) + initial(lastName);
        // ("ann", "lee") gives "AL", ("ann", null) gives "A", and two empty names give "".
        return initials.toUpperCase();
    }

    private static String initial(String name) {
        // A blank name trims to "", so min(1, 0) = 0 and substring answers "" instead of throwing.
        return TextUtils.isEmpty(name) ? "" : name.trim().substring(0, Math.min(1, name.trim().length()));
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
