/*
 * Exposes a name through a getter; nothing here assigns it.
 */
package unnamed;

public class NamedConfig {
    private String name;

    public String getName() {
        return name;
    }
}
