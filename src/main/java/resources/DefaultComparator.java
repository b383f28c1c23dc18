/*
 * Built with a null order list, so only the names themselves decide.
 */
package resources;

// Case-insensitive alphabetical order: an OrderComparator without an order list.

class DefaultComparator extends OrderComparator {
	DefaultComparator () {
		super (null);
	}
}
