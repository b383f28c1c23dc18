/*
 * Sorts one array twice: the order list puts its two names first in list order, then the default
 * comparator re-sorts everything ignoring case.
 */
package resources;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

public class OrderComparatorTest {
	@Test
	public void listedNamesComeFirstInTheirOrderThenTheRestIgnoringCase() {
		String[] names = { "Clap.wav", "bell.wav", "Kick.wav", "snare.wav" };
		Arrays.sort(names, new OrderComparator(new ArrayList<String>(Arrays.asList("snare.wav", "Kick.wav"))));
		assertArrayEquals(new String[] { "snare.wav", "Kick.wav", "bell.wav", "Clap.wav" }, names);

		Arrays.sort(names, ResourceFiles.defaultComparator);
		// bell.wav before Clap.wav shows case is ignored; plain String order would put Clap.wav
		// first.
		assertArrayEquals(new String[] { "bell.wav", "Clap.wav", "Kick.wav", "snare.wav" }, names);
	}
}
