/*
 * Callbacks for submitted and changed query text, each given a VersionInfo.
 */
package unnamed;

public interface QueryListener {
    boolean onQueryTextSubmit(VersionInfo versionInfo, String query);

    boolean onQueryTextChange(VersionInfo versionInfo, String newText);
}
