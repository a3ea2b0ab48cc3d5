package jp.obnotia.vamp.util;

/**
 * Collects named and plain values for a log line, as "{key=value, value}".
 */
public class ParamBuilder {

    private final StringBuilder params = new StringBuilder();

    public ParamBuilder addParameter(String key, String value) {
        return addValue(key + "=" + value);
    }

    public ParamBuilder addValue(String value) {
        // The separator goes only between values: adding "a=1" and then "b" gives "{a=1, b}". With
        // nothing added, toString gives "{}".
        if (params.length() > 0) {
            params.append(", ");
        }
        params.append(value);
        return this;
    }

    @Override
    public String toString() {
        return "{" + params + "}";
    }
}
