package unnamed;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

/** Maps a MIME type to related metadata. */
final class FileTypeEntry {

  /** Lowercased file extensions of the MIME type, in registration order. */
  final Set<String> extensions;

  FileTypeEntry(String exts, int episode) {
    this.extensions = new LinkedHashSet<String>();
    if (exts != null) {
      extensions.addAll(Arrays.asList(exts.toLowerCase().split(",")));
    }
    this.typeId = episode;
  }

  /**
   * Icon drawable resource ID, also used as the category; 0 means neither.
   */
  final int typeId;
}
