package com.google.android.ump;

/**
 * Stand-in for the consent SDK's consent information: whether the privacy options must be offered.
 * No consent form is fetched, so they are not required unless a test says so.
 */
public class ConsentInformation {

    public enum PrivacyOptionsRequirementStatus {
        NOT_REQUIRED, REQUIRED
    }

    public PrivacyOptionsRequirementStatus privacyOptionsRequirementStatus = PrivacyOptionsRequirementStatus.NOT_REQUIRED;

    public PrivacyOptionsRequirementStatus getPrivacyOptionsRequirementStatus() {
        return privacyOptionsRequirementStatus;
    }
}
