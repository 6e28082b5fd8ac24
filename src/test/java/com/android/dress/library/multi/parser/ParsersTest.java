/*
 * Drives the XML config parser and the JSON dress-data parser with hand-written input. For the
 * config test the global scale factors are set first, so every coordinate read back is the XML
 * value times that factor. The dress-data test switches Globals._locked and passes different lock
 * objects to show how locks are assigned by position. Both tests end by feeding broken input and
 * expect a SAXException from the config parser or null from the JSON parser.
 */
package com.android.dress.library.multi.parser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.android.dress.library.multi.Globals;
import com.android.dress.library.multi.bean.DressItemInfoWrapper;
import com.android.dress.library.multi.bean.ModelBean;
import com.android.dress.library.multi.lock.Lock_HalfAndHalf;
import com.selratra.android_weddingday.GameTestBase;

import org.junit.Test;
import org.xml.sax.SAXException;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

/** The config and dress-data parsers on good and broken input. */
public class ParsersTest extends GameTestBase {
	/**
	 * Wraps a string as a stream in the platform's default charset, enough for the ASCII input
	 * used here.
	 */
	private static InputStream in(String s) {
		return new ByteArrayInputStream(s.getBytes());
	}

	/**
	 * Runs the XML config parser as a SAX handler over the string and returns the models it
	 * gathered; any SAXException reaches the caller.
	 */
	private static List<ModelBean> config(String xml) throws Exception {
		XMLConfigParser p = new XMLConfigParser();
		SAXParserFactory.newInstance().newSAXParser().parse(in(xml), p);
		return p.getModels();
	}

	@Test
	public void configGivesModelsScaledWithDefaultsAndTheGlobalSettings() throws Exception {
		// Width doubles and height halves, so x='10' reads back as 20 and y='20' as 10.
		Globals.RES_WIDTH_SCALE = 2;
		Globals.RES_HEIGHT_SCALE = 0.5f;
		List<ModelBean> models = config("<config><model name='m' x='10' y='20' offsetX='1' offsetY='2' iap='true'>"
				+ "<chooseIcon x='5' y='6'>a.png,b.png</chooseIcon><defaultDress><item dressType='hair'>1,2</item>"
				+ "<item dressType='bg'>316</item></defaultDress><data type='json'>d.json</data>"
				+ "<decorate type='json'>w.json</decorate><attach x='3' y='4' offsetX='7' offsetY='8'></attach></model>"
				+ "<model name='n' x='0' y='0' offsetX='0' offsetY='0'><chooseIcon x='0' y='0'>c.png</chooseIcon>"
				+ "<data type='share'>m</data></model>"
				+ "<dressType>hair,bg,top</dressType><iap>prod</iap></config>");
		assertEquals(2, models.size());
		ModelBean m = models.get(0);
		// Only the first model has iap='true', so it alone starts locked.
		assertTrue(m.isLock());
		assertFalse(models.get(1).isLock());
		assertEquals("m", m.getName());
		// Scaled values: x 10*2=20, y 20*0.5=10, offsetY 2*0.5=1, chooseIcon x 5*2=10 and y
		// 6*0.5=3.
		assertEquals(20, m.getX(), 0);
		assertEquals(10, m.getY(), 0);
		assertEquals(1, m.getOffsetY(), 0);
		assertEquals(10, m.getChooseX(), 0);
		assertEquals(3, m.getChooseY(), 0);
		assertArrayEquals(new String[] { "a.png", "b.png" }, m.getChooseIMG());
		// Comma lists in defaultDress become int arrays keyed by dressType.
		assertArrayEquals(new int[] { 1, 2 }, m.getDefaultDress().get("hair"));
		assertArrayEquals(new int[] { 316 }, m.getDefaultDress().get("bg"));
		assertEquals("json", m.getDataType());
		assertEquals("d.json", m.getData());
		// The decorate element fills the previous-data field.
		assertEquals("w.json", m.getPreviousData());
		// Attach offsetX 7 is scaled by 2 to 14.
		assertEquals(14, m.getAttach().getOffsetX(), 0);
		assertEquals("share", models.get(1).getDataType());
		// A model with no defaultDress gives an empty map rather than null.
		assertTrue(models.get(1).getDefaultDress().isEmpty());
		// The dressType and iap elements directly under config write the globals rather than any
		// model.
		assertEquals(Arrays.asList("hair", "bg", "top"), Globals.dressTypes);
		assertEquals("prod", Globals.STR_PURCHASE);
		// A model element never closed makes the XML malformed, and the parser must throw.
		try {
			config("<config><model name='m' x='1' y='1' offsetX='0' offsetY='0'></config>");
			fail();
		} catch (SAXException e) {
		}
	}

	@Test
	public void dressDataGivesItemsInOrderLockedByPositionAndNullWhenBroken() {
		// The first hair item has an unknown "new" key and a second texture with only a name; the
		// top items have just ids.
		String json = "{\"hair\":[{\"id\":1,\"icon\":\"h0\",\"new\":[1],\"textures\":[{\"name\":\"t\",\"x\":-4,\"y\":5,"
				+ "\"order\":9},{\"name\":\"u\"}]},{\"id\":2,\"icon\":\"h1\",\"hue\":15,\"saturation\":5,\"brightness\":-3,"
				+ "\"textures\":[]},{\"id\":3,\"icon\":\"h2\",\"textures\":[]}],\"top\":[{\"id\":7},{\"id\":8}]}";
		// Locking by the lock object only takes effect while this global is true.
		Globals._locked = true;
		Map<String, List<DressItemInfoWrapper>> map = new JSONParser().parse(in(json), new Lock_HalfAndHalf());
		List<DressItemInfoWrapper> hair = map.get("hair");
		assertEquals(3, hair.size());
		DressItemInfoWrapper h0 = hair.get(0), h1 = hair.get(1);
		assertEquals("hair", h0.category);
		assertEquals("h0", h0.icon);
		// A texture with only a name is still counted.
		assertEquals(2, h0.textures.size());
		assertEquals("t", h0.textures.get(0).name);
		// Texture x and y are read into a two-element position array, negatives kept.
		assertArrayEquals(new int[] { -4, 5 }, h0.textures.get(0).position);
		assertEquals(9, h0.textures.get(0).order);
		assertEquals(2, h1.id);
		assertEquals(15, h1.hue);
		assertEquals(5, h1.saturation);
		assertEquals(-3, h1.brightness);
		boolean[] locks = { hair.get(0).isLock, hair.get(1).isLock, hair.get(2).isLock, map.get("top").get(0).isLock,
				map.get("top").get(1).isLock };
		// Hair (3 items) locks only its third; top (2 items) locks only its second, so locking
		// goes by position within each category.
		assertArrayEquals(new boolean[] { false, false, true, false, true }, locks);
		// A null lock object leaves every item unlocked.
		assertFalse(new JSONParser().parse(in(json), null).get("top").get(1).isLock);
		Globals._locked = false;
		// With the global off, the same lock object locks nothing.
		assertFalse(new JSONParser().parse(in(json), new Lock_HalfAndHalf()).get("top").get(1).isLock);
		// A null stream, input cut off after 40 characters and a trailing comma all give null
		// rather than an exception.
		assertNull(new JSONParser().parse(null, null));
		assertNull(new JSONParser().parse(in(json.substring(0, 40)), null));
		assertNull(new JSONParser().parse(in("{\"hair\":[{\"id\":1,}]}"), null));
	}
}
