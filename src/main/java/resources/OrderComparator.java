package resources;

import java.util.ArrayList;
import java.util.Comparator;

// Custom string comparator for hybrid sorting.
// General sorting is done in ignore-case alphabetical order.
// Entries listed in the supplied order list are sorted in the order of the list
// and precede sorting of the other strings.

class OrderComparator implements Comparator {
	ArrayList order;

	OrderComparator (ArrayList ord) {
		order = ord;
	}

	public int compareOrder (String a, String b) {
		if (order == null)
			return a.compareToIgnoreCase(b);
		// indexOf matches exactly, including case, and a repeated entry counts at its first
		// position.
		int i = order.indexOf (a);
		int j = order.indexOf (b);
		if (i == -1 && j == -1) // use usual case-insensitive alphabetical order
			return a.compareToIgnoreCase(b.toLowerCase(LocaleHolder.locale));
		if (i == -1)
			return 1;
		if (j == -1)
			return -1;
		if (i == j)
			return 0;
		return i > j ? 1 : -1;
	}

	@Override
	public int compare (Object a, Object b) {
		return compareOrder ((String) a, (String) b);
	}
}
