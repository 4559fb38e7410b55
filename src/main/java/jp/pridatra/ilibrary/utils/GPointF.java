/*
 * Keeps a list of points tagged with integer IDs and measures the distance between two of them
 * along each axis. IDs are not kept unique: addPoint always appends, setPoint updates every match,
 * getPoint returns the first match, and removePoint deletes every match.
 */
package jp.pridatra.ilibrary.utils;

import android.graphics.PointF;

import java.util.ArrayList;

public class GPointF {
	ArrayList<RPointFData> m_aryRPointF = null;

	public GPointF() {
		m_aryRPointF = new ArrayList<RPointFData>();
	}

	public PointF getBetween(int pointIDFrom, int pointIDTo) {
		PointF csPointf = new PointF(0, 0);
		RPointFData csPointFrom = null;
		RPointFData csPointTo = null;

		RPointFData csRPointf;
		for (int x = 0; x < m_aryRPointF.size(); x++) {
			csRPointf = m_aryRPointF.get(x);
			// With duplicate IDs, the last match in the list wins for each end.
			if (csRPointf.m_nID == pointIDFrom)
				csPointFrom = csRPointf;
			else if (csRPointf.m_nID == pointIDTo)
				csPointTo = csRPointf;
		}
		// A missing ID gives (0, 0); equal IDs land here too, because the else-if never assigns
		// csPointTo when both IDs match.
		if (csPointFrom == null || csPointTo == null)
			return csPointf;
		
		// Absolute difference per axis, e.g. (1, 5) and (4, 2) give (3, 3).
		csPointf.set(Math.abs(csPointFrom.m_csPoint.x - csPointTo.m_csPoint.x), Math.abs(csPointFrom.m_csPoint.y - csPointTo.m_csPoint.y));

		return csPointf;

	}

	public void addPoint(int nID, PointF csPointf) {
		RPointFData csRPointf = new RPointFData();
		csRPointf.m_nID = nID;
		// The PointF is stored by reference, so later changes to it by the caller show through
		// getPoint.
		csRPointf.m_csPoint = csPointf;
		m_aryRPointF.add(csRPointf);
	}

	public void setPoint(int nID, PointF csPointf) {
		RPointFData csRPointf;

		for (int x = 0; x < m_aryRPointF.size(); x++) {
			csRPointf = m_aryRPointF.get(x);
			if (csRPointf.m_nID == nID) {
				csRPointf.m_csPoint = csPointf;
				m_aryRPointF.set(x, csRPointf);
			}
		}

	}

	public PointF getPoint(int nID) {
		RPointFData csRPointf;

		for (int x = 0; x < m_aryRPointF.size(); x++) {

			csRPointf = m_aryRPointF.get(x);
			if (csRPointf.m_nID == nID) {
				return csRPointf.m_csPoint;
			}
		}

		return null;
	}

	public PointF removePoint(int nID) {

		for (int x = 0; x < m_aryRPointF.size(); x++) {
			
			if(m_aryRPointF.get(x).m_nID == nID){
				m_aryRPointF.remove(x);
				// 削除で詰まった次の要素を再確認する
				x--;
			}
			
		}

		return null;
	}
	
	public int getSize(){
		return m_aryRPointF.size();
	}
	
	class RPointFData {
		PointF m_csPoint;
		int m_nID;

		public RPointFData() {
		}
	}

}
