/*
 * Icon adapter for phone contacts: contacts with a positive photoId get a bitmap from a
 * ContactImageLoader built with the adapter, and all others show the default contact picture. The
 * two constructors differ only in passing iconSize and maxItems to IconAdapter.
 */
package co.oblatia.lifestyle.views.adapters;

import android.content.Context;
import android.widget.ImageView;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.core.contact.ContactImageLoader;
import co.oblatia.lifestyle.core.contact.ContactProvider;

import java.util.List;

public class ContactIconAdapter extends IconAdapter<ContactProvider.PhoneContact> {

    private ContactImageLoader imageLoader;

    public ContactIconAdapter(Context context, int layoutResourceId, List<ContactProvider.PhoneContact> items) {
        super(context, layoutResourceId, items);

        imageLoader = new ContactImageLoader(context);
    }

    public ContactIconAdapter(Context context, int layoutResourceId, List<ContactProvider.PhoneContact> items, int iconSize, int maxItems) {
        super(context, layoutResourceId, items, iconSize, maxItems);

        imageLoader = new ContactImageLoader(context);
    }

    @Override
    public void setIconImage(ContactProvider.PhoneContact contact, ImageView imageView) {
        // A photoId of zero or below falls back to the bundled ic_contact_picture drawable.
        if(contact.photoId > 0){
            imageView.setImageBitmap(imageLoader.getBitmap(contact));
        }else{
            imageView.setImageResource(R.drawable.ic_contact_picture);
        }
    }
}
