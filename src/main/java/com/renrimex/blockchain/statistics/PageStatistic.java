/*
 * Page event whose Builder records only p_type. build passes the builder's own map, not a copy, so
 * later changes to the builder also appear in the built event.
 */
package com.renrimex.blockchain.statistics;

import java.util.LinkedHashMap;
import java.util.Map;

public class PageStatistic extends AbstractStatistic {

    private PageStatistic(Map<String, String> fields) {
        super(fields);
    }

    public static class Builder {
        private final Map<String, String> fields = new LinkedHashMap<>();

        public Builder setPType(String pType) {
            fields.put("p_type", pType);
            return this;
        }

        public PageStatistic build() {
            return new PageStatistic(fields);
        }
    }
}
