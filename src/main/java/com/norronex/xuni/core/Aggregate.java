/*
 * Computes one summary statistic over a list of items, reading each item's value through a named
 * property getter when a binding is given. A single pass keeps several running totals: a count of
 * non-null values, a count of numeric and boolean values, and their sum and sum of squares as
 * BigDecimal. It also tracks the smallest and largest value seen. The requested aggregate is then
 * derived from these totals. Variance is the mean of squares minus the squared mean, and the
 * sample forms rescale it by n/(n-1).
 */
package com.norronex.xuni.core;

import com.norronex.xuni.core.util.ReflectionUtil;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.List;

/**
 * Kinds of aggregation accepted by getAggregate; NONE reaches the default branch and yields 0.
 */
public enum Aggregate {

    /**
     * Do not aggregate.
     */
    NONE,

    /**
     * Sum values.
     */
    SUM,

    /**
     * Count (non-null) values.
     */
    CNT,

    /**
     * Average of numeric values.
     */
    AVG,

    /**
     * Maximum value.
     */
    MAX,

    /**
     * Minimum value.
     */
    MIN,

    /**
     * Range of values.
     */
    RNG,

    /**
     * Sample standard deviation.
     */
    STD,

    /**
     * Sample variance.
     */
    VAR,

    /**
     * Population standard deviation.
     */
    STDPOP,

    /**
     * Population variance.
     */
    VARPOP;

