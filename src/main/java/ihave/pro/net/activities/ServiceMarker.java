/*
 * Declares an interface with no methods or constants, usable as a type tag.
 */
package ihave.pro.net.activities;

public interface ServiceMarker {
}
