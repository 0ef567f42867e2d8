/*
 * Stand-in for the platform's Option: one user option of a save, by key.
 */
package kd.bos.openapi.api.params;

public class Option {
    private final String key;
    private final String values;

    public Option(String key, String values) {
        this.key = key;
        this.values = values;
    }

    public String getKey() {
        return key;
    }

    public String getValues() {
        return values;
    }
}
