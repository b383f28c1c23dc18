/*
 * Static helper building a DocumentsContract.Path from a root id and a path list.
 */
package app.resources.ids;

import android.provider.DocumentsContract;

import java.util.List;

public final class PathFactory {
   public static DocumentsContract.Path newPath(String rootId, List path) {
      return new DocumentsContract.Path(rootId, path);
   }
}
