/*
 * Maps drawable state sets to indexes of distinct color arrays. add reuses the index of an equal
 * color array already seen or appends a new one, and indexOfState returns the index of the first
 * matching state set in insertion order, or -1.
 */
package ui.switchwidget;

import android.util.StateSet;

import java.util.ArrayList;
import java.util.Arrays;

public class StateIndexMap {
	public final ArrayList<int[]> stateSets = new ArrayList<>();
	public final ArrayList<int[]> uniqueStates = new ArrayList<>();
	public final ArrayList<Integer> indexes = new ArrayList<>();

	public StateIndexMap add(int[] states, int[] colors) {
		if (indexes != null) {
			stateSets.add(states);
			int index = -1;
			for (int i = 0, n = uniqueStates.size(); i < n; i++)
				if (Arrays.equals(uniqueStates.get(i), colors)) {
					index = i; break;
				}
			if (index > -1)
				indexes.add(index);
			else {
				// A new color array takes the next index, so adding colors A, B, A yields indexes
				// 0, 1, 0.
				indexes.add(uniqueStates.size());
				uniqueStates.add(colors);
			}
		}
		return this;
	}

	public int indexOfState(int[] states) {
		for (int i = 0, n = stateSets.size(); i < n; i++)
			if (StateSet.stateSetMatches(stateSets.get(i), states))
				return (indexes != null) ? indexes.get(i) : i;
		return -1;
	}
}
