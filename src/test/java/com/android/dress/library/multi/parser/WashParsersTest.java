/*
 * Runs the wash-data parser and the curve-action parser over small JSON strings and checks what
 * each builds. DecorateParser groups components by categoryid into lists kept in file order;
 * CurveActionParser builds one item per component with optional frame and point groups. Unknown
 * keys are skipped, missing numbers fall back to 0, and a null stream, truncated text or a
 * trailing comma make either parser return null.
 */
package com.android.dress.library.multi.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.android.dress.library.multi.bean.CurveActionBean;
import com.android.dress.library.multi.bean.DecorateItemInfo;
import com.selratra.android_weddingday.GameTestBase;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/** The wash data (DecorateParser) and curve actions (CurveActionParser) on good and broken input. */
public class WashParsersTest extends GameTestBase {
	/**
	 * Wraps a string as a stream in the platform's default charset.
	 */
	private static InputStream in(String s) {
		return new ByteArrayInputStream(s.getBytes());
	}

	@Test
	public void washDataIsGroupedByCategoryInFileOrderAndNullWhenBroken() {
		// The second component gives its id as the string "2", the third puts categoryid before
		// componentid, and "extra" is not a field the parser reads.
		String json = "{\"components\":[{\"componentid\":1,\"categoryid\":\"mask\",\"iconname\":\"i1\",\"imagename\":\"m1\","
				+ "\"toolname\":\"t1\",\"extra\":[1]},{\"componentid\":\"2\",\"categoryid\":\"skincare\"},"
				+ "{\"categoryid\":\"mask\",\"componentid\":3}]}";
		Map<String, List<DecorateItemInfo>> map = new DecorateParser().parse(in(json), null);
		// Three components fall into two categories, mask and skincare.
		assertEquals(2, map.size());
		List<DecorateItemInfo> mask = map.get("mask");
		// The mask list keeps file order: id 1 and then id 3.
		assertEquals(2, mask.size());
		DecorateItemInfo m = mask.get(0);
		assertEquals(Arrays.asList(1, "i1", "m1", "t1"), Arrays.asList(m.mItemId, m.mIconName, m.mImageName, m.mToolName));
		assertEquals(3, mask.get(1).mItemId);
		// The quoted id "2" is read as the int 2.
		assertEquals(2, map.get("skincare").get(0).mItemId);
		assertNull(new DecorateParser().parse(null, null));
		// Input cut after 60 characters, a trailing comma and a null stream each give null.
		assertNull(new DecorateParser().parse(in(json.substring(0, 60)), null));
		assertNull(new DecorateParser().parse(in("{\"components\":[{\"componentid\":1,}]}"), null));
	}

	@Test
	public void curveActionReadsSpritesFramesAndPointsAndNullWhenBroken() {
		// The "skip" object is ignored, the middle frame entry has no "key", the second point has
		// no "y", and the second component has only a sprite.
		String json = "{\"components\":[{\"sprite\":\"s.png\",\"x\":-5,\"y\":7,\"skip\":{\"a\":1},"
				+ "\"frames\":{\"duration\":150,\"keys\":[{\"key\":\"f1\"},{\"other\":\"x\"},{\"key\":\"f2\"}]},"
				+ "\"positions\":{\"duration\":300,\"points\":[{\"x\":1,\"y\":2},{\"x\":5}]}},{\"sprite\":\"b.png\"}]}";
		CurveActionBean bean = new CurveActionParser().parse(in(json));
		assertEquals(2, bean.mActionItems.size());
		CurveActionBean.CurveActionItem item = bean.mActionItems.get(0);
		assertEquals("s.png", item._texture);
		assertEquals(-5, item._posX);
		// The field name _poxY is the parsed y, 7 here.
		assertEquals(7, item._poxY);
		assertEquals(150, item._frames._frameDuration);
		// Frame entries without a "key" are dropped, leaving f1 and f2.
		assertEquals(Arrays.asList("f1", "f2"), item._frames._frameList);
		assertEquals(300, item._points._positionDuration);
		assertEquals(2, item._points._positionList.size());
		// The missing y of the second point defaults to 0, giving pairs (1,2) and (5,0).
		assertEquals(Arrays.asList(1, 2, 5, 0), Arrays.asList(item._points._positionList.get(0).first,
				item._points._positionList.get(0).second, item._points._positionList.get(1).first,
				item._points._positionList.get(1).second));
		// A component without "positions" leaves _points null rather than empty.
		assertNull(bean.mActionItems.get(1)._points);
		// An empty components array gives a bean with no items, not null.
		assertEquals(0, new CurveActionParser().parse(in("{\"components\":[]}")).mActionItems.size());
		assertNull(new CurveActionParser().parse(null));
		// Truncated text at 80 characters, a trailing comma and a null stream give null.
		assertNull(new CurveActionParser().parse(in(json.substring(0, 80))));
		assertNull(new CurveActionParser().parse(in("{\"components\":[{\"x\":1,}]}")));
	}
}
