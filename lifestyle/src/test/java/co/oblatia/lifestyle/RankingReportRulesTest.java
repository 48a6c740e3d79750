package co.oblatia.lifestyle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import co.oblatia.lifestyle.core.comparison.Aura;
import co.oblatia.lifestyle.core.sendToServer.ReportingService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** The rules the ranking and the reports rest on. */
@RunWith(RobolectricTestRunner.class)
public class RankingReportRulesTest {

	/**
	 * A ranking answer of other than 11 limits is resampled to 11 (here about 0, 100, ..., 1000); a
	 * value's position is 0 at the first, 100 at the last, else 5 plus 10 a limit passed.
	 */
	@Test
	public void rankingLimitsAndPositions() {
		long[] limits = Aura.redistribute(new long[] {0, 500, 1000}, 11);
		assertEquals(11, limits.length);
		assertEquals(0, Aura.getPositionInRange(0, limits));
		assertEquals(35, Aura.getPositionInRange(370, limits));
		assertEquals(95, Aura.getPositionInRange(999, limits));
		assertEquals(100, Aura.getPositionInRange(1000, limits));
	}

	/** A report keeps its values as text and nested maps and lists as JSON; a null value is left out. */
	@Test
	public void reportContent() throws Exception {
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("minutes", 30);
		data.put("note", null);
		data.put("apps", Arrays.asList("mail", 2));
		data.put("profile", Collections.singletonMap("id", 7));

		JSONObject json = ReportingService.Report.build(data).getJSON();
		assertEquals("30", json.get("minutes"));
		assertFalse(json.has("note"));
		assertEquals("[\"mail\",\"2\"]", json.getJSONArray("apps").toString());
		assertEquals("7", json.getJSONObject("profile").get("id"));
	}
}
