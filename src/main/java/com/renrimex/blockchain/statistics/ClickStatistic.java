/*
 * Click event built through its Builder. Each setter stores one field under a fixed key and
 * returns the builder so calls can be chained. The LinkedHashMap keeps fields in the order they
 * were first set, which is the order the log prints them.
 */
package com.renrimex.blockchain.statistics;

import java.util.LinkedHashMap;
import java.util.Map;

public class ClickStatistic extends AbstractStatistic {

    private ClickStatistic(Map<String, String> fields) {
        super(fields);
    }

    public static class Builder {
        private final Map<String, String> fields = new LinkedHashMap<>();

        public Builder setCType(String cType) {
            fields.put("c_type", cType);
            return this;
        }

        public Builder setState(String state) {
            fields.put("state", state);
            return this;
        }

        public Builder setTag(String tag) {
            fields.put("tag", tag);
            return this;
        }

        public ClickStatistic build() {
            return new ClickStatistic(fields);
        }
    }
}
