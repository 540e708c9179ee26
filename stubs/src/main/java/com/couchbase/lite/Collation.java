// Stand-in for Couchbase Lite 1.x: orders view keys as Couchbase does: null, false, true,
// numbers, strings, arrays (element by element, a shorter array first), then objects.
package com.couchbase.lite;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class Collation implements Comparator<Object> {
    static final Collation INSTANCE = new Collation();

    private Collation() {
    }

    static Object copy(Object key) {
        if (key instanceof List) {
            List<Object> copy = new ArrayList<>();
            for (Object item : (List<?>) key) {
                copy.add(copy(item));
            }
            return copy;
        }
        return key;
    }

    private static int rank(Object value) {
        if (value == null) return 0;
        if (Boolean.FALSE.equals(value)) return 1;
        if (Boolean.TRUE.equals(value)) return 2;
        if (value instanceof Number) return 3;
        if (value instanceof String) return 4;
        if (value instanceof List) return 5;
        if (value instanceof Map) return 6;
        return 7;
    }

    @Override
    public int compare(Object a, Object b) {
        int rankA = rank(a);
        int rankB = rank(b);
        if (rankA != rankB) {
            return Integer.compare(rankA, rankB);
        }
        switch (rankA) {
            case 3:
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            case 4:
                // Strings compare by plain UTF-16 code units, so "B" precedes "a", whereas
                // Couchbase Lite collates strings by Unicode rules and puts "a" first.
                return ((String) a).compareTo((String) b);
            case 5: {
                List<?> listA = (List<?>) a;
                List<?> listB = (List<?>) b;
                for (int i = 0; i < Math.min(listA.size(), listB.size()); i++) {
                    int result = compare(listA.get(i), listB.get(i));
                    if (result != 0) {
                        return result;
                    }
                }
                return Integer.compare(listA.size(), listB.size());
            }
            case 6:
            case 7:
                return String.valueOf(a).compareTo(String.valueOf(b));
            default:
                return 0;
        }
    }
}
