// Stand-in for the WiEngine engine: a GL blend function pair.
package com.wiyun.engine.types;

public class WYBlendFunc {
	public int src, dst;

	public WYBlendFunc(int src, int dst) {
		this.src = src;
		this.dst = dst;
	}
}
