/*
 * Plain data holder for a contact's first and last name and email addresses, with snake_case
 * fields.
 */
package co.oblatia.lifestyle.core.api2.models;

public class Contact{

    public String first_name;
    public String last_name;
    public String[] emails;

    public  Contact (String fName, String lName, String[] emails){
        this.first_name = fName;
        this.last_name = lName;
        this.emails = emails;
    }

}
