/*
 * Checks how ReportingService.Report.build turns a map into JSON. Scalar values become strings,
 * nested lists and maps become JSON arrays and objects of strings, and an entry with a null value
 * is dropped.
 */
package co.oblatia.lifestyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import co.oblatia.lifestyle.core.sendToServer.ReportingService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** The rules the reports rest on. */
@RunWith(RobolectricTestRunner.class)
public class RankingReportRulesTest {

	/** A report keeps its values as text and nested maps and lists as JSON; a null value is left out. */
	@Test
	public void reportContent() throws Exception {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("minutes", 30);
		data.put("note", null);
		// Both list items become strings, so the number 2 is written "2".
		data.put("apps", Arrays.asList("mail", 2));
		data.put("profile", Collections.singletonMap("id", 7));

		JSONObject json = ReportingService.Report.build(data).getJSON();
		assertEquals("30", json.get("minutes"));
		assertFalse(json.has("note"));
		assertEquals("[\"mail\",\"2\"]", json.getJSONArray("apps").toString());
		// The nested map's number becomes the string "7" as well.
		assertEquals("7", json.getJSONObject("profile").get("id"));
	}
}
