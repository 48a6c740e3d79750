/*
 * Backs the contact list rows and narrows them by typed name. The constructor keeps a snapshot of
 * the full item list and of the full prefix index. For non-empty search text the filter builds a
 * reduced list and a fresh prefix index; for empty text it falls back to both snapshots.
 * publishResults swaps the adapter contents for the filter result, and getView draws each row's
 * photo, name and checked state using recycled views.
 */
package com.oblatia.rp1.view.contact;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.oblatia.rp1.R;
import com.oblatia.rp1.core.contact.ContactImageLoader;
import com.oblatia.rp1.core.log.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class ContactListAdapter extends ArrayAdapter<ContactListItem> implements Filterable {
	public static final String TAG = "ContactListAdapter";
		
	private Context ctx;
	private int layoutResourceId;	
	private List<ContactListItem> items;	
	/**
	 * The unfiltered items, unchanged across searches and restored on empty search text.
	 */
	private List<ContactListItem> original;
	private Filter filter;
	
	private Map<String, Integer> azIndexer;
	/**
	 * The index passed to the constructor, restored when the search text is empty.
	 */
	private Map<String, Integer> azIndexer_original;
	private String[] sections;
	
	private ContactImageLoader contactImageLoader;
	
	
	public ContactListAdapter(Context ctx, int layoutResourceId, List<ContactListItem> items, Map<String, Integer> azIndexer) {
		super(ctx, layoutResourceId, items);
		
		this.layoutResourceId = layoutResourceId;
		this.ctx = ctx;
		this.items = items;
		this.original = new ArrayList<ContactListItem>();
		// A separate copy, so the clear and add calls in publishResults do not empty the snapshot.
		original.addAll(items);
		
		  contactImageLoader = new ContactImageLoader(ctx);
		  
		  this.azIndexer_original = azIndexer;
		  this.azIndexer = azIndexer; 
		  Logger.log("new AZ: " + azIndexer.toString());
		  buildIndexScroll();		
	}

	
	/** adapter for listview with several contacts */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView;
        ContactItemHolder holder = null;       
        final ContactListItem item = items.get(position);
        
        // A new row is inflated once and keeps its view holder as a tag; recycled rows reuse that
        // holder.
        if(row == null)
        {        	
            holder = new ContactItemHolder();
            
            // Assumes the context is an Activity; any other context fails this cast.
            LayoutInflater inflater = ((Activity)ctx).getLayoutInflater();
            row = inflater.inflate(layoutResourceId, parent, false);
            
            holder.picture = (ImageView)row.findViewById(R.id.contactListItemPicture);
            holder.label = (TextView)row.findViewById(R.id.contactListItemLabel);
            holder.checkbox = (ImageView)row.findViewById(R.id.contactListItemCheckbox);
            
            row.setTag(holder);
        }
        else
        {
            holder = (ContactItemHolder)row.getTag();
        }
        
        
        // A photo id of 0 means no photo, so the default contact picture is shown.
        if(item.hasPhoto()){
			holder.picture.setImageBitmap(contactImageLoader.fetch(item.getPhotoId()));
		}else{
			holder.picture.setImageResource(R.drawable.ic_contact_picture);
		}
        
        holder.label.setText(item.getName());        
        
        if (item.isChecked()){
			holder.checkbox.setImageResource(R.drawable.ic_checked_blank);
			row.setBackgroundResource(R.color.grey);
		} else {
			holder.checkbox.setImageResource(R.drawable.ic_blocked_blank);
			row.setBackgroundResource(R.color.white);
		}		
        
        return row;
	}

	
	private class ContactItemHolder{
		ImageView picture;
		TextView label;
		ImageView checkbox;
	}
	
	
	@Override
	public Filter getFilter(){
		// Created lazily; the same filter instance serves every later search.
		if (filter == null)
            filter = new ContactListItemFilter();

		return filter;
	}
	
	
	private class ContactListItemFilter extends Filter
    {
		@Override
        protected FilterResults performFiltering(CharSequence searchText)
        {
            FilterResults result = new FilterResults();

            // Null or empty text returns the full snapshot and its index.
            if(!TextUtils.isEmpty(searchText)){                

                List<ContactListItem> filteredItems = new ArrayList<ContactListItem>();
                
         	    azIndexer = new HashMap<String, Integer>();         		
         	    
                addItemToFilteredItemsWhenMatch(searchText, filteredItems);
         	    
                result.count = filteredItems.size();
                result.values = filteredItems;
            }
            else
            {
                synchronized(this)
                {
                    result.values = original;
                    result.count = original.size();
                    
                    azIndexer = azIndexer_original;
                }
            }

            buildIndexScroll();
            return result;            
        }


        private void addItemToFilteredItemsWhenMatch(CharSequence searchText, List<ContactListItem> filteredItems) {
            int numCounter = 0;
            StringBuilder sb;
            // search text is matched literally
            String regexp = "^[^a-zA-Z0-9]*(\\w+[^a-zA-Z0-9]+)?"+Pattern.quote(searchText.toString())+".*";
            Pattern pattern = Pattern.compile(regexp, Pattern.CASE_INSENSITIVE);

            for(ContactListItem item : original)
            {
                if (pattern.matcher(item.getName()).matches()) {
                    filteredItems.add(item);
                    String name = item.getName();
                    sb = new StringBuilder();

                    sb.append(name.substring(0,1).toUpperCase());

                    if(name.length() > 1) {
                        sb.append(name.substring(1,2));
                    }
                    // numCounter is the position within the filtered list; a repeated prefix keeps
                    // the later position.
                    azIndexer.put(sb.toString(), numCounter);
                    numCounter++;
                }				
            }
        }
		
	    @SuppressWarnings("unchecked")
		@Override
        protected synchronized void publishResults(CharSequence constraint, FilterResults result)
        {
            if(result.values != null)
            {
                // Replaces the shown items. ArrayAdapter's clear and add rewrite its backing list
                // and notify the ListView.
                items = (List<ContactListItem>)result.values;

                clear();

                for(ContactListItem item : items)
                {
                    add(item);
                }
            }
        }
    }
	
	
	private void buildIndexScroll() {		
		// Turns the index keys into sorted section labels.
		List<String> li = new ArrayList<String>(azIndexer.keySet());
	    Collections.sort(li);
	    li.removeAll(Collections.singleton(null));
	    this.sections = new String[li.size()];
	    li.toArray(this.sections);
	    
	    Logger.log("new AZ sections: " + sections.toString());
	}
}
