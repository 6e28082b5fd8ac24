// Stand-in for the WiEngine engine: a rectangle (origin at the bottom left).
package com.wiyun.engine.types;

public class WYRect {
	public WYPoint origin;
	public WYSize size;

	public WYRect(float x, float y, float w, float h) {
		origin = new WYPoint(x, y);
		size = new WYSize(w, h);
	}

	public static WYRect make(float x, float y, float w, float h) {
		return new WYRect(x, y, w, h);
	}

	public static WYRect make(WYPoint p, WYSize s) {
		return new WYRect(p.x, p.y, s.width, s.height);
	}

	public boolean containsPoint(WYPoint p) {
		return p.x >= origin.x && p.x <= origin.x + size.width && p.y >= origin.y && p.y <= origin.y + size.height;
	}
}
