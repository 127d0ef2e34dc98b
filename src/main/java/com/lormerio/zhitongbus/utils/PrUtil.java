/*
 * Copies the good and bad outline lists from each OutlinePR into every SubjectPR with the same
 * subject ID. The SubjectPR objects are changed in place and the same list is returned.
 */
package com.lormerio.zhitongbus.utils;

import com.lormerio.zhitongbus.entity.OutlinePR;
import com.lormerio.zhitongbus.entity.SubjectPR;

import java.util.List;

public class PrUtil {

	public PrUtil() {
	}

	public List<SubjectPR> parseOutlinePrToSubjectPr(List<SubjectPR> sp,
			List<OutlinePR> op) {
		// If either list is null or empty, sp is returned unchanged, even when it is null.
		if (sp != null && sp.size() > 0 && op != null && op.size() > 0) {
			for (SubjectPR s : sp) {
				int subjectID = s.getSubjectID();
				for (OutlinePR o : op) {
					int subjectID2 = o.getSubjectID();
					// When several OutlinePR entries share an ID, the last one's outlines are
					// kept.
					if (subjectID == subjectID2) {
						s.setBadOutlines(o.getBadOutlines());
						s.setGoodOutlines(o.getGoodOutlines());
					}
				}
			}
		}
		return sp;
	}
}
