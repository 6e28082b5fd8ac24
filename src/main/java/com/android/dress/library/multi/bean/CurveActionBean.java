/*
 * Plain data holder for a list of curve actions. Each action has a texture, a start position, a
 * timed list of integer (x, y) points and a timed list of frame names. The inner classes are
 * non-static, so each instance needs an enclosing CurveActionBean.
 */
package com.android.dress.library.multi.bean;

import android.util.Pair;

import java.util.List;

public class CurveActionBean {

	public List<CurveActionItem> mActionItems;
	
	public class CurveActionItem {
		public String _texture;
		public int _posX;
		public int _poxY;
		public CurveActionPoints _points;
		public CurveActionFrame _frames;
	}

	public class CurveActionPoints {

		public int _positionDuration;
		public List<Pair<Integer,Integer>> _positionList;
		
	}
	
	public class CurveActionFrame {
		public List<String> _frameList;
		public int _frameDuration;
	}

}
