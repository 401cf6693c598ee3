/*
 * Exposure event built like the other statistics. The one-argument Builder sets an action field in
 * advance, and calling setEType twice keeps only the last value, because fields live in a map.
 */
package com.renrimex.blockchain.statistics;

import java.util.LinkedHashMap;
import java.util.Map;

public class ExposureStatistic extends AbstractStatistic {

    private ExposureStatistic(Map<String, String> fields) {
        super(fields);
    }

    public static class Builder {
        private final Map<String, String> fields = new LinkedHashMap<>();

        public Builder() {
        }

        public Builder(String action) {
            fields.put("action", action);
        }

        public Builder setEType(String eType) {
            fields.put("e_type", eType);
            return this;
        }

        public ExposureStatistic build() {
            return new ExposureStatistic(fields);
        }
    }
}
