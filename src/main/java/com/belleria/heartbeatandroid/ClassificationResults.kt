package com.belleria.heartbeatandroid

/**
 * A structure for holding the probabilities for the various test conditions, and also the most probable condition according to classifier.
 */
data class ClassificationResults
(
    /// Class (class with maximal probability value).
    val finalClass: ClassType,

    /// Probability of class (for example if class is Normal Sinus Rhythm then this value is the probability that the recorded sample is NSR).
    val finalProbability: Double,

    /// Atrial fibrillations probability (probability that the recording is atrial fibrillations). Range of values: 0.0 - 1.0
    var afbProbability: Double,

    /// Normal sinus rhythm probability (probability that the recording is normal sinus rhythm). Range of values: 0.0 - 1.0
    var nsrProbability: Double,

    /// Good quality probability (probability that the record quality is good). Range of values: 0.0 - 1.0
    var goodQualityProbability: Double
)
