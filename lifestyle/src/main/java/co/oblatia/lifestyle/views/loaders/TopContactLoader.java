/*
 * Shows the most contacted phone contact with a picture, the contact count and a caption. load
 * asks the fact manager for the top contact of the given period and falls back to all time when
 * that period has none. It then resolves the key to a contact and preloads its picture. setValue
 * writes those fields, or a "none" caption when no contact resolved. The caption wording tells
 * whether the count covers the period or all time.
 */
package co.oblatia.lifestyle.views.loaders;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.contact.ContactImageLoader;
import co.oblatia.lifestyle.core.contact.ContactProvider;
import co.oblatia.lifestyle.core.habitlab.fact.FactPeriod;
import co.oblatia.lifestyle.core.habitlab.fact.KeyValueFact;

import java.util.List;

public class TopContactLoader extends InfoSnippetLoader {

    private static final String TAG = "TopContactLoader";

    private ImageView image;
    private TextView num;
    private TextView name;
    private Drawable contactIcon;
    private ContactProvider.PhoneContact mostContacted;
    private long contactCount;
    /**
     * Chooses between the two caption strings; load sets it to false when the all-time fallback
     * was used.
     */
    private boolean topContactsIsTodayOnly = true;

    public TopContactLoader(View parent, int mainViewRes, int loadingViewRes, int imageRes, int numberRes, int textRes) {
        super(parent, mainViewRes, loadingViewRes);

        image = (ImageView) parent.findViewById(imageRes);
        num = (TextView) parent.findViewById(numberRes);
        name = (TextView) parent.findViewById(textRes);
    }

    @Override
    protected void setValue() {
        if (mostContacted != null) {
            image.setImageDrawable(contactIcon);
            num.setText(Long.toString(contactCount));
            name.setText(String.format(ctx.getString((topContactsIsTodayOnly) ? R.string.fact_most_contacted_text : R.string.fact_most_contacted_until_text), mostContacted.name));
        } else {
            name.setText(R.string.fact_most_contacted_none_text);
        }
    }

    @Override
    protected int load(FactPeriod factPeriod) {
        ContactImageLoader contactImageLoader = new ContactImageLoader(ctx);
        // Cleared first, so when no contact resolves, setValue shows the none text rather than a
        // stale contact and the hash is 0.
        mostContacted = null;

        List<KeyValueFact<String, Long>> topContactsList = fm.getTopContactsCount(factPeriod, 1);
        if (topContactsList == null || topContactsList.isEmpty()) {
            // No contacts in the requested period, so the top contact across all time is used
            // instead.
            topContactsList = fm.getTopContactsCount(FactPeriod.Forever(), 1);
            topContactsIsTodayOnly = false;
        }
        if (topContactsList != null && !topContactsList.isEmpty()) {
            KeyValueFact<String, Long> contactTimePair = topContactsList.get(0);
            ContactProvider cp = new ContactProvider(ctx);
            ContactProvider.PhoneContact contact = cp.safeLookup(contactTimePair.key);
            // safeLookup may return null for a key with no matching contact; that case is treated
            // the same as an empty list.
            if (contact != null) {
                mostContacted = contact;
                // The count feeds the returned hash together with the lookup key: a count of 3
                // gives 39 plus lookupKey.hashCode(), truncated to int.
                contactCount = contactTimePair.value;
                contactIcon = contactImageLoader.getDrawable(contact);
            }
        }

        //return a calculated hash if we have a contact, 0 otherwise
        return (mostContacted != null) ? (int) (13L * contactCount + mostContacted.lookupKey.hashCode()) : 0;
    }

}
