/*
 * Maps six calibration modes to integers shared with native code: MODE_0 reads its value from a
 * native call and each later constant takes the next integer, so MODE_5 equals MODE_0's value plus
 * 5.
 */
package com.belleria.heartbeatandroid.wrapper;

public enum ME_CalibrationMode {
	MODE_0(MobileEngineWrapperJNI.ME_CalibrationMode_MODE_0_get()),
	MODE_1,
	MODE_2,
	MODE_3,
	MODE_4,
	MODE_5;

	private ME_CalibrationMode() {
		// Enum constructors may not read the enum's own static fields, so the running counter
		// lives in the nested SwigNext class.
		this.swigValue = SwigNext.next++;
	}

	private ME_CalibrationMode(int swigValue) {
		this.swigValue = swigValue;
		SwigNext.next = swigValue + 1;
	}

	private ME_CalibrationMode(ME_CalibrationMode swigEnum) {
		this.swigValue = swigEnum.swigValue;
		SwigNext.next = this.swigValue + 1;
	}

	public static ME_CalibrationMode swigToEnum(int swigValue) {
		ME_CalibrationMode[] swigValues = ME_CalibrationMode.class.getEnumConstants();
		// If MODE_0's value is 0, values equal positions and swigToEnum(3) returns MODE_3 here;
		// otherwise the loop scans all constants.
		if (swigValue < swigValues.length && swigValue >= 0
				&& swigValues[swigValue].swigValue == swigValue) {
			return swigValues[swigValue];
		}
		for (ME_CalibrationMode swigEnum : swigValues) {
			if (swigEnum.swigValue == swigValue) {
				return swigEnum;
			}
		}
		throw new IllegalArgumentException("No enum " + ME_CalibrationMode.class + " with value "
				+ swigValue);
	}

	public final int swigValue() {
		return this.swigValue;
	}

	private final int swigValue;

	private static class SwigNext {
		private static int next = 0;
	}
}
