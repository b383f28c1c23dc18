/*
 * Member-less marker annotation kept in class files but not at run time.
 */
package markers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface RetainedMarker {
}
