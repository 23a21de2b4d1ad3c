/*
 * Lists ten camera return codes as integers shared with native code: the OK constant reads its
 * value from a native call and each later one adds one, so INVALID_ISO_VALUE equals OK's value
 * plus 9. swigToEnum maps an integer back and throws IllegalArgumentException when nothing
 * matches.
 */
package com.belleria.heartbeatandroid.wrapper;

public enum ME_CameraAndroidReturnCode {
	ME_CameraAndroidReturnCode_OK(MobileEngineWrapperJNI.
			ME_CameraAndroidReturnCode_ME_CameraAndroidReturnCode_OK_get()), 
	ME_CameraAndroidReturnCode_ERROR,
	ME_CameraAndroidReturnCode_CAMERA_IS_NOT_INITIALIZED,
	ME_CameraAndroidReturnCode_MANUAL_SENSOR_CONTROL_IS_NOT_SUPPORTED,
	ME_CameraAndroidReturnCode_INVALID_FOCUS_DISTANCE,
	ME_CameraAndroidReturnCode_INVALID_WHITE_BALANCE_VALUE,
	ME_CameraAndroidReturnCode_FLASH_IS_NOT_SUPPORTED,
	ME_CameraAndroidReturnCode_INVALID_EXPOSURE_COMPENSATION_VALUE,
	ME_CameraAndroidReturnCode_INVALID_EXPOSURE_TIME,
	ME_CameraAndroidReturnCode_INVALID_ISO_VALUE;
	
	public final int swigValue() {
		return swigValue;
	}
	
	public static ME_CameraAndroidReturnCode swigToEnum(int swigValue) {
		ME_CameraAndroidReturnCode[] swigValues = ME_CameraAndroidReturnCode.class.
				getEnumConstants();
		
		// This shortcut works only when values equal positions, as when OK's value is 0; a
		// negative or out-of-range value skips it and falls through to the scan.
		if (swigValue < swigValues.length && 
				swigValue >= 0 &&
				swigValues[swigValue].swigValue == swigValue) {
			return swigValues[swigValue];
		}
		
		for (ME_CameraAndroidReturnCode swigEnum : swigValues) {
			if (swigEnum.swigValue == swigValue) {
				return swigEnum;
			}
		}
		throw new IllegalArgumentException("No enum " 
				 						+ ME_CameraAndroidReturnCode.class 
				 						+ " with value "
				 						+ swigValue);
	}
	
	private final int swigValue;
	private ME_CameraAndroidReturnCode() {
		this.swigValue = SwigNext.next++;
	}
	private ME_CameraAndroidReturnCode(int swigValue) {
		this.swigValue = swigValue;
		// Setting next to the given value plus one makes the following no-argument constant
		// continue from here.
		SwigNext.next = swigValue + 1;
	}
	private ME_CameraAndroidReturnCode(
			ME_CameraAndroidReturnCode swigEnum) {
		this.swigValue = swigEnum.swigValue;
		SwigNext.next = this.swigValue + 1;
	}

	private static class SwigNext {
		private static int next = 0;
	}
}
