package app.resources.ids;

import android.provider.DocumentsContract;

import java.util.List;

public final class PathFactory {
   /**
    * The DocumentsContract.Path constructor requires API level 26 or later.
    */
   public static DocumentsContract.Path newPath(String rootPath, List storageNames) {
      return new DocumentsContract.Path(rootPath, storageNames);
   }
}
