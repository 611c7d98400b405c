/*
 * Returns a random UUID as 32 hex characters with the hyphens removed.
 */
package unnamed;

import java.util.UUID;

public class UuidGenerator {
    public static String generate() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