    /**
     * Gets an aggregate value for given data set with given aggregate type.
     *
     * @param aggType The type of aggregation.
     * @param items   The items to aggregate.
     * @param binding The field to aggregate.
     * @return An aggregated value.
     * @throws Exception If an item does not define the bound property.
     */
    public static Number getAggregate(Aggregate aggType, List<? extends Object> items, String binding) throws Exception {

        // Set once any value is a Number; booleans add to cntn and sum but leave this false, so
        // MIN, MAX and RNG fall through to SUM for boolean-only data.
        boolean isNumber = false;
        Object val = null;
        Object min = null;
        Object max = null;

        // cnt counts every non-null value of any type, while cntn counts only numbers and booleans
        // and is the divisor for the mean and variances.
        Integer cnt = 0;
        Integer cntn = 0;
        BigDecimal sum = new BigDecimal(0);
        BigDecimal sum2 = new BigDecimal(0);

        for (int i = 0; i < items.size(); i++) {
            val = items.get(i);

            // A null or empty binding aggregates the list elements themselves rather than one of
            // their properties.
            if (binding != null && !"".equals(binding)) {
                try {
                    val = ReflectionUtil.invokeGetterMethod(val, binding);
                } catch (Exception e) {
                    // A getter that throws and a property that returns null are treated alike, and
                    // either aborts the whole call.
                    val = null;
                }
                if (val == null) {
                    throw new Exception("item does not define property '" + binding + "'.");
                }
            }

            if (val != null) {
                // count values
                cnt = cnt + 1;

                // # maximum and minimum values
                int cmpMin = 0;
                int cmpMax = 0;
                // Only interfaces declared directly by the value's own class are checked, which
                // holds for Integer, String or BigDecimal; for other classes compareTo is never
                // called, so cmpMin and cmpMax stay 0 and min and max keep the first value.
                Class[] classes = val.getClass().getInterfaces();
                boolean implementsComparable = false;
                for (Class c : classes) {
                    if (c.getName().equals(Comparable.class.getName())) {
                        implementsComparable = true;
                        break;
                    }
                }
                if (implementsComparable) {
                    if (min != null) {
                        cmpMin = ((Comparable) val).compareTo(min);
                    }
                    if (max != null) {
                        cmpMax = ((Comparable) val).compareTo(max);
                    }
                }
                // The first non-null value seeds both min and max, because the comparisons are
                // skipped while they are null.
                if (min == null || cmpMin < 0) {
                    min = val;
                }
                if (max == null || cmpMax > 0) {
                    max = val;
                }

                if (val instanceof Number) {
                    isNumber = true;

                    cntn = cntn + 1;

                    if (val instanceof Byte) {
                        byte value = ((Number) val).byteValue();
                        sum = sum.add(new BigDecimal(value));
                        sum2 = sum2.add(new BigDecimal(value * value));
                    } else if (val instanceof Short) {
                        short value = ((Number) val).shortValue();
                        sum = sum.add(new BigDecimal(value));
                        sum2 = sum2.add(new BigDecimal(value * value));
                    } else if (val instanceof Integer) {
                        int value = ((Number) val).intValue();
                        sum = sum.add(new BigDecimal(value));
                        // Widened to long before multiplying so an int square cannot wrap; for
                        // example, 100000 squared is 10^10.
                        sum2 = sum2.add(new BigDecimal((long) value * value));
                    } else if (val instanceof Long) {
                        long value = ((Number) val).longValue();
                        sum = sum.add(new BigDecimal(value));
                        sum2 = sum2.add(new BigDecimal(value * value));
                    } else if (val instanceof Float) {
                        float value = ((Number) val).floatValue();
                        sum = sum.add(new BigDecimal(value));
                        sum2 = sum2.add(new BigDecimal(value * value));
                    } else if (val instanceof Double) {
                        double value = ((Number) val).doubleValue();
                        sum = sum.add(new BigDecimal(value));
                        sum2 = sum2.add(new BigDecimal(value * value));
                    } else if (val instanceof BigDecimal) {
                        BigDecimal value = (BigDecimal) val;
                        sum = sum.add(value);
                        sum2 = sum2.add(value.multiply(value));
                    } else if (val instanceof BigInteger) {
                        // BigInteger converts exactly, so large integers keep full precision in
                        // sum and sum2.
                        BigDecimal value = new BigDecimal((BigInteger) val);
                        sum = sum.add(value);
                        sum2 = sum2.add(value.multiply(value));
                    }
                } else if (val instanceof Boolean) {

                    cntn = cntn + 1;
                    // A true value adds 1 to sum and sum2, and false adds nothing but still
                    // counts, so AVG over [true, false, true] is 2/3.
                    if ((Boolean) val) {
                        sum = sum.add(new BigDecimal(1));
                        sum2 = sum2.add(new BigDecimal(1));
                    }
                }
            }
        }

        // With no numeric or boolean values the mean is 0.0 rather than a division by zero.
        double avg = cntn == 0 ? 0.0 : sum.doubleValue() / cntn;

        // MIN, MAX and RNG fall through to SUM for non-numeric data
        switch (aggType) {

            case CNT:
                return cnt;

            case AVG:
                return avg;

            case MIN:
                if (isNumber) {
                    return (Number) min;
                }

            case MAX:
                if (isNumber) {
                    return (Number) max;
                }

            case RNG:
                if (isNumber) {
                    // The range is taken in double, so a long or BigDecimal difference is rounded
                    // to double precision.
                    return ((Number) max).doubleValue() - ((Number) min).doubleValue();
                }

            case SUM:
                return sum;

            // For 2, 4, 6: sum 12, sum2 56, cntn 3 and avg 4, so VARPOP is 56/3 - 16, about 2.667,
            // and STDPOP is about 1.633; VAR scales by 3/2 to 4, and STD is 2. A single value
            // gives 0.0 in all four cases.
            case VARPOP:
                return (
                        cntn <= 1
                                ? 0.0
                                : sum2.doubleValue() / cntn - avg * avg);

            case STDPOP:
                return (
                        cntn <= 1
                                ? 0.0
                                : Math.sqrt(sum2.doubleValue() / cntn - avg * avg));

            case VAR:
                return (
                        cntn <= 1
                                ? 0.0
                                : (sum2.doubleValue() / cntn - avg * avg) * cntn / (cntn - 1));

            case STD:
                return (
                        cntn <= 1
                                ? 0.0
                                : Math.sqrt(
                                (sum2.doubleValue() / cntn - avg * avg) * cntn / (cntn - 1)
                        ));

            // Reached only by NONE.
            default:
                return 0;
        }
    }
}
