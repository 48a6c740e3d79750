/*
 * Fills a spinner with localized labels for an array of values and preselects the current one,
 * without the listener seeing that setup. When valuesList is given, it is refilled in label order
 * so a selected position maps back to its value.
 */
package co.oblatia.lifestyle.core.util;

import android.content.Context;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import co.oblatia.lifestyle.R;

import java.util.List;

public class ViewUtils {

	public static <T> void initSpinner(final Context ctx, T[] values, T current, int[] strRes, final Spinner spinner,
			List<T> valuesList, final AdapterView.OnItemSelectedListener listener) {
		spinner.setOnItemSelectedListener(null);
		if (valuesList != null)
			valuesList.clear();
		final String[] strings = new String[strRes.length];
		int i = 0;
		int toSelect = 0;
		// strRes is read by the same index as values, so it needs at least values.length entries.
		// current is matched by identity, and if nothing matches, position 0 is selected.
		for (T r : values) {
			strings[i] = ctx.getString(strRes[i]);
			if (valuesList != null)
				valuesList.add(r);
			if (r == current)
				toSelect = i;
			i++;
		}
		final ArrayAdapter<String> adapter = new ArrayAdapter<String>(ctx, R.layout.spinner_item, strings);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setSelection(toSelect);

		// re-set listeners when looper will be done with processing (interfering) selection changes ...
		spinner.post(new Runnable() {
			@Override
			public void run() {
				spinner.setOnItemSelectedListener(listener);
			}
		});
	}

}
