/*
 * Base for a strip that shows a header, a one-row grid of item icons, and a "+N" count when not
 * all items fit. Once the view has a width, onGlobalLayout works out how many icons fit and asks
 * the subclass whether the strip is active. If it is, initIconList builds the adapter and calls
 * fillShownItems, which feeds items back through addItem. allItems keeps every item while the
 * adapter keeps only the visible ones, and adjustIconListLayout trims the adapter so it fits
 * beside the count text. Tapping the strip opens the subclass's activity unless the fragment is
 * read-only.
 */
package co.oblatia.lifestyle.fragments;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.oblatia.lifestyle.R;
import co.oblatia.lifestyle.activities.ContactListActivity;
import co.oblatia.lifestyle.core.ctx.GlobalContext;
import co.oblatia.lifestyle.core.managers.PermissionManager;
import co.oblatia.lifestyle.core.models.Permission;
import co.oblatia.lifestyle.core.profile.Profile;
import co.oblatia.lifestyle.core.profile.ProfileProvider;
import co.oblatia.lifestyle.core.util.FontType;
import co.oblatia.lifestyle.core.util.Util;

import java.util.ArrayList;
import java.util.List;

public abstract class InfoFragment<T> extends Fragment implements
		ViewTreeObserver.OnGlobalLayoutListener {

	public static final String EXTRA_FROM_BLOCK_SCREEN = "infoFragment.fromBlockScreen";
	public static final int FLAG_FROM_BLOCK_SCREEN = 0x16;
	public static final int FLAG_DISABLE_HEADERS = 0x08;
	public static final int FLAG_READ_ONLY = 0x04;
	public static final int FLAG_BLACK_THEME = 0x02;
	public static final int FLAG_BIG_ICON = 0x01;

	private static final int ICON_WIDTH_BIG = 50;
	private static final int ICON_WIDTH_SMALL = 32;

	protected ImageAdapter adapter;

	protected Profile profile;
	protected GridView listView;

	protected TextView infoHeaderText;
	protected TextView restTextPlus;
	protected TextView restTextNo;

	protected Context ctx;
	protected int max;
	protected int width;

	protected int textMarginLeft;

	private boolean layoutInitialized;
	private final int iconWidth;
	private final int iconMargin;
	private final boolean blackThemed;
	private final boolean readOnly;
	private final boolean fromBlockScreen;
	private final boolean disableHeaders;
	private final Class<? extends Activity> clickActivity;
	private ArrayList<T> allItems;
	
	protected static long OS_VERSION = android.os.Build.VERSION.SDK_INT;

	/**
	 * Flags are decoded once into final fields. Icons are 50 dp with FLAG_BIG_ICON and 32 dp
	 * otherwise, converted to pixels, with a 4 dp margin.
	 */
	protected InfoFragment(int flags, Class<? extends Activity> clickActivity) {
		this.clickActivity = clickActivity;
		
		boolean big = (flags & FLAG_BIG_ICON)!=0;
		blackThemed = (flags & FLAG_BLACK_THEME)!=0;
		readOnly = (flags & FLAG_READ_ONLY)!=0;
		disableHeaders = (flags & FLAG_DISABLE_HEADERS)!=0;
		fromBlockScreen = (flags & FLAG_FROM_BLOCK_SCREEN)!=0;
		
		iconWidth = (int) Util
				.dpToPx(big ? InfoFragment.ICON_WIDTH_BIG : InfoFragment.ICON_WIDTH_SMALL);
		iconMargin = (int) Util.dpToPx(4);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View view = inflater.inflate(R.layout.info_fragment, container,
				false);
		FontType.replaceFont(view);

		infoHeaderText = (TextView) view.findViewById(R.id.infoHeaderText);
		restTextPlus = (TextView) view.findViewById(R.id.infoRestTextPlus);
		restTextNo = (TextView) view.findViewById(R.id.infoRestTextNumber);
		listView = (GridView) view.findViewById(R.id.info_list);
		
		// Replaced later by onProfileChange; subclasses may read it when filling items and
		// choosing headers.
		profile = ProfileProvider.getInstance().getSelectedProfile();

		if (blackThemed) {
			infoHeaderText.setTextColor(getResources().getColor(R.color.button_dark));
			restTextPlus.setTextColor(getResources().getColor(R.color.button_dark));
			restTextNo.setTextColor(getResources().getColor(R.color.button_dark));
		}
		
		if (disableHeaders) {
			infoHeaderText.setVisibility(View.GONE);
		}
		

		// Taps on the whole view and on the grid items go to the same handler, so a tap anywhere
		// on the strip opens the list activity.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onInfoFragmentClicked();
				
			}
		});
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onInfoFragmentClicked();
			}
		});

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Rebuilds the strip on each resume, because the layout listener removes itself after its
		// first pass with a width.
		onGlobalLayout();
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		ctx = GlobalContext.getCtx();
		// ctx must be set before the first layout pass, because initIconList builds the adapter
		// with it.
		getView().getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	private void onInfoFragmentClicked() {
		if (!readOnly) {
			Intent intent = new Intent(ctx, clickActivity);
			intent.putExtra(EXTRA_FROM_BLOCK_SCREEN, fromBlockScreen);
			final Activity a = getActivity();
			
			//If opening the contact list outside the block screen, request the contacts permission first.
			if(ContactListActivity.class == clickActivity && !fromBlockScreen){
				PendingIntent pi = PendingIntent.getActivity(ctx, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
				PermissionManager.checkAndRequest(a, pi, Permission.CONTACTS);
			} else {
				startActivity(intent);
			}
		}
	}

	public void onProfileChange(Profile currentProfile) {
		this.profile = currentProfile;
		onGlobalLayout();
	}

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void onGlobalLayout() {
		View view = getView();
		if (view != null) {
			width = view.getWidth() - view.getPaddingLeft()
					- view.getPaddingRight();

			if (width > 0) {
				layoutInitialized = true;
				// Number of icon slots, less one to leave room. For example, a 400 px width with
				// 64 px icons and 8 px margins gives (400-8)/72 = 5, minus 1 = 4.
				max = (width - iconMargin) / (iconWidth + iconMargin) - 1;

				if (isActive()) {
					initIconList();
					// An active strip with no items hides the grid and the count, leaving only the
					// header.
					if(isListEmpty()){
						restTextPlus.setVisibility(View.GONE);
						restTextNo.setVisibility(View.GONE);
						listView.setVisibility(View.GONE);
					} else {
						listView.setVisibility(View.VISIBLE);
					}
				} else {
					restTextPlus.setVisibility(View.GONE);
					restTextNo.setVisibility(View.GONE);
					listView.setVisibility(View.GONE);
				}
				infoHeaderText.setText(getInfoHeaderText());
				

				// The listener is removed only after a width was measured, so zero-width passes
				// keep waiting. The newer removal method exists only from Jelly Bean on.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					view.getViewTreeObserver().removeOnGlobalLayoutListener(
							this);
				} else {
					view.getViewTreeObserver().removeGlobalOnLayoutListener(
							this);
				}
			}
		}
	}

	protected void initIconList() {
		textMarginLeft = ((RelativeLayout.LayoutParams) restTextNo
				.getLayoutParams()).leftMargin;
		
		// The adapter is assigned before fillShownItems, so the nested addItem calls find it and
		// do not re-enter initIconList.
		allItems = new ArrayList<T>();
		adapter = new ImageAdapter(ctx, co.oblatia.lifestyle.R.layout.info_item,
				new ArrayList<T>());
		listView.setAdapter(adapter);
		
		fillShownItems();
		
		adjustIconListLayout();

		listView.setColumnWidth(iconWidth);
		listView.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Also true before initIconList has run, while allItems is still null.
	 */
	protected boolean isListEmpty(){
		return allItems==null || allItems.isEmpty();
	}

	protected void adjustIconListLayout() {
		// rest counts the items held in allItems but not shown.
		int rest = allItems.size() - adapter.getCount();

		if (rest == 0) {
			restTextPlus.setVisibility(View.GONE);
			restTextNo.setVisibility(View.GONE);
		} else {
			restTextPlus.setVisibility(View.VISIBLE);
			restTextNo.setVisibility(View.VISIBLE);
			// Width left for icons after the count text and its margins, with that text width
			// reserved twice.
			int freeWidth = width
					- iconMargin
					- ((restTextNo.getMeasuredWidth() + textMarginLeft * 2) * 2);
			int maxWithText = freeWidth / (iconWidth + iconMargin) - 1;
			if (maxWithText < adapter.getCount()) {
				// Drops trailing icons one at a time. Each drop raises the count, and its text is
				// re-measured with unspecified specs because an extra digit can widen it.
				do {
					adapter.remove(adapter.getItem(adapter.getCount() - 1));
					rest++;
					restTextNo.setText(Integer.toString(rest));
					restTextNo.measure(0, 0);
					freeWidth = width
							- iconMargin
							- ((restTextNo.getMeasuredWidth() + textMarginLeft * 2) * 2);
					maxWithText = freeWidth / (iconWidth + iconMargin);
				} while (maxWithText < adapter.getCount());
			}
			restTextNo.setText(Integer.toString(rest));
		}

		ViewGroup.LayoutParams p = listView.getLayoutParams();
		// Sizes the grid to the shown icons plus an edge margin. For example, 3 icons of 64 px
		// with 8 px margins give 3*72+8 = 224 px.
		p.width = (iconWidth + iconMargin) * adapter.getCount() + iconMargin;
	}

	public void addItem(T item) {
		addItem(item, true);
	}

	public void addItem(T item, boolean hasImage) {
		// Items may arrive before layout, so this forces the layout pass to make max and the
		// adapter ready.
		if (!layoutInitialized) {
			onGlobalLayout();
		}
		
		if (adapter == null) {
			initIconList();
		}

		allItems.add(item);

		// Items with an image go to the front and those without go to the back, so items without
		// an image are trimmed first.
		if (hasImage) {
			adapter.insert(item, 0);
		} else {
			adapter.add(item);
		}

		// The adapter never holds more than max items; the overflow stays in allItems and is shown
		// in the count.
		if (adapter.getCount() > max) {
			adapter.remove(adapter.getItem(adapter.getCount() - 1));
		}

		adjustIconListLayout();
	}
	
	public void removeItem(T item){
		adapter.remove(item);
		allItems.remove(item);
		
		int currentCount = allItems.size();
		// If a slot was freed, the first item in allItems that is not already shown fills it; at
		// most one item is added per removal.
		if(adapter.getCount()<max){
			for(int i=0;i<currentCount;i++){
				final T tmp_item = allItems.get(i);
				if(adapter.getPosition(tmp_item)<0){
					adapter.add(tmp_item);
					break;
				}
			}
		}
		adjustIconListLayout();
	}
	
	protected abstract void fillShownItems();
	protected abstract void setIconImage(T element, ImageView img);
	protected abstract boolean isActive();
	protected abstract String getInfoHeaderText();

	/**
	 * Adapter over the shown items. The subclass sets each cell's image, and the image is forced
	 * to a square of iconWidth pixels.
	 */
	class ImageAdapter extends ArrayAdapter<T> {
		int viewResourceId;

		public ImageAdapter(Context context, int viewResourceId,
				List<T> objects) {
			super(context, viewResourceId, objects);
			this.viewResourceId = viewResourceId;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getContext()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(viewResourceId, null);
			}

			ImageView img = (ImageView) v.findViewById(R.id.infoIcon);
			setIconImage(this.getItem(position), img);

			ViewGroup.LayoutParams params = img.getLayoutParams();
			params.height = iconWidth;
			params.width = iconWidth;
			img.setLayoutParams(params);
			return v;
		}
	}
}
