/*
 * Stand-in for the platform's DataType: the types an API parameter is declared with, by name. The
 * validator converts a value to its type or throws; null passes. A type name it does not know
 * leaves the value as it is.
 */
package kd.bos.openapi.common.constant;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;

import kd.bos.openapi.common.util.DataUtil;

public enum DataType {
    STRING("String", DataUtil::s),
    INTEGER("Integer", DataUtil::i),
    LONG("Long", DataType::toLong),
    BIG_DECIMAL("BigDecimal", value -> new BigDecimal(value.toString().trim())),
    BOOLEAN("Boolean", DataType::toBoolean),
    DATE_TIME("Date", value -> DataUtil.validatorDate(value, null)),
    ARRAY_LONG("Array<Long>", DataType::toLongList),
    ENTRIES("Entries", value -> value),
    OBJECT("Object", value -> value);

    private final String type;
    private final Function<Object, Object> converter;

    DataType(String type, Function<Object, Object> converter) {
        this.type = type;
        this.converter = converter;
    }

    public static DataType getByType(String type) {
        for (DataType dataType : values()) {
            if (dataType.type.equals(type)) {
                return dataType;
            }
        }
        return OBJECT;
    }

    public Object validator(Object value) {
        return value == null ? null : converter.apply(value);
    }

    private static Object toLong(Object value) {
        return value instanceof Number ? ((Number) value).longValue() : Long.parseLong(value.toString().trim());
    }

    private static Object toBoolean(Object value) {
        if (value instanceof Boolean) {
            return value;
        }
        if ("true".equalsIgnoreCase(value.toString()) || "false".equalsIgnoreCase(value.toString())) {
            return Boolean.valueOf(value.toString());
        }
        throw new IllegalArgumentException("not a boolean: " + value);
    }

    private static Object toLongList(Object value) {
        Collection<?> values;
        if (value instanceof Collection) {
            values = (Collection<?>) value;
        } else if (value instanceof Object[]) {
            values = Arrays.asList((Object[]) value);
        } else {
            throw new IllegalArgumentException("not an array: " + value);
        }
        List<Long> list = new ArrayList<>(values.size());
        for (Object item : values) {
            list.add((Long) LONG.validator(item));
        }
        return list;
    }
}
