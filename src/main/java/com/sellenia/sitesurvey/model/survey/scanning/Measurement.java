package com.sellenia.sitesurvey.model.survey.scanning;

/**
 * One survey measurement of an access point.
 */
public interface Measurement {
}
