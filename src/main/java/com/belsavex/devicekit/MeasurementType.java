package com.belsavex.devicekit;

/**
 * This enum defined for identifying possible Types of Measurement Data for Device.
 */
public enum MeasurementType
{
	/**
	 * Constants without an argument use their own name as the description.
	 */
	ECG,
	BloodPressure("Blood Pressure"),
	Glucose,
	Oxygen	("Spo2"),
	Temperature,
	Weight,
	HeartRate ("Heart Rate"),
	Spirometry,
	Fetaldoppler ("Fetal doppler"),
	Activity,
	Sleep,
	Note,
	RespirationRate ("Respiration rate");

	private final String description;
	MeasurementType()
	{
		description = this.name();
	}

	MeasurementType(String description)
	{
		this.description = description;
	}

	public String getDescription()
	{
		return description;
	}
}
