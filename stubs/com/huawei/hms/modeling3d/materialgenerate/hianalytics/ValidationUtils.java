/*
 * Stand-in for the material SDK's copy of the HiAnalytics core's value check: the same as the
 * reconstruction SDK's ValueValidator.
 */
package com.huawei.hms.modeling3d.materialgenerate.hianalytics;

public class ValidationUtils extends com.huawei.hms.modeling3d.objectreconstruct.hianalytics.ValueValidator {
}
