/*
 * Offers two ways to reduce a list of floats to a single value. One picks the lowest value
 * clearing a mean-minus-k-deviations threshold. The other averages the values that share the most
 * common integer part.
 */
package com.welrira.research;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Statistics {

    public List<Double> values;

    /**
     * Sorts the caller's list in place, then returns the smallest value strictly above mean minus
     * stdDev times the population deviation. For example, [1, 2, 3] with stdDev 1 gives mean 2 and
     * sd about 0.816, a threshold near 1.18, and returns 2. An empty list returns 0.
     */
    public Float firstAboveThreshold(List<Float> values, Integer stdDev) {

        var result = 0F;

        Collections.sort(values, Float::compare);

        var sum = 0F;

        for (var v : values) {
            sum += v;
        }

        var mean = sum / values.size();

        var variance = 0F;
        for (var i = 0; i < values.size(); i++)
            variance += (float) Math.pow(values.get(i) - mean, 2);

        var sd = (float) Math.sqrt(variance / values.size());

        for (var z : values) {
            var threshold = mean - stdDev * sd;
            if (z > threshold) {
                result = z;
                break;
            }
        }

        return result;
    }

    /**
     * Buckets values by their truncated integer part, so 0.5 and -0.5 share bucket 0. The mode
     * bucket is the first to reach the highest count, and its members are averaged. For example,
     * [1.2, 1.8, 3.5] gives bucket 1 and a result of 1.5.
     */
    public Float modeMean(List<Float> values) {

        Map<Integer, Integer> valueCountMap = new HashMap<>();
        var maxCount = 0;
        var mode = 0F;

        for (var v : values) {

            var intValue = v.intValue();

            if (valueCountMap.containsKey(intValue)) {
                var i = valueCountMap.get(intValue);
                var count = i + 1;

                valueCountMap.put(intValue, count);

                if (maxCount < count) {
                    maxCount = count;
                    mode = v;
                }
            } else {
                valueCountMap.put(intValue, 1);

                if (maxCount < 1) {
                    maxCount = 1;
                    mode = v;
                }
            }
        }

        var modeMean = 0F;
        var numValues = 0;

        var intValue = (int) mode;

        for (var v : values) {
            if (v.intValue() == intValue) {
                modeMean += v;
                numValues++;
            }
        }

        // For an empty list numValues stays 0, and the float division yields NaN.
        modeMean /= numValues;

        return modeMean;
    }
}
